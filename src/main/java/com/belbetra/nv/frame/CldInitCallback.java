/*
 * Callback contract with a single no-argument onFinished notification.
 */
package com.belbetra.nv.frame;

public interface CldInitCallback {
	public void onFinished();
}
