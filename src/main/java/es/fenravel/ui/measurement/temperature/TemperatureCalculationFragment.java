/*
 * Runs a live Bluetooth thermometer reading and turns it into a measure. Once the coarse location
 * permission is held, startMeasurement creates a DeviceThermometer and scans for it. On connect,
 * it installs disconnect and reconnect callbacks and starts the measurement with
 * measurementCallback. Temperature updates are counted in count: earlier ones are only displayed,
 * and the third finishes the run, which stops the device, shows the value and passes a new
 * TemperatureMeasure to TempMeasurementActivity. stopMeasurement is the only place the device is
 * destroyed; it runs on finish, disconnect, failed reconnect, device-not-found, restart and view
 * destruction.
 */
package es.fenravel.ui.measurement.temperature;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.norvomex.ivyconnect.device.callback.DeviceConnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceDisconnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.device.callback.DeviceReconnectCallback;
import com.norvomex.ivyconnect.device.ivy.DeviceThermometer;
import com.norvomex.ivyconnect.model.thermometer.ThermometerTemperature;
import com.norvomex.ivyconnect.util.Error;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.MeasurementType;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.ui.TutorialPagerActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.CircleProgressbar;
import es.fenravel.utils.TextManager;

public class TemperatureCalculationFragment extends SkinFragment {

    public static final String TAG = TemperatureCalculationFragment.class.getSimpleName();
    /**
     * Number of temperature updates after which the reading is final; with 3, updates one and two
     * are only displayed and the third starts the finish path.
     */
    public static final int MEASURE_COUNT_FOR_FINISH = 3;

    /**
     * Request code that onRequestPermissionsResult must see before it starts a measurement.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 0;
    private static final int TIMEOUT_RECONNECT = 3000;

    private CircleProgressbar mTempProgress;
    private TextView mTempValue;

    /**
     * Null whenever no scan is active, because stopMeasurement destroys the device and clears this
     * field.
     */
    private DeviceThermometer device;

    /**
     * Counts THERMOMETER_TEMPERATURE updates in the current run; stopMeasurement resets it to 0,
     * so every new run starts from zero.
     */
    private int count;

    /**
     * Stays null when the fragment had no context at load time, and onMeasurementDataReceived then
     * skips updating the text.
     */
    private String tempFormat;

    public static TemperatureCalculationFragment newInstance() {
        return new TemperatureCalculationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_temperature_measurement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTempProgress = view.findViewById(R.id.temperature_progress);
        mTempValue = view.findViewById(R.id.temperature_value);

        setHasOptionsMenu(true);

        // The format is loaded before tryStartMeasurement, so it is ready when the first value is
        // reported.
        loadLocalizedData();

        IvyLog.setEnabled(true);

        tryStartMeasurement();
    }

    private void loadLocalizedData(){
        Context context = getContext();
        if (context == null) {
            return;
        }

        tempFormat = TextManager.getTextByRes(context, R.string.thermometer_measure_calculation_format);
    }

