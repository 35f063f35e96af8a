/*
 * Shows a swipeable pager of recipes, one fragment per recipe, opened from another activity with a
 * shared-element transition on a tapped view. Each touch goes first to the current page's fragment
 * as a GestureObserver, then to a GestureDetector that turns a mostly vertical downward drag into
 * a shrink of the root view and closes the screen when the drag ends. The FragmentStateObserver
 * callbacks and a one-time tutorial overlay flip isNormalPageState, which locks pager swiping and
 * sends back presses to the fragment. A database placement, loaded through LiveData, decides which
 * forward page settles open a share popup.
 */
package es.fenravel.ui.nutritions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import es.fenravel.R;
import es.fenravel.entities.placements.Placement;
import es.fenravel.entities.placements.PlacementDbHelper;
import es.fenravel.entities.placements.PlacementTranslate;
import es.fenravel.interfaces.FragmentStateObserver;
import es.fenravel.interfaces.GestureObserver;
import es.fenravel.interfaces.ISubscribeHolder;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.ui.base.adapter.FragmentModelViewPagerAdapter;
import es.fenravel.ui.notification.ShareNotificationPopupActivity;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.views.SwipeTutorialView;
import es.fenravel.ui.views.SwipeViewPager;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.SwipeDetector;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.util.ArrayList;

public class NutritionsSwipeListActivity extends BaseActivity implements FragmentStateObserver, ISubscribeHolder {

    /**
     * Extras key for the shared view's transition name; onCreate copies it into transitionName
     * only when it is non-empty.
     */
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "anim_key";
    /**
     * Extras key for the recipe id to open on; onCreate ignores values of 0 or below and stays on
     * the first page.
     */
    public static final String SELECTED_ID_KEY = "selected_key";

    /**
     * Recipes are handed from showNutritionList to onCreate through this static list, not through
     * the intent. onDestroy clears it, except when the activity is recreated for a configuration
     * change, whose new instance copies it again.
     */
    private static final ArrayList<Recipe> recipes = new ArrayList<>();

    /**
     * Reset to null at the start of onCreate and again in onDestroy, so it only holds the name
     * while an instance of this screen is alive.
     */
    public static String transitionName;

    /**
     * Created in the delayed runnable in onCreate; until then it is null and dispatchTouchEvent
     * skips the drag-to-close handling.
     */
    public GestureDetector mGestureDetector;
    private SwipeViewPager viewPager;
    private FrameLayout rootView;
    private CirclePageIndicator circlePageIndicator;

    private final LibraryGestureListener listener = new LibraryGestureListener();

    /**
     * Measured in the delayed runnable and used as the denominator of the scale in
     * applyTransition.
     */
    private int activityContentHeight;
    /**
     * True while a downward drag is shrinking the root view; while set, touches bypass the
     * fragment and the end of the gesture either closes the screen or restores the size.
     */
    private boolean isInScaleMode = false;
    /**
     * Null when no placement with status 1 has arrived, which turns the share popup logic off.
     */
    private Placement mPlacement;
    /**
     * Highest page index the pager has settled on; the popup is only checked when a settle lands
     * beyond it, so returning to an earlier page never shows it again.
     */
    private int mPrevPositionViewPager;
    private SwipeTutorialView mTutorialView;
    /**
     * False while the tutorial overlay is shown or a fragment is in its custom state; then touches
     * go straight to super, swiping is locked and back is routed to the fragment.
     */
    private boolean isNormalPageState = true;

    /**
     * Pairs a page index with the fragment found for it; onPause and the page-change callbacks set
     * it to null so the next lookup repeats the tag search.
     */
    private Pair<Integer, GestureObserver> gestureObserverCache = new Pair<>(0, null);
    private String mShareText;

