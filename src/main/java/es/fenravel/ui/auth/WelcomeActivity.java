package es.fenravel.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import es.fenravel.db.SettingsDbHelper;
import es.fenravel.entities.profile.Settings;
import es.fenravel.interfaces.ISkip;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.CommonApi;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.util.List;

/**
 * Launcher. It first checks the app version against the settings of GET /api/settings, falling
 * back to the saved settings when the server cannot be reached. A build older than the setting
 * min_version must update (NewVersionFragment without skip); one older than latest_version may
 * update or skip. Then a signed-in user goes on to the main screen, and anyone else gets
 * WelcomeFragment with Log in, Sign up and Join later.
 */
public class WelcomeActivity extends SinglePaneActivity implements ISkip {

    /**
     * Setting keys whose values are version codes.
     */
    public static final String SETTING_LATEST_VERSION = "latest_version";
    public static final String SETTING_MIN_VERSION = "min_version";

    /**
     * Opens the welcome screen as the only screen of a new task, for example after logout, and
     * finishes the caller.
     */
    public static void launchWelcomeScreen(Activity activity) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the screen that was shown, so the check
        // runs only while nothing is shown yet.
        if (getCurrentFragment() == null) {
            checkAppVersion();
        }
    }

    /**
     * The screen is chosen once the version check is done.
     */
    @Override
    protected Fragment createFragment() {
        return null;
    }

    @Override
    public void onSkip() {
        openNextScreen();
    }

    private void checkAppVersion() {
        new CommonApi().loadSettings(Utils.getVersionCode(this), new ServerCallback<List<Settings>>() {
            @Override
            public void onSuccess(List<Settings> settings) {
                if (settings != null) {
                    SettingsDbHelper.get().saveSettings(settings);
                }
                applySettings(settings);
            }

            @Override
            public void onError(String message, int code) {
                SettingsDbHelper.get().getSettings(new ResultCallback<List<Settings>>() {
                    @Override
                    public void onResult(List<Settings> settings) {
                        applySettings(settings);
                    }
                });
            }
        });
    }

    private void applySettings(List<Settings> settings) {
        // An instance destroyed by recreation leaves the screen to the new one, which checks again.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // An unknown app version is never asked to update; a missing setting asks for nothing.
        int versionCode = parseVersion(Utils.getVersionCode(this), Integer.MAX_VALUE);
        int latestVersion = 0;
        int minVersion = 0;
        if (settings != null) {
            for (Settings setting : settings) {
                if (SETTING_LATEST_VERSION.equals(setting.getKey())) {
                    latestVersion = parseVersion(setting.getValue(), 0);
                } else if (SETTING_MIN_VERSION.equals(setting.getKey())) {
                    minVersion = parseVersion(setting.getValue(), 0);
                }
            }
        }

        if (versionCode < minVersion) {
            replaceFragment(NewVersionFragment.instance(false));
        } else if (versionCode < latestVersion) {
            replaceFragment(NewVersionFragment.instance(true));
        } else {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        if (UserSessionInfo.isAuthorizedUser()) {
            MainActivity.openMainScreen(this);
        } else {
            replaceFragment(WelcomeFragment.newInstance());
        }
    }

    private static int parseVersion(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
