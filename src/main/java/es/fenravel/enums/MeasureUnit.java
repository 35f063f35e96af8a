package es.fenravel.enums;

import es.fenravel.ui.views.ruler.RulerView;

/**
 * Measurement systems with int codes 1 to 3, resolvable from a code or from a ruler type.
 */
public enum MeasureUnit {
    METRIC(1),
    IMPERIAL(2),
    NOTHING(3);

    public final int value;

    MeasureUnit(int value) {
        this.value = value;
    }

    /**
     * Scans every constant for a matching value; an unknown code such as 5 gives NOTHING, just as
     * 3 does.
     */
    public static MeasureUnit getMeasureUnit(int measure) {
        for (MeasureUnit unit : MeasureUnit.values()) {
            if (unit.value == measure)
                return unit;
        }
        return NOTHING;
    }

    public static MeasureUnit getUnit(RulerView.TypeRuler rulerType) {
        // Weight and length rulers are grouped by system; any ruler type not listed here gives
        // NOTHING.
        switch (rulerType) {
            case Kilogram:
            case Centimeters:
                return MeasureUnit.METRIC;
            case Pounds:
            case Feet:
                return MeasureUnit.IMPERIAL;
        }
        return NOTHING;
    }

}
