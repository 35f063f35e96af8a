/*
 * Runs a blood pressure measurement over BLE as a chain of callbacks. Service discovery enables
 * the password indication, and the device's 0xA1 key package triggers a 0x20 password write. When
 * that write completes, a 0x02 time write follows, and its completion enables the measurement
 * indication. Each step is started by the completion of the one before, so the order cannot change
 * without breaking the chain. 0x1E record packages are then turned into PressureComplete values.
 * The referenceTime field is shared: sendTime sets it, and processMeasurement compares each
 * record's timestamp against it.
 */
package com.norvomex.ivyconnect.device.ivy;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.norvomex.ivyconnect.ble.BluetoothLowEnergyMessenger;
import com.norvomex.ivyconnect.device.Device;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.model.pressure.PressureComplete;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.MeasurementType;
import com.norvomex.ivyconnect.util.PackageHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceWrist extends Device {

    private static final UUID serviceUuid = PackageHelper.uuid("7809");
    private static final UUID writeCharacteristicUuid = PackageHelper.uuid("8a81");
    private static final UUID passwordCharacteristicUuid = PackageHelper.uuid("8a82");
    private static final UUID measurementCharacteristicUuid = PackageHelper.uuid("8a91");

    private static final String[] deviceNames = new String[]{"B810A0"};

    /**
     * Seconds value sent in the 0x02 package. It stays 0 until sendTime runs, so before then any
     * non-negative record time counts as finished.
     */
    private int referenceTime;

    /**
     * Send the data to the write characteristic.
     *
     * @param gatt Gatt object interface.
     * @param data Byte array to send via bluetooth.
     */
    private void sendData(BluetoothGatt gatt, byte[] data) {
        send(gatt, data, serviceUuid, writeCharacteristicUuid);
    }

    public void startMeasurement(DeviceMeasurementCallback callback) {
        this.setMeasurementCallback(callback);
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
                    // Only the password characteristic is enabled here; the device's 0xA1 package
                    // drives the next step.
                    enableIndication(gatt, serviceUuid, UUID_DESCRIPTOR, passwordCharacteristicUuid);
                } else {
                    measurementError(getError(status));
                }
            }

            @Override
            public boolean onChange(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // The package is identified by its first byte, whatever characteristic changed, so
                // the value must hold at least one byte.
                byte command = characteristic.getValue()[0];

                switch (command) {
                    case 0x1e:
                        IvyLog.d("Device Wrist", "onChange", "Read 0x1E package (measurement data), save data");
                        processMeasurement(characteristic.getValue());
                        break;
                    // 0xa1 is 161 as an int, outside the byte range, so it is cast to match the
                    // signed byte -95.
                    case (byte) 0xa1:
                        IvyLog.d("Device Wrist", "onChange", "Read 0xA1 package (random password key), send password");
                        measurementStarted();
                        sendPassword(gatt, characteristic);
                        break;
                    // Returns true for unhandled packages and false once a package has been
                    // processed.
                    default:
                        return true;
                }

                return false;
            }

            @Override
            public void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (characteristic.getUuid().equals(writeCharacteristicUuid)) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // The characteristic still holds the package just written, so its first
                        // byte tells which handshake step completed.
                        byte command = characteristic.getValue()[0];

                        switch (command) {
                            case 0x02:
                                IvyLog.d("Device Wrist", "onWrite", "Write 0x02 package (time), enable indication for read measurement");
                                // The measurement indication is enabled last, so records only
                                // arrive after the time has been written.
                                enableIndication(gatt, serviceUuid, UUID_DESCRIPTOR, measurementCharacteristicUuid);
                                break;
                            case 0x20:
                                IvyLog.d("Device Wrist", "onWrite", "Write 0x20 package (password), send time");
                                sendTime(gatt);
                                break;
                            case 0x22:
                                IvyLog.d("Device Wrist", "onWrite", "Write 0x22 package (turn off), notify app");
                                break;
                            default:
                                break;
                        }
                    } else {
                        measurementError(getError(status));
                    }
                }
            }
        };
    }

    /**
     * Answers the {@code 0xA1} random key package with a {@code 0x20} package whose next four bytes are
     * the received key XOR {@code 0xb728c564}.
     *
     * @param gatt Gatt object interface.
     * @param characteristic Characteristic holding the random key package.
     */
    private void sendPassword(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        final byte[] value = characteristic.getValue();

        // getInt(1) below reads bytes 1 to 4, so the key package needs at least five bytes.
        if (value != null && value.length > 0 && value[0] == (byte) 0xa1) {
            // Absolute put and putInt leave the position untouched, and array() returns all five
            // bytes in big-endian order. For example, key bytes 00 00 00 01 give the int 1, so the
            // package sent is 20 b7 28 c5 65.
            ByteBuffer buffer = ByteBuffer.allocate(5);
            buffer.put(0, (byte) 0x20);
            buffer.putInt(1, ByteBuffer.wrap(value).getInt(1) ^ 0xb728c564); // Key bytes follow the command byte

            sendData(gatt, buffer.array());
        }
    }

    /**
     * Sends the reference time in seconds (the current time moved back 40 years, adjusted by the time zone
     * offset and daylight saving) as a {@code 0x02} package followed by four little endian bytes.
     */
    private void sendTime(BluetoothGatt gatt) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Go back 40 years
        calendar.add(Calendar.YEAR, -40);

        // Milliseconds of the shifted date are divided down to seconds before the int cast.
        referenceTime = (int) (calendar.getTimeInMillis() / 1000);

        TimeZone timeZone = TimeZone.getDefault();
        // The raw offset moves the value to local time; for example, UTC+2 adds 7200 seconds.
        referenceTime += (int) (timeZone.getRawOffset() / 1000);

        // Daylight saving is checked for the current date, and getDSTSavings typically adds 3600
        // seconds.
        if (timeZone.inDaylightTime(new Date())) {
            referenceTime += (int) (timeZone.getDSTSavings() / 1000);
        }

        // ByteBuffer is big-endian by default, so the bytes are reversed to send little-endian.
        // For example, 0x01020304 becomes 02 04 03 02 01.
        byte[] reference = ByteBuffer.allocate(4).putInt(referenceTime).array();
        sendData(gatt, new byte[] {(byte) 0x02, reference[3], reference[2], reference[1], reference[0]});
    }

    /**
     * Absolute little-endian reads: systolic at offset 1, diastolic at 3, time at 7 and heart rate
     * at 11, so a record needs at least 13 bytes. The shorts are signed, and the int cast keeps
     * their sign.
     */
    private void processMeasurement(byte[] value) {
        ByteBuffer buffer = ByteBuffer.wrap(value);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        PressureComplete measurement = new PressureComplete(
                (int) buffer.getShort(1),
                (int) buffer.getShort(3),
                (int) buffer.getShort(11)
        );

        int measurementTime = buffer.getInt(7);

        // With referenceTime 1000, a record stamped 999 is reported as progress, while one stamped
        // 1000 or later finishes the measurement.
        if (measurementTime >= referenceTime) {
            IvyLog.d("Device Wrist", "processMeasurements", "Measurement finish, send 0x22 package (turn off)");
            measurementFinished(MeasurementType.PRESSURE_COMPLETE, measurement);
        } else {
            measurementProgress(MeasurementType.PRESSURE_COMPLETE, measurement);
        }
    }
}
