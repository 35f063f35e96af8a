/*
 * Process-wide setup and shared helpers for the app. onCreate runs once in the main process and
 * stores the instance in a static field that getApp and the toast helpers read. It then starts
 * crash reporting, the database, skins and several sync managers, and launches a background thread
 * that loads texts, screens, the stored user's session, skins, placements and ads in sequence. An
 * activity-lifecycle watcher reports foreground transitions to a listener, which refreshes the
 * subscription and pushes a changed language code to the server. FCM token upload is skipped when
 * the current token matches the one saved for the user, and the saved token is written only after
 * the server accepts it.
 */
package es.fenravel;

import android.app.Application;
import android.os.Looper;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smaato.soma.SOMA;

import es.fenravel.common.ApplicationStateWatcher;
import es.fenravel.common.PriorityThread;
import es.fenravel.db.RealmHelper;
import es.fenravel.db.UserDbHelper;
import es.fenravel.entities.AIRequestDataModel;
import es.fenravel.entities.notifications.Notification;
import es.fenravel.entities.screens.Screen;
import es.fenravel.fcm.FcmUtils;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.NotificationDeserializer;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.ServerMessage;
import es.fenravel.network.UserDeserializer;
import es.fenravel.network.api.CommonApi;
import es.fenravel.network.api.PlacementApi;
import es.fenravel.network.api.ScreensApi;
import es.fenravel.network.api.UserApi;
import es.fenravel.network.parse.AIRequestDataDeserializer;
import es.fenravel.network.parse.AIRequestDataSerializer;
import es.fenravel.network.parse.ScreenDeserializer;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.network.sync.FitnessSyncManager;
import es.fenravel.skins.AppSkins;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.ImageHelper;
import es.fenravel.utils.LoadControlPolicyManager;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.SimpleRunnable;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.helpers.KidsRoutineProcessor;

import io.fabric.sdk.android.Fabric;

import java.util.Objects;

public class FenraVelApplication extends Application {

    public static final boolean DEBUG_MODE = false;

    /**
     * Assigned only in onCreate after the process checks, so it stays null before that and in any
     * non-main process; getApp, the toast helpers and the FCM methods all read it.
     */
    private static FenraVelApplication application;

