// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): ValueFormatter, turns axis values into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter implements IAxisValueFormatter {

    /** Default text of a value; subclasses override this for their own format. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** What an axis asks for each label. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
