/*
 * Keeps the two subscription plans offered on the choose-plan screen, loads them through
 * SubscriptionPlanRepository with an optional coupon, and turns them into formatted price texts
 * for IChooseSubscriptionView. A load ends in subscriptionsServerCallback, which keeps the first
 * two plans, draws them and, unless a plan ID was preset, picks a default card. selectedIndex and
 * selectedPlanId together decide which card is highlighted: a preset ID wins while drawing, and
 * user taps clear it and set the index directly. Applying a coupon empties the cached list, so the
 * next load goes back to the repository.
 */
package es.fenravel.ui.subscription.fragment.choose_subscription;

import es.fenravel.db.SubscriptionPlanRepository;
import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.interfaces.BaseViewModel;
import es.fenravel.network.ServerCallback;
import es.fenravel.utils.PreferencesUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class ChooseSubscriptionPlanViewModel extends BaseViewModel<IChooseSubscriptionView> {

    /**
     * Exactly this many plans are shown; a response with fewer is reported as a load error, and
     * plans beyond the first two are dropped.
     */
    private static final int MAX_SUBSCRIPTION_PLANS_COUNT = 2;
    /**
     * Product title that makes the second plan the default choice when neither plan has its
     * default flag set.
     */
    private static final String ANNUAL_PLAN_NICKNAME = "Anual";

    private static final String FORMATTER_FORMAT = "0.00";

    /**
     * Cache of the plans being shown; while it is empty, loadSubscriptionPlans fetches instead of
     * redrawing.
     */
    private final List<SubscriptionPlan> subscriptionPlansArray = new ArrayList<>();

    private int selectedIndex = 0;
    /**
     * Refills the cache from a repository result and draws it; a short result and a server error
     * both end in errorLoadData.
     */
    private ServerCallback<List<SubscriptionPlan>> subscriptionsServerCallback = new ServerCallback<List<SubscriptionPlan>>() {
        @Override
        public void onSuccess(List<SubscriptionPlan> data) {
            // Resetting here means an index of 1 from an earlier load does not carry over; a
            // preset plan ID or trySelectDefaultPlan then decides again.
            selectedIndex = 0;
            subscriptionPlansArray.clear();
            if (data.size() >= MAX_SUBSCRIPTION_PLANS_COUNT) {
                subscriptionPlansArray.add(data.get(selectedIndex));
                subscriptionPlansArray.add(data.get(1));
                drawSubscriptions();
                // A preset plan ID is turned into an index inside drawSubscriptions, so the
                // default choice only applies when no ID was given.
                if (selectedPlanId == null) {
                    trySelectDefaultPlan();
                }
            } else {
                errorLoadData("No available subscription plans!");
            }
        }

        @Override
        public void onError(String message, int code) {
            errorLoadData(message);
        }
    };
    private String selectedPlanId;
    private String coupon;

    private final DecimalFormat formatter;

    {
        // Decimal comma whatever the locale: with the 0.00 pattern, 9.5 becomes "9,50" and 120
        // becomes "120,00".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');

        formatter = new DecimalFormat(FORMATTER_FORMAT, symbols);
    }

    /**
     * Does nothing until plans are loaded, because the bounds check fails on an empty cache.
     */
    void subscribeOnSelectedPlan() {
        if (subscriptionPlansArray.size() > selectedIndex) {
            IChooseSubscriptionView view = view();
            if (view != null) {
                view.startSubscribe(subscriptionPlansArray.get(selectedIndex));
            }
        }
    }

    /**
     * Clearing selectedPlanId keeps a preset ID from overriding this tap on the next draw; when
     * the first card is already selected, nothing is redrawn.
     */
    void selectFirstItem() {
        selectedPlanId = null;
        if (selectedIndex == 0) return;
        selectedIndex = 0;
        loadSubscriptionPlans();
    }

    /**
     * Same as selectFirstItem for the second card; only a change of index redraws from the cache.
     */
    void selectSecondItem() {
        selectedPlanId = null;
        if (selectedIndex == 1) return;
        selectedIndex = 1;
        loadSubscriptionPlans();
    }

    /**
     * Redraws from the cache when it holds plans; otherwise asks the repository with the current
     * coupon, and the result arrives in subscriptionsServerCallback.
     */
    void loadSubscriptionPlans() {
        if (subscriptionPlansArray.size() > 0) {
            drawSubscriptions();
        } else {
            SubscriptionPlanRepository.get().load(subscriptionsServerCallback, coupon);
        }
    }

    /**
     * Only stored here: it takes effect on the next draw and stops the default choice after a
     * load.
     */
    void applySelectedPlan(String subscriptionPlanId) {
        this.selectedPlanId = subscriptionPlanId;
    }

    public String getCoupon() {
        return coupon;
    }

    void clearCoupon() {
        applyCoupon(null);
    }

    /**
     * Clearing the cache forces the plans to be fetched again for the new coupon value; a null
     * coupon loads them without one.
     */
    void applyCoupon(String coupon) {
        this.coupon = coupon;
        subscriptionPlansArray.clear();
        loadSubscriptionPlans();
    }

    /**
     * Whatever PreferencesUtil returns, including null, replaces the current coupon and triggers a
     * reload.
     */
    void tryLoadCachedPlan() {
        applyCoupon(PreferencesUtil.getTemporaryCoupon());
    }

    /**
     * Needs two cached plans. The trial text is read from the selected plan after the cards are
     * drawn, because the two-plan overload may change selectedIndex to match a preset ID.
     */
    private void drawSubscriptions() {
        IChooseSubscriptionView view = view();
        if (view != null) {
            if (subscriptionPlansArray.size() >= MAX_SUBSCRIPTION_PLANS_COUNT) {
                drawSubscriptions(subscriptionPlansArray.get(0), subscriptionPlansArray.get(1));
                view.drawTrial(subscriptionPlansArray.get(selectedIndex).getTrialPeriod() + "");
            } else {
                errorLoadData("No available subscription plans!");
            }
        }
    }

    /**
     * Picks in this order: first plan flagged as default, second plan flagged, second plan titled
     * Anual, otherwise the first. Each pick goes through selectFirstItem or selectSecondItem,
     * which redraw only when the index changes.
     */
    private void trySelectDefaultPlan() {
        final int subscriptionPlansCount = subscriptionPlansArray.size();
        if (subscriptionPlansCount == 0) return;
        boolean isFirstSelectedByDefault = subscriptionPlansArray.get(0).isSelectedByDefault();
        if (isFirstSelectedByDefault) {
            selectFirstItem();
            return;
        }
        boolean isSecondSelectedByDefault = subscriptionPlansCount > 1 && subscriptionPlansArray.get(1).isSelectedByDefault();
        if (isSecondSelectedByDefault) {
            selectSecondItem();
            return;
        }
        if (subscriptionPlansCount > 1 && ANNUAL_PLAN_NICKNAME.equals(subscriptionPlansArray.get(1).getProductTitle())) {
            selectSecondItem();
            return;
        }
        selectFirstItem();
    }

    /**
     * Skipped when no view is attached, so an error raised then is never shown.
     */
    private void errorLoadData(String errorMessage) {
        IChooseSubscriptionView view = view();
        if (view != null) {
            view.drawError(errorMessage);
        }
    }

    /**
     * Draws the first plan into card 0 and the second into card 1. Per-month prices divide the
     * available amount by the interval count, so a plan of 120 over 12 intervals shows 10,00 per
     * month and 120,00 as its total.
     */
    private void drawSubscriptions(SubscriptionPlan mainPlan, SubscriptionPlan offerPlan) {
        IChooseSubscriptionView subscriptionView = view();
        if (subscriptionView != null) {
            float offerMonthlyPrice = offerPlan.getAvailableAmount() / offerPlan.getIntervalCount();

            String mainSubscriptionPlanName = mainPlan.getProductTitle();
            String mainSubscriptionIntervalValue = String.valueOf(mainPlan.getIntervalCount());
            String mainSubscriptionIntervalName = mainPlan.getProductPeriod();
            String mainPerYearText;
            String pricePerMonth;
            String discount = null;

            // Currency.getInstance throws IllegalArgumentException for a code it does not
            // recognise; each card uses the symbol of its own plan's currency.
            Currency currency = Currency.getInstance(mainPlan.getCurrency());
            float mainPerYearPrice = mainPlan.getAvailableAmount();
            mainPerYearText = currency.getSymbol() + formatter.format(mainPerYearPrice);

            float monthlyPrice = mainPlan.getAvailableAmount() / mainPlan.getIntervalCount();
            pricePerMonth = currency.getSymbol() + formatter.format(monthlyPrice);

            // A preset plan ID overrides selectedIndex here; an ID that matches neither plan
            // leaves the index as it was.
            if (selectedPlanId != null) {
                if (mainPlan.getId().equals(selectedPlanId)) {
                    selectedIndex = 0;
                } else if (offerPlan.getId().equals(selectedPlanId)) {
                    selectedIndex = 1;
                }
            }

            // The first card shows a saving only when it is not monthly, the second plan is
            // monthly, and the first costs more in total; the value is 100 minus the second plan's
            // monthly price as a percentage of the first's, rounded.
            if (!mainPlan.isMonthPlan() && offerPlan.isMonthPlan()) {
                if (mainPlan.getAvailableAmount() > offerPlan.getAvailableAmount()) {
                    discount = String.valueOf(Math.round((double) (100 - offerMonthlyPrice * 100 / monthlyPrice)));
                }
            }

            subscriptionView.drawSubscription(
                    mainSubscriptionPlanName,
                    mainSubscriptionIntervalValue,
                    mainSubscriptionIntervalName,
                    pricePerMonth,
                    discount,
                    mainPerYearText,
                    0,
                    selectedIndex == 0);

            String offerSubscriptionPlanName = offerPlan.getProductTitle();
            String offerSubscriptionIntervalValue = String.valueOf(offerPlan.getIntervalCount());
            String offerSubscriptionIntervalName = offerPlan.getProductPeriod();
            String offerPerYearText;
            String offerPricePerMonth;
            discount = null;

            Currency offerPlanCurrency = Currency.getInstance(offerPlan.getCurrency());
            float offerPerYearPrice = offerPlan.getAvailableAmount();
            offerPerYearText = offerPlanCurrency.getSymbol() + formatter.format(offerPerYearPrice);
            offerPricePerMonth = offerPlanCurrency.getSymbol() + formatter.format(offerMonthlyPrice);

            // Mirror case for the second card: with a monthly first plan of 15 and a second plan
            // of 120 over 12, the monthly prices are 15 and 10, so 100 - 10*100/15 = 33.3 rounds
            // to 33; Math.abs keeps the figure positive.
            if (!offerPlan.isMonthPlan() && mainPlan.isMonthPlan()) {
                if (offerPlan.getAvailableAmount() > mainPlan.getAvailableAmount()) {
                    discount = String.valueOf(Math.abs(Math.round((double) (100 - offerMonthlyPrice * 100 / monthlyPrice))));
                }
            }

            subscriptionView.drawSubscription(
                    offerSubscriptionPlanName,
                    offerSubscriptionIntervalValue,
                    offerSubscriptionIntervalName,
                    offerPricePerMonth,
                    discount,
                    offerPerYearText,
                    1,
                    1 == selectedIndex);
        }

    }
}
