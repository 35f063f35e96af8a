/*
 * Shows fitness video categories as pages of a swipeable pager with tabs, with one FitnessFragment
 * per category plus a leading main page. Categories come from the server and fall back to the
 * local database on error. fillUI then builds or refreshes the pager adapter from them. The
 * adapter keeps each category with an enabled flag, so disabled categories drop out of titles and
 * positions but stay in the list. A menu toggles a filter mode that shows the tabs and allows
 * swiping. On early visits a tutorial video overlay can hide that menu until it is skipped or
 * finishes.
 */
package es.fenravel.ui.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import es.fenravel.R;
import es.fenravel.entities.Pair;
import es.fenravel.entities.fitness.FitnessCategory;
import es.fenravel.entities.fitness.FitnessDbHelper;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.FitnessApi;
import es.fenravel.network.api.PlacementApi;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.network.sync.FitnessSyncManager;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.base.adapter.ExcludeFragmentViewPager;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.ui.views.SwipeViewPager;
import es.fenravel.ui.views.ThinkingTutorialView;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.DefaultPageIndicator;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FitnessActivity extends BackToolBarActivity {
    private SwipeViewPager viewPager;
    private TabLayout tabLayout;
    private BottomMenuView bottomMenuView;
    private ProgressBar progressBar;
    private FitnessPagerAdapter fitnessPagerAdapter;

    private ThinkingTutorialView mThinkingTutorialView;
    /**
     * Controls whether the filter menu is inflated; the tutorial sets it false while its overlay
     * is visible.
     */
    private boolean isShowMenu = true;
    /**
     * Starts true and is set false only when the tutorial overlay is shown, so moveToNextScreen
     * acts once per overlay.
     */
    private boolean isMovedToNextScreen = true;

    /**
     * Decides which of the filter and done menu items is visible and whether the pager can be
     * swiped.
     */
    private boolean isFilterMode;

    public static void start(Context context) {
        Intent intent = new Intent(context, FitnessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FitnessSyncManager.get().startSync(true);
        new PlacementApi().loadPlacements();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        bottomMenuView = findViewById(R.id.bottom_menu);
        progressBar = findViewById(R.id.progress_bar);
        checkOnTutorialView();
        Utils.setTitle(this, getContent(R.string.fitness_videos_header));
        // Starts outside filter mode: tabs hidden, swiping off, page 0 selected. The adapter is
        // still null here, so no fragment is touched.
        disableFilterMode();
        bottomMenuView.setListener(new BottomMenuBuilder(this));
        loadCategoriesFromServer();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected tab passes toggle true, whereas selecting a page by
                // swiping passes false.
                showFragmentFilters(tab.getPosition(), true);
            }
        });

        viewPager.addOnPageChangeListener(new DefaultPageIndicator() {
            @Override
            public void onPageSelected(int position) {
                showFragmentFilters(position, false);
            }
        });
    }

    /**
     * Position 0 is the main category that fillUI inserts first, and it is never asked to show
     * filters. Other positions cast the adapter item to FitnessFragment, the type initFragment
     * creates.
     */
    private void showFragmentFilters(int tabPosition, boolean toggleFilers) {
        if (tabPosition > 0) {
            if (fitnessPagerAdapter != null) {
                ((FitnessFragment) fitnessPagerAdapter.getItem(tabPosition)).showFilters(toggleFilers);
            }
        }
    }

    @Override
    protected void applySkin(String accentColor) {
        updateSkin(accentColor);
    }

    private void updateSkin(String skin) {
        tabLayout.setSelectedTabIndicatorColor(AppSkins.getInstance().getSkinAccentColor(skin));
        bottomMenuView.applySkin(AppSkins.getInstance());
    }

    @Override
    protected View[] getSkinViews() {
        return null;
    }

    private void loadCategoriesFromServer() {
        // The progress bar stays visible until some page reports loaded data through
        // dataProgressCallback, or until fillUI receives an empty list.
        UiUtil.setViewVisible(progressBar);
        FitnessApi.get().getCategories(TextManager.getPossibleLanguageId(), categoriesCallback);
    }

    private void loadCategoriesFromDb() {
        FitnessDbHelper.getInstance().getAllCategories(TextManager.getPossibleLanguageId(), new ResultCallback<List<FitnessCategory>>() {
            @Override
            public void onResult(List<FitnessCategory> result) {
                // A null database result is treated as no categories, so fillUI hides the progress
                // bar instead of failing on size().
                result = result == null ? new ArrayList<FitnessCategory>() : result;
                fillUI(result);
            }
        });
    }

    public void hideProgressView() {
        UiUtil.setViewGone(progressBar);
    }

    private ServerCallback<List<FitnessCategory>> categoriesCallback = new ServerCallback<List<FitnessCategory>>() {
        @Override
        public void onSuccess(List<FitnessCategory> result) {
            fillUI(result);
        }

        @Override
        public void onError(String error, int code) {
            // Any server error falls back to the categories stored in the local database for the
            // same language id.
            loadCategoriesFromDb();
        }
    };

    private void fillUI(List<FitnessCategory> result) {
        // Results can arrive after the user has left the screen; touching the pager then would act
        // on a dead activity.
        if (isDestroyed() || isFinishing())
            return;

        // The main category is inserted at index 0 of the received list itself, so 3 categories
        // become 4 pages. An empty list gets no main page and no fragment will report loading, so
        // the progress bar is hidden here instead.
        if (result.size() > 0) {
            result.add(0, FitnessCategory.buildMainCategory(getContent(R.string.fitness_videos_main_category)));
        } else {
            hideProgressView();
        }
        // Keeping as many offscreen pages as there are entries leaves every fragment alive once it
        // has been created.
        viewPager.setOffscreenPageLimit(result.size());
        // The first result creates the adapter and links the tabs to the pager. Later results
        // replace the models, which re-enables every category, and then refresh the existing
        // pages.
        if (fitnessPagerAdapter == null) {
            fitnessPagerAdapter = new FitnessPagerAdapter(getSupportFragmentManager(), result, dataProgressCallback);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setAdapter(fitnessPagerAdapter);
        } else {
            fitnessPagerAdapter.setModels(result);
            fitnessPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by all fragments: the first page to report loaded data hides the progress bar, and
     * the Boolean value is ignored.
     */
    private ResultCallback<Boolean> dataProgressCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            progressBar.setVisibility(View.GONE); // one of the page loaded data
        }
    };

    /**
     * Each model is a Pair whose first value marks the category as enabled. Disabled entries stay
     * in the list but are skipped when counting positions and titles.
     */
    private static class FitnessPagerAdapter extends ExcludeFragmentViewPager<FitnessCategory> {
        private ResultCallback<Boolean> resultCallback;

        public FitnessPagerAdapter(FragmentManager fm, List<FitnessCategory> models, ResultCallback<Boolean> dataProgressCallback) {
            super(models, fm);
            this.resultCallback = dataProgressCallback;
        }

        @Override
        public Fragment initFragment(int position) {
            // Indexes the models list directly, disabled entries included, and hands the shared
            // progress callback to the new fragment.
            FitnessFragment fragment = FitnessFragment.getInstance(models.get(position).second);
            fragment.setDataLoadedCallback(resultCallback);
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // A fragment that no longer needs to show is reported as POSITION_NONE so the pager
            // removes it. Otherwise its position is its index among enabled entries: for models [A
            // on, B off, C on], C's fragment gets 1.
            if (object instanceof FitnessFragment) {
                FitnessFragment fragment = ((FitnessFragment) object);
                if (!fragment.isNeedToShow()) {
                    return POSITION_NONE;
                } else {
                    int count = 0;
                    Iterator<Pair<Boolean, FitnessCategory>> iterator = models.iterator();
                    while (iterator.hasNext()) {
                        Pair<Boolean, FitnessCategory> next = iterator.next();
                        if (next.first) {
                            if (next.second.getId() == fragment.getmCategory().getId()) {
                                return count;
                            }
                            count++;
                        }
                    }
                }
            }
            // Fragments whose category is not found among enabled entries, and objects of other
            // types, fall back to the base class answer.
            return super.getItemPosition(object);
        }

        @Override
        public void disable(FitnessCategory category) {
            // Disables only the first model with a matching id and refreshes the pager, which
            // reruns getItemPosition. An unknown id changes nothing.
            Iterator<Pair<Boolean, FitnessCategory>> iterator = models.iterator();
            while (iterator.hasNext()) {
                Pair<Boolean, FitnessCategory> next = iterator.next();
                if (category.getId() == next.second.getId()) {
                    next.first = false;
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        public void setModels(List<FitnessCategory> result) {
            // Rebuilds the models with every category enabled, dropping earlier disabled flags;
            // callers must call notifyDataSetChanged afterwards.
            this.models.clear();
            for (FitnessCategory category : result) {
                models.add(new Pair<>(true, category));
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Counts only enabled entries, matching getItemPosition: for [A on, B off, C on],
            // position 1 yields C's name, and a position past the last enabled entry yields null.
            int count = 0;
            Iterator<Pair<Boolean, FitnessCategory>> iterator = models.iterator();
            while (iterator.hasNext()) {
                Pair<Boolean, FitnessCategory> next = iterator.next();
                if (next.first) {
                    if (count == position) {
                        return next.second.getName();
                    }
                    count++;
                }
            }

            return null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle calls reach the tutorial video view only while it exists; moveToNextScreen
        // sets it back to null.
        if (mThinkingTutorialView != null) {
            mThinkingTutorialView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mThinkingTutorialView != null) {
            mThinkingTutorialView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mThinkingTutorialView != null) {
            mThinkingTutorialView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mThinkingTutorialView != null) {
            mThinkingTutorialView.onStop();
        }
    }

    private void checkOnTutorialView() {
        // The overlay appears only while the preference asks for tips and a video path for the
        // current language comes back; a null result leaves the screen unchanged.
        if (PreferencesUtil.isShowFitnessTipsHelp()) {
            AnimationManager.get().getVideo(TextManager.getPossibleLanguageId(), "fitness_anim", new ResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    if (result != null) {
                        // Clearing isMovedToNextScreen arms moveToNextScreen. Clearing isShowMenu,
                        // together with invalidateOptionsMenu below, hides the filter menu while
                        // the overlay is up.
                        isMovedToNextScreen = false;
                        isShowMenu = false;
                        mThinkingTutorialView = new ThinkingTutorialView(FitnessActivity.this);
                        mThinkingTutorialView.setHeaderText(R.string.fitness_tips);
                        mThinkingTutorialView.setDescriptionText(R.string.animation_fitness);
                        mThinkingTutorialView.setButtonText(R.string.animation_skip_intro);
                        addViewToRootView(mThinkingTutorialView);
                        mThinkingTutorialView.setButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moveToNextScreen();
                            }
                        });
                        mThinkingTutorialView.setVideoSource(result);
                        mThinkingTutorialView.setOnVideoEndedListener(new CustomMovieView.OnVideoEndedListener() {
                            @Override
                            public void onVideoEnded() {
                                moveToNextScreen();
                            }
                        });
                        invalidateOptionsMenu();
                    }
                }
            });

        }
    }

    private void moveToNextScreen() {
        // The skip button and the video end both call this method, and the flag turns the second
        // call into a no-op. Saving the preference as false keeps the tutorial from showing again.
        if (!isMovedToNextScreen) {
            isMovedToNextScreen = true;
            isShowMenu = true;
            PreferencesUtil.needShowFitnessTipsHelp(false);
            removeViewFromRootView(mThinkingTutorialView);
            invalidateOptionsMenu();
            mThinkingTutorialView = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the tutorial is shown no menu is inflated, which is why onPrepareOptionsMenu
        // checks its items for null.
        if (isShowMenu) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_filter, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem filterItem = menu.findItem(R.id.menu_action_filter);
        MenuItem menuDone = menu.findItem(R.id.menu_action_done);

        // The filter and done items are shown alternately, depending on isFilterMode.
        if (filterItem != null) {
            filterItem.setVisible(!isFilterMode);
        }

        if (menuDone != null) {
            menuDone.setVisible(isFilterMode);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private void enableFilterMode() {
        // Filter mode shows the tabs and lets the user swipe between category pages.
        isFilterMode = true;
        invalidateOptionsMenu();
        UiUtil.setViewVisibility(tabLayout, View.VISIBLE);
        viewPager.setCanSwipe(isFilterMode);

    }

    private void disableFilterMode() {
        isFilterMode = false;
        invalidateOptionsMenu();
        UiUtil.setViewVisibility(tabLayout, View.GONE);
        viewPager.setCanSwipe(isFilterMode);
        // Closes subcategories on the page being left before jumping back to page 0; after
        // setCurrentItem(0) the current item would already be the main page.
        if (fitnessPagerAdapter != null) {
            ((FitnessFragment) fitnessPagerAdapter.getItem(viewPager.getCurrentItem())).closeSubcategoriesClickListener.onClick(null);
        }
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_filter: {
                enableFilterMode();
                return true;
            }

            case R.id.menu_action_done: {
                disableFilterMode();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called with a category to remove from the pager; the adapter marks it disabled rather than
     * deleting it.
     */
    public void notifyPager(FitnessCategory newCategory) {
        if (viewPager.getAdapter() instanceof ExcludeFragmentViewPager) {
            ((ExcludeFragmentViewPager) viewPager.getAdapter()).disable(newCategory);
        }
    }
}
