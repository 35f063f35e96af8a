/*
 * Runs the subscription checkout as a sequence of fragments swapped into one container: billing
 * address, credit card, then summary. Construction fetches the user's saved address at once and,
 * on success, shows the billing step. Each step fragment receives this controller; the billing
 * step stores its address here and asks for the card step. createStripeToken turns the stored card
 * into a Stripe token. makePayment then sends the token, the plan and any valid coupon to the
 * subscription API and reports success through ISubscriptionCallback.onSubscribed. One progress
 * dialog is reused across these network calls.
 */
package es.fenravel.ui.subscription.fragment;

import android.app.ProgressDialog;
import android.util.Log;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.enums.SubscriptionType;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.PaymentDevicesApi;
import es.fenravel.network.api.SubscriptionApi;
import es.fenravel.ui.MainActivity;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import okhttp3.ResponseBody;

public class SubscriptionController {

    public static final String TAG = SubscriptionController.class.getSimpleName();

    /**
     * May be null; every method that needs the host returns early in that case.
     */
    private ISubscriptionCallback mCallback;
    /**
     * At most one dialog at a time, because showProgress dismisses the previous one first.
     */
    private ProgressDialog mProgressDialog;

    private User user;
    private CheckoutAddress billingAddress;

    private SubscriptionPlan plan;

    private int containerId;

    private Card creditCard;

    /**
     * Fixed at construction and passed back to the host once payment succeeds.
     */
    private final SubscriptionType subscription;

    public SubscriptionController(ISubscriptionCallback callback, User u, SubscriptionPlan selectedPlan, int container,
                                  final SubscriptionType subscriptionType) {
        this.mCallback = callback;
        this.user = u;
        this.plan = selectedPlan;
        this.containerId = container;
        this.subscription = subscriptionType;

        // The fetch starts inside the constructor, so the User passed in must not be null.
        loadAddress();
    }

    private void loadAddress() {
        // On error nothing is shown and no step is opened.
        PaymentDevicesApi.get().getShippingAddress(user.getId(), new ServerCallback<CheckoutAddress>() {
            @Override
            public void onSuccess(CheckoutAddress checkoutAddress) {
                billingAddress = checkoutAddress;
                openBillingAddressFragment();
            }

            @Override
            public void onError(String message, int errorCode) {
            }
        });
    }

    /**
     * Each open method builds a new step fragment, gives it this controller, and replaces the
     * container contents. The transaction goes on the back stack under the fragment's TAG, so back
     * returns to the previous step.
     */
    public void openBillingAddressFragment() {
        if (mCallback == null) {
            return;
        }
        SubscriptionBillingAddressFragment subscriptionBillingAddressFragment = new SubscriptionBillingAddressFragment();
        subscriptionBillingAddressFragment.setSubscriptionController(this);
        mCallback.getCompatFragmentManager()
                .beginTransaction()
                .addToBackStack(SubscriptionBillingAddressFragment.TAG)
                .replace(containerId, subscriptionBillingAddressFragment, SubscriptionBillingAddressFragment.TAG)
                .commit();
    }

    public void openCreditCardInfoFragment() {
        if (mCallback == null) {
            return;
        }
        SubscriptionCreditCardFragment subscriptionCreditCardFragment = new SubscriptionCreditCardFragment();
        subscriptionCreditCardFragment.setSubscriptionController(this);
        mCallback.getCompatFragmentManager()
                .beginTransaction()
                .addToBackStack(SubscriptionCreditCardFragment.TAG)
                .replace(containerId, subscriptionCreditCardFragment, SubscriptionCreditCardFragment.TAG)
                .commit();
    }

    public void openSummaryFragment() {
        if (mCallback == null) {
            return;
        }

        SubscriptionSummaryFragment subscriptionSummaryFragment = new SubscriptionSummaryFragment();
        subscriptionSummaryFragment.setSubscriptionController(this);
        mCallback.getCompatFragmentManager()
                .beginTransaction()
                .addToBackStack(SubscriptionSummaryFragment.TAG)
                .replace(containerId, subscriptionSummaryFragment, SubscriptionSummaryFragment.TAG)
                .commit();
    }

    /**
     * Uses the session's current user rather than the constructor's user; without one it opens the
     * not-registered screen and makes no payment. The plan must be set, because its id and coupon
     * are read here.
     */
    public void makePayment(final Token token) {
        if (mCallback != null && mCallback.getActivity() != null) {
            User u = UserSessionInfo.getUserProfile();
            if (u == null) {
                MainActivity.openNotRegisteredUserScreen(mCallback.getActivity());
            } else {
                showProgress(FenraVelApplication.getApp().getString(R.string.please_wait));
                String stripeCouponId = null;
                String couponId = null;
                // Coupon ids are sent only for a valid coupon. The Stripe coupon id is sent only
                // when the coupon code is non-null, so a valid coupon with a null code sends both
                // as null.
                if (plan.getCoupon() != null && plan.getCoupon().isValidCoupon()) {
                    couponId = plan.getCoupon().getCode();
                    stripeCouponId = couponId == null ? null : plan.getStripeCouponId();
                }

                SubscriptionApi.get()
                        .makeSubscriptionPayment(u.getId(),
                                u.getEmail(),
                                plan.getId(),
                                token.getId(),
                                couponId,
                                stripeCouponId,
                                paymentServerCallback);
            }
        }
    }

    /**
     * Both outcomes close the progress dialog; on error the server message is shown as a toast and
     * the host is not notified.
     */
    private ServerCallback<ResponseBody> paymentServerCallback = new ServerCallback<ResponseBody>() {
        @Override
        public void onSuccess(ResponseBody responseBody) {
            hideProgress();
            if (mCallback != null) {
                mCallback.onSubscribed(subscription);
            }
        }

        @Override
        public void onError(String message, int errorCode) {
            hideProgress();
            FenraVelApplication.showToast(message);
        }
    };

    // Creates a Stripe token for the card, then makes the payment with it
    public void createStripeToken() {
        // Needs a card from setCreditCard; without one, or without a host, the call does nothing.
        if (mCallback == null || creditCard == null) {
            return;
        }

        showProgress(FenraVelApplication.getApp().getString(R.string.please_wait));
        // The client is built with the host activity and the publishable key from Utils.
        Stripe stripe = new Stripe(mCallback.getActivity(), Utils.getStripePublisherKey());

        stripe.createToken(creditCard, new ApiResultCallback<Token>() {
            @Override
            public void onError(Exception e) {
                hideProgress();
                FenraVelApplication.showToast(e.getMessage());
                Log.d(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onSuccess(Token token) {
                // The dialog is closed here and makePayment opens a new one for the payment
                // request.
                hideProgress();
                makePayment(token);
            }
        });
    }

    public void showProgress(String message) {
        if (mCallback == null) {
            return;
        }

        // Closes any open dialog first, so repeated calls never stack dialogs.
        hideProgress();
        mProgressDialog = ProgressDialog.show(mCallback.getActivity(), null, message);
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /////////////////////////////////////////////////////
    //     getter/setter

    public CheckoutAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(CheckoutAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * Clears only the address; the card and plan stay set.
     */
    public void onDestroy() {
        billingAddress = null;
    }

    public Card getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(Card creditCard) {
        this.creditCard = creditCard;
    }

    public SubscriptionPlan getPlan() {
        return plan;
    }

    public SubscriptionType getSubscription() {
        return subscription;
    }

    public void setPlan(SubscriptionPlan plan) {
        this.plan = plan;
    }
}
