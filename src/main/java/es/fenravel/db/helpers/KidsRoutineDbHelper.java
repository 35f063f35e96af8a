/*
 * Finds the kids routines belonging to one category by loading every routine and filtering them in
 * memory, then hands the matches to a callback on the main handler.
 */
package es.fenravel.db.helpers;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.kids.KidsRoutine;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.SimpleRunnable;

import java.util.ArrayList;
import java.util.List;

public class KidsRoutineDbHelper extends AppDatabase.BaseDbHelper {

    public void getCategoryRoutines(int categoryId, ResultCallback<List<KidsRoutine>> resultCallback) {
        run(new SimpleRunnable<ResultCallback<List<KidsRoutine>>>(resultCallback) {
            @Override
            public void run() {
                List<KidsRoutine> loadedRoutines = new ArrayList<>();

                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                // All routines are loaded and filtered by isContainsCategoryId rather than in the
                // query, so matches keep the DAO's order; a null list gives an empty result.
                List<KidsRoutine> routines = appDatabase.kidsRoutineDao().getAll();

                if (routines != null) {
                    for (KidsRoutine routine : routines) {
                        if (routine.isContainsCategoryId(categoryId)) {
                            loadedRoutines.add(routine);
                        }
                    }
                }

                final ResultCallback<List<KidsRoutine>> callback = getData();

                // A null callback ends the run without posting, after the load and filter have
                // already happened.
                if (callback == null) {
                    return;
                }

                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(loadedRoutines);
                    }
                });
            }
        });
    }
}
