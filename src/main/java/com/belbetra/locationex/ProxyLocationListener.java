/*
 * Sits between a caller's MapLocationListener and LocationManagerProxy: it registers itself with
 * the proxy and forwards each fix to the single stored listener. A new request replaces the stored
 * listener, and stopUpdates unregisters it and clears it.
 */
package com.belbetra.locationex;

/**
 * 代理会位服务
 * 
 */
public class ProxyLocationListener implements MapLocationListener {
	private LocationManagerProxy proxy;
	private MapLocationListener listener = null;
	
	public ProxyLocationListener(LocationManagerProxy proxy) {
		this.proxy = proxy;
	}

	/**
	 * Only "lbs" is registered; any other provider returns false without registering, though the
	 * listener is still stored.
	 */
	public boolean requestUpdates(MapLocationListener listener,
			long minTime, float distance, String provider) {
		this.listener = listener;
		boolean requested;
		if ("lbs".equals(provider)) {
			requested = true;
			this.proxy.requestLocationUpdates(provider,
					minTime, minTime, distance, this);
		} else {
			requested = false;
		}
		return requested;
	}

	@Override
	public void onLocationChanged(MapLocation location) {
		// After stopUpdates clears the listener, late deliveries are dropped.
		if (this.listener != null) {
			this.listener.onLocationChanged(location);
		}
	}

	/**
	 * 监听全部provider方式请求更新位置
	 * 
	 * @param listener
	 * @param minTime
	 * @param minDistance
	 * @return boolean
	 */
	public boolean requestAllUpdates(MapLocationListener listener, long minTime,
			float minDistance) {
		boolean requested = false;
		this.listener = listener;
		// 获取处于可用状态的provider
		for (String p : proxy.getProviders(true)) {
			// getProviders(true) lists enabled providers, and only gps and network among them are
			// registered, so a true result means at least one was registered.
			if ("gps".equals(p) || "network".equals(p)) {
				this.proxy.requestLocationUpdates(p, minTime,minTime, minDistance, this);
				requested = true;
			}
		}
		return requested;
	}

	/**
	 * 停止更新定位
	 */
	public void stopUpdates() {
		if (proxy != null) {
			this.proxy.removeUpdates(this);
		}
		this.listener = null;
	}
}
