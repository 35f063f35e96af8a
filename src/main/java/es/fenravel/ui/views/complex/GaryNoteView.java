/*
 * A screen-filling container that inflates a fixed layout with a back button and an image, then
 * inflates a caller-chosen layout into its inner container. That layout comes from a styled
 * attribute in XML, or is set later through setCustomView. Attribute index 0 gives the layout
 * resource and index 1 controls the back button's visibility, which defaults to shown. The view
 * also sets its background and tag and is clickable, so it consumes touches instead of passing
 * them to views beneath.
 */
package es.fenravel.ui.views.complex;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.fenravel.R;
import es.fenravel.utils.UiUtil;

public class GaryNoteView extends ConstraintLayout {

    private ConstraintLayout containerView;
    private View backImageView;

    public GaryNoteView(Context context) {
        super(context);
        initView(context, null);
    }

    public GaryNoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GaryNoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * With null attrs, as in the code-only constructor, no custom content is inflated and the back
     * button keeps the visibility the layout gives it.
     */
    private void initView(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gary_note_view_layout, this);

        containerView = (ConstraintLayout) findViewById(R.id.containerView);
        backImageView = findViewById(R.id.backImageView);

        final ImageView gorilla = (ImageView) findViewById(R.id.gorilla);
        UiUtil.loadIcon(gorilla, R.drawable.garry_excited);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GaryNoteView);
            // Values are read by position in the styleable array, so the attribute order in its
            // declaration matters; -1 means no layout was given.
            final int customViewId = typedArray.getResourceId(0, -1);
            inflateCustomView(inflater, customViewId);
            final boolean showBackButton = typedArray.getBoolean(1, true);
            // Recycled only after both values are read, because the array cannot be used
            // afterwards.
            typedArray.recycle();
            UiUtil.setViewVisibility(backImageView, showBackButton ? VISIBLE : GONE);
        }
        setBackgroundResource(R.drawable.background_primary);
        setTag("app_background_primary");
        setClickable(true);
    }

    /**
     * A layout that fails to inflate is logged and swallowed, leaving the container without that
     * content.
     */
    private void inflateCustomView(LayoutInflater inflater, int customViewId) {
        if (customViewId != -1) {
            try {
                inflater.inflate(customViewId, containerView);
            } catch (Exception e) {
                Log.e(GaryNoteView.class.getSimpleName(), "Cannot inflate custom layout", e);
            }
        }
    }

    /**
     * Removes the previous content without requesting a layout; requestContent can force one. An
     * id of -1 leaves the container empty.
     */
    public void setCustomView(int customViewId) {
        containerView.removeAllViewsInLayout();
        inflateCustomView(LayoutInflater.from(getContext()), customViewId);
    }

    /**
     * Searches only inside the custom container and returns null if the id is absent; the result
     * type is inferred by the caller without a check.
     */
    public final <T extends View> T findCustomView(int id) {
        return containerView.findViewById(id);
    }

    public void setBackClickListener(OnClickListener l) {
        backImageView.setOnClickListener(l);
    }

    public void requestContent() {
        containerView.requestLayout();
    }
}
