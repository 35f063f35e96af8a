/*
 * Maps a measured value or a level code to a drawable resource id, in three sizes per kind: Result
 * uses the plain garry drawables, Report the _avatar ones, and History the _avatar_small ones.
 * Child temperature is judged against the low and high limits read from PreferencesUtil on every
 * call. Body, child body and pressure levels are mapped with switches over the IntDef codes. Any
 * code outside a switch falls back to a happy drawable of the same size. All methods are static,
 * and nothing is cached between calls.
 */
package es.fenravel.ui.measurement.helper;

import es.fenravel.R;
import es.fenravel.utils.PreferencesUtil;

public class MeasureHelper {

    /**
     * Fallbacks for child body levels outside the four known codes, one for each size.
     */
    private static final int DEFAULT_GARRY = R.drawable.garry_happy;
    private static final int DEFAULT_GARRY_AVATAR = R.drawable.garry_happy_avatar;
    private static final int DEFAULT_GARRY_AVATAR_SMALL = R.drawable.garry_happy_avatar_small;

    public static final int INVALID_CODE = -1;

    /**
     * A value is worrying only when it is strictly below the low limit or strictly above the high
     * limit, so both limits count as normal. With limits 36.0 and 37.5, a reading of 37.5 gives
     * joyful and 37.6 gives worried. NaN fails both comparisons and also gives joyful.
     */
    public static int getImageIdForChildResult(double degrees) {
        if (degrees < PreferencesUtil.getChildLowTemperature()
                || degrees > PreferencesUtil.getChildHighTemperature()) {
            return R.drawable.garry_worried;
        } else {
            return R.drawable.garry_joyful;
        }
    }

    /**
     * Same limit test as getImageIdForChildResult, returning the small avatar drawables.
     */
    public static int getImageIdForChildHistory(double degrees) {
        if (degrees < PreferencesUtil.getChildLowTemperature()
                || degrees > PreferencesUtil.getChildHighTemperature()) {
            return R.drawable.garry_worried_avatar_small;
        } else {
            return R.drawable.garry_joyful_avatar_small;
        }
    }

    /**
     * Same limit test again, returning the medium avatar drawables used for reports.
     */
    public static int getImageIdForChildReport(double degrees) {
        if (degrees < PreferencesUtil.getChildLowTemperature()
                || degrees > PreferencesUtil.getChildHighTemperature()) {
            return R.drawable.garry_worried_avatar;
        } else {
            return R.drawable.garry_joyful_avatar;
        }
    }

    /**
     * UNDERWEIGHT and OVERWEIGHT share the disappointed image, HEALTHY is happy and OBESE is
     * worried. An unlisted code returns DEFAULT_GARRY_AVATAR_SMALL.
     */
    public static int getImageIdForBodyChildHistory(@BodyChildLevel int bodyChildLevel) {
        switch (bodyChildLevel) {
            case BodyChildLevel.UNDERWEIGHT:
                return R.drawable.garry_disappointed_avatar_small;

            case BodyChildLevel.HEALTHY:
                return R.drawable.garry_happy_avatar_small;

            case BodyChildLevel.OVERWEIGHT:
                return R.drawable.garry_disappointed_avatar_small;

            case BodyChildLevel.OBESE:
                return R.drawable.garry_worried_avatar_small;
        }

        return DEFAULT_GARRY_AVATAR_SMALL;
    }

    /**
     * Same mapping as the history variant, in avatar size, with DEFAULT_GARRY_AVATAR as the
     * fallback.
     */
    public static int getImageIdForBodyChildReport(@BodyChildLevel int bodyChildLevel) {
        switch (bodyChildLevel) {
            case BodyChildLevel.UNDERWEIGHT:
                return R.drawable.garry_disappointed_avatar;

            case BodyChildLevel.HEALTHY:
                return R.drawable.garry_happy_avatar;

            case BodyChildLevel.OVERWEIGHT:
                return R.drawable.garry_disappointed_avatar;

            case BodyChildLevel.OBESE:
                return R.drawable.garry_worried_avatar;
        }

        return DEFAULT_GARRY_AVATAR;
    }

    /**
     * Same mapping in full size. An unlisted code returns DEFAULT_GARRY.
     */
    public static int getImageIdForBodyChildResult(@BodyChildLevel int bodyChildLevel) {
        switch (bodyChildLevel) {
            case BodyChildLevel.UNDERWEIGHT:
                return R.drawable.garry_disappointed;

            case BodyChildLevel.HEALTHY:
                return R.drawable.garry_happy;

            case BodyChildLevel.OVERWEIGHT:
                return R.drawable.garry_disappointed;

            case BodyChildLevel.OBESE:
                return R.drawable.garry_worried;
        }

        return DEFAULT_GARRY;
    }

