/*
 * Shows the fitness videos of one category, passed as a parcelable argument, in a six-span grid
 * mixed with thumbnail ads, with an optional row of subcategory check boxes that narrows the list
 * to one subcategory at a time. Setup builds the adapter, then loadAds fetches the ads, and its
 * callback loads the videos from the database, so on first load the videos are requested only
 * after the ad list is settled. Local broadcasts for sync state and the "p_l_f" action, plus the
 * subscription broadcast, keep the grid current. These receivers are registered in onViewCreated
 * and unregistered in onDestroyView. A click opens the swipe list, or sends locked content to
 * registration or subscription. The hosting FitnessActivity is told through notifyPager when the
 * category flips between empty and non-empty.
 */
package es.fenravel.ui.fitness;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.fitness.Fitness;
import es.fenravel.entities.fitness.FitnessCategory;
import es.fenravel.entities.fitness.FitnessDbHelper;
import es.fenravel.entities.fitness.FitnessSubCategory;
import es.fenravel.entities.placements.Placement;
import es.fenravel.entities.screens.ScreenAds;
import es.fenravel.entities.screens.dao.ScreenAdsDbHelper;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.sync.FitnessSyncManager;
import es.fenravel.ui.auth.registration.RegisterNotificationPopupActivity;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.views.FlowLayout;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.GridItemsSpanHelper;
import es.fenravel.utils.ProportionItemDecoration;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the check-box listener itself, so every subcategory check box created in
 * addSubcategories reports to onCheckedChanged.
 */
