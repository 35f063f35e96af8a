package es.fenravel.enums;

/**
 * Two intervals with Monthly as the default, stepped through cyclically by ordinal.
 */
public enum HistoryInterval {
    Monthly,
    Weekly;

    public static HistoryInterval getDefault() {
        return Monthly;
    }

    public HistoryInterval getNext() {
        HistoryInterval[] values = HistoryInterval.values();
        // Wraps around at the end: Monthly gives Weekly, and Weekly gives Monthly.
        return values[(ordinal() + 1) % values.length];
    }

    public static HistoryInterval getNext(HistoryInterval interval) {

        HistoryInterval[] values = HistoryInterval.values();
        int i = 0;
        for (; i < values.length; i++) {
            // A null argument never equals an element, so it also falls through to the first
            // interval.
            if (values[i].equals(interval))
                break;
        }
        // Not found: fall back to the first interval
        if (i == values.length)
            i = -1;

        return values[(i + 1) % values.length];

    }
}
