package com.belbetra.location;

/**
 * 位置、卫星与NMEA变化监听（CldLocationManager）
 */
public interface ICldLocationChangeListener {
	/**
	 * @param type      1 GPS, 2 网络定位
	 * @param latitude  纬度
	 * @param longitude 经度
	 * @param accuracy  精度（米）
	 * @param altitude  海拔（米）
	 * @param bearing   方向（度）
	 * @param time      定位时间（毫秒）
	 * @param speed     速度（米/秒）
	 */
	public void onLocationChange(int type, double latitude, double longitude, int accuracy,
			double altitude, float bearing, long time, float speed);

	/**
	 * Satellite arrays hold 32 entries; entries with a prn of 0 are empty.
	 */
	public void onSatelliteStatusChange(int satelliteCnt, int[] prn, float[] snr,
			float[] elevation, float[] azimuth);

	public void onOutputNmeaData(long time, String nmea);
}
