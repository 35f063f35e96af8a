/*
 * Runs a Facebook login through the SDK's LoginManager, then fetches the user's profile with a
 * Graph "me" request and reports the outcome to a UserInfoCallback. A single CallbackManager
 * receives the login result, but only when the host forwards its onActivityResult calls here. It
 * is created with the helper and recreated on demand after destroy(). getUserInfo(Fragment) chains
 * the two steps, while getUserInfo(AccessToken) works alone with an existing token.
 */
package es.fenravel.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;

import java.util.ArrayList;

import org.json.JSONObject;

/** Helper to simplify obtaining email and first / last name of the user via Facebook account. */
public class FacebookHelper {

    public static final String ID_KEY = "id";
    public static final String EMAIL_KEY = "email";
    public static final String FIRST_NAME_KEY = "first_name";
    public static final String LAST_NAME_KEY = "last_name";

    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Read permissions requested at every login; the list is filled once in the constructor.
     */
    private final ArrayList<String> permissions = new ArrayList<>();

    public FacebookHelper() {
        permissions.add("email");
        permissions.add("public_profile");
    }

    public final void getUserInfo(final Fragment fragment, final UserInfoCallback userInfoCallback) {
        login(fragment, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(final LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                getUserInfo(accessToken, userInfoCallback);
            }

            @Override
            public void onCancel() {
                userInfoCallback.onCancel();
            }

            @Override
            public void onError(final FacebookException error) {
                // Falls back to a localized generic message when the SDK passes no exception.
                final String errorMessage = error != null ? error.getMessage() : FenraVelApplication.getApp().getString(R.string.error_unknown_login_facebook);
                userInfoCallback.onError(errorMessage);
            }
        });
    }


    public final void login(final Fragment fragment, final FacebookCallback<LoginResult> callback) {
        // Logging out first discards any cached session, so each call starts a fresh login with
        // the current permissions. The callback is registered on the shared LoginManager against
        // this helper's CallbackManager, which is recreated just before in case destroy() cleared
        // it.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(fragment, permissions);
        checkCallbackManager();
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    public final void getUserInfo(final AccessToken accessToken, final UserInfoCallback userInfoCallback) {
        // A null or expired token is reported as an error without any network request.
        if (accessToken == null || accessToken.isExpired()) {
            userInfoCallback.onError(FenraVelApplication.getApp().getString(R.string.error_token_data_facebook));
        } else {
            final GraphRequest request = GraphRequest.newMeRequest(
                    accessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(final JSONObject object, final GraphResponse response) {
                            try {
                                // Keys absent from the response yield null here rather than
                                // throwing.
                                final String id = object.optString(ID_KEY, null);
                                final String email = object.optString(EMAIL_KEY, null);
                                final String firstName = Utils.nullToEmpty(object.optString(FIRST_NAME_KEY, null));
                                final String lastName = Utils.nullToEmpty(object.optString(LAST_NAME_KEY, null));

                                // Without an id or an email, the method reports an error and
                                // returns.
                                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(email)) {
                                    userInfoCallback.onError(FenraVelApplication.getApp().getString(R.string.error_missing_required_response_data_facebook));
                                    return;
                                }

                                // Example: a first name "Ana" with an empty last name gives "Ana
                                // ", trimmed to "Ana". When both parts are empty, the name is
                                // empty and is reported as missing data.
                                final String fullName = (firstName + " " + lastName).trim();
                                if (TextUtils.isEmpty(fullName)) {
                                    userInfoCallback.onError(FenraVelApplication.getApp().getString(R.string.error_missing_required_response_data_facebook));
                                } else {
                                    userInfoCallback.onSuccess(new FbUser(id, email, firstName, lastName, fullName));
                                }
                            } catch (final Exception e) {
                                // Any exception while reading the response becomes the generic
                                // Facebook login error.
                                userInfoCallback.onError(FenraVelApplication.getApp().getString(R.string.error_login_via_facebook));
                            }
                        }
                    });

            final Bundle parameters = new Bundle();
            // Only these four fields are requested, and they are exactly the keys the callback
            // above reads.
            parameters.putString("fields", "id, first_name, last_name, email");
            request.setParameters(parameters);
            // The result arrives asynchronously through the callback above, not when this method
            // returns.
            request.executeAsync();
        }
    }

    private void checkCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
    }

    /**
     * Must be called from the host's onActivityResult so the SDK can deliver the login result to
     * the registered callback. Calls are ignored after destroy().
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy() {
        // Dropping the manager stops result delivery; a later login recreates it through
        // checkCallbackManager.
        callbackManager = null;
    }

    /**
     * Immutable profile result, where name is the trimmed join of the first and last names.
     */
    public static class FbUser {
        public final String id;
        public final String email;
        public final String firstName;
        public final String lastName;
        public final String name;

        public FbUser(final String id, final String email, final String firstName, final String lastName, final String name) {
            this.id = id;
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
            this.name = name;
        }
    }

    public interface UserInfoCallback {
        void onSuccess(final FbUser userInfoResult);

        void onCancel();

        void onError(final String errorMessage);
    }
}
