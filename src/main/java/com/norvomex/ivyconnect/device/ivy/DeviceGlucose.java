/*
 * Runs a glucose meter session as a small state machine held in measurementState and
 * glucoseResult. Once the notification descriptor write succeeds, command 0x00 is sent every 300
 * ms until the meter answers with 0x00, and then command 0x03 repeats every 300 ms until a reading
 * arrives. A reading is parsed, stored and reported as progress, and a later 0x05 packet turns the
 * stored reading into the final result. The timers run on the main-thread handler while
 * notifications arrive from GATT callbacks, and both read the same fields.
 */
package com.norvomex.ivyconnect.device.ivy;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.norvomex.ivyconnect.ble.BluetoothLowEnergyMessenger;
import com.norvomex.ivyconnect.device.Device;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.model.glucose.GlucoseComplete;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.MeasurementType;
import com.norvomex.ivyconnect.util.PackageHelper;

import java.util.UUID;

public class DeviceGlucose extends Device {
    private static final UUID serviceUuid = PackageHelper.uuid("1000");
    private static final UUID writeCharacteristicUuid = PackageHelper.uuid("1001");
    private static final UUID notifyCharacteristicUuid = PackageHelper.uuid("1002");

    private static final String[] deviceNames =
            new String[]{"Bioland-BGM"};

    private GlucoseComplete glucoseResult = null;
    /**
     * 0 while polling with command 0x00, 1 while polling with 0x03, and 2 once a reading has
     * arrived; each repeating runnable stops as soon as the state leaves its value.
     */
    private int measurementState = 0;

    /**
     * Little-endian 16-bit value from bytes 9 and 10: 0x64 and 0x01 give 0x0164, which is 356.
     */
    private static int parseResult(byte[] val) {
        return ((val[9] & 0xff) | (val[10] & 0xff) << 8);
    }

    private void sendCommand(BluetoothGatt gatt, byte cmd) {
        // Three header bytes with the command in the last one, followed by the bytes from
        // getPackageTime().
        byte[] header = new byte[]{(byte) 0x5a, 0x0a, cmd};
        byte[] d = PackageHelper.concatArrays(header, PackageHelper.getPackageTime());
        send(gatt, d, serviceUuid, writeCharacteristicUuid);
    }

    public void startMeasurement(DeviceMeasurementCallback callback) {
        setMeasurementCallback(callback);
        // Reset so a new run polls from the start and cannot report the previous run's reading.
        measurementState = 0;
        glucoseResult = null;
        manager.startMeasurement();
    }

    @Override
    public String[] getNames() {
        return deviceNames;
    }

    @Override
    public BluetoothLowEnergyMessenger getMessenger() {
        return new BluetoothLowEnergyMessenger() {
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    enableNotification(gatt, serviceUuid, UUID_DESCRIPTOR, notifyCharacteristicUuid);
                } else {
                    measurementError(getError(status));
                }
            }

            @Override
            public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                          int status) {
                if (descriptor.getUuid().equals(UUID_DESCRIPTOR)) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                IvyLog.d("Device Glucose", "onDescriptorWrite", "Send 0x00 package");
                                // The runnable reposts itself every 300 ms until a 0x00 reply sets
                                // the state to 1; the log line runs once more after that, but the
                                // send does not.
                                if (measurementState == 0) {
                                    sendCommand(gatt, (byte) 0x00);
                                    handler.postDelayed(this, 300);
                                }
                            }
                        });
                    } else {
                        measurementError(getError(status));
                    }
                }
            }

            @Override
            public boolean onChange(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (characteristic.getUuid().equals(notifyCharacteristicUuid)) {
                    byte[] val = characteristic.getValue();
                    // Longer packets carry the command in byte 2, while packets of one or two
                    // bytes use byte 0.
                    byte method = (val.length > 2) ? val[2] : val[0];
                    switch (method) {
                        case 0x00:
                            IvyLog.d("Device Glucose", "onChange", "Read 0x00 package (initial)");
                            // Moving to 1 ends the 0x00 polling loop before the 0x03 loop begins.
                            measurementState = 1;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    IvyLog.d("Device Glucose", "onChange", "Send 0x03 package");
                                    if (measurementState == 1) {
                                        sendCommand(gatt, (byte) 0x03);
                                        handler.postDelayed(this, 300);
                                    }
                                }
                            });
                            measurementStarted();
                            return false;

                        case 0x03:
                            // Setting 2 stops the 0x03 polling loop; one more 0x03 is still sent
                            // directly below.
                            measurementState = 2;
                            int result = parseResult(characteristic.getValue());
                            IvyLog.d("Device Glucose", "onChange", "Read 0x03 package (measurement data)" +
                                    ", result = [" + result + "], send 0x03 package");
                            sendCommand(gatt, (byte) 0x03);
                            // Kept so the later 0x05 packet can report it as the final result;
                            // each new 0x03 packet replaces it.
                            glucoseResult = new GlucoseComplete(result);
                            measurementProgress(MeasurementType.GLUCOSE_COMPLETE, glucoseResult);
                            return false;

                        case 0x05:
                            IvyLog.d("Device Glucose", "onChange", "Read 0x05 package (finish)");
                            // Without a stored reading, the finish packet becomes
                            // GLUCOSE_UNKNOWN_ERROR.
                            if (glucoseResult != null) {
                                measurementFinished(MeasurementType.GLUCOSE_COMPLETE, glucoseResult);
                            } else {
                                measurementError(com.norvomex.ivyconnect.util.Error.GLUCOSE_UNKNOWN_ERROR);
                            }
                            return false;
                    }
                }
                // Other characteristics and unlisted commands return true.
                return true;
            }
        };
    }
}
