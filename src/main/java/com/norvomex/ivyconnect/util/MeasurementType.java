package com.norvomex.ivyconnect.util;

/**
 * Kind of a measurement event; it tells which model class the event carries.
 */
public enum MeasurementType {
    /** PressureUnstable */
    PRESSURE_UNSTABLE,
    /** PressureComplete */
    PRESSURE_COMPLETE,
    /** ScaleUnstable */
    SCALE_UNSTABLE,
    /** ScaleSimple */
    SCALE_SIMPLE,
    /** ScaleComplete */
    SCALE_COMPLETE,
    /** ThermometerTemperature */
    THERMOMETER_TEMPERATURE,
    /** ThermometerBattery */
    THERMOMETER_BATTERY,
    /** GlucoseComplete */
    GLUCOSE_COMPLETE,
    /** OximeterComplete */
    OXIMETER_COMPLETE
}
