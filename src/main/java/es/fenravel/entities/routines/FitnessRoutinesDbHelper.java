/*
 * Stores fitness routines and their nested circuits, exercises and videos in the app database and
 * reads them back, all through one lazily created instance that holds the four DAOs. Saving walks
 * each routine tree from the top down and inserts every level. Clearing walks the stored tree
 * instead and deletes per language, keeping exercises whose video still exists in another
 * language. The regular and challenge saves pass their work to the base helper's run and replace a
 * language's old routines inside one database transaction. Reads return DAO LiveData or plain
 * lists, and loadCircuitsWithDependencies fills in exercises and delivers circuits to a callback
 * through the main handler.
 */
package es.fenravel.entities.routines;

import androidx.lifecycle.LiveData;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.routines.dao.FitnessCircuitDao;
import es.fenravel.entities.routines.dao.FitnessExerciseDao;
import es.fenravel.entities.routines.dao.FitnessRoutineDao;
import es.fenravel.entities.routines.dao.FitnessVideoExerciseDao;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.SimpleRunnable;

import java.util.List;

public class FitnessRoutinesDbHelper extends AppDatabase.BaseDbHelper {

    /**
     * Used only to guard first creation in getInstance; the volatile field lets later calls skip
     * the lock once the instance is visible.
     */
    private static final Object LOCK_OBJECT = new Object();

