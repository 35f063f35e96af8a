/*
 * Stands for the body-composition scale (Bluetooth LE, either kind of DeviceScale.Type) when the
 * app runs under Robolectric. After the app subscribes to its notify characteristic and writes the
 * user's profile (FE for the fff0 kind, FA for the faa0 kind: gender, age, height, ...), the scale
 * weighs: live weights (CE), the stable weight with the BMI it works out from the profile's height
 * (CA), for the faa0 kind the measured body resistance (CD), then the full result (CB) or, when
 * told to, the resistance error (CF 01). Values go out in tenths, big endian.
 */
package standin.devices;

import android.bluetooth.BluetoothGattService;

import com.norvomex.ivyconnect.device.ivy.DeviceScale;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ScaleStandIn extends DeviceStandIn {

    private final DeviceScale.Type type;
    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID notifyUuid;
    private final float weight;
    /** water, bones, visceral, muscle, fat, protein, basal; null to work them out from the profile */
    private final float[] composition;
    private int resistance = 500;
    private boolean resistanceError;
    private byte[] profile;

    /**
     * A scale that works out the body composition from the user's profile.
     */
    public ScaleStandIn(DeviceScale.Type type, float weight) {
        this(type, weight, null);
    }

    /**
     * A scale that reports this body composition (percentages, visceral level, protein in whole
     * percent, basal rate in kcal); only the BMI comes from the profile.
     */
    public ScaleStandIn(DeviceScale.Type type, float weight, float water, float bones, float visceral,
                        float muscle, float fat, int protein, int basal) {
        this(type, weight, new float[]{water, bones, visceral, muscle, fat, protein, basal});
    }

    private ScaleStandIn(DeviceScale.Type type, float weight, float[] composition) {
        super(type == DeviceScale.Type.faa0 ? "BodyFatScale" : "IVBS01", uuid(type.name()));
        this.type = type;
        this.weight = weight;
        this.composition = composition;
        serviceUuid = uuid(type.name());
        writeUuid = uuid(type == DeviceScale.Type.faa0 ? "faa1" : "fff1");
        notifyUuid = uuid(type == DeviceScale.Type.faa0 ? "faa2" : "fff4");
    }

    /** The body resistance the faa0 kind reports. */
    public ScaleStandIn withResistance(int ohms) {
        resistance = ohms;
        return this;
    }

    /** The scale cannot measure the resistance (shoes on) and ends with the resistance error. */
    public ScaleStandIn failResistance() {
        resistanceError = true;
        return this;
    }

    public UUID getWriteCharacteristic() {
        return writeUuid;
    }

    /** The last profile packet the app wrote, or null. */
    public byte[] getProfile() {
        return profile;
    }

    public int getProfileAge() {
        return profile[2];
    }

    public int getProfileHeight() {
        return ByteBuffer.wrap(profile).getShort(3);
    }

    public boolean isProfileWoman() {
        return profile[1] == 1;
    }

    @Override
    protected List<BluetoothGattService> services() {
        return Collections.singletonList(service(serviceUuid, writable(writeUuid), notifying(notifyUuid, false)));
    }

    @Override
    protected void onWritten(UUID characteristic, byte[] value) {
        byte expected = (byte) (type == DeviceScale.Type.faa0 ? 0xfa : 0xfe);
        if (!characteristic.equals(writeUuid) || value.length < 6 || value[0] != expected
                || !isSubscribed(notifyUuid)) {
            return;
        }
        profile = value;
        float metres = getProfileHeight() / 100f;
        float bmi = metres > 0 ? weight / (metres * metres) : 0;
        for (float share : new float[]{0.3f, 0.7f, 0.95f}) {
            notify(notifyUuid, ByteBuffer.allocate(3).put((byte) 0xce).putShort(tenths(weight * share)).array());
        }
        notify(notifyUuid, ByteBuffer.allocate(5).put((byte) 0xca).putShort(tenths(weight)).putShort(tenths(bmi)).array());
        if (resistanceError) {
            notify(notifyUuid, new byte[]{(byte) 0xcf, 0x01});
            return;
        }
        if (type == DeviceScale.Type.faa0) {
            notify(notifyUuid, ByteBuffer.allocate(3).put((byte) 0xcd).putShort((short) resistance).array());
        }
        float[] body = composition != null ? composition : estimate(bmi);
        notify(notifyUuid, ByteBuffer.allocate(18).put((byte) 0xcb).putShort(tenths(weight))
                .putShort(tenths(body[0])).putShort(tenths(body[1])).putShort(tenths(body[2]))
                .putShort(tenths(body[3])).putShort(tenths(body[4])).putShort(tenths(bmi))
                .put((byte) Math.round(body[5])).putShort((short) Math.round(body[6])).array());
    }

    /**
     * Body fat from BMI, age and sex (Deurenberg), basal rate from weight, height, age and sex
     * (Mifflin-St Jeor); the lean part is split into water, bones, muscle and protein.
     */
    private float[] estimate(float bmi) {
        int age = getProfileAge();
        boolean man = !isProfileWoman();
        float fat = Math.max(3f, Math.min(60f, 1.2f * bmi + 0.23f * age - (man ? 10.8f : 0f) - 5.4f));
        float lean = 100f - fat;
        float bones = lean * 0.05f;
        float visceral = Math.max(1f, Math.min(30f, bmi - 13f));
        float basal = 10f * weight + 6.25f * getProfileHeight() - 5f * age + (man ? 5f : -161f);
        return new float[]{lean * 0.73f, bones, visceral, lean - bones, fat, lean * 0.22f, basal};
    }

    private static short tenths(float value) {
        return (short) Math.round(value * 10);
    }
}
