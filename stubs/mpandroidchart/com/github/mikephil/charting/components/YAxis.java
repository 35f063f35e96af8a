// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): YAxis, a vertical axis on the left or right.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private boolean mDrawBottomYLabelEntry = true;
    /**
     * No setter here, so this stays true; the library has setDrawTopYLabelEntry.
     */
    private boolean mDrawTopYLabelEntry = true;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public boolean isDrawBottomYLabelEntryEnabled() {
        return mDrawBottomYLabelEntry;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }
}
