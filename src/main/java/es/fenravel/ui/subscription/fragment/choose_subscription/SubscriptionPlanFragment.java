/*
 * Shows two plan cards, a trial note, a subscribe button and a decline link, and forwards taps to
 * ChooseSubscriptionPlanViewModel, which calls back through IChooseSubscriptionView to draw cards,
 * report errors or start a purchase. onCreate seeds the view model with a preset plan and coupon
 * from the arguments, or with a cached coupon, which starts loading before the view exists.
 * onViewCreated attaches the fragment and asks for a draw, and onDestroyView detaches it. Card
 * backgrounds are rebuilt on each draw as gradients, and a picked plan is either returned to a
 * calling payment screen or opens that screen.
 */
package es.fenravel.ui.subscription.fragment.choose_subscription;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.ViewModelProvider;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.enums.Screen;
import es.fenravel.ui.auth.registration.RegisterNotificationPopupActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.subscription.SubscribePaymentActivity;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.ui.views.complex.SubscriptionPlanView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;

/**
 * Screen that lets the user choose between two subscription plans.
 */
public class SubscriptionPlanFragment extends SkinFragment implements IChooseSubscriptionView {

    /**
     * Eight-digit values are #AARRGGBB; the end colors have zero alpha, so each gradient fades to
     * transparent at its far end.
     */
    private final int accentBlueColor = Color.parseColor("#3B9EFF");
    private final int selectedCentralColor = Color.parseColor("#E63B9EFF");
    private final int selectedEndColor = Color.parseColor("#003b9eff");
    private final int unselectedStartColor = Color.parseColor("#422F9A");
    private final int unselectedCentralColor = Color.parseColor("#E6422F9A");
    private final int unselectedEndColor = Color.parseColor("#00422F9A");
    private ChooseSubscriptionPlanViewModel viewModel;

    private LocalizedTextView trialView;

    private SubscriptionPlanView leftSubscriptionView;
    private SubscriptionPlanView rightSubscriptionView;
    private String mode;

    public static SubscriptionPlanFragment buildFragment(String mode) {
        return buildFragment(mode, false);
    }

