/*
 * Holds the table and column name strings for the app's local tables, one nested abstract class
 * per table with its TABLE_NAME and columns. Names shared by several tables are declared once in
 * Table, the public ones at the top and the measurement columns privately further down, and the
 * nested classes reference them, so one edit changes every table that reuses the name. The nested
 * classes are abstract and carry only static constants, so they act as namespaces and cannot be
 * instantiated.
 */
package es.fenravel.db;

public abstract class Table {

    /**
     * Shared column names reused by the nested classes; Table.KEY_NAME, for example, also backs
     * BaseScreenFieldTable.KEY_NAME and OptionalSubFieldTable.KEY_NAME.
     */
    public static final String KEY_NAME = "key_name";
    public static final String TITLE = "title";
    public static final String GENDER = "gender";
    public static final String NAME = "name";
    public static final String LEVEL = "level";

    /**
     * NAME here is its own "name" literal rather than a reference to Table.NAME, so the two would
     * drift apart if only one were edited.
     */
    public static abstract class LanguageInfoTable {
        public static final String TABLE_NAME = "lang_info";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String CODE = "code";
    }

    /**
     * Columns of the stored user profile, mostly snake_case but with LAST_NAME written as
     * "lastName".
     */
    public static abstract class UserTable {
        public static final String TABLE_NAME = "user_info";
        public static final String ROLE = "role";
        public static final String BANANAS = "bananas";
        public static final String AVATAR_URL = "avatar_url";
        public static final String WEIGHT_UNIT = "weight_unit";
        public static final String HEIGHT_UNIT = "height_unit";
        public static final String AGE = "age";
        public static final String WEIGHT = "weight";
        public static final String EMAIL = "email";
        public static final String AUTH_TOKEN = "auth_token";
        public static final String GENDER = "gender";
        public static final String HEIGHT = "height";
        public static final String BODY_BUILD_TYPE = "body_build_type";
        /**
         * The user's key column is named "id", unlike UserChildTable.USER_ID, whose value is
         * "userId".
         */
        public static final String USER_ID = "id";
        public static final String PHYS_ACTIVITY = "ph_activity";
        public static final String NAME = "name";
        public static final String LAST_NAME = "lastName";
        public static final String BIRTHDATE = "birth_date";
    }

    /**
     * BANANAS repeats the literal "bananas" used by UserTable.BANANAS instead of referencing it.
     */
    public static abstract class Screens {
        public static final String TABLE_NAME = "screens";
        public static final String ID = "id";
        public static final String IMAGE = "image";
        public static final String STATUS = "status";
        public static final String TYPE = "type";
        public static final String AD_ID = "ad_id";
        public static final String AD_ORDER = "ad_order";
        public static final String BANANAS = "bananas";
    }

    /**
     * TYPE_TABLE_NAME and ITEM_FIELD carry the same "table_name" and "item_field" literals as
     * OptionalSubFieldValueTable, each defined separately.
     */
    public static abstract class ScreenTitle {
        public static final String TABLE_NAME = "screen_titles";
        public static final String ID = "id";
        public static final String VALUE = "value";
        public static final String ITEM_ID = "item_id";
        public static final String TYPE_TABLE_NAME = "table_name";
        public static final String ITEM_FIELD = "item_field";
        public static final String LANG_ID = "lang_id";
    }

    /**
     * Columns shared by the common and optional screen field tables; the subclasses add only
     * TABLE_NAME, and a name such as ScreenCommonFieldTable.ID resolves to the inherited
     * BaseScreenFieldTable.ID.
     */
    public static abstract class BaseScreenFieldTable {
        public static final String ID = "id";
        public static final String KEY_NAME = Table.KEY_NAME;
        public static final String SCREEN_ID = "screen_id";
        public static final String TYPE = "type";
        public static final String SHOW = "show";
        public static final String LANG_ID = "lang_id";
        public static final String ITEM_ID = "item_id";
        /**
         * The value column is "value_text", not "value" as in ScreenTitle; TextFieldValueTable and
         * OptionalSubFieldValueTable point their VALUE at this constant, so renaming it renames
         * all three.
         */
        public static final String VALUE = "value_text";
    }

    /**
     * Same columns as BaseScreenFieldTable, stored under "screen_common_fields".
     */
    public static abstract class ScreenCommonFieldTable extends BaseScreenFieldTable {
        public static final String TABLE_NAME = "screen_common_fields";
    }

    /**
     * Same columns again under "screen_optional_fields"; only the table name tells the two apart.
     */
    public static abstract class ScreenOptionalFieldTable extends BaseScreenFieldTable {
        public static final String TABLE_NAME = "screen_optional_fields";
    }

