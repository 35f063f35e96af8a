package es.fenravel.ui.subscription;

import androidx.fragment.app.Fragment;

import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.subscription.fragment.choose_subscription.SubscriptionPlanFragment;

/**
 * Plain subscription screen, opened without extras: the plan list of the subscription, where the
 * temporary coupon saved by CouponCodeProcessor is applied. A picked plan goes on to payment.
 */
public class SimpleSubscriptionActivity extends SinglePaneActivity {

    @Override
    protected Fragment createFragment() {
        return SubscriptionPlanFragment.buildFragment(SubscribeActivity.AI);
    }
}
