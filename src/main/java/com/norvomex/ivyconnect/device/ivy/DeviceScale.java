package com.norvomex.ivyconnect.device.ivy;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.norvomex.ivyconnect.ble.BluetoothLowEnergyMessenger;
import com.norvomex.ivyconnect.device.Device;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.model.scale.ScaleComplete;
import com.norvomex.ivyconnect.model.scale.ScaleSimple;
import com.norvomex.ivyconnect.model.scale.ScaleUnstable;
import com.norvomex.ivyconnect.model.scale.ScaleUserInfo;
import com.norvomex.ivyconnect.model.scale.ScaleUserInfoExtended;
import com.norvomex.ivyconnect.model.scale.ScaleUserInfoWithBodyType;
import com.norvomex.ivyconnect.util.IvyLog;
import com.norvomex.ivyconnect.util.MeasurementType;
import com.norvomex.ivyconnect.util.PackageHelper;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Body-composition scale. Two kinds exist, told apart by the service they offer (see Type); each
 * takes commands on its write characteristic and answers with notifications on its notify
 * characteristic. Once notifications are on, the user's profile is sent, then the scale reports:
 *
 * <ul>
 *     <li>{@code CE w w}: live weight, tenths of a kilogram, big endian</li>
 *     <li>{@code CA w w b b}: stable weight and BMI, both in tenths</li>
 *     <li>{@code CB w w a a o o v v m m f f b b p r r}: the full result, in tenths: weight, water,
 *     bones, visceral fat, muscle, fat and BMI, then protein in whole percent (one byte) and the
 *     basal rate in kcal</li>
 *     <li>{@code CD r r}: the body resistance the scale measured</li>
 *     <li>{@code CF nn}: an error; nn = 01 means the resistance could not be measured (bare feet
 *     needed)</li>
 * </ul>
 */
public class DeviceScale extends Device {

    /**
     * The scale kinds, named after their service.
     */
    public enum Type {
        /** Takes age, gender, height and body build (ScaleUserInfoWithBodyType). */
        fff0(PackageHelper.uuid("fff0"), PackageHelper.uuid("fff1"), PackageHelper.uuid("fff4")),
        /** Takes age, gender, height, weight, resistance and user id (ScaleUserInfoExtended). */
        faa0(PackageHelper.uuid("faa0"), PackageHelper.uuid("faa1"), PackageHelper.uuid("faa2"));

        final UUID service;
        final UUID write;
        final UUID notify;

        Type(UUID service, UUID write, UUID notify) {
            this.service = service;
            this.write = write;
            this.notify = notify;
        }
    }

    /**
     * Supplies the profile the scale needs and keeps the resistance it reports.
     */
    public interface UserInfoListener {
        ScaleUserInfo getUserInfo(Type type);

        void onResistanceUpdate(int resistance);
    }

    private static final byte PROFILE_BODY_TYPE = (byte) 0xfe;
    private static final byte PROFILE_EXTENDED = (byte) 0xfa;
    private static final byte ERROR_RESISTANCE = 0x01;

    private static final String[] deviceNames = new String[]{"IVBS01", "BodyFatScale"};

    private UserInfoListener userInfoListener;

    public void startMeasurement(DeviceMeasurementCallback callback, UserInfoListener listener) {
        setMeasurementCallback(callback);
        userInfoListener = listener;
        manager.startMeasurement();
    }

    @Override
    public void destroy() {
        super.destroy();
        userInfoListener = null;
    }

    @Override
    public String[] getNames() {
        return deviceNames;
    }

