/*
 * Resolves UI strings by key, first from an in-memory per-language map filled from the local
 * screen database and then from Android string resources, and picks the locale used for number and
 * date formatting. The current language comes from the device default locale and is checked
 * against LanguageInfo rows stored in Realm, with English or Spanish as fallbacks.
 * loadLanguageInfo fetches those rows from the server when the table is empty, applyLanguageInfo
 * stores them and calls loadText, and loadText fills the cache and broadcasts
 * LANGUAGE_CHANGED_INTENT_ACTION so screens can redraw. The static lookup helpers reach the shared
 * cache through the lazily created single instance.
 */
package es.fenravel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.fenravel.FenraVelApplication;
import es.fenravel.common.PriorityThread;
import es.fenravel.db.RealmHelper;
import es.fenravel.entities.LanguageInfo;
import es.fenravel.entities.screens.ScreenDbHelper;
import es.fenravel.entities.screens.SimpleLocalizedFieldValue;
import es.fenravel.interfaces.LocalizedView;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.CommonApi;
import es.fenravel.ui.views.LocalizedEditText;
import es.fenravel.ui.views.LocalizedTextView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;

/**
 * Utility which helps manage localized texts and locales.
 */

public class TextManager {

    /**
     * Action of the local broadcast sent by loadText when the language id or the number of loaded
     * strings changes.
     */
    public static final String LANGUAGE_CHANGED_INTENT_ACTION = "lg_changed";
    /**
     * Returned by getVerifiedLanguageId when no usable language can be determined; loadText then
     * loads nothing.
     */
    private static final int LANGUAGE_UNDEFINED = 0;
    private static final int LANGUAGE_EN = 1;
    private static final int LANGUAGE_ES = 3;

    public static final String ENGLISH_CODE = "en";
    private static final String SPAIN_CODE = "es";

    /**
     * Fragments of IllegalFormatConversionException messages that mark a float conversion given an
     * Integer argument; the format helpers retry with a float when they see either one.
     */
    private static final String FLOAT_NOT_EQUAL_INT_ERROR = "f != java.lang.Integer";
    private static final String FLOAT_CANT_FORMAT_INT_ERROR = "%f can't format java.lang.Integer";
    private static final String TAG = TextManager.class.getSimpleName();

    private static final String STRING_RES_TYPE = "string";

    /**
     * Declared volatile so the double-checked creation in getTextManager publishes a fully built
     * instance to other threads.
     */
    private static volatile TextManager instanceTextManager;

    /**
     * Maps a language code to a map from text key to text; cacheValue fills it and getCachedValue
     * reads it, both while holding a lock on this map.
     */
    private final HashMap<String, HashMap<String, String>> mCachedLocalizedData = new HashMap<>();
    /**
     * Language id from the last loadText that broadcast a change; it is compared with the current
     * id both to decide whether to skip a reload and whether to broadcast.
     */
    private int prevLanguage = LANGUAGE_EN;
    /**
     * Format locale per language code, filled by getDefaultFormatLocale and emptied at the start
     * of each loadText so that a changed LanguageInfo table is checked again.
     */
    private final HashMap<String, Locale> cachedLocales = new HashMap<>();

    public static TextManager getTextManager() {
        // Reads the volatile field once into a local, so the common path needs one volatile read
        // and no lock.
        TextManager localInstance = instanceTextManager;
        if (localInstance == null) {
            synchronized (TextManager.class) {
                // Checks again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                localInstance = instanceTextManager;
                if (localInstance == null) {
                    instanceTextManager = localInstance = new TextManager();
                }
            }
        }
        return localInstance;
    }

    private TextManager() {
    }

    //gets localized text using localized values from resources or app language
    public static String getText(Context context, int resId) {
        return getTextByRes(context, resId);
    }

    //gets localized text using localized values from resources or app language
    public static CharSequence getCharSequence(Context context, int stringRes) {
        return getCharSequenceByKey(context, getKeyByRes(context, stringRes));
    }

    //gets localized text using localized values from resources or app language and builds html
    public static CharSequence getHtmlStyledText(Context context, int stringRes) {
        CharSequence charSequence = getCharSequence(context, stringRes);
        // Text from resources may already carry spans, so it is returned as is rather than
        // flattened and parsed again as HTML.
        if (charSequence instanceof Spanned) {
            return charSequence;
        }
        // Cached database values are plain strings, so their markup is parsed as HTML here.
        return Utils.fromHtml(charSequence.toString());
    }

