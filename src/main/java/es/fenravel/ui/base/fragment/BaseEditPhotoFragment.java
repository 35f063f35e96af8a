/*
 * Loads an image from a path passed in the arguments and shows it in an EditPhotoView for
 * cropping. On save it writes the cropped bitmap to a new temp file in the app's external pictures
 * directory, returns that path to the host activity as RESULT_OK, and finishes the activity.
 * packPhotoPath must be called before the fragment is created, because onCreate reads the path
 * from the arguments. A load or save failure shows a toast and finishes the activity without
 * setting a result.
 */
package es.fenravel.ui.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.ui.views.image.EditPhotoView;
import es.fenravel.utils.ImageHelper;
import es.fenravel.utils.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base fragment to draw the photo with frame.
 * Supports customization of tex in the child classes.
 */
public abstract class BaseEditPhotoFragment extends SkinFragment {

    /**
     * Used both as the argument key and as the result extra key, so callers read the saved path
     * under this same name.
     */
    private final static String KEY_PHOTO_PATH = "photo_path";

    private EditPhotoView cropImageView;
    private Button btnSaveAvatar;
    private ImageView ivPinchImage;
    private String mPhotoPath;

    /**
     * Replaces any existing arguments with a new bundle; call it before the fragment is added.
     */
    protected void packPhotoPath(String photoPath) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHOTO_PATH, photoPath);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mPhotoPath stays null.
        if (getArguments() != null) {
            mPhotoPath = getArguments().getString(KEY_PHOTO_PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_user_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int[] screenSize = UiUtil.getScreenSize(view.getContext());
        // Passes the longer screen side to ImageHelper.load as its size limit; for example, a
        // 1080x1920 screen gives 1920.
        int maxSrcSize = Math.max(screenSize[0], screenSize[1]);
        Bitmap bitmap = ImageHelper.load(mPhotoPath, maxSrcSize);
        if (bitmap == null) {
            FenraVelApplication.showToast(getString(R.string.error_load_image));
            // Returning here leaves the view fields null; cancel finishes the host activity.
            cancel();
            return;
        }

        ivPinchImage = (ImageView) view.findViewById(R.id.iv_pinch_image);
        cropImageView = (EditPhotoView) view.findViewById(R.id.edit_photo_view);
        btnSaveAvatar = (Button) view.findViewById(R.id.btn_save_avatar);

        btnSaveAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSaveAvatar();
            }
        });

        // This check only warns with a toast; the bitmap is still set on the view below.
        if (bitmap.isRecycled() || bitmap.getByteCount() <= 0) {
            FenraVelApplication.showToast("Bitmap is recycled or invalid byte count!");
        }

        cropImageView.setImageBitmap(bitmap);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseEditPhotoFragment.this.cancel();
            }
        });
    }

    /**
     * Gets the cropped bitmap and compresses it as PNG into a new temp file; for PNG the quality
     * of 100 has no effect. Success sends the file path back; any failure ends in cancel.
     */
    protected void onClickSaveAvatar() {
        FileOutputStream out = null;
        String photoPath = null;
        boolean saved = false;

        try {
            Bitmap bitmap = cropImageView.getCroppedBitmap();

            if (bitmap == null) {
                FenraVelApplication.showToast(getString(R.string.save_profile_error_message));
                cancel();
                return;
            }

            // createTempFile puts a unique number between prefix and suffix, so each save creates
            // a new file. getActivity must be non-null at this point.
            File photoFile = File.createTempFile("user_avatar",".jpg", getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            photoPath = photoFile.getAbsolutePath();
            out = new FileOutputStream(photoFile);
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (IOException e) {
        } finally {
            // An IOException from creating or writing the file is caught with saved still false.
            // The finally block then flushes and closes the stream, and a failure there also marks
            // the save as failed.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                saved = false;
            }
        }

        // This covers both a false return from compress and any I/O error above.
        if (!saved) {
            FenraVelApplication.showToast(getString(R.string.save_profile_error_message));
            cancel();
            return;
        }

        Intent data = new Intent();
        // The host reads the absolute file path from this extra.
        data.putExtra(KEY_PHOTO_PATH, photoPath);

        getActivity().setResult(Activity.RESULT_OK, data);

        getActivity().finish();
    }

    /**
     * Finishes the host activity only while attached; when detached it does nothing.
     */
    private void cancel() {
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    protected View[] getSkinViews() {
        // Before onViewCreated assigns the fields, or after its early return on a failed load, the
        // last three entries are null.
        return new View[]{
                getView(),
                ivPinchImage,
                btnSaveAvatar,
                cropImageView
        };
    }

    protected abstract String getSaveButtonText(Context context);

    protected abstract String getCancelButtonText(Context context);

    protected abstract String getDescriptionText(Context context);
}
