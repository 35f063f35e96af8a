/*
 * Loads named colour skins from a bundled JSON asset, picks the active one from a time-of-day
 * schedule, and restyles views with it. loadSkins parses the asset into the shared skin map,
 * applies the schedule last saved in preferences, then asks the server for a fresh schedule, which
 * it saves and applies. Skin choice always runs on the main thread, and registered listeners are
 * notified only when the skin name actually changes. The colour getters fall back to
 * DEFAULT_ACCENT_COLOR, and drawable lookup falls back to the unprefixed resource name. init must
 * run before loadSkins, apply or any resource lookup, because they all use the stored Context.
 */
package es.fenravel.skins;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.fenravel.R;
import es.fenravel.interfaces.IStyleColorView;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.SkinsApi;
import es.fenravel.ui.views.SelectButton;
import es.fenravel.utils.PreferencesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class that stores, reads, provides the skins for current themes via {@link Skin} objects.
 *
 * <p>The library is implemented as {@code Singleton}.
 *
 * <p>Call {@link #getInstance()} and {@link #init(Context)} before usage.
 */
public class AppSkins {

    /**
     * Callback for skin events. Every method is an empty default, so a subclass overrides only the
     * events it needs. onAttachSkinListener receives the current skin name at registration, and
     * onChangeSkin is called on the main thread with the new name.
     */
    public static class AppSkinsListener {
        public void onChangeSkin(String skinName) {}

        public void onAttachSkinListener(String skinName) {}

        public void onDetachSkinListener() {}
    }
    /**
     * A tag with this prefix on an ImageView means "tint with this skin object's colour" rather
     * than "swap the drawable". For example, the tag "filter_tag_line" tints with the background
     * colour of the object "line".
     */
    public static final String FILTER_TAG_PREFIX = "filter_tag_";
    public static final String PERSOLIZATION_PLAN_TABLE = "personalization_plan_table";
    private static final String NAME_PARAMETER = "name";
    private static final String LINE_PARAMETER = "line";
    private static final String STYLE_OBJECTS_PARAMETER = "style_objects";
    private static final String PARAMETER_TYPE_PARAMETER = "parameter_type";
    private static final String PARAMETER_VALUES_PARAMETER = "parameter_values";
    private static final String VALUE_PARAMETER = "value";
    private static final String IDENTIFICATOR_PARAMETER = "identificator";
    private static final String PARAMETERS_PARAMETER = "parameters";
    private static final String DRAWABLE_PARAMETER = "drawable";
    private static final String BACKGROUND_COLOR_PARAMETER = "backgroundColor";
    private static final String BORDER_COLOR_PARAMETER = "borderColor";
    private static final String SELECT_COLOR_PARAMETER = "selectColor";
    private static final String TEXT_COLOR_PARAMETER = "textColor";
    private static final String SKIN_BASE = "base";
    private static final String SKIN_PEACH = "peach";
    private static final String SKIN_BLUE = "blue";
    private static final String SKIN_APRICOT = "apricot";
    private static final String SKIN_GREEN_SEA = "green_sea";
    private static final String SKIN_HEAVENLY = "heavenly";
    private static final String SKIN_MAGENTA = "magenta";
    private static final Object LOCK_OBJECT = new Object();
    private static volatile AppSkins sInstance;
    /**
     * Parsed skins keyed by skin name. The field is static but is created by the instance
     * constructor and filled by parseSkins.
     */
    private static Map<String, Skin> sCachedSkinParameters;
    private static Context sContext;
    /**
     * Stroke width in pixels, set by init and used for GradientDrawable borders in apply.
     */
    private static int sDefaultStrokeWidth;
    /**
     * Fallback colour returned whenever a skin, an object or a colour value is missing.
     */
    public static final int DEFAULT_ACCENT_COLOR = Color.parseColor("#da1981");
    /**
     * Name of the active skin. It stays "base" until a schedule entry matches the current time.
     */
    private String mCurrentSkin = SKIN_BASE;
    /**
     * Accent colours per skin name. Only colours that were found are stored, and entries are never
     * removed.
     */
    private HashMap<String, Integer> cachedAccentColorsMap = new HashMap<>();
    private List<AppSkinsListener> mListeners;
    private SkinsApi mSkinsApi;
    /**
     * Last schedule passed to selectSkinInternal, reused when a listener attaches so the time
     * check runs again.
     */
    private List<NetworkSkinObject> mCachedSkinsPreferences;

    /**
     * Instantiates a new Skins app.
     */
    private AppSkins() {
        sCachedSkinParameters = new HashMap<>();
        mListeners = new ArrayList<>();
        mSkinsApi = new SkinsApi();
        mCachedSkinsPreferences = new ArrayList<>();
    }

    /**
     * Gets instance and creates it if it's null.
     *
     * @return the instance
     */
    public static AppSkins getInstance() {
        // Double-checked locking. The volatile field lets the unsynchronized first read see a
        // fully built instance, and the second check under the lock keeps two threads from both
        // creating one.
        if (sInstance == null) {
            synchronized (LOCK_OBJECT) {
                if (sInstance == null) {
                    sInstance = new AppSkins();
                }
            }
        }

        return sInstance;
    }

    /**
     * Initializes the {@link AppSkins} singleton object.
     * <p>
     * Needs to be called prior to any operation.
     */
    public static void init(Context context) {
        // Stored statically and used by readAsset and every resource lookup, so calling any of
        // those before init fails on a null context.
        sContext = context;
        // getDimension returns pixels as a float, and the int cast truncates it, so 2.75 becomes
        // 2.
        sDefaultStrokeWidth = (int) sContext.getResources().getDimension(R.dimen.default_stroke_width);
    }

    public String getCurrentSkin() {
        return mCurrentSkin;
    }

    public void addListener(AppSkinsListener listener) {
        if (listener != null) {
            // The contains check stops duplicate registration, so a listener is notified once per
            // change.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
                listener.onAttachSkinListener(mCurrentSkin);
                // Re-runs the time check with the cached schedule, so a period that began since
                // the last check takes effect. With the initial empty list the skin stays as it
                // is.
                selectSkin(mCachedSkinsPreferences);
            }
        }
    }
    public void removeListener(AppSkinsListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
            // onDetachSkinListener is called even when the listener was never registered.
            listener.onDetachSkinListener();
        }
    }

    public void loadSkins() {
        // The bundled asset is parsed first so that skin names chosen by the schedule have entries
        // in the skin map.
        String json = readAsset(sContext, "skins.json");
        parseSkins(json);
        // Applies the schedule saved from the last server response, so a skin is chosen before the
        // network replies. A null result from preferences is ignored by selectSkin.
        selectSkin(getSkinsPreferences());

        mSkinsApi.getSkins(new ServerCallback<List<NetworkSkinObject>>() {
            @Override
            public void onSuccess(List<NetworkSkinObject> response) {
                // Saved before selecting, so a later start can use this schedule without the
                // server.
                saveSkinsPreferences(response);
                selectSkin(response);
            }

            // Errors are ignored, which leaves the schedule from preferences in effect.
            @Override
            public void onError(String errorMessage, int code) {
            }
        });
    }

    public int getResId(String resourceName) {
        return getResId(mCurrentSkin, resourceName);
    }

    /**
     * Looks up a drawable named skin + "_" + resource, for example "peach_ic_menu", and falls back
     * to "ic_menu" when the skinned one is absent. A result of 0 means neither name exists.
     */
    private int getResId(String skinName, String resourceName) {
        int resId = getResourceById(skinName + "_" + resourceName);
        if (resId == 0) {
            Log.e(AppSkins.class.getSimpleName(), "Not found resource: " + resourceName + ", for skin " + mCurrentSkin);
            resId = getResourceById(resourceName);
        }

        return resId;
    }

    /**
     * getIdentifier searches only the drawable type in the app's own package and returns 0 when
     * nothing matches.
     */
    private int getResourceById(String resourceName) {
        return sContext.getResources()
                .getIdentifier(resourceName, DRAWABLE_PARAMETER, sContext.getPackageName());
    }

    /**
     * Uses whatever skin is current at call time, so views must be passed in again after
     * onChangeSkin to follow a new skin.
     */
    public void apply(View... views) {
        apply(mCurrentSkin, views);
    }

    /**
     * Styles views by their tags. Views without a tag are left untouched, and so is every view
     * when skinName has no loaded skin. ImageViews get a tint or a drawable; other views get
     * background and text colours from the SkinObject keyed by their tag.
     */
    public void apply(String skinName, View... views) {
        Skin skin = sCachedSkinParameters.get(skinName);
        if (skin != null) {
            for (View v : views) {
                if (v == null) continue;

                Object tag = v.getTag();
                if (tag != null) {
                    if (v instanceof ImageView) {
                        String resourceName = tag.toString();
                        // The tint colour comes from getColor, which reads the current skin and
                        // returns DEFAULT_ACCENT_COLOR when the object has no background colour.
                        // SRC_ATOP keeps the image's alpha and replaces its colours.
                        if (resourceName.startsWith(FILTER_TAG_PREFIX)) {
                            // Identificators have prefix "filter_tag_",
                            // so we need to cut it to obtain color
                            int color = getColor(resourceName.substring(FILTER_TAG_PREFIX.length()));
                            ((ImageView)v).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                        } else {
                            // The drawable lookup uses the given skinName, so the same tag loads a
                            // different image for each skin.
                            int resId = getResId(skinName, tag.toString());
                            if (resId != 0) {
                                ((ImageView)v).setImageResource(resId);
                            }
                        }
                    } else {
                        // For other views the tag is a style object key in the chosen skin. An
                        // unknown key leaves the view unchanged.
                        SkinObject skinObject = skin.getSkinObject(tag.toString());
                        if (skinObject != null) {
                            // The background part runs only when the object defines a background
                            // or border colour. The text colour below is handled in either case.
                            if (skinObject.containsSkinObjectParameter(BACKGROUND_COLOR_PARAMETER) ||
                                    skinObject.containsSkinObjectParameter(BORDER_COLOR_PARAMETER)) {
                                // Try to detect background color
                                SkinObjectParameter parameterBackgroundColor = skinObject.getSkinObjectParameter(BACKGROUND_COLOR_PARAMETER);
                                SkinObjectParameter parameterBorderColor = skinObject.getSkinObjectParameter(BORDER_COLOR_PARAMETER);
                                // The order of the instanceof checks matters: a view matching an
                                // earlier type never reaches a later branch, and the
                                // IStyleColorView branch ignores any border colour.
                                if (v instanceof IStyleColorView) {
                                    if (parameterBackgroundColor != null) {
                                        List<String> values = parameterBackgroundColor.getValues();
                                        // Color.parseColor throws IllegalArgumentException on a
                                        // malformed value, and nothing in apply catches it.
                                        if (!values.isEmpty()) {
                                            ((IStyleColorView) v).applyStyleColor(Color.parseColor(values.get(0)));
                                        }
                                    }
                                } else if (v instanceof ScrollView) {
                                    // The ScrollView and SwitchCompat styling is delegated to
                                    // AppSkinsHelper, which reads the parameters it needs from the
                                    // same skin object.
                                    AppSkinsHelper.applyScrollViewTheme((ScrollView) v, skinObject);
                                } else if (v instanceof SwitchCompat) {
                                     AppSkinsHelper.applySwitchCompatTheme((SwitchCompat) v, skinObject);
                                } else if (v instanceof SelectButton) {
                                    // Try to procure custom drawable background
                                    if (parameterBackgroundColor != null) {
                                        List<String> bgValues = parameterBackgroundColor.getValues();
                                        // Only a single background colour is handled here. With
                                        // zero or several values the button keeps its current
                                        // background.
                                        if (bgValues.size() == 1) {
                                            SkinObjectParameter selectParameter = skinObject.getSkinObjectParameter(SELECT_COLOR_PARAMETER);
                                            int normalColor = Color.parseColor(bgValues.get(0));
                                            // Integer.MAX_VALUE is passed to createButtonDrawable
                                            // when no border or select colour is defined.
                                            int strokeColor = Integer.MAX_VALUE;
                                            int selectColor = Integer.MAX_VALUE;
                                            if (parameterBorderColor != null) {
                                                List<String> strokeValues = parameterBorderColor.getValues();
                                                if (!strokeValues.isEmpty()) {
                                                    strokeColor = Color.parseColor(strokeValues.get(0));
                                                }
                                            }
                                            if (selectParameter != null) {
                                                List<String> selectValues = selectParameter.getValues();
                                                if (!selectValues.isEmpty()) {
                                                    selectColor = Color.parseColor(selectValues.get(0));
                                                }
                                            }
                                            v.setBackground(SelectButton.createButtonDrawable(normalColor, selectColor, strokeColor));
                                        }
                                    }
                                } else {
                                    // Try to procure custom drawable background
                                    Drawable background = v.getBackground();
                                    // Only GradientDrawable backgrounds are recoloured. Any other
                                    // kind of background is kept as it is.
                                    if (background instanceof GradientDrawable) {
                                        GradientDrawable gradientDrawable = (GradientDrawable) background;

                                        if (parameterBackgroundColor != null) {
                                            List<String> values = parameterBackgroundColor.getValues();
                                            if (!values.isEmpty()) {
                                                if (values.size() == 1) {
                                                    gradientDrawable.setColor(Color.parseColor(values.get(0)));
                                                } else {
                                                    // Several values become gradient colours in list
                                                    // order; for example, ["#ff0000", "#0000ff"] runs
                                                    // from red to blue.
                                                    int[] colors = new int[values.size()];
                                                    for (int i = 0; i < values.size(); i++) {
                                                        colors[i] = Color.parseColor(values.get(i));
                                                    }
                                                    gradientDrawable.setColors(colors);
                                                }
                                            }
                                        }
                                        if (parameterBorderColor != null) {
                                            List<String> values = parameterBorderColor.getValues();
                                            if (!values.isEmpty()) {
                                                // The border uses the stroke width from init and
                                                // only the first border value.
                                                gradientDrawable.setStroke(sDefaultStrokeWidth, Color.parseColor(values.get(0)));
                                            }
                                        }
                                    }
                                }
                            }

                            //Try to detect text color
                            SkinObjectParameter parameter = skinObject.getSkinObjectParameter(TEXT_COLOR_PARAMETER);
                            if (parameter != null) {
                                List<String> values = parameter.getValues();
                                if (!values.isEmpty()) {
                                    // SelectButton is checked before TextView so that it gets
                                    // setNormalColor. Views that are neither keep their text
                                    // colour.
                                    if (v instanceof SelectButton) {
                                        ((SelectButton) v).setNormalColor(Color.parseColor(values.get(0)));
                                    } else if (v instanceof TextView) {
                                        ((TextView) v).setTextColor(Color.parseColor(values.get(0)));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first background colour of the "chat_message_background" object in the current
     * skin, or the default accent colour.
     */
    public int getBubbleColor() {
        Skin skin = sCachedSkinParameters.get(mCurrentSkin);
        if (skin != null) {
            SkinObject skinObject = skin.getSkinObject("chat_message_background");
            if (skinObject != null) {
                SkinObjectParameter parameter = skinObject.getSkinObjectParameter(BACKGROUND_COLOR_PARAMETER);
                if (parameter != null) {
                    List<String> values = parameter.getValues();
                    if (!values.isEmpty()) {
                        return Color.parseColor(values.get(0));
                    }
                }
            }
        }
        return DEFAULT_ACCENT_COLOR;
    }

    public int getSkinAccentColor() {
        return getSkinAccentColor(mCurrentSkin);
    }

    /**
     * Returns the parameter's first value as a colour, or the default accent colour when the
     * parameter or its values are missing.
     */
    private int obtainColor(SkinObjectParameter parameter) {
        if (parameter != null) {
            List<String> values = parameter.getValues();
            if (!values.isEmpty()) {
                return Color.parseColor(values.get(0));
            }
        }
        return DEFAULT_ACCENT_COLOR;
    }

    /**
     * Returns the reminder button's {text, background, select} colours, each falling back on its
     * own. For example, an object with only textColor yields {text, default, default}.
     */
    public int[] getReminderButtonColors() {
        int[] result = new int[] { DEFAULT_ACCENT_COLOR, DEFAULT_ACCENT_COLOR, DEFAULT_ACCENT_COLOR };
        Skin skin = sCachedSkinParameters.get(mCurrentSkin);
        if (skin != null) {
            SkinObject plainTableObject = skin.getSkinObject("button_personalization_plan_reminder");
            if (null != plainTableObject) {
                result[0] = obtainColor(plainTableObject.getSkinObjectParameter(TEXT_COLOR_PARAMETER));
                result[1] = obtainColor(plainTableObject.getSkinObjectParameter(BACKGROUND_COLOR_PARAMETER));
                result[2] = obtainColor(plainTableObject.getSkinObjectParameter(SELECT_COLOR_PARAMETER));
            }
        }
        return result;
    }

    /**
     * A skin's accent colour is the first background colour of its "line" object. A cache hit
     * returns at once. A miss that finds no colour returns the default without caching it, so the
     * lookup repeats on the next call.
     */
    public int getSkinAccentColor(String skinName) {
        Integer cachedColor = cachedAccentColorsMap.get(skinName);
        if (cachedColor != null) {
            return cachedColor;
        }
        Skin skin = sCachedSkinParameters.get(skinName);
        if (skin != null) {
            SkinObject skinObject = skin.getSkinObject(LINE_PARAMETER);
            if (skinObject != null) {
                SkinObjectParameter parameter = skinObject.getSkinObjectParameter(BACKGROUND_COLOR_PARAMETER);
                if (parameter != null) {
                    List<String> values = parameter.getValues();
                    if (!values.isEmpty()) {
                        int color = Color.parseColor(values.get(0));
                        cachedAccentColorsMap.put(skinName, color);
                        return color;
                    }
                }
            }
        }
        return DEFAULT_ACCENT_COLOR;
    }

    /**
     * Resolves any object key in the current skin to that object's first background colour. For
     * example, the key "line" gives the accent colour.
     */
    public int getColor(String resourceName) {
        Skin skin = sCachedSkinParameters.get(getCurrentSkin());
        if (skin != null) {
            SkinObject skinObject = skin.getSkinObject(resourceName);
            if (skinObject != null) {
                SkinObjectParameter parameter = skinObject.getSkinObjectParameter(BACKGROUND_COLOR_PARAMETER);
                if (parameter != null) {
                    List<String> values = parameter.getValues();
                    if (!values.isEmpty()) {
                        return Color.parseColor(values.get(0));
                    }
                }
            }
        }
        return DEFAULT_ACCENT_COLOR;
    }

    /**
     * Expects an array of skins shaped {name, start_time, end_time, style_objects:[{identificator,
     * name, parameters:[{name, parameter_type, parameter_values:[{value}]}]}]}. A later skin with
     * a repeated name replaces the earlier one in the map.
     */
    private void parseSkins(String json) {
        try {
            JSONArray obj = new JSONArray(json);

            for (int i = 0; i < obj.length(); i++) {
                JSONObject skinJson = obj.getJSONObject(i);
                Skin skin = new Skin();
                skin.setName(skinJson.getString(NAME_PARAMETER));
                skin.setStartTime(skinJson.getLong("start_time"));
                skin.setEndTime(skinJson.getLong("end_time"));
                JSONArray objArray = skinJson.getJSONArray(STYLE_OBJECTS_PARAMETER);
                for (int j = 0; j < objArray.length(); j++) {
                    JSONObject styleObj = objArray.getJSONObject(j);
                    SkinObject skinObject = new SkinObject();
                    skinObject.setId(styleObj.getString(IDENTIFICATOR_PARAMETER));
                    skinObject.setName(styleObj.getString(NAME_PARAMETER));
                    JSONArray parameters = styleObj.getJSONArray(PARAMETERS_PARAMETER);
                    for (int y = 0; y < parameters.length(); y++) {
                        JSONObject parameterObject = parameters.getJSONObject(y);
                        SkinObjectParameter parameter = new SkinObjectParameter();
                        parameter.setName(parameterObject.getString(NAME_PARAMETER));
                        parameter.setType(parameterObject.getString(PARAMETER_TYPE_PARAMETER));
                        JSONArray parameterValues = parameterObject.getJSONArray(PARAMETER_VALUES_PARAMETER);
                        for (int h = 0; h < parameterValues.length(); h++) {
                            parameter.addValue(parameterValues.getJSONObject(h).getString(VALUE_PARAMETER));
                        }
                        skinObject.addSkinObjectParameter(parameter);
                    }
                    skin.addSkinObject(skinObject);
                }
                sCachedSkinParameters.put(skin.getName(), skin);
            }
        } catch (JSONException e) {
            // A missing key or a wrong type stops parsing at that point. Skins already put into
            // the map stay, and the remaining ones are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Picks the first schedule entry whose period contains the current minute of the day. With no
     * match, the current skin is kept.
     */
    private synchronized void selectSkinInternal(List<NetworkSkinObject> networkSkinObjects) {
        mCachedSkinsPreferences = networkSkinObjects;
        Calendar calendar = Calendar.getInstance();
        // For example, 14:35 gives 14 * 60 + 35 = 875.
        int minutesFromMidnight = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        String oldSkin = mCurrentSkin;
        String currentSkin = mCurrentSkin;
        for (NetworkSkinObject networkSkinObject : networkSkinObjects) {
            int activityPeriodTime = networkSkinObject.getActivityPeriodEnd() - networkSkinObject.getActivityPeriodStart();
            // start + (end - start) equals end, so the window runs from start to end inclusive.
            // For example, start 360 and end 720 match 6:00 through 12:00. An entry whose end is
            // below its start matches no minute.
            int activityPeriodTimeEnd = networkSkinObject.getActivityPeriodStart() + activityPeriodTime;
            if (minutesFromMidnight >= networkSkinObject.getActivityPeriodStart() &&
                    (minutesFromMidnight <= activityPeriodTimeEnd)) {
                currentSkin = getSkinByTitle(networkSkinObject.getTitle());
                // The break makes list order decide between overlapping periods.
                break;
            }
        }
        mCurrentSkin = currentSkin;
        // Listeners hear only real changes; selecting the same skin again is silent.
        if (!oldSkin.equals(mCurrentSkin)) {
            for (AppSkinsListener listener : mListeners) {
                listener.onChangeSkin(mCurrentSkin);
            }
        }
    }

    private void selectSkin(final List<NetworkSkinObject> networkSkinObjects) {
        if (networkSkinObjects == null) {
            return;
        }
        // Runs inline when already on the main thread and otherwise posts to it, so listener
        // callbacks and changes to mCurrentSkin always happen on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            selectSkinInternal(networkSkinObjects);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    selectSkinInternal(networkSkinObjects);
                }
            });
        }
    }

    /**
     * Maps server schedule titles to skin names. Titles are compared exactly, and any unknown
     * title, like "Day color", selects base.
     */
    private String getSkinByTitle(String title) {
        switch (title) {
            case "Late morning color":
                return SKIN_HEAVENLY;
            case "Early morning color":
                return SKIN_APRICOT;
            case "Morning color":
                return SKIN_MAGENTA;
            case "Evening color":
                return SKIN_GREEN_SEA;
            case "Noon color":
                return SKIN_BLUE;
            case "Night color":
                return SKIN_PEACH;
            case "Day color":
            default:
                return SKIN_BASE;
        }
    }

    private void saveSkinsPreferences(List<NetworkSkinObject> list) {
        // The TypeToken keeps the generic element type, so Gson writes and reads the list with
        // NetworkSkinObject's @SerializedName keys.
        Type type = new TypeToken<List<NetworkSkinObject>>(){}.getType();
        String json = new Gson().toJson(list, type);
        PreferencesUtil.saveSkinsPreferences(json);
    }

    private List<NetworkSkinObject> getSkinsPreferences() {
        String json = PreferencesUtil.getSkinsPreferences();
        Type type = new TypeToken<List<NetworkSkinObject>>(){}.getType();
        // Gson returns null for a null or empty string, and selectSkin treats that as no schedule.
        List<NetworkSkinObject> list = new Gson().fromJson(json, type);
        return list;
    }

    private String readAsset(Context context, String name) {
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        BufferedReader in = null;
        try {
            json = context.getAssets().open(name);
            in =
                    new BufferedReader(new InputStreamReader(json));
            String str;
            // Lines are rejoined with '\n', so a trailing newline at the end of the file is
            // dropped.
            buf = new StringBuilder(in.readLine());
            while ( (str = in.readLine()) != null ) {
                buf.append('\n');
                buf.append(str);
            }
        } catch (Exception e) {
            // A read failure returns the text gathered so far, possibly empty, which parseSkins
            // then rejects with a caught JSONException.
            e.printStackTrace();
        } finally {
            // Each close is attempted separately, so a failure closing one stream does not skip
            // the other.
            if (json != null) {
                try {
                    json.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf.toString();
    }
}
