/*
 * Builds and shows AlertDialogs of two kinds. One is a one-button message dialog whose title and
 * message come from string resources via TextManager. The other is a two-button choice dialog
 * inflated from a custom layout, whose buttons report clicks through the nested OnClickListener
 * together with the dialog itself. Both entry points do nothing when given a null context, and the
 * choice variant then returns null.
 */
package es.fenravel.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;

public class DialogHelper {

    public static final String TAG = "DialogHelper";

    public static void error(final Context context, final int resId) {
        show(context, R.string.general_error, resId);
    }

    public static void show(final Context context, final int titleResId, final int msgResId) {
        if (context == null) {
            Log.e(TAG, "Context is null!");
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle(TextManager.getText(context, titleResId))
                .setMessage(TextManager.getText(context, msgResId))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public static AlertDialog showChoose(final Context context, final CharSequence title, final String positiveLabel, final OnClickListener positiveOnClickListener,
                                         final String negativeLabel, final OnClickListener negativeOnClickListener) {
        if (context == null) {
            return null;
        }

        // show() is called before the lookups below because the custom layout's views can only be
        // reached through findViewById once the dialog has been shown.
        final AlertDialog dialogContent = new AlertDialog.Builder(context).setView(R.layout.dialog_ask_horizontal_alignment).show();

        final TextView titleTv = dialogContent.findViewById(R.id.title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        }

        // initButton returns null when an id is not in the layout, and both results are still
        // passed to the skin.
        AppSkins.getInstance().apply(
                initButton(dialogContent, R.id.accept_dialog_btn, positiveLabel, positiveOnClickListener),
                initButton(dialogContent, R.id.decline_dialog_btn, negativeLabel, negativeOnClickListener)
        );

        return dialogContent;
    }

    private static Button initButton(final AlertDialog dialog, final int id, final String text, final OnClickListener listener) {
        final Button button = dialog.findViewById(id);
        if (button != null) {
            button.setText(text);
            button.setOnClickListener(createViewListener(dialog, listener));
        }

        return button;
    }

    /**
     * A click does not dismiss the dialog; the wrapped listener receives it and must dismiss it
     * itself if needed. Each listener given to showChoose is called directly, so it must be
     * non-null.
     */
    private static View.OnClickListener createViewListener(final AlertDialog dialog, final OnClickListener onClickListener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onClickListener.onClick(dialog);
            }
        };
    }

    public interface OnClickListener {
        void onClick(final AlertDialog dialog);
    }
}
