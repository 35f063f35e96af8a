/*
 * Lets the user type a weight, pick a date and a time, and save the result as a manual scale
 * measure. The picked date and time are written into one lazily created Calendar, which holds the
 * time of the saved measure. Every edit of the weight text and every successful date or time pick
 * re-evaluates the save button, which is enabled only while all three fields have text. Saving
 * stores the measure locally for the session user and uploads it. If the host is a BaseActivity,
 * it then shows the result dialog for it.
 */
package es.fenravel.ui.measurement.scale;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.db.RealmHelper;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.models.User;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.measurement.fragment.MeasurementResultFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Fragment for manual enter certain weight measure
 */

public class MeasurementScaleManualEnterFragment extends SkinFragment implements
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    public static final String TAG = MeasurementScaleManualEnterFragment.class.getSimpleName();

    private EditText mWeightValue;
    private TextView mTimeValue;
    private TextView mDateValue;
    private View viewLine;
    private Button btnSaveButton;
    /**
     * Created on the first save and reused afterwards; each save calls init() before setting its
     * fields.
     */
    private ScaleMeasure mMeasurement;

    /**
     * Holds the chosen date and time; the fields the user does not pick (seconds, milliseconds)
     * keep the values from when it was first created.
     */
    private Calendar mCalendar;
    /**
     * Either stays null when its localized pattern is empty, which keeps its label empty and the
     * save button disabled.
     */
    private SimpleDateFormat dateFormat, timeFormat;

    public static MeasurementScaleManualEnterFragment newInstance() {
        return new MeasurementScaleManualEnterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_measurement_scale_manual, container, false);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWeightValue = view.findViewById(R.id.weight_value);
        mTimeValue = view.findViewById(R.id.time_value);
        mDateValue = view.findViewById(R.id.date_value);
        viewLine = view.findViewById(R.id.view_line);
        btnSaveButton = view.findViewById(R.id.save);

        setHasOptionsMenu(true);

        // Must run before any picker callback, since onDateSet and onTimeSet only fill their
        // labels when the matching format exists.
        preparedLocalizedData();

        // Sets the initial state, which is disabled unless all three views already hold text.
        enableSaveButton();
        mWeightValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTimeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                // The dialog needs an activity context, so a detached fragment ignores the tap.
                if(activity == null) {return;}

                Calendar now = Calendar.getInstance();
                // The dialog opens at the current clock time, not at the Calendar's value, and the
                // false argument shows it in 12-hour mode.
                TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                        MeasurementScaleManualEnterFragment.this,
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);

                timePickerDialog.show();
            }
        });
        mDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if(activity == null){
                    return;
                }

                Calendar now = Calendar.getInstance();
                // Opens at today's date; the Calendar.MONTH value is zero-based, matching what
                // onDateSet later receives.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                        MeasurementScaleManualEnterFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        btnSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = UserSessionInfo.getUserProfile();
                if (user == null) {
                    return;
                }

                // Double.parseDouble rejects text such as "72,5" with a comma, and the click then
                // ends with nothing saved.
                double weight;
                try {
                    weight = Double.parseDouble(mWeightValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }

                if (mMeasurement == null) {
                    mMeasurement = new ScaleMeasure();
                }
                mMeasurement.init();
                mMeasurement.setManually(true);
                // The measure time is derived from the Calendar's milliseconds through
                // RealmHelper.obtainMeasureTime.
                mMeasurement.setMeasurementTime(RealmHelper.obtainMeasureTime(getCalendar().getTimeInMillis()));
                mMeasurement.setWeight(weight);

                // Stored locally first, then sent through UserSessionInfo, both for the same
                // measure object.
                new ScaleDbHelper().save(mMeasurement, user.getId());
                UserSessionInfo.uploadUserScaleMeasure(mMeasurement);

                FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.showDialog(MeasurementResultFragment.newInstance(mMeasurement, MeasureType.SCALE));
                }
            }
        });
    }

    private void preparedLocalizedData() {
        // Localized strings need a context, so both formats stay null if the view is built without
        // one.
        if (getContext() == null) {
            return;
        }
        String dateFormat = getContent(R.string.manual_weight_date_format);
        if (!TextUtils.isEmpty(dateFormat)) {
            this.dateFormat = new SimpleDateFormat(dateFormat, TextManager.getTextManager().getDefaultFormatLocale());
        }
        String timeFormat = getContent(R.string.manual_weight_time_format);
        if (!TextUtils.isEmpty(timeFormat)) {
            this.timeFormat = new SimpleDateFormat(timeFormat, TextManager.getTextManager().getDefaultFormatLocale());
        }
    }
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // getCalendar() returns the same instance each time, so these three calls update one
        // Calendar.
        getCalendar().set(Calendar.YEAR, year);
        getCalendar().set(Calendar.MONTH, month);
        getCalendar().set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The save button is re-checked only after the label gets text, because that text is what
        // enableSaveButton tests.
        if(dateFormat != null){
            mDateValue.setText(dateFormat.format(getCalendar().getTime()));
            enableSaveButton();

        }
    }
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        getCalendar().set(Calendar.HOUR_OF_DAY, hourOfDay);
        getCalendar().set(Calendar.MINUTE, minute);
        if(timeFormat != null){
            mTimeValue.setText(timeFormat.format(getCalendar().getTime()));
            enableSaveButton();
        }
    }
    /**
     * Creates the Calendar on first use, set to the current moment.
     */
    private Calendar getCalendar() {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        return mCalendar;
    }
    private void enableSaveButton() {
        // Checks emptiness only: any non-empty weight text passes, and numeric parsing is left to
        // the save click.
        boolean enabled = !TextUtils.isEmpty(mWeightValue.getText());
        enabled &= !TextUtils.isEmpty(mDateValue.getText());
        enabled &= !TextUtils.isEmpty(mTimeValue.getText());
        btnSaveButton.setEnabled(enabled);
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), viewLine, btnSaveButton};
    }

}
