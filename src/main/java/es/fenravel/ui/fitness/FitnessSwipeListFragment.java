/*
 * Shows one Fitness entry as a page with a background image, title, intensity level and duration,
 * plus a lock overlay for locked entries while the user is not subscribed. The entry must come
 * through create, which stores it in the arguments that onCreate reads back. Taps on the image or
 * drag strip, or an upward fling that starts on the strip, open the details activity when access
 * is allowed. A tap on the lock asks the host activity for a subscription. The fragment also loads
 * and shows a VAST video ad and follows skin and subscription changes until onDestroyView detaches
 * those listeners.
 */
package es.fenravel.ui.fitness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.video.VASTAdListener;
import com.smaato.soma.video.Video;

import es.fenravel.R;
import es.fenravel.entities.fitness.Fitness;
import es.fenravel.interfaces.FragmentStateObserver;
import es.fenravel.interfaces.GestureObserver;
import es.fenravel.interfaces.IAdController;
import es.fenravel.interfaces.ISubscribeHolder;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.models.User;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.ui.views.image.PercentageImageView;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.ImageHelper;
import es.fenravel.utils.SwipeDetector;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.helpers.FitnessHelper;

public class FitnessSwipeListFragment extends Fragment implements GestureObserver, VASTAdListener, IAdController  {

    /**
     * Argument key under which create stores the Parcelable Fitness and onCreate reads it back.
     */
    public static final String DATA_KEY = "data_key";

    /**
     * Filled lazily by getUser and then reused, so later profile changes are not picked up here.
     */
    private User user;
    /**
     * Pending shared-element name, kept until imageViewBg exists and cleared once checkTransition
     * applies it.
     */
    private String transitionName;
    private Fitness fitnessVideo;
    private Video videoAd;
    private GestureDetector mGestureDetector;
    private View bottomSection;
    private View bottomDragView;
    private View lockLayout;
    private PercentageImageView imageViewBg;
    private final LibraryGestureListener listener = new LibraryGestureListener();

    private ISubscribeHolder subscribeHolder;