    /**
     * Only mode and FINISH are stored here; the plan that onCreate reads under data_key is not put
     * in by this builder. FINISH is later passed to SubscribePaymentActivity.start.
     */
    public static SubscriptionPlanFragment buildFragment(String mode, boolean finishActivityAfterPlanPicked) {
        final SubscriptionPlanFragment fragment = new SubscriptionPlanFragment();

        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putBoolean("FINISH", finishActivityAfterPlanPicked);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the fragment, so the view model and its cached plans outlive a rebuilt view.
        viewModel = new ViewModelProvider(this).get(ChooseSubscriptionPlanViewModel.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            final SubscriptionPlan subscriptionPlan = arguments.getParcelable("data_key");
            // A preset plan fixes the highlighted card by ID; a valid coupon on it starts a load
            // with that coupon, and the cached coupon is skipped.
            if (subscriptionPlan != null) {
                viewModel.applySelectedPlan(subscriptionPlan.getId());
                if (subscriptionPlan.getCoupon() != null && subscriptionPlan.getCoupon().isValidCoupon()) {
                    viewModel.applyCoupon(subscriptionPlan.getCoupon().getCode());
                    return;
                }
            }
        }
        // Reached when there is no preset plan or its coupon is missing or invalid; this always
        // reloads, with the stored temporary coupon or none.
        viewModel.tryLoadCachedPlan();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_plan, container, false);
        return view;
    }

    /**
     * The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
     * right card rounds only its bottom-right corner and the left card only its bottom-left.
     * BOTTOM_TOP puts the first, solid color at the bottom.
     */
    private GradientDrawable buildDrawable(boolean selected, boolean isRight) {
        final int[] colors = selected ? new int[]{accentBlueColor, selectedCentralColor, selectedEndColor} : new int[]{unselectedStartColor, unselectedCentralColor, unselectedEndColor};
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        final float radius = getResources().getDimensionPixelSize(R.dimen.subscription_plan_item_corner_radius);
        final float[] cornersRadii;
        if (isRight) {
            cornersRadii = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
        } else {
            cornersRadii = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
        }
        gradientDrawable.setCornerRadii(cornersRadii);

        return gradientDrawable;
    }

    /**
     * Solid accent fill that uses the same corner radius resource as the login continue button.
     */
    private Drawable buildSubscribeButtonDrawable() {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(accentBlueColor);
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.login_continue_button_corners_radius));
        return gradientDrawable;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mode is read here rather than in onCreate; it is used only when SubscribePaymentActivity
        // is started.
        if (getArguments() != null) {
            mode = getArguments().getString("mode");
        }

        Button subscribeButton = view.findViewById(R.id.subscribe_button);
        subscribeButton.setBackground(buildSubscribeButtonDrawable());

        TextView noThanksView = view.findViewById(R.id.no_thanks_view);
        leftSubscriptionView = view.findViewById(R.id.left_subscription_view);
        rightSubscriptionView = view.findViewById(R.id.right_subscription_view);
        trialView = view.findViewById(R.id.trial_period_view);

        final TextView policyTermsView = view.findViewById(R.id.policy_terms_view);
        final DisplayMetrics displayMetric = view.getContext().getResources().getDisplayMetrics();
        // Tighter layout for xxhdpi screens
        if (displayMetric.density == 3.0 && displayMetric.densityDpi == 480) {
            // Keeps the current extra spacing but sets the spacing multiplier to 1.
            policyTermsView.setLineSpacing(policyTermsView.getLineSpacingExtra(), 1f);

            Guideline guideline = view.findViewById(R.id.top_constraint);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            // Halves the guideline position; for example, 0.2 of the parent becomes 0.1.
            guideline.setGuidelinePercent(params.guidePercent / 2f);

            ViewGroup.MarginLayoutParams subscribeButtonLayoutParams = (ViewGroup.MarginLayoutParams) subscribeButton.getLayoutParams();
            // The halved top margin only takes effect once the params are set back on the button.
            subscribeButtonLayoutParams.topMargin = subscribeButtonLayoutParams.topMargin / 2;
            subscribeButton.setLayoutParams(subscribeButtonLayoutParams);
        }
        policyTermsView.setText(TextManager.getHtmlStyledText(view.getContext(), R.string.subscription_details_policy_android_text));

        viewModel.attach(this);

        leftSubscriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.selectFirstItem();
            }
        });

        rightSubscriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.selectSecondItem();
            }
        });

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.subscribeOnSelectedPlan();
            }
        });

        // Declining leaves through the activity's normal back handling.
        noThanksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        // Draws plans already loaded since onCreate, or starts a load if the cache is still empty.
        viewModel.loadSubscriptionPlans();
    }

    protected final int getScreenId() {
        return Screen.SUBSCRIPTIONS_PLANS.screenId;
    }

    @Override
    protected View[] getSkinViews() {
        return new View[0];
    }

    private void drawSubscriptionText(final SubscriptionPlanView planView,
                                      final String mainSubscriptionPlanName, final String mainSubscriptionIntervalValue, final String mainSubscriptionIntervalName,
                                      final String mainPerMonthText,
                                      final String mainPerYearText, final String discount) {
        planView.drawTitle(mainSubscriptionPlanName);
        planView.drawPeriod(mainSubscriptionIntervalName);
        planView.drawPeriodValue(mainSubscriptionIntervalValue);
        // Fills {price} in the localized per-month template, for example with a symbol followed by
        // "10,00".
        planView.drawIntervalPriceTextView(TextManager.getText(planView.getContext(), R.string.subscription_details_price_month).replace("{price}", mainPerMonthText));
        // An empty or null discount is passed on unchanged, so the card gets no saving text;
        // otherwise the percentage fills {save_percent} in the localized template.
        if (TextUtils.isEmpty(discount)) {
            planView.drawDiscountText(discount);
        } else {
            planView.drawDiscountText(TextManager.getText(planView.getContext(), R.string.subscription_details_save_price).replace("{save_percent}", discount));
        }
        planView.drawTotalPriceTextView(mainPerYearText);
    }

    @Override
    public void drawSubscription(String mainSubscriptionPlanName, String mainSubscriptionIntervalValue,
                                 String mainSubscriptionIntervalName, String mainPerMonthText,
                                 String discount, String mainPerYearText,
                                 int textViewIndex, boolean selected) {
        // Index 0 is the left card and 1 the right; any other index draws nothing. The background
        // is rebuilt on every call to reflect the selected flag.
        switch (textViewIndex) {
            case 0:
                drawSubscriptionText(leftSubscriptionView, mainSubscriptionPlanName, mainSubscriptionIntervalValue, mainSubscriptionIntervalName, mainPerMonthText, mainPerYearText, discount);
                leftSubscriptionView.setBackground(buildDrawable(selected, false));
                if (selected) {
                    leftSubscriptionView.markTextSelected();
                } else {
                    leftSubscriptionView.markTextUnSelected();
                }
                break;
            case 1:
                drawSubscriptionText(rightSubscriptionView, mainSubscriptionPlanName, mainSubscriptionIntervalValue, mainSubscriptionIntervalName, mainPerMonthText, mainPerYearText, discount);
                rightSubscriptionView.setBackground(buildDrawable(selected, true));
                if (selected) {
                    rightSubscriptionView.markTextSelected();
                } else {
                    rightSubscriptionView.markTextUnSelected();
                }
                break;
        }
    }

    @Override
    public void drawTrial(String period) {
        // Replaces the placeholder in the text the view currently shows, so the template must
        // still be in that text when this runs.
        trialView.setText(trialView.getText().toString().replace("{trial_period}", period));
    }

    @Override
    public void onDestroyView() {
        // Pairs with attach in onViewCreated, since the view model outlives the view.
        viewModel.detach();
        super.onDestroyView();
    }

    @Override
    public void startSubscribe(SubscriptionPlan subscriptionPlan) {
        final Activity activity = getActivity();
        if (activity != null) {
            Bundle bundle = getArguments();
            boolean finishActivityAfterPlanPick = bundle != null && bundle.getBoolean("FINISH");
            // Users without a profile are sent to the registration popup instead of buying.
            boolean notRegisteredUser = UserSessionInfo.getUserProfile() == null;
            if (notRegisteredUser) {
                RegisterNotificationPopupActivity.startRegisterPopupScreen(activity);
            } else {
                // When SubscribePaymentActivity started this activity for a result, the plan goes
                // back to it under data_key and this activity closes; otherwise the payment screen
                // is opened with mode and the FINISH flag.
                final ComponentName callingActivity = activity.getCallingActivity();
                if (callingActivity != null) {
                    final String shortClassName = callingActivity.getShortClassName();
                    final String shortActivityName = SubscribePaymentActivity.class.getSimpleName();
                    // contains also matches a short name that keeps a package prefix, such as
                    // ".ui.subscription.SubscribePaymentActivity".
                    if (shortActivityName.equals(shortClassName) || shortClassName.contains(shortActivityName)) {
                        Intent data = new Intent();
                        data.putExtra("data_key", subscriptionPlan);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                        return;
                    }
                }
                SubscribePaymentActivity.start(activity, mode, subscriptionPlan, finishActivityAfterPlanPick);
            }
        }
    }

    @Override
    public void drawError(String errorMessage) {
        // Every load error, including fewer than two plans, shows a toast and closes the hosting
        // activity.
        FenraVelApplication.showToast(errorMessage);
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
