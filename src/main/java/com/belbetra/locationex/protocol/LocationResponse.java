package com.belbetra.locationex.protocol;

/**
 * 定位应答（解密后的JSON）：status 1 为成功，result 为定位结果
 */
public class LocationResponse {
	private int status;
	private LocationResult result;

	public int getStatus() {
		return status;
	}

	public LocationResult getResult() {
		return result;
	}
}
