/*
 * Holds the signed-in user's session as one static instance and routes app-wide calls through it.
 * Static methods get that instance through getUserSessionInfo. They fall back to preferences and
 * the user database when it is missing. Measurement uploads, sync, subscription checks and child
 * temperature-unit refreshes are handed to the instance. createNewUserSession tears down any
 * previous session before building a new one, and removeUserProfile and onLogout clear it along
 * with the static token and cached preferences. Subscription and notification-settings requests
 * finish asynchronously through two callback fields that update instance state.
 */
package es.fenravel.utils;

import android.app.Activity;
import android.content.Context;

import es.fenravel.FenraVelApplication;
import es.fenravel.db.UserDbHelper;
import es.fenravel.db.helpers.SubscriptionDbHelper;
import es.fenravel.entities.AIRequestDataModel;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.entities.profile.ChildNotificationSettings;
import es.fenravel.entities.subscriptions.SubscriptionStatus;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ChildApi;
import es.fenravel.network.api.SubscriptionApi;
import es.fenravel.network.sync.MeasureArmPressureSyncManager;
import es.fenravel.network.sync.MeasureScaleSyncManager;
import es.fenravel.network.sync.MeasureTemperatureSyncManager;
import es.fenravel.network.sync.MeasureWristPressureSyncManager;
import es.fenravel.network.upload.ArmPressureDataUploader;
import es.fenravel.network.upload.ChildTemperatureDataUploader;
import es.fenravel.network.upload.ScaleDataUploader;
import es.fenravel.network.upload.TemperatureDataUploader;
import es.fenravel.network.upload.WristPressureDataUploader;
import es.fenravel.ui.auth.WelcomeActivity;

public class UserSessionInfo {

    /**
     * 600000 ms is ten minutes, the minimum gap between notification-settings fetches in
     * refreshChildMeasureUnit.
     */
    private static final long CELSIUS_DELAY_TIME = 600000;
    private final ChildApi childApi = new ChildApi();
    /**
     * The current session, replaced or cleared only through the synchronized applySessionInfo and
     * clearUserSessionInfo, and null when nobody is signed in.
     */
    private static volatile UserSessionInfo userSessionInfo;
    /**
     * Static, so it outlives session replacement; when set it takes precedence over the token
     * stored on the user record, and removeUserProfile resets it to null.
     */
    private static String token;
    private static final int DEFAULT_LOCK_CHANCE = 50;

    private static int fitnessContentLockChance = DEFAULT_LOCK_CHANCE;
    private static int nutritionContentLockChance = DEFAULT_LOCK_CHANCE;

    /**
     * Non-positive values fall back to 50: passing 0 or -5 stores 50, while passing 30 stores 30.
     */
    public static void setFitnessContentLockChance(int fitnessContentLockChance) {
        if (fitnessContentLockChance <= 0) {
            UserSessionInfo.fitnessContentLockChance = DEFAULT_LOCK_CHANCE;
        } else {
            UserSessionInfo.fitnessContentLockChance = fitnessContentLockChance;
        }
    }

    /**
     * Same rule as the fitness setter: 0 or below becomes 50, anything else is kept.
     */
    public static void setNutritionContentLockChance(int nutritionContentLockChance) {
        if (nutritionContentLockChance <= 0) {
            UserSessionInfo.nutritionContentLockChance = DEFAULT_LOCK_CHANCE;
        } else {
            UserSessionInfo.nutritionContentLockChance = nutritionContentLockChance;
        }
    }

    public static int getFitnessContentLockChance() {
        return fitnessContentLockChance;
    }

    public static int getNutritionContentLockChance() {
        return nutritionContentLockChance;
    }

    private boolean isCelsiusChildMeasureUnit = true;

