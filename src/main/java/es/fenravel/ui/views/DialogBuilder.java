/*
 * Base for themed dialog builders: a subclass supplies a theme id, obtainBuilder creates an
 * AlertDialog.Builder with it, and isAliveActivity lets callers check an activity before showing a
 * dialog.
 */
package es.fenravel.ui.views;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

public abstract class DialogBuilder {

    public interface InputDialogListener {
        void onCancel();
        void onAccept(CharSequence value);
    }

    protected abstract @StyleRes int getDialogTheme();

    protected AlertDialog.Builder obtainBuilder(@Nullable Activity activity) {
        // -1 means no custom theme, so the builder falls back to the activity's default dialog
        // theme.
        if (getDialogTheme() != -1) {
            return new AlertDialog.Builder(activity, getDialogTheme());
        }
        return new AlertDialog.Builder(activity);
    }

    protected static boolean isAliveActivity(@Nullable Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
