/*
 * Compound button made of an image and a localized title inflated from a layout, with both
 * optionally set from XML attributes. Every constructor routes to init, which reads attributes
 * only when an AttributeSet is given, so the one-argument constructor leaves the layout's image
 * and title as inflated. The two public methods later refresh or replace the title text.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;

public class ButtonWithCircularPath extends FrameLayout {

    public ButtonWithCircularPath(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ButtonWithCircularPath(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ButtonWithCircularPath(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.button_with_circular_path, this);
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ButtonWithCircularPath, 0, 0);
            // Indices 0 and 1 are positions in the ButtonWithCircularPath styleable array, read
            // here as image and then title; a missing attribute yields the default 0, which skips
            // that step.
            int attrImage = typedArray.getResourceId(0, 0);
            if (attrImage != 0) {
                ImageView image = findViewById(R.id.image);
                image.setImageResource(attrImage);
            }
            int attrTitle = typedArray.getResourceId(1, 0);
            if (attrTitle != 0) {
                LocalizedTextView title = findViewById(R.id.title);
                title.setLocalizedText(attrTitle);
            }
            // Recycling is needed once reading is done, and happens only inside this branch
            // because the TypedArray is only obtained here.
            typedArray.recycle();
        }
    }

    /**
     * Delegates to the title's refreshLocalizedText, looking the view up on each call rather than
     * keeping a reference.
     */
    public void updateLocalizedText() {
        LocalizedTextView title = findViewById(R.id.title);
        title.refreshLocalizedText();
    }

    /**
     * Sets the given text directly with setText, unlike init, which passes a resource id to
     * setLocalizedText.
     */
    public void setTitle(CharSequence text) {
        LocalizedTextView title = findViewById(R.id.title);
        title.setText(text);
    }
}
