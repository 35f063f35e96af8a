/*
 * Lists the routines of one kids category, either as a single page holding all of them or, in
 * filter mode, as one tabbed page per subcategory. Loading runs as a chain of callbacks. The
 * category lookup sets the title and requests the subcategories, their callback requests the
 * category's routines, and that callback refreshes the pager. The menu toggles filter mode, which
 * shows the tabs, swaps the visible menu item and rebuilds every page. Tapping a routine plays its
 * video.
 */
package es.fenravel.ui.kids;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.db.helpers.KidsCategoryDbHelper;
import es.fenravel.db.helpers.KidsRoutineDbHelper;
import es.fenravel.entities.kids.KidsRoutine;
import es.fenravel.entities.kids.KidsRoutineCategory;
import es.fenravel.entities.kids.KidsRoutineSubCategory;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.ui.VideoPlayerActivity;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class KidsRoutineListActivity extends BackToolBarActivity {
	private boolean isFilterEnabled = false;
	private View rootContainer;
	private TabLayout tabLayout;
	private final ArrayList<KidsRoutine> routines = new ArrayList<>();
	private final ArrayList<KidsRoutineSubCategory> subCategories = new ArrayList<>();
	private int categoryId;
	private final KidsCategoryDbHelper kidsCategoryDbHelper = new KidsCategoryDbHelper();

	/**
	 * The category id travels under "data_key", and onCreate treats -1 as the missing value, so
	 * callers must pass a real id.
	 */
	public static Intent buildLaunchIntent(Context context, int categoryId) {
		Intent intent = new Intent(context, KidsRoutineListActivity.class);
		intent.putExtra("data_key", categoryId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoryId = getIntent().getIntExtra("data_key", -1);
		// Without a category id the screen closes before inflating its layout; the return keeps
		// the view lookups and pager setup below from running.
		if (categoryId == -1) {
			finish();
			return;
		}
		kidsCategoryDbHelper.get(categoryId, categoryCallback);

		setContentView(R.layout.kids_routine_list_activity);

		rootContainer = findViewById(R.id.root_container);
		tabLayout = findViewById(R.id.tab_layout);
		ViewPager viewPager = findViewById(R.id.view_pager);
		viewPager.setAdapter(routinesPagerAdapter);

		// Tabs take their labels from the pager's page titles, which only exist in filter mode;
		// notifyTabsByMode keeps the tabs hidden until then.
		tabLayout.setupWithViewPager(viewPager);

		notifyTabsByMode();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_filter, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the item that does not match the mode (the filter item while filtering, the done
		// item otherwise), leaving the other one to switch modes.
		MenuItem filterMenu = isFilterEnabled ? menu.findItem(R.id.menu_action_filter) : menu.findItem(R.id.menu_action_done);
		if (filterMenu != null) {
			filterMenu.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_action_filter:
				// Filter mode shows one page per subcategory, so it is entered only when some are
				// loaded. With none loaded, the tap is consumed and nothing changes.
				if (subCategories.size() > 0) {
					switchFilterMode(true);
				}
				return true;
			case R.id.menu_action_done:
				switchFilterMode(false);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The flag is stored first because notifyTabsByMode, onPrepareOptionsMenu and the pager
	 * adapter all read it during the calls that follow.
	 */
	private void switchFilterMode(boolean isFilterEnabled) {
		this.isFilterEnabled = isFilterEnabled;
		notifyTabsByMode();
		invalidateOptionsMenu();
		routinesPagerAdapter.notifyDataSetChanged();
	}

	private void notifyTabsByMode() {
		tabLayout.setVisibility(isFilterEnabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Plays the tapped routine, preferring the HD file and falling back to the standard file. When
	 * both are null, a toast is shown instead.
	 */
	private final ResultCallback<KidsRoutine> listener = new ResultCallback<KidsRoutine>() {
		@Override
		public void onResult(KidsRoutine result) {
			if (result != null) {
				String videoSource = result.getFileHd();
				if (videoSource == null) {
					videoSource = result.getFile();
				}

				if (videoSource == null) {
					FenraVelApplication.showToast(getString(R.string.missing_video_for_play));
				} else {
					VideoPlayerActivity.start(KidsRoutineListActivity.this, videoSource);
				}
			}
		}
	};

	private final ResultCallback<KidsRoutineCategory> categoryCallback = new ResultCallback<KidsRoutineCategory>() {
		@Override
		public void onResult(KidsRoutineCategory category) {
			// An unknown category closes the screen and stops the load chain before subcategories
			// or routines are requested.
			if (category == null) {
				finish();
				return;
			}

			Utils.setTitle(KidsRoutineListActivity.this, category.getName());

			kidsCategoryDbHelper.getSubCategories(categoryId, subCategoriesCallback);
		}
	};

	private final ResultCallback<List<KidsRoutineSubCategory>> subCategoriesCallback = new ResultCallback<List<KidsRoutineSubCategory>>() {
		@Override
		public void onResult(List<KidsRoutineSubCategory> result) {
			// A null subcategory list is treated as empty, and routines are loaded in either case.
			subCategories.clear();
			if (result != null) {
				subCategories.addAll(result);
			}

			loadKidsRoutines();
		}
	};

	private void loadKidsRoutines() {
		KidsRoutineDbHelper kidsRoutineDbHelper = new KidsRoutineDbHelper();
		kidsRoutineDbHelper.getCategoryRoutines(categoryId, routinesCallback);
	}

	private ResultCallback<List<KidsRoutine>> routinesCallback = new ResultCallback<List<KidsRoutine>>() {
		@Override
		public void onResult(List<KidsRoutine> result) {
			routines.clear();
			if (result != null) {
				routines.addAll(result);
			}

			// Each page's list is filled when the page is built, so the pages must be rebuilt to
			// show the new routines; getItemPosition makes that happen.
			routinesPagerAdapter.notifyDataSetChanged();
		}
	};

	private final PagerAdapter routinesPagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			// For example, 7 routines and 3 subcategories give 1 page normally and 3 pages in
			// filter mode. With no routines, normal mode has no page at all.
			if (isFilterEnabled) {
				return subCategories.size();
			}
			return routines.size() > 0 ? 1 : 0;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view.equals(object);
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			RecyclerView recyclerView = new RecyclerView(container.getContext());
			recyclerView.setId(AppDatabase.BaseDbHelper.randomId());
			Resources resources = getResources();
			final int itemBottomTopMargin = resources.getDimensionPixelSize(R.dimen.fitness_item_bottom_top_margin);
			final int itemLeftRightMargin = resources.getDimensionPixelSize(R.dimen.fitness_item_left_right_margin);

			KidsRoutinesAdapter adapter = new KidsRoutinesAdapter(FenraVelApplication.getApp());
			if (isFilterEnabled) {
				List<KidsRoutine> tmpData = new ArrayList<>();
				// A filter page holds only the routines that list its subcategory id, in their
				// loaded order, so a routine in several subcategories appears on each of those
				// pages.
				KidsRoutineSubCategory category = subCategories.get(position);
				for (KidsRoutine routine : routines) {
					if (routine.isContainsSubCategoryId(category.getId())) {
						tmpData.add(routine);
					}
				}
				adapter.setItems(tmpData);
			} else {
				adapter.setItems(routines);
			}

			recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
					// Every row gets side and bottom margins, and only the first row also gets a
					// top margin, so neighbouring rows are separated by a single bottom margin.
					outRect.left = outRect.right = itemLeftRightMargin;
					if (parent.getChildLayoutPosition(view) == 0) {
						outRect.top = itemBottomTopMargin;
					}
					outRect.bottom = itemBottomTopMargin;
				}
			});
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
			adapter.setListener(listener);
			container.addView(recyclerView);

			return recyclerView;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			// Removes the RecyclerView that instantiateItem added, since that view is the page's
			// key object.
			container.removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (isFilterEnabled) {
				return subCategories.get(position).getName();
			}
			return super.getPageTitle(position);
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page,
			// which is how mode switches and newly loaded routines reach the lists.
			return POSITION_NONE;
		}
	};

	@Override
	protected View[] getSkinViews() {
		return new View[]{rootContainer};
	}
}
