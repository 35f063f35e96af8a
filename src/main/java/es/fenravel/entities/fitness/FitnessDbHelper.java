/*
 * Reads and writes the fitness tables (fitness items, categories, sub-categories and the join rows
 * linking them) through AppDatabase, and hands results back by callback or LiveData. Most queries
 * wrap their work in a SimpleRunnable that holds the callback, pass it to the inherited run(), and
 * post the result through a Handler instead of calling the callback directly. The join table is
 * what links the data: every read of sub-categories or videos goes through the join DAO.
 * saveFitnessListAsync, through saveFitnessWithRelations, is the only path here that writes joins,
 * while saveCategories clears them. One shared instance is handed out by getInstance().
 */
package es.fenravel.entities.fitness;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import es.fenravel.FenraVelApplication;
import es.fenravel.common.PriorityThread;
import es.fenravel.entities.fitness.dao.FitnessCategoryDao;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.SimpleRunnable;
import es.fenravel.utils.UserSessionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FitnessDbHelper extends AppDatabase.BaseDbHelper {

    public static final String TAG = FitnessDbHelper.class.getSimpleName();

    /**
     * Lazily created shared instance; it stays null until the first getInstance() call.
     */
    private static FitnessDbHelper INSTANCE = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FitnessDbHelper getInstance() {
        if (INSTANCE == null)
            INSTANCE = new FitnessDbHelper();

        return INSTANCE;
    }

    /**
     * Replaces the stored categories with the given list and also stores each category's
     * sub-categories. The list must not be null, because it is iterated directly. Every join is
     * deleted and none is written back, so queries that go through joins find nothing until
     * saveFitnessListAsync runs again.
     */
    public void saveCategories(final List<FitnessCategory> categories) {
        run(new Runnable() {
            @Override
            public void run() {
                final AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());

                // The deletes and inserts run in one transaction, so if any step throws, Room
                // rolls back the whole set and the old rows remain.
                db.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        // Delete previous
                        FitnessCategoryDao categoryDao = db.fitnessCategoryDao();

                        // Joins are cleared together with categories, but sub-category rows are
                        // not deleted here.
                        db.fitnessCategoryJoinDao().deleteAll();
                        categoryDao.deleteAll();

                        for (FitnessCategory category : categories) {
                            // A category whose sub-category list is null is skipped instead of
                            // failing.
                            if (category.getSubCategories() != null)
                                db.fitnessSubCategoryDao().insertAll(category.getSubCategories());
                        }
                        // Save
                        categoryDao.insertAll(categories);
                    }
                });
            }
        });
    }

    /**
     * Coge las subcategorías de una feature concreta
     * @param fitnessId
     * @param callback
     */
    public void getSubCategories(final int fitnessId, final ResultCallback<List<FitnessSubCategory>> callback) {
        // The callback is held by the SimpleRunnable and read back with getData(), so a null
        // callback only means the result is not delivered.
        run(new SimpleRunnable<ResultCallback<List<FitnessSubCategory>>>(callback) {
            @Override
            public void run() {
                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());

                // Saca las categorías asociadas
                final List<FitnessCategoryJoin> joins = appDatabase.fitnessCategoryJoinDao().getJoinsByFitnessId(fitnessId);
                // Coge un array con los id
                int[] subCategoriesIds = new int[joins.size()];

                // Copies each join's sub-category id in join order. For example, joins that point
                // at sub-categories 4 and 7 give [4, 7], which is sent to the database in a single
                // query.
                for (int c = 0; c < subCategoriesIds.length; c++) {
                    subCategoriesIds[c] = joins.get(c).getSubCategoryId();
                }

                // Saca los datos
                final List<FitnessSubCategory> categories = appDatabase.fitnessSubCategoryDao().getSubCategoriesByIds(subCategoriesIds);

                final ResultCallback dbCallback = getData();
                if (dbCallback != null) {
                    // The result is posted through getMainHandler() rather than delivered here, so
                    // the callback runs later on that handler's thread and not inside this
                    // runnable.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dbCallback.onResult(categories);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the categories for langId and fills in each one's sub-categories from its joins. All
     * reads happen in one transaction, so they see a single state of the tables, and the callback
     * is posted from inside that transaction's runnable.
     */
    public void getAllCategories(final int langId, final ResultCallback<List<FitnessCategory>> callback) {
        run(new SimpleRunnable<ResultCallback<List<FitnessCategory>>>(callback) {
            @Override
            public void run() {
                final AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());

                db.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        // Saca todas las categorías
                        final List<FitnessCategory> categories = db.fitnessCategoryDao().getAll(langId);
                        // If the DAO returns null, no sub-categories are filled in and the
                        // callback receives null.
                        if (categories != null) {
                            for (FitnessCategory category : categories) {
                                // Por cada categoría saco sus subcategorías
                                final List<FitnessCategoryJoin> joins = db.fitnessCategoryJoinDao().getJoinsByCategoryId(category.getId());
                                // Keyed by sub-category id, so a sub-category reached through
                                // several joins appears only once. For example, if fitness items 1
                                // and 2 are both joined to sub-category 4 in this category, the
                                // result holds one entry for sub-category 4.
                                Map<Integer, FitnessSubCategory> subCategoriesMap = new HashMap<>();

                                if (joins != null) {
                                    for (FitnessCategoryJoin join : joins) {
                                        // Por cada subCategoría la saco
                                        FitnessSubCategory subCategory = db.fitnessSubCategoryDao().getById(join.getSubCategoryId(), category.getId());

                                        // Joins whose sub-category has no stored row in this
                                        // category are dropped silently.
                                        if (subCategory != null)
                                            subCategoriesMap.put(join.getSubCategoryId(), subCategory);
                                    }
                                }

                                // The list follows HashMap iteration order, not join order. A
                                // category with no joins gets an empty list, which replaces any
                                // sub-categories it carried before.
                                category.setSubCategories(new ArrayList<>(subCategoriesMap.values()));
                            }
                        }

                        final ResultCallback dbCallback = getData();
                        if (dbCallback != null) {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    dbCallback.onResult(categories);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the fitness rows of every language. It runs on a new plain Thread and posts to the
     * main looper. Unlike the other queries, this one calls the callback without a null check, so
     * the callback must be non-null.
     */
    public void getAllFitness(final ResultCallback<List<Fitness>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                final List<Fitness> list = appDatabase.fitnessDao().getAll();

                // Builds a new Handler on the main looper for each call instead of using
                // getMainHandler().
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(list);
                    }
                });
            }
        }).start();

    }

    /**
     * Same query filtered by langId. It goes through run() and SimpleRunnable, so a null callback
     * is allowed here.
     */
    public void getAllFitness(final int langId, final ResultCallback<List<Fitness>> callback) {
        run(new SimpleRunnable<ResultCallback<List<Fitness>>>(callback) {
            @Override
            public void run() {
                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                final List<Fitness> list = appDatabase.fitnessDao().getByLangId(langId);

                final ResultCallback dbCallback = getData();
                if (dbCallback != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dbCallback.onResult(list);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the DAO's LiveData for categoryId straight away on the calling thread. Rows reach
     * whoever observes it, and no language filter is applied.
     */
    public LiveData<List<Fitness>> getVideosByCategory(int categoryId) {
        AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
        LiveData<List<Fitness>> fitnessList = appDatabase.fitnessCategoryJoinDao().getFitnessForCategory(categoryId);

        return fitnessList;
    }

    /**
     * Filters in memory. Every fitness row is scanned, and for each row whose language matches
     * langId, the whole join table is loaded again and searched for a join to categoryId.
     */
    public void getVideosByCategory(final int langId, final int categoryId, ResultCallback<List<Fitness>> callback) {
        run(new SimpleRunnable<ResultCallback<List<Fitness>>>(callback) {
            @Override
            public void run() {
                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                final List<Fitness> fitnessList = new ArrayList<>();

                for (Fitness fitness : appDatabase.fitnessDao().all()) {
                    if (fitness.getLangId() == langId) {
                        for (FitnessCategoryJoin fcj : appDatabase.fitnessCategoryJoinDao().all()) {
                            if (fitness.getId() == fcj.getFitnessId() && fcj.categoryId == categoryId) {
                                fitnessList.add(fitness);
                                // Stops at the first matching join. A fitness linked to categoryId
                                // through several sub-categories, say joins (3, 5, 1) and (3, 5,
                                // 2), is therefore added only once.
                                break;
                            }
                        }
                    }
                }

                final ResultCallback<List<Fitness>> dbResultCallback = getData();
                if (dbResultCallback != null) {
                    // Posted through getThrowHandler() rather than getMainHandler(), so the
                    // callback runs on the thread of that handler.
                    getThrowHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dbResultCallback.onResult(fitnessList);
                        }
                    });
                }
            }
        });
    }

    /**
     * Leaves the language, category and sub-category filtering to a single DAO query, and posts
     * the result through getThrowHandler() like the method above.
     */
    public void getVideosSubCategory(final int langId, final int categoryId, final int subCategoryId, ResultCallback<List<Fitness>> callback) {
        run(new SimpleRunnable<ResultCallback<List<Fitness>>>(callback) {
            @Override
            public void run() {
                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                final List<Fitness> fitnessList = appDatabase.fitnessCategoryJoinDao().getFitnessForSubCategory(langId, categoryId, subCategoryId);

                final ResultCallback<List<Fitness>> dbResultCallback = getData();
                if (dbResultCallback != null) {
                    getThrowHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dbResultCallback.onResult(fitnessList);
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the whole fitness data set with fitnessList, recomputing each item's locked flag on
     * the way. It reports true or false on the main looper, and a null callback is allowed.
     */
    public void saveFitnessListAsync(final List<Fitness> fitnessList, final ResultCallback<Boolean> callback) {
        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                // A one-element array lets the anonymous transaction runnable set a result that
                // the outer code reads. It stays false unless the transaction body runs to its
                // end.
                final Boolean[] isSuccess = {false};

                // The exception is caught outside the transaction, so a failed insert rolls the
                // wipe back and the old rows stay.
                try {
                    appDatabase.runInTransaction(new Runnable() {
                        @Override
                        public void run() {
                            // Clears joins, sub-categories, categories and fitness rows before any
                            // insert, so items absent from fitnessList are gone afterwards.
                            appDatabase.fitnessCategoryJoinDao().deleteAll();
                            appDatabase.fitnessSubCategoryDao().deleteAll();
                            appDatabase.fitnessCategoryDao().deleteAll();
                            appDatabase.fitnessDao().deleteAll();

                            for (Fitness f : fitnessList) {
                                // The locked value that came in with the item is overwritten by
                                // lockWithChance, called once per item with the session's fitness
                                // lock chance.
                                f.setLocked(AppDatabase.BaseDbHelper.lockWithChance(UserSessionInfo.getFitnessContentLockChance()));
                                saveFitnessWithRelations(appDatabase, f);
                            }

                            // This line is reached only when every item was saved without
                            // throwing.
                            isSuccess[0] = true;
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isSuccess[0] = false;
                }

                // Posts the outcome to the main looper whether or not the save succeeded.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onResult(isSuccess[0]);
                    }
                });
            }
        }).start();
    }


    /**
     * Writes one fitness item with its categories, its sub-categories and one join per
     * sub-category. It opens no transaction of its own and relies on the caller's.
     */
    private void saveFitnessWithRelations(AppDatabase appDatabase, Fitness f) {
        appDatabase.fitnessDao().insertAll(f);

        List<FitnessCategory> categories = f.getCategories();
        if (categories != null && categories.size() > 0) {
            // With the REPLACE strategy, a category shared by several items is rewritten by each
            // of them, so the copy from the last item processed is the one that stays.
            appDatabase.fitnessCategoryDao().insertAll(categories);
        }

        List<FitnessSubCategory> subCategories = f.getSubCategories();
        if (subCategories != null && subCategories.size() > 0) {
            // Each join takes the fitness id from f and the category id from the sub-category
            // itself, not from f's category list. For f with id 10 and sub-category 4 of category
            // 2, the join is (10, 2, 4).
            int fitnessId = f.getId();

            for (FitnessSubCategory sc : subCategories) {
                appDatabase.fitnessSubCategoryDao().insert(sc);

                appDatabase.fitnessCategoryJoinDao().insert(new FitnessCategoryJoin(fitnessId, sc.getCategoryId(), sc.getId()));
            }

        }
    }

}
