/*
 * Shows a list of Fitness items as full-screen pages that swipe sideways, opened with a
 * shared-element transition from a source view, and lets the user drag down to shrink the screen
 * and close it. showFitnessList fills a static list and starts the activity; onCreate copies that
 * list into a pager adapter, selects the requested item and, after 700 ms, adds the page listener,
 * the gesture detector and an optional tutorial overlay. Touches go first to the current page
 * fragment as a GestureObserver, then to the gesture detector, and only then to the normal view
 * hierarchy. Fragments switch the activity between normal and custom state, which turns swiping on
 * or off and changes what back does. A placements callback supplies the share or ad rule that is
 * checked each time paging settles on a later page.
 */
package es.fenravel.ui.fitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import es.fenravel.R;
import es.fenravel.entities.fitness.Fitness;
import es.fenravel.entities.placements.Placement;
import es.fenravel.entities.placements.PlacementDbHelper;
import es.fenravel.entities.placements.PlacementTranslate;
import es.fenravel.entities.screens.ScreenAds;
import es.fenravel.entities.screens.dao.ScreenAdsDbHelper;
import es.fenravel.interfaces.FragmentStateObserver;
import es.fenravel.interfaces.GestureObserver;
import es.fenravel.interfaces.IAdController;
import es.fenravel.interfaces.ISubscribeHolder;
import es.fenravel.interfaces.ResultCallback;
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

import java.util.ArrayList;
import java.util.List;

