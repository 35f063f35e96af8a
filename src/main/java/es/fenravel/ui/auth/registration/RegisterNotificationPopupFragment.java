/*
 * Shows the guest-entry promo animation with scrolling text and offers two exits: back closes the
 * activity, and register starts the sign-up flow. onViewCreated requests the "enter_as_guest_anim"
 * video for the current language and goes straight to sign-up when none exists. Unlike the
 * pre-registration notice, the end of the clip does not navigate, and the player is also stopped
 * in onStop. moveToNextScreen launches SignUpActivity itself with its parent stack through
 * TaskStackBuilder instead of asking the host. The isMovedToNextScreen flag keeps that launch to
 * one time.
 */
package es.fenravel.ui.auth.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.TaskStackBuilder;

import es.fenravel.R;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.VerticalScrollTextView;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.TextManager;

public class RegisterNotificationPopupFragment extends SkinFragment {
    private CustomMovieView alphaMovieView;
    private VerticalScrollTextView promoTextView;
    private View viewLine;
    private Button btnRegisterNow;
    /**
     * True after the first sign-up launch. A second tap, or a tap after the missing-video
     * fallback, does nothing.
     */
    private boolean isMovedToNextScreen = false;

    public static RegisterNotificationPopupFragment newInstance() {
        return new RegisterNotificationPopupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_notification_popup, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alphaMovieView = view.findViewById(R.id.video_player);
        promoTextView = view.findViewById(R.id.promoTextView);
        AnimationManager.get().getVideo(TextManager.getPossibleLanguageId(), "enter_as_guest_anim", new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                // With no clip for this language, the prompt is skipped and the user is sent to
                // sign-up without pressing anything.
                if (result != null) {
                    alphaMovieView.setSource(result);
                    alphaMovieView.setLooping(false);
                    // When the player reports the clip height, the promo text scroll is forced, so
                    // text and video start together.
                    alphaMovieView.setiLoaderCallback(new ASyncUiRunnable.IResult<Integer>() {
                        @Override
                        public void onResult(Integer heightVideo) {
                            promoTextView.forceScroll();
                        }
                    });
                } else {
                    moveToNextScreen();
                }
            }
        });
        viewLine = view.findViewById(R.id.view_line);
        btnRegisterNow = view.findViewById(R.id.btn_register_now);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeActivity is inherited from the base fragment. This is the only exit that
                // does not lead to sign-up.
                closeActivity();
            }
        });
        btnRegisterNow.setOnClickListener(new View.OnClickListener() {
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
    public void onStop() {
        // The player is stopped before the base onStop runs. onStart starts it again if the screen
        // becomes visible once more.
        alphaMovieView.stop();
        super.onStop();
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), viewLine, btnRegisterNow};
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
            // TaskStackBuilder places the declared parents of SignUpActivity in front of it and
            // starts them as a new task that replaces the current one. Back from sign-up therefore
            // follows that parent chain instead of returning here.
            TaskStackBuilder.create(getActivity())
                    .addNextIntentWithParentStack(new Intent(getActivity(), SignUpActivity.class))
                    .startActivities();
        }
    }
}
