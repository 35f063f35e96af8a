/*
 * Crop view themed by style color: applyStyleColor passes the primary color to setStrokeColor,
 * which recolors any existing stroke at once.
 */
package es.fenravel.ui.views.image;

import android.content.Context;
import android.util.AttributeSet;

import es.fenravel.interfaces.IStyleColorView;

public class EditPhotoView extends CropImageView implements IStyleColorView {

    public EditPhotoView(Context context) {
        this(context, null);
    }

    public EditPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void applyStyleColor(int stylePrimaryColor) {
        setStrokeColor(stylePrimaryColor);
    }
}
