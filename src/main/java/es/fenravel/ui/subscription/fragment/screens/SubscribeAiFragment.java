/*
 * Shows the AI subscription pitch: the title, message and button text come from string resources,
 * and the benefit list is built from a loaded screen using the AI title and description key
 * prefixes. The subscribe button opens the "ai" plan chooser inside SubscribeActivity. The FINISH
 * flag given to create is kept in the fragment arguments and forwarded to that chooser on click.
 * When the loaded language yields no list items, processScreen reloads the screen in the default
 * language instead of showing an empty list.
 */
package es.fenravel.ui.subscription.fragment.screens;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.entities.SubscriptionModel;
import es.fenravel.enums.Screen;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.subscription.fragment.BaseSubscribeFragment;
import es.fenravel.ui.subscription.fragment.choose_subscription.SubscriptionPlanFragment;
import es.fenravel.utils.TextManager;

import java.util.List;

public class SubscribeAiFragment extends BaseSubscribeFragment {

    /**
     * Key prefixes passed to buildSubscriptionModels to select the list entries' titles and
     * descriptions from the screen data.
     */
    private static final String SUBSCRIPTION_NOTIFICATION_AI_LIST_TITLE_ITEM = "subscription_notification_ai_list_title_item_";
    private static final String SUBSCRIPTION_NOTIFICATION_AI_LIST_DESCRIPTION_ITEM = "subscription_notification_ai_list_description_item_";

    public static SubscribeAiFragment create(boolean finish) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("FINISH", finish);

        SubscribeAiFragment instance = new SubscribeAiFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getScreenId() {
        return Screen.SUBSCRIPTION_AI.screenId;
    }

    @Override
    public CharSequence getTitleText() {
        // Returns null while the fragment is detached, because there is then no context to resolve
        // the resource.
        if (getContext() != null) {
            return TextManager.getTextByRes(getContext(), R.string.subscription_notification_ai_title);
        }
        return null;
    }

    @Override
    public CharSequence getSubTitleText() {
        if (getContext() != null) {
            return TextManager.getTextByRes(getContext(), R.string.subscription_notification_ai_message);
        }
        return null;
    }

    @Override
    public CharSequence getButtonText() {
        if (getContext() != null) {
            return TextManager.getTextByRes(getContext(), R.string.subscription_notification_ai_button_subscribe);
        }
        return null;
    }

    @Override
    public View.OnClickListener getSubscribeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // A click in any other host activity does nothing.
                if (activity instanceof SubscribeActivity) {
                    Bundle argument = getArguments();
                    // Missing arguments, as when the fragment is built with its constructor rather
                    // than create, count as FINISH false.
                    boolean finish = argument != null && argument.getBoolean("FINISH");
                    ((SubscribeActivity) activity).addFragment(SubscriptionPlanFragment.buildFragment("ai", finish), true, true);
                }
            }
        };
    }

    @Override
    public void processScreen(es.fenravel.entities.screens.Screen screen) {
        // A null screen leaves the list untouched.
        if (screen != null) {
            List<SubscriptionModel> dataItems = buildSubscriptionModels(screen,
                    SUBSCRIPTION_NOTIFICATION_AI_LIST_TITLE_ITEM,
                    SUBSCRIPTION_NOTIFICATION_AI_LIST_DESCRIPTION_ITEM);
            // An empty list in a non-default language triggers a reload with the default language
            // id and skips applyData; if the default language is already loaded, the empty list is
            // applied as is.
            if (dataItems.size() == 0) {
                int defaultLangId = TextManager.getDefaultLangId();
                if (defaultLangId != getLoadedLangId()) {
                    loadScreen(defaultLangId);
                    return;
                }
            }
            applyData(dataItems);
        }
    }
}
