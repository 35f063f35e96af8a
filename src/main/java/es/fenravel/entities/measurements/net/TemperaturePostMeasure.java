/*
 * Adds one double under the JSON key temperature to the PostMeasure fields; the constructors only
 * forward. The field is protected and ChildPostTemperature extends this class, so its payload
 * carries this value too.
 */
package es.fenravel.entities.measurements.net;

import com.google.gson.annotations.SerializedName;

public class TemperaturePostMeasure extends PostMeasure
{

    /**
     * Starts at 0.0 until set.
     */
    @SerializedName("temperature")
    protected double temperature;

    public TemperaturePostMeasure(String uId, long measurementTime)
    {
        super(uId, measurementTime);
    }

    public TemperaturePostMeasure(String uId, long measurementTime, String note)
    {
        super(uId, measurementTime, note);
    }

    public TemperaturePostMeasure(String uId, long measurementTime, String note, boolean manually)
    {
        super(uId, measurementTime, note, manually);
    }

    public double getTemperature()
    {
        return temperature;
    }

    public void setTemperature(double temperature)
    {
        this.temperature = temperature;
    }
}
