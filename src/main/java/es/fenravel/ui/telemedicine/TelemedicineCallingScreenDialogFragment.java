/*
 * Shows a waiting screen while a telemedicine call request sits in a queue, and leaves it for the
 * call activity once a local broadcast delivers a session token. show() stores the queue and
 * treatment ids as arguments, and onViewCreated sets up the layout, the cancel button and the
 * broadcast receiver. Cancelling, either by the back action or through the confirm dialog, deletes
 * the queued call and any treatment through MedicalApi. Every dismissal finishes the host
 * activity. The dialog field holds whichever confirm or support dialog is open, so it can be
 * closed when the view is destroyed.
 */
package es.fenravel.ui.telemedicine;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.medical.TokBoxSessionInfo;
import es.fenravel.entities.subscriptions.SubscriptionStatus;
import es.fenravel.network.api.MedicalApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.fragment.BaseDialogFragment;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.utils.PushNotificationHelper;
import es.fenravel.utils.UserSessionInfo;

public class TelemedicineCallingScreenDialogFragment extends BaseDialogFragment {

    public static final String TAG = "TelemedicineCallingScreenDialogFragment";
    private static final String KEY_TREATMENT_ID = "KEY_TREATMENT_ID";
    private static final String KEY_QUEUE_ID = "KEY_QUEUE_ID";

    private AlertDialog dialog;

    /**
     * Handles only the first broadcast: it unregisters itself before doing anything else, so a
     * later broadcast with the same action is ignored. It needs a live, non-finishing activity and
     * a "token" parcelable extra; if either is missing it just returns, already unregistered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregister();

            Activity activity = getActivity();

            if (activity == null || activity.isFinishing()) {
                return;
            }

            TokBoxSessionInfo token = intent.getParcelableExtra("token");
            if (token == null) {
                return;
            }

            // The call activity is launched from the host before that host finishes.
            // dismissAllowingStateLoss is used because the broadcast can arrive after the fragment
            // state has been saved, when a plain dismiss would throw.
            activity.startActivity(TelemedicineCallActivity.getLaunchIntent(activity, token));
            dismissAllowingStateLoss();
            activity.finish();

            PushNotificationHelper.cancel(context, 1002);
        }
    };

    /**
     * The queue and treatment ids travel as fragment arguments so they survive recreation, and
     * removeCallFromQueue reads them back. A treatment id of zero or less means no treatment is
     * deleted.
     */
    public static void show(FragmentManager fragmentManager, int queueId, int treatmentId) {
        Bundle args = new Bundle();
        args.putInt(KEY_QUEUE_ID, queueId);
        args.putInt(KEY_TREATMENT_ID, treatmentId);

        TelemedicineCallingScreenDialogFragment fragment = new TelemedicineCallingScreenDialogFragment();
        fragment.setArguments(args);
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_telemedicine_calling_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = getDialog().getWindow();

            if (window != null) {
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog background.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        View okButton = view.findViewById(R.id.btn_ok);
        AppSkins.getInstance().apply(okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK button does not dismiss the screen directly; it first asks for
                // confirmation.
                showCancelDialog();
            }
        });

        ImageView ivAnimation = view.findViewById(R.id.iv_animation);

        // The image comes from the active skin under the key "calling", so it changes with the
        // skin.
        Glide.with(ivAnimation)
                .load(AppSkins.getInstance().getResId("calling"))
                .into(ivAnimation);

        // The receiver is registered with the view's context but unregistered with the
        // application's. LocalBroadcastManager.getInstance returns one instance per application,
        // so both calls reach the same manager.
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("FenraVelFirebaseMessagingService"));
    }

    /**
     * Clears the field only while the dialog is still showing. A dialog already hidden by its own
     * button keeps its reference until the next showCancelDialog or showSupportDialog replaces it.
     */
    private void closeAlertDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * On confirm, the queue entry is deleted and this dialog closes. A known but unsubscribed user
     * then gets the support dialog; anyone else, including a null subscription, gets the calling
     * screen dismissed. The negative button only closes the confirm dialog, and the user keeps
     * waiting.
     */
    private void showCancelDialog() {
        FragmentActivity context = getActivity();

        if (context == null) {
            return;
        }

        AppDialogBuilder builder = new AppDialogBuilder();
        dialog = builder.showCancelCallDialog(context, new View.OnClickListener() {
            @Override
            // On Confirm clicked
            public void onClick(View v) {
                // delete call from queue
                removeCallFromQueue();

                // The removal above is needed because dismiss() does not go through onCancel,
                // which only runs for a back press or an outside touch.
                closeAlertDialog();
                SubscriptionStatus activeUserSubscription = UserSessionInfo.getActiveUserSubscription();
                if (activeUserSubscription != null && !activeUserSubscription.isSubscribed()) {
                    showSupportDialog();
                } else {
                    dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAlertDialog();
            }
        });
    }

    /**
     * Reached only after a confirmed cancellation by an unsubscribed user. Its button closes it
     * and dismisses the calling screen, which in turn finishes the activity.
     */
    private void showSupportDialog() {
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        AppDialogBuilder builder = new AppDialogBuilder();
        dialog = builder.showSupportTelemedicineDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAlertDialog();
                dismiss();
            }
        });
    }

    /**
     * Runs when the user cancels the dialog itself, so queue cleanup happens here; onDismiss
     * follows and finishes the activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        removeCallFromQueue();
    }

    /**
     * Every dismissal path ends here, including the one after a received token. The host activity
     * is finished unless it is already finishing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        closeActivity();
    }

    /**
     * With no arguments, all cleanup is skipped. getInt yields 0 for an absent key, so the queue
     * delete is still sent with 0, while the treatment delete needs a positive id. Both calls pass
     * a null callback, so their outcome is not observed here.
     */
    private void removeCallFromQueue() {
        Bundle args = getArguments();
        if (args != null) {
            int queueId = args.getInt(KEY_QUEUE_ID);
            MedicalApi.deleteCallFromQueue(queueId, null);

            int treatmentId = args.getInt(KEY_TREATMENT_ID);
            if (treatmentId > 0) {
                MedicalApi.deleteTreatment(treatmentId, null);
            }
        }
    }

    private void closeActivity() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Called from both onReceive and onDestroyView, so it can run after the receiver is already
     * gone; any exception from the manager is swallowed.
     */
    private void unregister() {
        try {
            LocalBroadcastManager.getInstance(FenraVelApplication.getApp()).unregisterReceiver(broadcastReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here keeps a token broadcast from reaching a fragment whose view is gone,
        // and closing the alert keeps no dialog attached to a torn-down screen.
        unregister();
        closeAlertDialog();
        super.onDestroyView();
    }
}
