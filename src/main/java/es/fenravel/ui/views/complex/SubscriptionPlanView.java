/*
 * A vertical card that shows one subscription plan in six text views: title, period value, period,
 * discount, interval price and total price. Each draw method writes one view. Every constructor
 * calls initView, so all the fields are set and the draw methods can be used right after
 * construction. Selection state is shown only through text color, which the two mark methods apply
 * to all six views at once.
 */
package es.fenravel.ui.views.complex;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import es.fenravel.R;

public class SubscriptionPlanView extends LinearLayout {

    private TextView headerTitleTextView;

    private TextView discountTextView;

    private TextView periodTextView;

    private TextView periodValueTextView;

    private TextView totalPriceTextView;

    private TextView intervalPriceView;

    public SubscriptionPlanView(Context context) {
        super(context);
        initView(context);
    }

    public SubscriptionPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubscriptionPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SubscriptionPlanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the call returns this view itself, so the lookups below search
        // its newly added children.
        final View view = LayoutInflater.from(context).inflate(R.layout.subscription_plan_view, this, true);
        // Orientation is applied on the next layout pass, so setting it after inflation is enough.
        setOrientation(VERTICAL);
        headerTitleTextView = (TextView) view.findViewById(R.id.title_header);
        periodValueTextView = (TextView) view.findViewById(R.id.period_value_view);
        periodTextView = (TextView) view.findViewById(R.id.period_view);
        discountTextView = (TextView) view.findViewById(R.id.discount_view);
        intervalPriceView = (TextView) view.findViewById(R.id.interval_price_view);
        totalPriceTextView = (TextView) view.findViewById(R.id.total_price_view);
    }

    public void drawTitle(String text) {
        headerTitleTextView.setText(text);
    }

    public void drawPeriodValue(String text) {
        periodValueTextView.setText(text);
    }

    public void drawPeriod(String text) {
        periodTextView.setText(text);
    }

    public void drawDiscountText(String text) {
        discountTextView.setText(text);
    }

    public void drawTotalPriceTextView(String text) {
        totalPriceTextView.setText(text);
    }

    public void drawIntervalPriceTextView(String text) {
        intervalPriceView.setText(text);
    }

    /**
     * Private, so colors change only through the selected and unselected methods, which keep all
     * six views matching.
     */
    private void applyTextColor(@ColorInt int color) {
        headerTitleTextView.setTextColor(color);
        periodValueTextView.setTextColor(color);
        periodTextView.setTextColor(color);
        discountTextView.setTextColor(color);
        intervalPriceView.setTextColor(color);
        totalPriceTextView.setTextColor(color);
    }

    /**
     * Selected plans use white text.
     */
    public void markTextSelected() {
        applyTextColor(Color.WHITE);
    }

    public void markTextUnSelected() {
        // The hex string is parsed on every call; a six-digit value yields a fully opaque color.
        applyTextColor(Color.parseColor("#B9E2E6"));
    }
}
