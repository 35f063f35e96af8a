package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.interfaces.LocalizedView;
import es.fenravel.utils.BaseTextWatcher;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

/**
 * One field of the profile form: a value and a clear button in a row. An editable field is typed
 * into; any other field only shows the value picked elsewhere and reports taps through
 * onSelectField. The text key names a localized text kept for the host, such as a template or a
 * date pattern; it is not shown by itself.
 *
 * <p>XML attributes: upet_textKey and upet_hintTextKey take string references, upet_editable
 * (true by default) tells a typed field from a picked one, and android:inputType and
 * android:imeOptions go to the input.
 */
public class UserProfileEditText extends LinearLayout implements LocalizedView {

    /**
     * Receives the user's actions on a field.
     */
    public interface UserProfileEditTextListener {
        /**
         * The field was tapped, or an editable field got the focus.
         */
        void onSelectField(UserProfileEditText userProfileEditText);

        /**
         * The keyboard action of an editable field was pressed.
         */
        void onDoneInput(UserProfileEditText userProfileEditText);

        /**
         * The clear button was pressed. The text is already cleared.
         */
        void onClearInput(UserProfileEditText userProfileEditText);
    }

    /**
     * Alpha of a locked field.
     */
    private static final float LOCKED_ALPHA = 0.4f;

    private LocalizedEditText editText;
    private ImageButton clearButton;
    private String textKey;
    private boolean isEditable = true;
    private boolean isLocked = false;
    private UserProfileEditTextListener listener;

    public UserProfileEditText(Context context) {
        super(context);
        configureView(context, null);
    }

    public UserProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureView(context, attrs);
    }

    public UserProfileEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureView(context, attrs);
    }

    private void configureView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new LocalizedEditText(context);
        editText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        editText.setTextSize(16);
        editText.setSingleLine(true);

        clearButton = new ImageButton(context);
        clearButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
        clearButton.setImageResource(R.drawable.ic_delete_input);

        int inputType = InputType.TYPE_NULL;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserProfileEditText);

            // Keys are resource entry names, so @string/profile_value_gender gives
            // "profile_value_gender".
            int textKeyId = typedArray.getResourceId(R.styleable.UserProfileEditText_upet_textKey, 0);
            if (textKeyId != 0) {
                textKey = getResources().getResourceEntryName(textKeyId);
            }
            int hintKeyId = typedArray.getResourceId(R.styleable.UserProfileEditText_upet_hintTextKey, 0);
            if (hintKeyId != 0) {
                editText.setHint(TextManager.getTextByRes(context, hintKeyId));
            }

            inputType = typedArray.getInt(R.styleable.UserProfileEditText_android_inputType, InputType.TYPE_NULL);
            isEditable = typedArray.getBoolean(R.styleable.UserProfileEditText_upet_editable, true);

            int imeOptions = typedArray.getInt(R.styleable.UserProfileEditText_android_imeOptions, EditorInfo.IME_ACTION_DONE);
            editText.setImeOptions(imeOptions);

            typedArray.recycle();
        }

        if (isEditable) {
            editText.setInputType(inputType != InputType.TYPE_NULL ? inputType : InputType.TYPE_CLASS_TEXT);
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && listener != null) {
                        listener.onSelectField(UserProfileEditText.this);
                    }
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (listener != null) {
                        listener.onDoneInput(UserProfileEditText.this);
                    }
                    // The editor still runs its own handling of the action.
                    return false;
                }
            });
        } else {
            // A picked value is never typed: no keyboard, no cursor, and taps go to the listener.
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setCursorVisible(false);
            editText.setKeyListener(null);
            OnClickListener selectListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLocked && listener != null) {
                        listener.onSelectField(UserProfileEditText.this);
                    }
                }
            };
            editText.setOnClickListener(selectListener);
            super.setOnClickListener(selectListener);
        }

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocked) {
                    return;
                }
                setText(null);
                if (listener != null) {
                    listener.onClearInput(UserProfileEditText.this);
                }
            }
        });

        // The clear button shows only while there is something to clear.
        editText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });

        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(editText, layoutParams);

        int iconSize = (int) UiUtil.dpToPx(context, 24);
        layoutParams = new LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = (int) UiUtil.dpToPx(context, 4);
        addView(clearButton, layoutParams);

        updateClearButton();
    }

    private void updateClearButton() {
        if (!isLocked && !isEmpty()) {
            UiUtil.setViewVisible(clearButton);
        } else {
            UiUtil.setViewGone(clearButton);
        }
    }

    public void setListener(UserProfileEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * Null clears the field. The text key is kept.
     */
    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Never null.
     */
    public String getText() {
        Editable editable = editText.getText();
        return editable == null ? "" : editable.toString();
    }

    /**
     * True when the field holds only spaces or nothing.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getText().trim());
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Makes the resource the text key and shows its localized text.
     */
    public void setLocalizedText(int resId) {
        if (resId != 0) {
            textKey = getResources().getResourceEntryName(resId);
        }
        TextManager.applyLocalizedText(this);
    }

    @Override
    public void applyLocalizedText(CharSequence text) {
        editText.setText(text);
    }

    @Override
    public String getTextKey() {
        return textKey;
    }

    @Override
    public void setTextKey(String key) {
        this.textKey = key;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Null when the field has no text key.
     */
    @Override
    public String getLocalizedTextByKey() {
        if (textKey == null) {
            return null;
        }
        return TextManager.getTextByKey(getContext(), textKey);
    }

    /**
     * Marks the field with the error icon until the text changes or hideError is called.
     */
    public void showError() {
        // The icon is set once. Repeated checks do not stack watchers on the input.
        if (editText.getError() == null) {
            editText.showError();
        }
    }

    public void hideError() {
        if (editText.getError() != null) {
            editText.setError(null);
        }
    }

    /**
     * Greys the field out and ignores taps, typing and clearing until unlock.
     */
    public void lock() {
        isLocked = true;
        editText.setEnabled(false);
        setAlpha(LOCKED_ALPHA);
        updateClearButton();
    }

    public void unlock() {
        isLocked = false;
        editText.setEnabled(true);
        setAlpha(1f);
        updateClearButton();
    }
}
