/*
 * Full blood pressure result that adds systolic and heart rate to the diastolic value held by
 * PressureUnstable. DeviceWrist builds it from a record, and toString reads the inherited
 * package-private diastolic field directly.
 */
package com.norvomex.ivyconnect.model.pressure;

public class PressureComplete extends PressureUnstable {

    private int systolic;
    private int heartRate;

    public PressureComplete(int systolic, int diastolic, int heartRate) {
        super(diastolic);
        this.systolic = systolic;
        this.heartRate = heartRate;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getHeartRate() {
        return heartRate;
    }

    @Override
    public String toString() {
        return "{PressureComplete | [systolic]=[" + systolic + "]  [diastolic]=[" + super.diastolic + "] [heart_rate]=[" + heartRate + "]}";
    }
}
