/*
 * An input row made of an optional icon and a localized edit field, set up from XML. initView
 * inflates the layout and then applies, in this order: hiding the icon and removing the field's
 * left margin, a hint key, the icon image, one of three input types, and a text tag on the icon.
 * Afterwards the public setters can switch the input type, and getValue and setValue read and
 * write the field's text as plain strings.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.fenravel.R;

public class PaymentEditText extends ConstraintLayout {

    /**
     * These are the values of the integer attribute at index 4; 0 (text) is also the default when
     * the attribute is missing.
     */
    private static final int DIGITS_INPUT_TYPE = 1;
    private static final int TEXT_INPUT_TYPE = 0;
    private static final int EMAIL_INPUT_TYPE = 2;
    private LocalizedEditText inputEditText;

    public PaymentEditText(Context context) {

        super(context);
        initView(context, null);
    }

    public PaymentEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context, attrs);
    }

    public PaymentEditText(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        View root = LayoutInflater.from(context).inflate(R.layout.payment_edit_text, this);
        ImageView icon = root.findViewById(R.id.icon_iv);
        inputEditText = root.findViewById(R.id.input_et);

        if(attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PaymentEditText);
            // Index 2: when true, the icon is removed from the layout and the field moves to the
            // start edge.
            if(typedArray.getBoolean(2, false)) {

                icon.setVisibility(GONE);
                ViewGroup.LayoutParams params = inputEditText.getLayoutParams();
                if(params instanceof ViewGroup.MarginLayoutParams) {

                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                    // Only the left margin changes; the top, right and bottom margins keep their
                    // values.
                    marginLayoutParams.setMargins(0, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                    // Also set to 0 because a start margin, when set, takes precedence over the
                    // left margin.
                    marginLayoutParams.setMarginStart(0);
                    inputEditText.setLayoutParams(marginLayoutParams);
                }
            }

            // Index 1 becomes the hint key, not the field text.
            int labelTextId = typedArray.getResourceId(1, 0);

            if(labelTextId != 0) {

                String textLabelKey = getResources().getResourceEntryName(labelTextId);

                inputEditText.setHintTextKey(textLabelKey);
                // Resolution goes through TextManager.applyLocalizedEditText, which receives the
                // new hint key.
                inputEditText.refreshLocalizedText();
            }

            Drawable drawable = typedArray.getDrawable(0);
            // Without a drawable, the icon keeps the image from the layout.
            if(drawable != null) {

                icon.setImageDrawable(drawable);
            }

            int inputTypeEditText = typedArray.getInt(4, 0);
            // A value outside 0 to 2 leaves the input type that the layout gave.
            switch(inputTypeEditText) {

                case PaymentEditText.DIGITS_INPUT_TYPE: {

                    applyDigitsInputType();
                } break;

                case PaymentEditText.TEXT_INPUT_TYPE: {

                    applyTextInputType();
                } break;

                case PaymentEditText.EMAIL_INPUT_TYPE: {

                    applyEmailInputType();
                } break;

            }

            // Index 3 is read as text; when the attribute is missing, the icon's tag becomes null.
            icon.setTag(typedArray.getText(3));

            typedArray.recycle();
        }
    }

    public void applyEmailInputType() {

        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /**
     * Number class with the decimal flag, so the keyboard allows a fractional part such as 12.5.
     */
    public void applyDigitsInputType() {

        inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void applyTextInputType() {

        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public String getValue() {

        // Reads the current text from the inner field on each call; nothing is cached.
        return inputEditText.getText().toString();
    }

    public void setValue(String value) {

        inputEditText.setText(value);
    }
}
