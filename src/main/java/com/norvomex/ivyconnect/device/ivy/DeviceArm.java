/*
 * Drives an arm-cuff pressure device over one notify characteristic and one write characteristic.
 * After service discovery it subscribes to the notify characteristic, and onChange then dispatches
 * each packet on its first byte: status and error packets, progress packets with one reading, and
 * a completion packet carrying three 16-bit values. On completion it writes an ack first and, once
 * onWrite confirms that ack, writes the off packet, so the two writes never overlap. Results and
 * errors go through the base class helpers, which hand them to the app on the main thread.
 */
package com.norvomex.ivyconnect.device.ivy;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.norvomex.ivyconnect.ble.BluetoothLowEnergyMessenger;
import com.norvomex.ivyconnect.device.Device;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.model.pressure.PressureComplete;
import com.norvomex.ivyconnect.model.pressure.PressureUnstable;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.MeasurementType;
import com.norvomex.ivyconnect.util.PackageHelper;

import java.util.Arrays;
import java.util.UUID;

public class DeviceArm extends Device {
    private static final UUID serviceUuid = PackageHelper.uuid("fff0");
    private static final UUID writeCharacteristicUuid = PackageHelper.uuid("fff3");
    private static final UUID notifyCharacteristicUuid = PackageHelper.uuid("fff4");

    /**
     * Whole-packet constants; onWrite compares written bytes against ackPacket, and both packets
     * share the first byte 0x02.
     */
    private static final byte[] ackPacket =
            new byte[]{0x02, 0x40, (byte) 0xdd, 0x04, (byte) 0xff, (byte) 0xfd, 0x05, 0x00, (byte) 0x9e};
    private static final byte[] offPacket =
            new byte[]{0x02, 0x40, (byte) 0xdd, 0x04, (byte) 0xff, (byte) 0xfd, 0x02, 0x04, (byte) 0x9d};

    /**
     * Matched by substring in isMyDevice.
     */
    private static final String[] deviceNames =
            new String[]{"eBlood-PressureComplete", "IVBPA"};

    /* ---------------------------------------------------------------------------------------------
     * Packet sending
     * ---------------------------------------------------------------------------------------------
     */

    private void sendPacket(BluetoothGatt gatt, byte[] packet) {
        send(gatt, packet, serviceUuid, writeCharacteristicUuid);
    }

    /* ---------------------------------------------------------------------------------------------
     * Device commands
     * ---------------------------------------------------------------------------------------------
     */

    public void startMeasurement(DeviceMeasurementCallback callback) {
        // Sets the callback before starting so the first events posted from the messenger find it;
        // needs scan to have assigned the manager.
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
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Only the notify characteristic is subscribed; its notifications then reach
                    // onChange.
                    enableNotification(gatt, serviceUuid, UUID_DESCRIPTOR, notifyCharacteristicUuid);
                } else {
                    measurementError(getError(status));
                }
            }

            @Override
            public boolean onChange(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Returns false for the packet kinds handled below and true for anything else,
                // including other characteristics and unknown first bytes.
                if (characteristic.getUuid().equals(notifyCharacteristicUuid)) {
                    byte[] val = characteristic.getValue();
                    switch (val[0]) {
                        case (byte) 0xff:
                            IvyLog.d("Device Arm", "onChange", "Read 0xFF package (device status), check errors");
                            // Three-byte status packets: 0x01 in the last byte disconnects, 0x02
                            // is only logged, and other values do nothing.
                            if (val.length == 3 && val[1] == (byte) 0xfe) {
                                switch (val[2]) {
                                    case 1:
                                        IvyLog.d("Device Arm", "onChange", "0xFE 0x01 bytes (device turn off)");
                                        gatt.disconnect();
                                        break;
                                    case 2:
                                        IvyLog.d("Device Arm", "onChange", "0xFE 0x01 bytes (no orders were sent)");
                                        break;
                                }
                            } else if (val.length == 4 && val[1] == (byte) 0xfe && val[2] == (byte) 0xff) {
                                measurementError(getError(val[3]));
                            } else {
                                IvyLog.d("Device Arm", "onChange", "unknown error");
                                measurementError(com.norvomex.ivyconnect.util.Error.UNKNOWN_ERROR);
                            }
                            return false;

                        case 0x1c:
                            IvyLog.d("Device Arm", "onChange", "Read 0x1C package (measurement complete), send ack");
                            // The ack is queued before parsing; its confirmed write in onWrite is
                            // what triggers the off packet.
                            sendPacket(gatt, ackPacket);
                            // Big-endian 16-bit fields from bytes 1–2, 3–4 and 7–8, with bytes 5
                            // and 6 skipped; val[1]=0x00 and val[2]=0x7B give value1 = 123.
                            int value1 = ((val[1] & 0xff) << 8) | (val[2] & 0xff);
                            int value2 = ((val[3] & 0xff) << 8) | (val[4] & 0xff);
                            int rate = ((val[7] & 0xff) << 8) | (val[8] & 0xff);
                            measurementFinished(MeasurementType.PRESSURE_COMPLETE,
                                    new PressureComplete(value1, value2, rate));
                            return false;

                        case 0x20:
                            IvyLog.d("Device Arm", "onChange", "Read 0x20 package (measurement data), notify app");
                            measurementProgress(MeasurementType.PRESSURE_UNSTABLE,
                                    new PressureUnstable((val[1] & 0xff)));
                            return false;
                    }
                }
                return true;
            }

            @Override
            public void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                int status) {
                if (characteristic.getUuid().equals(writeCharacteristicUuid)) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        byte[] val = characteristic.getValue();
                        switch (val[0]) {
                            // send off after ack
                            case 0x02:
                                // The full comparison matters because offPacket also starts with
                                // 0x02: without it, the confirmed write of offPacket would send
                                // offPacket again in an endless loop.
                                if (Arrays.equals(val, ackPacket)) {
                                    IvyLog.d("Device Arm", "onWrite", "Write 0x02 package (ACK), send off");
                                    sendPacket(gatt, offPacket);
                                }
                                break;
                        }
                    } else {
                        // A failed write on the write characteristic is mapped through getError
                        // using the GATT status.
                        measurementError(getError(status));
                    }
                }
            }
        };
    }
}
