/*
 * Builds a single-line text field with an optional trailing button that empties the field, laid
 * out side by side in a horizontal row. Every constructor funnels into configureView, which
 * creates the inner LocalizedEditText and ImageButton, reads the styled attributes, then adds the
 * field and the button as children in that order. While the field is editable, gaining focus swaps
 * the row background to the selected drawable and shows the button, and losing focus restores the
 * unselected drawable and hides it. Localization calls are passed straight to the inner field.
 */
package es.fenravel.ui.views.simple;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import es.fenravel.R;
import es.fenravel.interfaces.LocalizedView;
import es.fenravel.ui.views.LocalizedEditText;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.UiUtil;

public class ClearEditText extends LinearLayout implements LocalizedView {

    private LocalizedEditText editText;
    private ImageButton imageButton;
    /**
     * Both state drawables come from XML attributes and stay null when no attributes are given.
     */
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    public ClearEditText(Context context) {
        super(context);

        configureView(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureView(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureView(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        configureView(context, attrs);
    }

    /**
     * Children must be created before attributes are read, because the attribute code configures
     * them directly.
     */
    private void configureView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new LocalizedEditText(context);
        editText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        editText.setTypeface(ResourcesCompat.getFont(context, R.font.gotham_pro));
        editText.setMaxLines(1);
        editText.setSingleLine(true);
        editText.setTextSize(16);

        imageButton = new ImageButton(context);

        // Without attributes the button keeps the default ImageButton background and gets no clear
        // action, and no focus listener is installed.
        if(attrs != null) {
            TypedArray typedArray = null;

            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);

                // Only the resource entry name is kept as the key; the zero default means the
                // attribute is absent.
                int textKeyResourceId = typedArray.getResourceId(R.styleable.ClearEditText_textKey, 0);
                if(textKeyResourceId != 0) {
                    String textKey = getResources().getResourceEntryName(textKeyResourceId);
                    if(textKey != null) {
                        editText.setTextKey(textKey);
                    }
                }

                int hintTextKeyResourceId = typedArray.getResourceId(R.styleable.ClearEditText_hintTextKey, 0);
                if(hintTextKeyResourceId != 0) {
                    String hintTextKey = getResources().getResourceEntryName(hintTextKeyResourceId);
                    if(hintTextKey != null) {
                        editText.setHintTextKey(hintTextKey);
                    }
                }

                // Refreshes only when at least one key was set, so the field's text is filled from
                // the localized value straight away.
                if(editText.getTextKey() != null || editText.getHintTextKey() != null) {
                    editText.refreshLocalizedText();
                }

                Drawable buttonDrawable = typedArray.getDrawable(R.styleable.ClearEditText_button_drawable);
                if(buttonDrawable == null) {
                    imageButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
                } else {
                    imageButton.setBackground(buttonDrawable);
                }

                // Integer.MIN_VALUE acts as the "not set" marker for this and the two colour
                // attributes below, so the field's defaults stay in place when they are missing.
                int imeOptions = typedArray.getInt(R.styleable.ClearEditText_imeOptions, Integer.MIN_VALUE);
                if (imeOptions != Integer.MIN_VALUE) {
                    editText.setImeOptions(imeOptions);
                }

                int textColor = typedArray.getColor(R.styleable.ClearEditText_android_textColor, Integer.MIN_VALUE);
                if(textColor != Integer.MIN_VALUE) {
                    editText.setTextColor(textColor);
                }

                int textColorHint = typedArray.getColor(R.styleable.ClearEditText_android_textColorHint, Integer.MIN_VALUE);
                if(textColorHint != Integer.MIN_VALUE) {
                    editText.setHintTextColor(textColorHint);
                }

                selectedDrawable = typedArray.getDrawable(R.styleable.ClearEditText_selectedDrawable);
                if(selectedDrawable != null) {
                    // mutate() gives this view its own drawable state, so changes to it do not
                    // reach other drawables loaded from the same resource.
                    selectedDrawable = selectedDrawable.mutate();
                }

                unselectedDrawable = typedArray.getDrawable(R.styleable.ClearEditText_unselectedDrawable);
                if(unselectedDrawable != null) {
                    unselectedDrawable = unselectedDrawable.mutate();
                }

                boolean editable = typedArray.getBoolean(R.styleable.ClearEditText_editable, true);

                // Starts in the unfocused look; a missing unselected drawable leaves the row with
                // no background.
                setBackground(unselectedDrawable);

                // A read-only field has no clear action and no focus listener, so its button is
                // never shown by focus changes.
                if(!editable) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    editText.setKeyListener(null);
                } else {
                    imageButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editText.setText(null);
                        }
                    });

