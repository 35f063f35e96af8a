/*
 * Opens the subscription screen for a mode string, which is one of FITNESS, NUTRITION or AI.
 * createFragment first checks for a SubscriptionPlan under "data_key". If a plan is present and
 * the screen was started for a result, it shows a SubscriptionPlanFragment for that plan.
 * Otherwise it picks a fragment by mode. When a payment screen reports success under
 * SubscribePaymentActivity.REQUEST_CODE_PAYMENT, this activity passes RESULT_OK to its own caller
 * and closes.
 */
package es.fenravel.ui.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.subscription.fragment.SubscribeFitnessFragment;
import es.fenravel.ui.subscription.fragment.SubscribeNutritionFragment;
import es.fenravel.ui.subscription.fragment.choose_subscription.SubscriptionPlanFragment;
import es.fenravel.ui.subscription.fragment.screens.SubscribeAiFragment;

public class SubscribeActivity extends SinglePaneActivity {

    public static final int REQUEST_CODE = 10;
    public static final String MODE = "mode";
    public static final String FITNESS = "fitness";
    public static final String NUTRITION = "nutrition";
    public static final String AI = "ai";

    public static Intent buildIntent(Context context, String mode){
        return buildIntent(context, mode, false);
    }

    /**
     * This overload always stores FINISH as false.
     */
    public static Intent buildIntent(Context context, String mode, SubscriptionPlan subscriptionPlan){
        Intent intent = buildIntent(context, mode, false);
        intent.putExtra("data_key", subscriptionPlan);
        return intent;
    }

    /**
     * The "FINISH" extra only affects the AI screen, which passes it to
     * SubscribeAiFragment.create.
     */
    public static Intent buildIntent(Context context, String mode, boolean finish){
        Intent intent = new Intent(context, SubscribeActivity.class);
        intent.putExtra(MODE,mode);
        intent.putExtra("FINISH", finish);
        return intent;
    }

    public static void startActivity(Activity activity, String mode, int requestCode, boolean finish) {
        activity.startActivityForResult(buildIntent(activity, mode, finish),requestCode);
    }

    public static void startActivity(Activity activity, String mode, int requestCode) {
        startActivity(activity, mode, requestCode ,false);
    }

    @Override
    protected Fragment createFragment() {

        Intent intent = getIntent();
        String mode = intent.getStringExtra(MODE);
        // A missing or empty mode yields no fragment at all.
        if(TextUtils.isEmpty(mode)){
            return null;
        }

        SubscriptionPlan subscriptionPlan = intent.getParcelableExtra("data_key");
        // getCallingActivity is null unless this screen was started with startActivityForResult.
        // So a plan sent through a plain startActivity is ignored, and the mode switch below
        // decides the fragment.
        if (subscriptionPlan != null && getCallingActivity() != null){
            SubscriptionPlanFragment subscriptionPlanFragment = SubscriptionPlanFragment.buildFragment(mode);
            Bundle args = subscriptionPlanFragment.getArguments();
            // buildFragment may leave the arguments null. A new Bundle is created then, so the
            // plan can still be added next to whatever mode data buildFragment stored.
            if (args == null){
                args = new Bundle();
            }
            args.putParcelable("data_key", subscriptionPlan);
            subscriptionPlanFragment.setArguments(args);
            return subscriptionPlanFragment;
        }

        switch (mode){
            case FITNESS: return new SubscribeFitnessFragment();
            case AI: return SubscribeAiFragment.create(intent.getBooleanExtra("FINISH", false));
            case NUTRITION: return new SubscribeNutritionFragment();
        }
        // An unrecognised mode string also yields no fragment.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and any non-OK payment result leave this screen open.
        if (requestCode == SubscribePaymentActivity.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
