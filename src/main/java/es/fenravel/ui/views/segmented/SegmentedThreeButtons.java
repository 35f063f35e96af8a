/*
 * Adds a third option to the two-option segmented control. The base constructor inflates the
 * three-button layout through the overridden inflateLayout and reads the shared attributes; this
 * constructor then reads the third button's text and drawable and wires its click to
 * selectItem(2). selectItem and applyStyleColor replace or extend the parent's versions so the
 * third button takes part in highlighting and tinting, and applyButtonText routes positions 0 and
 * 1 to the parent.
 */
package es.fenravel.ui.views.segmented;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.interfaces.IStyleColorView;
import es.fenravel.utils.TextManager;

public class SegmentedThreeButtons extends SegmentedTwoButtons implements IStyleColorView {

    private String mTextThirdButtonKey;

    /**
     * Protected, like mDrawableThirdButton, so SegmentedFourButtons can repaint this button in its
     * own selectItem.
     */
    protected TextView tvThirdButton;
    private View viewSeparator2;

    protected Drawable mDrawableThirdButton;

    public SegmentedThreeButtons(Context context) {
        this(context, null);
    }

    public SegmentedThreeButtons(Context context, AttributeSet attrs) {
        super(context, attrs);

        String textThirdButton = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedThreeButtons);

            // Index 1 of this class's styleable; a 0 id leaves textThirdButton null, so
            // verifyMaxLinesByText keeps the current max lines and the button gets no text.
            int textThridButtonId = typedArray.getResourceId(1, 0);

            if (textThridButtonId != 0) {
                mTextThirdButtonKey = getResources().getResourceEntryName(textThridButtonId);
                textThirdButton = TextManager.getTextByKey(context, mTextThirdButtonKey);
            }

            //Drawables
            mDrawableThirdButton = typedArray.getDrawable(0);

            typedArray.recycle();
        }

        tvThirdButton = (TextView) findViewById(R.id.tv_third_button);
        // This separator gets its color only in applyStyleColor, which the base constructor posts
        // to run after construction, once this field has been assigned.
        viewSeparator2 = (View) findViewById(R.id.view_separator_2);

        verifyMaxLinesByText(tvThirdButton, textThirdButton);
        tvThirdButton.setText(textThirdButton);

        tvThirdButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(2);
            }
        });
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.segmented_three_buttons, this, true);
    }

    @Override
    public void applyStyleColor(int styleColor) {
        super.applyStyleColor(styleColor);

        // Runs after super.applyStyleColor has already re-applied the selection, so the listener
        // hears about it before this separator and the third drawable change color.
        viewSeparator2.setBackgroundColor(mStyleColor);

        if(mDrawableThirdButton instanceof GradientDrawable){
            ((GradientDrawable)mDrawableThirdButton).setColor(mStyleColor);
        }
    }

    @Override
    public void selectItem(int position) {
        // Position -1 repaints the current selection with the current colors and notifies the
        // listener again; when nothing is selected it returns without any change.
        if (position == SEGMENTED_UNSELECT_ITEM) {
            if (mSelectedIndex != SEGMENTED_UNSELECT_ITEM) {
                selectItem(mSelectedIndex);
            }
            return;
        }

        // Recorded even for a position outside 0..2, which is then reported to the listener
        // without any change to how the buttons look.
        mSelectedIndex = position;
        switch (position) {
            case 0:
                tvFirstButton.setBackground(mDrawableFirstButton);
                tvSecondButton.setBackgroundColor(Color.TRANSPARENT);
                tvThirdButton.setBackgroundColor(Color.TRANSPARENT);

                tvFirstButton.setTextColor(Color.WHITE);
                tvSecondButton.setTextColor(mStyleColor);
                tvThirdButton.setTextColor(mStyleColor);
                break;
            case 1:
                tvFirstButton.setBackgroundColor(Color.TRANSPARENT);
                tvSecondButton.setBackground(mDrawableSecondButton);
                tvThirdButton.setBackgroundColor(Color.TRANSPARENT);

                tvFirstButton.setTextColor(mStyleColor);
                tvSecondButton.setTextColor(Color.WHITE);
                tvThirdButton.setTextColor(mStyleColor);
                break;
            // Replaces the parent's case 2, which left both buttons unhighlighted, with one that
            // highlights the third button.
            case 2:
                tvFirstButton.setBackgroundColor(Color.TRANSPARENT);
                tvSecondButton.setBackgroundColor(Color.TRANSPARENT);
                tvThirdButton.setBackground(mDrawableThirdButton);

                tvFirstButton.setTextColor(mStyleColor);
                tvSecondButton.setTextColor(mStyleColor);
                tvThirdButton.setTextColor(Color.WHITE);
                break;
        }

        if (mListener != null) {
            mListener.onSelectedSegmentedButtons(this, mSelectedIndex);
        }
    }

    @Override
    public void applyButtonText(int position, CharSequence charSequence) {
        switch (position) {
            case 0:
                super.applyButtonText(position, charSequence);
                break;
            case 1:
                super.applyButtonText(position, charSequence);
                break;
            case 2:
                verifyMaxLinesByText(tvThirdButton, charSequence);
                tvThirdButton.setText(charSequence);

                // Cleared so the key no longer refers to the text resource given in the layout.
                mTextThirdButtonKey = null;
                break;
        }
    }
}
