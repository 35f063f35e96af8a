// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): AxisBase, an axis's label entries and formatting.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {

    /** Label values, ascending; only the first mEntryCount are used. */
    public float[] mEntries = new float[0];
    public int mEntryCount;
    /** Number of decimals the default formatting shows, from the label step. */
    public int mDecimals;
    public float mAxisMinimum;
    public float mAxisMaximum;

    protected ValueFormatter mAxisValueFormatter;
    protected int mLabelCount = 6;
    protected int mGridColor = 0xFFDDDDDD;
    protected int mAxisLineColor = 0xFF888888;

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /** The label of entry index, through the formatter when one is set. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntryCount) {
            return "";
        }
        float value = mEntries[index];
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter.getAxisLabel(value, this);
        }
        return String.format(Locale.getDefault(), "%." + mDecimals + "f", value);
    }

    /**
     * Spreads about getLabelCount() labels over min..max at a round step (1, 2 or 5 times a power
     * of ten).
     */
    public void computeEntries(float min, float max) {
        mAxisMinimum = min;
        mAxisMaximum = max;
        double range = (double) max - min;
        int count = Math.max(2, mLabelCount);
        if (!(range > 0) || Double.isInfinite(range)) {
            mEntries = new float[]{min};
            mEntryCount = 1;
            mDecimals = 0;
            return;
        }
        double rawStep = range / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double fraction = rawStep / magnitude;
        double step = (fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10) * magnitude;
        double first = Math.ceil(min / step) * step;
        int n = 0;
        for (double v = first; v <= max + step * 1e-6; v += step) {
            n++;
        }
        mEntries = new float[n];
        for (int i = 0; i < n; i++) {
            mEntries[i] = (float) (first + i * step);
        }
        mEntryCount = n;
        mDecimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
    }
}
