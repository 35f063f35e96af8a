package es.fenravel.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether any activity of the app is started. The app goes to the foreground when the first
 * activity starts and to the background when the last one stops. An activity stopped only to be
 * recreated for a configuration change does not count as leaving.
 */
public class ApplicationStateWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Called on the main thread at each change between foreground and background.
     */
    public interface AppStateListener {
        void onGoToForeground();

        void onGoToBackground();
    }

    private int startedActivities = 0;
    private boolean changingConfigurations = false;
    private AppStateListener appStateListener;

    public void setAppStateListener(AppStateListener appStateListener) {
        this.appStateListener = appStateListener;
    }

    /**
     * True until the first activity starts and whenever no activity is started.
     */
    public boolean isAppInBackground() {
        return startedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // A start that follows a configuration change stop is the same visit, not a new one.
        if (startedActivities == 1 && !changingConfigurations && appStateListener != null) {
            appStateListener.onGoToForeground();
        }
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
        changingConfigurations = activity.isChangingConfigurations();
        if (startedActivities == 0 && !changingConfigurations && appStateListener != null) {
            appStateListener.onGoToBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Do Nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Do Nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Do Nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Do Nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Do Nothing
    }
}
