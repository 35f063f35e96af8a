// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): Transformer, mapping chart values to pixels.
package com.github.mikephil.charting.utils;

public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets the value window that fills the content area. Ranges of zero are widened to one. */
    public void prepareValueWindow(float xMin, float xRange, float yMin, float yRange) {
        this.xMin = xMin;
        this.xRange = xRange > 0 ? xRange : 1f;
        this.yMin = yMin;
        this.yRange = yRange > 0 ? yRange : 1f;
    }

    /** Converts x,y value pairs in place to pixel positions; y grows upwards in value space. */
    public void pointValuesToPixel(float[] pts) {
        float left = mViewPortHandler.contentLeft();
        float bottom = mViewPortHandler.contentBottom();
        float width = mViewPortHandler.contentWidth();
        float height = mViewPortHandler.contentHeight();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            // Differences are taken in double: epoch-millisecond x values lose too much in float.
            pts[i] = (float) (left + ((double) pts[i] - xMin) / xRange * width);
            pts[i + 1] = (float) (bottom - ((double) pts[i + 1] - yMin) / yRange * height);
        }
    }
}
