/*
 * Shows a month calendar for choosing a reminder day. It opens on the date passed in the
 * "data_key" extra, or on the current time if the extra is absent. Picking a day builds that day's
 * midnight timestamp, opens ReminderWeekInfoActivity with it and finishes this screen.
 */
package es.fenravel.ui.reminder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.app.calendarview.DatePickerController;
import com.app.calendarview.DayPickerView;
import com.app.calendarview.SimpleMonthAdapter;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

import java.util.Calendar;

public class ReminderCalendarActivity extends BackToolBarActivity {

    private View rootView;
    private DatePickerController datePickerController = new DatePickerController() {

        @Override
        public void onDayOfMonthSelected(int year, int month, int day) {
            // The time fields are zeroed so the timestamp marks the start of the chosen day. The
            // month is passed straight to Calendar.MONTH, which counts from 0, so January is 0.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);

            startActivity(ReminderWeekInfoActivity.getIntent(ReminderCalendarActivity.this, c.getTimeInMillis()));
            // Finishing removes the picker, so going back skips it.
            finish();
        }

        // Range selection is not used; only single-day picks act.
        @Override
        public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        }
    };

    public static Intent getIntent(Context context, long date) {
        Intent intent = new Intent(context, ReminderCalendarActivity.class);
        intent.putExtra("data_key", date);
        return intent;
    }

    /**
     * Returns defaultDate when the intent is null or has no "data_key" extra.
     */
    private static long getDate(Intent intent, long defaultDate) {
        long date = defaultDate;
        if (null != intent) {
            date = intent.getLongExtra("data_key", date);
        }
        return date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reminder_calendar_activity);
        rootView = findViewById(R.id.view_root);

        // The same date sets both the title text and the preselected, scrolled-to day.
        long date = getDate(getIntent(), System.currentTimeMillis());

        TextManager textManager = TextManager.getTextManager();
        String title = textManager.getFormattedDateTextByKey(this, R.string.reminder_day_select_title, date);
        Utils.setTitle(this, title);
        Utils.centerTitle(this, title);

        DayPickerView dayPickerView = findViewById(R.id.calendarView);
        dayPickerView.setSelectedColor(AppSkins.getInstance().getSkinAccentColor());
        Typeface customTypeface = ResourcesCompat.getFont(this, R.font.gotham_pro);
        dayPickerView.setCustomTypeface(customTypeface);
        dayPickerView.setLocale(textManager.getDefaultFormatLocale());
        dayPickerView.setController(datePickerController);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // The picker's last year is the current year plus one, taken from the device clock, not
        // from the passed date.
        dayPickerView.setMaxYear(year + 1);
        dayPickerView.setSelectedDay(date);

        dayPickerView.scrollToSelectedDate();
        getToolbar().setElevation(getResources().getDimensionPixelSize(R.dimen.elevation_size));
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{rootView};
    }

    @Override
    protected boolean isAllowUpRootTaskToMainNavigation() {
        return true;
    }
}
