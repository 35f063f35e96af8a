/*
 * Shows a plan chooser for one subscription type and hands the picked plan back to whoever started
 * it for a result. buildIntent stores the SubscriptionType under "data_key", and createFragment
 * reads that extra back to pick one of three chooser fragments. All three fragments report through
 * the same resultCallback. That callback sets the result and closes the screen.
 */
package es.fenravel.ui.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.enums.SubscriptionType;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.subscription.fragment.choosers.ChooseSubscribeAiFragment;
import es.fenravel.ui.subscription.fragment.choosers.ChooseSubscribeFitnessFragment;
import es.fenravel.ui.subscription.fragment.choosers.ChooseSubscribeNutritionFragment;

public class ChooseSubscriptionActivity extends SinglePaneActivity {

    public static Intent buildIntent(Context context, SubscriptionType type) {
        Intent intent = new Intent(context, ChooseSubscriptionActivity.class);
        intent.putExtra("data_key", type);
        return intent;
    }

    /**
     * The resultCode argument is really the request code given to startActivityForResult, so the
     * caller's onActivityResult sees this value as requestCode.
     */
    public static void startActivity(Activity activity, SubscriptionType type, int resultCode) {
        activity.startActivityForResult(buildIntent(activity, type), resultCode);
    }

    /**
     * A non-null plan is returned as RESULT_OK with the plan under "data_key", and null is
     * returned as RESULT_CANCELED. The activity finishes in both cases.
     */
    private ResultCallback<SubscriptionPlan> resultCallback = new ResultCallback<SubscriptionPlan>() {
        @Override
        public void onResult(SubscriptionPlan plan) {
            if(plan != null) {
                Intent intent = new Intent();
                intent.putExtra("data_key", plan);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    };

    @Override
    protected Fragment createFragment() {
        SubscriptionType type = (SubscriptionType) getIntent().getSerializableExtra("data_key");
        // Without a type there is nothing to choose from, so the activity finishes and supplies no
        // fragment.
        if(type == null) {
            finish();
            return null;
        }

        switch (type) {
            case AI:
                ChooseSubscribeAiFragment subscribeAiFragment = new ChooseSubscribeAiFragment();
                subscribeAiFragment.setResultCallback(resultCallback);
                return subscribeAiFragment;
            case Recipes:
                ChooseSubscribeNutritionFragment fragment = new ChooseSubscribeNutritionFragment();
                fragment.setResultCallback(resultCallback);
                return fragment;
            case Fitness:
                ChooseSubscribeFitnessFragment fragment1 = new ChooseSubscribeFitnessFragment();
                fragment1.setResultCallback(resultCallback);
                return fragment1;
        }
        // Any SubscriptionType other than AI, Recipes or Fitness gets no fragment.
        return null;
    }
}
