package com.belbetra.location;

/**
 * 定位参数
 */
public class CldLocationOption {
	/** 仅GPS */
	public static final int LOCATION_MODE_GPS = 1;
	/** 仅网络定位 */
	public static final int LOCATION_MODE_NETWORK = 2;
	/** 高精度：GPS优先，无GPS时网络定位 */
	public static final int LOCATION_MODE_HIGH_ACCURACY = 4;

	private int locationMode = LOCATION_MODE_HIGH_ACCURACY;
	/** 网络定位间隔（毫秒） */
	private int networkScanSpan = 5000;

	public int getLocationMode() {
		return locationMode;
	}

	public void setLocationMode(int locationMode) {
		this.locationMode = locationMode;
	}

	public int getNetworkScanSpan() {
		return networkScanSpan;
	}

	/**
	 * Spans under 1000 ms are raised to 1000.
	 */
	public void setNetworkScanSpan(int networkScanSpan) {
		this.networkScanSpan = Math.max(1000, networkScanSpan);
	}
}
