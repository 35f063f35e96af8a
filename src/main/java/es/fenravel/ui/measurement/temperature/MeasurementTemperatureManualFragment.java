/*
 * Form for entering a child's temperature by hand, with a value field and time and date pickers.
 * The pickers write into one lazily created Calendar and display it through localized formats. The
 * save button is enabled only while the value, date and time fields all hold text. Saving builds a
 * ChildTemperature for the child id given to newInstance, stores the value in Celsius, and hands
 * it with a result text to ChildPreMeasureActivity's dialog. If the host is another activity or
 * the value does not parse, nothing happens.
 */
package es.fenravel.ui.measurement.temperature;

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
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.measurement.fragment.MeasurementResultFragment;
import es.fenravel.ui.measurement.thermometer.ChildPreMeasureActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Throws;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MeasurementTemperatureManualFragment extends SkinFragment implements TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    public static final String TAG = "MeasurementTemperatureManualFragment";

    /**
     * The child id travels in the fragment arguments under KEY_ID, so it survives the fragment
     * being re-created; onViewCreated throws if the arguments are missing.
     */
    public static MeasurementTemperatureManualFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ID", id);
        MeasurementTemperatureManualFragment fragment = new MeasurementTemperatureManualFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private EditText mTempValue;
    private TextView mTimeValue;
    private TextView mDateValue;
    private Button btnSaveButton;
    private View viewLine;
    private Calendar mCalendar;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measurement_temp_manual, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments == null) {
            throw Throws.bundleIsNull();
        }

        final int childId = arguments.getInt("KEY_ID");

        mTempValue = (EditText) view.findViewById(R.id.temperature_value);
        mTimeValue = (TextView) view.findViewById(R.id.time_value);
        mDateValue = (TextView) view.findViewById(R.id.date_value);
        btnSaveButton = (Button) view.findViewById(R.id.save);
        viewLine = view.findViewById(R.id.view_line);

        // The formats are loaded before the first enableSaveButton call; because date and time are
        // still empty, the button starts disabled.
        setHasOptionsMenu(true);
        loadLocalizedData();
        enableSaveButton();
        
        // Re-evaluates the save button on every edit of the value.
        mTempValue.addTextChangedListener(new TextWatcher() {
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
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The dialog starts at the current time, not at a time picked earlier; the false
                // flag requests a 12-hour clock.
                Calendar c = Calendar.getInstance();
                new TimePickerDialog(activity, MeasurementTemperatureManualFragment.this, c.get(Calendar.HOUR_OF_DAY), c
                        .get(Calendar.MINUTE), false).show();
            }
        });

        mDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects and also
                // what it returns to onDateSet.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(activity, MeasurementTemperatureManualFragment.this,
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DATE)).show();
            }
        });

        btnSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // Only a ChildPreMeasureActivity host can show the result dialog, so with any
                // other host the tap does nothing.
                if (activity instanceof ChildPreMeasureActivity) {
                    final double temperature;
                    try {
                        // Text such as "." passes the non-empty check but fails to parse here, and
                        // the tap is silently dropped.
                        temperature = Double.parseDouble(mTempValue.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    ChildTemperature measureDb = ChildTemperature.createMeasureDb();
                    measureDb.setChildId(childId);
                    measureDb.setManually(true);
                    // The pickers never set seconds or milliseconds, so those keep the values from
                    // when the Calendar was first created.
                    measureDb.setMeasurementTime(RealmHelper.obtainMeasureTime(getCalendar().getTimeInMillis()));
                    // The enabled state ensures the text is not empty, but it still has to parse
                    // as a double. Measures are stored in Celsius, so a Fahrenheit value is
                    // converted first.
                    measureDb.setTemperature(UserSessionInfo.isCelsiusChildUnit() ? temperature : Utils.toCelsius(temperature));
                    String textResult = getContent(R.string.measure_temperature_result_label_temperature_status);
                    // The result text shows the temperature as typed, in the user's unit.
                    String tempUnit = UserSessionInfo.isCelsiusChildUnit() ? getContent(R.string.thermometer_measure_details_temperature_unit_C) :
                            getContent(R.string.thermometer_measure_details_temperature_unit_F);
                    // For example, 100.4 typed under a Fahrenheit setting is stored after
                    // Utils.toCelsius, while this text formats 100.4 with the F unit label.
                    textResult = TextManager.format(textResult, temperature, tempUnit);
                    ((ChildPreMeasureActivity) activity).tryShowCustomDialogFragment(MeasurementResultFragment.newInstance
                            (measureDb,textResult,childId), "MeasurementResultFragment");
                }
            }
        });
    }

    /**
     * The pattern strings come through getContent. An empty pattern leaves the matching format
     * null, and the matching picker callback then returns without changing anything.
     */
    private void loadLocalizedData() {
        if (getContext() == null) {
            return;
        }
        String manualThermometerTimeFormatString = getContent(R.string.manual_thermometer_time_format);
        if (!TextUtils.isEmpty(manualThermometerTimeFormatString)) {
            timeFormat = new SimpleDateFormat(manualThermometerTimeFormatString, TextManager.getTextManager().getDefaultFormatLocale());
        }
        String manualThermometerDateFormatString = getContent(R.string.manual_thermometer_date_format);
        if (!TextUtils.isEmpty(manualThermometerDateFormatString)) {
            dateFormat = new SimpleDateFormat(manualThermometerDateFormatString, TextManager.getTextManager().getDefaultFormatLocale());
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Without a format the pick is ignored: the calendar is untouched and the date text stays
        // empty, so the save button stays disabled.
        if (dateFormat == null) {
            return;
        }
        // Only year, month and day change, so a time picked earlier is kept.
        getCalendar().set(Calendar.YEAR, year);
        getCalendar().set(Calendar.MONTH, month);
        getCalendar().set(Calendar.DATE, dayOfMonth);
        mDateValue.setText(dateFormat.format(getCalendar().getTime()));
        enableSaveButton();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (timeFormat == null) {
            return;
        }
        // Only hour and minute change, so a date picked earlier is kept.
        getCalendar().set(Calendar.HOUR_OF_DAY, hourOfDay);
        getCalendar().set(Calendar.MINUTE, minute);
        mTimeValue.setText(timeFormat.format(getCalendar().getTime()));
        enableSaveButton();
    }

    /**
     * Created on first use, so the date and time callbacks and the save handler all share one
     * Calendar.
     */
    private Calendar getCalendar() {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        return mCalendar;
    }

    /**
     * Checks only that the three fields hold text; whether the value parses is left to the save
     * handler.
     */
    private void enableSaveButton() {
        boolean enableLogin = !TextUtils.isEmpty(mTempValue.getText()) && !TextUtils.isEmpty(mDateValue.getText()) &&
                !TextUtils.isEmpty(mTimeValue.getText());
        btnSaveButton.setEnabled(enableLogin);
    }

    @Nullable
    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), viewLine, btnSaveButton};
    }
}