    @Override
    public void onDestroyView() {
        // Ends any scan or measurement and resets count while the views are still in place, since
        // stopMeasurement also stops the progress animation.
        stopMeasurement();

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_info, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.info) {
            onInfoClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onInfoClicked() {
        FragmentActivity activity = getActivity();
        if(activity == null) {
            return;
        }
        TutorialPagerActivity.start(activity, TextManager.getTextByRes(activity,
                R.string.measurement_explanation_temperature_message));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A measurement starts only for this request code when a first result exists and is
        // granted; a denial, an empty result or any other request code shows a toast instead.
        if (requestCode == PERMISSION_ACCESS_COARSE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            startMeasurement();
        } else {
            FenraVelApplication.showToast("Bluetooth Low Energy need location permission");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void tryStartMeasurement(){
        // getContext() is passed straight to the permission check, so this must run while the
        // fragment is attached, as it does from onViewCreated; without the permission, the outcome
        // arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startMeasurement();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_ACCESS_COARSE_LOCATION);
        }
    }

    public void startMeasurement(){
        // A restart first destroys any earlier device and resets count, so only one device is held
        // at a time.
        stopMeasurement();
        mTempProgress.startInfiniteAnimation();

        device = new DeviceThermometer();
        // Connect success installs the remaining callbacks and then starts the measurement;
        // connect failure is routed to connectFailed.
        device.scan(getActivity(), new DeviceConnectCallback() {
            @Override public void onDeviceConnected() {
                // The disconnect and reconnect callbacks are set before startMeasurement, so they
                // are in place for the whole measurement.
                setOtherCallbacks();
                device.startMeasurement(measurementCallback);
            }

            @Override public void onDeviceConnectFailed(Error error) {
                connectFailed(error);
            }
        }, 8000, TIMEOUT_RECONNECT);
    }

    private void setOtherCallbacks(){
        device.setDisconnectCallback(new DeviceDisconnectCallback() {
            @Override
            public void onDeviceDisconnected(Error error) {
                // A disconnect ends the run quietly, while a failed reconnect also shows the
                // not-found dialog.
                stopMeasurement();
            }
        });
        device.setReconnectCallback(new DeviceReconnectCallback() {
            @Override public void onDeviceReconnecting() {

            }

            @Override public void onDeviceReconnectingSuccess() {

            }

            @Override public void onDeviceReconnectingFailed(Error error) {
                // The not-found dialog is shown only when the host activity implements
                // IMeasurementView.
                stopMeasurement();
                if (getActivity() instanceof IMeasurementView)
                    ((IMeasurementView) getActivity()).showDeviceNotFoundDialog();
            }
        });
    }

    private void stopMeasurement() {
        count = 0;

        if (device != null){
            device.destroy();
            device = null;
        }

        mTempProgress.stopInfiniteAnimation();
    }

    /**
     * Called when connection failed during scanning
     * @param vError connection error
     */
    protected void connectFailed(Error vError){
        Log.d(TAG, "connectionFailed: " + vError.name());

        // Only CONNECT_DEVICE_NOT_FOUND tears down the device and shows a dialog. The other listed
        // errors only show a toast and leave the device and the spinning animation as they are.
        // Any unlisted error is only logged.
        switch (vError){
            case CONNECT_BLE_NOT_SUPPORTED:
                FenraVelApplication.showToast("Bluetooth Low Energy is not supported");

                break;
            case CONNECT_DEVICE_NOT_FOUND:
                stopMeasurement();

                if (getActivity() instanceof IMeasurementView)
                    ((IMeasurementView) getActivity()).showDeviceNotFoundDialog();
                break;
            case CONNECT_BLUETOOTH_DISABLED:
                FenraVelApplication.showToast("Bluetooth is disabled");

                break;
            case CONNECT_LOCATION_DISABLED:
                FenraVelApplication.showToast("Location is disabled");

                break;
            case CONNECT_CANNOT_FIND_MESSENGER:
                FenraVelApplication.showToast("Cannot find device protocol");

                break;
        }
    }

    /**
     * Called when receiving data.
     */
    private DeviceMeasurementCallback measurementCallback = new DeviceMeasurementCallback() {
        @Override
        public void onMeasurementStarted() {
            Log.d(TAG, "onMeasurementStarted");
        }

        @Override
        public void onMeasurementProgress(MeasurementType vType, Object vValue) {
            switch (vType){
                case THERMOMETER_TEMPERATURE:
                    // Example: count going from 0 to 1 and from 1 to 2 shows each value through
                    // onMeasurementDataReceived. Going from 2 to 3 matches
                    // MEASURE_COUNT_FOR_FINISH and calls onMeasurementFinished, whose
                    // stopMeasurement resets count to 0. Other measurement types are ignored.
                    ++count;
                    if (count == MEASURE_COUNT_FOR_FINISH)
                        onMeasurementFinished(vType, vValue);
                    else
                        onMeasurementDataReceived(vType, vValue);

                    break;
            }
        }

        @Override
        public void onMeasurementFinished(MeasurementType vType, Object vValue) {
            // Both the library's own finish event and the third progress update arrive here.
            onMeasurementFinishedCalculation(vType, vValue);
        }

        @Override
        public void onMeasurementError(Error vError) {
            // Errors are only logged; the device and the animation keep going.
            Log.d(TAG, "onMeasurementError: " + vError.name());
        }
    };

    /**
     * Called when temperature measurement finished
     * @param vType - measurement type
     * @param vValue - measurement data
     */
    private void onMeasurementFinishedCalculation(MeasurementType vType, Object vValue) {
        // Teardown comes first, so the display and save below run with the device already
        // destroyed and count back at 0.
        stopMeasurement();

        onMeasurementDataReceived(vType, vValue);

        // The cast relies on the finishing value being a ThermometerTemperature, as it is for
        // THERMOMETER_TEMPERATURE updates.
        saveTemperatureResult((ThermometerTemperature) vValue);
    }

    private ThermometerTemperature getFakeThermometerTemperature(){
        return new ThermometerTemperature(37.0f);
    }

    /**
     * Called on receive measurement data
     * @param vType - measurement type
     * @param vValue - measurement data
     */
    protected void onMeasurementDataReceived(MeasurementType vType, Object vValue){
        switch (vType){
            case THERMOMETER_TEMPERATURE:
                // The display code also casts vValue to ThermometerTemperature.
                if (tempFormat != null) {
                    mTempValue.setText(TextManager.format(tempFormat, ((ThermometerTemperature) vValue).getTemperature()));
                }
                break;
        }
    }

    /**
     * Builds a measure from the temperature result and passes it to the measurement activity
     * @param vTemp result of temperature measuring
     */
    private void saveTemperatureResult(ThermometerTemperature vTemp){
        // Animates the progress ring to 100 to show that the run has finished.
        mTempProgress.setProgressWithAnimation(100f, 1000);

        // A fresh measure is built for every finished run, and only its temperature is set here.
        TemperatureMeasure temperatureMeasure = TemperatureMeasure.createMeasureDb();
        temperatureMeasure.setTemperature(vTemp.getTemperature());

        FragmentActivity activity = getActivity();
        // The measure reaches an activity only when the host is TempMeasurementActivity.
        // applyMeasure must come before showMeasurementSuccessView, because that call can show the
        // result right away by reading the measure through getMeasure.
        if (activity instanceof TempMeasurementActivity) {
            TempMeasurementActivity measurementActivity = (TempMeasurementActivity) activity;
            measurementActivity.applyMeasure(temperatureMeasure);
            measurementActivity.showMeasurementSuccessView(temperatureMeasure.getuId());
        }
    }

    @Override
    protected View[] getSkinViews() {
        // The fragment's root view and the progress ring.
        return new View[]{getView(), mTempProgress};
    }
}
