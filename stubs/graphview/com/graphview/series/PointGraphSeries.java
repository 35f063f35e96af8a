// Stand-in for the GraphView fork in com.graphview: PointGraphSeries, a marker shape at every point.
package com.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.graphview.GraphView;

public class PointGraphSeries<E extends DataPoint> extends BaseSeries<E> {

    public enum PointType {
        Rhomb, Rectangle
    }

    /** Marker look; size is the half extent of the shape in pixels. */
    public static class Styles {
        public float size = dp(6f);
    }

    private final PointType mPointType;
    private final Styles mStyles = new Styles();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointGraphSeries(E[] data, PointType pointType) {
        super(data);
        mPointType = pointType;
        setDrawDataPoints(true);
    }

    /** Draws a filled rhomb centred on x,y. */
    public static void drawRhomb(Canvas canvas, Paint paint, Styles styles, int x, int y) {
        float s = styles.size;
        Path path = new Path();
        path.moveTo(x, y - s);
        path.lineTo(x + s, y);
        path.lineTo(x, y + s);
        path.lineTo(x - s, y);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    /** Draws a filled square centred on x,y. */
    public static void drawRectangle(Canvas canvas, Paint paint, Styles styles, int x, int y) {
        float s = styles.size * 0.75f;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x - s, y - s, x + s, y + s, paint);
    }

    @Override
    public void draw(GraphView graphView, Canvas canvas) {
        if (!isDrawDataPoints()) {
            return;
        }
        mPaint.setColor(getColor());
        for (E point : mData) {
            int x = Math.round(graphView.toPixelX(point.getX()));
            int y = Math.round(graphView.toPixelY(point.getY()));
            if (mPointType == PointType.Rectangle) {
                drawRectangle(canvas, mPaint, mStyles, x, y);
            } else {
                drawRhomb(canvas, mPaint, mStyles, x, y);
            }
        }
    }
}
