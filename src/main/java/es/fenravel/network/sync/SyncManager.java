/*
 * Holds the sync state shared by the measurement sync managers, and every read and write of that
 * state is synchronized on the instance.
 */
package es.fenravel.network.sync;

public abstract class SyncManager {

    /**
     * Minimum gap in milliseconds, 120000 or two minutes, between unforced runs.
     */
    public static final int SYNC_TIME_DELAY = 120000;

    private volatile SyncState syncState = SyncState.IDLE;

    public final synchronized SyncState getSyncState() {
        return syncState;
    }

    synchronized void applyIdleState() {
        syncState = SyncState.IDLE;
    }

    synchronized void applySyncState() {
        syncState = SyncState.SYNCING;
    }

    /**
     * Only a syncing run can be marked as canceling; subclasses see the flag at their next
     * callback and then return to IDLE.
     */
    public synchronized void cancelSync() {
        if (syncState == SyncState.SYNCING) {
            syncState = SyncState.CANCELING;
        }
    }

    public synchronized boolean isCanceled() {
        return syncState == SyncState.CANCELING;
    }

    public synchronized boolean isIdle() {
        return syncState == SyncState.IDLE;
    }

    public synchronized boolean isSync() {
        return syncState == SyncState.SYNCING;
    }

    abstract void startSync();

    abstract long lastTimeSync();

    abstract void saveTimeSync(long time);

    public abstract void startSync(boolean isForced);

}
