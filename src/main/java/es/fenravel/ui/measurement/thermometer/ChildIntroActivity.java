/*
 * Intro screen for the child thermometer, titled from a string resource, with two tappable areas.
 * One opens ChildrenListActivity; the other opens the settings screen through
 * ChildSettingsActivity.start.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import es.fenravel.R;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.utils.Utils;

public class ChildIntroActivity extends BackToolBarActivity {

	private View rootView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.setTitle(this,  getContent(R.string.thermometer_baby_init_title));
		setContentView(R.layout.child_intro_layout);

		rootView = findViewById(R.id.rootLayout);

		findViewById(R.id.manage_child_holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(ChildIntroActivity.this, ChildrenListActivity.class));
			}
		});

		findViewById(R.id.settings_holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ChildSettingsActivity.start(ChildIntroActivity.this);
			}
		});
	}

	/**
	 * Returns only the root layout, which onCreate assigns, as the single view handed to the base
	 * activity through this override.
	 */
	@Override
	protected View[] getSkinViews() {
		return new View[]{rootView};
	}
}
