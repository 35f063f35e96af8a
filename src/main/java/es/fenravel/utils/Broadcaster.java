/*
 * Static wrappers around LocalBroadcastManager bound to the application context, so broadcasts
 * stay inside this process. Registration failures are logged as errors and unregistration failures
 * at info level, so neither reaches the caller.
 */
package es.fenravel.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.fenravel.FenraVelApplication;

public class Broadcaster {
    public static void sendLocalBroadCast(String action) {
        sendLocalBroadCast(new Intent(action));
    }

    public static void sendLocalBroadCast(Intent intent) {
        LocalBroadcastManager.getInstance(FenraVelApplication.getApp())
                .sendBroadcast(intent);
    }

    /**
     * The filter matches this single action string.
     */
    public static void registerReceiver(BroadcastReceiver receiver, String evt) {
        registerReceiver(receiver, new IntentFilter(evt));
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            LocalBroadcastManager.getInstance(FenraVelApplication.getApp()).registerReceiver(receiver, filter);
        } catch (Exception ex) {
            DebugLogger.e(Broadcaster.class.getSimpleName(), "registerReceiver", ex);
        }
    }

    /**
     * Listens for the "sb_loaded" action; a sender must use the same action string for this
     * receiver to fire.
     */
    public static void registerSubscriptionInfoReceiver(BroadcastReceiver receiver) {
        registerReceiver(receiver, "sb_loaded");
    }

    /**
     * Any exception is logged and swallowed, so callers can unregister without guarding.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            LocalBroadcastManager.getInstance(FenraVelApplication.getApp()).unregisterReceiver(receiver);
        } catch (Exception ex) {
            DebugLogger.i(Broadcaster.class.getSimpleName(), "unregisterSystemReceiver: " + ex.getMessage());
        }
    }
}
