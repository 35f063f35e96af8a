/*
 * Collects an email, checks it locally and asks the server to send a password reset, then tells
 * the hosting activity through ForgotPasswordFragmentListener so it can move on. The send button
 * calls resetPassword, which disables the button while the request runs. The shared serverCallback
 * re-enables it on either outcome and, on success, reports to the listener captured in onAttach.
 * Cancel navigates up to LoginActivity.
 */
package es.fenravel.ui.auth;

import android.content.Context;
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
import es.fenravel.network.DataResponse;
import es.fenravel.network.ResponseStatus;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.UserApi;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.ImprovedEditText;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.ValidationUtil;

public class ForgotPasswordFragment extends SkinFragment {

    private ImprovedEditText ietEmail;
    private Button btnSend;
    /**
     * Set in onAttach only when the host implements the interface and cleared in onDetach; while
     * null, a successful reset is not reported.
     */
    private ForgotPasswordFragmentListener mListener;

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Object listener = null;

        // A host that does not implement the interface leaves mListener null, so the form still
        // works but success goes nowhere.
        if (context instanceof ForgotPasswordFragmentListener) {
            listener = context;
        }

        if (listener != null) {
            mListener = (ForgotPasswordFragmentListener) listener;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing it stops a late server response from calling into an activity the fragment has
        // left.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ietEmail = (ImprovedEditText) view.findViewById(R.id.iet_email);

        btnSend = (Button) view.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();

                // Skipped when the fragment is no longer attached, since navigateUpTo needs an
                // activity.
                if (activity != null) {
                    NavUtils.navigateUpTo(activity, new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
    }

    private void resetPassword() {
        String email = ietEmail.getText().trim();

        boolean isValidEmail = ValidationUtil.isValidEmail(email);

        if (!isValidEmail) {
            ietEmail.showError();
        } else {
            ietEmail.hideError();
            UiUtil.hideKeyboard(getActivity(), ietEmail);
            // Disabled so repeated taps cannot send duplicate requests; serverCallback turns it
            // back on.
            btnSend.setEnabled(false);
            new UserApi().resetPassword(email, serverCallback);
        }
    }

    private void onPasswordReset() {
        if (mListener != null) {
            mListener.onEnteredNewPassword();
        }
    }

    /**
     * A single field shared by both outcomes; it uses btnSend, which is only set once
     * onViewCreated has run.
     */
    private ServerCallback<DataResponse<ResponseStatus>> serverCallback = new ServerCallback<DataResponse<ResponseStatus>>() {
        @Override
        public void onSuccess(DataResponse<ResponseStatus> response) {
            btnSend.setEnabled(true);
            onPasswordReset();
        }

        @Override
        public void onError(String message, int status) {
            btnSend.setEnabled(true);
            // The server's message is shown as it comes, and the status code is not used.
            FenraVelApplication.showToast(message);
        }
    };

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), btnSend};
    }

    public interface ForgotPasswordFragmentListener {
        void onEnteredNewPassword();
    }
}
