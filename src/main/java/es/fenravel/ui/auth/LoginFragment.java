/*
 * Signs a user in with email and password or through Facebook; both paths end in the same login
 * call. When the view is created, the stored unique ID is applied as the API device token. login
 * checks both fields and marks errors, and it calls UserApi only when both are valid and a device
 * token is set. Success creates the user session and opens the main screen, while errors show a
 * toast. For Facebook, the Facebook email and id are passed to login as email and password.
 */
package es.fenravel.ui.auth;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.fcm.FcmUtils;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ApiHelper;
import es.fenravel.network.api.UserApi;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.ImprovedEditText;
import es.fenravel.utils.FacebookHelper;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.ValidationUtil;

public class LoginFragment extends SkinFragment {

    private ImprovedEditText ietEmail;
    private ImprovedEditText ietPassword;
    private Button btnForgotPassword;
    private Button btnFacebook;
    private Button btnContinue;
    /**
     * Created with the fragment and released in onDestroy; activity results are passed to it in
     * onActivityResult.
     */
    private FacebookHelper facebookHelper = new FacebookHelper();

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();

                if (activity != null) {
                    NavUtils.navigateUpTo(activity, new Intent(getActivity(), WelcomeActivity.class));
                }
            }
        });

        btnContinue = (Button) view.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed, so a password with leading or trailing spaces is sent
                // without them.
                login(ietEmail.getText().trim(), ietPassword.getText().trim(), view.getContext());
            }
        });

        ietEmail = (ImprovedEditText) view.findViewById(R.id.iet_email);
        ietPassword = (ImprovedEditText) view.findViewById(R.id.iet_password);

        btnForgotPassword = (Button) view.findViewById(R.id.btn_forgot_password);
        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();

                if (activity != null) {
                    Intent intent = new Intent(activity, ForgotPasswordActivity.class);
                    startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.vertical_slide_in_bottom, R.anim.alpha_out).toBundle());
                }
            }
        });

        btnFacebook = (Button) view.findViewById(R.id.btn_facebook);
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookHelper.getUserInfo(LoginFragment.this, userInfoCallback);
                // Disabled until userInfoCallback reports success, error or cancel, each of which
                // re-enables it.
                btnFacebook.setEnabled(false);
            }
        });

        // Applied here because login sends nothing while ApiHelper's device token is empty.
        String deviceToken = PreferencesUtil.getUniqueID();
        ApiHelper.applyDeviceToken(deviceToken);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        facebookHelper.destroy();
    }

    /**
     * Each field is checked and marked separately, so a valid email with a bad password hides the
     * email error, shows the password error and sends nothing.
     */
    private void login(String email, String password, Context context) {
        boolean isValidEmail = ValidationUtil.isValidEmail(email);
        boolean isValidPassword = ValidationUtil.isValidPassword(password);

        if (isValidEmail) {
            ietEmail.hideError();
        } else {
            ietEmail.showError();
        }

        if (isValidPassword) {
            ietPassword.hideError();
        } else {
            ietPassword.showError();
        }

        String deviceToken = ApiHelper.getDeviceToken();

        // All three conditions must hold; with an empty device token nothing is sent and no
        // message appears.
        if (isValidEmail && isValidPassword && !TextUtils.isEmpty(deviceToken)) {

            String versionCode = Utils.getVersionCode(context);
            // The push token is passed on as returned and is not checked here.
            String FCMToken = FcmUtils.getPushToken();

            new UserApi().login(versionCode, email, password, deviceToken, FCMToken, loginServerCallback);
        }
    }

    private ServerCallback<DataResponse<User>> loginServerCallback = new ServerCallback<DataResponse<User>>() {
        @Override
        public void onSuccess(DataResponse<User> response) {
            // The session is stored from the response data before the main screen opens.
            UserSessionInfo.createNewUserSession(response.getData());
            launchMainScreen();
        }

        @Override
        public void onError(String message, int status) {
            FenraVelApplication.showToast(message);
        }
    };

    private void launchMainScreen() {
        MainActivity.openMainScreen(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result to FacebookHelper, whose getUserInfo was started with this
        // fragment.
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    private FacebookHelper.UserInfoCallback userInfoCallback = new FacebookHelper.UserInfoCallback() {

        @Override
        public void onSuccess(FacebookHelper.FbUser user) {
            btnFacebook.setEnabled(true);
            Activity activity = getActivity();
            // Skips login when the fragment is detached or its activity is closing, since login
            // needs a Context and updates views.
            if (activity != null && !activity.isFinishing()) {
                // The Facebook id is sent as the password, so it must pass isValidPassword for the
                // request to go out.
                login(user.email, user.id, activity);
            }
        }

        @Override
        public void onError(String message) {
            btnFacebook.setEnabled(true);
            FenraVelApplication.showToast(message);
        }

        @Override
        public void onCancel() {
            btnFacebook.setEnabled(true);
        }
    };

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), btnForgotPassword, btnContinue};
    }
}
