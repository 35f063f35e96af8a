/*
 * Header formatter for measurement history dividers. It binds AbstractRangerFormatter to the
 * history divider string resources, which the parent constructor reads to build its date formats.
 */
package es.fenravel.models;

import android.content.Context;

import es.fenravel.R;

import java.util.Locale;

public class HistoryAdapterTextManager extends AbstractRangerFormatter {

    public HistoryAdapterTextManager(Context context, Locale locale) {
        super(context, locale);
    }

    /**
     * Placeholder that receives the formatted from and to parts of a range divider.
     */
    @Override
    protected int getRangePlaceHolder() {
        return R.string.measure_history_range_divider_place_holder;
    }

    @Override
    protected int getFromPartFormatPattern() {
        return R.string.measure_history_divider_from_part;
    }

    @Override
    protected int getToPartFormatPattern() {
        return R.string.measure_history_divider_to_part;
    }

    @Override
    protected int getDefaultPlaceHolder() {
        return R.string.measure_history_default_divider_place_holder;
    }
}
