/*
 * Reads typed values from org.json JSONObjects, with a fallback when the object is null or lacks
 * the key. Each two-argument getter passes a fixed default to its three-argument form. That form
 * does the has-check and then calls the matching org.json getter, so a key that is present with
 * the wrong type still throws JSONException. Dates come either from a formatted string or from
 * epoch milliseconds, and one helper checks Gson elements for presence.
 */
package es.fenravel.utils;

import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for json manipulations with {@link JSONObject}
 */
public abstract class JsonUtil {

    private JsonUtil() {
    }

    public static String getString(final JSONObject value, final String key) throws JSONException {
        return getString(value, key, "");
    }

    public static String getString(final JSONObject value, final String key, final String defaultVal) throws JSONException {
        // A null object or a missing key returns defaultVal, which may itself be null.
        return value != null && value.has(key) ? value.getString(key) : defaultVal;
    }

    public static int getInt(final JSONObject value, final String key) throws JSONException {
        return getInt(value, key, 0);
    }

    public static int getInt(final JSONObject value, final String key, final int defaultValue) throws JSONException {
        return value != null && value.has(key) ? value.getInt(key) : defaultValue;
    }

    public static long getLong(final JSONObject value, final String key) throws JSONException {
        return getLong(value, key, 0L);
    }

    public static long getLong(final JSONObject value, final String key, final long defaultValue) throws JSONException {
        return value != null && value.has(key) ? value.getLong(key) : defaultValue;
    }

    public static double getDouble(final JSONObject value, final String key) throws JSONException {
        return getDouble(value, key, 0.0d);
    }

    public static double getDouble(final JSONObject value, final String key, final double defaultValue) throws JSONException {
        return value != null && value.has(key) ? value.getDouble(key) : defaultValue;
    }

    public static JSONObject getObject(final JSONObject value, final String key) throws JSONException {
        // A new empty object is built on every call, so changing the returned default does not
        // affect other calls.
        return getObject(value, key, new JSONObject());
    }

    public static JSONObject getObject(final JSONObject value, final String key, final JSONObject defaultVal) throws JSONException {
        return value != null && value.has(key) ? value.getJSONObject(key) : defaultVal;
    }

    public static JSONArray getArray(final JSONObject value, final String key) throws JSONException {
        return getArray(value, key, new JSONArray());
    }

    public static JSONArray getArray(final JSONObject value, final String key, final JSONArray defaultVal) throws JSONException {
        return value != null && value.has(key) ? value.getJSONArray(key) : defaultVal;
    }

    public static boolean getBoolean(final JSONObject value, final String key) throws JSONException {
        return getBoolean(value, key, false);
    }

    public static boolean getBoolean(final JSONObject value, final String key, final boolean defaultVal) throws JSONException {
        if (value == null) {
            return defaultVal;
        }

        if (value.has(key)) {
            return value.getBoolean(key);
        }

        return defaultVal;
    }

    /**
     * Parses the key's string with a SimpleDateFormat in the default locale and time zone. A
     * missing key yields getString's fallback, which does not parse against a non-empty pattern.
     * Any ParseException leaves the current time as the result, so a bad or absent value gives now
     * rather than an error.
     */
    public static Date getDate(final JSONObject value, final String key, String format) throws JSONException {
        Date date = new Date();
        try {
            String stringDate = getString(value, key);
            if (stringDate != null) {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                date = sdf.parse(stringDate);
            } else {
                date = new Date();
            }
        } catch (ParseException e) {
        }
        return date;
    }

    public static Date getDate(final JSONObject value, final String key) throws JSONException {
        // Treats the value as milliseconds since the Unix epoch. A missing key becomes 0, which is
        // the epoch itself, not the current time.
        Date date = new Date(getLong(value, key));
        return date;
    }

    public static boolean isDataAvailable(final JsonElement jsonElement) {
        // True only for a non-null Gson element that is not JsonNull; it says nothing about the
        // element's type.
        return jsonElement != null && !jsonElement.isJsonNull();
    }
}
