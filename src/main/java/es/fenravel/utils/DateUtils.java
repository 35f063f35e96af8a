/*
 * Formats and parses dates with a given pattern, using a new US-locale SimpleDateFormat per call,
 * so month names and AM/PM stay English whatever the device locale.
 */
package es.fenravel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String FORMAT_DATE = "dd.MM.yyyy";
    public static final String FORMAT_TIME = "hh:mm a";
    public static final String FORMAT_PRETTY_DATE_TIME = "dd MMM yyyy hh:mm a";

    public static String format(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        return sdf.format(date);
    }

    public static Date parse(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
