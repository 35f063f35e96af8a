package com.norvomex.ivyconnect.model.scale;

/**
 * Profile for scales on service faa0: besides age, gender and height, the last known weight in
 * kilograms, the last resistance the scale reported and the user's id as bytes.
 */
public class ScaleUserInfoExtended extends ScaleUserInfo {

    private final float weight;
    private final int resistance;
    private final byte[] uid;

    public ScaleUserInfoExtended(byte age, Gender gender, int height, float weight, int resistance,
                                 byte[] uid) {
        super(age, gender, height);
        this.weight = weight;
        this.resistance = resistance;
        this.uid = uid;
    }

    public float getWeight() {
        return weight;
    }

    public int getResistance() {
        return resistance;
    }

    public byte[] getUid() {
        return uid;
    }
}
