/*
 * Shows nutrition tips as tabbed pages, one for each main category plus a leading all-recipes
 * page. Categories for the current language are requested from the server. On success they are
 * shown and saved to the local database; on error the database copy is shown instead. A first-run
 * tutorial video may cover the screen and hides the options menu until it ends or is skipped. A
 * filter mode toggled from the menu shows the tabs and enables swiping, and notifyPager can later
 * remove pages. Skin changes recolour the tab indicator and bottom menu while the activity is
 * started.
 */
package es.fenravel.ui.nutritions;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

import es.fenravel.R;
import es.fenravel.entities.Pair;
import es.fenravel.entities.nutrition.NutritionDbHelper;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.models.nutrition.MainCategory;
import es.fenravel.models.nutrition.RecipeMainCategory;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.NutritionApi;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.base.adapter.ExcludeFragmentViewPager;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.ui.views.SwipeViewPager;
import es.fenravel.ui.views.ThinkingTutorialView;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NutritionActivity extends BackToolBarActivity {

    /**
     * True while the tab strip is visible and swiping is on. It also decides whether the filter
     * item or the done item shows.
     */
    private boolean isFilterMode;

    private SwipeViewPager viewPager;
    private TabLayout tabLayout;
    private BottomMenuView bottomMenuView;
    private ProgressBar progressBar;

    private int langId;
    private ThinkingTutorialView mThinkingTutorialView;
    /**
     * False while the tutorial overlay is up, so onCreateOptionsMenu inflates no search or filter
     * items.
     */
    private boolean isShowMenu = true;
    /**
     * Starts true so that moveToNextScreen does nothing unless a tutorial was actually shown.
     * checkOnTutorialView sets it to false when it adds the overlay.
     */
    private boolean isMovedToNextScreen = true;
    private AppSkins mAppSkins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        bottomMenuView = findViewById(R.id.bottom_menu);
        progressBar = findViewById(R.id.progress_bar);

        // The spinner stays visible until preparePageContent runs with either the server result or
        // the database result.
        showProgressView();
        // Must be set before loading, because both the server request and the database fallback
        // use it.
        langId = TextManager.getPossibleLanguageId();
        loadCategoriesFromServer();

        tabLayout.setupWithViewPager(viewPager);
        checkOnTutorialView();
        // The screen starts outside filter mode, with tabs hidden and swiping off.
        disableFilterMode();

        bottomMenuView.setListener(new BottomMenuBuilder(this));

        // Assigned here because onStart uses it to register skinsListener, and updateSkin also
        // reads it.
        mAppSkins = AppSkins.getInstance();
        Utils.setTitle(this, TextManager.getTextByRes(this, R.string.nutrition_tips_header));
    }

    /**
     * Both the first attach and later skin changes go through updateSkin. The listener is added in
     * onStart and removed in onStop, so it only acts while the activity is started.
     */
    private AppSkins.AppSkinsListener skinsListener = new AppSkins.AppSkinsListener() {
        @Override
        public void onAttachSkinListener(String skinName) {
            updateSkin(skinName);
        }

        @Override
        public void onChangeSkin(String skinType) {
            updateSkin(skinType);
        }
    };

    private void updateSkin(String skinType) {
        int accentColor = AppSkins.getInstance().getSkinAccentColor(skinType);
        tabLayout.setSelectedTabIndicatorColor(accentColor);
        bottomMenuView.applySkin(mAppSkins);
    }

    /**
     * Fallback used when the server request fails. The database list goes straight to
     * preparePageContent, which changes it in place.
     */
    private void loadMainCategoriesFromDb() {
        NutritionDbHelper.getInstance().getAllMainCategories(langId, new ResultCallback<List<MainCategory>>() {
            @Override
            public void onResult(List<MainCategory> mainCategories) {
                preparePageContent(mainCategories);
            }
        });
    }

    private void loadCategoriesFromServer() {
        NutritionApi.get().getAllMainCategories(langId, new ServerCallback<List<MainCategory>>() {
            @Override
            public void onSuccess(List<MainCategory> mainCategories) {
                // The list is shown first and then cached. preparePageContent changes its list in
                // place, so it gets a copy and the server list reaches saveMainCategoriesAsync.
                preparePageContent(mainCategories == null ? null : new ArrayList<>(mainCategories));
                NutritionDbHelper.getInstance().saveMainCategoriesAsync(mainCategories);
            }

            @Override
            public void onError(String message, int status) {
                // An error of any status falls back to the cached categories.
                loadMainCategoriesFromDb();
            }
        });
    }

    public void hideProgressView() {
        UiUtil.setViewGone(progressBar);
    }

    public void showProgressView() {
        UiUtil.setViewVisible(progressBar);
    }

    /**
     * Builds the pager from a category list, which it changes in place. Example: a list [A, B]
     * becomes [All, A, B], and all three pages are kept in memory. A null or empty list gives an
     * adapter with no pages and no all-recipes page.
     */
    private void preparePageContent(List<MainCategory> categories) {
        // Results arrive asynchronously and may come after the activity is closing. In that case
        // the views and the fragment manager are left alone.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (categories != null && categories.size() > 0) {
            categories.add(0, RecipeMainCategory.buildAllRecipeMainCategory(this, langId));
        } else {
            categories = new ArrayList<>();
        }

        hideProgressView();

        // Keeps every page alive off screen, so fragments are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(categories.size());

        // The adapter keeps each category in a Pair whose first flag says whether it is still
        // shown. The position and title lookups below count only shown entries.
        viewPager.setAdapter(new ExcludeFragmentViewPager<MainCategory>(categories, getSupportFragmentManager()) {
            @Override
            public Fragment initFragment(int position) {
                MainCategory category = models.get(position).second;
                return NutritionFragment.buildFragment(category);
            }

            // Returns POSITION_NONE for a fragment that no longer needs showing, so the pager
            // drops it. Otherwise it returns the fragment's index among shown categories. Example:
            // with flags [true, false, true], a fragment holding the third category gets position
            // 1.
            @Override
            public int getItemPosition(Object object) {
                if (object instanceof NutritionFragment) {
                    NutritionFragment fragment = (NutritionFragment) object;
                    if (!fragment.isNeedToShow()) {
                        return POSITION_NONE;
                    }
                    int pos = 0;
                    for (Pair<Boolean, MainCategory> pair : models) {
                        if (pair.first) {
                            if (pair.second.getId() == fragment.getMainCategory().getId()) {
                                return pos;
                            }
                            pos++;
                        }
                    }
                }
                return super.getItemPosition(object);
            }

            // Clears the shown flag of the first pair whose id matches and refreshes the pager. An
            // unknown category changes nothing.
            @Override
            public void disable(MainCategory category) {
                for (Pair<Boolean, MainCategory> pair : models) {
                    if (category.getId() == pair.second.getId()) {
                        pair.first = false;
                        notifyDataSetChanged();
                        break;
                    }
                }
            }

            // Maps a visible position to the title of the matching shown category, skipping hidden
            // ones. Past the last shown entry it returns null.
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                int pos = 0;
                for (Pair<Boolean, MainCategory> pair : models) {
                    if (pair.first) {
                        if (pos == position) {
                            return pair.second.getTitle();
                        }
                        pos++;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Hides the page for the given category. It has no effect until preparePageContent has set the
     * adapter.
     */
    public void notifyPager(MainCategory mainCategory) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof ExcludeFragmentViewPager) {
            ExcludeFragmentViewPager pager = (ExcludeFragmentViewPager<MainCategory>) adapter;
            pager.disable(mainCategory);
        }
    }

    /**
     * The tutorial view receives lifecycle calls only while it exists. It is null before the video
     * arrives and after moveToNextScreen.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mThinkingTutorialView != null) {
            mThinkingTutorialView.onStart();
        }
        mAppSkins.addListener(skinsListener);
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
        if (mThinkingTutorialView != null) {
            mThinkingTutorialView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mThinkingTutorialView != null) {
            mThinkingTutorialView.onStop();
        }
        mAppSkins.removeListener(skinsListener);
        super.onStop();
    }

    @Override
    protected View[] getSkinViews() {
        return null;
    }

    /**
     * The tutorial appears only when the preference asks for it and a video exists for the
     * language. Otherwise the screen keeps its menu and has no overlay.
     */
    private void checkOnTutorialView() {
        if (PreferencesUtil.isShowNutritionTipsHelp()) {
            AnimationManager.get().getVideo(TextManager.getPossibleLanguageId(), "nutrition_anim", new ResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    if (result != null) {
                        isMovedToNextScreen = false;
                        isShowMenu = false;
                        mThinkingTutorialView = new ThinkingTutorialView(NutritionActivity.this);
                        mThinkingTutorialView.setHeaderText(R.string.animation_title);
                        mThinkingTutorialView.setDescriptionText(R.string.animation_nutrition);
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
                        // Rebuilds the menu so that its items disappear while isShowMenu is false.
                        invalidateOptionsMenu();
                    }
                }
            });
        }
    }

    /**
     * Runs once for each shown tutorial, triggered by the skip button or the video end. It records
     * that the help was seen, removes the overlay and brings the menu back. The view field is
     * cleared last so that removeViewFromRootView still receives the view.
     */
    private void moveToNextScreen() {
        if (!isMovedToNextScreen) {
            isMovedToNextScreen = true;
            isShowMenu = true;
            PreferencesUtil.needShowNutritionTipsHelp(false);
            removeViewFromRootView(mThinkingTutorialView);
            invalidateOptionsMenu();
            mThinkingTutorialView = null;
        }
    }

    /**
     * Search and filter items are inflated only when the menu is allowed. When they are not,
     * onPrepareOptionsMenu finds null items and skips them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isShowMenu) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_search, menu);
            menuInflater.inflate(R.menu.menu_filter, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Filter and done swap visibility with isFilterMode, so only one of the two is shown at a
        // time.
        MenuItem filterMenu = menu.findItem(R.id.menu_action_filter);
        MenuItem doneMenu = menu.findItem(R.id.menu_action_done);

        if (filterMenu != null) {
            filterMenu.setVisible(!isFilterMode);
        }
        if (doneMenu != null) {
            doneMenu.setVisible(isFilterMode);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu swap the filter item for done.
     */
    private void enableFilterMode() {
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_done:
                disableFilterMode();
                return true;
            case R.id.menu_action_filter:
                enableFilterMode();
                return true;
            case R.id.menu_action_search:
                // Opens NutritionSearchActivity on top of this screen without finishing it.
                Intent intent = new Intent(this, NutritionSearchActivity.class);
                startActivity(intent);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
