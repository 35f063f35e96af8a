/*
 * Configures the shared photo picker for telemedicine uploads by overriding its text and button
 * hooks. The cancel button is switched off, and the same source question serves as the title
 * whether or not an image is already set.
 */
package es.fenravel.ui.telemedicine;

import android.content.Context;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.BaseManagePhotoFragment;
import es.fenravel.utils.TextManager;

public class TelemedicineChoosePhotoFragment extends BaseManagePhotoFragment {

    @Override
    protected boolean isNeedShowCancelButton() {
        return false;
    }

    /**
     * Returns null because isNeedShowCancelButton reports false, so no cancel text is needed.
     */
    @Override
    protected String getCancelButtonText(Context context) {
        return null;
    }

    @Override
    protected String getTakeFromGalleryText(Context context) {
        return TextManager.getTextByRes(context, R.string.telemedicine_upload_image_source_gallery);
    }

    @Override
    protected String getTakeFromCameraText(Context context) {
        return TextManager.getTextByRes(context, R.string.telemedicine_upload_image_source_camera);
    }

    @Override
    protected String getTitleImageSetText(Context context) {
        return TextManager.getTextByRes(context, R.string.telemedicine_upload_image_source_question);
    }

    @Override
    protected String getTitleImageEmptyText(Context context) {
        return TextManager.getTextByRes(context, R.string.telemedicine_upload_image_source_question);
    }
}
