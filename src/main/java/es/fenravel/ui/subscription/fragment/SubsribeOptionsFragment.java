/*
 * Lists the subscription options for one mode ("fitness", "nutrition" or "ai"), which is passed in
 * through the fragment arguments. onCreate creates the adapter and asks ScreenDbHelper for the
 * localized screen matching the mode's screen id. The callback turns that screen into
 * SubscriptionModel items and feeds them to the adapter. If the localized screen yields no items,
 * it retries once in the default language. onViewCreated sets the mode-specific header, message,
 * hint and button texts and attaches the adapter. Both the subscribe button and tapping any option
 * push SubscriptionPlanFragment for the same mode onto SubscribeActivity.
 */
package es.fenravel.ui.subscription.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.entities.SubscriptionModel;
import es.fenravel.entities.screens.Screen;
import es.fenravel.entities.screens.ScreenDbHelper;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.subscription.SubscribeOptionsAdapter;
import es.fenravel.ui.subscription.fragment.choose_subscription.SubscriptionPlanFragment;
import es.fenravel.utils.TextManager;

import java.util.List;

public class SubsribeOptionsFragment extends SkinFragment implements SubscribeOptionsAdapter.SubscribeOptionCallback {
    /**
     * Key prefixes that buildSubscriptionModels uses to find per-item title and description
     * strings in the screen data; only fitness and nutrition have them, so "ai" gets "" from
     * getTitleKey and getMessageKey.
     */
    private static final String SUBSCRIPTION_LIST_FITNESS_TITLE_ITEM = "subscriptions_list_fitness_title_item_";
    private static final String SUBSCRIPTION_LIST_FITNESS_DESCRIPTION_ITEM = "subscriptions_list_fitness_description_item_";
    private static final String SUBSCRIPTION_LIST_NUTRITION_TITLE_ITEM = "subscriptions_list_nutrition_title_item_";
    private static final String SUBSCRIPTION_LIST_NUTRITION_DESCRIPTION_ITEM = "subscriptions_list_nutrition_description_item_";

    private SubscribeOptionsAdapter subscribeOptionsAdapter;
    /**
     * getScreenId, getTitleKey, getMessageKey and onViewCreated all switch on this field, so it
     * must be non-null before they run; a switch on a null String throws NullPointerException.
     */
    private String mode;
    /**
     * Language of the most recent load request; processScreen compares it with the default
     * language to decide whether a fallback load is still possible.
     */
    private int langId;

