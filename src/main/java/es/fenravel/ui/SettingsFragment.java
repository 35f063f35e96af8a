/*
 * Settings screen: terms, privacy policy and logout taps are forwarded to the host activity, which
 * must implement SettingsEventListener or onAttach throws. It shows the app version and toggles
 * push notifications. Turning notifications on starts RegistrationFcmService when Play Services
 * pass the check. Turning them off cancels video call notifications, then on a background thread
 * clears the stored FCM token and deletes the Firebase instance id. Guests do not see the logout
 * row.
 */
package es.fenravel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.iid.FirebaseInstanceId;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.common.PriorityThread;
import es.fenravel.fcm.FcmUtils;
import es.fenravel.fcm.RegistrationFcmService;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.PushNotificationHelper;
import es.fenravel.utils.Throws;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.io.IOException;

public class SettingsFragment extends SkinFragment
{
    private SwitchCompat notificationsSwitch;
    /**
     * Kept so getSkinViews can include it.
     */
    private View rootView;

    /**
     * The host activity, assigned in onAttach; the click handlers still check it for null before
     * calling.
     */
    private SettingsEventListener listener;

    public static SettingsFragment newInstance()
    {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails immediately with the
        // exception from Throws.
        if (context instanceof SettingsEventListener)
        {
            listener = (SettingsEventListener) context;
        }
        else
        {
            throw Throws.contextIsNotEventListener();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.settings_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.termsTitle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onTermsClick();
                }
            }
        });
        view.findViewById(R.id.policyTitle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onPrivacyPolicyClick();
                }
            }
        });
        final TextView versionMessage = view.findViewById(R.id.versionMessage);
        versionMessage.setText(Utils.getAppVersion(view.getContext()));

        notificationsSwitch = view.findViewById(R.id.notificationsSwitch);
        // Initial state comes from the stored preference, not from the current registration.
        notificationsSwitch.setChecked(PreferencesUtil.isSettingGetNotifications());
        // Taps on the title row flip the switch by hand and store the new state before acting on
        // it.
        view.findViewById(R.id.notificationsTitle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final boolean isNewCheckedState = !notificationsSwitch.isChecked();
                notificationsSwitch.setChecked(isNewCheckedState);
                // This overload of the preference method stores the value rather than reading it.
                PreferencesUtil.isSettingGetNotifications(isNewCheckedState);
                if (isNewCheckedState)
                {
                    final Activity activity = getActivity();
                    // If the activity is dead or Play Services fail the check, the preference
                    // stays on but no registration is started.
                    if (Utils.isAliveActivity(activity) && FcmUtils.checkGooglePlayServices(activity))
                    {
                        activity.startService(new Intent(activity, RegistrationFcmService.class));
                    }
                }
                else
                {
                    PushNotificationHelper.cancelVideoCallNotifications(v.getContext());
                    // Drop the stored token and the Firebase instance id off the UI thread
                    new PriorityThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The token is cleared first, so if deleteInstanceId throws
                            // IOException the stored token is already gone and the error is only
                            // printed.
                            try
                            {
                                PreferencesUtil.clearRegisteredFcmToken(FenraVelApplication.getApp());
                                FirebaseInstanceId.getInstance().deleteInstanceId();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

            }
        });

        final View logoutView = view.findViewById(R.id.logoutTitle);
        // Guests have nothing to log out of, so the row is hidden and never gets a listener.
        if (!UserSessionInfo.isAuthorizedUser())
        {
            logoutView.setVisibility(View.GONE);
        }
        else
        {
            logoutView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onLogoutClick();
                    }
                }
            });
        }
    }

    @Override
    protected View[] getSkinViews()
    {
        // Skin covers the root, the inflated view and the notifications switch.
        return new View[]{getView(), rootView, notificationsSwitch};
    }

    /**
     * Contract the host activity must implement; each method handles one settings row.
     */
    public interface SettingsEventListener
    {
        void onTermsClick();

        void onPrivacyPolicyClick();

        void onLogoutClick();
    }
}
