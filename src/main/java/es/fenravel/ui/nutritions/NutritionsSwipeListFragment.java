/*
 * Shows one recipe as a page of the swipe list. The page has a background image, the title and
 * macro values, and a lock overlay that depends on whether the user is subscribed. When the image
 * helper reports the load as finished, the fragment asks the host to start its postponed enter
 * transition. After 1500 ms it asks NutritionDbHelper to fill the recipe; that callback then sets
 * up the gesture detector and the bottom drag view, or closes the activity if the result is null.
 * Taps on the drag views or the image, and an upward fling that starts in the bottom drag view,
 * open the details screen. The subscription receiver is registered in onViewCreated and
 * unregistered in onDestroyView.
 */
package es.fenravel.ui.nutritions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.entities.nutrition.NutritionDbHelper;
import es.fenravel.interfaces.FragmentStateObserver;
import es.fenravel.interfaces.GestureObserver;
import es.fenravel.interfaces.ISubscribeHolder;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.ImageHelper;
import es.fenravel.utils.SwipeDetector;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class NutritionsSwipeListFragment extends Fragment implements GestureObserver {
    public static final String DATA_KEY = "data_key";
    /**
     * Re-evaluates the lock overlay whenever subscription info is broadcast, so the page unlocks
     * without being rebuilt.
     */
    private BroadcastReceiver subscribeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateViewBySubscription();
        }
    };

    /**
     * Instances must be built here: onCreate throws if the recipe is missing under DATA_KEY.
     */
    public static NutritionsSwipeListFragment create(Recipe recipe) {
        NutritionsSwipeListFragment fragment = new NutritionsSwipeListFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(DATA_KEY, recipe);
        fragment.setArguments(arguments);
        return fragment;
    }

    private Recipe recipe;
    private View bottomDragView;
    private View lockLayout;
    public GestureDetector mGestureDetector;
    private ISubscribeHolder subscribeHolder;

    /**
     * A null recipe closes the host activity. A non-null one finishes setup only if the view still
     * exists; if the view is gone, nothing happens.
     */
    private ResultCallback<Recipe> recipeFillDataCallback = new ResultCallback<Recipe>() {
        @Override
        public void onResult(Recipe recipe) {
            if (recipe != null) {
                if (getView() != null) {
                    prepareDelayedData();
                }
            } else {
                Utils.closeActivity(NutritionsSwipeListFragment.this);
            }
        }
    };

    /**
     * Opens details only when the user is subscribed or the recipe is not locked. Otherwise the
     * tap does nothing here, and the lock overlay's own click asks for a subscription instead.
     */
    private void slideInPanel() {
        if (UserSessionInfo.isSubscribed() || !recipe.isLocked()) {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            NutritionDetailsActivity.launchNutritionDetails(activity, recipe.getId());
        }
    }

    private LibraryGestureListener listener;

    private View.OnClickListener dragViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            slideInPanel();
        }
    };

    /**
     * This and the two notifiers below forward only when the page is user-visible and the host
     * implements FragmentStateObserver, so off-screen neighbouring pages do not drive the host's
     * state.
     */
    private void notifyNormalState() {
        if (getUserVisibleHint() && getActivity() instanceof FragmentStateObserver) {
            ((FragmentStateObserver) getActivity()).onNormalStateEnabled();
        }
    }

    private void notifyGenericState() {
        if (getUserVisibleHint() && getActivity() instanceof FragmentStateObserver) {
            ((FragmentStateObserver) getActivity()).onCustomStateEnabled();
        }
    }

    private void notifyStartPostponedEnterTransition() {
        if (getUserVisibleHint() && getActivity() instanceof FragmentStateObserver) {
            ((FragmentStateObserver) getActivity()).notifyStartPostponedEnterTransition();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Recipe recipe = arguments.getParcelable(DATA_KEY);
            if (recipe != null) {
                this.recipe = recipe;
            }
        }

        if (this.recipe == null) {
            throw new RuntimeException("Recipe data is empty");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nutritions_swipe_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the host is not an ISubscribeHolder, this stays null and clicks on the lock overlay
        // are ignored.
        if (getActivity() instanceof ISubscribeHolder) {
            subscribeHolder = (ISubscribeHolder) getActivity();
        }

        final Context context = view.getContext();
        imageViewBg = view.findViewById(R.id.iv_bg_image);
        String thumbnailImagePath = recipe.getThumbnail();
        String fullImagePath = recipe.getImageUrlForFullscreen();
        // A full image with no thumbnail, or one equal to the thumbnail, is loaded directly. A
        // full image that differs goes through the cache-or-thumbnail path. With no full image,
        // the thumbnail is used, or the local drawable if the thumbnail is also empty. Each branch
        // passes imageLoadingCallback, which drives processScreenEnter.
        if (!TextUtils.isEmpty(fullImagePath)) {
            if (TextUtils.isEmpty(thumbnailImagePath) || fullImagePath.equals(thumbnailImagePath)) {
                ImageHelper.load(imageViewBg, fullImagePath, R.drawable.nutrition_image_3, imageLoadingCallback);
            } else {
                ImageHelper.loadFromCacheOrPlaceholderOrLocal(imageViewBg, fullImagePath,
                        thumbnailImagePath, R.drawable.nutrition_image_3, imageLoadingCallback);
            }
        } else {
            if (TextUtils.isEmpty(thumbnailImagePath)) {
                ImageHelper.load(imageViewBg, R.drawable.nutrition_image_3, imageLoadingCallback);
                //just local image
            } else {
                ImageHelper.load(imageViewBg, thumbnailImagePath, R.drawable.nutrition_image_3, imageLoadingCallback);
            }
        }

        final View bottomDragViewForClick = view.findViewById(R.id.iv_bottom_drag);
        lockLayout = view.findViewById(R.id.lock_layout);
        final View tvBottomDragForClick = view.findViewById(R.id.tv_bottom_drag);

        // Only the visible page takes the shared transition name, so at most the current page's
        // image joins the activity transition.
        if (getUserVisibleHint() && NutritionsSwipeListActivity.transitionName != null) {
            imageViewBg.setTransitionName(NutritionsSwipeListActivity.transitionName);
        }

        TextView titleTv = view.findViewById(R.id.tv_title);
        TextView kcalTv = view.findViewById(R.id.tv_kcal);
        TextView carbsTv = view.findViewById(R.id.tv_carbs);
        TextView fatTv = view.findViewById(R.id.tv_fat);
        TextView proteinTv = view.findViewById(R.id.tv_protein);

        titleTv.setText(recipe.getTitle());
        if (context != null) {
            kcalTv.setText(TextManager.format(TextManager.getText(context, R.string.nutrition_tips_slider_label_calories), recipe.getCalories()));
            carbsTv.setText(TextManager.format(TextManager.getText(context, R.string.nutrition_tips_slider_label_carbs), recipe.getCarbohydrates()));
            fatTv.setText(TextManager.format(TextManager.getText(context, R.string.nutrition_tips_slider_label_fat), recipe.getFat()));
            proteinTv.setText(TextManager.format(TextManager.getText(context, R.string.nutrition_tips_slider_label_protein), recipe.getProtein()));
        }

        bottomDragViewForClick.setOnClickListener(dragViewClickListener);
        tvBottomDragForClick.setOnClickListener(dragViewClickListener);
        imageViewBg.setOnClickListener(dragViewClickListener);
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribeHolder != null) {
                    subscribeHolder.requestSubscription();
                }
            }
        });

        // Sets the initial lock state before the receiver starts delivering updates.
        updateViewBySubscription();

        Broadcaster.registerSubscriptionInfoReceiver(subscribeBroadcastReceiver);
    }

    /**
     * The overlay is visible only for a locked recipe when the user is not subscribed. For
     * example, locked and not subscribed shows it; locked and subscribed, or unlocked, hides it.
     */
    private void updateViewBySubscription() {
        if (recipe.isLocked()) {
            if (UserSessionInfo.isSubscribed()) {
                UiUtil.setViewGone(lockLayout);
            } else {
                UiUtil.setViewVisible(lockLayout);
            }
        } else {
            UiUtil.setViewGone(lockLayout);
        }
    }

    /**
     * The detector and bottomDragView are created only here, after the delayed fill. Until then
     * dispatchTouchEvent returns false and flings are not handled.
     */
    private void prepareDelayedData() {
        View view = getView();
        if (view != null) {
            listener = new LibraryGestureListener();
            mGestureDetector = new GestureDetector(view.getContext().getApplicationContext(), listener);
            bottomDragView = view.findViewById(R.id.bottom_drag_view);
            bottomDragView.setOnClickListener(dragViewClickListener);
        }
    }

    /**
     * Clears the gesture objects and the host reference and unregisters the receiver, matching
     * what onViewCreated and prepareDelayedData set up.
     */
    @Override
    public void onDestroyView() {
        mGestureDetector = null;
        listener = null;
        subscribeHolder = null;
        Broadcaster.unregisterReceiver(subscribeBroadcastReceiver);
        super.onDestroyView();
    }

    private ImageView imageViewBg;
    private String transitionName;

    private ImageHelper.LoadingListener imageLoadingCallback = new ImageHelper.LoadingListener() {
        @Override
        public void onFinish() {
            processScreenEnter();
        }
    };

    /**
     * The transition is notified first. The DB fill waits 1500 ms and re-checks getView(), because
     * the fragment's view may be destroyed during the delay.
     */
    private void processScreenEnter() {
        notifyStartPostponedEnterTransition();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recipe != null && NutritionsSwipeListFragment.this.getView() != null) {
                    NutritionDbHelper.getInstance().fillRecipeForSwipeListPage(recipe, recipeFillDataCallback);
                }
            }
        }, 1500);
    }

    /**
     * Consumes an event only when the page is visible and the detector reports it handled. In
     * LibraryGestureListener, only a matching upward fling returns true.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getUserVisibleHint() && mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    private final class LibraryGestureListener implements GestureDetector.OnGestureListener {

        private SwipeDetector mScrollDetector = new SwipeDetector(100, 200);

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        /**
         * Routes to onSingleTapUp, which returns false, so a long press has no effect.
         */
        @Override
        public void onLongPress(@NonNull MotionEvent e) {
            onSingleTapUp(e);
        }

        /**
         * Both events are null-checked. The fling must count as a swipe up by mScrollDetector and
         * must start, at e1's coordinates, inside bottomDragView before the panel opens.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (null != e1 && null != e2) {
                final int x = (int) e1.getX();
                final int y = (int) e1.getY();
                if (mScrollDetector.isSwipeUp(e1, e2, velocityY)) {
                    if (UiUtil.isViewContains(bottomDragView, x, y)) {
                        slideInPanel();
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Applies a pending name only on Lollipop or later and once the image view exists; otherwise
     * the name stays stored. Clearing it after use means each name is applied once.
     */
    private void checkTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(transitionName) && imageViewBg != null) {
            imageViewBg.setTransitionName(transitionName);
            transitionName = null;
        }
    }

    @Override
    public void applyImageTransitionName(String transitionName) {
        this.transitionName = transitionName;
        checkTransition();
    }

    @Override
    public void applyNormalState() {
        notifyNormalState();
    }

    @Override
    public boolean isNormalState() {
        // This page has no custom state, so it always reports the normal state.
        return true;
    }
}
