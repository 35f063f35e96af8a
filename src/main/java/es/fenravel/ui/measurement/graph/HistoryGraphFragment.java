/*
 * Shows the stored history of one measurement kind as a set of chart pages in a ViewPager, one
 * page per metric. The factory methods store a type code and either record ids or ready-made data
 * under the same argument key. onViewCreated reads the type, loads the records for the active
 * user, stores them in items, sets the screen title from their time span and installs the matching
 * page fragments. The interval field is shared state. The options menu steps it forward, and both
 * a menu click and a tab selection push it to the page that is then visible through
 * updateGraphData.
 */
package es.fenravel.ui.measurement.graph;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import es.fenravel.R;
import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.db.TemperatureDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.entities.Pair;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.enums.HistoryInterval;
import es.fenravel.interfaces.measure.IMeasureTime;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.models.MeasureHistoryChartFormatter;
import es.fenravel.models.User;
import es.fenravel.ui.base.adapter.FragmentAdapter;
import es.fenravel.ui.base.fragment.ViewPagerFragment;
import es.fenravel.ui.measurement.pressure.PressureGraphFragment;
import es.fenravel.ui.measurement.scale.WeightGraphFragment;
import es.fenravel.ui.measurement.temperature.TempGraphFragment;
import es.fenravel.ui.measurement.thermometer.ChildTempGraphFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryGraphFragment extends ViewPagerFragment {
    public static final String TAG = HistoryGraphFragment.class.getSimpleName();

    /**
     * Supplies the locale that the chart formatter is built with in onViewCreated.
     */
    private TextManager manager = TextManager.getTextManager();

    /**
     * Stays null until onViewCreated runs, and every title method below calls it, so titles can
     * only be built after that point.
     */
    private MeasureHistoryChartFormatter historyChartFormatter;

    /**
     * Starts at the default interval and is advanced only by the menu handler. It is applied to a
     * page only when that page is selected or when the menu is used while it is showing.
     */
    private HistoryInterval interval = HistoryInterval.getDefault();

    /**
     * Holds the loaded list for the current type: ScaleMeasure for 3, TemperatureMeasure for 4, a
     * mixed IPressureModel list for 5, and the deserialized argument for 6. It stays null when no
     * user is logged in, and getItems exposes it without any cast.
     */
    private Object items;
    /**
     * Stays 0 when there is no active user, because it is read from the arguments only inside that
     * check.
     */
    private int type;

    /**
     * Used for type 6, where data travels in the arguments instead of being loaded. The list is
     * stored as a Serializable under KEY_ID and read back only by the type 6 branch.
     */
    public static HistoryGraphFragment newInstance(int type, ArrayList<Pair<Double, Long>> data) {

        Bundle args = new Bundle();
        HistoryGraphFragment fragment = new HistoryGraphFragment();
        args.putInt("KEY_TYPE", type);
        args.putSerializable("KEY_ID", data);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for types 3, 4 and 5. The ids go under the same KEY_ID key as a string array, and those
     * branches read it back with getStringArray.
     */
    public static HistoryGraphFragment newInstance(int type, String[] ids) {

        Bundle args = new Bundle();
        HistoryGraphFragment fragment = new HistoryGraphFragment();
        args.putInt("KEY_TYPE", type);
        args.putStringArray("KEY_ID", ids);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty list gives the app name, one measure gives a single-date header, more give a range.
     * The range uses the earliest and latest measure times, whatever the list order.
     */
    private String getBpmTitle(List<IPressureModel> measures) {
        String title;

        if (0 == measures.size()) {
            title = getString(R.string.app_name);
        } else if (1 < measures.size()) {
            title = getRangeHeader(measures);
        } else {
            IPressureModel minMeasure = measures.get(0);
            Date firstMeasure = new Date(minMeasure.getMeasureTimeInMilliseconds());

            title = historyChartFormatter.getFormattedHeader(firstMeasure);
        }

        return title;
    }

    /**
     * Same rule as getBpmTitle for scale records: app name when empty, one date for a single
     * record, a range otherwise.
     */
    private String getScaleTitle(List<ScaleMeasure> measures) {
        String title;

        if (0 == measures.size()) {
            title = getString(R.string.app_name);
        } else if (1 < measures.size()) {
            title = getRangeHeader(measures);
        } else {
            ScaleMeasure minMeasure = measures.get(0);
            Date firstMeasure = new Date(minMeasure.getMeasureTimeInMilliseconds());

            title = historyChartFormatter.getFormattedHeader(firstMeasure);
        }

        return title;
    }

    /**
     * Same three-way rule as getScaleTitle, applied to temperature records.
     */
    private String getTempTitle(List<TemperatureMeasure> measures) {
        String title;

        if (0 == measures.size()) {
            title = getString(R.string.app_name);
        } else if (1 < measures.size()) {
            title = getRangeHeader(measures);
        } else {
            TemperatureMeasure minMeasure = measures.get(0);
            Date firstMeasure = new Date(minMeasure.getMeasureTimeInMilliseconds());

            title = historyChartFormatter.getFormattedHeader(firstMeasure);
        }

        return title;
    }

    /**
     * A range header from the earliest to the latest measure time, whatever the list order.
     */
    private String getRangeHeader(List<? extends IMeasureTime> measures) {
        // Both start at the first element, so the list must not be empty. Callers only reach this
        // with two or more measures. For times 5000, 2000 and 9000 the loop keeps 2000 as the
        // minimum and 9000 as the maximum, whatever their positions.
        IMeasureTime minMeasure = measures.get(0);
        IMeasureTime maxMeasure = measures.get(0);
        for (IMeasureTime measure : measures) {
            if (measure.getMeasureTimeInMilliseconds() < minMeasure.getMeasureTimeInMilliseconds()) {
                minMeasure = measure;
            }
            if (measure.getMeasureTimeInMilliseconds() > maxMeasure.getMeasureTimeInMilliseconds()) {
                maxMeasure = measure;
            }
        }

        Date firstMeasure = new Date(minMeasure.getMeasureTimeInMilliseconds());
        Date lastMeasure = new Date(maxMeasure.getMeasureTimeInMilliseconds());

        return historyChartFormatter.getFormattedHeader(firstMeasure, lastMeasure);
    }

    /**
     * The title is a fixed string for child temperature and does not depend on the data passed in.
     */
    private String getChildTempTitle(Context context) {
        return TextManager.getText(context, R.string.temperature_chart_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked, and the interval selector never appears.
        setHasOptionsMenu(true);

        // Must be created before the switch below, because each title method formats dates through
        // it.
        historyChartFormatter = new MeasureHistoryChartFormatter(view.getContext(), manager.getDefaultFormatLocale());

        User activeUser = UserSessionInfo.getUserProfile();

        // With no profile nothing is loaded and no adapter is set, so the pager stays empty and
        // items stays null.
        if (activeUser != null) {
            type = getArguments().getInt("KEY_TYPE");
            // Type codes other than 3 to 6 fall through with no title and no pages.
            switch (type) {
                case 3: // weight
                    ScaleDbHelper scales = new ScaleDbHelper();
                    // The id array is queried together with the active user's id.
                    List<ScaleMeasure> measures = scales.getByIds(getArguments().getStringArray("KEY_ID"),
                            activeUser.getId());

                    items = measures;

                    Utils.setTitle(getActivity(), getScaleTitle(measures));

                    addWeightFragments();
                    break;
                case 4: // temperature
                    TemperatureDbHelper tempScale = new TemperatureDbHelper();

                    List<TemperatureMeasure> tempMeasures = tempScale.getByIds(getArguments().getStringArray("KEY_ID"),
                            activeUser.getId());

                    items = tempMeasures;

                    Utils.setTitle(getActivity(), getTempTitle(tempMeasures));

                    addTempFragments();
                    break;
                case 5: // blood pressure, arm and wrist
                    // The same id array is queried against both the arm and the wrist helper, and
                    // the results are appended arm first, then wrist. The list is therefore not in
                    // time order, which is why the title code scans for the earliest and latest
                    // times.
                    List<IPressureModel> pressures = new ArrayList<>();
                    ArmPressureDbHelper armPressureDbHelper = new ArmPressureDbHelper();
                    WristPressureDbHelper wristPressureDbHelper = new WristPressureDbHelper();

                    String[] ids = getArguments().getStringArray("KEY_ID");

                    List<ArmPressureMeasure> armPressureMeasures = armPressureDbHelper.getByIds(ids, activeUser.getId());
                    List<WristPressureMeasure> wristPressureMeasures = wristPressureDbHelper.getByIds(ids, activeUser.getId());

                    pressures.addAll(armPressureMeasures);
                    pressures.addAll(wristPressureMeasures);

                    items = pressures;

                    Utils.setTitle(getActivity(), getBpmTitle(pressures));
                    addBpmFragments();
                    break;
                case 6: // child temperature, data passed directly in the arguments
                    // No database query is made here. items is whatever Serializable was stored by
                    // the list-taking newInstance.
                    items = getArguments().getSerializable("KEY_ID");

                    Utils.setTitle(getActivity(), getChildTempTitle(view.getContext()));

                    addChildTempFragments();
                    break;
            }
        }

        // The tabs are linked only when the host is HistoryGraphActivity. In any other host,
        // selecting a page never reapplies the interval.
        if (getActivity() instanceof HistoryGraphActivity) {
            ((HistoryGraphActivity) getActivity()).getTabs().setupWithViewPager(getViewPager());

            ((HistoryGraphActivity) getActivity()).getTabs().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The interval may have changed while another page was showing, so the newly
                    // selected page is brought up to the current value.
                    int position = tab.getPosition();

                    updateGraphData(position);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    private void addBpmFragments() {
        // Returns before setting an adapter when the fragment is detached, which leaves the pager
        // empty.
        Context context = getContext();

        if (context == null) {
            return;
        }

        // Two titles in the same order as the fragments created with indices 0 and 1 below.
        String[] pressureTitles = {
                TextManager.getTextByRes(context, R.string.blood_pressure_chart_label_blood_pressure),
                TextManager.getTextByRes(context, R.string.blood_pressure_chart_label_pulse)
        };

        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(PressureGraphFragment.newInstance(0));
        fragmentList.add(PressureGraphFragment.newInstance(1));
        getViewPager().setAdapter(new FragmentAdapter<>(getChildFragmentManager(), fragmentList, pressureTitles));
    }

    private void addWeightFragments() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        // Eight titles, built in the same order as the fragments created with indices 0 to 7
        // below.
        String[] scaleTitles = {
                TextManager.getTextByRes(context, R.string.weight_chart_label_weight),
                TextManager.getTextByRes(context, R.string.weight_chart_label_bmi),
                TextManager.getTextByRes(context, R.string.weight_chart_label_water),
                TextManager.getTextByRes(context, R.string.weight_chart_label_basal),
                TextManager.getTextByRes(context, R.string.weight_chart_label_fat),
                TextManager.getTextByRes(context, R.string.weight_chart_label_muscle),
                TextManager.getTextByRes(context, R.string.weight_chart_label_bones),
                TextManager.getTextByRes(context, R.string.weight_chart_label_visceral),
        };

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(WeightGraphFragment.newInstance(0));
        fragmentList.add(WeightGraphFragment.newInstance(1));
        fragmentList.add(WeightGraphFragment.newInstance(2));
        fragmentList.add(WeightGraphFragment.newInstance(3));
        fragmentList.add(WeightGraphFragment.newInstance(4));
        fragmentList.add(WeightGraphFragment.newInstance(5));
        fragmentList.add(WeightGraphFragment.newInstance(6));
        fragmentList.add(WeightGraphFragment.newInstance(7));

        getViewPager().setAdapter(new FragmentAdapter<>(getChildFragmentManager(), fragmentList, scaleTitles));
    }

    /**
     * One page, so the tab strip shows a single tab.
     */
    private void addTempFragments() {
        if (getContext() == null) {
            return;
        }

        String temperatureTitle[] = {
                TextManager.getTextByRes(getContext(), R.string.temperature_chart_label_temperature)
        };

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(TempGraphFragment.newInstance());
        getViewPager().setAdapter(new FragmentAdapter<>(getChildFragmentManager(), fragmentList, temperatureTitle));
    }

    /**
     * Same single-page setup as addTempFragments, but with the child temperature graph fragment.
     */
    private void addChildTempFragments() {
        if (getContext() == null) {
            return;
        }

        String temperatureTitle[] = {
                TextManager.getTextByRes(getContext(), R.string.temperature_chart_label_temperature)
        };

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ChildTempGraphFragment.newInstance());
        getViewPager().setAdapter(new FragmentAdapter<>(getChildFragmentManager(), fragmentList, temperatureTitle));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds the menu that holds the view_selector item whose title onPrepareOptionsMenu
        // rewrites.
        inflater.inflate(R.menu.menu_history_date_selector, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu, so the selector label tracks the interval
        // field.
        Context context = getContext();

        if (context != null) {
            MenuItem item = menu.findItem(R.id.view_selector);
            if (item != null) {
                String title = null;
                // Only Weekly and Monthly are given a label here.
                switch (this.interval) {
                    case Weekly: {
                        title = TextManager.getTextByRes(context, R.string.measure_units_names_range_weekly_name);
                        break;
                    }
                    case Monthly: {
                        title = TextManager.getTextByRes(context, R.string.measure_units_names_range_monthly_name);
                        break;
                    }
                }

                item.setTitle(title);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    private void updateGraphData(int tabPosition) {
        // Looks up the child fragment at the given pager position. Only a GraphFragment receives
        // the interval, and any other result is ignored.
        final Fragment f = UiUtil.findFragment(getChildFragmentManager(), getViewPager().getId(), tabPosition);
        if (f instanceof GraphFragment) {
            ((GraphFragment) f).applyFormatPeriod(interval);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both selector ids share one handler.
        switch (item.getItemId()) {
            case R.id.view_selector:
            case R.id.view_selector1: {

                // the child temperature history has no interval selection
                if (type != 6) {
                    interval = HistoryInterval.getNext(interval);
                    if (getActivity() != null) {
                        // Triggers onPrepareOptionsMenu so the selector title shows the new
                        // interval.
                        getActivity().invalidateOptionsMenu();
                    }

                    // Only the visible page is updated now. Other pages receive the interval when
                    // their tab is selected.
                    updateGraphData(getViewPager().getCurrentItem());
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * The caller must know the current type to cast this, and it is null when no user was active.
     */
    public Object getItems() {
        return items;
    }
}
