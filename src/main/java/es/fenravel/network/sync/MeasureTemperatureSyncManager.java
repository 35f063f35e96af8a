/*
 * Syncs one user's temperature measurements with the server as a callback chain. The chain fetches
 * server records and stores them locally, uploads the local records that are still unsynced, then
 * writes the server id and creation time from each response onto the matching record. Each step
 * first checks the inherited cancel flag and, if it is set, ends the run as a failure. The batch
 * being uploaded is kept in a shared list so that responses can be matched by uid. finishSync
 * closes every run by returning the inherited state to IDLE, and it broadcasts only after a
 * successful, uncanceled run.
 */
package es.fenravel.network.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.fenravel.FenraVelApplication;
import es.fenravel.db.RealmHelper;
import es.fenravel.db.TemperatureDbHelper;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.measurements.net.PostMeasureResponse;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.utils.PreferencesUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeasureTemperatureSyncManager extends SyncManager {

    /**
     * Local broadcast action sent when a run ends with success and was not canceled.
     */
    public static final String TEMPERATURE_SYNC_FINISHED_ACTION =  "temp_sync_f";

    private MeasurementApi measurementApi = new MeasurementApi();

    /**
     * The batch posted in the current run, used to match server responses by uid; it is cleared
     * when a run starts and when it finishes.
     */
    private List<TemperatureMeasure> currentTemperatureMeasures = new ArrayList<>();

    /**
     * Third step: a null or empty unsynced list ends the run as a success without contacting the
     * server; otherwise the list is cached and then posted.
     */
    private ResultCallback<List<TemperatureMeasure>> dbResultCallback = new ResultCallback<List<TemperatureMeasure>>() {
        @Override
        public void onResult(List<TemperatureMeasure> measures) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            if (measures != null && measures.size() > 0) {
                currentTemperatureMeasures.clear();
                currentTemperatureMeasures.addAll(measures);
                measurementApi.addTemperatureMeasurements(userId, measures, postServerCallback);
            } else {
                finishSync(true);
            }
        }
    };

    /**
     * Fourth step: the upload response is passed to the background matcher; an upload error ends
     * the run as failed.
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
            Log.e(MeasureTemperatureSyncManager.class.getSimpleName() , "onError: " + error);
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
     * First step: downloaded records are saved locally, and the chain moves on by calling the next
     * callback directly with true.
     */
    private ServerCallback<List<TemperatureMeasure>> temperatureMeasuresCallback = new ServerCallback<List<TemperatureMeasure>>() {
        @Override
        public void onSuccess(List<TemperatureMeasure> measures) {
            if (isCanceled()) {
                finishSync(false);
                return;
            }
            TemperatureDbHelper temperatureDbHelper = new TemperatureDbHelper();
            temperatureDbHelper.save(measures, userId);
            dbResultSaveRecordsCallback.onResult(true);
        }

        @Override
        public void onError(String error, int code) {
            finishSync(false);
            Log.e(MeasureTemperatureSyncManager.class.getSimpleName() , "onError: " + error);
        }
    };

    /**
     * Second step: reads every unsynced local record and copies it out of Realm, so that detached
     * objects are cached and uploaded.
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
                List<TemperatureMeasure> unSyncedRecords = realm.copyFromRealm(new TemperatureDbHelper().getUnSyncedAll(userId));
                dbResultCallback.onResult(unSyncedRecords);
            } else {
                finishSync(false);
            }
        }
    };

    private final int userId;

    public MeasureTemperatureSyncManager(int userId) {
        this.userId = userId;
    }

    /**
     * A second call while a run is syncing or canceling has no effect, because only the IDLE state
     * lets a run start.
     */
    @Override
    void startSync() {
        if (getSyncState() != SyncState.IDLE) {
            return;
        }
        markSync();
        measurementApi.getTemperatureMeasurements(userId, temperatureMeasuresCallback);
    }

    /**
     * Matching runs on a new thread and looks in the cached batch first, then in the database by
     * uid. For example, for response uids x and y where only x was posted this run, x is taken
     * from the cache and y from the database; a uid missing from both is logged and skipped.
     */
    private void updateMeasuresByServerSyncedData(final List<PostMeasureResponse> response) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    finishSync(false);
                    return;
                }
                TemperatureDbHelper temperatureDbHelper = new TemperatureDbHelper();
                List<TemperatureMeasure> newRecords = new ArrayList<>();
                Realm realm = RealmHelper.get().getRealm();
                // Loops over a snapshot so that changes made to the shared cache elsewhere do not
                // disturb the iteration.
                List<TemperatureMeasure> currentTemperatureMeasuresCopy = new ArrayList<>(currentTemperatureMeasures);
                for (PostMeasureResponse serverTemperatureMeasure : response) {
                    TemperatureMeasure measure = null;
                    for (TemperatureMeasure mem : currentTemperatureMeasuresCopy) {
                        if (mem.getuId() != null && mem.getuId().equals(serverTemperatureMeasure.getUid())) {
                            measure = mem;
                            break;
                        }
                    }
                    if (measure == null)
                        measure = temperatureDbHelper.get(serverTemperatureMeasure.getUid(), userId);
                    if (measure != null) {
                        // A record still managed by Realm is copied first, because its setters
                        // would need a write transaction.
                        if (measure.isManaged())
                            measure = realm.copyFromRealm(measure);
                        measure.setCreatedAt(serverTemperatureMeasure.getCreatedAt());
                        measure.setServerId(serverTemperatureMeasure.getId());
                        newRecords.add(measure);
                    } else {
                        Log.e(MeasureTemperatureSyncManager.class.getSimpleName(), "not found  temperature record by uid: " + serverTemperatureMeasure.getUid());
                    }
                }
                // When no response matched, nothing is saved and the run ends as failed.
                if (newRecords.size() > 0) {
                    temperatureDbHelper.save(newRecords, userId);
                    finalUpdateResultCallback.onResult(true);
                } else {
                    finishSync(false);
                }
            }
        }).start();

    }

    private void markSync() {
        currentTemperatureMeasures.clear();
        applySyncState();
    }

    /**
     * Broadcasts only on an uncanceled success, yet always returns to IDLE and empties the cache,
     * which also completes a canceled run.
     */
    private void finishSync(boolean success) {
        if (!isCanceled() && success) {
            Context context = FenraVelApplication.getApp();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(TEMPERATURE_SYNC_FINISHED_ACTION));
        }
        applyIdleState();
        currentTemperatureMeasures.clear();
    }

    @Override
    long lastTimeSync() {
        return PreferencesUtil.getLastTemperatureTimeSync();
    }

    @Override
    void saveTimeSync(long time) {
        PreferencesUtil.applyLastTemperatureTimeSync(time);
    }

    /**
     * Unless forced, the run starts only when the time since the stored last sync is strictly
     * greater than SYNC_TIME_DELAY. For example, with a last sync at 5,000,000 ms, a call at
     * 5,100,000 is skipped (difference 100000) and a call at 5,200,000 starts a run.
     */
    @Override
    public void startSync(boolean forceSync) {
        if (forceSync) {
            startSync();
        } else {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long lastTimeSync = PreferencesUtil.getLastTemperatureTimeSync();
            if (((currentTime) - lastTimeSync) > SYNC_TIME_DELAY) {
                startSync();
            }
        }
    }
}
