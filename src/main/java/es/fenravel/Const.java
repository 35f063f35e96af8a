/*
 * Gathers shared constants for the app: intent and bundle keys, URL prefixes and separators, query
 * limits, timing values, device measure type codes, ad settings, broadcast and action names,
 * activity request codes, animation property names, tutorial video keys and unit conversion
 * factors. Because this is an interface, every field is implicitly public static final. Nested
 * interfaces group related names, which are read as Const.Key.EMAIL and the like.
 */
package es.fenravel;

public interface Const {

    /**
     * A negative marker, so it cannot clash with any non-negative id or code.
     */
    int INVALID_CODE = -1;
    String KEY_TYPE = "KEY_TYPE";
    String KEY_ID = "KEY_ID";
    String DATA_INTENT_KEY = "data_key";
    String PHOTO_PATH = "photo_path";
    /**
     * The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
     * hyphens, with no time part.
     */
    String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    String EMPTY_STRING = "";
    String HTTP_PREFIX = "http://";
    String HTTPS_PREFIX = "https://";
    String FTP_PREFIX = "ftp://";
    String HTTP = "http";
    String WHITESPACE = " ";
    String URL_SEPARATOR = "/";
    int DEFAULT_QUERY_LIMIT = 100;
    int MINIMAL_QUERY_LIMIT = 20;
    /**
     * 60 * 1000 is 60000, one minute in milliseconds; the product is computed as an int and
     * widened to long, which fits easily.
     */
    long MINUTE_DURATION = 60 * 1000;

    int DEVICE_SCAN_TIMEOUT = 8000;
    int DEVICE_TIMEOUT_RECONNECT = 10000;

    /**
     * Two distinct view-type values for a list that mixes header rows and child rows.
     */
    int HEADER_LIST_ITEM = 1;
    int CHILD_LIST_ITEM = 2;

    long ADS_LOADING_TIMEOUT = 2000;
    long ADS_PUBLISHER_ID = 1100039470;
    long ADS_TEST_PUBLISHER_ID = 0;

    /**
     * The type codes skip 2, so they do not form a contiguous range and cannot be used directly as
     * array indexes.
     */
    int TYPE_WRIST = 0;
    int TYPE_ARM = 1;
    int TYPE_WEIGHT = 3;
    int TYPE_TEMPERATURE = 4;
    int TYPE_BPM = 5;
    int TYPE_CHILD_TEMPERATURE = 6;

    /**
     * FAKE ADSPACES DATA
     **/
    long ADS_TEST_ADSPACE_VIDEO_ID = 3090L;
    long ADS_TEST_ADSPACE_NATIVE_ID = 3075L;

    interface Broadcast {
        String THERMOMETER_DISCONNECTED = "THERMOMETER_DISCONNECTED";
        String TEMPERATURE_CHANGED = "TEMPERATURE_CHANGED";
    }

    interface Actions {
        String SUBSCRIBE_INFO_LOADED = "sb_loaded";
    }

    /**
     * Each code is distinct, so a returned result can be matched to the request that started it.
     */
    interface RequestCode {
        int AI_SUBSCRIPTION_REQUEST_CODE = 101;
        int FITNESS_SUBSCRIPTION_REQUEST_CODE = 102;
        int RECIPE_SUBSCRIPTION_REQUEST_CODE = 103;
        int TELEMEDICINE_GUEST_CONFIRM = 104;
        int THERMOMETER_SHARE = 105;
        int THERMOMETER_ALREADY_CONNECTED = 106;
    }

    /**
     * These values match Android View property names, so they can be passed to ObjectAnimator to
     * animate those properties by name.
     */
    interface Animation {
        String TRANSLATION_Y = "translationY";
        String ROTATION = "rotation";
        String ALPHA = "alpha";
    }

    interface TutorialVideoNames {
        String APP_LOADS = "FenraVel_Animation_When_App_Loads";
        String WELCOME_KEY = "welcome_anim";
        String REGISTRATION_PROCESS_KEY = "pre_register_anim";
        String TAKING_MEASUREMENTS_KEY = "measured_anim";
        String WRIST_MONITOR_KEY = "wrist_anim";
        String ARM_MONITOR_KEY = "arm_anim";
        String TEMPERATURE_KEY = "temp_anim";
        String SCALE_KEY = "scale_anim";
        String TELEMEDICINE_KEY = "telemedicine_anim";
        String FITNESS_KEY = "fitness_anim";
        String NUTRITION_KEY = "nutrition_anim";
        String JOIN_LATER_KEY = "join_later_anim";
        String NO_NEW_BANANA_KEY = "no_banana_anim";
        String ENTER_AS_GUEST_KEY = "enter_as_guest_anim";
        String APP_LOADS_KEY = "app_start_anim";
        String SHARE_APP_KEY = "share_anim";
    }

    interface Key {
        String END = "END";
        String MONTHLY = "MONTHLY";
        String MEASURE_TYPE = "MEASURE_TYPE";
        String MANUAL = "MANUAL";
        String FINISH = "FINISH";
        String START = "START";
        String RESULT = "RESULT";
        String RESULT2 = "RESULT2";
        String MEASURE = "MEASURE";
        String DATE = "DATE";

        String TYPE = "TYPE";
        String EMAIL = "EMAIL";
    }

    String STRIPE_PROD_PUBLISHER_KEY = "YOUR_STRIPE_LIVE_PUBLISHABLE_KEY";
    String STRIPE_TEST_PUBLISHER_KEY = "YOUR_STRIPE_TEST_PUBLISHABLE_KEY";

    /**
     * Multiply feet by this to get centimeters: 6 ft × 30.48 = 182.88 cm.
     */
    float CENTIMETERS_IN_FOOT = 30.48f;

    /**
     * Multiply pounds by this to get kilograms: 150 lb × 0.45359236 ≈ 68.04 kg. As a float it
     * keeps only about seven significant digits.
     */
    float KILOGRAMS_IN_POUND = 0.45359236f;

    int THOUSAND_VALUE = 1000;

    float DEFAULT_OVERLAY_TRANSPARENCY_FACTOR = 0.6f;
}
