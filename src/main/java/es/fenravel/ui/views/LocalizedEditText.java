/*
 * An AppCompatEditText that resolves both its text and its hint from keys, and can show an error
 * as an icon alone. initView reads a text key and a hint key from resource entry names in XML,
 * then hands the view to TextManager.applyLocalizedEditText. refreshLocalizedText repeats that
 * call after the keys change, and applyLocalizedHintText sets a resolved hint in a custom font.
 * The error overrides let showError set only a right-side icon with no popup message, and getError
 * reports that state as "". The first edit after showError clears it.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import es.fenravel.R;
import es.fenravel.interfaces.LocalizedView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.text.TypefaceSpan;

public class LocalizedEditText extends AppCompatEditText
        implements LocalizedView {

    /**
     * Key of the field text as a resource entry name; null when none was given.
     */
    private String textKey;
    /**
     * Key of the hint, kept apart from the text key so text and hint resolve independently.
     */
    private String hintTextKey;

    public LocalizedEditText(Context context) {

        super(context);
        initView(context, null);
    }

    public LocalizedEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context, attrs);
    }

    public LocalizedEditText(Context context,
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
                    R.styleable.LocalizedEditText);

            // Index 0 of the LocalizedEditText styleable is the text resource and index 1 the hint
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

        // Runs only outside the layout preview, and only after both keys are read.
        TextManager.applyLocalizedEditText(this);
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

    /**
     * Unlike the other localized views, this does not check the keys here and leaves that to
     * TextManager.
     */
    public void refreshLocalizedText() {

        TextManager.applyLocalizedEditText(this);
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

        if(this.textKey == null) {

            return null;
        }

        return TextManager.getTextByKey(getContext(), this.textKey);
    }

    public void applyLocalizedHintText(String localizedHintText) {

        // A null or empty hint is set as it is, since a span over zero characters would carry
        // nothing.
        if(localizedHintText == null || localizedHintText.length() == 0) {

            setHint(localizedHintText);
        }
        else {

            TypefaceSpan typefaceSpan =
                    new TypefaceSpan(getContext(), R.font.gotham_pro);

            SpannableString spannableString = new SpannableString(localizedHintText);

            // The span covers the whole hint, for example 0 to 5 for "Email", so every character
            // takes the font.
            spannableString.setSpan(typefaceSpan,
                    0,
                    localizedHintText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            setHint(spannableString);
        }
    }

    /**
     * Returns null when getText() does, rather than an empty string.
     */
    public String getTextString() {

        Editable editable = getText();

        return editable == null ? null : editable.toString();
    }

    @Override
    public CharSequence getError() {

        CharSequence customError = super.getError();

        // With no platform error set, a drawable in the right slot counts as the icon-only error.
        // It is reported as "", so callers can tell it apart from no error, which is null.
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

        // This compares references. Only the interned "" literal that showError passes through the
        // one-argument setError takes the icon-only branch; any other empty string goes to the
        // platform error.
        if(error == "") {

            // Puts the error icon in the right slot and keeps the other three drawables.
            setCompoundDrawables(drawables[0],
                    drawables[1],
                    icon,
                    drawables[3]);
        }
        else {

            // Clears the right slot first, so the icon from an earlier icon-only error does not
            // stay beside a real error or after setError(null).
            setCompoundDrawables(drawables[0],
                    drawables[1],
                    null,
                    drawables[3]);

            super.setError(error, icon);
        }
    }

    public void showError() {

        // Passes the literal "" so that setError takes its icon-only branch.
        setError("");

        // Each call adds its own watcher, and that watcher removes itself after the first edit.
        addTextChangedListener(new TextWatcher() {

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

                // Takes the else branch of setError, which drops the right icon and any message.
                setError(null);

                final TextWatcher watcher = this;

                // Removal is deferred so the listener list is not modified while being iterated
                post(new Runnable() {

                    @Override
                    public void run() {

                        removeTextChangedListener(watcher);
                    }
                });
            }

        });
    }
}
