/*
 * Runs a blood pressure reading from a wrist or arm Bluetooth device, shows the values as they
 * arrive and hands the final result to the hosting activity. When the view is created, the device
 * type is read from the arguments and coarse location permission is checked, or requested, before
 * startMeasurement scans for the device. On connect, the disconnect and reconnect callbacks are
 * set and the shared measurementCallback starts receiving progress and final results. All of these
 * paths share the single device field, which stopMeasurement destroys and clears on finish, error,
 * disconnect, failed reconnect and view teardown.
 */
package es.fenravel.ui.measurement.pressure;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.norvomex.ivyconnect.device.Device;
import com.norvomex.ivyconnect.device.callback.DeviceConnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceDisconnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.device.callback.DeviceReconnectCallback;
import com.norvomex.ivyconnect.device.ivy.DeviceArm;
import com.norvomex.ivyconnect.device.ivy.DeviceWrist;
import com.norvomex.ivyconnect.model.pressure.PressureComplete;
import com.norvomex.ivyconnect.model.pressure.PressureUnstable;
import com.norvomex.ivyconnect.util.Error;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.MeasurementType;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.CircleProgressbar;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class PressureCalculationFragment extends SkinFragment {
    public static final String TAG = PressureCalculationFragment.class.getSimpleName();
    /**
     * Passed as the last scan argument for both device types, right after the literal 8000.
     */
    private static final int TIMEOUT_RECONNECT = 3000;
    /**
     * Request code sent with the permission request; onRequestPermissionsResult only starts
     * measuring when the result carries this same code.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 0;
    /**
     * Selects the device: 0 builds a DeviceWrist and a WristPressureMeasure, 1 a DeviceArm and an
     * ArmPressureMeasure; any other value starts no scan and saves nothing.
     */
    private int type;
    /**
     * The one device currently scanning or measuring, or null when none is; stopMeasurement is the
     * only place that destroys and clears it.
     */
    private Device device;
    private CircleProgressbar mDiastolicProgress;
    private CircleProgressbar mSystolicProgress;
    private TextView mSystolicValue;
    private TextView mDiastolicValue;
    private TextView mBpmValue;
    private ImageView ivBpm;

    public PressureCalculationFragment() {}

    /**
     * The type goes into the arguments bundle under KEY_TYPE, which onViewCreated reads back, so
     * the choice is kept if the framework recreates the fragment.
     */
    public static PressureCalculationFragment newInstance(int type) {
        PressureCalculationFragment fragment = new PressureCalculationFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("KEY_TYPE", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pressure_measurement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDiastolicProgress = view.findViewById(R.id.diastolic_progress);
        mSystolicProgress = view.findViewById(R.id.systolic_progress);
        mSystolicValue = view.findViewById(R.id.systolic_value);
        mDiastolicValue = view.findViewById(R.id.diastolic_value);
        mBpmValue = view.findViewById(R.id.bpm_value);
        ivBpm = view.findViewById(R.id.iv_bpm);

        setHasOptionsMenu(true);
        IvyLog.setEnabled(true);

        // Missing arguments fall back to 0, so the wrist device is the default.
        type = getArguments() != null ? getArguments().getInt("KEY_TYPE") : 0;

        // Called last because startMeasurement drives the progress bars, which must already be
        // bound above.
        tryStartMeasurement();
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), mDiastolicProgress, mSystolicProgress};
    }

    @Override
    protected void applySkin(String skinName) {
        super.applySkin(skinName);
        // The heart icon is looked up by name through AppSkins, so it follows whichever skin is
        // being applied.
        ivBpm.setImageResource(AppSkins.getInstance().getResId("ic_heart_pink_glow"));
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the device is destroyed and the animations are stopped while the
        // progress bar views still exist.
        stopMeasurement();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Check whether user granted the permission and proceed the scanning
        if (requestCode == PERMISSION_ACCESS_COARSE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMeasurement();
        } else {
            FenraVelApplication.showToast("Bluetooth Low Energy need location permission");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void tryStartMeasurement() {
        // Check for BLE permission
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startMeasurement();
        } else {
            // The outcome arrives later in onRequestPermissionsResult, which either starts
            // measuring or shows a toast.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_ACCESS_COARSE_LOCATION);
        }
    }

    public void startMeasurement() {
        // Stop measuring if already running
        stopMeasurement();
        mSystolicProgress.startInfiniteAnimation();
        mDiastolicProgress.startInfiniteAnimation();
        if (type == 0) {
            DeviceWrist deviceWrist = new DeviceWrist();
            device = deviceWrist;

            // Callbacks are set only after the connection succeeds, then measuring starts with the
            // shared callback; a failed scan goes to connectFailed, which releases the device.
            deviceWrist.scan(getActivity(), new DeviceConnectCallback() {
                @Override
                public void onDeviceConnected() {
                    setOtherCallbacks();
                    deviceWrist.startMeasurement(measurementCallback);
                }

                @Override
                public void onDeviceConnectFailed(Error error) {
                    connectFailed(error);
                }
            }, 8000, TIMEOUT_RECONNECT);
        } else if (type == 1) {
            DeviceArm deviceArm = new DeviceArm();
            device = deviceArm;

            deviceArm.scan(getActivity(), new DeviceConnectCallback() {
                @Override
                public void onDeviceConnected() {
                    setOtherCallbacks();
                    deviceArm.startMeasurement(measurementCallback);
                }

                @Override
                public void onDeviceConnectFailed(Error error) {
                    connectFailed(error);
                }
            }, 8000, TIMEOUT_RECONNECT);
        }
    }

    /**
     * Shared by both device types; progress and final messages both go through
     * onMeasurementDataReceived, and the final one also saves the result.
     */
    private DeviceMeasurementCallback measurementCallback = new DeviceMeasurementCallback() {

        @Override
        public void onMeasurementStarted() {
            Log.d(TAG, "onMeasurementStarted");
        }

        @Override
        public void onMeasurementProgress(MeasurementType msgType, Object messageParam) {
            onMeasurementDataReceived(msgType, messageParam);
        }

        @Override
        public void onMeasurementFinished(MeasurementType msgType, Object messageParam) {
            onMeasurementFinishedCalculation(msgType, messageParam);
        }

        @Override
        public void onMeasurementError(Error error) {
            // A measurement error only releases the device and logs; no message is shown to the
            // user.
            stopMeasurement();
            Log.d(TAG, "onMeasurementError: " + error.name());
        }
    };

    /**
     * Works on the device field, so it must run while that field still holds the device that just
     * connected. Reconnecting and reconnect success are ignored; a disconnect stops quietly, and a
     * failed reconnect also shows the not-found dialog.
     */
    private void setOtherCallbacks() {
        device.setDisconnectCallback(new DeviceDisconnectCallback() {
            @Override
            public void onDeviceDisconnected(Error userError) {
                stopMeasurement();
            }
        });

        device.setReconnectCallback(new DeviceReconnectCallback() {
            @Override
            public void onDeviceReconnecting() {
            }

            @Override
            public void onDeviceReconnectingSuccess() {
            }

            @Override
            public void onDeviceReconnectingFailed(Error error) {
                stopMeasurement();
                if (Utils.isAliveActivity(getActivity())) {
                    ((IMeasurementView) getActivity()).showDeviceNotFoundDialog();
                }
            }
        });
    }

    /**
     * Safe to call repeatedly: the null check skips a second destroy, while the animations are
     * stopped every time.
     */
    private void stopMeasurement() {
        if (device != null) {
            device.destroy();
            device = null;
        }
        mSystolicProgress.stopInfiniteAnimation();
        mDiastolicProgress.stopInfiniteAnimation();
    }

    /**
     * Releases the device first, then maps the error to a user message; errors not listed here are
     * only logged.
     */
    protected void connectFailed(Error error) {
        Log.d(TAG, "connectFailed: " + error.name());
        stopMeasurement();

        switch (error) {
            case CONNECT_BLE_NOT_SUPPORTED:
                FenraVelApplication.showToast("Bluetooth Low Energy is not supported");
                break;
            case CONNECT_DEVICE_NOT_FOUND:
            // Both cases show the not-found dialog, and only when the activity implements
            // IMeasurementView; otherwise nothing is shown.
            case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                if (getActivity() instanceof IMeasurementView) {
                    ((IMeasurementView) getActivity()).showDeviceNotFoundDialog();
                }
                break;
            case CONNECT_BLUETOOTH_ADAPTER_NOT_FOUND:
            case CONNECT_BLUETOOTH_DISABLED:
                FenraVelApplication.showToast("Bluetooth is disabled");
                break;
            case CONNECT_LOCATION_DISABLED:
                FenraVelApplication.showToast("Location is disabled");
                break;
            case CONNECT_CANNOT_FIND_MESSENGER:
                FenraVelApplication.showToast("Cannot find device protocol");
        }
    }


    /**
     * Order matters: the device is stopped first so no later progress overwrites the final values,
     * then the values are shown, both bars animate to 100 with 1000 as the second argument, and
     * the result is saved. The cast assumes the final message always carries a PressureComplete.
     */
    private void onMeasurementFinishedCalculation(MeasurementType msgType, Object messageParam) {
        stopMeasurement();
        onMeasurementDataReceived(msgType, messageParam);
        mSystolicProgress.setProgressWithAnimation(100, 1000);
        mDiastolicProgress.setProgressWithAnimation(100, 1000);
        savePressureComplete((PressureComplete) messageParam);
    }

    private PressureComplete getFakePressureComplete() {
        return new PressureComplete(120, 80, 67);
    }

    /**
     * Nothing is saved without a logged-in profile. For type 0 or 1, init runs before the setters
     * and before uId is read, and the entity is filled from the reading. For example, 120
     * systolic, 80 diastolic and 67 heart rate set the matching systolic, diastolic and bpm
     * fields.
     */
    private void savePressureComplete(PressureComplete pressureComplete) {
        if (UserSessionInfo.getUserProfile() != null) {
            String uId = null;
            IPressureModel measureModel = null;

            switch (type) {
                case 0:
                    WristPressureMeasure wristPressureMeasure = new WristPressureMeasure();
                    wristPressureMeasure.init();
                    wristPressureMeasure.setSystolic(pressureComplete.getSystolic());
                    wristPressureMeasure.setDiastolic(pressureComplete.getDiastolic());
                    wristPressureMeasure.setBpm(pressureComplete.getHeartRate());
                    uId = wristPressureMeasure.getuId();
                    measureModel = wristPressureMeasure;
                    break;
                case 1:
                    ArmPressureMeasure armPressureMeasure = new ArmPressureMeasure();
                    armPressureMeasure.init();
                    armPressureMeasure.setSystolic(pressureComplete.getSystolic());
                    armPressureMeasure.setDiastolic(pressureComplete.getDiastolic());
                    armPressureMeasure.setBpm(pressureComplete.getHeartRate());
                    uId = armPressureMeasure.getuId();
                    measureModel = armPressureMeasure;
                    break;
            }
            // A null uId, as happens for any type other than 0 or 1, skips both calls. The cast
            // requires the host to be a PressureActivity, which first receives the measure and
            // then shows the success view for that uId.
            if (getActivity() != null && uId != null) {
                ((PressureActivity) getActivity()).applyMeasure(measureModel);
                ((PressureActivity) getActivity()).showMeasurementSuccessView(uId);
            }
        }
    }

    /**
     * An unstable reading updates only the diastolic text. A complete reading updates diastolic,
     * systolic and heart rate. Any other message type leaves the screen unchanged.
     */
    protected void onMeasurementDataReceived(MeasurementType msgType, Object messageParam) {
        PressureUnstable pressureUnstable;
        PressureComplete pressureComplete;

        switch (msgType) {
            case PRESSURE_UNSTABLE:
                pressureUnstable = (PressureUnstable) messageParam;
                mDiastolicValue.setText(String.valueOf(pressureUnstable.getDiastolic()));
                break;
            case PRESSURE_COMPLETE:
                pressureComplete = (PressureComplete) messageParam;
                mDiastolicValue.setText(String.valueOf(pressureComplete.getDiastolic()));
                mSystolicValue.setText(String.valueOf(pressureComplete.getSystolic()));
                mBpmValue.setText(String.valueOf(pressureComplete.getHeartRate()));
                break;
        }
    }

}
