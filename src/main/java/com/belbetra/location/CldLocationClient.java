package com.belbetra.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belbetra.locationex.LocationInfo;
import com.belbetra.locationex.LocationService;
import com.belbetra.log.CldLog;
import com.belbetra.utils.CldTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位客户端。GPS fixes come from the platform LocationManager; in the network and high accuracy
 * modes the network location service is asked every scan span while GPS has been silent for a
 * span. Results reach the registered listeners on the main thread.
 */
public class CldLocationClient {

	private Context context;
	private CldLocationOption locOption = new CldLocationOption();
	private final List<ICldLocationListener> listeners = new CopyOnWriteArrayList<ICldLocationListener>();
	private LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean started = false;
	/** 最后一次GPS定位时间（开机时间，毫秒） */
	private volatile long lastGpsTime = 0;

	public CldLocationClient(Context context) {
		this.context = context.getApplicationContext();
		locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * A running client applies new options at its next start.
	 */
	public void setLocOption(CldLocationOption option) {
		if (null != option) {
			locOption = option;
		}
	}

	public CldLocationOption getLocOption() {
		return locOption;
	}

	public void registerLocationListener(ICldLocationListener listener) {
		if (null != listener && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		lastGpsTime = 0;
		int mode = locOption.getLocationMode();
		if (mode != CldLocationOption.LOCATION_MODE_NETWORK) {
			try {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
						gpsListener, Looper.getMainLooper());
			} catch (Exception e) {
				// No GPS provider or no location permission: network location only.
				CldLog.e("CldLocationClient", "gps start failed: " + e.toString());
			}
		}
		if (mode != CldLocationOption.LOCATION_MODE_GPS) {
			CldLocationManager.initNetworkLocation(context);
			handler.post(networkTask);
		}
	}

	public synchronized void stop() {
		if (!started) {
			return;
		}
		started = false;
		try {
			locationManager.removeUpdates(gpsListener);
		} catch (Exception e) {
			CldLog.e("CldLocationClient", "gps stop failed: " + e.toString());
		}
		handler.removeCallbacks(networkTask);
	}

	/**
	 * 打开GPS日志，写入应用外部文件目录下的 gps.log
	 */
	public void enableLog(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (null == dir) {
			dir = context.getFilesDir();
		}
		CldLocationManager locManager = CldLocationManager.getInstance();
		locManager.setGpsLogFile(new File(dir, "gps.log").getAbsolutePath());
		locManager.setGpsLogSwith(true);
	}

	private void notifyListeners(CldLocation location) {
		if (!started) {
			return;
		}
		for (ICldLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (null == location) {
				return;
			}
			lastGpsTime = SystemClock.elapsedRealtime();
			CldLocation loc = new CldLocation();
			loc.setProvider(LocationManager.GPS_PROVIDER);
			loc.setLatitude(location.getLatitude());
			loc.setLongitude(location.getLongitude());
			loc.setAltitude(location.getAltitude());
			loc.setAccuracy(location.getAccuracy());
			loc.setBearing(location.getBearing());
			loc.setSpeed(location.getSpeed());
			loc.setTime(location.getTime());
			if (CldLocationManager.isGpsLogEnable()) {
				CldLocationManager.log("[client gps] Lat:" + loc.getLatitude() + ",Lon:"
						+ loc.getLongitude() + "\r\n", true);
			}
			notifyListeners(loc);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * Runs on the main thread every scan span; the request itself runs on a CldTask worker.
	 */
	private final Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			int span = locOption.getNetworkScanSpan();
			boolean gpsSilent = SystemClock.elapsedRealtime() - lastGpsTime > span;
			if (locOption.getLocationMode() == CldLocationOption.LOCATION_MODE_NETWORK
					|| 0 == lastGpsTime || gpsSilent) {
				CldTask.execute(new Runnable() {
					@Override
					public void run() {
						requestNetworkLocation();
					}
				});
			}
			handler.postDelayed(this, span);
		}
	};

	private void requestNetworkLocation() {
		LocationInfo info = null;
		try {
			info = LocationService.getInstance().getLocation();
		} catch (Exception e) {
			CldLog.e("CldLocationClient", "network location failed: " + e.toString());
		}
		if (null == info) {
			return;
		}
		final CldLocation loc = new CldLocation();
		loc.setProvider(LocationManager.NETWORK_PROVIDER);
		loc.setLatitude(info.getLat());
		loc.setLongitude(info.getLon());
		loc.setAccuracy(info.getAccuracy());
		loc.setTime(info.getTime());
		loc.setAddress(info.getAddress());
		loc.setAdCode(info.getAdcode());
		loc.setProvince(info.getProvince());
		loc.setCity(info.getCity());
		loc.setDistrict(info.getDistrict());
		handler.post(new Runnable() {
			@Override
			public void run() {
				notifyListeners(loc);
			}
		});
	}
}
