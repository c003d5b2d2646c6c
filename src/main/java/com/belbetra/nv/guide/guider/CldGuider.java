/*
 * Runs one navigation session on top of the guidance engine. onCreat registers an engine listener
 * and primes the guide-info cache, and onStart marks the session alive. requestNewGuideInfomation
 * is then polled to refresh the cache, fire the near-destination event and push a HUD snapshot
 * through GuideEventDispatcher. Pass-point and arrival notifications are posted onto
 * guiderHandler, and arrival ends the session through doDestroy unless a looping simulation runs.
 * doCancle, doDestroy and destroyInner tear down only while isAlive is set, then hand off to
 * CldGuiderManager to drop the instance.
 */
package com.belbetra.nv.guide.guider;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.nbapi.navi.NaviManager;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.CldHudInfo;
import com.belbetra.nv.guide.CldHudModel;
import com.belbetra.nv.guide.GuideRoadHelper;
import com.belbetra.nv.guide.GuideStats;
import com.belbetra.nv.guide.events.GuideEventDispatcher;
import com.belbetra.nv.guide.simulate.CldSimulate;
import com.belbetra.nv.guide.simulate.SimulateSpeedLevel;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.utils.CldNumber;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPSysTime;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPGuidanceAPI.HPGDInfo;
import hmi.packages.HPGuidanceAPI.HPGDNTFParamsArrival;
import hmi.packages.HPGuidanceAPI.HPGDPinInfo;
import hmi.packages.HPLocAPI;

import java.util.ArrayList;

/**
 * 导航器
 */
public abstract class CldGuider {
	/**
	 * Last guide info accepted by requestNewGuideInfomation or primed by onCreat; it is returned
	 * unchanged whenever a refresh is skipped.
	 */
	public HPGuidanceAPI.HPGDInfo gdInfomationCache;
	/**
	 * 导航启动监听器
	 */
	public CldGuiderLaunchListener navigatorLaunchListener;
	/**
	 * Map centre at the last accepted refresh; an unchanged centre makes requestNewGuideInfomation
	 * reuse the cache.
	 */
	public HPWPoint lastPoint = new HPWPoint();
	/**
	 * Latest HUD snapshot, shared by all instances; the arrival task re-sends it once and then
	 * clears it.
	 */
	private static CldHudInfo lastHudGdInfo;

	/**
	 * The arrival task sets this before doDestroy so the listener gets onFinish rather than
	 * onInterupt; onStart clears it.
	 */
	public volatile boolean naviFinish = false;
	/**
	 * 导航启动时间
	 */
	private long startTime = 0;
	/**
	 * 导航结束时间
	 */
	private long endTime = 0;
	/**
	 * Nothing in this class clears it, so the near-destination event fires at most once per guider
	 * object.
	 */
	private boolean isNotifyApproachDest = false;

	/**
	 * Counts arrival notifications until the posted arrival task resets it; it matters only when
	 * the engine passes no arrival parameters.
	 */
	private volatile int postArriveCount = 0;

	/**
	 * Gates every teardown method: whichever of doCancle, doDestroy or destroyInner runs first
	 * clears it, and the others then do nothing.
	 */
	public volatile boolean isAlive = false;

	/**
	 * Bound to the looper of the thread that constructs the guider. Engine callbacks post onto it,
	 * and teardown nulls it so later notifications are dropped.
	 */
	public Handler guiderHandler = new Handler();

