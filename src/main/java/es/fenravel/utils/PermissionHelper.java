/*
 * Checks and requests runtime permissions for an Activity. checkPermissions reports whether every
 * listed permission is granted. requestPermissions asks only for the missing ones, and when
 * Android says a rationale should be shown for any of them, it first shows a non-cancelable dialog
 * with the caller's message. Results reach the Activity's onRequestPermissionsResult either from
 * the system or, when the dialog is cancelled, from a direct call with every permission denied.
 * Below API 23, both methods treat permissions as granted at install.
 */
package es.fenravel.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A helper for checking / requesting permissions
 */
public class PermissionHelper {

    public static boolean checkPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        // Below API 23 this returns true without checking; an empty array also gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void requestPermissions(@NonNull Activity activity, String message, @NonNull String[] permissions, int requestCode) {

        // Below API 23, or when every permission is already granted, nothing is shown and
        // onRequestPermissionsResult is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean showRationale = false;
            ArrayList<String> permissionsNeeded = new ArrayList<String>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(permission);
                    // A single permission that needs a rationale is enough to show the dialog for
                    // the whole missing set.
                    showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

                }
            }
            final int permissionsSize = permissionsNeeded.size();
            if (permissionsSize > 0) {
                final String[] array = permissionsNeeded.toArray(new String[permissionsSize]);
                if (!showRationale) {
                    ActivityCompat.requestPermissions(activity, array, requestCode);
                } else {
                    new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setMessage(message)
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    final int size = array.length;
                                    final int[] permissionsReceptions = new int[size];
                                    // Reports cancellation as if the system had denied every
                                    // missing permission, so the Activity handles both cases
                                    // through its one result callback.
                                    Arrays.fill(permissionsReceptions, PackageManager.PERMISSION_DENIED);
                                    activity.onRequestPermissionsResult(requestCode, array, permissionsReceptions);
                                }
                            })
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityCompat.requestPermissions(activity, array, requestCode);
                                }
                            })
                            .show();
                }
            }
        }
    }
}
