// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): IAxisValueFormatter, the older axis label callback.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