	/**
	 * Builds a new CldHudInfo section by section (guide, GPS, camera, junction view, lanes,
	 * service areas), filling each only when its data is present, then stores and dispatches it.
	 * Returns without dispatching when the info or its junction view is missing.
	 */
	private static void onHudUpdate(HPGuidanceAPI.HPGDInfo gdInfo) {
		if (gdInfo == null) {
			return;
		}
		HPGuidanceAPI.HPGDJV gdjv = gdInfo.getJv();
		if (gdjv == null) {
			return;
		}
		CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();

		CldHudInfo newHudGdInfo = new CldHudInfo();
		/*******************HudGuide****************************************************************/
		if (CldRoute.isPlannedRoute()) {
			CldHudModel.HudGuide hudGuide = new CldHudModel.HudGuide();
			hudGuide.direction = (short) gdjv.eDirection;
			HPLongResult remainDistance = new HPLongResult();
			HPLongResult remainTime = new HPLongResult();
			CldGuide.getRemainDistanceAndTime(-1, remainDistance, remainTime);
			hudGuide.remDistance = remainDistance.getData();
			// Direction is zeroed when the next manoeuvre is far. With a pin that is when the pin
			// is 5000 or more away, or, for pin types 1 and 2, when remDistance exceeds 500.
			// Without a pin it is whenever remDistance exceeds 500, so 800 gives 0 and 300 keeps
			// the engine direction.
			if (gdjv.ucNumber > 0) {
				HPGuidanceAPI.HPGDPinInfo pinInfo = gdjv.getPinInfo(0);
				
				short sort_type = pinInfo.eSPGPType;
				
				if (pinInfo.lRemLength >= 5000 ){
					hudGuide.direction = 0;
				} else {
					if(sort_type ==1){
						if (hudGuide.remDistance>500)
						hudGuide.direction = 0;
					}else if (sort_type ==2){
						if (hudGuide.remDistance>500)
						hudGuide.direction = 0;
					}
				}
			} else {
				if (hudGuide.remDistance > 5000){
					hudGuide.direction = 0;
				}else{
					if (hudGuide.remDistance > 500)
						hudGuide.direction = 0;
				}
			}
			// This is the first pin's own remaining length, separate from remDistance read above.
			hudGuide.distance = gdjv.getPinInfo(0).lRemLength;

			// A remaining distance of 0 is sent as 1, so this field never carries zero.
			if (hudGuide.remDistance == 0) {
				hudGuide.remDistance = 1;
			}
			hudGuide.remTime = remainTime.getData();
			String uiName1 = gdjv.getPinInfo(0).uiName1;
			String uiName2 = gdjv.getPinInfo(0).uiName2;
			String uiRoadNo= gdjv.getPinInfo(0).uiRoadNo;
			String roadName="";

			// With no primary name the generic fork label is used, and two names are joined with
			// ';'. Otherwise the road number is prefixed unless the name already carries it:
			// number "G4" with "Main St" gives " G4Main St", while "G4 Expressway" or "4th Ave"
			// drops the number.
			if (TextUtils.isEmpty(uiName1)){
				roadName = " 岔路口";
			} else if (!TextUtils.isEmpty(uiName2)){
				roadName = " "+uiName1+";"+uiName2;
			} else {
				if ((!TextUtils.isEmpty(uiRoadNo) && uiRoadNo.length()>1 && uiRoadNo.charAt(1) == uiName1.charAt(0))
						|| (!TextUtils.isEmpty(uiRoadNo) && uiName1.startsWith(uiRoadNo))){
					uiRoadNo=null;
				}
				uiName1=(!TextUtils.isEmpty(uiRoadNo) ? uiRoadNo+uiName1 : uiName1);
				roadName = " "+uiName1;
			}
			hudGuide.roadName = roadName;

			// Speed, clock and heading are filled only with a valid fix and when the map view
			// exists or media is playing.
			if (gpsInfo != null && CldLocator.isGpsValid()
					&& (CldMapApi.isMapViewCreated || MediaResourceManager.getInstance().playing)) {
				hudGuide.speed = (int) gpsInfo.dSpeed;
				HPSysTime time = gpsInfo.time;
				// Seconds since midnight, e.g. 14:05:30 gives 50730.
				hudGuide.time = time.Hour * 3600 + time.Minute * 60
						+ time.Second;

				HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
				HPMapAPI.HPMapCarIconInfo mapCarIconInfo = new HPMapAPI.HPMapCarIconInfo();
				mapView.getCarIconInfo(true, false, mapCarIconInfo);
				// Turns the car icon direction into the HUD angle: 0 gives 90, 180 gives 270, 300
				// gives 150.
				hudGuide.angle = (short) ((90 - mapCarIconInfo.iCarDir + 360) % 360);
			}
			hudGuide.roadDescType = GuideRoadHelper.getCrossType(gdInfo);
			// Cross type 1 replaces the computed name with the current road name, or with a
			// generic current-road label when that name is empty.
			if (hudGuide.roadDescType == 1) {
				String guideRoadName = GuideRoadHelper.getCurrentRoadName();
				if (!TextUtils.isEmpty(guideRoadName)) {
					hudGuide.roadName = " "+guideRoadName;
				} else {
					hudGuide.roadName = " 当前道路";
				}
			}

			newHudGdInfo.setHudGuide(hudGuide);
		}
		/*******************HudGuide****************************************************************/
		/*******************HudGps******************************************************************/
		CldLocator.GPSPosInfo gpsPosInfo = CldLocator.getGpsPosInfo();
		// Needs GPS info, position info and a valid fix together.
		if (gpsInfo !=null && gpsPosInfo != null && CldLocator.isGpsValid()) {
			CldHudModel.HudGps hudGps = new CldHudModel.HudGps();

			hudGps.course = 0;
			HPSysTime sysTime = gpsInfo.time;

			// 日期格式 yyyyMMdd，月、日不足两位补零
			Object[] formatArgs = new Object[3];
			formatArgs[0] = sysTime.Year;
			// Month and day below 10 become padded strings while larger values stay Integers, and
			// %s prints both the same way; month 3 and day 7 end the value in 0307.
			formatArgs[1] = sysTime.Month > 9 ? Integer.valueOf(sysTime.Month) : "0" + sysTime.Month;
			formatArgs[2] = sysTime.Day > 9 ? Integer.valueOf(sysTime.Day) : "0" + sysTime.Day;

			String value = String.format("%d%s%s", formatArgs);
			hudGps.date = CldNumber.parseInt(value);
			hudGps.time = sysTime.Hour * 3600 + sysTime.Minute * 60
					+ sysTime.Second;
			hudGps.satalitenum = gpsInfo.iSatNum;
			hudGps.speed = (int) gpsInfo.dSpeed;
			hudGps.x = gpsPosInfo.x;
			hudGps.y = gpsPosInfo.y;
			hudGps.z = gpsPosInfo.z;

			newHudGdInfo.setHudGps(hudGps);
		}
		/*******************HudGps******************************************************************/
		/******************HudCamera**************************************************************/
		HPGuidanceAPI.HPGDPinExInfo pinEx = gdInfo.getPinEx();
		// A camera section is built for any non-zero pin type.
		if (pinEx.eType != 0) {

			CldHudModel.HudCamera hudCamera = new CldHudModel.HudCamera();

			// Type 2 codes are moved into a range starting at 20, so lCode 1003 becomes 23; other
			// types pass lCode through.
			hudCamera.type = (short) (pinEx.eType == 2 ? (20
					+ pinEx.lCode - 1000)
					: pinEx.lCode);
			hudCamera.distance = pinEx.lRemLength;
			// The short cast keeps only the low 16 bits of lSpeedLimit.
			hudCamera.speed = (short) pinEx.lSpeedLimit;

			// In this case rangeSpeed is taken from the high half, e.g. lSpeedLimit 0x00500000
			// yields 80.
			if (4 == pinEx.lCode
					&& pinEx.eStatus == 2) {
				// 高16位为区间限速
				int rangeSpeed = (pinEx.lSpeedLimit >> 16) & 0xFFFF;
				// While guidance is paused, the simulator's speed level replaces the range speed
				// with a fixed 40, 100 or 180.
				if (CldGuide.isPaused()) {
					CldSimulate simulate = CldSimulate.getInstance();
					SimulateSpeedLevel speedLevel = simulate.getSpeedLevel();
					if (speedLevel == SimulateSpeedLevel.SLOW) {
						rangeSpeed = 40;
					}
					if (speedLevel == SimulateSpeedLevel.NORMAL) {
						rangeSpeed = 100;
					}
					if (speedLevel == SimulateSpeedLevel.FAST) {
						rangeSpeed = 180;
					}
				}
				if (CldLocator.isGpsValid()&&gpsInfo!=null) {
					double dAvgSpeed = gpsInfo.dAvgSpeed;
					// Clamped to the average speed when it is more than 10% above it: a range of
					// 80 with an average of 60 exceeds 66 and becomes 60.
					if (rangeSpeed > 1.1 * dAvgSpeed)
						rangeSpeed = (int) dAvgSpeed;

				}
				hudCamera.rangeSpeed = rangeSpeed;
				hudCamera.rangeDistance = pinEx.lRemLength;
			}
			newHudGdInfo.setHudCamera(hudCamera);
		}
		/**************HudCamera**************************************************************/

		/**************HudJv*****************************************************************/
		if (gdjv.eType != 0) {
			HPLongResult jvID = new HPLongResult();
			HPLongResult absIndex = new HPLongResult();
			HPLongResult relIndex = new HPLongResult();
			int ret = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI()
					.getCurrentJVID(jvID, absIndex, relIndex);

			// Junction view fields are filled only when the engine lookup returns 0.
			if (ret == 0) {
				CldHudModel.HudJv hudJv = new CldHudModel.HudJv();
				hudJv.id = jvID.getData();
				hudJv.index = absIndex.getData();
				hudJv.type = gdjv.eType;
				newHudGdInfo.setHudJv(hudJv);
			}
		}
		/**************HudJv*****************************************************************/

		/**************HudLane***************************************************************/
		byte length = gdjv.b5NumOfLanes;
		// One state byte is copied per lane; a zero or negative count skips the section.
		if (length > 0) {
			CldHudModel.HudLane hudLane = new CldHudModel.HudLane();

			hudLane.count = length;
			for (int i = 0; i < length; i++) {
				hudLane.lane_list[i] = gdjv.getByteLaneStates(i);
			}
			newHudGdInfo.setHudLane(hudLane);
		}
		/**************HudLane***************************************************************/

		/*****************HudSa**************************************************************/
		ArrayList<HPGDPinInfo> pinInfos = CldGuide.collectPinInfos(gdInfo);
		int pinInfosSize = pinInfos.size();
		if (pinInfosSize > 0) {
			CldHudModel.HudSA hudSA = new CldHudModel.HudSA();
			// At most two service areas are sent, and the second slot is filled only when a second
			// pin exists.
			hudSA.count = pinInfosSize > 2 ? 2 : pinInfosSize;
			HPGDPinInfo pinInfo1 = pinInfos.get(0);
			hudSA.sa1Distance = pinInfo1.lRemLength;
			hudSA.sa1Name = pinInfo1.uiName1;
			if (pinInfosSize > 1) {
				HPGDPinInfo pinInfo2 = pinInfos.get(1);
				hudSA.sa2Distance = pinInfo2.lRemLength;
				hudSA.sa2Name = pinInfo2.uiName1;
			}
			newHudGdInfo.hudSa = hudSA;
		}
		/*****************HudSa**************************************************************/
		lastHudGdInfo = newHudGdInfo;
		// Stored just before dispatch so the arrival task can re-send this snapshot.
		GuideEventDispatcher.getInstance().notifyHudUpdate(newHudGdInfo);
	}

