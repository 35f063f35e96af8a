/*
 * Shows the signed-in user's latest scale measure and offers two ways to record a new one. The
 * click handlers are bound in onViewCreated. loadLocalizedData builds the date pattern and the
 * weight and BMI format strings. onResume reads the newest stored measure for the user and writes
 * its date, weight and BMI into the views using those formats. Each view is filled only when its
 * format is present. lastScaleMeasure remembers which measure is on screen, so returning to the
 * fragment does not rewrite the views for the same reading.
 */
package es.fenravel.ui.measurement.scale;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.measurement.fragment.LastMeasureBaseFragment;
import es.fenravel.ui.measurement.tutorial.MeasurementTutorialActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;
import es.fenravel.utils.settings.MeasureTutorialPrefManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This fragment presents body measurement header with last measure and button for start measurement
 */
public class LastMeasureBodyFragment extends LastMeasureBaseFragment {

    public static final String TAG = LastMeasureBodyFragment.class.getSimpleName();
    private TextView mLastMeasurementDate;
    private LocalizedButton btManual;
    private TextView mBodyScaleValue, mWeightValue, mBmiValue;
    /**
     * Measure currently on screen; null until onResume first finds a stored measure.
     */
    private ScaleMeasure lastScaleMeasure;
    /**
     * Null when the localized date pattern is empty or not yet loaded, in which case the date view
     * is left untouched.
     */
    private SimpleDateFormat dateFormat;
    private String weightFormatter, bmiFormatter;

    public static LastMeasureBodyFragment getInstance() {
        return new LastMeasureBodyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_body_measurement,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLastMeasurementDate = view.findViewById(R.id.last_measurement_date);
        mBodyScaleValue = view.findViewById(R.id.body_scale_value);
        mWeightValue = view.findViewById(R.id.weight_value);
        mBmiValue = view.findViewById(R.id.bmi_value);
        // Reset on each new view so the first onResume after a view rebuild always fills the fresh
        // views.
        lastScaleMeasure = null;

        // btnStart is declared in the base class; it launches the live measurement directly only
        // once the tutorial has been skipped.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MeasureTutorialPrefManager.isScaleMeasureTutorialSkipped(view.getContext())){
                    ScaleMeasurementActivity.start(getActivity());
                }else {
                    // 3 selects the scale measurement tutorial
                    MeasurementTutorialActivity.start(getActivity(), 3);
                }
            }
        });

        btManual = view.findViewById(R.id.btManual);
        btManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                // The manual screen is swapped in through SinglePaneActivity.replaceFragment, so
                // any other host ignores the click.
                if (!(activity instanceof SinglePaneActivity)) {
                    return;
                }
                SinglePaneActivity singlePaneActivity = (SinglePaneActivity) activity;
                Utils.setTitle(singlePaneActivity, R.string.manual_weight_header);
                singlePaneActivity.replaceFragment(MeasurementScaleManualEnterFragment.newInstance(), true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no user nothing is read; with no stored measure the views keep whatever they
        // already show.
        if (getUser() != null) {
            ScaleMeasure last = new ScaleDbHelper().getLast(getUser().getId());
            if (last == null) {
                return;
            }
            // Measures are compared only by measurement time, so views already filled are rewritten
            // only when a measure with a different time has become the latest.
            if (lastScaleMeasure != null && lastScaleMeasure.getMeasurementTime() == last.getMeasurementTime()) {
                return;
            }

            lastScaleMeasure = last;
            if (dateFormat != null) {
                mLastMeasurementDate.setText(dateFormat.format(new Date(lastScaleMeasure.getMeasureTimeInMilliseconds())));
            }

            if (weightFormatter != null) {
                // The same formatted weight fills both the header value and the weight row.
                String weightString = TextManager.format(weightFormatter, lastScaleMeasure.getWeight());
                mBodyScaleValue.setText(weightString);
                mWeightValue.setText(weightString);
            }
            if (bmiFormatter != null) {
                mBmiValue.setText(TextManager.format(bmiFormatter, lastScaleMeasure.getBmi()));
            }
        }
    }

    @Override
    protected void loadLocalizedData() {
        // Without an attached context no text can be resolved, so the formats stay as they were.
        Context context = getContext();
        if (context == null) {
            return;
        }
        String dateFormat = TextManager.getTextByRes(context, R.string.weight_measure_date_format);
        // An empty pattern leaves dateFormat null rather than building a SimpleDateFormat from it.
        if (!TextUtils.isEmpty(dateFormat)) {
            this.dateFormat = new SimpleDateFormat(dateFormat, TextManager.getTextManager().getDefaultFormatLocale());
        }
        this.weightFormatter = TextManager.getTextByRes(context, R.string.weight_measure_details_weight_format);
        this.bmiFormatter = TextManager.getTextByRes(context, R.string.weight_measure_details_bmi_format);
    }

    @Override
    protected View[] getSkinViews() {
        // Supplies the root view and both buttons as this fragment's skin views.
        return new View[]{getView(), btnStart, btManual};
    }

}
