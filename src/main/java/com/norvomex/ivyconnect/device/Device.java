/*
 * Base for the BLE measuring devices: a subclass supplies the names it answers to and a messenger
 * that handles GATT events, and this class supplies the shared plumbing. scan() obtains a
 * BluetoothLowEnergyManager, sets its timeouts and starts scanning with the subclass messenger, so
 * everything that touches the manager needs scan to have run first. From inside the messenger a
 * subclass writes with send(), subscribes with enableNotification or enableIndication, and reports
 * through the measurement helpers. Those helpers post to the main thread and deliver to the
 * callback set by setMeasurementCallback. destroy() releases the manager and drops the callback.
 */
package com.norvomex.ivyconnect.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvomex.ivyconnect.ble.BluetoothLowEnergyManager;
import com.norvomex.ivyconnect.ble.BluetoothLowEnergyMessenger;
import com.norvomex.ivyconnect.device.callback.DeviceConnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceDisconnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.device.callback.DeviceReconnectCallback;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.MeasurementType;
import com.norvomex.ivyconnect.util.PackageHelper;

import java.util.UUID;

public abstract class Device {
    /**
     * Descriptor id that the shown subclasses pass to enableNotification, built from a short form
     * by PackageHelper.uuid.
     */
    protected static final UUID UUID_DESCRIPTOR = PackageHelper.uuid("2902");

    /**
     * Bound to the main looper, so every posted callback runs on the main thread whichever thread
     * the GATT callback arrived on.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned only by scan and cleared by destroy; setDisconnectCallback, setReconnectCallback
     * and the subclasses' startMeasurement dereference it, so they need scan to have run first.
     */
    protected BluetoothLowEnergyManager manager;
    /**
     * Read inside the posted runnables when they run, not when they are posted, so a callback
     * swapped or cleared in between changes who, if anyone, is told.
     */
    private DeviceMeasurementCallback measurementCallback;

    protected abstract String[] getNames();

    public abstract BluetoothLowEnergyMessenger getMessenger();

