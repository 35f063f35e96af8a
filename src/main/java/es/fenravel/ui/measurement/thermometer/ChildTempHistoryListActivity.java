/*
 * Hosts a single-tab pager holding one ChildTempHistoryFragment for the child id passed in the
 * intent. The menu lets the user switch the grouping interval or open the comparison screen. The
 * tab title names the current interval, and the interval field here is pushed into each fragment
 * before that fragment redraws.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.fenravel.R;
import es.fenravel.enums.HistoryInterval;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.base.adapter.FragmentAdapter;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChildTempHistoryListActivity extends BackToolBarActivity
{
    private ViewPager pager;

    private TabLayout tabLayout;

    private FragmentAdapter<ChildTempHistoryFragment> pagerAdapter;
    private int childId;
    private HistoryInterval interval = HistoryInterval.getDefault();

    private View rootLayout;

    public static void start(Context context, int childId)
    {
        // The child id goes under "data_key", the same key onCreate reads back.
        Intent intent = new Intent(context, ChildTempHistoryListActivity.class);
        intent.putExtra("data_key", childId);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Falls back to -1 when the extra is missing, and that value is passed unchanged to the
        // fragment's query.
        childId = getIntent().getIntExtra("data_key", -1);

        Utils.setTitle(this, getContent(R.string.history_temp_title));

        setContentView(R.layout.child_history_layout);

        rootLayout = findViewById(R.id.rootLayout);

        pager = (ViewPager)findViewById(R.id.pager);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorColor(AppSkins.getInstance().getSkinAccentColor());

        UiUtil.changeFont(tabLayout, ResourcesCompat.getFont(this, R.font.gotham_pro_medium));

        tabLayout.setupWithViewPager(pager);

        // Must run before updateIntervalText, which uses pagerAdapter and would fail on null.
        drawTemperature(childId);

        updateIntervalText();
    }

    private String getTitleByInterval()
    {
        String title;

        switch (interval)
        {
            case Weekly:

                title = getContent(R.string.history_temp_weekly);
                break;

            case Monthly:

                title = getContent(R.string.history_temp_monthly);
                break;

            default:

                // Any other interval gets an empty tab title, matching the fragment, which draws
                // no sections for such a value.
                title = "";
                break;
        }

        return title;
    }

    private void updateIntervalText()
    {
        String title = getTitleByInterval();

        // Sets the title both in the adapter and on the existing tab; the tab may be absent, hence
        // the null check.
        pagerAdapter.updateTitle(title, 0);

        TabLayout.Tab tab = tabLayout.getTabAt(0);

        if (tab != null)
        {
            tab.setText(title);
        }
    }

    private void drawTemperature(int childId)
    {
        String[] titles = new String[]{ getTitleByInterval() };

        List<ChildTempHistoryFragment> weightFragments = new ArrayList<>(1);

        ChildTempHistoryFragment fragment = new ChildTempHistoryFragment();

        // setChildId runs the database query at once; the interval set afterwards is only read
        // when the fragment draws.
        fragment.setChildId(childId);
        fragment.setInterval(interval);

        weightFragments.add(fragment);

        pagerAdapter = new FragmentAdapter<>(getSupportFragmentManager(), weightFragments, titles);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.child_history_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.compareItem)
        {
            ComparisonActivity.start(this, childId);
            return true;
        }
        else if (item.getItemId() == R.id.intervalItem)
        {
            // A tap with no page in the pager is ignored; otherwise the interval moves to the next
            // value and then the tab text and every fragment are refreshed.
            if (pagerAdapter != null && pagerAdapter.getCount() > 0)
            {
                interval = HistoryInterval.getNext(interval);

                updateIntervalText();

                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    pagerAdapter.getItem(i).setInterval(interval);
                    // notifyContent redraws only if the fragment's view exists.
                    pagerAdapter.getItem(i).notifyContent();
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View[] getSkinViews()
    {
        return new View[] { rootLayout };
    }
}
