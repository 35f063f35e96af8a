/*
 * Fitness version of the subscription benefits screen. It supplies the fitness texts and screen
 * id, builds pages from subfields whose keys carry the fitness prefixes, and on subscribe opens
 * the plan chooser for "fitness". If the loaded language yields no pages, it reloads once in the
 * default language.
 */
package es.fenravel.ui.subscription.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.entities.SubscriptionModel;
import es.fenravel.enums.Screen;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.subscription.fragment.choose_subscription.SubscriptionPlanFragment;
import es.fenravel.utils.TextManager;

import java.util.List;

public class SubscribeFitnessFragment extends BaseSubscribeFragment {

    /**
     * Prefixes matched by contains in buildSubscriptionModels, so numbered keys such as ..._item_1
     * and ..._item_2 all match.
     */
    private static final String SUBSCRIPTION_NOTIFICATION_FITNESS_LIST_TITLE_ITEM = "subscription_notification_fitness_list_title_item_";
    private static final String SUBSCRIPTION_NOTIFICATION_FITNESS_LIST_DESCRIPTION_ITEM = "subscription_notification_fitness_list_description_item_";

    @Override
    public CharSequence getTitleText() {
        // Returns null when the fragment has no context, for example when it is not attached.
        return getContext() != null ?
                TextManager.getTextByRes(getContext(), R.string.subscription_notification_fitness_title) : null;
    }

    @Override
    public CharSequence getSubTitleText() {
        return getContext() != null ?
                TextManager.getTextByRes(getContext(), R.string.subscription_notification_fitness_message) : null;
    }

    @Override
    public CharSequence getButtonText() {
        return getContext() != null ?
                TextManager.getTextByRes(getContext(), R.string.subscription_notification_fitness_button_subscribe) : null;
    }

    @Override
    public View.OnClickListener getSubscribeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                // The plan chooser is added only when the host is SubscribeActivity; under any
                // other host the tap does nothing.
                if (activity instanceof SubscribeActivity) {
                    ((SubscribeActivity) activity).addFragment(SubscriptionPlanFragment.buildFragment("fitness"), true, true);
                }
            }
        };
    }

    @Override
    public int getScreenId() {
        return Screen.SUBSCRIPTION_NOTIFICATION_FITNESS.screenId;
    }

    @Override
    public void processScreen(es.fenravel.entities.screens.Screen screen) {
        // A null screen is ignored, and the pager keeps what it had.
        if (screen != null) {
            List<SubscriptionModel> subscriptionPlans =
                    buildSubscriptionModels(screen,
                            SUBSCRIPTION_NOTIFICATION_FITNESS_LIST_TITLE_ITEM,
                            SUBSCRIPTION_NOTIFICATION_FITNESS_LIST_DESCRIPTION_ITEM);

            // Example: loaded language 3, default 1, no pages. loadScreen(1) runs and this result
            // is discarded. The next result has loaded language 1, which equals the default, so
            // applyData runs even if that list is empty. This stops the reload from repeating.
            if (subscriptionPlans.size() == 0) {
                int defaultLangId = TextManager.getDefaultLangId();
                if (defaultLangId != getLoadedLangId()) {
                    loadScreen(defaultLangId);
                    return;
                }
            }

            applyData(subscriptionPlans);
        }
    }
}
