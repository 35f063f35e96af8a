/*
 * Carries a scale reading for sending: ten double values, from weight to protein, each under its
 * own JSON key, added to the uid, time, note and manual flag of PostMeasure. Instances are built
 * with one of three constructors that forward to PostMeasure, then filled field by field through
 * the setters. Nothing here computes or checks one value from another, so bmi, for example, is
 * stored exactly as given rather than derived from weight.
 */
package es.fenravel.entities.measurements.net;

import com.google.gson.annotations.SerializedName;

public class ScalePostMeasure extends PostMeasure
{

    /**
     * All ten fields are private doubles that start at 0.0, so any value never set is still sent
     * as 0.0; the payload carries no separate marker for a missing value.
     */
    @SerializedName("weight")
    private double weight;
    @SerializedName("bmi")
    private double bmi;
    @SerializedName("fat")
    private double fat;
    @SerializedName("muscle")
    private double muscle;
    @SerializedName("bones")
    private double bones;
    @SerializedName("water")
    private double water;
    @SerializedName("visceral")
    private double visceral;
    @SerializedName("basal")
    private double basal;
    @SerializedName("resistance")
    private double resistance;
    @SerializedName("protein")
    private double protein;

    /**
     * Leaves note null and manually false.
     */
    public ScalePostMeasure(String uId, long measurementTime)
    {
        super(uId, measurementTime);
    }

    public ScalePostMeasure(String uId, long measurementTime, String note)
    {
        super(uId, measurementTime, note);
    }

    public ScalePostMeasure(String uId, long measurementTime, String note, boolean manually)
    {
        super(uId, measurementTime, note, manually);
    }

    public double getWeight()
    {
        return weight;
    }

    public void setWeight(double weight)
    {
        this.weight = weight;
    }

    public double getBmi()
    {
        return bmi;
    }

    public void setBmi(double bmi)
    {
        this.bmi = bmi;
    }

    public double getFat()
    {
        return fat;
    }

    public void setFat(double fat)
    {
        this.fat = fat;
    }

    public double getMuscle()
    {
        return muscle;
    }

    public void setMuscle(double muscle)
    {
        this.muscle = muscle;
    }

    public double getBones()
    {
        return bones;
    }

    public void setBones(double bones)
    {
        this.bones = bones;
    }

    public double getWater()
    {
        return water;
    }

    public void setWater(double water)
    {
        this.water = water;
    }

    public double getVisceral()
    {
        return visceral;
    }

    public void setVisceral(double visceral)
    {
        this.visceral = visceral;
    }

    public double getBasal()
    {
        return basal;
    }

    public void setBasal(double basal)
    {
        this.basal = basal;
    }

    public double getResistance()
    {
        return resistance;
    }

    public void setResistance(double resistance)
    {
        this.resistance = resistance;
    }

    public double getProtein()
    {
        return protein;
    }

    public void setProtein(double protein)
    {
        this.protein = protein;
    }
}
