/*
 * Shows the details screen for one ChallengeVideo passed in the launching Intent under the
 * "data_key" extra. Callers build that Intent with buildIntent, or use launchChallengeVideoDetails
 * to start it with a scene transition. onCreate reads the extra back, closes the screen if it is
 * missing, and hands the video to a FitnessDetailsViewController added into the layout's scroll
 * view. The controller's play callback opens VideoPlayerActivity with the video's available URL,
 * or shows a toast when there is none, and skin changes are forwarded to the same controller.
 */
package es.fenravel.ui.fitness.challenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.app.ActivityOptionsCompat;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.routines.ChallengeVideo;
import es.fenravel.ui.VideoPlayerActivity;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.ui.views.FitnessDetailsViewController;
import es.fenravel.utils.BottomMenuBuilder;

public class ChallengeVideoDetailsActivity extends BaseActivity {
    private FitnessDetailsViewController fitnessDetailsViewController;
    private ChallengeVideo challengeVideo;

    /**
     * Stores the video as a parcelable extra under "data_key", the same key getChallengeVideo
     * reads; changing one without the other makes onCreate finish at once.
     */
    public static Intent buildIntent(Context context, ChallengeVideo fimVideo) {
        Intent intent = new Intent(context, ChallengeVideoDetailsActivity.class);
        intent.putExtra("data_key", fimVideo);
        return intent;
    }

    public static void launchChallengeVideoDetails(Activity activity, ChallengeVideo fimVideo) {
        // No shared elements are passed, so only the window transitions set in
        // setupWindowAnimations animate the change of screen.
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity, null);
        Intent intent = buildIntent(activity, fimVideo);
        activity.startActivity(intent, options.toBundle());
    }

    public ChallengeVideo getChallengeVideo(Intent intent) {
        // Returns null for a null Intent or an absent extra, which onCreate treats as a reason to
        // close.
        return intent != null ? intent.getParcelableExtra("data_key") : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChallengeVideo video = getChallengeVideo(getIntent());
        // Without a video there is nothing to draw, so the activity finishes before any view is
        // set up, and fitnessDetailsViewController stays null.
        if (video == null) {
            finish();
            return;
        }
        // Kept in a field so the play callback, which runs later, reads the same video.
        challengeVideo = video;
        fitnessDetailsViewController = new FitnessDetailsViewController(this);

        setContentView(R.layout.challenge_video_details_layout);
        ScrollView scrollView = findViewById(R.id.bottomSectionScrollView);
        // The controller is itself a view and becomes the scroll view's child; a ScrollView
        // accepts only one direct child, so this scroll view must start empty.
        scrollView.addView(fitnessDetailsViewController);
        setupWindowAnimations();
        fitnessDetailsViewController.drawChallengeVideoInfo(video);
        fitnessDetailsViewController.setCallbacks(new FitnessDetailsViewController.FitnessDetailsCallbacks() {
            @Override
            public void onPlayVideoClick() {
                // A null or empty URL means nothing playable, so the user gets a toast instead of
                // an empty player.
                String videoUrl = challengeVideo.getAvailableVideoUrl();
                if (TextUtils.isEmpty(videoUrl)) {
                    FenraVelApplication.showToast(getString(R.string.missing_video));
                    return;
                }
                VideoPlayerActivity.start(ChallengeVideoDetailsActivity.this, videoUrl);
            }
        });
        BottomMenuView bottomMenuView = findViewById(R.id.bottom_menu);
        bottomMenuView.setListener(new BottomMenuBuilder(this));
    }

    private void setupWindowAnimations() {
        // Both slides run 400 ms from the bottom edge, and the status bar background is excluded
        // so it does not move with the content.
        Slide slideInTransition = new Slide();
        slideInTransition.setDuration(400);
        slideInTransition.setSlideEdge(Gravity.BOTTOM);
        Slide slideOutTransition = new Slide();
        slideOutTransition.setDuration(400);
        slideOutTransition.setSlideEdge(Gravity.BOTTOM);

        slideInTransition.excludeTarget(android.R.id.statusBarBackground, true);
        slideOutTransition.excludeTarget(android.R.id.statusBarBackground, true);
        getWindow().setEnterTransition(slideInTransition);
        getWindow().setExitTransition(slideOutTransition);
        // The slide-out object serves as both exit and return transition, so closing this screen
        // animates like leaving it for another.
        getWindow().setReturnTransition(slideOutTransition);
    }

    @Override
    protected void applySkin(String skinItem) {
        // Relies on fitnessDetailsViewController, which is only assigned once onCreate has found a
        // video.
        fitnessDetailsViewController.drawSkinStyle(skinItem);
        fitnessDetailsViewController.invalidate();
    }

    @Override
    protected View[] getSkinViews() {
        return null;
    }
}
