package com.belbetra.net;

/**
 * Byte counters that NetworkUtils.recordTraffic keeps: metered (mobile), unmetered (Wi-Fi) and
 * totals, each down and up.
 */
public class TrafficCounter {
	public long meteredDownTraffic;
	public long meteredUpTraffic;
	public long unmeteredDownTraffic;
	public long unmeteredUpTraffic;
	public long totalDownTraffic;
	public long totalUpTraffic;
}
