package com.belbetra.nv.guide.simulate;

/**
 * Told when the simulated drive has moved and the guidance view must be renewed.
 */
public interface SimulateListener {

	public void onNeedRenewGuide();
}
