package com.norvomex.ivyconnect.model.scale;

/**
 * Stable weight with the body mass index.
 */
public class ScaleSimple extends ScaleUnstable {

    float bmi;

    public ScaleSimple(float weight, float bmi) {
        super(weight);
        this.bmi = bmi;
    }

    public float getBmi() {
        return bmi;
    }

    @Override
    public String toString() {
        return "{ScaleSimple | [weight]=[" + weight + "] [bmi]=[" + bmi + "]}";
    }
}