    /**
     * Re-evaluates the lock overlay when the "sb_loaded" broadcast arrives; it is registered in
     * onViewCreated and unregistered in onDestroyView.
     */
    private BroadcastReceiver subscribeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateViewBySubscription();
        }
    };

    /**
     * The only path that supplies the required argument; a fragment built without it makes
     * onCreate throw.
     */
    public static FitnessSwipeListFragment create(final  Fitness fitnessVideo){
        final FitnessSwipeListFragment fragment = new FitnessSwipeListFragment();
        final Bundle data = new Bundle();

        data.putParcelable(DATA_KEY, fitnessVideo);

        fragment.setArguments(data);

        return fragment;
    }

    // Ads
    @Override
    public void onWillOpenLandingPage() {

    }

    @Override
    public void onWillShow()
    {
    }

    @Override
    public void onReadyToShow()
    {
        // Shows the ad as soon as it finishes loading, with no further check.
        videoAd.show();
    }

    @Override
    public void onWillClose()
    {
    }

    @Override
    public void onFailedToLoadAd()
    {
        // Retries at most once: the retry sets the publisher id to 0, so a second failure sees 0
        // and stops.
        if (videoAd.getAdSettings().getPublisherId() != 0)
        {
            showAds(0, 3090);
        }
    }

    /**
     * Targeting is applied only when the ad already has UserSettings; the outcome of the
     * asynchronous load comes back through onReadyToShow or onFailedToLoadAd.
     */
    @Override
    public void showAds(final long publisherId, final long adspaceId)
    {
        if(videoAd.getUserSettings() != null){
            checkTargeting(videoAd.getUserSettings());
        }

        videoAd.getAdSettings().setPublisherId(publisherId);
        videoAd.getAdSettings().setAdspaceId(adspaceId);
        videoAd.asyncLoadNewBanner();
    }

    private User getUser()
    {
        if (user == null)
        {
            user = UserSessionInfo.getUserProfile();
        }

        return user;
    }

    /**
     * With no profile, targeting is switched off; otherwise the cached user's data is copied into
     * the ad settings.
     */
    private void checkTargeting(UserSettings userSettings)
    {
        if (getUser() == null)
        {
            Utils.disableSmaatoTargetSettings(userSettings);
        } else
        {
            Utils.applySmaatoTargetSettings(getUser(), userSettings);
        }
    }

    /**
     * Does nothing when the host activity does not implement ISubscribeHolder.
     */
    private void onLockClick(){
        if(subscribeHolder != null)
            subscribeHolder.requestSubscription();
    }

    /**
     * Sets the panel visible before animating so the slide-in is drawn, then tells the host that
     * the page left its normal state.
     */
    private void showDetailsView(){
        final Animation vslideIn = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_slide_in_bottom);

        bottomSection.setVisibility(View.VISIBLE);
        vslideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomSection.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bottomSection.startAnimation(vslideIn);

        notifyGenericState();
    }

    /**
     * Opens the details activity only when the user is subscribed or the entry is unlocked; a
     * locked entry for a non-subscriber does nothing, leaving the lock overlay as the way forward.
     */
    private void slideInPanel(){
        if(UserSessionInfo.isSubscribed() || !fitnessVideo.isLocked()){
            FragmentActivity activity = getActivity();
            if(activity == null) return;

            FitnessDetailsActivity.launchFitnessDetails(activity, fitnessVideo);
        }
    }

    private void onReadClick(){
        slideInPanel();
    }

    private void notifyNormalState(){
        if(getActivity() instanceof FragmentStateObserver){
            ((FragmentStateObserver)getActivity()).onNormalStateEnabled();
        }
    }

    private void notifyGenericState(){
        if(getActivity() instanceof FragmentStateObserver){
            ((FragmentStateObserver)getActivity()).onCustomStateEnabled();
        }
    }

    /**
     * A missing argument bundle or a null Fitness ends in a RuntimeException, so every later
     * method can rely on fitnessVideo being non-null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null)
        {
            final Fitness fitnessVideo;
            fitnessVideo = args.getParcelable(DATA_KEY);

            if (fitnessVideo != null)
            {
                this.fitnessVideo = fitnessVideo;
            }
        }

        if (this.fitnessVideo == null)
        {
            throw new RuntimeException("Nutrition data is empty");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fitness_swipe_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays null when the activity is not an ISubscribeHolder, and onDestroyView clears it
        // again.
        if(getActivity() instanceof ISubscribeHolder){
            subscribeHolder = (ISubscribeHolder) getActivity();
        }

        imageViewBg = view.findViewById(R.id.iv_bg_image);
        bottomSection = view.findViewById(R.id.bottomSection);
        bottomDragView = view.findViewById(R.id.bottom_drag_view);

        TextView duration = view.findViewById(R.id.duration);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        lockLayout = view.findViewById(R.id.lock_layout);

        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLockClick();
            }
        });

        bottomDragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReadClick();
            }
        });

        imageViewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick();
            }
        });

        mGestureDetector = new GestureDetector(getContext(), listener);

        // The image loads only when both thumbnail and full image are set; otherwise the progress
        // bar stays visible.
        if (fitnessVideo.getAndroidThumbnail() != null && fitnessVideo.getAndroidImage() != null)
        {
            progressBar.setVisibility(View.GONE);
            ImageHelper.loadFromCacheOrPlaceholder(imageViewBg, fitnessVideo.getAndroidImage(),
                    fitnessVideo.getAndroidImageLowRes());
        }

        TextView title = view.findViewById(R.id.title);
        title.setText(fitnessVideo.getTitle());

        // The level label is looked up inside the callback, so it is set whenever the helper
        // delivers the string id.
        FitnessHelper.getHighIntensityStringId(fitnessVideo, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                LocalizedTextView level = view.findViewById(R.id.level);
                level.setLocalizedText(result);
            }
        });

        Context viewContext = getContext();

        // The duration stays unset if the fragment has no context at this point.
        if(viewContext != null){
            duration.setText(TextManager.format(TextManager.getText(viewContext, R.string.fitness_videos_label_time), fitnessVideo.getDuration()));
        }

        // Animates the panel out and hides it at the end, while applyNormalState hides it at once
        // and notifies the host.
        view.findViewById(R.id.bottom_arrow_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation vslideOut = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_slide_out_bottom);

                vslideOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomSection.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                bottomSection.startAnimation(vslideOut);

                applyNormalState();
            }
        });

        // Runs after lockLayout is bound, because it toggles that view.
        updateViewBySubscription();

        videoAd = new Video(view.getContext());
        videoAd.setVastAdListener(this);

        // The listener's onAttachSkinListener also routes to updateUiBySkin, applying the skin to
        // the panel.
        AppSkins.getInstance().addListener(appSkinsListener);

        Broadcaster.registerReceiver(subscribeBroadcastReceiver, "sb_loaded");
    }

    /**
     * The lock shows only for a locked entry and a non-subscribed user; every other combination
     * hides it.
     */
    private void updateViewBySubscription(){

        if(fitnessVideo.isLocked()){
            if(UserSessionInfo.isSubscribed()){
                UiUtil.setViewGone(lockLayout);
            } else {
                UiUtil.setViewVisible(lockLayout);
            }
        } else {
            UiUtil.setViewGone(lockLayout);
        }
    }

    /**
     * Clears the ad listener before destroying the ad, so no ad callback reaches this fragment
     * after its views are gone.
     */
    @Override
    public void onDestroyView() {
        subscribeHolder = null;

        Broadcaster.unregisterReceiver(subscribeBroadcastReceiver);
        AppSkins.getInstance().removeListener(appSkinsListener);

        videoAd.setVastAdListener(null);
        videoAd.destroy();

        super.onDestroyView();
    }

    /**
     * Applies the named skin only to the bottom panel and redraws it.
     */
    public void updateUiBySkin(String skinName)
    {
        AppSkins.getInstance().apply(skinName, bottomSection);
        bottomSection.invalidate();
    }

    private AppSkins.AppSkinsListener appSkinsListener = new AppSkins.AppSkinsListener()
    {
        @Override
        public void onChangeSkin(String skinName)
        {
            updateUiBySkin(skinName);
        }

        @Override
        public void onAttachSkinListener(String skinName)
        {
            updateUiBySkin(skinName);
        }
    };

    /**
     * Every callback here returns false except onFling, so the gesture detector reports a touch as
     * handled only for the qualifying swipe.
     */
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

        @Override
        public void onLongPress(MotionEvent e) {
            onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Either event may be null, so the swipe cannot be measured and is ignored.
            if(e1 == null || e2 == null) return false;

            // Swipes count only while the panel is hidden. The start point must lie inside
            // bottomDragView, and SwipeDetector decides whether the movement and velocity form an
            // upward swipe.
            if(bottomSection != null && bottomSection.getVisibility() != View.VISIBLE){
                int dragViewX = (int)e1.getX();
                int dragViewY = (int)e1.getY();

                if(mScrollDetector.isSwipeUp(e1, e2, velocityY) && UiUtil.isViewContains(bottomDragView, dragViewX, dragViewY)){
                    slideInPanel();
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Consumes an event only while the page is user-visible and the detector exists, which is
     * after onViewCreated.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(getUserVisibleHint() && mGestureDetector != null && mGestureDetector.onTouchEvent(ev)){
            return true;
        }

        return false;
    }

    /**
     * Setting a transition name needs API 21 or later; below that, or before imageViewBg exists,
     * the name stays stored.
     */
    private void checkTransition() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (!TextUtils.isEmpty(this.transitionName) && this.imageViewBg != null) {
                this.imageViewBg.setTransitionName(this.transitionName);
                this.transitionName = null;
            }
        }
    }

    @Override
    public void applyImageTransitionName(String transitionName) {
        this.transitionName = transitionName;
        checkTransition();
    }

    /**
     * Returns false before the view is created, because bottomSection is still null then.
     */
    @Override
    public boolean isNormalState() {
        return (bottomSection != null && bottomSection.getVisibility() != View.VISIBLE);
    }

    /**
     * Hides the panel without animation and always notifies a FragmentStateObserver host, even
     * when no view exists.
     */
    @Override
    public void applyNormalState() {
        if(bottomSection != null) {
            bottomSection.setVisibility(View.GONE);
        }

        notifyNormalState();
    }

    private void onImageClick() {
        slideInPanel();
    }
}
