/*
 * Keeps one user's scale measurements in step with the server through a chain of callbacks. The
 * chain downloads the server list and saves it locally, uploads the local records not yet synced,
 * then writes the returned server ids and creation times back onto those records. Every callback
 * first checks the inherited cancel flag and, if it is set, ends the run as a failure. The
 * uploaded batch is held in a shared list so that server responses can be matched by uid. Runs end
 * through finishSync, which resets the inherited state to IDLE and broadcasts only after a
 * successful, uncanceled run.
 */
package es.fenravel.network.sync;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.fenravel.FenraVelApplication;
import es.fenravel.common.PriorityThread;
import es.fenravel.db.RealmHelper;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.entities.measurements.ScaleMeasure;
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

public class MeasureScaleSyncManager extends SyncManager {

    public static final String SCALE_SYNC_FINISHED_ACTION =  "scale_sync_f";

    private MeasurementApi measurementApi = new MeasurementApi();

    /**
     * Records posted in the current run, cached so that server responses can be matched back by
     * uid; the list is emptied when a run starts and when it ends.
     */
    private List<ScaleMeasure> currentMeasures = new ArrayList<>();

    /**
     * Third step: receives the detached unsynced records. A null or empty list means there is
     * nothing to upload, so the run ends as a success without a POST.
     */
    private ResultCallback<List<ScaleMeasure>> dbResultCallback = new ResultCallback<List<ScaleMeasure>>() {
        @Override
        public void onResult(List<ScaleMeasure> measures) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            if (measures != null && measures.size() > 0) {
                currentMeasures.clear();
                currentMeasures.addAll(measures);
                measurementApi.addScaleMeasurements(userId, measures, postServerCallback);
            } else {
                finishSync(true);
            }
        }
    };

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
            DebugLogger.e(MeasureScaleSyncManager.class.getSimpleName() , "onError: " + error);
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
     * First step: the server's records are saved locally before anything is uploaded, and the
     * chain then continues as if the save had reported true.
     */
    private ServerCallback<List<ScaleMeasure>> measuresCallback = new ServerCallback<List<ScaleMeasure>>() {
        @Override
        public void onSuccess(List<ScaleMeasure> list) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            ScaleDbHelper dbHelper = new ScaleDbHelper();
            dbHelper.save(list, userId);
            dbResultSaveRecordsCallback.onResult(true);
        }

        @Override
        public void onError(String error, int code) {
            finishSync(false);
            DebugLogger.e(MeasureTemperatureSyncManager.class.getSimpleName(), "onError: " + error);
        }
    };

    /**
     * Second step: loads the unsynced local records and detaches them with copyFromRealm, so plain
     * objects rather than live Realm objects go to the upload call.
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
                List<ScaleMeasure> unSyncedRecords = realm.copyFromRealm(new ScaleDbHelper().getUnSyncedAll(userId));
                dbResultCallback.onResult(unSyncedRecords);
            } else {
                finishSync(false);
            }
        }
    };

    private final int userId;

    public MeasureScaleSyncManager(int userId) {
        this.userId = userId;
    }

    /**
     * Starts only from IDLE, so a call made while a run is syncing or still canceling returns
     * without doing anything.
     */
    @Override
    void startSync() {
        if (getSyncState() != SyncState.IDLE) {
            return;
        }
        markSync();
        measurementApi.getScaleMeasurements(userId, measuresCallback);
    }

    /**
     * Runs on a separate thread. Each server entry is matched by uid to the cached batch first and
     * then to the database. For example, with entries for uids a and b where only a is cached, a
     * comes from the cache, b comes from the database, and a uid found in neither place is logged
     * and skipped.
     */
    private void updateMeasuresByServerSyncedData(final List<PostMeasureResponse> response) {

        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    finishSync(false);
                    return;
                }
                ScaleDbHelper dbHelper = new ScaleDbHelper();
                List<ScaleMeasure> newRecords = new ArrayList<>();
                Realm realm = RealmHelper.get().getRealm();
                List<ScaleMeasure> currentMeasuresCopy = new ArrayList<>(currentMeasures);
                for (PostMeasureResponse serverMeasure : response) {
                    ScaleMeasure measure = null;
                    for (ScaleMeasure mem : currentMeasuresCopy) {
                        if (mem.getuId() != null && mem.getuId().equals(serverMeasure.getUid())) {
                            measure = mem;
                            break;
                        }
                    }
                    if (measure == null)
                        measure = dbHelper.get(serverMeasure.getUid(), userId);
                    if (measure != null) {
                        // A managed Realm object can be changed only inside a write transaction,
                        // so a detached copy is edited and then saved.
                        if (measure.isManaged())
                            measure = realm.copyFromRealm(measure);
                        measure.setCreatedAt(serverMeasure.getCreatedAt());
                        measure.setServerId(serverMeasure.getId());
                        newRecords.add(measure);
                    } else {
                        DebugLogger.e(MeasureScaleSyncManager.class.getSimpleName(), "not found  scale record by uid: " + serverMeasure.getUid());
                    }
                }
                // If no entry matched a local record, nothing is written and the run counts as
                // failed.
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
     * The broadcast needs both no cancel and success, but the reset to IDLE happens every time,
     * which is how a canceled run finally releases the manager.
     */
    private void finishSync(boolean success) {
        if (!isCanceled() && success) {
            Context context = FenraVelApplication.getApp();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SCALE_SYNC_FINISHED_ACTION));
        }
        applyIdleState();
        currentMeasures.clear();
    }

    @Override
    long lastTimeSync() {
        return PreferencesUtil.getLastScaleTimeSync();
    }

    @Override
    void saveTimeSync(long time) {
        PreferencesUtil.applyLastScaleTimeSync(time);
    }

    /**
     * A forced call skips the time check. Otherwise the run starts only when more than
     * SYNC_TIME_DELAY milliseconds have passed since the stored time: with the last sync at
     * 1,000,000, a call at 1,120,000 is skipped because the difference is exactly 120000, while a
     * call at 1,120,001 starts a run.
     */
    @Override
    public void startSync(boolean forceSync) {
        if (forceSync) {
            startSync();
        } else {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long lastTimeSync = PreferencesUtil.getLastScaleTimeSync();
            if (((currentTime) - lastTimeSync) > SYNC_TIME_DELAY) {
                startSync();
            }
        }
    }
}