	/**
	 * Records whole seconds since onStart, e.g. 125400 ms elapsed gives 125.
	 */
	private void recordNavigationTakeTime() {
		endTime = SystemClock.uptimeMillis();
		int tackTime = (int) ((endTime - startTime) / 1000);
		GuideStats.getInstance().setNavigationTakeTime(tackTime);
	}

	/**
	 * 销毁该方法 内部使用
	 * 
	 * @return boolean 返回类型
	 */
	public boolean destroyInner() {
		// Tears down without recording time or calling listeners. isAlive is cleared before the
		// manager call because destoryNavigator calls back into this method, and that nested call
		// then returns at once.
		if (isAlive) {
			isAlive = false;
			navigatorLaunchListener = null;
			guiderHandler = null;
			CldGuiderManager.getInstance().destoryNavigator();
		}
		return true;
	}

	/**
	 * 执行后引擎停止各项活动 该方法作为内部使用，记录使用时间
	 * 
	 * @param blparam
	 * @return boolean 返回类型
	 */
	public boolean doCancle(Bundle blparam) {
		// Records elapsed time, then tells the launch listener and the dispatcher's listener
		// before clearing state. Returns true even when already stopped.
		if (isAlive) {
			recordNavigationTakeTime();
			if (navigatorLaunchListener != null) {
				navigatorLaunchListener.onCancle(blparam);
			}
			GuideEventDispatcher.getInstance().notifyCancel();

			CldLog.i(CldGuide.TAG, getClass().getName() + "onCancle");
			navigatorLaunchListener = null;
			guiderHandler = null;
			// Cleared before the manager call so the nested destroyInner does nothing.
			isAlive = false;
			CldGuiderManager.getInstance().destoryNavigator();
		}
		return true;
	}

