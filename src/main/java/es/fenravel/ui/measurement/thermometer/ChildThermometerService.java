/*
 * Runs a bound Android service that connects to a Bluetooth thermometer, streams its readings to
 * the UI and stores them for a child. Clients bind, register an IThermometerServiceCallback and
 * call forceStartMeasure, which checks location permission and Bluetooth, scans, then starts
 * measuring once the device connects. Device callbacks drive the State machine through setState,
 * whose side effects stop the foreground notification, the device and the service itself. Each
 * reading is rounded, written to the active Realm record and broadcast locally. A Regulating
 * countdown runs for the first MEASURE_DELAY; readings are sent to the server only after it ends,
 * and only when they change.
 */
package es.fenravel.ui.measurement.thermometer;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.norvomex.ivyconnect.device.callback.DeviceConnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceDisconnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.device.callback.DeviceReconnectCallback;
import com.norvomex.ivyconnect.device.ivy.DeviceThermometer;
import com.norvomex.ivyconnect.model.thermometer.ThermometerTemperature;
import com.norvomex.ivyconnect.util.Error;
import com.norvomex.ivyconnect.util.MeasurementType;

import es.fenravel.db.ChildTemperatureDbHelper;
import es.fenravel.db.RealmHelper;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.PushNotificationHelper;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import io.realm.Realm;

import java.math.BigDecimal;

public class ChildThermometerService extends Service {

    /**
     * Intent extra key shared by packTemperature and unpackTemperature for the Celsius value in
     * the TEMPERATURE_CHANGED broadcast.
     */
    private static final String TEMPERATURE_VALUE_KEY = "TEMP";
    private static final long MEASURE_DELAY = 600000; // 10 * 60 * 1000 = 10min.

    /**
     * Lifecycle of the device link; transitions go only through setState so that their side
     * effects run.
     */
    enum State {
        DISCONNECTED, CONNECTING, CONNECTED, MEASURING
    }

    /**
     * Receives the Regulating countdown: ticks once per second with the remaining milliseconds,
     * then finish once the delay has elapsed.
     */
    public interface RegulatingListener {

        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Hands the service instance to in-process clients that bind; getActiveId checks for this type
     * before reading from it.
     */
    class ServiceBinder extends Binder {
        public ChildThermometerService getService() {
            return ChildThermometerService.this;
        }
    }

    /**
     * Reports why a connection cannot be attempted; the exception message is the numeric code as
     * text, and getError returns the same code.
     */
    public static final class InvalidSettingsException extends Exception {

        public static final int UNDEFINED = 0;
        public static final int BLUETOOTH_DISABLED = 1;
        public static final int BLUETOOTH_NOT_SUPPORTED = 2;
        public static final int LOCATION_DECLINED = 3;

        private final int error;

        private InvalidSettingsException(final int error) {
            super(String.valueOf(error));
            this.error = error;
        }

        public static InvalidSettingsException bluetoothDisabledException() {
            return new InvalidSettingsException(BLUETOOTH_DISABLED);
        }

        public static InvalidSettingsException bluetoothNotSupportedException() {
            return new InvalidSettingsException(BLUETOOTH_NOT_SUPPORTED);
        }

        public static InvalidSettingsException locationDeclinedException() {
            return new InvalidSettingsException(LOCATION_DECLINED);
        }

        public static InvalidSettingsException undefinedException() {
            return new InvalidSettingsException(UNDEFINED);
        }

        public final int getError() {
            return error;
        }
    }

    public static final String TAG = "ChildThermometerService";

    private final ServiceBinder serviceBinder = new ServiceBinder();

    private volatile State state = State.DISCONNECTED;
    private volatile DeviceThermometer device;
    /**
     * -1 means no child selected; forceStartMeasure compares against it to detect a child switch,
     * and reset restores it on disconnect.
     */
    private volatile int childId = -1;
    /**
     * Key of the stored ChildTemperature record that incoming readings overwrite; cleared when a
     * measurement stops.
     */
    private String activeId;


    private IThermometerServiceCallback thermometerServerCallback;

    /**
     * Last value sent to the server, used to skip repeated readings; reset to 0 on a send error so
     * the same value is retried next time.
     */
    private double lastCelsiusTemp = 0;

    /**
     * Non-null while the initial countdown is pending or running; while it is non-null, readings
     * are not sent to the server.
     */
    private Regulating regulating = new Regulating();
    private RegulatingListener regulatingListener;

    private final Handler handler = null;

