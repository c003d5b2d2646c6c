/*
 * Static facade over the native HPGuidanceAPI for guidance state and queries. init must run first
 * to capture the guidance API; most methods then call guidanceAPI without a null check. Shared
 * static state includes the navigating, guiding and paused flags, the cached HPGDInfo and location
 * refresh result, the start city name, and pinInfoList. When async locate is enabled, getGuideInfo
 * and getLocResult serve the cached results. reset clears this state for a new session. Route
 * status comes from CldRoute, and launching or ending navigation goes through CldGuiderManager,
 * with the location refresh type switched at each step.
 */
package com.belbetra.nv.guide;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.guide.guider.CldGuiderLaunchListener;
import com.belbetra.nv.guide.guider.CldGuiderManager;
import com.belbetra.nv.guide.guider.CldGuiderType;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;
import com.belbetra.nv.setting.CldNvSetting;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPGuidanceAPI.HPGDDTDistItems;
import hmi.packages.HPGuidanceAPI.HPGDInfo;
import hmi.packages.HPGuidanceAPI.HPGDJV;
import hmi.packages.HPGuidanceAPI.HPGDPinEXInfoDetail;
import hmi.packages.HPGuidanceAPI.HPGDPinExInfo;
import hmi.packages.HPGuidanceAPI.HPGDPinInfo;
import hmi.packages.HPGuidanceAPI.HPGDRDInfo;
import hmi.packages.HPGuidanceAPI.HPGDVoiceSettings;
import hmi.packages.HPLocAPI;
import hmi.packages.HPLocAPI.HPLocRefreshResult;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPPOISearchAPI.HPPSGetNearestInfoInterface;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 提供导航引导相关的信息和接口，如重置、启动/结束导航、引导信息等。
 */
public class CldGuide {
	/**
	 * Hook that lets another source supply remaining distance and time; returning 0 means it
	 * filled the results and the engine is skipped.
	 */
	public static interface GetRemainDistanceAndTimeListent {
		int onGetRemainDistanceAndTime(int planID, HPDefine.HPLongResult distRlt, HPDefine.HPLongResult timeRlt);
	}
	
	public static int refreshInterval = 500;
	
	/**
	 * Consulted first by getRemainDistanceAndTime; while null, the engine is always asked.
	 */
	private static GetRemainDistanceAndTimeListent remainListener;
	/**
	 * Most recent location refresh result, returned by getLocRefreshResult when caching is
	 * requested.
	 */
	private static HPLocAPI.HPLocRefreshResult navigationLocResult;

	public static boolean routeStopped = false;
	private static String startCityName;
	/**
	 * 负责导航信息查询
	 */
	private static HPSysEnv sysEnv;
	private static HPGuidanceAPI guidanceAPI;
	private static volatile boolean guiding;           // 是否正在导航中
	private static volatile boolean paused;            // 导航是否暂停
	private static AtomicBoolean navigating = new AtomicBoolean(false);
	/**
	 * 引导点索引
	 */
	private static AtomicInteger currentIndex = new AtomicInteger(0);
	/**
	 * Last non-null HPGDInfo from the engine; it serves as the cache and the fallback in
	 * fetchGuideInfo.
	 */
	private static HPGuidanceAPI.HPGDInfo lastHPGDInfo = null;
	/**
	 * 同步等待锁
	 */
	private static ReentrantReadWriteLock infoLock = new ReentrantReadWriteLock(false);

	/**
	 * Shared list that collectPinInfos clears and refills; every caller receives this same
	 * instance.
	 */
	private static ArrayList<HPGuidanceAPI.HPGDPinInfo> pinInfoList = new ArrayList<HPGuidanceAPI.HPGDPinInfo>();

	public volatile static boolean needReset = false;
	
	public static String TAG = "GD";
	/**
	 * While false, updateVoiceSettings leaves the engine defaults in place, or restores 75 once
	 * after having been enabled.
	 */
	private static boolean nearDestEnabled = false;
	/**
	 * True while the 75 default is in effect; it goes false after the first enabled update.
	 */
	private static boolean nearDestDefault = true;
	private static boolean autoZoomEnabled = false;
	public static int state = -1;

