/*
 * Checks the typed e-mail and password on the device, then asks the server whether the e-mail is
 * free before opening the pre-registration popup with the credentials. The Facebook button reaches
 * the same check with credentials built from the Facebook user. FacebookHelper gets its login
 * result only because onActivityResult is forwarded to it. The field pendingCredentials is shared
 * by the two paths, so only one e-mail check runs at a time, and it holds the credentials until
 * the server answers.
 */
package es.fenravel.ui.auth.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.models.CredentialsModel;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ResponseStatus;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ApiHelper;
import es.fenravel.network.api.UserApi;
import es.fenravel.ui.auth.WelcomeActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.ImprovedEditText;
import es.fenravel.utils.FacebookHelper;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.ValidationUtil;

/**
 * Sign-up with an e-mail and a password, or with Facebook. The server checks that the e-mail is
 * still free; then the credentials go on to the pre-registration popup, which leads into the
 * registration chat.
 */
public class SignUpFragment extends SkinFragment {

    private ImprovedEditText ietEmail;
    private ImprovedEditText ietPassword;
    private Button btnFacebook;
    private Button btnContinue;
    /**
     * Owns the Facebook login for this screen; it is released in onDestroy and fed activity
     * results in onActivityResult.
     */
    private FacebookHelper facebookHelper = new FacebookHelper();
    /**
     * The credentials being checked; set while a check runs, so a second tap waits for it.
     */
    private CredentialsModel pendingCredentials;

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();

                if (activity != null) {
                    // Up always returns to the welcome screen, whichever screen opened sign-up.
                    NavUtils.navigateUpTo(activity, new Intent(activity, WelcomeActivity.class));
                }
            }
        });

        ietEmail = (ImprovedEditText) view.findViewById(R.id.iet_email);
        ietEmail.setTitle(getContent(R.string.sign_up_email_title));
        ietEmail.setHint(getContent(R.string.sign_up_email_hint));

        ietPassword = (ImprovedEditText) view.findViewById(R.id.iet_password);
        ietPassword.setTitle(getContent(R.string.sign_up_password_title));
        ietPassword.setHint(getContent(R.string.sign_up_password_hint));

        btnContinue = (Button) view.findViewById(R.id.btn_continue);
        btnContinue.setText(getContent(R.string.sign_up_continue));
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp(ietEmail.getText().trim(), ietPassword.getText().trim());
            }
        });

        btnFacebook = (Button) view.findViewById(R.id.btn_facebook);
        btnFacebook.setText(getContent(R.string.sign_up_facebook));
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookHelper.getUserInfo(SignUpFragment.this, userInfoCallback);
                // The button stays disabled until one of the success, error or cancel callbacks
                // enables it again, so repeated taps cannot start several Facebook logins.
                btnFacebook.setEnabled(false);
            }
        });

        // The registration requests carry the device id, as after the login screen.
        String deviceToken = PreferencesUtil.getUniqueID();
        ApiHelper.applyDeviceToken(deviceToken);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        facebookHelper.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, the Facebook login result never reaches userInfoCallback.
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void signUp(String email, String password) {
        // Both checks run before either branch, so an invalid e-mail and a short password are
        // flagged in the same tap.
        boolean isValidEmail = ValidationUtil.isValidEmail(email);
        boolean isValidPassword = ValidationUtil.isValidPassword(password);

        if (isValidEmail) {
            ietEmail.hideError();
        } else {
            ietEmail.setError(getContent(R.string.sign_up_email_error));
            ietEmail.showError();
        }

        if (isValidPassword) {
            ietPassword.hideError();
        } else {
            // The minimum length fills the placeholder of the localized error text.
            ietPassword.setError(getContent(R.string.sign_up_password_error, ValidationUtil.MIN_PASSWORD_LENGTH));
            ietPassword.showError();
        }

        // The server is asked only when both fields pass the local checks.
        if (isValidEmail && isValidPassword) {
            checkEmail(new CredentialsModel(email, password));
        }
    }

    /**
     * GET /api/users/register/validate/email answers with success only while no account uses the
     * e-mail; otherwise the server's message is shown.
     */
    private void checkEmail(CredentialsModel credentials) {
        // A tap while a check is running is dropped, not queued; those credentials are not kept.
        if (pendingCredentials != null) {
            return;
        }
        pendingCredentials = credentials;
        btnContinue.setEnabled(false);
        new UserApi().validateEmail(credentials.getEmail(), validateEmailCallback);
    }

    private ServerCallback<DataResponse<ResponseStatus>> validateEmailCallback = new ServerCallback<DataResponse<ResponseStatus>>() {
        @Override
        public void onSuccess(DataResponse<ResponseStatus> response) {
            // The credentials are read before the field is cleared, because clearing first would
            // hand null to moveToRegistration.
            CredentialsModel credentials = pendingCredentials;
            pendingCredentials = null;
            btnContinue.setEnabled(true);
            moveToRegistration(credentials);
        }

        @Override
        public void onError(String message, int status) {
            // Clearing the pending credentials lets the user correct the e-mail and try again.
            pendingCredentials = null;
            btnContinue.setEnabled(true);
            FenraVelApplication.showToast(message);
        }
    };

    private void moveToRegistration(CredentialsModel credentials) {
        Activity activity = getActivity();
        // An answer that arrives after the screen was closed opens nothing.
        if (activity != null && !activity.isFinishing()) {
            startActivity(PreRegistrationProcessNotificationPopupActivity.getLaunchIntent(activity, credentials),
                    UiUtil.buildSlideSideAnimation(activity));
        }
    }

    private FacebookHelper.UserInfoCallback userInfoCallback = new FacebookHelper.UserInfoCallback() {

        @Override
        public void onSuccess(FacebookHelper.FbUser user) {
            btnFacebook.setEnabled(true);
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                // Facebook credentials pass the same e-mail check, so a Facebook e-mail that an
                // account already uses gets the server's message too.
                checkEmail(new CredentialsModel(user));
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
        // Only the root view and the Continue button follow the skin.
        return new View[]{getView(), btnContinue};
    }
}
