/*
 * Refreshes the local kids-routine cache from the network in two stages: categories with their
 * subcategories and join rows first, then every page of routines. Both network calls block, so
 * startCache must run off the main thread. Each stage replaces its tables inside its own
 * transaction. A failure in the second stage therefore leaves the freshly saved categories beside
 * the old routines. Any exception is printed and swallowed, and the caller gets no sign of
 * failure.
 */
package es.fenravel.utils.helpers;

import es.fenravel.FenraVelApplication;
import es.fenravel.db.entities.CategorySubCategoryJoin;
import es.fenravel.entities.kids.KidsRoutine;
import es.fenravel.entities.kids.KidsRoutineCategory;
import es.fenravel.entities.kids.KidsRoutineSubCategory;
import es.fenravel.network.PaginationDataWrapper;
import es.fenravel.network.api.KidsApi;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.TextManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class KidsRoutineProcessor {

    public void startCache() {//synchronous database and network call
        try {
            final int languageId = TextManager.getPossibleLanguageId();
            Response<List<KidsRoutineCategory>> r = KidsApi.get().getRoutineCategories(languageId).execute();
            final List<KidsRoutineCategory> categories = r.body();
            final AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
            // The three tables are cleared even when the response body is null, so a category
            // response without a body leaves them empty.
            db.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    db.kidsRoutineCategoryDao().deleteAll();
                    db.kidsRoutineSubCategoryDao().deleteAll();
                    db.categorySubCategoryJoinDao().deleteAll();
                    if (categories != null) {
                        List<KidsRoutineSubCategory> subcategories = new ArrayList<>();
                        List<CategorySubCategoryJoin> joins = new ArrayList<>();
                        // Subcategories are deduplicated by id while joins keep one row per
                        // category-subcategory pair; e.g. category A with 5 and 7 plus category B
                        // with 5 yields subcategories 5 and 7 and joins A-5, A-7, B-5.
                        for (KidsRoutineCategory i:categories) {
                            if (i.getSubcategories() != null)
                                for (KidsRoutineSubCategory j:i.getSubcategories()) {
                                    if (!isAvailable(subcategories, j))
                                        subcategories.add(j);
                                    CategorySubCategoryJoin jj = new CategorySubCategoryJoin();
                                    jj.setCategoryId(i.getId());
                                    jj.setSubCategoryId(j.getId());
                                    joins.add(jj);
                                }
                        }
                        db.kidsRoutineCategoryDao().save(categories);
                        db.kidsRoutineSubCategoryDao().save(subcategories);
                        db.categorySubCategoryJoinDao().save(joins);
                    }
                }
            });

            List<KidsRoutine> routines = new ArrayList<>();
            int page = 1;
            // Pages start at 1 and stop at the first null body or empty data list, so every page
            // is held in memory before anything is saved.
            while (true) {
                Response<PaginationDataWrapper<List<KidsRoutine>>> r2 = KidsApi.get().getKidsRoutines(languageId, page).execute();
                PaginationDataWrapper<List<KidsRoutine>> wrapper = r2.body();
                if (wrapper == null || wrapper.getData() == null || wrapper.getData().size() == 0)
                    break;
                routines.addAll(wrapper.getData());
                ++page;
            }
            for (KidsRoutine i:routines) {
                i.prepareCategoryDataForLocal();
            }

            db.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    db.kidsRoutineDao().deleteAll();
                    db.kidsRoutineDao().save(routines);
                }
            });

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan on each call, so deduplication cost grows with the square of the subcategory
     * count.
     */
    private static boolean isAvailable(List<KidsRoutineSubCategory> list, KidsRoutineSubCategory item) {
        //true if a subcategory with the same id is already in the list
        for (KidsRoutineSubCategory i:list) {
            if (i.getId() == item.getId()) {
                return true;
            }
        }
        return false;
    }

}
