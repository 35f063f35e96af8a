/*
 * Keeps app-wide settings and small pieces of state in one private SharedPreferences file, and
 * keeps an FCM token per study in a separate serialized file named data.mbl in the app's files
 * directory. Each preference accessor goes through getSharedPreferences, which reopens the same
 * named file through the application instance, so callers need no Context. Writes use apply, which
 * queues the disk write but makes the new value visible at once to later reads in the same
 * process. Doubles are stored as raw long bits because SharedPreferences has no double type. The
 * three token methods share data.mbl: save truncates and rewrites it, get deserializes it, and
 * clear empties it.
 */
package es.fenravel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import es.fenravel.FenraVelApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A helper class for accessing preferences.
 */
public class PreferencesUtil {
    
    /**
     * Keys for one-time help screens and videos. Their getters default to true, so each hint
     * counts as pending until a setter stores false.
     */
    private static final String IS_SHOW_NUTRITION_SWIPE_HELP = "nutrition_swipe_help";
    private static final String IS_SHOW_NUTRITION_TIPS_HELP = "nutrition_tip_help";
    private static final String IS_SHOW_FITNESS_SWIPE_HELP = "fitness_swipe_help";
    private static final String IS_SHOW_FITNESS_TIPS_HELP = "fitness_tip_help";
    private static final String FITNESS_LAST_UPDATE = "fitness_last_update";
    private static final String IS_SHOW_CALL_DOCTOR_HELP = "doctor_help";
    private static final String IS_SHOW_SHARE_VIDEO_NUTRITIONS = "share_video_nutritions";
    private static final String IS_SHOW_SHARE_VIDEO_FITNESS = "share_video_fitness";
    private static final String IS_SHOW_PERSOLIZED_PLAN_OVERLAY = "plan_overlay";
    private static final String START_ANIMATION_FIRST_TIME = "KEY_START_ANIMATION_FIRST_TIME";
    private static final String START_ANIMATION_SHOW = "KEY_START_ANIMATION_SHOW";
    private static final String START_KIDS_FIRST_TIME = "KEY_START_KIDS_FIRST_TIME";
    /**
     * Keys for per-device last-sync timestamps. Their getters default to -1, which tells "never
     * stored" apart from a stored time of 0.
     */
    private static final String LAST_TEMPERATURE_SYNC = "last_t_sync";
    private static final String LAST_SCALE_SYNC = "last_s_sync";
    private static final String LAST_ARM_SYNC = "last_a_sync";
    private static final String LAST_WRIST_SYNC = "last_w_sync";

    private static final String SETTINGS_GET_NOTIFICATIONS = "KEY_SETTINGS_GET_NOTIFICATIONS";
    private static final String COUPON = "KEY_COUPON";
    private static final String UNIQUE_ID = "KEY_UNIQUE_ID";
    private static final String FCM_TOKEN_UPDATED = "fcm_token_updated";

    /**
     * These two values are written as Double.doubleToRawLongBits and read back with
     * longBitsToDouble, so a stored double round-trips bit for bit.
     */
    private static final String CHILD_HIGH_TEMPERATURE = "KEY_CHILD_HIGH_TEMPERATURE";
    private static final String CHILD_LOW_TEMPERATURE = "KEY_CHILD_LOW_TEMPERATURE";
    private static final String LAST_UPDATED_LANGUAGE = "KEY_LAST_UPDATED_LANGUAGE";
    private static final String LAST_TREATMENT_ID = "KEY_LAST_TREATMENT_ID";
    private static final String USER_SCALE_RESISTANCE = "resistance";
    private static final String USER_PROFILE_ID = "user_id";

    /**
     * Holds an opaque string that the caller builds and parses. This class never interprets it.
     */
    private static final String SKINS_PREFERENCES = "skins_preferences";

    /**
     * All members are static, so the private constructor only blocks creating instances.
     */
    private PreferencesUtil() {
        // forbidden for instantiation
    }

    /**
     * The name of the single SharedPreferences file that every accessor below reads and writes.
     * Renaming it would orphan values already saved under the old name.
     */
    private static final String PREF_FILE = "es.fenravel.preferences";

    /**
     * Mode 0 is Context.MODE_PRIVATE. Android caches the instance per file name, so calling this
     * on every access returns the same object.
     */
    private static SharedPreferences getSharedPreferences() {
        return FenraVelApplication.getApp().getSharedPreferences(PREF_FILE, 0);
    }

    /**
     * An unset key yields 0L, and longBitsToDouble(0L) is 0.0, so a threshold that was never
     * stored reads as 0.0 degrees.
     */
    public static double getChildHighTemperature() {
        return Double.longBitsToDouble(getSharedPreferences().getLong(CHILD_HIGH_TEMPERATURE, 0L));
    }

