/*
 * Collects the device's cell, wifi and gps state through Android system services and turns it into
 * a location. The location comes from a keyed cache, from the latest gps fix, or from a JSON
 * request sent to a location server. init registers a wifi broadcast receiver and a phone state
 * listener. Their callbacks keep the static gsmCells, cdmaCells and wifiResults lists and the gps
 * and signal fields current, with cell changes passed through cellHandler to onCellLocation.
 * getLocation reads that shared state to build a cache key, then calls generatePostXml and
 * buildRequest to build and encode the request, skipping repeats by elapsed time and by identical
 * request text. destroy tears everything down and drops the singleton, so the next getInstance
 * builds a fresh, uninitialized object.
 */
package com.belbetra.locationex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.location.CldLocationManager;
import com.belbetra.location.inner.CldLocationGps;
import com.belbetra.location.inner.CldLocationGpsStatus;
import com.belbetra.location.inner.LocationUploader;
import com.belbetra.locationex.model.CellInfo2;
import com.belbetra.locationex.model.NeighborCellInfo;
import com.belbetra.locationex.common.CoordTransform;
import com.belbetra.locationex.config.LocationApi;
import com.belbetra.locationex.config.LocationHttpClient;
import com.belbetra.locationex.log.LogUploader;
import com.belbetra.locationex.log.PacketBuilder;
import com.belbetra.locationex.protocol.CellInfoBean;
import com.belbetra.locationex.protocol.ClientInfo;
import com.belbetra.locationex.protocol.DataInfo;
import com.belbetra.locationex.protocol.LocationRequest;
import com.belbetra.locationex.protocol.WifiInfoBean;
import com.belbetra.locationex.util.DesCipher;
import com.belbetra.locationex.util.LocationUtils;
import com.belbetra.log.CldLog;
import com.belbetra.net.NetworkUtils;
import com.belbetra.utils.CldNumber;
import com.belbetra.utils.CldPackage;
import com.belbetra.utils.CldTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 实现LocationSource接口，开放对外方法
 */
public class LocationService implements LocationSource {

	/**
	 * Location Service单例
	 */
	private static LocationService instance;

	/**
	 * Application context set by init and nulled by destroy; the system service lookups and the
	 * receiver registration all go through it, so init must run before the other calls.
	 */
	private Context context = null;

	/**
	 * Cell type: 1 gsm, 2 cdma, 9 unknown
	 */
	private int cellType = 9;

	/**
	 * Used by buildRequest to check for an active network before it reports the network type, and
	 * passed to the LocationHttpClient that buildRequest creates.
	 */
	private ConnectivityManager connectivityManager = null;

	/**
	 * Set in initWifi; most wifi checks call it without a null test, so init must have run first.
	 */
	private WifiManager wifiManager = null;

	/**
	 * Set in initTelephony and nulled by destroy; updateSignal and the gsm branch of
	 * onCellLocation skip their work while it is null.
	 */
	private TelephonyManager telephonyManager = null;

	/**
	 * Not set by init; setUseGps and requestNetworkLocation fetch it on first need, and destroy
	 * nulls it again.
	 */
	private LocationManager locationManager = null;

	/**
	 * GPS location listener
	 */
	private LocationListener gpsListener = null;

	/**
	 * Network location listener
	 */
	private LocationListener networkListener = null;

	/**
	 * GPS status listener, used below API 24
	 */
	private GpsStatus.Listener gpsStatusListener = null;

	/**
	 * GNSS status callback, used from API 24
	 */
	private GnssStatus.Callback gnssStatusCallback = null;

	/**
	 * Sum of the satellites' signal noise ratio
	 */
	private float gpsSignal = 0;

	/**
	 * Latest gps fix, already passed through correctLocation; init creates an empty one so
	 * resetGps and toLocationInfo can run before any fix, and resetGps clears this object in place
	 * instead of replacing it.
	 */
	private Location gpsLocation = null;

	/**
	 * Latest system network fix; requestNetworkLocation and stopNetwork replace it with an empty
	 * Location, and buildRequest reads its coordinates when the caller gives no positive
	 * longitude.
	 */
	private Location networkLocation = null;

	/**
	 * GPS location last fixed time in milliseconds
	 */
	private long gpsFixTime = 0;

	/**
	 * Created on first use in buildRequest and reused to encrypt the identifiers written to log
	 * packets.
	 */
	private DesCipher desCipher = null;

	/**
	 * Kept so destroy can pass the same listener to telephonyManager.listen with LISTEN_NONE.
	 */
	private PhoneStateListener phoneStateListener = null;

	/**
	 * Last known cell signal in dBm: -113 until updateSignal runs, and again after loss of service
	 * or destroy; new serving cells built by onGsmCell and onCdmaCell take this value.
	 */
	private int signalDbm = -113;

	/**
	 * Receives wifi state, wifi scan results and screen on broadcasts
	 */
	private WifiReceiver wifiReceiver = new WifiReceiver();

	/**
	 * Refreshed in buildPostKey while wifi is enabled and cleared together with the scan list;
	 * buildCacheKeyParam and buildRequest read this snapshot instead of querying the manager
	 * again.
	 */
	private WifiInfo connectionInfo = null;

	/**
	 * Text of the last request sent to the server; getLocation returns lastLocation instead of
	 * sending again when the new request text is identical.
	 */
	private String lastPostXml = null;

	/**
	 * Cache key of the previous full getLocation call; a changed key lets a fresh server result
	 * replace lastLocation even when that result is neither newer nor more accurate.
	 */
	private String lastPostKey = null;

	/**
	 * Result handed to callers; it can be null after an invalid server reply or an invalid gps
	 * fix.
	 */
	private LocationInfo lastLocation = null;

	/**
	 * last time of location request
	 */
	private long lastRequestTime = 0;

	/**
	 * Age reference for isLocationExpired, set through setLastLocationTime; WifiReceiver sets it
	 * to 1024 so the next check sees the location as expired.
	 */
	private long lastLocationTime = 0;

	/**
	 * Time of the last log packet write; shouldWriteLog refuses writes within 5 seconds of it.
	 */
	private long lastLogTime = 0;

	/**
	 * Guards setUseGps so a nested call cannot switch gps while a switch is still in progress.
	 */
	private boolean gpsSwitching = false;

	/**
	 * Set by cell changes and gps fixes; shouldWriteLog reads and clears it, so each change allows
	 * at most one log write.
	 */
	private boolean cellChanged = false;

	/**
	 * last time of cell changed
	 */
	private long lastCellTime = 0;

	/**
	 * last time of cell request
	 */
	private long lastCellRequestTime = 0;

	/**
	 * Time of the last accepted satellite status event; both the GpsStatus and GnssStatus paths
	 * drop events that arrive within 3 seconds of it.
	 */
	private long lastGpsEventTime = 0;

	/**
	 * last time of wifi scan
	 */
	private long lastWifiScanTime = 0;

	/**
	 * if need request network location
	 */
	private boolean needNetLocation = true;

	/**
	 * Counts getLocation calls since this instance was created; once it passes 10, cache misses
	 * also wait for the system network provider.
	 */
	private int requestCount = 0;

	/**
	 * Device mac address, sent as node {mac} of the request
	 */
	private String macAddress = null;

	/**
	 * BSSID of the strongest wifi from an earlier scan; WifiReceiver uses it to notice when that
	 * access point drops out of the results.
	 */
	private String lastBestMac = null;

	/**
	 * last GPS status
	 */
	private GpsStatus gpsStatus = null;

	/**
	 * 卫星信息
	 */
	private CldLocationGpsStatus gpsSatelliteStatus = null;

	//默认经纬度
	private double defaultLat = 22.540884;
	/**
	 * Both defaults are overwritten by buildRequest with the coordinates it reports whenever it
	 * sends gps data.
	 */
	private double defaultLng = 114.029828;

	/**
	 * Created in buildRequest on its first run, so encode and parseLocation depend on an earlier
	 * buildRequest call.
	 */
	private LocationApi locationApi = null;

