/*
 * Pressure reading that combines level, measurement fields and Parcelable, with diastolic,
 * systolic and bpm integer accessors.
 */
package es.fenravel.interfaces.measure;

import android.os.Parcelable;

public interface IPressureModel extends IMeasureLevel, IMeasureModel, Parcelable {
    int getDiastolic();

    int getSystolic();

    int getBpm();

    void setDiastolic(int diastolic);

    void setSystolic(int systolic);

    void setBpm(int bpm);
}
