package es.fenravel.enums;

/**
 * Subscription-related screens, each with a fixed numeric id in screenId. The ids are not
 * consecutive, so ordinal() cannot stand in for them.
 */
public enum Screen {

    SUBSCRIPTION_NOTIFICATION_FITNESS(96),
    SUBSCRIPTION_NOTIFICATION_NUTRITION(97),
    SUBSCRIPTION_AI(150),

    SUBSCRIPTIONS_LIST_FITNESS(98),
    SUBSCRIPTIONS_LIST_NUTRITION(99),
    SUBSCRIPTIONS_DETAILS_FITNESS(100),
    SUBSCRIPTIONS_DETAILS_NUTRITION(101),

    SUBSCRIPTIONS_LIST_AI(151),
    SUBSCRIPTIONS_DETAILS_AI(152),

    SUBSCRIPTIONS_PLANS(204);

    public final int screenId;

    Screen(int screenId) {
        this.screenId = screenId;
    }

}
