/*
 * Shows a swipeable set of subscription benefit pages built from a localized screen record, plus
 * title, message, back and subscribe controls whose texts and click action come from subclasses.
 * onCreate asks ScreenDbHelper for the screen in the current language. The result reaches the
 * subclass's processScreen, which can turn it into models with buildSubscriptionModels and hand
 * them to applyData to refill the pager adapter. The adapter is created with the fragment rather
 * than with the view, so applyData may run before onViewCreated; the pager shows whatever the
 * adapter holds once it is attached. loadedLangId keeps the language of the latest request, so
 * subclasses can fall back to another language.
 */
package es.fenravel.ui.subscription.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import es.fenravel.R;
import es.fenravel.entities.SubscriptionModel;
import es.fenravel.entities.screens.BaseLocalizedField;
import es.fenravel.entities.screens.OptionLocalizedField;
import es.fenravel.entities.screens.OptionSubField;
import es.fenravel.entities.screens.OptionSubFieldValue;
import es.fenravel.entities.screens.Screen;
import es.fenravel.entities.screens.ScreenDbHelper;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.ViewPagerSliding;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSubscribeFragment extends SkinFragment {

    /**
     * Assigned only in onViewCreated, so getCurrentItem throws a NullPointerException if it is
     * called before the view exists.
     */
    private ViewPager viewPager;
    /**
     * Lives as long as the fragment, so plans applied before the view is created are kept and
     * shown once the pager is attached.
     */
    private SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter();
    /**
     * Language id of the most recent loadScreen call, which subclasses compare against the default
     * language before reloading.
     */
    private int loadedLangId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts before any view exists; the result is delivered through resultCallback.
        loadScreen(TextManager.getPossibleLanguageId());
    }

    public abstract int getScreenId();

    public int getLoadedLangId() {
        return loadedLangId;
    }

    /**
     * The language is stored before the request so that processScreen, when the callback runs, can
     * tell which language produced the screen. Each call issues a new request.
     */
    protected void loadScreen(int langId) {
        loadedLangId = langId;
        ScreenDbHelper.getInstance().loadLocalizedOptionScreenInfo(getScreenId(), langId, resultCallback);
    }

    /**
     * Called from resultCallback with whatever ScreenDbHelper delivers; the subclasses shown check
     * it for null before using it.
     */
    public abstract void processScreen(Screen screen);

    /**
     * Replaces the whole page list; a null or empty argument leaves the pager with zero pages.
     */
    protected void applyData(List<SubscriptionModel> optionLocalizedFields) {
        subscriptionAdapter.applyPlans(optionLocalizedFields);
    }

    @Nullable
    @Override
    protected View[] getSkinViews() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscribe_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(subscriptionAdapter);
        viewPager.addOnPageChangeListener(new ViewPagerSliding(viewPager));

        final CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        TextView tvSubTitle = (TextView) view.findViewById(R.id.title);
        tvSubTitle.setText(getTitleText());

        TextView tvTitle = (TextView) view.findViewById(R.id.info_text);
        tvTitle.setText(getSubTitleText());

        // getActivity() is null once the fragment is detached, in which case the tap does nothing.
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        Button subscribe = (Button) view.findViewById(R.id.subscribe);
        subscribe.setText(getButtonText());
        // Both the button text and its action come from the subclass.
        subscribe.setOnClickListener(getSubscribeListener());
    }

    public abstract CharSequence getTitleText();

    public abstract CharSequence getSubTitleText();

    public abstract CharSequence getButtonText();

    public abstract View.OnClickListener getSubscribeListener();

    /**
     * Index of the benefit page on screen; valid only after onViewCreated has set viewPager.
     */
    public final int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private static class SubscriptionAdapter extends PagerAdapter {

        private final List<SubscriptionModel> subscriptionPlans = new ArrayList<>();

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not reach the pager. After the call the list equals the argument, or is empty for null.
         * notifyDataSetChanged makes the ViewPager read getCount again.
         */
        final void applyPlans(List<SubscriptionModel> subscriptionPlans) {
            if (this.subscriptionPlans.size() > 0) {
                this.subscriptionPlans.clear();
            }
            if (subscriptionPlans != null && subscriptionPlans.size() > 0) {
                this.subscriptionPlans.addAll(subscriptionPlans);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return subscriptionPlans.size();
        }

        /**
         * Inflates a page for the plan at this position, adds it to the container itself, and
         * returns the view as the page key. isViewFromObject and destroyItem depend on that key
         * being the view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_subscribe_benefits, container, false);

            TextView titleTextView = (TextView) view.findViewById(R.id.title_subscription_title);
            titleTextView.setText(subscriptionPlans.get(position).getTitle());

            TextView subtitleTextView = (TextView) view.findViewById(R.id.title_subscription_subtitle);
            subtitleTextView.setText(subscriptionPlans.get(position).getMessage());

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the view that instantiateItem added, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when onCreate calls
     * loadScreen.
     */
    private final ResultCallback<Screen> resultCallback = new ResultCallback<Screen>() {
        @Override
        public void onResult(Screen screen) {
            processScreen(screen);
        }
    };

    /**
     * Keeps only the OptionLocalizedField entries of the screen. For each, a subfield whose key
     * contains titleKey sets the title, and otherwise one whose key contains descriptionKey sets
     * the description, in each case from its first value. Later matches overwrite earlier ones.
     * Matching uses contains, so with titleKey "a_title_" a key "a_title_2" matches, and a key
     * that contains both prefixes counts only as a title. A null screen gives an empty list.
     */
    public static List<SubscriptionModel> buildSubscriptionModels(Screen screen, String titleKey, String descriptionKey) {
        List<SubscriptionModel> subscriptionPlans = new ArrayList<>();

        if (screen != null) {
            List<BaseLocalizedField> baseLocalizedFields = screen.getListLocalizedField();
            List<OptionLocalizedField> optionLocalizedFields = new ArrayList<>();

            if (baseLocalizedFields != null) {
                for (BaseLocalizedField baseLocalizedField : baseLocalizedFields) {
                    // instanceof is false for null entries and for other field types, so both are
                    // skipped.
                    if (baseLocalizedField instanceof OptionLocalizedField) {
                        optionLocalizedFields.add((OptionLocalizedField) baseLocalizedField);
                    }
                }
            }

            for (OptionLocalizedField optionField : optionLocalizedFields) {
                String title = null;
                String description = null;
                List<OptionSubField> subFields = optionField.getOptionSubfields();

                if (subFields != null) {
                    for (OptionSubField subField : subFields) {
                        // Subfields without a key are ignored.
                        if (subField.getKey() != null) {
                            if (subField.getKey().contains(titleKey)) {
                                if (subField.getValues() != null && subField.getValues().size() > 0) {
                                    // Only the first value is used, cast to OptionSubFieldValue.
                                    title = ((OptionSubFieldValue) subField.getValues().get(0)).getValue();
                                }
                            } else if (subField.getKey().contains(descriptionKey)) {
                                if (subField.getValues() != null && subField.getValues().size() > 0) {
                                    description = ((OptionSubFieldValue) subField.getValues().get(0)).getValue();
                                }
                            }
                        }
                    }
                }

                // Fields without a title are dropped; a missing description stays null in the
                // model.
                if (title != null) {
                    SubscriptionModel subscriptionModel = new SubscriptionModel(title, description);

                    subscriptionPlans.add(subscriptionModel);
                }
            }
        }

        return subscriptionPlans;
    }
}
