// Stand-in for the GraphView fork in com.graphview: LabelFormatter, the text of an axis label.
package com.graphview;

public interface LabelFormatter {

    String formatLabel(double value, boolean isValueX);
}