    /**
     * ESSENTIAL_FAT is disappointed, ACCEPTABLE is joyful, FITNESS and ATHLETES share happy, and
     * OBESITY is worried. The fallback is the happy small avatar, the same drawable as
     * DEFAULT_GARRY_AVATAR_SMALL.
     */
    public static int getImageIdForBodyHistory(@BodyLevel int bodyLevel) {
        switch (bodyLevel) {
            case BodyLevel.ESSENTIAL_FAT:
                return R.drawable.garry_disappointed_avatar_small;

            case BodyLevel.ACCEPTABLE:
                return R.drawable.garry_joyful_avatar_small;

            case BodyLevel.FITNESS:
            case BodyLevel.ATHLETES:
                return R.drawable.garry_happy_avatar_small;

            case BodyLevel.OBESITY:
                return R.drawable.garry_worried_avatar_small;
        }

        return R.drawable.garry_happy_avatar_small;
    }

    /**
     * Same body level mapping, in avatar size.
     */
    public static int getImageIdForBodyReport(@BodyLevel int bodyLevel) {
        switch (bodyLevel) {
            case BodyLevel.ESSENTIAL_FAT:
                return R.drawable.garry_disappointed_avatar;

            case BodyLevel.ACCEPTABLE:
                return R.drawable.garry_joyful_avatar;

            case BodyLevel.FITNESS:
            case BodyLevel.ATHLETES:
                return R.drawable.garry_happy_avatar;

            case BodyLevel.OBESITY:
                return R.drawable.garry_worried_avatar;
        }

        return R.drawable.garry_happy_avatar;
    }

    /**
     * Same body level mapping, in full size, falling back to the same drawable as DEFAULT_GARRY.
     */
    public static int getImageIdForBodyResult(@BodyLevel int bodyLevel) {
        switch (bodyLevel) {
            case BodyLevel.ESSENTIAL_FAT:
                return R.drawable.garry_disappointed;

            case BodyLevel.ACCEPTABLE:
                return R.drawable.garry_joyful;

            case BodyLevel.FITNESS:
            case BodyLevel.ATHLETES:
                return R.drawable.garry_happy;

            case BodyLevel.OBESITY:
                return R.drawable.garry_worried;
        }

        return R.drawable.garry_happy;
    }

    /**
     * LOW, GRADE_MILD and GRADE_MODERATE share disappointed, NORMAL and HIGH_NORMAL share joyful,
     * OPTIMAL is happy, and GRADE_SEVERE is worried. Happy is also returned for any unlisted code.
     */
    public static int getImageIdForPressureHistory(@PressureLevel int pressureLevel) {
        switch (pressureLevel) {
            case PressureLevel.LOW:
            case PressureLevel.GRADE_MILD:
            case PressureLevel.GRADE_MODERATE:
                return R.drawable.garry_disappointed_avatar_small;

            case PressureLevel.OPTIMAL:
                return R.drawable.garry_happy_avatar_small;

            case PressureLevel.NORMAL:
            case PressureLevel.HIGH_NORMAL:
                return R.drawable.garry_joyful_avatar_small;

            case PressureLevel.GRADE_SEVERE:
                return R.drawable.garry_worried_avatar_small;
        }

        return R.drawable.garry_happy_avatar_small;
    }

    /**
     * Same pressure mapping, in avatar size.
     */
    public static int getImageIdForPressureReport(@PressureLevel int pressureLevel) {
        switch (pressureLevel) {
            case PressureLevel.LOW:
            case PressureLevel.GRADE_MILD:
            case PressureLevel.GRADE_MODERATE:
                return R.drawable.garry_disappointed_avatar;

            case PressureLevel.OPTIMAL:
                return R.drawable.garry_happy_avatar;

            case PressureLevel.NORMAL:
            case PressureLevel.HIGH_NORMAL:
                return R.drawable.garry_joyful_avatar;

            case PressureLevel.GRADE_SEVERE:
                return R.drawable.garry_worried_avatar;
        }

        return R.drawable.garry_happy_avatar;
    }

    /**
     * Same pressure mapping, in full size.
     */
    public static int getImageIdForPressureResult(@PressureLevel int pressureLevel) {
        switch (pressureLevel) {
            case PressureLevel.LOW:
            case PressureLevel.GRADE_MILD:
            case PressureLevel.GRADE_MODERATE:
                return R.drawable.garry_disappointed;

            case PressureLevel.OPTIMAL:
                return R.drawable.garry_happy;

            case PressureLevel.NORMAL:
            case PressureLevel.HIGH_NORMAL:
                return R.drawable.garry_joyful;

            case PressureLevel.GRADE_SEVERE:
                return R.drawable.garry_worried;
        }

        return R.drawable.garry_happy;
    }
}
