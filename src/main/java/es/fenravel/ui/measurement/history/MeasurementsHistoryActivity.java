/*
 * Hosts the history pager and its tab strip, and can jump straight to one measurement's report.
 * createFragment reads the start type and an optional measurement id from the intent. With an id,
 * it launches HistoryReportActivity on top but still builds the HistoryFragment underneath, so
 * going back from the report lands on the history list. HistoryFragment reaches the tabs through
 * getTabs, and applySkin colours their indicator.
 */
package es.fenravel.ui.measurement.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import es.fenravel.R;
import es.fenravel.enums.MeasureType;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.Utils;

/**
 * @brief Parent activity of Measurements History
 */
public class MeasurementsHistoryActivity extends SinglePaneActivity {

    public static final String TAG = "MeasurementsHistoryActivity";

    public static void start(Context context, MeasureType type, String uid) {
        Intent intent = new Intent(context, MeasurementsHistoryActivity.class);
        intent.putExtra("data_key", type);
        intent.putExtra("KEY_ID", uid);
        context.startActivity(intent);
    }

    /**
     * Null until onCreate has looked it up; applySkin checks for null, so it does nothing while
     * the field is unset.
     */
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabs = findViewById(R.id.tabs);

        BottomMenuView bottomMenuView = findViewById(R.id.bottom_menu);
        bottomMenuView.setListener(new BottomMenuBuilder(this));

        // TabLayout flat
        Utils.setTitle(this, R.string.measure_history_header);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // Zero elevation removes the action bar shadow so the bar sits flat against the tab
            // strip below it.
            bar.setElevation(0);
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void applySkin(String skin) {
        if(tabs != null) {
            int color = AppSkins.getInstance().getSkinAccentColor(skin);
            tabs.setSelectedTabIndicatorColor(color);
        }
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        //Check initial type of history
        MeasureType type = (MeasureType) intent.getSerializableExtra("data_key");
        String uid = intent.getStringExtra("KEY_ID");
        //Launch report screen
        if (uid != null) {
            // The report screen is opened only when an id was supplied; the history fragment is
            // returned in every case.
            HistoryReportActivity.start(this, type, uid);
        }
        return HistoryFragment.newInstance(type);
    }

    /**
     *
     * @return the set of tabs for selection
     */
    public TabLayout getTabs(){
        return tabs;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_measurements_history;
    }
}