    /**
     * Reads activeId from the running service without starting it: bind flag 0 means no
     * auto-create, and the connection unbinds itself right after reading. If the service is not
     * running, the consumer gets null at once; if the binder is of another type, the consumer is
     * never called.
     */
    public static void getActiveId(Context context, Consumer<String> consumer) {
        if (Utils.isServiceRunning(context, ChildThermometerService.class)) {
            context.bindService(new Intent(context, ChildThermometerService.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(final ComponentName name, final IBinder service) {
                    if (service instanceof ChildThermometerService.ServiceBinder) {
                        consumer.accept(((ChildThermometerService.ServiceBinder) service).getService().getActiveId());
                    }
                    context.unbindService(this);
                }

                @Override
                public void onServiceDisconnected(final ComponentName name) {

                }
            }, 0);
        }
        else {
            consumer.accept(null);
        }
    }

    private static void packTemperature(final Intent intent, final double celsiusTemp) {
        intent.putExtra(TEMPERATURE_VALUE_KEY, celsiusTemp);
    }

    /**
     * Returns 0 when the intent carries no temperature extra.
     */
    public static double unpackTemperature(final Intent intent) {
        return intent.getDoubleExtra(TEMPERATURE_VALUE_KEY, 0);
    }

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public synchronized State getState() {
        return state;
    }

    /**
     * Runs the side effects of the new state before assigning it, so checkMeasureStop still sees
     * the previous state. For example, MEASURING to CONNECTED cancels or reports the monitoring
     * stop, while CONNECTING to CONNECTED does nothing. Setting the current state again is
     * ignored, so repeated disconnect calls are harmless.
     */
    public synchronized void setState(State state) {
        if (this.state == state) return;
        switch (state) {
            case DISCONNECTED:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // Callbacks are cleared before destroy so that the device's own disconnect event
                // does not re-enter disconnect.
                DeviceThermometer device = getDevice();
                if (device != null) {
                    clearDeviceCallbacks(device);
                    device.destroy();
                    setDevice(null);
                }
                reset();
                thermometerServerCallback = null;
                checkMeasureStop();
                stopSelf();
                break;
            case CONNECTED:
                checkMeasureStop();
                break;
            case MEASURING:
                // Promotes the service to the foreground while measuring. The false argument picks
                // the notification variant used before the regulating delay ends;
                // Regulating.onFinish posts the true variant under the same id 1000.
                startForeground(1000, PushNotificationHelper.createChildThermometerServiceNotification(this, false));
                break;
            case CONNECTING:
                break;
        }
        print("State changed from " + this.state.name() + " to " + state.name());
        this.state = state;
    }

    /**
     * Acts only when leaving MEASURING. If the delay had already elapsed (regulating null), it
     * shows a monitoring-stopped notification; otherwise it cancels the pending countdown and
     * drops it.
     */
    private void checkMeasureStop() {
        if (state == State.MEASURING) {
            activeId = null;
            Broadcaster.sendLocalBroadCast("THERMOMETER_DISCONNECTED");

            if (regulating == null) {
                PushNotificationHelper.showThermometerMonitorStopped(this);
            }
            else {
                regulating.cancel();
                regulating = null;
            }
        }
    }

    public void setThermometerServerCallback(final IThermometerServiceCallback thermometerServerCallback) {
        this.thermometerServerCallback = thermometerServerCallback;
    }

    private DeviceThermometer getDevice() {
        return device;
    }

    private void setDevice(DeviceThermometer device) {
        this.device = device;
    }

    /**
     * Switching to a different child discards the old countdown and starts a new one, so each
     * child gets its own full delay. It then connects when no device exists. With an existing
     * device, it reports the connection again if MEASURING, or restarts measurement if CONNECTED.
     * While CONNECTING with a device, it waits for the pending connect.
     */
    public void forceStartMeasure(final int childId) throws InvalidSettingsException {
        if (this.childId != childId) {
            this.childId = childId;
            if (regulating != null) {
                regulating.cancel();
            }
            regulating = new Regulating();
        }
        final DeviceThermometer current = getDevice();
        switch (getState()) {
            case MEASURING:
            case CONNECTING:
                if (current == null) {
                    forceConnect();
                }
                else {
                    if (getState() == State.MEASURING) {
                        throwOnConnected();
                    }
                }
                break;

            case DISCONNECTED:
                forceConnect();
                break;

            case CONNECTED:
                if (current != null) {
                    throwOnConnected();
                    startMeasureOnConnected(current);
                } else forceConnect();
                break;

            default:
                // Unreachable with the four current states; kept so a new enum value fails loudly.
                throw InvalidSettingsException.undefinedException();
        }
    }

    /**
     * Permissions and Bluetooth are checked before any teardown, so a failed check leaves the
     * current connection untouched.
     */
    private void forceConnect() throws InvalidSettingsException {
        checkPermissionsAndStates();
        connectToDevice();
    }

    private void checkPermissionsAndStates() throws InvalidSettingsException {
        if (!isLocationGranted()) {
            throw InvalidSettingsException.locationDeclinedException();
        }
        checkBluetoothState();
    }

