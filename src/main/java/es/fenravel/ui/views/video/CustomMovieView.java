package es.fenravel.ui.views.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.DebugLogger;

import java.io.IOException;

/**
 * Plays one video, from a file path, a URL or the app assets, on a see-through texture, for the
 * animated assistant pop-ups. The picture keeps the video's proportions inside the view.
 *
 * <p>The host drives it from its lifecycle: start() plays (as soon as the video is ready if it is
 * still loading), onPause()/onResume() hold and continue playback, stop() ends it so the next
 * start() plays from the beginning, and release() frees the player, as does leaving the window.
 * Playback does not need the surface: the player is prepared at once and the picture is attached
 * whenever the surface exists.
 *
 * <p>The loader callback gets the video height in pixels once the video is ready. The end listener
 * fires when a non-looping video plays to its end. A video that cannot be played is treated as
 * ended when playback is asked for, so hosts waiting for the end move on; its loader callback gets
 * 0.
 */
public class CustomMovieView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = CustomMovieView.class.getSimpleName();

    /**
     * Called on the main thread when the video has played to its end.
     */
    public interface OnVideoEndedListener {
        void onVideoEnded();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;
    private Surface surface;

    private String source;
    private boolean isAssetSource;
    private boolean isLooping;

    private boolean isPrepared;
    private boolean isFailed;
    /**
     * start() was called and neither stop() nor the end of the video came since.
     */
    private boolean isPlayRequested;
    private boolean isPausedByHost;
    private boolean isStopped = true;
    private boolean isReleased;
    private boolean isLoaderNotified;

    private int videoWidth;
    private int videoHeight;

    private OnVideoEndedListener onVideoEndedListener;
    private ASyncUiRunnable.IResult<Integer> iLoaderCallback;

    public CustomMovieView(Context context) {
        super(context);
        init();
    }

    public CustomMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    //----------------------------------------------------------------------------------------------
    // Source and settings

    /**
     * A file path or URL. The video starts loading at once.
     */
    public void setSource(String path) {
        source = path;
        isAssetSource = false;
        openSource();
    }

    /**
     * A path inside the app assets, e.g. "video/intro.mp4". The video starts loading at once.
     */
    public void setVideoFromAssets(String assetPath) {
        source = assetPath;
        isAssetSource = true;
        openSource();
    }

    public void setLooping(boolean looping) {
        isLooping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setOnVideoEndedListener(OnVideoEndedListener onVideoEndedListener) {
        this.onVideoEndedListener = onVideoEndedListener;
    }

    /**
     * If the video is already ready, or has failed, the callback is called right away.
     */
    public void setiLoaderCallback(ASyncUiRunnable.IResult<Integer> iLoaderCallback) {
        this.iLoaderCallback = iLoaderCallback;
        isLoaderNotified = false;
        if (isPrepared || isFailed) {
            notifyLoader();
        }
    }

    //----------------------------------------------------------------------------------------------
    // Playback

    /**
     * Plays the video. After stop(), release() or the end of the video it plays from the
     * beginning.
     */
    public void start() {
        isStopped = false;
        isPlayRequested = true;
        isPausedByHost = false;
        if (isFailed) {
            notifyEnded();
            return;
        }
        if (mediaPlayer == null) {
            isReleased = false;
            openSource();
            return;
        }
        if (isPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Holds playback where it is.
     */
    public void onPause() {
        isPausedByHost = true;
        if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Continues playback held by onPause, if playback was asked for.
     */
    public void onResume() {
        isPausedByHost = false;
        if (isFailed) {
            return;
        }
        if (isPlayRequested && mediaPlayer != null && isPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Ends playback and frees the player. The source is kept for a later start().
     */
    public void stop() {
        isStopped = true;
        isPlayRequested = false;
        releasePlayer();
    }

    public boolean isStopped() {
        return isStopped;
    }

    /**
     * Frees the player. The source is kept, so a later start() loads it again.
     */
    public void release() {
        isReleased = true;
        isPlayRequested = false;
        releasePlayer();
    }

    public boolean isReleased() {
        return isReleased;
    }

    //----------------------------------------------------------------------------------------------
    // Player

    /**
     * Drops the current player and prepares a new one for the source. Errors while opening mark
     * the video as failed.
     */
    private void openSource() {
        releasePlayer();
        isFailed = false;
        isLoaderNotified = false;
        videoWidth = 0;
        videoHeight = 0;
        if (source == null) {
            return;
        }

        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        isReleased = false;
        player.setLooping(isLooping);
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnVideoSizeChangedListener(videoSizeChangedListener);
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            if (isAssetSource) {
                AssetFileDescriptor descriptor = getContext().getAssets().openFd(source);
                try {
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                } finally {
                    descriptor.close();
                }
            } else {
                player.setDataSource(source);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            DebugLogger.e(TAG, "openSource: " + source, e);
            onPlaybackFailed();
        }
    }

    private void releasePlayer() {
        isPrepared = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.release();
        }
    }

    private void onPlaybackFailed() {
        releasePlayer();
        isFailed = true;
        notifyLoader();
        if (isPlayRequested) {
            notifyEnded();
        }
    }

    /**
     * Posted, so listeners never run inside a player callback or a caller's own call.
     */
    private void notifyEnded() {
        isPlayRequested = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onVideoEndedListener != null) {
                    onVideoEndedListener.onVideoEnded();
                }
            }
        });
    }

    private void notifyLoader() {
        if (isLoaderNotified || iLoaderCallback == null) {
            return;
        }
        isLoaderNotified = true;
        final ASyncUiRunnable.IResult<Integer> callback = iLoaderCallback;
        final int height = videoHeight;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(height);
            }
        });
    }

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            isPrepared = true;
            if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            }
            notifyLoader();
            if (isPlayRequested && !isPausedByHost) {
                mp.start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // A looping player does not complete. The check covers setLooping(true) racing the
            // end of the video.
            if (mp != mediaPlayer || isLooping) {
                return;
            }
            notifyEnded();
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp == mediaPlayer) {
                DebugLogger.e(TAG, "onError what=" + what + " extra=" + extra + " source=" + source);
                onPlaybackFailed();
            }
            // Handled here, so the player does not also report a completion.
            return true;
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mp == mediaPlayer && width > 0 && height > 0) {
                setVideoSize(width, height);
            }
        }
    };

    private void setVideoSize(int width, int height) {
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    //----------------------------------------------------------------------------------------------
    // View

    /**
     * Fits the video's proportions inside the space given. For example, a 1080x1920 video in
     * 600x600 is measured 337x600.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if ((long) width * videoHeight > (long) height * videoWidth) {
            width = (int) ((long) height * videoWidth / videoHeight);
        } else {
            height = (int) ((long) width * videoHeight / videoWidth);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without a window nothing is shown, and the player would keep playing and holding its
        // decoder. A later start() loads the source again.
        if (!isReleased) {
            release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Do Nothing
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Do Nothing
    }
}
