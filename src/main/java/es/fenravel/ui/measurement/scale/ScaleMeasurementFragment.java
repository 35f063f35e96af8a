/*
 * Runs one body-scale measurement over Bluetooth Low Energy for the signed-in user and shows the
 * readings as they arrive. onViewCreated binds the views and calls tryStartMeasurement, which gets
 * location permission if needed and then calls startMeasurement to scan with a new DeviceScale.
 * Once connected, the scale asks userInfoListener for the user's profile and reports readings
 * through measurementCallback. Partial readings update the labels; the finished reading is packed
 * into a ScaleMeasure and handed to a ScaleMeasurementActivity host. The device, the cached
 * resistance and the session user are shared state, and the connect-failure, error, disconnect,
 * reconnect-failure, finish and view-destroy paths all end in stopMeasurement.
 */
package es.fenravel.ui.measurement.scale;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.norvomex.ivyconnect.device.callback.DeviceConnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceDisconnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.device.callback.DeviceReconnectCallback;
import com.norvomex.ivyconnect.device.ivy.DeviceScale;
import com.norvomex.ivyconnect.model.scale.ScaleComplete;
import com.norvomex.ivyconnect.model.scale.ScaleSimple;
import com.norvomex.ivyconnect.model.scale.ScaleUnstable;
import com.norvomex.ivyconnect.model.scale.ScaleUserInfo;
import com.norvomex.ivyconnect.model.scale.ScaleUserInfoExtended;
import com.norvomex.ivyconnect.model.scale.ScaleUserInfoWithBodyType;
import com.norvomex.ivyconnect.util.Error;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.MeasurementType;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.enums.BodyBuildType;
import es.fenravel.enums.Gender;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.models.User;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.ui.views.CircleProgressbar;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class ScaleMeasurementFragment extends SkinFragment {

    public static final String TAG = ScaleMeasurementFragment.class.getSimpleName();
    /**
     * Lower bound for the age sent to the scale; getAgeForScale raises any smaller age to this
     * value.
     */
    public static final byte MINIMAL_AGE = 10;
    /**
     * Lower bound, in centimetres, for the height sent to the scale; getHeightForScale applies it
     * after rounding.
     */
    public static final int MINIMAL_HEIGHT = 100;
    /**
     * Passed to DeviceScale.scan as the final argument, after the literal 8000.
     */
    private static final int TIMEOUT_RECONNECT = 3000;
    /**
     * Request code that onRequestPermissionsResult matches to tell this fragment's location
     * request from any other.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 0;

    private CircleProgressbar mWeightProgress;
    private TextView mWeightValue;
    private TextView mBmiValue;
    private TextView mFatValue;
    private TextView mMuscleValue;
    private TextView mVisceralValue;
    private TextView mBonesValue;
    private TextView mWaterValue;
    private TextView mBasalValue;

    private AppDialogBuilder appDialogBuilder = new AppDialogBuilder();
    /**
     * Weight format string used for every reading label; it stays null if there was no context at
     * setup, and onMeasurementDataReceived then drops all readings.
     */
    private String format;
    /**
     * -1 means not loaded yet; getResistance fills it lazily from preferences and applyResistance
     * overwrites it when the scale reports a new value.
     */
    private int resistance = -1;
    private User user;
    /**
     * Current scale connection, or null when idle; stopMeasurement destroys it and resets it to
     * null.
     */
    private DeviceScale device;

    public static ScaleMeasurementFragment newInstance() {
        return new ScaleMeasurementFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scale_measurement, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a session profile the host activity is finished; user then stays null, so
        // getUserInfo returns null and a finished reading is not saved.
        user = UserSessionInfo.getUserProfile();
        if (user == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWeightProgress = view.findViewById(R.id.weight_progress);
        mWeightValue = view.findViewById(R.id.weight_value);
        mBmiValue = view.findViewById(R.id.bmi_value);
        mFatValue = view.findViewById(R.id.fat_value);
        mMuscleValue = view.findViewById(R.id.muscle_value);
        mVisceralValue = view.findViewById(R.id.visceral_value);
        mWaterValue = view.findViewById(R.id.water_value);
        mBonesValue = view.findViewById(R.id.bones_value);
        mBasalValue = view.findViewById(R.id.basal_value);


        // Each section opens its own dialog on click; the activity check skips clicks that arrive
        // while the fragment is detached.
        view.findViewById(R.id.basal_section).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                appDialogBuilder.showBasalMeasureDialog(activity);
            }
        });

        view.findViewById(R.id.bones_section).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                appDialogBuilder.showBonesMeasureDialog(activity);
            }
        });

        view.findViewById(R.id.water_section).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                appDialogBuilder.showWaterMeasureDialog(activity);
            }
        });

        view.findViewById(R.id.visceral_section).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                appDialogBuilder.showVisceralMeasureDialog(activity);
            }
        });

        view.findViewById(R.id.muscle_section).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                appDialogBuilder.showMuscleMeasureDialog(activity);
            }
        });

        view.findViewById(R.id.fat_section).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                appDialogBuilder.showFatMeasureDialog(activity);
            }
        });

        view.findViewById(R.id.bmi_inner_layout).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                appDialogBuilder.showBmiMeasureDialog(activity);
            }
        });

        view.findViewById(R.id.weight_section).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                appDialogBuilder.showWeightMeasureDialog(activity);
            }
        });

        // Runs after all views are bound, because startMeasurement and stopMeasurement use
        // mWeightProgress.
        setHasOptionsMenu(true);
        preparedLocalizedData();
        IvyLog.setEnabled(true);
        tryStartMeasurement();
    }

    /**
     * Loads the weight format once; if there is no context, format stays null and no readings are
     * shown.
     */
    private void preparedLocalizedData() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        this.format = TextManager.getTextByRes(context, R.string.weight_measure_calculation_format);
    }

    @Override
    public void onDestroyView() {
        // Tears down the device while mWeightProgress is still bound, because stopMeasurement
        // stops its animation.
        stopMeasurement();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array, as returned for a cancelled request, falls into the toast
        // branch just like a denial.
        if (requestCode == PERMISSION_ACCESS_COARSE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMeasurement();
        } else {
            FenraVelApplication.showToast("Bluetooth Low Energy need location permission");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts at once when coarse location is already granted; otherwise the start is deferred to
     * onRequestPermissionsResult.
     */
    public void tryStartMeasurement() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_ACCESS_COARSE_LOCATION);
        } else {
            startMeasurement();
        }
    }

    public void startMeasurement() {
        // Destroys any earlier device first, so at most one scan belongs to this fragment at a
        // time.
        stopMeasurement();
        mWeightProgress.startInfiniteAnimation();
        device = new DeviceScale();
        Activity activity = getActivity();
        // If the activity is not alive, the spinner runs and a device is created, but no scan
        // starts.
        if (Utils.isAliveActivity(activity)) {
            device.scan(activity.getApplicationContext(), deviceConnectCallback, 8000, TIMEOUT_RECONNECT);
        }
    }

    private DeviceConnectCallback deviceConnectCallback = new DeviceConnectCallback() {
        @Override
        public void onDeviceConnected() {
            Log.d(TAG, "onDeviceConnected");
            setOtherCallbacks();
            device.startMeasurement(measurementCallback, userInfoListener);
        }

        @Override
        public void onDeviceConnectFailed(Error error) {
            connectFailed(error);
        }
    };

    private float getWeightForScale(User user) {
        // -1 marks an unknown weight and is sent to the scale as 0.0.
        float weight = user.getWeightInKilograms();
        if (weight == -1) {
            weight = 0.0f;
        }
        return weight;
    }

    private ScaleUserInfo.Gender getScaleGender(User user) {
        // Every gender other than Female maps to MAN.
        return user.getGender() == Gender.Female ? ScaleUserInfo.Gender.WOMAN : ScaleUserInfo.Gender.MAN;
    }

    private ScaleUserInfo.BodyType getBodyTypeForScale(User user) {
        // Only the two sportsman kinds get a special body type; every other build type is sent as
        // NORMAL.
        BodyBuildType bodyType = BodyBuildType.getBodyBuildType(user.getBodyBuildType());
        switch (bodyType) {
            case SPORTSMAN:
                return ScaleUserInfo.BodyType.ATHLETIC;
            case UNPROFESSIONAL_SPORTSMAN:
                return ScaleUserInfo.BodyType.AMATEUR;
            default:
                return ScaleUserInfo.BodyType.NORMAL;
        }
    }


    private byte getAgeForScale(User user) {
        // Narrows the age to a byte, then clamps it from below: age 7 is sent as 10, and age 35
        // stays 35.
        byte age = (byte) user.getPossibleAgeValue();
        return MINIMAL_AGE > age ? MINIMAL_AGE : age;
    }

    private int getHeightForScale(User user) {
        // Rounds and then clamps: 172.6 cm becomes 173, while 95.2 cm rounds to 95 and is raised
        // to 100.
        int height = Math.round(user.getHeightInCentimeters());
        return MINIMAL_HEIGHT > height ? MINIMAL_HEIGHT : height;
    }

    private int getResistance() {
        // The preference is read only while the cached value is -1, so a stored -1 is read again
        // on every call.
        if (resistance == -1) {
            resistance = PreferencesUtil.getUserScaleResistance();
        }
        return resistance;
    }

    /**
     * Updates both the cached value and preferences, so later getUserInfo calls and the saved
     * ScaleMeasure see the new resistance.
     */
    public void applyResistance(int resistance) {
        this.resistance = resistance;
        PreferencesUtil.saveUserScaleResistance(resistance);
    }

    private DeviceScale.UserInfoListener userInfoListener = new DeviceScale.UserInfoListener() {

        @Override
        public ScaleUserInfo getUserInfo(DeviceScale.Type type) {

            if (user != null) {
                switch (type) {
                    case faa0:
                        // The faa0 protocol takes the user id as bytes, weight and resistance in
                        // addition to age, gender and height.
                        byte[] uid = Utils.intToByteArray(user.getId());
                        ScaleUserInfo.Gender gender = getScaleGender(user);
                        byte age = getAgeForScale(user);
                        int height = getHeightForScale(user);
                        float weight = getWeightForScale(user);
                        int resistance = getResistance();

                        DebugLogger.i("SCALE", "age:" + age + ", height:" + height + ", weight:" + weight + ", resistance:" + resistance);
                        return new ScaleUserInfoExtended(age, gender, height, weight, resistance, uid);
                    case fff0:
                        // The fff0 protocol takes the body type instead of weight, resistance and
                        // id.
                        gender = getScaleGender(user);
                        age = getAgeForScale(user);
                        height = getHeightForScale(user);
                        ScaleUserInfo.BodyType btype = getBodyTypeForScale(user);

                        DebugLogger.i("SCALE", "age:" + age + ", height:" + height + ", gender:" + gender.name() + ", bodyType:" + btype.name());
                        return new ScaleUserInfoWithBodyType(age, gender, height, btype);
                    default:
                        break;
                }
            }
            return null;
        }

        @Override
        public void onResistanceUpdate(int resistancePresent) {
            // The scale's reported resistance is kept in memory and persisted for later sessions.
            applyResistance(resistancePresent);
        }
    };

    private DeviceMeasurementCallback measurementCallback = new DeviceMeasurementCallback() {
        @Override
        public void onMeasurementStarted() {

        }

        @Override
        public void onMeasurementError(Error error) {
            // Tears down the device before reporting, so a failed measurement leaves nothing
            // connected.
            stopMeasurement();
            Log.e(ScaleMeasurementFragment.class.getSimpleName(), "onMeasurementError" + error.name());
            switch (error) {
                // A resistance error gets its own dialog; every other error is shown as a toast
                // with its name.
                case SCALE_RESISTANCE:
                    showScaleResistanceErrorDialog();
                    break;
                default:
                    FenraVelApplication.showToast("Measure error: " + error.name());
                    break;
            }
        }

        @Override
        public void onMeasurementProgress(MeasurementType type, Object data) {
            // Intermediate readings share the display path with the final one.
            onMeasurementDataReceived(type, data);
        }

        @Override
        public void onMeasurementFinished(MeasurementType type, Object data) {
            // Routes the final reading to display, save and hand-off.
            onMeasurementFinishedCalculation(type, data);
        }
    };

    private void showScaleResistanceErrorDialog() {
        if (getActivity() != null) {
            appDialogBuilder.showErrorScaleResistanceDialog(getActivity());
        }
    }

    /**
     * Both handlers end the session through stopMeasurement; the reconnecting and
     * reconnect-success events are ignored.
     */
    private void setOtherCallbacks() {
        device.setDisconnectCallback(new DeviceDisconnectCallback() {
            @Override
            public void onDeviceDisconnected(Error disconnected) {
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
            public void onDeviceReconnectingFailed(Error notFound) {
                // After a failed reconnect the device is destroyed and, if the host implements
                // IMeasurementView, it shows its device-not-found dialog.
                stopMeasurement();
                if (getActivity() instanceof IMeasurementView) {
                    ((IMeasurementView) getActivity()).showDeviceNotFoundDialog();
                }
            }
        });
    }

    /**
     * Can be called repeatedly: after the first call device is null and only the animation stop
     * runs. It needs mWeightProgress bound, so it must not run before onViewCreated. The callbacks
     * are cleared before destroy, so the handlers set in setOtherCallbacks no longer reach this
     * fragment once it is torn down.
     */
    private void stopMeasurement() {
        if (device != null) {
            device.setReconnectCallback(null);
            device.setDisconnectCallback(null);
            device.destroy();
            device = null;
        }
        mWeightProgress.stopInfiniteAnimation();
    }

    protected void connectFailed(Error error) {
        Log.d(TAG, "connectFailed: " + error.name());
        stopMeasurement();
        // Adapter-not-found shares the disabled message, and scan-registration failure is treated
        // like device-not-found; any other error only stops the measurement, without a message.
        switch (error) {
            case CONNECT_BLE_NOT_SUPPORTED:
                FenraVelApplication.showToast("Bluetooth Low Energy is not supported");
                break;
            case CONNECT_BLUETOOTH_ADAPTER_NOT_FOUND:
            case CONNECT_BLUETOOTH_DISABLED:
                FenraVelApplication.showToast("Bluetooth is disabled");
                break;
            case CONNECT_LOCATION_DISABLED:
                FenraVelApplication.showToast("Location is disabled");
                break;
            case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
            case CONNECT_DEVICE_NOT_FOUND:
                if (getActivity() instanceof IMeasurementView) {
                    ((IMeasurementView) getActivity()).showDeviceNotFoundDialog();
                }
                break;
            case CONNECT_CANNOT_FIND_MESSENGER:
                FenraVelApplication.showToast("Cannot find device protocol");
                break;
            default:
                break;
        }
    }

    protected void onMeasurementDataReceived(MeasurementType type, Object value) {
        if (format == null) {
            return;
        }
        // The payload class follows the reading type: unstable readings fill only weight, simple
        // ones weight and BMI, and complete ones every label. All use the same format string.
        switch (type) {
            case SCALE_UNSTABLE:
                ScaleUnstable unstable = (ScaleUnstable) value;
                mWeightValue.setText(TextManager.format(format, unstable.getWeight()));
                break;
            case SCALE_SIMPLE:
                ScaleSimple simple = (ScaleSimple) value;
                mWeightValue.setText(TextManager.format(format, simple.getWeight()));
                mBmiValue.setText(TextManager.format(format, simple.getBmi()));
                break;
            case SCALE_COMPLETE:
                ScaleComplete complete = (ScaleComplete) value;
                mWeightValue.setText(TextManager.format(format, complete.getWeight()));
                mBmiValue.setText(TextManager.format(format, complete.getBmi()));
                mWaterValue.setText(TextManager.format(format, complete.getWater()));
                mBasalValue.setText(TextManager.format(format, complete.getBasal()));
                mMuscleValue.setText(TextManager.format(format, complete.getMuscle()));
                mFatValue.setText(TextManager.format(format, complete.getFat()));
                mBonesValue.setText(TextManager.format(format, complete.getBones()));
                mVisceralValue.setText(TextManager.format(format, complete.getVisceral()));
                break;
            default:
                break;
        }
    }

    private void onMeasurementFinishedCalculation(MeasurementType type, Object value) {
        // Stops the device before the UI work, so later callbacks from this session no longer
        // reach the fragment.
        stopMeasurement();
        // Fills the ring to 100 with the argument 1000 passed to the animation, replacing the
        // endless spinner that stopMeasurement ended.
        mWeightProgress.setProgressWithAnimation(100, 1000);
        onMeasurementDataReceived(type, value);

        if (user != null) {
            // Expects the finished payload to be a ScaleComplete; the cast fails for any other
            // payload class.
            ScaleComplete complete = (ScaleComplete) value;

            ScaleMeasure measure = new ScaleMeasure();
            // init runs before the setters fill in the values.
            measure.init();

            measure.setWeight(complete.getWeight());
            measure.setBmi(complete.getBmi());
            measure.setWater(complete.getWater());
            measure.setBasal(complete.getBasal());
            measure.setMuscle(complete.getMuscle());
            measure.setFat(complete.getFat());
            measure.setBones(complete.getBones());
            measure.setVisceral(complete.getVisceral());
            measure.setProtein(complete.getProtein());

            // Reads the field, not getResistance, so the resistance is stored only when it was
            // loaded or reported this session and is positive; -1 and 0 are left unset.
            if (resistance > 0) {
                measure.setResistance(resistance);
            }

            FragmentActivity activity = getActivity();
            // Only a ScaleMeasurementActivity host receives the measure and its id; under any
            // other host the reading is shown but not handed on.
            if (activity instanceof ScaleMeasurementActivity) {
                ScaleMeasurementActivity measurementActivity = (ScaleMeasurementActivity) activity;
                measurementActivity.applyMeasure(measure);
                measurementActivity.showMeasurementSuccessView(measure.getuId());
            }
        }
    }

    private ScaleComplete getFakeScaleComplete() {

        float weight = 70;
        float water = 15;
        float bones = 15;
        float visceral = 20;
        float muscle = 25;

        float fat = 5;
        float bmi = 7;

        int protein = 3;
        int basal = 5;

        return new ScaleComplete(weight, water, bones, visceral, muscle, fat, bmi, protein, basal);
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), mWeightProgress};
    }
}
