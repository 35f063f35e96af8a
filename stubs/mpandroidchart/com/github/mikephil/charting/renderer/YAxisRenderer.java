// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): YAxisRenderer, computes and draws a y axis's labels, grid and line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final YAxis mYAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint();
    protected final Paint mAxisLinePaint = new Paint();
    /** Gap between the labels and the content area, in pixels. */
    protected final float mLabelOffset = Utils.convertDpToPixel(5f);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
        mGridPaint.setStrokeWidth(1f);
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /** Sets the axis's label entries for the value range min..max. */
    public void computeAxis(float min, float max) {
        mYAxis.computeEntries(min, max);
    }

    /** Applies the axis's text settings to the label paint. */
    public Paint getPaintAxisLabels() {
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        return mAxisLabelPaint;
    }

    /** Width the labels take, used by the chart to make room for them. */
    public float getRequiredWidth() {
        Paint paint = getPaintAxisLabels();
        float width = 0;
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            width = Math.max(width, paint.measureText(mYAxis.getFormattedLabel(i)));
        }
        return width + 2 * mLabelOffset;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        Paint paint = getPaintAxisLabels();
        float fixedPosition;
        if (mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            paint.setTextAlign(Paint.Align.RIGHT);
            fixedPosition = mViewPortHandler.contentLeft() - mLabelOffset;
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            fixedPosition = mViewPortHandler.contentRight() + mLabelOffset;
        }
        // Moves each baseline down by half the text height so the label is centred on its value.
        float offset = Utils.calcTextHeight(paint, "A") / 2f;
        drawYLabels(c, fixedPosition, getTransformedPositions(), offset);
    }

    /** Draws label i at y = positions[i * 2 + 1]; the top and bottom labels can be left out. */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);
        for (int i = from; i < to; i++) {
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        mGridPaint.setColor(mYAxis.getGridColor());
        float[] positions = getTransformedPositions();
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            float y = positions[i * 2 + 1];
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    /** Pixel positions of the label entries as x,y pairs. */
    protected float[] getTransformedPositions() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            positions[i * 2 + 1] = mYAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }
}