    /**
     * Raw bits are stored instead of a float so no precision is lost. For example, 37.5 reads back
     * as exactly 37.5.
     */
    public static void setChildHighTemperature(double temperature) {
        getSharedPreferences().edit()
                .putLong(CHILD_HIGH_TEMPERATURE,Double.doubleToRawLongBits(temperature))
                .apply();
    }

    public static double getChildLowTemperature() {
        return Double.longBitsToDouble(getSharedPreferences().getLong(CHILD_LOW_TEMPERATURE, 0L));
    }

    public static void setChildLowTemperature(double temperature) {
        getSharedPreferences().edit()
                .putLong(CHILD_LOW_TEMPERATURE,Double.doubleToRawLongBits(temperature))
                .apply();
    }

    public static int getLastTreatmentId() {
        return getSharedPreferences().getInt(LAST_TREATMENT_ID, 0);
    }

    public static void setLastTreatmentId(int id) {
        getSharedPreferences().edit().putInt(LAST_TREATMENT_ID,id).apply();
    }

    public static String getLastUpdatedLanguage() {
        return getSharedPreferences().getString(LAST_UPDATED_LANGUAGE, null);
    }

    public static void setLastUpdatedLanguage(String language) {
        getSharedPreferences().edit().putString(LAST_UPDATED_LANGUAGE,language).apply();
    }

    /**
     * Removes only the scale resistance entry, after which getUserScaleResistance returns 0. The
     * profile id and every other key stay in place.
     */
    public static void clearUserCachedData() {
        getSharedPreferences().edit().remove(USER_SCALE_RESISTANCE).apply();
    }

    public static void saveUserScaleResistance(int resistance) {
        getSharedPreferences().edit().putInt(USER_SCALE_RESISTANCE, resistance).apply();
    }

    public static int getUserScaleResistance() {
        return getSharedPreferences().getInt(USER_SCALE_RESISTANCE, 0);
    }

    /**
     * Returns 0 when no profile has been saved.
     */
    public static int getActiveUserProfileId() {
        return getSharedPreferences().getInt(USER_PROFILE_ID, 0);
    }

    public static void saveActiveUserProfileId(int profileId) {
        getSharedPreferences().edit().putInt(USER_PROFILE_ID, profileId).apply();
    }

    public static void saveSkinsPreferences(String preferences) {
        getSharedPreferences().edit().putString(SKINS_PREFERENCES, preferences).apply();
    }

    /**
     * Defaults to an empty string rather than null, so callers can parse the result without a null
     * check.
     */
    public static String getSkinsPreferences() {
        return getSharedPreferences().getString(SKINS_PREFERENCES, "");
    }

    /**
     * Setting false through needShowNutritionSwipeHelp stops the hint. Setting true shows it
     * again.
     */
    public static boolean isShowNutritionSwipeHelp() {
        return getSharedPreferences().getBoolean(IS_SHOW_NUTRITION_SWIPE_HELP, true);
    }

    public static void needShowNutritionSwipeHelp(boolean needShow) {
        getSharedPreferences().edit()
                .putBoolean(IS_SHOW_NUTRITION_SWIPE_HELP,needShow)
                .apply();
    }

    public static boolean isShowNutritionTipsHelp() {
        return getSharedPreferences().getBoolean(IS_SHOW_NUTRITION_TIPS_HELP, true);
    }

    public static void needShowNutritionTipsHelp(boolean needShow) {
        getSharedPreferences().edit()
                .putBoolean(IS_SHOW_NUTRITION_TIPS_HELP,needShow)
                .apply();
    }

    public static boolean isShowFitnessSwipeHelp() {
        return getSharedPreferences().getBoolean(IS_SHOW_FITNESS_SWIPE_HELP, true);
    }

    public static void needShowFitnessSwipeHelp(boolean needShow) {
        getSharedPreferences().edit()
                .putBoolean(IS_SHOW_FITNESS_SWIPE_HELP,needShow)
                .apply();
    }

    public static boolean isShowFitnessTipsHelp() {
        return getSharedPreferences().getBoolean(IS_SHOW_FITNESS_TIPS_HELP, true);
    }

    public static void needShowFitnessTipsHelp(boolean needShow) {
        getSharedPreferences().edit()
                .putBoolean(IS_SHOW_FITNESS_TIPS_HELP,needShow)
                .apply();
    }

    /**
     * This getter and its setter read and write START_KIDS_FIRST_TIME, so the kids tips flag is
     * stored under that key.
     */
    public static boolean isShowKidsTipsHelp() {
        return getSharedPreferences().getBoolean(START_KIDS_FIRST_TIME, true);
    }

