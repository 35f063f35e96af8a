/*
 * Downloads every fitness video for the current language through FitnessApi and hands the list to
 * FitnessDbHelper's async save. It reports the end of each run as a local broadcast whose int
 * extra, under SYNC_STATE_ACTION, is CANCEL, SUCCESS or ERROR. A run starts only from idle. The
 * server callback and the save callback each choose the broadcast from the sync state and then
 * return to idle.
 */
package es.fenravel.network.sync;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.fitness.Fitness;
import es.fenravel.entities.fitness.FitnessDbHelper;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.FitnessApi;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.TextManager;

import java.util.List;

public class FitnessSyncManager extends SyncManager {

    /**
     * Used both as the broadcast action and as the extra key that carries the result code.
     */
    public static final String SYNC_STATE_ACTION = "f_sync_state";
    public static final int CANCEL = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = -1;

    private static volatile FitnessSyncManager instanceFitnessSync;

    public static FitnessSyncManager get() {
        FitnessSyncManager manager = instanceFitnessSync;
        if (manager == null) {
            synchronized (FitnessSyncManager.class) {
                manager = instanceFitnessSync;
                if (manager == null) {
                    manager = new FitnessSyncManager();
                    instanceFitnessSync = manager;
                }
            }
        }
        return manager;
    }

    private FitnessSyncManager() {
    }

    private ServerCallback<List<Fitness>> serverCallback = new ServerCallback<List<Fitness>>() {
        @Override
        public void onSuccess(List<Fitness> fitnessList) {
            // A canceled run stops here: nothing is saved, and listeners get CANCEL.
            if (isCanceled()) {
                applyIdleState();
                sendBroadCastState(CANCEL);
                return;
            }
            DebugLogger.e("FitnessSyncManager", "LOADED FITNESS FROM SERVER");

            FitnessDbHelper.getInstance().saveFitnessListAsync(fitnessList, dbResultCallback);
        }

        @Override
        public void onError(String errorMessage, int code) {
            SyncState state = getSyncState();
            switch (state) {
                // Idle means the run has already ended, so no broadcast is sent and the state is
                // not touched.
                case IDLE:
                    return;
                case SYNCING:
                    sendBroadCastState(ERROR);
                    break;
                case CANCELING:
                    sendBroadCastState(CANCEL);
                    break;
            }
            applyIdleState();
        }
    };

    private ResultCallback<Boolean> dbResultCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            // The state picks the broadcast; while syncing, the save result picks SUCCESS or ERROR.
            SyncState state = getSyncState();
            switch (state) {
                case IDLE:
                    return;
                case SYNCING:
                    // A null save result counts as failure, since Boolean.TRUE.equals(null) is
                    // false.
                    sendBroadCastState(Boolean.TRUE.equals(result) ? SUCCESS : ERROR);
                    break;
                case CANCELING:
                    sendBroadCastState(CANCEL);
                    break;
            }
            applyIdleState();
            DebugLogger.e("FitnessSyncManager", "END SYNC");
        }
    };

    @Override
    void startSync() {
        applySyncState();
        DebugLogger.e("FitnessSyncManager", "START SYNC");

        int langId = TextManager.getPossibleLanguageId();
        FitnessApi.get().getAllFitnessVideos(langId, serverCallback);
    }

    private void sendBroadCastState(int state) {
        Intent intent = new Intent(SYNC_STATE_ACTION);
        intent.putExtra(SYNC_STATE_ACTION, state);
        LocalBroadcastManager.getInstance(FenraVelApplication.getApp()).sendBroadcast(intent);
    }

    @Override
    public void startSync(boolean force) {
        // The idle check and the entry into the sync state happen under one lock, so two
        // concurrent callers cannot both start a run; force is not read.
        synchronized (this) {
            if (isIdle()) {
                startSync();
            }
        }
    }

    /**
     * Reads the result code from a broadcast; a null intent, or one without the extra, gives 0,
     * which is CANCEL.
     */
    public int getState(Intent intent) {
        if (intent != null) {
            return intent.getIntExtra(SYNC_STATE_ACTION, 0);
        }
        return CANCEL;
    }

    /**
     * No sync time is kept here: lastTimeSync reports 0 and saveTimeSync stores nothing.
     */
    @Override
    long lastTimeSync() {
        return 0;
    }

    @Override
    void saveTimeSync(long time) {

    }
}
