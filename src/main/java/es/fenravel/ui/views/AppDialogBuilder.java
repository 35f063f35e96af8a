/*
 * Builds and shows the app's custom alert dialogs: two-button choices, confirmations, text input,
 * plain messages, progress indicators, and a photo-upload result view, plus fixed-text wrappers
 * for payment, body-measure and call screens. Each builder method checks the activity with
 * isAliveActivity, gets a builder from obtainBuilder, sets a layout resource, shows the dialog,
 * and only then looks up views through the window's decor view, because the layout is inflated
 * when show runs. It then fills the views, styles buttons through the AppSkins singleton, and
 * wires click listeners. The wrappers only fetch localized strings with TextManager.getText and
 * pass them to one of these builders. The progress dialog with a title is meant to be followed by
 * showSuccessProgressDialogWithTitle on the same dialog, which swaps its content in place.
 */
package es.fenravel.ui.views;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.views.image.RectangularImageView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

public class AppDialogBuilder extends DialogBuilder {
    @Override
    protected int getDialogTheme() {
        return -1;
    }

    /**
     * Shows a two-button dialog and returns it, or returns null without showing anything when
     * isAliveActivity rejects the activity. horizontalButtons only selects which layout is
     * inflated, so both layouts must provide title_tv, decline_dialog_btn and accept_dialog_btn.
     * The given listeners replace any behaviour on the buttons, so nothing here dismisses the
     * dialog; callers keep the returned dialog and dismiss it themselves.
     */
    public AlertDialog showChooseDialog(Activity activity, CharSequence title, String cancelButtonText, String acceptButtonText,
                                        View.OnClickListener cancelButtonListener, View.OnClickListener acceptButtonListener, boolean horizontalButtons) {
        if (!isAliveActivity(activity))
            return null;

        AlertDialog.Builder builder = obtainBuilder(activity);
        int idLayout = horizontalButtons ? R.layout.dialog_ask_horizontal_alignment :
                R.layout.dialog_ask_vertical_alignment;
        builder.setView(idLayout);

        // show is called before any findViewById, because the view set with setView is only
        // inflated into the decor view once the dialog is shown.
        AlertDialog alertDialog = builder.show();

        Window window = alertDialog.getWindow();
        // With no window the dialog is still shown but stays empty: no title, button text or
        // listeners are set.
        if (window != null) {
            View decorView = window.getDecorView();

            TextView titleTv = decorView
                    .findViewById(R.id.title_tv);
            titleTv.setText(title);

            Button cancelButton = decorView.findViewById(R.id.decline_dialog_btn);
            Button acceptButton = decorView.findViewById(R.id.accept_dialog_btn);

            cancelButton.setText(cancelButtonText);
            acceptButton.setText(acceptButtonText);

            // Skinning runs after the texts are set and before the listeners are attached.
            AppSkins.getInstance().apply(cancelButton, acceptButton);

            cancelButton.setOnClickListener(cancelButtonListener);
            acceptButton.setOnClickListener(acceptButtonListener);
        }

        return alertDialog;
    }

    /**
     * Same flow and layout choice as showChooseDialog; the only difference is that the title also
     * gets the gotham_pro font.
     */
    public AlertDialog showBoldChooseDialog(Activity activity, CharSequence title, String cancelButtonText, String acceptButtonText,
                                            View.OnClickListener cancelButtonListener, View.OnClickListener acceptButtonListener, boolean horizontalButtons) {
        if (!isAliveActivity(activity))
            return null;

        AlertDialog.Builder builder = obtainBuilder(activity);
        int idLayout = horizontalButtons ? R.layout.dialog_ask_horizontal_alignment :
                R.layout.dialog_ask_vertical_alignment;
        builder.setView(idLayout);

        AlertDialog alertDialog = builder.show();

        Window window = alertDialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();

            //change style to dialog title
            TextView titleTv = decorView.findViewById(R.id.title_tv);
            titleTv.setText(title);
            // The font is loaded from the title view's own context, whereas showConfirmDialog
            // loads the same font from the activity.
            titleTv.setTypeface(ResourcesCompat.getFont(titleTv.getContext(),R.font.gotham_pro));

            Button cancelButton = decorView.findViewById(R.id.decline_dialog_btn);
            Button acceptButton = decorView.findViewById(R.id.accept_dialog_btn);

            cancelButton.setText(cancelButtonText);
            acceptButton.setText(acceptButtonText);

            AppSkins.getInstance().apply(cancelButton, acceptButton);

            cancelButton.setOnClickListener(cancelButtonListener);
            acceptButton.setOnClickListener(acceptButtonListener);
        }

