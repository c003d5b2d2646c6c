/*
 * Feeds positions into the navigation engine's locator from three sources. Device location
 * callbacks arrive through CldLocationChangeListener, caller points arrive through the setLocation
 * overloads, and an optional queue is drained by a background thread. Each source turns degrees
 * into integer coordinates (degrees times 3,600,000), writes them into the shared static locData
 * via fillGpsData, and passes locData with the satellite table to the engine via submitLocData; it
 * then notifies listeners and refreshes the map. start must run first, because building the
 * listener creates locData, gpsSatellite and locAPI, which the other paths need. All state is
 * static, so every caller shares one locator.
 */
package com.belbetra.nv.location;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.kclan.env.CldKclanEnv;
import com.belbetra.location.CldLocationManager;
import com.belbetra.location.ICldLocationChangeListener;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.geometry.GeometryUtils;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.GuideStats;
import com.belbetra.nv.guide.simulate.CldSimulate;
import com.belbetra.nv.kalmanfilter.KalmanFilterWrapper;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigSwitchType;
import com.belbetra.setting.CldSetting;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPAppEnv;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPLong64Result;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPSysTime;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPLocAPI;
import hmi.packages.HPLocAPI.HPLocCurrentPosition;
import hmi.packages.HPLocAPI.HPLocData;
import hmi.packages.HPLocAPI.HPLocGpsData;
import hmi.packages.HPLocAPI.HPLocGpsMsgParams;
import hmi.packages.HPLocAPI.HPLocGpsSatellite;
import hmi.packages.HPLocAPI.HPLocGpsSatelliteItem;
import hmi.packages.HPLocAPI.HPLocUploadPosition;
import hmi.packages.HPLocAPI.HPRESILocation;
import hmi.packages.HPLocAPI.HPRESIPosition;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 与定位相关<br>
 */
public class CldLocator {

	/**
	 * Last device fix in degrees, set only on the valid-GPS branch of onLocationChange;
	 * getLocationPos treats a latitude of exactly 0 as having no fix.
	 */
	private static double locLatitude = .0;
	private static double locLongitude = .0;
	private static double locHeight = .0;
	/**
	 * Returned by ismNeedCheckGpsSwitch and set by enableCheckGpsSwitch; nothing else in this
	 * class reads it.
	 */
	private static boolean checkGpsSwitch = true;
	/**
	 * When false, the next network fix is dropped and the flag is turned back on, so exactly one
	 * network fix is skipped per disable.
	 */
	private static boolean aGpsEnabled = true;
	/**
	 * Shared engine message object that every path fills and submits; it is created by the
	 * listener constructor, and the setLocation paths return early while it is null.
	 */
	private static HPLocData locData;
	private static HPLocGpsSatellite gpsSatellite;
	private static boolean clickGpsTips = false;
	/**
	 * Running average speed in km/h; together with accumulatedSpeed and gpsCounter it forms the
	 * moving average updated in onLocationChange.
	 */
	private static double gpsAvgSpeed = .0;
	private static double accumulatedSpeed = .0;

	/**
	 * Point where the last district lookup was started; recordLoc4RegionMsg measures movement from
	 * it.
	 */
	private static HPDefine.HPWPoint regionMsgPoint = new HPDefine.HPWPoint();
	/**
	 * Starting district before any lookup; start replaces it with the saved regmsg_id setting, and
	 * the lookup callbacks overwrite it.
	 */
	private static int districtId = 440300;
	/**
	 * Counts valid GPS fixes between clock syncs; onLocationChange resets it after pushing a fix
	 * time to CldKclanEnv.
	 */
	private static int locationCount = 0;

	private static ILocatorListener locatorListener;
	private static HPSysEnv sysEnv;
	private static HPLocAPI locAPI;
	private static HPLocGpsMsgParams gpsMsgParams;
	private static long lastCustomLocTime = 0;
	/**
	 * Window in milliseconds after the last custom point during which device callbacks are
	 * ignored; 10,000 by default and changed by setCustomLocation.
	 */
	private static long customLocTimeout = 10 * 1000;
	/**
	 * Set true by the first accepted network or GPS fix in onLocationChange; this class never sets
	 * it back to false.
	 */
	public static boolean isLocationSuccess;

	// 规划路线期间返回的缓存位置
	private static HPLocCurrentPosition currentPosition = new HPLocCurrentPosition();

	/**
	 * Snapshot built by getGpsPosInfo, which fills only x, y, z and gpsInfo; the road, direction
	 * and cell fields stay at their defaults there.
	 */
	public static class GPSPosInfo {
		public int x;
		public int y;
		public GPSInfo gpsInfo;

		public int z;
		// 道路唯一id
		public long lRoadUId;
		// 运动方向
		public short nDirection;
		// 所在的路段
		public long lCellId;
	}

	/**
	 * Speed and signal summary; dSpeed is km/h decoded from the engine's GPSSpeed, and iSigStrn is
	 * a 0 to 100 score computed in getGpsPosInfo.
	 */
	public static class GPSInfo {
		public HPSysTime time = null;

		public double dSpeed = 0.0f;
		public double dAvgSpeed = 0.0f;
		public int iSatNum = 0;
		public int iSigStrn = 0;

		@Override
		public String toString() {
			return "GPSInfo [time=" + time + ", dSpeed=" + dSpeed
					+ ", dAvgSpeed=" + dAvgSpeed + ", iSatNum=" + iSatNum
					+ ", iSigStrn=" + iSigStrn + "]";
		}

	}

	/**
	 * Last accepted position in engine units, written only through setLocationPosition, which also
	 * stamps lastLocationTime.
	 */
	private static HPWPoint locationPoint = new HPWPoint();
	public static boolean firstGetDistrictIDSucess = true;
	private static long lastRegionMsgTime = 0;
	/**
	 * Wall-clock milliseconds of the last setLocationPosition call; setLocation(LatLng) uses it to
	 * derive speed between custom points.
	 */
	private static long lastLocationTime;
	/**
	 * Speed in m/s derived between custom points; it is raised to at least 3 before use.
	 */
	private static long lastLightSpeed;
	/**
	 * Bearing in degrees of the previous custom point, reused when no movement direction can be
	 * computed.
	 */
	private static long lastBearing;
	/**
	 * Passed as the altitude argument when setLocation(LatLng) fills the engine data.
	 */
	private static int floorId = 0;
	/**
	 * Marks that a fix arrived while a route was planned; with forbidNlpAfterGpsValid it blocks
	 * later network fixes.
	 */
	private static boolean plannedRouteLocated = false;
	private static boolean forbidNlpAfterGpsValid = false;
	private static boolean gpsIdle = false;
	private static ISatelliteStatusChangeListener satelliteStatusListener = null;
	private static GpsUpdateCallback locationListener = null;
	private static final HashMap<Integer, String> provinceNames = new HashMap<Integer, String>();

	private static boolean nearDestLight = false;
	/**
	 * True means the engine is in its default locator mode (setFirstDirctLocator 0); setLocation
	 * with enableNlp clears it, and the next device callback restores the defaults.
	 */
	private static boolean firstDirectLocate = true;
	/**
	 * Last network (type 2) fix in engine units, returned by getGPSOrNetPosition when only network
	 * location is valid.
	 */
	private static HPWPoint defaultPoint = new HPWPoint();

	/**
	 * Log file path, built once by getGpsLogFilePath and reused for the rest of the process.
	 */
	private static String gpsLogFilePath = "";

