/*
 * Collects a manually typed blood-pressure reading for an arm or wrist device, given as a
 * MeasureType in the arguments, stores it and shows its classification. The date and time pickers
 * both call back into this fragment, which writes their fields into one shared calendar and shows
 * the formatted value. On save, the three number fields are checked and parsed. A measure of the
 * matching kind is built with that calendar's time, saved for the session user and passed to the
 * host activity, and then the server is asked for a level. A returned level is stored on the same
 * measure, saved again and shown with its text in a result dialog, while a server error shows the
 * dialog without that text.
 */
package es.fenravel.ui.measurement.pressure;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.interfaces.measure.IMeasureModel;
import es.fenravel.models.Index;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.measurement.fragment.MeasurementResultFragment;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PressureManualFragment extends SkinFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private LocalizedTextView mDateValue;
    private LocalizedTextView mTimeValue;
    private EditText mSystolicValue;
    private EditText mDiastolicValue;
    private EditText mPulseValue;
    private Button btnSave;
    private View viewLine;
    /**
     * Holds the user's chosen date and time; it stays null until a picker returns, and onSaveClick
     * only applies it when set.
     */
    private Calendar calendar;
    /**
     * Last picker opened, kept so onDestroyView can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Read from the arguments in onViewCreated; selects which entity, database helper and server
     * call onSaveClick uses.
     */
    private MeasureType measureType;

    /**
     * Puts the type under "MEASURE_TYPE", the key onViewCreated reads back.
     */
    public static PressureManualFragment newInstance(MeasureType type) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("MEASURE_TYPE", type);
        PressureManualFragment fragment = new PressureManualFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measurement_pressure_manual_enter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            measureType = (MeasureType) args.getSerializable("MEASURE_TYPE");
        }
        // Without a type the form cannot choose where to save, so the whole host activity is
        // finished and no views or listeners are set up.
        if (measureType == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }

        setHasOptionsMenu(true);
        mSystolicValue = view.findViewById(R.id.systolic_value);
        mDiastolicValue = view.findViewById(R.id.diastolic_value);
        mPulseValue = view.findViewById(R.id.pulse_value);
        mTimeValue = view.findViewById(R.id.time_value);
        mDateValue = view.findViewById(R.id.date_value);
        btnSave = view.findViewById(R.id.save);
        viewLine = view.findViewById(R.id.view_line);

        mTimeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // The pickers always open at the current time or date, not at the value already
                // picked; a pick changes only the fields that picker covers.
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int min = c.get(Calendar.MINUTE);
                // The final false asks for a 12-hour time picker.
                alertDialog = new TimePickerDialog(activity, PressureManualFragment.this, hour, min, false);
                alertDialog.show();
            }
        });

        mDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                alertDialog = new DatePickerDialog(activity, PressureManualFragment.this, year, month, day);
                alertDialog.show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Closes a picker still on screen when the view goes away, so the dialog does not outlive
        // it, and drops the reference.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        super.onDestroyView();
    }

    public void onSaveClick() {
        // Every field is checked before deciding, so all empty ones get their error at once; a
        // field with any text passes this check even if it is not a number.
        boolean isCorrect = true;

        if (TextUtils.isEmpty(mSystolicValue.getText())) {
            mSystolicValue.setError("Required!");
            isCorrect = false;
        }
        if (TextUtils.isEmpty(mDiastolicValue.getText())) {
            mDiastolicValue.setError("Required!");
            isCorrect = false;
        }
        if (TextUtils.isEmpty(mPulseValue.getText())) {
            mPulseValue.setError("Required!");
            isCorrect = false;
        }
        if (isCorrect) {
            User user = UserSessionInfo.getUserProfile();
            // With no logged-in profile nothing is parsed or saved.
            if (user != null) {
                final int userId = user.getId();
                final int systolicVal;
                final int diastolicVal;
                final int pulseVal;
                try {
                    systolicVal = Integer.parseInt(mSystolicValue.getText().toString());
                    diastolicVal = Integer.parseInt(mDiastolicValue.getText().toString());
                    pulseVal = Integer.parseInt(mPulseValue.getText().toString());
                } catch (NumberFormatException e) {
                    // A value that does not parse as an int, for example one above 2147483647,
                    // ends the save silently: nothing is stored and no error is shown on the
                    // field.
                    return;
                }
                // Only ARM_PRESSURE and WRIST_PRESSURE have cases; any other type saves nothing.
                switch (measureType) {
                    case ARM_PRESSURE: {
                        final ArmPressureMeasure armPressureMeasure = new ArmPressureMeasure();
                        armPressureMeasure.init();
                        armPressureMeasure.setManually(true);
                        armPressureMeasure.setSystolic(systolicVal);
                        armPressureMeasure.setDiastolic(diastolicVal);
                        armPressureMeasure.setBpm(pulseVal);

                        // Without a picked date or time the measure keeps the time init() left it;
                        // with only a date picked, the time is noon, so picking the 5th stores
                        // 12:00 on the 5th.
                        if (calendar != null) {
                            armPressureMeasure.setMeasurementTimeInMillis(calendar.getTimeInMillis());
                        }

                        final ArmPressureDbHelper armPressureDbHelper = new ArmPressureDbHelper();
                        // Saved before the server call, so the reading is stored even when the
                        // request fails.
                        armPressureDbHelper.save(armPressureMeasure, userId);

                        // Lets the host activity react to the new reading before any server reply.
                        applyMeasure(armPressureMeasure);

                        // The callbacks capture the measure, helper and userId as finals and use
                        // them whenever the response arrives.
                        new MeasurementApi().getArmMeasurementsLevel(
                                systolicVal,
                                diastolicVal,
                                pulseVal,
                                new ServerCallback<DataResponse<Index>>() {
                                    @Override
                                    public void onSuccess(DataResponse<Index> result) {
                                        Index index = result.getData();
                                        int level = index.getIndex();
                                        armPressureMeasure.setLevel(level);
                                        // The same measure object is saved a second time so the
                                        // stored record carries the level.
                                        armPressureDbHelper.save(armPressureMeasure, userId);
                                        // The dialog text comes from getResult, so a level of 2
                                        // looks up the key measure_blood_classification_2.
                                        showDialog(MeasurementResultFragment
                                                .newInstance(armPressureMeasure,
                                                        getResult(level),
                                                        MeasureType.ARM_PRESSURE));
                                    }

                                    @Override
                                    public void onError(String message, int exceptionKey) {
                                        // Failure still shows the result dialog, built without a
                                        // classification text; the level is not set on the
                                        // measure.
                                        showDialog(MeasurementResultFragment
                                                .newInstance(armPressureMeasure,
                                                        MeasureType.ARM_PRESSURE));
                                    }
                                }
                        );
                        break;
                    }
                    case WRIST_PRESSURE: {
                        final WristPressureMeasure wristPressureMeasure = new WristPressureMeasure();
                        wristPressureMeasure.init();
                        wristPressureMeasure.setManually(true);
                        wristPressureMeasure.setSystolic(systolicVal);
                        wristPressureMeasure.setDiastolic(diastolicVal);
                        wristPressureMeasure.setBpm(pulseVal);

                        if (calendar != null) {
                            wristPressureMeasure.setMeasurementTimeInMillis(calendar.getTimeInMillis());
                        }

                        final WristPressureDbHelper wristPressureDbHelper =
                                new WristPressureDbHelper();
                        wristPressureDbHelper.save(wristPressureMeasure, userId);

                        applyMeasure(wristPressureMeasure);

                        // Mirrors the arm case with the wrist entity, helper and server call,
                        // including the second save on success.
                        new MeasurementApi().getWristMeasurementsLevel(
                                systolicVal,
                                diastolicVal,
                                pulseVal,
                                new ServerCallback<DataResponse<Index>>() {
                                    @Override
                                    public void onSuccess(DataResponse<Index> result) {
                                        Index index = result.getData();
                                        int level = index.getIndex();
                                        wristPressureMeasure.setLevel(level);
                                        wristPressureDbHelper.save(wristPressureMeasure, userId);
                                        showDialog(MeasurementResultFragment
                                                .newInstance(wristPressureMeasure,
                                                        getResult(level),
                                                        MeasureType.WRIST_PRESSURE));
                                    }

                                    @Override
                                    public void onError(String message, int exceptionKey) {
                                        showDialog(MeasurementResultFragment
                                                .newInstance(wristPressureMeasure,
                                                        MeasureType.WRIST_PRESSURE));
                                    }
                                }
                        );
                        break;
                    }
                }
            }
        }
    }

    /**
     * Tells the host about the reading only when it implements IMeasurementView; any other host,
     * or a detached fragment, is skipped.
     */
    private void applyMeasure(IMeasureModel measure) {
        FragmentActivity activity = getActivity();
        if (activity instanceof IMeasurementView) {
            ((IMeasurementView) activity).applyMeasure(measure);
        }
    }

    /**
     * Builds the status line: the localized template receives the classification looked up by
     * "measure_blood_classification_" plus the level, so level 3 reads key
     * measure_blood_classification_3. Returns "" when no context is attached.
     */
    private String getResult(int level) {
        String result = "";
        Context context = getContext();

        if (context == null) {
            return result;
        }

        String resultTemplate = TextManager.getText(context, R.string.measure_blood_history_detail_label_blood_status);
        String classification = TextManager.getTextByKey(
                context,
                "measure_blood_classification_"
                        + level
        );
        result = TextManager.format(resultTemplate, classification);

        return result;
    }

    /**
     * Result dialogs go through BaseActivity under the tag "MeasurementResultFragment"; a response
     * arriving after the fragment lost its activity shows nothing.
     */
    private void showDialog(DialogFragment dialog) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).tryShowCustomDialogFragment(dialog, "MeasurementResultFragment");
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The DatePicker month is zero-based like Calendar.MONTH, so it is stored unchanged; any
        // hour and minute already picked stay.
        Calendar c = getCalendar();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Formats the whole calendar with the localized date pattern, so the label shows the
        // picked date.
        SimpleDateFormat sdf = TextManager.dateFormat(getContent(R.string.manual_blood_date_format));
        mDateValue.applyLocalizedText(sdf.format(c.getTime()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only hour and minute change, keeping any picked date; seconds stay at zero from
        // getCalendar.
        Calendar c = getCalendar();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);

        SimpleDateFormat sdf = TextManager.dateFormat(getContent(R.string.manual_blood_time_format));
        mTimeValue.applyLocalizedText(sdf.format(c.getTime()));
    }

    // Lazily created; defaults to noon of the current day
    private Calendar getCalendar() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            calendar.set(Calendar.MINUTE, 0);
            // Seconds and milliseconds are zeroed so the stored time is exact to the minute, for
            // example 12:00:00.000.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar;
    }

    @Override
    protected View[] getSkinViews() {
        // Root view, divider line and save button are handed to SkinFragment for skinning.
        return new View[] {
                getView(),
                viewLine,
                btnSave
        };
    }

}