	/**
	 * 重置导航和引导相关数据
	 */
	public static void reset() {
		// Clears the shared state for a new session.
		pinInfoList.clear();
		currentIndex.set(0);
		navigating.set(false);
		needReset = false;
		startCityName = null;
		guiding = false;
		paused = false;
		// The cached location and guide info are dropped only in async-locate mode; otherwise the
		// old HPGDInfo stays available as a fallback.
		if (CldLocator.isAsyncLocateEnable()) {
			navigationLocResult = null;
			lastHPGDInfo = null;
		}
	}
	
	public static int getTotalDistanceAndTime(int planID,
			HPLongResult distance, HPLongResult time) {
		return guidanceAPI.getTotalDistanceAndTime(planID, distance, time);
	}
	
	/**
	 * 获取总路程及总时间
	 * 
	 * @param plural 是否获取多条路线
	 * @param dtList 详细信息列表
	 * @return
	 */
	public static int getTotalDistanceAndTimeItems(boolean plural, HPGDDTDistItems dtList) {
		// The boolean is mapped to the engine's 1 or 0 flag.
		return guidanceAPI.getTotalDistanceAndTime(plural ?1 :0, dtList);
	}
	
	/**
	 * 得到剩余路程和剩余时间
	 * 
	 * @param planID 路线规划的索引ID
	 * @param remDistance 剩余路程
	 * @param remTime 剩余时间
	 */
	public static int getRemainDistanceAndTime(int planID, HPDefine.HPLongResult remDistance, HPDefine.HPLongResult remTime) {
		if (remDistance == null || remTime == null) {
			throw new IllegalArgumentException("getRemainDistanceAndTime params is null.");
		}
		// Any return value other than 0 falls through to the engine query.
		if (remainListener != null
				&& remainListener.onGetRemainDistanceAndTime(planID, remDistance, remTime) == 0) {
			return 0;
		}
		// With at least one route, the engine result is stored in remainDistance and remainTime.
		// With no routes, the stored values are replayed and 0 is returned. For example, after a
		// query gives 1200 and 300, clearing the routes makes the next call report 1200 and 300.
		if (CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI().getNumOfRoutes() > 0) {
			int re = guidanceAPI.getRemDistanceAndTime(planID, CldRoute.getPlanCondition(), remDistance, remTime);
			remainDistance = remDistance.getData();
			remainTime = remTime.getData();
			return re;
		} else {
			remDistance.setData(remainDistance);
			remTime.setData(remainTime);
			return 0;
		}
	}
	
	
	/**
	 * Last engine-reported remaining distance and time; both start at 0.
	 */
	private static int remainDistance, remainTime;
	/**
	 * 重刷类型
	 */
	private static int refreshType = 0;
	
	private static volatile boolean naviEnabled = true;
	private static boolean jvVisible = true;
	
	public static boolean isNaviEnabled() {
		return naviEnabled;
	}
	
	public static boolean isNavigating() {
		return navigating.get();
	}
	
	public static boolean isGuiding() {
		return guiding;
	}
	
	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Only the extended pin item at index 0 is read, and null is returned when there is none or
	 * either lookup fails. eType 2 yields the safety detail. eType 1 or 3 yields the camera,
	 * copied field by field into an HPCommonAPI.HPCamera when it is a NaviCamera and returned
	 * as-is otherwise. Any other eType yields null.
	 */
	public static Object getPinExObject() {
		int pinExInfoCount = guidanceAPI.getPinExInfoCount();
		if (pinExInfoCount <= 0) {
			return null;
		}
		Object item = null;
		HPGDPinExInfo hpGDPinExInfo = new HPGDPinExInfo();
		int info_ret=guidanceAPI.getPinExInfoByIndex(0, hpGDPinExInfo);
		HPGDPinEXInfoDetail hpgdPinEXInfoDetail = new HPGDPinEXInfoDetail();
		int detail_ret=guidanceAPI.getPinExDetailByIndex(0, hpgdPinEXInfoDetail);
		if (info_ret!=0||detail_ret!=0) {
			return null;
		}
		if (hpGDPinExInfo.eType == 2) {
			item = hpgdPinEXInfoDetail.getSafety();
		}else if ((hpGDPinExInfo.eType == 1) || (hpGDPinExInfo.eType == 3)) {
			Object object = hpgdPinEXInfoDetail.getCamera();
			item = object;
			if (object instanceof HPOSALDefine.NaviCamera) {
				HPOSALDefine.NaviCamera camera = (HPOSALDefine.NaviCamera) object;
				HPCommonAPI.HPCamera hpCamera = new HPCommonAPI.HPCamera();
				hpCamera.Direction = camera.Direction;
				hpCamera.Distance = camera.Distance;
				hpCamera.RoadName = camera.RoadName;
				hpCamera.SpeedLimit = camera.SpeedLimit;
				hpCamera.TypeCode = camera.TypeCode;
				hpCamera.X = camera.X;
				hpCamera.Y = camera.Y;
				hpCamera.Z = camera.Z;
				item = hpCamera;
			}
		}
		return item;
	}

