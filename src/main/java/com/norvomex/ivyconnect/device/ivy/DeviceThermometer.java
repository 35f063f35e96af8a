package com.norvomex.ivyconnect.device.ivy;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.norvomex.ivyconnect.ble.BluetoothLowEnergyMessenger;
import com.norvomex.ivyconnect.device.Device;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.model.thermometer.ThermometerBattery;
import com.norvomex.ivyconnect.model.thermometer.ThermometerTemperature;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.MeasurementType;
import com.norvomex.ivyconnect.util.PackageHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

/**
 * Driver for thermometers advertising the names in deviceNames. It subscribes to the temperature,
 * turn-off and battery characteristics one after another, reports each reading as progress and
 * finishes on the turn-off package.
 */
public class DeviceThermometer extends Device {

    private static final UUID thermometerServiceUuid = PackageHelper.uuid("1809");
    private static final UUID batteryServiceUuid = PackageHelper.uuid("180f");

    private static final UUID turnOffCharacteristicUuid = PackageHelper.uuid("2ab2");
    private static final UUID temperatureCharacteristicUuid = PackageHelper.uuid("2a1c");
    private static final UUID batteryCharacteristicUuid = PackageHelper.uuid("2a19");

    /**
     * Only an exact byte-for-byte match of this payload on the turn-off characteristic ends the
     * measurement. Any other payload is logged.
     */
    private static final byte[] turnOffCommand = new byte[] {(byte) 0x7c, (byte) 0xc5, (byte) 0x01, (byte) 0x01, (byte) 0x7d};

    private static final String[] deviceNames = new String[]{"IVBT01", "SCBTM5000"};

    /**
     * Latest valid reading. It stays null until a well-formed temperature package arrives, so a
     * turn-off received before that finishes with null.
     */
    private ThermometerTemperature temperature;

    public void startMeasurement(DeviceMeasurementCallback callback) {
        this.setMeasurementCallback(callback);
        temperature = null;
        manager.startMeasurement();
    }

    @Override
    public String[] getNames() {
        return deviceNames;
    }

