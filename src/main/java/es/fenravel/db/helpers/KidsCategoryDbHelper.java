/*
 * Reads kids routine categories and their subcategories inside run() and hands each result to a
 * ResultCallback posted on the main handler. Categories come straight from their DAO by language
 * or id. Subcategories are resolved through the category-to-subcategory join table and then
 * fetched one by one. Each method reads its callback from the runnable's data and returns without
 * posting when it is null, after the queries have already run. Unlike ChallengeVideoDbHelper,
 * instances are made with the default constructor rather than a shared get().
 */
package es.fenravel.db.helpers;

import es.fenravel.FenraVelApplication;
import es.fenravel.db.entities.CategorySubCategoryJoin;
import es.fenravel.entities.kids.KidsRoutineCategory;
import es.fenravel.entities.kids.KidsRoutineSubCategory;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.SimpleRunnable;

import java.util.ArrayList;
import java.util.List;

public class KidsCategoryDbHelper extends AppDatabase.BaseDbHelper {

    /**
     * Passes the category list for langId exactly as the DAO returns it.
     */
    public void getCategories(int langId, ResultCallback<List<KidsRoutineCategory>> resultCallback) {
        run(new SimpleRunnable<ResultCallback<List<KidsRoutineCategory>>>(resultCallback) {
            @Override
            public void run() {
                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                List<KidsRoutineCategory> categories = appDatabase.kidsRoutineCategoryDao().getAll(langId);
                final ResultCallback<List<KidsRoutineCategory>> callback = getData();

                if (callback == null) {
                    return;
                }

                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(categories);
                    }
                });
            }
        });
    }

    /**
     * Builds the list in join order, and an id seen again in a later join is skipped, so each
     * subcategory appears at most once. With joins to ids 4, 7, 4 the result holds subcategories 4
     * and 7; a null join list gives an empty list.
     */
    public void getSubCategories(int categoryId, ResultCallback<List<KidsRoutineSubCategory>> resultCallback) {
        run(new SimpleRunnable<ResultCallback<List<KidsRoutineSubCategory>>>(resultCallback) {
            @Override
            public void run() {
                List<KidsRoutineSubCategory> subCategories = new ArrayList<>();

                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                List<CategorySubCategoryJoin> joins = appDatabase.categorySubCategoryJoinDao().getCategoryJoins(categoryId);

                if (joins != null) {
                    for (CategorySubCategoryJoin join : joins) {
                        int subCategoryId = join.getSubCategoryId();

                        // Linear scan over the subcategories collected so far, so the cost grows
                        // with the square of the join count.
                        boolean isContain = false;
                        for (KidsRoutineSubCategory category : subCategories) {
                            if (category.getId() == subCategoryId) {
                                isContain = true;
                                break;
                            }
                        }

                        if (!isContain) {
                            KidsRoutineSubCategory subCategory = appDatabase.kidsRoutineSubCategoryDao().get(subCategoryId);
                            // A join pointing at an id with no subcategory row is left out instead
                            // of adding null.
                            if (subCategory != null) {
                                subCategories.add(subCategory);
                            }
                        }
                    }
                }

                final ResultCallback<List<KidsRoutineSubCategory>> callback = getData();

                if (callback == null) {
                    return;
                }

                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(subCategories);
                    }
                });
            }
        });
    }

    /**
     * The callback receives whatever the DAO's get returns for categoryId, with no null check
     * here.
     */
    public void get(int categoryId, ResultCallback<KidsRoutineCategory> resultCallback) {
        run(new SimpleRunnable<ResultCallback<KidsRoutineCategory>>(resultCallback) {
            @Override
            public void run() {
                KidsRoutineCategory kidsRoutineCategory = AppDatabase.getAppDatabase(FenraVelApplication.getApp()).kidsRoutineCategoryDao().get(categoryId);
                final ResultCallback<KidsRoutineCategory> callback = getData();

                if (callback == null) {
                    return;
                }

                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(kidsRoutineCategory);
                    }
                });
            }


        });
    }
}
