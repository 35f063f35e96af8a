/*
 * Adds an int under the JSON key childId to a temperature measurement, so the payload holds the
 * PostMeasure fields, temperature and childId. The constructors only forward to
 * TemperaturePostMeasure, so childId has to be set separately and is 0 otherwise.
 */
package es.fenravel.entities.measurements.net;

import com.google.gson.annotations.SerializedName;

public class ChildPostTemperature extends TemperaturePostMeasure {

    @SerializedName("childId")
    private int childId;

    public ChildPostTemperature(String uId, long measurementTime) {
        super(uId, measurementTime);
    }

    public ChildPostTemperature(String uId, long measurementTime, String note) {
        super(uId, measurementTime, note);
    }

    public ChildPostTemperature(String uId, long measurementTime, String note, boolean manually) {
        super(uId, measurementTime, note, manually);
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }
}
