package com.norvomex.ivyconnect.model.thermometer;

/**
 * Battery level of the thermometer in percent.
 */
public class ThermometerBattery {

    private final byte level;

    public ThermometerBattery(byte level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "{ThermometerBattery | [level]=[" + level + "]}";
    }
}