    public static void applyLocalizedEditText(LocalizedEditText localizedEditText) {
        // Applies the main text first (and, for LocalizedTextView, its hint); the edit text's own
        // hint key is then resolved and applied through applyLocalizedHintText.
        applyLocalizedText((LocalizedView)localizedEditText);
        if(!TextUtils.isEmpty(localizedEditText.getHintTextKey())) {
            localizedEditText.applyLocalizedHintText(getTextByKey(localizedEditText.getViewContext(), localizedEditText.getHintTextKey()));
        }
    }

    public static void applyLocalizedText(LocalizedView localizedEditText) {
        String text = localizedEditText.getTextKey();
        if(!TextUtils.isEmpty(text)) {
            localizedEditText.applyLocalizedText(getTextByKey(localizedEditText.getViewContext(), text));
        }
        // Hints are set only on LocalizedTextView instances; other LocalizedView types receive
        // just the text.
        if(localizedEditText instanceof LocalizedTextView) {
            LocalizedTextView localizedTextView = (LocalizedTextView) localizedEditText;
            String hintText = localizedTextView.getHintTextKey();
            if(!TextUtils.isEmpty(hintText)) {
                localizedTextView.setHint(getTextByKey(localizedTextView.getContext(), hintText));
            }
        }
    }

    public static void applyLocalizedText(TextView textView, String key) {
        textView.setText(getTextByKey(textView.getContext(), key));
    }

    public static String getKeyByRes(Context context, int resId) {
        // The resource entry name serves as the key into the localized cache; for R.string.title
        // the key is "title", so database keys must match resource names.
        return context.getResources().getResourceEntryName(resId);
    }

    public static String getTextByRes(Context context, int resId) {
        return getTextByKey(context, getKeyByRes(context, resId));
    }

    public static String getTextByRes(Context context, int resId, Object... args) {
        return getTextByKey(context, getKeyByRes(context, resId), args);
    }


    //gets formatted localized text using localized values from resources or app language
    public static String getTextByKey(Context context, String key, Object... args) {
        String text = getTextByKey(context, key);
        try {
            // Formatting uses the locale from getDefaultFormatLocale, so decimal separators follow
            // the chosen format locale rather than the raw device locale.
            text = format(text, args);
        } catch (IllegalFormatConversionException e) {
            String error = e.getMessage();
            // Example: pattern "%.1f km" with Integer 5 fails with a message containing "f !=
            // java.lang.Integer"; the single argument becomes 5.0f and the retry gives "5.0 km"
            // under English. Any other conversion error, or more than one argument, leaves the
            // text unformatted.
            if ((error.contains(FLOAT_NOT_EQUAL_INT_ERROR) || error.contains(FLOAT_CANT_FORMAT_INT_ERROR))
                    && args.length == 1) {
                args[0] = ((int) args[0]) * 1.0f;
                text = format(text, args);
            }
        }
        return text;
    }

    public String getFormattedDateTextByKey(Context context, int stringRes, long millis) {
        String pattern = getTextByKey(context, getKeyByRes(context, stringRes));
        return getFormattedDateText(pattern, millis);
    }

    public String getFormattedDateText(final String pattern, long millis) {
        try {
            // SimpleDateFormat.format(Object) accepts a Number and treats it as epoch
            // milliseconds.
            return buildFormat(pattern).format(millis);
        } catch (Exception e) {
            DebugLogger.e(TextManager.class.getSimpleName(), "getFormattedDateText pattern: " + pattern);
        }
        return "";
    }

    public static  void applyFormattedText(LocalizedTextView localizedTextView, Object... args) {
        String textKey = localizedTextView.getTextKey();
        // A view without a text key is left unchanged.
        if(textKey == null) {
            return;
        }
        localizedTextView.applyLocalizedText(getTextByKey(localizedTextView.getContext(), textKey, args));
    }

    public void applyFormattedTimeValue(LocalizedTextView localizedTextView, Date date) {
        String textKey = localizedTextView.getTextKey();
        if(textKey == null) {
            return;
        }
        String text = getTextByKey(localizedTextView.getContext(), localizedTextView.getTextKey());
        // The localized text itself serves as the SimpleDateFormat pattern; unlike
        // getFormattedDateText, nothing here catches an invalid pattern, so the exception reaches
        // the caller.
        String formattedValue = buildFormat(text).format(date);
        localizedTextView.applyLocalizedText(formattedValue);
    }

