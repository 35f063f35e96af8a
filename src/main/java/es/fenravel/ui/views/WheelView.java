package es.fenravel.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing DISPLAY_ITEM_COUNT rows, with the chosen item in the middle row. After
 * a scroll or fling the wheel settles on the nearest item and reports it to the listener.
 */
public class WheelView extends ScrollView {

    /**
     * Receives the index and text of the item the wheel settled on.
     */
    public interface OnWheelViewListener {
        void onSelected(int index, String item);
    }

    /**
     * Rows above and below the middle one. Empty rows pad both ends so the first and last items can
     * reach the middle.
     */
    private static final int OFFSET = 1;
    private static final int DISPLAY_ITEM_COUNT = OFFSET * 2 + 1;
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int ITEM_TEXT_SIZE_SP = 18;
    private static final long SETTLE_CHECK_DELAY = 50;
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#333333");
    private static final int UNSELECTED_TEXT_COLOR = Color.parseColor("#BBBBBB");

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final int itemHeight;
    private int selectedIndex = -1;
    private int lastScrollY = -1;
    private OnWheelViewListener onWheelViewListener;

    /**
     * Checks whether the scroll has come to rest, then settles on the nearest item.
     */
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, SETTLE_CHECK_DELAY);
                return;
            }
            lastScrollY = -1;
            if (items.isEmpty()) {
                return;
            }
            int index = Math.round((float) scrollY / itemHeight);
            index = Math.max(0, Math.min(items.size() - 1, index));
            smoothScrollTo(0, index * itemHeight);
            select(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = Math.round(ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    /**
     * Replaces the items. The previous selection is dropped.
     */
    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        selectedIndex = -1;
        container.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createItemView(""));
        }
        for (String item : items) {
            container.addView(createItemView(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createItemView(""));
        }
        scrollTo(0, 0);
        refreshItemColors();
    }

    /**
     * Moves the wheel to the item and reports it. An index outside the items keeps the current
     * item and reports it again, if there is one.
     */
    public void setSelection(final int index) {
        if (index < 0 || index >= items.size()) {
            if (selectedIndex >= 0) {
                select(selectedIndex);
            }
            return;
        }
        select(index);
        // Before the first layout the content has no height yet and a scroll would be clamped to
        // 0, so the move is repeated once the wheel is laid out.
        scrollTo(0, index * itemHeight);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    private void select(int index) {
        selectedIndex = index;
        refreshItemColors();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }

    private TextView createItemView(String text) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ITEM_TEXT_SIZE_SP);
        textView.setText(text);
        return textView;
    }

    private void refreshItemColors() {
        for (int i = 0; i < items.size(); i++) {
            TextView textView = (TextView) container.getChildAt(i + OFFSET);
            textView.setTextColor(i == selectedIndex ? SELECTED_TEXT_COLOR : UNSELECTED_TEXT_COLOR);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height always shows exactly DISPLAY_ITEM_COUNT rows.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * DISPLAY_ITEM_COUNT, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(settleRunnable);
            lastScrollY = getScrollY();
            postDelayed(settleRunnable, SETTLE_CHECK_DELAY);
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(settleRunnable);
    }
}