	/**
	 * 执行后引擎停止各项活动
	 * 
	 * @return boolean 返回类型
	 */
	public boolean doDestroy() {
		// naviFinish chooses onFinish or onInterupt with an empty Bundle. Returns false in every
		// case.
		if (isAlive) {
			recordNavigationTakeTime();
			if (naviFinish) {

				if (navigatorLaunchListener != null) {

					navigatorLaunchListener.onFinish();
				}
				CldLog.i(CldGuide.TAG, getClass().getName() + "onFinish");
			} else {

				if (navigatorLaunchListener != null) {
					Bundle bundle = new Bundle();
					navigatorLaunchListener.onInterupt(bundle);
				}
				CldLog.i(CldGuide.TAG, getClass().getName() + "onInterupt");
			}

			navigatorLaunchListener = null;
			guiderHandler = null;
			isAlive = false;
			CldGuiderManager.getInstance().destoryNavigator();
		}
		return false;
	}

	/**
	 * 导航启动出错之后或者需要人为的退出导航，需要执行本方法以强制恢复到导航前的状态
	 * 
	 * @return boolean 返回类型
	 */
	public boolean forceEndNavigation(Bundle bundle) {
		// The bundle is not used; the result is exactly that of doDestroy.
		return doDestroy();
	}

	/**
	 * 用于实时获取导航进行时的相关信息
	 * 
	 * @return HPGDInfo 返回类型
	 */
	public HPGuidanceAPI.HPGDInfo getNavigationInfomation() {
		// Without a cache this queries the engine on each call and does not store the result.
		if (gdInfomationCache == null) {
			return CldGuide.getGuideInfo(false);
		}
		return gdInfomationCache;
	}

