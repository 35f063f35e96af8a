/*
 * Shows up to two kids routine categories as circular-path buttons and opens the routine list for
 * whichever one is tapped. onCreate hides both buttons and asks KidsCategoryDbHelper for the
 * categories in the current language. The callback keeps the first two results and reveals the
 * button whose category id is 1 or 2. It wires that button's tap to KidsRoutineListActivity and
 * hands the revealed buttons to ButtonsWithCircularPathHelper along with the container view. The
 * bottom menu gets its listener from BottomMenuBuilder.
 */
package es.fenravel.ui.kids;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import es.fenravel.R;
import es.fenravel.db.helpers.KidsCategoryDbHelper;
import es.fenravel.entities.kids.KidsRoutineCategory;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.ui.views.ButtonWithCircularPath;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.ButtonsWithCircularPathHelper;
import es.fenravel.utils.TextManager;

import java.util.ArrayList;
import java.util.List;

public class KidsChooseMenuActivity extends BackToolBarActivity {
	private View containerView;
	private ButtonWithCircularPath kidsGetActiveView, kidsBeMindfulView;
	/**
	 * Holds at most the first two categories of the latest query result and is cleared at the
	 * start of every callback.
	 */
	private List<KidsRoutineCategory> kidsRoutineCategories = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kids_choose_menu);

		containerView = findViewById(R.id.container_view);
		kidsGetActiveView = findViewById(R.id.iv_kids_get_active);
		kidsBeMindfulView = findViewById(R.id.iv_kids_be_mindful);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Both buttons start hidden, so nothing shows until the category query returns, and both
		// stay hidden if it returns null or an empty list.
		kidsGetActiveView.setVisibility(View.INVISIBLE);
		kidsBeMindfulView.setVisibility(View.INVISIBLE);

		KidsCategoryDbHelper kidsCategoryDbHelper = new KidsCategoryDbHelper();
		kidsCategoryDbHelper.getCategories(TextManager.getPossibleLanguageId(), callback);

		BottomMenuView bottomMenuView = findViewById(R.id.bottom_menu);

		bottomMenuView.setListener(new BottomMenuBuilder(this));
	}

	/**
	 * Only the first two entries are considered. For a result with ids [2, 5, 1], the list keeps 2
	 * and 5, so only the be-mindful button appears and id 1 is dropped. Ids other than 1 and 2
	 * reveal no button.
	 */
	private ResultCallback<List<KidsRoutineCategory>> callback = new ResultCallback<List<KidsRoutineCategory>>() {
		@Override
		public void onResult(List<KidsRoutineCategory> result) {
			kidsRoutineCategories.clear();
			if (result == null || result.size() == 0) {
				kidsGetActiveView.setVisibility(View.INVISIBLE);
				kidsBeMindfulView.setVisibility(View.INVISIBLE);
			} else {
				kidsRoutineCategories.add(result.get(0));

				if (result.size() >= 2) {
					kidsRoutineCategories.add(result.get(1));
				}

				List<View> viewsWithCircularPath = new ArrayList<>();
				// The loop variable is final so that each click listener captures its own category
				// id for the launch intent.
				for (final KidsRoutineCategory category : kidsRoutineCategories) {
					if (category.getId() == 1) {
						viewsWithCircularPath.add(kidsGetActiveView);
						kidsGetActiveView.setTitle(category.getName());
						kidsGetActiveView.setVisibility(View.VISIBLE);
						kidsGetActiveView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(KidsRoutineListActivity.buildLaunchIntent(KidsChooseMenuActivity.this, category.getId()));
							}
						});
					} else if (category.getId() == 2) {
						viewsWithCircularPath.add(kidsBeMindfulView);
						kidsBeMindfulView.setTitle(category.getName());
						kidsBeMindfulView.setVisibility(View.VISIBLE);
						kidsBeMindfulView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(KidsRoutineListActivity.buildLaunchIntent(KidsChooseMenuActivity.this, category.getId()));
							}
						});
					}
				}

				// The layout listener is registered only when at least one button was revealed, so
				// an array of zero views is never passed.
				if (viewsWithCircularPath.size() > 0) {
					View[] viewsWithCircularPathArr = new View[viewsWithCircularPath.size()];
					viewsWithCircularPath.toArray(viewsWithCircularPathArr);

					ButtonsWithCircularPathHelper.addOnGlobalLayoutListener(containerView, viewsWithCircularPathArr);
				}
			}
		}
	};

	@Override
	protected View[] getSkinViews() {
		return new View[]{containerView};
	}

	@Override
	protected int getMainLayout() {
		return R.layout.kids_choose_layout;
	}
}
