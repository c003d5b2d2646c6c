/*
 * Listens to the Android "gps" provider and forwards each non-null fix to a MapLocationManager
 * handler as a message with what 100. Each fix also sets MapLocationManager.gpsAvailable and
 * lastGpsTime, which NetworkLocationManager reads to hold back network fixes while GPS is fresh.
 * When locationHelper.verify(lbsKey) passes, the coordinates go through CoordTransform.convert and
 * a fixed shift; otherwise the raw fix is wrapped. Updates start with requestUpdates and stop with
 * removeUpdates.
 */
package com.belbetra.locationex;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;

import com.belbetra.location.inner.LocationUploader;
import com.belbetra.locationex.common.ClientInfo2;
import com.belbetra.locationex.common.CoordTransform;

/**
 * GPS类
 * 
 */
public class GpsLocationManager {
	private LocationManager locationManager = null;
	private static GpsLocationManager instance;
	private MapLocationManager.MapLocationHandler handler;
	private Context context;
	private ClientInfo2 locationHelper;
	private String lbsKey;
	
	/**
	 * This one listener object is both registered and removed, so removeUpdates only detaches it
	 * because it passes this same instance.
	 */
	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			if (location == null)
				return;
			MapLocationManager.gpsAvailable = true;
			MapLocationManager.lastGpsTime = System.currentTimeMillis();
			MapLocation mloc = null;
			try {
				if (GpsLocationManager.this.locationHelper.verify(
						GpsLocationManager.this.lbsKey)) {
					double[] latlon = new double[2];
					// convert writes longitude to latlon[0] and latitude to latlon[1], which is
					// how the setters below read them.
					CoordTransform.convert(location.getLongitude(),
							location.getLatitude(), latlon);
					mloc = new MapLocation(location);
					mloc.setLatitude(latlon[1] + 0.065917);
					mloc.setLongitude(latlon[0] + 0.092695);
				} else {
					mloc = new MapLocation(location);
				}
				LocationUploader.accuracyLimit = location.getAccuracy();
				LocationUploader.offset = location.getSpeed();

				// The uploader gets the raw provider coordinates, not the converted ones held in
				// mloc.
				LocationUploader.recordLocation(location.getLongitude(),
						location.getLatitude(), "gps");

			} catch (Exception e) {
				// the message is sent in any case
			} finally {
				Message msg = new Message();
				msg.obj = mloc;
				msg.what = 100;
				GpsLocationManager.this.handler.sendMessage(msg);

				MapLocationManager.gpsAvailable = true;
				MapLocationManager.lastGpsTime = System.currentTimeMillis();
			}
		}

		@Override
		public void onProviderDisabled(String arg0) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private GpsLocationManager(Context context, LocationManager manager,
			MapLocationManager.MapLocationHandler handler) {
		this.locationManager = manager;
		this.handler = handler;
		this.context = context;
		this.locationHelper = ClientInfo2.getInstance(context);
		this.lbsKey = this.locationHelper.getMcc(context);
	}

	/**
	 * Only the first call's context, manager and handler are kept; once the instance exists, later
	 * arguments are ignored.
	 */
	public static GpsLocationManager getInstance(Context context,
			LocationManager manager, MapLocationManager.MapLocationHandler handler) {
		synchronized (GpsLocationManager.class) {
			if (instance == null) {
				instance = new GpsLocationManager(context, manager, handler);
			}
		}
		return instance;
	}

	public void requestUpdates(long minTimeMillis, float minDistance,
			LocationListener listener, String provider) {
		try {
			// If GPS is disabled nothing is registered, and no fix arrives until this is called
			// again; exceptions such as a missing location permission are printed and swallowed.
			if (this.locationManager.isProviderEnabled("gps")) {
				this.locationManager.requestLocationUpdates("gps",
						minTimeMillis, minDistance, this.locationListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 停止GPS更新
	 */
	public void removeUpdates() {
		this.locationManager.removeUpdates(this.locationListener);
	}
}
