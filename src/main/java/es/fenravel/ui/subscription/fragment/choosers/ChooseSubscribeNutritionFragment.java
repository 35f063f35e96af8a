/*
 * Turns the nutrition subscription screen into a plan picker. onCreate requests the subscription
 * plans for the current language, the success callback appends them to a list, and the overridden
 * subscribe listener passes the plan at getCurrentItem() to a caller-supplied ResultCallback.
 * setResultCallback has to be called before the click for anything to be delivered, and clicks are
 * ignored until the plans request has succeeded.
 */
package es.fenravel.ui.subscription.fragment.choosers;

import android.os.Bundle;
import android.view.View;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.entities.payment.SubscriptionPlansResponse;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.SubscriptionApi;
import es.fenravel.ui.subscription.fragment.SubscribeNutritionFragment;
import es.fenravel.utils.TextManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseSubscribeNutritionFragment extends SubscribeNutritionFragment {

    private ResultCallback<SubscriptionPlan> resultCallback;
    /**
     * Filled only by the plans request, so it stays empty until that succeeds; the click handler
     * checks its size before indexing.
     */
    private List<SubscriptionPlan> subscriptionPlansArray = new ArrayList<>();

    private ServerCallback<SubscriptionPlansResponse> subscriptionsServerCallback = new ServerCallback<SubscriptionPlansResponse>() {
        @Override
        public void onSuccess(SubscriptionPlansResponse data) {
            List<SubscriptionPlan> plans = data.getSubscriptionPlans();
            // A null plan list from the server leaves the array unchanged.
            if (plans != null) {
                subscriptionPlansArray.addAll(plans);
            }
        }

        @Override
        public void onError(String message, int errorType) {
            FenraVelApplication.showToast(message);
        }
    };

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        int langId = TextManager.getPossibleLanguageId();
        SubscriptionApi.get().getSubscriptionPlans(langId, subscriptionsServerCallback, null);
    }

    public void setResultCallback(ResultCallback<SubscriptionPlan> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public View.OnClickListener getSubscribeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with four plans loaded, current item 0 delivers the first plan, while 4
                // or more does nothing; an unset callback also makes the click a no-op.
                if (resultCallback != null && subscriptionPlansArray.size() > getCurrentItem()) {
                    resultCallback.onResult(subscriptionPlansArray.get(getCurrentItem()));
                }
            }
        };
    }
}