	/**
	 * 记录GPS位置变化
	 */
	public static class CldLocationChangeListener implements
			ICldLocationChangeListener {

		/**
		 * Wires the shared objects in order: locData gets gpsMsgParams as its signal, gpsSatellite
		 * is created, the queue type is set to GPS, and the engine's raw position is initialised
		 * from locData's locator, so locAPI must be set before the last call.
		 */
		public CldLocationChangeListener() {
			setLocData(new HPLocData());
			setGpsMsgParams(new HPLocGpsMsgParams());
			getCurrentLocData().getMsgParams().setLocSignal(getGpsMsgParams());
			setGpsSatellite(new HPLocGpsSatellite());
			// 设置为GPS数据类型
			getCurrentLocData().getMsgParams().setMsgQueueType(0);
			setSysEnv(CldNvBaseEnv.getHpSysEnv());
			setLocAPI(getSysEnv().getLocAPI());
			getLocAPI2().initGpsRawPosition(
					getCurrentLocData().getMsgParams().getGpsMsgParam()
							.getLocator());
		}
		
		@Override
		public void onSatelliteStatusChange(int satelliteCnt, int[] ucSatelliteID,
				float[] iNSRate, float[] iAngleOfElevation, float[] iAzimuth) {
			// Satellite updates are dropped while a custom point is still fresh or GPS is idle,
			// which leaves the last table in place.
			if (isUseCustomLocation()) {
				return;
			}

			if (isGpsIdle()) {
				return;
			}

			// Writes into the shared gpsSatellite and also updates locData's SatelliteNum, so a
			// later submitLocData reflects this count.
			inflateGpsSatellite(satelliteCnt, ucSatelliteID, iNSRate,
					iAngleOfElevation, iAzimuth, getCurrentGpsSatellite());
			if(null!=getSatelliteListener()){
				getSatelliteListener().onSatelliteStatusChangeListener(getCurrentGpsSatellite());
			}
		}

		@Override
		public void onLocationChange(int type, double latitude,
				double longitude, int accuracy, double altitude,
				float bearing, long time, float speed) {
			
			// Custom points from setLocation override device fixes for customLocTimeout
			// milliseconds after each one.
			if(CldLocator.isUseCustomLocation()){
				return ;
			}
			
			if(isGpsIdle()){
				return ;
			}
			
			// After setLocation switched the engine to direct mode, the first device fix restores
			// default mode with these engine settings and marks the state as default again.
			if(!isFirstDirectLocate()) {
				getLocAPI2().setFirstDirctLocator(0);
				getLocAPI2().singleLocateSwitch((short) 0);
				getLocAPI2().setGRPDistance((short) 75, (short) 50);
				CldGuide.updateVoiceSettings();
				setFirstDirectLocate(true);
				setNearDestLocate(false);
				CldLocator.writeGpsLog("setFirstDirctLocator 0");
			}
			
			// Fixes are dropped until the engine core is ready, and while GPS emulation, route
			// planning or yaw replanning runs, so those operations see a stable position.
			try {
				// 引擎是否初始化成功
				if(!CldEngine.getInstance().isCoreInitOK()){
					return;
				}
				// 正在进行GPS模拟
				if(CldGpsEmulator.isGpsEmu()){
					return;
				}
				// 是否正在搜索线路
				if (CldRoute.isPlanningRoute()) {
					return;
				}
				// 偏航重新规划
				if (CldRoute.isYawingReplanningRoute()) {
					return;
				}
				
				// 区域信息记录
				CldLocator.recordLoc4RegionMsg();
				
				// commonAPI is fetched after this check because both branches below need the
				// environment.
				if (null == getSysEnv()) {
					return;
				}
				
				HPCommonAPI commonAPI = getSysEnv().getCommonAPI();
				
				// 使用基站或WIFI定位
				if (type == 2) {

					if(CldLocator.isForbidNlpAfterGpsValid() && CldLocator.isPlannedRouteLocated()){
						return;
					}
					
					final HPWPoint pos = new HPWPoint();
					// Degrees to engine units, e.g. longitude 114.0 becomes 410,400,000.
					pos.x = (long) (longitude * 3.6E06);
					pos.y = (long) (3.6E06 * latitude);
					
					// Recorded before any early return below, so getGPSOrNetPosition sees this fix
					// even when it is not shown on the map.
					CldLocator.getDefaultPoint().x = pos.x;
					CldLocator.getDefaultPoint().y = pos.y;
					
					// 上传NLP轨迹记录，由服务开关控制
					int nlpTrailConfig = CldKConfigAPI.getInstance().getSvrSwitch(CldConfigSwitchType.CONFIG_SWITCH_NET_LOCATE);
					// Upload runs only when the server switch CONFIG_SWITCH_NET_LOCATE returns 1;
					// the timestamp comes from server UTC seconds times 1000, converted by the
					// engine, and the road UID is 0 when no road lies within 100 of the point.
					if (null != getLocAPI2() && ( 1 == nlpTrailConfig) ) {
						HPLocUploadPosition lastPos = getLocAPI2().new HPLocUploadPosition();
						lastPos.lX = (int) pos.x;
						lastPos.lY = (int) pos.y;
						lastPos.lZ = 0;
						lastPos.lSpeed = 0;
						long locUtcTime = CldKclanEnv.getInstanc().getSvrUTC() * 1000L;
						
						HPSysTime sysTime = new HPSysTime();
						fillSysTime(locUtcTime, sysTime);
						HPLong64Result utcMs = new HPLong64Result();
						commonAPI.dateTimeToUTCTimesStamp(sysTime, utcMs);
						lastPos.lTime = utcMs.getData();
						HPRoadUID roadUid = CldRoute.getNearestRoadUIDByPoint(pos, 100);
						lastPos.lRoadUID = (roadUid!=null) ? roadUid.UID : 0;
						int retValue = getLocAPI2().addUpLoadPosition(lastPos);
						CldLog.i("addUpLoadPosition retValue:" + retValue);
					}
					
					// With a planned route, the network fix only marks the route as located and
					// does not move the map or the position.
					if(CldRoute.isPlannedRoute()){
						CldLocator.setPlannedRouteLocated(true);
						return;
					}
					
					if(!isAGpsEnabled()){
						setAGpsEnabled(true);
						return;
					}
					
					// 粗略判断当前位置是否在国外，若在国外则直接返回
					int nType = CldCoordUtil.getCoordType(pos.y, pos.x);
					if (nType == 0) {
						return;
					}
					
					HPMapAPI mapAPI = getSysEnv().getMapView();
					// Without a map view the fix is dropped, so setLocationPosition and the
					// listeners are not reached.
					if (null != mapAPI) {
						mapAPI.setCenter(0, pos);
					}else{
						return;
					}
					setLocationPosition(pos);
					isLocationSuccess = true;
					if(CldLocationManager.isGpsLogEnable()) {
						String logStr = "[use nlp] x:" + pos.x + ", y: " + pos.y  + "\r\n";
						CldLocationManager.log(logStr, true);
					}
					
					CldMapUpdater.postLocUpdateCallBack();
					if (null != getActiveLocatorListener()) {
						getActiveLocatorListener().onLocChange(accuracy, time, speed);
					}
				} else {
					// gpsFix stays 0 for invalid fixes, which submitLocData stores as blGPRMC.
					int gpsFix = 0;
					boolean gpsValid = CldLocationManager.getInstance().isGpsValid();
					if(!gpsValid){
						// With no valid GPS, the satellite table is emptied (count 0; the null
						// arrays are never indexed) but the raw data is still submitted below.
						inflateGpsSatellite(0,null,null,null,null, getCurrentGpsSatellite());
					}else{
						HPWPoint pos = new HPWPoint();
						// Position is taken from locData's locator, which still holds the previous
						// submitted (converted) fix, because fillGpsData for this fix runs later.
						pos.x = getCurrentLocData().getMsgParams().getGpsMsgParam().getLocator().X;
						pos.y = getCurrentLocData().getMsgParams().getGpsMsgParam().getLocator().Y;
						
						setLocationPosition(pos);
						if(!CldLocator.isPlannedRouteLocated()){
							plannedRouteLocated = true;
						}
						isLocationSuccess = true;
						
						// Low speeds are replaced using the distance from the previous stored fix,
						// which is still held because setLocLatitude runs later. With speed 1:
						// distance 8 gives 8; distance 4 gives max(4, 1) = 4; distance 0.5 gives
						// 1.
						if(speed < 3){
							int prelng = (int)(getLocLongitude() * 3.6E06);
							int prelat = (int)(getLocLatitude() * 3.6E06);
							double distance = getSysEnv().getMathAPI().getLengthByMeterEx(
									prelng,prelat, (int)(longitude * 3.6E06) , (int)(3.6E06 * latitude)
									);
							float minSpeed = 3;
							if (!(distance > 6)) {
								minSpeed = speed;
							}
							speed = (float) ((distance > minSpeed) ? distance : minSpeed);
						}
					
						// nextLocationCount returns the old value, so the clock sync runs when it
						// returns 31, about every 32nd valid fix. Times above 4,000,000,000 are
						// treated as milliseconds and divided to seconds.
						if (CldLocator.nextLocationCount() > 30) {
							long locUtcTime = 0;
							if (time > 4000000000l) {
								locUtcTime = time/1000;
							} else {
								locUtcTime = time;
							}
							CldKclanEnv.getInstanc().setCurUTC(locUtcTime);
							setLocationCount(0);
						}
						
						// 赋值全局对象的值，供查询
						setLocLatitude(latitude);
						setLocLongitude(longitude);
						setLocHeight(altitude);

						// summation to speed
						double ddSpeed = speed * 3.6; // 1 m/s=3.6 km/h
						// For the first ten samples this is a plain mean (sum divided by count).
						// After that the counter stays at 10 and each sample adds (sample -
						// average), so the average moves one tenth of the way to the new sample:
						// average 50 and sample 60 give 51.
						if (CldLocator.getGpsCounter() < 10) {
							addAccumulatedSpeed(ddSpeed);
							CldLocator.nextGpsCounter();
						} else {
							addAccumulatedSpeed(ddSpeed - CldLocator.getCachedAvgSpeed());
						}
						setGpsAvgSpeed(CldLocator.getAccumulatedSpeed() / CldLocator.getGpsCounter());
						GuideStats.getInstance().addSpeedSample((float) CldLocator.getCachedAvgSpeed());
						float maxSpeed = GuideStats.getInstance().getMaxSpeed();
						// Keeps the larger of this sample and the stored maximum speed in
						// GuideStats, using a 0.0001 tolerance.
						GuideStats.getInstance().setMaxSpeed((float) ((ddSpeed - maxSpeed > 0.0001) ? ddSpeed : maxSpeed));

						// 卫星数过少时填充默认卫星信息
						if (getCurrentGpsSatellite().iSatellitesInView < 3) {
							int[] ucSatelliteID = new int[] { 12, 35, 56, 16, 21, 11 };
							float[] iNSRate = new float[] { 30, 31.5f, 66.8f, 40.6f, 50, 23.5f };
							float[] iAngleOfElevation = new float[] { 30, 31.5f, 66.8f, 40.6f, 50, 23.5f };
							float[] iAzimuth = new float[] { 30, 31.5f, 66.8f, 112.0f, 260f, 312.5f };
							inflateGpsSatellite(6, ucSatelliteID, iNSRate, iAngleOfElevation,
									iAzimuth, getCurrentGpsSatellite());
						}
						gpsFix = 1;
					}

					// Fill, coordinate conversion and submit share the lock with the async
					// consumer, so the two threads never interleave writes to locData.
					synchronized (locDataLock) {
						fillGpsData(latitude, longitude, accuracy, altitude, bearing, time,
								speed, getCurrentLocData());
						// 修改经纬度坐标系
						commonAPI.convertWGS84Coords(getCurrentLocData().getMsgParams().getGpsMsgParam().getLocator());

						// 刷新地图
						submitLocData(gpsFix, getCurrentLocData(), getCurrentGpsSatellite());
					}
					// Bit 4 of appMode gates the location update callback here and in the other
					// submit paths.
					if ((CldEngine.getInstance().appMode & 4) > 0) {
						CldMapUpdater.postLocUpdateCallBack();
					}
					
					// locatorListener不为空时，回调位置变更
					if (getActiveLocatorListener() != null) {
						if(gpsValid){
							// Listeners get accuracy 15 for valid GPS and -1 otherwise, whatever
							// the reported accuracy was.
							getActiveLocatorListener().onLocChange(15, time, speed);
						}else{
							getActiveLocatorListener().onLocChange(-1, time, speed);
						}
					}
				
					//自更新
					if(getCurrentLocationListener() != null){
						getCurrentLocationListener().onUpdate();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onOutputNmeaData(long time, String nmea) {
		}

		/**
		 * 填充GPS卫星信息
		 * 
		 * @param satelliteCnt
		 * @param ucSatelliteID
		 * @param iNSRate
		 * @param iAngleOfElevation
		 * @param iAzimuth
		 * @param outGpsSatellite
		 */
		public void inflateGpsSatellite(int satelliteCnt, int[] ucSatelliteID,
				float[] iNSRate, float[] iAngleOfElevation, float[] iAzimuth,
				HPLocGpsSatellite outGpsSatellite) {
			// Clamps the count to 0 to 12 and each negative value to 0; the input arrays need at
			// least the clamped count of entries, and they may be null only when the count is 0.
			if (satelliteCnt < 0) {
				satelliteCnt = 0;
			}
			if (satelliteCnt >= 12) {
				satelliteCnt = 12;
			}
			getCurrentLocData().getMsgParams().getGpsMsgParam().getLocator().SatelliteNum = satelliteCnt;
			outGpsSatellite.iSatellitesInView = (short) satelliteCnt;
			HPLocGpsSatelliteItem[] satList = outGpsSatellite
					.getItems();
			for (int i = 0; i < satelliteCnt; i++) {
				satList[i].ucSatelliteID = (byte) ((ucSatelliteID[i] < 0) ? 0
						: ucSatelliteID[i]);
				satList[i].iNSRate = (short) ((iNSRate[i] < 0) ? 0 : iNSRate[i]);
				satList[i].iAngleOfElevation = (short) ((iAngleOfElevation[i] < 0) ? 0
						: iAngleOfElevation[i]);
				satList[i].iAzimuth = (short) ((iAzimuth[i] < 0) ? 0
						: iAzimuth[i]);
			}
		}
	}

	/**
	 * True for customLocTimeout milliseconds after lastCustomLocTime, which setLocation(LatLng)
	 * and refreshUseCustomLocTime update.
	 */
	public static boolean isUseCustomLocation() {
		if (System.currentTimeMillis() - lastCustomLocTime < customLocTimeout) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the custom-location window length in milliseconds, not a location.
	 */
	public static void setCustomLocation(long customLocationTimeout) {
		CldLocator.customLocTimeout = customLocationTimeout;
	}

	public static void refreshUseCustomLocTime() {
		lastCustomLocTime = System.currentTimeMillis();
	}

	public static HPLocAPI getLocAPI2() {
		return locAPI;
	}

	public static HPSysEnv getSysEnv() {
		return sysEnv;
	}

	/**
	 * Distance above which the filter restarts from the new point; compared with the engine's
	 * metre distance between the previous smoothed point and the new point.
	 */
	private static double kalmanInvalidDis = 0.05555555555555556;
	/**
	 * Gap in seconds (1200, i.e. 20 minutes) above which the filter restarts from the new point.
	 */
	private static double kalmanInvalidTime = 20 * 60;

	public static void setKalmanFilterEnable(boolean enable) {
		kalmanEnabled = enable;
	}
	
	/**
	 * 设置考虑新旧点时的失效距离，两个点的距离差超过该值时，直接使用新点取代旧点。
	 * 
	 * @param dis
	 *            失效距离
	 */
	public static void setKalmanFilterInvalidDis(double dis) {
		kalmanInvalidDis = dis;
	}

	/**
	 * 设置考虑新旧点时的失效时间，距离上个点超过该时间时，直接使用新点取代旧点。
	 * 
	 * @param time
	 *            失效时间
	 */
	public static void setKalmanFilterInvalidTime(double time) {
		kalmanInvalidTime = time;
	}

	public static double getKalmanInvalidDis() {
		return kalmanInvalidDis;
	}

	public static double getKalmanInvalidTime() {
		return kalmanInvalidTime;
	}

	/**
	 * Kalman state for one tracked object, kept per key in kalmanSmoothPosMap. Coordinates are in
	 * engine units even though the fields say lat and lon.
	 */
	public static class KalmanSmoothPos {
		public KalmanFilterWrapper filter;
		public long lastTime;
		public double smoothLat;
		public double smoothLon;
		public double prevLat;
		public double prevLon;

		/**
		 * Filters only when a previous smoothed point exists, the gap since lastTime is within the
		 * invalid time, and the jump is within the invalid distance; otherwise it restarts at the
		 * raw point. lastTime moves only when the filter returns a result or on restart.
		 */
		public void doFilter(long time, double lat, double lon) {
			prevLat = smoothLat;
			prevLon = smoothLon;

			if (null == filter) {
				filter = new KalmanFilterWrapper();
			}

			double kalmanInvalidDis = CldLocator.getKalmanInvalidDis();

			boolean needDoFilter = (prevLat != 0 && smoothLon != 0);
			needDoFilter = needDoFilter && !((time - lastTime) / 1000.0 > CldLocator.getKalmanInvalidTime());
			needDoFilter = needDoFilter && !(HPAppEnv.getSysEnv().getMathAPI().getLengthByMeterEx((int) prevLat,
					(int) prevLon, (int) lat, (int) lon) > kalmanInvalidDis);
			if (needDoFilter) {
				double[] result = filter.filter(smoothLat, smoothLon, lat, lon);
				if (null != result) {
					smoothLat = result[0];
					smoothLon = result[1];

					lastTime = time;
				}
			} else {
				smoothLat = lat;
				smoothLon = lon;

				lastTime = time;
			}
		}

		private KalmanSmoothPos() {
		}
	}

	//==============异步定位==========
	private static boolean asyncLocateEnabled = true;
	private static boolean asyncThreadStarted = false;
	private static Thread asyncThread = null;
	private static Runnable asyncRunnable = null;
	/**
	 * Sleep in milliseconds between queue polls; 0 means the worker polls without pausing.
	 */
	private static int asyncCacheInterval = 0;
	/**
	 * Queue limit; enqueueAsyncLocation keeps at most this many newest entries.
	 */
	private static int asyncCacheSize = 2;

	public static class AsyncLocationInfo {
		public boolean gpsValid;
		public long pointX;
		public long pointY;	
		public float accuracy;
		public long time;		
		public float speed;

		private AsyncLocationInfo() {
		}
	}
	/**
	 * Newest-first queue shared between callers and the worker; it is created when the thread
	 * starts and guarded by its own monitor.
	 */
	private static LinkedList<AsyncLocationInfo> asyncLocationQueue = null;

	private static boolean kalmanEnabled = false;
	private static LinkedHashMap<String, KalmanSmoothPos> kalmanSmoothPosMap = null;

	
	
	/**
	 * Starts one worker for the process. The worker loops forever: it optionally sleeps, takes the
	 * newest queued point, and refreshes the map only after a point was consumed. An exception is
	 * printed and the loop still falls through to the refresh.
	 */
	private static void startAsyncLocateThread() {
		if (asyncThreadStarted) {
			return;
		}
		asyncLocationQueue = new LinkedList<AsyncLocationInfo>();

		if (null == asyncRunnable) {
			asyncRunnable = new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							if (CldLocator.getAsyncCacheInterval() > 0) {
								Thread.sleep(CldLocator.getAsyncCacheInterval());
							}
							if (!CldLocator.tryConsumeAsyncLocation()) {
								continue;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						CldLocator.onAsyncLocateReady();
					}
				}
			};
		}
		
		if (null == asyncThread ) {
			asyncThread = new Thread(asyncRunnable);
			asyncThread.setName("AsyncLocateThread");
			asyncThread.start();
		}
		asyncThreadStarted = true;
	}

	/**
	 * Pulls the guidance refresh result and guide info before redrawing, so the map draws with
	 * guidance computed from the new position.
	 */
	private static void refreshMapAfterLocation() {
		CldGuide.getLocRefreshResult(false);
		CldGuide.fetchGuideInfo(false, false);
		if ((CldEngine.getInstance().appMode & 4) > 0) {
			CldMapUpdater.postLocUpdateCallBack();
		}
		CldMapController.getInstatnce().updateMap(true);
	}
	
	
	/**
	 * Takes the newest entry and discards the rest, so bursts of points collapse into one submit.
	 * It returns false for an empty queue, zero coordinates, missing shared objects or a point and
	 * integer accuracy equal to the last ones.
	 */
	private static boolean consumeAsyncLocation() {
		boolean consumed = false;
		boolean gpsValid = false;
		long pointX = 0;
		long pointY = 0;
		float accuracy = 0;
		long time = 0;
		float speed = 0;
		AsyncLocationInfo info = null;
		synchronized (asyncLocationQueue) {
			if (asyncLocationQueue.size() > 0) {
				info = asyncLocationQueue.get(0);				
			}
			asyncLocationQueue.clear();
		}
		if (null == info) {
			return false;
		}
		gpsValid = info.gpsValid;
		pointX = info.pointX;
		pointY = info.pointY;	
		accuracy = info.accuracy;
		time = info.time;		
		speed = info.speed;	

		if (pointX == 0 || pointY == 0 || null == locData || null == gpsSatellite) {			
			return false;
		}
	
		if (lastPoint.x == pointX && lastPoint.y ==pointY && lastAccuracy == (int)accuracy) {
			return false;
		}
		lastAccuracy = (int)accuracy;
		lastPoint.x = pointX;
		lastPoint.y = pointY;
		currentPoint.x = pointX;
		currentPoint.y = pointY;
		setLocationPosition(lastPoint);

		synchronized (locDataLock) {
			// Raises a low satellite count to 6 so submitLocData does not mark the fix with the
			// low-satellite status.
			if (locData.getMsgParams().getGpsMsgParam().getLocator().SatelliteNum < 3) {
				locData.getMsgParams().getGpsMsgParam().getLocator().SatelliteNum = 6;
			}

			// Engine units back to degrees, e.g. 410,400,000 / 3,600,000 = 114.0, because
			// fillGpsData expects degrees.
			double lat = pointY / 3600000.0;
			double lng = pointX / 3600000.0;
			fillGpsData(lat, lng, 10, 0.0, (int)accuracy, time , speed, locData);
			submitLocData((gpsValid ? 1 : 0), locData, gpsSatellite);
		}
		if (null != getActiveLocatorListener()) {
			getActiveLocatorListener().onLocChange(15, time, speed);
		}
		consumed = true;
		return consumed;
	}

	public static double setLocLatitude(double locLatitude) {
		CldLocator.locLatitude = locLatitude;
		return locLatitude;
	}

	public static double setLocLongitude(double locLongitude) {
		CldLocator.locLongitude = locLongitude;
		return locLongitude;
	}

	public static double setLocHeight(double locHeight) {
		CldLocator.locHeight = locHeight;
		return locHeight;
	}
	
	/**
	 * Uses -1 as the bearing, so the heading is derived from the movement between points.
	 */
	public static void setLocation(LatLng location, boolean isNearDestLight, boolean enableNlp)
	{
		setLocation(location, isNearDestLight, enableNlp, -1);
	}
	
	private static final Object locDataLock = new Object();
	private static int lastAccuracy = -1;
	private static HPWPoint lastPoint = new HPWPoint();
	private static HPWPoint currentPoint = new HPWPoint();
	/**
	 * Treats the point as a valid GPS fix.
	 */
	public static void setLocation(long pointX, long pointY, float accuracy,
			long time, float speed) {
		setLocation(true, pointX, pointY, accuracy, time, speed);
	}
	
	/**
	 * In async mode the point is only queued and the method returns; the synchronous submit below
	 * runs only when async mode is off.
	 */
	public static void setLocation(boolean gpsValid, long pointX, long pointY, float accuracy,
			long time, float speed) {
		
		if (enqueueAsyncLocation(gpsValid, pointX, pointY, accuracy, time, speed)) {
			return;
		}
		
		if (pointX == 0 || pointY == 0 || null == locData || null == gpsSatellite) {
			return;
		}
	
		// Skips an exact repeat of the last point and integer accuracy, which avoids resubmitting
		// and redrawing the same position.
		if (lastPoint.x == pointX && lastPoint.y ==pointY && lastAccuracy == (int)accuracy) {
			return;
		}
		lastAccuracy = (int)accuracy;
		lastPoint.x = pointX;
		lastPoint.y = pointY;
		currentPoint.x = pointX;
		currentPoint.y = pointY;
		setLocationPosition(lastPoint);

		if (locData.getMsgParams().getGpsMsgParam().getLocator().SatelliteNum < 3) {
			locData.getMsgParams().getGpsMsgParam().getLocator().SatelliteNum = 6;
		}

		double lat = pointY / 3600000.0;
		double lng = pointX / 3600000.0;
		fillGpsData(lat, lng, 10, 0.0, (int)accuracy, time, speed, locData);
		// Kalman smoothing is applied to the locator after filling, so the engine receives the
		// smoothed coordinates.
		smoothGpsData(locData.getMsgParams().getGpsMsgParam().getLocator());
		submitLocData((gpsValid ? 1 : 0), locData, gpsSatellite);
		if ((CldEngine.getInstance().appMode & 4) > 0) {
			CldMapUpdater.postLocUpdateCallBack();
		}
		if (null != getActiveLocatorListener()) {
			getActiveLocatorListener().onLocChange(15, time, speed);
		}
		CldMapController.getInstatnce().updateMap(true);
	}
	
	/**
	 * Smooths the locator in place under the single "HostCar" key; it does nothing when filtering
	 * is off or no result comes back.
	 */
	private static void smoothGpsData(HPLocGpsData gpsData) {
		if (!kalmanEnabled) {
			return;
		}
		if (null == gpsData) {
			return;
		}

		double[] result = smoothPosition(System.currentTimeMillis(), "HostCar", gpsData.X, gpsData.Y);
		if (null == result) {
			return;
		}
		gpsData.X = (int) result[0];
		gpsData.Y = (int) result[1];
	}
	
	/**
	 * Smooths a queued point before it enters the queue, sharing the "HostCar" filter with
	 * smoothGpsData.
	 */
	private static void smoothLocationInfo(AsyncLocationInfo info) {
		if (!kalmanEnabled) {
			return;
		}
		if (null == info) {
			return;
		}
		double[] result = smoothPosition(System.currentTimeMillis(), "HostCar", info.pointX, info.pointY);
		if (null == result) {
			return;
		}
		info.pointX = (int) result[0];
		info.pointY = (int) result[1];
	}
	
	/**
	 * Returns null when filtering is off, the key is empty, or either coordinate is 0, so callers
	 * keep the raw point. Otherwise it creates the key's filter state on first use and returns its
	 * smoothed pair.
	 */
	private static double[] smoothPosition(long time, String smoothKey,
			double locLat, double locLon) {
		if (!kalmanEnabled) {
			return null;
		}

		if (TextUtils.isEmpty(smoothKey)) {
			return null;
		}

		if (locLat == 0 || locLon == 0) {
			return null;
		}
		if (null == kalmanSmoothPosMap) {
			kalmanSmoothPosMap = new LinkedHashMap<String, KalmanSmoothPos>();
		}

		KalmanSmoothPos pos = kalmanSmoothPosMap.get(smoothKey);
		if (null == pos) {
			pos = new KalmanSmoothPos();
			kalmanSmoothPosMap.put(smoothKey, pos);
		}

		pos.doFilter(time, locLat, locLon);

		return new double[] { pos.smoothLat, pos.smoothLon };
	}	
	
	public static void setNearDestLocate(boolean nearDest) {
		applyNearDestLocate(nearDest);
	}
	
	private static void applyNearDestLocate(boolean nearDest) {
	}

	public static void setLocation(LatLng location, boolean isNearDestLight)
	{
		setLocation(location, isNearDestLight, true, -1);
	}
	
	/**
	 * Submits a caller point as a valid fix. The LatLng fields are used as engine units: they are
	 * cast to long for points and divided by 3.6E06 before filling. enableNlp switches the engine
	 * to direct mode (setFirstDirctLocator 2, GRP distance 10/10, single locate on); false
	 * switches it back to the defaults.
	 */
	public static void setLocation(LatLng location, boolean isNearDestLight, boolean enableNlp, int bearing)
	{
		nearDestLight = isNearDestLight;
		String logStr = "setLocation isNearDestLightId:" + isNearDestLight;
		CldLocator.writeGpsLog(logStr);
		// A zero or missing coordinate is rejected only after nearDestLight and the log have been
		// updated.
		if (null == location || location.latitude == 0 || location.longitude == 0) {
			return;
		}
		
		if (null == locData || null == gpsSatellite) {
			return;
		}

		if (enableNlp) {
			locAPI.setFirstDirctLocator(2);
			locAPI.setGRPDistance((short) 10, (short) 10);
			locAPI.singleLocateSwitch((short) 1);
			
			if(firstDirectLocate) {
				firstDirectLocate = false;
				applyNearDestLocate(true);
				CldLocator.writeGpsLog("setFirstDirctLocator 2");
			}
		} else {
			if(!firstDirectLocate) {
				firstDirectLocate = true;
				locAPI.setFirstDirctLocator(0);
				locAPI.setGRPDistance((short) 75, (short) 50);
				locAPI.singleLocateSwitch((short) 0);
				applyNearDestLocate(false);
				CldLocator.writeGpsLog("setFirstDirctLocator 0");
			}
		}

		CldGuide.updateVoiceSettings();

		double distance = 0;
		// 根据上个点与当前点之间的距离与设置时间差算光速
		if (lastLocationTime > 0
				&& (lastPoint.x > 0 && lastPoint.y > 0)) {
			long timeSecond = System.currentTimeMillis() - lastLocationTime;
			currentPoint.x = (long) location.longitude;
			currentPoint.y = (long) location.latitude;
			if (timeSecond > 0) {
				distance = GeometryUtils.getDistance(lastPoint, currentPoint);
				long lightSpeed = (long) (distance / timeSecond * 1000);
				if (lightSpeed <= 16.7) { // 60km/h
					lastLightSpeed = lightSpeed;
				}
			}
		}

		// Refreshing this timestamp makes device callbacks ignore their fixes for customLocTimeout
		// milliseconds.
		lastCustomLocTime = System.currentTimeMillis();
		
		// 传入的方向，未传入时为0，仅用于日志
		double givenBearing = (bearing < 0) ? 0 : bearing;
		double lastBearingTemp = bearing;
		// Without a given bearing, the heading is 90 minus the engine angle of the movement,
		// wrapped into 0 to 360: angle 0 gives 90, angle 120 gives 330. With no movement, the
		// previous bearing is reused.
		if(bearing < 0) {
			lastBearingTemp = 0;
			
			long xlength = (long)location.longitude - lastPoint.x;
			long ylength = (long)location.latitude - lastPoint.y;
			if (distance != 0) {
				if (xlength != 0 || ylength != 0) {
					int angle = HPAppEnv.getSysEnv().getMathAPI().getAngle((int)ylength, (int) xlength);
					if(angle < 0) {
						angle+=360;
					}
					lastBearingTemp = 90 - angle;
					if (lastBearingTemp < 0) {
						lastBearingTemp += 360;
					}
				} else {
					lastBearingTemp = lastBearing;
				}
			} else {
				lastBearingTemp = lastBearing;
			}
		}

		lastPoint.x = (long) location.longitude;
		lastPoint.y = (long) location.latitude;
		currentPoint.x = (long) location.longitude;
		currentPoint.y = (long) location.latitude;
		setLocationPosition(lastPoint);
		
		// Speeds below 3 m/s are raised to 3 before being submitted and reported.
		if (lastLightSpeed < 3)
			lastLightSpeed = 3;
		
		logStr = "distance:" + distance + ",lastLightSpeed:" + lastLightSpeed
				+ ",lastBearing:" + lastBearing + ",bearingTemp:" + givenBearing
				+ ",location:[" + (long) location.longitude + ","
				+ (long) location.latitude + "],time:"
				+ System.currentTimeMillis() / 1000;
		CldLocator.writeGpsLog(logStr);

		// The satellite count is forced to 6 so the custom fix is never marked by the
		// low-satellite status in submitLocData.
		locData.getMsgParams().getGpsMsgParam().getLocator().SatelliteNum = 6;
		fillGpsData(location.latitude / 3.6E06,
				location.longitude / 3.6E06,
				10, floorId, (int) lastBearingTemp,
				System.currentTimeMillis(), (float) lastLightSpeed,
				locData);

		submitLocData(1, locData, gpsSatellite);
		// Stored only after submitting, so the next call falls back to this bearing.
		lastBearing = (long) lastBearingTemp;
		if ((CldEngine.getInstance().appMode & 4) > 0) {
			CldMapUpdater.postLocUpdateCallBack();
		}
		if (null != getActiveLocatorListener()) {
			getActiveLocatorListener().onLocChange(15, lastCustomLocTime, lastLightSpeed);
		}
		CldMapController.getInstatnce().updateMap(true);
	}

	public static boolean setPlannedRouteLocated(boolean plannedRouteLocated) {
		CldLocator.plannedRouteLocated = plannedRouteLocated;
		return plannedRouteLocated;
	}

	/**
	 * Returns longitude, latitude, height in degrees and metres, or null when latitude is exactly
	 * 0.
	 */
	public static double[] getLocationPos() {
		if (0.0 == locLatitude) {
			return null;
		}
		return new double[] { locLongitude, locLatitude, locHeight };
	}

	public static double getLocLongitude() {
		return locLongitude;
	}

	public static double getLocLatitude() {
		return locLatitude;
	}

	public static void setLocationPosition(HPWPoint point) {
		if (null != point) {
			locationPoint.x = point.x;
			locationPoint.y = point.y;
			lastLocationTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Prefers the stored engine point; otherwise it converts the last device fix and caches the
	 * result in locationPoint. It returns null when neither exists.
	 */
	public static HPWPoint getLocationPosition() {
		if (locationPoint.x > 0) {
			return locationPoint;
		}
		if (locLatitude > 0) {
			return locationPoint = CldCoordUtil.wgs84ToCLD(locLatitude,
					locLongitude, 50);
		}
		return null;
	}

	/**
	 * With valid location but no valid GPS, returns the last network point, which may still be (0,
	 * 0) if no network fix has arrived.
	 */
	public static HPWPoint getGPSOrNetPosition() {
		if (isLocationValid()) {
			if (isGpsValid()) {
				return getLocationPosition();
			} else {
				// 网络定位，返回最近一次网络定位点
				return defaultPoint;
			}

		} else {
			// 定位无效
			return getLocationPosition();
		}
	}

	/**
	 * Fills the province map on first call, then looks up the province of the current district. It
	 * falls back to key 10000 when location is invalid, and returns "京" for unknown keys.
	 */
	public static String getLocationProvinceShortName() {
		if (provinceNames == null || provinceNames.size() == 0) {
			provinceNames.put(10000, "京");
			provinceNames.put(20000, "津");
			provinceNames.put(30000, "沪");
			provinceNames.put(40000, "渝");
			provinceNames.put(130000, "冀");
			provinceNames.put(140000, "晋");
			provinceNames.put(150000, "蒙");
			provinceNames.put(210000, "辽");
			provinceNames.put(220000, "吉");
			provinceNames.put(230000, "黑");
			provinceNames.put(320000, "苏");
			provinceNames.put(330000, "浙");
			provinceNames.put(340000, "皖");
			provinceNames.put(350000, "闽");
			provinceNames.put(360000, "赣");
			provinceNames.put(370000, "鲁");
			provinceNames.put(410000, "豫");
			provinceNames.put(420000, "鄂");
			provinceNames.put(430000, "湘");
			provinceNames.put(440000, "粤");
			provinceNames.put(450000, "桂");
			provinceNames.put(460000, "琼");
			provinceNames.put(510000, "川");
			provinceNames.put(520000, "贵");
			provinceNames.put(530000, "云");
			provinceNames.put(540000, "藏");
			provinceNames.put(610000, "陕");
			provinceNames.put(620000, "甘");
			provinceNames.put(630000, "青");
			provinceNames.put(640000, "宁");
			provinceNames.put(650000, "新");
		}

		int provinceId = 10000;
		if (isLocationValid()) {
			provinceId = (int) CldSearchUtils
					.getProvinceId(CldNvBaseEnv.getHpSysEnv(), getDistrictId());
		}
		if (provinceNames.containsKey(provinceId)) {
			return provinceNames.get(provinceId);
		}
		return "京";

	}

	/**
	 * 获取行政区域ID，在模拟状态中，获取模拟点所属城市
	 * @return
	 */
	public static int getNaviDistrictId() {
		int id;
		// While guidance is paused the simulation's district is used instead of a lookup.
		if (CldGuide.isPaused()) {
			id = CldSimulate.getInstance().getSimulateDistrictId();
		} else {
			id = getLocationDistrictID();
		}
		return id;
	}
	
	/**
	 * Looks up the district synchronously only when the district file exists; otherwise, and when
	 * pos is null, it returns the cached districtId.
	 */
	public static int getLocationDistrictID() {
		HPWPoint pos = null;
		if(CldMapMgrUtil.isDistrictFileExist()){
			HPPOISearchAPI poiAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
			pos = getLocationPosition();
			
			HPLongResult result = new HPLongResult();
			poiAPI.getDistrictIDByCoord(pos, 200, result);

			districtId = result.getData();
		}

		return districtId;
	}

	public static int getLocationDistrictID4NoLogic() {
		return districtId;
	}

	/**
	 * Location counts as valid when the manager says so or when GPS is valid.
	 */
	public static boolean isLocationValid() {
		if (CldLocationManager.getInstance().isLocationValid()) {
			return true;
		} else {
			return isGpsValid();
		}
	}

	/**
	 * Falls back to the engine's last validated flag when the manager reports no valid GPS.
	 */
	public static boolean isGpsValid() {
		if (CldLocationManager.getInstance().isGpsValid()) {
			return true;
		}
		HPLocAPI locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
		HPIntResult isGPSValidRet = new HPIntResult();
		HPIntResult bResValidRet = new HPIntResult();
		locAPI.getLastInfo(isGPSValidRet, bResValidRet, null,
				new HPLocGpsSatellite(), null, null);
		return (1 == bResValidRet.getData());
	}

	public static void postLocDistrictChange(int districtId, String name) {
		if (null == locatorListener) {
			return;
		}
		locatorListener.onLocDistrictChange(districtId, name);
	}

	/**
	 * Starts an async district lookup at most once per 10 s. Between 10 s and 60 s it runs only if
	 * x or y moved at least 33000 units since the last lookup point; from 60 s on it always runs.
	 */
	public static void recordLoc4RegionMsg() {
		final HPWPoint point = getLocationPosition();
		if (null == point) {
			return;
		}

		long now = System.currentTimeMillis();
		long lastMinus = now - lastRegionMsgTime;
		if (lastMinus < 10 * 1000) {
			return;
		}

		boolean isDistanceGreater = Math.abs(regionMsgPoint.x - point.x) >= 33000
				|| Math.abs(regionMsgPoint.y - point.y) >= 33000;

		if (lastMinus < 60 * 1000 && !isDistanceGreater) {
			return;
		}

		// The timestamp is stamped before the async call, so a failed lookup still delays the next
		// attempt.
		lastRegionMsgTime = now;
		HPPOISearchAPI poiAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
		poiAPI.asyncGetDistrictIDByCoord(point, 20,
				new HPPOISearchAPI.HPPSGetNearestInfoInterface() {

					@Override
					public void OnGetNearestInfo(int result,
							int handle, String roadName, int districtID) {

						// A negative result leaves the saved point, district and regionMsgPoint
						// unchanged.
						if(result<0) {
							return;
						}
						
						CldSetting.put("regmsg_x", point.x);
						CldSetting.put("regmsg_y", point.y);
						CldSetting.put("regmsg_id", districtID);

						// A changed district notifies a city change with false; the first success
						// without a change notifies with true, and only once per process.
						if (getDistrictId() != districtID) {
							// 地区发生变化
							CldLocator.setDistrictId(districtID);
							CldEngine.notifyCityChange(false);
						} else if (firstGetDistrictIDSucess) {
							// 获取行政区划ID成功
							firstGetDistrictIDSucess = false;
							CldEngine.notifyCityChange(true);
						}

						CldLocator.getRegionMsgPoint().x = point.x;
						CldLocator.getRegionMsgPoint().y = point.y;
					}
				}, 1010);
	}

	public static GPSInfo getGpsInfo() {
		GPSPosInfo posInfo = getGpsPosInfo();
		if (null != posInfo) {
			return posInfo.gpsInfo;
		}
		return null;
	}

	/**
	 * Reads the engine's last fix into fresh objects and builds a snapshot only when the validated
	 * flag is 1; otherwise it returns null.
	 */
	public static GPSPosInfo getGpsPosInfo() {
		HPLocAPI locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
		HPIntResult nResLocator = new HPIntResult();
		HPIntResult bResValidated = new HPIntResult();
		HPSysTime stLocalTime = new HPSysTime();
		HPLocGpsSatellite sGpsStatic = new HPLocGpsSatellite();
		HPLocGpsMsgParams stMapLocatorParam = new HPLocGpsMsgParams();

		locAPI.getLastInfo(nResLocator, bResValidated, stLocalTime, sGpsStatic,
				stMapLocatorParam, null);

		GPSPosInfo posInfo = null;
		if (1 == bResValidated.getData()) {
			posInfo = new GPSPosInfo();
			posInfo.gpsInfo = new GPSInfo();

			HPLocGpsData locData = stMapLocatorParam.getLocator();

			// Reverses fillGpsData's speed encoding to km/h: 69,978 / 3600 * 1.852 gives about 36.
			posInfo.gpsInfo.dSpeed = locData.GPSSpeed / 3600.0 * 1.852;
			posInfo.gpsInfo.iSatNum = locData.SatelliteNum;

			if (posInfo.gpsInfo.iSatNum >= 12) {
				posInfo.gpsInfo.iSatNum = 12;
			}

			if (CldGpsEmulator.isGpsEmu()) {
				posInfo.gpsInfo.time = CldGpsEmulator.getGpsTime();
				posInfo.gpsInfo.dAvgSpeed = posInfo.gpsInfo.dSpeed;
			} else {
				posInfo.gpsInfo.time = stLocalTime;
				posInfo.gpsInfo.dAvgSpeed = CldLocator.getGpsAvgSpeed();
			}

			// Signal score: under 6 satellites it is count * 100 / 6 + 1 (3 gives 51). From 6 to 9
			// it is 84 + sum * 16 / 240, using SNRs capped at 80 each, so a sum of 120 gives 92
			// and 240 or more gives 100. Above 9 it is 100.
			if (posInfo.gpsInfo.iSatNum < 6) {
				posInfo.gpsInfo.iSigStrn = posInfo.gpsInfo.iSatNum * 100 / 6 + 1;
			} else if (posInfo.gpsInfo.iSatNum <= 9) {
				HPLocGpsSatelliteItem sSatelliteInfo[] = sGpsStatic.getItems();
				int nNRat = 0;
				for (int i = 0; i < posInfo.gpsInfo.iSatNum; i++) {
					int iSNR = sSatelliteInfo[i].iNSRate;
					if (iSNR >= 80)
						iSNR = 80;
					nNRat += iSNR;
				}

				if (nNRat >= 240) {
					posInfo.gpsInfo.iSigStrn = 100;
				} else {
					posInfo.gpsInfo.iSigStrn = 84 + (nNRat * 16 / 240);
				}
			} else
				posInfo.gpsInfo.iSigStrn = 100;

			posInfo.x = locData.X;
			posInfo.y = locData.Y;
			posInfo.z = locData.Z;
		}
		return posInfo;
	}

	/**
	 * Copies the lists to arrays; it returns -3 without locAPI and -2 when the scan list is null
	 * or empty. An empty location list is passed on as null.
	 */
	public static int residentailLocate(
			ArrayList<HPRESILocation> _arrRESLact, ArrayList<HPRESILocation> _arrScanResult,
			HPRESIPosition _sPos) {
		if (null != locAPI) {
			HPRESILocation[] arrRESLact = null;
			if (null != _arrRESLact && _arrRESLact.size() > 0) {
				arrRESLact = new HPRESILocation[_arrRESLact.size()];
				for (int i = 0; i < _arrRESLact.size(); i++) {
					arrRESLact[i] = _arrRESLact.get(i);
				}
			}

			HPRESILocation[] arrScanResult = null;
			if (null != _arrScanResult && _arrScanResult.size() > 0) {
				arrScanResult = new HPRESILocation[_arrScanResult.size()];
				for (int i = 0; i < _arrScanResult.size(); i++) {
					arrScanResult[i] = _arrScanResult.get(i);
				}
			}
			if (null == arrScanResult) {
				return -2;
			}
			return locAPI.residentailLocate(arrRESLact, arrScanResult, _sPos);
		}
		return -3;
	}

	
	public static void setFloorId(int floorId) {
		if (floorId == CldLocator.floorId){
			return;
		}
		CldLocator.floorId = floorId;
	}

	public static boolean isAGpsEnabled() {
		return aGpsEnabled;
	}

	public static boolean setAGpsEnabled(boolean enable) {
		return aGpsEnabled = enable;
	}

	public static void enableAGps(boolean enable) {
		aGpsEnabled = enable;
	}
	
	public static boolean ismNeedCheckGpsSwitch() {
		return checkGpsSwitch;
	}
	
	public static void enableCheckGpsSwitch(boolean enable) {
		checkGpsSwitch = enable;
	}

	public static boolean isClickGpsTips() {
		return clickGpsTips;
	}

	public static void setClickGpsTips(boolean clickGpsTips) {
		CldLocator.clickGpsTips = clickGpsTips;
	}

	public static double getGpsAvgSpeed() {
		return gpsAvgSpeed;
	}

	public static double setGpsAvgSpeed(double avgSpeed) {
		gpsAvgSpeed = avgSpeed;
		return avgSpeed;
	}

	/**
	 * 设置异步定位队列处理间隔，单位为ms
	 * 
	 */
	public static void setAsyncLocateCacheInterval(int interval) {
		CldLocator.asyncCacheInterval = interval;
	}

	public static boolean isAsyncLocateEnable() {
		return asyncLocateEnabled && asyncThreadStarted;
	}

	public static void setAsyncLocateEnable(boolean enable) {
		CldLocator.asyncLocateEnabled = enable;
	}
	
	/**
	 * The setters below return the value they store, so calls can be chained inside expressions.
	 */
	public static HPLocData setLocData(HPLocData data){
		return locData = data;
	}
	
	
	public static HPLocGpsSatellite setGpsSatellite(HPLocGpsSatellite gpsSatellite){
		return CldLocator.gpsSatellite = gpsSatellite;
	}
	
	public static HPLocGpsMsgParams setGpsMsgParams(HPLocGpsMsgParams gpsMsgParams){
		return CldLocator.gpsMsgParams = gpsMsgParams;
	}
	
	public static ISatelliteStatusChangeListener getSatelliteListener(){
		return satelliteStatusListener;
	}
	
	
	public static HPSysEnv setSysEnv(HPSysEnv sysEnv){
		return CldLocator.sysEnv = sysEnv;
	}
	
	public static HPLocAPI setLocAPI(HPLocAPI locAPI){
		return CldLocator.locAPI = locAPI;
	}
    
	public static HPWPoint getDefaultPoint(){
		return CldLocator.defaultPoint;
	}
	
    public static boolean isForbidNlpAfterGpsValid(){
    	return CldLocator.forbidNlpAfterGpsValid;
    }

    public static void setForbidNLPAfterGpsValid(boolean forbidNlpAfterGpsValid) {
    	CldLocator.forbidNlpAfterGpsValid = forbidNlpAfterGpsValid;
    }
    
    public static boolean isFirstDirectLocate() {
		return firstDirectLocate;
	}
    
    public static boolean setFirstDirectLocate(boolean firstDirectLocate) {
		return CldLocator.firstDirectLocate = firstDirectLocate;
	}
    
    public static HPDefine.HPWPoint getCurrentPositionEx() {
        return CldMapApi.getNMapCenter();
    }
	
	
	/**
	 * 记录GPS记录文件名 custom_loc_yyyyMMddHHmmss.log
	 */
	public static String getGpsLogFilePath() {
		if (TextUtils.isEmpty(gpsLogFilePath)) {
			Calendar now = new GregorianCalendar();
			String logFileName = String.format(
					"custom_loc_%04d%02d%02d%02d%02d%02d.log",
					now.get(Calendar.YEAR), (now.get(Calendar.MONTH) + 1),
					now.get(Calendar.DAY_OF_MONTH),
					now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
					now.get(Calendar.SECOND));
			gpsLogFilePath = CldNvBaseEnv.getAppLogFilePath() + "/"
					+ logFileName;
		}
		return gpsLogFilePath;
	}

	/**
	 * Writes only when GPS logging is enabled in CldLocationManager.
	 */
	public static void writeGpsLog(String gpsStrInfo) {
		if(!CldLocationManager.isGpsLogEnable()) {
			return;
		}
		String gpsLogFile = getGpsLogFilePath();
		if (TextUtils.isEmpty(gpsLogFile)) {
			return;
		}
		CldLog.logToFile(gpsLogFile, gpsStrInfo);
	}
	
	/**
	 * Stores gpsFix as blGPRMC. The status is 1, or 9 when the shared locData has fewer than 3
	 * satellites, and it is written to the shared locData. The satellites-in-view count is copied
	 * before the data is queued to the engine.
	 */
	public static void submitLocData(int gpsFix, HPLocData locData , HPLocGpsSatellite gpsSatellite) {
		locData.blGPRMC = gpsFix;
		
		int locationStatus = 1;
		if(CldLocator.locData.getMsgParams().getGpsMsgParam().getLocator().SatelliteNum < 3){
			locationStatus = 9;
		}
		 
		CldLocator.locData.getMsgParams().getGpsMsgParam().getLocator().ValidateDataStatus = locationStatus;
		locData.iValidSatellites = gpsSatellite.iSatellitesInView; // GPS有效定位卫星颗数
		locAPI.addDataToQueue(locData, gpsSatellite);
	}
	
    /**
     * Writes coordinates, course and speed into the shared locData's locator and the time into
     * data's local date time. Speed is encoded as knots times 3600: 10 m/s is 36 km/h, which
     * becomes 129,600 / 1.852, about 69,978. Origin fields mirror X, Y and Z.
     */
    public static void fillGpsData(double latitude, double longitude, int accuracy,
    		double altitude, float bearing, long time, float speed, HPLocData data){
    	
		int x = (int) (longitude * 3600 *1000);
		int y = (int)  (latitude * 3600 *1000);
		int z = (int) altitude;
		int gpsTime = toGpsTimeInt(time);
		
		HPLocGpsData gpsData = locData.getMsgParams().getGpsMsgParam().getLocator();
		
		gpsData.X = x; gpsData.Y = y; gpsData.Z = z;
		gpsData.OriginX = x; gpsData.OriginY = y; gpsData.OriginZ = z;
		gpsData.GPSTime = gpsTime;
		gpsData.GPSCourse = (short) bearing;
		int gpsSpeed = (int) (float) (speed * 3.6 * 3600 / 1.852);
		gpsData.GPSSpeed = gpsSpeed;
		
		// 脉冲数据, 保持所有字段值都为0
		gpsData.DriveSpeed = 0;
		gpsData.GyroSpeed = 0;
		
		fillSysTime(time, data.getLocalDateTime());
		
		if(!firstDirectLocate) {
			String logStr = "gpsData" + "[x:" + x + ",y:" + y + ",z:" + z
										+ ",OriginX:" + gpsData.OriginX + ",OriginY:" + gpsData.OriginY + ",OriginZ:" + gpsData.OriginZ
										+ ",GPSTime:" + gpsData.GPSTime + ",GPSCourse:" +gpsData.GPSCourse 
										+ ",GPSSpeed:"+gpsData.GPSSpeed
										+ ",DriveSpeed:0,GyroSpeed:0]";
			CldLocator.writeGpsLog(logStr);
		}
	}
    
    /**
     * Encodes the local time as HHMMSS, so 13:05:09 becomes 130509.
     */
    public static int toGpsTimeInt(long timeMs) {
    	HPSysTime sysTime = new HPSysTime();
    	fillSysTime(timeMs, sysTime);
    	return (sysTime.Hour)*10000 +(sysTime.Minute)*100+(sysTime.Second);
    }
    

    /**
     * A non-positive time means the current time; Calendar months are 0-based, hence the +1.
     */
    public static void fillSysTime(long timeMs, HPSysTime sysTime) {
    	Calendar now = Calendar.getInstance();
    	if(timeMs >0){
    		now.setTimeInMillis(timeMs);
    	}
    	
    	sysTime.Year = now.get(Calendar.YEAR);
    	sysTime.Month = now.get(Calendar.MONTH) + 1;
    	sysTime.Day = now.get(Calendar.DAY_OF_MONTH);
    	sysTime.Hour = now.get(Calendar.HOUR_OF_DAY);
    	sysTime.Minute = now.get(Calendar.MINUTE);
    	sysTime.Second = now.get(Calendar.SECOND);
    	sysTime.Milliseconds = now.get(Calendar.MILLISECOND);
    }
    
	/**
	 * 以最新外部加入的点为准, 组合到线程存储的列表中
	 * */
	private static boolean enqueueAsyncLocation(boolean gpsValid, long pointX, long pointY, float accuracy, long time, float speed) {
		if (!asyncLocateEnabled) {
			return false;
		}
		if (!asyncThreadStarted) {
			startAsyncLocateThread();
		}
		boolean succeeded = true;
		AsyncLocationInfo info = new AsyncLocationInfo();
		info.gpsValid = gpsValid;
		info.pointX = pointX;
		info.pointY = pointY;
		info.accuracy = accuracy;
		info.time = time;
		info.speed = speed;
		
		smoothLocationInfo(info);
		
		synchronized (asyncLocationQueue) {
			asyncLocationQueue.add(0, info);
			if ( asyncLocationQueue.size() > asyncCacheSize ) {
				asyncLocationQueue.remove(2);
			}			
		}
		return succeeded;
	}

	
	public static int setLocationCount(int locationCount){
		
		return CldLocator.locationCount = locationCount;
	}
	
	public static void setLocatorListener(ILocatorListener locatorListener){
		CldLocator.locatorListener = locatorListener;
	}
	
	public static void setLocationListener(
			GpsUpdateCallback locationListener) {

		CldLocator.locationListener = locationListener;
	}
	
	public static void setSatelliteStatusChangeListener(
			ISatelliteStatusChangeListener satelliteStatusListener){
		CldLocator.satelliteStatusListener = satelliteStatusListener;
		}
	
	public static void setGpsIdle(boolean gpsIdle) {
		CldLocator.gpsIdle = gpsIdle;
		
	}

	public static void setLoadPassengers(boolean loadPassengers) {
	}

	/**
	 * 启动位置数据的读取
	 */
	public static void start(Context appContext){
		CldLocationManager mgr = CldLocationManager.getInstance();
		mgr.setLocationListener(new CldLocationChangeListener());
		mgr.setContext(appContext);
		mgr.startLocation();
		districtId = CldSetting.getInt("regmsg_id", 440300);
	}
	
	public static void stop(){
		CldLocationManager mgr = CldLocationManager.getInstance();
		mgr.stopLocation();
	}
	
	public static boolean isGpsIdle() {
		return gpsIdle;
	}
	
	public static ILocatorListener getActiveLocatorListener() {
		return locatorListener;
	}
	
	public static GpsUpdateCallback getCurrentLocationListener() {
		return locationListener;
	}
	
	public static ISatelliteStatusChangeListener getStatelliteStatusChangeListener() {
		return satelliteStatusListener;
	}
	
	public static GpsUpdateCallback getLocationListener() {
		return locationListener;
	}
	
	public static ILocatorListener getLocatorListener() {
		return locatorListener;
	}

	public static HPLocGpsSatellite getLocGpsSatellite(){
		return gpsSatellite;
	}

	public static HPLocGpsSatellite getCurrentGpsSatellite(){
		return gpsSatellite;
	}

	public static HPLocGpsMsgParams getGpsMsgParams() {
		return gpsMsgParams;
	}

	public static HPLocData getLocData() {
		return locData;
	}

	public static HPLocData getCurrentLocData() {
		return locData;
	}

	public static int getDistrictId() {
		return districtId;
	}

	public static int setDistrictId(int districtId) {
		return CldLocator.districtId = districtId;
	}

	public static double getCachedAvgSpeed() {
		return gpsAvgSpeed;
	}
	
	public static double getAccumulatedSpeed() {
		return accumulatedSpeed;
	}

	public static double addAccumulatedSpeed(double speed) {
		return CldLocator.accumulatedSpeed+=speed;
	}

	public static HPWPoint getRegionMsgPoint() {
		return regionMsgPoint;
	}

	/**
	 * Post-increment: it returns the count before adding one.
	 */
	public static int nextLocationCount() {
		return locationCount++;
	}
	
	public static int getGpsCounter() {
		return gpsCounter;
	}
	/**
	 * Number of speed samples in the average; it stops growing at 10.
	 */
	private static int gpsCounter = 0;

	public static int nextGpsCounter() {
		return gpsCounter++;
	}
	
	public static boolean isNearDestLight() {
		return nearDestLight;
	}
	
	public static boolean isPlannedRouteLocated() {
		return plannedRouteLocated;
	}
	

	/**
	 * Queries the engine only while no route planning or yaw replanning runs, caching non-null
	 * results; during planning it returns the cached position.
	 */
	public static HPLocCurrentPosition getCurrentPosition() {
		if(!CldRoute.isPlanningRoute() && !CldRoute.isYawingReplanningRoute()) {
			HPLocCurrentPosition locCurrentPostion =  CldNvBaseEnv
					.getHpSysEnv().getLocAPI().getCurrentPosition();
			if(null!=locCurrentPostion) {
				currentPosition = locCurrentPostion;
			}
			return locCurrentPostion;		
		}
		return currentPosition;
	}
	
	public static int getAsyncCacheInterval() {
		return asyncCacheInterval;
	}
	
	public static boolean tryConsumeAsyncLocation() {
		return consumeAsyncLocation();
	}
	
	public static void onAsyncLocateReady() {
		refreshMapAfterLocation();
	}
	
}