        return alertDialog;
    }

    /**
     * Single-button dialog built on message_dialog_layout. The message goes into the title_tv
     * view, and bold only swaps that view's font to gotham_pro. The accept listener does not
     * dismiss the dialog by itself.
     */
    public AlertDialog showConfirmDialog(Activity activity, CharSequence message, String acceptButtonText, boolean bold, View.OnClickListener acceptButtonListener) {
        if (!isAliveActivity(activity))
            return null;

        AlertDialog.Builder builder = obtainBuilder(activity);
        builder.setView(R.layout.message_dialog_layout);
        AlertDialog alertDialog = builder.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();

            TextView titleTv = decorView
                    .findViewById(R.id.title_tv);

            // Not bold leaves whatever typeface the layout declares.
            if(bold)
                titleTv.setTypeface(ResourcesCompat.getFont(activity,R.font.gotham_pro));

            titleTv.setText(message);

            Button acceptButton = decorView.findViewById(R.id.accept_dialog_btn);
            AppSkins.getInstance().apply(acceptButton);

            acceptButton.setText(acceptButtonText);
            acceptButton.setOnClickListener(acceptButtonListener);
        }

        return alertDialog;
    }

    /**
     * Text input dialog whose field starts with editTextText. On accept, the listener receives the
     * field's live Editable rather than a copied String, so it should read the value during the
     * callback. Neither button dismisses the dialog. A null inputDialogListener leaves both
     * buttons without any effect.
     */
    public AlertDialog showInputDialogWithDivider(Activity activity,
                                                  CharSequence title,
                                                  final CharSequence acceptButtonText,
                                                  CharSequence declineButtonText,
                                                  final InputDialogListener inputDialogListener,
                                                  CharSequence editTextText) {
        if (!isAliveActivity(activity))
            return null;

        AlertDialog.Builder builder = obtainBuilder(activity);
        builder.setView(R.layout.input_text_dialog_layout);
        AlertDialog alertDialog = builder.show();
        Window alertDialogWindow = alertDialog.getWindow();

        if (alertDialogWindow != null) {
            View decorView = alertDialogWindow.getDecorView();
            final AppCompatEditText editText = decorView.findViewById(R.id.input_ed_tv);
            TextView titleTv = decorView.findViewById(R.id.title_tv);
            titleTv.setText(title);
            editText.setText(editTextText);
            Button acceptButton = decorView.findViewById(R.id.accept_dialog_btn);
            acceptButton.setText(acceptButtonText);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputDialogListener != null)
                        inputDialogListener.onAccept(editText.getText());
                }
            });

            // The field's underline is tinted with the skin's bubble color, the same source that
            // AppSkins uses for the buttons and the divider line.
            editText.setBackgroundTintList(ColorStateList.valueOf(AppSkins.getInstance().getBubbleColor()));
            Button declineButton = decorView.findViewById(R.id.decline_dialog_btn);
            // The divider line_view is passed to the skin together with the two buttons, so the
            // divider picks up the skin styling as well.
            AppSkins.getInstance().apply(acceptButton, declineButton, decorView.findViewById(R.id.line_view));
            declineButton.setText(declineButtonText);
            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputDialogListener != null)
                        inputDialogListener.onCancel();
                }
            });
        }

        return alertDialog;

    }

    /**
     * Overload of the input dialog that also sets an input type on the field. The value is a
     * standard android.text.InputType flag combination, for example a number-only keyboard.
     * Everything else matches the other overload.
     */
    public AlertDialog showInputDialogWithDivider(Activity activity,
                                                  CharSequence title,
                                                  int inputType,
                                                  final CharSequence acceptButtonText,
                                                  CharSequence declineButtonText,
                                                  final InputDialogListener inputDialogListener,
                                                  CharSequence editTextText) {
        if (!isAliveActivity(activity))
            return null;

        AlertDialog.Builder builder = obtainBuilder(activity);
        builder.setView(R.layout.input_text_dialog_layout);
        AlertDialog alertDialog = builder.show();
        Window alertDialogWindow = alertDialog.getWindow();

        if (alertDialogWindow != null) {
            View decorView = alertDialogWindow.getDecorView();
            final AppCompatEditText editText = decorView.findViewById(R.id.input_ed_tv);
            TextView titleTv = decorView.findViewById(R.id.title_tv);
            titleTv.setText(title);
            editText.setText(editTextText);
            // The input type is applied after the initial text has been set, and the field keeps
            // that text.
            editText.setInputType(inputType);
            Button acceptButton = decorView.findViewById(R.id.accept_dialog_btn);
            acceptButton.setText(acceptButtonText);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputDialogListener != null)
                        inputDialogListener.onAccept(editText.getText());
                }
            });

            editText.setBackgroundTintList(ColorStateList.valueOf(AppSkins.getInstance().getBubbleColor()));
            Button declineButton = decorView.findViewById(R.id.decline_dialog_btn);
            AppSkins.getInstance().apply(acceptButton, declineButton, decorView.findViewById(R.id.line_view));
            declineButton.setText(declineButtonText);
            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputDialogListener != null)
                        inputDialogListener.onCancel();
                }
            });
        }

        return alertDialog;

    }

    /**
     * Two-button dialog on message_dialog_divider_layout. Unlike showChooseDialog, the accept
     * button is given first in the parameters, and the divider view is skinned together with both
     * buttons. Neither listener dismisses the dialog.
     */
    public AlertDialog showChooseDialogWithDivider(Activity activity,
                                                   CharSequence title,
                                                   String acceptButtonText,
                                                   View.OnClickListener acceptButtonListener,
                                                   String declineButtonText,
                                                   View.OnClickListener declineButtonListener) {
        if (!isAliveActivity(activity))
            return null;
        AlertDialog.Builder builder = obtainBuilder(activity);
        builder.setView(R.layout.message_dialog_divider_layout);
        AlertDialog alertDialog = builder.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();

            TextView titleTv = decorView.findViewById(R.id.title_tv);
            titleTv.setText(title);

            Button acceptButton = decorView.findViewById(R.id.accept_dialog_btn);
            acceptButton.setText(acceptButtonText);
            acceptButton.setOnClickListener(acceptButtonListener);
            Button declineButton = decorView.findViewById(R.id.decline_dialog_btn);
            AppSkins.getInstance().apply(acceptButton, declineButton, decorView.findViewById(R.id.line_view));
            declineButton.setText(declineButtonText);
            declineButton.setOnClickListener(declineButtonListener);
        }

        return alertDialog;
    }

    /**
     * Passing a null listener selects the default behaviour in the full overload, where the button
     * only dismisses the dialog.
     */
    public AlertDialog showDialog(Activity activity, CharSequence title, CharSequence message, String acceptButtonText) {
        return showDialog(activity, title, message, acceptButtonText, null);
    }


    /**
     * Title-and-message dialog that the back button and outside touches cannot close:
     * setCancelable(false) on the builder, then setCanceledOnTouchOutside(false) on the shown
     * dialog. The accept button is the only way out. With a null listener, the button just
     * dismisses the dialog. A non-null listener replaces that behaviour completely, so it must
     * dismiss the dialog itself if that is wanted.
     */
    public AlertDialog showDialog(Activity activity, CharSequence title, CharSequence message, String acceptButtonText, View.OnClickListener activityToLaunchOnAccept) {
        if (!isAliveActivity(activity))
            return null;

        AlertDialog.Builder builder = obtainBuilder(activity);

        builder.setView(R.layout.default_dialog_layout);
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);

        Window window = alertDialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();

            //change style to dialog title
            TextView titleTv = decorView.findViewById(R.id.title_tv);
            // The title's current typeface is kept and only the bold style is added, so the font
            // declared in the layout stays in place.
            Typeface typeface = titleTv.getTypeface();
            titleTv.setTypeface(typeface, Typeface.BOLD);
            titleTv.setText(title);

            TextView dialogMessage = decorView.findViewById(R.id.message_tv);
            dialogMessage.setText(message);

            Button acceptButton = decorView
                    .findViewById(R.id.accept_dialog_btn);
            AppSkins.getInstance().apply(acceptButton);
            acceptButton.setText(acceptButtonText);
            if (activityToLaunchOnAccept == null) {
                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // alertDialog is captured by the anonymous listener. That works because
                        // the local variable is never reassigned (effectively final).
                        alertDialog.dismiss();
                    }
                });
            } else {
                acceptButton.setOnClickListener(activityToLaunchOnAccept);
            }
        }

        return alertDialog;
    }

    /**
     * Message-only variant of showDialog on simple_dialog_layout, with no title and the same
     * null-or-custom accept behaviour. Here setCanceledOnTouchOutside(false) sits inside the
     * window check, so it runs only when a window exists. setCancelable(false) on the builder
     * still blocks the back button either way.
     */
    public AlertDialog showMessageDialog(Activity activity, CharSequence message, String acceptButtonText, View.OnClickListener activityToLaunchOnAccept) {
        if (!isAliveActivity(activity))
            return null;

        AlertDialog.Builder builder = obtainBuilder(activity);
        builder.setView(R.layout.simple_dialog_layout);
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.show();

        Window window = alertDialog.getWindow();
        if (window != null) {
            alertDialog.setCanceledOnTouchOutside(false);

            View decorView = window.getDecorView();

            TextView messageTv = decorView.findViewById(R.id.message_tv);
            messageTv.setText(message);

            Button acceptButton = decorView
                    .findViewById(R.id.accept_dialog_btn);
            AppSkins.getInstance().apply(acceptButton);
            acceptButton.setText(acceptButtonText);
            if (activityToLaunchOnAccept == null) {
                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            } else {
                acceptButton.setOnClickListener(activityToLaunchOnAccept);
            }
        }

        return alertDialog;
    }

    // ***********************************************************************
    //                  IVY'S SPECIFIC DIALOGS
    // ***********************************************************************

    /**
     * Shows the success payment dialog
     */
    public AlertDialog showSuccessPaymentDialog(Activity activity, View.OnClickListener goIvyListener, View.OnClickListener continueShoppingListener) {
        // The result of getTextManager is not kept, and every text below is read through the
        // static TextManager.getText.
        TextManager.getTextManager();
        String paymentSuccessMessage = TextManager.getText(activity, R.string.payment_success_message);
        String goIvyAcceptButtonText = TextManager.getText(activity, R.string.payment_success_go_ivy);
        String continueShoppingAcceptButtonText = TextManager.getText(activity, R.string.payment_success_continue_shopping);

        // The parameters are passed in showChooseDialog's order, so the first button text and
        // goIvyListener fill the decline-button slot, and the continue-shopping text and listener
        // fill the accept slot. false selects the vertical button layout.
        return showChooseDialog(activity, paymentSuccessMessage, goIvyAcceptButtonText,
                continueShoppingAcceptButtonText, goIvyListener, continueShoppingListener, false);
    }

    /**
     * Shows the success order dialog
     */
    public AlertDialog showSuccessOrderDialog(Activity activity, View.OnClickListener listener) {
        // Strings are read before showConfirmDialog's isAliveActivity check, so the lookup happens
        // even when the dialog then returns null.
        String message = TextManager.getText(activity, R.string.payment_congratulation_message);
        String okButton = TextManager.getText(activity, R.string.payment_congratulation_ok);

        return showConfirmDialog(activity, message, okButton, false, listener);
    }

    /**
     * Shows the not completed order dialog
     */
    public AlertDialog showNotCompletedOrderDialog(Activity activity, View.OnClickListener listener) {
        String notCompletedTitle = TextManager.getText(activity, R.string.payment_congratulation_not_completed_title);
        String message = TextManager.getText(activity, R.string.payment_congratulation_not_completed_message);
        String okMessage = TextManager.getText(activity, R.string.payment_congratulation_not_completed_ok);
        // The title and the body are joined into one text with a newline, and the result is shown
        // in the confirm dialog's single text view.
        message = notCompletedTitle + "\n" + message;
        // The title string is also handed to UiUtil.makeBoldText as the second argument, and bold
        // = true switches the view's font to gotham_pro.
        return showConfirmDialog(activity, UiUtil.makeBoldText(message, notCompletedTitle), okMessage, true, listener);
    }

    /**
     * Progress dialog that cannot be closed by back, an outside touch or its button. The button
     * shows the not-completed OK text but is disabled, made non-clickable and drawn at 30%
     * opacity. The only way to close it is for the caller to dismiss the returned dialog.
     */
    public AlertDialog showProgressDialog(Activity activity) {
        if (!isAliveActivity(activity))
            return null;

        String acceptButtonText = TextManager.getText(activity, R.string.payment_congratulation_not_completed_ok);
        AlertDialog.Builder builder = obtainBuilder(activity);
        // Cancelable is turned off both on the builder and again on the shown dialog.
        builder.setCancelable(false);
        builder.setView(R.layout.progress_dialog_layout);

        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        Window window = alertDialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();

            //style the progress bar
            ProgressBar progressBar = decorView.findViewById(R.id.progress_bar);
            int progressBarColor = ContextCompat.getColor(activity, R.color.progress_bar_color);
            UiUtil.paintProgressBar(progressBar, progressBarColor);

            Button acceptButton = decorView.findViewById(R.id.accept_dialog_btn);
            AppSkins.getInstance().apply(acceptButton);
            acceptButton.setText(acceptButtonText);
            acceptButton.setEnabled(false);
            acceptButton.setClickable(false);
            acceptButton.setAlpha(0.3f);
        }

        return alertDialog;
    }

    /**
     * Same non-cancelable progress dialog and layout as showProgressDialog, except that the accept
     * button is hidden through UiUtil.setViewGone instead of being shown disabled. Only the caller
     * can close it.
     */
    public AlertDialog showProgressDialogWithOutButton(Activity activity) {

        if (!isAliveActivity(activity))
            return null;

        AlertDialog.Builder builder = obtainBuilder(activity);
        builder.setCancelable(false);
        builder.setView(R.layout.progress_dialog_layout);

        AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        Window window = alertDialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();

            //style the progress bar
            ProgressBar progressBar = decorView.findViewById(R.id.progress_bar);
            int progressBarColor = ContextCompat.getColor(activity, R.color.progress_bar_color);
            UiUtil.paintProgressBar(progressBar, progressBarColor);

            //hide the button
            Button acceptButton = decorView.findViewById(R.id.accept_dialog_btn);
            UiUtil.setViewGone(acceptButton);
        }

        return alertDialog;
    }

    /**
     * Public entry point that performs the activity check and leaves the construction to
     * createProgressDialogWithTitle. Its returned dialog is what
     * showSuccessProgressDialogWithTitle expects to receive later.
     */
    public AlertDialog showProgressDialogWithTitle(Activity activity, @StringRes int titleRes, @StringRes int cancelRes,
                                                   UploadImageManager.IUploadImageManagerCallback callback) {
        if (!isAliveActivity(activity))
            return null;

        return createProgressDialogWithTitle(activity, titleRes, cancelRes, callback);
    }

    /**
     * Reuses an already shown dialog and replaces its content with the upload-success view. If the
     * activity is no longer alive, the dialog is only dismissed, when it is non-null and showing,
     * and nothing else happens. Otherwise alertDialog must not be null, because getWindow is
     * called on it directly. Each of the three buttons dismisses the dialog before any callback
     * runs.
     */
    public void showSuccessProgressDialogWithTitle(Activity activity, AlertDialog alertDialog, String imagePath,
                                                   UploadImageManager.IUploadImageManagerCallback callback) {
        if (!isAliveActivity(activity)) {
            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();
            return;
        }

        Window window = alertDialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();

            LinearLayout mainLayout = decorView.findViewById(R.id.main_layout);
            // The old children, including the progress bar and the cancel button, are removed
            // first. Without this, the success layout would sit next to them and the findViewById
            // calls below could match the old views.
            mainLayout.removeAllViews();

            // attachToRoot true adds the inflated success layout straight into main_layout, so its
            // views become reachable through the same decor view.
            LayoutInflater.from(activity).inflate(R.layout.dialog_upload_photo_success, mainLayout, true);

            LocalizedTextView title = decorView.findViewById(R.id.popup_title);
            // The localized title is set by resource id through LocalizedTextView, not as a
            // fetched string.
            title.setLocalizedText(R.string.telemedicine_upload_image_success_dialog_title);

            RectangularImageView rectangularImageView = decorView.findViewById(R.id.photo_image_view);
            // Glide loads the image from imagePath into the image view and ties the request to
            // that view.
            Glide.with(rectangularImageView).load(imagePath).into(rectangularImageView);

            Button approveBtn = decorView.findViewById(R.id.approve_btn);
            approveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    if (callback != null)
                        callback.onApprove(imagePath);
                }
            });

            Button goBackBtn = decorView.findViewById(R.id.go_back_btn);
            goBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Go back only closes the dialog and tells the callback nothing.
                    alertDialog.dismiss();
                }
            });

            Button removeImageBtn = decorView.findViewById(R.id.remove_image_btn);
            removeImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    if (callback != null)
                        callback.onRemoveImage(imagePath);
                }
            });

            // Skinning is applied after all three listeners are set and covers all three buttons.
            AppSkins.getInstance().apply(approveBtn, goBackBtn, removeImageBtn);
        }
    }

    /**
     * Builds the titled progress dialog; the caller has already checked the activity. cancelRes
     * supplies the button text through TextManager, while titleRes goes to LocalizedTextView as a
     * resource id. Back and outside touches are disabled, so the cancel button is the only user
     * exit. Pressing it dismisses the dialog first and then calls onCanceled, when a callback is
     * given.
     */
    private AlertDialog createProgressDialogWithTitle(Activity activity, @StringRes int titleRes, @StringRes int cancelRes,
                                                      final UploadImageManager.IUploadImageManagerCallback callback) {
        String acceptButtonText = TextManager.getText(activity, cancelRes);
        AlertDialog.Builder builder = obtainBuilder(activity);
        builder.setCancelable(false);
        builder.setView(R.layout.progress_dialog_with_title);

        // The dialog is declared final so the cancel listener below can capture it.
        final AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        Window window = alertDialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();

            //style the progress bar
            ProgressBar progressBar = decorView.findViewById(R.id.progress_bar);
            int progressBarColor = ContextCompat.getColor(activity, R.color.progress_bar_color);
            UiUtil.paintProgressBar(progressBar, progressBarColor);

            LocalizedTextView titleTv = decorView.findViewById(R.id.popup_title);
            titleTv.setLocalizedText(titleRes);

            Button acceptButton = decorView.findViewById(R.id.accept_dialog_btn);
            AppSkins.getInstance().apply(acceptButton);
            acceptButton.setText(acceptButtonText);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (callback != null)
                        callback.onCanceled();
                }
            });
        }

        return alertDialog;
    }

    // ***************************************************************
    //                  MEASURES DIALOG
    // ***************************************************************

    /**
     * Shows the fat measure dialog
     */
    public AlertDialog showFatMeasureDialog(Activity activity) {
        // Like every measure wrapper below, this reads title, description and confirm text for one
        // measure and calls the four-argument showDialog. The result is a non-cancelable dialog
        // whose button only dismisses it. The strings are fetched before the activity check inside
        // showDialog runs.
        String title = TextManager.getText(activity, R.string.weight_measure_dialog_fat_title);
        String message = TextManager.getText(activity, R.string.weight_measure_dialog_fat_description);
        String acceptButtonText = TextManager.getText(activity, R.string.weight_measure_dialog_fat_confirm);

        return showDialog(activity, title, message, acceptButtonText);
    }

    /**
     * Shows the muscle measure dialog
     */
    public AlertDialog showMuscleMeasureDialog(Activity activity) {
        // Muscle variant of the same three-string pattern, with the dismiss-only button.
        String title = TextManager.getText(activity, R.string.weight_measure_dialog_muscle_title);
        String message = TextManager.getText(activity, R.string.weight_measure_dialog_muscle_description);
        String acceptButtonText = TextManager.getText(activity, R.string.weight_measure_dialog_muscle_confirm);

        return showDialog(activity, title, message, acceptButtonText);
    }

    /**
     * Shows the visceral measure dialog
     */
    public AlertDialog showVisceralMeasureDialog(Activity activity) {
        // Visceral variant; the flow is the same as for the fat dialog.
        String title = TextManager.getText(activity, R.string.weight_measure_dialog_visceral_title);
        String message = TextManager.getText(activity, R.string.weight_measure_dialog_visceral_description);
        String acceptButtonText = TextManager.getText(activity, R.string.weight_measure_dialog_visceral_confirm);

        return showDialog(activity, title, message, acceptButtonText);
    }

    /**
     * Shows the water measure dialog
     */
    public AlertDialog showWaterMeasureDialog(Activity activity) {
        // Water variant; the flow is the same as for the fat dialog.
        String title = TextManager.getText(activity, R.string.weight_measure_dialog_water_title);
        String message = TextManager.getText(activity, R.string.weight_measure_dialog_water_description);
        String acceptButtonText = TextManager.getText(activity, R.string.weight_measure_dialog_water_confirm);

        return showDialog(activity, title, message, acceptButtonText);
    }

    /**
     * Shows the bones measure dialog
     */
    public AlertDialog showBonesMeasureDialog(Activity activity) {
        // Bones variant; the flow is the same as for the fat dialog.
        String title = TextManager.getText(activity, R.string.weight_measure_dialog_bones_title);
        String message = TextManager.getText(activity, R.string.weight_measure_dialog_bones_description);
        String acceptButtonText = TextManager.getText(activity, R.string.weight_measure_dialog_bones_confirm);

        return showDialog(activity, title, message, acceptButtonText);
    }

    /**
     * Shows the basal measure dialog
     */
    public AlertDialog showBasalMeasureDialog(Activity activity) {
        // Basal variant; the flow is the same as for the fat dialog.
        String title = TextManager.getText(activity, R.string.weight_measure_dialog_basal_title);
        String message = TextManager.getText(activity, R.string.weight_measure_dialog_basal_description);
        String acceptButtonText = TextManager.getText(activity, R.string.weight_measure_dialog_basal_confirm);

        return showDialog(activity, title, message, acceptButtonText);
    }

    /**
     * Shows the bmi measure dialog
     */
    public AlertDialog showBmiMeasureDialog(Activity activity) {
        // BMI variant; the flow is the same as for the fat dialog.
        String title = TextManager.getText(activity, R.string.weight_measure_dialog_bmi_title);
        String message = TextManager.getText(activity, R.string.weight_measure_dialog_bmi_description);
        String acceptButtonText = TextManager.getText(activity, R.string.weight_measure_dialog_bmi_confirm);

        return showDialog(activity, title, message, acceptButtonText);
    }

    /**
     * Shows the weight measure dialog
     */
    public AlertDialog showWeightMeasureDialog(Activity activity) {
        // Weight variant; the flow is the same as for the fat dialog.
        String title = TextManager.getText(activity, R.string.weight_measure_dialog_weight_title);
        String message = TextManager.getText(activity, R.string.weight_measure_dialog_weight_description);
        String acceptButtonText = TextManager.getText(activity, R.string.weight_measure_dialog_weight_confirm);

        return showDialog(activity, title, message, acceptButtonText);
    }

    /**
     * Uses the same non-cancelable, dismiss-only dialog as the measure wrappers, but with the
     * barefoot_floor error strings.
     */
    public AlertDialog showErrorScaleResistanceDialog(Activity activity) {
        String title = TextManager.getText(activity, R.string.barefoot_floor_error_dialog_title);
        String message = TextManager.getText(activity, R.string.barefoot_floor_error_dialog_message);
        String acceptButtonText = TextManager.getText(activity, R.string.barefoot_floor_error_dialog_confirm);

        return showDialog(activity, title, message, acceptButtonText);
    }

    // ***************************************************************
    //                  MESSAGES DIALOG
    // ***************************************************************

    /**
     * Shows the close call confirmation dialog
     */
    public AlertDialog showCloseCallDialog(Activity activity, View.OnClickListener yesListener, View.OnClickListener noListener) {
        // Uses the divider layout: the yes text and yesListener go on the accept button, and the
        // no text and noListener go on the decline button. Neither listener dismisses the dialog
        // by itself.
        String title = TextManager.getText(activity, R.string.telemedicine_close_call_title);
        String acceptButtonText = TextManager.getText(activity, R.string.telemedicine_close_call_yes);
        String txtNo = TextManager.getText(activity, R.string.telemedicine_close_call_no);

        return showChooseDialogWithDivider(activity, title, acceptButtonText, yesListener, txtNo, noListener);
    }

    /**
     * Shows the cancel call confirmation dialog
     */
    public AlertDialog showCancelCallDialog(Activity activity, View.OnClickListener yesListener, View.OnClickListener noListener) {
        String title = TextManager.getText(activity, R.string.telemedicine_caller_cancel_title);
        String txtYes = TextManager.getText(activity, R.string.telemedicine_caller_cancel_yes);
        String txtNo = TextManager.getText(activity, R.string.telemedicine_caller_cancel_no);

        // Arguments follow showChooseDialog's cancel-then-accept order, so "no" and noListener
        // take the decline button and "yes" and yesListener take the accept button. true selects
        // the horizontal layout.
        return showChooseDialog(activity, title, txtNo, txtYes, noListener, yesListener, true);
    }

    /**
     * Shows the telemedicine support message with the contact email
     */
    public AlertDialog showSupportTelemedicineDialog(Activity activity, View.OnClickListener listener) {
        // Builds one styled text: the first title in bold, the email in italic, the second title
        // in bold. It is shown in the non-cancelable message dialog, where a null listener makes
        // OK simply dismiss the dialog.
        String title1 = TextManager.getText(activity, R.string.telemedicine_caller_canceled_title1);
        String title2 = TextManager.getText(activity, R.string.telemedicine_caller_canceled_title2);
        String email = TextManager.getText(activity, R.string.telemedicine_caller_canceled_email);
        String txtOk = TextManager.getText(activity, R.string.telemedicine_caller_canceled_ok);

        // The three parts are joined with two newlines, so the total length is title1 + 1 + email
        // + 1 + title2.
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title1 + "\n" + email + "\n" + title2);
        ssBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, title1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // pos is the index of the second newline. With title1 of length 5 and email of length 10,
        // the first newline is at 5, the email occupies 6..15 and pos is 16.
        int pos = title1.length() + email.length() + 1;
        // Italic runs from the first newline up to pos, exclusive, which in the example is indices
        // 5..15: the newline and the whole email.
        ssBuilder.setSpan(new StyleSpan(Typeface.ITALIC), title1.length(), pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last bold span runs from the second newline to the end. In the example that is index
        // 16 onward, so title2 is bold from 17. EXCLUSIVE_EXCLUSIVE keeps text inserted at a
        // span's edges unstyled.
        ssBuilder.setSpan(new StyleSpan(Typeface.BOLD), pos, ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return showMessageDialog(activity, ssBuilder, txtOk, listener);
    }
}
