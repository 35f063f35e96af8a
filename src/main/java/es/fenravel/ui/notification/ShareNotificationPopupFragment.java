/*
 * Plays a one-shot intro video over scrolling promo text, then asks the host to move on to the
 * next screen. AnimationManager supplies the video path asynchronously. moveToNextScreen runs when
 * no video is found, when the video ends or when OK is tapped, and a flag stops the host from
 * being told more than once. The host gets the signal only if it implements
 * ShareNotificationPopupFragmentListener. Video playback and text scrolling follow the fragment's
 * start, resume and pause.
 */
package es.fenravel.ui.notification;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import es.fenravel.R;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.VerticalScrollTextView;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.TextManager;

public class ShareNotificationPopupFragment extends SkinFragment {

    private VerticalScrollTextView promoTextView;
    private CustomMovieView alphaMovieView;
    private View viewLine;
    private Button btnOk;
    /**
     * Set by the first moveToNextScreen call. After that, calls from the video end, the OK button
     * or a null video result do nothing.
     */
    private boolean isMovedToNextScreen = false;

    private ShareNotificationPopupFragmentListener mListener;

    public static ShareNotificationPopupFragment newInstance() {
        return new ShareNotificationPopupFragment();
    }

    public ShareNotificationPopupFragment() {
        // required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host doesn't implement the listener, mListener stays null and moveToNextScreen
        // only sets its flag.
        try {
            mListener = (ShareNotificationPopupFragmentListener) context;
        } catch (ClassCastException e) {
            // the listener is optional
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a late video or button callback after detaching doesn't reach the old
        // host.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_share_notification_popup, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alphaMovieView = view.findViewById(R.id.video_player);
        promoTextView = view.findViewById(R.id.promoTextView);

        // A null result means there is no video for this language, and the fragment moves on at
        // once.
        AnimationManager.get().getVideo(TextManager.getPossibleLanguageId(), "share_anim", new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (result != null) {
                    alphaMovieView.setSource(result);
                    // With looping off, playback stops at the end, so the end listener fires and
                    // moves on.
                    alphaMovieView.setLooping(false);
                    alphaMovieView.setOnVideoEndedListener(new CustomMovieView.OnVideoEndedListener() {
                        @Override
                        public void onVideoEnded() {
                            moveToNextScreen();
                        }
                    });
                    // The promo text is forced to scroll once the movie view's loader reports
                    // back.
                    alphaMovieView.setiLoaderCallback(new ASyncUiRunnable.IResult<Integer>() {
                        @Override
                        public void onResult(Integer data) {
                            promoTextView.forceScroll();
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

    /**
     * The movie view is started on each start, alongside the resume and pause hooks below.
     */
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

    @Override
    protected View[] getSkinViews() {
        return new View[]{
                getView(),
                viewLine,
                btnOk
        };
    }

    /**
     * The flag makes the listener fire at most once for each fragment instance, whichever of the
     * three triggers comes first.
     */
    private void moveToNextScreen() {
        if (!isMovedToNextScreen) {
            isMovedToNextScreen = true;
            if (mListener != null) {
                mListener.onShowNextScreen();
            }
        }
    }

    /**
     * The host implements this to replace the popup once the intro is finished.
     */
    public interface ShareNotificationPopupFragmentListener {
        void onShowNextScreen();
    }

}
