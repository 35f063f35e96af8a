package com.app.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Months of a {@link DayPickerView}, one item per month: its title, the weekday names and up to
 * six weeks of days. Days are selected with the same rule as the controller's callbacks: a tap
 * opens a range, the next tap closes it (a tap before the first day opens a new one).
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthViewHolder> {

    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS_IN_MONTH = 6;
    private static final int MONTHS_IN_YEAR = 12;
    private static final int DAY_HEIGHT_DP = 40;

    private DatePickerController controller;
    private Locale locale = Locale.getDefault();
    private Typeface typeface;
    private int selectedColor = Color.BLUE;
    private int maxYear;
    private int firstYear;
    private int firstMonth;
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    SimpleMonthAdapter() {
        Calendar today = Calendar.getInstance();
        maxYear = today.get(Calendar.YEAR);
        updateFirstMonth();
    }

    void setController(DatePickerController controller) {
        this.controller = controller;
    }

    void setLocale(Locale locale) {
        this.locale = locale != null ? locale : Locale.getDefault();
        notifyDataSetChanged();
    }

    void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        notifyDataSetChanged();
    }

    void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        notifyDataSetChanged();
    }

    void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        notifyDataSetChanged();
    }

    void setSelectedDay(CalendarDay day) {
        selectedDays.first = day;
        selectedDays.last = null;
        updateFirstMonth();
        notifyDataSetChanged();
    }

    /**
     * Position of the month holding the first selected day, or NO_POSITION.
     */
    int getSelectedPosition() {
        CalendarDay day = selectedDays.first;
        if (day == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = (day.year - firstYear) * MONTHS_IN_YEAR + day.month - firstMonth;
        return position >= 0 && position < getItemCount() ? position : RecyclerView.NO_POSITION;
    }

    /**
     * The list starts at the current month, or earlier when the selected day is earlier.
     */
    private void updateFirstMonth() {
        Calendar today = Calendar.getInstance();
        firstYear = today.get(Calendar.YEAR);
        firstMonth = today.get(Calendar.MONTH);
        CalendarDay day = selectedDays.first;
        if (day != null && (day.year < firstYear || (day.year == firstYear && day.month < firstMonth))) {
            firstYear = day.year;
            firstMonth = day.month;
        }
    }

    @Override
    public int getItemCount() {
        int count = (maxYear - firstYear) * MONTHS_IN_YEAR + (MONTHS_IN_YEAR - firstMonth);
        return Math.max(count, 0);
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MonthViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        int monthIndex = firstMonth + position;
        final int year = firstYear + monthIndex / MONTHS_IN_YEAR;
        final int month = monthIndex % MONTHS_IN_YEAR;

        Calendar calendar = Calendar.getInstance(locale);
        calendar.clear();
        calendar.set(year, month, 1);
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        String title = new SimpleDateFormat("LLLL yyyy", locale).format(calendar.getTime());
        if (title.length() > 0) {
            title = title.substring(0, 1).toUpperCase(locale) + title.substring(1);
        }
        holder.titleView.setText(title);
        holder.titleView.setTypeface(typeface, Typeface.BOLD);

        String[] weekdays = DateFormatSymbols.getInstance(locale).getShortWeekdays();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            // Calendar's weekdays run from 1 (Sunday) to 7 (Saturday).
            int dayOfWeek = (firstDayOfWeek - 1 + i) % DAYS_IN_WEEK + 1;
            holder.weekdayViews[i].setText(weekdays[dayOfWeek]);
            holder.weekdayViews[i].setTypeface(typeface);
        }

        for (int week = 0; week < WEEKS_IN_MONTH; week++) {
            // A week starting after the last day is left out.
            holder.weekViews[week].setVisibility(week * DAYS_IN_WEEK - offset < daysInMonth ? View.VISIBLE : View.GONE);
        }

        for (int i = 0; i < DAYS_IN_WEEK * WEEKS_IN_MONTH; i++) {
            TextView dayView = holder.dayViews[i];
            final int day = i - offset + 1;
            dayView.setTypeface(typeface);
            if (day < 1 || day > daysInMonth) {
                dayView.setText(null);
                dayView.setBackground(null);
                dayView.setOnClickListener(null);
                dayView.setClickable(false);
                continue;
            }
            dayView.setText(String.valueOf(day));
            CalendarDay calendarDay = new CalendarDay(year, month, day);
            if (isSelected(calendarDay)) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selectedColor);
                dayView.setBackground(circle);
                dayView.setTextColor(Color.WHITE);
            } else {
                dayView.setBackground(null);
                dayView.setTextColor(holder.defaultTextColor);
            }
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(new CalendarDay(year, month, day));
                }
            });
        }
    }

    private boolean isSelected(CalendarDay day) {
        CalendarDay first = selectedDays.first;
        if (first == null) {
            return false;
        }
        CalendarDay last = selectedDays.last != null ? selectedDays.last : first;
        return day.compareTo(first) >= 0 && day.compareTo(last) <= 0;
    }

    private void onDayClick(CalendarDay day) {
        boolean closesRange = selectedDays.first != null && selectedDays.last == null
                && day.compareTo(selectedDays.first) >= 0;
        if (closesRange) {
            selectedDays.last = day;
        } else {
            selectedDays.first = day;
            selectedDays.last = null;
        }
        notifyDataSetChanged();

        if (controller != null) {
            controller.onDayOfMonthSelected(day.year, day.month, day.day);
            if (closesRange) {
                controller.onDateRangeSelected(selectedDays);
            }
        }
    }

    /**
     * One day; month is zero-based, as Calendar.MONTH.
     */
    public static class CalendarDay implements Comparable<CalendarDay> {
        final int year;
        final int month;
        final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public int compareTo(CalendarDay other) {
            if (year != other.year) {
                return year < other.year ? -1 : 1;
            }
            if (month != other.month) {
                return month < other.month ? -1 : 1;
            }
            return Integer.compare(day, other.day);
        }
    }

    /**
     * First and last day of a selected range.
     */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public K getLast() {
            return last;
        }
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView[] weekdayViews = new TextView[DAYS_IN_WEEK];
        final LinearLayout[] weekViews = new LinearLayout[WEEKS_IN_MONTH];
        final TextView[] dayViews = new TextView[DAYS_IN_WEEK * WEEKS_IN_MONTH];
        final int defaultTextColor;

        MonthViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout monthLayout = (LinearLayout) itemView;
            monthLayout.setOrientation(LinearLayout.VERTICAL);
            monthLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = dpToPx(context, 16);
            monthLayout.setPadding(padding, padding, padding, padding);

            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setPadding(0, 0, 0, padding / 2);
            monthLayout.addView(titleView);
            defaultTextColor = titleView.getCurrentTextColor();

            LinearLayout weekdaysRow = buildRow(context, monthLayout);
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                weekdayViews[i] = buildCell(context, weekdaysRow);
                weekdayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            for (int week = 0; week < WEEKS_IN_MONTH; week++) {
                weekViews[week] = buildRow(context, monthLayout);
                for (int i = 0; i < DAYS_IN_WEEK; i++) {
                    dayViews[week * DAYS_IN_WEEK + i] = buildCell(context, weekViews[week]);
                }
            }
        }

        private static LinearLayout buildRow(Context context, LinearLayout parent) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, DAY_HEIGHT_DP)));
            return row;
        }

        /**
         * A square text centred in an equal share of the row, so the selection circle stays round.
         */
        private static TextView buildCell(Context context, LinearLayout row) {
            FrameLayout cell = new FrameLayout(context);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            int size = dpToPx(context, DAY_HEIGHT_DP);
            cell.addView(textView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            return textView;
        }

        private static int dpToPx(Context context, int dp) {
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }
    }
}
