/*
 * Shows a row of selectable text options inside a FrameLayout, centers that row with a size and
 * background taken from layout attributes, and highlights one option at a time. The constructor
 * inflates the layout through the overridable inflateLayout, reads texts, drawables and the style
 * color, and wires each TextView's click to selectItem. It posts applyStyleColor so it runs after
 * any subclass constructor has set up its own views. selectItem repaints the buttons from
 * mSelectedIndex and mStyleColor and calls the registered SegmentedButtonsListener;
 * applyStyleColor tints the drawables and then repaints through selectItem. SegmentedThreeButtons
 * and SegmentedFourButtons override these hooks to add options.
 */
package es.fenravel.ui.views.segmented;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.interfaces.IStyleColorView;
import es.fenravel.utils.TextManager;

/**
 * This component shows two selectable options.
 * The option selected is highlighted.
 * The owner of the component should listen to an event to see when an option has been selected.
 */

public class SegmentedTwoButtons extends FrameLayout implements IStyleColorView {

    /**
     * Marks that nothing is selected; passing it to selectItem repaints the current choice instead
     * of changing it.
     */
    public static final int SEGMENTED_UNSELECT_ITEM = -1;

    protected SegmentedButtonsListener mListener;

    private String mTextFirstButtonKey;
    private String mTextSecondButtonKey;

    //Style color, white by default
    protected int mStyleColor;

    /**
     * Size of the inner LinearLayout, read with getLayoutDimension so match_parent and
     * wrap_content are accepted as well as dimensions; both stay 0 when attrs is null.
     */
    protected int mWidthSegmentedPart;
    protected int mHeightSegmentedPart;

    protected Drawable mBackgroundSegmentedPart;
    protected Drawable mDrawableFirstButton;
    protected Drawable mDrawableSecondButton;

    protected TextView tvFirstButton;
    protected TextView tvSecondButton;
    private View viewSeparator1;

    /**
     * Width of the outline drawn on mBackgroundSegmentedPart; the int cast truncates the dimension
     * to whole pixels.
     */
    private int mDefaultStrokeWidth;

    /**
     * Starts at -1, so the selectItem call at the end of the constructor changes nothing and no
     * option is highlighted until one is chosen.
     */
    protected int mSelectedIndex = SEGMENTED_UNSELECT_ITEM;

    public SegmentedTwoButtons(Context context) {
        this(context, null);
    }

    public SegmentedTwoButtons(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must come first, because every findViewById below needs the inflated views; subclasses
        // override it to inflate a layout with more buttons.
        inflateLayout(context);

        String textFirstButton = null;
        String textSecondButton = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedTwoButtons);

            // Indices of this styleable: 0 and 1 are the button drawables, 2 the row background, 3
            // the height, 4 the style color, 5 and 6 the texts, 7 the width.
            int textFirstButtonId = typedArray.getResourceId(5, 0);
            int textSecondButtonId = typedArray.getResourceId(6, 0);

            if (textFirstButtonId != 0) {
                mTextFirstButtonKey = getResources().getResourceEntryName(textFirstButtonId);
                textFirstButton = TextManager.getTextByKey(context, mTextFirstButtonKey);
            }

            if (textSecondButtonId != 0) {
                mTextSecondButtonKey = getResources().getResourceEntryName(textSecondButtonId);
                textSecondButton = TextManager.getTextByKey(context, mTextSecondButtonKey);
            }

            //Drawables
            mDrawableFirstButton = typedArray.getDrawable(0);
            mDrawableSecondButton = typedArray.getDrawable(1);

            //Color
            mStyleColor = typedArray.getColor(4, Color.WHITE);

            mWidthSegmentedPart = typedArray.getLayoutDimension(7, "widthSegmentedPart");
            mHeightSegmentedPart = typedArray.getLayoutDimension(3, "heightSegmentedPart");
            mBackgroundSegmentedPart = typedArray.getDrawable(2);

