/*
 * Home card for temperature measuring: it shows the date and value of the user's most recent
 * stored temperature, plus a start button that opens either the measuring screen or its tutorial.
 * loadLocalizedData prepares the localized date and value patterns. onResume reads the latest
 * record from the database and fills the views using those patterns. It skips the refresh when the
 * record's measurement time matches the one already shown.
 */
package es.fenravel.ui.measurement.temperature;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.db.TemperatureDbHelper;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.ui.measurement.fragment.LastMeasureBaseFragment;
import es.fenravel.ui.measurement.tutorial.MeasurementTutorialActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.settings.MeasureTutorialPrefManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LastMeasureTemperatureFragment extends LastMeasureBaseFragment {

    public static final String TAG = LastMeasureTemperatureFragment.class.getSimpleName();

    public static LastMeasureTemperatureFragment getInstance() {
        return new LastMeasureTemperatureFragment();
    }

    private TextView mLastMeasurementDate;
    private TextView mThermValue;
    private TextView mTempValue;
    private TemperatureMeasure lastTemperatureMeasure;
    private String patternFormat;
    private SimpleDateFormat dateFormat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_temp_measurement, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLastMeasurementDate = (TextView) view.findViewById(R.id.last_measurement_date);
        mThermValue = (TextView) view.findViewById(R.id.thermometer_value);
        mTempValue = (TextView) view.findViewById(R.id.temp_value);

        // btnStart comes from LastMeasureBaseFragment. The tutorial opens until the user has
        // skipped it; after that, the button goes straight to measuring.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (MeasureTutorialPrefManager.isTempMeasureTutorialSkipped(context)) {
                    TempMeasurementActivity.start(getActivity());
                } else {
                    MeasurementTutorialActivity.start(getActivity(), 4);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUser() != null) {
            // Read again on every resume, so a measurement saved on another screen appears when
            // the user comes back.
            TemperatureMeasure lastMeasurement = new TemperatureDbHelper().getLast(getUser().getId());
            // Refreshes on the first result, or when the newest record's measurement time differs
            // from the one shown; a null result from the helper leaves the views unchanged.
            if (lastMeasurement != null && (lastTemperatureMeasure == null || lastTemperatureMeasure.getMeasurementTime() != lastMeasurement
                    .getMeasurementTime())) {
                lastTemperatureMeasure = lastMeasurement;
                // Either format may still be null if loadLocalizedData has not run or found an
                // empty pattern; the matching view is then left unset, although the record is
                // still remembered.
                if (dateFormat != null) {
                    mLastMeasurementDate.setText(dateFormat.format(new Date(lastTemperatureMeasure.getMeasureTimeInMilliseconds())));
                }
                if (patternFormat != null) {
                    // Both value views receive the same formatted temperature.
                    String formatResult = TextManager.format(patternFormat, lastTemperatureMeasure.getTemperature());
                    mThermValue.setText(formatResult);
                    mTempValue.setText(formatResult);
                }
            }
        }
    }

    @Override
    protected void loadLocalizedData() {
        // Without an attached context no resources can be read, so the formats keep their previous
        // values.
        if (getContext() == null) {
            return;
        }
        String dateFormatString = TextManager.getTextByRes(getContext(), R.string.thermometer_measure_details_date_format);
        // dateFormat is built only from a non-empty pattern; otherwise it keeps its previous
        // value, possibly null.
        if (!TextUtils.isEmpty(dateFormatString)) {
            dateFormat = new SimpleDateFormat(dateFormatString, TextManager.getTextManager().getDefaultFormatLocale());
        }
        patternFormat = TextManager.getTextByRes(getContext(), R.string.thermometer_measure_details_format);
    }

    @Nullable
    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), btnStart};
    }
}
