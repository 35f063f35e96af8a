/*
 * Checks whether a coupon code can be used by the signed-in account and reports the outcome to a
 * ProcessResultCallback. check() stores the code and access token, then either reuses the cached
 * user profile or fetches the user, and asks for that user's subscription status. An unsubscribed
 * user gets a new session and the navigate outcome. A subscribed user, a missing user or any
 * failed request gives cancel.
 */
package es.fenravel.utils;

import es.fenravel.entities.subscriptions.SubscriptionStatus;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.SubscriptionApi;
import es.fenravel.network.api.UserApi;

public class CouponCodeProcessor {
    private final String accessToken;
    private final String couponCode;

    private ProcessResultCallback callback;

    private User user;

    public CouponCodeProcessor(String accessToken, String couponCode, ProcessResultCallback callback) {
        this.accessToken = accessToken;
        this.couponCode = couponCode;
        this.callback = callback;
    }

    /**
     * Fed by the getUser request; a response without user data counts as a failure.
     */
    private final ServerCallback<DataResponse<User>> userCheckCouponCallback = new ServerCallback<DataResponse<User>>() {
        @Override
        public void onSuccess(DataResponse<User> data) {
            if (data.getData() == null) {
                throwCancel();
                return;
            }
            processCouponByUser(data.getData());
        }

        @Override
        public void onError(String errorMessage, int errorType) {
            throwCancel();
        }
    };

    private void processCouponByUser(User user) {
        this.user = user;
        SubscriptionApi.get().getSubscriptionStatus(user.getId(), checkSubscriptionCallback);
    }

    private final ServerCallback<SubscriptionStatus> checkSubscriptionCallback = new ServerCallback<SubscriptionStatus>() {
        @Override
        public void onSuccess(SubscriptionStatus data) {
            if (data.isSubscribed()) {
                // Already subscribed: the coupon stored by check() is cleared before cancelling.
                PreferencesUtil.setTemporaryCoupon(null);
                throwCancel();
            } else if (user != null){
                if (user.getAuthToken() == null) {
                    // The fetched user may lack a token, so the access token passed in is used for
                    // the session.
                    user.setAuthToken(accessToken);
                }
                UserSessionInfo.createNewUserSession(user);
                navigateToSubscription();
            }
        }

        @Override
        public void onError(String errorMessage, int errorType) {
            throwCancel();
        }
    };

    public void check() {
        PreferencesUtil.setTemporaryCoupon(couponCode);
        UserSessionInfo.applyTemporaryAuthToken(accessToken);
        User currentUser = UserSessionInfo.getUserProfile();
        if (currentUser != null && currentUser.getAuthToken() != null) {
            processCouponByUser(currentUser);
        } else {
            new UserApi().getUser(userCheckCouponCallback);
        }
    }

    /**
     * The callback is dropped after firing, so each processor reports at most one outcome;
     * cancel() drops it early so that late responses are ignored.
     */
    private void throwCancel() {
        if (callback != null) {
            callback.onCancel();
            callback = null;
        }
    }

    private void navigateToSubscription() {
        if (callback != null) {
            callback.onNavigateToSubscription();
            callback = null;
        }
    }

    public void cancel() {
        callback = null;
    }

    public interface ProcessResultCallback {
        void onCancel();
        void onNavigateToSubscription();
    }
}