    private int userId;
    private TemperatureDataUploader temperatureDataUploader = new TemperatureDataUploader();
    private WristPressureDataUploader wristPressureDataUploader = new WristPressureDataUploader();
    private ArmPressureDataUploader armPressureDataUploader = new ArmPressureDataUploader();
    private ScaleDataUploader scaleDataUploader = new ScaleDataUploader();
    private ChildTemperatureDataUploader childTemperatureUploader = new ChildTemperatureDataUploader();
    /**
     * The four sync managers are built for the id given to the constructor; setUserId changes the
     * id used for uploads and getUser but not theirs.
     */
    private final MeasureTemperatureSyncManager temperatureSyncManager;
    private final MeasureScaleSyncManager scaleSyncManager;
    private final MeasureArmPressureSyncManager armPressureSyncManager;
    private final MeasureWristPressureSyncManager wristPressureSyncManager;

    /**
     * Null until the first callback; clearSessionInfo nulls it so the next
     * getActiveUserSubscription call starts a new check.
     */
    private SubscriptionStatus subscriptionStatus;
    /**
     * Set before a subscription request and reset in both callback branches, so
     * checkSubscriptionStatus keeps at most one request in flight.
     */
    private boolean isSubscriptionLoading;
    private AIRequestDataModel aiRequestData;
    /**
     * Time in ms of the last notification-settings fetch; 0 makes the next refresh fire
     * immediately.
     */
    private long lastCelsiusUpdateTime;

    /**
     * Shared by every checkSubscriptionStatus call; both branches end in updateSubscriptionStatus,
     * so listeners always get the broadcast.
     */
    private ServerCallback<SubscriptionStatus> subscriptionStatusServerCallback = new ServerCallback<SubscriptionStatus>() {
        @Override
        public void onSuccess(SubscriptionStatus subscriptionStatus) {
            isSubscriptionLoading = false;
            updateSubscriptionStatus(subscriptionStatus);
            // Persists the subscribed flag so onError can fall back to it when the request fails.
            SubscriptionDbHelper.save(subscriptionStatus.isSubscribed());
        }

        @Override
        public void onError(String message, int errorCode) {
            isSubscriptionLoading = false;
            DebugLogger.e(UserSessionInfo.class.getSimpleName(), "Update Subscription Status finished with error");
            // On failure the last saved subscribed flag is wrapped in a fresh status object and
            // applied as if it had come from the server.
            SubscriptionStatus subscriptionStatus = new SubscriptionStatus();
            subscriptionStatus.setSubscriptionStatus(SubscriptionDbHelper.isSubscribed());
            updateSubscriptionStatus(subscriptionStatus);
        }
    };

    /**
     * Receives the result of refreshChildMeasureUnit, copying the unit choice and the high and low
     * temperature limits from the server settings.
     */
    private ServerCallback<ChildNotificationSettings> notificationSettingsServerCallback = new ServerCallback<ChildNotificationSettings>() {
        @Override
        public void onSuccess(ChildNotificationSettings notificationSettings) {
            setCelsiusChildMeasureUnit(notificationSettings.isCelcius());
            // Restarts the ten-minute window from the moment the response arrives.
            lastCelsiusUpdateTime = System.currentTimeMillis();
            PreferencesUtil.setChildHighTemperature(notificationSettings.getHighTemp());
            PreferencesUtil.setChildLowTemperature(notificationSettings.getLowTemp());

        }

        @Override
        public void onError(String message, int errorCode) {
            // Zeroing the timestamp lets the next refreshChildMeasureUnit call retry at once
            // instead of waiting ten minutes.
            lastCelsiusUpdateTime = 0L;
        }
    };

    public UserSessionInfo(int userId) {
        this.userId = userId;
        temperatureSyncManager = new MeasureTemperatureSyncManager(userId);
        scaleSyncManager = new MeasureScaleSyncManager(userId);
        armPressureSyncManager = new MeasureArmPressureSyncManager(userId);
        wristPressureSyncManager = new MeasureWristPressureSyncManager(userId);
    }

    /**
     * The old instance is cleared first so that syncs and uploads for the previous user are
     * cancelled before the new one becomes current.
     */
    private synchronized static void applySessionInfo(UserSessionInfo userSessionInfo) {
        if (UserSessionInfo.userSessionInfo != null) {
            UserSessionInfo.userSessionInfo.clearSessionInfo();
        }
        UserSessionInfo.userSessionInfo = userSessionInfo;
    }

