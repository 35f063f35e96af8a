/*
 * Shows the review step before payment: a masked card number, the billing address and the chosen
 * plan, each of which can be tapped to go back and change it. Card and address are read from
 * subscriptionController once, in onViewCreated. The plan can change through a plan-chooser
 * activity started for result; onActivityResult writes the returned plan into the controller and
 * refreshes its label. The subscribe button asks the controller to create a Stripe token. All
 * wiring except the back button happens only when the controller is non-null.
 */
package es.fenravel.ui.subscription.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.subscription.SubscribePaymentActivity;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

public class SubscriptionSummaryFragment extends SubscriptionBaseFragment {
    public static final String TAG = SubscriptionSummaryFragment.class.getSimpleName();

    /**
     * Identifies the plan-chooser result in onActivityResult; any other request code is passed on
     * to super.
     */
    public static final int CHOOSE_PLAN_REQUEST_CODE = 101;

    private LocalizedTextView planName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscription_summary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        planName = view.findViewById(R.id.plan_name);
        LocalizedTextView addressView = view.findViewById(R.id.address);
        LocalizedTextView cardNumberView = view.findViewById(R.id.card_number);

        if (subscriptionController != null) {
            if (subscriptionController.getCreditCard() != null) {
                // Only the last four digits are shown, e.g. last4 "1234" gives "•••• •••• ••••
                // 1234".
                String mask = TextManager.format("•••• •••• •••• %s", subscriptionController.getCreditCard().getLast4());
                cardNumberView.setText(mask);
            }

            CheckoutAddress billingAddress = subscriptionController.getBillingAddress();
            if (billingAddress != null) {
                // The address reads zip, country, then on a new line city, street and suite; the
                // suite and its comma are dropped when the suite is empty.
                if (TextUtils.isEmpty(billingAddress.getSuite())) {
                    addressView.setText(TextManager.format("%s, %s,\n%s, %s",
                            subscriptionController.getBillingAddress().getZip(),
                            subscriptionController.getBillingAddress().getCountry(),
                            subscriptionController.getBillingAddress().getCity(),
                            subscriptionController.getBillingAddress().getStreet()));
                } else {
                    addressView.setText(TextManager.format("%s, %s,\n%s, %s, %s",
                            subscriptionController.getBillingAddress().getZip(),
                            subscriptionController.getBillingAddress().getCountry(),
                            subscriptionController.getBillingAddress().getCity(),
                            subscriptionController.getBillingAddress().getStreet(),
                            subscriptionController.getBillingAddress().getSuite()));
                }
            }

            // updatePlanInfo dereferences getPlan(), so the controller must already hold a plan
            // when this view is created.
            updatePlanInfo();

            planName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscriptionController != null) {
                        FragmentActivity activity = getActivity();
                        if (Utils.isAliveActivity(activity)) {
                            String mode = null;
                            // A mode can only be read when the host is a SubscribePaymentActivity;
                            // with any other host, or a null mode, tapping the plan does nothing.
                            if (activity instanceof SubscribePaymentActivity) {
                                mode = ((SubscribePaymentActivity) activity).getMode();
                            }
                            if (mode != null) {
                                // Started from the fragment rather than the activity so the result
                                // is delivered to this fragment's onActivityResult; the current
                                // plan is passed along in the intent.
                                SubscriptionSummaryFragment.this.startActivityForResult(SubscribeActivity.buildIntent(activity, mode, subscriptionController.getPlan()), CHOOSE_PLAN_REQUEST_CODE);
                            }
                        }
                    }
                }
            });

            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscriptionController != null) {
                        subscriptionController.openBillingAddressFragment();
                    }
                }
            });

            cardNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscriptionController != null) {
                        subscriptionController.openCreditCardInfoFragment();
                    }
                }
            });

            view.findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscriptionController != null) {
                        // Creating the token and everything after it is done by the controller.
                        subscriptionController.createStripeToken();
                    }
                }
            });
        }

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null)
                    activity.onBackPressed();
            }
        });
    }

    /**
     * Needs a non-null controller and plan; it is called from onViewCreated inside the controller
     * check and from onActivityResult right after setPlan.
     */
    private void updatePlanInfo() {
        planName.setText(subscriptionController.getPlan().getProductTitle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_PLAN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The chooser has to return the plan under the "data_key" extra, or plan is null
                // here.
                SubscriptionPlan plan = data.getParcelableExtra("data_key");
                // A missing plan or controller is ignored, and the old plan label stays on screen.
                if (plan != null && subscriptionController != null) {
                    subscriptionController.setPlan(plan);
                    updatePlanInfo();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
