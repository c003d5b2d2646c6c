/*
 * Runs a background loop that polls the shared LocationSource for network fixes and posts them to
 * the MapLocationManager handler as what-100 messages, but only while GPS is unavailable or stale.
 * Each pass waits instead of fetching when permission is missing, a GPS fix came within 10 s, or
 * network use is off. Config.status and Config.mode gate fetching and force a re-check every 1000
 * requests. The static volatile flags are shared between this thread and callers: setRequestTime
 * shortens the current wait, and destory ends the loop.
 */
package com.belbetra.locationex;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.log.CldLog;
import com.belbetra.locationex.common.ClientInfo2;
import com.belbetra.locationex.common.Config;
import com.belbetra.utils.CldTask;

public class NetworkLocationManager implements Runnable {

	private Context context;
	
	/**
	 * 10 000 ms; a GPS fix older than this makes isLocationStale clear gpsAvailable so network
	 * fixes are sent again.
	 */
	private static final long DELETE_ELAPSED_TIME = 10 * 1000; //默认10秒没上报gps则启用基站

	private static NetworkLocationManager instance = null;
	private MapLocationManager.MapLocationHandler handler;

	private int mode;
	
	/**
	 * These flags are static, so getInstance can set running back to true and reuse the same
	 * instance after destory.
	 */
	private volatile static boolean running = true;
	private volatile static boolean firstRequest = true;
	private volatile static boolean requestFlag = false;

	private LocationSource gpsManager = null;
	private Thread workThread = null;
	/**
	 * The default is 2 s, but setRequestTime never sets less than 3 s.
	 */
	private long requestInterval = 2 * 1000L;
	private long initialDelay = 1 * 60 * 1000;

	public NetworkLocationManager(Context context,
			MapLocationManager.MapLocationHandler handler) {
		this.context = context;
		// The shared source is initialised and given its client string here, before run calls
		// getLocation on it.
		gpsManager = LocationServiceHolder.getLocationService();
		ClientInfo2.getInstance(context);
		gpsManager.init(this.context);
		gpsManager.setClientInfo("yun_droid_lbssdk##" + ClientInfo2.getAppKey(context)
				+ "##" + CldPhoneManager.getImei() + ","
				+ ClientInfo2.getPackageName2());
		this.handler = handler;
	}

	/**
	 * A status of -1, the value updateRequestCount resets to, makes Config.checkInit decide; 1
	 * fetches directly; any other value returns null.
	 */
	private LocationInfo requestNetworkLocation() {
		int status = Config.status;
		if (status == -1) {
			if (Config.checkInit(this.context)) {
				return fetchLocationInfo();
			}
		} else if (status == 1) {
			return fetchLocationInfo();
		}
		return null;
	}

