package com.norvomex.ivyconnect.model.scale;

/**
 * Full body-composition result: weight in kilograms, water, bones, muscle and fat in percent,
 * the visceral fat level, the body mass index, protein in percent and the basal metabolic rate in
 * kcal.
 */
public class ScaleComplete extends ScaleSimple {

    private float water;
    private float bones;
    private float visceral;
    private float muscle;
    private float fat;
    private int protein;
    private int basal;

    public ScaleComplete(float weight, float water, float bones, float visceral, float muscle,
                         float fat, float bmi, int protein, int basal) {
        super(weight, bmi);
        this.water = water;
        this.bones = bones;
        this.visceral = visceral;
        this.muscle = muscle;
        this.fat = fat;
        this.protein = protein;
        this.basal = basal;
    }

    public float getWater() {
        return water;
    }

    public float getBones() {
        return bones;
    }

    public float getVisceral() {
        return visceral;
    }

    public float getMuscle() {
        return muscle;
    }

    public float getFat() {
        return fat;
    }

    public int getProtein() {
        return protein;
    }

    public int getBasal() {
        return basal;
    }

    @Override
    public String toString() {
        return "{ScaleComplete | [weight]=[" + weight + "] [bmi]=[" + bmi + "] [water]=[" + water
                + "] [bones]=[" + bones + "] [visceral]=[" + visceral + "] [muscle]=[" + muscle
                + "] [fat]=[" + fat + "] [protein]=[" + protein + "] [basal]=[" + basal + "]}";
    }
}
