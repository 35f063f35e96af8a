/*
 * Lets the user pick a new photo from the camera or from a gallery, or remove the current one.
 * Each picker button first makes sure its runtime permission is granted. A RESULT_OK from either
 * activity yields a Uri, which is resolved to a file path on a PriorityThread and passed to the
 * host through IPhotoResultFragmentListener. The photo path in the arguments sets the title text
 * and whether the delete button shows, and deleting only clears that field and resets the UI.
 * Subclasses supply every label, decide on the cancel button and get skin updates through
 * getSkinViews.
 */
package es.fenravel.ui.base.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.common.PriorityThread;
import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public abstract class BaseManagePhotoFragment extends SkinFragment {

    /**
     * Public interface. Implement this interface to receive the created photo path
     *
     */
    public interface IPhotoResultFragmentListener {

        /**
         * Receives the path that FileUtil.getPath resolved for the captured or picked image's Uri.
         * It is only called when onAttach found that the host context implements this interface.
         */
        void onCreatedPhoto(String photoPath);
    }

    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Request code for the gallery chooser, matched again in onActivityResult.
     */
    private final int REQUEST_PICK_PHOTO = 2;

    /**
     * Permission codes arrive in onRequestPermissionsResult, which is a separate callback from
     * onActivityResult, so reusing 1 and 2 does not clash with the request codes above.
     */
    private final int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    private final int PERMISSIONS_REQUEST_CAMERA = 2;

    /**
     * Uri of the latest successful result; it is set in onActivityResult right before it is
     * resolved.
     */
    private Uri mSelectedPhotoUri;

    /**
     * Absolute path of the temp file handed to the camera app. It is kept across recreation
     * because onActivityResult needs it to build the Uri of the captured image.
     */
    private String mCurrentPhotoPath;

    /**
     * Existing photo path read from arguments under "data_key". A non-empty value shows the delete
     * button. deletePhotoBehavior sets it to null, and the cancel result returns it under
     * "photo_path".
     */
    private String photoPath;

    /**
     * Host context if it implements the listener, otherwise null. It is cleared in onDetach so
     * that paths resolved after detaching are dropped.
     */
    private IPhotoResultFragmentListener photoListener;

    private TextView tvTitlePopup;

    private Button btnTakePhotoFromCamera;

    private Button btnTakePhotoFromGallery;

    private Button btnDeleteCurrentPhoto;

    private View viewLine;

    /**
     * Shared result callback for every resolution started by getPhotoByUri; it forwards the path
     * only while a listener is attached.
     */
    private ASyncUiRunnable.IResult<String> pathIResult = new ASyncUiRunnable.IResult<String>() {

        @Override
        public void onResult(String result) {

            if (photoListener != null) photoListener.onCreatedPhoto(result);
        }
    };

    @Override
    public void onCreate ( @Nullable Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        // Restores the temp path so a camera result that arrives after the fragment was recreated
        // can still be located.
        if (savedInstanceState != null) {

            mCurrentPhotoPath = savedInstanceState.getString( "current_photo_path" );
        }

        if (getArguments() != null) {

            photoPath = getArguments().getString( "data_key" );
        }
    }

    @Override
    public void onSaveInstanceState ( @NonNull Bundle outState ) {

        super.onSaveInstanceState( outState );
        // Only the camera temp path is saved; photoPath comes back from the arguments instead.
        outState.putString( "current_photo_path", mCurrentPhotoPath );
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState ) {

        return inflater.inflate( R.layout.fragment_create_user_photo, container, false );
    }

    @Override
    public void onViewCreated ( @NonNull View view, @Nullable Bundle savedInstanceState ) {

        super.onViewCreated( view, savedInstanceState );
        btnTakePhotoFromCamera = view.findViewById( R.id.btn_take_photo_from_camera );
        btnTakePhotoFromGallery = view.findViewById( R.id.btn_take_photo_from_gallery );
        btnDeleteCurrentPhoto = view.findViewById( R.id.btn_delete_current_photo );
        tvTitlePopup = view.findViewById( R.id.tv_title_popup );
        viewLine = view.findViewById( R.id.view_line );
        Button btnCancel = view.findViewById( R.id.btn_cancel );

        // Cancel finishes the host activity with RESULT_CANCELED and the current photoPath, so
        // after a delete the extra is null.
        if (!isNeedShowCancelButton()) btnCancel.setVisibility( View.GONE );

        else {

            btnCancel.setText( getCancelButtonText( view.getContext() ) );
            btnCancel.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick ( View v ) {

                    Activity activity = getActivity();

                    if (activity != null) {

                        Intent intent = new Intent();
                        intent.putExtra( "photo_path", photoPath );
                        activity.setResult( Activity.RESULT_CANCELED, intent );
                        activity.finish();
                    }
                }
            } );
        }

        // For example, a null or "" path gives the empty-image title and hides delete; any other
        // value gives the image-set title and shows delete.
        if (TextUtils.isEmpty( photoPath )) {

            tvTitlePopup.setText( getTitleImageEmptyText( view.getContext() ) );
            btnDeleteCurrentPhoto.setVisibility( View.GONE );
        }

        else {

            tvTitlePopup.setText( getTitleImageSetText( view.getContext() ) );
            btnDeleteCurrentPhoto.setVisibility( View.VISIBLE );
        }

        // With the permission already granted the camera opens at once; otherwise the request is
        // made and onRequestPermissionsResult opens the camera if it is granted.
        btnTakePhotoFromCamera.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick ( View v ) {

                if (ContextCompat.checkSelfPermission( v.getContext(),
                        Manifest.permission.CAMERA ) == PackageManager.PERMISSION_GRANTED) {

                    openCamera( v.getContext() );
                }

                else {

                    requestPermissions( new String[] { Manifest.permission.CAMERA },
                            PERMISSIONS_REQUEST_CAMERA );
                }
            }
        } );

        // Same flow as the camera button, gated on READ_EXTERNAL_STORAGE.
        btnTakePhotoFromGallery.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick ( View v ) {

                if (ContextCompat.checkSelfPermission( v.getContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE )
                        == PackageManager.PERMISSION_GRANTED) {

                    openGallery();
                }

                else {

                    requestPermissions( new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                            PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE );
                }
            }
        } );

        btnTakePhotoFromCamera.setText( getTakeFromCameraText( view.getContext() ) );
        btnTakePhotoFromGallery.setText( getTakeFromGalleryText( view.getContext() ) );

        btnDeleteCurrentPhoto.setOnClickListener( new View.OnClickListener() {

            @Override public void onClick ( View v ) {

                deletePhotoBehavior( v.getContext() );
            }
        } );
    }

    @Override
    public void onAttach ( @NonNull Context context ) {

        super.onAttach( context );

        try {

            // A host that does not implement the interface leaves photoListener null, and resolved
            // paths are then discarded without error.
            photoListener = (IPhotoResultFragmentListener) context;
        }

        catch (ClassCastException e) {
            // has not implemented the interface

        }
    }

    @Override
    public void onDetach() {

        super.onDetach();
        photoListener = null;
    }

    /**
     * Resumes the action that waited on a permission prompt. An empty grantResults, as when the
     * request was interrupted, or a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult ( int requestCode, @NonNull String[] permissions,
                                             @NonNull int[] grantResults ) {

        switch (requestCode) {

            case PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openGallery();

                break;

            case PERMISSIONS_REQUEST_CAMERA:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // The activity serves as the Context here because no clicked view is at hand.
                    FragmentActivity activity = getActivity();

                    if (activity != null) openCamera( activity );
                }

                break;
        }
    }

    /**
     * Call the camera to take a picture.
     *
     * @param context Context.
     */
    private void openCamera ( Context context ) {

        // A device without a camera gets a toast. If the camera feature exists but no app handles
        // ACTION_IMAGE_CAPTURE, nothing happens.
        final PackageManager packageManager = context.getPackageManager();

        if (packageManager.hasSystemFeature( PackageManager.FEATURE_CAMERA )) {

            Intent takePictureIntent =
                    new Intent( MediaStore.ACTION_IMAGE_CAPTURE );

            if (takePictureIntent.resolveActivity( context.getPackageManager() )
                    != null) {

                File photoFile = null;

                try {

                    // Creates a uniquely named "user_avatar…jpg" file in the app's external
                    // pictures directory. Its path is stored before launch so onActivityResult can
                    // find the image; if creation fails, a toast is shown and nothing is launched.
                    photoFile = File.createTempFile( "user_avatar", ".jpg",
                            context.getExternalFilesDir( Environment.DIRECTORY_PICTURES ) );
                    mCurrentPhotoPath = photoFile.getAbsolutePath();
                }

                catch (IOException e) {

                    FenraVelApplication.showShortToast( getString( R.string.error_camera_unavailable ) );
                }

                if (photoFile != null) {

                    // The file is shared as a FileProvider content Uri. Passing it as EXTRA_OUTPUT
                    // makes the camera write the full image into that file rather than into the
                    // result data.
                    Uri photoUri = FileProvider.getUriForFile( context,
                            "null.fileprovider",
                            photoFile );
                    takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT,
                            photoUri );

                    startActivityForResult( takePictureIntent, REQUEST_TAKE_PHOTO );
                }
            }
        }

        else {

            FenraVelApplication.showShortToast( getString( R.string.error_camera_unavailable ) );
        }
    }

    /**
     * Label hooks are read in onViewCreated; getTitleImageEmptyText is read again after a delete.
     */
    protected abstract String getCancelButtonText ( Context context );

    protected abstract String getTitleImageEmptyText ( Context context );

    protected abstract String getTitleImageSetText ( Context context );

    protected abstract String getTakeFromCameraText ( Context context );

    protected abstract String getTakeFromGalleryText ( Context context );

    protected abstract boolean isNeedShowCancelButton();

    /**
     * Overridable. The base version only clears photoPath in memory, shows a toast and switches
     * the UI to the empty state; it removes no file.
     */
    protected void deletePhotoBehavior ( Context context ) {

        photoPath = null;
        FenraVelApplication.showToast( getString( R.string.photo_deleted ) );
        tvTitlePopup.setText( getTitleImageEmptyText( context ) );
        btnDeleteCurrentPhoto.setVisibility( View.GONE );
    }

    /**
     * Non-OK results are ignored. For the camera, data is not read because the image was written
     * to mCurrentPhotoPath; for the gallery, the picked Uri comes from data.getData().
     */
    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_TAKE_PHOTO) {

                mSelectedPhotoUri = Uri.fromFile( new File( mCurrentPhotoPath ) );
            }

            if (requestCode == REQUEST_PICK_PHOTO)
                mSelectedPhotoUri = data.getData();

            // Resolution runs off the calling thread, so onActivityResult returns before the
            // listener hears of the path.
            getPhotoByUri( mSelectedPhotoUri );
        }
    }

    /**
     * Pairs the current context with the Uri as the runnable's argument. If either is null, no
     * result is thrown and the listener is never called.
     */
    private void getPhotoByUri ( Uri uri ) {

        ASyncUiRunnable<Pair<Context, Uri>, String> runnable =
                new ASyncUiRunnable<Pair<Context, Uri>, String>(
                        new Pair<Context, Uri>( getContext(), uri ), pathIResult ) {

            @Override
            public void run() {

                Pair<Context, Uri> pair = getArgument();

                if (pair != null && pair.first != null && pair.second != null) {

                    String path = FileUtil.getPath( pair.first, pair.second );
                    // throwResult hands the path to pathIResult, the callback given in the
                    // constructor.
                    throwResult( path );
                }
            }
        };

        PriorityThread thread = new PriorityThread( runnable );
        thread.start();
    }

    /**
     * Requests any image MIME type through a chooser titled "Select picture", and shows a toast
     * when no app can handle it.
     */
    private void openGallery () {

        Intent pickPhotoIntent =
                new Intent( Intent.ACTION_GET_CONTENT );
        pickPhotoIntent.setType( "image/*" );

        if (pickPhotoIntent.resolveActivity( getActivity().getPackageManager() )
                != null) {

            startActivityForResult(
                    Intent.createChooser( pickPhotoIntent, "Select picture" ),
                    REQUEST_PICK_PHOTO );
        }

        else {

            FenraVelApplication.showShortToast( getString( R.string.error_gallery_unavailable ) );
        }
    }

    /**
     * Root view, divider and the three action buttons are reskinned; the title and cancel button
     * are not part of the list.
     */
    @Override protected View[] getSkinViews() {

        return new View[]
                { getView(),
                  viewLine,
                  btnTakePhotoFromCamera,
                  btnTakePhotoFromGallery,
                  btnDeleteCurrentPhoto };
    }
}