    private synchronized static void clearUserSessionInfo() {
        if (userSessionInfo != null) {
            userSessionInfo.clearSessionInfo();
            userSessionInfo = null;
        }
    }

    public synchronized static UserSessionInfo getUserSessionInfo() {
        return userSessionInfo;
    }

    /**
     * Stored on the instance, so it is lost when the session is replaced or cleared, and dropped
     * when no session exists.
     */
    public static void updateAIRequestData(AIRequestDataModel requestDataModel) {
        UserSessionInfo userSessionInfo = getUserSessionInfo();
        if (userSessionInfo != null) {
            userSessionInfo.aiRequestData = requestDataModel;
        }
    }

    public static AIRequestDataModel getAIRequestData() {
        UserSessionInfo userSessionInfo = getUserSessionInfo();
        return userSessionInfo == null ? null : userSessionInfo.aiRequestData;
    }

    /**
     * Returns -1 when the active user has no record in the user database.
     */
    public static int getId() {
        User user = UserSessionInfo.getUserProfile();
        return user == null ? -1 : user.getId();
    }

    public static boolean isChild() {
        User user = UserSessionInfo.getUserProfile();
        return user == null ? false : user.isChild();
    }

    public static boolean isSubscribed() {
        SubscriptionStatus subscriptionStatus = getActiveUserSubscription();
        return subscriptionStatus != null && subscriptionStatus.isSubscribed();
    }

