/*
 * Inflates a two-label layout for a day-of-week value and a day value, tints both labels with the
 * default accent colour, and pads itself by 5 dp on every side. Callers fill the labels through
 * the two setters, and applySelected switches a rounded stroke background on or off. That
 * background is built from the same colour on first use and then reused.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;
import es.fenravel.utils.UiUtil;

public class DateTimeView extends ConstraintLayout {
    private TextView dayOfWeekTextView;
    private TextView dayTextView;
    private Drawable selectedDrawable;
    /**
     * Set once in initView and never changed afterwards; it is used for both the label text and
     * the selection stroke, so the two always match.
     */
    private @ColorInt int color;

    public DateTimeView(Context context) {
        super(context);
        initView(context, null);
    }

    public DateTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DateTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Shared by all three constructors; attrs is accepted but not read here. The layout must be
     * inflated into this view before the findViewById lookups, or they return null.
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {
        color = AppSkins.DEFAULT_ACCENT_COLOR;
        inflate(context, R.layout.date_time_view, this);
        dayOfWeekTextView = findViewById(R.id.dayOfWeekTextView);
        dayTextView = findViewById(R.id.dayTextView);
        dayOfWeekTextView.setTextColor(color);
        dayTextView.setTextColor(color);
        // UiUtil.dpToPx returns a value that is cast to int, which truncates any fraction.
        final int padding = (int) UiUtil.dpToPx(getContext(), 5);
        setPadding(padding, padding, padding, padding);
    }

    public void setDayOfWeekText(CharSequence text) {
        dayOfWeekTextView.setText(text);
    }

    public void setDayText(CharSequence text) {
        dayTextView.setText(text);
    }

    /**
     * Built on the first selection and cached in the field, so repeated applySelected(true) calls
     * reuse one drawable instead of creating a new one each time.
     */
    private Drawable getSelectedDrawable() {
        if (selectedDrawable == null) {
            selectedDrawable = UiUtil.createStrokeRoundCornersDrawable(getContext(), color, (int) UiUtil.dpToPx(getContext(), 5));
        }
        return selectedDrawable;
    }

    /**
     * Passing null on deselect removes the background completely, not just the outline.
     */
    public void applySelected(boolean selected) {
        if (selected) {
            setBackground(getSelectedDrawable());
        } else {
            setBackground(null);
        }
    }
}
