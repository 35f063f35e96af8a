/*
 * Plays a per-type tutorial animation with a scrolling message, then opens the matching
 * measurement screen and finishes the host activity. onViewCreated picks the video name and
 * message for the type and asks AnimationManager for the video. The answer arrives later through
 * loadingVideoInfoCallback, which marks the tutorial as seen, starts playback and routes the end
 * of the video to moveToNextScreen. If the type has no video, or the lookup returns null, the
 * fragment navigates at once. Two flags, isMovedToNextScreen and isNavigationStarted, keep the
 * lifecycle methods away from the player until it has a source, and stop a late lookup or a second
 * trigger from navigating twice.
 */
package es.fenravel.ui.measurement.tutorial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.fenravel.R;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.measurement.pressure.PressureActivity;
import es.fenravel.ui.measurement.scale.ScaleMeasurementActivity;
import es.fenravel.ui.measurement.temperature.TempMeasurementActivity;
import es.fenravel.ui.views.BubblesView;
import es.fenravel.ui.views.VerticalScrollTextView;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.Utils;
import es.fenravel.utils.settings.MeasureTutorialPrefManager;

public class MeasurementTutorialFragment extends SkinFragment {

    private static final String KEY_TYPE = "KEY_TYPE";
    private BubblesView bubblesView;
    private VerticalScrollTextView tvMessage;
    private CustomMovieView alphaMovieView;
    private ImageView ivIcon;
    private int type;
    /**
     * Starts true, meaning the player has no source yet; onStart, onResume and onPause touch
     * alphaMovieView only while this is false. moveToNextScreen acts only when it is false, then
     * sets it back to true, so navigation happens at most once.
     */
    private boolean isMovedToNextScreen = true;
    /**
     * Set by moveToNextScreen; a video lookup that answers after navigation has begun is ignored.
     */
    private boolean isNavigationStarted = false;

