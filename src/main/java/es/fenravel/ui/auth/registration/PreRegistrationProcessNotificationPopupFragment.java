/*
 * Plays a localized animation clip above scrolling promo text, and leaves when the clip ends, when
 * no clip is available, or when OK is pressed. onViewCreated asks AnimationManager for the
 * "pre_register_anim" video in the current language, and the callback either sets up the player or
 * moves on straight away. The lifecycle methods start, resume and pause the player and the text
 * scroll together with the fragment. moveToNextScreen checks isMovedToNextScreen, so the host
 * activity's navigation runs at most once.
 */
package es.fenravel.ui.auth.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import es.fenravel.R;
import es.fenravel.interfaces.IScreenNavigation;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.VerticalScrollTextView;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.TextManager;

public class PreRegistrationProcessNotificationPopupFragment extends SkinFragment {
    private CustomMovieView alphaMovieView;
    private VerticalScrollTextView promoTextView;
    private View viewLine;
    private Button btnOk;
    /**
     * Set on the first call to moveToNextScreen. The video-end listener, the missing-video path
     * and the button can each fire, but only the first one navigates.
     */
    private boolean isMovedToNextScreen = false;

    public static PreRegistrationProcessNotificationPopupFragment newInstance() {
        return new PreRegistrationProcessNotificationPopupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_registration_process_notification_popup, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alphaMovieView = view.findViewById(R.id.video_player);
        promoTextView = view.findViewById(R.id.promoTextView);
        AnimationManager.get().getVideo(TextManager.getPossibleLanguageId(), "pre_register_anim", new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                // A null result means there is no clip for this language, so the notice is skipped
                // instead of showing an empty player.
                if (result != null) {
                    alphaMovieView.setSource(result);
                    alphaMovieView.setLooping(false);
                    // When the loader reports the video height, the promo text scroll is forced,
                    // so the text starts moving once the video is ready.
                    alphaMovieView.setiLoaderCallback(new ASyncUiRunnable.IResult<Integer>() {
                        @Override
                        public void onResult(Integer heightVideo) {
                            promoTextView.forceScroll();
                        }
                    });
                    // Looping is off, so this fires once when the clip ends and moves on without
                    // user input.
                    alphaMovieView.setOnVideoEndedListener(new CustomMovieView.OnVideoEndedListener() {
                        @Override
                        public void onVideoEnded() {
                            moveToNextScreen();
                        }
                    });
                } else {
                    moveToNextScreen();
                }
            }
        });
        viewLine = view.findViewById(R.id.view_line);
        btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNextScreen();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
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

    private void moveToNextScreen() {
        if (!isMovedToNextScreen) {
            isMovedToNextScreen = true;
            // Navigation is left to the host. If the activity is null or not an IScreenNavigation,
            // nothing happens, but the flag stays set, so later triggers are ignored too.
            if (getActivity() instanceof IScreenNavigation) {
                ((IScreenNavigation) getActivity()).moveToNextScreen();
            }
        }
    }

    @Override
    protected View[] getSkinViews() {
        // The views styled by the skin base class: the root, the divider line and the OK button.
        return new View[]{getView(), viewLine, btnOk};
    }
}
