/*
 * Fetches subscription plans from SubscriptionApi for the current language id and hands them to
 * the latest caller of load. One shared ServerCallback receives every response and routes it to
 * throwResult or throwError, and both find the caller through a SoftReference, so a caller that
 * has been collected gets nothing. A second load replaces the first caller before its response
 * arrives.
 */
package es.fenravel.db;

import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.entities.payment.SubscriptionPlansResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.SubscriptionApi;
import es.fenravel.utils.TextManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionPlanRepository {

    private static final SubscriptionPlanRepository repo = new SubscriptionPlanRepository();

    public static SubscriptionPlanRepository get() {
        return repo;
    }

    private SubscriptionPlanRepository() {
    }

    /**
     * Soft so a pending request does not keep the caller reachable; null until the first load.
     */
    private SoftReference<ServerCallback<List<SubscriptionPlan>>> callbackSoftReference;

    /**
     * Requests plans without a country code and without replacing the stored callback, so the
     * result goes to whatever callback load last registered, if any.
     */
    public void cache() {
        loadInternal(null);
    }

    public void load(ServerCallback<List<SubscriptionPlan>> callback, String countryCode) {
        callbackSoftReference = new SoftReference<>(callback);
        loadInternal(countryCode);
    }


    private void loadInternal(String countryCode) {
        SubscriptionApi.get().getSubscriptionPlans(TextManager.getPossibleLanguageId(),
                subscriptionsServerCallback, countryCode);
    }

    private ServerCallback<SubscriptionPlansResponse> subscriptionsServerCallback = new ServerCallback<SubscriptionPlansResponse>() {
        @Override
        public void onSuccess(SubscriptionPlansResponse response) {
            List<SubscriptionPlan> models = response.getSubscriptionPlans();
            // An error reply with no message is reported as "Error" with code 0.
            if (response.isError()){
                throwError(response.getMessage() == null ? "Error" : response.getMessage(), 0);
            }else {
                throwResult(models);
            }
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            throwError(errorMessage, errorCode);
        }
    };

    private void throwResult(List<SubscriptionPlan> models) {
        if (callbackSoftReference != null){
            ServerCallback<List<SubscriptionPlan>> callback = callbackSoftReference.get();
            if (callback != null){
                // Hands over a new ArrayList, so changes the caller makes do not reach the
                // response's list.
                callback.onSuccess(new ArrayList<>(models));
            }
        }
    }

    private void throwError(String errorMessage, int errorCode) {
        if (this.callbackSoftReference != null){
            ServerCallback<List<SubscriptionPlan>> callback = callbackSoftReference.get();
            if (callback != null){
                // Cleared before onError, so after a failure later responses reach no one until
                // load registers a callback again; a successful result leaves it in place.
                callbackSoftReference.clear();
                callback.onError(errorMessage, errorCode);
            }
        }
    }

}
