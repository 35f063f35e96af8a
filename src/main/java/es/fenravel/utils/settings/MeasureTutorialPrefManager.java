/*
 * Stores one-time tutorial flags for four measurement kinds (wrist, arm, temperature and scale) in
 * a private SharedPreferences file. Each kind has three flags: whether its intro tutorial is still
 * to be shown, whether its success tutorial is still to be shown, and whether the user skipped it.
 * Readers return a default when the key was never written, and each writer only flips a flag one
 * way, so no method here restores a flag once changed. All members are static and the class is
 * abstract, so it is used without instances.
 */
package es.fenravel.utils.settings;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class MeasureTutorialPrefManager {

    /**
     * Renaming this file or any key below makes existing installs read the defaults again and
     * reshow tutorials already closed.
     */
    private static final String MEASURE_TUTORIAL_PREF_FILE_NAME = "measure_tutorial_pref";
    private static final String FIRST_WRIST_MEASURE_TUTORIAL_SHOW = "f_time_wrist_measure";
    private static final String FIRST_ARM_MEASURE_TUTORIAL_SHOW = "f_time_arm_measure";
    private static final String FIRST_TEMP_MEASURE_TUTORIAL_SHOW = "f_time_temp_measure";
    private static final String FIRST_SCALE_MEASURE_TUTORIAL_SHOW = "f_time_scale_measure";
    private static final String FIRST_WRIST_SUCCESS_MEASURE_TUTORIAL_SHOW = "f_time_success_wrist_measure";
    private static final String FIRST_ARM_SUCCESS_MEASURE_TUTORIAL_SHOW = "f_time_success_arm_measure";
    private static final String FIRST_TEMP_SUCCESS_MEASURE_TUTORIAL_SHOW = "f_time_success_temp_measure";
    private static final String FIRST_SCALE_SUCCESS_MEASURE_TUTORIAL_SHOW = "f_time_success_scale_measure";
    /**
     * The skipped keys carry no prefix and default to false, unlike the first-time keys, which
     * default to true.
     */
    private static final String WRIST_MEASURE_TUTORIAL_SKIPPED = "wrist_measure";
    private static final String ARM_MEASURE_TUTORIAL_SKIPPED = "arm_measure";
    private static final String TEMP_MEASURE_TUTORIAL_SKIPPED = "temp_measure";
    private static final String SCALE_MEASURE_TUTORIAL_SKIPPED = "scale_measure";

    /**
     * Each call looks the file up by name; the framework returns the same SharedPreferences
     * instance for the same name within a process.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(MEASURE_TUTORIAL_PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirstTimeWristMeasureTutorial(Context context) {
        // Defaults to true, so a fresh install reports the tutorial as not yet seen.
        return getPref(context).getBoolean(FIRST_WRIST_MEASURE_TUTORIAL_SHOW, true);
    }

    public static void applyCloseFirstTimeWristMeasureTutorial(Context context) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after this call already sees false.
        getPref(context).edit().putBoolean(FIRST_WRIST_MEASURE_TUTORIAL_SHOW, false).apply();
    }

    public static boolean isWristMeasureTutorialSkipped(Context context) {
        // Stays false until setWristMeasureTutorialSkipped stores true.
        return getPref(context).getBoolean(WRIST_MEASURE_TUTORIAL_SKIPPED, false);
    }

    public static void setWristMeasureTutorialSkipped(Context context) {
        getPref(context).edit().putBoolean(WRIST_MEASURE_TUTORIAL_SKIPPED, true).apply();
    }

    /**
     * The success flag is independent of the intro flag; closing one leaves the other true.
     */
    public static boolean isFirstTimeWristSuccessMeasureTutorial(Context context) {
        return getPref(context).getBoolean(FIRST_WRIST_SUCCESS_MEASURE_TUTORIAL_SHOW, true);
    }

    public static void applyCloseFirstTimeWristSuccessMeasureTutorial(Context context) {
        getPref(context).edit().putBoolean(FIRST_WRIST_SUCCESS_MEASURE_TUTORIAL_SHOW, false).apply();
    }

    /**
     * The arm, scale and temperature methods follow the same pattern as wrist, each on its own
     * key.
     */
    public static boolean isFirstTimeArmMeasureTutorial(Context context) {
        return getPref(context).getBoolean(FIRST_ARM_MEASURE_TUTORIAL_SHOW, true);
    }

    public static void applyCloseFirstTimeArmMeasureTutorial(Context context) {
        getPref(context).edit().putBoolean(FIRST_ARM_MEASURE_TUTORIAL_SHOW, false).apply();
    }

    public static boolean isArmMeasureTutorialSkipped(Context context) {
        return getPref(context).getBoolean(ARM_MEASURE_TUTORIAL_SKIPPED, false);
    }

    public static void setArmMeasureTutorialSkipped(Context context) {
        getPref(context).edit().putBoolean(ARM_MEASURE_TUTORIAL_SKIPPED, true).apply();
    }
    public static boolean isFirstTimeArmSuccessMeasureTutorial(Context context) {
        return getPref(context).getBoolean(FIRST_ARM_SUCCESS_MEASURE_TUTORIAL_SHOW, true);
    }

    public static void applyCloseFirstTimeArmSuccessMeasureTutorial(Context context) {
        getPref(context).edit().putBoolean(FIRST_ARM_SUCCESS_MEASURE_TUTORIAL_SHOW, false).apply();
    }

    public static boolean isFirstTimeScaleMeasureTutorial(Context context) {
        return getPref(context).getBoolean(FIRST_SCALE_MEASURE_TUTORIAL_SHOW, true);
    }

    public static void applyCloseFirstTimeScaleMeasureTutorial(Context context) {
        getPref(context).edit().putBoolean(FIRST_SCALE_MEASURE_TUTORIAL_SHOW, false).apply();
    }

    public static boolean isScaleMeasureTutorialSkipped(Context context) {
        return getPref(context).getBoolean(SCALE_MEASURE_TUTORIAL_SKIPPED, false);
    }

    /**
     * Nothing in this class clears a skipped flag, so once set it stays true for as long as the
     * preference file is kept.
     */
    public static void setScaleMeasureTutorialSkipped(Context context) {
        getPref(context).edit().putBoolean(SCALE_MEASURE_TUTORIAL_SKIPPED, true).apply();
    }

    public static boolean isFirstTimeScaleSuccessMeasureTutorial(Context context) {
        return getPref(context).getBoolean(FIRST_SCALE_SUCCESS_MEASURE_TUTORIAL_SHOW, true);
    }

    public static void applyCloseFirstTimeScaleSuccessMeasureTutorial(Context context) {
        getPref(context).edit().putBoolean(FIRST_SCALE_SUCCESS_MEASURE_TUTORIAL_SHOW, false).apply();
    }

    public static boolean isFirstTimeTempMeasureTutorial(Context context) {
        return getPref(context).getBoolean(FIRST_TEMP_MEASURE_TUTORIAL_SHOW, true);
    }

    public static void applyCloseFirstTimeTempMeasureTutorial(Context context) {
        getPref(context).edit().putBoolean(FIRST_TEMP_MEASURE_TUTORIAL_SHOW, false).apply();
    }

    public static boolean isTempMeasureTutorialSkipped(Context context) {
        return getPref(context).getBoolean(TEMP_MEASURE_TUTORIAL_SKIPPED, false);
    }

    public static void setTempMeasureTutorialSkipped(Context context) {
        getPref(context).edit().putBoolean(TEMP_MEASURE_TUTORIAL_SKIPPED, true).apply();
    }

    public static boolean isFirstTimeTempSuccessMeasureTutorial(Context context) {
        return getPref(context).getBoolean(FIRST_TEMP_SUCCESS_MEASURE_TUTORIAL_SHOW, true);
    }

    public static void applyCloseFirstTimeTempSuccessMeasureTutorial(Context context) {
        getPref(context).edit().putBoolean(FIRST_TEMP_SUCCESS_MEASURE_TUTORIAL_SHOW, false).apply();
    }
}
