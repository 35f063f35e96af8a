/*
 * Shows a full-screen, transparent success dialog that looks up an animation for the current
 * language, plays it once beside a scrolling message, then tells the host activity to show the
 * result and closes. The lookup callback, the lifecycle methods and moveToNextScreen share two
 * flags. isMovedToNextScreen keeps the lifecycle methods away from the player until an animation
 * path has been set. isStarted decides whether the callback or onStart starts playback. The type
 * argument picks which first-time tutorial preference is marked as closed.
 */
package es.fenravel.ui.measurement.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.models.User;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.ui.base.fragment.SkinDialogFragment;
import es.fenravel.ui.views.VerticalScrollTextView;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.settings.MeasureTutorialPrefManager;

public class MeasurementSuccessFragment extends SkinDialogFragment {


	public static final String TAG = MeasurementSuccessFragment.class.getSimpleName();

	/**
	 * Argument key under which newInstance stores the type and onCreate reads it back.
	 */
	private static final String KEY_TYPE = "KEY_TYPE";

	/**
	 * Starts true so onStart, onResume, onPause and onStop skip the player before the lookup
	 * answers; moveToNextScreen sets it true again, so that method runs only once.
	 */
	private boolean isMovedToNextScreen = true;

	/**
	 * True only between onStart and onStop.
	 */
	private boolean isStarted;

	private CustomMovieView alphaMovieView;
	private VerticalScrollTextView messageTextView;

	private View viewLine;
	private int mType = 0;

	/**
	 * The type goes into the arguments bundle rather than a field, so onCreate can read it back
	 * when the fragment is recreated.
	 */
	public static MeasurementSuccessFragment newInstance(int type) {
		MeasurementSuccessFragment fragment = new MeasurementSuccessFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing key gives 0, which the switch below treats as the wrist case.
		mType = getArguments().getInt(KEY_TYPE, 0);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_measurement_first_time_success, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		alphaMovieView = (CustomMovieView) view.findViewById(R.id.video_player);

		// The callback can arrive after the fragment has lost its context, so each branch checks
		// getContext before doing anything that needs it.
		AnimationManager.get().getVideo(TextManager.getPossibleLanguageId(), "measured_anim", new ResultCallback<String>() {
			@Override
			public void onResult(String animationPath) {
				// Cleared in both branches; in the null-path branch, moveToNextScreen sets it back
				// to true right away.
				isMovedToNextScreen = false;
				if (animationPath != null) {
					Context context = getContext();
					if (context == null) {
						return;
					}
					// Types 0, 1, 3 and 4 each close one tutorial; type 2, or any other value,
					// marks nothing but still plays the video.
					switch (mType) {
						case 0:
							MeasureTutorialPrefManager.applyCloseFirstTimeWristSuccessMeasureTutorial(context);
							break;
						case 1:
							MeasureTutorialPrefManager.applyCloseFirstTimeArmSuccessMeasureTutorial(context);
							break;
						case 2:
							break;
						case 3:
							MeasureTutorialPrefManager.applyCloseFirstTimeScaleSuccessMeasureTutorial(context);
							break;
						case 4:
							MeasureTutorialPrefManager.applyCloseFirstTimeTempSuccessMeasureTutorial(context);
					}

					alphaMovieView.setSource(animationPath);
					alphaMovieView.setLooping(false);
					// When playback ends, the message scroll is paused and control passes to the
					// next screen.
					alphaMovieView.setOnVideoEndedListener(new CustomMovieView.OnVideoEndedListener() {
						@Override
						public void onVideoEnded() {
							messageTextView.pause();
							moveToNextScreen();
						}
					});
					// Whatever integer the loader reports, the message scroll is forced.
					alphaMovieView.setiLoaderCallback(new ASyncUiRunnable.IResult<Integer>() {
						@Override
						public void onResult(Integer result) {
							messageTextView.forceScroll();
						}
					});
					// If the lookup answers while the dialog is started, the video is started here;
					// otherwise onStart starts it.
					if (isStarted) {
						alphaMovieView.start();
					}
				} else {
					// No animation was found, so the dialog skips straight ahead unless it is
					// already detached.
					if (getContext() != null) {
						moveToNextScreen();
					}
				}
			}
		});

		viewLine = view.findViewById(R.id.view_line);

		View backBtn = view.findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Builds an optional gender prefix plus the common text. A male user gives "<male text>
		// <common text>"; a null user, or a gender matching neither case, gives only the common
		// text.
		User user = UserSessionInfo.getUserProfile();
		StringBuilder builder = new StringBuilder();
		if (user != null) {
			switch (user.getGender()) {
				case Male:
					builder.append(getContent(R.string.animation_first_measurement_male));
					break;
				case Female:
					builder.append(getContent(R.string.animation_first_measurement_female));
					break;
			}
		}

		// The space goes in only when a prefix was added, so the text never begins with a blank.
		if (builder.length() > 0) {
			builder.append(" ");
		}

		builder.append(getContent(R.string.animation_first_measurement_text));

		messageTextView = (VerticalScrollTextView) view.findViewById(R.id.intro_message_tv);
		messageTextView.setText(builder.toString());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Makes the dialog window transparent and full screen each time it starts.
		Window window = getDialog().getWindow();

		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		isStarted = true;

		// Covers the case where the lookup answered before the dialog started.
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
		// The message scrolls on every resume, whether or not a video is playing.
		messageTextView.startScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!isMovedToNextScreen) {
			alphaMovieView.onPause();
		}
		messageTextView.pause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// While stopped, a late lookup result leaves starting the video to the next onStart.
		isStarted = false;
		if (!isMovedToNextScreen) {
			alphaMovieView.stop();
		}
	}

	@Override
	protected View[] getSkinViews() {
		return new View[] {getView(), viewLine};
	}

	/**
	 * Called from the end of the video or when no animation is found. It notifies the host only if
	 * the host implements IMeasurementView, and it always dismisses.
	 */
	private void moveToNextScreen() {
		if (isMovedToNextScreen) {
			return;
		}
		isMovedToNextScreen = true;
		if (getActivity() instanceof IMeasurementView) {
			((IMeasurementView) getActivity()).onShowResultClick();
		}
		dismiss();
	}
}
