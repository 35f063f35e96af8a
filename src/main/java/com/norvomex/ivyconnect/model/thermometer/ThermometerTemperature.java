package com.norvomex.ivyconnect.model.thermometer;

/**
 * Temperature reading in degrees Celsius.
 */
public class ThermometerTemperature {

    private final float temperature;

    public ThermometerTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getTemperature() {
        return temperature;
    }

    @Override
    public String toString() {
        return "{ThermometerTemperature | [temperature]=[" + temperature + "]}";
    }
}
