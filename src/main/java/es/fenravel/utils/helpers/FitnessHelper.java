/*
 * Decides whether a fitness item counts as high or low intensity and reports the matching string
 * resource id through a callback. The title check runs first on the caller's thread. Only when it
 * fails does a background thread scan the subcategory and join tables and post its answer back to
 * the main looper. The callback therefore fires synchronously for a title match and asynchronously
 * otherwise.
 */
package es.fenravel.utils.helpers;

import android.os.Handler;
import android.os.Looper;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.fitness.Fitness;
import es.fenravel.entities.fitness.FitnessCategoryJoin;
import es.fenravel.entities.fitness.FitnessSubCategory;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.utils.AppDatabase;

import java.util.HashMap;
import java.util.List;

public class FitnessHelper {

    private static boolean isHighInTitle(Fitness fitness) {
        // Lowercasing makes the match case-insensitive, so "HIGH Intensity Yoga" matches; either
        // the English or the Spanish phrase is enough.
        String title = fitness.getTitle().toLowerCase();
        return (title.contains("high intensity") || title.contains("alta intensidad"));
    }

    private static void isHighSubcategory(Fitness fitness, ResultCallback<Boolean> callback) {
        // Database reads run on a new thread, and results are handed back to the main thread
        // through a Handler.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                // Id-to-name map of every subcategory, so each join row below resolves its name
                // with one lookup instead of a query.
                HashMap<Integer, String> map = new HashMap<>();
                List<FitnessSubCategory> list = db.fitnessSubCategoryDao().all();
                for (FitnessSubCategory i:list) {
                    map.put(i.getId(), i.getName());
                }
                int fitnessId = fitness.getId();
                for (FitnessCategoryJoin ii:db.fitnessCategoryJoinDao().all()) {
                    if (ii.getFitnessId() == fitnessId) {
                        String subCategoryName = map.get(ii.subCategoryId);
                        // Join rows whose subcategory id is not in the map are skipped.
                        if (subCategoryName != null)
                            if (subCategoryName.equals("High Blood Pressure") || subCategoryName.equals("Alta presión arterial")) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(true);
                                    }
                                });
                                // Stops at the first matching subcategory so only one result is
                                // posted.
                                return;
                            }
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(false);
                    }
                });
            }
        };
        new Thread(r).start();
    }

    public static void getHighIntensityStringId(Fitness fitness, ResultCallback<Integer> callback) {
        if (isHighInTitle(fitness))
            callback.onResult(R.string.fitness_videos_intensity_level_high);
        else
            isHighSubcategory(fitness, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean _result) {
                    callback.onResult(_result==Boolean.TRUE?R.string.fitness_videos_intensity_level_high:R.string.fitness_videos_intensity_level_low);
                }
            });
    }

}
