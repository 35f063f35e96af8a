/*
 * Carries a wrist reading with the same three int fields and JSON keys as ArmPostMeasure, but as a
 * separate PostMeasure subclass, so a change made to one class does not reach the other.
 * Constructors forward to PostMeasure and the readings are set afterwards.
 */
package es.fenravel.entities.measurements.net;

import com.google.gson.annotations.SerializedName;

public class WristPostMeasure extends PostMeasure
{

    /**
     * Each int is 0 until its setter runs, and is then sent as 0.
     */
    @SerializedName("systolic")
    protected int systolic;
    @SerializedName("diastolic")
    protected int diastolic;
    @SerializedName("bpm")
    protected int bpm;

    public WristPostMeasure(String uId, long measurementTime)
    {
        super(uId, measurementTime);
    }

    public WristPostMeasure(String uId, long measurementTime, String note)
    {
        super(uId, measurementTime, note);
    }

    public WristPostMeasure(String uId, long measurementTime, String note, boolean manually)
    {
        super(uId, measurementTime, note, manually);
    }

    public int getSystolic()
    {
        return systolic;
    }

    public void setSystolic(int systolic)
    {
        this.systolic = systolic;
    }

    public int getDiastolic()
    {
        return diastolic;
    }

    public void setDiastolic(int diastolic)
    {
        this.diastolic = diastolic;
    }

    public int getBpm()
    {
        return bpm;
    }

    public void setBpm(int bpm)
    {
        this.bpm = bpm;
    }
}
