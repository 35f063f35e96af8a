package com.norvomex.ivyconnect.util;

import android.util.Log;

/**
 * Logging of the library, off until the app turns it on.
 */
public final class IvyLog {
    private static final String TAG = "IvyConnect";
    private static volatile boolean enabled;

    private IvyLog() {
    }

    public static void setEnabled(boolean enabled) {
        IvyLog.enabled = enabled;
    }

    public static void d(String tag, String method, String message) {
        if (enabled) {
            Log.d(TAG, format(tag, method, message));
        }
    }

    /**
     * Errors are logged even while logging is off.
     */
    public static void e(String tag, String method, String message) {
        Log.e(TAG, format(tag, method, message));
    }

    private static String format(String tag, String method, String message) {
        return "[" + tag + "] " + method + ": " + message;
    }
}
