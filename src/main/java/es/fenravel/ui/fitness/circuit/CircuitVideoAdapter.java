/*
 * Shows a swipeable circuit of exercise videos in a RecyclerView: an intro page first, then one
 * page per exercise, then an empty page, with one ExoPlayer shared by all pages. The scaling list
 * drives it through IScrollCallback. When a scroll starts, the player is paused and detached from
 * every visible holder. When a scroll settles, that holder becomes active: its video is prepared,
 * the player is attached and a five-second countdown may run. The player's state listener fades
 * from the blurred preview to the video, polls progress for the VideoPlaybackListener, and at the
 * end of a video scrolls to the next exercise or reports that all videos finished.
 */
package es.fenravel.ui.fitness.circuit;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.videocache.CacheFileUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import es.fenravel.R;
import es.fenravel.entities.routines.FitnessExercise;
import es.fenravel.interfaces.IAnimationCallback;
import es.fenravel.interfaces.IPlaybackProgress;
import es.fenravel.interfaces.IStartExerciseCallback;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.interfaces.VideoPlaybackListener;
import es.fenravel.ui.views.scale.IScrollCallback;
import es.fenravel.ui.views.scale.ScaleRecyclerView;
import es.fenravel.utils.BlurVideoLoader;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.ImageHelper;
import es.fenravel.utils.MediaUtils;
import es.fenravel.utils.PlayerNoSleepListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * With 3 exercises, adapterItems has 4 entries and getItemCount() returns 5. The intro is at
 * position 0, the exercises at positions 1-3 and the blank page at 4.
 */