    /**
     * Looks up the characteristic inside the given service, loads the bytes and queues a write
     * with the default write type, which the peer acknowledges; the outcome arrives later through
     * the messenger's onWrite.
     */
    protected void send(BluetoothGatt gatt, byte[] data, UUID service, UUID characteristic) {
        BluetoothGattCharacteristic gattCharacteristic =
                gatt.getService(service).getCharacteristic(characteristic);
        gattCharacteristic.setValue(data);
        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        gatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * Uses the defaults of 10000 for scanning and 3000 for reconnecting, passed unchanged to the
     * manager.
     */
    public void scan(Context context, DeviceConnectCallback callback) {
        scan(context, callback, 10000, 3000);
    }

    /**
     * Keeps the reconnecting default of 3000.
     */
    public void scan(Context context, DeviceConnectCallback callback, int scanningTimeout) {
        scan(context, callback, scanningTimeout, 3000);
    }

    public void scan(Context context, DeviceConnectCallback callback, int scanningTimeout,
                     int reconnectingTimeout) {
        // Both timeouts are applied before scanning starts; in the shown subclasses each
        // getMessenger() call builds a new messenger, so per-connection state held inside it
        // starts fresh on every scan.
        manager = BluetoothLowEnergyManager.get(context, this);
        manager.setBleScanningTimeout(scanningTimeout);
        manager.setBleReconnectingTimeout(reconnectingTimeout);
        manager.scan(callback, getMessenger());
    }

    /**
     * Substring match against getNames(): "IVBPA-1234" matches "IVBPA", while null or a name
     * containing none of the entries gives false.
     */
    public boolean isMyDevice(final String device) {
        if (device != null) {
            String str = device.trim();
            for (String name : getNames()) {
                if (str.contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void enableNotification(BluetoothGatt gatt, UUID service, UUID descriptor,
                                      UUID characteristic) {
        writeDescriptorValue(gatt, service, descriptor, characteristic,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    protected void enableIndication(BluetoothGatt gatt, UUID service, UUID descriptor,
                                    UUID characteristic) {
        writeDescriptorValue(gatt, service, descriptor, characteristic,
                BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    /**
     * Turns on local delivery with setCharacteristicNotification and then writes the descriptor so
     * the peripheral starts sending; if the characteristic or its descriptor is absent nothing is
     * written and no error is reported, so a flow waiting on onDescriptorWrite does not advance.
     */
    private void writeDescriptorValue(BluetoothGatt gatt, UUID service, UUID descriptor,
                                      UUID characteristic, byte[] value) {
        IvyLog.d("BluetoothLowEnergy Device", "enableProperty",
                "Enable " + (value == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE ?
                        "notification" : "indication")
                        + " | " + " service = [" + PackageHelper.uuidShort(service) + "] "
                        + " descriptor = [" + PackageHelper.uuidShort(descriptor) + "] "
                        + " characteristic = [" + PackageHelper.uuidShort(characteristic) + "]");
        BluetoothGattCharacteristic rx = gatt.getService(service).getCharacteristic(characteristic);
        if (rx != null) {
            BluetoothGattDescriptor bleDesc = rx.getDescriptor(descriptor);
            if (bleDesc != null) {
                bleDesc.setValue(value);
                gatt.setCharacteristicNotification(rx, true);
                gatt.writeDescriptor(bleDesc);
            }
        }
    }

    /**
     * Each of the four measurement helpers posts to the main thread and falls back to a log line
     * when no callback is set, so code running on a GATT thread never calls app code directly.
     */
    protected void measurementError(final com.norvomex.ivyconnect.util.Error error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (measurementCallback == null) {
                    IvyLog.d("BluetoothLowEnergy Device", "Measurement error", "Callback is null. " +
                            "Error " + "[" + error.name() + "]");
                } else {
                    measurementCallback.onMeasurementError(error);
                }
            }
        });
    }

    protected void measurementFinished(final MeasurementType type, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (measurementCallback == null) {
                    IvyLog.d("BluetoothLowEnergy Device", "Measurement finished", "Callback is null." +
                            " Result " + result.toString());
                } else {
                    measurementCallback.onMeasurementFinished(type, result);
                }
            }
        });
    }

    protected void measurementStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (measurementCallback == null) {
                    IvyLog.d("BluetoothLowEnergy Device", "Measurement started", "Callback is null");
                } else {
                    measurementCallback.onMeasurementStarted();
                }
            }
        });
    }

    protected void measurementProgress(final MeasurementType type, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (measurementCallback == null) {
                    IvyLog.d("BluetoothLowEnergy Device", "Measurement progress", "Callback is null." +
                            " Result " + result.toString());
                } else {
                    measurementCallback.onMeasurementProgress(type, result);
                }
            }
        });
    }

    /**
     * Subclasses call this before the manager starts measuring, so the first posted events already
     * find the callback.
     */
    protected void setMeasurementCallback(DeviceMeasurementCallback callback) {
        measurementCallback = callback;
    }

    public void setDisconnectCallback(DeviceDisconnectCallback callback) {
        manager.setDisconnectCallback(callback);
    }

    public void setReconnectCallback(DeviceReconnectCallback callback) {
        manager.setReconnectCallback(callback);
    }

    /**
     * A second call skips the manager because the field is already null; the measurement callback
     * is cleared either way, so events still queued on the handler only log.
     */
    public void destroy() {
        if (manager != null) {
            manager.destroy();
            manager = null;
        }
        measurementCallback = null;
    }

    /**
     * Only the low 8 bits count: 0x105 casts to 0x05 and gives ARM_LOOSE_CUFF, while 0 or any
     * value outside 1 to 6 gives UNKNOWN_ERROR.
     */
    protected com.norvomex.ivyconnect.util.Error getError(int errorCode) {
        switch ((byte) errorCode) {
            case (byte) 0x01:
                return com.norvomex.ivyconnect.util.Error.ARM_SENSOR;
            case (byte) 0x02:
                return com.norvomex.ivyconnect.util.Error.ARM_CANNOT_CALCULATE;
            case (byte) 0x03:
                return com.norvomex.ivyconnect.util.Error.ARM_ABNORMAL_RESULT;
            case (byte) 0x04:
                return com.norvomex.ivyconnect.util.Error.ARM_HIGH_RESULT;
            case (byte) 0x05:
                return com.norvomex.ivyconnect.util.Error.ARM_LOOSE_CUFF;
            case (byte) 0x06:
                return com.norvomex.ivyconnect.util.Error.ARM_LOW_BATTERY;
            default:
                return com.norvomex.ivyconnect.util.Error.UNKNOWN_ERROR;
        }
    }
}