	/**
	 * A failed fetch is printed and yields null, yet it still counts toward the 1000-request
	 * cycle.
	 */
	private LocationInfo fetchLocationInfo() {
		LocationInfo loc = null;
		try {
			loc = this.gpsManager.getLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateRequestCount();
		return loc;
	}

	private void updateRequestCount() {
		// For example, a mode of 999 becomes 1000, which sets status to -1 and mode back to 0, so
		// the next request rechecks.
		Config.mode += 1;
		// after 1000 requests the status has to be checked again
		if (Config.mode == 1000) {
			Config.status = -1;
			Config.mode = 0;
		}
	}

	private boolean isLocationStale() {
		// For example, if the last GPS fix was 12 s ago, elapsed is 12000, which exceeds 10000, so
		// gpsAvailable is cleared as a side effect.
		long elapsed = System.currentTimeMillis() - MapLocationManager.lastGpsTime;
		if (elapsed > DELETE_ELAPSED_TIME) {
			MapLocationManager.gpsAvailable = false;
			return true;
		} else {
			return false;
		}
	}

	public static NetworkLocationManager getInstance(Context context,
			MapLocationManager.MapLocationHandler handler) {
		synchronized (NetworkLocationManager.class) {
			if (instance == null) {
				instance = new NetworkLocationManager(context, handler);
			}
		}
		running = true;
		return instance;
	}

	public void destory() {
		running = false;
		if (workThread != null) {
			// Interrupting ends a pending sleep early; the catch re-sets the flag, and the loop
			// exits at its next check of running.
			workThread.interrupt();
		}
		this.gpsManager.destroy();
	}

	@Override
	public void run() {
		if (mode == 1) { // mode 1: wait before the first request
			CldTask.sleep(initialDelay);
		}

		while (running) {
			// The current thread is recorded so that destory can interrupt it.
			workThread = Thread.currentThread();
			MapLocation userLoc = null;
			try {
				// no permission, GPS still fresh or network disabled: only wait
				if (!CldPhoneManager.isPermissionGranted()
						|| (MapLocationManager.gpsAvailable && !isLocationStale())
						|| !MapLocationManager.networkEnabled) {
					try {
						// The wait sleeps in 1 s steps; with 3000 ms it takes three steps, but if
						// requestFlag is set it stops after the first.
						int intervalTimeInSecond = (int) (requestInterval / 1000);
						do {
							Thread.sleep(1000);
						} while (!requestFlag && --intervalTimeInSecond > 0);
					} catch (Exception e) {
						Thread.currentThread().interrupt();
					}
					// continue still runs the finally block, so this branch waits here and then
					// again below, and sends nothing because userLoc is null.
					continue;
				}

				CldLog.d("request location! network start");
				// request mobile network location
				LocationInfo loc = null;

				// The first request waits 2 s, then makes up to 6 attempts 1 s apart; it fetches
				// only when LocationService has cached data, and stops early on a result or when
				// running is cleared.
				if (firstRequest) {
					firstRequest = false;
					try {
						Thread.sleep(2000); // start request move 2S
					} catch (Exception e) {
						Thread.currentThread().interrupt();
					}
					int tryCount = 0; // Try 6 times max
					while (true) {
						CldLog.d("request location! tryNum: " + tryCount);
						if (LocationService.hasCachedData()) {
							// has cached data, so request mobile network
							// location
							loc = requestNetworkLocation();
							if (loc != null) {
								break;
							}
							CldLog.d("request location! try fail!");
						}
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							Thread.currentThread().interrupt();
						}
						if (!running || ++tryCount >= 6) {
							break; // totally fail to get valid location
						}
					}
				} else {
					loc = requestNetworkLocation();
				}

				if (loc != null) {
					userLoc = toMapLocation(loc);
					CldLog.d("request location! network ok!");
				} else {
					CldLog.d("request location! network fail!");
				}
				// Clearing the flag after a request lets later waits run the full interval.
				requestFlag = false;
			} catch (Exception e) {
				// Other error, retried after the wait below
			} finally {
				// GPS is checked again at send time, so a GPS fix that arrives during the fetch
				// suppresses this network fix.
				if (userLoc != null && MapLocationManager.networkEnabled
						&& (!MapLocationManager.gpsAvailable || isLocationStale())) {
					Message msg = new Message();
					msg.obj = userLoc;
					msg.what = 100;
					this.handler.sendMessage(msg);
					CldLog.d("request location! send msg!");
				}
				try {
					int intervalTimeInSecond = (int) (requestInterval / 1000);
					do {
						Thread.sleep(1000);
					} while (!requestFlag && --intervalTimeInSecond > 0);
				} catch (Exception e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * 重置定位时间间隔
	 */
	public void setRequestTime(long millis) { // 时间单位为 毫秒
		// For example, 1500 becomes 3000 and 5000 is kept; the flag set below ends the current
		// wait after its current second.
		if (millis > 3000) {
			requestInterval = millis;
			CldLog.d("set request time: " + millis);
		} else {
			requestInterval = 3000; // 如果小于3秒 则默认为3秒
			CldLog.d("set request time: " + requestInterval);
		}
		requestFlag = true;
	}

	private MapLocation toMapLocation(LocationInfo info) {
		// The provider falls back to "lbs" when the LocationInfo gives none.
		MapLocation loc = new MapLocation("lbs");
		String provider = info.getProvider();
		if (TextUtils.isEmpty(provider)) {
			loc.setProvider("lbs");
		} else {
			loc.setProvider(provider);
		}

		loc.setLatitude(info.getLat());
		loc.setLongitude(info.getLon());
		loc.setAccuracy(info.getAccuracy());

		loc.setTime(info.getTime());
		loc.setProvince(info.getProvince());
		loc.setCity(info.getCity());
		loc.setDistrict(info.getDistrict());
		loc.setAddress(info.getAddress());
		loc.setAdcode(info.getAdcode());

		// City, address and adcode are copied into the extras as well, for readers that use the
		// Bundle instead of the setters.
		Bundle extras = new Bundle();
		extras.putString("city", info.getCity());
		extras.putString("address", info.getAddress());
		extras.putString("adcode", info.getAdcode());
		loc.setExtras(extras);
		return loc;
	}

	/**
	 * 设置是否启用GPS
	 */
	public void setUseGps(boolean use) {
		gpsManager.setUseGps(use);
	}
}
