package com.norvomex.ivyconnect.model.scale;

/**
 * Profile of the person on the scale, which the scale needs for its body-composition results.
 */
public abstract class ScaleUserInfo {

    public enum Gender {
        MAN, WOMAN
    }

    public enum BodyType {
        NORMAL, AMATEUR, ATHLETIC
    }

    private final byte age;
    private final Gender gender;
    private final int height;

    protected ScaleUserInfo(byte age, Gender gender, int height) {
        this.age = age;
        this.gender = gender;
        this.height = height;
    }

    public byte getAge() {
        return age;
    }

    public Gender getGender() {
        return gender;
    }

    /**
     * Height in centimetres.
     */
    public int getHeight() {
        return height;
    }
}