    @Override
    public BluetoothLowEnergyMessenger getMessenger() {
        return new BluetoothLowEnergyMessenger() {
            /** Step at which the message is currently. */
            private int step;

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Resetting here makes every successful discovery restart the subscription
                    // sequence from the temperature indication.
                    step = 0;
                    measurementStarted();
                    enableNextNotification(gatt);
                } else {
                    measurementError(getError(status));
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // Only writes to the client configuration descriptor advance the sequence. Each
                // success triggers the next subscription, so the three are written strictly one at
                // a time.
                if (descriptor.getUuid().equals(UUID_DESCRIPTOR)) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        enableNextNotification(gatt);
                    }else{
                        measurementError(getError(status));
                    }
                }
            }

            @Override
            public boolean onChange(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (characteristic.getUuid().equals(temperatureCharacteristicUuid)) {
                    // Read Temperature (0x1C) package and report the measurement
                    IvyLog.d("Device Thermometer", "onChange", "Read package (temperature)");
                    readTemperatureData(characteristic.getValue());
                    return false;
                } else if (characteristic.getUuid().equals(turnOffCharacteristicUuid)) {
                    // Read Command (0xB2) package and disconnect
                    IvyLog.d("Device Thermometer", "onChange", "Read package (turn off)");
                    readCommandData(gatt, characteristic.getValue());
                    return false;
                } else if (characteristic.getUuid().equals(batteryCharacteristicUuid)) {
                    // Read Battery (0x19) package and report the current battery level
                    IvyLog.d("Device Thermometer", "onChange", "Read package (battery)");
                    readBatteryData(characteristic.getValue());
                    return false;
                }

                // Reached for any characteristic other than the three handled above.
                return true;
            }

            /**
             * Enabled the next characteristic notification from the steps. The steps are:
             * <ol>
             *     <li>Indications Temperature (0x1C) for current temperature of the measurement</li>
             *     <li>Indications Command (0xB2) for turn off notification</li>
             *     <li>Notification Battery (0x19) for battery level notification</li>
             * </ol>
             *
             * @param gatt Gatt object interface.
             */
            private void enableNextNotification(BluetoothGatt gatt) {
                // Steps beyond 2 match no case, so after the battery notification further
                // descriptor writes only increment step.
                switch (step) {
                    case 0:
                        enableIndication(gatt, thermometerServiceUuid, UUID_DESCRIPTOR, temperatureCharacteristicUuid);
                        break;
                    case 1:
                        enableIndication(gatt, thermometerServiceUuid, UUID_DESCRIPTOR, turnOffCharacteristicUuid);
                        break;
                    case 2:
                        enableNotification(gatt, batteryServiceUuid, UUID_DESCRIPTOR, batteryCharacteristicUuid);
                        break;
                }
                // Incremented after the switch, so the next successful descriptor write selects
                // the following step.
                step++;
            }
        };
    }

    /**
     * The temperature characteristic sends 12 bytes where:
     *
     * <ul>
     *     <li>The first byte is {@code 7c} and the last byte is {@code 7d}</li>
     *     <li>Bytes indexed 7 to 10 hold two little endian temperatures in hundredths of a degree,
     *     which are averaged</li>
     * </ul>
     *
     * @param value Byte array received.
     */
    private void readTemperatureData(byte[] value) {
        int length = value.length;

        // Packages of any other length or framing are logged and dropped, and the previous
        // temperature is kept.
        if (length == 12) {
            if (value[0] == (byte) 0x7c && value[length - 1] == (byte) 0x7d) {
                // Covers exactly indexes 7 to 10: bytes 7-8 hold the first value and bytes 9-10
                // the second.
                ByteBuffer buffer = ByteBuffer.wrap(value, 7, 4);
                buffer.order(ByteOrder.LITTLE_ENDIAN);

                Short deviceTemperature = buffer.getShort();
                Short surfaceTemperature = buffer.getShort();

                // Integer division truncates, so 3650 and 3655 give 3652.
                int currentTemperature = (deviceTemperature + surfaceTemperature) / 2;

                // Hundredths to degrees, so 3652 becomes 36.52.
                temperature = new ThermometerTemperature((float) (currentTemperature / 100.0));

                measurementProgress(MeasurementType.THERMOMETER_TEMPERATURE, temperature);
                return;
            }
        }

        IvyLog.e("Device Thermometer", "readTemperatureData", "Unknown temperature package " + PackageHelper.bytesToHex(value));
    }

    /**
     * Check the command data on the turn off characteristic.
     *
     * @param value Byte array received.
     */
    private void readCommandData(BluetoothGatt gatt, byte[] value) {
        if (Arrays.equals(turnOffCommand, value)) {
            // The final result is the last temperature reported, not a new reading.
            measurementFinished(MeasurementType.THERMOMETER_TEMPERATURE, temperature);
            gatt.disconnect();
        } else {
            IvyLog.e("Device Thermometer", "readCommandData", "Unknown command package " + PackageHelper.bytesToHex(value));
        }
    }

    /**
     * The battery characteristic has only one byte as {@code xx} value which is the current battery level percentage.
     *
     * @param value Byte array received.
     */
    private void readBatteryData(byte[] value) {
        if (value.length == 1) {
            byte batteryLevel = value[0];

            // Java bytes are signed, so raw values above 127 are negative. These, like anything
            // over 100, are skipped without a log.
            if (batteryLevel >= 0 && batteryLevel <= 100) {
                measurementProgress(MeasurementType.THERMOMETER_BATTERY, new ThermometerBattery(batteryLevel));
            }
        } else {
            IvyLog.e("Device Thermometer", "readBatteryData", "Unknown battery package " + PackageHelper.bytesToHex(value));
        }
    }
}
