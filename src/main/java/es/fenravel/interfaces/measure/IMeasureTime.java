/*
 * Getter and setter for a measurement's timestamp, with several millisecond-named read accessors.
 */
package es.fenravel.interfaces.measure;

public interface IMeasureTime {
    long getMeasurementTime();

    long getMeasurementTimeInMillis();

    void setMeasurementTime(long measurementTime);

    long getMeasureTimeInMilliseconds();
}
