package es.fenravel.enums;

/**
 * Measurement kinds, each tied to an int code kept in the nested VALUES interface.
 */
public enum MeasureType {
    WRIST_PRESSURE(MeasureType.VALUES.WRIST_PRESSURE_VALUE),
    ARM_PRESSURE(MeasureType.VALUES.ARM_PRESSURE_VALUE),
    SCALE(MeasureType.VALUES.SCALE_PRESSURE_VALUE),
    THERMOMETER(MeasureType.VALUES.THERMOMETER_PRESSURE_VALUE),
    CHILD_THERMOMETER(MeasureType.VALUES.CHILD_THERMOMETER_PRESSURE_VALUE);

    private final int typeValue;

    MeasureType(int typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * The interface fields are compile-time constants, so they can serve both as constructor
     * arguments and as switch case labels.
     */
    public interface VALUES {
        int WRIST_PRESSURE_VALUE = 1;
        int ARM_PRESSURE_VALUE = 2;
        int SCALE_PRESSURE_VALUE = 3;
        int THERMOMETER_PRESSURE_VALUE = 4;
        int CHILD_THERMOMETER_PRESSURE_VALUE = 5;
    }

    public int getTypeValue() {
        return typeValue;
    }

    /**
     * Reverses getTypeValue: for example, 4 gives THERMOMETER, and any code outside 1 to 5, such
     * as 0 or 6, falls back to WRIST_PRESSURE.
     */
    public static MeasureType getMeasureType(int measureType) {
        switch (measureType) {
            case VALUES.WRIST_PRESSURE_VALUE:
                return WRIST_PRESSURE;
            case VALUES.ARM_PRESSURE_VALUE:
                return ARM_PRESSURE;
            case VALUES.SCALE_PRESSURE_VALUE:
                return SCALE;
            case VALUES.THERMOMETER_PRESSURE_VALUE:
                return THERMOMETER;
            case VALUES.CHILD_THERMOMETER_PRESSURE_VALUE:
                return CHILD_THERMOMETER;
        }
        return WRIST_PRESSURE;
    }
}
