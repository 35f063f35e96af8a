/*
 * Callbacks that the view model drives: one plan card filled by index 0 or 1 with a selected flag,
 * the trial period text, and the hand-off of the chosen plan.
 */
package es.fenravel.ui.subscription.fragment.choose_subscription;

import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.interfaces.IView;

/**
 * View that shows two subscription plans to choose from.
 */
public interface IChooseSubscriptionView extends IView {

    void drawSubscription(String mainSubscriptionPlanName, String mainSubscriptionIntervalValue, String mainSubscriptionIntervalName, String pricePerMonth, String value3, String mainPerYearText, int index, boolean b);

    void drawTrial(String s);

    void startSubscribe(SubscriptionPlan plan);
}
