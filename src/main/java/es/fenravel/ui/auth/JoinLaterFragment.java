/*
 * Shows a join-later screen with a bubble animation, scrolling promo text and an optional
 * localized video, then opens MainActivity once. The video path arrives asynchronously from
 * AnimationManager. With a path, the video plays once and its end triggers moveToNextScreen;
 * without one, navigation happens at once. The got-it button also calls moveToNextScreen. Two
 * flags keep navigation to a single run and keep the lifecycle methods from driving the video
 * before a path is set or after leaving.
 */
package es.fenravel.ui.auth;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import es.fenravel.R;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.BubblesView;
import es.fenravel.ui.views.VerticalScrollTextView;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.TextManager;

public class JoinLaterFragment extends SkinFragment {

    private BubblesView bubblesView;
    private CustomMovieView alphaMovieView;
    private View viewLine;
    private VerticalScrollTextView promoTextView;
    /**
     * Starts true so onStart, onResume and onPause leave the video alone until the
     * AnimationManager result arrives; the callback clears it and moveToNextScreen sets it again.
     */
    private boolean isMovedToNextScreen = true;
    /**
     * Makes moveToNextScreen run once even if the video end, a null path and the button all fire;
     * the callback also checks it so a path arriving after navigation is ignored.
     */
    private boolean isNavigationDone = false;

    public static JoinLaterFragment newInstance() {
        return new JoinLaterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_later, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        alphaMovieView = view.findViewById(R.id.video_player);
        promoTextView = view.findViewById(R.id.promoTextView);

        AnimationManager.get()
                .getVideo(TextManager.getPossibleLanguageId(),
                        "join_later_anim", new ResultCallback<String>() {
                            @Override
                            public void onResult(String path) {
                                if (isNavigationDone) {
                                    return;
                                }
                                // Cleared before the path check; for a null path, moveToNextScreen
                                // sets it back to true straight away.
                                isMovedToNextScreen = false;

                                if (path != null) {
                                    alphaMovieView.setSource(path);
                                    alphaMovieView.setLooping(false);

                                    alphaMovieView.setOnVideoEndedListener(new CustomMovieView.OnVideoEndedListener() {
                                        @Override
                                        public void onVideoEnded() {
                                            moveToNextScreen();
                                        }
                                    });

                                    // Once the player reports its load result, the promo text is
                                    // forced to scroll; the integer result itself is ignored.
                                    alphaMovieView.setiLoaderCallback(new ASyncUiRunnable.IResult<Integer>() {
                                        @Override
                                        public void onResult(Integer res) {
                                            promoTextView.forceScroll();
                                        }
                                    });

                                } else {
                                    moveToNextScreen();
                                }
                            }
                        });

        Button gotItButton = (Button) view.findViewById(R.id.btn_got_it);
        bubblesView = (BubblesView) view.findViewById(R.id.bubbles_view);
        viewLine = view.findViewById(R.id.view_line);

        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNextScreen();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        bubblesView.startAnimation();

        // The video is touched only after a path was set and before navigation, per
        // isMovedToNextScreen.
        if (!isMovedToNextScreen) {
            alphaMovieView.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isMovedToNextScreen) {
            alphaMovieView.onResume();
        }

        promoTextView.startScroll();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!isMovedToNextScreen) {
            alphaMovieView.onPause();
        }
        promoTextView.pause();

    }

    @Override
    public void onStop() {
        super.onStop();
        bubblesView.stopAnimation();
    }

    private void moveToNextScreen() {
        if (!isNavigationDone) {
            // Both flags are set before starting MainActivity, so later lifecycle calls and a late
            // video path find the screen already done.
            isNavigationDone = true;
            isMovedToNextScreen = true;
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // Opens MainActivity with a slide-in-from-bottom enter and a fade-out exit, then
            // closes this screen through the base class.
            startActivity(intent, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.vertical_slide_in_bottom, R.anim.alpha_out).toBundle());
            closeActivity();
        }
    }


    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), viewLine};
    }
}
