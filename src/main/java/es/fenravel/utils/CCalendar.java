/*
 * GregorianCalendar that moves itself to the start or end of its day, week or month and returns
 * the resulting epoch milliseconds. Each getter changes this instance, so calling two in a row
 * works from the already moved date.
 */
package es.fenravel.utils;

import java.util.GregorianCalendar;

public class CCalendar extends GregorianCalendar {
    public CCalendar() {
    }

    public CCalendar(long timeMills) {
        this();
        setTimeInMillis(timeMills);
    }

    public void setStartOfDay() {
        // 00:00:00:000
        set(HOUR_OF_DAY, 0);
        set(MINUTE, 0);
        set(SECOND, 0);
        set(MILLISECOND, 0);
    }

    public void setEndOfDay() {
        // 23:59:59:999
        set(HOUR_OF_DAY, 23);
        set(MINUTE, 59);
        set(SECOND, 59);
        set(MILLISECOND, 999);
    }

    public long getStartOfWeek() {
        set(DAY_OF_WEEK, getFirstDayOfWeek());
        setStartOfDay();

        return getTimeInMillis();
    }

    /**
     * Adds 6 days to the first day of the week, e.g. Monday to Sunday where weeks start on Monday.
     */
    public long getEndOfWeek() {
        set(DAY_OF_WEEK, getFirstDayOfWeek());
        add(DAY_OF_WEEK, 6);
        setEndOfDay();

        return getTimeInMillis();
    }

    public long getStartOfMonth() {
        set(DAY_OF_MONTH, 1);
        setStartOfDay();

        return getTimeInMillis();
    }

    /**
     * getActualMaximum follows the month's length, e.g. 29 for February in a leap year.
     */
    public long getEndOfMonth() {
        set(DAY_OF_MONTH, getActualMaximum(DAY_OF_MONTH));
        setEndOfDay();

        return getTimeInMillis();
    }

}
