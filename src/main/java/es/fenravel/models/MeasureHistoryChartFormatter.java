/*
 * Header formatter for the measurement history chart. It supplies the chart header string
 * resources that AbstractRangerFormatter resolves in its constructor.
 */
package es.fenravel.models;

import android.content.Context;

import es.fenravel.R;

import java.util.Locale;

public class MeasureHistoryChartFormatter extends AbstractRangerFormatter {
    public MeasureHistoryChartFormatter(Context context, Locale locale) {
        super(context, locale);
    }

    /**
     * Range template into which the from and to date parts are inserted.
     */
    @Override
    protected int getRangePlaceHolder() {
        return R.string.chart_range_header;
    }

    @Override
    protected int getFromPartFormatPattern() {
        return R.string.chart_range_header_from_part;
    }

    @Override
    protected int getToPartFormatPattern() {
        return R.string.chart_range_header_to_part;
    }

    @Override
    protected int getDefaultPlaceHolder() {
        return R.string.chart_default_header;
    }
}
