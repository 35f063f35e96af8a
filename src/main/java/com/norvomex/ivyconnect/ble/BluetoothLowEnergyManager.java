/*
 * Drives one BLE link to a single Device. scan() checks the adapter, its enabled state, BLE
 * support and location before a subclass starts scanning. connectToDevice() stops the scan and
 * opens GATT on the main-looper handler once a scanned name matches. The shared gattCallback
 * tracks connection state and keeps the gatt field current. It runs one timed reconnect after a
 * drop with a failing status, and hands service discovery, writes, notifications and descriptor
 * writes to the messenger given to scan(). Outcomes reach the app listeners through handler posts
 * on the main looper, and destroy() releases the GATT, the state receiver and all listeners.
 */
package com.norvomex.ivyconnect.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.norvomex.ivyconnect.device.Device;
import com.norvomex.ivyconnect.device.callback.DeviceConnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceDisconnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceReconnectCallback;
import com.norvomex.ivyconnect.util.Error;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.PackageHelper;

/**
 * Abstract class, which implements scanning, connects and disconnects to device by standard Bluetooth
 * connect mechanism.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BluetoothLowEnergyManager {

    /**
     * Main-looper handler: connect requests and every notify method post here, so listeners and
     * connectGatt run on the main thread whichever thread the Bluetooth callback came on.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by scan() and receives the GATT events; null before a successful scan and after
     * destroy().
     */
    BluetoothLowEnergyMessenger messenger;
    /**
     * Current connection, set by connectToDevice() and again on STATE_CONNECTED, and cleared when
     * the link is closed; while it is non-null, connectToDevice() refuses to open another one.
     */
    BluetoothGatt gatt;
    /**
     * Null when the system has no Bluetooth service or adapter; scan() then reports
     * CONNECT_BLUETOOTH_ADAPTER_NOT_FOUND.
     */
    BluetoothAdapter bluetoothAdapter;

    @SuppressWarnings("FieldCanBeLocal")
    private final String CLASS = "BLEManager";

    /**
     * Milliseconds a subclass scan runs before the not-found check; it is 0 until
     * setBleScanningTimeout() is called, which posts the check with no delay.
     */
    int scanTimeout;
    /**
     * Milliseconds allowed for one reconnect attempt; values below 1 turn reconnecting off, so
     * every drop becomes a final disconnect.
     */
    int reconnectTimeout;

    private Context context;
    private final Device device;
    private BroadcastReceiver stateReceiver = null;

    /**
     * Set once scan() passes its checks; a successful reconnect reads it to restart service
     * discovery.
     */
    boolean scanStarted = false;

    /**
     * The connect listener is stored by scan() and the other two by their setters; destroy() nulls
     * all three, and each notify method skips a null listener.
     */
    private DeviceConnectCallback connectCallback;
    private DeviceDisconnectCallback disconnectCallback;
    private DeviceReconnectCallback reconnectCallback;

    /**
     * <p>Get BluetoothLowEnergyManager object, which specific depend on OS version.</p>
     */
    public static BluetoothLowEnergyManager get(Context context, Device device) {
        // BluetoothLeScanner exists only from API 21, so older systems get the variant built on
        // the adapter-level LE scan.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            IvyLog.d("BLEManager", "get", "Using API 18");
            return new BluetoothLowEnergyManager18(context, device);
        }
        IvyLog.d("BLEManager", "get", "Using API 21");
        return new BluetoothLowEnergyManager21(context, device);
    }

    BluetoothLowEnergyManager(Context context, Device device) {
        this.context = context;
        this.device = device;

        // Ensures Bluetooth is available on the device.
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        // Without a Bluetooth service or adapter the constructor returns early, leaving
        // bluetoothAdapter null and no state receiver registered.
        if (bluetoothManager == null) {
            connectFailed(Error.CONNECT_BLUETOOTH_ADAPTER_NOT_FOUND);
            return;
        }

        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null) {
            connectFailed(Error.CONNECT_BLUETOOTH_ADAPTER_NOT_FOUND);
            return;
        }

        // Listens for adapter on/off broadcasts for the manager's lifetime; switching Bluetooth
        // off reports CONNECT_BLUETOOTH_DISABLED through connectFailed(), and destroy()
        // unregisters the listener.
        if (stateReceiver == null) {
            stateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action == null) {
                        return;
                    }

                    if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        // A missing extra yields BluetoothAdapter.ERROR, which is not STATE_OFF,
                        // so nothing is reported.
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        if (state == BluetoothAdapter.STATE_OFF) {
                            connectFailed(Error.CONNECT_BLUETOOTH_DISABLED);
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(stateReceiver, filter);
        }
    }

    /**
     * Single GATT listener shared by every connection this manager opens; its fields persist
     * across events.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        private final String CLASS = "GATT Callback";
        // True from the first failing drop until the link comes back or the reconnect timeout
        // runs; the timeout runnable reads and clears it.
        boolean reconnecting = false;

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
            IvyLog.d(CLASS, "onConnectionStateChange", "status: [" + gattStatusToError(status) + "]");
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    // successfully connected to the GATT Server
                    BluetoothLowEnergyManager.this.gatt = gatt;

                    // A recovered link reports onDeviceReconnectingSuccess instead of
                    // onDeviceConnected, and discovery is restarted if a scan had been started, so
                    // the messenger gets onServicesDiscovered again.
                    if (reconnecting) {
                        IvyLog.d(CLASS, "onConnectionStateChange", "Connection state reconnected");
                        reconnecting = false;
                        notifyReconnected();
                        // restart measurement if scanning had been started
                        if (scanStarted) {
                            startMeasurement();
                        }
                    } else {
                        IvyLog.d(CLASS, "onConnectionStateChange", "Connection state connected");
                        notifyConnected();
                    }
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    // A status other than GATT_SUCCESS with reconnecting enabled starts one
                    // reconnect attempt on the first drop, and further drops while reconnecting
                    // are ignored; status 0 or a timeout below 1 takes the final-disconnect
                    // branch.
                    if (status != 0 && reconnectTimeout >= 1) {
                            if (!reconnecting) {
                                IvyLog.d(CLASS, "onConnectionStateChange", "Connection state reconnecting");
                                notifyReconnecting();
                                // Reconnects on the same BluetoothGatt object instead of opening a
                                // new one.
                                gatt.connect();
                                reconnecting = true;
                                // Run reconnect timeout
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (reconnecting) {
                                            reconnecting = false;
                                            gatt.close();
                                            BluetoothLowEnergyManager.this.gatt = null;
                                            stop();
                                            notifyReconnectFailed(status);
                                        }
                                    }
                                }, reconnectTimeout);
                            }
                    } else {
                        // Final disconnect: closing and clearing gatt lets connectToDevice()
                        // accept a device again, and the disconnect listener gets the mapped
                        // status.
                        IvyLog.d(CLASS, "onConnectionStateChange", "Connection state disconnected");
                        gatt.close();
                        BluetoothLowEnergyManager.this.gatt = null;
                        notifyDisconnected(status);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            IvyLog.d(CLASS, "onServicesDiscovered", "status: [" + gattStatusToError(status).name() + "]");
            // Forwarding waits servicesDiscoveredDelay ms on the main looper, and the messenger
            // null check runs only then, so a destroy() in between drops the event.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (messenger != null) {
                        messenger.onServicesDiscovered(gatt, status);
                    }
                }
            }, servicesDiscoveredDelay);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            IvyLog.d(CLASS, "onCharacteristicRead", "status: [" + gattStatusToError(status).name() + "] " +
                    "|  UUID = [" + PackageHelper.uuidShort(characteristic.getUuid()) + "]" +
                    "  Value = [" + PackageHelper.bytesToHex(characteristic.getValue()) + "]");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            IvyLog.d(CLASS, "onCharacteristicWrite", "status: [" + gattStatusToError(status).name() + "] " +
                    "|  UUID = [" + PackageHelper.uuidShort(characteristic.getUuid()) + "]" +
                    "  Value = [" + PackageHelper.bytesToHex(characteristic.getValue()) + "]");
            messenger.onWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            IvyLog.d(CLASS, "onCharacteristicChanged", "UUID = [" + PackageHelper.uuidShort(characteristic.getUuid()) + "]" +
                    "  Value = [" + PackageHelper.bytesToHex(characteristic.getValue()) + "]");

            // onChange returns true for a packet it did not handle, which is only logged; the base
            // messenger treats every packet as unknown.
            if (messenger.onChange(gatt, characteristic)) {
                IvyLog.e(CLASS, "onCharacteristicChanged", "Read unknown package: [" + PackageHelper.bytesToHex(characteristic.getValue()) + "]");
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            IvyLog.d(CLASS, "onDescriptorRead", "status: [" + gattStatusToError(status).name() + "]");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            IvyLog.d(CLASS, "onDescriptorWrite", "status: [" + gattStatusToError(status).name() + "]");
            messenger.onDescriptorWrite(gatt, descriptor, status);
        }
    };

    /**
     * Initiate connection to BluetoothDevice, if it is device from scanned list
     */
    boolean connectToDevice(final BluetoothDevice bluetoothDevice) {
        // Accepts a scanned device only while no GATT is open and device.isMyDevice() accepts its
        // advertised name. Several results can pass this check before the posted connect runs, so
        // the posted code checks gatt again and only the first of them connects.
        if (gatt == null && device.isMyDevice(bluetoothDevice.getName())) {
            // Stops the scan before connecting; the subclass scan callbacks call stop() once more
            // after a true return.
            stop();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == null) {
                        // autoConnect false asks for a direct connection attempt instead of
                        // waiting in the background for the device to appear.
                        gatt = bluetoothDevice.connectGatt(context, false, gattCallback);
                        IvyLog.d(CLASS, "connectToDevice", "GATT connected to device");
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Common scanning checks
     */
    public boolean scan(final DeviceConnectCallback connectCallback, BluetoothLowEnergyMessenger messenger) {

        IvyLog.d(CLASS, "scan", "Scanning...");

        // Checks run in the order adapter present, adapter enabled, BLE feature, location on; the
        // first failure goes straight to the given callback, not through the handler, and returns
        // false.
        if (bluetoothAdapter == null) {
            connectCallback.onDeviceConnectFailed(Error.CONNECT_BLUETOOTH_ADAPTER_NOT_FOUND);
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            connectCallback.onDeviceConnectFailed(Error.CONNECT_BLUETOOTH_DISABLED);
            return false;
        }

        if (!isBleSupported(context)) {
            connectCallback.onDeviceConnectFailed(Error.CONNECT_BLE_NOT_SUPPORTED);
            return false;
        }

        if (!isLocationEnabled(context)) {
            connectCallback.onDeviceConnectFailed(Error.CONNECT_LOCATION_DISABLED);
            return false;
        }

        // Stored only after every check passes, so a failed scan leaves the previous callback and
        // messenger in place.
        this.connectCallback = connectCallback;
        this.messenger = messenger;

        scanStarted = true;
        return true;
    }

    public abstract void stop();

    /**
     * Swallows close errors so receiver and messenger cleanup still run; scan() needs the context,
     * which is cleared here.
     */
    public void destroy() {
        IvyLog.d(CLASS, "destroy", "Destroy");
        if (gatt != null) {
            try {
                gatt.close();
                gatt = null;
            } catch (Exception e) {
                // ignored
            }
        }

        // Unregistering keeps later adapter-off broadcasts from reaching this manager.
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        // Lets the messenger release its own state before the reference is dropped.
        if (messenger != null) {
            messenger.destroy();
            messenger = null;
        }

        context = null;
        connectCallback = null;
        disconnectCallback = null;
        reconnectCallback = null;
    }

    /**
     * Replaces any previous listener; null turns reconnect events off.
     */
    public void setReconnectCallback(DeviceReconnectCallback callback) {
        reconnectCallback = callback;
    }

    public void setDisconnectCallback(DeviceDisconnectCallback callback) {
        disconnectCallback = callback;
    }

    /**
     * Start measurement. It means BLE discover services.
     */
    public void startMeasurement() {
        // Needs an open connection; results come back through onServicesDiscovered and reach the
        // messenger after the configured delay.
        if (gatt != null) {
            gatt.discoverServices();
            IvyLog.d(CLASS, "startMeasurement", "Discovering services");
        } else {
            IvyLog.e(CLASS, "startMeasurement", "Cannot start measurement, GATT is null");
        }
    }

    /**
     * Posted like the other notifiers, so the failure reaches connectCallback on the main looper;
     * with no callback stored yet, it is dropped.
     */
    public void connectFailed(final Error error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectCallback != null) {
                    connectCallback.onDeviceConnectFailed(error);
                }
            }
        });
    }

    final void notifyConnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectCallback != null) {
                    connectCallback.onDeviceConnected();
                }
            }
        });
    }

    /**
     * The raw status is mapped when the post runs; a status-0 disconnect reaches the listener as
     * Error.GATT_SUCCESS.
     */
    private void notifyDisconnected(final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disconnectCallback != null) {
                    disconnectCallback.onDeviceDisconnected(gattStatusToError(errorCode));
                }
            }
        });
    }

    final void notifyReconnecting() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reconnectCallback != null) {
                    reconnectCallback.onDeviceReconnecting();
                }
            }
        });
    }

    final void notifyReconnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reconnectCallback != null) {
                    reconnectCallback.onDeviceReconnectingSuccess();
                }
            }
        });
    }

    private void notifyReconnectFailed(final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reconnectCallback != null) {
                    reconnectCallback.onDeviceReconnectingFailed(gattStatusToError(errorCode));
                }
            }
        });
    }

    /**
     * Maps each listed BluetoothGatt status to the Error of the same name; any other code becomes
     * GATT_UNKNOWN_ERROR.
     */
    final Error gattStatusToError(int gattStatus) {
        switch (gattStatus) {
            case BluetoothGatt.GATT_SUCCESS:
                return Error.GATT_SUCCESS;
            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                return Error.GATT_READ_NOT_PERMITTED;
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                return Error.GATT_WRITE_NOT_PERMITTED;
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                return Error.GATT_INSUFFICIENT_AUTHENTICATION;
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                return Error.GATT_REQUEST_NOT_SUPPORTED;
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                return Error.GATT_INSUFFICIENT_ENCRYPTION;
            case BluetoothGatt.GATT_INVALID_OFFSET:
                return Error.GATT_INVALID_OFFSET;
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                return Error.GATT_INVALID_ATTRIBUTE_LENGTH;
            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                return Error.GATT_CONNECTION_CONGESTED;
            case BluetoothGatt.GATT_FAILURE:
                return Error.GATT_FAILURE;
            default:
                return Error.GATT_UNKNOWN_ERROR;
        }
    }

    /**
     * Reads the package manager's BLE feature flag, so hardware without Bluetooth LE fails the
     * scan checks here.
     */
    private boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * From KitKat on, any LOCATION_MODE other than off counts as enabled and a missing setting
     * counts as disabled; older versions count a non-empty allowed-providers list as enabled.
     */
    private static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE)
                        != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            String providers = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(providers);
        }
    }

    /**
     * Static, so one delay applies to every manager instance; 0 forwards discovery on the next
     * main-loop pass.
     */
    static long servicesDiscoveredDelay = 0L;

    public static long getOnServicesDiscoveredDelay() {
        return servicesDiscoveredDelay;
    }

    /**
     * Delay between discovered services and notifying the messenger
     */
    public static void setOnServicesDiscoveredDelay(long delay) {
        servicesDiscoveredDelay = delay;
    }

    /**
     * Set BLE scanning timeout.
     */
    public void setBleScanningTimeout(int timeout) {
        IvyLog.d(CLASS, "setBleScanningTimeout", "Scanning timeout = " + timeout);
        scanTimeout = timeout;
    }

    /**
     * Set BLE reconnecting timeout. Set < 1 to not reconnect
     */
    public void setBleReconnectingTimeout(int timeout) {
        IvyLog.d(CLASS, "setBleReconnectingTimeout", timeout < 1 ? "Reconnecting off" : "Reconnecting timeout = " + timeout);
        reconnectTimeout = timeout;
    }
}
