// Stand-in for the GraphView fork in com.graphview: LineGraphSeries, a line through the points in their order.
package com.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.graphview.GraphView;

public class LineGraphSeries<E extends DataPoint> extends BaseSeries<E> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawBackground;
    private final float mThickness = dp(2f);
    private final float mDataPointsRadius = dp(4f);

    public LineGraphSeries() {
        super();
    }

    public LineGraphSeries(E[] data) {
        super(data);
    }

    /** Fills the area under the line with the line colour, translucent. */
    public void setDrawBackground(boolean drawBackground) {
        mDrawBackground = drawBackground;
    }

    @Override
    public void draw(GraphView graphView, Canvas canvas) {
        int size = mData.size();
        if (size == 0) {
            return;
        }
        Path line = new Path();
        float firstX = 0;
        float lastX = 0;
        for (int i = 0; i < size; i++) {
            E point = mData.get(i);
            float x = graphView.toPixelX(point.getX());
            float y = graphView.toPixelY(point.getY());
            if (i == 0) {
                line.moveTo(x, y);
                firstX = x;
            } else {
                line.lineTo(x, y);
            }
            lastX = x;
        }
        if (mDrawBackground && size > 1) {
            Path fill = new Path(line);
            float bottom = graphView.getContentBottom();
            fill.lineTo(lastX, bottom);
            fill.lineTo(firstX, bottom);
            fill.close();
            mBackgroundPaint.setStyle(Paint.Style.FILL);
            mBackgroundPaint.setColor(getColor());
            mBackgroundPaint.setAlpha(0x40);
            canvas.drawPath(fill, mBackgroundPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mThickness);
        mPaint.setColor(getColor());
        canvas.drawPath(line, mPaint);
        if (isDrawDataPoints()) {
            mPointPaint.setStyle(Paint.Style.FILL);
            mPointPaint.setColor(getColor());
            for (E point : mData) {
                canvas.drawCircle(graphView.toPixelX(point.getX()), graphView.toPixelY(point.getY()),
                        mDataPointsRadius, mPointPaint);
            }
        }
    }
}