public class FitnessSwipeListActivity extends BaseActivity implements FragmentStateObserver,
                                                                      ISubscribeHolder
{
    /**
     * Intent extra keys that carry the selected Fitness id and the source view's transition name
     * from showFitnessList to onCreate.
     */
    public static final String SELECTED_ID_KEY = "selected_key";
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "anim_key";

    /**
     * Static hand-off from showFitnessList to onCreate. It is filled just before the activity
     * starts and cleared in onDestroy, except when the activity is recreated for a configuration
     * change. If it arrives empty, onCreate finishes at once.
     */
    private static final List<Fitness> fitnessCache = new ArrayList<>();
    /**
     * Gets the detector callbacks once mGestureDetector is built in the delayed setup; its
     * onScroll is what turns isInScaleMode on.
     */
    private final LibraryGestureListener listener = new LibraryGestureListener();
    /**
     * Fragment of the current page, looked up lazily in getFragmentGestureObserver and replaced in
     * onPageSelected.
     */
    private GestureObserver observer;
    /**
     * Stays null until the delayed setup runs, which is why dispatchTouchEvent checks it before
     * use.
     */
    public GestureDetector mGestureDetector;
    /**
     * True while a drag-down dismiss is in progress: the root view is scaled and every touch is
     * consumed here.
     */
    private boolean isInScaleMode = false;
    /**
     * Reference height for applyTransition; it is also set only in the delayed setup and is zero
     * before that.
     */
    private int activityContentHeight;
    private SwipeViewPager viewPager;
    private FrameLayout rootView;
    /**
     * False while the tutorial overlay is shown or a fragment reports custom state; swiping is
     * then off and dispatchTouchEvent skips its own handling.
     */
    private boolean isNormalPageState = true;
    private SwipeTutorialView mTutorialView;

    //share and ads
    private Placement mAdsPlacement;
    private Placement mSharedPlacement;
    /**
     * Highest page index already checked against a placement; a popup or ad is considered only
     * when the pager moves past it, so going back to earlier pages triggers nothing.
     */
    private int mPrevPositionViewPager;
    /**
     * Filled later from a LiveData of translated text, so it can still be null when the share
     * popup starts.
     */
    private String mShareText;
    private ScreenAds mScreenAds;

    private GestureObserver getFragmentGestureObserver()
    {
        // If no fragment is attached for the current page yet, the field stays null and the lookup
        // runs again on the next call.
        if (observer == null)
        {
            int item = viewPager.getCurrentItem();
            observer = (GestureObserver) getFragmentByPosition(item);
        }

        return observer;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (isNormalPageState)
        {
            if (viewPager != null && !isInScaleMode)
            {
                GestureObserver fragment = getFragmentGestureObserver();
                if (fragment != null)
                {
                    // When the page fragment consumes the event, neither the gesture detector nor
                    // the pager sees it.
                    if (fragment.dispatchTouchEvent(ev)) return true;
                }
            }

            if(mGestureDetector != null && mGestureDetector.onTouchEvent(ev))
                return true;

            // The dismiss gesture ends on release: ACTION_UP closes the screen and ACTION_CANCEL
            // restores full size.
            if (isInScaleMode)
            {
                int action = ev.getActionMasked();
                if (action == MotionEvent.ACTION_UP)
                {
                    isInScaleMode = false;
                    finishWithAnimation();
                    return true;
                }
                else if (action == MotionEvent.ACTION_CANCEL)
                {
                    isInScaleMode = false;
                    adjustToNoramlState();
                    return true;
                }
            }

            // Any other event during scale mode is swallowed so the pager does not scroll under
            // the shrinking view.
            if (isInScaleMode) return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Scales the root view by how far the finger is from the bottom of the content. With a height
     * of 2000 and rawY 600, offset 1400 gives scale 0.7. At rawY 1700 the scale is 0.15, which is
     * not above 0.2, so the last applied scale is kept.
     */
    private void applyTransition(MotionEvent event)
    {
        float y = event.getRawY();

        float offset = activityContentHeight - y;
        float scale = offset / activityContentHeight;

        if (scale > 0.2)
        {
            rootView.setScaleX(scale);
            rootView.setScaleY(scale);
        }
    }

    /**
     * Returns the root view to full size with no translation after a cancelled drag.
     */
    private void adjustToNoramlState()
    {
        rootView.setScaleX(1f);
        rootView.setScaleY(1f);
        rootView.setTranslationX(0f);
        rootView.setTranslationY(0f);
    }

    /**
     * Replaces the static list and starts the activity with a scene transition. The pager gets the
     * same transition name in onCreate, so it animates out of animationRoot.
     */
    public static void showFitnessList(Activity activity, View animationRoot,
                                       ArrayList<Fitness> fitnesses, int selectedFitnessId)
    {

        fitnessCache.clear();
        fitnessCache.addAll(fitnesses);

        String transitionName = ViewCompat.getTransitionName(animationRoot);

        Intent intent = new Intent(activity, FitnessSwipeListActivity.class);
        intent.putExtra(SELECTED_ID_KEY, selectedFitnessId);
        intent.putExtra(EXTRA_IMAGE_TRANSITION_NAME, transitionName);

        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, animationRoot, transitionName);

        activity.startActivity(intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_swipe_list);

        // A copy, so a later clear or refill of the static list does not change the adapter's
        // models.
        List<Fitness> fitnesses = new ArrayList<>(fitnessCache);
        // With an empty static list there is nothing to page through, so the activity closes
        // before any view is looked up.
        if (fitnesses.size() == 0)
        {
            finish();
            return;
        }

        viewPager = findViewById(R.id.view_pager);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        FragmentModelViewPagerAdapter<Fitness> adapter =
                new FragmentModelViewPagerAdapter<Fitness>(fitnesses, getSupportFragmentManager())
                {
                    @Override
                    public Fragment getItem(int position)
                    {
                        // Each page fragment is built from the model at the same index.
                        Fitness fitness = models.get(position);
                        return FitnessSwipeListFragment.create(fitness);
                    }
                };

        viewPager.setAdapter(adapter);

        //select position
        Intent intent = getIntent();
        // An id of 0 or less, or one not found in the list, leaves the pager on the first page.
        int selectedFitnessId = intent.getIntExtra(SELECTED_ID_KEY, 0);
        if (selectedFitnessId > 0)
        {
            for (int i = 0; i < fitnesses.size(); i++)
            {
                Fitness fitness = fitnesses.get(i);
                if (fitness.getId() == selectedFitnessId)
                {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }

        //make the pager animate from the source view
        rootView = findViewById(R.id.view_root);

        // The pager takes the source view's transition name only when one was passed, so the
        // shared-element animation links the two.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            String imageTransitionName = bundle.getString(EXTRA_IMAGE_TRANSITION_NAME);
            if (!TextUtils.isEmpty(imageTransitionName))
            {
                viewPager.setTransitionName(imageTransitionName);
            }
        }

        // Until this runs 700 ms later, there is no page listener, drag-down gesture or tutorial,
        // and activityContentHeight is zero.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int i, float v, int i1)
                    {

                    }

                    @Override
                    public void onPageSelected(int position)
                    {
                        // Keeps the cached observer in step with the visible page so touches reach
                        // the right fragment.
                        Fragment fragment = getFragmentByPosition(position);
                        observer = (GestureObserver) fragment;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {
                        // Placement rules are checked only once scrolling has settled, not during
                        // a drag.
                        if (state == ViewPager.SCROLL_STATE_IDLE)
                        {
                            Placement placement = null;
                            if (mAdsPlacement != null) placement = mAdsPlacement;
                            else placement = mSharedPlacement;

                            if ((placement != null) && (viewPager.getCurrentItem() > mPrevPositionViewPager))
                            {
                                // Recorded even when nothing is shown, so each page index is
                                // checked at most once per forward move.
                                mPrevPositionViewPager = viewPager.getCurrentItem();

                                boolean showSharePopup = false;
                                if ((placement.getEvery() > 0))
                                {
                                    // Zero-based page index example with every 3: if the repeat
                                    // state is 1, items 3, 6, 9 and so on trigger; otherwise only
                                    // item 3 does. An every of 0 or less never triggers.
                                    showSharePopup = (placement.getRepeatState() == 1) ?
                                                     (viewPager.getCurrentItem() % placement.getEvery() == 0) :
                                                     (viewPager.getCurrentItem() == placement.getEvery());
                                }

                                if (showSharePopup && UserSessionInfo.isNeedShowAds(getApplicationContext()))
                                {
                                    // An ad id of 0 opens the share popup with the current share
                                    // text; any other id asks the current fragment, if it is an
                                    // IAdController, to show the ad stored in mScreenAds.
                                    if (placement.getAdId() == 0)
                                    {
                                        Intent intent = new Intent(FitnessSwipeListActivity.this, ShareNotificationPopupActivity.class);
                                        intent.putExtra("share_text", mShareText);
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        Fragment fragment = getFragmentByPosition(viewPager.getCurrentItem());
                                        if (fragment instanceof IAdController)
                                        {
                                            ((IAdController) fragment).showAds(1100039470L, mScreenAds.getAdsId());
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

                // The detector is built here, so drag-down dismiss works only after the delay.
                mGestureDetector = new GestureDetector(FitnessSwipeListActivity.this,listener);
                activityContentHeight = UiUtil.getActivityHeight(FitnessSwipeListActivity.this);

                boolean swipeTutorial = PreferencesUtil.isShowFitnessSwipeHelp();
                // The tutorial puts the activity in non-normal state, so swiping is off and back
                // goes to the fragment until the overlay is tapped.
                if (swipeTutorial)
                {
                    isNormalPageState = false;

                    mTutorialView = new SwipeTutorialView(FitnessSwipeListActivity.this);
                    mTutorialView.setText(getContent(R.string.tutorial_drag_down_tip_fitness));

                    rootView.addView(mTutorialView);
                    mTutorialView.startAnimation();

                    mTutorialView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Tapping the overlay saves that the tutorial has been seen, removes
                            // it and turns swiping back on.
                            isNormalPageState = true;
                            PreferencesUtil.needShowFitnessSwipeHelp(false);

                            mTutorialView.stopAnimation();
                            rootView.removeView(mTutorialView);
                            mTutorialView = null;
                            updateViewPageState();

                            invalidateOptionsMenu();
                        }
                    });
                }
                // Applies whatever state holds at this point, which blocks swiping while the
                // tutorial is shown.
                updateViewPageState();
            }
        }, 700L);

        // Placement lookup starts right away, independent of the delayed setup; results arrive in
        // placementsCallback.
        ScreenAdsDbHelper.getInstance().getFitnessFullScreenPlacements(placementsCallback);
    }

    @Override
    protected void onDestroy()
    {
        // On rotation the list is kept so the recreated onCreate finds it; on a real close it is
        // emptied.
        if (!isChangingConfigurations())
        {
            fitnessCache.clear();
        }
        super.onDestroy();
    }

    /**
     * A fragment entered its custom state: swiping stops and back now returns that fragment to
     * normal instead of closing the screen.
     */
    @Override
    public void onCustomStateEnabled()
    {
        isNormalPageState = false;
        updateViewPageState();
    }

    private void updateViewPageState()
    {
        if(viewPager != null)
            viewPager.setCanSwipe(isNormalPageState);
    }

    @Override
    public void onNormalStateEnabled()
    {
        isNormalPageState = true;
        updateViewPageState();
    }

    /**
     * Lets a page fragment start the postponed shared-element enter transition when it calls this.
     */
    @Override
    public void notifyStartPostponedEnterTransition()
    {
        supportStartPostponedEnterTransition();
    }

    @Override
    public void requestSubscription()
    {
        // Request code 102 is matched in onActivityResult.
        SubscribeActivity.startActivity(this, "fitness", 102);
    }

    public Fragment getFragmentByPosition(int position)
    {
        // Finds a page fragment by the tag format the androidx FragmentPagerAdapter assigns;
        // returns null when no fragment with that tag exists.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
    }

    private final class LibraryGestureListener implements GestureDetector.OnGestureListener
    {
        /**
         * Used in onScroll to decide, with the speed computed there, whether a drag counts as a
         * downward swipe.
         */
        private SwipeDetector mSwipeDetector = new SwipeDetector(100, 300);
        private SwipeDetector mScrollDetector = new SwipeDetector(175, 300);

        @Override
        public boolean onDown(MotionEvent e)
        {
            // Returning false on down lets the pager and fragments keep receiving the event.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // The start event can be null when the detector did not see the down event.
            if (e1 == null || e2 == null)
                return false;

            // Once scale mode is on, each move resizes the root view from the current finger
            // position.
            if (isInScaleMode)
            {
                int action = e2.getActionMasked();
                if (action == MotionEvent.ACTION_UP)
                {
                    finishWithAnimation();
                    return true;
                }
                else if (action == MotionEvent.ACTION_MOVE)
                {
                    applyTransition(e2);
                    return true;
                }
                else if (action == MotionEvent.ACTION_CANCEL)
                {
                    isInScaleMode = false;
                    adjustToNoramlState();
                }
            }
            else
            {
                // Vertical speed in pixels per second; for example, 150 px in 100 ms gives 1500.
                float distance = Math.abs(e2.getY() - e1.getY());
                float timeDiff = e2.getEventTime() - e1.getEventTime();

                float speed = (distance / timeDiff) * 1000f;

                if (mSwipeDetector.isSwipeDown(e1, e2, speed))
                {
                    // Scale mode starts at once with the first scaling step, and
                    // dispatchTouchEvent then consumes later events.
                    isInScaleMode = true;
                    applyTransition(e2);
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // A fling during scale mode closes the screen at once.
            if (isInScaleMode)
            {
                finishWithAnimation();
                return true;
            }

            return false;
        }
    }

    private void finishWithAnimation()
    {
        // Calls the superclass back handling directly, so the override below, which may only reset
        // a fragment's state, is bypassed.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // A successful subscription refreshes the user's subscription info; all other results go
        // to the superclass.
        if (resultCode == RESULT_OK && requestCode == 102)
        {
            UserSessionInfo.refreshActiveUserSubscription();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed()
    {
        // In non-normal state, back asks the current fragment to return to normal; if no fragment
        // is found, back does nothing.
        if(!isNormalPageState)
        {
            int item = viewPager.getCurrentItem();
            GestureObserver observer = (GestureObserver) getFragmentByPosition(item);
            if(observer != null)
            {
                observer.applyNormalState();
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    //Share/Ad
    private final ResultCallback<List<Pair<Placement, ScreenAds>>> placementsCallback = new ResultCallback<List<Pair<Placement, ScreenAds>>>()
    {
        @Override
        public void onResult(List<Pair<Placement, ScreenAds>> data)
        {
            // mAdsPlacement is not reset here, so once set it keeps priority over the share
            // placement.
            mSharedPlacement = null;
            mScreenAds = null;
            mShareText = null;

            if (data != null)
            {
                for (Pair<Placement, ScreenAds> pair : data)
                {
                    Placement placement = pair.first;

                    // Only the first "share" placement is used; its translated text is looked up
                    // by placement id and language.
                    if (placement.getElements().equals("share") && (mSharedPlacement == null))
                    {
                        mSharedPlacement = placement;
                        // The observer is tied to this activity's lifecycle, and mShareText
                        // updates whenever the stored translation changes.
                        PlacementDbHelper.getInstance().getSharedText(mSharedPlacement.getId(), TextManager.getPossibleLanguageId()).observe(FitnessSwipeListActivity.this, new Observer<PlacementTranslate>()
                        {
                            @Override
                            public void onChanged(PlacementTranslate placementTranslate)
                            {
                                if(placementTranslate != null)
                                    mShareText = placementTranslate.getText();
                            }
                        });
                    }
                    else if (placement.getElements().equals("ad") && (mAdsPlacement == null))
                    {
                        // An "ad" placement is taken only when it comes with ScreenAds, and only
                        // the first such pair counts.
                        if (pair.second != null)
                        {
                            mAdsPlacement = placement;
                            mScreenAds = pair.second;
                        }
                    }
                }
            }
        }
    };

    @Override
    protected View[] getSkinViews()
    {
        return null;
    }
}
