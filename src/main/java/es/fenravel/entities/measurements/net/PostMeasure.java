/*
 * Base payload for measurements: a uid and a measurement time fixed at construction, plus a
 * mutable note and manual flag, each bound to a JSON key by SerializedName. The three constructors
 * set growing subsets of these fields, and the subclasses in this package mirror them one to one.
 */
package es.fenravel.entities.measurements.net;

import com.google.gson.annotations.SerializedName;

public class PostMeasure
{

    @SerializedName("uid")
    protected final String uId;
    @SerializedName("measurement_time")
    protected final long measurementTime;
    @SerializedName("note")
    protected String note;
    /**
     * Private, so subclasses reach it only through getManually and setManually; it is false unless
     * passed to the four-argument constructor or set later.
     */
    @SerializedName("manually")
    private boolean manually;

    public PostMeasure(String uId, long measurementTime)
    {
        this.uId = uId;
        this.measurementTime = measurementTime;
    }

    public PostMeasure(String uId, long measurementTime, String note)
    {
        this.uId = uId;
        this.measurementTime = measurementTime;
        this.note = note;
    }

    public PostMeasure(String uId, long measurementTime, String note, boolean manually) {
        this.uId = uId;
        this.measurementTime = measurementTime;
        this.note = note;
        this.manually = manually;
    }

    public String getuId() {
        return uId;
    }

    public long getMeasurementTime() {
        return measurementTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean getManually() {
        return manually;
    }

    public void setManually(boolean manually) {
        this.manually = manually;
    }
}