            typedArray.recycle();
        }

        mDefaultStrokeWidth = (int) getResources().getDimension(R.dimen.default_stroke_width);

        tvFirstButton = (TextView) findViewById(R.id.tv_first_button);
        tvFirstButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(0);
            }
        });

        tvSecondButton = (TextView) findViewById(R.id.tv_second_button);
        tvSecondButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(1);
            }
        });

        viewSeparator1 = (View) findViewById(R.id.view_separator_1);

        FrameLayout.LayoutParams buttonsLayoutParams = new FrameLayout.LayoutParams(mWidthSegmentedPart, mHeightSegmentedPart);
        buttonsLayoutParams.gravity = Gravity.CENTER;
        LinearLayout llSegmentedButtons = (LinearLayout) findViewById(R.id.ll_segmented_buttons);
        llSegmentedButtons.setLayoutParams(buttonsLayoutParams);
        llSegmentedButtons.setBackground(mBackgroundSegmentedPart);

        verifyMaxLinesByText(tvFirstButton, textFirstButton);
        tvFirstButton.setText(textFirstButton);
        verifyMaxLinesByText(tvSecondButton, textSecondButton);
        tvSecondButton.setText(textSecondButton);

        // Posted rather than called directly because subclass overrides of applyStyleColor use
        // views such as viewSeparator2, which are assigned only after this constructor returns.
        post(new Runnable() {
            @Override
            public void run() {
                applyStyleColor(mStyleColor);
            }
        });

        //At the begin no option is selected
        selectItem(SEGMENTED_UNSELECT_ITEM);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.segmented_two_buttons, this, true);
    }

    //----------------------------------------------------------------------------------------------
    //Interface

    /**
     * Set the listener for this component
     * @param listener - SegmentedButtonsListener
     */
    public void setListener(SegmentedButtonsListener listener) {
        mListener = listener;
    }

    @Override
    public void applyStyleColor(int styleColor) {
        mStyleColor = styleColor;

        viewSeparator1.setBackgroundColor(mStyleColor);

        if(mDrawableFirstButton instanceof GradientDrawable){
            ((GradientDrawable)mDrawableFirstButton).setColor(mStyleColor);
        }
        if (mDrawableSecondButton instanceof GradientDrawable) {
            ((GradientDrawable) mDrawableSecondButton).setColor(mStyleColor);
        }

        // Only the outline of the row background is recolored; its fill is left as the drawable
        // defines it.
        if(mBackgroundSegmentedPart instanceof GradientDrawable){
            ((GradientDrawable)mBackgroundSegmentedPart).setStroke(mDefaultStrokeWidth, mStyleColor);
        }

        // Repaints the current selection so the unselected text picks up the new color, and
        // notifies the listener again; with nothing selected it does nothing.
        selectItem(mSelectedIndex);
    }

    /**
     * Select a position
     * @param position - option selected
     */
    public void selectItem(int position) {
        // Example: with option 1 selected, selectItem(-1) calls selectItem(1), which repaints
        // option 1 with the current colors and reports 1 to the listener; with nothing selected it
        // returns without a listener call.
        if (position == SEGMENTED_UNSELECT_ITEM) {
            if (mSelectedIndex != SEGMENTED_UNSELECT_ITEM) {
                selectItem(mSelectedIndex);
            }
            return;
        }

        // Recorded before the switch, so a position without a case still becomes the selection and
        // is reported to the listener.
        mSelectedIndex = position;

        switch (position) {
            case 0:
                tvFirstButton.setBackground(mDrawableFirstButton);
                tvSecondButton.setBackgroundColor(Color.TRANSPARENT);

                tvFirstButton.setTextColor(Color.WHITE);
                tvSecondButton.setTextColor(mStyleColor);
                break;
            case 1:
                tvFirstButton.setBackgroundColor(Color.TRANSPARENT);
                tvSecondButton.setBackground(mDrawableSecondButton);

                tvFirstButton.setTextColor(mStyleColor);
                tvSecondButton.setTextColor(Color.WHITE);
                break;
            // Clears both highlights; the subclasses override selectItem, so this case takes
            // effect only on a plain two-button control.
            case 2:
                tvFirstButton.setBackgroundColor(Color.TRANSPARENT);
                tvSecondButton.setBackgroundColor(Color.TRANSPARENT);

                tvFirstButton.setTextColor(mStyleColor);
                tvSecondButton.setTextColor(mStyleColor);
                break;
        }

        // Reached for every position except -1, including repaints triggered by applyStyleColor,
        // not only user clicks.
        if (mListener != null) {
            mListener.onSelectedSegmentedButtons(this, position);
        }
    }

    //----------------------------------------------------------------------------------------------
    //Texts

    /**
     * Check if the character sequence contains white characters
     * @param charSequence - string
     * @return true if there is a white space character
     */
    public static boolean containsWhiteSpace(final CharSequence charSequence){
        // Null or empty input gives false; otherwise the scan stops at the first whitespace, e.g.
        // "Next week" returns true at index 4.
        if(charSequence != null){
            for(int i = 0; i < charSequence.length(); i++){
                if(Character.isWhitespace(charSequence.charAt(i))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Allow two lines for texts with white space, one line otherwise
     * @param textView - view for set the text
     * @param charSequence - text
     */
    protected void verifyMaxLinesByText(TextView textView, CharSequence charSequence) {
        // Null or empty text leaves the limit unchanged; e.g. "Next week" gets 2 lines and "Today"
        // gets 1, and setMaxLines is called only when the limit differs.
        if (!TextUtils.isEmpty(charSequence)) {
            if (containsWhiteSpace(charSequence)) {
                if (textView.getMaxLines() != 2) {
                    textView.setMaxLines(2);
                }
            }else if(textView.getMaxLines() != 1){
                textView.setMaxLines(1);
            }
        }
    }

    /**
     * Identify by position which button we want to change and assign the text
     * @param position - button position
     * @param charSequence - text
     */

    public void applyButtonText(int position, CharSequence charSequence) {
        // Only positions 0 and 1 are handled here; subclasses take higher positions, and other
        // values are ignored.
        switch (position) {
            case 0:
                verifyMaxLinesByText(tvFirstButton, charSequence);
                tvFirstButton.setText(charSequence);

                // Cleared once the text is set in code, so the key is kept only while the button
                // still shows the text resource from the layout.
                mTextFirstButtonKey = null;
                break;
            case 1:
                verifyMaxLinesByText(tvSecondButton, charSequence);
                tvSecondButton.setText(charSequence);

                mTextSecondButtonKey = null;
                break;
        }
    }
}
