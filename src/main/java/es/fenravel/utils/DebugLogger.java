/*
 * Wraps android.util.Log at five levels behind one static switch, ENABLED_LOG, which is false
 * until set, so nothing is written by default. Null or empty messages are dropped, and a null or
 * empty tag is replaced by "DebugLogger".
 */
package es.fenravel.utils;

import android.text.TextUtils;
import android.util.Log;

public class DebugLogger {

    /**
     * Public and mutable, so any caller can turn logging on or off at runtime.
     */
    public static boolean ENABLED_LOG;

    public static void e(String tag, String msg) {
        if (ENABLED_LOG && !TextUtils.isEmpty(msg)) {
            Log.e(TextUtils.isEmpty(tag) ? DebugLogger.class.getSimpleName() : tag, msg);
        }
    }

    /**
     * Same as e(tag, msg), but also logs the Throwable's stack trace.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (ENABLED_LOG && !TextUtils.isEmpty(msg)) {
            Log.e(TextUtils.isEmpty(tag) ? DebugLogger.class.getSimpleName() : tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (ENABLED_LOG && !TextUtils.isEmpty(msg)) {
            Log.w(TextUtils.isEmpty(tag) ? DebugLogger.class.getSimpleName() : tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (ENABLED_LOG && !TextUtils.isEmpty(msg)) {
            Log.v(TextUtils.isEmpty(tag) ? DebugLogger.class.getSimpleName() : tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (ENABLED_LOG && !TextUtils.isEmpty(msg)) {
            Log.d(TextUtils.isEmpty(tag) ? DebugLogger.class.getSimpleName() : tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (ENABLED_LOG && !TextUtils.isEmpty(msg)) {
            Log.i(TextUtils.isEmpty(tag) ? DebugLogger.class.getSimpleName() : tag, msg);
        }
    }
}