    //gets localized text using localized values from resources or app language
    public static String getTextByKey(Context context, String textKey) {
        return getCharSequenceByKey(context, textKey).toString();
    }

    //gets localized text using localized values from resources or app language
    public static CharSequence getCharSequenceByKey(Context context, String textKey) {
        String locale = getCurrentLanguage();
        // The cache is keyed by the device language code, so texts are found only after loadText
        // has run for that same language.
        String cachedText = getTextManager().getCachedValue(locale, textKey);
        if(cachedText == null) {
            DebugLogger.w(TAG, "Missing text for key: " + textKey);
            // A miss, whether the key is absent or no strings are loaded for this language, falls
            // back to the bundled string resources.
            return getTextFromResources(context, textKey);
        }
        return cachedText;
    }

    public static CharSequence getTextFromResources(Context context, String textKey) {
        Resources res = context.getResources();
        int textResourceId;
        CharSequence text;
        try {
            // getIdentifier returns 0 for an unknown name, and getText(0) then throws
            // NotFoundException, which produces an empty string.
            textResourceId = res.getIdentifier(textKey, STRING_RES_TYPE, context.getPackageName());
            text = res.getText(textResourceId);
        } catch (Resources.NotFoundException e) {
            text = "";
            DebugLogger.e(TextManager.class.getSimpleName(), "not found res with name: " + textKey);
        }
        return text;
    }

    public void loadText() {
        // Locks the instance so that loads from loadTextAsync and applyLanguageInfo run one at a
        // time.
        synchronized (this) {
            // Dropping the cached format locales first lets getDefaultFormatLocale read
            // LanguageInfo again after a table update.
            clearCachedLocales();
            String locale = getCurrentLanguage();
            int languageId = getVerifiedLanguageId(locale);

            if(languageId != LANGUAGE_UNDEFINED) {
                List<SimpleLocalizedFieldValue> localizedData = ScreenDbHelper.getInstance().getLocalizedStrings(languageId);
                HashMap<String, String> cachedLanguage = mCachedLocalizedData.get(locale);
                int cachedLanguageCount = cachedLanguage != null ? cachedLanguage.size() : 0;
                // Skips the reload when this language is already cached with the same number of
                // rows and was the last language loaded; a different count or language id reloads.
                if(cachedLanguageCount > 0 && localizedData.size() == cachedLanguage.size() && prevLanguage == languageId) {
                    DebugLogger.e(TextManager.class.getSimpleName(), "Skip load text from db because of cached language:" + locale + " in memory with same count");
                    return;
                }
                // cacheValue adds and overwrites keys but never removes existing ones from this
                // language's map.
                cacheValue(locale, localizedData);
                DebugLogger.e(TAG, "loaded " + localizedData.size() + " text strings for locale: " + locale);
                // Example: with 0 strings cached and 500 read, a broadcast is sent; a second call
                // with the same 500 rows and language returns at the skip check above.
                if(prevLanguage != languageId || cachedLanguageCount != localizedData.size()) {
                    prevLanguage = languageId;
                    LocalBroadcastManager.getInstance(FenraVelApplication.getApp())
                            .sendBroadcast(new Intent(LANGUAGE_CHANGED_INTENT_ACTION));
                }
            } else {
                DebugLogger.e(TextManager.class.getSimpleName(), "not loaded text strings for locale because of missing language");
            }
        }
    }

