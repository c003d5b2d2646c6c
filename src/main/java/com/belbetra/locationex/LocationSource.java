package com.belbetra.locationex;

import android.content.Context;

import java.io.UnsupportedEncodingException;

/**
 * 定位服务接口（LocationService）
 */
public interface LocationSource {

	public void init(Context ctx);

	/**
	 * Returns the current location from the cache, gps or the location server; null when there
	 * is none.
	 */
	public LocationInfo getLocation() throws UnsupportedEncodingException;

	public void setUseGps(boolean useGps);

	public void setUseCache(boolean useCache);

	public void setCacheLogging(boolean enable);

	/**
	 * Authentication info: sdk name, tag and url joined by "##".
	 */
	public void setAuth(String extraInfo);

	public void destroy();
}
