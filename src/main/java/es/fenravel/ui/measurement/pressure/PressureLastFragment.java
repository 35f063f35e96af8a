/*
 * Shows the current user's most recent blood-pressure reading for either a wrist or an arm device,
 * and offers two ways to take a new one. The device kind comes from the fragment arguments in
 * onCreate. It then picks the database helper, the localized texts and where both buttons lead.
 * loadLocalizedData fills the labels and builds the date format that drawPressureInfo needs to
 * show a reading's date, while onResume fetches the latest stored reading and draws it only when
 * its time differs from the one last drawn. The start button opens the tutorial unless it was
 * skipped for that device, otherwise the measurement screen; the manual button swaps in the
 * manual-entry form.
 */
package es.fenravel.ui.measurement.pressure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.models.User;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.measurement.fragment.LastMeasureBaseFragment;
import es.fenravel.ui.measurement.tutorial.MeasurementTutorialActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;
import es.fenravel.utils.settings.MeasureTutorialPrefManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PressureLastFragment extends LastMeasureBaseFragment
{
    public static final String TAG = PressureLastFragment.class.getSimpleName();

    // 0 = wrist device, 1 = arm device
    private int type;
    private TextView mMeasurementNameLabel;
    private TextView mTopLabel;
    private TextView mSystolicLabel;
    private TextView mDiastolicLabel;
    private TextView mPulseLabel;
    private TextView mSystolicUnitTextView;
    private TextView mDiastolicUnitTextView;
    private TextView mPulseUnitTextView;
    private TextView mLastMeasurementDate;
    private TextView mSystolicValue;
    private TextView mDiastolicValue;
    private TextView mPulseValue;
    /**
     * Reading that was last drawn; onResume compares against its measurement time to skip
     * redrawing the same record, and onViewCreated clears it whenever new views are inflated.
     */
    private IPressureModel lastIPressureModel;
    /**
     * Built by loadLocalizedData from the device's localized pattern; while it is null,
     * drawPressureInfo leaves the date label untouched.
     */
    private SimpleDateFormat dateFormat;
    private LocalizedButton btManual;

    /**
     * Stores the device kind under "KEY_TYPE" so onCreate can read it back, including when the
     * system recreates the fragment from its saved arguments.
     */
    public static PressureLastFragment getInstance(int type) {
        PressureLastFragment fragment = new PressureLastFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("KEY_TYPE", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments or a missing key leave type at 0, so the fragment falls back to
            // the wrist device.
            type = args.getInt("KEY_TYPE", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_bpm_measurement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mMeasurementNameLabel = view.findViewById(R.id.label_measurement_name);
        mLastMeasurementDate = view.findViewById(R.id.last_measurement_date);
        mSystolicValue = view.findViewById(R.id.systolic_value);
        mDiastolicValue = view.findViewById(R.id.diastolic_value);
        mPulseValue = view.findViewById(R.id.pulse_value);
        mTopLabel = view.findViewById(R.id.tv_top_label);
        mSystolicLabel = view.findViewById(R.id.tv_systolic_label);
        mDiastolicLabel = view.findViewById(R.id.tv_diastolic_label);
        mPulseLabel = view.findViewById(R.id.tv_pulse_label);
        mSystolicUnitTextView = view.findViewById(R.id.tv_systolic_unit);
        mDiastolicUnitTextView = view.findViewById(R.id.tv_diastolic_unit);
        mPulseUnitTextView = view.findViewById(R.id.tv_pulse_unit);
        // Cleared because the labels above are freshly inflated and hold no reading; without this,
        // onResume would see the same record as before and skip drawing it into the new views.
        lastIPressureModel = null;

        btnStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // If have to show tutorial -> Measurement Tutorial
                if ((type == 1
                        && !MeasureTutorialPrefManager.isArmMeasureTutorialSkipped(v.getContext()))
                        || (type == 0
                        && !MeasureTutorialPrefManager.isWristMeasureTutorialSkipped(v.getContext()))) {
                    // Each device has its own skip flag, so type 1 checks the arm flag and type 0
                    // the wrist flag; any other type matches neither branch and goes straight to
                    // PressureActivity.
                    MeasurementTutorialActivity.start(getActivity(), type);
                } else {
                    // If not have tutorial display -> Measurement
                    PressureActivity.start(getActivity(), type);
                }
            }
        });

        btManual = view.findViewById(R.id.btManual);
        btManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // The title change and fragment swap need a SinglePaneActivity host; under any
                // other host, or once detached so getActivity returns null, the click does
                // nothing.
                if (!(activity instanceof SinglePaneActivity)) {
                    return;
                }

                SinglePaneActivity spActivity = (SinglePaneActivity) activity;
                Utils.setTitle(spActivity, R.string.manual_blood_header);

                // Only type 1 maps to ARM_PRESSURE; 0 and any other value open the wrist form.
                PressureManualFragment fragment =
                        PressureManualFragment.newInstance(type == 1
                                ? MeasureType.ARM_PRESSURE : MeasureType.WRIST_PRESSURE);
                spActivity.replaceFragment(fragment, true, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a user nothing is fetched and the labels keep what they show.
        final User user = getUser();
        if (user != null) {
            IPressureModel iPressureModel = null;
            // A type other than 0 or 1 matches no case, leaving iPressureModel null so nothing is
            // drawn.
            switch (type) {
                case 0:
                    WristPressureDbHelper wristPressureDbHelper = new WristPressureDbHelper();
                    iPressureModel = wristPressureDbHelper.getLast(user.getId());
                    break;
                case 1:
                    ArmPressureDbHelper armPressureDbHelper = new ArmPressureDbHelper();
                    iPressureModel = armPressureDbHelper.getLast(user.getId());
                    break;
            }
            // Redraws only for a different record: resuming after a new reading was saved yields a
            // new measurement time and a redraw, while resuming with the same last reading leaves
            // the views as they are. An empty table (null result) keeps whatever loadLocalizedData
            // put in the labels.
            if (iPressureModel != null && (lastIPressureModel == null || lastIPressureModel.getMeasurementTime() != iPressureModel.getMeasurementTime())) {
                lastIPressureModel = iPressureModel;
                drawPressureInfo(iPressureModel);
            }
        }
    }

    /**
     * Writes the date, systolic, diastolic and pulse of one reading into the labels found in
     * onViewCreated, so it must run after the view exists; each number is shown as its
     * String.valueOf text.
     */
    public void drawPressureInfo(IPressureModel iPressureModel) {
        // Depends on loadLocalizedData having built the format; until then the date label keeps
        // its default-value text.
        if (dateFormat != null) {
            mLastMeasurementDate.setText(dateFormat.format(new Date(iPressureModel.getMeasureTimeInMilliseconds())));
        }

        mSystolicValue.setText(String.valueOf(iPressureModel.getSystolic()));
        mDiastolicValue.setText(String.valueOf(iPressureModel.getDiastolic()));
        mPulseValue.setText(String.valueOf(iPressureModel.getBpm()));
    }

    @Override
    protected long getOnServicesDiscoveredDelay()
    {
        return 300;
    }

    @Override
    protected void loadLocalizedData()
    {
        // Without an attached context no resources can be read, so every label keeps its current
        // text.
        Context context = getContext();
        if (context == null) {
            return;
        }

        String topLabelText = null;
        String systolicValueText = null;
        String dateFormatText = null;
        String measurementNameLabelText = null;
        String systolicLabelText = null;
        String diastolicLabelText = null;
        String pulseLabelText = null;
        String systolicUnitText = null;
        String diastolicUnitText = null;
        String pulseUnitText = null;
        String buttonStartText = null;

        // Both cases read the same eleven texts from device-specific resources; an unknown type
        // leaves them all null, which empties the labels below and leaves dateFormat unbuilt.
        switch (type) {
            case 1:
                topLabelText = TextManager.getTextByRes(context, R.string.blood_measure_arm_details_label_top);
                systolicValueText = TextManager.getTextByRes(context, R.string.blood_measure_arm_details_default_measurement_value);
                dateFormatText = TextManager.getTextByRes(context,R.string.blood_measure_arm_date_format);
                measurementNameLabelText = TextManager.getTextByRes(context,R.string.blood_measure_arm_details_label_blood_pressure);
                systolicLabelText = TextManager.getTextByRes(context,R.string.blood_measure_arm_details_label_systolic);
                diastolicLabelText = TextManager.getTextByRes(context,R.string.blood_measure_arm_details_label_diastolic);
                pulseLabelText = TextManager.getTextByRes(context,R.string.blood_measure_arm_details_label_pulse);
                systolicUnitText = TextManager.getTextByRes(context,R.string.blood_measure_arm_details_systolic_units_of_measurement);
                diastolicUnitText = TextManager.getTextByRes(context,R.string.blood_measure_arm_details_diastolic_units_of_measurement);
                pulseUnitText = TextManager.getTextByRes(context,R.string.blood_measure_arm_details_pulse_units_of_measurement);
                buttonStartText = TextManager.getTextByRes(context, R.string.blood_measure_arm_details_button_start);
                break;
            case 0:
                topLabelText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_details_label_top);
                systolicValueText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_details_default_measurement_value);
                dateFormatText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_date_format);
                measurementNameLabelText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_details_label_blood_pressure);
                systolicLabelText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_details_label_systolic);
                diastolicLabelText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_details_label_diastolic);
                pulseLabelText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_details_label_pulse);
                systolicUnitText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_details_systolic_units_of_measurement);
                diastolicUnitText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_details_diastolic_units_of_measurement);
                pulseUnitText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_details_pulse_units_of_measurement);
                buttonStartText = TextManager.getTextByRes(context,R.string.blood_measure_wrist_details_button_start);
                break;
            default:
                break;
        }

        if (dateFormatText != null) {
            // Pattern from the localized strings, locale from TextManager; drawPressureInfo uses
            // the result for each reading's date.
            dateFormat = new SimpleDateFormat(dateFormatText, TextManager.getTextManager().getDefaultFormatLocale());
        }

        mTopLabel.setText(topLabelText);

        mMeasurementNameLabel.setText(measurementNameLabelText);
        // The date label starts with the default-value text; drawPressureInfo later overwrites it
        // with the formatted date of a reading.
        mLastMeasurementDate.setText(systolicValueText);

        mSystolicLabel.setText(systolicLabelText);
        mDiastolicLabel.setText(diastolicLabelText);
        mPulseLabel.setText(pulseLabelText);

        mSystolicUnitTextView.setText(systolicUnitText);
        mDiastolicUnitTextView.setText(diastolicUnitText);
        mPulseUnitTextView.setText(pulseUnitText);

        // btnStart is inherited from the base fragment, the same button whose click listener
        // onViewCreated sets.
        btnStart.setText(buttonStartText);
    }

    @Override
    protected View[] getSkinViews() {
        // Hands the root view and both buttons to the base class for skinning.
        return new View[] {
                getView(),
                btnStart,
                btManual,
        };
    }

}
