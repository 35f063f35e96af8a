/*
 * Builds header strings for a single date or for a from–to date range. Subclasses supply four
 * string resource ids, and the constructor resolves them once through TextManager into a range
 * placeholder and three SimpleDateFormat patterns bound to the given locale. After that, the
 * header methods only format.
 */
package es.fenravel.models;

import android.content.Context;

import es.fenravel.R;
import es.fenravel.utils.TextManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AbstractRangerFormatter {

    private String headerRangePlaceHolder;

    private SimpleDateFormat headerDefaultDateFormat;

    private SimpleDateFormat fromPartFormat;

    private SimpleDateFormat toPartFormat;

    private String defaultString;

    /**
     * The abstract resource-id getters run here, before subclass fields are initialised, so
     * overrides must return constants and not read instance state.
     */
    public AbstractRangerFormatter(Context context, Locale locale) {
        headerRangePlaceHolder = TextManager.getText(context, getRangePlaceHolder());
        String defaultDateFormatString = TextManager.getText(context, getDefaultPlaceHolder());
        headerDefaultDateFormat = new SimpleDateFormat(defaultDateFormatString, locale);
        String fromPartFormatString = TextManager.getText(context, getFromPartFormatPattern());
        fromPartFormat = new SimpleDateFormat(fromPartFormatString, locale);
        String toPartFormatString = TextManager.getText(context, getToPartFormatPattern());
        toPartFormat = new SimpleDateFormat(toPartFormatString, locale);
        defaultString = context.getString(R.string.app_name);
    }

    protected abstract int getRangePlaceHolder();

    protected abstract int getFromPartFormatPattern();

    protected abstract int getToPartFormatPattern();

    protected abstract int getDefaultPlaceHolder();

    /**
     * The constructor always creates this format, so the app-name fallback is reached only after
     * setHeaderDefaultDateFormat(null).
     */
    public String getFormattedHeader(Date date) {
        return headerDefaultDateFormat != null ? headerDefaultDateFormat.format(date) : defaultString;
    }

    public void setHeaderDefaultDateFormat(SimpleDateFormat dateFormat) {
        headerDefaultDateFormat = dateFormat;
    }

    /**
     * Formats fromDate and toDate with their own patterns and fills both into the placeholder,
     * from part first. If any of the three pieces is null, it returns the app name instead.
     */
    public String getFormattedHeader(Date fromDate, Date toDate) {
        return fromPartFormat == null || toPartFormat == null || headerRangePlaceHolder == null
                ? defaultString
                : TextManager.format(headerRangePlaceHolder, fromPartFormat.format(fromDate),
                toPartFormat.format(toDate));
    }
}