    /**
     * VALUE, ITEM_ID and LANG_ID reference BaseScreenFieldTable, so a rename there applies here
     * too, while ID is its own literal.
     */
    public static abstract class TextFieldValueTable {
        public static final String TABLE_NAME = "screen_text_field_values";
        public static final String ID = "id";
        public static final String VALUE = BaseScreenFieldTable.VALUE;
        public static final String ITEM_ID = BaseScreenFieldTable.ITEM_ID;
        public static final String LANG_ID = BaseScreenFieldTable.LANG_ID;
    }

    /**
     * SHOW comes from BaseScreenFieldTable and KEY_NAME from Table, while OPTION_ID is stored
     * under the short name "opt_id".
     */
    public static abstract class OptionalSubFieldTable {
        public static final String TABLE_NAME = "screen_optional_sub_fields";
        public static final String ID = "id";
        public static final String SHOW = BaseScreenFieldTable.SHOW;
        public static final String KEY_NAME = Table.KEY_NAME;
        public static final String OPTION_ID = "opt_id";
        public static final String SCREEN_ID = "screen_id";
        public static final String TYPE = "type";
    }

    /**
     * Uses the same table_name, item_field, lang_id and item_id names as ScreenTitle, plus the
     * "value_text" column from BaseScreenFieldTable.
     */
    public static abstract class OptionalSubFieldValueTable {
        public static final String TABLE_NAME = "screen_optional_sub_fields_values";
        public static final String ID = "id";
        public static final String TYPE_TABLE_NAME = "table_name";
        public static final String ITEM_FIELD = "item_field";
        public static final String LANG_ID = "lang_id";
        public static final String ITEM_ID = "item_id";
        public static final String VALUE = BaseScreenFieldTable.VALUE;
    }

    /**
     * One column set serves two tables, "routines_reminders" and "recipes_reminders"; there is no
     * single TABLE_NAME, so each caller picks one of the two names.
     */
    public static abstract class ReminderTable {
        /**
         * UID here is the lower-case "uid", while the measurement tables use "uId" through
         * Table.UID.
         */
        public static final String UID = "uid";
        public static final String ROUTINES_TABLE_NAME = "routines_reminders";
        public static final String RECIPES_TABLE_NAME = "recipes_reminders";
        public static final String ID = "id";
        public static final String IMAGE = "image";
        public static final String TITLE = Table.TITLE;
        public static final String DATE_EXPIRY = "date_expiry";
        public static final String LANG_ID = "lang_id";
    }

    /**
     * TITLE reuses Table.TITLE; the other columns are literals of this class.
     */
    public static abstract class AnimationInfoTable {
        public static final String TABLE_NAME = "animations_table";
        public static final String ID = "id";
        public static final String STATUS = "status";
        public static final String ANIMATION_KEY = "animation_key";
        public static final String TITLE = Table.TITLE;
        public static final String FILE = "file";
        public static final String LANG_ID = "lang_id";
    }
    /**
     * FILE and FILE_HD are separate columns, the second written in camel case as "fileHd" among
     * otherwise snake_case names.
     */
    public static abstract class ChallengeVideoTable {
        public static final String TABLE_NAME = "challenge_video_table";
        public static final String ID = "id";
        public static final String PARENT_ID = "parent_id";
        public static final String AVAILABLE_FROM = "available_from";
        public static final String TITLE = Table.TITLE;
        public static final String SUBTITLE = "subtitle";
        public static final String FILE = "file";
        public static final String FILE_HD = "fileHd";
        public static final String LANG_ID = "lang_id";
        public static final String AVAILABLE_TO = "available_to";
        public static final String DURATION = "duration";
        public static final String CALORIES = "calories";
        public static final String DESCRIPTION = "description";
        public static final String INTRO_IMAGE_URL = "intro_img_url";
        public static final String HOME_IMAGE_URL = "home_img_url";
        public static final String ANDROID_THUMBNAIL = "android_thumbnail";
        public static final String ANDROID_IMAGE = "android_image";
        public static final String ANDROID_LOW_RESOLUTION_IMAGE = "android_low_resolution_image";

    }

    /**
     * USER_ID is "userId", the same string as the private Table.USER_ID used by the measurement
     * tables, though defined here as its own literal; GENDER and NAME reuse the shared top-level
     * names.
     */
    public static abstract class UserChildTable {
        public static final String TABLE_NAME = "children";
        public static final String USER_ID = "userId";
        public static final String ID = "id";
        public static final String GENDER = Table.GENDER;
        public static final String NAME = Table.NAME;
        /**
         * Birth date and image use the short names "birth" and "img", unlike UserTable.BIRTHDATE,
         * which is "birth_date".
         */
        public static final String BIRTH_DATE = "birth";
        public static final String IMAGE_URL = "img";
    }

