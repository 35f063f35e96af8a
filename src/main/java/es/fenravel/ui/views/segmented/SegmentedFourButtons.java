/*
 * Extends the three-option segmented control to four options by reusing the base constructor's
 * flow. That constructor calls the overridden inflateLayout to load the four-button layout and
 * reads the shared attributes, including the style color; this constructor then wires the fourth
 * TextView and the third separator. Any click reaches this class's selectItem, which repaints all
 * four buttons so only the chosen one shows its drawable with white text, then notifies the
 * listener. applyStyleColor chains up through the parent classes and then tints the fourth
 * separator and drawable.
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
import es.fenravel.utils.TextManager;

public class SegmentedFourButtons extends SegmentedThreeButtons {

    private TextView tvFourthButton;
    private Drawable mDrawableFourthButton;
    private View viewSeparator3;

    private String mTextFourthButtonKey;

    public SegmentedFourButtons(Context context) {
        this(context, null);
    }

    public SegmentedFourButtons(Context context, AttributeSet attrs) {
        super(context, attrs);

        String textFourthButton = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedFourButtons);

            // Index 2 of the SegmentedFourButtons styleable holds the text resource; its id is
            // turned into the resource entry name, and the text is fetched by that key through
            // TextManager; a 0 id leaves the text null.
            int textFourthButtonId = typedArray.getResourceId(2, 0);

            if (textFourthButtonId != 0) {
                mTextFourthButtonKey = getResources().getResourceEntryName(textFourthButtonId);
                textFourthButton = TextManager.getTextByKey(context, mTextFourthButtonKey);
            }

            //Drawables
            mDrawableFourthButton = typedArray.getDrawable(0);

            typedArray.recycle();
        }

        // The view already exists because the SegmentedTwoButtons constructor inflated
        // segmented_four_buttons through the overridden inflateLayout before this line runs.
        tvFourthButton = (TextView) findViewById(R.id.tv_fourth_button);
        tvFourthButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(3);
            }
        });

        viewSeparator3 = (View) findViewById(R.id.view_separator_3);

        verifyMaxLinesByText(tvFourthButton, textFourthButton);
        tvFourthButton.setText(textFourthButton);

        // mStyleColor was already read by the base constructor, so the third separator is colored
        // now; the applyStyleColor call posted by the base constructor colors it again once
        // construction ends.
        viewSeparator3.setBackgroundColor(mStyleColor);
    }

    @Override
    protected void inflateLayout(Context context) {
        // Runs from the SegmentedTwoButtons constructor before any field of this class is
        // assigned, so it must use only its argument; attaching to this FrameLayout puts the
        // inflated views directly inside it.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.segmented_four_buttons, this, true);
    }

    @Override
    public void applyStyleColor(int styleColor) {
        // The parent chain stores the new color, tints separators 1 and 2 and the first three
        // drawables, and re-applies the current selection (calling the listener) before this class
        // tints its own parts.
        super.applyStyleColor(styleColor);

        viewSeparator3.setBackgroundColor(mStyleColor);

        if(mDrawableFourthButton instanceof GradientDrawable){
            ((GradientDrawable)mDrawableFourthButton).setColor(mStyleColor);
        }
    }

    @Override
    public void selectItem(int position) {
        if (position == SEGMENTED_UNSELECT_ITEM) {
            if (mSelectedIndex != SEGMENTED_UNSELECT_ITEM) {
                selectItem(mSelectedIndex);
            }
            return;
        }

        // Stored before the switch, so a position outside 0..3 is still recorded and reported to
        // the listener while the buttons keep their current look.
        mSelectedIndex = position;
        // Each case gives the chosen button its drawable and white text, and sets the other three
        // to transparent with text in the style color; e.g. position 1 highlights only
        // tvSecondButton.
        switch (position) {

            case 0:
                tvFirstButton.setBackground(mDrawableFirstButton);
                tvSecondButton.setBackgroundColor(Color.TRANSPARENT);
                tvThirdButton.setBackgroundColor(Color.TRANSPARENT);
                tvFourthButton.setBackgroundColor(Color.TRANSPARENT);

                tvFirstButton.setTextColor(Color.WHITE);
                tvSecondButton.setTextColor(mStyleColor);
                tvThirdButton.setTextColor(mStyleColor);
                tvFourthButton.setTextColor(mStyleColor);
                break;

            case 1:
                tvFirstButton.setBackgroundColor(Color.TRANSPARENT);
                tvSecondButton.setBackground(mDrawableSecondButton);
                tvThirdButton.setBackgroundColor(Color.TRANSPARENT);
                tvFourthButton.setBackgroundColor(Color.TRANSPARENT);

                tvFirstButton.setTextColor(mStyleColor);
                tvSecondButton.setTextColor(Color.WHITE);
                tvThirdButton.setTextColor(mStyleColor);
                tvFourthButton.setTextColor(mStyleColor);
                break;

            case 2:
                tvFirstButton.setBackgroundColor(Color.TRANSPARENT);
                tvSecondButton.setBackgroundColor(Color.TRANSPARENT);
                tvThirdButton.setBackground(mDrawableThirdButton);
                tvFourthButton.setBackgroundColor(Color.TRANSPARENT);

                tvFirstButton.setTextColor(mStyleColor);
                tvSecondButton.setTextColor(mStyleColor);
                tvThirdButton.setTextColor(Color.WHITE);
                tvFourthButton.setTextColor(mStyleColor);
                break;

            case 3:
                tvFirstButton.setBackgroundColor(Color.TRANSPARENT);
                tvSecondButton.setBackgroundColor(Color.TRANSPARENT);
                tvThirdButton.setBackgroundColor(Color.TRANSPARENT);
                tvFourthButton.setBackground(mDrawableFourthButton);

                tvFirstButton.setTextColor(mStyleColor);
                tvSecondButton.setTextColor(mStyleColor);
                tvThirdButton.setTextColor(mStyleColor);
                tvFourthButton.setTextColor(Color.WHITE);
                break;
        }

        if (mListener != null) {
            mListener.onSelectedSegmentedButtons(this, mSelectedIndex);
        }
    }

    @Override
    public void applyButtonText(int position, CharSequence charSequence) {
        // Positions 0 to 2 are handed to the parent chain, and any other value is ignored.
        switch (position) {
            case 0:
                super.applyButtonText(position, charSequence);
                break;
            case 1:
                super.applyButtonText(position, charSequence);
                break;
            case 2:
                super.applyButtonText(position, charSequence);
                break;
            case 3:
                verifyMaxLinesByText(tvFourthButton, charSequence);
                tvFourthButton.setText(charSequence);

                mTextFourthButtonKey = null;
                break;
        }
    }
}
