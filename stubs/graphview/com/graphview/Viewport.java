// Stand-in for the GraphView fork in com.graphview: Viewport, the x and y value window a GraphView shows.
package com.graphview;

/**
 * Bounds set manually win; otherwise the window covers all series' data. Scrolling and scaling
 * (when enabled) move or narrow the x window inside the data and manual bounds; setting new x
 * bounds drops any scroll or zoom.
 */
public class Viewport {

    private final GraphView graphView;
    private boolean xAxisBoundsManual;
    private boolean yAxisBoundsManual;
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;
    private boolean scrollable;
    private boolean scalable;
    /** The scrolled or zoomed x window; NaN while none is active. */
    private double shownMinX = Double.NaN;
    private double shownMaxX = Double.NaN;

    Viewport(GraphView graphView) {
        this.graphView = graphView;
    }

    public void setXAxisBoundsManual(boolean manual) {
        xAxisBoundsManual = manual;
        resetShownX();
    }

    public void setYAxisBoundsManual(boolean manual) {
        yAxisBoundsManual = manual;
        graphView.invalidate();
    }

    public void setMinX(double value) {
        minX = value;
        resetShownX();
    }

    public void setMaxX(double value) {
        maxX = value;
        resetShownX();
    }

    public void setMinY(double value) {
        minY = value;
        graphView.invalidate();
    }

    public void setMaxY(double value) {
        maxY = value;
        graphView.invalidate();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
        if (scalable) {
            scrollable = true;
        }
    }

    public boolean isScalable() {
        return scalable;
    }

    private void resetShownX() {
        shownMinX = Double.NaN;
        shownMaxX = Double.NaN;
        graphView.invalidate();
    }

    /** The x range that bounds scrolling: manual bounds joined with the data. */
    private double[] fullX() {
        double[] data = graphView.getDataBounds();
        if (!xAxisBoundsManual) {
            return data == null ? new double[]{0, 1} : new double[]{data[0], data[1]};
        }
        if (data == null) {
            return new double[]{minX, maxX};
        }
        return new double[]{Math.min(minX, data[0]), Math.max(maxX, data[1])};
    }

    public double getMinX() {
        if (!Double.isNaN(shownMinX)) {
            return shownMinX;
        }
        if (xAxisBoundsManual) {
            return minX;
        }
        return fullX()[0];
    }

    public double getMaxX() {
        if (!Double.isNaN(shownMaxX)) {
            return shownMaxX;
        }
        if (xAxisBoundsManual) {
            return maxX;
        }
        return fullX()[1];
    }

    public double getMinY() {
        if (yAxisBoundsManual) {
            return minY;
        }
        double[] data = graphView.getDataBounds();
        return data == null ? 0 : data[2];
    }

    public double getMaxY() {
        if (yAxisBoundsManual) {
            return maxY;
        }
        double[] data = graphView.getDataBounds();
        return data == null ? 1 : data[3];
    }

    /** Shows the window [left, left + width], kept inside the scroll range. */
    void showX(double left, double width) {
        double[] full = fullX();
        double fullWidth = full[1] - full[0];
        if (width > fullWidth) {
            width = fullWidth;
        }
        left = Math.max(full[0], Math.min(left, full[1] - width));
        shownMinX = left;
        shownMaxX = left + width;
        graphView.invalidate();
    }

    /** Scrolls just far enough that x is inside the window. */
    void scrollToShow(double x) {
        double min = getMinX();
        double max = getMaxX();
        if (x > max) {
            showX(x - (max - min), max - min);
        } else if (x < min) {
            showX(x, max - min);
        }
    }
}
