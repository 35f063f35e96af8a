/*
 * Lays out grid items in a repeating cycle of seven positions: two half-width items, then three
 * third-width items, then a two-thirds item followed by a one-third item. Each of those three rows
 * totals 6 spans, matching MAX_SPAN_SIZE. The column index and column count methods describe the
 * same cycle.
 */
package es.fenravel.utils;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Helper class. Used to get span's size and position for grid's item according to position.
 */
public class GridItemsSpanHelper extends GridLayoutManager.SpanSizeLookup {

    private static final int MAX_SPAN_SIZE = 6;

    @Override
    public int getSpanSize(final int position) {
        int spanSize;
        // Example: position 12 gives 12 % 7 = 5, a span of 4. The default case is reached only for
        // negative positions, where % yields a negative remainder.
        switch (position % 7) {
            case 0:
            case 1:
                spanSize = 3;
                break;
            case 2:
            case 3:
            case 4:
                spanSize = 2;
                break;
            case 5:
                spanSize = 4;
                break;
            case 6:
                spanSize = 2;
                break;
            default:
                spanSize = MAX_SPAN_SIZE;
        }
        return spanSize;
    }

    /**
     * Zero-based column the item occupies within its row of the cycle. For example, position 9
     * gives 9 % 7 = 2, which starts the three-item row at column 0.
     */
    public int getColumnIndex(final int position) {
        int columnIndex;
        switch (position % 7) {
            case 0:
                columnIndex = 0;
                break;
            case 1:
                columnIndex = 1;
                break;
            case 2:
                columnIndex = 0;
                break;
            case 3:
                columnIndex = 1;
                break;
            case 4:
                columnIndex = 2;
                break;
            case 5:
                columnIndex = 0;
                break;
            case 6:
                columnIndex = 1;
                break;
            default:
                columnIndex = 0;
        }
        return columnIndex;
    }

    /**
     * Number of items sharing the item's row: 2, 3 or 2 depending on which row of the cycle it
     * falls in. Negative positions give 1.
     */
    public int getColumnCount(final int position) {
        int columnCount;
        switch (position % 7) {
            case 0:
                columnCount = 2;
                break;
            case 1:
                columnCount = 2;
                break;
            case 2:
                columnCount = 3;
                break;
            case 3:
                columnCount = 3;
                break;
            case 4:
                columnCount = 3;
                break;
            case 5:
                columnCount = 2;
                break;
            case 6:
                columnCount = 2;
                break;
            default:
                columnCount = 1;
        }
        return columnCount;
    }

}
