/*
 * Intro screen that plays a telemedicine animation video looked up by language and then opens
 * TelemedicineActivity. The video ending or the "got it" button both call moveToNextScreen. That
 * method runs at most once, guarded by isMovedToNextScreen. If no video source comes back, the
 * screen moves on at once without marking the help video as seen. Lifecycle callbacks start and
 * pause the video, the bubbles and the scrolling promo text.
 */
package es.fenravel.ui.telemedicine;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.BubblesView;
import es.fenravel.ui.views.VerticalScrollTextView;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.Callback;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.TextManager;

public class TelemedicineNotificationPopupFragment extends SkinFragment {

    private CustomMovieView alphaMovieView;
    private VerticalScrollTextView promoTextView;
    private BubblesView bubblesView;
    private View telemedicineRootView;
    private View line;
    private boolean isMovedToNextScreen = false;

    @SuppressWarnings("UnnecessaryLocalVariable")
    public static TelemedicineNotificationPopupFragment newInstance() {
        final TelemedicineNotificationPopupFragment telemedicineNotificationPopupFragment = new TelemedicineNotificationPopupFragment();
        return telemedicineNotificationPopupFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_notification_popup, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alphaMovieView = view.findViewById(R.id.video_player);
        promoTextView = view.findViewById(R.id.promoTextView);

        // A null source means no video is available. The screen then advances with hadToSeeVideo
        // false, so the help-video preference stays set.
        AnimationManager.get().getVideo(TextManager.getPossibleLanguageId(), "telemedicine_anim", new ResultCallback<String>() {
            @Override
            public void onResult(String s) {
                if (s != null) {
                    alphaMovieView.setSource(s);
                    // Looping is off so the video can end, and its end listener is what moves the
                    // user on.
                    alphaMovieView.setLooping(false);
                    alphaMovieView.setOnVideoEndedListener(new CustomMovieView.OnVideoEndedListener() {
                        @Override
                        public void onVideoEnded() {
                            moveToNextScreen(true);
                        }
                    });
                    // Once the movie view's loader reports back, the promo text is forced to
                    // scroll.
                    alphaMovieView.setiLoaderCallback(new ASyncUiRunnable.IResult<Integer>() {
                        @Override
                        public void onResult(Integer key) {
                            promoTextView.forceScroll();
                        }
                    });
                } else {
                    moveToNextScreen(false);
                }
            }
        });

        view.findViewById(R.id.btn_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNextScreen(true);
            }
        });

        bubblesView = view.findViewById(R.id.bubbles_view);
        telemedicineRootView = view.findViewById(R.id.fragment_telemedicine_root_view);
        line = view.findViewById(R.id.line_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bubbles run from onStart to onStop. The video and the text scroll follow onResume and
        // onPause.
        bubblesView.startAnimation();
        alphaMovieView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        alphaMovieView.onResume();
        promoTextView.startScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        alphaMovieView.onPause();
        promoTextView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        bubblesView.stopAnimation();
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{telemedicineRootView, line};
    }

    /**
     * The flag is set before the activity check, so a transition attempted while detached is not
     * retried later. The help-video preference is cleared only when hadToSeeVideo is true, meaning
     * the video ended or the button was tapped.
     */
    private void moveToNextScreen(boolean hadToSeeVideo) {
        if (!isMovedToNextScreen) {
            isMovedToNextScreen = true;
            if (hadToSeeVideo) {
                PreferencesUtil.needShowDoctorHelpVideo(false);
            }
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // Intent creation reports back through a callback. Once the intent is ready, the next
            // activity slides in from the bottom while this one fades, and this activity is
            // closed.
            TelemedicineActivity.createIntent(activity, new Callback<Intent>() {
                @Override
                public void onResult(final Intent intent) {
                    final Bundle bundle = ActivityOptions.makeCustomAnimation(getActivity(),
                            R.anim.vertical_slide_in_bottom, R.anim.alpha_out).toBundle();
                    startActivity(intent, bundle);
                    closeActivity();
                }
            });
        }
    }
}