    /**
     * Returns the cached fragment when the cached index equals the current item (the Integer is
     * unboxed, so values are compared), otherwise looks it up by tag and caches the result, even a
     * null one.
     */
    private GestureObserver getFragmentGestureObserver() {
        GestureObserver gestureObserver = null;
        if (gestureObserverCache != null && gestureObserverCache.first != null && gestureObserverCache.first == viewPager.getCurrentItem()) {
            gestureObserver = gestureObserverCache.second;
        }

        if (gestureObserver == null) {
            gestureObserver = getFragmentByPosition(viewPager.getCurrentItem(), viewPager.getId());
            gestureObserverCache = new Pair<>(viewPager.getCurrentItem(), gestureObserver);
        }
        return gestureObserver;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the cached fragment so the first touch after resuming looks the page fragment up
        // again.
        gestureObserverCache = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Order matters: the page fragment may consume the event first, then the drag detector,
        // and only events neither consumes reach the scale-mode handling and then the pager.
        if (isNormalPageState) {
            if (viewPager != null && !isInScaleMode) {
                GestureObserver fragmentGestureObserver = getFragmentGestureObserver();

                if (fragmentGestureObserver != null) {
                    if (fragmentGestureObserver.dispatchTouchEvent(ev)) {
                        return true;
                    }
                }
            }

            if (mGestureDetector != null) {
                if (mGestureDetector.onTouchEvent(ev)) {
                    return true;
                }
            }

            // Once scaling, lifting the finger closes the screen with the shared transition and a
            // cancel restores full size; any other action is swallowed at the check below so the
            // pager never sees it.
            if (isInScaleMode) {
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        isInScaleMode = false;
                        finishWithAnimation();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        isInScaleMode = false;
                        adjustToNoramlState();
                        return true;
                }
            }

            if (isInScaleMode) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * The scale falls as the finger moves down the screen: with a height of 2000, rawY 500 gives
     * 0.75; rawY 1700 gives 0.15, which is not above 0.2, so the view keeps the last scale set.
     */
    private void applyTransition(MotionEvent moveEvent) {
        float diffY = moveEvent.getRawY();
        float scale = (activityContentHeight - diffY) / activityContentHeight;

        double border = 0.2;
        if (scale > border) {
            rootView.setScaleX(scale);
            rootView.setScaleY(scale);
        }

    }

    /**
     * Puts the root view back to full size and no offset after a cancelled drag.
     */
    private void adjustToNoramlState() {
        rootView.setScaleX(1);
        rootView.setScaleY(1);
        rootView.setTranslationX(0);
        rootView.setTranslationY(0);
    }

    /**
     * Calls the superclass directly so the close is not redirected to the fragment by this class's
     * onBackPressed override.
     */
    private void finishWithAnimation() {
        super.onBackPressed();
    }

    /**
     * Replaces the static recipe list before starting, so recipes never travel in the Intent; the
     * shared view's transition name is sent both as an extra and as the scene transition pair.
     */
    public static void showNutritionList(Activity activity, View sharedView, ArrayList<Recipe> recipeList, int selectedId) {
        recipes.clear();
        recipes.addAll(recipeList);
        String altTransitionName = ViewCompat.getTransitionName(sharedView);
        Intent intent = new Intent(activity, NutritionsSwipeListActivity.class);
        intent.putExtra(SELECTED_ID_KEY, selectedId);
        intent.putExtra(EXTRA_IMAGE_TRANSITION_NAME, altTransitionName);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                (Pair.create(sharedView, altTransitionName)));
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition waits until notifyStartPostponedEnterTransition is called, which
        // happens through the fragment callbacks.
        supportPostponeEnterTransition();
        setContentView(R.layout.activity_nutritions_swipe_list);

        viewPager = findViewById(R.id.view_pager);
        rootView = findViewById(R.id.view_root);
        circlePageIndicator = findViewById(R.id.circle_page_indicator);

        transitionName = null;
        if (getIntent().getExtras() != null) {
            String imgAnimKey = getIntent().getExtras().getString(EXTRA_IMAGE_TRANSITION_NAME);
            if (!TextUtils.isEmpty(imgAnimKey)) {
                transitionName = imgAnimKey;
            }
        }

        // The adapter gets its own copy, so a later showNutritionList call that clears the static
        // list does not change the pages shown here.
        ArrayList<Recipe> recipeList = new ArrayList<Recipe>(recipes);

        FragmentModelViewPagerAdapter<Recipe> adapter =
                new FragmentModelViewPagerAdapter<Recipe>(recipeList, getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return NutritionsSwipeListFragment.create(models.get(position));
                    }
                };
        viewPager.setAdapter(adapter);
        // Keeps one page on each side alive, so neighbouring fragments can be found by tag when
        // swiped to.
        viewPager.setOffscreenPageLimit(1);
        circlePageIndicator.setViewPager(viewPager);

