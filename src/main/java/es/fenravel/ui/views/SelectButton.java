/*
 * A button that keeps its own selected flag, adds the custom state_selected attribute to its
 * drawable state while selected, and switches its text between a selected and a normal color.
 * setSelected updates both at once, so a background built by createButtonDrawable swaps shapes in
 * step with the text color.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import es.fenravel.R;

public class SelectButton extends LocalizedButton {

    /**
     * Sentinel meaning no color: createButtonDrawable skips the border stroke when borderColor
     * equals it, and falls back to the normal color for the selected background when selectedColor
     * equals it.
     */
    public static final int INVALID_BORDER_COLOR = Integer.MAX_VALUE;
    private static final int[] STATE_SELECTED = {R.attr.state_selected};


    private boolean isSelected = false;
    private int selectedColor = Color.WHITE;
    private int normalColor;


    public SelectButton(Context context) {
        super(context);
    }

    public SelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for STATE_SELECTED; without
        // it the merge could overrun the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isSelected) {
            mergeDrawableStates(drawableState, STATE_SELECTED);
        }

        return drawableState;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        refreshDrawableState();
        setTextColor(isSelected ? selectedColor : normalColor);
    }

    public static int dpToPx(int dp) {
        // The cast truncates toward zero: 25 dp at density 1.5 gives 37.5, returned as 37.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(isSelected ? selectedColor : this.normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        setTextColor(isSelected ? this.selectedColor : normalColor);
    }

    /**
     * Stores both colors without calling setTextColor, so the text keeps its old color until
     * setSelected or one of the single setters runs.
     */
    public void applyColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    public static StateListDrawable createButtonDrawable(int normalColor, int selectedColor, int borderColor) {
        int selectedBackgroundColor = selectedColor == SelectButton.INVALID_BORDER_COLOR ? normalColor : selectedColor;
        int borderWidth = 25;

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedDrawable.setColor(selectedBackgroundColor);
        selectedDrawable.setCornerRadius(SelectButton.dpToPx(borderWidth));

        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the selected entry must be added
        // before the empty catch-all set below.
        selector.addState(new int[]{R.attr.state_selected}, selectedDrawable);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setCornerRadius(SelectButton.dpToPx(borderWidth));

        // Only the normal shape gets the 2 dp stroke; the selected shape is drawn without a
        // border.
        if (borderColor != SelectButton.INVALID_BORDER_COLOR) {
            normalDrawable.setStroke(SelectButton.dpToPx(2), borderColor);
        }

        selector.addState(new int[0], normalDrawable);

        return selector;
    }
}
