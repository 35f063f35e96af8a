/*
 * Room database singleton exposing one DAO accessor per table group, plus a nested helper base
 * that runs work on a shared background executor and makes random values. getAppDatabase builds
 * the instance lazily under a lock, releaseDatabase closes it and clears the reference, and the
 * next getAppDatabase call then builds a fresh one.
 */
package es.fenravel.utils;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import es.fenravel.db.dao.AnimationVideoDao;
import es.fenravel.db.dao.ChallengeVideoDao;
import es.fenravel.db.dao.RecipesReminderDao;
import es.fenravel.db.dao.RoutinesReminderDao;
import es.fenravel.db.dao.SettingsDao;
import es.fenravel.db.dao.kids.CategorySubCategoryJoinDao;
import es.fenravel.db.dao.kids.KidsRoutineCategoryDao;
import es.fenravel.db.dao.kids.KidsRoutineDao;
import es.fenravel.db.dao.kids.KidsRoutineSubCategoryDao;
import es.fenravel.entities.fitness.dao.FitnessCategoryDao;
import es.fenravel.entities.fitness.dao.FitnessCategoryJoinDao;
import es.fenravel.entities.fitness.dao.FitnessDao;
import es.fenravel.entities.fitness.dao.FitnessSubCategoryDao;
import es.fenravel.entities.notifications.dao.NotificationDao;
import es.fenravel.entities.nutrition.dao.ImageDao;
import es.fenravel.entities.nutrition.dao.IngredientDao;
import es.fenravel.entities.nutrition.dao.IngredientSectionDao;
import es.fenravel.entities.nutrition.dao.MainCategoryDao;
import es.fenravel.entities.nutrition.dao.RecipeCategoryJoinDao;
import es.fenravel.entities.nutrition.dao.RecipeDao;
import es.fenravel.entities.nutrition.dao.RecipeMainCategoryDao;
import es.fenravel.entities.nutrition.dao.RecipeSubCategoryJoinDao;
import es.fenravel.entities.nutrition.dao.RecipeSubcategoryDao;
import es.fenravel.entities.nutrition.dao.StepDao;
import es.fenravel.entities.nutrition.dao.TipDao;
import es.fenravel.entities.payment.dao.DeviceImageDao;
import es.fenravel.entities.payment.dao.PaymentDeviceDao;
import es.fenravel.entities.placements.dao.PlacementDao;
import es.fenravel.entities.placements.dao.PlacementTranslateDao;
import es.fenravel.entities.routines.dao.FitnessCircuitDao;
import es.fenravel.entities.routines.dao.FitnessExerciseDao;
import es.fenravel.entities.routines.dao.FitnessRoutineDao;
import es.fenravel.entities.routines.dao.FitnessVideoExerciseDao;
import es.fenravel.entities.screens.dao.LocalizedFieldDao;
import es.fenravel.entities.screens.dao.LocalizedFieldValueDao;
import es.fenravel.entities.screens.dao.OptionSubFieldDao;
import es.fenravel.entities.screens.dao.OptionSubFieldValueDao;
import es.fenravel.entities.screens.dao.OptionsLocalizedFieldDao;
import es.fenravel.entities.screens.dao.ScreenAdsDao;
import es.fenravel.entities.screens.dao.ScreenDao;
import es.fenravel.entities.screens.dao.ScreenTitleDao;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * One static pool shared by every BaseDbHelper subclass, so all their submitted work goes
     * through the same executor.
     */
    private static final ExecutorService dbExecutorService = Utils.createDefaultExecutorService();

    /**
     * Volatile so the unlocked null check in getAppDatabase sees a fully built instance written by
     * another thread.
     */
    private static volatile AppDatabase INSTANCE;

    /**
     * Room.databaseBuilder instantiates a generated subclass that implements these abstract
     * accessors.
     */
    public abstract AnimationVideoDao animationVideoDao();

    public abstract IngredientDao ingredientDao();

    public abstract IngredientSectionDao ingredientSectionDao();

    public abstract RecipeDao recipeDao();

    public abstract StepDao stepDao();

    public abstract RecipeMainCategoryDao recipeMainCategoryDao();

    public abstract RecipeSubcategoryDao recipeSubcategoryDao();

    public abstract RecipeCategoryJoinDao recipeCategoryJoinDao();

    public abstract RecipeSubCategoryJoinDao recipeSubCategoryJoinDao();

    public abstract TipDao tipDao();

    public abstract ImageDao imageDao();

    public abstract FitnessExerciseDao fitnessExerciseDao();

    public abstract FitnessCircuitDao fitnessCircuitDao();

    public abstract FitnessDao fitnessDao();

    public abstract PaymentDeviceDao paymentDeviceDao();

    public abstract DeviceImageDao deviceImageDao();

    public abstract FitnessRoutineDao fitnessRoutineDao();

    public abstract FitnessVideoExerciseDao fitnessVideoExerciseDao();

    public abstract FitnessCategoryDao fitnessCategoryDao();

    public abstract FitnessSubCategoryDao fitnessSubCategoryDao();

    public abstract FitnessCategoryJoinDao fitnessCategoryJoinDao();

    public abstract RoutinesReminderDao routinesReminderDao();

    public abstract RecipesReminderDao recipesReminderDao();

    public abstract NotificationDao notificationDao();

    public abstract PlacementDao placementDao();

    public abstract ScreenDao screenDao();

    public abstract LocalizedFieldDao localizedFieldDao();

    public abstract LocalizedFieldValueDao localizedFieldValueDao();

    public abstract ChallengeVideoDao challengeVideoDao();

    public abstract SettingsDao settingsDao();

    public abstract OptionsLocalizedFieldDao optionsLocalizedFieldDao();

    public abstract OptionSubFieldDao optionSubFieldDao();

    public abstract OptionSubFieldValueDao optionSubFieldValueDao();

    public abstract PlacementTranslateDao placementTranslateDao();

    public abstract ScreenAdsDao screenAdsDao();

    public abstract ScreenTitleDao screenTitleDao();

    public abstract KidsRoutineDao kidsRoutineDao();

    public abstract KidsRoutineCategoryDao kidsRoutineCategoryDao();

    public abstract KidsRoutineSubCategoryDao kidsRoutineSubCategoryDao();

    public abstract MainCategoryDao mainCategoryDao();

    public abstract CategorySubCategoryJoinDao categorySubCategoryJoinDao();

    /**
     * Double-checked locking: the first check skips the lock once the database exists, the second
     * stops two threads that both saw null from building twice. The application context keeps the
     * singleton from holding an Activity. fallbackToDestructiveMigration makes Room drop and
     * recreate tables when the schema version changes with no migration, losing stored rows, and
     * allowMainThreadQueries lets DAOs run on the UI thread without Room throwing.
     */
    public static AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "ivy-health")
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Clears INSTANCE inside the lock before closing the captured copy, so any later
     * getAppDatabase call builds a new database; the inner null check covers another thread having
     * released it first.
     */
    public static void releaseDatabase() {
        if (INSTANCE != null) {
            synchronized (AppDatabase.class) {
                AppDatabase tmp = INSTANCE;
                INSTANCE = null;
                if (tmp != null) {
                    tmp.close();
                }
            }
        }

    }


    /**
     * Base for database helpers: subclasses call run to push work onto the shared executor instead
     * of the caller's thread.
     */
    public static class BaseDbHelper {
        /**
         * Returns the executor's Future, which completes with null for a Runnable; callers can
         * block on get or cancel it.
         */
        protected final Future run(Runnable r) {
            return dbExecutorService.submit(r);
        }

        /**
         * nextInt(100) yields 0 to 99 and the comparison is inclusive, so 0 returns true 1 time in
         * 100, 50 returns true 51 times in 100, 99 or more always returns true, and any negative
         * value never does.
         */
        public static boolean lockWithChance(int percentChance) {
            return random.nextInt(100) <= percentChance;
        }

        /**
         * Shared by both static methods; it is set up when the class initialises, before either
         * can run.
         */
        private static final Random random = new Random();

        /**
         * nextInt(Integer.MAX_VALUE) gives 0 to MAX_VALUE - 1, so adding 1 yields 1 to MAX_VALUE:
         * never zero or negative, and no overflow.
         */
        public static int randomId() {
            return random.nextInt(Integer.MAX_VALUE) + 1;
        }
    }
}