        Intent intent = getIntent();
        int selectedId = intent.getIntExtra(SELECTED_ID_KEY, 0);

        // Stops at the first recipe whose id matches; when none matches, the pager stays on page
        // 0.
        if (selectedId > 0) {
            for (int i = 0; i < recipeList.size(); i++) {
                Recipe recipe = recipeList.get(i);
                if (recipe.getId() == selectedId) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }

        // After one second this attaches the page listener, builds the gesture detector, measures
        // the height and, on first use, shows the tutorial; before that, scrolls never trigger the
        // popup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        gestureObserverCache = null;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                        gestureObserverCache = null;
                        // Example: with repeat state 1 and every 3, forward settles on pages 3, 6
                        // and 9 can show the popup; with any other repeat state only page 3 can,
                        // and every of 0 or less never shows it.
                        if (i == ViewPager.SCROLL_STATE_IDLE && mPlacement != null && viewPager.getCurrentItem() > mPrevPositionViewPager) {
                            mPrevPositionViewPager = viewPager.getCurrentItem();
                            boolean isShow = mPlacement.getEvery() > 0 && ((mPlacement.getRepeatState() == 1) ?
                                    (viewPager.getCurrentItem() % mPlacement.getEvery() == 0) :
                                    viewPager.getCurrentItem() == mPlacement.getEvery());

                            // The popup also needs UserSessionInfo.isNeedShowAds to allow it and
                            // carries the latest translated share text, which may still be null if
                            // the translation has not arrived yet.
                            if (isShow && UserSessionInfo.isNeedShowAds(getApplicationContext())) {
                                Intent intent = new Intent(NutritionsSwipeListActivity.this, ShareNotificationPopupActivity.class);
                                intent.putExtra("share_text", mShareText);
                                startActivity(intent);
                            }
                        }
                    }
                });
                mGestureDetector = new GestureDetector(NutritionsSwipeListActivity.this, listener);
                activityContentHeight = UiUtil.getActivityHeight(NutritionsSwipeListActivity.this);
                if (PreferencesUtil.isShowNutritionSwipeHelp()) {
                    // The tutorial disables normal touch handling and swiping until the overlay is
                    // tapped; the tap clears the preference so it is not shown again.
                    isNormalPageState = false;
                    mTutorialView = new SwipeTutorialView(NutritionsSwipeListActivity.this);
                    mTutorialView.setText(TextManager.getTextByRes(NutritionsSwipeListActivity.this, R.string.tutorial_drag_down_tip_nutrition));
                    rootView.addView(mTutorialView);
                    mTutorialView.startAnimation();
                    mTutorialView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isNormalPageState = true;
                            PreferencesUtil.needShowNutritionSwipeHelp(false);
                            mTutorialView.stopAnimation();
                            rootView.removeView(mTutorialView);
                            mTutorialView = null;
                            updateViewPageState();
                            invalidateOptionsMenu();
                        }
                    });
                }
                // Applies the current swipe permission, which is locked while the tutorial is up.
                updateViewPageState();
            }
        }, 1000);

        // Captured once so the translation lookup below uses the language active when the screen
        // opened.
        final int languageId = TextManager.getPossibleLanguageId();

        // Only a placement with status 1 is kept; any other or null value clears mPlacement,
        // stopping the popup for later page settles.
        PlacementDbHelper.getInstance().getPlacement(getApplicationContext(), "nutrition", "share")
                .observe(this, new Observer<Placement>() {
                    @Override
                    public void onChanged(final Placement placement) {
                        if (placement != null && placement.getStatus() == 1) {
                            mPlacement = placement;
                            PlacementDbHelper.getInstance().getSharedText(mPlacement.getId(), languageId)
                                    .observe(NutritionsSwipeListActivity.this, new Observer<PlacementTranslate>() {
                                        @Override
                                        public void onChanged(PlacementTranslate placementTranslate) {
                                            if (placementTranslate != null) {
                                                mShareText = placementTranslate.getText();
                                            }
                                        }
                                    });
                        } else {
                            mPlacement = null;
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the tutorial animation when the screen becomes visible again, paired with the
        // stop in onStop.
        if (mTutorialView != null) {
            mTutorialView.startAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTutorialView != null) {
            mTutorialView.stopAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // In the custom or tutorial state, back asks the current fragment to return to normal
        // instead of closing the screen; nothing happens if that fragment is not found.
        if (!isNormalPageState) {
            GestureObserver fragmentByPosition = getFragmentByPosition(viewPager.getCurrentItem(), viewPager.getId());
            if (fragmentByPosition != null) {
                fragmentByPosition.applyNormalState();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCustomStateEnabled() {
        isNormalPageState = false;
        circlePageIndicator.setVisibility(View.GONE);
        updateViewPageState();
    }

    private void updateViewPageState() {
        if (viewPager != null) {
            viewPager.setCanSwipe(isNormalPageState);
        }
    }

    @Override
    public void onNormalStateEnabled() {
        isNormalPageState = true;
        circlePageIndicator.setVisibility(View.GONE);
        updateViewPageState();
    }

    @Override
    public void notifyStartPostponedEnterTransition() {
        // Skips the transition start when the activity is no longer alive.
        if (Utils.isAliveActivity(this)) {
            supportStartPostponedEnterTransition();
        }
    }

    @Override
    protected View[] getSkinViews() {
        return null;
    }

    @Override
    public void requestSubscription() {
        // Request code 103 is the one onActivityResult checks to refresh the subscription.
        SubscribeActivity.startActivity(this, "nutrition", 103);
    }

    /**
     * Builds the tag a FragmentPagerAdapter-style adapter gives its page fragments; it returns
     * null before the page is created, and the cast requires every page fragment to implement
     * GestureObserver.
     */
    public GestureObserver getFragmentByPosition(int position, int viewId) {
        String tag = "android:switcher:" + viewId + ":" + position;
        return (GestureObserver) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for 103 refreshes the subscription; that result is not passed
        // on to the superclass.
        if (resultCode == RESULT_OK && requestCode == 103) {
            UserSessionInfo.refreshActiveUserSubscription();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On a configuration change the static list is kept so the recreated instance can copy it
        // again.
        if (!isChangingConfigurations()) {
            recipes.clear();
        }
        transitionName = null;
    }

    private final class LibraryGestureListener implements GestureDetector.OnGestureListener {
        /**
         * The first detector tests for a downward swipe; the second, with its own arguments, rules
         * out left and right swipes so sideways pager drags do not start scaling.
         */
        private SwipeDetector mSwipeDetector = new SwipeDetector(100, 300);
        private SwipeDetector sideSwipeDetector = new SwipeDetector(40, 300);

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent moveEvent, MotionEvent upEvent, float v, float v2) {
            if (moveEvent != null && upEvent != null) {
                if (isInScaleMode) {
                    switch (upEvent.getActionMasked()) {
                        case MotionEvent.ACTION_UP:
                            finishWithAnimation();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            applyTransition(upEvent);
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                            isInScaleMode = false;
                            adjustToNoramlState();
                            break;
                    }
                    return false;
                } else {
                    long touchDuration = upEvent.getEventTime() - moveEvent.getEventTime();
                    // Vertical speed in pixels per second despite its name: 150 px covered in 100
                    // ms gives 150 / 100 * 1000 = 1500.
                    float xSpeed = Math.abs(upEvent.getY() - moveEvent.getY()) / touchDuration * 1000f;
                    if (mSwipeDetector.isSwipeDown(moveEvent, upEvent, xSpeed)
                            && !sideSwipeDetector.isSwipeLeft(moveEvent, upEvent, xSpeed)
                            && !sideSwipeDetector.isSwipeRight(moveEvent, upEvent, xSpeed)) {
                        // Entering scale mode makes dispatchTouchEvent skip the fragment for the
                        // rest of this gesture.
                        isInScaleMode = true;
                        applyTransition(upEvent);
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
            if (isInScaleMode) {
                finishWithAnimation();
                return true;
            } else
                return false;
        }

    }
}
