/*
 * Sets up the create step of the user-photo flow on top of BaseManagePhotoFragment. It supplies
 * localized labels for the gallery, camera and cancel options and for the title. On deleting the
 * photo, it returns an OK result with no path to the hosting activity and closes it.
 */
package es.fenravel.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.BaseManagePhotoFragment;
import es.fenravel.utils.TextManager;

public class CreateUserPhotoFragment extends BaseManagePhotoFragment {

    /**
     * Sets an empty argument bundle so getArguments is non-null even without a path.
     */
    public static CreateUserPhotoFragment newInstance() {
        CreateUserPhotoFragment fragment = new CreateUserPhotoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CreateUserPhotoFragment newInstance(String localPath) {
        CreateUserPhotoFragment fragment = new CreateUserPhotoFragment();
        Bundle bundle = new Bundle();
        // Stored under the same "data_key" the activity read it from.
        bundle.putString("data_key", localPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void deletePhotoBehavior(Context context) {
        // The base deletion runs first, and only then is the result set.
        super.deletePhotoBehavior(context);
        Intent intent = new Intent();
        // The cast selects the String overload of putExtra. The caller receives RESULT_OK with a
        // null "photo_path", which signals that no photo is set.
        intent.putExtra("photo_path", (String)null);
        // If the fragment is already detached, the result is not set and nothing is finished.
        if (getActivity() == null) {
            return;
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected String getTakeFromGalleryText(Context context) {
        return TextManager.getTextByRes(context, R.string.create_photo_take_from_gallery);
    }

    @Override
    protected String getTakeFromCameraText(Context context) {
        return TextManager.getTextByRes(context, R.string.create_photo_take_from_camera);
    }

    @Override
    protected String getCancelButtonText(Context context) {
        return TextManager.getTextByRes(context, R.string.create_photo_delete_cancel);
    }

    @Override
    protected String getTitleImageSetText(Context context) {
        // The title is the same whether or not an image is set; getTitleImageEmptyText returns the
        // same key.
        return TextManager.getTextByRes(context, R.string.create_photo_title);
    }

    @Override
    protected String getTitleImageEmptyText(Context context) {
        return TextManager.getTextByRes(context, R.string.create_photo_title);
    }

    @Override
    protected boolean isNeedShowCancelButton() {
        // The cancel option is always shown in this step.
        return true;
    }
}
