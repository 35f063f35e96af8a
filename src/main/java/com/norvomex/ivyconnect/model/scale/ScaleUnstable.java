package com.norvomex.ivyconnect.model.scale;

/**
 * Live weight while the user stands on the scale, in kilograms.
 */
public class ScaleUnstable {

    float weight;

    public ScaleUnstable(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "{ScaleUnstable | [weight]=[" + weight + "]}";
    }
}
