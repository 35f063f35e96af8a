package es.fenravel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.smaato.soma.internal.requests.settings.UserSettings;

import es.fenravel.BuildConfig;
import es.fenravel.Const;
import es.fenravel.enums.Gender;
import es.fenravel.enums.MeasureUnit;
import es.fenravel.enums.PhysActivity;
import es.fenravel.models.User;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static helpers shared across the app: activity state, titles, dates, unit conversion, prices,
 * device and app info, and ad targeting.
 */
public final class Utils {

    private static final String PLAY_STORE_APP_URI = "market://details?id=";
    private static final String PLAY_STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Placeholders filled by replacePrice, e.g. "{currency_sign}{price}" with 9.5 and "$" gives
     * "$9.50".
     */
    private static final String PRICE_PLACEHOLDER = "{price}";
    private static final String CURRENCY_SIGN_PLACEHOLDER = "{currency_sign}";
    private static final String CURRENCY_PLACEHOLDER = "{currency}";

    private Utils() {
    }

    //----------------------------------------------------------------------------------------------
    // Activities

    /**
     * False for a null, finishing or destroyed activity.
     */
    public static boolean isAliveActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Finishes the activity hosting the fragment, if it is still alive.
     */
    public static void closeActivity(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (isAliveActivity(activity)) {
            activity.finish();
        }
    }

