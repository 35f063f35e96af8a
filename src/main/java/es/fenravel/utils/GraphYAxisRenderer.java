/*
 * Replaces the chart library's Y-axis label drawing so that each label is drawn over a filled
 * rectangle of one fixed colour.
 */
package es.fenravel.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class GraphYAxisRenderer extends YAxisRenderer {

    public GraphYAxisRenderer(final ViewPortHandler viewPortHandler, final YAxis yAxis, final Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(final Canvas c, final float fixedPosition, final float[] positions, final float offset) {
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        // The bottom and top entries are skipped when the axis disables them. For example, with 5
        // entries and both disabled, labels 1 to 3 are drawn.
        final int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);

        final Paint p = new Paint();
        p.setColor(Color.parseColor("#CCd6d6f9"));

        for (int i = from; i < to; ++i) {
            final String text = mYAxis.getFormattedLabel(i);
            // positions holds x,y pairs, so index i*2+1 is the label's y. The box spans 30 px
            // above and below that y, from x 5 to 20 px past the label's x.
            c.drawRect(5, positions[i * 2 + 1] - 30, fixedPosition + 20, positions[i * 2 + 1] + 30, p);
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

}