	/**
	 * 获取监听器
	 * 
	 * @return CldGuiderLaunchListener 返回类型
	 */
	public CldGuiderLaunchListener getNavigatorLaunchListener() {
		return navigatorLaunchListener;
	}

	/**
	 * 初始化引擎以及设置相关参数做好准备工作
	 * 
	 * @return int 返回类型
	 */
	public int onCreat() {
		// Returns -1 when there is no guidance API and the engine's code when registering the
		// listener fails. Otherwise it resets guide state and stats, primes the cache and returns
		// 0. CldGuiderManager calls it before onStart.
		CldLog.i(CldGuide.TAG, getClass().getName() + "onCreat");

		HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv()
				.getGuidanceAPI();
		if (guidanceAPI == null) {
			return -1;
		}

		HPGuidanceAPI.HPGuidanceListener guidanceListener = new HPGuidanceAPI.HPGuidanceListener();
		guidanceListener
				.setOnNotifyListener(new HPGuidanceAPI.HPOnNotifyInterface() {

					@Override
					public boolean onNotify(int iNotifyType, final Object param) {

						// Only types 0 (pass point) and 1 (arrival) are handled; false is returned
						// for every type.
						switch (iNotifyType) {
						// 到达途经点
						case 0: {
							// Read once into a local so the null check and the post use the same
							// reference even if teardown nulls the field meanwhile.
							Handler handler = guiderHandler;
							if (handler != null) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										CldGuide.needReset = true;
										GuideEventDispatcher.getInstance()
												.notifyArrivePass(param);
										if (NaviManager.getInstance()
												.getListener() != null) {
											NaviManager
													.getInstance()
													.getListener()
													.onArrivePass(((HPGDNTFParamsArrival) param).passedOrder);
										}
									}

								});
							}
							break;
						}
						// 到达目的地
						case 1:
							// These updates run on the engine's calling thread, before anything is
							// posted.
							CldGuide.routeStopped = true;
							postArriveCount++;
							HPGDNTFParamsArrival ntfParams = (HPGDNTFParamsArrival) param;
							// With parameters, arrival is reported only when emulated or when no
							// symbol is shown. Without them, only the first notification since the
							// last reset is reported, so two null notifications before the task
							// runs post a single task.
							boolean shouldReTACH = ntfParams != null ? (ntfParams.blEmu || !ntfParams.blShowSymbol)
									: (1 == postArriveCount);
							if (shouldReTACH) {
								Handler handler = guiderHandler;
								if (handler != null) {
									handler.post(new Runnable() {

										@Override
										public void run() {
											GuideEventDispatcher.getInstance()
													.notifyArriveDest(param);
											if (NaviManager.getInstance()
													.getListener() != null) {
												NaviManager.getInstance()
														.getListener().onArriveDest();
											}
											// The last snapshot is re-sent once and dropped, and
											// the counter reset lets a later arrival post again.
											GuideEventDispatcher.getInstance()
													.notifyHudUpdate(lastHudGdInfo);
											lastHudGdInfo = null;
											postArriveCount = 0;
											CldGuider navigator = CldGuiderManager
													.getInstance().getNavigator();
											// A looping simulation keeps the session alive instead
											// of finishing it.
											if (navigator != null
													&& navigator instanceof CldSimulatelGuider
													&& CldSimulate.getInstance()
															.isLoop()) {
												return;
											}
											// Must be set before doDestroy so the listener
											// receives onFinish.
											naviFinish = true;
											doDestroy();
										}

									});
								}
							}
							break;
						}

