package com.belbetra.location;

/**
 * 定位结果监听（CldLocationClient）
 */
public interface ICldLocationListener {
	/**
	 * @param location 定位结果，getErrCode() 为0时有效
	 */
	public void onReceiveLocation(CldLocation location);
}