    @Override
    public BluetoothLowEnergyMessenger getMessenger() {
        return new BluetoothLowEnergyMessenger() {
            private Type type;

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    measurementError(getError(status));
                    return;
                }
                type = null;
                for (Type candidate : Type.values()) {
                    if (gatt.getService(candidate.service) != null) {
                        type = candidate;
                        break;
                    }
                }
                if (type == null) {
                    IvyLog.e("Device Scale", "onServicesDiscovered", "No scale service");
                    measurementError(com.norvomex.ivyconnect.util.Error.UNKNOWN_ERROR);
                } else {
                    enableNotification(gatt, type.service, UUID_DESCRIPTOR, type.notify);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (type == null || !descriptor.getUuid().equals(UUID_DESCRIPTOR)) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    measurementError(getError(status));
                    return;
                }
                ScaleUserInfo info = userInfoListener == null ? null : userInfoListener.getUserInfo(type);
                if (info == null) {
                    IvyLog.e("Device Scale", "onDescriptorWrite", "No user profile for the scale");
                    measurementError(com.norvomex.ivyconnect.util.Error.UNKNOWN_ERROR);
                    return;
                }
                IvyLog.d("Device Scale", "onDescriptorWrite", "Send user profile");
                send(gatt, profilePacket(info), type.service, type.write);
                measurementStarted();
            }

            @Override
            public boolean onChange(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (type == null || !characteristic.getUuid().equals(type.notify)) {
                    return true;
                }
                byte[] val = characteristic.getValue();
                ByteBuffer data = ByteBuffer.wrap(val, 1, val.length - 1);
                switch (val[0]) {
                    case (byte) 0xce:
                        measurementProgress(MeasurementType.SCALE_UNSTABLE,
                                new ScaleUnstable(tenths(data)));
                        return false;
                    case (byte) 0xca:
                        measurementProgress(MeasurementType.SCALE_SIMPLE,
                                new ScaleSimple(tenths(data), tenths(data)));
                        return false;
                    case (byte) 0xcb:
                        float weight = tenths(data);
                        float water = tenths(data);
                        float bones = tenths(data);
                        float visceral = tenths(data);
                        float muscle = tenths(data);
                        float fat = tenths(data);
                        float bmi = tenths(data);
                        int protein = data.get() & 0xff;
                        int basal = data.getShort() & 0xffff;
                        measurementFinished(MeasurementType.SCALE_COMPLETE, new ScaleComplete(
                                weight, water, bones, visceral, muscle, fat, bmi, protein, basal));
                        return false;
                    case (byte) 0xcd:
                        final int resistance = data.getShort() & 0xffff;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (userInfoListener != null) {
                                    userInfoListener.onResistanceUpdate(resistance);
                                }
                            }
                        });
                        return false;
                    case (byte) 0xcf:
                        measurementError(val.length > 1 && val[1] == ERROR_RESISTANCE
                                ? com.norvomex.ivyconnect.util.Error.SCALE_RESISTANCE
                                : com.norvomex.ivyconnect.util.Error.UNKNOWN_ERROR);
                        return false;
                }
                return true;
            }
        };
    }

    private static float tenths(ByteBuffer data) {
        return (data.getShort() & 0xffff) / 10f;
    }

    /**
     * {@code FE g a h h t} for ScaleUserInfoWithBodyType and {@code FA g a h h w w r r u u u u}
     * for ScaleUserInfoExtended: gender (0 man, 1 woman), age, height in centimetres, body type
     * (its ordinal), weight in tenths of a kilogram, the last resistance and the user id.
     */
    static byte[] profilePacket(ScaleUserInfo info) {
        ByteBuffer packet = ByteBuffer.allocate(16);
        boolean extended = info instanceof ScaleUserInfoExtended;
        packet.put(extended ? PROFILE_EXTENDED : PROFILE_BODY_TYPE);
        packet.put((byte) info.getGender().ordinal());
        packet.put(info.getAge());
        packet.putShort((short) info.getHeight());
        if (extended) {
            ScaleUserInfoExtended user = (ScaleUserInfoExtended) info;
            packet.putShort((short) Math.round(user.getWeight() * 10));
            packet.putShort((short) user.getResistance());
            packet.put(user.getUid());
        } else {
            packet.put((byte) ((ScaleUserInfoWithBodyType) info).getBodyType().ordinal());
        }
        byte[] result = new byte[packet.position()];
        packet.rewind();
        packet.get(result);
        return result;
    }
}