						return false;
					}

				});
		int result = guidanceAPI.setGuidanceListener(guidanceListener);

		if (result != 0) {
			return result;
		}
		// Guide state and stats are reset only after the listener registered successfully.
		CldGuide.reset();
		// 重置导航数据
		GuideStats.getInstance().reset();

		// 预先计算一次导航信息
		gdInfomationCache = CldGuide.getGuideInfo(false);
		
		return 0;
	}

	public boolean onDraw() {
		return false;
	}

	public boolean onPause() {

		return false;
	}

	/**
	 * Only marks the session alive; nothing is restarted.
	 */
	public boolean onResume() {
		if (!isAlive) {
			isAlive = true;
			
		}
		return false;
	}

	/**
	 * 事件类型：导航开始
	 * 
	 * @return void 返回类型
	 */
	public void onStart() {
		// startTime feeds the duration recorded on teardown. Clearing naviFinish makes a later
		// doDestroy report an interruption unless arrival sets it again.
		isAlive = true;
		naviFinish = false;
		startTime = SystemClock.uptimeMillis();
		CldGuide.resolveStartCityName();
		CldGuide.needReset = false;
		GuideEventDispatcher.getInstance().notifyStart();
	}

	/**
	 * 请求新的导航信息
	 * 
	 * @return HPGDInfo 返回类型
	 */
	public HPGuidanceAPI.HPGDInfo requestNewGuideInfomation() {
		// The cache is returned unchanged when the session is not alive or a route is being
		// planned or replanned. The same holds when the engine gives no location API or info, when
		// remaining distance and time are both 0, when the info has no junction view, or when the
		// map centre has not moved.
		if (!isAlive || CldRoute.isPlanningRoute() || CldRoute.isYawingReplanningRoute()) {
			return gdInfomationCache;
		}
		HPLocAPI locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
		HPGDInfo newGuideInfo = CldGuide.getGuideInfo(false);
		if (locAPI == null || newGuideInfo == null
				|| ((newGuideInfo.lRemDistance == 0)
						&& (newGuideInfo.lRemTime == 0))) {
			return gdInfomationCache;
		}
		if (newGuideInfo.getJv() == null) {
			return gdInfomationCache;
		}
		HPWPoint hpwPoint = CldMapApi.getNMapCenter();
		if (hpwPoint.x == lastPoint.x && hpwPoint.y == lastPoint.y) {
			return gdInfomationCache;
		}
		// Updated only after every check passes, so a rejected refresh leaves the stored centre as
		// it was.
		lastPoint.x = hpwPoint.x;
		lastPoint.y = hpwPoint.y;

		// On highways the pin infos are filtered unless a junction view is already shown.
		if (locAPI.isHighWay() && !CldGuide.isJvDisplayed()) {
			newGuideInfo = CldGuide.filterPinInfos(newGuideInfo);
		}

		gdInfomationCache = newGuideInfo;
		
		// Fires once, when the remaining distance first drops to CldGuide.refreshInterval or
		// below.
		if (gdInfomationCache.lRemDistance <= CldGuide.refreshInterval
				&& !isNotifyApproachDest) {
			isNotifyApproachDest = true;
			GuideEventDispatcher.getInstance().notifyArriveDestNear();
		}
		if (CldGuide.isNaviEnabled()) {
			// HUD errors are printed and swallowed so the refreshed info is still returned.
			try {
				onHudUpdate(gdInfomationCache);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// For plans flagged by isHyPlan, route limits are refreshed on every accepted update.
		if(CldRoute.isHyPlan()){
			CldRouteLimit.getInstance().refreshLimit();
		}

		return gdInfomationCache;
	}

	/**
	 * 设置监听器
	 * 
	 * @param navigatorLaunchListener
	 * @return void 返回类型
	 */
	public void setNavigatorLaunchListener(
			CldGuiderLaunchListener navigatorLaunchListener) {
		this.navigatorLaunchListener = navigatorLaunchListener;
	}
}
