/*
 * Specialises the shared photo manager for creating a child's photo by supplying its texts and
 * always showing a cancel button. Deleting the photo ends the host activity with a result that
 * holds a null "photo_path". A path given to the factory travels under "data_key" in the
 * arguments.
 */
package es.fenravel.ui.measurement.thermometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.BaseManagePhotoFragment;
import es.fenravel.utils.TextManager;

public class CreateBabyPhotoFragment extends BaseManagePhotoFragment {

    /**
     * This factory leaves the arguments bundle empty, so no starting path is passed.
     */
    public static CreateBabyPhotoFragment newInstance() {
        CreateBabyPhotoFragment fragment = new CreateBabyPhotoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static CreateBabyPhotoFragment newInstance(String path) {
        CreateBabyPhotoFragment fragment = new CreateBabyPhotoFragment();
        Bundle args = new Bundle();
        args.putString("data_key", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTakeFromGalleryText(Context context) {
        return TextManager.getTextByRes(context, R.string.child_create_photo_take_from_gallery);
    }

    @Override
    protected String getTakeFromCameraText(Context context) {
        return TextManager.getTextByRes(context, R.string.child_create_photo_take_from_camera);
    }

    @Override
    protected String getCancelButtonText(Context context) {
        return TextManager.getTextByRes(context, R.string.child_create_photo_cancel);
    }

    @Override
    protected String getTitleImageSetText(Context context) {
        return TextManager.getTextByRes(context, R.string.child_create_photo_title);
    }

    @Override
    protected String getTitleImageEmptyText(Context context) {
        // The same title string is used whether or not an image is set.
        return TextManager.getTextByRes(context, R.string.child_create_photo_title);
    }

    @Override
    protected void deletePhotoBehavior(Context c) {
        super.deletePhotoBehavior(c);

        Intent intent = new Intent();
        // The extra is put in explicitly as null, so the caller can tell that the photo was
        // removed and not just left out.
        intent.putExtra("photo_path",(String) null);

        // The base delete behavior still runs when the fragment is detached; only the result and
        // the finish are skipped.
        if (getActivity() == null) {
            return;
        }

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected boolean isNeedShowCancelButton() {
        return true;
    }
}