	/**
	 * The lookup is asynchronous: the callback fills startCityName later, so the first call
	 * returns null. Each call made while the name is still empty sends a new request. The GPS
	 * position is used when it is valid, and the route start otherwise.
	 */
	public static String resolveStartCityName() {
		if(TextUtils.isEmpty(startCityName)){
			HPRPPosition startPos = CldRoute.getStart();
			HPPOISearchAPI poiAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
			HPWPoint hWPoint = startPos.getPoint();
			if(CldLocator.isGpsValid()){
				hWPoint = CldLocator.getLocationPosition();
			}
			poiAPI.asyncGetDistrictIDByCoord(hWPoint, 20, new HPPSGetNearestInfoInterface() {
				@Override
				public void OnGetNearestInfo(int retCode, int nIndex, String strName, int lDistrictID) {
					// A negative retCode leaves the name unset; on success, element 2 of the
					// district record becomes the name.
					if(retCode>=0){
						startCityName = (String) (CldSearchUtils.getSingleDistrict(lDistrictID, 2))[2];
						CldLog.i(TAG,"startCityName:"+getStartCityName());
					}
				}
			},1010);
		}
		return startCityName;
	}
	
	/**
	 * The cached result is used only when async locate is enabled.
	 */
	public static HPLocRefreshResult getLocResult() {
		return getLocRefreshResult(CldLocator.isAsyncLocateEnable());
	}
	
	public static boolean isJvDisplayed() {
		return sysEnv.getMapView().isDisplayJV();
	}
	
	/**
	 * Unlike reset, this sets pinInfoList and infoLock to null rather than emptying them. reset,
	 * collectPinInfos and fetchGuideInfo dereference these fields.
	 */
	public static void clearPinAndInfo() {
		if (pinInfoList != null){
			pinInfoList.clear();
			pinInfoList = null;
		}
		lastHPGDInfo = null;
		infoLock = null;
	}
	
	/**
	 * 根据近目的地距离类型，设置近目的地距离
	 */
	public static void updateVoiceSettings() {
		if (guidanceAPI != null) {
			HPGDVoiceSettings voiceSettings = new HPGDVoiceSettings();
			if (nearDestEnabled) {
				voiceSettings.uiNearDestDist = (short) (CldRoute.isWalkPlan() ? 1 : 5);
				voiceSettings.blGdOtParking = true;
				guidanceAPI.setVoiceSettings(voiceSettings);
				if (nearDestDefault) {
					nearDestDefault = false;
					CldLog.logToFile(CldNvBaseEnv.getAppLogFilePath() + "/loc-jinzheng.log", "setNearDestDist 5米");
				}
			} else if (!nearDestDefault) {
				voiceSettings.uiNearDestDist = (short) 75;
				voiceSettings.blGdOtParking = false;
				guidanceAPI.setVoiceSettings(voiceSettings);
				nearDestDefault = true;
				CldLog.logToFile(CldNvBaseEnv.getAppLogFilePath() + "/loc-jinzheng.log", "setNearDestDist 75米");
			}
		}
	}


	public static void setRefreshInterval(int refreshInterval) {
		CldGuide.refreshInterval = refreshInterval;
	}

	public static void setPaused(boolean paused) {
		CldGuide.paused = paused;
	}

	/**
	 * The buffer capacity of 16 goes in through buflen and the engine writes back the length used.
	 * Failure returns 0.
	 */
	public static int getRoamingLaneCount(int pinItemIdx) {
		byte[] laneInfoBuffer = new byte[16];
		HPDefine.HPLongResult buflen = new HPDefine.HPLongResult();
		buflen.setData(laneInfoBuffer.length);

		int ret = guidanceAPI.getRoamingLaneInfo(laneInfoBuffer, buflen);
		if (ret != 0) {
			return 0;
		} else {
			return buflen.getData();
		}
	}