    public void loadTextAsync() {
        // Runs loadText off the calling thread; the synchronized block inside loadText orders it
        // against other loads.
        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                loadText();
            }
        }).start();
    }

    public boolean checkLanguageInfo() {
        int languageId = getVerifiedLanguageId(getCurrentLanguage());
        return languageId != LANGUAGE_UNDEFINED;
    }

    public static Locale getLocale() {
        return TextManager.getTextManager().getDefaultFormatLocale();
    }

    public Locale getDefaultFormatLocale() {
        Locale currentLocale = TextManager.getCurrentLocale();
        String locale = currentLocale.getLanguage();
        if(locale != null) {
            // English is accepted without a database check, and the full default locale with its
            // country is kept, not plain Locale.ENGLISH.
            if(locale.equals(ENGLISH_CODE)) {
                cacheLocale(locale, currentLocale);
                return currentLocale;
            } else {
                Locale cachedLocale = getCachedLocale(locale);
                if(cachedLocale != null) {
                    return cachedLocale;
                }
                // Any other language is accepted only when a LanguageInfo row has the same code; a
                // match is cached until the next loadText.
                RealmResults<LanguageInfo> allLanguageInfo = RealmHelper.get().getRealm().where(LanguageInfo.class).findAll();
                if (allLanguageInfo.size() > 0) {
                    for (LanguageInfo languageInfo : allLanguageInfo) {
                        String langCode = languageInfo.getCode();
                        if (locale.equals(langCode)) {
                            cacheLocale(locale, currentLocale);
                            return currentLocale;
                        }
                    }
                }
                // Spanish is accepted even when the table lacks it, but it is not cached, so each
                // call repeats the query.
                if(locale.equals(SPAIN_CODE)) {
                    return currentLocale;
                }
            }
        }
        // Example: a default locale of fr_FR with no "fr" row formats with Locale.ENGLISH.
        return Locale.ENGLISH;
    }

    public void loadLanguageInfo() {
        RealmResults<LanguageInfo> languages =  RealmHelper.get().getRealm().where(LanguageInfo.class).findAll();
        // Only an empty table triggers a server request; otherwise the stored rows are kept and
        // nothing is fetched.
        if(languages.size() == 0) {
            new CommonApi().loadLanguages(new ServerCallback<DataResponse<List<LanguageInfo>>>() {
                @Override
                public void onSuccess(final DataResponse<List<LanguageInfo>> listDataResponse) {
                    // The result is handled on a new PriorityThread, so the Realm write and the
                    // loadText call in applyLanguageInfo run off the callback's thread.
                    new PriorityThread(new Runnable() {
                        @Override
                        public void run() {
                            if(listDataResponse.getData() != null) {
                                applyLanguageInfo(listDataResponse.getData());
                            }
                        }
                    }).start();
                }

                @Override
                public void onError(String message, int error) {

                }
            });
        }
    }

    public void applyLanguageInfo(List<LanguageInfo> data) {
        Realm realm = RealmHelper.get().getRealm();
        // Within one transaction every stored LanguageInfo row is deleted and replaced by the
        // given list, so languages missing from the list disappear.
        realm.beginTransaction();
        realm.delete(LanguageInfo.class);
        realm.copyToRealmOrUpdate(data);
        realm.commitTransaction();
        // After closing the Realm, loadText reloads the strings against the new rows.
        RealmHelper.get().closeRealm(realm);
        loadText();
    }

    private void cacheLocale(String langCode, Locale locale) {
        synchronized (cachedLocales) {
            cachedLocales.put(langCode, locale);
        }
    }

    private Locale getCachedLocale(String langCode) {
        synchronized (cachedLocales) {
            return cachedLocales.get(langCode);
        }
    }

    private void clearCachedLocales() {
        synchronized (cachedLocales) {
            cachedLocales.clear();
        }
    }

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }

    public static String getCurrentLanguage() {
        return getCurrentLocale().getLanguage();
    }

    public static int getDefaultLangId() {
        return LANGUAGE_EN;
    }

    public boolean isSpanish() {
        return getPossibleLanguageId() == LANGUAGE_ES;
    }

    /**
     * Example with rows for en and fr: "fr" returns its own id and "de" falls back to the en row's
     * id. With an empty table, "es" gives LANGUAGE_ES and "de" gives LANGUAGE_UNDEFINED.
     */
    private static int getVerifiedLanguageId(String locale) {
        if(locale == null) {
            DebugLogger.e(TAG, "getVerifiedLanguageId LANGUAGE_UNDEFINED");
            return LANGUAGE_UNDEFINED;
        }
        RealmResults<LanguageInfo> allLanguageInfo = RealmHelper.get().getRealm().where(LanguageInfo.class).findAll();
        if (allLanguageInfo.size() > 0) {
            LanguageInfo defaultInfo = null;
            for (LanguageInfo languageInfo : allLanguageInfo) {
                String langCode = languageInfo.getCode();
                if (langCode.equals(locale)) {
                    return languageInfo.getId();
                } else if (ENGLISH_CODE.equals(langCode)) {
                    defaultInfo = languageInfo;
                }
            }
            if(defaultInfo != null) {
                DebugLogger.e(TAG, "getVerifiedLanguageId not found acceptable language - chosen English by default");
                return defaultInfo.getId();
            }
        }
        if(locale.equals(SPAIN_CODE)) {
            return LANGUAGE_ES;
        }
        DebugLogger.e(TAG, "getVerifiedLanguageId LANGUAGE_UNDEFINED - not found languageInfo");
        return LANGUAGE_UNDEFINED;
    }

    private static int getPossibleLanguageId(String language) {
        int verifiedLanguageId = getVerifiedLanguageId(language);
        // Never returns LANGUAGE_UNDEFINED: an unresolved language maps to LANGUAGE_EN.
        return verifiedLanguageId == LANGUAGE_UNDEFINED? LANGUAGE_EN: verifiedLanguageId;
    }

    public static int getPossibleLanguageId() {
        return getPossibleLanguageId(getCurrentLanguage());
    }

    public static String getVerifiedLangCode() {
        String locale = getCurrentLanguage();
        // An empty or null language code yields English without a database query.
        if(TextUtils.isEmpty(locale)) {
            return ENGLISH_CODE;
        }
        RealmResults<LanguageInfo> allLanguageInfo = RealmHelper.get().getRealm().where(LanguageInfo.class).findAll();
        if (allLanguageInfo.size() > 0) {
            for (LanguageInfo languageInfo : allLanguageInfo) {
                String langCode = languageInfo.getCode();
                // Unlike getVerifiedLanguageId, an unknown code does not pick the English row; it
                // falls through to the Spanish check and then to English.
                if (locale.equals(langCode)) {
                    return locale;
                }
            }
        }
        if(locale.equals(SPAIN_CODE)) {
            return SPAIN_CODE;
        }
        return ENGLISH_CODE;
    }

    private String getCachedValue(String locale, String key) {
        synchronized (mCachedLocalizedData) {
            // Returns null both for an unloaded language and for an unknown key, and
            // getCharSequenceByKey treats the two cases alike.
            if(mCachedLocalizedData.containsKey(locale)) {
                HashMap<String, String> localeData = mCachedLocalizedData.get(locale);
                return localeData.get(key);
            }
        }
        return null;
    }

    private void cacheValue(String locale, List<SimpleLocalizedFieldValue> localizedValues) {
        synchronized (mCachedLocalizedData) {
            HashMap<String, String> localeData = mCachedLocalizedData.get(locale);
            if(localeData == null) {
                localeData = new HashMap<>();
                mCachedLocalizedData.put(locale, localeData);
            }

            for(SimpleLocalizedFieldValue localizedData : localizedValues) {
                localeData.put(localizedData.getKey(), localizedData.getValue());
            }
        }
    }

    //use this method instead of {@String#format(format, args)}
    public static String format(final String input, final Object... args) {
        // Each call builds a Formatter with the format locale, so "%.1f" with 2.5 gives "2,5" when
        // the format locale is Spanish and "2.5" for English.
        return new Formatter(getTextManager().getDefaultFormatLocale()).format(input, args).toString();
    }
    public static String format(final Locale loc, final String format, final Object... args) {
        return new Formatter(loc).format(format, args).toString();
    }

    //handle mistakes in localized values
    public static String formatValue(String pattern, int value) {
        String text;
        try {
            text = format(pattern, value);
        } catch (IllegalFormatConversionException e) {
            String error = e.getMessage();
            // Example: pattern "%.0f%%" with 42 is retried with 42.0f and gives "42%"; any other
            // conversion error returns just the number as text, "42".
            if (error.contains(FLOAT_NOT_EQUAL_INT_ERROR) || error.contains(FLOAT_CANT_FORMAT_INT_ERROR)) {
                text = format(pattern, value * 1.0f);
            } else {
                text = String.valueOf(value);
            }
        }
        return text;
    }

    //handle mistakes in localized values
    public static String formatValues(String pattern, int value01, int value02) {
        String text;
        try {
            text = format(pattern, value01, value02);
        } catch (IllegalFormatConversionException e) {
            String error = e.getMessage();
            // Both values are converted to floats together; for other conversion errors only
            // value01 is returned as text.
            if (error.contains(FLOAT_NOT_EQUAL_INT_ERROR) || error.contains(FLOAT_CANT_FORMAT_INT_ERROR)) {
                text = format(pattern, value01 * 1.0f, value02 * 1.0f);
            } else {
                text = String.valueOf(value01);
            }
        }
        return text;
    }

    private SimpleDateFormat buildFormat(final String pattern) {
        // A new SimpleDateFormat is built on each call with the current format locale, so month
        // and day names follow getDefaultFormatLocale.
        return new SimpleDateFormat(pattern, getDefaultFormatLocale());
    }

    public static SimpleDateFormat dateFormat(final String pattern) {
        return TextManager.getTextManager().buildFormat(pattern);
    }

}
