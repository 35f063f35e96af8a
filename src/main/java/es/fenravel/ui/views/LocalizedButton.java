/*
 * A Button whose label comes from a text key instead of fixed text. initView takes the key from
 * the entry name of a resource given in XML, and TextManager turns that key into the shown label.
 * The key can be changed later through setTextKey or setLocalizedText. refreshLocalizedText
 * re-reads the key through getLocalizedTextByKey and shows the result with applyLocalizedText.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import es.fenravel.R;
import es.fenravel.interfaces.LocalizedView;
import es.fenravel.utils.TextManager;

public class LocalizedButton extends Button implements LocalizedView {

    /**
     * Holds a resource entry name, not a resource id; it is null until XML or a setter sets it.
     */
    private String textKey;

    public LocalizedButton(Context context) {

        super(context);
        initView(context, null);
    }

    public LocalizedButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context, attrs);
    }

    public LocalizedButton(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public LocalizedButton(Context context,
                           AttributeSet attrs,
                           int defStyleAttr,
                           int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // In the layout preview this returns early, so no attribute is read and TextManager is not
        // called.
        if(isInEditMode()) {

            return;
        }

        if(attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.LocalizedButton);

            // Reads index 0 of the LocalizedButton styleable; 0 means the attribute is absent and
            // leaves the key unchanged.
            int labelTextId = typedArray.getResourceId(0, 0);

            if(labelTextId != 0) {

                this.textKey = getResources().getResourceEntryName(labelTextId);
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

    /**
     * A resId of 0 keeps the current key but still re-applies it through TextManager.
     */
    public void setLocalizedText(int resId) {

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

        // Both a null key and an empty key give an empty string; the localized text views here
        // return null only for a null key.
        if(TextUtils.isEmpty(this.textKey)) {

            return "";
        }

        return TextManager.getTextByKey(getContext(), this.textKey);
    }

    public void refreshLocalizedText() {

        // An empty key passes this check, so the label is set to "" through getLocalizedTextByKey.
        if(this.textKey != null) {

            applyLocalizedText(getLocalizedTextByKey());
        }
    }
}