	/**
	 * @category Lane Line
	 */
	public static byte[] getRoamingLaneBytes(int pinItemIdx) {
		byte[] laneInfoBuffer = new byte[16];
		HPDefine.HPLongResult buflen = new HPDefine.HPLongResult();
		buflen.setData(laneInfoBuffer.length);

		int ret = guidanceAPI.getRoamingLaneInfo(laneInfoBuffer, buflen);
		if (ret == 0) {
			return laneInfoBuffer;
		}
		return null;
	}

	/**
	 * @category LocRefresh
	 * @param type
	 * @return
	 */
	public static HPLocAPI.HPLocRefreshResult applyRefreshType(int type) {
		HPLocAPI.HPLocRefreshResult locRefreshResult = new HPLocAPI.HPLocRefreshResult();

		if (refreshType == type) {
			return locRefreshResult;
		}
		refreshType = type;
		CldNvBaseEnv.getHpSysEnv().getLocAPI().setRefreshType(refreshType);
		return locRefreshResult;
	}

	public static void setGuiding(boolean guiding) {
		CldGuide.guiding = guiding;
	}
	
	public static void setAutoZoomEnabled(boolean autoZoomEnabled) {
		CldGuide.autoZoomEnabled = autoZoomEnabled;
	}
	
	public static boolean isAutoZoomEnabled() {
		return autoZoomEnabled;
	}
	
	/**
	 * Engine x becomes longitude and y becomes latitude; null is returned when uninitialized or
	 * when the engine call fails.
	 */
	public static LatLng getFittedPoint(int guiderId) {
		if (guidanceAPI == null) {
			return null;
		}
		HPDefine.HPWPoint point = new HPDefine.HPWPoint();
		if (guidanceAPI.getRDItemFittedPoint(guiderId, point) == 0) {
			LatLng result = new LatLng();
			result.longitude = point.x;
			result.latitude = point.y;
			return result;
		}
		return null;
	}
	
	/**
	 * The blCombined byte of the JV's first pin is used as the index passed to getPinItem, so the
	 * JV must hold at least one pin.
	 */
	public static HPGuidanceAPI.HPGDPinInfo getFirstPinInfo(HPGuidanceAPI.HPGDInfo hpgdInfo) {

		byte combinedpid = hpgdInfo.getJv().getPinInfo(0).blCombined;

		HPGuidanceAPI.HPGDPinInfo pinInfo = new HPGuidanceAPI.HPGDPinInfo();
		guidanceAPI.getPinItem(combinedpid, pinInfo);
		return pinInfo;
	}
	
	
	public static HPGuidanceAPI.HPGDInfo getGuideInfo(boolean bGetFJV) {
		// Pausing forces a fresh fetch even when async locate is enabled.
		boolean useLast = CldLocator.isAsyncLocateEnable() && !isPaused();
		return fetchGuideInfo(bGetFJV, useLast);
	}
	
	/**
	 * Without the cache, every call refreshes from the location API and overwrites
	 * navigationLocResult.
	 */
	public static HPLocRefreshResult getLocRefreshResult(boolean useCache) {
		HPLocAPI.HPLocRefreshResult mapState = null;
		if (useCache && navigationLocResult != null) {
			return navigationLocResult;
		}
		mapState = new HPLocAPI.HPLocRefreshResult();
		CldNvBaseEnv.getHpSysEnv().getLocAPI().refreshNavigation(mapState);
		navigationLocResult = mapState;
		return mapState;
	}
	
