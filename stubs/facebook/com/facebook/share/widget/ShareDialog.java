// Stand-in for Facebook's ShareDialog: there is no Facebook here, so it can show nothing; canShow says so,
// and a share asked for anyway answers cancelled (onCancel on the main Looper).
package com.facebook.share.widget;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Fragment fragment) {
    }

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<Sharer.Result> registered = callback;
                if (registered != null) {
                    registered.onCancel();
                }
            }
        });
    }
}
