package com.app.calendarview;

/**
 * Receives the days tapped in a {@link DayPickerView}.
 */
public interface DatePickerController {

    /**
     * Called on every tap. month is zero-based, as Calendar.MONTH.
     */
    void onDayOfMonthSelected(int year, int month, int day);

    /**
     * Called when a tap closes a range: the first tap opens it, the next one closes it.
     */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