	/**
	 * This local list shadows the static pinInfoList, so the shared list is never touched here.
	 */
	public static ArrayList<HPGuidanceAPI.HPGDPinInfo> getFartherSAPinList(
			HPGuidanceAPI.HPGDInfo hpgdInfo) {
		ArrayList<HPGuidanceAPI.HPGDPinInfo> pinInfoList = new ArrayList<HPGuidanceAPI.HPGDPinInfo>();
		HPGuidanceAPI.HPGDJV gdJv = hpgdInfo.getJv();
		if (guidanceAPI == null || gdJv == null) {
			return pinInfoList;
		}
		// Up to 3 pins are requested; the engine rewrites iAppendedPinNumber with the count it
		// filled, and pins without positive x and y are dropped.
		if (gdJv.blFartherSAPins > 0) {
			HPGuidanceAPI.HPGDPinInfo[] pPinData = new HPGuidanceAPI.HPGDPinInfo[3];
			for (int i = 0; i < 3; i++) {
				pPinData[i] = new HPGuidanceAPI.HPGDPinInfo();
			}

			HPDefine.HPLongResult iAppendedPinNumber = new HPDefine.HPLongResult();
			iAppendedPinNumber.setData(3);

			guidanceAPI.getFartherSAPins(pPinData, iAppendedPinNumber);
			for (int i = 0; i < iAppendedPinNumber.getData(); i++) {
				HPGuidanceAPI.HPGDPinInfo hpPinInfo = pPinData[i];
				HPDefine.HPWPoint point = hpPinInfo.getPoint();
				if (point != null && point.x > 0 && point.y > 0) {
					pinInfoList.add(hpPinInfo);
				}
			}
		}
		return pinInfoList;
	}
	
	/**
	 * The change reaches CldNvSetting only when the value differs; since the field starts true, a
	 * first setJvVisible(true) does nothing.
	 */
	public static void setJvVisible(boolean jvVisible) {
		if (CldGuide.jvVisible == jvVisible) {
			return;
		}
		CldGuide.jvVisible = jvVisible;
		CldNvSetting.setJVVisible(jvVisible);
	}


	public static void setCurrentIndex(int currentIndex) {
		CldGuide.currentIndex.set(currentIndex);
	}

	public static void setNavigating(boolean navigating) {
		CldGuide.navigating.set(navigating);
	}
	
	/**
	 * Room for 1024 UIDs is allocated, and num carries the capacity in and the count out. An empty
	 * list is returned unless that count is positive and the error code is 0.
	 */
	public static List<HPRoadUID> getRoadUidList(int planIndex) {
		ArrayList<HPRoadUID> arrayList = new ArrayList<HPRoadUID>();
		if (guidanceAPI != null) {
			int len = 1024;
			HPRoadUID[] uids = new HPRoadUID[len];
			for (int i = 0; i < len; i++) {
				uids[i] = new HPRoadUID();
			}

			HPIntResult num = new HPLongResult();
			num.setData(len);
			guidanceAPI.getRDUIDs(planIndex, uids, num);
			if (num.getData() > 0 && num.getErrorCode() == 0) {
				for (int i = 0; i < num.getData(); i++) {
					arrayList.add(uids[i]);
				}
			}
		}
		return arrayList;
	}
	
	public static String getStartCityName() {
		return startCityName;
	}

	public static void setStartCityName(String startCityName) {
		CldGuide.startCityName = startCityName;
	}
	
	/**
	 * Compacts the JV in place: pins with eHWGPType 1, a voice hint, or eSPGPType 1 or 2 are moved
	 * to the front and ucNumber shrinks. Example: of 4 pins, only the 2nd and 4th qualify, so
	 * slots 0–1 hold them and ucNumber becomes 2. The argument itself is changed, including when
	 * it is the cached lastHPGDInfo.
	 */
	public static HPGDInfo filterPinInfos(HPGDInfo hpgdInfo) {
		HPGDJV gdJv = hpgdInfo.getJv();
		if (gdJv == null) {
			return hpgdInfo;
		}
		ArrayList<HPGDPinInfo> pinInfoList = new ArrayList<HPGDPinInfo>();
		for (int i = 0; i < gdJv.ucNumber; i++) {
			HPGDPinInfo gdPinInfo = gdJv.getPinInfo(i);
			if (gdPinInfo.eHWGPType == 1 || gdPinInfo.blVoiceHint != 0
					|| gdPinInfo.eSPGPType == 1
					|| gdPinInfo.eSPGPType == 2) {
				pinInfoList.add(gdPinInfo);
			}
		}
		for (int i = 0; i < pinInfoList.size(); i++) {
			gdJv.setPinInfo(i, pinInfoList.get(i));
		}
		gdJv.ucNumber = (byte) pinInfoList.size();
		return hpgdInfo;
	}
	