    /**
     * Registered as activity lifecycle callbacks in onCreate; it tracks whether the app is in the
     * background and calls appStateListener on transitions.
     */
    private final ApplicationStateWatcher stateWatcher = new ApplicationStateWatcher();
    private ApplicationStateWatcher.AppStateListener appStateListener = new ApplicationStateWatcher.AppStateListener() {
        @Override
        public void onGoToForeground() {
            if (UserSessionInfo.isAuthorizedUser())
                UserSessionInfo.refreshActiveUserSubscription();

            // The language is sent only when it differs from the last code the server accepted;
            // Objects.equals also handles a null stored value.
            String langCode = TextManager.getVerifiedLangCode();
            if (!Objects.equals(langCode, PreferencesUtil.getLastUpdatedLanguage())) {
                new CommonApi().updateLanguage(langCode, new ServerCallback<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        // Stored only on success; on error nothing is saved, so the next
                        // foreground transition tries again.
                        PreferencesUtil.setLastUpdatedLanguage(langCode);
                    }

                    @Override
                    public void onError(String errorMsg, int errorCode) {

                    }
                });
            }

        }

        @Override
        public void onGoToBackground() {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs in every process the app starts; other processes return here without
        // initializing anything or setting application.
        if (!Utils.isMainProcess(this)) return;
        // Stops a second initialization of the same instance.
        if (equals(application)) return;
        application = this;
        Looper looper = Looper.getMainLooper();
        if (looper != null)
            SimpleRunnable.initMainHandler(looper);

        Fabric.with(this, new Crashlytics());
        // The watcher only sees activities once registered as lifecycle callbacks, and the
        // listener is attached right after so foreground events reach it.
        registerActivityLifecycleCallbacks(stateWatcher);
        stateWatcher.setAppStateListener(appStateListener);
        RealmHelper.init();
        AppSkins.init(this);
        uploadAppInfo();

        // SOMA initialization runs on its own thread so that onCreate, on the main thread, does
        // not wait for it.
        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                SOMA.init(application);
            }
        }).start();

        FitnessSyncManager.get().startSync(true);
        TextManager.getTextManager().loadLanguageInfo();
        LoadControlPolicyManager.getLoadControlPolicyManager().startDefineLoadControl();
        AnimationManager.get().startSync(true);
        ImageHelper.initDefaultImageLoadingSettings(this);
    }

    /**
     * Delegates to the lifecycle watcher, so the answer depends on onCreate having registered it
     * in the main process.
     */
    public boolean isAppBackground() {
        return stateWatcher.isAppInBackground();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-state levels trim the image cache; other levels, such as UI hidden or
        // background, reach only the superclass.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                ImageHelper.trimCacheMemory(this);
                break;
        }
    }

    public static FenraVelApplication getApp() {
        return application;
    }

    public static void showToast(CharSequence message) {
        Toast.makeText(application, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(CharSequence message) {
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A new Gson is built on every call: null fields are written out, lenient parsing is on, User,
     * Notification and Screen get custom deserializers, and AIRequestDataModel gets both a
     * serializer and a deserializer.
     */
    public static Gson getParsingGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.registerTypeAdapter(User.class, new UserDeserializer());
        builder.registerTypeAdapter(Notification.class, new NotificationDeserializer());
        builder.registerTypeAdapter(Screen.class, new ScreenDeserializer());
        builder.registerTypeAdapter(AIRequestDataModel.class, new AIRequestDataSerializer());
        builder.registerTypeAdapter(AIRequestDataModel.class, new AIRequestDataDeserializer());
        return builder.setLenient().create();
    }

    /**
     * Loads and caches app data in a background thread
     */
    private void uploadAppInfo() {
        // All steps run one after another on a single background thread: texts first, then cached
        // screens, then the stored user, then skins, placements, ads and the kids routine cache.
        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                TextManager.getTextManager().loadText();
                ScreensApi api = new ScreensApi();
                api.cacheScreens();
                int userId = PreferencesUtil.getActiveUserProfileId();
                // A stored profile id of zero or less means no active profile, so the session,
                // sync and FCM steps are skipped.
                if (userId > 0) {
                    User user = UserDbHelper.getHelper().get(userId);
                    if (user != null) {
                        // The subscription check and measure sync need a verified session, but the
                        // FCM token is updated for any user found in the database, even when
                        // verification returns null.
                        UserSessionInfo sessionInfo = UserSessionInfo.verifyUserSession(user);
                        if (sessionInfo != null) {
                            sessionInfo.checkSubscriptionStatus();
                            sessionInfo.triggerMeasureSync(true);
                        }
                        updateFcmToken(userId);
                    }
                }
                AppSkins.getInstance().loadSkins();
                new PlacementApi().loadPlacements();
                // The same ScreensApi instance that cached screens above now caches ads.
                api.cacheAds();
                new KidsRoutineProcessor().startCache();
            }
        }).start();
    }

    /**
     * Clearing the saved token makes the comparison in updateFcmToken fail, so a non-null token is
     * sent again even if it has not changed.
     */
    public static void forceUpdateFcmToken(final int userId) {
        PreferencesUtil.clearRegisteredFcmToken(FenraVelApplication.getApp());
        updateFcmToken(userId);
    }

    public static void updateFcmToken(final int userId) {
        final String token = FcmUtils.getPushToken();
        final String registeredToken = PreferencesUtil.getRegisteredFcmToken(getApp(), userId);
        // Sends only when a token exists and differs from the one saved for this user; for
        // example, saved "a" and current "b" sends "b".
        if (token != null && !token.equals(registeredToken)) {
            UserApi userApi = new UserApi();
            userApi.updateFcmToken(token, new ServerCallback<DataResponse<ServerMessage>>() {
                @Override
                public void onSuccess(DataResponse<ServerMessage> object) {
                    // The token is saved per user only after the server accepts it, so a failed
                    // upload is retried on the next call.
                    PreferencesUtil.saveRegisteredFcmToken(FenraVelApplication.getApp(), userId, token);
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    DebugLogger.e(FenraVelApplication.class.getSimpleName(), "updateFcmToken: " + errorMsg);
                }
            });
        } else {
            PreferencesUtil.clearRegisteredFcmToken(getApp());
        }
    }
}
