/*
 * Creates, opens, checks and empties the app's SQLite database through Room, and hands out one
 * data-access object per DAO type. createOpenHelper wires a RoomOpenHelper delegate whose hooks
 * build every table with CREATE statements, drop them on a destructive migration, compare each
 * live table with an expected description after migrations, and on open switch on foreign keys and
 * start change tracking. The tracked tables are the ones listed by createInvalidationTracker.
 * clearAllTables deletes every row in one transaction and then compacts the file. The DAO getters
 * each fill a volatile field once, under a lock on this object. The table set is repeated in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so a table added or renamed in one of them has to change in all of them.
 */
package es.fenravel.utils;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import es.fenravel.db.dao.AnimationVideoDao;
import es.fenravel.db.dao.AnimationVideoDao_Impl;
import es.fenravel.db.dao.ChallengeVideoDao;
import es.fenravel.db.dao.ChallengeVideoDao_Impl;
import es.fenravel.db.dao.RecipesReminderDao;
import es.fenravel.db.dao.RecipesReminderDao_Impl;
import es.fenravel.db.dao.RoutinesReminderDao;
import es.fenravel.db.dao.RoutinesReminderDao_Impl;
import es.fenravel.db.dao.SettingsDao;
import es.fenravel.db.dao.SettingsDao_Impl;
import es.fenravel.db.dao.kids.CategorySubCategoryJoinDao;
import es.fenravel.db.dao.kids.CategorySubCategoryJoinDao_Impl;
import es.fenravel.db.dao.kids.KidsRoutineCategoryDao;
import es.fenravel.db.dao.kids.KidsRoutineCategoryDao_Impl;
import es.fenravel.db.dao.kids.KidsRoutineDao;
import es.fenravel.db.dao.kids.KidsRoutineDao_Impl;
import es.fenravel.db.dao.kids.KidsRoutineSubCategoryDao;
import es.fenravel.db.dao.kids.KidsRoutineSubCategoryDao_Impl;
import es.fenravel.entities.fitness.dao.FitnessCategoryDao;
import es.fenravel.entities.fitness.dao.FitnessCategoryDao_Impl;
import es.fenravel.entities.fitness.dao.FitnessCategoryJoinDao;
import es.fenravel.entities.fitness.dao.FitnessCategoryJoinDao_Impl;
import es.fenravel.entities.fitness.dao.FitnessDao;
import es.fenravel.entities.fitness.dao.FitnessDao_Impl;
import es.fenravel.entities.fitness.dao.FitnessSubCategoryDao;
import es.fenravel.entities.fitness.dao.FitnessSubCategoryDao_Impl;
import es.fenravel.entities.notifications.dao.NotificationDao;
import es.fenravel.entities.notifications.dao.NotificationDao_Impl;
import es.fenravel.entities.nutrition.dao.ImageDao;
import es.fenravel.entities.nutrition.dao.ImageDao_Impl;
import es.fenravel.entities.nutrition.dao.IngredientDao;
import es.fenravel.entities.nutrition.dao.IngredientDao_Impl;
import es.fenravel.entities.nutrition.dao.IngredientSectionDao;
import es.fenravel.entities.nutrition.dao.IngredientSectionDao_Impl;
import es.fenravel.entities.nutrition.dao.MainCategoryDao;
import es.fenravel.entities.nutrition.dao.MainCategoryDao_Impl;
import es.fenravel.entities.nutrition.dao.RecipeCategoryJoinDao;
import es.fenravel.entities.nutrition.dao.RecipeCategoryJoinDao_Impl;
import es.fenravel.entities.nutrition.dao.RecipeDao;
import es.fenravel.entities.nutrition.dao.RecipeDao_Impl;
import es.fenravel.entities.nutrition.dao.RecipeMainCategoryDao;
import es.fenravel.entities.nutrition.dao.RecipeMainCategoryDao_Impl;
import es.fenravel.entities.nutrition.dao.RecipeSubCategoryJoinDao;
import es.fenravel.entities.nutrition.dao.RecipeSubCategoryJoinDao_Impl;
import es.fenravel.entities.nutrition.dao.RecipeSubcategoryDao;
import es.fenravel.entities.nutrition.dao.RecipeSubcategoryDao_Impl;
import es.fenravel.entities.nutrition.dao.StepDao;
import es.fenravel.entities.nutrition.dao.StepDao_Impl;
import es.fenravel.entities.nutrition.dao.TipDao;
import es.fenravel.entities.nutrition.dao.TipDao_Impl;
import es.fenravel.entities.payment.dao.DeviceImageDao;
import es.fenravel.entities.payment.dao.DeviceImageDao_Impl;
import es.fenravel.entities.payment.dao.PaymentDeviceDao;
import es.fenravel.entities.payment.dao.PaymentDeviceDao_Impl;
import es.fenravel.entities.placements.dao.PlacementDao;
import es.fenravel.entities.placements.dao.PlacementDao_Impl;
import es.fenravel.entities.placements.dao.PlacementTranslateDao;
import es.fenravel.entities.placements.dao.PlacementTranslateDao_Impl;
import es.fenravel.entities.routines.dao.FitnessCircuitDao;
import es.fenravel.entities.routines.dao.FitnessCircuitDao_Impl;
import es.fenravel.entities.routines.dao.FitnessExerciseDao;
import es.fenravel.entities.routines.dao.FitnessExerciseDao_Impl;
import es.fenravel.entities.routines.dao.FitnessRoutineDao;
import es.fenravel.entities.routines.dao.FitnessRoutineDao_Impl;
import es.fenravel.entities.routines.dao.FitnessVideoExerciseDao;
import es.fenravel.entities.routines.dao.FitnessVideoExerciseDao_Impl;
import es.fenravel.entities.screens.dao.LocalizedFieldDao;
import es.fenravel.entities.screens.dao.LocalizedFieldDao_Impl;
import es.fenravel.entities.screens.dao.LocalizedFieldValueDao;
import es.fenravel.entities.screens.dao.LocalizedFieldValueDao_Impl;
import es.fenravel.entities.screens.dao.OptionSubFieldDao;
import es.fenravel.entities.screens.dao.OptionSubFieldDao_Impl;
import es.fenravel.entities.screens.dao.OptionSubFieldValueDao;
import es.fenravel.entities.screens.dao.OptionSubFieldValueDao_Impl;
import es.fenravel.entities.screens.dao.OptionsLocalizedFieldDao;
import es.fenravel.entities.screens.dao.OptionsLocalizedFieldDao_Impl;
import es.fenravel.entities.screens.dao.ScreenAdsDao;
import es.fenravel.entities.screens.dao.ScreenAdsDao_Impl;
import es.fenravel.entities.screens.dao.ScreenDao;
import es.fenravel.entities.screens.dao.ScreenDao_Impl;
import es.fenravel.entities.screens.dao.ScreenTitleDao;
import es.fenravel.entities.screens.dao.ScreenTitleDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class behind AppDatabase: it supplies the open helper, the invalidation
 * tracker, the row wipe and one override per DAO accessor that the parent declares. The warning
 * suppression covers the raw-typed library calls used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set at most once, inside its getter's synchronized block.
  // The volatile modifier makes a reference that another thread reads without the lock point to a
  // fully constructed object, which the unlocked fast path in every getter depends on.
  private volatile RecipeMainCategoryDao _recipeMainCategoryDao;

  private volatile RecipeDao _recipeDao;

  private volatile StepDao _stepDao;

  private volatile TipDao _tipDao;

  private volatile IngredientSectionDao _ingredientSectionDao;

  private volatile IngredientDao _ingredientDao;

  private volatile ImageDao _imageDao;

  private volatile RecipeSubcategoryDao _recipeSubcategoryDao;

  private volatile RecipeCategoryJoinDao _recipeCategoryJoinDao;

  private volatile RecipeSubCategoryJoinDao _recipeSubCategoryJoinDao;

  private volatile MainCategoryDao _mainCategoryDao;

  private volatile FitnessDao _fitnessDao;

  private volatile FitnessCategoryDao _fitnessCategoryDao;

  private volatile FitnessSubCategoryDao _fitnessSubCategoryDao;

  private volatile FitnessCategoryJoinDao _fitnessCategoryJoinDao;

  private volatile PaymentDeviceDao _paymentDeviceDao;

  private volatile ScreenDao _screenDao;

  private volatile LocalizedFieldDao _localizedFieldDao;

  private volatile LocalizedFieldValueDao _localizedFieldValueDao;

  private volatile NotificationDao _notificationDao;

  private volatile PlacementDao _placementDao;

  private volatile PlacementTranslateDao _placementTranslateDao;

  private volatile FitnessRoutineDao _fitnessRoutineDao;

  private volatile FitnessCircuitDao _fitnessCircuitDao;

  private volatile FitnessExerciseDao _fitnessExerciseDao;

  private volatile FitnessVideoExerciseDao _fitnessVideoExerciseDao;

  private volatile ScreenAdsDao _screenAdsDao;

  private volatile DeviceImageDao _deviceImageDao;

  private volatile OptionsLocalizedFieldDao _optionsLocalizedFieldDao;

  private volatile OptionSubFieldDao _optionSubFieldDao;

  private volatile OptionSubFieldValueDao _optionSubFieldValueDao;

  private volatile ScreenTitleDao _screenTitleDao;

  private volatile RecipesReminderDao _recipesReminderDao;

  private volatile RoutinesReminderDao _routinesReminderDao;

  private volatile ChallengeVideoDao _challengeVideoDao;

  private volatile AnimationVideoDao _animationVideoDao;

  private volatile SettingsDao _settingsDao;

  private volatile KidsRoutineCategoryDao _kidsRoutineCategoryDao;

  private volatile KidsRoutineSubCategoryDao _kidsRoutineSubCategoryDao;

  private volatile CategorySubCategoryJoinDao _categorySubCategoryJoinDao;

  // Last of the lazily filled DAO slots. Nothing else in this class reads or resets these fields,
  // and clearAllTables leaves them in place, so a DAO created before a wipe is still the one
  // returned afterwards.
  private volatile KidsRoutineDao _kidsRoutineDao;

  // Called by the base database while it initialises. It builds the RoomOpenHelper callback around
  // an anonymous delegate, packs it with the context and file name into a SupportSQLiteOpenHelper
  // configuration, and lets the factory from the builder produce the helper. No database file is
  // opened here; the delegate hooks run later, the first time a connection is requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number given to the delegate is the schema version the open helper compares with the
    // version stored in the file, to decide between create, upgrade and downgrade. The two strings
    // passed after the delegate are the identity hashes the helper checks against
    // room_master_table; if the table definitions here change while those stay the same, the
    // identity check on open fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(64) {
      // Runs on a new, empty file, and again after dropAllTables when a migration falls back to
      // rebuilding. Every statement uses IF NOT EXISTS, so running it over tables that already
      // exist changes nothing. The two statements at the end record the schema identity for later
      // opens.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id key has no AUTOINCREMENT, so the caller supplies it; inserting a second row with
        // an id already present breaks the primary key unless the insert names a conflict
        // strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecipeMainCategory` (`id` INTEGER NOT NULL, `title` TEXT, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Here uid is the AUTOINCREMENT key and id is an ordinary NOT NULL column, so ids may
        // repeat: rows (uid 1, id 7) and (uid 2, id 7) can both be stored. recipeId has no foreign
        // key, so SQLite does not check that the recipe exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Step` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `recipeId` INTEGER NOT NULL, `stepNumber` INTEGER NOT NULL, `value` TEXT)");
        // Same shape as Step, with tipNumber in place of stepNumber; uid again gives each row its
        // own key, so repeated id values are allowed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tip` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `recipeId` INTEGER NOT NULL, `tipNumber` INTEGER NOT NULL, `value` TEXT)");
        // width, height and migrated are NOT NULL integers, so an insert has to give each of them
        // a value; name, url and fileName may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Image` (`id` INTEGER NOT NULL, `recipeId` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `fileName` TEXT, `migrated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // categoryId and recipeId are required integers with no foreign keys, so any number is
        // accepted there, including ids with no matching row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecipeSubcategory` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `title` TEXT, `recipeId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // quantity, unit and note are kept as nullable TEXT rather than numbers. sectionId is a
        // plain required integer with no foreign key, so an ingredient can point at a section that
        // does not exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ingredient` (`id` INTEGER NOT NULL, `sectionId` INTEGER NOT NULL, `name` TEXT, `unit` TEXT, `quantity` TEXT, `note` TEXT, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by a caller-supplied id; recipeId and lang_id are required, and name is the only
        // nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IngredientSection` (`id` INTEGER NOT NULL, `recipeId` INTEGER NOT NULL, `name` TEXT, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The AUTOINCREMENT id is the only key, and there is no unique index on the other columns,
        // so the same recipeId, categoryId and langId combination can be stored more than once.
        // Unlike most tables here, the language column is spelled langId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecipeCategoryJoin` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipeId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `langId` INTEGER NOT NULL)");
        // The widest table. Counts and nutrient amounts such as servings, totalTime, calories and
        // sodium are NOT NULL integers, while sugar and serving descriptions are nullable TEXT.
        // date_expiry is held as TEXT in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Recipe` (`id` INTEGER NOT NULL, `date_expiry` TEXT, `provider` TEXT, `title` TEXT, `shortTitle` TEXT, `brand` TEXT, `author` TEXT, `photographer` TEXT, `servingSize` TEXT, `servings` INTEGER NOT NULL, `yield` TEXT, `description` TEXT, `totalTime` INTEGER NOT NULL, `activeTime` INTEGER NOT NULL, `makeAheadTip` TEXT, `equipment` TEXT, `parseId` TEXT, `serving` TEXT, `calories` INTEGER NOT NULL, `carbohydrates` INTEGER NOT NULL, `fat` INTEGER NOT NULL, `monounsaturatedFat` INTEGER NOT NULL, `protein` INTEGER NOT NULL, `saturatedFat` INTEGER NOT NULL, `cholesterol` INTEGER NOT NULL, `dietaryFiber` INTEGER NOT NULL, `potassium` INTEGER NOT NULL, `sodium` INTEGER NOT NULL, `carbohydrateServings` TEXT, `exchange` TEXT, `nutritionBonus` TEXT, `addedSugars` TEXT, `totalSugars` TEXT, `parent_id` INTEGER NOT NULL, `thumbnail` TEXT, `highRes` TEXT, `is_locked` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same three columns as RecipeMainCategory, under a different table name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MainCategory` (`id` INTEGER NOT NULL, `title` TEXT, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keeps separate android_ and ios_ image and thumbnail columns, plus file and fileHd;
        // is_locked and lang_id are required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fitness` (`id` INTEGER NOT NULL, `title` TEXT, `subtitle` TEXT, `description` TEXT, `duration` TEXT, `file` TEXT, `android_image` TEXT, `ios_image` TEXT, `android_thumbnail` TEXT, `ios_thumbnail` TEXT, `android_low_resolution_image` TEXT, `is_locked` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `fileHd` TEXT, PRIMARY KEY(`id`))");
        // Keyed by a caller-supplied id, with a nullable name and a required lang_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fitness_category` (`id` INTEGER NOT NULL, `name` TEXT, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // category_id is a required integer with no foreign key. The columns are declared in a
        // different order from the check in onValidateSchema, which does not matter because that
        // check matches columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fitness_subcategory` (`id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // The AUTOINCREMENT id is the key, so one fitness_id can be joined to many category and
        // subcategory pairs, and identical rows are not prevented.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fitness_category_join` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fitness_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `subcategory_id` INTEGER NOT NULL)");
        // Snake-case join between recipes and subcategories, with no uniqueness on recipe_id and
        // sub_category_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recipe_subcategory_join` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_id` INTEGER NOT NULL, `sub_category_id` INTEGER NOT NULL)");
        // date and isRead are NOT NULL integers, so every notification carries both; the click
        // fields are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` INTEGER NOT NULL, `title` TEXT, `message` TEXT, `image` TEXT, `date` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `clickType` TEXT, `clickScreenName` TEXT, `clickButtonText` TEXT, `user_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // ad_order, ad_id and status are required integers; image, type and bananas are nullable
        // TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screens` (`id` INTEGER NOT NULL, `ad_order` INTEGER NOT NULL, `ad_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `image` TEXT, `type` TEXT, `bananas` TEXT, PRIMARY KEY(`id`))");
        // ad_id is TEXT in this table, while the ad_id column of screens is INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screen_ads` (`id` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `ad_id` TEXT, PRIMARY KEY(`id`))");
        // price, discount_price and the three dimens_ sizes are REAL, so they are stored as
        // floating-point values. The *_active flags and active are required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `payment_devices` (`id` INTEGER NOT NULL, `price` REAL NOT NULL, `discount_price` REAL NOT NULL, `currency` TEXT, `currency_sign` TEXT, `is_use_discount` INTEGER NOT NULL, `cart_screen_title` TEXT, `cart_screen_subtitle` TEXT, `full_page_screen_title` TEXT, `full_page_screen_cart_title` TEXT, `full_page_screen_cart_title_active` INTEGER NOT NULL, `full_page_screen_cart_subtitle` TEXT, `full_page_screen_cart_subtitle_active` INTEGER NOT NULL, `full_page_description` TEXT, `all_products_screen_title` TEXT, `all_products_screen_subtitle` TEXT, `all_products_screen_subtitle_active` INTEGER NOT NULL, `active` INTEGER NOT NULL, `name` TEXT, `ean13` TEXT, `dimens_width` REAL NOT NULL, `dimens_height` REAL NOT NULL, `dimens_length` REAL NOT NULL, `dimens_unit` INTEGER NOT NULL, `further_info` TEXT, `measure_range` TEXT, `tech_details` TEXT, `main_image` TEXT, `reference` TEXT, PRIMARY KEY(`id`))");
        // The key column is quoted in backticks because KEY is an SQL keyword. device_id has no
        // foreign key to payment_devices.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `payment_devices_img` (`id` INTEGER NOT NULL, `device_id` INTEGER NOT NULL, `link` TEXT, `key` TEXT, PRIMARY KEY(`id`))");
        // The show flag is a required integer; screen_id carries no foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screen_common_fields` (`id` INTEGER NOT NULL, `screen_id` INTEGER NOT NULL, `key_name` TEXT, `type` TEXT, `show` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // One row per id, holding a nullable value_text with a required item_id and lang_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screen_text_field_values` (`id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `value_text` TEXT, PRIMARY KEY(`id`))");
        // Parent table for PlacementTranslate's foreign key, so its id values are the ones
        // placementId must match while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Placement` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `status` INTEGER NOT NULL, `devices` TEXT, `elements` TEXT, `section` TEXT, `repeatState` INTEGER NOT NULL, `adId` INTEGER NOT NULL, `sync` INTEGER NOT NULL, `every` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The only table with a foreign key: placementId must match a Placement id once onOpen has
        // switched foreign keys on. With NO ACTION, deleting or re-keying a Placement row that
        // translations still reference fails at the end of the statement instead of cascading.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlacementTranslate` (`id` INTEGER NOT NULL, `text` TEXT, `key` TEXT, `placementId` INTEGER NOT NULL, `languageId` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`placementId`) REFERENCES `Placement`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // calories, lang_id and parent_id are required integers; status, duration and date_expiry
        // are kept as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FitnessRoutine` (`id` INTEGER NOT NULL, `date_expiry` TEXT, `title` TEXT, `description` TEXT, `status` TEXT, `subtitle` TEXT, `duration` TEXT, `calories` INTEGER NOT NULL, `image` TEXT, `image_home_screen` TEXT, `intro_title` TEXT, `intro_subtitle` TEXT, `intro_image` TEXT, `type` TEXT, `lang_id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // order and repeat are SQL keywords and only work as column names because of the
        // backticks. duration is REAL here, unlike the TEXT duration columns of the video tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FitnessCircuit` (`id` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `subtitle` TEXT, `image` TEXT, `duration` REAL NOT NULL, `routineId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The AUTOINCREMENT id lets SQLite assign keys; fitnessVideoId and circuitId are required
        // integers without foreign keys, and order again needs backticks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FitnessExercise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `levelId` INTEGER NOT NULL, `bodyPartId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `soundtrack` TEXT, `fitnessVideoId` INTEGER NOT NULL, `circuitId` INTEGER NOT NULL, `data` TEXT, `type` TEXT)");
        // Keyed by a caller-supplied id; apart from lang_id every column is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FitnessVideoExercise` (`id` INTEGER NOT NULL, `title` TEXT, `duration` TEXT, `file` TEXT, `fullImageUrl` TEXT, `thumbnailUrl` TEXT, `subtitle` TEXT, `description` TEXT, `fileHd` TEXT, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same columns as screen_common_fields plus a nullable value_text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screen_optional_fields` (`id` INTEGER NOT NULL, `screen_id` INTEGER NOT NULL, `key_name` TEXT, `type` TEXT, `show` INTEGER NOT NULL, `value_text` TEXT, PRIMARY KEY(`id`))");
        // Adds a required opt_id to the screen field layout; no foreign key ties it to
        // screen_optional_fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screen_optional_sub_fields` (`id` INTEGER NOT NULL, `screen_id` INTEGER NOT NULL, `key_name` TEXT, `type` TEXT, `show` INTEGER NOT NULL, `opt_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // A row is identified by its own id; table_name, item_id and item_field are ordinary
        // columns, so nothing stops two rows naming the same item field and language.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screen_optional_sub_fields_values` (`id` INTEGER NOT NULL, `table_name` TEXT, `item_id` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `item_field` TEXT, `value_text` TEXT, PRIMARY KEY(`id`))");
        // Same layout as screen_optional_sub_fields_values, but the text column is called value
        // instead of value_text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screen_titles` (`id` INTEGER NOT NULL, `table_name` TEXT, `item_id` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `item_field` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
        // uid is the primary key and id is an ordinary required column; date_expiry is held as
        // INTEGER here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recipes_reminders` (`uid` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `date_expiry` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // Same columns and types as recipes_reminders, in a separate table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `routines_reminders` (`uid` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `date_expiry` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // available_from and available_to are nullable TEXT; calories, lang_id and parent_id are
        // required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `challenge_video_table` (`id` INTEGER NOT NULL, `title` TEXT, `duration` TEXT, `file` TEXT, `android_image` TEXT, `android_thumbnail` TEXT, `subtitle` TEXT, `description` TEXT, `android_low_resolution_image` TEXT, `fileHd` TEXT, `lang_id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `available_from` TEXT, `available_to` TEXT, `calories` INTEGER NOT NULL, `intro_img_url` TEXT, `home_img_url` TEXT, PRIMARY KEY(`id`))");
        // The primary-key column has the same name as the table, and the check in onValidateSchema
        // looks it up under that name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `animations_table` (`animations_table` INTEGER NOT NULL, `animation_key` TEXT, `title` TEXT, `file` TEXT, `status` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`animations_table`))");
        // key and value sit next to their type; settings_group_id is TEXT, not an integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `key` TEXT, `title` TEXT, `note` TEXT, `type` TEXT, `value` TEXT, `settings_group_id` TEXT, PRIMARY KEY(`id`))");
        // Same shape as fitness_category: id, nullable name, required lang_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kids_routine_category` (`id` INTEGER NOT NULL, `name` TEXT, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // category_id is a required integer with no foreign key to kids_routine_category.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kids_routine_subcategory` (`id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `name` TEXT, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The AUTOINCREMENT id is the only key, so a category and subcategory pair can be stored
        // twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_subcategory_join` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subcategory_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL)");
        // category_ids and subcategory_ids are single TEXT columns, so any list of ids is packed
        // into one string by whatever writes the row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kids_routines` (`id` INTEGER NOT NULL, `title` TEXT, `duration` TEXT, `file` TEXT, `age_category` TEXT, `android_image` TEXT, `android_thumbnail` TEXT, `subtitle` TEXT, `description` TEXT, `android_low_resolution_image` TEXT, `fileHd` TEXT, `lang_id` INTEGER NOT NULL, `category_ids` TEXT, `subcategory_ids` TEXT, PRIMARY KEY(`id`))");
        // The master table keeps the schema identity that RoomOpenHelper reads on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, overwritten on each rebuild. The
        // stored hash is the same string as the first hash argument of the RoomOpenHelper
        // constructor, which is what lets the identity check pass on the next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c579bdfdd2af5d0666ec10757ad14a0b')");
      }

      // Used when a migration falls back to rebuilding: every table created by createAllTables is
      // dropped, then the callbacks are told. room_master_table is not dropped here;
      // createAllTables later overwrites its single row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS keeps a drop of a table that is not in the file from raising an error and
        // stopping the remaining drops.
        _db.execSQL("DROP TABLE IF EXISTS `RecipeMainCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `Step`");
        _db.execSQL("DROP TABLE IF EXISTS `Tip`");
        _db.execSQL("DROP TABLE IF EXISTS `Image`");
        _db.execSQL("DROP TABLE IF EXISTS `RecipeSubcategory`");
        _db.execSQL("DROP TABLE IF EXISTS `Ingredient`");
        _db.execSQL("DROP TABLE IF EXISTS `IngredientSection`");
        _db.execSQL("DROP TABLE IF EXISTS `RecipeCategoryJoin`");
        _db.execSQL("DROP TABLE IF EXISTS `Recipe`");
        _db.execSQL("DROP TABLE IF EXISTS `MainCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `fitness`");
        _db.execSQL("DROP TABLE IF EXISTS `fitness_category`");
        _db.execSQL("DROP TABLE IF EXISTS `fitness_subcategory`");
        _db.execSQL("DROP TABLE IF EXISTS `fitness_category_join`");
        _db.execSQL("DROP TABLE IF EXISTS `recipe_subcategory_join`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `screens`");
        _db.execSQL("DROP TABLE IF EXISTS `screen_ads`");
        _db.execSQL("DROP TABLE IF EXISTS `payment_devices`");
        _db.execSQL("DROP TABLE IF EXISTS `payment_devices_img`");
        _db.execSQL("DROP TABLE IF EXISTS `screen_common_fields`");
        _db.execSQL("DROP TABLE IF EXISTS `screen_text_field_values`");
        _db.execSQL("DROP TABLE IF EXISTS `Placement`");
        _db.execSQL("DROP TABLE IF EXISTS `PlacementTranslate`");
        _db.execSQL("DROP TABLE IF EXISTS `FitnessRoutine`");
        _db.execSQL("DROP TABLE IF EXISTS `FitnessCircuit`");
        _db.execSQL("DROP TABLE IF EXISTS `FitnessExercise`");
        _db.execSQL("DROP TABLE IF EXISTS `FitnessVideoExercise`");
        _db.execSQL("DROP TABLE IF EXISTS `screen_optional_fields`");
        _db.execSQL("DROP TABLE IF EXISTS `screen_optional_sub_fields`");
        _db.execSQL("DROP TABLE IF EXISTS `screen_optional_sub_fields_values`");
        _db.execSQL("DROP TABLE IF EXISTS `screen_titles`");
        _db.execSQL("DROP TABLE IF EXISTS `recipes_reminders`");
        _db.execSQL("DROP TABLE IF EXISTS `routines_reminders`");
        _db.execSQL("DROP TABLE IF EXISTS `challenge_video_table`");
        _db.execSQL("DROP TABLE IF EXISTS `animations_table`");
        _db.execSQL("DROP TABLE IF EXISTS `settings`");
        _db.execSQL("DROP TABLE IF EXISTS `kids_routine_category`");
        _db.execSQL("DROP TABLE IF EXISTS `kids_routine_subcategory`");
        _db.execSQL("DROP TABLE IF EXISTS `category_subcategory_join`");
        _db.execSQL("DROP TABLE IF EXISTS `kids_routines`");
        // mCallbacks is the base class's list of callbacks registered on the builder, and it is
        // null when none were added, so it is checked first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each callback hears of the destructive migration after all tables are gone and
            // before createAllTables rebuilds them, so it must not expect any app table to exist.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once for a newly created file, after createAllTables, and only forwards to the
      // registered callbacks; no tables are built here.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run in the order they were registered, each getting the same connection.
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration. The order matters: the base class gets
      // the connection first, then foreign keys are enabled, then change tracking starts, and only
      // then are the callbacks run, so they see a fully prepared database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before anything else so that base-class code reached from the tracker setup or
        // from callbacks finds the open connection.
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off for each new connection, so without this the
        // PlacementTranslate constraint would be accepted but never checked.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the triggers and bookkeeping the invalidation tracker needs for the tables
        // listed in createInvalidationTracker; observers get no change events until this has run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Called last, after foreign keys and tracking are active.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration steps and removes the triggers Room uses to keep full-text tables in
      // sync, so migration SQL can change tables without those triggers firing. onPostMigrate has
      // no matching work to do.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Called after migrations to confirm the file matches what this class expects. For each
      // table it builds an expected TableInfo, reads the live one, and returns failure with both
      // descriptions at the first mismatch, so tables after that one are not checked.
      // RoomOpenHelper stops the open with the returned message; success is returned only after
      // every table matched.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each map is sized to its table's column count, here three; the number is only an initial
        // capacity, so adding a column without changing it still works.
        final HashMap<String, TableInfo.Column> _columnsRecipeMainCategory = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are name, declared type, NOT NULL flag, position in the primary key
        // (1 for the first key column, 0 for none), default value and where the description came
        // from. A null default matches the CREATE statements, none of which declares DEFAULT.
        _columnsRecipeMainCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeMainCategory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeMainCategory.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty foreign-key set means the live table must have no foreign keys either for the
        // comparison to succeed.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipeMainCategory = new HashSet<TableInfo.ForeignKey>(0);
        // No indices are expected for this table.
        final HashSet<TableInfo.Index> _indicesRecipeMainCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipeMainCategory = new TableInfo("RecipeMainCategory", _columnsRecipeMainCategory, _foreignKeysRecipeMainCategory, _indicesRecipeMainCategory);
        // Reads the table's current columns, keys and indices from the open file. For a table that
        // does not exist the result has no columns, so the comparison below fails and names that
        // table.
        final TableInfo _existingRecipeMainCategory = TableInfo.read(_db, "RecipeMainCategory");
        // Equality covers the table name, each column's type, nullability and key position, and
        // the foreign-key set, so a change to any of them in a migration shows up here.
        if (! _infoRecipeMainCategory.equals(_existingRecipeMainCategory)) {
          // The message gives the table name with the class it maps to, then the expected and
          // found descriptions, which is what a developer sees when a migration leaves a table
          // wrong.
          return new RoomOpenHelper.ValidationResult(false, "RecipeMainCategory(es.fenravel.models.nutrition.RecipeMainCategory).\n"
                  + " Expected:\n" + _infoRecipeMainCategory + "\n"
                  + " Found:\n" + _existingRecipeMainCategory);
        }
        // Step expects uid as the single key column (position 1) and id as a plain NOT NULL
        // column. If a migration made id the key instead, the file would report key position 1 on
        // id and 0 on uid, equality fails, and the message names Step.
        final HashMap<String, TableInfo.Column> _columnsStep = new HashMap<String, TableInfo.Column>(5);
        _columnsStep.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStep.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStep.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStep.put("stepNumber", new TableInfo.Column("stepNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStep.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStep = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStep = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStep = new TableInfo("Step", _columnsStep, _foreignKeysStep, _indicesStep);
        final TableInfo _existingStep = TableInfo.read(_db, "Step");
        if (! _infoStep.equals(_existingStep)) {
          return new RoomOpenHelper.ValidationResult(false, "Step(es.fenravel.models.nutrition.Step).\n"
                  + " Expected:\n" + _infoStep + "\n"
                  + " Found:\n" + _existingStep);
        }
        // Mirrors Step with tipNumber in place of stepNumber. A migration that renamed tipNumber
        // to stepNumber would leave the expected name absent from the live table, so this block
        // would return the failure.
        final HashMap<String, TableInfo.Column> _columnsTip = new HashMap<String, TableInfo.Column>(5);
        _columnsTip.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTip.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTip.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTip.put("tipNumber", new TableInfo.Column("tipNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTip.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTip = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTip = new TableInfo("Tip", _columnsTip, _foreignKeysTip, _indicesTip);
        final TableInfo _existingTip = TableInfo.read(_db, "Tip");
        if (! _infoTip.equals(_existingTip)) {
          return new RoomOpenHelper.ValidationResult(false, "Tip(es.fenravel.models.nutrition.Tip).\n"
                  + " Expected:\n" + _infoTip + "\n"
                  + " Found:\n" + _existingTip);
        }
        // All three numeric columns, width, height and migrated, are expected with the NOT NULL
        // flag set; the live table has to declare them the same way to pass.
        final HashMap<String, TableInfo.Column> _columnsImage = new HashMap<String, TableInfo.Column>(8);
        _columnsImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImage.put("migrated", new TableInfo.Column("migrated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImage = new TableInfo("Image", _columnsImage, _foreignKeysImage, _indicesImage);
        final TableInfo _existingImage = TableInfo.read(_db, "Image");
        if (! _infoImage.equals(_existingImage)) {
          return new RoomOpenHelper.ValidationResult(false, "Image(es.fenravel.models.nutrition.Image).\n"
                  + " Expected:\n" + _infoImage + "\n"
                  + " Found:\n" + _existingImage);
        }
        // Both categoryId and recipeId are expected as required integers; title is the only
        // nullable column.
        final HashMap<String, TableInfo.Column> _columnsRecipeSubcategory = new HashMap<String, TableInfo.Column>(4);
        _columnsRecipeSubcategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeSubcategory.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeSubcategory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeSubcategory.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipeSubcategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipeSubcategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipeSubcategory = new TableInfo("RecipeSubcategory", _columnsRecipeSubcategory, _foreignKeysRecipeSubcategory, _indicesRecipeSubcategory);
        final TableInfo _existingRecipeSubcategory = TableInfo.read(_db, "RecipeSubcategory");
        if (! _infoRecipeSubcategory.equals(_existingRecipeSubcategory)) {
          return new RoomOpenHelper.ValidationResult(false, "RecipeSubcategory(es.fenravel.models.nutrition.RecipeSubcategory).\n"
                  + " Expected:\n" + _infoRecipeSubcategory + "\n"
                  + " Found:\n" + _existingRecipeSubcategory);
        }
        // Expects quantity, unit and note as nullable TEXT. A migration that stored quantity as
        // INTEGER would fail here, since the declared type is part of each column's comparison.
        final HashMap<String, TableInfo.Column> _columnsIngredient = new HashMap<String, TableInfo.Column>(7);
        _columnsIngredient.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredient.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredient.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredient.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredient.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredient.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredient.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIngredient = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIngredient = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIngredient = new TableInfo("Ingredient", _columnsIngredient, _foreignKeysIngredient, _indicesIngredient);
        final TableInfo _existingIngredient = TableInfo.read(_db, "Ingredient");
        if (! _infoIngredient.equals(_existingIngredient)) {
          return new RoomOpenHelper.ValidationResult(false, "Ingredient(es.fenravel.models.nutrition.Ingredient).\n"
                  + " Expected:\n" + _infoIngredient + "\n"
                  + " Found:\n" + _existingIngredient);
        }
        // Four columns with id as key; recipeId and lang_id must be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsIngredientSection = new HashMap<String, TableInfo.Column>(4);
        _columnsIngredientSection.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredientSection.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredientSection.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredientSection.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIngredientSection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIngredientSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIngredientSection = new TableInfo("IngredientSection", _columnsIngredientSection, _foreignKeysIngredientSection, _indicesIngredientSection);
        final TableInfo _existingIngredientSection = TableInfo.read(_db, "IngredientSection");
        if (! _infoIngredientSection.equals(_existingIngredientSection)) {
          return new RoomOpenHelper.ValidationResult(false, "IngredientSection(es.fenravel.models.nutrition.IngredientSection).\n"
                  + " Expected:\n" + _infoIngredientSection + "\n"
                  + " Found:\n" + _existingIngredientSection);
        }
        // The language column is expected under the exact name langId; a live column called
        // lang_id would not match. As TableInfo.Column has no field for AUTOINCREMENT, that
        // keyword is not part of what is compared.
        final HashMap<String, TableInfo.Column> _columnsRecipeCategoryJoin = new HashMap<String, TableInfo.Column>(4);
        _columnsRecipeCategoryJoin.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeCategoryJoin.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeCategoryJoin.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeCategoryJoin.put("langId", new TableInfo.Column("langId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipeCategoryJoin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipeCategoryJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipeCategoryJoin = new TableInfo("RecipeCategoryJoin", _columnsRecipeCategoryJoin, _foreignKeysRecipeCategoryJoin, _indicesRecipeCategoryJoin);
        final TableInfo _existingRecipeCategoryJoin = TableInfo.read(_db, "RecipeCategoryJoin");
        if (! _infoRecipeCategoryJoin.equals(_existingRecipeCategoryJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "RecipeCategoryJoin(es.fenravel.entities.nutrition.RecipeCategoryJoin).\n"
                  + " Expected:\n" + _infoRecipeCategoryJoin + "\n"
                  + " Found:\n" + _existingRecipeCategoryJoin);
        }
        // The map holds all thirty-eight Recipe columns, and a single column with a different
        // type, nullability or name makes the whole table fail. With date_expiry expected as TEXT,
        // storing it as INTEGER in a migration would be reported here.
        final HashMap<String, TableInfo.Column> _columnsRecipe = new HashMap<String, TableInfo.Column>(38);
        _columnsRecipe.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("date_expiry", new TableInfo.Column("date_expiry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("shortTitle", new TableInfo.Column("shortTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("photographer", new TableInfo.Column("photographer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("servingSize", new TableInfo.Column("servingSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("servings", new TableInfo.Column("servings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("yield", new TableInfo.Column("yield", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("activeTime", new TableInfo.Column("activeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("makeAheadTip", new TableInfo.Column("makeAheadTip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("equipment", new TableInfo.Column("equipment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("parseId", new TableInfo.Column("parseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("serving", new TableInfo.Column("serving", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("calories", new TableInfo.Column("calories", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("carbohydrates", new TableInfo.Column("carbohydrates", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("fat", new TableInfo.Column("fat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("monounsaturatedFat", new TableInfo.Column("monounsaturatedFat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("protein", new TableInfo.Column("protein", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("saturatedFat", new TableInfo.Column("saturatedFat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("cholesterol", new TableInfo.Column("cholesterol", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("dietaryFiber", new TableInfo.Column("dietaryFiber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("potassium", new TableInfo.Column("potassium", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("sodium", new TableInfo.Column("sodium", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("carbohydrateServings", new TableInfo.Column("carbohydrateServings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("exchange", new TableInfo.Column("exchange", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("nutritionBonus", new TableInfo.Column("nutritionBonus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("addedSugars", new TableInfo.Column("addedSugars", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("totalSugars", new TableInfo.Column("totalSugars", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("highRes", new TableInfo.Column("highRes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("is_locked", new TableInfo.Column("is_locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipe.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipe = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipe = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipe = new TableInfo("Recipe", _columnsRecipe, _foreignKeysRecipe, _indicesRecipe);
        final TableInfo _existingRecipe = TableInfo.read(_db, "Recipe");
        if (! _infoRecipe.equals(_existingRecipe)) {
          return new RoomOpenHelper.ValidationResult(false, "Recipe(es.fenravel.models.nutrition.Recipe).\n"
                  + " Expected:\n" + _infoRecipe + "\n"
                  + " Found:\n" + _existingRecipe);
        }
        // Same column set as RecipeMainCategory, checked against the MainCategory table.
        final HashMap<String, TableInfo.Column> _columnsMainCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsMainCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainCategory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainCategory.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMainCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMainCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMainCategory = new TableInfo("MainCategory", _columnsMainCategory, _foreignKeysMainCategory, _indicesMainCategory);
        final TableInfo _existingMainCategory = TableInfo.read(_db, "MainCategory");
        if (! _infoMainCategory.equals(_existingMainCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "MainCategory(es.fenravel.models.nutrition.MainCategory).\n"
                  + " Expected:\n" + _infoMainCategory + "\n"
                  + " Found:\n" + _existingMainCategory);
        }
        // Table names are used exactly as written, so this looks up the lower-case fitness table;
        // fileHd is expected even though it was declared last in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsFitness = new HashMap<String, TableInfo.Column>(14);
        _columnsFitness.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("file", new TableInfo.Column("file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("android_image", new TableInfo.Column("android_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("ios_image", new TableInfo.Column("ios_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("android_thumbnail", new TableInfo.Column("android_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("ios_thumbnail", new TableInfo.Column("ios_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("android_low_resolution_image", new TableInfo.Column("android_low_resolution_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("is_locked", new TableInfo.Column("is_locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitness.put("fileHd", new TableInfo.Column("fileHd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitness = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFitness = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFitness = new TableInfo("fitness", _columnsFitness, _foreignKeysFitness, _indicesFitness);
        final TableInfo _existingFitness = TableInfo.read(_db, "fitness");
        if (! _infoFitness.equals(_existingFitness)) {
          return new RoomOpenHelper.ValidationResult(false, "fitness(es.fenravel.entities.fitness.Fitness).\n"
                  + " Expected:\n" + _infoFitness + "\n"
                  + " Found:\n" + _existingFitness);
        }
        // Three columns: key id, nullable name, required lang_id.
        final HashMap<String, TableInfo.Column> _columnsFitnessCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsFitnessCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCategory.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitnessCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFitnessCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFitnessCategory = new TableInfo("fitness_category", _columnsFitnessCategory, _foreignKeysFitnessCategory, _indicesFitnessCategory);
        final TableInfo _existingFitnessCategory = TableInfo.read(_db, "fitness_category");
        if (! _infoFitnessCategory.equals(_existingFitnessCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "fitness_category(es.fenravel.entities.fitness.FitnessCategory).\n"
                  + " Expected:\n" + _infoFitnessCategory + "\n"
                  + " Found:\n" + _existingFitnessCategory);
        }
        // The map is keyed by column name, so the declaration order in createAllTables, where
        // lang_id comes before name, has no effect on whether this comparison passes.
        final HashMap<String, TableInfo.Column> _columnsFitnessSubcategory = new HashMap<String, TableInfo.Column>(4);
        _columnsFitnessSubcategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessSubcategory.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessSubcategory.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessSubcategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitnessSubcategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFitnessSubcategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFitnessSubcategory = new TableInfo("fitness_subcategory", _columnsFitnessSubcategory, _foreignKeysFitnessSubcategory, _indicesFitnessSubcategory);
        final TableInfo _existingFitnessSubcategory = TableInfo.read(_db, "fitness_subcategory");
        if (! _infoFitnessSubcategory.equals(_existingFitnessSubcategory)) {
          return new RoomOpenHelper.ValidationResult(false, "fitness_subcategory(es.fenravel.entities.fitness.FitnessSubCategory).\n"
                  + " Expected:\n" + _infoFitnessSubcategory + "\n"
                  + " Found:\n" + _existingFitnessSubcategory);
        }
        // The three id columns are all expected NOT NULL; id is the key, and because
        // TableInfo.Column has no field for AUTOINCREMENT, that keyword in createAllTables is not
        // checked.
        final HashMap<String, TableInfo.Column> _columnsFitnessCategoryJoin = new HashMap<String, TableInfo.Column>(4);
        _columnsFitnessCategoryJoin.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCategoryJoin.put("fitness_id", new TableInfo.Column("fitness_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCategoryJoin.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCategoryJoin.put("subcategory_id", new TableInfo.Column("subcategory_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitnessCategoryJoin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFitnessCategoryJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFitnessCategoryJoin = new TableInfo("fitness_category_join", _columnsFitnessCategoryJoin, _foreignKeysFitnessCategoryJoin, _indicesFitnessCategoryJoin);
        final TableInfo _existingFitnessCategoryJoin = TableInfo.read(_db, "fitness_category_join");
        if (! _infoFitnessCategoryJoin.equals(_existingFitnessCategoryJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "fitness_category_join(es.fenravel.entities.fitness.FitnessCategoryJoin).\n"
                  + " Expected:\n" + _infoFitnessCategoryJoin + "\n"
                  + " Found:\n" + _existingFitnessCategoryJoin);
        }
        // Expects recipe_id and sub_category_id in snake case; the camelCase names used by
        // RecipeCategoryJoin would not match here.
        final HashMap<String, TableInfo.Column> _columnsRecipeSubcategoryJoin = new HashMap<String, TableInfo.Column>(3);
        _columnsRecipeSubcategoryJoin.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeSubcategoryJoin.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeSubcategoryJoin.put("sub_category_id", new TableInfo.Column("sub_category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipeSubcategoryJoin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipeSubcategoryJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipeSubcategoryJoin = new TableInfo("recipe_subcategory_join", _columnsRecipeSubcategoryJoin, _foreignKeysRecipeSubcategoryJoin, _indicesRecipeSubcategoryJoin);
        final TableInfo _existingRecipeSubcategoryJoin = TableInfo.read(_db, "recipe_subcategory_join");
        if (! _infoRecipeSubcategoryJoin.equals(_existingRecipeSubcategoryJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "recipe_subcategory_join(es.fenravel.entities.nutrition.RecipeSubCategoryJoin).\n"
                  + " Expected:\n" + _infoRecipeSubcategoryJoin + "\n"
                  + " Found:\n" + _existingRecipeSubcategoryJoin);
        }
        // date and isRead are expected as required integers alongside user_id; the click fields
        // are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(10);
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("clickType", new TableInfo.Column("clickType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("clickScreenName", new TableInfo.Column("clickScreenName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("clickButtonText", new TableInfo.Column("clickButtonText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "Notification(es.fenravel.entities.notifications.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // The bananas column is expected as nullable TEXT like image and type; the three integer
        // columns must be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsScreens = new HashMap<String, TableInfo.Column>(7);
        _columnsScreens.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreens.put("ad_order", new TableInfo.Column("ad_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreens.put("ad_id", new TableInfo.Column("ad_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreens.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreens.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreens.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreens.put("bananas", new TableInfo.Column("bananas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreens = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreens = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreens = new TableInfo("screens", _columnsScreens, _foreignKeysScreens, _indicesScreens);
        final TableInfo _existingScreens = TableInfo.read(_db, "screens");
        if (! _infoScreens.equals(_existingScreens)) {
          return new RoomOpenHelper.ValidationResult(false, "screens(es.fenravel.entities.screens.Screen).\n"
                  + " Expected:\n" + _infoScreens + "\n"
                  + " Found:\n" + _existingScreens);
        }
        // ad_id is expected as nullable TEXT in this table, so copying the INTEGER definition from
        // screens would make this check fail.
        final HashMap<String, TableInfo.Column> _columnsScreenAds = new HashMap<String, TableInfo.Column>(4);
        _columnsScreenAds.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenAds.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenAds.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenAds.put("ad_id", new TableInfo.Column("ad_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreenAds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreenAds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenAds = new TableInfo("screen_ads", _columnsScreenAds, _foreignKeysScreenAds, _indicesScreenAds);
        final TableInfo _existingScreenAds = TableInfo.read(_db, "screen_ads");
        if (! _infoScreenAds.equals(_existingScreenAds)) {
          return new RoomOpenHelper.ValidationResult(false, "screen_ads(es.fenravel.entities.screens.ScreenAds).\n"
                  + " Expected:\n" + _infoScreenAds + "\n"
                  + " Found:\n" + _existingScreenAds);
        }
        // Twenty-nine columns, with price, discount_price and the dimens_ sizes expected as REAL
        // and NOT NULL. A migration that declared price as INTEGER would fail, since the type is
        // compared.
        final HashMap<String, TableInfo.Column> _columnsPaymentDevices = new HashMap<String, TableInfo.Column>(29);
        _columnsPaymentDevices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("discount_price", new TableInfo.Column("discount_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("currency_sign", new TableInfo.Column("currency_sign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("is_use_discount", new TableInfo.Column("is_use_discount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("cart_screen_title", new TableInfo.Column("cart_screen_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("cart_screen_subtitle", new TableInfo.Column("cart_screen_subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("full_page_screen_title", new TableInfo.Column("full_page_screen_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("full_page_screen_cart_title", new TableInfo.Column("full_page_screen_cart_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("full_page_screen_cart_title_active", new TableInfo.Column("full_page_screen_cart_title_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("full_page_screen_cart_subtitle", new TableInfo.Column("full_page_screen_cart_subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("full_page_screen_cart_subtitle_active", new TableInfo.Column("full_page_screen_cart_subtitle_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("full_page_description", new TableInfo.Column("full_page_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("all_products_screen_title", new TableInfo.Column("all_products_screen_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("all_products_screen_subtitle", new TableInfo.Column("all_products_screen_subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("all_products_screen_subtitle_active", new TableInfo.Column("all_products_screen_subtitle_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("ean13", new TableInfo.Column("ean13", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("dimens_width", new TableInfo.Column("dimens_width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("dimens_height", new TableInfo.Column("dimens_height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("dimens_length", new TableInfo.Column("dimens_length", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("dimens_unit", new TableInfo.Column("dimens_unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("further_info", new TableInfo.Column("further_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("measure_range", new TableInfo.Column("measure_range", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("tech_details", new TableInfo.Column("tech_details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("main_image", new TableInfo.Column("main_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevices.put("reference", new TableInfo.Column("reference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaymentDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaymentDevices = new TableInfo("payment_devices", _columnsPaymentDevices, _foreignKeysPaymentDevices, _indicesPaymentDevices);
        final TableInfo _existingPaymentDevices = TableInfo.read(_db, "payment_devices");
        if (! _infoPaymentDevices.equals(_existingPaymentDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "payment_devices(es.fenravel.entities.payment.PaymentDevice).\n"
                  + " Expected:\n" + _infoPaymentDevices + "\n"
                  + " Found:\n" + _existingPaymentDevices);
        }
        // The column named key is written plainly as a map key; backticks are only needed inside
        // SQL text.
        final HashMap<String, TableInfo.Column> _columnsPaymentDevicesImg = new HashMap<String, TableInfo.Column>(4);
        _columnsPaymentDevicesImg.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevicesImg.put("device_id", new TableInfo.Column("device_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevicesImg.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentDevicesImg.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentDevicesImg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaymentDevicesImg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaymentDevicesImg = new TableInfo("payment_devices_img", _columnsPaymentDevicesImg, _foreignKeysPaymentDevicesImg, _indicesPaymentDevicesImg);
        final TableInfo _existingPaymentDevicesImg = TableInfo.read(_db, "payment_devices_img");
        if (! _infoPaymentDevicesImg.equals(_existingPaymentDevicesImg)) {
          return new RoomOpenHelper.ValidationResult(false, "payment_devices_img(es.fenravel.entities.payment.DeviceImage).\n"
                  + " Expected:\n" + _infoPaymentDevicesImg + "\n"
                  + " Found:\n" + _existingPaymentDevicesImg);
        }
        // Checks screen_common_fields; the message maps the table to a class named LocalizedField,
        // so the table and class names differ.
        final HashMap<String, TableInfo.Column> _columnsScreenCommonFields = new HashMap<String, TableInfo.Column>(5);
        _columnsScreenCommonFields.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenCommonFields.put("screen_id", new TableInfo.Column("screen_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenCommonFields.put("key_name", new TableInfo.Column("key_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenCommonFields.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenCommonFields.put("show", new TableInfo.Column("show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreenCommonFields = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreenCommonFields = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenCommonFields = new TableInfo("screen_common_fields", _columnsScreenCommonFields, _foreignKeysScreenCommonFields, _indicesScreenCommonFields);
        final TableInfo _existingScreenCommonFields = TableInfo.read(_db, "screen_common_fields");
        if (! _infoScreenCommonFields.equals(_existingScreenCommonFields)) {
          return new RoomOpenHelper.ValidationResult(false, "screen_common_fields(es.fenravel.entities.screens.LocalizedField).\n"
                  + " Expected:\n" + _infoScreenCommonFields + "\n"
                  + " Found:\n" + _existingScreenCommonFields);
        }
        // Four columns with required item_id and lang_id and a nullable value_text.
        final HashMap<String, TableInfo.Column> _columnsScreenTextFieldValues = new HashMap<String, TableInfo.Column>(4);
        _columnsScreenTextFieldValues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTextFieldValues.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTextFieldValues.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTextFieldValues.put("value_text", new TableInfo.Column("value_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreenTextFieldValues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreenTextFieldValues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenTextFieldValues = new TableInfo("screen_text_field_values", _columnsScreenTextFieldValues, _foreignKeysScreenTextFieldValues, _indicesScreenTextFieldValues);
        final TableInfo _existingScreenTextFieldValues = TableInfo.read(_db, "screen_text_field_values");
        if (! _infoScreenTextFieldValues.equals(_existingScreenTextFieldValues)) {
          return new RoomOpenHelper.ValidationResult(false, "screen_text_field_values(es.fenravel.entities.screens.LocalizedFieldValue).\n"
                  + " Expected:\n" + _infoScreenTextFieldValues + "\n"
                  + " Found:\n" + _existingScreenTextFieldValues);
        }
        // Eleven columns with id as key; status, repeatState, adId, sync and every are required
        // integers.
        final HashMap<String, TableInfo.Column> _columnsPlacement = new HashMap<String, TableInfo.Column>(11);
        _columnsPlacement.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacement.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacement.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacement.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacement.put("devices", new TableInfo.Column("devices", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacement.put("elements", new TableInfo.Column("elements", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacement.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacement.put("repeatState", new TableInfo.Column("repeatState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacement.put("adId", new TableInfo.Column("adId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacement.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacement.put("every", new TableInfo.Column("every", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlacement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlacement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlacement = new TableInfo("Placement", _columnsPlacement, _foreignKeysPlacement, _indicesPlacement);
        final TableInfo _existingPlacement = TableInfo.read(_db, "Placement");
        if (! _infoPlacement.equals(_existingPlacement)) {
          return new RoomOpenHelper.ValidationResult(false, "Placement(es.fenravel.entities.placements.Placement).\n"
                  + " Expected:\n" + _infoPlacement + "\n"
                  + " Found:\n" + _existingPlacement);
        }
        // The only block with a non-empty foreign-key set; both the columns and the constraint
        // have to match the live table.
        final HashMap<String, TableInfo.Column> _columnsPlacementTranslate = new HashMap<String, TableInfo.Column>(5);
        _columnsPlacementTranslate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacementTranslate.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacementTranslate.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacementTranslate.put("placementId", new TableInfo.Column("placementId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacementTranslate.put("languageId", new TableInfo.Column("languageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The set is sized for one foreign key.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlacementTranslate = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE and ON UPDATE actions, the local
        // columns and the referenced columns, paired by position, so placementId maps to
        // Placement.id. Both actions are NO ACTION, matching the CREATE statement; changing either
        // side alone makes validation fail.
        _foreignKeysPlacementTranslate.add(new TableInfo.ForeignKey("Placement", "NO ACTION", "NO ACTION", Arrays.asList("placementId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPlacementTranslate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlacementTranslate = new TableInfo("PlacementTranslate", _columnsPlacementTranslate, _foreignKeysPlacementTranslate, _indicesPlacementTranslate);
        final TableInfo _existingPlacementTranslate = TableInfo.read(_db, "PlacementTranslate");
        if (! _infoPlacementTranslate.equals(_existingPlacementTranslate)) {
          return new RoomOpenHelper.ValidationResult(false, "PlacementTranslate(es.fenravel.entities.placements.PlacementTranslate).\n"
                  + " Expected:\n" + _infoPlacementTranslate + "\n"
                  + " Found:\n" + _existingPlacementTranslate);
        }
        // Sixteen columns; status, duration and date_expiry are expected as TEXT, while calories,
        // lang_id and parent_id are required integers.
        final HashMap<String, TableInfo.Column> _columnsFitnessRoutine = new HashMap<String, TableInfo.Column>(16);
        _columnsFitnessRoutine.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("date_expiry", new TableInfo.Column("date_expiry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("calories", new TableInfo.Column("calories", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("image_home_screen", new TableInfo.Column("image_home_screen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("intro_title", new TableInfo.Column("intro_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("intro_subtitle", new TableInfo.Column("intro_subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("intro_image", new TableInfo.Column("intro_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessRoutine.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitnessRoutine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFitnessRoutine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFitnessRoutine = new TableInfo("FitnessRoutine", _columnsFitnessRoutine, _foreignKeysFitnessRoutine, _indicesFitnessRoutine);
        final TableInfo _existingFitnessRoutine = TableInfo.read(_db, "FitnessRoutine");
        if (! _infoFitnessRoutine.equals(_existingFitnessRoutine)) {
          return new RoomOpenHelper.ValidationResult(false, "FitnessRoutine(es.fenravel.entities.routines.FitnessRoutine).\n"
                  + " Expected:\n" + _infoFitnessRoutine + "\n"
                  + " Found:\n" + _existingFitnessRoutine);
        }
        // order and repeat appear as plain strings here because they are map keys and column
        // names, not SQL text. duration must be REAL and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFitnessCircuit = new HashMap<String, TableInfo.Column>(11);
        _columnsFitnessCircuit.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCircuit.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCircuit.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCircuit.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCircuit.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCircuit.put("duration", new TableInfo.Column("duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCircuit.put("routineId", new TableInfo.Column("routineId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCircuit.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCircuit.put("repeat", new TableInfo.Column("repeat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCircuit.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessCircuit.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitnessCircuit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFitnessCircuit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFitnessCircuit = new TableInfo("FitnessCircuit", _columnsFitnessCircuit, _foreignKeysFitnessCircuit, _indicesFitnessCircuit);
        final TableInfo _existingFitnessCircuit = TableInfo.read(_db, "FitnessCircuit");
        if (! _infoFitnessCircuit.equals(_existingFitnessCircuit)) {
          return new RoomOpenHelper.ValidationResult(false, "FitnessCircuit(es.fenravel.entities.routines.FitnessCircuit).\n"
                  + " Expected:\n" + _infoFitnessCircuit + "\n"
                  + " Found:\n" + _existingFitnessCircuit);
        }
        // Nine columns with id as the key; data, soundtrack and type are nullable TEXT and the
        // rest are required integers.
        final HashMap<String, TableInfo.Column> _columnsFitnessExercise = new HashMap<String, TableInfo.Column>(9);
        _columnsFitnessExercise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessExercise.put("levelId", new TableInfo.Column("levelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessExercise.put("bodyPartId", new TableInfo.Column("bodyPartId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessExercise.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessExercise.put("soundtrack", new TableInfo.Column("soundtrack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessExercise.put("fitnessVideoId", new TableInfo.Column("fitnessVideoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessExercise.put("circuitId", new TableInfo.Column("circuitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessExercise.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessExercise.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitnessExercise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFitnessExercise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFitnessExercise = new TableInfo("FitnessExercise", _columnsFitnessExercise, _foreignKeysFitnessExercise, _indicesFitnessExercise);
        final TableInfo _existingFitnessExercise = TableInfo.read(_db, "FitnessExercise");
        if (! _infoFitnessExercise.equals(_existingFitnessExercise)) {
          return new RoomOpenHelper.ValidationResult(false, "FitnessExercise(es.fenravel.entities.routines.FitnessExercise).\n"
                  + " Expected:\n" + _infoFitnessExercise + "\n"
                  + " Found:\n" + _existingFitnessExercise);
        }
        // Ten columns; only id and lang_id are integers, and the rest are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsFitnessVideoExercise = new HashMap<String, TableInfo.Column>(10);
        _columnsFitnessVideoExercise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessVideoExercise.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessVideoExercise.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessVideoExercise.put("file", new TableInfo.Column("file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessVideoExercise.put("fullImageUrl", new TableInfo.Column("fullImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessVideoExercise.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessVideoExercise.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessVideoExercise.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessVideoExercise.put("fileHd", new TableInfo.Column("fileHd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFitnessVideoExercise.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitnessVideoExercise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFitnessVideoExercise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFitnessVideoExercise = new TableInfo("FitnessVideoExercise", _columnsFitnessVideoExercise, _foreignKeysFitnessVideoExercise, _indicesFitnessVideoExercise);
        final TableInfo _existingFitnessVideoExercise = TableInfo.read(_db, "FitnessVideoExercise");
        if (! _infoFitnessVideoExercise.equals(_existingFitnessVideoExercise)) {
          return new RoomOpenHelper.ValidationResult(false, "FitnessVideoExercise(es.fenravel.entities.routines.FitnessVideoExercise).\n"
                  + " Expected:\n" + _infoFitnessVideoExercise + "\n"
                  + " Found:\n" + _existingFitnessVideoExercise);
        }
        // Six columns, the same as screen_common_fields plus value_text.
        final HashMap<String, TableInfo.Column> _columnsScreenOptionalFields = new HashMap<String, TableInfo.Column>(6);
        _columnsScreenOptionalFields.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalFields.put("screen_id", new TableInfo.Column("screen_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalFields.put("key_name", new TableInfo.Column("key_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalFields.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalFields.put("show", new TableInfo.Column("show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalFields.put("value_text", new TableInfo.Column("value_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreenOptionalFields = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreenOptionalFields = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenOptionalFields = new TableInfo("screen_optional_fields", _columnsScreenOptionalFields, _foreignKeysScreenOptionalFields, _indicesScreenOptionalFields);
        final TableInfo _existingScreenOptionalFields = TableInfo.read(_db, "screen_optional_fields");
        if (! _infoScreenOptionalFields.equals(_existingScreenOptionalFields)) {
          return new RoomOpenHelper.ValidationResult(false, "screen_optional_fields(es.fenravel.entities.screens.OptionLocalizedField).\n"
                  + " Expected:\n" + _infoScreenOptionalFields + "\n"
                  + " Found:\n" + _existingScreenOptionalFields);
        }
        // Like screen_common_fields but with a required opt_id; a table without opt_id fails here.
        final HashMap<String, TableInfo.Column> _columnsScreenOptionalSubFields = new HashMap<String, TableInfo.Column>(6);
        _columnsScreenOptionalSubFields.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalSubFields.put("screen_id", new TableInfo.Column("screen_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalSubFields.put("key_name", new TableInfo.Column("key_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalSubFields.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalSubFields.put("show", new TableInfo.Column("show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalSubFields.put("opt_id", new TableInfo.Column("opt_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreenOptionalSubFields = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreenOptionalSubFields = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenOptionalSubFields = new TableInfo("screen_optional_sub_fields", _columnsScreenOptionalSubFields, _foreignKeysScreenOptionalSubFields, _indicesScreenOptionalSubFields);
        final TableInfo _existingScreenOptionalSubFields = TableInfo.read(_db, "screen_optional_sub_fields");
        if (! _infoScreenOptionalSubFields.equals(_existingScreenOptionalSubFields)) {
          return new RoomOpenHelper.ValidationResult(false, "screen_optional_sub_fields(es.fenravel.entities.screens.OptionSubField).\n"
                  + " Expected:\n" + _infoScreenOptionalSubFields + "\n"
                  + " Found:\n" + _existingScreenOptionalSubFields);
        }
        // Six columns identifying a value by table_name, item_id, lang_id and item_field, with
        // value_text holding the text.
        final HashMap<String, TableInfo.Column> _columnsScreenOptionalSubFieldsValues = new HashMap<String, TableInfo.Column>(6);
        _columnsScreenOptionalSubFieldsValues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalSubFieldsValues.put("table_name", new TableInfo.Column("table_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalSubFieldsValues.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalSubFieldsValues.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalSubFieldsValues.put("item_field", new TableInfo.Column("item_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenOptionalSubFieldsValues.put("value_text", new TableInfo.Column("value_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreenOptionalSubFieldsValues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreenOptionalSubFieldsValues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenOptionalSubFieldsValues = new TableInfo("screen_optional_sub_fields_values", _columnsScreenOptionalSubFieldsValues, _foreignKeysScreenOptionalSubFieldsValues, _indicesScreenOptionalSubFieldsValues);
        final TableInfo _existingScreenOptionalSubFieldsValues = TableInfo.read(_db, "screen_optional_sub_fields_values");
        if (! _infoScreenOptionalSubFieldsValues.equals(_existingScreenOptionalSubFieldsValues)) {
          return new RoomOpenHelper.ValidationResult(false, "screen_optional_sub_fields_values(es.fenravel.entities.screens.OptionSubFieldValue).\n"
                  + " Expected:\n" + _infoScreenOptionalSubFieldsValues + "\n"
                  + " Found:\n" + _existingScreenOptionalSubFieldsValues);
        }
        // Same layout as the previous block but the text column must be named value; a value_text
        // column would not match.
        final HashMap<String, TableInfo.Column> _columnsScreenTitles = new HashMap<String, TableInfo.Column>(6);
        _columnsScreenTitles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTitles.put("table_name", new TableInfo.Column("table_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTitles.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTitles.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTitles.put("item_field", new TableInfo.Column("item_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenTitles.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreenTitles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreenTitles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenTitles = new TableInfo("screen_titles", _columnsScreenTitles, _foreignKeysScreenTitles, _indicesScreenTitles);
        final TableInfo _existingScreenTitles = TableInfo.read(_db, "screen_titles");
        if (! _infoScreenTitles.equals(_existingScreenTitles)) {
          return new RoomOpenHelper.ValidationResult(false, "screen_titles(es.fenravel.entities.screens.ScreenTitle).\n"
                  + " Expected:\n" + _infoScreenTitles + "\n"
                  + " Found:\n" + _existingScreenTitles);
        }
        // uid is expected as the key at position 1 and id as an ordinary required column;
        // date_expiry must be INTEGER and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsRecipesReminders = new HashMap<String, TableInfo.Column>(6);
        _columnsRecipesReminders.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipesReminders.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipesReminders.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipesReminders.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipesReminders.put("date_expiry", new TableInfo.Column("date_expiry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipesReminders.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipesReminders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipesReminders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipesReminders = new TableInfo("recipes_reminders", _columnsRecipesReminders, _foreignKeysRecipesReminders, _indicesRecipesReminders);
        final TableInfo _existingRecipesReminders = TableInfo.read(_db, "recipes_reminders");
        if (! _infoRecipesReminders.equals(_existingRecipesReminders)) {
          return new RoomOpenHelper.ValidationResult(false, "recipes_reminders(es.fenravel.entities.reminders.RecipesReminder).\n"
                  + " Expected:\n" + _infoRecipesReminders + "\n"
                  + " Found:\n" + _existingRecipesReminders);
        }
        // Checks routines_reminders with the same columns as recipes_reminders; the message maps
        // it to a class named RoutineReminder.
        final HashMap<String, TableInfo.Column> _columnsRoutinesReminders = new HashMap<String, TableInfo.Column>(6);
        _columnsRoutinesReminders.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesReminders.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesReminders.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesReminders.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesReminders.put("date_expiry", new TableInfo.Column("date_expiry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesReminders.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoutinesReminders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoutinesReminders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoutinesReminders = new TableInfo("routines_reminders", _columnsRoutinesReminders, _foreignKeysRoutinesReminders, _indicesRoutinesReminders);
        final TableInfo _existingRoutinesReminders = TableInfo.read(_db, "routines_reminders");
        if (! _infoRoutinesReminders.equals(_existingRoutinesReminders)) {
          return new RoomOpenHelper.ValidationResult(false, "routines_reminders(es.fenravel.entities.reminders.RoutineReminder).\n"
                  + " Expected:\n" + _infoRoutinesReminders + "\n"
                  + " Found:\n" + _existingRoutinesReminders);
        }
        // Seventeen columns; available_from, available_to and the image URLs are nullable TEXT,
        // while lang_id, parent_id and calories are required integers.
        final HashMap<String, TableInfo.Column> _columnsChallengeVideoTable = new HashMap<String, TableInfo.Column>(17);
        _columnsChallengeVideoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("file", new TableInfo.Column("file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("android_image", new TableInfo.Column("android_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("android_thumbnail", new TableInfo.Column("android_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("android_low_resolution_image", new TableInfo.Column("android_low_resolution_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("fileHd", new TableInfo.Column("fileHd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("available_from", new TableInfo.Column("available_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("available_to", new TableInfo.Column("available_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("calories", new TableInfo.Column("calories", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("intro_img_url", new TableInfo.Column("intro_img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeVideoTable.put("home_img_url", new TableInfo.Column("home_img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChallengeVideoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChallengeVideoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChallengeVideoTable = new TableInfo("challenge_video_table", _columnsChallengeVideoTable, _foreignKeysChallengeVideoTable, _indicesChallengeVideoTable);
        final TableInfo _existingChallengeVideoTable = TableInfo.read(_db, "challenge_video_table");
        if (! _infoChallengeVideoTable.equals(_existingChallengeVideoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "challenge_video_table(es.fenravel.entities.routines.ChallengeVideo).\n"
                  + " Expected:\n" + _infoChallengeVideoTable + "\n"
                  + " Found:\n" + _existingChallengeVideoTable);
        }
        // The key column is looked up under the name animations_table, the same as the table
        // itself, so renaming either one means changing both the map key and the TableInfo name.
        final HashMap<String, TableInfo.Column> _columnsAnimationsTable = new HashMap<String, TableInfo.Column>(6);
        _columnsAnimationsTable.put("animations_table", new TableInfo.Column("animations_table", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnimationsTable.put("animation_key", new TableInfo.Column("animation_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnimationsTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnimationsTable.put("file", new TableInfo.Column("file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnimationsTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnimationsTable.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnimationsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnimationsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnimationsTable = new TableInfo("animations_table", _columnsAnimationsTable, _foreignKeysAnimationsTable, _indicesAnimationsTable);
        final TableInfo _existingAnimationsTable = TableInfo.read(_db, "animations_table");
        if (! _infoAnimationsTable.equals(_existingAnimationsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "animations_table(es.fenravel.entities.AnimationInfo).\n"
                  + " Expected:\n" + _infoAnimationsTable + "\n"
                  + " Found:\n" + _existingAnimationsTable);
        }
        // Seven columns, all TEXT except the key; settings_group_id must be TEXT, not INTEGER.
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(7);
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("settings_group_id", new TableInfo.Column("settings_group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "settings");
        if (! _infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "settings(es.fenravel.entities.profile.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // Three columns, matching fitness_category in shape.
        final HashMap<String, TableInfo.Column> _columnsKidsRoutineCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsKidsRoutineCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutineCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutineCategory.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKidsRoutineCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKidsRoutineCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKidsRoutineCategory = new TableInfo("kids_routine_category", _columnsKidsRoutineCategory, _foreignKeysKidsRoutineCategory, _indicesKidsRoutineCategory);
        final TableInfo _existingKidsRoutineCategory = TableInfo.read(_db, "kids_routine_category");
        if (! _infoKidsRoutineCategory.equals(_existingKidsRoutineCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "kids_routine_category(es.fenravel.entities.kids.KidsRoutineCategory).\n"
                  + " Expected:\n" + _infoKidsRoutineCategory + "\n"
                  + " Found:\n" + _existingKidsRoutineCategory);
        }
        // Four columns; category_id and lang_id must be required integers.
        final HashMap<String, TableInfo.Column> _columnsKidsRoutineSubcategory = new HashMap<String, TableInfo.Column>(4);
        _columnsKidsRoutineSubcategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutineSubcategory.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutineSubcategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutineSubcategory.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKidsRoutineSubcategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKidsRoutineSubcategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKidsRoutineSubcategory = new TableInfo("kids_routine_subcategory", _columnsKidsRoutineSubcategory, _foreignKeysKidsRoutineSubcategory, _indicesKidsRoutineSubcategory);
        final TableInfo _existingKidsRoutineSubcategory = TableInfo.read(_db, "kids_routine_subcategory");
        if (! _infoKidsRoutineSubcategory.equals(_existingKidsRoutineSubcategory)) {
          return new RoomOpenHelper.ValidationResult(false, "kids_routine_subcategory(es.fenravel.entities.kids.KidsRoutineSubCategory).\n"
                  + " Expected:\n" + _infoKidsRoutineSubcategory + "\n"
                  + " Found:\n" + _existingKidsRoutineSubcategory);
        }
        // Three columns with the AUTOINCREMENT id as key, which the comparison does not see as
        // different from a plain integer key.
        final HashMap<String, TableInfo.Column> _columnsCategorySubcategoryJoin = new HashMap<String, TableInfo.Column>(3);
        _columnsCategorySubcategoryJoin.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategorySubcategoryJoin.put("subcategory_id", new TableInfo.Column("subcategory_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategorySubcategoryJoin.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategorySubcategoryJoin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategorySubcategoryJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategorySubcategoryJoin = new TableInfo("category_subcategory_join", _columnsCategorySubcategoryJoin, _foreignKeysCategorySubcategoryJoin, _indicesCategorySubcategoryJoin);
        final TableInfo _existingCategorySubcategoryJoin = TableInfo.read(_db, "category_subcategory_join");
        if (! _infoCategorySubcategoryJoin.equals(_existingCategorySubcategoryJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "category_subcategory_join(es.fenravel.db.entities.CategorySubCategoryJoin).\n"
                  + " Expected:\n" + _infoCategorySubcategoryJoin + "\n"
                  + " Found:\n" + _existingCategorySubcategoryJoin);
        }
        // Fourteen columns; category_ids and subcategory_ids must be nullable TEXT. This is the
        // last check, so reaching past it means every table matched.
        final HashMap<String, TableInfo.Column> _columnsKidsRoutines = new HashMap<String, TableInfo.Column>(14);
        _columnsKidsRoutines.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("file", new TableInfo.Column("file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("age_category", new TableInfo.Column("age_category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("android_image", new TableInfo.Column("android_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("android_thumbnail", new TableInfo.Column("android_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("android_low_resolution_image", new TableInfo.Column("android_low_resolution_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("fileHd", new TableInfo.Column("fileHd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("category_ids", new TableInfo.Column("category_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKidsRoutines.put("subcategory_ids", new TableInfo.Column("subcategory_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKidsRoutines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKidsRoutines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKidsRoutines = new TableInfo("kids_routines", _columnsKidsRoutines, _foreignKeysKidsRoutines, _indicesKidsRoutines);
        final TableInfo _existingKidsRoutines = TableInfo.read(_db, "kids_routines");
        if (! _infoKidsRoutines.equals(_existingKidsRoutines)) {
          return new RoomOpenHelper.ValidationResult(false, "kids_routines(es.fenravel.entities.kids.KidsRoutine).\n"
                  + " Expected:\n" + _infoKidsRoutines + "\n"
                  + " Found:\n" + _existingKidsRoutines);
        }
        // Reached only when every table's comparison succeeded; the null message carries no error
        // text.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after migration steps, so triggers removed in onPreMigrate are not re-created
      // here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "c579bdfdd2af5d0666ec10757ad14a0b", "365bc7c744b0d710c71bfc44288852af");
    // The configuration carries the context, the file name from the builder and the RoomOpenHelper
    // callback; a null name gives an in-memory database in the standard open helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database builder, so tests or custom setups can change how the
    // SQLite layer is opened without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that tells observers which tables changed. It is given the table names
  // only; the mappings for full-text shadow tables and for views are both empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is a full-text table with a shadow content table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views that would need mapping to their base tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can only be registered for these names, and the tracker rejects any other name. A
    // table added to createAllTables without being listed here cannot be observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecipeMainCategory","Step","Tip","Image","RecipeSubcategory","Ingredient","IngredientSection","RecipeCategoryJoin","Recipe","MainCategory","fitness","fitness_category","fitness_subcategory","fitness_category_join","recipe_subcategory_join","Notification","screens","screen_ads","payment_devices","payment_devices_img","screen_common_fields","screen_text_field_values","Placement","PlacementTranslate","FitnessRoutine","FitnessCircuit","FitnessExercise","FitnessVideoExercise","screen_optional_fields","screen_optional_sub_fields","screen_optional_sub_fields_values","screen_titles","recipes_reminders","routines_reminders","challenge_video_table","animations_table","settings","kids_routine_category","kids_routine_subcategory","category_subcategory_join","kids_routines");
  }

  // Deletes every row from every table in one transaction, then checkpoints and compacts the file.
  // Table definitions and the room_master_table row stay, and the DAO instances held in the fields
  // are reused afterwards.
  @Override
  public void clearAllTables() {
    // The deletes, the checkpoint and the VACUUM can take a while, so the base-class check rejects
    // a call from the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Uses the writable connection from the open helper, opening the database first if needed.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Chooses between two ways of keeping the foreign key from blocking the deletes. On a device
    // reporting SDK_INT 19, the flag is false and enforcement is switched off around the whole
    // wipe; on SDK_INT 21 or above it is true and checks are deferred until commit instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      // foreign_keys cannot be changed inside a transaction in SQLite, so it is switched off
      // before beginTransaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Uses the base-class transaction so Room's own transaction tracking sees it.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys is cleared at the end of every transaction, so it is set after the
        // transaction starts. Constraint checks then run only at commit, when both related tables
        // are already empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Each table is emptied with a plain DELETE, so AUTOINCREMENT counters kept in
      // sqlite_sequence are not reset.
      _db.execSQL("DELETE FROM `RecipeMainCategory`");
      _db.execSQL("DELETE FROM `Step`");
      _db.execSQL("DELETE FROM `Tip`");
      _db.execSQL("DELETE FROM `Image`");
      _db.execSQL("DELETE FROM `RecipeSubcategory`");
      _db.execSQL("DELETE FROM `Ingredient`");
      _db.execSQL("DELETE FROM `IngredientSection`");
      _db.execSQL("DELETE FROM `RecipeCategoryJoin`");
      _db.execSQL("DELETE FROM `Recipe`");
      _db.execSQL("DELETE FROM `MainCategory`");
      _db.execSQL("DELETE FROM `fitness`");
      _db.execSQL("DELETE FROM `fitness_category`");
      _db.execSQL("DELETE FROM `fitness_subcategory`");
      _db.execSQL("DELETE FROM `fitness_category_join`");
      _db.execSQL("DELETE FROM `recipe_subcategory_join`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `screens`");
      _db.execSQL("DELETE FROM `screen_ads`");
      _db.execSQL("DELETE FROM `payment_devices`");
      _db.execSQL("DELETE FROM `payment_devices_img`");
      _db.execSQL("DELETE FROM `screen_common_fields`");
      _db.execSQL("DELETE FROM `screen_text_field_values`");
      // PlacementTranslate is emptied before Placement, child before parent, which is the order
      // that keeps the foreign key satisfied at every step.
      _db.execSQL("DELETE FROM `PlacementTranslate`");
      _db.execSQL("DELETE FROM `Placement`");
      _db.execSQL("DELETE FROM `FitnessRoutine`");
      _db.execSQL("DELETE FROM `FitnessCircuit`");
      _db.execSQL("DELETE FROM `FitnessExercise`");
      _db.execSQL("DELETE FROM `FitnessVideoExercise`");
      _db.execSQL("DELETE FROM `screen_optional_fields`");
      _db.execSQL("DELETE FROM `screen_optional_sub_fields`");
      _db.execSQL("DELETE FROM `screen_optional_sub_fields_values`");
      _db.execSQL("DELETE FROM `screen_titles`");
      _db.execSQL("DELETE FROM `recipes_reminders`");
      _db.execSQL("DELETE FROM `routines_reminders`");
      _db.execSQL("DELETE FROM `challenge_video_table`");
      _db.execSQL("DELETE FROM `animations_table`");
      _db.execSQL("DELETE FROM `settings`");
      _db.execSQL("DELETE FROM `kids_routine_category`");
      _db.execSQL("DELETE FROM `kids_routine_subcategory`");
      _db.execSQL("DELETE FROM `category_subcategory_join`");
      _db.execSQL("DELETE FROM `kids_routines`");
      // Marks the work to be committed; if any DELETE throws, this line is skipped and
      // endTransaction rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful was reached, and runs
      // even when a DELETE failed.
      super.endTransaction();
      // Turns enforcement back on after the transaction ends, since the setting cannot change
      // inside one.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full write-ahead-log checkpoint copies pending pages into the main file before
      // compaction; the returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses to VACUUM inside a transaction, so the step is skipped if the caller had an
      // outer transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the one RecipeMainCategoryDao_Impl for this database, creating it on first use with
  // double-checked locking: an unlocked read of the volatile field, then a locked re-check before
  // construction. Every later call returns the same object.
  @Override
  public RecipeMainCategoryDao recipeMainCategoryDao() {
    // The unlocked read; once the field is set, callers take this path and never contend for the
    // lock.
    if (_recipeMainCategoryDao != null) {
      return _recipeMainCategoryDao;
    } else {
      // Every getter locks the same monitor, this database object, so first-time creation of
      // different DAOs is serialised.
      synchronized(this) {
        // The re-check covers two threads that both saw null: the first builds the DAO inside the
        // lock, and the second, entering afterwards, finds it set and skips construction, so both
        // get the same instance.
        if(_recipeMainCategoryDao == null) {
          // The implementation receives this database, so its queries run through this class's
          // open helper and invalidation tracker.
          _recipeMainCategoryDao = new RecipeMainCategoryDao_Impl(this);
        }
        // Returning while still inside the lock hands back the value this thread just checked or
        // set.
        return _recipeMainCategoryDao;
      }
    }
  }

  // Same lazy creation as the getter above, for RecipeDao; the field stays set for the life of
  // this database object.
  @Override
  public RecipeDao recipeDao() {
    if (_recipeDao != null) {
      return _recipeDao;
    } else {
      synchronized(this) {
        if(_recipeDao == null) {
          _recipeDao = new RecipeDao_Impl(this);
        }
        return _recipeDao;
      }
    }
  }

  // Builds StepDao_Impl on the first call only; concurrent first calls meet at the lock on this
  // and one of them constructs it.
  @Override
  public StepDao stepDao() {
    if (_stepDao != null) {
      return _stepDao;
    } else {
      synchronized(this) {
        if(_stepDao == null) {
          _stepDao = new StepDao_Impl(this);
        }
        return _stepDao;
      }
    }
  }

  // Lazily creates the TipDao implementation bound to this database and returns the cached
  // instance from then on.
  @Override
  public TipDao tipDao() {
    if (_tipDao != null) {
      return _tipDao;
    } else {
      synchronized(this) {
        if(_tipDao == null) {
          _tipDao = new TipDao_Impl(this);
        }
        return _tipDao;
      }
    }
  }

  // Returns one shared IngredientSectionDao_Impl; the volatile field lets later calls skip the
  // lock.
  @Override
  public IngredientSectionDao ingredientSectionDao() {
    if (_ingredientSectionDao != null) {
      return _ingredientSectionDao;
    } else {
      synchronized(this) {
        if(_ingredientSectionDao == null) {
          _ingredientSectionDao = new IngredientSectionDao_Impl(this);
        }
        return _ingredientSectionDao;
      }
    }
  }

  // Creates IngredientDao_Impl at most once; if two threads ask at the same time, the second waits
  // on the monitor and reuses the first one's object.
  @Override
  public IngredientDao ingredientDao() {
    if (_ingredientDao != null) {
      return _ingredientDao;
    } else {
      synchronized(this) {
        if(_ingredientDao == null) {
          _ingredientDao = new IngredientDao_Impl(this);
        }
        return _ingredientDao;
      }
    }
  }

  // Lazily builds the ImageDao implementation; the fast path returns without synchronisation once
  // it exists.
  @Override
  public ImageDao imageDao() {
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }

  // Returns the single RecipeSubcategoryDao_Impl, constructing it under the lock on first use.
  @Override
  public RecipeSubcategoryDao recipeSubcategoryDao() {
    if (_recipeSubcategoryDao != null) {
      return _recipeSubcategoryDao;
    } else {
      synchronized(this) {
        if(_recipeSubcategoryDao == null) {
          _recipeSubcategoryDao = new RecipeSubcategoryDao_Impl(this);
        }
        return _recipeSubcategoryDao;
      }
    }
  }

  // Caches one RecipeCategoryJoinDao_Impl per database object; nothing in this class clears the
  // field once set.
  @Override
  public RecipeCategoryJoinDao recipeCategoryJoinDao() {
    if (_recipeCategoryJoinDao != null) {
      return _recipeCategoryJoinDao;
    } else {
      synchronized(this) {
        if(_recipeCategoryJoinDao == null) {
          _recipeCategoryJoinDao = new RecipeCategoryJoinDao_Impl(this);
        }
        return _recipeCategoryJoinDao;
      }
    }
  }

  // Same pattern for RecipeSubCategoryJoinDao; the implementation is given this database to run
  // its statements on.
  @Override
  public RecipeSubCategoryJoinDao recipeSubCategoryJoinDao() {
    if (_recipeSubCategoryJoinDao != null) {
      return _recipeSubCategoryJoinDao;
    } else {
      synchronized(this) {
        if(_recipeSubCategoryJoinDao == null) {
          _recipeSubCategoryJoinDao = new RecipeSubCategoryJoinDao_Impl(this);
        }
        return _recipeSubCategoryJoinDao;
      }
    }
  }

  // First call creates MainCategoryDao_Impl inside the synchronized block; later calls read the
  // volatile field directly.
  @Override
  public MainCategoryDao mainCategoryDao() {
    if (_mainCategoryDao != null) {
      return _mainCategoryDao;
    } else {
      synchronized(this) {
        if(_mainCategoryDao == null) {
          _mainCategoryDao = new MainCategoryDao_Impl(this);
        }
        return _mainCategoryDao;
      }
    }
  }

  // Returns the shared FitnessDao implementation, built once on demand.
  @Override
  public FitnessDao fitnessDao() {
    if (_fitnessDao != null) {
      return _fitnessDao;
    } else {
      synchronized(this) {
        if(_fitnessDao == null) {
          _fitnessDao = new FitnessDao_Impl(this);
        }
        return _fitnessDao;
      }
    }
  }

  // Lazily constructs FitnessCategoryDao_Impl; the locked re-check keeps a second thread from
  // creating a duplicate.
  @Override
  public FitnessCategoryDao fitnessCategoryDao() {
    if (_fitnessCategoryDao != null) {
      return _fitnessCategoryDao;
    } else {
      synchronized(this) {
        if(_fitnessCategoryDao == null) {
          _fitnessCategoryDao = new FitnessCategoryDao_Impl(this);
        }
        return _fitnessCategoryDao;
      }
    }
  }

  // Single FitnessSubCategoryDao instance per database, created the first time any thread asks.
  @Override
  public FitnessSubCategoryDao fitnessSubCategoryDao() {
    if (_fitnessSubCategoryDao != null) {
      return _fitnessSubCategoryDao;
    } else {
      synchronized(this) {
        if(_fitnessSubCategoryDao == null) {
          _fitnessSubCategoryDao = new FitnessSubCategoryDao_Impl(this);
        }
        return _fitnessSubCategoryDao;
      }
    }
  }

  // Creates FitnessCategoryJoinDao_Impl once and hands out the same object on every call.
  @Override
  public FitnessCategoryJoinDao fitnessCategoryJoinDao() {
    if (_fitnessCategoryJoinDao != null) {
      return _fitnessCategoryJoinDao;
    } else {
      synchronized(this) {
        if(_fitnessCategoryJoinDao == null) {
          _fitnessCategoryJoinDao = new FitnessCategoryJoinDao_Impl(this);
        }
        return _fitnessCategoryJoinDao;
      }
    }
  }

  // Builds PaymentDeviceDao_Impl on first request under the lock on this; the result is cached in
  // a volatile field.
  @Override
  public PaymentDeviceDao paymentDeviceDao() {
    if (_paymentDeviceDao != null) {
      return _paymentDeviceDao;
    } else {
      synchronized(this) {
        if(_paymentDeviceDao == null) {
          _paymentDeviceDao = new PaymentDeviceDao_Impl(this);
        }
        return _paymentDeviceDao;
      }
    }
  }

  // Returns the one ScreenDao implementation bound to this database, creating it lazily.
  @Override
  public ScreenDao screenDao() {
    if (_screenDao != null) {
      return _screenDao;
    } else {
      synchronized(this) {
        if(_screenDao == null) {
          _screenDao = new ScreenDao_Impl(this);
        }
        return _screenDao;
      }
    }
  }

  // LocalizedFieldDao is created on first call only; since the lock is shared with the other
  // getters, creation waits if another DAO is being built at that moment.
  @Override
  public LocalizedFieldDao localizedFieldDao() {
    if (_localizedFieldDao != null) {
      return _localizedFieldDao;
    } else {
      synchronized(this) {
        if(_localizedFieldDao == null) {
          _localizedFieldDao = new LocalizedFieldDao_Impl(this);
        }
        return _localizedFieldDao;
      }
    }
  }

  // Lazily creates LocalizedFieldValueDao_Impl and returns the cached instance afterwards.
  @Override
  public LocalizedFieldValueDao localizedFieldValueDao() {
    if (_localizedFieldValueDao != null) {
      return _localizedFieldValueDao;
    } else {
      synchronized(this) {
        if(_localizedFieldValueDao == null) {
          _localizedFieldValueDao = new LocalizedFieldValueDao_Impl(this);
        }
        return _localizedFieldValueDao;
      }
    }
  }

  // One NotificationDao_Impl per database object, built under the lock the first time.
  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  // Returns the shared PlacementDao implementation, created once with this database as its backing
  // store.
  @Override
  public PlacementDao placementDao() {
    if (_placementDao != null) {
      return _placementDao;
    } else {
      synchronized(this) {
        if(_placementDao == null) {
          _placementDao = new PlacementDao_Impl(this);
        }
        return _placementDao;
      }
    }
  }

  // Lazily builds PlacementTranslateDao_Impl; writes through it meet the foreign key that onOpen
  // switches on.
  @Override
  public PlacementTranslateDao placementTranslateDao() {
    if (_placementTranslateDao != null) {
      return _placementTranslateDao;
    } else {
      synchronized(this) {
        if(_placementTranslateDao == null) {
          _placementTranslateDao = new PlacementTranslateDao_Impl(this);
        }
        return _placementTranslateDao;
      }
    }
  }

  // Caches a single FitnessRoutineDao_Impl, created on the first call from any thread.
  @Override
  public FitnessRoutineDao fitnessRoutineDao() {
    if (_fitnessRoutineDao != null) {
      return _fitnessRoutineDao;
    } else {
      synchronized(this) {
        if(_fitnessRoutineDao == null) {
          _fitnessRoutineDao = new FitnessRoutineDao_Impl(this);
        }
        return _fitnessRoutineDao;
      }
    }
  }

  // Same double-checked creation for FitnessCircuitDao; the fast path avoids locking once the
  // field is set.
  @Override
  public FitnessCircuitDao fitnessCircuitDao() {
    if (_fitnessCircuitDao != null) {
      return _fitnessCircuitDao;
    } else {
      synchronized(this) {
        if(_fitnessCircuitDao == null) {
          _fitnessCircuitDao = new FitnessCircuitDao_Impl(this);
        }
        return _fitnessCircuitDao;
      }
    }
  }

  // Returns one FitnessExerciseDao implementation, constructing it only if the field is still null
  // inside the lock.
  @Override
  public FitnessExerciseDao fitnessExerciseDao() {
    if (_fitnessExerciseDao != null) {
      return _fitnessExerciseDao;
    } else {
      synchronized(this) {
        if(_fitnessExerciseDao == null) {
          _fitnessExerciseDao = new FitnessExerciseDao_Impl(this);
        }
        return _fitnessExerciseDao;
      }
    }
  }

  // Lazily creates FitnessVideoExerciseDao_Impl and reuses it for every later call.
  @Override
  public FitnessVideoExerciseDao fitnessVideoExerciseDao() {
    if (_fitnessVideoExerciseDao != null) {
      return _fitnessVideoExerciseDao;
    } else {
      synchronized(this) {
        if(_fitnessVideoExerciseDao == null) {
          _fitnessVideoExerciseDao = new FitnessVideoExerciseDao_Impl(this);
        }
        return _fitnessVideoExerciseDao;
      }
    }
  }

  // Builds ScreenAdsDao_Impl on demand; the volatile field publishes it to other threads.
  @Override
  public ScreenAdsDao screenAdsDao() {
    if (_screenAdsDao != null) {
      return _screenAdsDao;
    } else {
      synchronized(this) {
        if(_screenAdsDao == null) {
          _screenAdsDao = new ScreenAdsDao_Impl(this);
        }
        return _screenAdsDao;
      }
    }
  }

  // Returns the single DeviceImageDao implementation, created the first time it is asked for.
  @Override
  public DeviceImageDao deviceImageDao() {
    if (_deviceImageDao != null) {
      return _deviceImageDao;
    } else {
      synchronized(this) {
        if(_deviceImageDao == null) {
          _deviceImageDao = new DeviceImageDao_Impl(this);
        }
        return _deviceImageDao;
      }
    }
  }

  // One OptionsLocalizedFieldDao_Impl per database, guarded by the locked re-check against double
  // construction.
  @Override
  public OptionsLocalizedFieldDao optionsLocalizedFieldDao() {
    if (_optionsLocalizedFieldDao != null) {
      return _optionsLocalizedFieldDao;
    } else {
      synchronized(this) {
        if(_optionsLocalizedFieldDao == null) {
          _optionsLocalizedFieldDao = new OptionsLocalizedFieldDao_Impl(this);
        }
        return _optionsLocalizedFieldDao;
      }
    }
  }

  // Lazily creates OptionSubFieldDao_Impl bound to this database and caches it.
  @Override
  public OptionSubFieldDao optionSubFieldDao() {
    if (_optionSubFieldDao != null) {
      return _optionSubFieldDao;
    } else {
      synchronized(this) {
        if(_optionSubFieldDao == null) {
          _optionSubFieldDao = new OptionSubFieldDao_Impl(this);
        }
        return _optionSubFieldDao;
      }
    }
  }

  // Same on-demand creation for OptionSubFieldValueDao; later calls return the stored object
  // without locking.
  @Override
  public OptionSubFieldValueDao optionSubFieldValueDao() {
    if (_optionSubFieldValueDao != null) {
      return _optionSubFieldValueDao;
    } else {
      synchronized(this) {
        if(_optionSubFieldValueDao == null) {
          _optionSubFieldValueDao = new OptionSubFieldValueDao_Impl(this);
        }
        return _optionSubFieldValueDao;
      }
    }
  }

  // Returns the shared ScreenTitleDao implementation, built once under the lock on this.
  @Override
  public ScreenTitleDao screenTitleDao() {
    if (_screenTitleDao != null) {
      return _screenTitleDao;
    } else {
      synchronized(this) {
        if(_screenTitleDao == null) {
          _screenTitleDao = new ScreenTitleDao_Impl(this);
        }
        return _screenTitleDao;
      }
    }
  }

  // Creates RecipesReminderDao_Impl on first use and returns that instance from then on.
  @Override
  public RecipesReminderDao recipesReminderDao() {
    if (_recipesReminderDao != null) {
      return _recipesReminderDao;
    } else {
      synchronized(this) {
        if(_recipesReminderDao == null) {
          _recipesReminderDao = new RecipesReminderDao_Impl(this);
        }
        return _recipesReminderDao;
      }
    }
  }

  // Lazily builds the RoutinesReminderDao implementation; concurrent first callers end up with the
  // same object.
  @Override
  public RoutinesReminderDao routinesReminderDao() {
    if (_routinesReminderDao != null) {
      return _routinesReminderDao;
    } else {
      synchronized(this) {
        if(_routinesReminderDao == null) {
          _routinesReminderDao = new RoutinesReminderDao_Impl(this);
        }
        return _routinesReminderDao;
      }
    }
  }

  // Single ChallengeVideoDao_Impl per database object, constructed when the field is first found
  // null inside the lock.
  @Override
  public ChallengeVideoDao challengeVideoDao() {
    if (_challengeVideoDao != null) {
      return _challengeVideoDao;
    } else {
      synchronized(this) {
        if(_challengeVideoDao == null) {
          _challengeVideoDao = new ChallengeVideoDao_Impl(this);
        }
        return _challengeVideoDao;
      }
    }
  }

  // Returns the cached AnimationVideoDao implementation, creating it on the first call.
  @Override
  public AnimationVideoDao animationVideoDao() {
    if (_animationVideoDao != null) {
      return _animationVideoDao;
    } else {
      synchronized(this) {
        if(_animationVideoDao == null) {
          _animationVideoDao = new AnimationVideoDao_Impl(this);
        }
        return _animationVideoDao;
      }
    }
  }

  // Builds SettingsDao_Impl at most once and hands out the same instance to every caller.
  @Override
  public SettingsDao settingsDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao_Impl(this);
        }
        return _settingsDao;
      }
    }
  }

  // Lazily creates KidsRoutineCategoryDao_Impl, using the same shared monitor as the other
  // getters.
  @Override
  public KidsRoutineCategoryDao kidsRoutineCategoryDao() {
    if (_kidsRoutineCategoryDao != null) {
      return _kidsRoutineCategoryDao;
    } else {
      synchronized(this) {
        if(_kidsRoutineCategoryDao == null) {
          _kidsRoutineCategoryDao = new KidsRoutineCategoryDao_Impl(this);
        }
        return _kidsRoutineCategoryDao;
      }
    }
  }

  // One KidsRoutineSubCategoryDao implementation per database, published through the volatile
  // field after construction.
  @Override
  public KidsRoutineSubCategoryDao kidsRoutineSubCategoryDao() {
    if (_kidsRoutineSubCategoryDao != null) {
      return _kidsRoutineSubCategoryDao;
    } else {
      synchronized(this) {
        if(_kidsRoutineSubCategoryDao == null) {
          _kidsRoutineSubCategoryDao = new KidsRoutineSubCategoryDao_Impl(this);
        }
        return _kidsRoutineSubCategoryDao;
      }
    }
  }

  // Returns the shared CategorySubCategoryJoinDao_Impl, created under the lock the first time.
  @Override
  public CategorySubCategoryJoinDao categorySubCategoryJoinDao() {
    if (_categorySubCategoryJoinDao != null) {
      return _categorySubCategoryJoinDao;
    } else {
      synchronized(this) {
        if(_categorySubCategoryJoinDao == null) {
          _categorySubCategoryJoinDao = new CategorySubCategoryJoinDao_Impl(this);
        }
        return _categorySubCategoryJoinDao;
      }
    }
  }

  // Last DAO getter: lazily builds KidsRoutineDao_Impl with this database and returns the same
  // object on every later call.
  @Override
  public KidsRoutineDao kidsRoutineDao() {
    if (_kidsRoutineDao != null) {
      return _kidsRoutineDao;
    } else {
      synchronized(this) {
        if(_kidsRoutineDao == null) {
          _kidsRoutineDao = new KidsRoutineDao_Impl(this);
        }
        return _kidsRoutineDao;
      }
    }
  }
}
