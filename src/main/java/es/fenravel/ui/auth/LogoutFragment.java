/*
 * Asks the logged-in user to confirm logging out, greeting them by name. Yes sends a logout
 * request when the session holds an auth token, then ends the local session through
 * UserSessionInfo; No just closes the activity. With no user profile, the activity finishes as
 * soon as the view is created.
 */
package es.fenravel.ui.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.models.User;
import es.fenravel.network.api.UserApi;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;

public class LogoutFragment extends SkinFragment {

    private Button btnYes;
    private Button btnNo;

    public static LogoutFragment newInstance() {
        return new LogoutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvLogoutMessage = (TextView) view.findViewById(R.id.tv_logout_message);

        btnYes = (Button) view.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User userProfile = UserSessionInfo.getUserProfile();
                // The server request is skipped without an auth token, yet the local logout below
                // still runs; the request is sent with a null callback.
                if (userProfile != null && !TextUtils.isEmpty(userProfile.getAuthToken())) {
                    new UserApi().logout(null);
                }
                FragmentActivity activity = getActivity();
                // onLogout needs an activity, so a detached fragment skips it.
                if (activity != null) {
                    UserSessionInfo.onLogout(activity);
                }
            }
        });

        btnNo = (Button) view.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        User user = UserSessionInfo.getUserProfile();
        if (user != null) {
            // The user's name is formatted into the logout_text string.
            String logoutMessage = TextManager.getTextByRes(tvLogoutMessage.getContext(),
                    R.string.logout_text, user.getName());
            tvLogoutMessage.setText(logoutMessage);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), btnYes, btnNo};
    }
}