    /**
     * Measurement column names kept private; a nested class may read private members of its
     * enclosing class, so each measurement table republishes them under public names. The values
     * uId, serverId and userId equal the field names ScaleDbHelper passes to its Realm queries,
     * which use their own literals and do not read these constants.
     */
    private static final String UID = "uId";
    private static final String SERVER_ID = "serverId";
    private static final String MEASURE_TIME = "measureTime";
    private static final String NOTE = "note";
    private static final String MANUALLY = "manually";
    private static final String ID = "id";
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String WEEK = "week";
    private static final String USER_ID = "userId";
    private static final String CREATED_AT = "createdAt";

    /**
     * The shared measurement columns plus TEMPERATURE, stored as "temp".
     */
    public static abstract class TemperatureTable {
        public static final String TABLE_NAME = "temp_measure";
        public static final String UID = Table.UID;
        public static final String SERVER_ID = Table.SERVER_ID;
        public static final String TEMPERATURE = "temp";
        public static final String MEASURE_TIME = Table.MEASURE_TIME;
        public static final String NOTE = Table.NOTE;
        public static final String MANUALLY = Table.MANUALLY;
        public static final String YEAR = Table.YEAR;
        public static final String MONTH = Table.MONTH;
        public static final String WEEK = Table.WEEK;
        public static final String USER_ID = Table.USER_ID;
        public static final String CREATED_AT = Table.CREATED_AT;
    }

    /**
     * Same columns as TemperatureTable plus CHILD_ID ("childId"); TEMPERATURE is again its own
     * "temp" literal, so the two tables' value columns stay equal only as long as both literals
     * do.
     */
    public static abstract class ChildTemperatureTable {
        public static final String TABLE_NAME = "child_temp_measure";
        public static final String UID = Table.UID;
        public static final String SERVER_ID = Table.SERVER_ID;
        public static final String TEMPERATURE = "temp";
        public static final String CHILD_ID = "childId";
        public static final String MEASURE_TIME = Table.MEASURE_TIME;
        public static final String NOTE = Table.NOTE;
        public static final String MANUALLY = Table.MANUALLY;
        public static final String YEAR = Table.YEAR;
        public static final String MONTH = Table.MONTH;
        public static final String WEEK = Table.WEEK;
        public static final String USER_ID = Table.USER_ID;
        public static final String CREATED_AT = Table.CREATED_AT;
    }

    /**
     * Arm and wrist readings share one column set under two table names, as ReminderTable does,
     * and LEVEL comes from Table.LEVEL.
     */
    public static abstract class PressureTable {
        public static final String ARM_TABLE_NAME = "arm_pressure_measure";
        public static final String WRIST_TABLE_NAME = "wrist_pressure_measure";
        public static final String UID = Table.UID;
        public static final String SERVER_ID = Table.SERVER_ID;
        /**
         * SYSTOLIC, DIASTOLIC and BMP are the only columns specific to this table; every other one
         * comes from the shared names.
         */
        public static final String SYSTOLIC = "systolic";
        public static final String DIASTOLIC = "diastolic";
        public static final String BMP = "bmp";
        public static final String MEASURE_TIME = Table.MEASURE_TIME;
        public static final String NOTE = Table.NOTE;
        public static final String MANUALLY = Table.MANUALLY;
        public static final String LEVEL = Table.LEVEL;
        public static final String YEAR = Table.YEAR;
        public static final String MONTH = Table.MONTH;
        public static final String WEEK = Table.WEEK;
        public static final String USER_ID = Table.USER_ID;
        public static final String CREATED_AT = Table.CREATED_AT;

    }

    /**
     * Ten columns from WEIGHT to RESISTANCE are specific to this table, followed by the shared
     * measurement columns.
     */
    public static abstract class ScaleTable {
        public static final String TABLE_NAME = "scale_measure";
        public static final String UID = Table.UID;
        public static final String SERVER_ID = Table.SERVER_ID;
        public static final String WEIGHT = "weight";
        public static final String BMI = "bmi";
        public static final String FAT = "fat";
        public static final String BASAL = "basal";
        public static final String MUSCLE = "muscle";
        public static final String WATER = "water";
        public static final String PROTEIN = "protein";
        public static final String VISCERAL = "visceral";
        public static final String BONES = "bones";
        public static final String RESISTANCE = "resistance";
        public static final String MEASURE_TIME = Table.MEASURE_TIME;
        public static final String NOTE = Table.NOTE;
        public static final String MANUALLY = Table.MANUALLY;
        /**
         * LEVEL is the same Table.LEVEL used by PressureTable, so the pressure and scale tables
         * name this column identically.
         */
        public static final String LEVEL = Table.LEVEL;
        public static final String YEAR = Table.YEAR;
        public static final String MONTH = Table.MONTH;
        public static final String WEEK = Table.WEEK;
        public static final String USER_ID = Table.USER_ID;
        public static final String CREATED_AT = Table.CREATED_AT;
    }
}