public class CircuitVideoAdapter extends RecyclerView.Adapter<CircuitVideoAdapter.CircuitHolder>
        implements IScrollCallback, IPlaybackProgress {
    private static final int FOOTER_TYPE = 0;
    private static final int ITEM_TYPE = 1;
    private static final int BLANK_TYPE = 2;
    /**
     * Playback position, in milliseconds, past which a buffering state means frames were already
     * shown, so the blurred preview loader can stop.
     */
    private static final long FIRST_FRAME_POSITION = 50;
    /**
     * Interval in milliseconds between progress reports while the video plays.
     */
    private static final long MINIMAL_PROGRESS_DELAY = 200;
    /**
     * Id given to the intro entry; getItemViewType treats position 0 as the intro only when its
     * entry carries this id.
     */
    private static final int FOOTER_TYPE_RECORD_ID = -1;
    /**
     * Gradient alpha below this value is snapped to 0, so a page that has nearly scrolled away
     * loses its overlay completely.
     */
    private static final float MINIMAL_ALPHA_FOR_TRANSPARENT = 0.2f;

    /**
     * Index 0 holds the intro entry whenever the list is non-empty, so an adapter position is also
     * an index here; the blank last page has no entry.
     */
    private final ArrayList<FitnessExercise> adapterItems = new ArrayList<>();
    private final ProgressiveMediaSource.Factory factory;
    private final String finishCountDownText;
    private ScaleRecyclerView recyclerView;
    /**
     * Holds adapter positions, not video ids, whose countdown has finished. Nothing in this class
     * removes entries, so each position counts down once for the adapter's lifetime, even after
     * applyCircuitTrainingExercises replaces the list.
     */
    private Set<Integer> showedVideoIds = new HashSet<>();
    /**
     * Built with the no-argument constructor, so progress polls run on the looper of the thread
     * that created the adapter.
     */
    private Handler handlerProgress = new Handler();
    /**
     * Last position reported, or -1 before the first report; a report goes out only when the
     * position has moved.
     */
    private long lastPosition = -1;
    /**
     * Holder that currently owns the player; it is null during a scroll, so player callbacks
     * arriving then change no page.
     */
    private CircuitHolder activeAdapterHolder;
    /**
     * The single player for all pages; it is attached to one PlayerView at a time and set to null
     * by release().
     */
    private SimpleExoPlayer player;
    private String introImageUrl;
    private String introTitleText;
    private String introSubTitleText;
    private IStartExerciseCallback startExerciseCallback;
    private VideoPlaybackListener videoPlaybackListener;
    private boolean isActiveSound;
    private ResultCallback<Throwable> onErrorCallback;
    /**
     * checkProgress posts this runnable again on each pass, forming a 200 ms polling loop until
     * stopCheckProgress removes it.
     */
    private Runnable runnableProgress = new Runnable() {
        @Override
        public void run() {
            checkProgress();
        }
    };
    /**
     * Handed to each bound exercise holder, which calls it when its countdown reaches zero so the
     * position is remembered and the countdown is not shown again.
     */
    private IAnimationCallback iAnimationCallback = new IAnimationCallback() {
        @Override
        public void onAnimationFinished(int layoutPosition) {
            setShowedCountDown(layoutPosition);
        }
    };

    /**
     * recyclerView's context must be an Activity, because the no-sleep listener casts it to reach
     * the window.
     */
    CircuitVideoAdapter(Context context, ScaleRecyclerView recyclerView) {
        factory = MediaUtils.buildFactory(context);
        player = MediaUtils.buildPlayer(context);
        //prevent screen sleep while playing
        PlayerNoSleepListener noSleepListener = new PlayerNoSleepListener() {
            @Override
            protected Window getActivityWindow() {
                return ((Activity) recyclerView.getContext()).getWindow();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);
                // Every branch except a playing READY state stops the progress loop, so reports
                // come only while the video can advance.
                switch (playbackState) {
                    case ExoPlayer.STATE_ENDED:
                        stopCheckProgress();
                        if (activeAdapterHolder != null) {
                            activeAdapterHolder.stopLoadBlur();
                            // The next adapter position is an exercise only if it is below the
                            // data count. With 3 exercises (4 entries) the last exercise sits at
                            // 3; since 4 is not below 4, the circuit ends here instead of
                            // scrolling to the blank page.
                            int position = activeAdapterHolder.getAdapterPosition() + 1;
                            if (getDataItemCount() > position) {
                                recyclerView.scrollToItem(position);
                            } else if (activeAdapterHolder != null) {
                                // Holds the final frame on screen and tells the listener the whole
                                // circuit is done.
                                showLastSecond();
                                throwEndExercisesState();
                            }
                        }
                        break;
                    case ExoPlayer.STATE_READY:
                        if (playWhenReady) {
                            //notify player started
                            if (player.getBufferedPercentage() > 0 || player.getCurrentPosition() > 0) {
                                if (activeAdapterHolder != null) {
                                    activeAdapterHolder.switchPlayState();
                                }
                            }
                            // Starts the polling loop, which keeps posting itself while
                            // playWhenReady stays true.
                            checkProgress();
                        } else {
                            stopCheckProgress();
                        }

                        break;
                    case ExoPlayer.STATE_BUFFERING:
                        stopCheckProgress();
                        // A rebuffer after the first 50 ms means frames were already shown, so the
                        // blur preview is no longer needed; an earlier buffering state lets it
                        // keep loading.
                        if (player.getCurrentPosition() > FIRST_FRAME_POSITION) {
                            if (activeAdapterHolder != null) {
                                activeAdapterHolder.stopLoadBlur();
                            }
                        }
                        break;
                    case ExoPlayer.STATE_IDLE:
                        stopCheckProgress();
                        if (activeAdapterHolder != null) {
                            activeAdapterHolder.stopLoadBlur();
                        }
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Playback errors are only forwarded here; no player state is changed in this
                // method.
                if (onErrorCallback != null) {
                    onErrorCallback.onResult(error);
                }
            }
        };
        player.addListener(noSleepListener);
        this.recyclerView = recyclerView;
        // Text shown in place of a number when the countdown reaches zero.
        finishCountDownText = context.getString(R.string.go);
    }

    void setErrorCallback(ResultCallback<Throwable> onErrorCallback) {
        this.onErrorCallback = onErrorCallback;
    }

    @Override
    public CircuitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout; onBindViewHolder reshapes it with the transformTo
        // methods.
        return CircuitHolder.init(LayoutInflater.from(parent.getContext()), parent, finishCountDownText);
    }

    @Override
    public void onBindViewHolder(CircuitHolder holder, int position) {
        // Holders are recycled, so the previous binding's blur loading and video uri are cleared
        // before the new type is applied. A page left without a uri is never prepared by
        // onScrollFinished.
        holder.stopLoadBlur();
        holder.applyUri(null);
        switch (getItemViewType(position)) {
            case FOOTER_TYPE:
                holder.transformToInitView();
                // Without an intro image, a solid blue drawable is shown; the same drawable is the
                // placeholder while the image loads.
                if (TextUtils.isEmpty(introImageUrl)) {
                    holder.circuitIv.setImageDrawable(new ColorDrawable(Color.BLUE));
                } else {
                    ImageHelper.loadSkipMemory(introImageUrl, new ColorDrawable(Color.BLUE), holder.circuitIv);
                }
                // A null title or subtitle falls back to the default string resources; an empty
                // string is shown as given.
                holder.readyWorkTv.setText(introTitleText == null ? holder.readyWorkTv.getResources().getString(R.string.circuits_exercise_top_cell_title) : introTitleText);
                holder.swipeToStartTv.setText(introSubTitleText == null ? holder.readyWorkTv.getResources().getString(R.string.circuits_exercise_top_cell_subtitle) : introSubTitleText);
                break;
            case ITEM_TYPE:
                holder.transformToExerciseView();
                FitnessExercise layout = adapterItems.get(position);
                String possibleFileUrl = layout.getFitnessVideo().getPossibleFileUrl();
                // An exercise with no video url keeps a null uri, so settling on it plays nothing,
                // and its countdown flag and callback are not updated.
                if (possibleFileUrl != null) {
                    Uri uri;
                    // A file already stored by the video cache is preferred over the url. The blur
                    // preview and the player both use whichever source is chosen, so they show the
                    // same video.
                    File cachedVideoFile = CacheFileUtils.getCachedVideoFile(holder.itemView.getContext(), possibleFileUrl);
                    boolean isFileExists = isFileExists(cachedVideoFile);
                    if (isFileExists) {
                        uri = Uri.fromFile(cachedVideoFile);
                        DebugLogger.i(CircuitVideoAdapter.class.getSimpleName(), "Used cached file");
                        holder.triggerShowPreview(cachedVideoFile.getAbsolutePath());
                    } else {
                        uri = Uri.parse(possibleFileUrl);
                        DebugLogger.i(CircuitVideoAdapter.class.getSimpleName(), "Used url");
                        holder.triggerShowPreview(possibleFileUrl);
                    }
                    holder.applyUri(uri);
                    // Decided at bind time from the positions whose countdown has already
                    // finished.
                    holder.isNeedShowCountDown = isNeedShowCountDown(position);
                    holder.iAnimationCallback = iAnimationCallback;
                }
                break;
            case BLANK_TYPE:
                holder.transformToBlank();
                break;
        }
    }

    private boolean isFileExists(File cachedVideoFile) {
        // Requires a regular file, so a null result or a directory at the cache path falls back to
        // the url.
        return cachedVideoFile != null && cachedVideoFile.exists() && cachedVideoFile.isFile();
    }

    /**
     * Pauses and seeks 100 ms before the end so the final frame stays visible after the last
     * exercise; a duration that is unknown or zero leaves the player untouched.
     */
    private void showLastSecond() {
        long duration = player.getDuration();
        if (duration > 0) {
            player.setPlayWhenReady(false);
            player.seekTo(duration - 100);
        }
    }

    private void throwEndExercisesState() {
        if (videoPlaybackListener != null) {
            videoPlaybackListener.onVideosFinished();
        }
    }

    /**
     * Reports only positions that changed and lie below the duration. While the duration is
     * unknown, ExoPlayer returns C.TIME_UNSET, which is negative, so nothing is reported but the
     * loop keeps running. Example: position 4200 after 4000, with duration 30000, sends (active
     * position, 30000, 4200).
     */
    private void checkProgress() {
        if (player != null && player.getPlayWhenReady()) {
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            if (lastPosition < 0 || position != lastPosition) {
                if (duration > position) {
                    lastPosition = position;
                    if (activeAdapterHolder != null) {
                        throwOnPlayBackChangedState(activeAdapterHolder.getAdapterPosition(), duration, position);
                    }
                }
            }
            // Rescheduled even when nothing was reported, but only while playWhenReady is true, so
            // a pause ends the loop on the next pass.
            handlerProgress.postDelayed(runnableProgress, MINIMAL_PROGRESS_DELAY);
        }
    }

    private void stopCheckProgress() {
        // Removes every pending callback and message on this handler, not only the progress
        // runnable.
        handlerProgress.removeCallbacksAndMessages(null);
    }

    /**
     * The intro texts and image are read only when the intro page is bound.
     */
    public void setIntroTitleText(String title) {
        introTitleText = title;
    }

    public void setIntroSubTitleText(String subtitle) {
        introSubTitleText = subtitle;
    }

    public void setIntroImageUrl(String url) {
        introImageUrl = url;
    }

    /**
     * The intro entry is added only for a non-empty list, so an empty list gives zero pages: no
     * intro and no blank page.
     */
    public void applyCircuitTrainingExercises(List<FitnessExercise> list) {
        adapterItems.clear();
        if (list.size() > 0) {
            adapterItems.add(initStartUpItem());
            adapterItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    public boolean isActiveSound() {
        return isActiveSound;
    }

    public void volume(boolean isVolume) {
        // Volume is either full or muted; the player is touched only when the level actually
        // changes.
        float volmeBuf = isVolume ? 1 : 0;
        if (volmeBuf != player.getVolume())
            player.setVolume(volmeBuf);
    }

    /**
     * Stores the flag and applies it to the player at once.
     */
    public void setActiveSound(boolean activeSound) {
        isActiveSound = activeSound;
        volume(activeSound);
    }

    /**
     * Entry marked with the intro id; getItemViewType uses that id to render position 0 as the
     * intro page.
     */
    private FitnessExercise initStartUpItem() {
        return new FitnessExercise(FOOTER_TYPE_RECORD_ID);
    }

    public void setStartExerciseCallback(IStartExerciseCallback startExerciseCallback) {
        this.startExerciseCallback = startExerciseCallback;
    }

    public void setVideoPlaybackListener(VideoPlaybackListener videoPlaybackListener) {
        this.videoPlaybackListener = videoPlaybackListener;
    }

    /**
     * Keyed by adapter position; it returns true until the countdown at that position has finished
     * once.
     */
    private boolean isNeedShowCountDown(Integer position) {
        return !showedVideoIds.contains(position);
    }

    private void setShowedCountDown(Integer position) {
        showedVideoIds.add(position);
    }

    private MediaSource buildMediaSource(Uri uri) {
        return factory.createMediaSource(uri);
    }

    /**
     * One more than the data entries, for the trailing blank page; zero entries give zero pages.
     */
    @Override
    public int getItemCount() {
        int dataItemCount = getDataItemCount();
        return dataItemCount > 0 ? (dataItemCount + 1) : dataItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads index 0, so the list must be non-empty. Position 0 is the intro only if its entry
        // has the intro id, the last position is always blank, and every other position is an
        // exercise.
        if (position == 0 && adapterItems.get(0).getId() == FOOTER_TYPE_RECORD_ID) {
            return FOOTER_TYPE;
        }
        if (getItemCount() - 1 == position) {
            return BLANK_TYPE;
        }
        return ITEM_TYPE;
    }

    @Override
    public void onPlayBackChanged(int position, long duration, long currentPos) {
        throwOnPlayBackChangedState(position, duration, currentPos);
    }

    private void throwOnPlayBackChangedState(int position, long duration, long currentPos) {
        if (videoPlaybackListener != null) {
            videoPlaybackListener.onPlaybackVideoChanged(position, duration, currentPos);
        }
    }

    @Override
    public void onBottomViewScale(View bottomView, float scrollValue) {
        // Fades the gradient as the page scales: a scrollValue of 0.5 gives alpha 0.5, while 0.85
        // gives 0.15, which is under the 0.2 floor and snaps to 0.
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(bottomView);
        if (holder instanceof CircuitHolder) {
            CircuitHolder circuitHolder = (CircuitHolder) holder;
            float alphaValue = 1.0f - scrollValue;
            if (alphaValue < MINIMAL_ALPHA_FOR_TRANSPARENT) {
                alphaValue = 0;
            }
            circuitHolder.gradientView.setAlpha(alphaValue);
        }
    }

    @Override
    public void onTopViewScale(View TopView, float scrollValue) {
        // Applies the same rule as onBottomViewScale to the page at the top.
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(TopView);
        if (holder instanceof CircuitHolder) {
            CircuitHolder circuitHolder = (CircuitHolder) holder;
            float alphaValue = 1.0f - scrollValue;
            if (alphaValue < MINIMAL_ALPHA_FOR_TRANSPARENT) {
                alphaValue = 0f;
            }
            circuitHolder.gradientView.setAlpha(alphaValue);
        }
    }

    private void clearAlpha(CircuitHolder holder) {
        holder.gradientView.setAlpha(0f);
    }

    @Override
    public void onScrollFinished(RecyclerView.ViewHolder holder) {
        // Detaches the player from every visible page first, so only the settled page shows it.
        detachPlayerFromViews();

        if (holder instanceof CircuitHolder) {
            CircuitHolder circuitHolder = (CircuitHolder) holder;
            clearAlpha(circuitHolder);
            activeAdapterHolder = circuitHolder;
            // Prepares, attaches, plays, then starts the countdown. Pages without a video, such as
            // the intro and the blank page, become active but play nothing.
            if (circuitHolder.videoUri != null) {
                player.prepare(buildMediaSource(circuitHolder.videoUri));
                circuitHolder.attachPlayer(player);
                player.setPlayWhenReady(true);
                circuitHolder.launchAnimation();
            }
            if (startExerciseCallback != null) {
                // Fires when the first exercise is reached, meaning adapter position 1 with the
                // intro at position 0.
                if ((holder.getAdapterPosition() == 1) && (getItemViewType(0) == FOOTER_TYPE)) {
                    startExerciseCallback.onStart();
                }
            }
        }
    }

    @Override
    public void onScrollStarted() {
        stopPlay();
    }

    /**
     * Pauses rather than stops, so the player keeps its source until the next onScrollFinished
     * prepares a new one.
     */
    private void stopPlay() {
        if (activeAdapterHolder != null) {
            activeAdapterHolder = null;
        }
        player.setPlayWhenReady(false);
        detachPlayerFromViews();
    }

    private void detachPlayerFromViews() {
        // Walks only the views currently attached to the RecyclerView.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof CircuitHolder) {
                CircuitHolder circuitHolder = (CircuitHolder) holder;
                // Each page returns to its preview state: gradient cleared, countdown stopped with
                // its pending start removed, image shown, and player view hidden and detached.
                clearAlpha(circuitHolder);
                circuitHolder.stopCountDown();
                circuitHolder.switchPreviewState();
                circuitHolder.attachPlayer(null);
            }
        }
    }

    /**
     * Number of exercises without the intro entry; with an intro and 4 exercises it returns 4.
     */
    public int getVideoItemCount() {
        int count = getDataItemCount();
        if (count > 0) {
            if (getItemId(0) == FOOTER_TYPE_RECORD_ID) {
                count--;
            }
        }
        return count;
    }

    private int getDataItemCount() {
        return adapterItems.size();
    }

    /**
     * Converts an adapter position into an index in the list given to
     * applyCircuitTrainingExercises: with the intro present, position 2 maps to 1 and the intro
     * maps to -1.
     */
    public int getDataIndex(int index) {
        if (getItemViewType(0) == FOOTER_TYPE) {
            return (index - 1);
        } else {
            return index;
        }
    }

    /**
     * Stops polling, releases the shared player and sets it to null, then stops blur loading and
     * detaches the player in each visible holder.
     */
    public void release() {
        stopCheckProgress();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof CircuitHolder) {
                CircuitHolder circuitHolder = (CircuitHolder) holder;
                circuitHolder.destroy();
            }
        }
    }

    /**
     * One page view serves all three types. It keeps its own blur loader and countdown, and the
     * adapter tells it when to show the preview, the video or the countdown.
     */
    public static class CircuitHolder extends RecyclerView.ViewHolder {
        final PlayerView playerView;
        final ImageView circuitIv;
        private View bottomDragIv;
        private TextView swipeToStartTv;
        private TextView readyWorkTv;
        private View gradientView;
        private View countDownContainer;
        private TextView countDownTextView;
        private Uri videoUri;
        /**
         * Total countdown length in milliseconds; ticking once per second, the shown numbers count
         * down from 5 before the finish text appears.
         */
        private static final long COUNTDOWN_INTERVAL = 5000;
        private static final long SECONDS_VALUE = 1000;
        private Animation zoomToMed;
        /**
         * Its queue is cleared in destroy().
         */
        private Handler handlerProgress = new Handler();
        private BlurVideoLoader blurVideoLoader = new BlurVideoLoader();
        /**
         * Shows each blurred frame as it arrives; a null bitmap leaves the current image in place.
         */
        private BlurVideoLoader.IBlurVideoLoaderCallback iBlurVideoLoaderCallback = new BlurVideoLoader.IBlurVideoLoaderCallback() {
            @Override
            public void onBlurLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    circuitIv.setImageBitmap(null);
                    circuitIv.setImageBitmap(bitmap);
                }
            }
        };
        /**
         * Set at bind time and cleared when the countdown finishes, so a page that already counted
         * down plays at once when settled on again.
         */
        private boolean isNeedShowCountDown;
        private String finishCountDownText;
        private final CountDownTimer countDownTimer = new CountDownTimer(COUNTDOWN_INTERVAL, SECONDS_VALUE) {

            public void onTick(long millisUntilFinished) {
                // Rounds instead of truncating, so a tick at 3998 ms still shows 4.
                setCountDownTextAnimated(Math.round(millisUntilFinished / (float) SECONDS_VALUE));
            }

            // Shows the finish text, hides the container once that zoom ends, then reports the
            // position so the adapter records this countdown as shown.
            public void onFinish() {
                isNeedShowCountDown = false;
                setCountDownTextAnimated(0);
                // The listener removes itself when the animation ends, so later countdown
                // animations on this holder do not hide the container.
                zoomToMed.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        countDownContainer.setVisibility(View.INVISIBLE);
                        zoomToMed.setAnimationListener(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                if (iAnimationCallback != null) {
                    iAnimationCallback.onAnimationFinished(getAdapterPosition());
                }
            }
        };
        /**
         * Posted on the countdown view so the timer starts after the current message;
         * switchPreviewState removes it if the page is left before then.
         */
        private Runnable countDownTimerRunnable = new Runnable() {
            @Override
            public void run() {
                countDownTimer.start();
            }
        };
        private IAnimationCallback iAnimationCallback;

        CircuitHolder(View itemView, String finishCountDownText) {
            super(itemView);
            playerView = itemView.findViewById(R.id.exoPlayerView);
            circuitIv = itemView.findViewById(R.id.bg_iv);
            bottomDragIv = itemView.findViewById(R.id.iv_bottom_drag);
            swipeToStartTv = itemView.findViewById(R.id.swipe_up_to_start_tv);
            readyWorkTv = itemView.findViewById(R.id.ready_work_tv);
            gradientView = itemView.findViewById(R.id.gradient_view);
            countDownTextView = itemView.findViewById(R.id.count_down_tv);
            countDownContainer = itemView.findViewById(R.id.count_down_container);
            playerView.setUseController(false);
            playerView.setKeepContentOnPlayerReset(true);
            zoomToMed = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.scale_fade);
            this.finishCountDownText = finishCountDownText;
        }

        /**
         * Hides and cancels the countdown without running onFinish, so the position is not
         * recorded and the countdown can show again.
         */
        private void stopCountDown() {
            countDownContainer.setVisibility(View.INVISIBLE);
            zoomToMed.cancel();
            countDownTimer.cancel();
        }

        private void setCountDownTextAnimated(int seconds) {
            // Each new value restarts the zoom animation on the text.
            countDownContainer.setVisibility(View.VISIBLE);
            countDownTextView.startAnimation(zoomToMed);
            if (seconds > 0) {
                countDownTextView.setText(String.valueOf(seconds));
            } else {
                countDownTextView.setText(finishCountDownText);
            }
        }

        public static CircuitHolder init(LayoutInflater from, ViewGroup parent, String finishCountDownText) {
            return new CircuitHolder(from.inflate(R.layout.circuit_exercises_item, parent, false), finishCountDownText);
        }

        /**
         * Starts blurring frames from the given path or url, and keeps the image in front with the
         * player hidden until switchPlayState fades the video in.
         */
        void triggerShowPreview(String fileUrl) {
            blurVideoLoader.startLoadingBlurSequence(fileUrl, iBlurVideoLoaderCallback);
            playerView.setVisibility(View.INVISIBLE);
            circuitIv.setVisibility(View.VISIBLE);
        }

        public void destroy() {
            blurVideoLoader.stop();
            handlerProgress.removeCallbacksAndMessages(null);
            playerView.setPlayer(null);
        }

        void applyUri(Uri uri) {
            videoUri = uri;
        }

        /**
         * Only posts the timer start; a page whose countdown already finished skips it.
         */
        private void launchAnimation() {
            if (isNeedShowCountDown) {
                countDownTextView.post(countDownTimerRunnable);
            }
        }

        /**
         * Returns to the preview image at full opacity, cancelling any running fade so the image
         * stays shown.
         */
        void switchPreviewState() {
            countDownTextView.removeCallbacks(countDownTimerRunnable);
            playerView.setVisibility(View.INVISIBLE);
            circuitIv.animate().cancel();
            circuitIv.setAlpha(1f);
            circuitIv.setVisibility(View.VISIBLE);
        }

        void switchPlayState() {
            // Fades the preview only if it is showing: alpha goes from 1 to 0.8 over 700 ms, then
            // the image is hidden and reset to 1 for its next use. Listeners are cleared first so
            // a stale end callback from an earlier fade cannot hide it.
            boolean isVisible = circuitIv.getVisibility() == View.VISIBLE;
            if (isVisible) {
                circuitIv.setAlpha(1f);
                circuitIv.animate().setListener(null);
                circuitIv.animate().cancel();
                circuitIv.animate().alpha(0.8f).setDuration(700).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        circuitIv.animate().setListener(null);
                        circuitIv.setVisibility(View.INVISIBLE);
                        circuitIv.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        circuitIv.animate().setListener(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
            // A hidden player view fades in from 0 over 700 ms; one that is already visible but
            // mid-fade is driven straight to full opacity.
            if (playerView.getVisibility() != View.VISIBLE) {
                playerView.setAlpha(0f);
                playerView.setVisibility(View.VISIBLE);
                playerView.animate().alpha(1f).setDuration(700);
            } else {
                if (playerView.getAlpha() != 1f) {
                    playerView.animate().cancel();
                    playerView.animate().alpha(1f);
                }
            }
        }

        /**
         * Passing null detaches the player from this view.
         */
        void attachPlayer(SimpleExoPlayer instance) {
            playerView.setPlayer(instance);
        }

        private void stopLoadBlur() {
            blurVideoLoader.stop();
        }

        /**
         * Intro page: image and texts shown, player and gradient removed from the layout.
         */
        void transformToInitView() {
            bottomDragIv.setVisibility(View.VISIBLE);
            swipeToStartTv.setVisibility(View.VISIBLE);
            readyWorkTv.setVisibility(View.VISIBLE);
            circuitIv.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            gradientView.setVisibility(View.GONE);
            countDownContainer.setVisibility(View.INVISIBLE);
        }

        /**
         * Exercise page: intro texts removed, image at full opacity above the player until the
         * video starts.
         */
        void transformToExerciseView() {
            bottomDragIv.setVisibility(View.GONE);
            swipeToStartTv.setVisibility(View.GONE);
            readyWorkTv.setVisibility(View.GONE);
            circuitIv.setVisibility(View.VISIBLE);
            circuitIv.setAlpha(1f);
            playerView.setVisibility(View.VISIBLE);
            gradientView.setVisibility(View.VISIBLE);
            countDownContainer.setVisibility(View.INVISIBLE);
        }

        /**
         * Blank page: every view is invisible but still takes layout space, so the page keeps its
         * full size with nothing drawn.
         */
        void transformToBlank() {
            bottomDragIv.setVisibility(View.INVISIBLE);
            swipeToStartTv.setVisibility(View.INVISIBLE);
            readyWorkTv.setVisibility(View.INVISIBLE);
            circuitIv.setVisibility(View.INVISIBLE);
            playerView.setVisibility(View.INVISIBLE);
            gradientView.setVisibility(View.INVISIBLE);
            countDownContainer.setVisibility(View.INVISIBLE);
        }

    }

}
