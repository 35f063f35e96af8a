/*
 * A lazily created singleton that wraps three subscription endpoints: the plan list, the status
 * and payment. Each method enqueues one call from ApiHelper's subscribe interface and passes the
 * result to the ServerCallback through RetrofitCallback.
 */
package es.fenravel.network.api;

import es.fenravel.entities.payment.SubscriptionPlansResponse;
import es.fenravel.entities.subscriptions.SubscriptionStatus;
import es.fenravel.network.RetrofitCallback;
import es.fenravel.network.ServerCallback;

import okhttp3.ResponseBody;

public class SubscriptionApi {

    private static SubscriptionApi INSTANCE;

    public static SubscriptionApi get() {
        if (INSTANCE == null) {
            INSTANCE = new SubscriptionApi();
        }
        return INSTANCE;
    }

    private SubscriptionApi() {
    }


    /**
     * The callback is the middle parameter, and lang is passed to the call after id.
     */
    public void getSubscriptionPlans(int id, ServerCallback<SubscriptionPlansResponse> callback,String lang){
        ApiHelper.getApiHelper().getSubscribeApi().getSubscriptionPlans(id,lang).enqueue(new RetrofitCallback<>(callback));
    }
    public void getSubscriptionStatus(int id, ServerCallback<SubscriptionStatus> callback){
        ApiHelper.getApiHelper().getSubscribeApi().getSubscriptionStatus(id).enqueue(new RetrofitCallback<>(callback));
    }
    public void makeSubscriptionPayment(int id, String payment_method, String priceId, String email,String fullName,String paymentMethodService, ServerCallback<ResponseBody> callback){
        // The call receives fullName and paymentMethodService before email, which is a different
        // order from this method's parameters.
        ApiHelper.getApiHelper().getSubscribeApi().makeSubscriptionPayment(id, payment_method, priceId, fullName,paymentMethodService,email).enqueue(new RetrofitCallback<>(callback));
    }
}
