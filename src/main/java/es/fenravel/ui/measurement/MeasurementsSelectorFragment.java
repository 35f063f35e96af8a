/*
 * Lets the user pick a measurement type from four circular buttons plus a bottom menu. Wrist, arm
 * and weight taps go through checkMeasurements, which counts the logged-in user's stored readings
 * for that type: with at least one it opens MeasurementsActivity for that type, with none it opens
 * the buy-device popup. The thermometer tap skips the count and opens ChildIntroActivity directly.
 * Integer codes 0, 1, 3 and 4 passed onward must match the KEY_TYPE cases in MeasurementsActivity.
 */
package es.fenravel.ui.measurement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.db.TemperatureDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.enums.MeasureType;
import es.fenravel.models.User;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.devices.BuyDevicePopupActivity;
import es.fenravel.ui.measurement.thermometer.ChildIntroActivity;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.ui.views.ButtonWithCircularPath;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.ButtonsWithCircularPathHelper;
import es.fenravel.utils.UserSessionInfo;

public class MeasurementsSelectorFragment extends SkinFragment {
    public static MeasurementsSelectorFragment getInstance() {
        return new MeasurementsSelectorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measurements_selector, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButtonWithCircularPath ivWrist = (ButtonWithCircularPath) view.findViewById(R.id.iv_wrist);
        ButtonWithCircularPath ivTherm = (ButtonWithCircularPath) view.findViewById(R.id.iv_therm);
        ButtonWithCircularPath ivArm = (ButtonWithCircularPath) view.findViewById(R.id.iv_arm);
        ButtonWithCircularPath ivWeight = (ButtonWithCircularPath) view.findViewById(R.id.iv_weight);

        BottomMenuView bottomMenuView = (BottomMenuView) view.findViewById(R.id.bottom_menu);
        // The bottom menu handles its own navigation through a builder bound to the host activity.
        bottomMenuView.setListener(new BottomMenuBuilder(getActivity()));

        // One listener serves all four buttons and dispatches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.iv_wrist: {
                        checkMeasurements(MeasureType.WRIST_PRESSURE);
                        break;
                    }
                    case R.id.iv_therm: {
                        // The thermometer goes straight to its intro screen without checking
                        // stored readings.
                        Intent intent = new Intent(getActivity(), ChildIntroActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.iv_arm: {
                        checkMeasurements(MeasureType.ARM_PRESSURE);
                        break;
                    }
                    case R.id.iv_weight: {
                        checkMeasurements(MeasureType.SCALE);
                        break;
                    }
                }
            }
        };

        ivWrist.setOnClickListener(onClickListener);
        ivTherm.setOnClickListener(onClickListener);
        ivArm.setOnClickListener(onClickListener);
        ivWeight.setOnClickListener(onClickListener);

        // Registered after the click listeners; the helper receives the root view and all four
        // buttons together.
        ButtonsWithCircularPathHelper.addOnGlobalLayoutListener(view, ivTherm, ivWrist, ivArm, ivWeight);
    }

    /**
     * Without a logged-in profile the tap is ignored silently, since counts are looked up by user
     * id.
     */
    protected void checkMeasurements(MeasureType measureType) {
        final User user = UserSessionInfo.getUserProfile();
        if (user == null) {
            return;
        }

        switch (measureType) {
            case WRIST_PRESSURE: {
                WristPressureDbHelper helper = new WristPressureDbHelper();
                // For example, a user with 3 stored wrist readings gets MeasurementsActivity with
                // type 0, which also finishes the host activity; with 0 readings the buy popup
                // opens for device 0 instead.
                long numberOfMeasures = helper.getCount(user.getId());
                if (numberOfMeasures > 0) {
                    MeasurementsActivity.start(getActivity(), 0);
                } else {
                    showBuyDeviceScreen(0);
                }
                break;
            }
            case ARM_PRESSURE: {
                ArmPressureDbHelper helper = new ArmPressureDbHelper();
                long numberOfMeasures = helper.getCount(user.getId());
                if (numberOfMeasures > 0) {
                    MeasurementsActivity.start(getActivity(), 1);
                } else {
                    showBuyDeviceScreen(1);
                }
                break;
            }
            case SCALE: {
                ScaleDbHelper helper = new ScaleDbHelper();
                long numberOfMeasures = helper.getCount(user.getId());
                if (numberOfMeasures > 0) {
                    MeasurementsActivity.start(getActivity(), 3);
                } else {
                    showBuyDeviceScreen(3);
                }
                break;
            }
            // Same count-then-route rule with code 4; the thermometer button above does not reach
            // this branch.
            case THERMOMETER: {
                TemperatureDbHelper helper = new TemperatureDbHelper();
                long numberOfMeasures = helper.getCount(user.getId());
                if (numberOfMeasures > 0) {
                    MeasurementsActivity.start(getActivity(), 4);
                } else {
                    showBuyDeviceScreen(4);
                }
                break;
            }
        }
    }

    private void showBuyDeviceScreen(int deviceType) {
        FragmentActivity activity = getActivity();
        // The fragment may be detached when this runs, in which case no popup is shown.
        if (activity != null) {
            BuyDevicePopupActivity.startBuyDevicePopupActivity(activity, deviceType);
        }
    }

    @Override
    protected View[] getSkinViews() {
        return new View[] { getView() };
    }
}
