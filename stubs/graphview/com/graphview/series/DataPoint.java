// Stand-in for the GraphView fork in com.graphview: DataPoint, one x,y value of a series.
package com.graphview.series;

public class DataPoint {

    private final double x;
    private final double y;

    public DataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