	public static void init(HPSysEnv mHpSysEnv) {
		// sysEnv is assigned before the null check, so a null argument still replaces it before
		// the exception.
		sysEnv = mHpSysEnv;
		if (sysEnv == null) {
			throw new IllegalArgumentException("cldguide init error.");
		}
		guidanceAPI = sysEnv.getGuidanceAPI();
		if (guidanceAPI == null) {
			throw new IllegalArgumentException("cldguide init error.");
		}
		// Pushes the current near-destination settings as soon as the API is available.
		updateVoiceSettings();
	}
	
	/**
	 * The steps run in order. The cache is used when requested. During yaw replanning or route
	 * planning, the last info is reused instead of asking the engine. Otherwise the engine is
	 * queried, and a null reply falls back to the last info, or to a blank HPGDInfo that is not
	 * cached. Every non-null reply becomes the new cache.
	 */
	public static HPGuidanceAPI.HPGDInfo fetchGuideInfo(boolean isDrawJV, boolean useChache) {
		infoLock.writeLock().lock();
		try {
			if (useChache && lastHPGDInfo != null) {
				return lastHPGDInfo;
			}
			// 偏航路径规划过程中，将上一次的引导点信息返回
			if (lastHPGDInfo != null && (CldRoute.isYawingReplanningRoute() || CldRoute.isPlanningRoute())) {
				return lastHPGDInfo;
			}
			HPGuidanceAPI.HPGDInfo hpggInfo = guidanceAPI.getInfo(isDrawJV);
			if (hpggInfo == null) {
				hpggInfo = lastHPGDInfo;
				if (lastHPGDInfo == null) {
					CldLog.e(TAG, "gdInfo and lastHPGDInfo are all null.");
					hpggInfo = new HPGuidanceAPI.HPGDInfo();
				}
			} else {
				lastHPGDInfo = hpggInfo;
			}
			return hpggInfo;
		} finally {
			infoLock.writeLock().unlock();
		}
	}
	
	public static void setMapJvDisplay(boolean jvShow) {
		sysEnv.getMapView().setDisplayJV(jvShow);
	}


	/**
	 * 获取RD元素信息
	 * 
	 * @param rdItemIndex
	 *            rd item索引
	 * @return
	 */
	public static HPGDRDInfo getRDItemInfo(int rdItemIndex) {
		HPGDRDInfo nvInfo = new HPGDRDInfo();
		guidanceAPI.getRDItem(rdItemIndex, nvInfo);
		return nvInfo;
	}
	
	/**
	 * The previously returned list is emptied here, since it is the same static instance.
	 * Auxiliary pins with eHWGPType 1 come first, then farther SA pins. Unlike filterPinInfos, a
	 * null JV is not checked.
	 */
	public static ArrayList<HPGDPinInfo> collectPinInfos(HPGDInfo hpgdInfo) {
		pinInfoList.clear();
		HPGDJV gdJv = hpgdInfo.getJv();
		for (int i = 0; i < gdJv.ucNumber; i++) {
			HPGDPinInfo hpPinInfo = gdJv.getPinInfo(i);
			if (hpPinInfo.eHWGPType == 1) { // 显示辅助引导点
				pinInfoList.add(hpPinInfo);
			}
		}
		if (hpgdInfo.getJv().blFartherSAPins > 0) {
			ArrayList<HPGDPinInfo> fartherSAPinList = getFartherSAPinList(hpgdInfo);
			if (fartherSAPinList.size() > 0) {
				pinInfoList.addAll(fartherSAPinList);
			}
		}
		return pinInfoList;
	}
	
	/**
	 * 强制结束导航
	 */
	public static int forceEndNavigation(Bundle bundle) {
		CldGuider navigator = CldGuiderManager.getInstance().getNavigator();
		if (navigator != null) {
			navigator.forceEndNavigation(bundle);
			applyRefreshType(3);
			return 0;
		}
		return -1;
	}
	
