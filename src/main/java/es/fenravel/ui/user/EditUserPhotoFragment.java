/*
 * Sets up the edit step of the user-photo flow. It gives BaseEditPhotoFragment the photo path and
 * supplies the localized save, cancel and description texts.
 */
package es.fenravel.ui.user;

import android.content.Context;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.BaseEditPhotoFragment;
import es.fenravel.utils.TextManager;

public class EditUserPhotoFragment extends BaseEditPhotoFragment {
    
    public static EditUserPhotoFragment newInstance(String path) {
        EditUserPhotoFragment fragment = new EditUserPhotoFragment();
        // The path is stored through the base class's packPhotoPath rather than a bundle built
        // here.
        fragment.packPhotoPath(path);
        return fragment;
    }

    @Override
    protected String getSaveButtonText(Context context) {
        return TextManager.getTextByRes(context, R.string.edit_photo_save);
    }

    @Override
    protected String getCancelButtonText(Context context) {
        return TextManager.getTextByRes(context, R.string.edit_photo_cancel);
    }

    @Override
    protected String getDescriptionText(Context context) {
        return TextManager.getTextByRes(context, R.string.edit_photo_text);
    }
}
