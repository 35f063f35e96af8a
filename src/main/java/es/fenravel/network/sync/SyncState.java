/*
 * States a sync manager moves through: idle, syncing, or canceling.
 */
package es.fenravel.network.sync;

public enum SyncState {
    IDLE, SYNCING, CANCELING
}
