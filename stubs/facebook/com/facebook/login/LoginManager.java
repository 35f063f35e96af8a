// Stand-in for Facebook's LoginManager (sign-in): there is no Facebook sign-in here, so every login asked
// for answers cancelled: the registered callback's onCancel runs on the main Looper.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Nobody is ever signed in here, so there is nothing to sign out. */
    public void logOut() {
    }

    /** The answer reaches the callback registered when it is delivered, as it would after the login screen. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<LoginResult> registered = callback;
                if (registered != null) {
                    registered.onCancel();
                }
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
