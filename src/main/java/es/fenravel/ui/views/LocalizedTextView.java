/*
 * An AppCompatTextView that shows text resolved from a key, with the same hint key and icon-only
 * error handling as the localized edit field. initView reads a text key and a hint key from
 * resource entry names in XML and hands the view to TextManager.applyLocalizedText.
 * setLocalizedText and refreshLocalizedText resolve the text again after the key changes.
 * showError marks an error with only a right-side icon and getError reports it as "". A single
 * shared watcher clears the error whenever the text changes.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import es.fenravel.R;
import es.fenravel.interfaces.LocalizedView;
import es.fenravel.utils.TextManager;

public class LocalizedTextView extends AppCompatTextView
        implements LocalizedView {

    private String textKey;
    private String hintTextKey;
    /**
     * Created by the first call to showError and kept registered from then on; null until then.
     */
    private TextWatcher errorWatcher;

    public LocalizedTextView(Context context) {

        super(context);
        initView(context, null);
    }

    public LocalizedTextView(Context context, AttributeSet attrs) {
        
        super(context, attrs);
        initView(context, attrs);
    }

    public LocalizedTextView(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        if(isInEditMode()) {

            return;
        }

        if(attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.LocalizedTextView);

            // Index 0 of the LocalizedTextView styleable is the text resource and index 1 the hint
            // resource; 0 means the attribute is absent.
            int labelTextId = typedArray.getResourceId(0, 0);

            if(labelTextId != 0) {

                this.textKey = getResources().getResourceEntryName(labelTextId);
            }

            int hintTextId = typedArray.getResourceId(1, 0);

            if(hintTextId != 0) {

                this.hintTextKey = getResources().getResourceEntryName(hintTextId);
            }

            typedArray.recycle();
        }

        TextManager.applyLocalizedText(this);
    }

    @Override
    public String getTextKey() {

        return this.textKey;
    }

    @Override
    public void setTextKey(String key) {

        this.textKey = key;
    }

    public String getHintTextKey() {

        return hintTextKey;
    }

    public void setHintTextKey(String hintTextKey) {

        this.hintTextKey = hintTextKey;
    }

    public void refreshLocalizedText() {

        // A null key leaves the current text untouched instead of clearing it.
        if(this.textKey != null) {

            applyLocalizedText(getLocalizedTextByKey());
        }
    }

    public void setLocalizedText(int resId) {

        // A resId of 0 keeps the current key but still re-applies it.
        if(resId != 0) {

            this.textKey = getResources().getResourceEntryName(resId);
        }

        TextManager.applyLocalizedText(this);
    }

    @Override
    public void applyLocalizedText(CharSequence localizedLabelText) {

        setText(localizedLabelText);
    }

    @Override
    public Context getViewContext() {

        return getContext();
    }

    @Override
    public String getLocalizedTextByKey() {

        // Returns null here, where LocalizedButton returns "".
        if(this.textKey == null) {

            return null;
        }

        return TextManager.getTextByKey(getContext(), this.textKey);
    }

    public String getTextString() {

        CharSequence text = getText();

        return text == null ? null : text.toString();
    }

    @Override
    public CharSequence getError() {

        CharSequence customError = super.getError();

        // No platform error plus an icon in the right slot reads as the icon-only error, which is
        // reported as "".
        if(customError == null) {

            if(getCompoundDrawables()[2] == null) {

                customError = null;
            }
            else {

                customError = "";
            }
        }

        return customError;
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {

        Drawable[] drawables = getCompoundDrawables();

        // Reference comparison: only the "" literal that showError passes takes the icon-only
        // branch.
        if(error == "") {

            setCompoundDrawables(drawables[0],
                    drawables[1],
                    icon,
                    drawables[3]);
        }
        else {

            // Clearing the right slot first keeps an earlier icon-only marker from staying beside
            // a real error or after the error is cleared.
            setCompoundDrawables(drawables[0],
                    drawables[1],
                    null,
                    drawables[3]);

            super.setError(error, icon);
        }
    }

    public void showError() {

        setError("");

        // This guard stops repeated calls from registering more watchers. The one watcher stays
        // after clearing, so every later text change calls setError(null) again.
        if(this.errorWatcher == null) {

            this.errorWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s,
                                              int start,
                                              int count,
                                              int after) {

                    // Do Nothing
                }

                @Override
                public void onTextChanged(CharSequence s,
                                          int start,
                                          int before,
                                          int count) {

                    // Do Nothing
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Drops both the right icon and any platform error message.
                    setError(null);
                }

            };

            addTextChangedListener(this.errorWatcher);
        }
    }
}
