/*
 * Shows the kids tutorial for four seconds, then clears the tips flag, opens the kids category
 * menu and closes itself. The timer runs only while the screen is resumed: onResume clears and
 * reposts it, and onPause cancels it.
 */
package es.fenravel.ui.kids;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import es.fenravel.R;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.utils.PreferencesUtil;

public class KidsTutorialActivity extends BaseActivity {
	/**
	 * 4 * 1000 ms gives a four-second delay before the tutorial closes.
	 */
	private static final long SCREEN_DELAY = 4 * 1000L;

	private View containerView;
	private final Handler handler = new Handler();
	private final Runnable closeRunnable = new Runnable() {
		@Override
		public void run() {
			PreferencesUtil.needShowKidsTipsHelp(false);
			startActivity(new Intent(KidsTutorialActivity.this, KidsChooseMenuActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kids_tutorial);
		containerView = findViewById(R.id.container_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first leaves at most one pending close, and each resume restarts the full
		// four-second delay.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(closeRunnable, SCREEN_DELAY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected View[] getSkinViews() {
		return new View[]{containerView};
	}
}
