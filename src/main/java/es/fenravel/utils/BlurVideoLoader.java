/*
 * Loads one early frame of a video on a background thread and delivers progressively less blurred
 * copies of it to the main thread. startLoadingBlurSequence cancels any running sequence, stores
 * the caller's callback and starts a BlurThread around a BlurRunnable; the runnable posts each
 * bitmap to the main looper, and each post goes through the outer throwCallback, which forwards
 * only to the callback stored at that moment. A null bitmap ends the sequence, whether it finished
 * or failed.
 */
package es.fenravel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import es.fenravel.FenraVelApplication;
import es.fenravel.common.PriorityThread;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.qiujuer.genius.graphics.Blur;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class BlurVideoLoader {
    private BlurThread activeThread;
    private IBlurVideoLoaderCallback videoLoaderCallback;
    /**
     * Routes every runnable result through throwCallback so stop can cut off delivery by clearing
     * videoLoaderCallback, even for bitmaps already posted.
     */
    private IBlurVideoLoaderCallback iBlurVideoLoaderCallback = new IBlurVideoLoaderCallback() {
        @Override
        public void onBlurLoaded(Bitmap bitmap) {
            throwCallback(bitmap);
        }
    };

    public synchronized void startLoadingBlurSequence(String url, IBlurVideoLoaderCallback videoLoaderCallback) {
        // Stopping first cancels the previous runnable and drops its callback before the new one
        // is stored, so an older run cannot reach the new caller.
        stop();
        this.videoLoaderCallback = videoLoaderCallback;

        BlurThread blurThread = new BlurThread(new BlurRunnable(url, iBlurVideoLoaderCallback));
        blurThread.start();
        activeThread = blurThread;
    }

    private synchronized void throwCallback(Bitmap bitmap) {
        if (videoLoaderCallback != null) {
            videoLoaderCallback.onBlurLoaded(bitmap);
        }
    }

    public synchronized void stop() {
        videoLoaderCallback = null;
        if (activeThread != null) {
            activeThread.cancel();
            activeThread = null;
        }
    }

    private static class BlurThread extends PriorityThread {
        private BlurRunnable blurRunnable;

        public BlurThread(BlurRunnable runnable) {
            super(runnable);
            blurRunnable = runnable;
        }

        /**
         * Cancels the runnable first so it stops delivering and releases its retriever, then
         * interrupts the thread to cut short the 200 ms sleep or a pending frame load.
         */
        public void cancel() {
            if (blurRunnable != null) {
                blurRunnable.cancel();
                blurRunnable = null;
            }

            interrupt();
        }
    }

    private static class BlurRunnable implements Runnable {
        private static final long FRAME_STEP = 1L;
        private static final long FRAME_TIME_MILLISECONDS = 100;

        /**
         * Frame time handed to Glide and FFmpeg; it is incremented before each load, so the first
         * load asks for time 1.
         */
        private long lastFrameTime = 0;
        /**
         * Starting radius; each pass lowers it by 2, so the blurs run at 50, 48, ..., 2, which is
         * 25 bitmaps before the final null.
         */
        private int blurRadius = 50;

        private String url;
        private volatile IBlurVideoLoaderCallback videoLoaderCallback;
        private Handler handlerMain = new Handler(Looper.getMainLooper());

        private volatile boolean isCanceled;
        private volatile FFmpegMediaMetadataRetriever mediaMetadataRetriever;

        public BlurRunnable(String url, IBlurVideoLoaderCallback videoLoaderCallback) {
            this.url = url;
            this.videoLoaderCallback = videoLoaderCallback;
        }

        @Override
        public void run() {
            if (isCanceled()) {
                return;
            }

            try {
                processFrame(null);
            } catch (Exception e) {
                DebugLogger.e(BlurVideoLoader.class.getSimpleName(), "run for url: " + url, e);
                throwCallback(null);
            }
        }

        @Nullable
        private synchronized FFmpegMediaMetadataRetriever getMediaMetadataRetriever(String url) {
            // Created lazily and at most once, and synchronized with cancel so none is created
            // after cancellation. If setDataSource fails the new retriever is released and the
            // exception propagates to a caller's catch, which ends the sequence with null.
            if (mediaMetadataRetriever == null && !isCanceled){
                FFmpegMediaMetadataRetriever newRetriever = new FFmpegMediaMetadataRetriever();
                try {
                    newRetriever.setDataSource(url, new HashMap<>());
                } catch (RuntimeException e) {
                    newRetriever.release();
                    throw e;
                }
                mediaMetadataRetriever = newRetriever;
            }
            return mediaMetadataRetriever;
        }

        // Blurs the same source frame with a decreasing radius until the radius drops below 1
        private void processFrame(@Nullable Bitmap previousFrame) {
            if (isCanceled() || Thread.interrupted()) {
                return;
            }

            Bitmap resultBitmap = previousFrame;

            // A frame is loaded only on the first pass or if the previous bitmap was recycled;
            // later passes reuse the same frame.
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                long currentFrame = ++lastFrameTime;
                resultBitmap = loadBitmap(FenraVelApplication.getApp(), url, currentFrame);

                // Glide returns null on any failure or timeout, in which case the FFmpeg retriever
                // is tried at the same frame time.
                if (resultBitmap == null) {
                    FFmpegMediaMetadataRetriever mediaMetadataRetriever = getMediaMetadataRetriever(url);
                    if (mediaMetadataRetriever != null) {
                        try {
                            resultBitmap = loadBitmap(mediaMetadataRetriever, lastFrameTime);
                        } catch (Throwable t) {
                            t.printStackTrace();
                            throwCallback(null);
                        }
                    }
                }
            }

            try {
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    if (blurRadius < 1) {
                        blurRadius = 1;
                    }

                    // Blurs a copy, leaving the source frame unchanged for the next pass at a
                    // smaller radius.
                    Bitmap blurredBitmap = Blur.onStackBlur(resultBitmap.copy(resultBitmap.getConfig(), resultBitmap.isMutable()), blurRadius);

                    throwCallback(blurredBitmap);

                    if (isCanceled() || Thread.interrupted()) {
                        return;
                    }

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }

                    blurRadius -= 2;
                } else {
                    DebugLogger.e(BlurVideoLoader.class.getSimpleName(), "Invalid bitmap!!!");
                    // With no usable frame on the first load the sequence ends; on a later load
                    // the radius stays unchanged and the next pass tries the next frame time.
                    if (lastFrameTime == 1) {
                        throwCallback(null);
                        return;
                    }
                }

                // Example: after delivering at radius 2 the radius becomes 0, so null is sent
                // instead of recursing. Each pass adds one recursion level, about 25 deep.
                if (blurRadius < 1) {
                    throwCallback(null);
                } else {
                    processFrame(resultBitmap);
                }
            } catch (Throwable t){
                throwCallback(null);
            }
        }

        private Bitmap loadBitmap(FFmpegMediaMetadataRetriever mediaMetadataRetriever, long timeInstance) {
            return mediaMetadataRetriever.getFrameAtTime(timeInstance, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }

        /**
         * Blocks this background thread for up to 10 seconds waiting on Glide; the frame option
         * selects which point of the video Glide decodes.
         */
        private Bitmap loadBitmap(Context context, String url, long currentFrame) {
            RequestOptions requestOptions = new RequestOptions()
                    .frame(currentFrame);
            try {
                return Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(requestOptions)
                        .submit().get(10, TimeUnit.SECONDS);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return null;
        }


        private synchronized void throwCallback(final Bitmap bitmap) {
            if (isCanceled() || Thread.interrupted()) {
                return;
            }

            // Captured before a null bitmap triggers cancel, which clears the field, so the final
            // null can still be posted.
            IBlurVideoLoaderCallback videoLoaderCallback = this.videoLoaderCallback;

            // A null bitmap marks the end of the sequence
            if (bitmap == null) {
                cancel();
            }

            if (videoLoaderCallback != null) {
                // Delivery runs on the main thread; cancel removes every message still queued on
                // this handler, so on the final null any bitmaps posted but not yet run are
                // dropped.
                handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        videoLoaderCallback.onBlurLoaded(bitmap);
                    }
                });
            }
        }

        public boolean isCanceled() {
            return isCanceled;
        }

        /**
         * Synchronized with getMediaMetadataRetriever and throwCallback so a retriever is not
         * created or a bitmap posted while cancellation is under way. A second call finds the
         * retriever already null and releases nothing.
         */
        public synchronized void cancel() {
            isCanceled = true;
            videoLoaderCallback = null;
            handlerMain.removeCallbacksAndMessages(null);
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
            mediaMetadataRetriever = null;

        }
    }

    public interface IBlurVideoLoaderCallback {
        void onBlurLoaded(Bitmap bitmap);
    }
}
