/*
 * Carries an arm reading for sending: three int values under the JSON keys systolic, diastolic and
 * bpm, on top of the uid, time, note and manual flag from PostMeasure. Each constructor forwards
 * to the PostMeasure constructor with the same arguments, and the readings are filled in
 * afterwards through setters.
 */
package es.fenravel.entities.measurements.net;

import com.google.gson.annotations.SerializedName;

public class ArmPostMeasure extends PostMeasure
{

    /**
     * Left unset, each int stays 0 and is sent as 0.
     */
    @SerializedName("systolic")
    protected int systolic;
    @SerializedName("diastolic")
    protected int diastolic;
    @SerializedName("bpm")
    protected int bpm;

    public ArmPostMeasure(String uId, long measurementTime)
    {
        super(uId, measurementTime);
    }

    public ArmPostMeasure(String uId, long measurementTime, String note)
    {
        super(uId, measurementTime, note);
    }

    public ArmPostMeasure(String uId, long measurementTime, String note, boolean manually)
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
