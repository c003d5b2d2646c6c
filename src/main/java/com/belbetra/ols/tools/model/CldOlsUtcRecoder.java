package com.belbetra.ols.tools.model;

import android.os.SystemClock;

/**
 * Measures the time between start and end (ms), e.g. of one online request.
 */
public class CldOlsUtcRecoder {

	private static CldOlsUtcRecoder instance;

	private long startTime;
	private long lastSpan;

	public static synchronized CldOlsUtcRecoder getInstance() {
		if (instance == null) {
			instance = new CldOlsUtcRecoder();
		}
		return instance;
	}

	public void start() {
		startTime = SystemClock.elapsedRealtime();
	}

	public void end() {
		lastSpan = SystemClock.elapsedRealtime() - startTime;
	}

	public long getLastSpan() {
		return lastSpan;
	}
}
