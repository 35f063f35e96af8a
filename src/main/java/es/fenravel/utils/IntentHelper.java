package es.fenravel.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import es.fenravel.R;

/**
 * Builds and starts intents that leave the app.
 */
public class IntentHelper {

    /**
     * Opens the user's mail app with a "contact us" message. The subject is the localized menu
     * title and the body carries the app version and device model for support. No recipient is
     * filled in.
     */
    public static void contactUs(Activity activity) {
        String subject = TextManager.getTextByRes(activity, R.string.settings_contact_us);
        String body = "\n\n" + "App version: " + Utils.getAppVersion(activity)
                + " (" + Utils.getVersionCode(activity) + ")"
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE;

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException e) {
            DebugLogger.e(IntentHelper.class.getSimpleName(), "contactUs", e);
        }
    }
}
