/*
 * A coupon entry widget that moves between three states: an initial state with only a clickable
 * hint and a blue pencil icon, an edit state with a focused input, underline and keyboard, and a
 * closed state that shows the entered text with a gray pencil. Tapping the hint or the pencil
 * enters the edit state, and gaining focus turns the icon into a clear button. The Done action or
 * the back key posts an acceptance step. That step picks the closed or the initial state from
 * whether the text is empty, then reports to the registered ITextResultCallback. Error and success
 * styling toggle the error label and recolor the underline, using color filters and drawables that
 * are created once and cached.
 */
package es.fenravel.ui.views.complex;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import es.fenravel.R;
import es.fenravel.utils.UiUtil;

public class CouponSectionView extends RelativeLayout {

    private final TextView errorTv;
    private final TextView hintTv;
    private final EditText inputEditText;
    private final ImageView actionImageView;
    private final View line;

    public CouponSectionView(Context context) {
        this(context, null);
    }

    public CouponSectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API level 21, and the shorter
     * constructors all chain into this one.
     */
    public CouponSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The layout is attached to this view, so the lookups below must come after inflation, and
        // it must contain all five ids.
        LayoutInflater.from(context).inflate(R.layout.coupon_section_layout, this);

        errorTv = (TextView) findViewById(R.id.error_tv);
        hintTv = (TextView) findViewById(R.id.hint_tv);
        inputEditText = (EditText) findViewById(R.id.input_ed);
        actionImageView = (ImageView) findViewById(R.id.action_iv);
        line = findViewById(R.id.line);

