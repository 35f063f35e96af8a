/*
 * Runs the payment flow for one SubscriptionPlan. start passes the plan, the mode string and a
 * FINISH flag, then launches with REQUEST_CODE_PAYMENT. onCreate turns the mode into a
 * SubscriptionType and builds a SubscriptionController before super.onCreate. createFragment then
 * gives that controller to a billing address fragment. The controller reports back through
 * ISubscriptionCallback. Non-AI subscriptions finish at once with RESULT_OK. AI subscriptions wait
 * for a subscription info broadcast before closing. onDestroy releases the controller and
 * unregisters the receiver.
 */
package es.fenravel.ui.subscription;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.db.UserDbHelper;
import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.enums.SubscriptionType;
import es.fenravel.models.User;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.reminder.ReminderWeekInfoActivity;
import es.fenravel.ui.subscription.fragment.ISubscriptionCallback;
import es.fenravel.ui.subscription.fragment.SubscriptionBillingAddressFragment;
import es.fenravel.ui.subscription.fragment.SubscriptionController;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class SubscribePaymentActivity extends SinglePaneActivity implements ISubscriptionCallback {

    public static final int REQUEST_CODE_PAYMENT = 112;
    /**
     * This key holds the whole parcelable plan, not just an identifier.
     */
    private static final String KEY_PLAN_ID = "PLAN_ID";
    private static final String KEY_MODE = "MODE";

    public static void start(Activity activity, String mode, SubscriptionPlan plan, boolean finish) {
        Intent intent = new Intent(activity, SubscribePaymentActivity.class);
        intent.putExtra(KEY_PLAN_ID, plan);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra("FINISH", finish);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    private String mode;
    private SubscriptionController subscriptionController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SubscriptionPlan plan = getIntent().getParcelableExtra(KEY_PLAN_ID);
        this.mode = getIntent().getStringExtra(KEY_MODE);
        User activeUserInfo = UserSessionInfo.getUserProfile();
        if (activeUserInfo != null && plan != null){
            SubscriptionType subscriptionType;
            // mode must be set whenever both the user and the plan are present, because switching
            // on a null String throws NullPointerException.
            switch (this.mode) {
                case SubscribeActivity.AI:
                    subscriptionType = SubscriptionType.AI;
                    break;
                case SubscribeActivity.NUTRITION:
                    subscriptionType = SubscriptionType.Recipes;
                    break;
                case SubscribeActivity.FITNESS:
                    subscriptionType = SubscriptionType.Fitness;
                    break;
                default:
                    FenraVelApplication.showToast("Invalid mode");
                    // super.onCreate must still run before finish, because Android requires every
                    // onCreate to call through to its superclass. The return then skips the
                    // controller setup.
                    super.onCreate(savedInstanceState);
                    finish();
                    return;
            }
            // R.id.fl_fragment_container is passed so the controller knows which container its
            // fragments use.
            subscriptionController = new SubscriptionController(this, UserDbHelper.markUnlinked(activeUserInfo), plan,
                    R.id.fl_fragment_container, subscriptionType);
        }else {
            // The user is checked first, so when both are missing only "Missing user info" is
            // shown.
            if (activeUserInfo == null){
                FenraVelApplication.showToast("Missing user info");
            }else {
                FenraVelApplication.showToast("Missing plan info");
            }
        }
        super.onCreate(savedInstanceState);
        // A null controller covers every failure path above: no user, no plan, or an invalid mode.
        if (subscriptionController == null)
            finish();
    }

    @Override
    protected Fragment createFragment() {
        // Returning null here matches the finish call in onCreate when setup failed.
        if (subscriptionController == null) {
            return null;
        }
        SubscriptionBillingAddressFragment billingAddressFragment = new SubscriptionBillingAddressFragment();
        billingAddressFragment.setSubscriptionController(subscriptionController);
        return billingAddressFragment;
    }

    public String getMode() {
        return mode;
    }

    @Override
    public FragmentManager getCompatFragmentManager() {
        return getSupportFragmentManager();
    }

    private void applySubscribed(){
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSubscribed(SubscriptionType type) {
        // The session subscription is refreshed for every type before the branch below.
        UserSessionInfo.refreshActiveUserSubscription();
        switch (type) {
            case AI:
                if (subscriptionController != null){
                    subscriptionController.showProgress(getString(R.string.please_wait));
                }
                Broadcaster.registerSubscriptionInfoReceiver(subscriptionReceiver);
                // RESULT_OK is set before the broadcast arrives. If the screen closes some other
                // way in the meantime, the caller still sees success.
                setResult(RESULT_OK);
                break;
            default:
                applySubscribed();
        }
    }

    private BroadcastReceiver subscriptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver only acts while Utils.isAliveActivity reports this activity alive.
            if (Utils.isAliveActivity(SubscribePaymentActivity.this)) {
                if (subscriptionController != null)
                    subscriptionController.hideProgress();
                // With FINISH true, the caller gets RESULT_OK. Otherwise ReminderWeekInfoActivity
                // opens, and the RESULT_OK already set in onSubscribed still reaches the caller.
                // SubscribeActivity closes on that result.
                if (getIntent().getBooleanExtra("FINISH", false))
                    SubscribePaymentActivity.this.setResult(RESULT_OK);
                else startActivity(new Intent(SubscribePaymentActivity.this, ReminderWeekInfoActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (subscriptionController != null) {
            // The controller is nulled after its own onDestroy so that later callbacks such as the
            // receiver skip it.
            subscriptionController.onDestroy();
            subscriptionController = null;
        }
        // This runs on every destroy, even when no AI subscription ever registered the receiver.
        Broadcaster.unregisterReceiver(subscriptionReceiver);
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
