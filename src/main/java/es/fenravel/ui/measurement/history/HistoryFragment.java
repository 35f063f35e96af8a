/*
 * Builds the measurement history screen as a two-page pager, with blood pressure first and weight
 * second, and keeps one viewing interval shared by both pages. onViewCreated creates the child
 * list fragments, gives each the current interval, attaches them to the pager and, when the host
 * is MeasurementsHistoryActivity, binds that activity's tabs to it. Picking the interval menu item
 * advances the interval, pushes it into every page that implements IViewInterval, and asks the
 * activity to rebuild the menu so that onPrepareOptionsMenu can relabel the item.
 */
package es.fenravel.ui.measurement.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.fenravel.R;
import es.fenravel.enums.HistoryInterval;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.IViewInterval;
import es.fenravel.ui.base.adapter.FragmentAdapter;
import es.fenravel.ui.base.fragment.ViewPagerFragment;
import es.fenravel.ui.measurement.pressure.PressureHistoryListFragment;
import es.fenravel.ui.measurement.scale.WeightHistoryListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief The history screen
 */
public class HistoryFragment extends ViewPagerFragment {

    public static final String TAG = "HistoryFragment";

    /**
     * The type is stored under "data_key" and is read back in onViewCreated only to choose the
     * starting page.
     */
    public static HistoryFragment newInstance(MeasureType type) {
        Bundle args = new Bundle();
        args.putSerializable("data_key", type);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept only in this fragment instance; it starts at the default and changes only through
     * cycling in onOptionsItemSelected.
     */
    private HistoryInterval interval = HistoryInterval.getDefault();
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        setHasOptionsMenu(true);

        // Cleared first because onViewCreated runs again whenever the view is recreated. Without
        // this, the list would grow with stale pages that the interval loop in
        // onOptionsItemSelected would still notify.
        fragments.clear();

        WeightHistoryListFragment weight = WeightHistoryListFragment.newInstance();
        PressureHistoryListFragment pressure = PressureHistoryListFragment.newInstance();
        pressure.setInterval(interval);
        weight.setInterval(interval);

        // The add order fixes the page indexes: pressure is page 0 and weight is page 1. This
        // matches the tabTitle order and the setCurrentItem(1) used for SCALE.
        fragments.add(pressure);
        fragments.add(weight);

        String[] tabTitle = {
                getContent(R.string.measure_history_label_blood_pressure),
                getContent(R.string.measure_history_label_weight)};
        ViewPager viewPager = getViewPager();
        viewPager.setAdapter(new FragmentAdapter<>(getChildFragmentManager(),
                fragments, tabTitle));

        // Tabs are bound only when the host is MeasurementsHistoryActivity; in any other host the
        // pager has no tab headers.
        Activity act = getActivity();
        if (act instanceof MeasurementsHistoryActivity) {
            TabLayout tabs = ((MeasurementsHistoryActivity) act).getTabs();
            tabs.setupWithViewPager(viewPager);
        }

        //Check the pager item to show
        Bundle args = getArguments();
        if (args != null) {
            MeasureType type = (MeasureType) args.getSerializable("data_key");
            // Any type other than SCALE, including no type at all, leaves the pager on page 0, the
            // blood pressure list.
            if (type == MeasureType.SCALE) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_history_date_selector, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem item = menu.findItem(R.id.view_selector);
        if(item != null) {
            // Stays empty for any interval value that is not matched below.
            String title = "";
            switch (interval){
                case Monthly:
                    title = getContent(R.string.measure_units_names_range_monthly_name);
                    break;
                case Weekly:
                    title =  getContent(R.string.measure_units_names_range_weekly_name);
                    break;
            }
            item.setTitle(title);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both menu ids do the same thing: advance the interval and reload every page with it.
            case R.id.view_selector1:
            case R.id.view_selector:
                interval = interval.getNext();
                //Notify all fragment
                for(Fragment fragment : fragments){
                    if(fragment instanceof IViewInterval){
                        IViewInterval v = (IViewInterval)fragment;
                        v.setInterval(interval);
                        v.notifyContent();
                    }
                }

                Activity activity = getActivity();
                if(activity != null){
                    // Invalidating makes the framework call onPrepareOptionsMenu again, so the
                    // selector title shows the new interval.
                    activity.invalidateOptionsMenu(); //Re generate options menu
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
