/*
 * Builds and stores a day-by-day plan of recipe and routine reminders. loadReminders queries both
 * reminder tables for a range and walks it one UTC day at a time. For each day it groups the
 * reminders with the recipe and fitness routine rows they point to into one AIRecommendations.
 * saveReminders clears both reminder tables and writes the given plans in one transaction,
 * delegating recipe and routine rows to NutritionDbHelper and FitnessRoutinesDbHelper. Both run
 * through run(), and only loadReminders reports back, via the main handler.
 */
package es.fenravel.db.helpers;

import es.fenravel.FenraVelApplication;
import es.fenravel.common.ReminderComparator;
import es.fenravel.db.dao.RecipesReminderDao;
import es.fenravel.db.dao.RoutinesReminderDao;
import es.fenravel.entities.nutrition.NutritionDbHelper;
import es.fenravel.entities.reminders.AIRecommendations;
import es.fenravel.entities.reminders.RecipesReminder;
import es.fenravel.entities.reminders.RoutineReminder;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.entities.routines.FitnessRoutinesDbHelper;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.SimpleRunnable;
import es.fenravel.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class RemindersPlanDbHelper extends AppDatabase.BaseDbHelper {

    private static RemindersPlanDbHelper INSTANCE;

    public static RemindersPlanDbHelper get(){
        if(INSTANCE == null){
            INSTANCE = new RemindersPlanDbHelper();
        }

        return INSTANCE;
    }

    private RemindersPlanDbHelper() {
    }


    /**
     * startDate and endDate are in seconds, as the * 1000 conversions show. The range is widened
     * to the start of the first day and the end of the last day before querying, and the callback
     * gets one entry per day in that range.
     */
    public void loadReminders(long startDate, long endDate, ResultCallback<List<AIRecommendations>> callback) {
        run(new SimpleRunnable<ResultCallback<List<AIRecommendations>>>(callback) {
            @Override
            public void run() {
                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());

                Calendar tmp = Calendar.getInstance();
                tmp.setTimeInMillis(startDate * 1000);
                // Changing the zone after setting the millis keeps the instant but makes day
                // fields read in UTC; tmp keeps that zone when it is reused for endDate below.
                tmp.setTimeZone(TimeZone.getTimeZone("UTC"));
                long from = Utils.toStartDayCalendar(tmp).getTimeInMillis();

                tmp.setTimeInMillis(endDate * 1000);
                long to = Utils.toEndDayCalendar(tmp).getTimeInMillis();

                // The DAOs are queried with the widened bounds converted by Utils.toUnixTime,
                // while the day loop below compares in milliseconds.
                long fromDate = Utils.toUnixTime(from);
                long toDate = Utils.toUnixTime(to);

                List<RecipesReminder> recipesReminders = appDatabase.recipesReminderDao().getRecipeReminders(fromDate, toDate);
                List<RoutineReminder> routineReminders = appDatabase.routinesReminderDao().getRoutineReminders(fromDate, toDate);

                final ResultCallback<List<AIRecommendations>> recommendationsCallback = getData();

                ReminderComparator comparator = new ReminderComparator();
                // Sorted so each day's reminders are added in ReminderComparator order, and the
                // first match, which sets the plan's date, is the first by that order.
                Collections.sort(recipesReminders, comparator);
                Collections.sort(routineReminders, comparator);


                // With no callback the day grouping is skipped entirely.
                if (recommendationsCallback != null) {
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTimeInMillis(to);
                    endCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    int endDayOfYear = endCalendar.get(Calendar.DAY_OF_YEAR);

                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(from);
                    startCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    int startDayOfYear = startCalendar.get(Calendar.DAY_OF_YEAR);

                    List<AIRecommendations> reminders = new ArrayList<>();
                    List<RecipesReminder> tmpRecipesReminders = new ArrayList<>();
                    List<RoutineReminder> tmpRoutinesReminders = new ArrayList<>();

                    // Runs while the current year is before the end year, or is the same year with
                    // a day-of-year not past the end day, so ranges across New Year work. From Dec
                    // 30 to Jan 1 it visits Dec 30 and Dec 31 on the year test, then Jan 1 because
                    // 1 <= 1, then stops at day 2.
                    for (int i = startDayOfYear; startCalendar.get(Calendar.YEAR) < endCalendar.get(Calendar.YEAR) || (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR) && i <= endDayOfYear); ){
                        tmpRecipesReminders.clear();
                        tmpRoutinesReminders.clear();

                        AIRecommendations nutritionRemindersPlan = new AIRecommendations();

                        // The day's bounds come from the start and end of the current day.
                        // startCalendar is replaced by the end-of-day calendar, which the step
                        // after the scans moves one day forward.
                        Calendar startDayCalendar = Utils.toStartDayCalendar(startCalendar);
                        long startDayDate = startDayCalendar.getTimeInMillis();
                        startCalendar = Utils.toEndDayCalendar(startDayCalendar);
                        long endDayDate = startCalendar.getTimeInMillis();

                        // A reminder falls on this day when its expire time in milliseconds lies
                        // within the day's bounds, both ends included.
                        for (RecipesReminder r : recipesReminders){
                            long date = r.getExpireDate() * 1000L;
                            if (date >= startDayDate && date <= endDayDate){
                                Recipe recipe = appDatabase.recipeDao().getRecipe(r.getId(), r.getLangId());
                                if (recipe != null) {
                                    nutritionRemindersPlan.addRecipe(recipe);
                                }
                                // Matched reminders are recorded even when their recipe row is
                                // missing, so they are still dropped from later days' scans.
                                tmpRecipesReminders.add(r);

                                // The plan's date is the expire time, in seconds, of the first
                                // reminder matched for the day; recipe reminders are checked
                                // before routine ones.
                                if (nutritionRemindersPlan.getDate() <= 0){
                                    nutritionRemindersPlan.setDate(r.getExpireDate());
                                }
                            }
                        }


                        for (RoutineReminder r : routineReminders){
                            long date = r.getExpireDate() * 1000L;
                            if (date >= startDayDate && date <= endDayDate){
                                FitnessRoutine routine = appDatabase.fitnessRoutineDao().getFitnessRoutineValue(r.getId(), r.getLangId());
                                if (routine != null) {
                                    nutritionRemindersPlan.addRoutine(routine);
                                }

                                tmpRoutinesReminders.add(r);

                                if (nutritionRemindersPlan.getDate() <= 0){
                                    nutritionRemindersPlan.setDate(r.getExpireDate());
                                }
                            }
                        }

                        // Removing matched reminders shrinks the lists each later day scans, and
                        // each reminder is placed in at most one day.
                        recipesReminders.removeAll(tmpRecipesReminders);
                        routineReminders.removeAll(tmpRoutinesReminders);

                        startCalendar.add(Calendar.DAY_OF_YEAR, 1);
                        // i is re-read from the moved calendar because the loop header never
                        // advances it.
                        i = startCalendar.get(Calendar.DAY_OF_YEAR);

                        // Added even when no reminder matched, giving a plan with no recipes or
                        // routines for that day.
                        reminders.add(nutritionRemindersPlan);
                    }
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            recommendationsCallback.onResult(reminders);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fire-and-forget: there is no callback, and any exception from the transaction is logged and
     * swallowed, so the caller cannot tell whether the plan was stored.
     */
    public void saveReminders(List<AIRecommendations> recommendations) {
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                    db.runInTransaction(new Runnable() {
                        @Override
                        public void run() {
                            RecipesReminderDao recipesReminderDao = db.recipesReminderDao();
                            RoutinesReminderDao routinesReminderDao = db.routinesReminderDao();

                            // Both clear() calls run before any save, so nothing written by the
                            // loop below is cleared by them.
                            recipesReminderDao.clear();
                            routinesReminderDao.clear();

                            for (AIRecommendations recommendation : recommendations){

                                List<RecipesReminder> recipesReminders = recommendation.getRecipeReminders();
                                List<RoutineReminder> routineReminders = recommendation.getRoutineReminders();

                                recipesReminderDao.save(recipesReminders);

                                // Recipe and routine rows are written through the other helpers
                                // while this transaction is open; the recipe helper is passed the
                                // same db.
                                NutritionDbHelper.getInstance().saveRecipesWithRelationsAsync(db, recommendation.getRecipes());

                                routinesReminderDao.save(routineReminders);

                                List<FitnessRoutine> routines = recommendation.getRoutines();
                                // Routines are saved only when present, and all of them under the
                                // language id of the first one.
                                if (!routines.isEmpty()){
                                    FitnessRoutinesDbHelper.getInstance().saveDailyRoutines(routines, routines.get(0).getLangId());
                                }
                            }

                        }
                    });
                } catch (Exception ex) {
                    DebugLogger.e(RemindersPlanDbHelper.class.getSimpleName(), "saveReminders", ex);
                }
            }
        });
    }
}
