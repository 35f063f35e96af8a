// Stand-in for the GraphView fork in com.graphview: GraphView, a view that plots series over a grid with labels.
package com.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.graphview.series.BaseSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Series on the second scale are drawn over the same value window as the main ones; both count
 * toward the data bounds.
 */
public class GraphView extends View {

    private final List<BaseSeries<?>> series = new ArrayList<>();
    private final List<BaseSeries<?>> secondScaleSeries = new ArrayList<>();
    private Viewport viewport;
    private GridLabelRenderer gridLabelRenderer;
    private final RectF content = new RectF();
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    public GraphView(Context context) {
        super(context);
        init(context);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewport = new Viewport(this);
        gridLabelRenderer = new GridLabelRenderer(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!viewport.isScrollable() || content.width() <= 0) {
                    return false;
                }
                double width = viewport.getMaxX() - viewport.getMinX();
                viewport.showX(viewport.getMinX() + distanceX / content.width() * width, width);
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (content.width() <= 0 || detector.getScaleFactor() <= 0) {
                    return false;
                }
                double minX = viewport.getMinX();
                double width = viewport.getMaxX() - minX;
                double focusFraction = Math.max(0, Math.min(1, (detector.getFocusX() - content.left) / content.width()));
                double focusValue = minX + focusFraction * width;
                double newWidth = width / detector.getScaleFactor();
                viewport.showX(focusValue - focusFraction * newWidth, newWidth);
                return true;
            }
        });
    }

    public void addSeries(BaseSeries<?> s) {
        s.onGraphViewAttached(this);
        series.add(s);
        invalidate();
    }

    /**
     * In GraphView a second scale has its own y range, set apart from the main viewport, and its
     * own labels on the right; here these series get neither.
     */
    public void addSeriesToSecondScale(BaseSeries<?> s) {
        s.onGraphViewAttached(this);
        secondScaleSeries.add(s);
        invalidate();
    }

    public Viewport getViewport() {
        return viewport;
    }

    public GridLabelRenderer getGridLabelRenderer() {
        return gridLabelRenderer;
    }

    /** Bounds of all series as {minX, maxX, minY, maxY}; null when there is no point. */
    double[] getDataBounds() {
        double[] b = null;
        List<BaseSeries<?>> all = new ArrayList<>(series);
        all.addAll(secondScaleSeries);
        for (BaseSeries<?> s : all) {
            if (s.isEmpty()) {
                continue;
            }
            if (b == null) {
                b = new double[]{s.getLowestValueX(), s.getHighestValueX(), s.getLowestValueY(), s.getHighestValueY()};
            } else {
                b[0] = Math.min(b[0], s.getLowestValueX());
                b[1] = Math.max(b[1], s.getHighestValueX());
                b[2] = Math.min(b[2], s.getLowestValueY());
                b[3] = Math.max(b[3], s.getHighestValueY());
            }
        }
        return b;
    }

    /** Scrolls the x window just far enough to show x (used when a series appends a point). */
    public void scrollToShow(double x) {
        viewport.scrollToShow(x);
    }

    public float toPixelX(double x) {
        double min = viewport.getMinX();
        double range = viewport.getMaxX() - min;
        if (!(range > 0)) {
            return content.centerX();
        }
        return (float) (content.left + (x - min) / range * content.width());
    }

    public float toPixelY(double y) {
        double min = viewport.getMinY();
        double range = viewport.getMaxY() - min;
        if (!(range > 0)) {
            return content.centerY();
        }
        return (float) (content.bottom - (y - min) / range * content.height());
    }

    public float getContentBottom() {
        return content.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect padding = gridLabelRenderer.getPadding();
        float left = getPaddingLeft() + padding.left
                + gridLabelRenderer.verticalLabelsWidth(viewport.getMinY(), viewport.getMaxY());
        float top = getPaddingTop() + padding.top;
        float right = getWidth() - getPaddingRight() - padding.right;
        float bottom = getHeight() - getPaddingBottom() - padding.bottom
                - gridLabelRenderer.horizontalLabelsHeight(viewport.getMinX(), viewport.getMaxX());
        content.set(left, top, Math.max(left, right), Math.max(top, bottom));

        gridLabelRenderer.draw(canvas, content, viewport);
        canvas.save();
        canvas.clipRect(content);
        for (BaseSeries<?> s : series) {
            s.draw(this, canvas);
        }
        for (BaseSeries<?> s : secondScaleSeries) {
            s.draw(this, canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!viewport.isScrollable() && !viewport.isScalable()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Keeps a parent pager from taking the drag while the graph scrolls.
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = false;
        if (viewport.isScalable()) {
            handled = scaleGestureDetector.onTouchEvent(event);
        }
        if (!scaleGestureDetector.isInProgress()) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        return handled || super.onTouchEvent(event);
    }
}
