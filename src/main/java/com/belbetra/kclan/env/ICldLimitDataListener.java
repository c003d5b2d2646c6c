package com.belbetra.kclan.env;

/**
 * Receives the answer of CldKclanEnv.getLimitData (notify C_NOTIFY_ON_LIMITDATA).
 */
public interface ICldLimitDataListener {
	public void getLimitDataListener(int count, CldLimitItem[] items);
}
