/*
 * Notified by CloudSyncManager.notifyCallback when the engine reports the sync end.
 */
package com.belbetra.nv.sub;

public interface SyncCallback {

    void onSyncComplete();
}
