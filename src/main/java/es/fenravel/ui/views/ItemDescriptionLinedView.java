/*
 * Compound view showing a localized title above a localized description, both filled from XML
 * attribute references at construction. All constructors go through initView. Only the description
 * is kept in a field, because it is the one later formatted through TextManager.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.fenravel.R;
import es.fenravel.utils.TextManager;

import java.util.Date;

/**
 * Vista personalizada que sirve para mostrar un título y su descripción, separados por una línea
 */
public class ItemDescriptionLinedView extends ConstraintLayout {

    private LocalizedTextView description;

    public ItemDescriptionLinedView(Context context) {
        super(context);
        initView(context, null);
    }

    public ItemDescriptionLinedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemDescriptionLinedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_description_lined_view, this);

        // The title is held in a local, since nothing after construction changes it.
        LocalizedTextView title = findViewById(R.id.tv_title);
        description = findViewById(R.id.tv_description);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemDescriptionLinedView);

            //Leemos el título del xml
            int titleResource = typedArray.getResourceId(R.styleable.ItemDescriptionLinedView_titleApplied, 0);
            // The resource's entry name, not its value, is passed as the localization key; a
            // resource id of 0 means the attribute is absent and the title is left untouched.
            if (titleResource != 0) {
                title.setTextKey(getResources().getResourceEntryName(titleResource));
                title.refreshLocalizedText();
            }

            //Leemos la descripcion del xml
            int descriptionResource = typedArray.getResourceId(R.styleable.ItemDescriptionLinedView_descriptionApplied, 0);
            if (descriptionResource != 0) {
                String key = getResources().getResourceEntryName(descriptionResource);
                description.setTextKey(key);
                description.refreshLocalizedText();
            }

            // Recycling must follow the last read, because the TypedArray goes back to a shared
            // pool.
            typedArray.recycle();
        }
    }

    public void applyFormattedDescriptionValue(Object... args) {
        // Formatting acts on the description only; the title set from XML is not affected.
        TextManager.applyFormattedText(description, args);
    }

    public void applyFormattedDescriptionTimeValue(Date value) {
        // Uses the TextManager instance from getTextManager, unlike the static call above.
        TextManager.getTextManager().applyFormattedTimeValue(description, value);
    }
}