    /**
     * Starts sync of all measurement types.
     *
     * @param forcedRun passed on to each sync manager
     */
    public void triggerMeasureSync(boolean forcedRun) {
        temperatureSyncManager.startSync(forcedRun);
        scaleSyncManager.startSync(forcedRun);
        armPressureSyncManager.startSync(forcedRun);
        wristPressureSyncManager.startSync(forcedRun);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Cancels pending syncs and uploads and forgets the subscription status. The static token,
     * preferences, the Celsius flag and the AI request data are left as they are, and full
     * sign-out goes through removeUserProfile.
     */
    public void clearSessionInfo() {
        temperatureSyncManager.cancelSync();
        scaleSyncManager.cancelSync();
        armPressureSyncManager.cancelSync();
        wristPressureSyncManager.cancelSync();
        temperatureDataUploader.cancelAll();
        wristPressureDataUploader.cancelAll();
        armPressureDataUploader.cancelAll();
        scaleDataUploader.cancelAll();
        childTemperatureUploader.cancelAll();
        subscriptionStatus = null;
    }

    public User getUser() {
        return getUser(userId);
    }

    public static User getUser(int userId) {
        return UserDbHelper.getHelper().getUnlinked(userId);
    }

    public static User getUserProfile() {
        return getUser(getActiveUserId());
    }

    /**
     * Needs both a positive active id and a stored record; an id of 0, which removeUserProfile
     * saves, fails the first check.
     */
    public static boolean isAuthorizedUser() {
        int activeUserId = getActiveUserId();
        return activeUserId > 0 && UserDbHelper.getHelper().get(activeUserId) != null;
    }

    /**
     * Returns current user id in userInfo or in preferences if no current userInfo
     *
     * @return current userId
     */
    public static int getActiveUserId() {
        UserSessionInfo sessionInfo = getUserSessionInfo();
        return (sessionInfo == null) ? PreferencesUtil.getActiveUserProfileId() : sessionInfo.userId;
    }

    public static String getActiveUserToken() {
        if (token != null) {
            return token;
        }
        // With no static token set, the token comes from the active user's database record.
        User user = getUserProfile();
        return (user != null) ? user.getAuthToken() : null;
    }

    public static SubscriptionStatus getActiveUserSubscription() {
        UserSessionInfo sessionInfo = getUserSessionInfo();
        if (sessionInfo != null) {
            // Returns the status held before any refresh. When it is null or expired a new check
            // starts, but the result reaches only the instance field and the "sb_loaded"
            // broadcast, not this call's return value.
            SubscriptionStatus subscriptionStatus = sessionInfo.getSubscriptionStatus();
            if (subscriptionStatus == null) {
                sessionInfo.checkSubscriptionStatus();
            } else if (subscriptionStatus.isExpired()) {
                sessionInfo.checkSubscriptionStatus();
                DebugLogger.e(UserSessionInfo.class.getSimpleName(), "Subscription status isExpired - checkSubscriptionStatus");
            }
            return subscriptionStatus;
        }
        return null;
    }

    public static boolean isNeedShowAds(Context context) {
        SubscriptionStatus active = getActiveUserSubscription();
        // Ads show when there is no status, when the user is not subscribed, or when on a trial
        // and the device country code is "MX". A trial user elsewhere or a paid subscriber gets
        // false.
        boolean isNeedShow = (active == null) || !active.isSubscribed()
                                || (active.isTrial() && "MX".equals(Utils.getDeviceCountryCode(context)));
        return isNeedShow;
    }

    public static void refreshActiveUserSubscription() {
        UserSessionInfo sessionInfo = getUserSessionInfo();
        if (sessionInfo != null) {
            sessionInfo.checkSubscriptionStatus();
        } else {
            DebugLogger.e(UserSessionInfo.class.getSimpleName(), "Cannot refresh Active Users Subscription - sessionInfo is missing");
        }
    }

    /**
     * Resets the stored active id to 0, drops the registered push token, cancels and clears the
     * session, then clears the static token and cached user data.
     */
    public static void removeUserProfile() {
        PreferencesUtil.saveActiveUserProfileId(0);
        PreferencesUtil.clearRegisteredFcmToken(FenraVelApplication.getApp());
        clearUserSessionInfo();
        token = null;
        PreferencesUtil.clearUserCachedData();
    }

    public static void createNewUserSession(User user) {
        // Clearing first makes verifyUserSession build a fresh instance even when the same user
        // was already signed in.
        removeUserProfile();
        verifyUserSession(user);
        PreferencesUtil.saveActiveUserProfileId(user.getId());
        token = user.getAuthToken();
        // The user is saved before the subscription check because checkSubscriptionStatus reads
        // the user back from the database and returns early when it is missing.
        UserDbHelper.getHelper().save(user);
        // Null when the user had no auth token: verifyUserSession then created no session, so no
        // sync or check runs.
        if (userSessionInfo != null) {
            userSessionInfo.triggerMeasureSync(true);
            userSessionInfo.checkSubscriptionStatus();
        }
    }

    public static void updateCurrentSessionProfileInfo(User user) {
        // Calls for any user other than the active one are ignored.
        if (UserSessionInfo.getActiveUserId() == user.getId()) {
            token = user.getAuthToken();
            UserDbHelper.getHelper().save(user);
        }
    }

    public static void applyTemporaryAuthToken(String token) {
        UserSessionInfo.token = token;
    }

    /**
     * Reuses the current instance when it already belongs to this user id, otherwise replaces it.
     * A user without a token leaves the current session untouched and yields null.
     */
    public static UserSessionInfo verifyUserSession(User user) {
        if (user.getAuthToken() != null) {
            if (userSessionInfo == null || userSessionInfo.getUserId() != user.getId()) {
                applySessionInfo(new UserSessionInfo(user.getId()));
            }
            return userSessionInfo;
        }
        return null;
    }

    public static void refreshActiveUserChildNotificationsSettings() {
        UserSessionInfo userSessionInfo = getUserSessionInfo();
        if (userSessionInfo != null) {
            userSessionInfo.refreshChildMeasureUnit();
        }
    }

    public static void setActiveUserCelsiusChildMeasureUnit(boolean isCelsiusChildMeasureUnit) {
        UserSessionInfo userSessionInfo = getUserSessionInfo();
        if (userSessionInfo != null) {
            userSessionInfo.setCelsiusChildMeasureUnit(isCelsiusChildMeasureUnit);
        }
    }

    public static boolean isCelsiusChildUnit() {
        UserSessionInfo userSessionInfo = getUserSessionInfo();
        // With no session the unit defaults to Celsius.
        return (userSessionInfo != null) ? userSessionInfo.isCelsiusChildMeasureUnit() : true;
    }

    /**
     * Each upload tags the measurement with the session's current user id.
     */
    public void uploadTemperature(ChildTemperature temperature) {
        childTemperatureUploader.uploadData(userId, temperature);
    }

    public void uploadTemperature(TemperatureMeasure temperatureMeasure) {
        temperatureDataUploader.uploadData(userId, temperatureMeasure);
    }

    public void uploadWristPressure(WristPressureMeasure wristPressureMeasure) {
        wristPressureDataUploader.uploadData(userId, wristPressureMeasure);
    }

    public void uploadArmPressure(ArmPressureMeasure armPressureMeasure) {
        armPressureDataUploader.uploadData(userId, armPressureMeasure);
    }

    public void uploadScaleMeasure(ScaleMeasure scaleMeasure) {
        scaleDataUploader.uploadData(userId, scaleMeasure);
    }

    /**
     * Without a session the measurement is not uploaded and nothing is reported; the four
     * uploadUser methods below behave the same way.
     */
    public static void uploadChildTemperature(ChildTemperature data) {
        if (userSessionInfo != null) {
            userSessionInfo.uploadTemperature(data);
        }
    }

    public static void uploadUserTemperature(TemperatureMeasure temperatureMeasure) {
        if (userSessionInfo != null) {
            userSessionInfo.uploadTemperature(temperatureMeasure);
        }
    }

    public static void uploadUserWristPressure(WristPressureMeasure wristPressureMeasure) {
        if (userSessionInfo != null) {
            userSessionInfo.uploadWristPressure(wristPressureMeasure);
        }
    }

    public static void uploadUserArmPressure(ArmPressureMeasure armPressureMeasure) {
        if (userSessionInfo != null) {
            userSessionInfo.uploadArmPressure(armPressureMeasure);
        }
    }

    public static void uploadUserScaleMeasure(ScaleMeasure scaleMeasure) {
        if (userSessionInfo != null) {
            userSessionInfo.uploadScaleMeasure(scaleMeasure);
        }
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    /**
     * Also returns early when the session's user has no database record, leaving
     * isSubscriptionLoading false so a later call can retry.
     */
    public void checkSubscriptionStatus() {
        if (isSubscriptionLoading) {
            return;
        }
        User user = getUser();
        if (user == null) {
            return;
        }
        isSubscriptionLoading = true;
        SubscriptionApi.get().getSubscriptionStatus(user.getId(), subscriptionStatusServerCallback);
    }

    private void updateSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
        DebugLogger.e(UserSessionInfo.class.getSimpleName(), "Update Subscription Status finished successfully");
        // Both the success and fallback paths reach this broadcast, since both callbacks call this
        // method.
        Broadcaster.sendLocalBroadCast("sb_loaded");
        if (subscriptionStatus.isSubscribed()) {
            // A subscribed status clears any stored temporary coupon.
            PreferencesUtil.setTemporaryCoupon(null);
        }
    }

    public boolean isCelsiusChildMeasureUnit() {
        return isCelsiusChildMeasureUnit;
    }

    public void setCelsiusChildMeasureUnit(boolean celsiusChildMeasureUnit) {
        isCelsiusChildMeasureUnit = celsiusChildMeasureUnit;
    }

    /**
     * With lastCelsiusUpdateTime at 0 the first call always fetches, while a second call five
     * minutes later (300000 ms elapsed) is skipped. The timestamp is set before the request, so
     * calls made while it is in flight are skipped too.
     */
    public void refreshChildMeasureUnit() {
        if ((System.currentTimeMillis() - lastCelsiusUpdateTime) > CELSIUS_DELAY_TIME) {
            lastCelsiusUpdateTime = System.currentTimeMillis();
            childApi.getNotificationSettings(notificationSettingsServerCallback);
        }
    }

    /**
     * The coupon and video-call notifications are cleared before removeUserProfile, then the
     * welcome screen is launched from the given activity.
     */
    public static void onLogout(Activity launcherActivity) {
        PreferencesUtil.setTemporaryCoupon(null);
        PushNotificationHelper.cancelVideoCallNotifications(launcherActivity);
        removeUserProfile();
        WelcomeActivity.launchWelcomeScreen(launcherActivity);
    }
}
