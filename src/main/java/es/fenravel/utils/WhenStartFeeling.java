package es.fenravel.utils;

import android.content.Context;
import android.text.TextUtils;

import es.fenravel.R;

/**
 * Answers to "when did you start feeling this?" in a telemedicine consultation. Each answer has the
 * key sent to the server in when_start_feeling and the text shown for it in the treatment details.
 */
public enum WhenStartFeeling {
    TODAY("today", R.string.telemedicine_start_feeling_today),
    YESTERDAY("yesterday", R.string.telemedicine_start_feeling_yesterday),
    PAST_WEEK("past_week", R.string.telemedicine_start_feeling_past_week),
    PAST_MONTH("past_month", R.string.telemedicine_start_feeling_past_month),
    PAST_YEAR("past_year", R.string.telemedicine_start_feeling_past_year),
    MORE_THAN_YEAR("more_than_year", R.string.telemedicine_start_feeling_more_than_year);

    public final String key;
    public final int messageRes;

    WhenStartFeeling(String key, int messageRes) {
        this.key = key;
        this.messageRes = messageRes;
    }

    /**
     * Maps the text key of the period button the user picked to the server key. The text key
     * matches when it is the server key, ends with "_" plus the server key (e.g.
     * "telemedicine_period_past_week"), or names a text equal to the answer's text. Null gives
     * null, and a key matching no answer is returned as it is.
     */
    public static String getStartFeelingKey(Context context, String periodTextKey) {
        if (TextUtils.isEmpty(periodTextKey)) {
            return null;
        }
        for (WhenStartFeeling value : values()) {
            if (value.key.equals(periodTextKey) || periodTextKey.endsWith("_" + value.key)) {
                return value.key;
            }
        }
        String periodText = TextManager.getTextByKey(context, periodTextKey);
        if (!TextUtils.isEmpty(periodText)) {
            for (WhenStartFeeling value : values()) {
                if (periodText.equalsIgnoreCase(TextManager.getTextByRes(context, value.messageRes))) {
                    return value.key;
                }
            }
        }
        return periodTextKey;
    }

    /**
     * The string resource describing the answer stored under the key, or 0 for an unknown key.
     */
    public static int getStartFeelingMessage(String key) {
        for (WhenStartFeeling value : values()) {
            if (value.key.equals(key)) {
                return value.messageRes;
            }
        }
        return 0;
    }
}
