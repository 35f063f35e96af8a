package es.fenravel.ui.auth;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import es.fenravel.R;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.ui.auth.registration.SignUpActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.TextManager;

/**
 * Entry choices for a user who is not signed in: Log in, Sign up or Join later as a guest. Behind
 * them plays the welcome animation; on the very first start the app-start animation bundled in the
 * assets plays once before it.
 */
public class WelcomeFragment extends SkinFragment {

    private CustomMovieView alphaMovieView;
    private Button btnLogIn;
    private Button btnSignUp;
    private Button btnJoinLater;
    /**
     * Playback is only driven once a video has been given to the view.
     */
    private boolean isVideoSet = false;

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        alphaMovieView = view.findViewById(R.id.video_player);

        btnLogIn = view.findViewById(R.id.btn_log_in);
        btnLogIn.setText(getContent(R.string.welcome_log_in));
        btnLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(LoginActivity.class, R.anim.horizontal_slide_in_right, R.anim.horizontal_slide_out_left);
            }
        });

        btnSignUp = view.findViewById(R.id.btn_sign_up);
        btnSignUp.setText(getContent(R.string.welcome_sign_up));
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(SignUpActivity.class, R.anim.horizontal_slide_in_right, R.anim.horizontal_slide_out_left);
            }
        });

        btnJoinLater = view.findViewById(R.id.btn_join_later);
        btnJoinLater.setText(getContent(R.string.welcome_join_later));
        btnJoinLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(JoinLaterActivity.class, R.anim.vertical_slide_in_bottom, R.anim.alpha_out);
            }
        });

        if (PreferencesUtil.isStartAnimationFirstTime()) {
            playStartAnimation(view.getContext());
        } else {
            playWelcomeAnimation();
        }
    }

    /**
     * Without a bundled video for the language or English, the welcome animation plays at once.
     */
    private void playStartAnimation(Context context) {
        String assetName = AnimationManager.get().getStartupAnimationVideoAssetsName(context, TextManager.getCurrentLanguage());
        if (assetName == null) {
            playWelcomeAnimation();
            return;
        }

        // Marked as shown when it starts, so an interrupted first start does not repeat it.
        PreferencesUtil.isStartAnimationFirstTime(false);
        alphaMovieView.setVideoFromAssets(assetName);
        alphaMovieView.setLooping(false);
        alphaMovieView.setOnVideoEndedListener(new CustomMovieView.OnVideoEndedListener() {
            @Override
            public void onVideoEnded() {
                playWelcomeAnimation();
            }
        });
        isVideoSet = true;
    }

    private void playWelcomeAnimation() {
        AnimationManager.get().getVideo(TextManager.getPossibleLanguageId(), "welcome_anim", new ResultCallback<String>() {
            @Override
            public void onResult(String path) {
                // Without a cached video the choices are shown on their own.
                if (path == null || getView() == null) {
                    return;
                }
                alphaMovieView.setOnVideoEndedListener(null);
                alphaMovieView.setSource(path);
                alphaMovieView.setLooping(true);
                isVideoSet = true;
                // A video arriving after onStart is started here; an earlier one by onStart.
                if (isResumed()) {
                    alphaMovieView.start();
                }
            }
        });
    }

    private void openScreen(Class<? extends Activity> screenClass, int enterAnim, int exitAnim) {
        Activity activity = getActivity();
        if (activity != null) {
            startActivity(new Intent(activity, screenClass), ActivityOptions.makeCustomAnimation(activity, enterAnim, exitAnim).toBundle());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isVideoSet) {
            alphaMovieView.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVideoSet) {
            alphaMovieView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVideoSet) {
            alphaMovieView.onPause();
        }
    }

    @Override
    public void onStop() {
        if (isVideoSet) {
            alphaMovieView.stop();
        }
        super.onStop();
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), btnLogIn, btnSignUp, btnJoinLater};
    }
}