    /**
     * Puts the mode in the fragment arguments, which Android keeps when it recreates the fragment,
     * so onCreate can read it again.
     */
    public static SubsribeOptionsFragment buildFragment(String mode) {
        SubsribeOptionsFragment fragment = new SubsribeOptionsFragment();

        Bundle args = new Bundle();
        args.putString("mode", mode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscribeOptionsAdapter = new SubscribeOptionsAdapter(this);

        Bundle args = getArguments();
        if (args != null) {
            mode = args.getString("mode");
            // With no mode in the arguments, the screen load below is skipped.
            if (mode == null) return;
        }

        // Only the modes mapped in getScreenId have a positive id; any other mode gets -1, so
        // nothing is loaded.
        if (getScreenId() > 0) {
            loadScreen(TextManager.getPossibleLanguageId());
        }
    }

    protected void applyLangId(int langId) {
        this.langId = langId;
    }

    /**
     * langId is stored before the request, so the callback's processScreen compares against the
     * language that was actually asked for.
     */
    protected void loadScreen(int langId) {
        int screenId = getScreenId();
        if (screenId > 0) {
            applyLangId(langId);
            // The result arrives through the callback; a null result is dropped and the list stays
            // as it was.
            ScreenDbHelper.getInstance().loadLocalizedOptionScreenInfo(screenId, this.langId, new ResultCallback<Screen>() {
                @Override
                public void onResult(Screen result) {
                    if (result != null) {
                        processScreen(result);
                    }
                }
            });
        }
    }

    protected String getTitleKey() {
        switch (mode) {
            case "fitness":
                return SUBSCRIPTION_LIST_FITNESS_TITLE_ITEM;
            case "nutrition":
                return SUBSCRIPTION_LIST_NUTRITION_TITLE_ITEM;
            default:
                return "";
        }
    }

    protected String getMessageKey() {
        switch (mode) {
            case "fitness":
                return SUBSCRIPTION_LIST_FITNESS_DESCRIPTION_ITEM;
            case "nutrition":
                return SUBSCRIPTION_LIST_NUTRITION_DESCRIPTION_ITEM;
            default:
                return "";
        }
    }

    /**
     * Falls back at most once. Example: a localized load with id 3 yields no plans and the default
     * is 1, so it reloads with 1. If that also yields none, langId now equals the default, so the
     * empty list goes to the adapter and the retries stop.
     */
    protected void processScreen(Screen screen) {
        // The model builder from SubscribeFitnessFragment is reused for every mode, and only the
        // key prefixes differ.
        List<SubscriptionModel> plans = SubscribeFitnessFragment.buildSubscriptionModels(screen, getTitleKey(), getMessageKey());
        if (plans.size() == 0) {
            // no localized plans -> load the screen in the default language
            int defaultLangId = TextManager.getDefaultLangId();
            if (defaultLangId != langId) {
                loadScreen(defaultLangId);
                return;
            }
        }
        processPlans(plans);
    }

    private void processPlans(List<SubscriptionModel> plans) {
        subscribeOptionsAdapter.applyPlans(plans);
    }

    @Override
    protected View[] getSkinViews() {
        return null;
    }

    protected int getScreenId() {
        switch (mode) {
            case "fitness":
                return es.fenravel.enums.Screen.SUBSCRIPTIONS_LIST_FITNESS.screenId;
            case "nutrition":
                return es.fenravel.enums.Screen.SUBSCRIPTIONS_LIST_NUTRITION.screenId;
            case "ai":
                return es.fenravel.enums.Screen.SUBSCRIPTIONS_LIST_AI.screenId;
            default:
                return -1;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscribe_options, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        if (context == null) return;

        TextView titleHeader = view.findViewById(R.id.title_header);
        TextView message = view.findViewById(R.id.message_tv);
        TextView hint = view.findViewById(R.id.hint_tv);
        Button subscribeButton = view.findViewById(R.id.subscribe);
        RecyclerView listView = view.findViewById(R.id.list_view);

        // Any other mode keeps whatever texts the layout defines.
        switch (mode) {
            case "fitness":
                titleHeader.setText(TextManager.getTextByRes(context, R.string.subscriptions_list_fitness_title));
                message.setText(TextManager.getTextByRes(getContext(), R.string.subscriptions_list_fitness_message));
                subscribeButton.setText(TextManager.getTextByRes(getContext(), R.string.subscriptions_list_fitness_button_subscribe));
                hint.setText(TextManager.getTextByRes(getContext(), R.string.subscriptions_list_fitness_hint));
                break;
            case "nutrition":
                titleHeader.setText(TextManager.getTextByRes(context, R.string.subscriptions_list_nutrition_title));
                message.setText(TextManager.getTextByRes(context, R.string.subscriptions_list_nutrition_message));
                subscribeButton.setText(TextManager.getTextByRes(getContext(), R.string.subscriptions_list_nutrition_button_subscribe));
                hint.setText(TextManager.getTextByRes(getContext(), R.string.subscriptions_list_nutrition_hint));
                break;
            case "ai":
                titleHeader.setText(TextManager.getTextByRes(context, R.string.subscriptions_list_ai_title));
                message.setText(TextManager.getTextByRes(context, R.string.subscriptions_list_ai_message));
                subscribeButton.setText(TextManager.getTextByRes(getContext(), R.string.subscriptions_list_ai_button_subscribe));
                hint.setText(TextManager.getTextByRes(getContext(), R.string.subscriptions_list_ai_hint));
                break;
        }

        listView.setLayoutManager(new LinearLayoutManager(context));

        // The custom divider is added only when the drawable resolves; otherwise the list has no
        // dividers.
        Drawable drawable = context.getDrawable(R.drawable.divider_subscription_option);
        if (drawable != null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(drawable);
            listView.addItemDecoration(itemDecoration);
        }

        listView.setAdapter(subscribeOptionsAdapter);

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null)
                    activity.onBackPressed();
            }
        });

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubscribeScreen();
            }
        });
    }

    private void openSubscribeScreen() {
        // The host activity must be a SubscribeActivity, or the cast throws ClassCastException;
        // the fragment is tagged with SubscriptionPlanFragment's simple class name.
        if (getActivity() != null) {
            ((SubscribeActivity) getActivity()).addFragment(
                    SubscriptionPlanFragment.buildFragment(mode),
                    true,
                    true,
                    SubscriptionPlanFragment.class.getSimpleName());
        }
    }

    /**
     * The position is ignored: every option opens the same plan screen for the current mode.
     */
    @Override
    public void onSubscribeOptionSelected(int position) {
        openSubscribeScreen();
    }
}