    public static void needShowKidsTipsHelp(boolean needShow) {
        getSharedPreferences().edit()
                .putBoolean(START_KIDS_FIRST_TIME,needShow)
                .apply();
    }

    public static void setFitnessLastUpdate(long lastUpdate) {
        getSharedPreferences().edit().putLong(FITNESS_LAST_UPDATE, lastUpdate).apply();
    }

    public static long getFitnessLastUpdate() {
        return getSharedPreferences().getLong(FITNESS_LAST_UPDATE, 0);
    }

    public static boolean isShowDoctorHelpVideo() {
        return getSharedPreferences().getBoolean(IS_SHOW_CALL_DOCTOR_HELP, true);
    }

    public static void needShowDoctorHelpVideo(boolean needShow) {
        getSharedPreferences().edit()
                .putBoolean(IS_SHOW_CALL_DOCTOR_HELP,needShow)
                .apply();
    }

    public static boolean isShowShareVideoForNutritions() {
        return getSharedPreferences().getBoolean(IS_SHOW_SHARE_VIDEO_NUTRITIONS, true);
    }

    public static void needShowShareVideoForNutritions(boolean needShow) {
        getSharedPreferences().edit()
                .putBoolean(IS_SHOW_SHARE_VIDEO_NUTRITIONS,needShow)
                .apply();
    }

    public static boolean isShowShareVideoForFitness() {
        return getSharedPreferences().getBoolean(IS_SHOW_SHARE_VIDEO_FITNESS, true);
    }

    public static void needShowShareVideoForFitness(boolean needShow) {
        getSharedPreferences().edit()
                .putBoolean(IS_SHOW_SHARE_VIDEO_FITNESS,needShow)
                .apply();
    }

    /**
     * Has no matching setter that takes an argument. setShowedPersolizedPlanOverlay can only turn
     * the flag off, so once cleared it stays false until the app's data is wiped.
     */
    public static boolean isNeedShowPersolizedPlanOverlay() {
        return getSharedPreferences().getBoolean(IS_SHOW_PERSOLIZED_PLAN_OVERLAY, true);
    }

    public static void setShowedPersolizedPlanOverlay() {
        getSharedPreferences().edit()
                .putBoolean(IS_SHOW_PERSOLIZED_PLAN_OVERLAY,false)
                .apply();
    }

    /**
     * Defaults to true, so the first read on a new install reports first time.
     */
    public static boolean isStartAnimationFirstTime() {
        return getSharedPreferences().getBoolean(START_ANIMATION_FIRST_TIME, true);
    }

    /**
     * Despite the "is" prefix, this overload writes the flag that the no-argument
     * isStartAnimationFirstTime reads.
     */
    public static void isStartAnimationFirstTime(boolean isFirstTime) {
        getSharedPreferences().edit()
                .putBoolean(START_ANIMATION_FIRST_TIME,isFirstTime)
                .apply();
    }

    public static boolean isStartAnimationShow() {
        return getSharedPreferences().getBoolean(START_ANIMATION_SHOW, true);
    }

    /**
     * A setter overload: it stores the value that the no-argument isStartAnimationShow returns.
     */
    public static void isStartAnimationShow(boolean isShow) {
        getSharedPreferences().edit()
                .putBoolean(START_ANIMATION_SHOW,isShow)
                .apply();
    }

    /**
     * Stores the caller's time value unchanged. Nothing here checks that it is newer than the
     * stored one.
     */
    public static void applyLastTemperatureTimeSync(long timeMillis) {
        getSharedPreferences().edit()
                .putLong(LAST_TEMPERATURE_SYNC, timeMillis).apply();
    }

    /**
     * Returns -1 until applyLastTemperatureTimeSync has stored a value. The scale, arm and wrist
     * pairs below follow the same rule, each with its own key.
     */
    public static long getLastTemperatureTimeSync() {
        return getSharedPreferences().getLong(LAST_TEMPERATURE_SYNC, -1);
    }

    public static void applyLastScaleTimeSync(long timeMillis) {
        getSharedPreferences().edit()
                .putLong(LAST_SCALE_SYNC, timeMillis).apply();
    }

    public static long getLastScaleTimeSync() {
        return getSharedPreferences().getLong(LAST_SCALE_SYNC, -1);
    }

    public static void applyLastArmPressureTimeSync(long timeMillis) {
        getSharedPreferences().edit()
                .putLong(LAST_ARM_SYNC, timeMillis).apply();
    }

    public static long getLastArmPressureTimeSync() {
        return getSharedPreferences().getLong(LAST_ARM_SYNC, -1);
    }

