package com.norvomex.ivyconnect.model.scale;

/**
 * Profile for scales on service fff0: age, gender, height and body build.
 */
public class ScaleUserInfoWithBodyType extends ScaleUserInfo {

    private final BodyType bodyType;

    public ScaleUserInfoWithBodyType(byte age, Gender gender, int height, BodyType bodyType) {
        super(age, gender, height);
        this.bodyType = bodyType;
    }

    public BodyType getBodyType() {
        return bodyType;
    }
}