    /**
     * Tears down any previous device first, so only one DeviceThermometer is ever scanning or
     * connected. The library reports the result through deviceConnectionCallback.
     */
    private void connectToDevice() {
        disconnect();
        setState(State.CONNECTING);
        final DeviceThermometer device = new DeviceThermometer();
        setDevice(device);
        try {
            device.scan(this, deviceConnectionCallback, 8000, 10000);
        }
        catch (Exception ex) {
            deviceConnectionCallback.onDeviceConnectFailed(Error.CONNECT_BLE_NOT_SUPPORTED);
            disconnect();
        }
    }

    /**
     * Notifies the client and starts the countdown only if a client callback is registered.
     * Regulating.start is one-shot, so repeated calls do not restart the timer.
     */
    private void throwOnConnected() {
        if (thermometerServerCallback != null) {
            thermometerServerCallback.onConnected(isRegulating());
            if (regulating != null) {
                regulating.start();
            }
        }
    }

    private final DeviceConnectCallback deviceConnectionCallback = new DeviceConnectCallback() {

        @Override
        public void onDeviceConnectFailed(@Nullable final Error error) {
            print("onDeviceConnectFailed: " + (error == null ? null : error.name()));
            if (thermometerServerCallback != null) {
                thermometerServerCallback.onConnectFailed(error == null ? Error.UNKNOWN_ERROR : error);
            }
            disconnect();
        }

        @Override
        public void onDeviceConnected() {
            print("onDeviceConnected");
            // The device may have been cleared by a disconnect that raced the connect; in that
            // case the connection is dropped rather than used.
            final DeviceThermometer current = getDevice();
            if (current == null) {
                disconnect();
            }
            else {
                setState(State.CONNECTED);
                throwOnConnected();
                startMeasureOnConnected(current);
            }
        }
    };

    private void onMeasureResult(@NonNull ThermometerTemperature thermometerTemperature) {
        final double thermometerTemp = thermometerTemperature.getTemperature();
        print("Received temperature " + thermometerTemp + "°C");
        // Going through Float.toString keeps the float's short decimal form before rounding to one
        // decimal, half up. For example, 36.75f gives "36.75", which rounds to 36.8, and 36.74f
        // gives 36.7.
        final double celsiusTemp = new BigDecimal(Float.toString(thermometerTemperature.getTemperature())).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        notifyMeasuredTemperature(celsiusTemp);

        // The server is called only after the regulating delay and only when the rounded value
        // changes, so a steady 36.8 is sent once.
        if (regulating == null && celsiusTemp != lastCelsiusTemp) {
            lastCelsiusTemp = celsiusTemp;
            MeasurementApi.checkChildTempMeasurement(childId, celsiusTemp,
                    RealmHelper.generateMeasureTime(), serverCallback);
        }
    }

