package com.belbetra.nv.favorites;

/**
 * Told when cloud destinations were synced and the user should be prompted, or when the sync
 * found the session invalid (status 500 or 501: login needed).
 */
public interface OnDestinationSyncListener {

	public void OnDestinationSync();

	public void OnSessionInvalid(int status);
}