	/**
	 * Handles cell location changes on a worker task
	 */
	private Handler cellHandler = new Handler() {

		// Only message 0 is handled; it carries the CellLocation posted by onCellLocationChanged,
		// and the work goes to CldTask.execute so this handler only dispatches it.
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {

				final CellLocation obj = (CellLocation) msg.obj;

				CldTask.execute(new Runnable() {

					@Override
					public void run() {

						try {

							LocationService.this.onCellLocation(obj);

						} catch (Exception e) {

							// An exception during one cell update is printed and dropped, and
							// later messages are still handled.
							e.printStackTrace();
						}
					}
				});
			}
		}
	};

    /**
     * Gsm cell collection resource
     */
	private static List<CellInfo2> gsmCells = new ArrayList<CellInfo2>();

	/**
	 * Cdma cell list collection resource
	 */
	private static List<NeighborCellInfo> cdmaCells = new ArrayList<NeighborCellInfo>();

	/**
	 * Wifi scan result(s)
	 */
	private static List<ScanResult> wifiResults = new ArrayList<ScanResult>();

	/**
	 * Private so instances come only from getInstance; no state is set here, so init must be
	 * called before anything else.
	 */
	private LocationService() {
	}

	/**
	 * True within 3 seconds of the last accepted satellite event, and false while none was
	 * accepted yet. Example: accepted at 10000 ms, an event at 12500 ms is dropped and one at
	 * 13000 ms passes.
	 */
	private boolean isGpsEventRecent() {

		if (this.lastGpsEventTime == 0) {

			return false;
		}

		return LocationUtils.now() - this.lastGpsEventTime < 3000;
	}

	/**
	 * Clears wifi result(s) and connection information
	 */
	private void clearWifi() {

		LocationService.wifiResults.clear();

		this.connectionInfo = null;
	}

	/**
	 * Resets GPS location information
	 */
	private void resetGps() {

		// gpsLocation is reset in place, so it stays non-null; it must already exist from init.
		// Zeroing the fix time makes isGpsStale treat this as no fix.
		this.gpsLocation.reset();

		this.gpsSignal = 0;

		this.gpsFixTime = 0;
	}

	/**
	 * Starts a scan only while wifi is enabled and records the time that isWifiScanDue needs to be
	 * non-zero; the results arrive later through WifiReceiver.
	 */
	private void startWifiScan() {

		if (this.wifiManager.isWifiEnabled()) {

			this.wifiManager.startScan();

			this.lastWifiScanTime = LocationUtils.now();

			CldLog.d("scan wifis ..");
		}
	}

	/**
	 * Requests updates of the system network location for 2.5 seconds
	 */
	private void requestNetworkLocation() {

		// A new empty Location each time, so coordinates from an earlier request are not reused if
		// no update arrives during the wait.
		this.networkLocation = new Location("network");

		if (this.locationManager == null) {

			this.locationManager = (LocationManager) LocationUtils.getAppSystemService(this.context, Context.LOCATION_SERVICE);
		}

		if (!LocationUtils.hasNetworkProvider(this.locationManager)) {

			LocationUtils.logDebug("no net provider found");

			return;
		}

		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == false) {

			LocationUtils.logDebug("net provider disabled");

			return;
		}

		// This check only logs; the request below is made whether or not any scan results exist.
		if (!wifiManager.isWifiEnabled()
			|| wifiResults.size() == 0) {
			LocationUtils.logDebug("sys net loc only in wifis mode");
		}
		LocationUtils.logDebug("get sys net loc");

		if (this.networkListener == null) {

			this.networkListener = new LocationListener() {

				@Override
				public void onLocationChanged(Location location) {

					LocationUtils.logDebug("net loc changed");

					// Updates arrive on the main looper and replace networkLocation, which
					// buildRequest reads after the wait.
					networkLocation = correctLocation(location);
				}

				@Override
				public void onProviderDisabled(String provider) {

					LocationUtils.logDebug("net provider disabled");

					networkLocation.reset();
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {

					switch (status) {

					case LocationProvider.OUT_OF_SERVICE:

						LocationUtils.logDebug("net out of serv");

						networkLocation.reset();

						break;

					case LocationProvider.TEMPORARILY_UNAVAILABLE:

						LocationUtils.logDebug("net tmp unavailable");

						networkLocation.reset();

						break;

					case LocationProvider.AVAILABLE:

						LocationUtils.logDebug("net available");

						break;
					}
				}

				@Override
				public void onProviderEnabled(String provider) {

					LocationUtils.logDebug("net provider enabled");
				}
			};
		}

		try {

			// Asks for updates at most every second or every 10 meters, on the main looper; a
			// failure here is ignored and the wait below still happens.
			this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, this.networkListener, Looper.getMainLooper());

		} catch (Exception e) {
		}

		//wait for network location updates
		CldTask.sleep(2500);

		// The calling thread has just been blocked for 2.5 seconds; locationManager is checked
		// again because destroy nulls it.
		if (this.locationManager == null) {

			return;
		}

		// Only the registration is removed; the listener object is kept, so later calls register
		// the same instance again.
		this.locationManager.removeUpdates(this.networkListener);
	}

	/**
	 * Gets WifiManager from context, starts a scan and registers the receiver
	 */
	private void initWifi() {

		this.wifiManager = (WifiManager) LocationUtils.getAppSystemService(this.context, Context.WIFI_SERVICE);

		//Initial wifi scan
		this.startWifiScan();

		// The receiver handles scan results, wifi state changes and screen-on events; destroy
		// unregisters it.
		IntentFilter filter = new IntentFilter();

		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

		filter.addAction(Intent.ACTION_SCREEN_ON);

		this.context.registerReceiver(wifiReceiver, filter);
	}

	/**
	 * Registers the GPS status listener, or the GNSS status callback from API 24
	 */
	@SuppressLint("NewApi")
	private void registerGpsListeners() {

		if (!LocationUtils.hasGpsProvider(this.locationManager)) {

			return;
		}

		// Removing any earlier listener or callback first leaves a single registration after
		// repeated calls.
		this.stopGpsStatus();

		// Below API 24 the deprecated GpsStatus listener is used; from API 24 on, a GnssStatus
		// callback takes its place.
		if (Build.VERSION.SDK_INT < 24) {

			this.gpsStatusListener = new GpsStatus.Listener() {

				@Override
				public void onGpsStatusChanged(int event) {

					try {

						LocationService.this.onGpsEvent(event);

					} catch (Exception e) {
					}
				}
			};

			try {

				@SuppressWarnings("deprecation")
				GpsStatus.Listener listener = this.gpsStatusListener;

				this.locationManager.addGpsStatusListener(listener);

			} catch (Exception e) {

				e.printStackTrace();

				CldLog.e(e.toString());
			}
		} else {

			// The GNSS callback is registered only when fine location permission is granted;
			// without it no satellite signal is summed.
			if (CldPackage.checkPermission("android.permission.ACCESS_FINE_LOCATION") == false) {

				return;
			}

			this.gnssStatusCallback = new GnssStatusListener();

			this.locationManager.registerGnssStatusCallback(this.gnssStatusCallback);
		}
	}

	/**
	 * Collects the cells of all cell info(s), at most 30
	 */
	@SuppressLint("NewApi")
	private void collectCellInfo() {

		final TelephonyManager telephonyManager = this.telephonyManager;

		// getAllCellInfo may return null or an empty list, and then nothing is collected. Only the
		// first 30 entries are examined, and cells already in the lists are skipped, so repeated
		// calls append only new cells.
		List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
		if(null == cellInfoList || cellInfoList.size() < 1)return;
		int mcc = 0, mnc = 0, signal = 0;
		for(int i = 0;i < cellInfoList.size() && i <= 29;i++){
			CellInfo cellInfo = cellInfoList.get(i);
			int cid = -1, lac;
			if(cellInfo instanceof CellInfoGsm){
				CellInfoGsm gsm =(CellInfoGsm)cellInfo;
				signal = gsm.getCellSignalStrength().getDbm();
				CellIdentityGsm gsmId = gsm.getCellIdentity();
				cid = gsmId.getCid();
				lac = gsmId.getLac();
				mcc = gsmId.getMcc();
				mnc = gsmId.getMnc();
			}else if(cellInfo instanceof CellInfoCdma){
				CellInfoCdma cdma = (CellInfoCdma)cellInfo;
				signal = LocationUtils.asuToDbm(cdma.getCellSignalStrength().getAsuLevel());
				CellIdentityCdma cdmaId = cdma.getCellIdentity();
				int basestationId = cdmaId.getBasestationId();
				int systemId = cdmaId.getSystemId();
				// Integer.MAX_VALUE is the platform's marker for an unavailable identity field, so
				// cells with that value, or with negative ids, are not added.
				if(basestationId >= 0 && systemId >= 0 &&
						Integer.MAX_VALUE != basestationId &&
						Integer.MAX_VALUE != systemId &&
						!isCdmaCellKnown(basestationId,systemId)){
					String[] mccMnc = LocationUtils.getMccMnc(telephonyManager);
					NeighborCellInfo tmpCell = new NeighborCellInfo();
					tmpCell.setMcc(mccMnc[0]);
					// CDMA entries collected here get the fixed mnc "03" and only the mcc from the
					// telephony manager, unlike onCdmaCell, which uses both parts of getMccMnc.
					tmpCell.setMnc("03");
					tmpCell.setSystemId(systemId);
					tmpCell.setBaseStationId(basestationId);
					tmpCell.setNetworkId(cdmaId.getNetworkId());
					tmpCell.setSignal(signal);
					tmpCell.setLatitude(cdmaId.getLatitude());
					tmpCell.setLongitude(cdmaId.getLongitude());
					cdmaCells.add(tmpCell);
				}
				// The continue is required: the shared check below reads lac, which this branch
				// never assigns.
				continue;
			}else if(cellInfo instanceof CellInfoLte){
				CellInfoLte lte = (CellInfoLte)cellInfo;
				signal = lte.getCellSignalStrength().getDbm();
				CellIdentityLte lteId = lte.getCellIdentity();
				// LTE reuses the gsm CellInfo2 shape, with ci stored as cid and tac stored as lac.
				cid = lteId.getCi();
				lac = lteId.getTac();
				mcc = lteId.getMcc();
				mnc = lteId.getMnc();
			}else if(cellInfo instanceof CellInfoWcdma){
				CellInfoWcdma wcdma = (CellInfoWcdma)cellInfo;
				signal = wcdma.getCellSignalStrength().getDbm();
				CellIdentityWcdma wcdmaId = wcdma.getCellIdentity();
				cid = wcdmaId.getCid();
				lac = wcdmaId.getLac();
				mcc = wcdmaId.getMcc();
				mnc = wcdmaId.getMnc();
			}else{
				// Other cell types set lac to -1 so the check below rejects them.
				lac = -1;
			}
			// Accepted cells are appended after the serving cell that onGsmCell places at index 0.
			if(cid >= 0 && lac >= 0 &&
					Integer.MAX_VALUE != cid &&
					Integer.MAX_VALUE != lac &&
					!isGsmCellKnown(cid, lac)){
				CellInfo2 tmpCell = new CellInfo2();
				tmpCell.setMcc(String.valueOf(mcc));
				tmpCell.setMnc(String.valueOf(mnc));
				tmpCell.setLac(lac);
				tmpCell.setCid(cid);
				tmpCell.setSignal(signal);
				gsmCells.add(tmpCell);
			}
		}
	}

	/**
	 * Returns true if the cell or gps location changed and the last log
	 * was written at least 5 seconds ago
	 */
	private boolean shouldWriteLog() {

		boolean shouldWrite = false;

        // Returns true only when a change is pending and at least 5000 ms have passed since the
        // last write.
        long time = LocationUtils.now() - lastLogTime;

		if(this.cellChanged == true){

			LocationUtils.logDebug("cell or gps loc changed, write log");

			shouldWrite = true;
		}

		if (time < 5000) {

			LocationUtils.logDebug("block frequent write log");

			shouldWrite = false;
		}

		// The flag is cleared even when the write is refused. Example: a change with the last log
		// 3 s ago gives false, and that change will not cause a later write either.
		this.cellChanged = false;

		return shouldWrite;
	}

	/**
	 * Returns the cache key of the current cell and wifi environment
	 */
	private String buildPostKey() {

		// In airplane mode both cell lists are emptied and the type set to unknown, so only wifi
		// can still produce a key.
		if (LocationUtils.isAirplaneModeOn(this.context)) {

			LocationUtils.logDebug("air plane mode on");

			this.cellType = 9;

			LocationService.gsmCells.clear();

			LocationService.cdmaCells.clear();
		}

		String key = "";

		String locationType = null;

		// The provider part is "gps" only when LocationUtils.isInChina accepts the gps fix;
		// getLocation takes its gps path when the key contains "#gps".
		if (LocationUtils.isInChina(this.gpsLocation)) {
			locationType = LocationManager.GPS_PROVIDER;

		} else {
			locationType = LocationManager.NETWORK_PROVIDER;
		}

		if (this.wifiManager.isWifiEnabled()) {

			//Returns dynamic information about the current Wifi connection, if any
			this.connectionInfo = this.wifiManager.getConnectionInfo();
		} else {

			this.clearWifi();
		}

		// Any cellType other than 1, 2 or 9 matches no case here, leaving only the wifi fallback
		// after the switch.
		switch (this.cellType) {

		case 1:

			if (this.gsmCells.size() > 0) {

				CellInfo2 cell = this.gsmCells.get(0);

				StringBuilder builder = new StringBuilder();

				// Example: mcc 310, mnc 4, lac 100 and cid 200 with scan results present and the
				// network provider give "310#4#100#200#network#cellwifis".
				builder.append(cell.getMcc()).append("#")
					   .append(cell.getMnc()).append("#")
					   .append(cell.getLac()).append("#")
					   .append(cell.getCid()).append("#")
					   .append(locationType).append("#");

				// Scan results take precedence over a bare connection, which takes precedence over
				// cell only.
				if (this.wifiResults.size() > 0) {

					builder.append("cellwifis");

				} else if (isWifiConnected(this.connectionInfo) == true) {

					builder.append("cellwifi");
				} else {

					builder.append("cell");
				}

				key = builder.toString();
			}

			break;

		case 2:

			/**
			 * Add cell to key by using mcc, mnc, system id, network id 
			 *     and base station id of its cell network information
			 */
			if (this.cdmaCells.size() > 0) {

				NeighborCellInfo cell = this.cdmaCells.get(0);

				StringBuilder builder = new StringBuilder();

				builder.append(cell.getMcc()).append("#")
					   .append(cell.getMnc()).append("#")
					   .append(cell.getSystemId()).append("#")
					   .append(cell.getNetworkId()).append("#")
					   .append(cell.getBaseStationId()).append("#")
					   .append(locationType).append("#");

				if (this.wifiResults.size() > 0) {

					builder.append("cellwifis");

				} else if (isWifiConnected(this.connectionInfo) == true) {

					builder.append("cellwifi");

				} else {

					builder.append("cell");
				}

				key = builder.toString();
			}

			break;

		case 9:

			if (this.wifiResults.size() > 0 || isWifiConnected(this.connectionInfo) == true) {

				key = "#wifi";
			}

			LocationUtils.logDebug("cell type unknown");

			break;
		}

		// An empty key makes getLocation return null without sending any request.
		if ((TextUtils.isEmpty(key))
			&& (this.wifiResults.size() > 0 || isWifiConnected(this.connectionInfo) == true)) {

			key = "#wifi";
		}

		return key;
	}

	/**
	 * Builds the neighbor cells and wifis part of the cache key
	 */
	private StringBuilder buildCacheKeyParam() {

		if (LocationUtils.isAirplaneModeOn(this.context)) {

			this.cellType = 9;

			LocationService.gsmCells.clear();

			LocationService.cdmaCells.clear();
		}

		StringBuilder builder = new StringBuilder(700);

		if (this.cellType == 1) {

			// Index 0 is skipped because the serving cell is already part of the post key; CDMA
			// cells add nothing to this part.
			for (int i = 0; i < this.gsmCells.size(); i++) {

				if (i != 0) {

					CellInfo2 cell = this.gsmCells.get(i);

					builder.append("#");
					builder.append(cell.getMnc());
					builder.append("|");
					builder.append(cell.getLac());
					builder.append("|");
					builder.append(cell.getCid());
				}
			}
		}

		// The device MAC is fetched only while connection info exists, and an empty result is
		// stored as null so a later call tries again.
		if ((this.macAddress == null || this.macAddress.length() < 1) && this.connectionInfo != null) {

			String mac = CldPhoneNet.getMacAddress();

			this.macAddress = mac;

			if (mac == null || mac.length() < 1) {

				this.macAddress = null;
			}
		}

		if (this.wifiManager.isWifiEnabled()) {

			String bssid;

			if (isWifiConnected(this.connectionInfo)) {

				bssid = this.connectionInfo.getBSSID();
			} else {

				bssid = "";
			}

			boolean hasAccess = false;

			for (int i = 0; i < this.wifiResults.size(); i++) {

				String resultBssid = this.wifiResults.get(i).BSSID;

				String type;

				if (bssid.equals(resultBssid)) {

					type = "access";

					hasAccess = true;
				} else {

					type = "nb";
				}

				builder.append(String.format("#%s,%s", resultBssid, type));
			}

			// A connected BSSID that the scan did not list is still added as the access point.
			if (!hasAccess && bssid.length() > 0) {

				builder.append("#");
				builder.append(bssid);
				builder.append(",access");
			}
		} else {

			this.clearWifi();
		}

		// Every part starts with "#", so removing the first character joins them. Example:
		// connected A seen in the scan plus B gives "A,access#B,nb".
		if (builder.length() > 0) {

			builder.deleteCharAt(0);
		}

		return builder;
	}

	/**
	 * Forces a cell location update and a wifi scan when they are due
	 */
	private synchronized void forceUpdate() {

		// Zero timestamps mean no first request was recorded, so nothing is forced until one is;
		// cells are refreshed at most every 30 s and wifi at most every 20 s.
		if (this.isCellUpdateDue()) {

			try {

				CellLocation.requestLocationUpdate();

			} catch (Exception e) {
			}

			this.lastCellRequestTime = LocationUtils.now();

			LocationUtils.logDebug("force update cell loc");
		}

		if (this.isWifiScanDue()) {

			this.startWifiScan();
		}
	}

	/**
	 * Needs a recorded cell request time, which initTelephony and the screen-on broadcast set.
	 */
	private boolean isCellUpdateDue() {

		return !LocationUtils.isAirplaneModeOn(this.context)
				&& this.lastCellRequestTime != 0
				&& LocationUtils.now() - this.lastCellRequestTime >= 30000;
	}

	/**
	 * Needs a recorded scan time; if wifi was off when initWifi ran, that time first comes from a
	 * scan result or a screen-on scan.
	 */
	private boolean isWifiScanDue() {

		return this.wifiManager.isWifiEnabled()
				&& this.lastWifiScanTime != 0
				&& LocationUtils.now() - this.lastWifiScanTime >= 20000;
	}

	/**
	 * Returns true if the gps fix is older than 20 seconds or the gps provider is unavailable
	 */
	private boolean isGpsStale() {

		// A zero fix time means no fix yet and counts as not stale. Otherwise a missing manager, a
		// disabled gps provider or a fix older than 20 s is stale. Example: fix at 0 ms and now
		// 25000 ms gives stale.
		long time = LocationUtils.now() - this.gpsFixTime;

		if (this.gpsFixTime != 0) {

			if (this.locationManager == null
					|| this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false
					|| time > 20000) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if the last location is older than five minutes
	 */
	private boolean isLocationExpired() {

		// A zero lastRequestTime means getLocation has not completed a full request yet, and that
		// case never counts as expired.
		if (this.lastRequestTime == 0) {

			return false;
		}

		// Measured from lastLocationTime, not lastRequestTime. If that time was never set it is
		// zero and any later check is expired. Example: set at 0 ms and now 301000 ms gives 301000
		// > 300000, expired.
		long time = LocationUtils.now() - this.lastLocationTime;

		final long min = 5 * 60 * 1000;

		return time > min;
	}

	/**
	 * Requests gps location updates
	 */
	private void startGps() {

		try {

			if (!LocationUtils.hasGpsProvider(this.locationManager)) {

				LocationUtils.logDebug("no gps provider");

				return;
			}

			// Stopping first removes any earlier listener and clears the last fix, so only one gps
			// listener is registered at a time.
			this.stopGps();

			this.gpsListener = new LocationListener() {

				@Override
				public void onLocationChanged(Location location) {

					CldLog.d("gps loc changed");

					// Marks a change so shouldWriteLog allows the next log packet.
					LocationService.this.cellChanged = true;

					LocationService.this.gpsLocation = correctLocation(location);

					// The fix time feeds the 20-second limit in isGpsStale.
					gpsFixTime = LocationUtils.now();
				}

				@Override
				public void onProviderDisabled(String provider) {

					LocationUtils.logDebug("gps provider disabled");

					resetGps();
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {

					switch (status) {

					case LocationProvider.OUT_OF_SERVICE:

						LocationUtils.logDebug("gps out of serv");

						resetGps();

						break;

					case LocationProvider.TEMPORARILY_UNAVAILABLE:

						LocationUtils.logDebug("gps tmp unavailable");

						resetGps();

						break;

					case LocationProvider.AVAILABLE:

						LocationUtils.logDebug("gps available");

						break;
					}
				}

				@Override
				public void onProviderEnabled(String provider) {

					LocationUtils.logDebug("gps provider enabled");
				}
			};

			//force injection of assistance data
			this.locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null);

			// Asks for updates every 900 ms with no minimum distance, on the main looper; errors
			// are only logged, so setUseGps still completes.
			this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 900, 0, this.gpsListener, Looper.getMainLooper());

		} catch (Exception e) {

			LocationUtils.logException(e);
		}
	}

	private void stopGps() {

		this.resetGps();

		try {

			if(gpsListener != null){
				locationManager.removeUpdates(gpsListener);
			}

		} catch(Exception e) {

			LocationUtils.logException(e);

		} finally {

			// The reference is dropped even when removal failed, so startGps always builds a new
			// listener.
			this.gpsListener = null;
		}
	}

	/**
	 * stop receive location update from network location provider
	 */
	private void stopNetwork() {

		// The network fix is replaced with an empty one before the listener is removed.
		this.networkLocation = new Location(LocationManager.NETWORK_PROVIDER);

		try {

			if (networkListener != null) {
				locationManager.removeUpdates(networkListener);
			}

		} catch(Exception e) {

			LocationUtils.logException(e);

		} finally {

			this.networkListener = null;
		}
	}

	private void stopGpsStatus() {

		// The summed signal is zeroed as soon as status tracking stops.
		this.gpsSignal = 0;

		try {

			if(this.gpsStatusListener != null || this.gnssStatusCallback != null) {

				// The removal call is chosen by API level, matching the registration made in
				// registerGpsListeners.
				if(Build.VERSION.SDK_INT < 24){

					@SuppressWarnings("deprecation")
					GpsStatus.Listener listener = this.gpsStatusListener;

					this.locationManager.removeGpsStatusListener(listener);

				}else{

					this.locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
				}

			}

		} catch (Exception e) {

			LocationUtils.logException(e);

		} finally {

			this.gpsStatusListener = null;
		}
	}

	/**
	 * gsmCells.size() > 0 || cdmaCells.size() > 0 || wifiSize > 0
	 */
	public static boolean hasCachedData() {

		boolean hasData = true;

		if ((LocationService.gsmCells == null
			 || LocationService.gsmCells.size() <= 0)

			&& (LocationService.cdmaCells == null
			    || LocationService.cdmaCells.size() <= 0)

			&& (LocationService.wifiResults == null || LocationService.wifiResults.size() <= 0)) {

			hasData = false;
		}

		return hasData;
	}

	/**
	 * Returns the shared list itself; WifiReceiver and sortWifiResults assign new lists to the
	 * field, so a reference held from an earlier call can differ from the current list.
	 */
	public static List getWifiResults() {

		return LocationService.wifiResults;
	}

	/**
	 * Returns the shared list itself; the phone state listener clears cells through this getter.
	 */
	public static List getGsmCells() {

		return LocationService.gsmCells;
	}

	public static List getCdmaCells() {

		return LocationService.cdmaCells;
	}

	/**
	 * Gets the connectivity and telephony managers and listens to cell location and signal strength changes
	 */
	private void initTelephony(){

		this.connectivityManager = (ConnectivityManager) LocationUtils.getAppSystemService(this.context, Context.CONNECTIVITY_SERVICE);

		try {

			// The first cell update request also records lastCellRequestTime, which starts the
			// 30-second refresh in forceUpdate.
			CellLocation.requestLocationUpdate();

            this.lastCellRequestTime = LocationUtils.now();

		} catch (Exception e) {

			CldLog.e(e.toString());
		}

		this.telephonyManager = (TelephonyManager) LocationUtils.getAppSystemService(this.context, Context.TELEPHONY_SERVICE);

		this.phoneStateListener = new PhoneStateListener(){

			/**
			 * Returns true if the cell changed less than 8 seconds ago
			 */
			private boolean isCellChangeRecent(){

				if(LocationService.this.lastCellTime == 0){

					return false;
				}


				long time = LocationUtils.now() - LocationService.this.lastCellTime;

				LocationUtils.logDebug("cell loc change time#",time,"ms");

				return (time < 8000);
			}

			@Override
			public void onCellLocationChanged(CellLocation cellLocation) {

				if (cellLocation == null) {

					return;
				}

				if (CldLocationManager.isGpsLogEnable()) {

					CldLocationManager.log("[cellchange]\r\n", true);

				} else {

					CldLog.d("[cellchange] " + cellLocation.toString());
				}

				LocationService.this.cellChanged = true;

				// Removing any pending message 0 keeps only the newest CellLocation of a burst.
				// Example: a change handled 3 s ago delays this one by 8 s; another change 2 s
				// later replaces it and restarts the 8 s delay.
				cellHandler.removeMessages(0);

				Message msg = new Message();

				msg.what = 0;

				msg.obj = cellLocation;

				//cell changes often, so delay the handling of frequent changes
				if(isCellChangeRecent()){

					cellHandler.sendMessageDelayed(
							msg,
							8000
					);

				}else{

					cellHandler.sendMessage(msg);
				}
			}

			@Override
			public void onServiceStateChanged(ServiceState serstat) {

				// Losing service empties both shared cell lists and restores the -113 default
				// signal, so later requests carry no old cells.
				if(serstat.getState() == ServiceState.STATE_OUT_OF_SERVICE){

					LocationService.getGsmCells().clear();

					LocationService.getCdmaCells().clear();

                    LocationService.this.signalDbm = -113;
				}
			}

			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStr){

				LocationUtils.logDebug("cell sig stren changed");

				try {

			        LocationService.this.updateSignal(signalStr);

				} catch (Exception e) {
				}
			}
		};

		try {

			// One listener covers cell location, signal strength and service state; destroy
			// unregisters it with LISTEN_NONE.
			telephonyManager.listen(phoneStateListener,
					                PhoneStateListener.LISTEN_CELL_LOCATION
					                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
					                | PhoneStateListener.LISTEN_SERVICE_STATE);

		} catch (Exception e) {

			CldLog.e(e.toString());
		}
	}
	
	/**
	 * Creates the single instance on first call under the class lock; destroy sets it back to
	 * null, so a later call returns a new instance that needs init.
	 */
	public static LocationSource getInstance() {
		
		synchronized (LocationService.class) {
			
			synchronized (LocationService.class) {
				
				if (LocationService.instance == null) {

					LocationService.instance = new LocationService();
				}				
			}

			return LocationService.instance;
		}
	}

	/**
	 * Builds the location request, writes the log packet if needed and returns the encoded request
	 */
	private synchronized String generatePostXml(boolean cacheWrite) {

		String returnValue;

		// forceUpdate runs first, so due cell and wifi refreshes are requested before the request
		// is built.
		this.forceUpdate();

		if (shouldWriteLog() == true){

			LocationUtils.logDebug("write log");

			PacketBuilder pb = new PacketBuilder();

			// When logging, buildRequest also fills the packet builder, which is then written,
			// cleared, and its time recorded.
			returnValue = buildRequest(pb, cacheWrite, 0, 0, null);

			LogUploader uploader = LogUploader.getInstance();

			uploader.writeLog(pb, this.context);

			pb.clear();

			this.lastLogTime = LocationUtils.now();

		}else
		{
			LocationUtils.logDebug("not write log");

			returnValue = buildRequest(null, cacheWrite, 0, 0, null);
		}
		LocationUtils.logDebug(
				"pre locationService postXml:",
		     returnValue.toString()
		);

		// locationApi is created inside buildRequest, so this encode call relies on the build step
		// above.
		return locationApi.encode(returnValue);
	}

	/**
	 * 启动/停止上传服务,针对定位缓存数据
	 */
	@Override
	public void setCacheLogging(boolean enable) {

		// Uses the application context from init, so init must have run.
		if (enable) {

			LogUploader.startUploadService(this.context.getApplicationContext());

		} else {

			LogUploader.stopUploadService(this.context.getApplicationContext());
		}
	}

	/**
	 * Last longitude written by buildRequest, or the initial default before any gps data was sent.
	 */
	public double getDefaultLng() {
		return defaultLng;
	}

	/**
	 * Last latitude written by buildRequest, or the initial default before any gps data was sent.
	 */
	public double getDefaultLat() {
		return defaultLat;
	}

	@Override
	public void setUseCache(boolean useCache) {

		// The flag is static in LocationSettings, so it is shared rather than held by this
		// instance.
		LocationSettings.useCache = useCache;

		if (useCache) {

			LocationUtils.logDebug("set use cache");

		} else {

			LocationUtils.logDebug("set not use cache");

		}
	}
	
	/**
	 * Sets the authentication info, three parts joined by "##"
	 */
	@Override
	public void setAuth(String extraInfo) {
		// Needs exactly three parts: sdk name, tag and url. String.split drops trailing empty
		// parts, so "a##b##" gives two parts and is rejected. The tag is later sent as the license
		// and the url as the client id.
		if (extraInfo != null && extraInfo.indexOf("##") != -1) {
			String[] info = extraInfo.split("##");
			if (info.length != 3) {
				LocationUtils.logDebug("illegal auth, error 2");
				return;
			} else {
				LocationSettings.sdkName = info[0];
				LocationSettings.tag = info[1];
				LocationSettings.url = info[2];
			}
		} else {
			LocationUtils.logDebug("illegal auth, error 1");
		}
	}
	
	/**
	 * 停止定位服务，释放定位服务所有相关资源
	 */
	@Override
	public void destroy() {

		LocationUtils.logDebug("destroy locationService");

		try {

			// Unregistering throws if the receiver is not registered; the error is only logged and
			// the reference is still cleared.
			this.context.unregisterReceiver(this.wifiReceiver);
		} catch (Exception e) {

			LocationUtils.logDebug("unregister broadcast rece fail");
		} finally {

			this.wifiReceiver = null;
		}

		// The gps, network and status listeners are removed while locationManager is still set; it
		// is nulled further down, so this order matters.
		this.stopGps();

		this.stopNetwork();

		this.stopGpsStatus();

		try {

			this.telephonyManager.listen(this.phoneStateListener,
					PhoneStateListener.LISTEN_NONE);

		} catch (Exception e) {

			LocationUtils.logException(e);
		}

		// The shared location cache is emptied along with this instance's state.
		Cache.getInstance().resetCache();

		this.gpsSwitching = false;

		this.lastRequestTime = 0;

		LocationService.gsmCells.clear();

		LocationService.cdmaCells.clear();

		this.signalDbm = -113;

		this.clearWifi();

		this.lastPostXml = null;

		this.lastLocation = null;

		this.resetGps();

		this.gpsStatus = null;

		this.gpsSatelliteStatus = null;

		this.context = null;

		this.telephonyManager = null;

		this.locationManager = null;

		this.gpsListener = null;

		this.gpsStatusListener = null;

		// With the singleton dropped, getInstance builds a fresh object; this one has no context
		// or managers left and cannot be reused.
		LocationService.instance = null;

		System.gc();
	}

	/**
	 * 执行网络请求 --> 解析结果 --> 返回
	 */
	private LocationInfo parseLocation(String param)
			throws UnsupportedEncodingException {

		// Performs the server request with the encoded text; results that isValidLocation rejects
		// come back as null.
		LocationInfo loc = locationApi.requestLocation(param);
		
		if (!isValidLocation(loc)) {
			return null;
		}
		return loc;
	}

	@Override
	public void init(Context ctx) {

		// The application context is kept, so the singleton does not hold on to a short-lived
		// caller context.
		this.context = ctx.getApplicationContext();

		LocationUtils.logDebug("version ",
				               this.getVersion());

		// Empty fixes exist before wifi and telephony start, since their callbacks and resetGps
		// read or reset them.
		this.gpsLocation = new Location(LocationManager.GPS_PROVIDER);

		this.networkLocation = new Location(LocationManager.NETWORK_PROVIDER);

		// locationManager is left unset here; setUseGps or requestNetworkLocation creates it.
		this.initWifi();

		this.initTelephony();
	}

	/**
	 * 保存基站信息，若当前网络类型为GSM网络，将最后登记的基站信息保存
	 */
	private void onGsmCell(CellLocation location) {

		GsmCellLocation gsmLocation = (GsmCellLocation) location;

		int lac = gsmLocation.getLac();

		int cid = gsmLocation.getCid();

		// Rejects a lac outside 0..65535 and the pair of lac 0 with cid 0; the lists are then left
		// unchanged.
		if (lac < 0 || lac > 65535 || (lac == 0 && cid == 0)) {

			return;
		}

		this.cellType = 1;

		// The list is reset to just the serving cell at index 0; collectCellInfo appends the other
		// cells after it.
		this.gsmCells.clear();

		this.gsmCells.add(this.buildGsmCell(location));

		// lastCellTime drives the 8-second delay in the phone state listener.
		this.lastCellTime = LocationUtils.now();
	}

	@Override
	public void setUseGps(boolean useGps) {

		// Acts only when the setting changes and no switch is running; passing the current value
		// does nothing.
		if (useGps != LocationSettings.useGps && !this.gpsSwitching) {

			this.gpsSwitching = true;

			if (this.locationManager == null) {

				this.locationManager = (LocationManager) LocationUtils.getAppSystemService(this.context, Context.LOCATION_SERVICE);
			}

			LocationSettings.useGps = useGps;

			if (useGps) {

				this.startGps();

				this.registerGpsListeners();

				LocationUtils.logDebug("use gps");

			} else {

				this.stopGps();

				this.stopGpsStatus();

				LocationUtils.logDebug("not use gps");
			}

			this.gpsSwitching = false;
		}
	}

	/**
	 * 保存CDMA基站信息
	 */
	private void onCdmaCell(CellLocation location) {

		CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;

		int systemId = cdmaLocation.getSystemId();

		int networkId = cdmaLocation.getNetworkId();

		int baseStationId = cdmaLocation.getBaseStationId();

		// All three ids at -1 means no CDMA cell is known, so type and list stay unchanged.
		if (-1 == systemId && -1 == networkId && -1 == baseStationId) {

			return;
		}

		this.cellType = 2;

		this.cdmaCells.clear();

		String[] mccMnc = LocationUtils.getMccMnc(this.telephonyManager);

		NeighborCellInfo cell = new NeighborCellInfo();

		cell.setMcc(mccMnc[0]);

		cell.setMnc(mccMnc[1]);

		cell.setSystemId(systemId);

		cell.setNetworkId(networkId);

		cell.setBaseStationId(baseStationId);

		// Uses the last value from updateSignal, which later updates index 0 in place.
		cell.setSignal(this.signalDbm);

		cell.setLatitude(cdmaLocation.getBaseStationLatitude());

		cell.setLongitude(cdmaLocation.getBaseStationLongitude());

		this.cdmaCells.add(cell);

		this.lastCellTime = LocationUtils.now();
	}

	/**
	 * Returns the current location from the cache, gps or the location server
	 */
	@Override
	public synchronized LocationInfo getLocation() throws UnsupportedEncodingException {

		// requestCount only grows; from the 11th call on, cache misses turn needNetLocation on.
		this.requestCount++;

		// Within 1 second of the last request a stored result is returned and the time reset.
		// Calls every 500 ms therefore keep receiving the stored result. Without a stored result
		// the call goes on.
		if (this.isRequestTooFrequent(this.lastRequestTime) && this.lastLocation != null) {

			this.lastRequestTime = LocationUtils.now();

			return this.lastLocation;
		}

		String key = this.buildPostKey();

		LocationUtils.logDebug("postXml key:", key);

		// An empty key returns null without updating lastRequestTime.
		if (key.equals("")) {

			LocationUtils.logDebug("no postXml key, pass");

			return null;
		}

		StringBuilder param = this.buildCacheKeyParam();

		// The lookup uses the main key together with the neighbor and wifi part built above.
		LocationInfo cached = Cache.getInstance().get(key, param);

		if (cached == null) {

			// The gps path sends nothing to the server; generatePostXml still runs for its refresh
			// and logging side effects, and its result is discarded.
			if (key.indexOf("#gps") != -1) {

				LocationUtils.logDebug("get loc from gps");

				this.needNetLocation = false;

				this.generatePostXml(false);

				// toLocationInfo returns null for an invalid fix, such as a reset fix with
				// longitude 0.
				this.lastLocation = this.toLocationInfo(this.gpsLocation);

			} else {

				// Example: on the 11th call requestCount is 11 > 10, so buildRequest waits 2.5 s
				// for a system network fix.
				this.needNetLocation = this.requestCount > 10;

				String postXml = this.generatePostXml(false);

				// Identical request text means the server would get the same data, so the stored
				// result is reused and nothing is sent.
				if (postXml.equals(this.lastPostXml) && this.lastLocation != null) {

					LocationUtils.logDebug("block same postXml");

					this.lastRequestTime = LocationUtils.now();

					return this.lastLocation;
				}

				this.lastPostXml = postXml;

				LocationUtils.logDebug("get loc from locationService");

				LocationInfo loc = this.parseLocation(postXml);

				// The new result replaces the old one when it is new (moved over 20 m or more
				// accurate; also when either is null), or whenever the environment key changed
				// since the previous call. loc may be null, because parseLocation() returns null for
				// an invalid result.
				if (LocationUtils.isNewLocation(this.lastLocation, loc) || !key.equals(this.lastPostKey)) {

					this.lastLocation = loc;
				}
			}

		} else if (this.isLocationExpired()) {

			// A cache hit is still bypassed when isLocationExpired reports the last location as
			// older than five minutes, and the system network fix is requested.
			LocationUtils.logDebug("force loc");

			LocationUtils.logDebug("get loc from locationService");

			this.needNetLocation = true;

			String postXml = this.generatePostXml(false);

			if (postXml.equals(this.lastPostXml) && this.lastLocation != null) {

				LocationUtils.logDebug("block same postXml");

				this.lastRequestTime = LocationUtils.now();

				return this.lastLocation;
			}

			this.lastPostXml = postXml;

			// Unlike the cache-miss path, the result replaces lastLocation unconditionally, even
			// when it is null.
			this.lastLocation = this.parseLocation(postXml);

		} else {

			// On a fresh cache hit the request is still built for refresh and logging, but nothing
			// is sent.
			if (LocationSettings.skipNetLocation) {

				this.needNetLocation = false;
			}

			this.generatePostXml(false);

			this.lastLocation = cached;
		}

		// The result, which can be null, is stored under this key and parameter part.
		Cache.getInstance().add(key, this.lastLocation, param);

		param.delete(0, param.length());

		// lastRequestTime and lastPostKey are set only on this full path; the 1-second throttle
		// and the key comparison read them next time.
		this.lastRequestTime = LocationUtils.now();

		this.lastPostKey = key;

		return this.lastLocation;
	}

	/**
	 * 当gsm同一个cid，lac已存在时，不需要加入缓冲池
	 */
	private boolean isGsmCellKnown(int cid, int lac) {

		// Treating lac 0 with cid 0 as known keeps that pair out of the list.
		if (cid == 0 && lac == 0) {

			return true;
		}

		for (int i = 0; i < this.gsmCells.size(); i++) {

			CellInfo2 tmpCell = this.gsmCells.get(i);

			if (tmpCell.getCid() == cid
				&& tmpCell.getLac() == lac) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if the last request was less than a second ago
	 */
	private boolean isRequestTooFrequent(long lastTime) {

		// A zero last time gives a large difference, so the first call is never blocked. Example:
		// last at 5000 ms and now 5800 ms gives 800 < 1000, blocked.
		long time = LocationUtils.now() - lastTime;

		boolean tooFrequent = true;

		if (time < 1000) {

			LocationUtils.logDebug("block frequent postXml");

		} else {

			tooFrequent = false;
		}

		return tooFrequent;
	}

	/**
	 * Keeps the wifis with a usable signal, one per signal level, ordered by signal descending
	 */
	@SuppressLint("UseSparseArrays")
	private void sortWifiResults(List<ScanResult> list) {

		try {

			if (list != null && list.size() >= 1) {

				LocationUtils.logDebug("set wifi order");

				// Keyed by signal level, so of two access points with the same level only the
				// later one is kept.
				HashMap<Integer, ScanResult> map = new HashMap<Integer, ScanResult>();

				for (int i = 0; i < list.size(); i++) {

					ScanResult result = list.get(i);

					if (isSignalUsable(result.level)) {

						String ssid = result.SSID;

						if (ssid != null) {

							// The ScanResult objects themselves are changed: "*" in an SSID
							// becomes "." and a null SSID becomes "null".
							result.SSID = ssid.replace("*", ".");
						} else {

							result.SSID = "null";
						}

						map.put(result.level, result);

						// The break follows an accepted entry with an index above 29, so entries
						// up to index 30 can be kept.
						if (i > 29) {

							break;
						}
					}
				}

				// Reverse key order puts the highest level, the strongest signal, first;
				// WifiReceiver takes index 0 as the best wifi. Example: levels -50, -70, -50 keep
				// the second -50 and the -70, in that order.
				TreeMap<Integer, ScanResult> sorted = new TreeMap<Integer, ScanResult>(Collections.reverseOrder());

				sorted.putAll(map);

				// The sorted results go into a new list that then replaces the static wifiResults,
				// so a list already being read elsewhere is not changed.
				List<ScanResult> ordered = new ArrayList<ScanResult>();

				for (Integer level : sorted.keySet()) {

					ordered.add(sorted.get(level));
				}

				wifiResults = ordered;

				map.clear();

				sorted.clear();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Delegates to locationApi, which exists only after buildRequest has run once.
	 */
	public synchronized String encode(String param) {

		return locationApi.encode(param);
	}

	private void onGpsEvent(int event) {

		// The field is read once into a local, so a concurrent null from destroy does not affect
		// the rest of this call.
		LocationManager locationManager = this.locationManager;

		if (locationManager == null) {

			return;
		}

		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) {

			return;
		}

		switch (event) {

		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

			if (this.isGpsEventRecent() == true) {

				LocationUtils.logDebug("gps event fren, block");

				return;
			}

			this.lastGpsEventTime = LocationUtils.now();

			LocationUtils.logDebug("gps event satellite status");

			// The sum restarts at each accepted event, so gpsSignal holds the latest status only.
			this.gpsSignal = 0;

			this.gpsStatus = locationManager.getGpsStatus(null);

			int maxSatellites = this.gpsStatus.getMaxSatellites();
			
			Iterator<GpsSatellite> satelliteIterator = this.gpsStatus.getSatellites()
					.iterator();
			
			// The loop ends when the satellites run out or the counter passes maxSatellites.
			int i = 0;

			//sum of the signal-to-noise ratio of the satellites
			while (satelliteIterator.hasNext() == true
				   && i <= maxSatellites) {

				this.gpsSignal += satelliteIterator.next().getSnr();

				i++;
			}

			LocationUtils.logDebug(i,"/",maxSatellites," satellites");

			LocationUtils.logDebug("gps signal ",this.gpsSignal);

			break;

		case GpsStatus.GPS_EVENT_STOPPED:

			LocationUtils.logDebug("gps event stopped");

			// A stopped engine clears the fix, the signal and the fix time.
			this.resetGps();

			break;
		}
	}

    /**
     * Creates GSM cell object with specified
     * location
	 */
	private CellInfo2 buildGsmCell(CellLocation location) {

		final GsmCellLocation gsmLocation = (GsmCellLocation) location;

		// mcc and mnc come from the telephony manager; the signal comes from the last updateSignal
		// value.
		String[] mccMnc = LocationUtils.getMccMnc(this.telephonyManager);

		CellInfo2 cell = new CellInfo2();

		cell.setMcc(mccMnc[0]);

		cell.setMnc(mccMnc[1]);

		cell.setLac(gsmLocation.getLac());

		cell.setCid(gsmLocation.getCid());

		cell.setSignal(this.signalDbm);

		return cell;
	}

	/**
	 * Transforms the coordinates of the location and shifts them by a fixed offset
	 */
	private Location correctLocation(Location location) {

		if (location == null){

			return location;
		}

		// Fixes that LocationUtils.isInChina rejects are returned unchanged.
		if (!LocationUtils.isInChina(location)){

			return location;
		}

		double[] coords = new double[2];

		// The converted coordinates come back in coords, longitude at index 0 and latitude at
		// index 1.
		CoordTransform.convert(location.getLongitude(),
				location.getLatitude(),
				coords);

		double longitude = coords[0];

		double latitude = coords[1];

		// Fixed offsets are then added to the converted values, and the argument itself is changed
		// and returned. Example: a converted latitude of 30.000000 becomes 30.065917.
		location.setLatitude(latitude + 0.065917);

		location.setLongitude(longitude + 0.092695);

		return location;
	}

	/**
	 * 判断当前网络类型（GSM/CDMA），保存基站信息并收集附近基站信息
	 */
	private void onCellLocation(CellLocation location) {

		// Cell handling runs on worker tasks. Locking this instance serializes those runs with
		// each other and with request building.
		synchronized (this) {

			// Codes 1 for gsm and 2 for cdma match the cellType codes; any other value only gets
			// logged.
			int networkType = LocationUtils.getNetworkType(location, this.context);

			switch (networkType) {

			case 1:

				LocationUtils.logDebug("cell loc type is gsm");

				if (location == null){

					break;
				}

				if(this.telephonyManager == null){

					break;
				}

				this.onGsmCell(location);

				break;

			case 2:

				LocationUtils.logDebug("cell loc type is cdma");

				if (location == null){

					break;
				}

				this.onCdmaCell(location);

				break;

			default:
				LocationUtils.logDebug("cell loc type is ",networkType);
				break;
			}

			/**
			 * 如果目前类型未知，使用当前网络类型
			 */
			if(this.cellType == 9){

				// Only an unknown type is replaced, so a type set by onGsmCell or onCdmaCell
				// stays; networkType may also be a value other than 1 or 2.
				this.cellType = networkType;
			}

			try{

				// Errors while collecting are ignored, and the cells gathered before them stay in
				// the lists.
				collectCellInfo();

			    // A cdma type with no cdma cells but some gsm cells switches to gsm, so requests
			    // use the cells that are present.
			    if(this.cellType == 2){
		            if(this.gsmCells != null && this.gsmCells.size() > 0){
		            	if(null == this.cdmaCells || this.cdmaCells.size() == 0){
			            	this.cellType = 1;
		            	}
		            }
			    }
			    
		    }catch(Exception ex){
	        }

			if (CldLocationManager.isGpsLogEnable()) {

				CldLocationManager.log("[cellchange]"
									   + " gsm: " + this.gsmCells.size()
									   + ", cdma: " + this.cdmaCells.size()
									   + ", type: " + this.cellType + "\r\n", true);

			} else {

				CldLog.d("[cellchange]"
						+ " gsm: " + this.gsmCells.size()
						+ ", cdma: " + this.cdmaCells.size()
						+ ", type: " + this.cellType);
			}
		}
	}

	/**
	 * 当cdma同一个基站id，系统id已存在时，不需要加入缓冲池
	 */
	private boolean isCdmaCellKnown(int bsid, int sysid) {

		// Matches on base station id and system id only; the network id is not compared.
		for (int i = 0; i < this.cdmaCells.size(); i++) {

			NeighborCellInfo tmpCell = this.cdmaCells.get(i);

			if (tmpCell.getBaseStationId() == bsid
				&& tmpCell.getSystemId() == sysid) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Only a non-null info with a non-null BSSID other than all zeros counts as connected; the key
	 * builders and buildRequest all rely on this test.
	 */
	private boolean isWifiConnected(WifiInfo connectionInfo) {

		return connectionInfo != null
			   && connectionInfo.getBSSID() != null
			   && !connectionInfo.getBSSID().equals("00:00:00:00:00:00");
	}
	
	/**
	 * Builds the json location request from gps, cell and wifi information
	 */
	private synchronized String buildRequest (PacketBuilder pb,
											  boolean cacheWrite,
											  double lng,
											  double lat,
											  String src) {

		// With a non-null pb this call also fills the log packet; otherwise only the JSON is
		// built.
		boolean usePb = pb != null;
		
		String gpsGpstype = "0";
		String gpsLng = "0";
		String gpsLat = "0";
		String gpsPrecision = "0";
		String gpsSpeed = "0";
		/**
		 * 0--gsm,1--cdma station
		 */
		String cdmaFlag = "0";
		
		// imei and imsi are reset on each call to this fifteen-digit value, which the checks below
		// handle like an empty one, so both are read again from CldPhoneManager whenever a
		// telephony manager exists.
		LocationSettings.imei = "888888888888888";
		LocationSettings.imsi = "888888888888888";
		LocationSettings.phoneNumber = "";

		String networkId = "";
		
		boolean isUseSamp = CldLocationManager.getInstance().isGpsValid();

		if (this.locationApi == null) {
			
			// Created on the first build, with this service and the current connectivity manager.
			this.locationApi = new LocationHttpClient(this, this.context,
					this.connectivityManager);
		}
		
		if (this.cellType == 2) {
			
			cdmaFlag = "1";
		}

		// Gps fields are filled only for a fix that is not stale, and even then only with sampled
		// data or when the caller passes src "gps".
		if(this.isGpsStale() == false) {

			if(usePb == true) {

				pb.fillFromLocation(gpsLocation, gpsSignal);
			}

			if(isUseSamp == true
					|| (!TextUtils.isEmpty(src) && src.equals("gps"))) {

				double fixLng = 0.0;

				double fixLat = 0.0;

				double accuracy = 0.0;

				double speed = 0.0;

				// Sampled values come from CldLocationGps; otherwise the caller's coordinates are
				// paired with LocationUploader's accuracyLimit and offset fields as accuracy and
				// speed.
				if (isUseSamp == true){

					fixLng = CldLocationGps.getDefaultLongitude();

					fixLat = CldLocationGps.getDefaultLatitude();

					accuracy = CldLocationGps.getDefaultAccuracy();

					speed = CldLocationGps.getDefaultSpeed();

				} else {

					fixLng = lng;

					fixLat = lat;

					accuracy = LocationUploader.accuracyLimit;

					speed = LocationUploader.offset;
				}

				this.defaultLng = fixLng;

				this.defaultLat = fixLat;

				gpsLng = PacketBuilder.formatNumber(fixLng,
						"#.000000");

				gpsLat = PacketBuilder.formatNumber(fixLat,
						"#.000000");

				// Precision and speed keep one decimal; with the conversion below, a speed of 10
				// m/s becomes "36.0".
				gpsPrecision = PacketBuilder.formatNumber(
						accuracy,
						"#.0");

				//m/s to km/h
				gpsSpeed = PacketBuilder.formatNumber(speed * 3.6,
						"#.0");

				// When this block is skipped, the type stays "0" and the coordinate strings stay
				// "0".
				gpsGpstype = "2";
			}

		} else {

			// A stale fix is cleared so later readers do not reuse it.
			LocationUtils.logDebug("gps loc expired, reset it");

			this.resetGps();
		}

		// This blocks for 2.5 seconds while the system network fix is awaited; locate and the gps
		// path in getLocation turn it off.
		if(this.needNetLocation == true) {

			this.requestNetworkLocation();
		}

		String locLng;
		
		String locLat;
		
		// A positive caller longitude wins; otherwise the network fix is used, which reads 0.0
		// when no update arrived.
		if (lng > 0.0){
			
			locLng = PacketBuilder.formatNumber(lng,"#.000000");

			locLat = PacketBuilder.formatNumber(lat,"#.000000");
			
		}else{
			
			locLng = this.networkLocation.getLongitude()+"";

			locLat = this.networkLocation.getLatitude()+"";
		}

		if (this.telephonyManager != null) {
			if(LocationSettings.imei == null
					|| LocationSettings.imei.equals("")
					|| LocationSettings.imei.equals("888888888888888")){
				
				LocationSettings.imei = CldPhoneManager.getImei();
			}

			if(LocationSettings.imei == null){

				LocationSettings.imei = "";
			}

			if(LocationSettings.imsi == null
					||LocationSettings.imsi.equals("")
					||LocationSettings.imsi.equals("888888888888888")){

				try {

					LocationSettings.imsi = CldPhoneManager.getImsi();

				} catch (Exception e) {
				}
			}

			if(LocationSettings.imsi == null){

				LocationSettings.imsi ="";
			}

			if (LocationSettings.phoneNumber == null
					||LocationSettings.phoneNumber.equals("")) {
				try {
					LocationSettings.phoneNumber = CldPhoneManager
							.getPhoneNumber();
				} catch (Exception e) {
				}
			}

			if (LocationSettings.phoneNumber == null) {
				LocationSettings.phoneNumber = "";
			}

		}

		String networkType;

		// Without an active network the type is empty and the connection info is dropped. With
		// one, inftype is "2" when wifi is connected, "1" when wifi is only enabled, and stays
		// empty when wifi is off.
		if (NetworkUtils.getNetworkType(
				connectivityManager.getActiveNetworkInfo())
				!= -1) {
			
			networkType = NetworkUtils.getNetworkTypeName(telephonyManager);

			if (this.wifiManager.isWifiEnabled()) {

				if (isWifiConnected(this.connectionInfo)) {
					networkId = "2";
				} else {
					networkId = "1";
				}

			} else {

				this.clearWifi();
			}

		} else {

			this.connectionInfo = null;

			networkType = "";
		}

		if (usePb == true) {

			// The cipher is built once and reused for the identifiers of every log packet.
			if(this.desCipher == null) {

				this.desCipher = new DesCipher();
			}

			pb.imei = this.desCipher.encrypt(LocationSettings.imei);

			pb.imsi = this.desCipher.encrypt(LocationSettings.imsi);

			pb.macAddress = this.desCipher.encrypt(this.macAddress);
		}

		ClientInfo clientInfo = new ClientInfo();

		clientInfo.cdma = CldNumber.parseInt(cdmaFlag);

		// Network coordinates are sent only without sampled gps and without src "gps", and only
		// for a positive caller longitude. Otherwise the gps fields are sent, possibly still at
		// their "0" defaults.
		if (!isUseSamp
			&& (TextUtils.isEmpty(src) || !src.equals("gps"))) {

			if (lng > 0.0) {

				clientInfo.nlng = locLng;

				clientInfo.nlat = locLat;
			
				clientInfo.src = src;
			}
		} else {
			
			clientInfo.gps = gpsGpstype;

			clientInfo.glng = gpsLng;

			clientInfo.glat = gpsLat;

			clientInfo.precision = gpsPrecision;

			clientInfo.speed = gpsSpeed;
		}
		
		clientInfo.imei = LocationSettings.imei;

		// A cache write leaves out the license, client id, imsi and mac.
		if (!cacheWrite) {

			clientInfo.license = LocationSettings.tag;

			clientInfo.clientid = LocationSettings.url;

			clientInfo.imsi = LocationSettings.imsi;

			clientInfo.mac = this.macAddress;
		}

		DataInfo dataInfo = new DataInfo();

		// Network type and inftype are also left out of cache writes.
		if (!cacheWrite) {

			dataInfo.setNettype(networkType);

			//wifi connected(2)/wifi enabled(1)
			dataInfo.setInftype(networkId);
		}

		CellInfoBean mainCell = new CellInfoBean();

		List<CellInfoBean> neighborCells = new ArrayList<CellInfoBean>();

		// Cells are reported by cellType. Gsm sends index 0 as the main cell and the rest as
		// neighbors. Cdma sends its first cell as main and every gsm cell as a neighbor.
		if (this.gsmCells.size() > 0 || this.cdmaCells.size() > 0) {

			switch (cellType) {

			case 1:

				if (gsmCells.size() > 0) {
					
					if(usePb == true){
						pb.addCells(this.gsmCells);
					}

					CellInfo2 gsmCell = this.gsmCells.get(0);

					// parseShortOr gives -1 for an unparsable mcc or mnc; a pair of -1 values is
					// stripped from the JSON below.
					mainCell.setMcc(LocationUtils.parseShortOr(
							gsmCell.getMcc(),
							(short) -1));
					
					mainCell.setMnc(LocationUtils.parseShortOr(
							gsmCell.getMnc(),
							(short) -1));
					
					mainCell.setLac(gsmCell.getLac());
					
					mainCell.setCellid(gsmCell.getCid());
					
					mainCell.setSignal((short) gsmCell.getSignal());
					
					for (int j = 1; j < this.gsmCells.size(); j++) {

						CellInfo2 neighborGsmCell = this.gsmCells.get(j);
						
						CellInfoBean neighborCell = new CellInfoBean();
						neighborCell.setLac(neighborGsmCell.getLac());
						neighborCell.setCellid(neighborGsmCell.getCid());
						neighborCell.setSignal((short) neighborGsmCell.getSignal());
						
						neighborCell.setMnc(LocationUtils.parseShortOr(
								             neighborGsmCell.getMnc(),
								             (short) -1));
						
						neighborCells.add(neighborCell);
					}
				}
			
				break;

			case 2:
				
				if (this.cdmaCells.size() > 0) {
					
					if(usePb == true){
						pb.addNeighborCells(this.cdmaCells);
					}

					NeighborCellInfo cdmaCell = this.cdmaCells.get(0);

					// For cdma the mnc field carries the system id and the lac field the network
					// id.
					mainCell.setMcc(CldNumber.parseShort(cdmaCell.getMcc()));
					
					mainCell.setMnc((short) cdmaCell.getSystemId());

					mainCell.setLac(cdmaCell.getNetworkId());
					
					mainCell.setCellid(cdmaCell.getBaseStationId());
                    
					mainCell.setSignal((short)cdmaCell.getSignal());

					// Base station coordinates are sent only when both are positive.
					if (cdmaCell.getLongitude() > 0
							&& cdmaCell.getLatitude() > 0) {

						mainCell.setLng(cdmaCell.getLongitude());
						
						mainCell.setLat(cdmaCell.getLatitude());
					}

					if (this.gsmCells.size() > 0) {

						for (int j = 0; j < this.gsmCells.size(); j++) {

							CellInfo2 gsmCell = this.gsmCells.get(j);
							
							CellInfoBean neighborCell = new CellInfoBean();
							
							neighborCell.setLac(gsmCell.getLac());
							
							neighborCell.setCellid(gsmCell.getCid());
							
							neighborCell.setSignal((short)gsmCell.getSignal());
							
							neighborCell.setMnc(LocationUtils.parseShortOr(
															   gsmCell.getMnc(),
															   (short) -1));
							neighborCells.add(neighborCell);
						}
					}
				}
				
				break;
			}
		}

		WifiInfoBean connectedWifi = new WifiInfoBean();

		List<WifiInfoBean> wifiBeans = new ArrayList<WifiInfoBean>();

		if (this.wifiManager.isWifiEnabled()) {

			if(usePb == true){
				pb.addWifiResults(wifiResults);
			}

			// The connected access point is reported separately as mmac; the check further down
			// leaves mmac out while its signal is 0.
			if (this.isWifiConnected(this.connectionInfo)) {

				connectedWifi.setMac(this.connectionInfo.getBSSID());
				connectedWifi.setSignal((short) this.connectionInfo.getRssi());
				connectedWifi.setName(connectionInfo.getSSID());
			}

			for (int i = 0; i < this.wifiResults.size(); i++) {

				ScanResult result = this.wifiResults.get(i);

				WifiInfoBean scannedWifi = new WifiInfoBean();

				scannedWifi.setMac(result.BSSID);
				scannedWifi.setSignal((short) result.level);

				//skip the connected wifi unless writing the cache
				if (!scannedWifi.getMac().equals(connectedWifi.getMac())
					|| cacheWrite == true) {

					wifiBeans.add(scannedWifi);
				}
			}

		} else {

			this.clearWifi();
		}

		dataInfo.setCell(mainCell);

		dataInfo.setNbs(neighborCells);

		if(!cacheWrite && connectedWifi.getSignal() != 0){

			dataInfo.setMmac(connectedWifi);
		}

		dataInfo.setMacs(wifiBeans);

		LocationRequest request = new LocationRequest();
		
		request.setDi(dataInfo);
		
		request.setHi(clientInfo);

		// ver and rgeo are set only for server requests; a false rgeo is removed from the JSON
		// below.
		if (!cacheWrite){

			request.setVer("1.0");
			
			request.setRgeo(true);
		}

		// The removals below match exact text, so they depend on the field names and order that
		// toJson emits. For example, "\"mcc\":-1,\"mnc\":-1," goes only when both were unparsable
		// and appear in that order.
		String param = locationApi.toJson(request);

		//remove empty and default nodes
		param = param
			.replace(",\"rgeo\":false", "")
			.replace(",\"macs\":[]", "")
			.replace(",\"nbs\":[]", "")
			.replace("\"lat\":0.0,\"lng\":0.0,", "")
			.replace("\"lng\":0.0,\"lat\":0.0,", "")
			.replace("\"mcc\":-1,\"mnc\":-1,", "")
			.replace("\"mcc\":0,", "")
		    .replace(",\"hi\":{\"cdma\":0}", "");
		if(CldLocationManager.isGpsLogEnable()){
			CldLocationManager.log("[nlpreq]" + param + "\r\n", true);
		}else{
			CldLog.d("gsm: "+this.gsmCells.size()+", cdma: "+this.cdmaCells.size()+", type: "+this.cellType);
			CldLog.d("[nlpreq]" + param);
		}

		return param;
	}

	/**
	 * Returns true if the signal level among 20 levels is at least 1
	 */
	private boolean isSignalUsable(int rssi) {

		// Maps the rssi onto 20 levels and rejects level 0, the weakest bucket.
		if (WifiManager.calculateSignalLevel(rssi, 20) >= 1) {

			return true;

		} else {

			return false;
		}
	}

	/**
	 * Builds a location request without requesting the network location
	 */
	public synchronized String locate(double lng, double lat, String src) {

		// The flag is saved and restored, so this call skips the 2.5-second network wait without
		// changing what getLocation later does.
		boolean savedNeedNetLocation = this.needNetLocation;

		this.needNetLocation = false;

		this.forceUpdate();

		// cacheWrite true leaves out identifiers and network details and keeps the connected wifi
		// in the list; unlike generatePostXml, the JSON is returned unencoded.
		String returnValue = this.buildRequest(null, true, lng, lat, src);

		this.needNetLocation = savedNeedNetLocation;

		return returnValue;
	}

	/**
	 * Builds a LocationInfo object from the gps location
	 */
	private LocationInfo toLocationInfo(Location loc) {

		LocationInfo info = new LocationInfo();

		info.setProvider("gps");

		// Each value is rounded through a formatted string: six decimals for coordinates, one for
		// accuracy, speed and bearing. Example: 114.12345678 becomes 114.123457.
		info.setLon(Double.valueOf(PacketBuilder.formatNumber(
				loc.getLongitude(),
				"#.000000")));

		info.setLat(Double.valueOf(PacketBuilder.formatNumber(
				loc.getLatitude(),
				"#.000000")));

		info.setAccuracy(Float.valueOf(PacketBuilder.formatNumber(
				loc.getAccuracy(),
				"#.0")));

		info.setSpeed(Float.valueOf(PacketBuilder.formatNumber(
				loc.getSpeed(),
				"#.0")));

		info.setBearing(Float.valueOf(PacketBuilder.formatNumber(loc.getBearing(),
				"#.0")));

		// The time stamp is the conversion time, not the fix time.
		info.setTime(LocationUtils.now());

		// A reset fix has longitude 0, below 1.0, so it yields null.
		if (isValidLocation(info) == false) {

			LocationUtils.logDebug("gps loc not correct");

			return null;
		}

		return info;
	}
	
	/**
	 * Returns false for null, retype 5 or 6, longitude below 1, or a gps location
	 * with accuracy over 500 while wifis are available
	 */
	public boolean isValidLocation(LocationInfo loc) {
		
		// Longitudes under 1.0 are rejected, which includes every negative longitude.
		if (loc != null && !loc.getRetype().equals("5") && !loc.getRetype().equals("6") && !(loc.getLon() < 1.0)) {

			// A gps result less accurate than 500 is rejected only while wifi is enabled and scan
			// results exist.
			if (loc.getProvider().equals("gps")
					&& loc.getAccuracy() > 500
                    && wifiManager.isWifiEnabled() == true
                    && wifiResults.size() > 0) {
				LocationUtils.logDebug("gps accu is too low");

				return false;
			}
			
			return true;
        }
		return false;
	}

	/**
	 * Updates signalDbm and the signal of the first cell
	 */
	private void updateSignal(SignalStrength strength) {

		if (this.telephonyManager == null) {

			return;
		}

		if (strength.isGsm() == true) {

			int dataNetType = this.telephonyManager.getNetworkType();

			if (dataNetType == TelephonyManager.NETWORK_TYPE_LTE) {

				try {

					// On LTE the dBm value is read from the tenth space-separated token of
					// SignalStrength.toString. A value outside -113..-51 makes the ninth token be
					// read as asu instead. Example: token "-95" gives -95, and "99" falls back.
					String[] strArray = strength.toString().split(" ");

					String signalStr = strArray[9];

					int signalInt = CldNumber.parseInt(signalStr);

					if (signalInt > -51 || signalInt < -113) {

						signalStr = strArray[8];

						signalInt = CldNumber.parseInt(signalStr);

						this.signalDbm = LocationUtils.asuToDbm(signalInt);
					} else {

						this.signalDbm = signalInt;
					}

				} catch (Exception e) {

					// A parse error or a short token list falls back to the gsm asu reading.
					int asu = strength.getGsmSignalStrength();

					this.signalDbm = LocationUtils.asuToDbm(asu);
				}

			} else {

				int asu = strength.getGsmSignalStrength();

				this.signalDbm = LocationUtils.asuToDbm(asu);
			}

			if (this.gsmCells.size() > 0) {

				// Only the serving cell at index 0 gets the new signal.
				this.gsmCells.get(0).setSignal(this.signalDbm);
			}

			CldLog.d("gsm signal: "+this.signalDbm);

		}else{

			// Example for the choice below: cdma -80 and evdo -95 give -95.
			int cdmaDbm = strength.getCdmaDbm();

			int evdoDbm = strength.getEvdoDbm();

			//use the weaker of cdma and evdo dbm
			if(cdmaDbm < evdoDbm){

				this.signalDbm = cdmaDbm;

			}else{

				this.signalDbm = evdoDbm;
			}

			if(this.cdmaCells.size() > 0){

				this.cdmaCells.get(0).setSignal(this.signalDbm);
			}

			CldLog.d("cdma signal: "+this.signalDbm);
		}
	}

	/**
	 * Creates CellInfo2 from specified NeighboringCellInfo.
	 */
	private CellInfo2 buildNeighborCell(NeighboringCellInfo ncell) {

		// The neighbor's rssi is treated as asu and converted to dBm; mcc and mnc come from the
		// telephony manager, not from the neighbor.
		String[] mccMnc = LocationUtils.getMccMnc(this.telephonyManager);

		CellInfo2 tmpCell = new CellInfo2();

		tmpCell.setMcc(mccMnc[0]);

		tmpCell.setMnc(mccMnc[1]);

		tmpCell.setLac(ncell.getLac());

		tmpCell.setCid(ncell.getCid());

		tmpCell.setSignal(LocationUtils.asuToDbm(ncell.getRssi()));

		return tmpCell;
	}

	/**
	 * Create CellInfo2 from specified GSM cell info.
	 */
	private CellInfo2 buildCellInfo(int lac, int cid, int rssi) {

		// Same as buildNeighborCell but from plain values; rssi is also treated as asu.
		String[] mccMnc = LocationUtils.getMccMnc(this.telephonyManager);

		CellInfo2 cell = new CellInfo2();

		cell.setMcc(mccMnc[0]);

		cell.setMnc(mccMnc[1]);

		cell.setLac(lac);

		cell.setCid(cid);

		cell.setSignal(LocationUtils.asuToDbm(rssi));

		return cell;
	}

	/**
	 * Sets the time of the last location
	 */
	public void setLastLocationTime(long lastLocTime) {

		// isLocationExpired compares its five-minute limit against this value.
		this.lastLocationTime = lastLocTime;
	}

	/**
	 * Logged by init.
	 */
	public String getVersion() {

		final String version = "1.0.0.20151225";

		return version;
	}

	/**
	 * Handles wifi scan results, wifi state changes and screen on
	 */
	public class WifiReceiver extends BroadcastReceiver {

		/**
		 * Private, so only the enclosing service creates it, in its field initializer.
		 */
		private WifiReceiver() {
		}

		@Override
		public void onReceive(Context context,Intent intent) {

			if (wifiManager == null) {

				return;
			}

			if (intent == null) {

				return;
			}

			String action = intent.getAction();

			if (TextUtils.isEmpty(action)){

				return;
			}

			if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {

				try {

					// The field takes the platform's list; if the call throws, the old list stays.
					wifiResults = wifiManager.getScanResults();

				} catch (Exception e) {
				}

				if(LocationService.getWifiResults() != null){

					CldLog.d("scan wifis end! size: "+LocationService.getWifiResults().size());
				}

				// A null list is replaced so the sort and size calls below can run.
				if(LocationService.getWifiResults() == null){
					wifiResults = new ArrayList<ScanResult>();
				}

				// Sorting replaces wifiResults with the filtered, strongest-first list, which is
				// why the getter is read again afterwards.
				sortWifiResults(LocationService.getWifiResults());

				LocationUtils.logDebug("found ",
						LocationService.getWifiResults().size(),
						" wifis");

				LocationService.this.lastWifiScanTime = LocationUtils.now();

				if(LocationService.getWifiResults().size() > 0){

					try{

						// If the stored best access point is missing from this scan,
						// lastLocationTime becomes 1024 ms, far in the past, so the next
						// getLocation forces a server request; the new strongest result becomes
						// the best.
						if(!TextUtils.isEmpty(lastBestMac)){

							boolean bestStillSeen = false;

							for(int i = 0; i < LocationService.getWifiResults().size(); i++){
								if(lastBestMac.equals(((ScanResult) LocationService.getWifiResults().get(i)).BSSID)){
									bestStillSeen = true;
									break;
								}
							}

							//best wifi gone, invalidate the last location time
							if(!bestStillSeen){
								lastLocationTime = 1024;

								lastBestMac = ((ScanResult) LocationService.getWifiResults().get(0)).BSSID;
							}
						}else{
							lastBestMac = ((ScanResult) LocationService.getWifiResults().get(0)).BSSID;
						}

						CldLog.d("lastBestMac: "+lastBestMac);

					}catch(Exception ex){
					}
				}

		    } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {

		    	int wifiState = wifiManager.getWifiState();

		    	// Disabled, disabling and unknown states empty the scan list and connection info;
		    	// enabling and enabled states keep them.
		    	switch (wifiState) {

				case WifiManager.WIFI_STATE_DISABLED:
					clearWifi();
					break;

				case WifiManager.WIFI_STATE_DISABLING:
					clearWifi();
					break;

				case WifiManager.WIFI_STATE_UNKNOWN:
					clearWifi();
					break;
				}

		    }else if(action.equals(Intent.ACTION_SCREEN_ON)){

		    	/**
		    	 * 亮屏时强制网络更新，以得到更及时，准确的位置信息
		    	 */
				try{
					
					// Screen-on requests a cell update and a wifi scan at once, restarting the
					// 30-second cell timer.
					CellLocation.requestLocationUpdate();

		    		LocationService.this.lastCellRequestTime = LocationUtils.now();
					 
				}catch (Exception e) {
				}

		    	startWifiScan();

				LocationUtils.logDebug("screen on");
		    }
		}
	}

	/**
	 * Handles satellite status from API 24 on with the same 3-second throttle as onGpsEvent, and
	 * routes engine stop through onGpsEvent.
	 */
	@TargetApi(24)
	public class GnssStatusListener extends GnssStatus.Callback {

		@Override
		public void onSatelliteStatusChanged(GnssStatus status){

			final LocationManager locationManager = LocationService.this.locationManager;

			if (locationManager == null) {
				return;
			}

			if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) {

				return;

			}

			if (isGpsEventRecent() == true) {

				LocationUtils.logDebug("gps event fren, block");

				return;
			}

			lastGpsEventTime = LocationUtils.now();

			LocationUtils.logDebug("gps event satellite status");

			gpsSignal = 0;

			// Sums carrier-to-noise density over every reported satellite, with no cap on the
			// count.
			int maxSatellites = status.getSatelliteCount();

			int i = 0;

			while (i < maxSatellites) {

				gpsSignal += status.getCn0DbHz(i);

				i++;
			}

			LocationUtils.logDebug(i,"/",maxSatellites," satellites");
			LocationUtils.logDebug("gnss signal ",gpsSignal);
		}

		@Override
		public void onStopped(){
			// onGpsEvent checks the manager and the gps provider first, then clears the fix.
			onGpsEvent(GpsStatus.GPS_EVENT_STOPPED);
		}
	}
}
