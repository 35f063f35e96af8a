/*
 * Brings one user's wrist pressure measurements in line with the server by chaining callbacks. The
 * chain first downloads the server records into local storage, then uploads the local records not
 * yet synced, then copies the returned server ids and creation times onto those records. Each
 * callback checks the inherited cancel flag first and, if it is set, stops the run as a failure.
 * The uploaded batch is shared in a list so that the responses can be matched by uid. finishSync
 * resets the inherited state to IDLE at the end of each run and broadcasts only when the run
 * succeeded without a cancel.
 */
package es.fenravel.network.sync;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.fenravel.FenraVelApplication;
import es.fenravel.common.PriorityThread;
import es.fenravel.db.RealmHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.PreferencesUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeasureWristPressureSyncManager extends SyncManager {

    /**
     * Action of the local broadcast sent only after a successful run that was not canceled.
     */
    public static final String WRIST_PRESSURE_SYNC_FINISHED_ACTION =  "wrist_sync_f";

    private MeasurementApi measurementApi = new MeasurementApi();

    /**
     * Batch uploaded in the current run, kept so that returned entries can be matched by uid; it
     * is cleared at the start and at the end of a run.
     */
    private List<WristPressureMeasure> currentMeasures = new ArrayList<>();

    /**
     * Third step: with no unsynced records the run finishes as a success; otherwise the records
     * are cached and posted.
     */
    private ResultCallback<List<WristPressureMeasure>> dbResultCallback = new ResultCallback<List<WristPressureMeasure>>() {
        @Override
        public void onResult(List<WristPressureMeasure> measures) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            if (measures != null && measures.size() > 0) {
                currentMeasures.clear();
                currentMeasures.addAll(measures);
                measurementApi.addWristMeasurements(userId, measures, postServerCallback);
            } else {
                finishSync(true);
            }
        }
    };

    /**
     * Fourth step: a successful upload hands the response to the background matcher, and an error
     * finishes the run as failed.
     */
    private ServerCallback<List<PostMeasureResponse>> postServerCallback = new ServerCallback<List<PostMeasureResponse>>() {
        @Override
        public void onSuccess(List<PostMeasureResponse> response) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            updateMeasuresByServerSyncedData(response);
        }

        @Override
        public void onError(String error, int result) {
            finishSync(false);
            DebugLogger.e(MeasureWristPressureSyncManager.class.getSimpleName() , "onError: " + error);
        }
    };

    private ResultCallback<Boolean> finalUpdateResultCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(Boolean value) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            finishSync(value != null && value);
        }
    };

    /**
     * First step: the server's records are written to local storage before anything is uploaded;
     * the chain then continues as if the save had reported true.
     */
    private ServerCallback<List<WristPressureMeasure>> measuresCallback = new ServerCallback<List<WristPressureMeasure>>() {
        @Override
        public void onSuccess(List<WristPressureMeasure> list) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            WristPressureDbHelper dbHelper = new WristPressureDbHelper();
            dbHelper.save(list, userId);
            dbResultSaveRecordsCallback.onResult(true);
        }

        @Override
        public void onError(String error, int code) {
            finishSync(false);
            DebugLogger.e(MeasureArmPressureSyncManager.class.getSimpleName(), "onError: " + error);
        }
    };

    /**
     * Second step: collects the unsynced local records and detaches them with copyFromRealm, so
     * plain objects are cached and sent.
     */
    private ResultCallback<Boolean> dbResultSaveRecordsCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(Boolean success) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            if (success != null && success) {
                Realm realm =  RealmHelper.get().getRealm();
                List<WristPressureMeasure> unSyncedRecords = realm.copyFromRealm(new WristPressureDbHelper().getUnSyncedAll(userId));
                dbResultCallback.onResult(unSyncedRecords);
            } else {
                finishSync(false);
            }
        }
    };

    private final int userId;

    public MeasureWristPressureSyncManager(int userId) {
        this.userId = userId;
    }

    /**
     * Only an IDLE manager starts a run, so calls made while syncing or canceling return without
     * doing anything.
     */
    @Override
    void startSync() {
        if (getSyncState() != SyncState.IDLE) {
            return;
        }
        markSync();
        measurementApi.getWristPressureMeasurements(userId, measuresCallback);
    }

    /**
     * Works on a separate thread. Each entry's uid is looked up in the cached batch and, if it is
     * not there, in the database. For example, for entries with uids p and q where only p is
     * cached, p comes from the cache and q from the database; a uid found nowhere is logged and
     * dropped.
     */
    private void updateMeasuresByServerSyncedData(final List<PostMeasureResponse> response) {

        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    finishSync(false);
                    return;
                }
                WristPressureDbHelper dbHelper = new WristPressureDbHelper();
                List<WristPressureMeasure> newRecords = new ArrayList<>();
                Realm realm = RealmHelper.get().getRealm();
                // Iterates a snapshot, so changes to the shared list made by other calls cannot
                // disturb the loop.
                List<WristPressureMeasure> currentMeasuresCopy = new ArrayList<>(currentMeasures);
                for (PostMeasureResponse serverMeasure : response) {
                    WristPressureMeasure measure = null;
                    for (WristPressureMeasure mem : currentMeasuresCopy) {
                        if (mem.getuId() != null && mem.getuId().equals(serverMeasure.getUid())) {
                            measure = mem;
                            break;
                        }
                    }
                    if (measure == null)
                        measure = dbHelper.get(serverMeasure.getUid(), userId);
                    if (measure != null) {
                        // The server fields are set on a detached copy, because a managed Realm
                        // object accepts changes only inside a write transaction.
                        if (measure.isManaged())
                            measure = realm.copyFromRealm(measure);
                        measure.setCreatedAt(serverMeasure.getCreatedAt());
                        measure.setServerId(serverMeasure.getId());
                        newRecords.add(measure);
                    } else {
                        DebugLogger.e(MeasureWristPressureSyncManager.class.getSimpleName(), "not found wrist pressure record by uid: " + serverMeasure.getUid());
                    }
                }
                // An empty result means no entry matched a local record, so nothing is saved and
                // the run fails.
                if (newRecords.size() > 0) {
                    dbHelper.save(newRecords, userId);
                    finalUpdateResultCallback.onResult(true);
                } else {
                    finishSync(false);
                }
            }
        }).start();

    }

    private void markSync() {
        currentMeasures.clear();
        applySyncState();
    }

    /**
     * Success is broadcast only without a cancel, but the state always returns to IDLE and the
     * cache is emptied, which is what ends a canceled run.
     */
    private void finishSync(boolean success) {
        if (!isCanceled() && success) {
            Context context = FenraVelApplication.getApp();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WRIST_PRESSURE_SYNC_FINISHED_ACTION));
        }
        applyIdleState();
        currentMeasures.clear();
    }

    @Override
    long lastTimeSync() {
        return PreferencesUtil.getLastWristPressureTimeSync();
    }

    @Override
    void saveTimeSync(long time) {
        PreferencesUtil.applyLastWristPressureTimeSync(time);
    }

    /**
     * Forced calls start at once. Otherwise more than SYNC_TIME_DELAY milliseconds must separate
     * the stored last sync time from now: with the last sync at 2,000,000, a call at 2,120,000 is
     * skipped because the gap is exactly 120000, and a call at 2,150,000 starts a run.
     */
    @Override
    public void startSync(boolean forceSync) {
        if (forceSync) {
            startSync();
        } else {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long lastTimeSync = PreferencesUtil.getLastWristPressureTimeSync();
            if (((currentTime) - lastTimeSync) > SYNC_TIME_DELAY) {
                startSync();
            }
        }
    }
}