    private static volatile FitnessRoutinesDbHelper sInstance;

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from each building a helper.
     */
    public static FitnessRoutinesDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (LOCK_OBJECT) {
                if (sInstance == null) {
                    sInstance = new FitnessRoutinesDbHelper();
                }
            }
        }
        return sInstance;
    }

    private FitnessRoutineDao mFitnessRoutine;

    private FitnessCircuitDao mFitnessCircuitDao;

    private FitnessExerciseDao mFitnessExerciseDao;

    private FitnessVideoExerciseDao mFitnessVideoExerciseDao;

    /**
     * Expects every routine to carry a non-null circuit list and every circuit a non-null exercise
     * list, because the loops dereference both. Exercises without a nested video are stored
     * without one.
     */
    private void saveFitnessRoutine(List<FitnessRoutine> result) {

        for (FitnessRoutine item : result) {
            mFitnessRoutine.insertFitnessRoutine(item);

            for (FitnessCircuit circuit : item.getCircuits()) {

                mFitnessCircuitDao.insertFitnessCircuit(circuit);

                List<FitnessExercise> exercises = circuit.getFitnessExercises();
                for (FitnessExercise exercise : exercises) {

                    mFitnessExerciseDao.insertFitnessExercise(exercise);

                    FitnessVideoExercise fitnessVideoExercise = exercise.getFitnessVideo();
                    if (fitnessVideoExercise != null) {
                        mFitnessVideoExerciseDao.insertFitnessVideo(fitnessVideoExercise);
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the helper so two clears cannot interleave. It works from stored rows, not
     * the given objects' own lists: circuits are found by language, routine id and origin id, and
     * exercises by circuit id and parent id. An empty list skips everything, including the routine
     * delete.
     */
    private synchronized void clearRoutinesWithDependencies(List<FitnessRoutine> routines, int langId) {
        if (routines.size() > 0) {
            for (FitnessRoutine item : routines) {

                List<FitnessCircuit> fitnessCircuits = mFitnessCircuitDao.getCircuits(langId, item.getId(),
                        item.getOriginId());
                for (FitnessCircuit circuit : fitnessCircuits) {

                    List<FitnessExercise> exercises = mFitnessExerciseDao.getFitnessExercises(circuit.getId(),
                            circuit.getParentId());

                    for (FitnessExercise exercise : exercises) {

                        // Example: clearing language 1 for an exercise whose video exists in
                        // languages 1 and 2 deletes the language 1 video but keeps the exercise,
                        // because the language 2 row remains. An exercise with no video rows at
                        // all is deleted.
                        List<FitnessVideoExercise> videoExercises = mFitnessVideoExerciseDao.getFitnessVideoExercises(exercise.getFitnessVideoId());
                        boolean canDeleteExercise = true;
                        if (videoExercises.size() > 0) {
                            for (FitnessVideoExercise video : videoExercises) {
                                if (video.getLangId() != langId) {
                                    canDeleteExercise = false;
                                    continue;
                                }
                                mFitnessVideoExerciseDao.delete(video);
                            }
                        }

                        if (canDeleteExercise) {
                            mFitnessExerciseDao.delete(exercise);
                        }
                    }

                    // The circuit row is removed even when some of its exercises were kept.
                    mFitnessCircuitDao.delete(circuit);
                }
            }
            // Routines are deleted in one call, after their dependents.
            mFitnessRoutine.delete(routines);
        }
    }

    /**
     * Clears the stored rows matching the incoming routines for this language, then inserts the
     * new ones. Both steps run on the calling thread, and this method opens no transaction of its
     * own.
     */
    public void saveDailyRoutines(List<FitnessRoutine> result, int langId) {
        clearRoutinesWithDependencies(result, langId);
        saveFitnessRoutine(result);
    }

    public void saveRegularRoutines(final int langId, List<FitnessRoutine> result) {

        // The list travels in the SimpleRunnable and is read back through getData; a null list
        // leaves the database untouched.
        run(new SimpleRunnable<List<FitnessRoutine>>(result) {
            @Override
            public void run() {
                final List<FitnessRoutine> fitnessRoutines = (List<FitnessRoutine>) getData();

                if (fitnessRoutines == null) {
                    return;
                }

                AppDatabase database = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                database.runInTransaction(new Runnable() {
                    @Override
                    public void run() {

                        // Clearing before inserting means the new routines are never removed by
                        // the clear, even when they share ids with the old ones.
                        final List<FitnessRoutine> oldList = mFitnessRoutine.getRegularRoutines(langId);
                        clearRoutinesWithDependencies(oldList, langId);

                        try {
                            saveFitnessRoutine(fitnessRoutines);
                            DebugLogger.e("AAAA", "Success transaction saveRegularRoutines!!!!");
                        } catch (Exception e) {
                            DebugLogger.e("AAAA", "Error transaction saveRegularRoutines!!!!", e);
                            // Rethrown so the transaction rolls back and the old routines stay.
                            throw e;
                        }
                    }
                });

            }
        });
    }

    /**
     * Same flow as saveRegularRoutines, but the old set comes from getChallengeRoutines, so a
     * language's regular and challenge routines are replaced independently.
     */
    public void saveChallengesRoutines(final int langId, List<FitnessRoutine> result) {

        run(new SimpleRunnable<List<FitnessRoutine>>(result) {
            @Override
            public void run() {
                final List<FitnessRoutine> fitnessRoutines = (List<FitnessRoutine>) getData();

                if (fitnessRoutines == null) {
                    return;
                }

                AppDatabase database = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                database.runInTransaction(new Runnable() {
                    @Override
                    public void run() {

                        final List<FitnessRoutine> oldList = mFitnessRoutine.getChallengeRoutines(langId);
                        clearRoutinesWithDependencies(oldList, langId);

                        try {
                            saveFitnessRoutine(fitnessRoutines);
                            DebugLogger.e("AAAA", "Success transaction saveChallengesRoutines!!!!");
                        } catch (Exception e) {
                            DebugLogger.e("AAAA", "Error transaction saveChallengesRoutines!!!!", e);
                            // Rethrown so the transaction rolls back and the old routines stay.
                            throw e;
                        }
                    }
                });

            }
        });
    }

    /**
     * Copies each nested video's id into the exercise's fitnessVideoId, or 0 when there is no
     * video. The clear and load paths look videos up by that id, so it only affects stored rows if
     * it runs before saving. Needs non-null circuit and exercise lists.
     */
    public static void fixFitnessExerciseVideoId(List<FitnessRoutine> result) {
        for (FitnessRoutine item : result) {
            for (FitnessCircuit circuit : item.getCircuits()) {
                for (FitnessExercise exercise : circuit.getFitnessExercises()) {
                    FitnessVideoExercise fitnessVideoExercise = exercise.getFitnessVideo();
                    if (fitnessVideoExercise != null) {
                        exercise.setFitnessVideoId(fitnessVideoExercise.getId());
                    } else {
                        exercise.setFitnessVideoId(0);
                    }
                }
            }
        }
    }


    public LiveData<List<FitnessRoutine>> getFitnessRoutines() {
        return mFitnessRoutine.getFitnessRoutines();
    }

    /**
     * The DAO takes the id first and the language second.
     */
    public LiveData<FitnessRoutine> getFitnessRoutine(int langId, int id) {
        return mFitnessRoutine.getFitnessRoutine(id, langId);
    }

    public LiveData<List<FitnessRoutine>> getRegularRoutines(int langId) {
        return mFitnessRoutine.getRegularRoutinesObserver(langId);
    }

    public LiveData<List<FitnessRoutine>> getChallengesRoutines(int langId) {
        return mFitnessRoutine.getChallengeRoutinesObserver(langId);
    }

    public List<FitnessCircuit> getCircuits(int langId, int routineId, int parentId) {
        return mFitnessCircuitDao.getCircuits(langId, routineId, parentId);
    }

    public FitnessCircuit getCircuit(int langId, int id) {
        return mFitnessCircuitDao.getCircuit(langId, id);
    }

    public List<ExtFitnessExercise> getFitnessExercises(int langId, List<Integer> circuitIds, List<Integer> parentIds) {
        return mFitnessExerciseDao.getFitnessExercises(langId, circuitIds, parentIds);
    }

    /**
     * Gives each exercise the video row for the given language, replacing any video it already
     * held. A null list from the DAO is returned as is.
     */
    public List<FitnessExercise> getFitnessExercises(int circuitId, int parentId, int langId) {

        List<FitnessExercise> exercises = mFitnessExerciseDao.getFitnessExercises(circuitId, parentId);
        if (exercises != null) {
            for (FitnessExercise exercise : exercises) {

                exercise.setFitnessVideo(mFitnessVideoExerciseDao.getFitnessVideoExercise(exercise.getFitnessVideoId(), langId));
            }
        }

        return exercises;
    }

    /**
     * Circuits whose exercise list is null get one loaded from the database for the given
     * language; lists already set are left alone. The callback travels as the runnable's data and
     * receives the list through the main handler; if it is null, the work still runs but nothing
     * is delivered.
     */
    public void loadCircuitsWithDependencies(final int langId, final int id, final int fitnessRouteId, final ResultCallback<List<FitnessCircuit>> resultCallback) {
        run(new SimpleRunnable<ResultCallback<List<FitnessCircuit>>>(resultCallback) {
            @Override
            public void run() {

                // id and fitnessRouteId fill getCircuits' routineId and parentId slots, and the
                // size check below assumes a non-null result.
                final List<FitnessCircuit> result = getInstance().getCircuits(langId, id, fitnessRouteId);

                if (result.size() > 0) {
                    for (FitnessCircuit circuit : result) {

                        if (circuit.getFitnessExercises() == null) {
                            List<FitnessExercise> exercises = getInstance().getFitnessExercises(circuit.getId(), circuit.getParentId(), langId);
                            circuit.setFitnessExercises(exercises);
                        }
                    }
                }

                final ResultCallback<List<FitnessCircuit>> r = (ResultCallback<List<FitnessCircuit>>) getData();

                if (r != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            r.onResult(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Private so that getInstance is the only way in; all four DAOs come from the same
     * AppDatabase.
     */
    private FitnessRoutinesDbHelper() {
        AppDatabase database = AppDatabase.getAppDatabase(FenraVelApplication.getApp());

        mFitnessRoutine = database.fitnessRoutineDao();
        mFitnessCircuitDao = database.fitnessCircuitDao();
        mFitnessExerciseDao = database.fitnessExerciseDao();
        mFitnessVideoExerciseDao = database.fitnessVideoExerciseDao();
    }

}
