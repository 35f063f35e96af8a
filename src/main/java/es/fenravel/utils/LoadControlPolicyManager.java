/*
 * Chooses ExoPlayer buffering from a one-off download-speed probe and from the app's free heap.
 * startDefineLoadControl downloads a fixed web page on a new thread and converts the bytes and
 * elapsed time into kilobits per second. It stores a quality tier in a static volatile field
 * shared by all threads. getNetworkBufferingPolicy later reads that tier and builds a
 * DefaultLoadControl: the minimum and playback-start buffers come from the tier, and the maximum
 * buffer comes from free heap. Before any probe completes the tier is Normal, and a failed probe
 * leaves it unchanged.
 */
package es.fenravel.utils;

import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import java.io.Closeable;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class LoadControlPolicyManager {

    /**
     * Equal to 8/1024, it turns bytes per second into kilobits per second.
     */
    private static final double BYTE_TO_KILOBIT = 0.0078125d;
    private static final double KILOBIT_TO_MEGABIT = 0.0009765625d;
    /**
     * Kilobit-per-second cut-offs used by networkType: below 384 is Normal, and 3000 or more is
     * Great.
     */
    private static final double EDGE_THRESHOLD = 384d;
    private static final double LTE_THRESHOLD = 3000d;
    /**
     * Milliseconds; the lowest maximum buffer that getMaxBufferSize returns.
     */
    private static final int MINIMAL_MAX_BUFFER_TIME = 7 * 1000;
    private static final int GREAT_CONNECTION_BUFFER_MS = 3 * 1000;
    private static final int GOOD_CONNECTION_BUFFER_MS = 5 * 1000;
    private static final long BYTES_IN_MB = 1024 * 1024;
    private static volatile LoadControlPolicyManager instanceLoadControlPolicyManager;
    private static volatile NetworkConnectionQuality connectionQuality = NetworkConnectionQuality.Normal;
    private DecimalFormat mDecimalFormater;

    private LoadControlPolicyManager() {
        mDecimalFormater = new DecimalFormat("##.##");
    }

    private static synchronized void setNetworkConnectionQuality(NetworkConnectionQuality connectionQuality) {
        LoadControlPolicyManager.connectionQuality = connectionQuality;
    }

    private static synchronized NetworkConnectionQuality getNetworkConnectionQuality() {
        return LoadControlPolicyManager.connectionQuality;
    }

    private static DefaultLoadControl buildDefaultLoadControl(int bufferDuration) {
        final DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        builder.setAllocator(new DefaultAllocator(true, 64 * 1024));
        // The arguments are min buffer, max buffer, buffer before playback starts and buffer after
        // a rebuffer. ExoPlayer's builder requires max at least min, and min at least the playback
        // values. Max is never below 7000 ms while bufferDuration is 3000 or 5000, so the
        // requirement holds.
        builder.setBufferDurationsMs(bufferDuration, getMaxBufferSize(), bufferDuration, bufferDuration);
        // -1 leaves the byte target unset, so ExoPlayer derives it from the selected tracks; with
        // time prioritized, the durations above win over that byte limit.
        builder.setTargetBufferBytes(-1);
        builder.setPrioritizeTimeOverSizeThresholds(true);
        return builder.createDefaultLoadControl();
    }

    public static DefaultLoadControl getNetworkBufferingPolicy() {
        // Normal and Good both map to 5000 ms; only Great shortens it to 3000 ms.
        switch (getNetworkConnectionQuality()) {
            case Great:
                return buildDefaultLoadControl(GREAT_CONNECTION_BUFFER_MS);
            case Good:
                return buildDefaultLoadControl(GOOD_CONNECTION_BUFFER_MS);
            case Normal:
            default:
                return buildDefaultLoadControl(GOOD_CONNECTION_BUFFER_MS);
        }
    }

    /**
     * Returns a duration in milliseconds, used as the max buffer. Free heap over 100 MB gives
     * 21000, over 80 gives 14000 and over 50 gives 10500; anything else, including the -1 error
     * value, gives 7000. For example, a 256 MB max heap with 60 MB used leaves 196, so 21000.
     */
    private static int getMaxBufferSize() {

        int bufferSizeInMB;
        long appFreeSpace = getAppFreeSpace();
        if (appFreeSpace > 100) {
            bufferSizeInMB = 21000;
        } else if (appFreeSpace > 80) {
            bufferSizeInMB = 14000;
        } else if (appFreeSpace > 50) {
            bufferSizeInMB = MINIMAL_MAX_BUFFER_TIME + 3500;
        } else {
            bufferSizeInMB = MINIMAL_MAX_BUFFER_TIME;
        }
        return bufferSizeInMB;
    }

    private static long getAppFreeSpace() {
        long appFreeSpace;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Each term is reduced to whole megabytes before subtracting, so free heap is maximum
            // heap minus heap in use, in MB.
            long appUsedMemory = (runtime.totalMemory() - runtime.freeMemory()) / BYTES_IN_MB;
            appFreeSpace = (runtime.maxMemory() / BYTES_IN_MB) - appUsedMemory;
        } catch (Throwable e) {
            Log.e(LoadControlPolicyManager.class.getSimpleName(), "getAppFreeSpace", e);
            appFreeSpace = -1;
        }
        return appFreeSpace;
    }

    public static LoadControlPolicyManager getLoadControlPolicyManager() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instanceLoadControlPolicyManager == null) {
            synchronized (LoadControlPolicyManager.class) {
                if (instanceLoadControlPolicyManager == null) {
                    instanceLoadControlPolicyManager = new LoadControlPolicyManager();
                }
            }
        }

        return instanceLoadControlPolicyManager;
    }

    public void startDefineLoadControl() {

        // Each call starts its own thread with no cancellation, and the result arrives only
        // through the shared quality field.
        new Thread(new Runnable() {

            @Override
            public void run() {
                InputStream in = null;
                try {
                    URL url = new URL("http://www.google.com.ua");
                    URLConnection urlc = url.openConnection();
                    urlc.setUseCaches(false);
                    in = urlc.getInputStream();
                    // Timing starts after getInputStream returns, so connection setup falls
                    // outside the measured time. Reading one byte per call counts the body length
                    // in len.
                    long startTime = System.currentTimeMillis();
                    int len = 0;
                    while (in.read() != -1) {
                        len++;
                    }
                    long endTime = System.currentTimeMillis();
                    long responseTime = (endTime - startTime);
                    // Clamped to 1 ms so that a very fast read gives a finite speed instead of
                    // dividing by zero.
                    if (responseTime == 0) {
                        responseTime = 1;
                    }
                    SpeedInfo speedInfo = calculate(responseTime, len);
                    // Bytes per second times 8 over 1024 gives kilobits per second. For example,
                    // 51200 bytes in 400 ms is 128000 B/s, or 1000 kbps, which networkType ranks
                    // Good.
                    int downspeed = (int) ((speedInfo.downspeed * 8) / 1024);
                    networkType(downspeed);
                    DebugLogger.e(LoadControlPolicyManager.class.getSimpleName(), "downloaded speed: " + mDecimalFormater.format(downspeed) + " kbps and bytes: " + len + " and time: " + responseTime);
                } catch (Throwable e) {
                    // Any failure is only logged and the tier stays as it was; if logging itself
                    // throws, the stream is closed before rethrowing.
                    try {
                        Log.e(LoadControlPolicyManager.class.getSimpleName(), String.valueOf(e.getMessage()));
                    } catch (Throwable logError) {
                        closeCloseable(in);
                        throw logError;
                    }
                }
                closeCloseable(in);
            }
        }).start();

    }

    private SpeedInfo calculate(long responseTime, long downloadedSize) {
        SpeedInfo sInfo = new SpeedInfo();
        // The cast to long drops the fractional bytes per second.
        double bytespersecond = (long) ((downloadedSize) / ((double) (responseTime) / 1000d));
        double kilobits = bytespersecond * BYTE_TO_KILOBIT;
        sInfo.downspeed = bytespersecond;
        sInfo.kilobits = kilobits;
        sInfo.megabits = kilobits * KILOBIT_TO_MEGABIT;
        return sInfo;
    }

    private void networkType(double kbits) {
        if (kbits < EDGE_THRESHOLD) {
            setNetworkConnectionQuality(NetworkConnectionQuality.Normal);
        } else if (kbits >= LTE_THRESHOLD) {
            setNetworkConnectionQuality(NetworkConnectionQuality.Great);
        } else {
            setNetworkConnectionQuality(NetworkConnectionQuality.Good);
        }
    }

    /**
     * Closes the stream when it is non-null and ignores any error from close.
     */
    public static synchronized void closeCloseable(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
        }
    }

    public enum NetworkConnectionQuality {
        Normal, Good, Great
    }

    private static class SpeedInfo {
        public double kilobits = 0.0d;
        public double megabits = 0.0d;
        public double downspeed = 0.0d;
    }
}