    /**
     * Updates the stored record for activeId, if any, inside a Realm transaction. It then
     * broadcasts the value so the UI updates even when no record is active.
     */
    private void notifyMeasuredTemperature(final double celsiusTemp) {
        if (activeId != null) {
            final ChildTemperatureDbHelper heightDbHelper = new ChildTemperatureDbHelper();
            final ChildTemperature measurement = heightDbHelper.get(activeId, UserSessionInfo.getActiveUserId());
            if (measurement != null) {
                RealmHelper.get().getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        measurement.setTemperature(celsiusTemp);
                    }
                });
            }
        }
        final Intent intent = new Intent("TEMPERATURE_CHANGED");
        packTemperature(intent, celsiusTemp);
        Broadcaster.sendLocalBroadCast(intent);
    }

    private ServerCallback<Object> serverCallback = new ServerCallback<Object>() {
        @Override
        public void onSuccess(@Nullable Object object) {
            print("Temperature sent to server successfully");
        }

        @Override
        public void onError(String messageError, int errorCode) {
            lastCelsiusTemp = 0;
            print("Temperature not sent! Error[" + errorCode + "]: " + messageError);
        }
    };

    /**
     * Measurement callbacks are not touched here; startMeasurement passes its own callback each
     * time.
     */
    private void clearDeviceCallbacks(final DeviceThermometer device) {
        device.setDisconnectCallback(null);
        device.setReconnectCallback(null);
    }

    /**
     * Clearing first guarantees a single registration when measurement is restarted on the same
     * device.
     */
    private void setDeviceCallbacks(final DeviceThermometer device) {
        clearDeviceCallbacks(device);
        device.setDisconnectCallback(deviceDisconnectCallback);
        device.setReconnectCallback(deviceReconnectCallback);
    }

    private void startMeasureOnConnected(final DeviceThermometer currentDevice) {
        setDeviceCallbacks(currentDevice);
        currentDevice.startMeasurement(deviceMeasurementCallback);
    }

    private final DeviceMeasurementCallback deviceMeasurementCallback = new DeviceMeasurementCallback() {

        @Override
        public void onMeasurementError(@Nullable Error error) {
            print("onMeasurementError: " + (error == null ? null : error.name()));
            if (thermometerServerCallback != null) {
                thermometerServerCallback.onMeasurementFailed(error == null ? Error.UNKNOWN_ERROR : error);
            }
            if (getState() == State.MEASURING) {
                setState(State.CONNECTED);
            }
        }

        @Override
        public void onMeasurementFinished(@NonNull MeasurementType measurementType, @Nullable Object result) {
            if (measurementType == MeasurementType.THERMOMETER_TEMPERATURE && result instanceof ThermometerTemperature) {
                ChildThermometerService.this.onMeasureResult((ThermometerTemperature) result);
            }
            setState(State.CONNECTED);
        }

        @Override
        public void onMeasurementStarted() {
            setState(State.MEASURING);
        }

        @Override
        public void onMeasurementProgress(@NonNull MeasurementType measurementType, @Nullable Object data) {
            if (measurementType == MeasurementType.THERMOMETER_TEMPERATURE && data instanceof ThermometerTemperature) {
               ChildThermometerService.this.onMeasureResult((ThermometerTemperature) data);
            }
        }
    };

    /**
     * Any disconnect reported by the device, whatever the error, tears everything down through
     * DISCONNECTED.
     */
    private DeviceDisconnectCallback deviceDisconnectCallback = new DeviceDisconnectCallback() {

        @Override
        public void onDeviceDisconnected(@NonNull final Error error) {
            print("onDeviceDisconnected: " + error.name());
            disconnect();
        }
    };

    private DeviceReconnectCallback deviceReconnectCallback = new DeviceReconnectCallback() {

        @Override
        public void onDeviceReconnecting() {
            print("onDeviceReconnecting");
            // Leaving MEASURING here runs no stop logic; checkMeasureStop runs only on CONNECTED
            // or DISCONNECTED.
            setState(State.CONNECTING);
        }

        @Override
        public void onDeviceReconnectingFailed(@Nullable final Error error) {
            print("onDeviceReconnecting " + (error == null ? null : error.name()));
            if (thermometerServerCallback != null) {
                thermometerServerCallback.onReconnectFailed(error == null ? Error.UNKNOWN_ERROR : error);
            }
            disconnect();
        }

        @Override
        public void onDeviceReconnectingSuccess() {
            setState(State.CONNECTED);
            if (thermometerServerCallback != null) {
                thermometerServerCallback.onReconnected(isRegulating());
            }
        }
    };

    /**
     * A null default adapter means the hardware has no Bluetooth; otherwise the adapter must be
     * switched on.
     */
    public void checkBluetoothState() throws InvalidSettingsException {
        final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth == null) {
            throw InvalidSettingsException.bluetoothNotSupportedException();
        }
        if (!bluetooth.isEnabled()) {
            throw InvalidSettingsException.bluetoothDisabledException();
        }
    }

    /**
     * Only coarse location is checked; connection is refused without it.
     */
    public boolean isLocationGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void reset() {
        childId = -1;
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        return serviceBinder;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        disconnect();
        stopSelf();
        print("onTaskRemoved");
    }

    /**
     * Public entry point for teardown; it also ends the service through stopSelf in setState.
     */
    public void disconnect() {
        setState(State.DISCONNECTED);
    }

    private boolean isRegulating() {
        return regulating != null;
    }

    /**
     * Countdown over MEASURE_DELAY with one-second ticks. When it finishes, it clears the outer
     * regulating field, which lets readings reach the server, and notifies the listener once
     * before detaching it.
     */
    private class Regulating {

        /**
         * Guards against restarting the same countdown; a new Regulating instance is needed for a
         * fresh delay.
         */
        private boolean ready = true;

        private final CountDownTimer countDownTimer = new CountDownTimer(MEASURE_DELAY, 1000) {

            @Override
            public void onTick(final long millisUntilFinished) {
                if (regulatingListener != null) {
                    regulatingListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                regulating = null;
                if (regulatingListener != null) {
                    regulatingListener.onFinish();
                    regulatingListener = null;
                }
                // Swaps the foreground notification to the post-delay variant under the same id.
                ChildThermometerService.this.startForeground(1000, PushNotificationHelper.createChildThermometerServiceNotification(ChildThermometerService.this, true));
            }
        };

        public void start() {
            if (ready) {
                ready = false;
                countDownTimer.start();
            }
        }

        private void cancel() {
            this.countDownTimer.cancel();
        }
    }

    public void setRegulatingListener(RegulatingListener regulatingListener) {
        this.regulatingListener = regulatingListener;
    }

    private static void print(String message) {
    }
}