        // Only gaining focus changes the icon; losing focus leaves the clear icon until
        // switchToClosedEditState or switchInitState sets the pencil again.
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    applyClearIcon();
                }
            }
        });

        hintTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToEditState();
            }
        });

        // While the input has focus the icon acts as a clear button, doing nothing if the text is
        // already empty; otherwise it acts as the edit entry point. Clearing here fires no
        // callback.
        actionImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEditText.isFocused()) {
                    if (TextUtils.isEmpty(getFilledText())) {
                        return;
                    }
                    inputEditText.setText("");
                } else {
                    switchToEditState();
                }
            }
        });

        // Back is consumed on both down and up so it never reaches the host, but confirmation runs
        // only on up (or a null event), so one press confirms once rather than twice.
        inputEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        notifyConfirmEdit();
                    }
                    return true;
                }
                return false;
            }
        });

        // Starting in the initial state also clears the text and resets any error styling through
        // applySuccess.
        switchInitState();
    }

    /**
     * Sets text without notifying the callback: empty text shows the hint and hides the input and
     * underline, for example applyText("") shows only the hint. Any text shows the input and
     * underline. The underline returns to the default color, but the error label and icon are left
     * as they are.
     */
    public void applyText(String text) {
        inputEditText.setText(text);
        final boolean isEmptyText = inputEditText.getText() == null || inputEditText.getText().length() == 0;
        inputEditText.setVisibility(isEmptyText ? INVISIBLE : VISIBLE);
        hintTv.setVisibility(isEmptyText ? VISIBLE : INVISIBLE);
        line.setVisibility(isEmptyText ? INVISIBLE : VISIBLE);
        line.setBackground(getDefaultLineDrawable());
    }

    public void switchToEditState() {
        inputEditText.setVisibility(VISIBLE);
        line.setVisibility(VISIBLE);

        inputEditText.requestFocus();
        hintTv.setVisibility(INVISIBLE);
        // Posting delays showing the keyboard until after the focus request has been processed.
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                UiUtil.showKeyboard(getContext(), inputEditText);
            }
        });
        // Registered on every entry to the edit state, replacing the previous listener, so editor
        // actions are unhandled until this method first runs.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Either the Done action or any key-down event, such as a hardware Enter, triggers
                // acceptance; returning false lets the editor's default handling continue.
                if (i == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    onAcceptClicked();
                }
                return false;
            }
        });
    }

    /**
     * Posted so the text is read after pending input updates. TextUtils.isEmpty checks only
     * length, so "  " is accepted as is, while "" leads to the initial state and onTextCleared.
     */
    private void onAcceptClicked() {
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                String s = getFilledText();
                if (s != null && !TextUtils.isEmpty(s)) {
                    switchToClosedEditState();
                    if (textResultCallback != null) {
                        textResultCallback.onTextAccepted(s);
                    }
                } else {
                    switchInitState();
                    if (textResultCallback != null) {
                        textResultCallback.onTextCleared();
                    }
                }
            }
        });
    }

    public boolean isFocusedInputView() {
        return inputEditText.isFocused();
    }

    public void notifyConfirmEdit() {
        onAcceptClicked();
        // Both runnables go on the same view queue, so the keyboard is hidden after acceptance has
        // switched the state.
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                UiUtil.hideKeyboard(getContext(), inputEditText);
            }
        });
    }

    /**
     * Unlike getEnteredText, this may return null rather than an empty string.
     */
    private String getFilledText() {
        return inputEditText.getText() != null ? inputEditText.getText().toString() : null;
    }

    private void applyClearIcon() {
        actionImageView.setColorFilter(getDarkColorFilter());
        actionImageView.setImageResource(R.drawable.ic_delete_input);
    }

    private void applyPencilIcon(ColorFilter colorFilter) {
        actionImageView.setColorFilter(colorFilter);
        actionImageView.setImageResource(R.drawable.ic_pencil);
    }

    private ColorFilter darkColorFilter;
    private ColorFilter blueColorFilter;

    /**
     * SRC_ATOP tints only the icon's opaque pixels and keeps its alpha; the filter is built once
     * and reused for both icon types.
     */
    private ColorFilter getDarkColorFilter() {
        if (darkColorFilter == null) {
            darkColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.default_gray_color), PorterDuff.Mode.SRC_ATOP);
        }
        return darkColorFilter;
    }

    private ColorFilter getBlueColorFilter() {
        if (blueColorFilter == null) {
            blueColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(),
                    R.color.regular_blue_color), PorterDuff.Mode.SRC_ATOP);
        }
        return blueColorFilter;
    }

    private Drawable defaultDrawable;
    private Drawable errorDrawable;

    /**
     * The same drawable instance is shared by applyText and applySuccess.
     */
    private Drawable getDefaultLineDrawable() {
        if (defaultDrawable == null) {
            defaultDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.child_settings_divider));
        }
        return defaultDrawable;
    }

    private Drawable getErrorDrawable() {
        if (errorDrawable == null) {
            errorDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.error_color));
        }
        return errorDrawable;
    }

    /**
     * Focus is cleared before the keyboard is hidden, and the hint stays as the edit state left
     * it, which is invisible.
     */
    public void switchToClosedEditState() {
        inputEditText.setVisibility(VISIBLE);
        inputEditText.clearFocus();
        line.setVisibility(VISIBLE);
        applyPencilIcon(getDarkColorFilter());
        UiUtil.hideKeyboard(getContext(), inputEditText);
    }

    /**
     * Clearing the text here means getEnteredText returns "" afterwards.
     */
    public void switchInitState() {
        inputEditText.setText("");
        inputEditText.setVisibility(INVISIBLE);
        line.setVisibility(INVISIBLE);
        errorTv.setVisibility(INVISIBLE);
        hintTv.setVisibility(VISIBLE);

        applyPencilIcon(getBlueColorFilter());

        applySuccess();
    }

    /**
     * The underline's visibility is not changed, so in the initial state, where it is invisible,
     * only the error label shows.
     */
    public void applyError(String message) {
        errorTv.setText(message);
        errorTv.setVisibility(VISIBLE);
        line.setBackground(getErrorDrawable());
    }

    public void applySuccess() {
        errorTv.setText("");
        errorTv.setVisibility(INVISIBLE);
        line.setBackground(getDefaultLineDrawable());
    }

    /**
     * onTextAccepted receives non-empty text on confirmation, and onTextCleared fires when empty
     * text is confirmed.
     */
    public interface ITextResultCallback {

        void onTextAccepted(String finalText);

        void onTextCleared();

    }

    /**
     * Holds a single listener that each setter call replaces; null means confirmations are not
     * reported.
     */
    private ITextResultCallback textResultCallback;

    public void setTextResultCallback(ITextResultCallback textResultCallback) {
        this.textResultCallback = textResultCallback;
    }

    public String getEnteredText() {
        return inputEditText.getText() == null ? "" : inputEditText.getText().toString();
    }

    public void applyInputTextFont(@FontRes int fontId) {
        final Typeface typeface = ResourcesCompat.getFont(getContext(), fontId);
        // If no typeface is resolved, the input keeps its current one.
        if (typeface != null) {
            inputEditText.setTypeface(typeface);
        }
    }

    public void applyHintText(CharSequence s) {
        hintTv.setText(s);
    }
}
