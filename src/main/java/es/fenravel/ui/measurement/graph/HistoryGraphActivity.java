/*
 * Single-pane screen that hosts HistoryGraphFragment under a tab strip whose indicator takes the
 * skin's accent colour. The two static starters put a type and its data under "KEY_TYPE" and
 * "KEY_ID", and createFragment reads them back. Type 6 means KEY_ID holds a serializable list of
 * value and time pairs; any other type means it holds a string array. The Up button acts as Back.
 */
package es.fenravel.ui.measurement.graph;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import es.fenravel.R;
import es.fenravel.entities.Pair;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.SinglePaneActivity;

import java.util.ArrayList;

public class HistoryGraphActivity extends SinglePaneActivity {

	private TabLayout mTabs;

	/**
	 * Opens the measurements history graph for the given type and measurement ids.
	 */
	public static void start(Context context, int type, String[] bloodPressureIds) {
		Intent intent = new Intent(context, HistoryGraphActivity.class);
		// These key strings must match the ones createFragment reads.
		intent.putExtra("KEY_TYPE", type);
		intent.putExtra("KEY_ID", bloodPressureIds);
		context.startActivity(intent);
	}

	public static void startChildTemperature(Context context, ArrayList<Pair<Double, Long>> temperatures) {
		Intent intent = new Intent(context, HistoryGraphActivity.class);
		// Type 6 tells createFragment to read KEY_ID as a serializable list instead of a string
		// array.
		intent.putExtra("KEY_TYPE", 6);
		intent.putExtra("KEY_ID", temperatures);
		context.startActivity(intent);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_measurements_history;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setElevation(0f);
		}
		mTabs = (TabLayout) findViewById(R.id.tabs);
	}

	@Override
	protected void applySkin(String skinID) {
		// Skipped while mTabs has not been assigned yet.
		if (mTabs != null) {
			mTabs.setSelectedTabIndicatorColor(AppSkins.getInstance().getSkinAccentColor(skinID));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// The item is still passed to the superclass after going back.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Fragment createFragment() {
		// A missing type gives 0, which takes the string-array path.
		int type = getIntent().getIntExtra("KEY_TYPE", 0);
		if (type == 6) {
			// Unchecked raw cast; the list is expected to hold the pairs put in by
			// startChildTemperature.
			ArrayList<Pair<Double, Long>> args = (ArrayList) getIntent().getSerializableExtra("KEY_ID");
			return HistoryGraphFragment.newInstance(type, args);
		}
		String[] args = getIntent().getStringArrayExtra("KEY_ID");
		return HistoryGraphFragment.newInstance(type, args);
	}

	public TabLayout getTabs() {
		return mTabs;
	}
}
