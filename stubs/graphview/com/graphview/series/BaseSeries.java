// Stand-in for the GraphView fork in com.graphview: BaseSeries, the data points, colour and title shared by all series.
package com.graphview.series;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.graphview.GraphView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseSeries<E extends DataPoint> {

    protected final List<E> mData = new ArrayList<>();
    private final List<GraphView> mGraphViews = new ArrayList<>();
    private int mColor = 0xFF0077CC;
    private String mTitle;
    private boolean mDrawDataPoints;

    protected BaseSeries() {
    }

    protected BaseSeries(E[] data) {
        if (data != null) {
            mData.addAll(Arrays.asList(data));
        }
    }

    public void setColor(int color) {
        mColor = color;
        redraw();
    }

    public int getColor() {
        return mColor;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDrawDataPoints(boolean drawDataPoints) {
        mDrawDataPoints = drawDataPoints;
        redraw();
    }

    public boolean isDrawDataPoints() {
        return mDrawDataPoints;
    }

    public List<E> getData() {
        return mData;
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public double getLowestValueX() {
        double v = Double.MAX_VALUE;
        for (E p : mData) {
            v = Math.min(v, p.getX());
        }
        return v;
    }

    public double getHighestValueX() {
        double v = -Double.MAX_VALUE;
        for (E p : mData) {
            v = Math.max(v, p.getX());
        }
        return v;
    }

    public double getLowestValueY() {
        double v = Double.MAX_VALUE;
        for (E p : mData) {
            v = Math.min(v, p.getY());
        }
        return v;
    }

    public double getHighestValueY() {
        double v = -Double.MAX_VALUE;
        for (E p : mData) {
            v = Math.max(v, p.getY());
        }
        return v;
    }

    /**
     * Adds a point at the end, dropping the oldest ones beyond maxDataPoints. With scrollToEnd the
     * graphs showing this series scroll just far enough for the new point to be visible.
     */
    public void appendData(E dataPoint, boolean scrollToEnd, int maxDataPoints) {
        mData.add(dataPoint);
        while (mData.size() > maxDataPoints) {
            mData.remove(0);
        }
        for (GraphView graphView : mGraphViews) {
            if (scrollToEnd) {
                graphView.scrollToShow(dataPoint.getX());
            }
            graphView.invalidate();
        }
    }

    /** Called by GraphView.addSeries. */
    public void onGraphViewAttached(GraphView graphView) {
        mGraphViews.add(graphView);
    }

    private void redraw() {
        for (GraphView graphView : mGraphViews) {
            graphView.invalidate();
        }
    }

    protected static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Draws the series into the graph's content area. */
    public abstract void draw(GraphView graphView, Canvas canvas);
}