    public static MeasurementTutorialFragment getInstance(int type) {
        MeasurementTutorialFragment fragment = new MeasurementTutorialFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.measure_tutorial, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Type values handled here are 0 for wrist, 1 for arm monitor, 3 for scale and 4 for
        // temperature.
        type = args.getInt(KEY_TYPE, 0);

        Context context = view.getContext();
        tvMessage = (VerticalScrollTextView) view.findViewById(R.id.tv_message);
        alphaMovieView = (CustomMovieView) view.findViewById(R.id.video_player);
        bubblesView = (BubblesView) view.findViewById(R.id.bubbles_view);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        String videoName = null;
        String message = null;
        // Any other type leaves videoName and message null, which sends the fragment straight to
        // moveToNextScreen below.
        switch (type) {
            case 0:
                videoName = "wrist_anim";
                message = TextManager.getTextByRes(context, R.string.animation_wrist);
                break;
            case 1:
                videoName = "arm_anim";
                message = TextManager.getTextByRes(context, R.string.animation_arm_monitor);
                break;
            case 3:
                videoName = "scale_anim";
                message = TextManager.getTextByRes(context, R.string.animation_scales);
                break;
            case 4:
                // the temperature tutorial plays the scale animation
                videoName = "scale_anim";
                message = TextManager.getTextByRes(context, R.string.animation_temperate);
                break;
        }
        if (videoName != null) {
            // The lookup is asynchronous; its result goes to loadingVideoInfoCallback.
            AnimationManager.get().getVideo(TextManager.getPossibleLanguageId(), videoName, loadingVideoInfoCallback);
        } else {
            // The flag must be cleared first because moveToNextScreen does nothing while it is
            // true. The early return skips wiring the back and skip buttons and setting the
            // message.
            isMovedToNextScreen = false;
            moveToNextScreen();
            return;
        }
        (view.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (Utils.isAliveActivity(activity)) {
                    activity.onBackPressed();
                }
            }
        });
        View skipView = view.findViewById(R.id.skip);
        boolean isShowSkip = false;
        // Skip is offered only when the MeasureTutorialPrefManager first-time check for this type
        // returns false; an unmatched type keeps it hidden.
        switch (type) {
            case 0:
                isShowSkip =
                        !MeasureTutorialPrefManager.isFirstTimeWristMeasureTutorial(view.getContext());
                break;
            case 1:
                isShowSkip =
                        !MeasureTutorialPrefManager.isFirstTimeArmMeasureTutorial(view.getContext());
                break;
            case 4:
                isShowSkip = !MeasureTutorialPrefManager.isFirstTimeTempMeasureTutorial(view.getContext());
                break;
            case 3:
                isShowSkip =
                        !MeasureTutorialPrefManager.isFirstTimeScaleMeasureTutorial(view.getContext());
                break;
        }
        if (isShowSkip) {
            UiUtil.setViewVisible(skipView);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same forced navigation as the no-video path: clear the guard so that
                    // moveToNextScreen proceeds.
                    isMovedToNextScreen = false;
                    moveToNextScreen();
                    // The skip choice is stored after the next screen has been launched, using the
                    // button's context.
                    applySkipOption(v.getContext());
                }
            });
        } else {
            UiUtil.setViewInvisible(skipView);
        }
        tvMessage.setText(message);
    }

    /**
     * Records in MeasureTutorialPrefManager that the tutorial for the current type was skipped;
     * types other than 0, 1, 3 and 4 store nothing.
     */
    private void applySkipOption(Context context) {
        switch (type) {
            case 0:
                MeasureTutorialPrefManager.setWristMeasureTutorialSkipped(context);
                break;
            case 1:
                MeasureTutorialPrefManager.setArmMeasureTutorialSkipped(context);
                break;
            case 4:
                MeasureTutorialPrefManager.setTempMeasureTutorialSkipped(context);
                break;
            case 3:
                MeasureTutorialPrefManager.setScaleMeasureTutorialSkipped(context);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bubbles animate on every start, whether or not the video source has arrived yet.
        bubblesView.startAnimation();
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
        // The message scrolls on every resume and pauses in onPause, independent of the video
        // state.
        tvMessage.startScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isMovedToNextScreen) {
            alphaMovieView.onPause();
        }
        tvMessage.pause();
    }

    /**
     * Handles the AnimationManager lookup. A non-null source marks the first viewing as done for
     * the type, sets up one-shot playback and starts it. A null source skips the animation and
     * navigates on.
     */
    private ResultCallback<String> loadingVideoInfoCallback = new ResultCallback<String>() {
        @Override
        public void onResult(String videoSource) {
            if (isNavigationStarted) {
                return;
            }
            // Clearing the flag lets the lifecycle methods drive the player and allows
            // moveToNextScreen to run later.
            isMovedToNextScreen = false;
            if (videoSource != null) {
                Context context = getContext();
                // If the fragment is detached there is no context, so nothing plays, even though
                // the flag is already cleared.
                if (context == null) {
                    return;
                }
                switch (type) {
                    case 0:
                        MeasureTutorialPrefManager.applyCloseFirstTimeWristMeasureTutorial(context);
                        break;
                    case 1:
                        MeasureTutorialPrefManager.applyCloseFirstTimeArmMeasureTutorial(context);
                        break;
                    case 4:
                        MeasureTutorialPrefManager.applyCloseFirstTimeTempMeasureTutorial(context);
                        break;
                    case 3:
                        MeasureTutorialPrefManager.applyCloseFirstTimeScaleMeasureTutorial(context);
                        break;
                }
                alphaMovieView.setSource(videoSource);
                alphaMovieView.setLooping(false);
                // Reaching the end of the non-looping video is the normal path to the measurement
                // screen.
                alphaMovieView.setOnVideoEndedListener(new CustomMovieView.OnVideoEndedListener() {
                    @Override
                    public void onVideoEnded() {
                        moveToNextScreen();
                    }
                });

                // When the movie view reports through this loader callback, the message is forced
                // to scroll; the Integer result is not used.
                alphaMovieView.setiLoaderCallback(new ASyncUiRunnable.IResult<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        tvMessage.forceScroll();
                    }
                });
                // The lookup answers after onStart, so the video is started here.
                alphaMovieView.start();
            } else {
                moveToNextScreen();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        bubblesView.stopAnimation();
    }

    /**
     * Sets both flags before checking the activity, so a second trigger, such as the video ending
     * after Skip, does nothing. Types 0 and 1 both open PressureActivity and pass the type on; 3
     * opens the scale screen and 4 the temperature screen. For any other type no screen is
     * started, but the activity still finishes. If the activity is no longer alive, the flags stay
     * set and nothing happens.
     */
    private void moveToNextScreen() {
        if (!isMovedToNextScreen) {
            isMovedToNextScreen = true;
            isNavigationStarted = true;
            Activity activity = getActivity();
            if (Utils.isAliveActivity(activity)) {
                switch (type) {
                    case 0:
                    case 1:
                        PressureActivity.start(activity, this.type);
                        break;
                    case 3:
                        ScaleMeasurementActivity.start(activity);
                        break;
                    case 4:
                        TempMeasurementActivity.start(activity);
                        break;
                }
                activity.finish();
            }
        }
    }

    @Override
    protected View[] getSkinViews() {
        // The whole root view is given to the skin base class.
        return new View[]{getView()};
    }

    @Override
    protected void applySkin(String skinName) {
        // The icon resource is looked up by name in the current skin for the type, before the base
        // class applies the rest of the skin.
        switch (type) {
            case 0:
                ivIcon.setImageResource(AppSkins.getInstance().getResId("ic_hand_bpm_tutorial"));
                break;
            case 1:
                ivIcon.setImageResource(AppSkins.getInstance().getResId("ic_arm_bpm_tutorial"));
                break;
            case 3:
                ivIcon.setImageResource(AppSkins.getInstance().getResId("ic_scale_tutorial"));
                break;
            case 4:
                ivIcon.setImageResource(AppSkins.getInstance().getResId("ic_measurement_temperature_tutorial"));
                break;
        }
        super.applySkin(skinName);
    }
}
