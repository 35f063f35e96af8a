/*
 * Gson-mapped alert settings for a child: a temperature unit code, a notify flag, and high and low
 * temperature thresholds. The unit and flag are kept as raw ints, and isCelcius, isNotifyEnabled
 * and the setters convert them to and from booleans.
 */
package es.fenravel.entities.profile;

import com.google.gson.annotations.SerializedName;

public class ChildNotificationSettings {
    /**
     * Unit codes for measureUnit. If the key is absent, Gson leaves the field at the int default
     * of 0, which matches neither code.
     */
    public static final int CELCIUS    = 1;
    public static final int FARENHEIT = 2;

    @SerializedName("id")
    private int id;

    @SerializedName("preferred_units")
    private int measureUnit;

    @SerializedName("notify")
    private int notify;

    @SerializedName("high_temp")
    private double highTemp;

    @SerializedName("low_temp")
    private double lowTemp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMeasureUnit() {
        return measureUnit;
    }

    public int getNotify() {
        return notify;
    }

    /**
     * Stores the flag as 1 or 0. isNotifyEnabled treats only 1 as on, so any other number read
     * from JSON counts as off.
     */
    public void setNotify(boolean isEnabled) {
        notify = isEnabled ? 1 : 0;
    }

    public double getHighTemp() {
        return highTemp;
    }

    public void setHighTemp(double value) {
        highTemp = value;
    }

    public double getLowTemp() {
        return lowTemp;
    }

    public void setLowTemp(double value) {
        lowTemp = value;
    }

    public boolean isCelcius() {
        return measureUnit == CELCIUS;
    }

    public void setCelcius() {
        measureUnit = CELCIUS;
    }

    public void setFarenheit() {
        measureUnit = FARENHEIT;
    }

    public boolean isNotifyEnabled() {
        return notify == 1;
    }
}
