package es.fenravel.ui.measurement.thermometer;

/**
 * States of a thermometer session; each constant notes its phase.
 */
public enum MeasureState {

    IDLE, // Ready to connect
    CONNECTING, // Connecting to thermometer
    CALIBRATE, // Calibrating sensor
    MEASURE // On measure state
}
