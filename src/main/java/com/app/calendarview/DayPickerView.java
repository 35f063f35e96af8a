package com.app.calendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Vertical list of months, each showing its days; a tapped day is reported to the
 * {@link DatePickerController}. The list runs from the current month, or the selected one if it
 * is earlier, to December of the max year.
 */
public class DayPickerView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private final SimpleMonthAdapter adapter;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        adapter = new SimpleMonthAdapter();
        setAdapter(adapter);
    }

    public void setController(DatePickerController controller) {
        adapter.setController(controller);
    }

    /**
     * Selects the day holding the given time, in the device's time zone.
     */
    public void setSelectedDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        adapter.setSelectedDay(new SimpleMonthAdapter.CalendarDay(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * The last year shown; its December is the last month.
     */
    public void setMaxYear(int maxYear) {
        adapter.setMaxYear(maxYear);
    }

    /**
     * Colour of the circle behind the selected days.
     */
    public void setSelectedColor(int color) {
        adapter.setSelectedColor(color);
    }

    public void setCustomTypeface(Typeface typeface) {
        adapter.setTypeface(typeface);
    }

    /**
     * Language of the month and weekday names, and the first day of the week.
     */
    public void setLocale(Locale locale) {
        adapter.setLocale(locale);
    }

    /**
     * Puts the month of the selected day at the top. Does nothing without a selected day.
     */
    public void scrollToSelectedDate() {
        int position = adapter.getSelectedPosition();
        if (position != NO_POSITION) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
