/*
 * Uploads one local image through CommonApi while a progress dialog is shown, then lets the user
 * approve or remove the uploaded file from that dialog. uploadImage stores the activity, opens the
 * dialog and starts the upload. The upload result either turns the dialog into its success state
 * or closes it and reports an error. Dialog actions come back through
 * internalDialogImageManagerCallback, which forwards them to the caller's callback, deleting the
 * server file first when the image is removed. The activity and caller callback are soft
 * references, so each use checks for null and skips the call when they have been cleared.
 */
package es.fenravel.ui.views;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import es.fenravel.R;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.CommonApi;

import java.io.File;
import java.lang.ref.SoftReference;

public class UploadImageManager {

    private SoftReference<Activity> activitySoftReference;
    private SoftReference<IUploadImageManagerCallback> callbackSoftReference;
    private AppDialogBuilder appDialogBuilder = new AppDialogBuilder();
    private String imagePath;
    private AlertDialog alertDialog;
    private String uploadedFilePath;
    /**
     * Set when the user cancels from the dialog; an upload that finishes afterwards is deleted on
     * the server instead of shown. The flag stays set for the life of this instance.
     */
    private boolean canceled;
    private CommonApi commonApi = new CommonApi();

    public UploadImageManager(String imagePath, IUploadImageManagerCallback callback) {
        this.imagePath = imagePath;
        this.callbackSoftReference = new SoftReference<>(callback);
    }

    public void uploadImage(Activity activity) {
        this.activitySoftReference = new SoftReference<>(activity);
        showProgressDialogWithTitle(activity, R.string.telemedicine_upload_image_dialog_title, R.string.telemedicine_upload_image_dialog_button);
        commonApi.uploadFile(new File(imagePath), uploadImageCallback);
    }

    public interface IUploadImageManagerCallback {
        void onApprove(String serverImageUrl);
        void onRemoveImage(String serverImageUrl);
        void onCanceled();
        void onError(String error);
    }

    private ServerCallback<String> uploadImageCallback = new ServerCallback<String>() {
        @Override
        public void onSuccess(String imageUrl) {
            if (canceled) {
                // The upload was cancelled while it ran, so the file is not wanted.
                commonApi.deleteFile(imageUrl, null);
                return;
            }
            uploadedFilePath = imageUrl;
            Activity activity = getActivity();
            // closeDialog nulls alertDialog, so an upload that completes after the dialog was
            // closed shows nothing.
            if (appDialogBuilder != null && alertDialog != null && activity != null) {
                appDialogBuilder.showSuccessProgressDialogWithTitle(activity,
                        alertDialog, imagePath, internalDialogImageManagerCallback);
            }
        }

        @Override
        public void onError(String errorMsg, int errorCode) {
            // The dialog is closed before the caller hears of the error.
            closeDialog();
            IUploadImageManagerCallback callback = getCallback();
            if (callback != null) {
                callback.onError(errorMsg);
            }
        }
    };

    private IUploadImageManagerCallback internalDialogImageManagerCallback = new IUploadImageManagerCallback() {
        // Unlike upload errors, errors from the dialog are forwarded without closing it.
        @Override
        public void onError(String error) {
            IUploadImageManagerCallback callback = getCallback();
            if (callback != null) {
                callback.onError(error);
            }
        }

        @Override
        public void onCanceled() {
            canceled = true;
            closeDialog();
            IUploadImageManagerCallback callback = getCallback();
            if (callback != null) {
                callback.onCanceled();
            }
        }

        // The argument is ignored; the caller gets the URL stored from the upload result, which is
        // null if no upload has succeeded yet.
        @Override
        public void onApprove(String uploadedFilePath) {
            IUploadImageManagerCallback callback = getCallback();
            if (callback != null) {
                callback.onApprove(UploadImageManager.this.uploadedFilePath);
            }
        }

        @Override
        public void onRemoveImage(String uploadedFilePath) {
            removeImage();
        }
    };

    private ServerCallback<String> deleteFileCallback = new ServerCallback<String>() {
        @Override
        public void onSuccess(String model) {
            // The caller is told before the path is cleared, so it receives the URL that was
            // deleted; on a delete error the path is kept.
            IUploadImageManagerCallback callback = getCallback();
            if (callback != null) {
                callback.onRemoveImage(uploadedFilePath);
            }
            uploadedFilePath = null;
        }

        @Override
        public void onError(String errorMsg, int errorCode) {
            IUploadImageManagerCallback callback = getCallback();
            if (callback != null) {
                callback.onError(errorMsg);
            }
        }
    };

    private Activity getActivity() {
        if (activitySoftReference != null) {
            return activitySoftReference.get();
        }
        return null;
    }

    private IUploadImageManagerCallback getCallback() {
        if (callbackSoftReference != null) {
            return callbackSoftReference.get();
        }
        return null;
    }

    private void removeImage() {
        closeDialog();
        if (uploadedFilePath != null) {
            commonApi.deleteFile(uploadedFilePath, deleteFileCallback);
        } else {
            IUploadImageManagerCallback callback = getCallback();
            if (callback != null) {
                callback.onRemoveImage(this.uploadedFilePath);
            }
        }

    }

    private void showProgressDialogWithTitle(Activity activity,
                                               @StringRes int titleRes,
                                               @StringRes int actionRes) {
        // A new dialog is created only if none exists or the current one is hidden, so repeated
        // calls do not stack dialogs. With a null activity nothing is shown and alertDialog keeps
        // its old value.
        if (alertDialog == null || !this.alertDialog.isShowing()) {
            if (activity != null) {
                alertDialog = appDialogBuilder.showProgressDialogWithTitle(activity, titleRes, actionRes, internalDialogImageManagerCallback);
            }
        }
    }

    private void closeDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }
}