    /**
     * The title goes through Activity.setTitle, which an AppCompat activity forwards to its action
     * bar. A null activity is ignored.
     */
    public static void setTitle(Activity activity, CharSequence title) {
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * The resource is read as localized text through TextManager.
     */
    public static void setTitle(Activity activity, int titleRes) {
        if (activity != null) {
            setTitle(activity, TextManager.getTextByRes(activity, titleRes));
        }
    }

    /**
     * Replaces the action bar title with a centered custom view showing the same text. Only
     * AppCompat activities with an action bar are changed.
     */
    public static void centerTitle(Activity activity, String title) {
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        TextView titleView = new TextView(actionBar.getThemedContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_ActionBar_Title);
        actionBar.setCustomView(titleView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_APP_URI + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app installed: the store page opens in the browser instead.
            intent.setData(Uri.parse(PLAY_STORE_WEB_URL + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                DebugLogger.e(Utils.class.getSimpleName(), "openPlayStore", ex);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Processes, services and threads

    /**
     * True when the current process carries the package name, the default process name. When the
     * process cannot be found it is taken to be the main one.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * One worker thread, so tasks run one after another in the order they were submitted.
     */
    public static ExecutorService createDefaultExecutorService() {
        return Executors.newSingleThreadExecutor();
    }

    //----------------------------------------------------------------------------------------------
    // App and device info

    /**
     * The version name of this build, e.g. "1.6". The context is not needed, since the build
     * carries the same values as the installed package.
     */
    public static String getAppVersion(Context context) {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The version code of this build as text, e.g. "208".
     */
    public static String getVersionCode(Context context) {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    /**
     * Upper-case ISO 3166 code, e.g. "MX". The SIM country comes first, then the network country,
     * then the country of the default locale. Never null.
     */
    public static String getDeviceCountryCode(Context context) {
        String countryCode = null;
        if (context != null) {
            android.telephony.TelephonyManager telephonyManager =
                    (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                countryCode = telephonyManager.getSimCountryIso();
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = telephonyManager.getNetworkCountryIso();
                }
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        return countryCode == null ? "" : countryCode.toUpperCase(Locale.US);
    }

    /**
     * Id of the device's default time zone, e.g. "Europe/Madrid".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Names of all ISO countries in the current locale, sorted alphabetically without duplicates.
     */
    public static List<String> getAvailableCountryNames() {
        Locale locale = TextManager.getCurrentLocale();
        TreeSet<String> names = new TreeSet<>(Collator.getInstance(locale));
        for (String countryCode : Locale.getISOCountries()) {
            String name = new Locale("", countryCode).getDisplayCountry(locale);
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            }
        }
        return new ArrayList<>(names);
    }

    /**
     * The test key is used only for builds that talk to the develop server.
     */
    public static String getStripePublisherKey() {
        return BuildConfig.DEVELOP_SERVER ? Const.STRIPE_TEST_PUBLISHER_KEY : Const.STRIPE_PROD_PUBLISHER_KEY;
    }

    //----------------------------------------------------------------------------------------------
    // Text

    public static String nullToEmpty(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    /**
     * The field's text without surrounding spaces, or "" when it has none.
     */
    public static String getText(TextView textView) {
        CharSequence text = textView.getText();
        return text == null ? "" : text.toString().trim();
    }

    /**
     * A null source gives an empty result.
     */
    public static CharSequence fromHtml(String html) {
        if (html == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Fills {price} with the price, using two decimals unless it is whole, and {currency_sign} or
     * {currency} with the sign. For example "{currency_sign}{price}" with 19.9 and "$" gives
     * "$19.90", and with 20 gives "$20".
     */
    public static String replacePrice(String format, double price, String currencySign) {
        if (format == null) {
            return "";
        }
        String priceText = price == Math.rint(price)
                ? String.valueOf((long) price)
                : String.format(Locale.US, "%.2f", price);
        String sign = currencySign == null ? "" : currencySign;
        return format.replace(PRICE_PLACEHOLDER, priceText)
                .replace(CURRENCY_SIGN_PLACEHOLDER, sign)
                .replace(CURRENCY_PLACEHOLDER, sign);
    }

    /**
     * Unit text appended right after the dimension numbers: " cm" for metric, " in" for imperial
     * and "" otherwise.
     */
    public static String getDeviceDimensionUnitText(MeasureUnit measureUnit) {
        if (measureUnit == null) {
            return "";
        }
        switch (measureUnit) {
            case METRIC:
                return " cm";
            case IMPERIAL:
                return " in";
            default:
                return "";
        }
    }

    /**
     * Null, empty or non-numeric text gives 0.
     */
    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    //----------------------------------------------------------------------------------------------
    // Dates

    /**
     * A new format on each call, since SimpleDateFormat is not thread-safe.
     */
    public static SimpleDateFormat getServerDateFormat() {
        return new SimpleDateFormat(Const.SERVER_DATE_FORMAT, Locale.US);
    }

    /**
     * Milliseconds to whole seconds since the epoch.
     */
    public static int toUnixTime(long timeMillis) {
        return (int) (timeMillis / 1000L);
    }

    /**
     * Seconds since the epoch to milliseconds.
     */
    public static long toTimestamp(long unixTime) {
        return unixTime * 1000L;
    }

    /**
     * A copy of the calendar, in the same time zone, set to 00:00:00.000 of its day.
     */
    public static Calendar toStartDayCalendar(Calendar calendar) {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * A copy of the calendar, in the same time zone, set to 23:59:59.999 of its day.
     */
    public static Calendar toEndDayCalendar(Calendar calendar) {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.HOUR_OF_DAY, 23);
        result.set(Calendar.MINUTE, 59);
        result.set(Calendar.SECOND, 59);
        result.set(Calendar.MILLISECOND, 999);
        return result;
    }

    //----------------------------------------------------------------------------------------------
    // Units

    public static double toFahrenheit(double celsius) {
        return celsius * 9d / 5d + 32d;
    }

    public static double toCelsius(double fahrenheit) {
        return (fahrenheit - 32d) * 5d / 9d;
    }

    /**
     * Rounds to one decimal, e.g. 98.59999 gives 98.6.
     */
    public static double scaleTemperature(double temperature) {
        return Math.round(temperature * 10d) / 10d;
    }

    /**
     * Density-independent pixels to pixels with the system display metrics, rounded.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Big-endian bytes, e.g. 258 gives {0, 0, 1, 2}.
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value
        };
    }

    //----------------------------------------------------------------------------------------------
    // Profile values and segment indices

    /**
     * Segment index of a gender value: Male (1) is segment 0 and Female (2) is segment 1. Unknown
     * values count as Male.
     */
    public static int getGenderIndex(int genderValue) {
        return Gender.getGender(genderValue).value - 1;
    }

    public static int getGenderIndex(Gender gender) {
        return gender == null ? 0 : gender.value - 1;
    }

    /**
     * Gender value of a segment index, the reverse of getGenderIndex.
     */
    public static int getGenderValue(int genderIndex) {
        return Gender.getGender(genderIndex + 1).value;
    }

    /**
     * Segment index of an activity level: LOW is 0, MEDIUM 1 and HIGH 2. Null counts as MEDIUM.
     */
    public static int getPhysicalIndex(PhysActivity activity) {
        return (activity == null ? PhysActivity.MEDIUM : activity).value - 1;
    }

    //----------------------------------------------------------------------------------------------
    // Drawing

    /**
     * Tints the drawable by state, e.g. states {unchecked, checked} with colors {white, blue}. A
     * null drawable is ignored.
     */
    public static void setDrawableTintList(Drawable drawable, int[][] states, int[] colors) {
        if (drawable != null) {
            drawable.setTintList(new ColorStateList(states, colors));
        }
    }

    /**
     * Supported from Android 10, where the thumb drawable can be replaced. Earlier versions keep
     * the default bar.
     */
    public static void setScrollViewVerticalBarColor(ScrollView scrollView, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            scrollView.setVerticalScrollbarThumbDrawable(new ColorDrawable(color));
        }
    }

    //----------------------------------------------------------------------------------------------
    // Ads targeting

    /**
     * Fills the ad request targeting from the user profile. The UserSettings stand-in has no
     * targeting fields, so there is nothing to fill yet.
     */
    public static void applySmaatoTargetSettings(User user, UserSettings settings) {
        // Do Nothing
    }

    /**
     * Clears the ad request targeting, so no profile data goes with the request. The UserSettings
     * stand-in holds no targeting, so there is nothing to clear yet.
     */
    public static void disableSmaatoTargetSettings(UserSettings settings) {
        // Do Nothing
    }
}
