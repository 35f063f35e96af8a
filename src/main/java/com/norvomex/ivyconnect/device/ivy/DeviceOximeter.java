/*
 * Connects to a pulse oximeter whose service id is found at runtime among the discovered services.
 * The messenger subscribes four characteristics strictly one at a time, each 500 ms after the
 * previous descriptor write is confirmed, because step decides which one comes next. After the
 * fourth it sends a checksummed password packet and repeats it every 500 ms until the device
 * replies with a success status. Real-time data notifications are then reported as finished
 * measurements carrying two values.
 */
package com.norvomex.ivyconnect.device.ivy;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.norvomex.ivyconnect.ble.BluetoothLowEnergyMessenger;
import com.norvomex.ivyconnect.device.Device;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.model.oximeter.OximeterComplete;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.MeasurementType;
import com.norvomex.ivyconnect.util.PackageHelper;

import java.util.List;
import java.util.UUID;

public class DeviceOximeter extends Device {
    private static final UUID serviceUuid = PackageHelper.uuid("cd20");
    private static final UUID passwordUuid = PackageHelper.uuid("cd01");
    private static final UUID configUuid = PackageHelper.uuid("cd02");
    private static final UUID statusUuid = PackageHelper.uuid("cd03");
    private static final UUID realtimeDataUuid = PackageHelper.uuid("cd04");

    private static final String[] deviceNames =
            new String[]{"iChoice"};

    private static final byte[] passwordSuffix = new byte[]{0x00, 0x00};
    private static final byte[] packetHeader = new byte[]{(byte) 0xaa, (byte) 0x55};

    /**
     * Found at discovery time; every notification subscription and the password write go through
     * this service.
     */
    private UUID oximeterServiceUuid;

    public void startMeasurement(DeviceMeasurementCallback callback) {
        setMeasurementCallback(callback);
        manager.startMeasurement();
    }

    /* ---------------------------------------------------------------------------------------------
     * Device info
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public String[] getNames() {
        return deviceNames;
    }

    @Override
    public BluetoothLowEnergyMessenger getMessenger() {
        return new BluetoothLowEnergyMessenger() {
            // step counts confirmed descriptor writes; passwordPending stays true until the device
            // confirms the password and keeps the resend loop going.
            private int step;
            private boolean passwordPending;

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Reset on every discovery so the subscription chain and the password retries
                    // restart.
                    step = 0;
                    passwordPending = true;
                    List<BluetoothGattService> services = gatt.getServices();
                    for (BluetoothGattService s : services) {
                        UUID uuid = s.getUuid();
                        // The first discovered service whose textual id contains this fragment is
                        // used, and the loop stops there.
                        if (uuid.toString().contains("ba11f08c-5f14-0b0d-10")) {
                            oximeterServiceUuid = uuid;
                            break;
                        }
                    }

                    enableNextNotification(gatt);
                } else {
                    measurementError(getError(status));
                }
            }

            @Override
            public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (descriptor.getUuid().equals(UUID_DESCRIPTOR)) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Each confirmed descriptor write advances step: steps 0 to 3 subscribe
                        // the four characteristics in turn, and on the fourth confirmation step
                        // becomes 4 and the password goes out 500 ms later. A failure reports an
                        // error and ends the chain.
                        step++;
                        if (step < 4) {
                            enableNextNotification(gatt);
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendPassword(gatt);
                                }
                            }, 500);
                        }
                    } else {
                        measurementError(getError(status));
                    }
                }
            }

            private void sendPassword(final BluetoothGatt gatt) {
                // Writes through send() using the discovered service id and serviceUuid, then
                // checks 500 ms later and sends again while passwordPending is still set, so a
                // failure status keeps it retrying.
                send(gatt, buildPasswordPacket(), oximeterServiceUuid, serviceUuid);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (passwordPending) {
                            sendPassword(gatt);
                        }
                    }
                }, 500);
            }

            private byte[] buildPasswordPacket() {
                // Layout: header, the length and code bytes, the suffix, then one checksum byte
                // over length, code and suffix; the header is not summed.
                byte[] packet = PackageHelper.concatArrays(packetHeader, new byte[]{(byte) 0x04, (byte) 0xb1});
                packet = PackageHelper.concatArrays(packet, passwordSuffix);
                byte checksum = checksum((byte) 0x04, (byte) 0xb1, passwordSuffix);
                return PackageHelper.concatArrays(packet, new byte[]{checksum});
            }

            private byte checksum(byte length, byte code, byte[] data) {
                // Java sums the signed bytes, but the cast keeps only the low 8 bits, so signs do
                // not matter: 0x04, 0xB1 and a data byte 0x01 sum to -74, which casts to 0xB6, the
                // same as unsigned 4+177+1=182.
                int sum = length + code;
                for (byte s : data) {
                    sum += s;
                }
                return (byte) (sum % 256);
            }

            @Override
            public boolean onChange(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] val = characteristic.getValue();
                // Packets shorter than 6 bytes fall through to return true.
                if (val.length >= 6) {
                    UUID uuid = characteristic.getUuid();
                    if (uuid.equals(realtimeDataUuid)) {
                        // Every real-time packet produces its own finished event, taking bytes 3
                        // and 4 as spo2 and pulse.
                        byte spo2 = val[3];
                        byte pulse = val[4];
                        IvyLog.d("Device Oximeter", "onChange", "Read real time package, notify app");
                        measurementFinished(MeasurementType.OXIMETER_COMPLETE,
                                new OximeterComplete(spo2, pulse));
                        return false;
                    } else if (uuid.equals(passwordUuid) && (val[3] == (byte) 0xb1)) {
                        // Password replies are recognized by code 0xb1 in byte 3; status 0 stops
                        // the resend loop, while status 1 is only logged and leaves the loop
                        // running.
                        byte status = val[4];
                        switch (status) {
                            case 0:
                                IvyLog.d("Device Oximeter", "onChange", "Password setting success");
                                passwordPending = false;
                                return false;
                            case 1:
                                IvyLog.d("Device Oximeter", "onChange", "Password setting failure");
                                return false;
                        }
                    }
                }
                return true;
            }

            private void enableNextNotification(final BluetoothGatt gatt) {
                // step is read when the runnable runs, 500 ms after posting, and a value outside 0
                // to 3 does nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (step) {
                            case 0:
                                enableNotification(gatt, oximeterServiceUuid, UUID_DESCRIPTOR,
                                        passwordUuid);
                                break;
                            case 1:
                                enableNotification(gatt, oximeterServiceUuid, UUID_DESCRIPTOR,
                                        configUuid);
                                break;
                            case 2:
                                enableNotification(gatt, oximeterServiceUuid, UUID_DESCRIPTOR,
                                        statusUuid);
                                break;
                            case 3:
                                enableNotification(gatt, oximeterServiceUuid, UUID_DESCRIPTOR,
                                        realtimeDataUuid);
                                break;
                        }
                    }
                }, 500);
            }
        };
    }
}
