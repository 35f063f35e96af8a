/*
 * Compares a child's temperature data across three days, with one tab per day: the chosen day and
 * the two days before it. Three select buttons choose which slice of the day is compared. Each
 * fragment is told when the choice changes, and getComparisonLimits reports the active bounds and
 * label. The toolbar edit item opens a date picker, capped at the moment the screen was created.
 * Picking a date moves the shared calendar and rebuilds all three tabs through drawByTime. That
 * method leaves the calendar back on the chosen day.
 */
package es.fenravel.ui.measurement.thermometer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.fenravel.R;
import es.fenravel.entities.Pair;
import es.fenravel.interfaces.IComparisonFilter;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.base.adapter.FragmentStateAdapter;
import es.fenravel.ui.views.SelectButton;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ComparisonActivity
        extends BackToolBarActivity implements IComparisonFilter{

    /**
     * This constant sets both the number of tabs and the number of select buttons; the button
     * array is filled by hand with exactly three entries.
     */
    private static final int DAYS_COUNT = 3;
    private View rootLayout;
    private SelectButton firstFilter;
    private SelectButton secondFilter;
    private SelectButton thirdFilter;
    private ViewPager viewPager;

    private String tabFormat;
    private DatePickerDialog alertDialog;

    private final Calendar calendar = Calendar.getInstance();

    private SelectButton[] selectButtons = new SelectButton[DAYS_COUNT];
    private final List<ChildTempDateComparisonFragment> fragmentList = new ArrayList<>(DAYS_COUNT);
    private int childId;
    private String part1;
    private String part2;
    private String part3;

    public static void start(Context context, int childId) {
        Intent intent = new Intent(context, ComparisonActivity.class);
        intent.putExtra("data_key", childId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childId = getIntent().getIntExtra("data_key", -1);

        tabFormat = getContent(R.string.thermometer_history_compare_tab);

        Utils.setTitle(this, getContent(R.string.thermometer_history_compare_title));

        setContentView(R.layout.comparison_layout);
        rootLayout = findViewById(R.id.rootLayout);
        firstFilter = findViewById(R.id.firstFilter);
        secondFilter = findViewById(R.id.secondFilter);
        thirdFilter = findViewById(R.id.thirdFilter);
        viewPager = findViewById(R.id.pager);

        // With the limit equal to the tab count, all three day fragments stay alive, so the loop
        // in the select listener can reach each of them.
        viewPager.setOffscreenPageLimit(DAYS_COUNT);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(AppSkins.getInstance().getSkinAccentColor());

        // The creation time becomes the picker's latest allowed date, so no future day can be
        // chosen.
        todayTime = calendar.getTimeInMillis();

        selectButtons[0] = firstFilter;
        selectButtons[1] = secondFilter;
        selectButtons[2] = thirdFilter;

        firstFilter.setOnClickListener(selectOnClickListener);
        secondFilter.setOnClickListener(selectOnClickListener);
        thirdFilter.setOnClickListener(selectOnClickListener);

        part1 = getContent(R.string.thermometer_history_compare_day_part_1);
        part2 = getContent(R.string.thermometer_history_compare_day_part_2);
        part3 = getContent(R.string.thermometer_history_compare_day_part_3);

        selectView(firstFilter.getId());
        drawByTime();
    }

    /**
     * This holds the id of the selected button. selectView returns early when asked for it again.
     */
    private int lastSelectedId;

    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectView(v.getId());

            // Fragments are told even when the tapped button was already selected, because
            // selectView's early return does not stop this loop.
            for (ChildTempDateComparisonFragment fragment: fragmentList) {
               fragment.notifyCompareSettingsChanged();
            }
        }
    };

    private void selectView(int id) {
        if (lastSelectedId == id) {
            return;
        }

        lastSelectedId = id;

        for (SelectButton selectButton: selectButtons) {
            boolean isSelected = id == selectButton.getId();
            selectButton.setSelected(isSelected);
        }
    }

    private void setTime(long time) {
        calendar.setTimeInMillis(time);
    }

    private long todayTime;

    // builds one tab per day: the selected day and the two days before it
    private void drawByTime() {
        long time = calendar.getTimeInMillis();
        String title = TextManager.getTextManager().getFormattedDateText(tabFormat, time).toLowerCase();

        // The calendar is moved back one day at a time to get the earlier tabs. For example, a
        // chosen day of the 10th gives tabs for the 10th, 9th and 8th.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long time1 = calendar.getTimeInMillis();
        String title1 = TextManager.getTextManager().getFormattedDateText(tabFormat, time1).toLowerCase();

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long time2 = calendar.getTimeInMillis();
        String title2 = TextManager.getTextManager().getFormattedDateText(tabFormat, time2).toLowerCase();

        if (viewPager.getAdapter() != null) {

            // The old fragments are removed from the manager and the adapter is dropped before the
            // new ones are built, so stale day pages are not kept around.
            if (fragmentList.size() > 0) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    getSupportFragmentManager().beginTransaction().remove(fragmentList.get(i)).commit();
                }

                viewPager.removeAllViews();
                viewPager.setAdapter(null);
            }
        }

        String[] titles = new String[] {
                title,
                title1,
                title2
        };

        fragmentList.clear();
        fragmentList.add(ChildTempDateComparisonFragment.build(time, childId));
        fragmentList.add(ChildTempDateComparisonFragment.build(time1, childId));
        fragmentList.add(ChildTempDateComparisonFragment.build(time2, childId));

        viewPager.setAdapter(new FragmentStateAdapter<>(getSupportFragmentManager(),
                fragmentList, titles));

        // The calendar ended two days back after the steps above, so it is reset to the chosen
        // day. The picker then opens on that day, and the next pick starts from it.
        setTime(time);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.editItem) {
            showDatePicker();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            // Only the date fields change, so the time of day already in the calendar is kept.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            drawByTime();
        }
    };

    private void showDatePicker() {
        alertDialog = new DatePickerDialog(this, dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        alertDialog.getDatePicker().setMaxDate(todayTime);
        alertDialog.show();
    }

    private void dismissDateDialog() {
        if (alertDialog != null) {

            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            alertDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        dismissDateDialog();
        fragmentList.clear();
        super.onDestroy();
    }

    @Override
    protected View[] getSkinViews() {
        return new View[] {
                rootLayout,
                firstFilter,
                secondFilter,
                thirdFilter
        };
    }

    @Override
    public  Pair<Pair<Integer,Integer>, String>  getComparisonLimits() {

        // The three buttons split the range 0 to 24 into equal slices of 8, each with its own
        // label. If no button is selected, the method falls back to the full 0 to 24 range with an
        // empty label.
        if (firstFilter.isSelected()) {
            return new Pair<>(new Pair<>(0, 8), part1);
        }
        if (secondFilter.isSelected()) {
            return new Pair<>(new Pair<>(8, 16), part2);
        }
        if (thirdFilter.isSelected()) {
            return new Pair<>(new Pair<>(16, 24), part3);
        }

        return new Pair<>(new Pair<>(0, 24), "");
    }
}
