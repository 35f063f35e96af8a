/*
 * Compound view that inflates a layout holding an image and a localized text, fills both from XML
 * attributes at construction, and then lets callers replace the image, tag or text. All three
 * constructors go through initView, so the child references exist before any setter runs. Text
 * formatting is delegated to TextManager, which gets the description view itself.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.fenravel.R;
import es.fenravel.utils.TextManager;

import java.util.Date;

/**
 * Vista que dibuja una imagen junto a una descripción
 */
public class IconDescriptionView extends ConstraintLayout {

    private ImageView icon;
    private LocalizedTextView description;

    public IconDescriptionView(Context context) {
        super(context);
        initView(context, null);
    }

    public IconDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public IconDescriptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly, so findViewById
     * finds them right after; without attributes only inflation and lookup happen.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.icon_description_layout, this);

        icon = findViewById(R.id.iv_icon);
        description = findViewById(R.id.tv_description);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconDescriptionView);

            //Leemos la descripcion del xml
            int descriptionResource = typedArray.getResourceId(1, 0);
            // Index 1 of the styleable is read as a resource reference, and its entry name, not
            // its text, becomes the localization key; a value of 0 means the attribute was absent
            // and the text is left untouched.
            if (descriptionResource != 0) {
                String key = getResources().getResourceEntryName(descriptionResource);
                description.setTextKey(key);
                description.refreshLocalizedText();
            }

            //Leemos el icono del xml
            Drawable iconDrawable = typedArray.getDrawable(0);
            if (iconDrawable != null) {
                icon.setImageDrawable(iconDrawable);
            }

            // The tag is set even when the attribute is missing, in which case getText yields null
            // and the icon's tag is cleared.
            CharSequence tag = typedArray.getText(2);
            icon.setTag(tag);

            // Recycling returns the TypedArray to a shared pool, so it must come after the last
            // read.
            typedArray.recycle();
        }
    }

    public void setDescription(CharSequence description) {
        this.description.applyLocalizedText(description);
    }

    public void setImageRes(int imageRes) {
        icon.setImageResource(imageRes);
    }

    public void applyImageTag(String tag) { icon.setTag(tag); }

    public ImageView getIcon() {
        return icon;
    }

    public void applyFormattedValue(Object... args) {
        TextManager.applyFormattedText(description, args);
    }

    /**
     * Uses the TextManager instance from getTextManager, unlike the static call used for plain
     * formatted values.
     */
    public void applyFormattedTimeValue(Date value) {
        TextManager.getTextManager().applyFormattedTimeValue(description, value);
    }
}