public class FitnessFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Bundle key under which getInstance stores the category and onViewCreated reads it back.
     */
    private final static String KEY_ID = "KEY_ID";
    private RecyclerView recyclerView;
    private FlowLayout mSubcategoriesLinearLayout;
    private TextView mOpenSubcategories;
    private View mBlackLayout;
    private FitnessAdapter adapter;
    private FitnessCategory mCategory;
    /**
     * Whether the category has items to show. It starts true and is recomputed only in
     * checkShowPage, which notifies the activity each time the value changes.
     */
    private boolean isNeedToShow = true;
    /**
     * Optional host listener given true after each database load reaches onFitnesssLoaded. It is
     * cleared in onDestroyView, so a late load does not call into a host whose view is gone.
     */
    private ResultCallback<Boolean> dataLoadedCallback;

    /**
     * Passes the category through the arguments bundle, so the framework can recreate the fragment
     * with the same category.
     */
    public static FitnessFragment getInstance(FitnessCategory category) {
        FitnessFragment fragment = new FitnessFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ID, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fitness, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        mOpenSubcategories = view.findViewById(R.id.open_subcategories);
        mSubcategoriesLinearLayout = view.findViewById(R.id.subcategories_ll);
        mBlackLayout = view.findViewById(R.id.black_layout);
        // Without arguments the method returns before any adapter is made or any receiver is
        // registered.
        if (getArguments() == null) {
            return;
        }
        mCategory = getArguments().getParcelable(KEY_ID);
        // The subcategory row starts fully transparent, and the open-subcategories animation fades
        // it in later. bringToFront draws the open label above its siblings.
        mSubcategoriesLinearLayout.setAlpha(0);
        mOpenSubcategories.bringToFront();
        Context context = view.getContext();
        // Everything that needs a category is skipped when the argument is null, which leaves
        // adapter null. The subscription receiver checks for that.
        if (mCategory != null) {
            addSubcategories();
            adapter = new FitnessAdapter(context);
            // The subscription flag is set before the adapter is attached, so the first bind
            // already knows whether the user is subscribed.
            setAdapterSubscription();
            recyclerView.setAdapter(adapter);

            // The same GridItemsSpanHelper instance serves as span lookup and feeds the spacing
            // decoration, so spans and gaps follow the same decisions.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
            GridItemsSpanHelper spanItemsHelper = new GridItemsSpanHelper();
            recyclerView.addItemDecoration(new ProportionItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.item_grid_spacing), spanItemsHelper));
            layoutManager.setSpanSizeLookup(spanItemsHelper);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setClickListener(new PositionClickListener() {
                @Override
                public void onClick(int position) {
                    Fitness data = (Fitness) adapter.getItem(position);
                    // Clicks whose item is null are ignored.
                    if (data == null) {
                        return;
                    }

                    // A video with neither a standard nor an HD file cannot play, so a toast is
                    // shown instead.
                    if (data.getFile() == null && data.getFileHd() == null) {
                        FenraVelApplication.showToast(getString(R.string.missing_video_for_play));
                        return;
                    }

                    // The clicked item's view is looked up and passed to showFitnessList along
                    // with the full item list and the clicked id. Nothing happens if that view is
                    // off screen or the fragment has no activity.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    View view = layoutManager == null ? null : layoutManager.findViewByPosition(position);
                    FragmentActivity activity = getActivity();
                    if (view != null && activity != null) {
                        // For locked videos, guests get the register popup and subscribers open
                        // the list as for unlocked items. Signed-in non-subscribers go to the
                        // subscribe screen with request code 102, which onActivityResult matches.
                        if (data.isLocked()) {
                            if (UserSessionInfo.getUserProfile() == null) {
                                RegisterNotificationPopupActivity.startRegisterPopupScreen(activity);
                            } else if (UserSessionInfo.isSubscribed()) {
                                FitnessSwipeListActivity.showFitnessList(activity, view, adapter.getDataItems(), data.getId());
                            } else {
                                Intent intent = SubscribeActivity.buildIntent(activity, "fitness");
                                startActivityForResult(intent, 102);
                            }
                        } else {
                            FitnessSwipeListActivity.showFitnessList(activity, view, adapter.getDataItems(), data.getId());
                        }
                    }
                }
            });

            // Starts the chain that loads the ads and then the videos.
            loadAds();
            mOpenSubcategories.setOnClickListener(openSubcategoriesClickListener);
            View imageView = view.findViewById(R.id.close_subcategories);
            imageView.setOnClickListener(closeSubcategoriesClickListener);
        }

        // Both local actions share one receiver. Sync state changes reload the items, and "p_l_f"
        // reloads only the ads.
        IntentFilter intentFilters = new IntentFilter("f_sync_state");
        intentFilters.addAction("p_l_f");
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiverFitnessState, intentFilters);
        Broadcaster.registerSubscriptionInfoReceiver(subscriptionBroadcastReceiver);
    }

    /**
     * Copies the current subscription state into the adapter. It is called at setup and on each
     * subscription broadcast.
     */
    private void setAdapterSubscription() {
        adapter.setSubscription(UserSessionInfo.isSubscribed());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the subscribe screen opened with request code 102
        // refreshes the user's subscription.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 102) {
            UserSessionInfo.refreshActiveUserSubscription();
        }
    }

    /**
     * On a subscription change it updates the adapter's flag, drops ads when they are no longer
     * needed and rebinds only the visible rows. The guard covers broadcasts for a fragment set up
     * without a category, where adapter stays null.
     */
    private BroadcastReceiver subscriptionBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter == null || recyclerView == null) {
                return;
            }
            setAdapterSubscription();
            if (!UserSessionInfo.isNeedShowAds(context)) {
                adapter.removeScreenAds();
            }
            UiUtil.notifyVisibleItems(recyclerView, adapter);
        }
    };


    @Override
    public void onDestroyView() {
        // Teardown mirrors onViewCreated: the callback is cleared, both receivers are
        // unregistered, and then the adapter's destroy is given the recycler view before the view
        // hierarchy goes.
        dataLoadedCallback = null;
        Broadcaster.unregisterReceiver(subscriptionBroadcastReceiver);
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiverFitnessState);
        }
        if (adapter != null) {
            adapter.destroy(recyclerView);
        }
        super.onDestroyView();
    }

    /**
     * First load: its callback stores the ads and then loads the videos.
     */
    private void loadAds() {
        loadAdsBehavior(fitnessScreenThumbAdsCallback);
    }

    /**
     * Used for the "p_l_f" broadcast: its callback replaces the ads only and leaves the video list
     * as it is.
     */
    private void reloadAds() {
        loadAdsBehavior(fitnessScreenThumbAdsReloadCallback);
    }

    /**
     * Subscribers for whom ads are off skip the ad query. Their ads are removed, and videos are
     * loaded only if the grid is empty, which covers the first load, since no ad callback will
     * start it. Subscribers who still need ads, and all non-subscribers, query the thumbnail ads,
     * and the given callback decides what follows. If the context is null, a subscriber's call
     * does nothing.
     */
    private void loadAdsBehavior(ResultCallback<List<Pair<Placement, ScreenAds>>> callback) {
        if (UserSessionInfo.isSubscribed()) {
            adapter.setSubscription(true);
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (!UserSessionInfo.isNeedShowAds(context)) {
                adapter.removeScreenAds();
                if (adapter.getItemCount() == 0) {
                    loadItemsFromDatabase();
                }
            } else {
                ScreenAdsDbHelper.getInstance().getFitnessScreenThumbAds(callback);
            }
        } else {
            ScreenAdsDbHelper.getInstance().getFitnessScreenThumbAds(callback);
        }

    }


    private ResultCallback<List<Pair<Placement, ScreenAds>>> fitnessScreenThumbAdsCallback = new ResultCallback<List<Pair<Placement, ScreenAds>>>() {
        @Override
        public void onResult(List<Pair<Placement, ScreenAds>> ad) {
            adapter.setScreenAdsList(ad);
            loadItemsFromDatabase();

        }
    };

    private ResultCallback<List<Pair<Placement, ScreenAds>>> fitnessScreenThumbAdsReloadCallback = new ResultCallback<List<Pair<Placement, ScreenAds>>>() {
        @Override
        public void onResult(List<Pair<Placement, ScreenAds>> ad) {
            adapter.setScreenAdsList(ad);
        }
    };


    /**
     * Ignores intents with no action and any action other than the two registered ones.
     */
    private BroadcastReceiver broadcastReceiverFitnessState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "f_sync_state":
                    // Only state 1 triggers a reload. If a subcategory is checked, its filter is
                    // rerun through onCheckedChanged instead of loading the whole category. The
                    // loop stops at the first checked box, and onCheckedChanged keeps at most one
                    // checked.
                    int state = FitnessSyncManager.get().getState(intent);
                    if (state == 1) {
                        for (int i = 0; i < mSubcategoriesLinearLayout.getChildCount(); i++) {
                            CheckBox checkBox = (CheckBox) mSubcategoriesLinearLayout.getChildAt(i);
                            if (checkBox.isChecked()) {
                                onCheckedChanged(checkBox, true);
                                return;
                            }
                        }
                        loadItemsFromDatabase();
                    }
                    break;

                case "p_l_f":
                    reloadAds();
                    break;
            }
        }
    };

    /**
     * Shared callback for whole-category loads, routing every result through onFitnesssLoaded.
     */
    private ResultCallback<List<Fitness>> dbResultCallback = new ResultCallback<List<Fitness>>() {
        @Override
        public void onResult(List<Fitness> fitnesss) {
            onFitnesssLoaded(fitnesss);
        }
    };

    /**
     * Category id -1 selects every video, and any other id loads that category. Both queries use
     * TextManager's language id.
     */
    private void loadItemsFromDatabase() {
        int languageId = TextManager.getPossibleLanguageId();
        if (mCategory.getId() == -1) {
            FitnessDbHelper.getInstance().getAllFitness(languageId, dbResultCallback);
        } else {
            FitnessDbHelper.getInstance().getVideosByCategory(languageId, mCategory.getId(), dbResultCallback);
        }
    }

    /**
     * Results that arrive after the fragment is detached, and null results, are dropped. Otherwise
     * a copy of the list replaces the adapter items, the empty state is rechecked and the host
     * callback gets true.
     */
    private void onFitnesssLoaded(List<Fitness> fitnesss) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (fitnesss != null) {
            adapter.setDataItems(new ArrayList<Fitness>(fitnesss));
            checkShowPage();
            DebugLogger.e("FitnessVideo", "loaded: " + fitnesss.size());
            if (dataLoadedCallback != null) {
                dataLoadedCallback.onResult(true);
            }
        }
    }

    /**
     * With no subcategories, the open label and the overlay are hidden. Otherwise the label shows
     * "+ " and the first subcategory's name, and one check box per subcategory is added, tagged
     * with its subcategory. Each box takes the current child count as its id, so ids run 0, 1, 2
     * in order, and onCheckedChanged compares boxes by these ids.
     */
    private void addSubcategories() {
        if (mCategory == null || mCategory.getSubCategories() == null || mCategory.getSubCategories().size() <= 0) {
            UiUtil.setViewGone(mOpenSubcategories);
            updateBlackLayout(false);
        } else {
            mOpenSubcategories.setText(TextManager.format("+ %s", mCategory.getSubCategories().get(0).getName()));
            for (FitnessSubCategory subcategory : mCategory.getSubCategories()) {
                final CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.list_item_fitness_subcategory, mSubcategoriesLinearLayout, false);
                checkBox.setId(mSubcategoriesLinearLayout.getChildCount());
                checkBox.setText(subcategory.getName());
                // setChecked runs before the listener is attached, so building the row triggers no
                // load.
                checkBox.setChecked(false);
                checkBox.setOnCheckedChangeListener(FitnessFragment.this);
                checkBox.setTag(subcategory);
                mSubcategoriesLinearLayout.addView(checkBox);
            }

            updateBlackLayout(true);
        }
    }

    private void updateBlackLayout(boolean visible) {
        if (visible) {
            UiUtil.setViewVisible(mBlackLayout);
        } else {
            UiUtil.setViewGone(mBlackLayout);
        }
    }


    /**
     * Keeps at most one check box checked. Each other checked box is unchecked with its listener
     * detached, so the change does not re-enter this method, and the changed box is set the same
     * way. For example, with box 0 checked, checking box 2 silently unchecks 0 and queries box 2's
     * subcategory. Unchecking a box falls back to the whole category.
     */
    @Override
    public void onCheckedChanged(CompoundButton changedCheckBox, boolean checked) {
        for (int i = 0; i < mSubcategoriesLinearLayout.getChildCount(); i++) {
            CheckBox checkbox = (CheckBox) mSubcategoriesLinearLayout.getChildAt(i);
            if (checkbox.isChecked() && checkbox.getId() != changedCheckBox.getId()) {
                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(false);
                checkbox.setOnCheckedChangeListener(this);
            }
        }
        changedCheckBox.setOnCheckedChangeListener(null);
        changedCheckBox.setChecked(checked);
        changedCheckBox.setOnCheckedChangeListener(this);
        FitnessSubCategory subCategory = (FitnessSubCategory) changedCheckBox.getTag();
        if (checked) {
            // This path skips onFitnesssLoaded, so checkShowPage and the data-loaded callback do
            // not run here. A null result shows an empty grid.
            FitnessDbHelper.getInstance().getVideosSubCategory(TextManager.getPossibleLanguageId(), mCategory.getId(), subCategory.getId(), new ResultCallback<List<Fitness>>() {
                @Override
                public void onResult(List<Fitness> fitnesss) {
                    List<Fitness> fitnessObjects = fitnesss == null ? new ArrayList<>() : new ArrayList<>(fitnesss);
                    adapter.setDataItems(fitnessObjects);
                }
            });
        } else {
            loadItemsFromDatabase();
        }
    }

    /**
     * Recomputes isNeedToShow from the adapter's item count. An empty grid is left alone while
     * sync is not idle, so a category is not reported empty before sync ends. For example, 0 items
     * with sync idle flips true to false and calls notifyPager on a FitnessActivity host, and a
     * later load of 5 items flips it back.
     */
    private void checkShowPage() {
        if (recyclerView.getAdapter() == null) {
            return;
        }

        if (recyclerView.getAdapter().getItemCount() == 0 && !FitnessSyncManager.get().isIdle()) {
            return;
        }

        boolean oldVal = isNeedToShow;
        isNeedToShow = recyclerView.getAdapter().getItemCount() > 0;
        if (oldVal != isNeedToShow && getActivity() instanceof FitnessActivity) {
            ((FitnessActivity) getActivity()).notifyPager(mCategory);
        }
    }

    public FitnessCategory getmCategory() {
        return mCategory;
    }


    public void setDataLoadedCallback(ResultCallback<Boolean> dataLoadedCallback) {
        this.dataLoadedCallback = dataLoadedCallback;
    }

    public boolean isNeedToShow() {
        return isNeedToShow;
    }

    /**
     * Two-step swap: the overlay and open label fade out, and when that ends the label is hidden
     * and the subcategory row is shown. The overlay and row then fade in, with the row brought to
     * the front.
     */
    private final View.OnClickListener openSubcategoriesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    UiUtil.getAlphaValueAnimator(mBlackLayout, 0),
                    UiUtil.getAlphaValueAnimator(mOpenSubcategories, 0));
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    UiUtil.setViewGone(mOpenSubcategories);
                    UiUtil.setViewVisible(mSubcategoriesLinearLayout);
                    mBlackLayout.invalidate();
                    AnimatorSet expandSet = new AnimatorSet();
                    expandSet.playTogether(
                            UiUtil.getAlphaValueAnimator(mBlackLayout, 1),
                            UiUtil.getAlphaValueAnimator(mSubcategoriesLinearLayout, 1));
                    mSubcategoriesLinearLayout.bringToFront();
                    expandSet.start();
                }
            });
            animatorSet.start();
        }
    };

    /**
     * Fades the overlay and open label out, then removes the overlay from layout. The subcategory
     * row is not touched.
     */
    public void hideFilters() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                UiUtil.getAlphaValueAnimator(mBlackLayout, 0),
                UiUtil.getAlphaValueAnimator(mOpenSubcategories, 0));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                UiUtil.setViewGone(mBlackLayout);
            }
        });
        animatorSet.start();
    }

    /**
     * The overlay is made visible first, since hideFilters leaves it gone. The overlay and open
     * label are then faded or set straight to full opacity.
     */
    public void showFilters(boolean animate) {
        UiUtil.setViewVisible(mBlackLayout);
        if (animate) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    UiUtil.getAlphaValueAnimator(mBlackLayout, 1),
                    UiUtil.getAlphaValueAnimator(mOpenSubcategories, 1));
            animatorSet.start();
        } else {
            mBlackLayout.setAlpha(1);
            mOpenSubcategories.setAlpha(1);
        }
    }

    /**
     * If the row is not fully shown (alpha below 1, as when still closed or mid-fade), this only
     * hides the filters. Otherwise the row and overlay fade out, and the row is swapped back for
     * the open label, which showFilters fades in.
     */
    public final View.OnClickListener closeSubcategoriesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSubcategoriesLinearLayout.getAlpha() < 1) {
                hideFilters();
            } else {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        UiUtil.getAlphaValueAnimator(mBlackLayout, 0),
                        UiUtil.getAlphaValueAnimator(mSubcategoriesLinearLayout, 0));
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        UiUtil.setViewVisible(mOpenSubcategories);
                        UiUtil.setViewGone(mSubcategoriesLinearLayout);
                        showFilters(true);
                    }
                });
                animatorSet.start();
                // The open label is brought to the front straight away, while the fade is still
                // running.
                mOpenSubcategories.bringToFront();
            }
        }
    };

}
