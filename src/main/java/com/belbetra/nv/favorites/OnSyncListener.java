package com.belbetra.nv.favorites;

/**
 * Told on the main thread of how a cloud sync ended.
 */
public interface OnSyncListener {

	public void onSync(SyncError error);
}