                    int cursorDrawable = typedArray.getResourceId(R.styleable.ClearEditText_cursor_drawable, 0);
                    if(cursorDrawable != 0) {
                        UiUtil.setCursor(editText, cursorDrawable);
                    }

                    editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                setBackground(selectedDrawable);
                                UiUtil.setViewVisible(imageButton);
                            } else {
                                setBackground(unselectedDrawable);
                                UiUtil.setViewGone(imageButton);
                            }
                        }
                    });
                }
            } catch (Throwable throwable) {
                // Any failure is logged and the remaining attributes are skipped, but the children
                // are still added below.
                DebugLogger.e(ClearEditText.class.getSimpleName(), "configureView", throwable);
            } finally {
                // The TypedArray is recycled whether reading succeeded or failed.
                if(typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

        // Zero width with weight 1 makes the field take all width left over after the button, for
        // example a 300px row with a 24dp button and a 4dp margin at density 2 leaves 300 - 48 - 8
        // = 244px.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        addView(editText, layoutParams);

        // The button starts hidden and appears only through focus or showButton.
        UiUtil.setViewGone(imageButton);

        int iconSize = (int) UiUtil.dpToPx(context, 24);

        layoutParams = new LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = (int) UiUtil.dpToPx(context, 4);

        addView(imageButton, layoutParams);
    }

    @Override
    public int getBaselineAlignedChildIndex() {
        return 0;
    }

    @Override
    public String getTextKey() {
        return editText.getTextKey();
    }

    @Override
    public void setTextKey(String title) {
        editText.setTextKey(title);
    }

    @Override
    public void applyLocalizedText(CharSequence text) {
        editText.applyLocalizedText(text);
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public String getLocalizedTextByKey() {
        return editText.getLocalizedTextByKey();
    }

    @Override
    public int getBaseline() {
        return editText.getBaseline();
    }

    /**
     * Registers a callback to be invoked when this view is clicked. If this view is not
     * clickable, it becomes clickable.
     *
     * @param l The callback that will run
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        editText.setEnabled(true);
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        editText.setClickable(true);
        editText.setInputType(InputType.TYPE_NULL);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);

        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setEnabled(true);

        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

        // The same listener goes on both the field and the container, so a tap on either one calls
        // it.
        editText.setOnClickListener(l);

        super.setOnClickListener(l);
    }

    /**
     * Clears the text key before setting the text, so the field no longer carries a localization
     * key next to text set directly.
     */
    public void setText(CharSequence text) {
        editText.setTextKey(null);
        editText.setText(text);
    }

    public String getText() {
        Editable editable = editText.getText();
        // A null Editable is returned as an empty string, so callers never get null.
        return editable == null ? "" : editable.toString();
    }

    @Override
    public void clearFocus() {
        // Only the inner field is asked to drop focus, which fires its focus listener and so
        // restores the unselected background.
        editText.clearFocus();
    }

    public void showButton() {
        UiUtil.setViewVisible(imageButton);
    }

    public void hideButton() {
        UiUtil.setViewGone(imageButton);
    }

    /**
     * Replaces the clear action installed in configureView, so the button no longer empties the
     * field unless the new listener does it.
     */
    public void setOnButtonClickListener(OnClickListener onClickListener) {
        imageButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }
}