	/**
	 * 获取路口放大图位图
	 * @param itemIndex rd item索引
	 * @param width 图片的宽
	 * @param height 图片的高
	 * @param imageColors 像素缓冲区，长度不小于宽和高的乘积
	 * @return Bitmap对象，失败时返回null
	 */
	public static Bitmap getJvBitmap(int itemIndex, int width, int height, int[] imageColors) {
		if (imageColors == null || guidanceAPI == null) {
			return null;
		}
		if (width == 0 || height == 0) {
			return null;
		}
		if ((width) * (height) > imageColors.length) {
			return null;
		}
		try {
			HPLongResult buflen = new HPLongResult();
			int ret = guidanceAPI.getJVImageDataEx(imageColors, itemIndex, buflen, width, height);
			if (ret == 0) {
				return Bitmap.createBitmap(imageColors, width, height, Bitmap.Config.ARGB_8888);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Up to 1024 road UIDs are read, with up to 30 shape points each. Points without positive x
	 * and y are skipped, and duplicates are removed by scanning the points collected so far. For
	 * example, an endpoint shared by two adjacent roads appears once. The LatLng constructor takes
	 * y as latitude first, then x.
	 */
	public static ArrayList<LatLng> getRoadShapePoints(int rdIndex, int rdItemStart) {
		ArrayList<LatLng> roadPointList = new ArrayList<LatLng>();
		int nCount = 1024;// 最多1024条路段
		HPRoutePlanAPI.HPRoadUID[] roadUids = new HPRoutePlanAPI.HPRoadUID[nCount];
		for (int i = 0; i < nCount; i++) {
			roadUids[i] = new HPRoutePlanAPI.HPRoadUID();
		}
		HPLongResult numOfUid = new HPDefine.HPLongResult();
		numOfUid.setData(nCount);
		int ret = CldRoute.getRoadUids(rdIndex, rdItemStart, roadUids, numOfUid);
		if (ret == 0) {
			for (int i = 0; i < numOfUid.getData(); i++) {
				// 一条路段的点集
				HPLongResult numOfUshape = new HPDefine.HPLongResult();
				int nUShapeCount = 30;
				numOfUshape.setData(nUShapeCount);
				HPWPoint[] roadUshape = new HPWPoint[nUShapeCount];
				for (int j = 0; j < nUShapeCount; j++) {
					roadUshape[j] = new HPWPoint();
				}

				CldRoute.getRoadUShapePointByUid(roadUids[i], roadUshape, numOfUshape);
				for (int j = 0; j < numOfUshape.getData(); j++) {
					if (roadUshape[j].x > 0 && roadUshape[j].y > 0) {
						boolean dup = false;
						for (LatLng item : roadPointList) {
							if (item.longitude == roadUshape[j].x && item.latitude == roadUshape[j].y) {
								dup = true;
								break;
							}
						}
						if (!dup) {
							roadPointList.add(new LatLng(roadUshape[j].y, roadUshape[j].x));
						}
					}
				}
			}
		}
		return roadPointList;
	}
	
	/**
	 * 获取当前导航器
	 * 
	 * @return
	 */
	public static CldGuider getNavigator2() {
		return CldGuiderManager.getInstance().getNavigator();
	}


	/**
	 * 启动导航
	 * 
	 * @return
	 */
	public static boolean launchNavigation2(CldGuiderType CldGuiderType,CldGuiderLaunchListener CldGuiderLaunchListener) {
			if (!CldRoute.isPlannedRoute() || CldRoute.routeType == RouteVehicleType.NONE) {
				CldLog.e(CldRoute.logTag, "没有规划成功的路线！routeType:" + CldRoute.routeType);
				CldLog.e(CldRoute.logTag, "isplanedRoute:" + CldRoute.isPlannedRoute());
				return false;
			}
			applyRefreshType(1);
			return CldGuiderManager.getInstance().launchNavigation(CldGuiderType,CldGuiderLaunchListener);
	}
	
	/**
	 * 获取RD元素数量
	 * 
	 * @return 未初始化时返回0
	 */
	public static int getRdCount() {
		if (guidanceAPI != null) {
			return guidanceAPI.getRDCount();
		}
		return 0;
	}
	
	/**
	 * Unlike getRdCount, this and getTollRoadCount call guidanceAPI without a check, so init must
	 * have run.
	 */
	public static int getTrafficLightCount() {
		int trafficLightCount = 0;
		trafficLightCount = guidanceAPI.getTrafficLightCount();
		return trafficLightCount;
	}
	
	
	public static int getTollRoadCount() {
		int tollRoadCount = 0;
		tollRoadCount = guidanceAPI.getTollRoadTotal();
		return tollRoadCount;
	}
}