    public static void applyLastWristPressureTimeSync(long timeMillis) {
        getSharedPreferences().edit()
                .putLong(LAST_WRIST_SYNC, timeMillis).apply();
    }

    public static long getLastWristPressureTimeSync() {
        return getSharedPreferences().getLong(LAST_WRIST_SYNC, -1);
    }

    /**
     * Writes the switch that PushNotificationHelper checks before it posts regular and video-call
     * notifications.
     */
    public static void isSettingGetNotifications(boolean getNotifications) {
        getSharedPreferences().edit()
                .putBoolean(SETTINGS_GET_NOTIFICATIONS,getNotifications)
                .apply();
    }

    /**
     * Defaults to true, so notifications are enabled until the user turns them off.
     */
    public static boolean isSettingGetNotifications() {
        return getSharedPreferences().getBoolean(SETTINGS_GET_NOTIFICATIONS, true);
    }

    /**
     * Returns null when no coupon has been stored, and also after null was passed to
     * setTemporaryCoupon, since putString with null removes the key.
     */
    public static String getTemporaryCoupon() {
        return getSharedPreferences().getString(COUPON, null);
    }

    public static void setTemporaryCoupon(String coupon) {
        getSharedPreferences().edit().putString(COUPON,coupon).apply();
    }

    /**
     * Lazily creates a random UUID on the first call and persists it. Later calls return the
     * stored value until the preferences are cleared.
     */
    public static String getUniqueID() {
        String token = getSharedPreferences().getString(UNIQUE_ID, null);
        // A missing key is the only trigger for generating a new id. An empty string that is
        // already stored is returned unchanged.
        if (token == null) {
            token = UUID.randomUUID().toString();
            getSharedPreferences().edit().putString(UNIQUE_ID,token).apply();
        }
        return token;
    }

    /**
     * Empties data.mbl but keeps the file. A later getRegisteredFcmToken then fails to read an
     * object from the empty file, catches the failure and returns null.
     */
    public static void clearRegisteredFcmToken(Context context) {
        try {
            File file = new File(context.getFilesDir(),"data.mbl");
            if (file.exists()) {
                // Opening a PrintWriter on an existing file truncates it to zero length, and
                // closing it right away leaves the file empty.
                PrintWriter writer = new PrintWriter(file);
                writer.close();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Replaces the whole content of data.mbl with a map holding just this studyId and token. Any
     * token stored earlier for another study is lost, so only the latest call's pair can be read
     * back.
     */
    public static void saveRegisteredFcmToken(Context context, int studyId, String token) {
        File file = new File(context.getFilesDir(), "data.mbl");
        try {
            // Empties the file first. The FileOutputStream below also truncates, so this step does
            // not change the result.
            if (file.exists()) {
                PrintWriter writer = new PrintWriter(file);
                writer.close();
            }

            FileOutputStream fileOutputStream = null;
            ObjectOutputStream objectOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                objectOutputStream = new ObjectOutputStream(fileOutputStream);
                // Writes a HashMap with one entry keyed by the int studyId, autoboxed to Integer.
                // getRegisteredFcmToken casts the object it reads back to the same Map type.
                Map<Integer, String> studyTokens = new HashMap<>();
                studyTokens.put(studyId,token);
                objectOutputStream.writeObject(studyTokens);
                objectOutputStream.flush();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Both streams are closed even after a failure. Closing the object stream first
                // flushes its buffered header and data into the file stream.
                close(objectOutputStream);
                close(fileOutputStream);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns null in three cases: the file is absent, the file is empty or unreadable (the
     * exception is printed), or the map has no entry for studyId. For example, after
     * saveRegisteredFcmToken(ctx, 5, "t"), a lookup for 5 returns "t" and a lookup for 6 returns
     * null.
     */
    public static String getRegisteredFcmToken(Context context, int studyId) {
        File file = new File(context.getFilesDir(),
                "data.mbl");
        if (file.exists()) {
            FileInputStream fos = null;
            ObjectInputStream objectInputStream = null;
            try {
                fos = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(fos);
                // The cast is unchecked because Java serialization gives back a plain Object. A
                // file holding another type fails here with a ClassCastException, which the catch
                // below handles.
                @SuppressWarnings("unchecked")
                Map<Integer,String> studyTokens = (Map<Integer, String>) objectInputStream.readObject();
                if (studyTokens != null) {
                    return studyTokens.get(studyId);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                close(objectInputStream);
                close(fos);
            }
        }
        // Reached when the file does not exist, or when reading failed or the object was null.
        return null;
    }

    /**
     * Accepts null so that finally blocks can pass streams that were never opened, and it discards
     * IOException so closing never throws.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nop
            }
        }
    }
}
