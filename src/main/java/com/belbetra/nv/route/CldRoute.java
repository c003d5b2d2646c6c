package com.belbetra.nv.route;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapmgr.CnvMapInfo;
import com.belbetra.mapmgr.CnvMapListInfo;
import com.belbetra.mapmgr.CnvMapMgr;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.hy.base.CalRParam;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.main.CldHyRoute;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.hy.utils.DistCache;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.nv.route.entity.RouteDetailItem;
import com.belbetra.nv.route.entity.RouteDetailItemComparator;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.nv.route.listener.IYawingRePlanListener;
import com.belbetra.nv.route.type.RouteVehicleType;
import com.belbetra.nv.route.util.RouteUtil;
import com.belbetra.nv.sound.CldVoiceApi;
import com.belbetra.nv.util.AppEnvUtil;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldTask;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPAppEnv;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGLRenderer;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPLocAPI;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPSysEnv;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * All members are static, so there is one planning state per process; UI callers and CldTask
 * workers share these fields, and only some writes are guarded by synchronizing on routePlanAPI or
 * on routeLock.
 */
public class CldRoute {

	/** 算路联网方式设置的缓存 */
	private static int planNetModeCache;
	/** 搜索联网方式设置的缓存 */
	private static int searchNetModeCache;

	private static boolean driverRouteLoaded;

	/**
	 * Log tag passed to CldLog only by getRoadUids; every other log call in this class passes its
	 * tag literally.
	 */
	public static String logTag = "RP";
	/** 偏航重算连续失败次数 */
	private static int routeFailCount;
	/** 上次偏航重算的时间 */
	private static long lastYawingReplanTime;
	/**
	 * True from setPlanningRoute(true) until the planner calls setPlanningRoute(false); yaw
	 * replans, TMC state reads and nearest-road lookups are skipped while it is set, and
	 * cancelRoutePlan acts only while it is set.
	 */
	private static boolean planningRoute;
	/**
	 * Set around a yaw replan by setYawingReplanningRoute; while true, yawingReplanRoute refuses
	 * to start another replan, and getRouteTmcStateNum and getNearestRoadUIDByPoint skip the
	 * engine.
	 */
	private static boolean yawingReplanning;

	/**
	 * Vehicle class of the current plan, chosen in normalRoutePlan from the walk mode, the truck
	 * setting and the extra field; FREIGHT and WAYBILL make avoid failures reload route-limit
	 * info.
	 */
	public static RouteVehicleType routeType = RouteVehicleType.NONE;

	/**
	 * Engine environment captured by init; it also provides the map view, history and location
	 * APIs used later.
	 */
	public static HPSysEnv sysEnv = null;

	/**
	 * Most methods dereference this without checking it, so init with a non-null env must run
	 * first; getNumOfPass and getNumOfAvoid instead re-fetch it from sysEnv when it is null.
	 */
	public static HPRoutePlanAPI routePlanAPI = null;
	private static HPCommonAPI commonAPI = null;

	/**
	 * Monitor that serializes yaw-replan runnables; unInit sets it to null and init recreates it.
	 */
	private static Object routeLock = new Object();

	public static boolean logEnabled = true;

	/**
	 * Route count the engine reported after a multi-route plan (errInfo.routes); zero means no
	 * multi-route result. isPlannedRoute uses it instead of getNumOfRoutes when OP_MULT is set.
	 */
	public static int multRouteCount = 0;

	/**
	 * RoutePlanMode of the last successful plan; it is also the low byte packed into every select
	 * and highlight condition, so it has to match the mode the candidates were planned with.
	 */
	public static int planMode = RoutePlanMode.MOD_RECOMMEND;

	/**
	 * Bitmask of RoutePlanOption flags of the last successful plan; the OP_MULT bit (8) marks a
	 * multi-route result and decides isMulRoute.
	 */
	public static int planOption = RoutePlanOption.OP_NONE;

	/**
	 * True while one multi-route candidate is selected in the engine, so guidance queries read
	 * that route; mulRouteCachePlan, mulRouteCachePlanSync and resetCurRouteParams clear it.
	 */
	private static boolean mulRouteSelected = false;

	/**
	 * Set by cancelRoutePlan; doPlanRoute, doReplan and reverseRouteInternal return -1 while it is
	 * set, and normalRoutePlan turns it into a cancel callback. resetCurRouteParams clears it.
	 */
	public static boolean userCancelPlan = false;

	/**
	 * True while a cancel is in flight; normalRoutePlan polls it every 50 ms before touching the
	 * engine, and each planning runnable clears it when it finishes.
	 */
	public static boolean cancellingPlan = false;

	/**
	 * Parameters of the last plan that returned 0 in normalRoutePlan.
	 */
	public static RoutePlanParam lastRoutePlanParam = null;

	/**
	 * Parameters of the request now being planned; normalRoutePlan sets it first, even when it
	 * then rejects the request, and doPlanRoute reads it to decide on truck planning.
	 */
	public static RoutePlanParam currRoutePlanParam = null;

	/**
	 * Caller-kept list of pass positions; add and clear change it in place, and the getter hands
	 * out this same list.
	 */
	private static ArrayList<HPRoutePlanAPI.HPRPPosition> currentRoutePasses = new ArrayList<HPRoutePlanAPI.HPRPPosition>();

	/**
	 * Plan mode that getRoutePlanMode reports when planMode is MOD_ALL.
	 */
	private static int selectMode = RoutePlanMode.MOD_RECOMMEND;

	/**
	 * Descriptions of multi-route candidates, slot i holding route i+1; rebuilt by
	 * initMulRouteDescs after each successful plan.
	 */
	private static RouteTextSpan[] mulRouteDescs = null;
	/**
	 * Set during a yaw replan when the route should be recomputed offline; reverseRoute and the
	 * yaw runnable reset it to false first.
	 */
	private static boolean needOnline2Offline = false;
	/**
	 * Set to true after a yaw replan succeeded through the online-to-offline fallback.
	 */
	private static boolean ywOnline2Offline = false;

	/** 是否有城市的离线数据不完整 */
	public static boolean cityDataMissing = false;
	/**
	 * Makes normalRoutePlan run checkHasAllCityData only on its first plan; cityDataMissing then
	 * keeps its value while this stays true.
	 */
	public static boolean cityDataChecked = false;

	/**
	 * Set once the no-network yaw tone has played, so the tone is not repeated.
	 */
	private static boolean yawingTipShown = false;

	/** 保存算路联网方式设置时加上的偏移 */
	private static int planNetModeOffset = 1;

	/**
	 * 1-based index of the highlighted candidate, recorded by highlightMulRoute.
	 */
	private static int highlightedMulRouteIndex = 0;
	/**
	 * 1-based index of the selected candidate, recorded by selectMulRoute and reset to 1 by
	 * resetCurRouteParams.
	 */
	private static int selectedMulRouteIndex = 1;
	/**
	 * When true on a single-route plan, isPlannedRoute counts one route even if the engine reports
	 * none, and isRouteHide reports true.
	 */
	private static boolean routeHidden = false;
	public static boolean forceHyRoute = true;
	/**
	 * Kind of the last route operation; each entry point (plan, avoid, cancel avoid, reverse, yaw
	 * replan) sets it for other code to read.
	 */
	public static RoutePlaneType planType = RoutePlaneType.ePlanNormal;

	/**
	 * One-shot track-plan request: normalRoutePlan uses it instead of a normal plan and then sets
	 * it back to null.
	 */
	public static RouteTrackParams trackPlanParam = null;
	/**
	 * One-shot flag that makes normalRoutePlan call arriveAt instead of planning; while set,
	 * clearRoute does nothing and isLoadRoute reports true.
	 */
	public static boolean arriveAtPending = false;
	/**
	 * One-shot route data that normalRoutePlan imports ahead of every other planning path, then
	 * nulls.
	 */
	public static String importRouteData = null;

	/**
	 * Multiplier applied to the tap tolerance in hitMultRouteTest; 1.0 leaves it unchanged.
	 */
	public static float mulRouteLineWidthScale = 1.0f;

	/**
	 * Values of planType: ePlanNormal is set by planRoute, eAvoid by avoidRoadByUIDs and
	 * cancelAvoidPos, eCancleAvoid by the other cancel-avoid methods, eReverse by reverseRoute and
	 * eRePlane by yawingReplanRoute.
	 */
	public enum RoutePlaneType {
		ePlanNormal,
		eAvoid,
		eCancleAvoid,
		eReverse,
		eRePlane
	}

	/**
	 * Net modes as the engine's getOnlineType and switchOnline use them. The two priority values
	 * are strategies that normalRoutePlan and reverseRoute resolve into ONLINE or OFFLINE before
	 * planning.
	 */
	public static class RoutePlanNetMode {
		public static final int NET_MODE_ONLINEPRIORITY = 3;
		public static final int NET_MODE_OFFLINEPRIORITY = 2;
		public static final int NET_MODE_ONLINE = 1;
		public static final int NET_MODE_OFFLINE = 0;
	}

	/**
	 * Values stored under RP_SEARCHNETMODE; 0, online priority, is also the default when nothing
	 * is stored.
	 */
	public static class SearchNetMode {
		public static final int NET_MODE_ONLINEPRIORITY = 0;
		public static final int NET_MODE_OFFLINEPRIORITY = 1;
	}

	/**
	 * Bit flags ORed into a plan option. OP_AVOID_TMC (48) contains the OP_REQUEST_TMC bit (32),
	 * so a test for 32 matches both, and OP_SINGLE is the same bit as OP_RECOVER.
	 */
	public static class RoutePlanOption {
		public static final int OP_NONE = 0;
		public static final int OP_RECOVER = 1;
		public static final int OP_MULT = 8;
		public static final int OP_REQUEST_TMC = 32;
		public static final int OP_AVOID_TMC = 48;
		/**
		 * Not an option bit: mulRouteCachePlan and mulRouteCachePlanSync pass it as the flags
		 * argument when replanning from the cached multi-route result.
		 */
		public static final int OP_USER_RECOVER = -258;
		public static final int OP_SINGLE = OP_RECOVER;
	}

	/**
	 * Plan modes as single bits, so getPlanModeOfMulRouteByIndex can test them in a condition
	 * mask.
	 */
	public static class RoutePlanMode {
		public static final int MOD_RECOMMEND = 1;
		public static final int MOD_MIN_TIME = 2;
		public static final int MOD_WALK = 32;
		public static final int MOD_LESS_HIGHWAY = 16;
		public static final int MOD_MIN_DIST = 8;
		/**
		 * 1|2|8|16 = 27, the recommend, min-time, min-dist and less-highway bits together; with
		 * it, getRoutePlanMode falls back to selectMode.
		 */
		public static final int MOD_ALL = 27;
	}

	public interface IAvoidRoadListner {
		public void onAvoidSucess();

		public void onAvoidFail(int code);
	}

	public interface ICancelAvoidRoadListner {
		public void onCancelAvoidSucess();

		public void onCancelAvoidFail(int code);
	}

	public static Object getRouteLock() {
		return routeLock;
	}

	/**
	 * Takes the route-plan and common APIs from env, leaving them unset for a null env, then
	 * zeroes the yaw fail counter and replan time and clears both planning flags so a new session
	 * starts with no backoff.
	 */
	public static void init(HPSysEnv env) {
		if (routeLock == null) {
			routeLock = new Object();
		}
		sysEnv = env;
		if (sysEnv != null) {
			routePlanAPI = sysEnv.getRoutePlanAPI();
			commonAPI = sysEnv.getCommonAPI();
		}
		routeFailCount = 0;
		lastYawingReplanTime = 0;
		planningRoute = false;
		yawingReplanning = false;
	}

	/**
	 * Drops only the lock; the APIs and flags keep their values until the next init.
	 */
	public static void unInit() {
		routeLock = null;
	}

	public static int getRouteFailCount() {
		return routeFailCount;
	}

	/**
	 * Returns the stored value so calls can be chained; the yaw runnable resets it to 0 after a
	 * successful replan.
	 */
	public static int setRouteFailCount(int count) {
		routeFailCount = count;
		return count;
	}

	/** 失败次数加一，返回加一前的值 */
	public static int increaseRouteFailCount() {
		return routeFailCount++;
	}

	public static long getLastYawingReplanTime() {
		return lastYawingReplanTime;
	}

	public static long setLastYawingReplanTime(long time) {
		lastYawingReplanTime = time;
		return time;
	}

	public static boolean isPlanningRoute() {
		return planningRoute;
	}

	/**
	 * Both checks read the engine's live net mode; with no engine bound, getRoutePlanNetMode
	 * reports ONLINE, so isOfflineRoute is false and isOnlineRoute true.
	 */
	public static boolean isOfflineRoute() {
		return CldRoute.getRoutePlanNetMode() == CldRoute.RoutePlanNetMode.NET_MODE_OFFLINE;
	}

	public static boolean isOnlineRoute() {
		return CldRoute.getRoutePlanNetMode() == CldRoute.RoutePlanNetMode.NET_MODE_ONLINE;
	}

	public static boolean isOfflineMulRoute() {
		return isOfflineRoute() && isMulRoute();
	}

	/**
	 * True when the route is in online mode but the engine reports being offline;
	 * yawingReplanRoute uses it to force the backoff check and the offline fallback.
	 */
	public static boolean isOnlineRouteOffline() {
		return isOnlineRoute() && CldEngine.getInstance().isOffLine();
	}

	/**
	 * True while normalRoutePlan still has a pending arrive-at or import request; such requests
	 * pass the offline-coverage check and keep online mode without a network.
	 */
	public static boolean isLoadRoute() {
		return arriveAtPending || (importRouteData != null);
	}

	public static boolean hasLoadDriverRoute() {
		return driverRouteLoaded;
	}

	public static void setHasLoadDriverRoute(boolean loaded) {
		driverRouteLoaded = loaded;
	}

	public static boolean isWalkPlan() {
		return routeType == RouteVehicleType.WALK;
	}

	public static boolean isHyPlan() {
		return routeType == RouteVehicleType.FREIGHT;
	}

	public static boolean isYawingReplanningRoute() {
		return yawingReplanning;
	}

	public static boolean isYWOnline2Offline() {
		return ywOnline2Offline;
	}

	public static void setYWOnline2Offline(boolean online2Offline) {
		ywOnline2Offline = online2Offline;
	}

	public static boolean updateYWOnline2Offline(boolean online2Offline) {
		ywOnline2Offline = online2Offline;
		return online2Offline;
	}

	public static boolean isNeedOnline2OffLine() {
		return needOnline2Offline;
	}

	public static int getRoutePlanNetMode() {
		return (routePlanAPI != null ? routePlanAPI.getOnlineType()
				: CldRoute.RoutePlanNetMode.NET_MODE_ONLINE);
	}

	/**
	 * Returns the engine's switchOnline result, or -1 when no engine is bound.
	 */
	public static int setRoutePlanNetMode(int mode) {
		if (null != routePlanAPI) {
			return routePlanAPI.switchOnline(mode);
		}
		return (-1);
	}

	/**
	 * Mode for follow-up plans: the stored planMode, except MOD_ALL (27), for which the single
	 * mode in selectMode is used.
	 */
	public static int getRoutePlanMode() {
		int planMode = CldRoute.planMode;
		if (planMode != CldRoute.RoutePlanMode.MOD_ALL) {
			return planMode;
		} else {
			return CldRoute.selectMode;
		}
	}

	public static int getSelectMode() {
		return selectMode;
	}

	public static void setSelectMode(int mode) {
		selectMode = mode;
	}

	public static void setPlanMode(int mode) {
		planMode = mode;
	}

	public static void setPlanOption(int option) {
		planOption = option;
	}

	/**
	 * Reads the setting on every call and refreshes the cache; the default 0 is
	 * SearchNetMode.NET_MODE_ONLINEPRIORITY.
	 */
	public static int getSearchNetModeSetting() {
		searchNetModeCache = CldSetting.getInt("RP_SEARCHNETMODE", 0);
		return searchNetModeCache;
	}

	public static void setSearchNetModeSetting(int mode) {
		CldSetting.put("RP_SEARCHNETMODE", mode);
	}

	/**
	 * Loads the mode once and caches it. The stored value is the mode plus planNetModeOffset (1),
	 * so only 4 (online priority) and 3 (offline priority) are accepted: stored 3 gives 3 - 1 = 2,
	 * NET_MODE_OFFLINEPRIORITY. Any other value, including the missing-key default 0, becomes
	 * NET_MODE_ONLINEPRIORITY and is written back as 4. A cached 0 means not yet loaded, which
	 * does not clash with the accepted modes 2 and 3.
	 */
	public static int getPlanNetModeSetting() {
		if (planNetModeCache == 0) {
			planNetModeCache = CldSetting.getInt("RP_PLANNETMODE", 0);
			if ((planNetModeCache != (planNetModeOffset + RoutePlanNetMode.NET_MODE_ONLINEPRIORITY))
					&& (planNetModeCache != (planNetModeOffset + RoutePlanNetMode.NET_MODE_OFFLINEPRIORITY))) {
				planNetModeCache = 0;
			}

			if (planNetModeCache == 0) {
				planNetModeCache = CldRoute.RoutePlanNetMode.NET_MODE_ONLINEPRIORITY;
				setPlanNetModeSetting(planNetModeCache);
			} else {
				planNetModeCache -= planNetModeOffset;
			}
		}

		return planNetModeCache;
	}

	/**
	 * Stores mode + 1 so that the default 0 can stand for unset; getPlanNetModeSetting accepts
	 * only the two priority modes on reload.
	 */
	public static void setPlanNetModeSetting(int mode) {
		planNetModeCache = mode;
		CldSetting.put("RP_PLANNETMODE", planNetModeCache + planNetModeOffset);
	}

	/**
	 * Map redraw is off while a yaw replan runs and back on when it ends.
	 */
	public static void setYawingReplanningRoute(boolean replanning) {
		HPGLRenderer.setMapUpdateEnable(!replanning);
		yawingReplanning = replanning;
	}

	/**
	 * Pauses map updates during planning like setYawingReplanningRoute; the flag write
	 * synchronizes on routePlanAPI, so the engine must be bound.
	 */
	public static void setPlanningRoute(boolean planning) {
		HPGLRenderer.setMapUpdateEnable(!planning);
		synchronized (routePlanAPI) {
			planningRoute = planning;
		}
	}

	public static void addCurrentRoutePass(HPRoutePlanAPI.HPRPPosition pos) {
		currentRoutePasses.add(pos);
	}

	public static void clearCurrentRoutePasses() {
		currentRoutePasses.clear();
	}

	public static ArrayList<HPRoutePlanAPI.HPRPPosition> getCurrentRoutePasses() {
		return currentRoutePasses;
	}

	public static RoutePlanParam getCurrRoutePlanParam() {
		return currRoutePlanParam;
	}

	/**
	 * Tests OP_MULT against the request's planMode field, which holds option bits (see
	 * setRoutePlanParam), not a RoutePlanMode.
	 */
	public static boolean isOptionContainedMulti() {
		if (null != currRoutePlanParam && (currRoutePlanParam.planMode & RoutePlanOption.OP_MULT) > 0) {
			return true;
		}
		return false;
	}

	public static boolean isOptionContainedMulti(int option) {
		if ((option & RoutePlanOption.OP_MULT) > 0) {
			return true;
		}
		return false;
	}

	public static int getNumOfRoutes() {
		return routePlanAPI != null ? routePlanAPI.getNumOfRoutes() : 0;
	}

	/**
	 * Narrows the engine's selected condition to a byte and decodes it through
	 * NAVI_HC_RP_GETCONDITION.
	 */
	public static int getPlanCondition() {
		return HPRoutePlanAPI.NAVI_HC_RP_GETCONDITION((byte) routePlanAPI.getCurSelectedCondition());
	}

	public static int getPlanOption() {
		return CldRoute.planOption;
	}

	public static void setDestination(HPRoutePlanAPI.HPRPPosition dest) {
		if (routePlanAPI != null) {
			if (dest != null) {
				routePlanAPI.setDestination(dest.getPoint(), dest.uiName);
			}
		}
	}

	public static HPRoutePlanAPI.HPRPPosition getDestination() {
		HPRoutePlanAPI.HPRPPosition dest = new HPRoutePlanAPI.HPRPPosition();
		if (routePlanAPI != null) {
			routePlanAPI.getDestination(dest);
		}
		return dest;
	}

	public static void setStart(HPRoutePlanAPI.HPRPPosition start) {
		if (routePlanAPI != null) {
			if (start != null) {
				routePlanAPI.setStarted(start.getPoint(), start.uiName);
			}
		}
	}

	public static HPRoutePlanAPI.HPRPPosition getStart() {
		HPRoutePlanAPI.HPRPPosition start = new HPRoutePlanAPI.HPRPPosition();
		if (routePlanAPI != null) {
			routePlanAPI.getStarted(start);
		}
		return start;
	}

	/**
	 * Copies only x and y into a fresh point for addPassed; a null pass or an unbound engine is
	 * ignored without any result.
	 */
	public static void addPass(HPRoutePlanAPI.HPRPPosition pass) {
		if (routePlanAPI != null) {
			if (pass != null) {
				HPDefine.HPWPoint temPoint = new HPDefine.HPWPoint();
				temPoint.x = pass.getPoint().x;
				temPoint.y = pass.getPoint().y;
				routePlanAPI.addPassed(temPoint, pass.uiName);
			}
		}
	}

	/**
	 * Clears engine parameter group 4; clearPass clears group 8 and clearRoute clears 255.
	 */
	public static void clearAvoid() {
		if (routePlanAPI != null) {
			routePlanAPI.clearParams(4);
		}
	}

	/**
	 * Sums highway length from the current segment and link to the route end. Highway links
	 * (IfHighway == 1) add their Length, except the first link of segment 0, which adds the
	 * segment's StartToNodeDistance, and the last link of the last segment, which adds
	 * NodeToEndDistance. A failed segment or link read just skips that item.
	 */
	public static int getTotalHightWayDisOfRoute(int lRouteIdx) {
		int lHighWayDis = 0;

		// 获取当前道路信息
		HPDefine.HPLongResult lDist = new HPDefine.HPLongResult();
		HPDefine.HPLongResult lTime = new HPDefine.HPLongResult();
		HPDefine.HPLongResult lNumOfSegments = new HPDefine.HPLongResult();
		HPDefine.HPLongResult lNumOfLinks = new HPDefine.HPLongResult();
		// The segment and link results of this call are read below as the current segment and link
		// indexes and narrowed to short.
		routePlanAPI.getCurSegIdxAndLinkIdx(lDist, lTime, lNumOfSegments, lNumOfLinks);

		// 获取当前正在行驶的segment
		int lSIdx = (short) lNumOfSegments.getData();

		// 获取当前正在行驶的Link
		int lLIdx = (short) lNumOfLinks.getData();

		// 获取segment总数
		HPDefine.HPLongResult totalNumOfLinks = new HPDefine.HPLongResult();
		HPDefine.HPLongResult totalNumOfSegments = new HPDefine.HPLongResult();
		routePlanAPI.getNumOfItems(totalNumOfLinks, totalNumOfSegments);
		int segmentCount = totalNumOfSegments.getData();

		HPRoutePlanAPI.HPRPLink link = new HPRoutePlanAPI.HPRPLink();
		HPRoutePlanAPI.HPRPSegment segment = new HPRoutePlanAPI.HPRPSegment();
		while (lSIdx < segmentCount) {
			int result = routePlanAPI.getSegmentByIndex((short) lSIdx, segment);
			if (0 == result) {
				int linkCount = segment.NumOfLinks;
				while (lLIdx < linkCount) {
					result = routePlanAPI.getLinkByIndex((short) lSIdx, (short) lLIdx, link);
					if (0 == result) {
						if (1 == link.IfHighway) {
							if (lSIdx == 0 && lLIdx == 0) {
								lHighWayDis += segment.StartToNodeDistance;
							} else if (lSIdx == (segmentCount - 1) && lLIdx == (linkCount - 1)) {
								lHighWayDis += segment.NodeToEndDistance;
							} else {
								lHighWayDis += link.Length;
							}
						}
					}
					lLIdx++;
				}
			}
			lSIdx++;

			// Every segment after the first one visited is scanned from link 0.
			lLIdx = 0;
		}

		return lHighWayDis;
	}

	public static ArrayList<HPRoutePlanAPI.HPRPPosition> getAllPass() {
		ArrayList<HPRoutePlanAPI.HPRPPosition> temPosList = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
		int passCount = getNumOfPass();
		for (int i = 0; i < passCount; i++) {
			temPosList.add(getPass(i));
		}
		return temPosList;
	}

	/**
	 * Like getAllPass, but keeps only positions with both coordinates positive, dropping empty
	 * slots.
	 */
	public static ArrayList<HPRoutePlanAPI.HPRPPosition> getAllUnPass() {
		ArrayList<HPRoutePlanAPI.HPRPPosition> temPosList = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
		int passCount = getNumOfPass();
		if (passCount == 0) {
			return temPosList;
		}
		for (int i = 0; i < passCount; i++) {
			HPRoutePlanAPI.HPRPPosition pass = getPass(i);
			if (pass.getPoint().x > 0 && pass.getPoint().y > 0) {
				temPosList.add(pass);
			}
		}
		return temPosList;
	}

	public static ArrayList<HPRoutePlanAPI.HPRPPosition> getAllAvoid() {
		ArrayList<HPRoutePlanAPI.HPRPPosition> temPosList = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
		int avoidCount = getNumOfAvoid();
		for (int i = 0; i < avoidCount; i++) {
			temPosList.add(getAvoid(i));
		}
		return temPosList;
	}

	/**
	 * Re-fetches the engine from sysEnv when it is unset, so sysEnv must be non-null then.
	 */
	public static int getNumOfPass() {
		if (routePlanAPI == null) {
			routePlanAPI = sysEnv.getRoutePlanAPI();
		}
		return routePlanAPI.getPassedCount();
	}

	public static int getNumOfAvoid() {
		if (routePlanAPI == null) {
			routePlanAPI = sysEnv.getRoutePlanAPI();
		}
		return routePlanAPI.getAvoidedCount();
	}

	public static void clearPass() {
		if (routePlanAPI != null) {
			routePlanAPI.clearParams(8);
		}
	}

	/**
	 * Returns an empty position rather than null for a negative index, an unbound engine or no
	 * passes at all; an index past the end is left to the engine.
	 */
	public static HPRoutePlanAPI.HPRPPosition getPass(int index) {
		final HPRoutePlanAPI.HPRPPosition tempPos = new HPRoutePlanAPI.HPRPPosition();
		if (index >= 0 && routePlanAPI != null && getNumOfPass() > 0) {
			routePlanAPI.getPassed(index, tempPos);
		}
		return tempPos;
	}

	public static HPRoutePlanAPI.HPRPPosition getAvoid(int index) {
		final HPRoutePlanAPI.HPRPPosition tempPos = new HPRoutePlanAPI.HPRPPosition();
		if (index >= 0 && routePlanAPI != null && getNumOfAvoid() > 0) {
			routePlanAPI.getAvoided(index, tempPos);
		}
		return tempPos;
	}

	public static boolean containFerry() {
		if (routePlanAPI != null) {
			return routePlanAPI.containFerry(CldRoute.getRoutePlanMode());
		} else {
			return false;
		}
	}

	/**
	 * If a multi-route result is cached and nothing is selected, routeIndx is selected first so
	 * CldGuide reports that route. A road item with eRoadType 2 or more counts as highway; on the
	 * first one found, mulRouteCachePlan replans back to the cached multi-route state.
	 */
	public static boolean containHighWay(int routeIndx) {
		if (getNumOfMulRoute() > 0 && !mulRouteSelected && 8 == (planOption & RoutePlanOption.OP_MULT)) {
			selectMulRoute(routeIndx);
		}
		int rdCount = CldGuide.getRdCount();
		boolean isContain = false;
		for (int i = 0; i < rdCount; i++) {
			if (2 <= CldGuide.getRDItemInfo(i).eRoadType) {
				isContain = true;
				mulRouteCachePlan();
				break;
			}
		}
		return isContain;
	}

	/**
	 * Each value is written to engine parameters 27, 28 and 29 only when positive, so zero or
	 * negative keeps the engine's current value; one result object is reused for all three calls.
	 */
	public static void setReplanScheme(int hwSearchDistance, int maxReplanCount, int autoTurnCount) {
		if (routePlanAPI != null) {
			HPDefine.HPIntResult result = new HPDefine.HPLongResult();
			if (hwSearchDistance > 0) {
				result.setData(hwSearchDistance);
				routePlanAPI.setParams(27, result);
			}
			if (maxReplanCount > 0) {
				result.setData(maxReplanCount);
				routePlanAPI.setParams(28, result);
			}
			if (autoTurnCount > 0) {
				result.setData(autoTurnCount);
				routePlanAPI.setParams(29, result);
			}
		}
	}

	public static void csAvoidSuccess() {
		endPlan(true, 0);
	}

	/**
	 * Only items strictly inside the detail list can be avoided: with 10 items, indexes 1 to 8 are
	 * accepted, and 0 or 9 fail at once with -1.
	 */
	public static void avoidRoadByRoadDetailItem(int index, IAvoidRoadListner listener) {
		if (index > 0 && index < CldGuide.getRdCount() - 1) {
			avoidRoadByUIDs(CldGuide.getRoadUidList(index), listener);
		} else if (listener != null) {
			listener.onAvoidFail(-1);
		}
	}

	/**
	 * Removes every avoided position (deleteAvoided(-1)) and replans on a CldTask worker; the road
	 * UIDs read beforehand are set back if the plan fails. The listener receives the plan result
	 * as the failure code, or -1 when no engine is bound.
	 */
	public static void cancelAvoidPos(final CldRoute.ICancelAvoidRoadListner listener) {
		planType = RoutePlaneType.eAvoid;
		final List<HPRoutePlanAPI.HPRoadUID> uids = CldRoute.getAvoidRoadUIDs();
		if (routePlanAPI != null) {
			CldTask.execute(new Runnable() {

				@Override
				public void run() {
					// A multi-route option is replaced by plain OP_REQUEST_TMC (32), which drops
					// OP_MULT and every other bit, so the replan yields one route.
					if ((planOption & CldRoute.RoutePlanOption.OP_MULT) == CldRoute.RoutePlanOption.OP_MULT) {
						planOption = CldRoute.RoutePlanOption.OP_REQUEST_TMC;
					}
					routePlanAPI.deleteAvoided((short) (-1));
					int result = CldRoute.planRouteByMode(CldRoute.getRoutePlanMode(), planOption);
					// When a single-route plan reports no current route but the error info lists
					// candidates, route 1 is selected so the result is usable;
					// cancleAvoidInfoByUids, clearAvoidInfo and the yaw offline path do the same.
					if (result == 0) {
						if ((planOption & RoutePlanOption.OP_MULT) != RoutePlanOption.OP_MULT) {
							int numOfRoutes = routePlanAPI.getNumOfRoutes();
							if (numOfRoutes == 0) {
								HPRoutePlanAPI.HPRPErrorInfo errorInfo = new HPRoutePlanAPI.HPRPErrorInfo();
								routePlanAPI.getErrorInfo(errorInfo);
								if (errorInfo.routes > 0) {
									int selectCondition = CldRoute.getMulRouteIndexCondition(1, CldRoute.planMode);
									routePlanAPI.select(selectCondition);
								}
							}
						}

						if (listener != null) {
							listener.onCancelAvoidSucess();
						}
						CldRoute.saveParams();
					} else {
						// 失败则恢复回避点
						CldRoute.setAvoidRoadUIDs(uids);
						if (listener != null) {
							listener.onCancelAvoidFail(result);
						}
					}
					CldLog.i("RP", "cancleAvoidRoad : planResult1 = " + result);
					cancellingPlan = false;
				}
			});

		} else {
			if (listener != null) {
				listener.onCancelAvoidFail(-1);
			}
		}
	}

	/**
	 * Acts only while planningRoute is set and returns 0 otherwise; the two flags make the running
	 * planner report a cancel, and make the next normalRoutePlan wait until it finishes.
	 */
	public static int cancelRoutePlan() {
		if (routePlanAPI != null && planningRoute) {
			userCancelPlan = true;
			cancellingPlan = true;
			return routePlanAPI.cancelRouteCalc();
		}
		return 0;
	}

	/**
	 * Removes the given roads from the avoided set and replans on a worker. Matching uses UID
	 * only, ignoring CellID, and each cancel entry removes at most one match: avoided [A, B, C]
	 * with cancel [B] leaves [A, C]. With nothing avoided, the set is cleared and the listener
	 * gets -1; a failed set or plan call restores the original set.
	 */
	public static void cancleAvoidInfoByUids(final ArrayList<HPRoutePlanAPI.HPRoadUID> cancelUids,
			final ICancelAvoidRoadListner listener) {
		planType = RoutePlaneType.eCancleAvoid;
		if (routePlanAPI != null && cancelUids != null && cancelUids.size() > 0) {
			final List<HPRoutePlanAPI.HPRoadUID> avoidUids = getAvoidRoadUIDs();
			if (avoidUids.size() > 0 && cancelUids.size() > 0) {
				CldTask.execute(new Runnable() {

					@Override
					public void run() {
						List<HPRoutePlanAPI.HPRoadUID> remainUids = new ArrayList<HPRoutePlanAPI.HPRoadUID>();
						remainUids.addAll(avoidUids);
						// 从已回避的道路中去掉要取消的道路
						for (int i = 0; i < cancelUids.size(); i++) {
							HPRoutePlanAPI.HPRoadUID uid = cancelUids.get(i);
							for (int j = 0; j < remainUids.size(); j++) {
								if (remainUids.get(j).UID == uid.UID) {
									remainUids.remove(j);
									break;
								}
							}
							if (remainUids.size() <= 0) {
								break;
							}
						}
						// With no road left, clearing is enough and result is taken as 0, so the
						// replan still runs.
						int result;
						if (remainUids.size() > 0) {
							clearAvoidRoadUIDs();
							result = setAvoidRoadUIDs(remainUids);
						} else {
							clearAvoidRoadUIDs();
							result = 0;
						}
						if (result == 0) {
							if ((planOption & RoutePlanOption.OP_MULT) == RoutePlanOption.OP_MULT) {
								planOption = RoutePlanOption.OP_REQUEST_TMC;
							}
							int planResult = planRouteByMode(getRoutePlanMode(), planOption);
							if (planResult == 0) {
								if ((planOption & RoutePlanOption.OP_MULT) != RoutePlanOption.OP_MULT
										&& routePlanAPI.getNumOfRoutes() == 0) {
									HPRoutePlanAPI.HPRPErrorInfo errorInfo = new HPRoutePlanAPI.HPRPErrorInfo();
									routePlanAPI.getErrorInfo(errorInfo);
									if (errorInfo.routes > 0) {
										int selectCondition = getMulRouteIndexCondition(1, planMode);
										routePlanAPI.select(selectCondition);
									}
								}
								if (listener != null) {
									listener.onCancelAvoidSucess();
								}
							} else {
								setAvoidRoadUIDs(avoidUids);
								if (listener != null) {
									listener.onCancelAvoidFail(planResult);
								}
							}
							CldLog.i("RP", "cancleAvoidRoad : planResult1 = " + result);
							for (HPRoutePlanAPI.HPRoadUID uid : getAvoidRoadUIDs()) {
								CldLog.i("RP", "取消回避后的UID集 : needAvoidRoadUIDLst = uid:" + uid.UID + "cellid"
										+ uid.CellID);
							}
						} else {
							CldLog.i("RP", "cancleAvoidRoad : result1 = " + result);
							setAvoidRoadUIDs(avoidUids);
							if (listener != null) {
								listener.onCancelAvoidFail(result);
							}
						}
						cancellingPlan = false;
					}
				});
			} else {
				clearAvoidRoadUIDs();
				if (listener != null) {
					listener.onCancelAvoidFail(-1);
				}
			}
		} else if (listener != null) {
			listener.onCancelAvoidFail(-1);
		}
	}

	/** 当前路线不再经过任何要回避的道路时返回true，空列表返回false */
	public static boolean checkAvoidIsSucces(List<HPRoutePlanAPI.HPRoadUID> avoidUids) {
		// Example: avoid UIDs [7, 9] against a route with road UIDs 3 and 9 returns false on
		// reaching 9; a route with 3 and 5 returns true.
		List<HPRoutePlanAPI.HPRoadUID> remainUids = new ArrayList<HPRoutePlanAPI.HPRoadUID>();
		remainUids.addAll(avoidUids);
		int rdCount = CldGuide.getRdCount();
		for (int i = 0; i < rdCount; i++) {
			List<HPRoutePlanAPI.HPRoadUID> rdUids = CldGuide.getRoadUidList(i);
			for (int j = 0; j < rdUids.size(); j++) {
				int uid = rdUids.get(j).UID;
				for (int k = remainUids.size() - 1; k >= 0; k--) {
					if (remainUids.get(k).UID == uid) {
						remainUids.remove(k);
						return false;
					}
				}
			}
		}
		return avoidUids.size() > 0;
	}

	/**
	 * Maps each avoid position to the nearest road UID within range 10 and checks that the route
	 * passes none of them. Positions with no road nearby (UID and CellID both 0) are skipped; null
	 * or empty input, or no resolvable road, counts as success, while an unbound engine counts as
	 * failure.
	 */
	public static boolean checkAvoidIsSuccess(List<HPRoutePlanAPI.HPRPPosition> avoidPositions) {
		if (avoidPositions != null && avoidPositions.size() != 0) {
			if (routePlanAPI != null) {
				ArrayList<HPRoutePlanAPI.HPRoadUID> uids = new ArrayList<HPRoutePlanAPI.HPRoadUID>();
				for (HPRoutePlanAPI.HPRPPosition position : avoidPositions) {
					HPRoutePlanAPI.HPRoadUID nearestUid = getNearestRoadUIDByPoint(position.getPoint(), 10);
					if (nearestUid.UID == 0 && nearestUid.CellID == 0) {
						continue;
					}
					uids.add(nearestUid);
				}
				if (uids.size() == 0 || checkAvoidIsSucces(uids)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Sets cityDataMissing when any city of a province with children has a status other than 32,
	 * 64 or 256; no map list leaves it false. Vehicle type 2 skips the check and keeps the flag as
	 * it was. For offline plans, normalRoutePlan adds option bit 4 when the flag is set.
	 */
	public static void checkHasAllCityData() {
		if (CldNvBaseEnv.getVehicleType() == 2) {
			return;
		}
		CnvMapListInfo mapListInfo = CnvMapMgr.getInstance().getMapListInfo();
		if (mapListInfo != null) {
			for (CnvMapListInfo.CnvProvince province : mapListInfo.prov) {
				if (province.self.childNum > 0) {
					CnvMapInfo[] cities = province.city;
					if (cities != null) {
						for (CnvMapInfo info : cities) {
							int status = info.Status;
							if (status != 32 && status != 64 && status != 256) {
								cityDataMissing = true;
								return;
							}
						}
					}
				}
			}
		}
		cityDataMissing = false;
	}

	/**
	 * Runs on the calling thread: clears every avoided road and position and replans at once. If
	 * clearing or the replan fails, the UIDs read beforehand are set back and the listener
	 * receives that failure code.
	 */
	public static void clearAvoidInfo(ICancelAvoidRoadListner listener) {
		planType = RoutePlaneType.eCancleAvoid;
		List<HPRoutePlanAPI.HPRoadUID> avoidUids = getAvoidRoadUIDs();
		int clearResult = clearAvoidRoadUIDs();
		if (clearResult == 0) {
			if ((planOption & RoutePlanOption.OP_MULT) == RoutePlanOption.OP_MULT) {
				planOption = RoutePlanOption.OP_REQUEST_TMC;
			}
			clearAvoid();
			int planResult = planRouteDefault(getRoutePlanMode(), planOption);
			if (planResult == 0) {
				if ((planOption & RoutePlanOption.OP_MULT) != RoutePlanOption.OP_MULT
						&& routePlanAPI.getNumOfRoutes() == 0) {
					HPRoutePlanAPI.HPRPErrorInfo errorInfo = new HPRoutePlanAPI.HPRPErrorInfo();
					routePlanAPI.getErrorInfo(errorInfo);
					if (errorInfo.routes > 0) {
						int selectCondition = getMulRouteIndexCondition(1, planMode);
						routePlanAPI.select(selectCondition);
					}
				}
				if (listener != null) {
					listener.onCancelAvoidSucess();
				}
				saveParams();
			} else {
				setAvoidRoadUIDs(avoidUids);
				if (listener != null) {
					listener.onCancelAvoidFail(planResult);
				}
			}
			CldLog.i("RP", "cancleAvoidRoad : planResult = " + clearResult);
		} else {
			CldLog.i("RP", "cancleAvoidRoad : result = " + clearResult);
			setAvoidRoadUIDs(avoidUids);
			if (listener != null) {
				listener.onCancelAvoidFail(clearResult);
			}
		}
	}

	/**
	 * Recomputes with the engine's reverse call on a worker, using param's start and end as given.
	 * Pass and avoid positions are cleared, avoided roads dropped and route state reset, and the
	 * net mode comes from param.strategy as in normalRoutePlan. The listener hears cancel if the
	 * user cancelled, otherwise success for 0 and failure with the engine code.
	 */
	public static void reverseRoute(final RoutePlanParam param, final IRoutePlanListener routeListener) {
		final HPRoutePlanAPI.HPRPPosition start = param.startPosition;
		final HPRoutePlanAPI.HPRPPosition destination = param.endPosition;

		final int mode = param.routeType;
		final int strategy = param.strategy;
		final HPRoutePlanAPI.HPRPErrorInfo errorInfo = param.errorInfo;
		planType = RoutePlaneType.eReverse;
		CldTask.execute(new Runnable() {

			@Override
			public void run() {
				setNeedOnline2Offline(false);
				setPlanningRoute(true);
				routeListener.onRoutePlanStart();

				ArrayList<HPRoutePlanAPI.HPRPPosition> reverseStartBak = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
				ArrayList<HPRoutePlanAPI.HPRPPosition> reverseDestBak = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
				for (int i = 0; i < getNumOfPass(); i++) {
					reverseStartBak.add(getPass(i));
				}

				for (int i = 0; i < getNumOfAvoid(); i++) {
					reverseDestBak.add(getAvoid(i));
				}

				// 清空原来的回避点和途经点
				clearPass();
				clearAvoid();
				setStart(start);
				if (logEnabled) {
					CldLog.i("RP", "start : reverseStartBak.x = " + start.getPoint().x);
					CldLog.i("RP", "start : reverseStartBak.Y = " + start.getPoint().y);
					CldLog.i("RP", "start : reverseStartBak.name = " + start.uiName);
					CldLog.i("RP", "destination : destination.X = " + destination.getPoint().x);
					CldLog.i("RP", "destination : destination.Y = " + destination.getPoint().y);
					CldLog.i("RP", "destination : destination.name = " + destination.uiName);
					CldLog.i("RP", "planMode = " + mode);
					String startCode = HPAppEnv.getSysEnv().getCommonAPI().worldToKCode(start.getPoint());
					String endCode = HPAppEnv.getSysEnv().getCommonAPI().worldToKCode(destination.getPoint());
					CldLog.d("RP", "Start - " + startCode);
					CldLog.d("RP", "Dest - " + endCode);
				}
				setDestination(destination);

				// 清除回避道路
				clearAvoidRoadUIDs();

				// 重置路径信息
				resetCurRouteParams();

				// Priority strategies resolve here: offline priority goes offline only when every
				// point lies in downloaded maps, and online priority goes online only with a
				// network connection.
				switch (strategy) {
					case RoutePlanNetMode.NET_MODE_OFFLINE:
					case RoutePlanNetMode.NET_MODE_ONLINE:
						setRoutePlanNetMode(strategy);
						break;
					case RoutePlanNetMode.NET_MODE_OFFLINEPRIORITY:
						if (isCanOffLineCalc(param)) {
							setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_OFFLINE);
						} else {
							setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_ONLINE);
						}

						break;
					case RoutePlanNetMode.NET_MODE_ONLINEPRIORITY:
						if (!CldPhoneNet.isNetConnected()) {
							// 没有网络，设置在线策略失效，直接将在线策略切换到离线策略
							setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_OFFLINE);
						} else {

							setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_ONLINE);
						}
						break;
					default:
						break;
				}

				// A fixed ONLINE strategy without a connection clears the old route and switches
				// to offline mode.
				if (getRoutePlanNetMode() == RoutePlanNetMode.NET_MODE_ONLINE && !CldPhoneNet.isNetConnected()) {
					routePlanAPI.clearRoute();
					setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_OFFLINE);
					CldLog.i("RP", "无网络，将在线切到离线！");
				}

				CldLog.i("RP", "HPRPOption：" + planOption);
				boolean isPlaneCancel;
				// On failure the route is cleared and the cancel state captured; on success with
				// candidates reported, route 1 is selected.
				int result = reverseRouteByMode(mode);
				if (result != 0) {
					if (errorInfo != null) {
						routePlanAPI.getErrorInfo(errorInfo);
						CldLog.i("RP", "在线计算错误：errInfo.lRpRet:" + errorInfo.lRpRet);
						CldLog.i("RP", "在线计算错误：errInfo.ret:" + errorInfo.ret);
					}
					isPlaneCancel = userCancelPlan;
					clearRoute();
				} else {
					if (errorInfo != null) {
						routePlanAPI.getErrorInfo(errorInfo);
						if (errorInfo.routes > 0) {
							selectMulRoute(1);
						}
					}
					isPlaneCancel = false;
				}
				if (logEnabled) {
					CldLog.i("RP", "planRoute : result1 = " + result);
				}
				setPlanningRoute(false);
				saveParams();
				if (routeListener != null) {
					if (userCancelPlan || isPlaneCancel) {
						cancellingPlan = false;
						routeListener.onRoutePlanCancle();
					} else {
						if (result == 0) {
							routeListener.onRoutePlanSucess();
						} else {
							routeListener.onRoutePlanFail(result);
						}
					}
				}
				cancellingPlan = false;
			}
		});
	}

	/**
	 * True only when start, destination and every pass and avoid position lie in downloaded
	 * offline data; a null pass or avoid list counts as covered.
	 */
	public static boolean isCanOffLineCalc(RoutePlanParam param) {
		HPRoutePlanAPI.HPRPPosition start = param.startPosition;
		HPRoutePlanAPI.HPRPPosition dest = param.endPosition;
		ArrayList<HPRoutePlanAPI.HPRPPosition> passList = param.passPositions;
		ArrayList<HPRoutePlanAPI.HPRPPosition> avoidList = param.avoidPositions;
		boolean isPassAllOffLine = true;
		boolean isAvoidAllOffLine = true;
		if (passList != null) {
			for (int i = 0; i < passList.size(); i++) {
				if (isOffLineMapRPPoint(passList.get(i)) == false) {
					isPassAllOffLine = false;
					break;
				}
			}
		}
		if (avoidList != null) {
			for (int i = 0; i < avoidList.size(); i++) {
				if (isOffLineMapRPPoint(avoidList.get(i)) == false) {
					isAvoidAllOffLine = false;
					break;
				}
			}
		}
		if (isOffLineMapRPPoint(start) && isOffLineMapRPPoint(dest) && isPassAllOffLine && isAvoidAllOffLine) {
			return true;
		}
		return false;
	}

	/**
	 * Without the district file no point counts as covered by offline data.
	 */
	public static boolean isOffLineMapRPPoint(HPRoutePlanAPI.HPRPPosition pos) {
		if (!CldMapMgrUtil.isDistrictFileExist()) {
			return false;
		}
		return CldMapMgrUtil.isOfflineMapExist(pos.getPoint(), null);
	}

	/**
	 * Adds roads to the avoided set and replans on a worker, restoring the previous route if the
	 * new one still uses an avoided road. Only the first and last UID of the list are taken: [u1,
	 * u2, u3] adds u1 and u3. Failure codes: -1 for an empty list, an unbound engine or a route
	 * still using an avoided road; -2 when 20 or more roads are avoided already; -3 when all new
	 * roads are avoided already; otherwise the engine's set or plan code.
	 */
	public static void avoidRoadByUIDs(final List<HPRoutePlanAPI.HPRoadUID> uids, final IAvoidRoadListner listener) {
		planType = RoutePlaneType.eAvoid;
		for (HPRoutePlanAPI.HPRoadUID huids : uids) {
			CldLog.i("RP", "需要回避的UID集 : needAvoidRoadUIDLst = uid:" + huids.UID + "cellid" + huids.CellID);
		}
		if (routePlanAPI != null && uids.size() > 0) {
			CldTask.execute(new Runnable() {

				@Override
				public void run() {

					// 获取已存在的回避点
					List<HPRoutePlanAPI.HPRoadUID> needAvoidRoadUIDLst = getAvoidRoadUIDs();

					// 去重
					List<HPRoutePlanAPI.HPRoadUID> notContainsUids = new ArrayList<HPRoutePlanAPI.HPRoadUID>();
					if (uids.size() <= 1) {
						notContainsUids.add(uids.get(0));
					} else {
						notContainsUids.add(uids.get(0));
						notContainsUids.add(uids.get(uids.size() - 1));
					}
					HPRoutePlanAPI.HPRoadUID tempUid = null;
					if (needAvoidRoadUIDLst.size() >= 20) {// 回避点已达上限
						listener.onAvoidFail(-2);
						cancellingPlan = false;
						return;
					}
					if (notContainsUids.size() > 0) {// 如果新回避的点都已存在，不回避
						for (int i = 0; i < needAvoidRoadUIDLst.size(); i++) {
							tempUid = needAvoidRoadUIDLst.get(i);
							for (int j = 0; j < notContainsUids.size(); j++) {
								if (notContainsUids.get(j).UID == tempUid.UID) {
									// j-- offsets the removal so the index stays in step; the
									// break then leaves the inner loop anyway.
									notContainsUids.remove(j--);
									break;
								}
							}

							if (notContainsUids.size() <= 0) {
								break;
							}
						}
					}

					if (notContainsUids.size() > 0) {

						// 将新回避道路添加到集合中
						needAvoidRoadUIDLst.addAll(notContainsUids);
						// The engine state is backed up before the avoided set changes, so
						// recover() can bring back the previous route on each failure branch
						// below.
						routePlanAPI.backup();
						clearAvoidRoadUIDs();

						for (HPRoutePlanAPI.HPRoadUID huids : needAvoidRoadUIDLst) {
							CldLog.i("RP", "去重等操作后传给引擎的UID集 : needAvoidRoadUIDLst = uid:" + huids.UID + "cellid"
									+ huids.CellID);
						}
						int result = setAvoidRoadUIDs(needAvoidRoadUIDLst);
						if (result == 0) {
							if ((planOption & RoutePlanOption.OP_MULT) == RoutePlanOption.OP_MULT) {
								// OP_MULT is masked off and multRouteCount reset so the replan
								// produces one route; other option bits are kept, unlike the
								// cancel-avoid paths.
								planOption = planOption & ~CldRoute.RoutePlanOption.OP_MULT;
								multRouteCount = 0;
							}
							int planResult = planRouteByMode(getRoutePlanMode(), planOption);
							HPRoutePlanAPI.HPRPErrorInfo errorInfo = new HPRoutePlanAPI.HPRPErrorInfo();
							routePlanAPI.getErrorInfo(errorInfo);
							if (planResult == 0) {// 算路成功
								// A successful plan is still rejected when checkAvoidIsSucces
								// finds an avoided road on the new route.
								if (checkAvoidIsSucces(needAvoidRoadUIDLst)) {// 成功回避了所有的点
									listener.onAvoidSucess();
								} else {// 部分回避点未曾回避成功
									// Truck and waybill routes reload their route-limit info after
									// recover so it matches the restored route.
									routePlanAPI.recover();
									if ((RouteVehicleType.FREIGHT == routeType)
											|| (RouteVehicleType.WAYBILL == routeType)) {
										CldRouteLimit.getInstance().getLimitRouteInfo();
									}
									if (listener != null) {
										listener.onAvoidFail(-1);
									}
								}
							} else {
								routePlanAPI.recover();
								if ((RouteVehicleType.FREIGHT == routeType)
										|| (RouteVehicleType.WAYBILL == routeType)) {
									CldRouteLimit.getInstance().getLimitRouteInfo();
								}
								if (listener != null) {
									listener.onAvoidFail(planResult);
								}
							}
							CldLog.i("rp", "回避：getRoutePlanMode()：" + CldRoute.getRoutePlanMode() + "planOption:"
									+ planOption + "planResult：" + planResult);

							for (HPRoutePlanAPI.HPRoadUID nhspet : getAvoidRoadUIDs()) {
								CldLog.i("RP", "回避成功后的UID集 : needAvoidRoadUIDLst = uid:" + nhspet.UID + "cellid"
										+ nhspet.CellID);
							}
						} else {
							CldLog.i("RP", "setAvoidRoadUIDs : result = " + result);
							routePlanAPI.recover();
							if ((RouteVehicleType.FREIGHT == routeType)
									|| (RouteVehicleType.WAYBILL == routeType)) {
								CldRouteLimit.getInstance().getLimitRouteInfo();
							}
							if (listener != null) {
								listener.onAvoidFail(result);
							}
						}
					} else {
						if (listener != null) {
							listener.onAvoidFail(-3);
						}
					}
					cancellingPlan = false;
				}
			});
		} else {
			if (listener != null) {
				listener.onAvoidFail(-1);
			}
		}
	}

	/**
	 * Same copy-and-add as addPass, into the engine's avoided positions.
	 */
	public static void addAvoid(HPRoutePlanAPI.HPRPPosition avoid) {
		if (routePlanAPI != null) {
			if (avoid != null) {
				HPDefine.HPWPoint temPoint = new HPDefine.HPWPoint();
				temPoint.x = avoid.getPoint().x;
				temPoint.y = avoid.getPoint().y;
				routePlanAPI.addAvoided(temPoint, avoid.uiName);
			}
		}
	}

	/**
	 * A route counts as planned when the engine's selected condition is above 0 and there is at
	 * least one route: multRouteCount for multi-route plans, otherwise the engine count, forced to
	 * 1 while routeHidden is set.
	 */
	public static boolean isPlannedRoute() {
		if (null != routePlanAPI) {
			int mode = routePlanAPI.getCurSelectedCondition();
			int routeCount;
			if ((planOption & RoutePlanOption.OP_MULT) == RoutePlanOption.OP_MULT) {
				routeCount = multRouteCount;
			} else {
				routeCount = routePlanAPI.getNumOfRoutes();
				if (routeHidden) {
					routeCount = 1;
				}
			}
			if (mode > 0 && routeCount > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Synchronizes on routePlanAPI, so it needs a bound engine although it only reads a field.
	 */
	public static int getNumOfMulRoute() {
		synchronized (routePlanAPI) {
			return multRouteCount;
		}

	}

	public static boolean isMulRoute() {
		return (planOption & RoutePlanOption.OP_MULT) == RoutePlanOption.OP_MULT;
	}

	/**
	 * Returns the engine's hit test of a screen tap against the candidate route lines, or -1 when
	 * the tap cannot be mapped to world coordinates. The tolerance is the larger of the x and y
	 * map units per pixel times the scaled point size: with 4 and 3 units per pixel, mapPointSize
	 * 10 and scale 1.5, it is 4 * 15 = 60 map units.
	 */
	public static int hitMultRouteTest(int touchPointX, int touchPointY, int mapPointSize, int scalValue) {
		HPDefine.HPLPoint ptWorld = new HPDefine.HPLPoint();
		HPDefine.HPWPoint tempPoint = CldCoordUtil.screen2WorldLocked(touchPointX, touchPointY);
		if (tempPoint == null) {
			return -1;
		}
		ptWorld.x = tempPoint.x;
		ptWorld.y = tempPoint.y;

		HPMapAPI mapApi = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPDefine.HPLongResult dMapUnitsPerVSNPixelX = new HPDefine.HPLongResult();
		HPDefine.HPLongResult dMapUnitsPerVSNPixelY = new HPDefine.HPLongResult();

		scalValue = mapApi.getScaleValue(scalValue);
		mapPointSize = (int) (mapPointSize * mulRouteLineWidthScale);
		mapApi.getMapUnitsPerVSNPixel(1, dMapUnitsPerVSNPixelX, dMapUnitsPerVSNPixelY);
		int lMapPointSize = (dMapUnitsPerVSNPixelX.getData() > dMapUnitsPerVSNPixelY.getData() ? dMapUnitsPerVSNPixelX
				.getData() : dMapUnitsPerVSNPixelY.getData())
				* mapPointSize;
		HPDefine.HPLRect out_ptWorldClip = new HPDefine.HPLRect();
		mapApi.getWorldClip(out_ptWorldClip);

		CldLog.i("RP", "clickPoint:" + "x" + ptWorld.x);
		CldLog.i("RP", "clickPoint:" + "x" + ptWorld.y);
		CldLog.i("RP", "lMapPointSize:" + lMapPointSize);
		CldLog.i("RP", "scalValue:" + scalValue);
		CldLog.i("RP", "out_ptWorldClip:" + "top" + out_ptWorldClip.top);
		CldLog.i("RP", "out_ptWorldClip:" + "bottom" + out_ptWorldClip.bottom);
		CldLog.i("RP", "out_ptWorldClip:" + "left" + out_ptWorldClip.left);
		CldLog.i("RP", "out_ptWorldClip:" + "right" + out_ptWorldClip.right);
		int result = routePlanAPI.hittestMultiRoute(ptWorld, lMapPointSize, scalValue, out_ptWorldClip);
		CldLog.i("RP", "click hit  Route:" + result);
		return result;
	}

	/**
	 * Fills one description per candidate (route i+1 in slot i) by selecting each route in turn;
	 * in app mode bit 2 each tag is then recomputed from the route-limit tag and that route's
	 * highway length and time.
	 */
	public static void initMulRouteDescs(int size) {
		mulRouteDescs = new RouteTextSpan[size];
		for (int i = 0; i < size; i++) {
			mulRouteDescs[i] = getRouteMainRoadSimpleDescEx(i + 1, 3);
		}

		if ((CldEngine.getInstance().appMode & 2) == 2) {
			HPDefine.HPIntResult iTotalHwLengths = new HPDefine.HPIntResult();
			HPDefine.HPIntResult iTotalHwTimes = new HPDefine.HPIntResult();
			for (int i = 0; i < size; i++) {
				if (mulRouteDescs[i] == null) {
					continue;
				}
				String tag = CldRouteLimit.getInstance().getRouteTag(i);
				iTotalHwLengths.setData(0);
				iTotalHwTimes.setData(0);
				CldRouteLimit.getInstance().getHwDisTime(i, iTotalHwLengths, iTotalHwTimes);
				mulRouteDescs[i].tag = CldRoute.getRouteTag(i + 1, tag, iTotalHwLengths.getData(),
						iTotalHwTimes.getData());
			}
		}

	}

	/**
	 * Low byte of a packed condition: 0x0302 gives 2.
	 */
	public static int getMulRouteCondition(int mulRouteRoutingStatus) {
		return mulRouteRoutingStatus & 0xFF;
	}

	/**
	 * High byte, the 1-based route index: 0x0302 gives 3.
	 */
	public static int getMulRouteindex(int mulRouteRoutingStatus) {
		return (mulRouteRoutingStatus >> 8) & 0xFF;
	}

	/** 高8位为路线序号，低8位为算路条件 */
	public static int getMulRouteIndexCondition(int routeIndex, int mulRouteRoutingStatus) {
		// Example: route 2 with MOD_MIN_TIME (2) packs to (2 << 8) | 2 = 514; either argument
		// above 255 is cut to its low byte.
		int routeByte = routeIndex & 0xFF;
		int conditionByte = mulRouteRoutingStatus & 0xFF;
		return (routeByte << 8) | conditionByte;
	}

	/**
	 * routeIndex is 1-based; 0, a negative value, an index beyond the array or an array not yet
	 * built all give null.
	 */
	public static RouteTextSpan getMulRouteDesc(int routeIndex) {
		if (null == mulRouteDescs || mulRouteDescs.length == 0 || routeIndex <= 0 || routeIndex > mulRouteDescs.length) {
			return null;
		}

		return mulRouteDescs[routeIndex - 1];
	}

	/**
	 * Distance and time of candidate routeIdx, looked up through its packed condition with the
	 * current planMode.
	 */
	public static int getMulRouteDisAndTime(int routeIdx, HPDefine.HPLongResult lDist, HPDefine.HPLongResult lTime) {
		int selectIndex = getMulRouteIndexCondition(routeIdx, planMode);
		return CldGuide.getTotalDistanceAndTime(selectIndex, lDist, lTime);
	}

	/**
	 * Selects the candidate only when none is selected, reads the guidance light count, then
	 * replans back to the cached multi-route state and restores the highlight for online routes.
	 */
	public static int getMulTrafficLightCount(int selectIndex) {
		boolean routeSelectedTemp = isMulRouteSelected();
		if (!routeSelectedTemp) {
			selectMulRoute(selectIndex);
		}

		int tmp = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI().getTrafficLightCount();
		if (!routeSelectedTemp) {
			mulRouteCachePlanSync();
			if (isOnlineRoute()) {
				highlightMulRoute(CldRoute.getHighLightMulRouteIndex());
			}
		}
		return tmp;
	}

	/** 距离和时间加上最后一个segment终点到终点引导点的距离 */
	public static int getMulRouteDestDisAndTime(int routeIndx, HPDefine.HPLongResult lDist,
			HPDefine.HPLongResult lTime) {
		// Adds the straight distance from the last segment's destination point to its destination
		// guide point, and scales time by the same ratio: 10,000 m and 600 s with a 500 m gap give
		// 10,500 m and 600 + 500 * 600 / 10,000 = 630 s. Time stays unchanged when the distance is
		// 0, avoiding a division by zero. The return value is the segment read's code when a
		// segment exists, else the total lookup's code.
		int selectIndex = getMulRouteIndexCondition(routeIndx, planMode);
		int ret = CldGuide.getTotalDistanceAndTime(selectIndex, lDist, lTime);

		HPDefine.HPLongResult numOfLinks = new HPDefine.HPLongResult();
		HPDefine.HPLongResult numOfSegments = new HPDefine.HPLongResult();
		routePlanAPI.getNumOfItems(numOfLinks, numOfSegments);
		int lSIdx = numOfSegments.getData() - 1;

		if (lSIdx >= 0) {
			HPRoutePlanAPI.HPRPSegment segment = new HPRoutePlanAPI.HPRPSegment();

			ret = routePlanAPI.getSegmentByIndex((short) lSIdx, segment);
			if (0 == ret) {
				int linkDistance = Math.abs((int) (HPAppEnv.getSysEnv().getMathAPI()
						.getLengthByMeter(segment.DestX, segment.DestY, segment.DestVPX, segment.DestVPY)));
				int dis = lDist.getData();
				int tim = lTime.getData();
				lDist.setData(dis + linkDistance);
				if (dis != 0) {
					lTime.setData(tim + (linkDistance * tim) / dis);
				}
			}
		}

		return ret;
	}

	/**
	 * Builds the display entry for candidate routeIdx: main-road text from up to maxCount names,
	 * the toll-road count in startIndex, the traffic-light count in endIndex (online routes only)
	 * and a tag outside app mode bit 2. When nothing was selected it selects routeIdx first, and
	 * in app mode bit 2 also plans route-limit data for index routeIdx - 1. It then returns to the
	 * cached state with mulRouteCachePlanSync.
	 */
	public static RouteTextSpan getRouteMainRoadSimpleDescEx(int routeIdx, int maxCount) {
		long startTime = System.currentTimeMillis();
		long mulRouteCachePlanTime = System.currentTimeMillis();
		CldLog.i("hy268_performance_hmi", "getRouteMainRoadSimpleDescEx_start:routeIdx=" + routeIdx
				+ ",isSelectMulRoute(isSelectMulRouteTemp)=" + mulRouteSelected);
		RouteTextSpan result = new RouteTextSpan();
		boolean isSelectMulRouteTemp = mulRouteSelected;
		if (!isSelectMulRouteTemp) {
			selectMulRoute(routeIdx);
			if ((CldEngine.getInstance().appMode & 2) == 2) {
				CldRouteLimit.getInstance().planRoute(planMode, planOption, (routeIdx - 1));
			}
		}

		result.text = getRouteMainRoadSimpleDescEx(maxCount);

		result.startIndex = CldGuide.getTollRoadCount();
		if (isOnlineRoute()) {
			result.endIndex = CldGuide.getTrafficLightCount();
		}

		if ((CldEngine.getInstance().appMode & 2) != 2) {
			String routeTag = getRouteTag(routeIdx, null);
			result.tag = routeTag;
		}

		if (!isSelectMulRouteTemp) {
			mulRouteCachePlanSync();
		}
		CldLog.i("hy268_performance_hmi", "getRouteMainRoadSimpleDescEx:PlanSync kill="
				+ (System.currentTimeMillis() - mulRouteCachePlanTime));
		CldLog.i("hy268_performance_hmi", "getRouteMainRoadSimpleDescEx_end total kill="
				+ (System.currentTimeMillis() - startTime));

		return result;
	}

	public static String getRouteTag(int routeIdx, String str) {
		return getRouteTag(routeIdx, str, -1, -1);
	}

	/**
	 * Chooses the label of candidate routeIdx: the engine's reason for the route, or str, on
	 * multi-route plans, else a label from the select_road_type setting. Labels that do not fit
	 * the route are replaced, e.g. 不走高速 on a route with highway length above 0 becomes 推荐路线. A
	 * label equal to an earlier candidate's falls back to the raw reason, and the result is also
	 * written into mulRouteDescs when that slot exists.
	 */
	public static String getRouteTag(int routeIdx, String str, int iTotalHwLength, int iTotalHwTime) {
		HPDefine.HPString hpString = new HPDefine.HPString();
		HPDefine.HPLongResult hpItems = new HPDefine.HPLongResult();
		HPDefine.HPLongResult hpSize = new HPDefine.HPLongResult();
		String routeTag = null;
		// 优选策略
		if (isMulRoute()) {
			if (!TextUtils.isEmpty(str)) {
				hpString.setData(str);
			} else {
				routePlanAPI.getAttributesByIndex(routeIdx, hpString, hpItems, hpSize);
			}
			routeTag = hpString.getData();
		}
		// Fallback when no reason is given; it returns at once, so none of the renaming below
		// applies to these labels.
		if (TextUtils.isEmpty(routeTag)) {
			// 如果没有优选原因，重新根据偏好设定
			if ((CldEngine.getInstance().appMode & 2) == 2
					&& CldRouteLimit.getInstance().isCalForbiddenHw()) {// 限行选择不走高速的时候
				return "不走高速";
			} else if (CldSetting.getInt("select_road_type", 1) == 2) {
				return "高速优先";
			} else if (CldSetting.getInt("select_road_type", 1) == 16) {
				return "少走高速";
			} else {
				return "推荐路线";
			}
		}
		// 0-based slot of the route; routeIdx 0 is clamped to slot 0.
		int index = routeIdx - 1;
		if (index < 0) {
			index = 0;
		}
		// 标识中文数字
		String[] chineseNumber = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
		hpString.setData(routeTag);
		if ((CldEngine.getInstance().appMode & 2) == 2) {
			// In app mode bit 2, 避开限行 becomes 方案 plus the route number when more than one
			// candidate has no limits, and 限行较少 does so when another candidate has the fewest
			// limits; route 2 gets 方案二.
			if ("避开限行".equals(routeTag)) {
				// 是否只有1条满足避开限行条件的线路
				int count = 0;
				for (int i = 0; i < multRouteCount; i++) {
					if (CldRouteLimit.getInstance().getRouteAttInfo(i).getRouLimitList(true).size() == 0) {
						count++;
					}
				}

				if (count > 1) {
					hpString.setData("方案" + chineseNumber[index]);
				}
			} else if ("限行较少".equals(routeTag)) {
				int min = Integer.MAX_VALUE;
				int minIndex = -1;
				for (int i = 0; i < multRouteCount; i++) {
					// 限行总数
					RouteAttInfo routeAttInfo = CldRouteLimit.getInstance().getRouteAttInfo(i);
					if (routeAttInfo.lstLimit.size() < min) {
						min = routeAttInfo.lstLimit.size();
						minIndex = i;
					}
				}
				if (minIndex != -1 && minIndex != index) {
					hpString.setData("方案" + chineseNumber[index]);
				}
			}
		}

		if ("不走高速".equals(routeTag)) {
			HPDefine.HPLongResult lDist = new HPDefine.HPLongResult();
			HPDefine.HPLongResult lTime = new HPDefine.HPLongResult();
			// Highway length and time come from the arguments unless both are -1, in which case
			// the guidance API is asked for the current route.
			if (iTotalHwLength != -1 && iTotalHwTime != -1) {
				lDist.setData(iTotalHwLength);
				lTime.setData(iTotalHwTime);
			} else {
				CldNvBaseEnv.getHpSysEnv().getGuidanceAPI().getHighWayTotalDistanceAndTime(lDist, lTime);
			}
			if (lDist.getData() > 0) { // 是否有高速
				hpString.setData("推荐路线");
			}
		} else if ("高速优先".equals(routeTag)) {
			HPDefine.HPLongResult lDist = new HPDefine.HPLongResult();
			HPDefine.HPLongResult lTime = new HPDefine.HPLongResult();
			if (iTotalHwLength != -1 && iTotalHwTime != -1) {
				lDist.setData(iTotalHwLength);
				lTime.setData(iTotalHwTime);
			} else {
				CldNvBaseEnv.getHpSysEnv().getGuidanceAPI().getHighWayTotalDistanceAndTime(lDist, lTime);
			}
			if (lDist.getData() == 0) { // 是否有高速
				hpString.setData("推荐路线");
			}
		}

		// 与前面路线的标签重复时使用原标签
		boolean isCoincident = false;
		// Duplicate check against slots 0 to index, skipped for slot 0 labelled 推荐路线. Slots not
		// built yet are null and skipped; the route's own slot counts too, so re-tagging a built
		// slot with its own label falls back to the raw reason.
		if (index != 0 || !routeTag.equals("推荐路线")) {
			for (int i = 0; i < multRouteCount; i++) {
				if (i > index) {// index之后的不判断
					break;
				}
				if (mulRouteDescs[i] != null && hpString.getData() != null) {
					if (hpString.getData().equals(mulRouteDescs[i].tag)) {
						isCoincident = true;
					}
				}
			}
		}

		if (isCoincident) {
			hpString.setData(routeTag);
		}
		if (mulRouteDescs != null && index < mulRouteDescs.length && mulRouteDescs[index] != null) {
			mulRouteDescs[index].tag = hpString.getData();
		}
		return hpString.getData();
	}

	/**
	 * Plans with no fixed start or destination road.
	 */
	public static int normalRoutePlan(final RoutePlanParam param, final IRoutePlanListener routeListener) {
		return normalRoutePlan(param, null, null, routeListener);
	}

	/**
	 * Marks the operation as a normal plan; returns 0 once the work is queued, or -1 after
	 * notifying the listener when the request is rejected.
	 */
	public static int planRoute(RoutePlanParam param, IRoutePlanListener listener) {
		CldLog.i("hy268_performance_hmi", "planRoute:normalRoutePlan start");
		planType = RoutePlaneType.ePlanNormal;
		int result = normalRoutePlan(param, listener);
		CldLog.i("hy268_performance_hmi", "planRoute:normalRoutePlan end");
		return result;
	}

	/**
	 * Fills route.planMode with option bits, not a mode: walking gets one route, driving gets
	 * multi-route unless app mode bit 2 is set without truck routing. isAvoidBusy picks
	 * OP_AVOID_TMC (48) over OP_REQUEST_TMC (32). Example: driving, not avoiding, multi allowed
	 * gives 32 | 8 = 40; walking while avoiding gives 48 | 1 = 49.
	 */
	public static void setRoutePlanParam(RoutePlanParam route, boolean isWalk) {
		if (isWalk) {
			if (CldSetting.getBoolean("isAvoidBusy", false)) {
				route.planMode = RoutePlanOption.OP_AVOID_TMC | RoutePlanOption.OP_SINGLE;
			} else
				route.planMode = RoutePlanOption.OP_REQUEST_TMC | RoutePlanOption.OP_SINGLE;

		} else {

			if (CldSetting.getBoolean("isAvoidBusy", false)) {
				if ((CldEngine.getInstance().appMode & 2) == 2 && !CldHyRoute.isTruckRouteEnabled()) {
					route.planMode = RoutePlanOption.OP_AVOID_TMC | RoutePlanOption.OP_SINGLE;
				} else
					route.planMode = RoutePlanOption.OP_AVOID_TMC | RoutePlanOption.OP_MULT;
			} else {
				if ((CldEngine.getInstance().appMode & 2) == 2 && !CldHyRoute.isTruckRouteEnabled()) {
					route.planMode = RoutePlanOption.OP_REQUEST_TMC | RoutePlanOption.OP_SINGLE;
				} else
					route.planMode = RoutePlanOption.OP_REQUEST_TMC | RoutePlanOption.OP_MULT;
			}
		}
	}

	/**
	 * Asks the engine for one link id (capacity 1) of the unique road id in the point's cell,
	 * copying its district order and its link id narrowed to short; returns null when no cell is
	 * found for the point.
	 */
	public static HPRoutePlanAPI.HPRPUniRoad getRoadDescByUID(int uid, LatLng point) {
		int iCellID = getCellIdByPoint(point);
		if (iCellID > 0) {
			HPRoutePlanAPI.HPRPUniRoad tempRoad = new HPRoutePlanAPI.HPRPUniRoad();
			tempRoad.CellID = iCellID;

			HPDefine.HPLongResult pnNum = new HPDefine.HPLongResult();
			pnNum.setData(1);
			HPCommonAPI.HPUniqueLinkId[] linksArr = new HPCommonAPI.HPUniqueLinkId[] {
					new HPCommonAPI.HPUniqueLinkId() };
			commonAPI.getAllLinkIDsByUniqueID(iCellID, uid, pnNum, linksArr);

			tempRoad.DistrictOrder = linksArr[0].DistrictOrder;
			tempRoad.LinkID = (short) linksArr[0].LinkID;
			return tempRoad;
		} else {
			return null;
		}
	}

	/**
	 * Same as the LatLng variant with the cell given directly; a cellId of 0 or below returns
	 * null.
	 */
	public static HPRoutePlanAPI.HPRPUniRoad getRoadDescByUID(int uid, int cellId) {
		if (cellId > 0) {
			HPRoutePlanAPI.HPRPUniRoad tempRoad = new HPRoutePlanAPI.HPRPUniRoad();
			tempRoad.CellID = cellId;

			HPDefine.HPLongResult pnNum = new HPDefine.HPLongResult();
			pnNum.setData(1);
			HPCommonAPI.HPUniqueLinkId[] linksArr = new HPCommonAPI.HPUniqueLinkId[] {
					new HPCommonAPI.HPUniqueLinkId() };
			commonAPI.getAllLinkIDsByUniqueID(cellId, uid, pnNum, linksArr);

			tempRoad.DistrictOrder = linksArr[0].DistrictOrder;
			tempRoad.LinkID = (short) linksArr[0].LinkID;
			return tempRoad;
		}
		return null;
	}

	/**
	 * Queries one cell id in a box of plus or minus 1 around the truncated latitude and longitude,
	 * at the map's current scale value; returns 0 for a null point or when no cell is found.
	 */
	public static int getCellIdByPoint(LatLng point) {
		if (point != null) {
			HPDefine.HPLRect rect = new HPDefine.HPLRect();
			rect.top = (int) point.latitude - 1;
			rect.bottom = (int) point.latitude + 1;
			rect.left = (int) point.longitude - 1;
			rect.right = (int) point.longitude + 1;
			int nchicContents = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleValue(0);
			int[] pnTypes = new int[1];
			int nCount = commonAPI.getCellIDsByRect(rect, nchicContents, pnTypes, 1);
			if (nCount > 0) {
				return pnTypes[0];
			}
		}
		return 0;
	}

	public static void startPlan(boolean isPlanRoad) {
	}

	public static void endPlan(boolean isPlanRoad, int result) {
	}

	/**
	 * planRouteByMode and planRouteDefault pass straight into doPlanRoute with flags 0 and no
	 * error-type out-param.
	 */
	public static int planRouteByMode(int planMode, int planOption) {
		return planRouteDefault(planMode, planOption);
	}

	private static int planRouteDefault(int planMode, int planOption) {
		return planRouteWithFlags(planMode, planOption, 0);
	}

	private static int planRouteWithFlags(final int planMode, final int planOption, final int flags) {
		return doPlanRoute(planMode, planOption, flags, null);
	}

	public static int planRouteWithResult(int planMode, int planOptions, int flags, HPDefine.HPIntResult pnErrType) {
		return doPlanRoute(planMode, planOptions, flags, pnErrType);
	}

	/**
	 * Returns -1 at once after a user cancel, and for vehicle type 2 hands over to JJRoute with
	 * its stored request. Otherwise it sets the road-TMC refresh interval (0 for walking, 300 s
	 * otherwise) and picks the planner. planOptions reaches either planner, while flags and
	 * pnErrType reach only the truck planner.
	 */
	private static int doPlanRoute(int planMode, int planOptions, int flags, HPDefine.HPIntResult pnErrType) {
		if (userCancelPlan) {
			return -1;
		}

		if (CldNvBaseEnv.getVehicleType() == 2) {
			return JJRoute.planOnline(JJRoute.lastParam);
		}
		if (planMode == RoutePlanMode.MOD_WALK) {
			CldKNvTmc.getInstance().setRoadTmcIntervalS(0);
		} else {
			CldKNvTmc.getInstance().setRoadTmcIntervalS(300);// 5分钟
		}

		// 设置了货车参数或避开收费时走货车算路
		boolean isPlanHyRoute = (currRoutePlanParam != null)
				&& (null != currRoutePlanParam.truckSetting)
				&& ((0 != currRoutePlanParam.truckSetting.ulVehicleType) || currRoutePlanParam.avoidTolls);
		int res;
		// Truck planning runs when the current request has a truck setting with a nonzero vehicle
		// type or avoids tolls, after resetting the online-map version cache for online mode;
		// otherwise truck parameters are reset before the engine's own plan.
		if (isPlanHyRoute) {
			DistCache.resetOnlineMapVer(RoutePlanNetMode.NET_MODE_ONLINE == getRoutePlanNetMode());
			res = CldHyRoute.doPlanRoute(planMode, planOptions, flags, pnErrType);
		} else {
			CldHyRoute.resetPlanParams();
			res = routePlanAPI.plan(planMode, planOptions);
		}

		return res;
	}

	/**
	 * Returns option with bit 4 added when planning offline with incomplete city data, and
	 * fallbackOption, not option, otherwise. Example: option 40 offline with data missing gives
	 * 44.
	 */
	public static int getOfflinePlanOption(int option, int fallbackOption) {
		return calcOfflinePlanOption(option, fallbackOption);
	}

	private static int calcOfflinePlanOption(int option, int fallbackOption) {
		if (getRoutePlanNetMode() == RoutePlanNetMode.NET_MODE_OFFLINE && cityDataMissing) {
			return option | 4;
		}
		return fallbackOption;
	}

	/**
	 * Finds the detail-link index range covering links: looks up the first unique link of the
	 * first HPRPLink and the last of the last one (up to 20 each), then scans the engine's
	 * detail-link list. start is the first match of the start id, and the scan stops at the end
	 * id. Returns 0 with both set, or -1 for an empty list, a failed lookup or an end found before
	 * the start.
	 */
	private static int getLinkIndexRange(List<HPRoutePlanAPI.HPRPLink> links, HPDefine.HPIntResult lStart,
			HPDefine.HPIntResult lEnd) {
		int start = -1;
		int end = -1;
		final int MAX_NUM = 20;
		HPOSALDefine.NAVI_UNIQUELINKID startID = null;
		HPOSALDefine.NAVI_UNIQUELINKID endID = null;
		HPCommonAPI.HPUniqueLinkId[] linkIDList = new HPCommonAPI.HPUniqueLinkId[MAX_NUM];
		HPDefine.HPLongResult numLinkIDs = new HPDefine.HPLongResult();
		int size = links.size();
		if (size > 0) {
			HPRoutePlanAPI.HPRPLink link = links.get(0);
			for (int i = 0; i < MAX_NUM; i++) {
				linkIDList[i] = new HPCommonAPI.HPUniqueLinkId();
			}
			numLinkIDs.setData(MAX_NUM);
			routePlanAPI.getDetailUniLinks(link.CellID, link.DistrictOrder, link.LinkID, linkIDList, numLinkIDs);
			if (numLinkIDs.getData() > 0) {
				startID = linkIDList[0];
				// The slot is refilled so the second query writes into a new object instead of
				// overwriting startID.
				linkIDList[0] = new HPCommonAPI.HPUniqueLinkId();
			}
			numLinkIDs.setData(MAX_NUM);
			link = links.get(size - 1);
			routePlanAPI.getDetailUniLinks(link.CellID, link.DistrictOrder, link.LinkID, linkIDList, numLinkIDs);
			if (numLinkIDs.getData() > 0) {
				int idx = numLinkIDs.getData() - 1;
				endID = linkIDList[idx];
			}

			if (startID != null && endID != null) {
				int index = 0;
				HPCommonAPI.HPUniqueLinkId linkID = new HPCommonAPI.HPUniqueLinkId();
				while (routePlanAPI.getDetailUniLinkByIndex(index, linkID) == 0) {
					if (start == -1 && linkID.CellID == startID.CellID && linkID.LinkID == startID.LinkID
							&& linkID.DistrictOrder == startID.DistrictOrder) {
						start = index;
					}
					if (linkID.CellID == endID.CellID && linkID.LinkID == endID.LinkID
							&& linkID.DistrictOrder == endID.DistrictOrder) {
						end = index;
						break;
					}
					index++;
				}
			}
		}
		if (start >= 0 && end >= 0) {
			lStart.setData(start);
			lEnd.setData(end);
			return 0;
		}
		return -1;
	}

	public static int getShapePointsOfRoadUIDEx(HPRoutePlanAPI.HPRoadUID[] uids, int size, int[] result,
			HPDefine.HPLongResult count) {
		return routePlanAPI.getShapePointsOfRoadUIDEx(uids, size, result, count);
	}

	public static int getShapePointsOfRoadUIDEx2(HPRoutePlanAPI.HPRoadUID[] uids, int size, int[] result,
			HPDefine.HPLongResult count) {
		return routePlanAPI.getShapePointsOfRoadUIDEx2(uids, size, result, count, -1);
	}

	public static int getYvsBRestrictionNumByIndex() {
		return routePlanAPI.getYvsBRestrictionNumByIndex(-1);
	}

	/**
	 * Appends the shape points of each detail link from the range start to end inclusive, at most
	 * 200 per link, and returns the list's total size, which includes points it already held. An
	 * unresolvable range adds nothing.
	 */
	public static int getRoadShapePointsByLink(List<HPRoutePlanAPI.HPRPLink> links,
			List<HPDefine.HPWPoint> shapePoints) {
		HPDefine.HPIntResult iStart = new HPDefine.HPIntResult();
		HPDefine.HPIntResult iEnd = new HPDefine.HPIntResult();

		final int MAX_NUM = 200;

		HPDefine.HPWPoint[] shapePointsArr = new HPDefine.HPWPoint[MAX_NUM];
		HPDefine.HPLongResult pointCount = new HPDefine.HPLongResult();
		if (getLinkIndexRange(links, iStart, iEnd) == 0) {
			int start = iStart.getData();
			int end = iEnd.getData() + 1;
			for (int i = 0; i < MAX_NUM; i++) {
				shapePointsArr[i] = new HPDefine.HPWPoint();
			}
			for (int i = start; i < end; i++) {
				pointCount.setData(MAX_NUM);
				routePlanAPI.getShapePointsByDetailIndex(i, shapePointsArr, pointCount);
				for (int j = 0; j < pointCount.getData(); j++) {
					shapePoints.add(shapePointsArr[j]);
					// Each appended point is replaced in the array so the next link's query does
					// not overwrite points already in the list.
					shapePointsArr[j] = new HPDefine.HPWPoint();
				}
			}
		}
		return shapePoints.size();
	}

	public static int getRoadUids(int iStartIndex, int iCount, HPRoutePlanAPI.HPRoadUID[] pRoadUID,
			HPDefine.HPLongResult iCountBack) {
		return routePlanAPI.getUIDs(iStartIndex, iCount, pRoadUID, iCountBack);
	}

	/**
	 * The two int arguments are passed to getUIDs as its start index and count; up to 1024 UIDs
	 * come back, and entries with UID and CellID both 0 are dropped.
	 */
	public static ArrayList<HPRoutePlanAPI.HPRoadUID> getRoadUids(int routeIndex, int enumRouteType) {
		ArrayList<HPRoutePlanAPI.HPRoadUID> temRoadUidList;
		temRoadUidList = new ArrayList<HPRoutePlanAPI.HPRoadUID>();
		final int MAX_NUM = 1024;
		HPRoutePlanAPI.HPRoadUID[] roadUid = new HPRoutePlanAPI.HPRoadUID[MAX_NUM];
		for (int i = 0; i < MAX_NUM; i++) {
			roadUid[i] = new HPRoutePlanAPI.HPRoadUID();
		}
		HPDefine.HPLongResult pnNum = new HPDefine.HPLongResult();
		pnNum.setData(MAX_NUM);
		int result = getRoadUids(routeIndex, enumRouteType, roadUid, pnNum);
		CldLog.i(logTag, " CldRoute.getRoadUids ret:" + result);
		for (int i = 0; i < pnNum.getData(); i++) {
			if (roadUid[i] != null) {
				if (roadUid[i].CellID == 0 && roadUid[i].UID == 0)
					continue;
				temRoadUidList.add(roadUid[i]);
			}
		}
		return temRoadUidList;
	}

	public static int getRoadUidByLinkId(int CellID, int DistrictOrder, int LinkID, short dir,
			HPRoutePlanAPI.HPRoadUID[] roadUID) {
		return routePlanAPI.getRoadUIDByLinkID(CellID, (short) (DistrictOrder), (short) (LinkID), dir, roadUID);
	}

	public static int getRoadUShapePointByUid(HPRoutePlanAPI.HPRoadUID pUid, HPDefine.HPWPoint[] pPtRd,
			HPDefine.HPLongResult pNumPtRd) {
		return routePlanAPI.getShapePointsOfRoadUID(pUid, pPtRd, pNumPtRd);
	}

	public static int getRouteTmcItem(int iRouteIndx, HPDefine.HPLongResult iCount,
			HPOSALDefine.NaviMdRPRoadTmcStateItem pTmcItem) {
		return routePlanAPI.getRpRoadTMCStateItem(iRouteIndx, iCount, pTmcItem);
	}

	public static int getRouteTotalDistanceAndTime(boolean routeType, HPGuidanceAPI.HPGDDTDistItems distItems) {
		return CldGuide.getTotalDistanceAndTimeItems(routeType, distItems);
	}

	public static void setStartDestRoad(HPRoutePlanAPI.HPRPUniRoad start, HPRoutePlanAPI.HPRPUniRoad dest) {
		routePlanAPI.setStartDestRoad(start, dest);
	}

	/**
	 * Builds one item per guidance road item except the last; priority is the next item's lLength
	 * minus this one's. Names containing both '<' and '>' are cut at the first '<', so A<B>
	 * becomes A.
	 */
	public static ArrayList<RouteDetailItem> getRouteDetailItems() {
		int itemCount = CldGuide.getRdCount();

		ArrayList<RouteDetailItem> routeDetailItems = new ArrayList<RouteDetailItem>();

		HPGuidanceAPI guideInstance = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
		for (int i = 0; i < itemCount - 1; i++) {
			HPGuidanceAPI.HPGDRDInfo current_item = new HPGuidanceAPI.HPGDRDInfo();
			HPGuidanceAPI.HPGDRDInfo next_item = new HPGuidanceAPI.HPGDRDInfo();
			guideInstance.getRDItem(i, current_item);
			guideInstance.getRDItem(i + 1, next_item);
			RouteDetailItem detailItem = new RouteDetailItem();
			detailItem.guidanceInfo = current_item;
			detailItem.index = i;

			String roadName = current_item.uiName;
			if (!TextUtils.isEmpty(roadName) && roadName.contains("<") && roadName.contains(">")) {
				roadName = roadName.substring(0, roadName.indexOf("<"));
			}

			detailItem.roadName = roadName;
			detailItem.priority = next_item.lLength - current_item.lLength;

			routeDetailItems.add(detailItem);
		}

		return routeDetailItems;
	}

	/**
	 * Joins up to maxCount distinct road names with '→' in route order. Items are ordered by
	 * RouteDetailItemComparator; empty names, 我的位置 and names already chosen are skipped. The
	 * chosen items' positions in the unsorted list are sorted back with AppEnvUtil.sortAscending,
	 * and slots still holding -1 are skipped when joining. Fewer than two guidance items, or any
	 * exception, give an empty string.
	 */
	public static String getRouteMainRoadSimpleDescEx(int maxCount) {
		try {
			final int rdCount = CldGuide.getRdCount();

			if (rdCount < 2) {
				return "";
			}

			ArrayList<RouteDetailItem> itemList = getRouteDetailItems();

			ArrayList<RouteDetailItem> tempItems = new ArrayList<RouteDetailItem>();

			for (int i = 0; i < itemList.size(); i++) {
				tempItems.add(itemList.get(i));
			}

			Collections.sort(tempItems, new RouteDetailItemComparator());

			int selectedIndex[] = new int[maxCount];

			Arrays.fill(selectedIndex, -1);

			if (tempItems.size() < maxCount) {
				maxCount = tempItems.size();
			}

			int realCount = 0;

			for (int i = 0; i < tempItems.size(); i++) {
				RouteDetailItem item = tempItems.get(i);

				if (TextUtils.isEmpty(item.roadName) || item.roadName.equals("我的位置")) {
					continue;
				}

				// 防止有重复的名字
				for (int j = 0; j < itemList.size(); j++) {
					// equals against the unsorted list locates the item's original position j,
					// which is what gets stored.
					if (item.equals(itemList.get(j))) {
						boolean hasAlready = false;
						for (int k = 0; k < realCount; k++) {
							RouteDetailItem item_real = itemList.get(selectedIndex[k]);
							if (item_real.roadName.equals(item.roadName)) {
								hasAlready = true;
								break;
							}
						}

						if (!hasAlready) {
							selectedIndex[realCount++] = j;
							break;
						}
					}
				}

				if (realCount == maxCount) {
					break;
				}
			}

			AppEnvUtil.sortAscending(selectedIndex);

			// 主路数量控制
			realCount = realCount < 3 ? 3 : realCount;

			boolean isFirst = true;
			String resultStr = "";
			for (int i = 0; i < realCount; i++) {
				if (selectedIndex[i] != -1) {
					String name = itemList.get(selectedIndex[i]).roadName;
					if (isFirst == false) {
						resultStr += "→";
					} else {
						isFirst = false;
					}
					resultStr += name;
				}
			}

			itemList.clear();
			tempItems.clear();

			return resultStr;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Takes the current position from the map view's center, not from the locator, and names it
	 * 我的位置; without sysEnv it returns an empty position.
	 */
	public static HPRoutePlanAPI.HPRPPosition getCurNaviPos() {
		HPRoutePlanAPI.HPRPPosition temPos = new HPRoutePlanAPI.HPRPPosition();
		HPMapAPI mapAPI;
		HPDefine.HPWPoint centerPos;

		if (sysEnv != null) {
			mapAPI = sysEnv.getMapView();
			centerPos = new HPDefine.HPWPoint();
			mapAPI.getCenter(0, centerPos);
			temPos.setPoint(centerPos);
			temPos.uiName = "我的位置";
		}
		return temPos;
	}

	public static boolean setNeedOnline2Offline(boolean needOnline2Offline) {
		CldRoute.needOnline2Offline = needOnline2Offline;
		return needOnline2Offline;
	}

	public static boolean getNeedOnline2Offline() {
		return needOnline2Offline;
	}

	/**
	 * Returns 0 while any plan or yaw replan runs instead of reading the engine.
	 */
	public static int getRouteTmcStateNum() {
		if (isPlanningRoute() || isYawingReplanningRoute()) {
			return 0;
		}
		return routePlanAPI.getRpRoadTMCStateNum();
	}

	/**
	 * Reads up to 30 avoided road UIDs; an engine error or no engine gives an empty list, never
	 * null.
	 */
	public static List<HPRoutePlanAPI.HPRoadUID> getAvoidRoadUIDs() {
		ArrayList<HPRoutePlanAPI.HPRoadUID> roadUidList;
		roadUidList = new ArrayList<HPRoutePlanAPI.HPRoadUID>();
		if (routePlanAPI != null) {
			final int MAX_NUM = 30;
			HPRoutePlanAPI.HPRoadUID[] roadUid = new HPRoutePlanAPI.HPRoadUID[MAX_NUM];
			for (int i = 0; i < MAX_NUM; i++) {
				roadUid[i] = new HPRoutePlanAPI.HPRoadUID();
			}
			HPDefine.HPLongResult pnNum = new HPDefine.HPLongResult();
			pnNum.setData(MAX_NUM);
			routePlanAPI.getARoadUIDs(roadUid, pnNum);
			if (pnNum.getErrorCode() == 0 && pnNum.getData() > 0) {
				for (int i = 0; i < pnNum.getData(); i++) {
					roadUidList.add(roadUid[i]);
				}
			}
		}
		return roadUidList;
	}

	/**
	 * Copies UID and CellID of each entry into fresh objects and replaces the engine's avoided set
	 * with them. An empty list clears the set and returns 0; a null list or unbound engine returns
	 * -1.
	 */
	public static int setAvoidRoadUIDs(List<HPRoutePlanAPI.HPRoadUID> roadUid) {
		int result = 0;
		if (routePlanAPI != null && roadUid != null) {
			if (roadUid.size() <= 0) {
				clearAvoidRoadUIDs();
			} else {
				HPRoutePlanAPI.HPRoadUID[] roadUidArr = new HPRoutePlanAPI.HPRoadUID[roadUid.size()];
				for (int i = 0; i < roadUid.size(); i++) {
					HPRoutePlanAPI.HPRoadUID poi = roadUid.get(i);
					roadUidArr[i] = new HPRoutePlanAPI.HPRoadUID();
					roadUidArr[i].UID = poi.UID;
					roadUidArr[i].CellID = poi.CellID;
				}
				result = routePlanAPI.setARoadUIDs(roadUidArr, (short) (roadUidArr.length), (short) 1);
			}
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * Passing null with length 0 empties the engine's avoided set; with no engine bound it returns
	 * 0 without doing anything.
	 */
	public static int clearAvoidRoadUIDs() {
		int result = 0;
		if (routePlanAPI != null) {
			result = routePlanAPI.setARoadUIDs(null, (short) (0), (short) 1);
		}
		return result;
	}

	public static int getDistanceTwoPoint(HPDefine.HPWPoint StartPoint, HPDefine.HPWPoint EndPoint, int eMeasureType,
			HPDefine.HPLongResult piDistance, HPDefine.HPLongResult piDirection) {
		return routePlanAPI.getDistanceByTwoPoints(StartPoint, EndPoint, eMeasureType, piDistance, piDirection);
	}

	public static void setTitMultRouteLineWidthScal(float width) {
		mulRouteLineWidthScale = width;
	}

	public static int getSelectMulRouteIndex() {
		return selectedMulRouteIndex;
	}

	public static int getHighLightMulRouteIndex() {
		return highlightedMulRouteIndex;
	}

	public static RoutePlanParam getLastRoutePlanParam() {
		return lastRoutePlanParam;
	}

	/**
	 * Both variants return -1 for a null point or one with a non-positive coordinate, otherwise
	 * the engine's result with the distance in piDistance; the second variant uses a point size of
	 * 50.
	 */
	public static int getDistanceToStart(final HPDefine.HPWPoint point, int lMapPointSize,
			HPDefine.HPLongResult piDistance) {
		if (null != point && point.x > 0 && point.y > 0) {
			HPDefine.HPLongResult pnLng = new HPDefine.HPLongResult();
			return routePlanAPI.getPointToStartDistance(point, lMapPointSize, piDistance, pnLng);
		}

		return -1;
	}

	public static int getDistanceToStart(final HPDefine.HPWPoint point, HPDefine.HPLongResult piDistance) {
		if (null != point && point.x > 0 && point.y > 0) {
			HPDefine.HPLongResult pnLng = new HPDefine.HPLongResult();
			int lMapPointSize = 50;
			return routePlanAPI.getPointToStartDistance(point, lMapPointSize, piDistance, pnLng);
		}

		return -1;
	}

	/**
	 * Searches within 60 * 1000 for the nearest suggested road and returns its perpendicular
	 * distance; on failure it returns 0, the same value as being on the road.
	 */
	public static int getDistanceToSuggestRoad(final HPDefine.HPWPoint point) {
		HPDefine.HPNearestSugRouteInfo temInfo = new HPDefine.HPNearestSugRouteInfo();
		int result = routePlanAPI.getNearestSugRoadInfoByPoint(point, 60 * 1000, 0, temInfo);
		if (result == 0) {
			return temInfo.lVerticalDistance;
		} else {
			return 0;
		}
	}

	/**
	 * The number result of the attribute call is returned as the ETA; the tag and size results are
	 * discarded.
	 */
	public static long getETATime(int routeIdx) {
		HPDefine.HPString tag = new HPDefine.HPString();
		HPDefine.HPLongResult eta = new HPDefine.HPLongResult();
		HPDefine.HPLongResult size = new HPDefine.HPLongResult();
		routePlanAPI.getAttributesByIndex(routeIdx, tag, eta, size);
		return eta.getData();
	}

	/**
	 * Walks the route link by link, moving to the next segment when the engine returns -2, and
	 * keeps links whose cumulative end passes offsetDistance until the total passes offsetDistance
	 * + distance. Example: lengths 100, 200, 300 with offset 150 and distance 200: 100 is not past
	 * 150, 300 is kept, 600 is kept and ends the walk. A -1 from the engine ends it at the route
	 * end.
	 */
	public static List<HPRoutePlanAPI.HPRPLink> getLinksByDistance(int offsetDistance, int distance) {
		List<HPRoutePlanAPI.HPRPLink> linkList = new ArrayList<HPRoutePlanAPI.HPRPLink>();
		short segIndex = 0;
		short linkIndex = 0;
		HPRoutePlanAPI.HPRPLink link;
		int result;
		int totalDistance = 0;
		while (true) {
			link = new HPRoutePlanAPI.HPRPLink();
			result = routePlanAPI.getLinkByIndex(segIndex, linkIndex, link);
			if (result == 0) {
				totalDistance += link.Length;
				if (totalDistance > offsetDistance) {
					linkList.add(link);
				}
				if (totalDistance > (offsetDistance + distance)) {
					break;
				}
				linkIndex++;
			} else if (result == -2) {
				// 当前segment的link已取完，取下一个segment
				segIndex++;
				linkIndex = 0;
			} else if (result == -1) {
				break;
			}
		}

		return linkList;
	}

	/**
	 * Returns an all-zero UID while planning or on lookup failure; checkAvoidIsSuccess treats UID
	 * 0 with CellID 0 as no road.
	 */
	public static HPRoutePlanAPI.HPRoadUID getNearestRoadUIDByPoint(HPDefine.HPWPoint point, int range) {
		HPRoutePlanAPI.HPRoadUID uid = new HPRoutePlanAPI.HPRoadUID();
		if (!isPlanningRoute() && !isYawingReplanningRoute()) {
			if (routePlanAPI != null && routePlanAPI.getNearestRoadUIDByPoint(point, range, uid) != 0) {
				CldLog.i("RP", "Route:getNearestRoadUIDByPoint Exception!");
			}
		}
		return uid;
	}

	/**
	 * Tests MOD_MIN_TIME before MOD_LESS_HIGHWAY, so a condition with both bits (18) reports
	 * MOD_MIN_TIME; any other condition reports MOD_RECOMMEND.
	 */
	public static int getPlanModeOfMulRouteByIndex(int routeIdx, boolean reserved) {
		HPDefine.HPLongResult pnPlanCondition = new HPDefine.HPLongResult();
		HPDefine.HPLongResult pnCondition = new HPDefine.HPLongResult();
		routePlanAPI.getEachConditionByIdx(routeIdx, pnPlanCondition, pnCondition);
		if ((pnPlanCondition.getData() & RoutePlanMode.MOD_MIN_TIME) == RoutePlanMode.MOD_MIN_TIME) {
			return RoutePlanMode.MOD_MIN_TIME;
		}
		if ((pnPlanCondition.getData() & RoutePlanMode.MOD_LESS_HIGHWAY) == RoutePlanMode.MOD_LESS_HIGHWAY) {
			return RoutePlanMode.MOD_LESS_HIGHWAY;
		}
		return RoutePlanMode.MOD_RECOMMEND;
	}

	public static int replanRoute(boolean isOnlineFirst) {
		return doReplan(isOnlineFirst);
	}

	/**
	 * Replans from the current position. With a custom location and route maps available, engine
	 * parameter 16 is set to 10 first. The TMC refresh interval is set to 0 during the call and
	 * the value the setter returned is put back after. A cancel before or during the call yields
	 * -1, and in app mode bit 2 a success recomputes route-limit attributes.
	 */
	private static int doReplan(boolean isOnlineFirst) {
		if (userCancelPlan) {
			return -1;
		}
		if ((CldLocator.isUseCustomLocation()) && (RouteUtil.isRouteMapsAvailable())) {
			HPDefine.HPIntResult nData = new HPDefine.HPLongResult();
			nData.setData(10);
			routePlanAPI.setParams(16, nData);
		}
		int savedIntervalS = CldKNvTmc.getInstance().setRoadTmcIntervalS(0);
		int ret = routePlanAPI.replan(isOnlineFirst);
		CldKNvTmc.getInstance().setRoadTmcIntervalS(savedIntervalS);

		if (userCancelPlan) {
			return -1;
		}

		if ((CldEngine.getInstance().appMode & 2) == 2 && ret == 0) {
			CldRouteLimit.getInstance().calcRouteAttInfo((CalRParam) null);
		}
		return ret;
	}

	public static int reverseRouteByMode(int planMode) {
		return reverseRouteInternal(planMode);
	}

	/**
	 * Same cancel checks and route-limit refresh as doReplan, around the engine's reverse call.
	 */
	private static int reverseRouteInternal(int planMode) {
		if (userCancelPlan) {
			return -1;
		}
		int ret = routePlanAPI.reverse(planMode);
		if (userCancelPlan) {
			return -1;
		}
		if ((CldEngine.getInstance().appMode & 2) == 2 && ret == 0) {
			CldRouteLimit.getInstance().calcRouteAttInfo((CalRParam) null);
		}
		return ret;
	}

	/**
	 * Clears the route and all engine parameter groups (255), saves the emptied state and resets
	 * local route state; does nothing while an arrive-at request is pending. A cached multi-route
	 * result with nothing selected gets route 1 selected before clearing.
	 */
	public static void clearRoute() {
		if (null == routePlanAPI) {
			return;
		}
		synchronized (routePlanAPI) {
			if (null != routePlanAPI) {
				boolean plannedRoute = isPlannedRoute();
				if (arriveAtPending) {
					return;
				}
				if (plannedRoute) {
					if (getNumOfMulRoute() > 0 && !isMulRouteSelected()) {
						selectMulRoute(1);
					}
				}
				if ((CldEngine.getInstance().appMode & 2) == 2) {
					CldRouteLimit.getInstance().clearLimit();
				}
				routePlanAPI.clearRoute();
				routePlanAPI.clearParams(255);
				routePlanAPI.saveParams();
				resetCurRouteParams();
			}
		}
	}

	/**
	 * Returns local state to a single, unselected, recommend-mode plan and clears the cancel flags
	 * and routeHidden, selecting route 1 first for a cached multi-route result; planOption 0 makes
	 * isMulRoute false.
	 */
	public static void resetCurRouteParams() {
		if (null == routePlanAPI) {
			return;
		}
		synchronized (routePlanAPI) {
			if (multRouteCount > 0 && !mulRouteSelected) {
				selectMulRoute(1);
			}
			planMode = RoutePlanMode.MOD_RECOMMEND;
			planOption = 0;
			multRouteCount = 0;
			mulRouteSelected = false;
			userCancelPlan = false;
			cancellingPlan = false;
			routeHidden = false;
			selectedMulRouteIndex = 1;
		}
	}

	public static void saveParams() {
		if (routePlanAPI != null) {
			routePlanAPI.saveParams();
		}
	}

	public static void setMultRouteMum(int multRouteNum) {
		multRouteCount = multRouteNum;
	}

	public static boolean isUserCancelPlan() {
		return userCancelPlan;
	}

	public static boolean isCancellingPlan() {
		return cancellingPlan;
	}

	/**
	 * Selects candidate 1 to 3 in the engine by packed condition with planMode, marks it selected
	 * and saves. Returns -1 for an index outside 1 to 3, an unbound engine, or app mode bit 2
	 * without a multi-route option.
	 */
	public static int selectMulRoute(int selectedIndex) {
		if (routePlanAPI == null) {
			return -1;
		}
		if ((CldEngine.getInstance().appMode & 2) == 2 && !isMulRoute() || selectedIndex <= 0 || selectedIndex >= 4
				|| routePlanAPI == null) {
			return -1;
		}
		int selectIndex = getMulRouteIndexCondition(selectedIndex, planMode);
		routePlanAPI.select(selectIndex);
		mulRouteSelected = true;
		selectedMulRouteIndex = selectedIndex;
		saveParams();
		return 0;
	}

	public static boolean isMulRouteSelected() {
		return mulRouteSelected;
	}

	/**
	 * Loads a request into the engine: start and destination as given, then pass and avoid lists
	 * replaced with only the points whose coordinates are both positive; a null param does
	 * nothing.
	 */
	public static void setRouteFromParam(RoutePlanParam planParam) {
		if (planParam == null) {
			return;
		}

		HPRoutePlanAPI.HPRPPosition start = planParam.startPosition;
		HPRoutePlanAPI.HPRPPosition end = planParam.endPosition;
		setStart(start);
		setDestination(end);

		ArrayList<HPRoutePlanAPI.HPRPPosition> list = planParam.passPositions;
		int count = list != null ? list.size() : 0;
		clearPass();
		for (int i = 0; i < count; i++) {
			if (checkRPPoint(list.get(i))) {
				addPass(list.get(i));
			}
		}

		list = planParam.avoidPositions;
		count = list != null ? list.size() : 0;
		clearAvoid();
		for (int i = 0; i < count; i++) {
			if (checkRPPoint(list.get(i)))
				addAvoid(list.get(i));
		}

	}

	/**
	 * Raw-typed entry forwarding to the typed restore, so the lists must hold HPRPPosition and
	 * HPRoadUID elements.
	 */
	public static void restoreRouteParams(ArrayList passList, ArrayList avoidList, List avoidUids) {
		doRestoreRouteParams(passList, avoidList, avoidUids);
	}

	/**
	 * Replaces pass and avoid positions with the valid ones given; avoided road UIDs change only
	 * for a non-empty list, otherwise the engine keeps its current set.
	 */
	private static void doRestoreRouteParams(ArrayList<HPRoutePlanAPI.HPRPPosition> passList,
			ArrayList<HPRoutePlanAPI.HPRPPosition> avoidList, List<HPRoutePlanAPI.HPRoadUID> avoidUids) {
		clearPass();
		if (passList != null && passList.size() > 0) {
			for (int i = 0; i < passList.size(); i++) {
				HPRoutePlanAPI.HPRPPosition position = passList.get(i);
				if (checkRPPoint(position)) {
					addPass(position);
				}
			}
		}
		clearAvoid();
		if (avoidList != null && avoidList.size() > 0) {
			for (int i = 0; i < avoidList.size(); i++) {
				HPRoutePlanAPI.HPRPPosition position = avoidList.get(i);
				if (checkRPPoint(position)) {
					addAvoid(position);
				}
			}
		}
		if (avoidUids != null && avoidUids.size() > 0) {
			setAvoidRoadUIDs(avoidUids);
		}
	}

	/**
	 * Valid only with both x and y above 0, which rejects the all-zero positions returned by empty
	 * lookups.
	 */
	public static boolean checkRPPoint(HPRoutePlanAPI.HPRPPosition pos) {
		boolean isTrue = false;
		if (pos != null && pos.getPoint() != null && pos.getPoint().x > 0 && pos.getPoint().y > 0) {
			isTrue = true;
		}
		return isTrue;
	}

	/** 错误码为-1或101~114时返回false */
	public static boolean isRecoverableError(int errorCode) {
		// Example: 100 and 115 are recoverable, 105 and -1 are not; normalRoutePlan retries
		// offline only for recoverable codes.
		if (errorCode != -1) {
			return errorCode < 101 || errorCode > 114;
		}
		return false;
	}

	/**
	 * False for 4, 5, 7 to 14 and 66 to 71; normalRoutePlan tries the other net mode only for
	 * codes outside that set.
	 */
	public static boolean isRetryableErrorCode(int result) {
		return result != 4 && result != 5 && result != 7 && result != 8 && result != 9 && result != 10
				&& result != 11 && result != 12 && result != 13 && result != 14 && result != 66 && result != 67
				&& result != 68 && result != 69 && result != 70 && result != 71;
	}

	/**
	 * Returns the to-node of the link before the restriction's link: for link 0 of a later segment
	 * that is the last link of the previous segment, and for link 0 of segment 0 it is the
	 * restriction's own link.
	 */
	public static HPDefine.HPWPoint getRestructPos(HPRoutePlanAPI.HPRPSuggestRestrictInfo restrictPoint) {
		HPRoutePlanAPI.HPRPLink linkDescriptor = new HPRoutePlanAPI.HPRPLink();
		int linkIndex = restrictPoint.LinkIndex;
		if (linkIndex > 0) {
			routePlanAPI.getLinkByIndex(restrictPoint.SegIndex, (short) (linkIndex - 1), linkDescriptor);
		} else {
			if (linkIndex == 0 && restrictPoint.SegIndex > 0) {
				HPRoutePlanAPI.HPRPSegment segment = new HPRoutePlanAPI.HPRPSegment();
				routePlanAPI.getSegmentByIndex((short) (restrictPoint.SegIndex - 1), segment);
				routePlanAPI.getLinkByIndex((short) (restrictPoint.SegIndex - 1),
						(short) (segment.NumOfLinks - 1), linkDescriptor);
			} else {
				routePlanAPI.getLinkByIndex(restrictPoint.SegIndex, (short) linkIndex, linkDescriptor);
			}
		}
		HPDefine.HPWPoint restrictPos = new HPDefine.HPWPoint();
		restrictPos.x = linkDescriptor.ToNodeX;
		restrictPos.y = linkDescriptor.ToNodeY;
		return restrictPos;
	}

	public static boolean isRouteHide() {
		return CldRoute.isPlannedRoute() && routeHidden;
	}

	/**
	 * Modes 0 and 1 redisplay the selected route and set eDisplayRouteMode to 0 or 1, returning
	 * setUserSettings' result; mode 2 returns display(0)'s result, and other modes return -1.
	 */
	public static int setRouteShowMode(int showMode) {
		if (routePlanAPI == null) {
			return -1;
		}
		int curSelectedCondition = -1;
		if (showMode == 0 || showMode == 1) {
			routePlanAPI.display(routePlanAPI.getCurSelectedCondition());
			HPMapAPI mapApi = CldNvBaseEnv.getHpSysEnv().getMapView();
			HPMapAPI.HPMapUserSettings userSetting = new HPMapAPI.HPMapUserSettings();
			mapApi.getUserSettings(userSetting);
			userSetting.eDisplayRouteMode = (short) (showMode != 0 ? 1 : 0);
			curSelectedCondition = mapApi.setUserSettings(userSetting);
		} else if (showMode == 2) {
			curSelectedCondition = routePlanAPI.display(0);
		}

		return curSelectedCondition;
	}

	/**
	 * Highlights candidate 1 to 3 by packed condition with planMode and records it; other indexes
	 * return -1.
	 */
	public static int highlightMulRoute(int selectedIndex) {
		if (routePlanAPI == null) {
			return -1;
		}
		synchronized (routePlanAPI) {
			if ((selectedIndex > 0) && (selectedIndex < 4) && routePlanAPI != null) {
				int highlightIndex = CldRoute.getMulRouteIndexCondition(selectedIndex, CldRoute.planMode);
				routePlanAPI.highlight(highlightIndex);
				highlightedMulRouteIndex = selectedIndex;
				return 0;
			}
			return -1;
		}
	}

	/**
	 * Returns the engine to the cached multi-route state: clears mulRouteSelected and, with more
	 * than one route, replans with OP_USER_RECOVER in getRoutePlanMode's mode. Zero or one route
	 * gives -1 without a replan.
	 */
	public static int mulRouteCachePlanSync() {
		int numOfMulRoutes = getNumOfMulRoute();
		if (numOfMulRoutes > 0) {
			mulRouteSelected = false;
			if (numOfMulRoutes > 1) {
				return planRouteWithFlags(getRoutePlanMode(), planOption, RoutePlanOption.OP_USER_RECOVER);
			}
		}

		return -1;
	}

	/**
	 * Like mulRouteCachePlanSync but replans with the raw planMode, which differs when planMode is
	 * MOD_ALL.
	 */
	public static int mulRouteCachePlan() {
		CldLog.i("RP", "getNumOfMulRoute():" + getNumOfMulRoute() + "getAvoidRoadUIDs().size()"
				+ getAvoidRoadUIDs().size());
		int result = -1;
		if (getNumOfMulRoute() > 0) {
			mulRouteSelected = false;
			if (getNumOfMulRoute() > 1) {
				result = planRouteWithFlags(planMode, planOption, RoutePlanOption.OP_USER_RECOVER);
			}
		}

		return result;
	}

	/**
	 * Validates on the calling thread, then plans on a CldTask worker and returns 0 once queued.
	 * Start and destination must be valid and the engine bound, and an offline strategy needs
	 * offline coverage unless a load request is pending. The worker backs up old points, writes
	 * new ones, resolves the net mode, plans, may retry in the other mode, records the result and
	 * reports at most once after onRoutePlanStart.
	 */
	public static int normalRoutePlan(final RoutePlanParam planParam, final HPRoutePlanAPI.HPRPUniRoad sUniRoad,
			final HPRoutePlanAPI.HPRPUniRoad dUniRoad, final IRoutePlanListener routeListener) {
		final HPRoutePlanAPI.HPRPPosition startPosition = planParam.startPosition;
		final HPRoutePlanAPI.HPRPPosition destPosition = planParam.endPosition;
		final ArrayList<HPRoutePlanAPI.HPRPPosition> passPositionList = planParam.passPositions;
		final ArrayList<HPRoutePlanAPI.HPRPPosition> avoidPositionList = planParam.avoidPositions;
		// planType here, and planOption in the worker, are locals holding the request's
		// RoutePlanMode and option bits; they shadow the static fields of the same names.
		final int planType = planParam.routeType;
		final int planNetStrategy = planParam.strategy;
		final int option = planParam.planMode;
		final boolean isMultPreva = planParam.multiRoute;
		final boolean clearAvoidRoad = planParam.clearAvoidRoad;
		final List<String> options = planParam.options;

		CldRoute.currRoutePlanParam = planParam;
		if (checkRPPoint(startPosition) && checkRPPoint(destPosition) && routePlanAPI != null) {
			if (planNetStrategy == RoutePlanNetMode.NET_MODE_OFFLINE && !isCanOffLineCalc(planParam)
					&& !isLoadRoute()) {
				if (routeListener != null) {
					routeListener.onRoutePlanFail(-1);
				}
				return -1;
			}

			// Walking for MOD_WALK; otherwise car, freight for a nonzero truck vehicle type, and
			// waybill when a truck setting comes with extra set, which wins over freight.
			if (RoutePlanMode.MOD_WALK == planType) {
				CldRoute.routeType = RouteVehicleType.WALK;
			} else {
				CldRoute.routeType = RouteVehicleType.CAR;
				if (null != CldRoute.currRoutePlanParam && null != CldRoute.currRoutePlanParam.truckSetting) {
					if (0 != CldRoute.currRoutePlanParam.truckSetting.ulVehicleType) {
						CldRoute.routeType = RouteVehicleType.FREIGHT;
					}

					if (null != CldRoute.currRoutePlanParam.extra) {
						CldRoute.routeType = RouteVehicleType.WAYBILL;
					}
				}
			}
			if (CldRoute.routeType == RouteVehicleType.FREIGHT || CldRoute.routeType == RouteVehicleType.WAYBILL) {
				CldVoiceApi.setTruckLimitTip(true);
			} else {
				CldVoiceApi.setTruckLimitTip(false);
			}

			// Set before queuing so a second request or a yaw replan sees planning at once.
			setPlanningRoute(true);
			CldTask.execute(new Runnable() {

				@Override
				public void run() {
					boolean isPlanSuccess = false;
					boolean isCanelPlan = false;
					boolean isRouteTooLong = false;
					int result = 0;
					HPRoutePlanAPI.HPRPErrorInfo errInfo = null;

					int planOption = option;
					List<HPRoutePlanAPI.HPRoadUID> avoidRoadUIDLst = null;
					ArrayList<HPRoutePlanAPI.HPRPPosition> currStartBak = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
					ArrayList<HPRoutePlanAPI.HPRPPosition> currDestBak = new ArrayList<HPRoutePlanAPI.HPRPPosition>();

					ArrayList<HPRoutePlanAPI.HPRPPosition> currPlanRoute = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
					// Start and destination roads, null from the two-argument overload, are set
					// before anything else in the worker.
					setStartDestRoad(sUniRoad, dUniRoad);
					try {
						try {
							// In app mode bit 2 route state is reset here, before the wait; other
							// modes reset it later, after the distance check.
							if ((CldEngine.getInstance().appMode & 2) == 2) {
								// 重置路径信息
								CldRoute.resetCurRouteParams();
							}

							routeListener.onRoutePlanStart();

							// 等待引擎结束算路
							while (cancellingPlan) {
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							// 将当前的回避点和经过的点备份下来
							int i = 0;
							for (; i < CldRoute.getNumOfPass(); i++) {
								currStartBak.add(CldRoute.getPass(i));
							}

							for (i = 0; i < CldRoute.getNumOfAvoid(); i++) {
								currDestBak.add(CldRoute.getAvoid(i));
							}

							// 清空原来的回避点和途经点
							CldRoute.clearPass();
							// Pass positions are cleared on every request, avoid positions only
							// when clearAvoidRoad is set.
							if (clearAvoidRoad) {
								CldRoute.clearAvoid();
							}
							// An existing single-route plan, or any walking request, is cleared
							// before new points are written; a multi-route request leaves the old
							// route in the engine.
							if ((CldRoute.isPlannedRoute() && !isMultPreva) || planType == RoutePlanMode.MOD_WALK) {
								CldRoute.clearRoute();
							}
							CldRoute.setStart(startPosition);

							if (logEnabled) {
								CldLog.i("RP", "start : start.x = " + startPosition.getPoint().x);
								CldLog.i("RP", "start : start.Y = " + startPosition.getPoint().y);
								CldLog.i("RP", "destination : destination.X = " + destPosition.getPoint().x);
								CldLog.i("RP", "destination : destination.Y = " + destPosition.getPoint().y);
								CldLog.i("RP", "planMode = " + planType);
								String startCode = HPAppEnv.getSysEnv().getCommonAPI()
										.worldToKCode(startPosition.getPoint());
								String endCode = HPAppEnv.getSysEnv().getCommonAPI()
										.worldToKCode(destPosition.getPoint());
								CldLog.d("RP", "Start - " + startCode);
								CldLog.d("RP", "Dest - " + endCode);
							}

							if (passPositionList != null) {
								for (i = 0; i < passPositionList.size(); i++) {
									CldRoute.addPass(passPositionList.get(i));
								}
							}
							if (avoidPositionList != null) {
								for (i = 0; i < avoidPositionList.size(); i++) {
									HPRoutePlanAPI.HPRPPosition hpPos = avoidPositionList.get(i);
									if (CldRoute.checkRPPoint(hpPos)) {
										CldRoute.addAvoid(hpPos);
									}
								}
							}
							CldRoute.setDestination(destPosition);

							// Collects start, passes with nonzero coordinates and destination to
							// sum the straight-line legs between them.
							currPlanRoute.add(CldRoute.getStart());
							for (i = 0; i < CldRoute.getNumOfPass(); i++) {
								HPRoutePlanAPI.HPRPPosition pass = CldRoute.getPass(i);
								if (pass.getPoint().x != 0 && pass.getPoint().y != 0) {
									currPlanRoute.add(pass);
								}
							}
							currPlanRoute.add(CldRoute.getDestination());

							int disAll = 0;
							for (i = 0; i < currPlanRoute.size() - 1; i++) {
								disAll = (int) (disAll + CldSearchUtils.getDistances(
										(int) currPlanRoute.get(i).getPoint().x,
										(int) currPlanRoute.get(i).getPoint().y,
										(int) currPlanRoute.get(i + 1).getPoint().x,
										(int) currPlanRoute.get(i + 1).getPoint().y));
							}
							// A request whose legs sum above 5,000,000, in the units
							// CldSearchUtils.getDistances returns, fails with code 100 through the
							// exception path; multi-route requests first get their old pass and
							// avoid points back.
							if (disAll > (5 * 1000 * 1000)) {
								if (isMultPreva) {
									CldRoute.clearPass();
									for (i = 0; i < currStartBak.size(); i++) {
										HPRoutePlanAPI.HPRPPosition pass = currStartBak.get(i);
										if (CldRoute.checkRPPoint(pass)) {
											CldRoute.addPass(pass);
										}
									}
									CldRoute.clearAvoid();
									for (i = 0; i < currDestBak.size(); i++) {
										HPRoutePlanAPI.HPRPPosition avoid = currDestBak.get(i);
										if (CldRoute.checkRPPoint(avoid)) {
											CldRoute.addAvoid(avoid);
										}
									}
								}
								isRouteTooLong = true;
								throw new Exception("route too long");
							}

							// Avoided roads are backed up before clearing so a failed multi-route
							// plan can restore them.
							if (clearAvoidRoad) {
								// 保存备份的回避点
								avoidRoadUIDLst = CldRoute.getAvoidRoadUIDs();
								// 清除回避道路
								clearAvoidRoadUIDs();
							}

							if ((CldEngine.getInstance().appMode & 2) != 2) {
								// 重置路径信息
								resetCurRouteParams();
							}

							switch (planNetStrategy) {
								case RoutePlanNetMode.NET_MODE_OFFLINE:
								case RoutePlanNetMode.NET_MODE_ONLINE:
									CldRoute.setRoutePlanNetMode(planNetStrategy);
									break;
								case RoutePlanNetMode.NET_MODE_OFFLINEPRIORITY:
									if (isCanOffLineCalc(planParam)) {
										CldRoute.setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_OFFLINE);
									} else {
										CldRoute.setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_ONLINE);
									}

									break;
								case RoutePlanNetMode.NET_MODE_ONLINEPRIORITY:
									if (!CldPhoneNet.isNetConnected()) {
										// 没有网络，设置在线策略失效，直接将在线策略切换到离线策略
										CldRoute.setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_OFFLINE);
									} else {
										CldRoute.setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_ONLINE);
									}
									break;
								default:
									break;
							}

							// 没有网络时不能在线算路
							if (getRoutePlanNetMode() == RoutePlanNetMode.NET_MODE_ONLINE
									&& !CldPhoneNet.isNetConnected() && !CldRoute.isLoadRoute()) {
								CldRoute.setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_OFFLINE);
								CldLog.i("RP", "无网络，将在线切到离线！");
							}
							CldLog.i("RP", "HPRPOption：" + option);

							// Custom pass roads are joined with commas, URL-encoded and given to
							// the engine as pass-road type 2; they are removed again after
							// planning.
							if (options.size() > 0) {
								StringBuffer sb = new StringBuffer();
								sb.append(options.get(0));
								for (i = 1; i < options.size(); i++) {
									sb.append(",");
									sb.append(options.get(i));
								}
								CldRoute.routePlanAPI.setPassRoads(2, URLEncoder.encode(sb.toString()));
							}

							// City data completeness is checked on the first plan only; offline
							// plans with missing data get option bit 4.
							if (!cityDataChecked) {
								checkHasAllCityData();
								cityDataChecked = true;
							}
							if (CldRoute.getRoutePlanNetMode() == CldRoute.RoutePlanNetMode.NET_MODE_OFFLINE
									&& cityDataMissing) {
								planOption = planOption | 4;
							}

							// Vehicle type 2 stores the request for JJRoute, which doPlanRoute
							// then uses instead of the engine.
							if (CldNvBaseEnv.getVehicleType() == 2) {
								CldKNvTmc.getInstance().setRoadTmcIntervalS(300);// 5分钟
								JJRoute.lastParam = planParam;
							}
							// One-shot sources in priority order: imported route data, a pending
							// arrive-at, then a track plan, each consumed here; otherwise a normal
							// plan runs, with OP_RECOVER added for multi-route requests.
							String routeData = importRouteData;
							if (routeData != null && !TextUtils.isEmpty(routeData)) {
								result = routePlanAPI.importRoute(importRouteData);
								importRouteData = null;
							} else if (arriveAtPending) {
								result = routePlanAPI.arriveAt();
								arriveAtPending = false;
							} else if (trackPlanParam != null) {
								// Track parameters reuse engine parameters 27 to 29, each set only
								// when positive, as setReplanScheme does.
								HPDefine.HPIntResult temp = new HPDefine.HPLongResult();
								int searchRadius = trackPlanParam.searchRadius;
								if (searchRadius > 0) {
									temp.setData(searchRadius);
									routePlanAPI.setParams(27, temp);
								}
								int searchLimit = trackPlanParam.searchLimit;
								if (searchLimit > 0) {
									temp.setData(searchLimit);
									routePlanAPI.setParams(28, temp);
								}
								int retryLimit = trackPlanParam.retryLimit;
								if (retryLimit > 0) {
									temp.setData(retryLimit);
									routePlanAPI.setParams(29, temp);
								}
								RouteTrackParams track = trackPlanParam;
								result = routePlanAPI.trackPlan(planType, planOption, track.sampleStep,
										track.trackPoints, track.count);
								trackPlanParam = null;
							} else {
								result = CldRoute.planRouteByMode(planType,
										isMultPreva ? planOption | RoutePlanOption.OP_RECOVER : planOption);
							}
							// A cancel during planning goes to the cancel path through the
							// exception handler.
							if (userCancelPlan) {
								isCanelPlan = true;
								throw new Exception("cancle route plan");
							}

							// A failed multi-route plan that left no valid start or destination
							// gets start, passes, avoids, avoided roads and destination written
							// back from the backups before the fallback below.
							if ((result != 0) && isMultPreva) {
								// 算路失败时尝试恢复之前的起点和终点
								if (!CldRoute.checkRPPoint(CldRoute.getStart())
										|| !CldRoute.checkRPPoint(CldRoute.getDestination())) {
									CldRoute.setStart(startPosition);
									CldRoute.clearPass();
									// 恢复经过的点
									for (i = 0; i < currStartBak.size(); i++) {
										HPRoutePlanAPI.HPRPPosition pass = currStartBak.get(i);
										if (CldRoute.checkRPPoint(pass)) {
											CldRoute.addPass(pass);
										}
									}
									CldRoute.clearAvoid();
									// 恢复回避点
									for (i = 0; i < currDestBak.size(); i++) {
										HPRoutePlanAPI.HPRPPosition avoid = currDestBak.get(i);
										if (CldRoute.checkRPPoint(avoid)) {
											CldRoute.addAvoid(avoid);
										}
									}
									// 重新设置回避道路
									if (avoidRoadUIDLst != null && avoidRoadUIDLst.size() > 0) {
										setAvoidRoadUIDs(avoidRoadUIDLst);
									}
									CldRoute.setDestination(destPosition);
								}

							}

							if (logEnabled) {
								CldLog.i("RP", "planRoute : result1 = " + result);
							}

							errInfo = new HPRoutePlanAPI.HPRPErrorInfo();
							routePlanAPI.getErrorInfo(errInfo);

							// Retries in the other net mode for retryable codes only. Online
							// priority that failed online, with a code other than 4 or 5, goes
							// offline when lRpRet is not 123, is recoverable and every point is
							// offline-covered. Offline priority that failed offline retries
							// online, and other strategies do not retry.
							if ((result != 0) && isRetryableErrorCode(result)) {
								if (planNetStrategy != RoutePlanNetMode.NET_MODE_OFFLINEPRIORITY) {
									// 在线优先：在线算路失败且可离线计算时改为离线算路
									if (planNetStrategy == RoutePlanNetMode.NET_MODE_ONLINEPRIORITY
											&& CldRoute.getRoutePlanNetMode() == RoutePlanNetMode.NET_MODE_ONLINE
											&& result != 4 && result != 5) {
										int lRpRet = errInfo.lRpRet;
										if (lRpRet != 123 && isRecoverableError(lRpRet)
												&& isCanOffLineCalc(planParam)) {
											// An online route still planned is cleared before the
											// offline retry so it does not mix with the new
											// result.
											if (isPlannedRoute() && isOnlineRoute()) {
												clearRoute();
											}
											// 恢复经过的点
											setStart(startPosition);
											setDestination(destPosition);
											if (passPositionList != null) {
												clearPass();
												for (i = 0; i < passPositionList.size(); i++) {
													CldRoute.addPass(passPositionList.get(i));
												}
											}
											if (avoidPositionList != null) {
												clearAvoid();
												for (i = 0; i < avoidPositionList.size(); i++) {
													HPRoutePlanAPI.HPRPPosition hpPos = avoidPositionList.get(i);
													if (CldRoute.checkRPPoint(hpPos)) {
														CldRoute.addAvoid(hpPos);
													}
												}
											}
											CldRoute.setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_OFFLINE);
											HPDefine.HPIntResult pnErrType = new HPDefine.HPIntResult(planOption);
											int retryOption = isMultPreva ? planOption | RoutePlanOption.OP_RECOVER
													: planOption;
											result = CldRoute.planRouteWithResult(planType, retryOption, 0, pnErrType);
											if (result == 0) {
												// On a successful offline retry, the option value
												// written back by planRouteWithResult through
												// pnErrType (only the truck planner writes one; else
												// it keeps planOption) replaces planOption. That
												// value is what gets stored in CldRoute.planOption.
												planOption = pnErrType.getData();
											}
										}
									}
								} else if (CldRoute.getRoutePlanNetMode() == RoutePlanNetMode.NET_MODE_OFFLINE) {
									// 离线优先时：如果算路时是离线模式，直接将策略改为在线模式算
									setStart(startPosition);
									setDestination(destPosition);
									CldRoute.setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_ONLINE);
									result = CldRoute.planRouteByMode(planType,
											isMultPreva ? planOption | RoutePlanOption.OP_RECOVER : planOption);
								}

								if (logEnabled) {
									CldLog.i("RP", "planRoute : result2 = " + result);
								}
							}

							if (userCancelPlan) {
								isCanelPlan = true;
								throw new Exception("cancle route plan");
							}
							// Only a success updates planMode and planOption; a multi-route result
							// reads the engine's route count, builds the descriptions and
							// highlights route 1.
							if (result == 0) {
								CldRoute.planMode = planType;
								CldRoute.planOption = planOption;

								// 判断是否多路线
								if ((planOption & RoutePlanOption.OP_MULT) == RoutePlanOption.OP_MULT) {
									routePlanAPI.getErrorInfo(errInfo);

									multRouteCount = errInfo.routes;
									initMulRouteDescs(multRouteCount);
									CldLog.i("RP", "errInfo.routes:" + multRouteCount);
									// 高亮路线
									highlightMulRoute(1);
								} else {

									// A single-route plan with no current route but candidates in
									// the error info selects route 1; one description is built
									// whenever a route exists.
									int numOfRoutes = routePlanAPI.getNumOfRoutes();
									if (numOfRoutes == 0) {
										HPRoutePlanAPI.HPRPErrorInfo errorInfo = new HPRoutePlanAPI.HPRPErrorInfo();
										routePlanAPI.getErrorInfo(errorInfo);
										if (errorInfo.routes > 0) {
											initMulRouteDescs(1);
											int selectCondition = CldRoute.getMulRouteIndexCondition(1, planType);
											routePlanAPI.select(selectCondition);
										}
									} else {
										initMulRouteDescs(1);
									}
								}
							} else {
								routePlanAPI.getErrorInfo(errInfo);
								CldLog.i("RP", "计算错误：errInfo.lRpRet:" + errInfo.lRpRet);
								CldLog.i("RP", "计算错误：errInfo.ret:" + errInfo.ret);
							}

							// 清除自定义的途经道路
							if (options.size() > 0) {
								// Custom pass roads are removed from the engine, and the request's
								// own pass list is emptied as well.
								CldRoute.routePlanAPI.setPassRoads(2, null);
								if (planParam != null) {
									if (planParam.passPositions != null) {
										planParam.passPositions.clear();
									}
								}
							}

							// 算路失败时恢复原来的途经点、回避点和回避道路
							if (result != 0 && isMultPreva) {
								// After a failed multi-route plan, the pre-plan pass and avoid
								// points and avoided roads are put back, so the previous route's
								// parameters stay in the engine.
								CldRoute.clearPass();
								for (i = 0; i < currStartBak.size(); i++) {
									HPRoutePlanAPI.HPRPPosition pass = currStartBak.get(i);
									if (CldRoute.checkRPPoint(pass)) {
										CldRoute.addPass(pass);
									}
								}
								CldRoute.clearAvoid();
								for (i = 0; i < currDestBak.size(); i++) {
									HPRoutePlanAPI.HPRPPosition avoid = currDestBak.get(i);
									if (CldRoute.checkRPPoint(avoid)) {
										CldRoute.addAvoid(avoid);
									}
								}
								if (avoidRoadUIDLst != null && avoidRoadUIDLst.size() > 0) {
									setAvoidRoadUIDs(avoidRoadUIDLst);
								}
							}
							// Planning ends and parameters are saved before the listener runs; the
							// finally block repeats setPlanningRoute(false) for the exception
							// paths.
							setPlanningRoute(false);
							CldRoute.saveParams();

							if (result == 0) {
								CldRoute.lastRoutePlanParam = planParam;
							}
							sysEnv.getHistoryPositionAPI().setSameItemTopmost(true);
							// isPlanSuccess means the block ran to its end, not that result is 0;
							// the branch below tells cancel, success and failure apart.
							isPlanSuccess = true;
						} catch (Exception e) {
							// Cancel and too-long exits are expected, so only other exceptions
							// print a trace.
							if (!isCanelPlan && !isRouteTooLong) {
								e.printStackTrace();
							}
						}

						if (isPlanSuccess) {
							try {
								if (routeListener != null) {
									if (userCancelPlan) {
										routeListener.onRoutePlanCancle();
										return;
									}
									if (result == 0) {
										routeListener.onRoutePlanSucess();
										return;
									}
									planParam.errorInfo = errInfo;
									routeListener.onRoutePlanFail(result);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return;
						}

						// Exception exits: a cancel reports only if the user flag is still set, a
						// too-long route reports 100, and anything else reports -1.
						if (routeListener != null) {
							if (isCanelPlan) {
								if (userCancelPlan) {
									cancellingPlan = false;
									routeListener.onRoutePlanCancle();
								}
								return;
							}
							if (isRouteTooLong) {
								routeListener.onRoutePlanFail(100);
								return;
							}
							routeListener.onRoutePlanFail(-1);
						}
					} finally {
						// A cancelled plan leaves no partial route behind: clearRoute runs, then
						// both planning flags are cleared on every exit from the try.
						if (userCancelPlan) {
							CldRoute.clearRoute();
						}
						setPlanningRoute(false);
						cancellingPlan = false;
					}
				}
			});

			return 0;
		} else {
			if (routeListener != null) {
				routeListener.onRoutePlanFail(-1);
			}
			return -1;
		}

	}

	/**
	 * Online-first, asynchronous form for location refreshes.
	 */
	public static void yawingReplanRoute(HPLocAPI.HPLocRefreshResult refreshResult,
			IYawingRePlanListener yawingListener) {
		yawingReplanRoute(true, refreshResult, yawingListener, true);
	}

	/**
	 * Replans after the vehicle leaves the route. Nothing happens when the road status is 1, a
	 * plan or replan is running, the refresh asks for no replan, or no route is planned. With no
	 * network and the position or destination outside offline maps, a tone plays once and the
	 * replan is skipped. Otherwise the work runs under routeLock, on a CldTask worker or inline
	 * when isAsync is false.
	 */
	public static void yawingReplanRoute(final boolean isOnlineFirst, HPLocAPI.HPLocRefreshResult refreshResult,
			final IYawingRePlanListener yawingListener, boolean isAsync) {
		if (CldLocator.getCurrentPosition().eRoadStatus == 1) {
			return;
		}
		if (routePlanAPI != null && !isYawingReplanningRoute() && !isPlanningRoute() && refreshResult.blNeedToReplan
				&& isPlannedRoute()) {
			HPRoutePlanAPI.HPRPPosition position = getCurNaviPos();
			HPRoutePlanAPI.HPRPPosition temPosition = getDestination();
			if (!CldPhoneNet.isNetConnected() && position != null && temPosition != null
					&& (!isOffLineMapRPPoint(position) || !isOffLineMapRPPoint(temPosition))) {
				if (!yawingTipShown) {
					yawingTipShown = true;
					CldVoiceApi.PlayVoice(HPOSALDefine.HPOSALWaveId.WAVE_ID_MISC_DING.ordinal(), 2);
				}
				return;
			}
			// Set on the caller's thread before queuing, so a second refresh cannot start another
			// replan meanwhile.
			setYawingReplanningRoute(true);
			planType = RoutePlaneType.eRePlane;
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					synchronized (CldRoute.getRouteLock()) {
						ArrayList<HPRoutePlanAPI.HPRPPosition> passList = null;
						RoutePlanParam param = new RoutePlanParam();
						setNeedOnline2Offline(false);
						long timeNow = System.currentTimeMillis();
						boolean onlineRouteOffline = isOnlineRouteOffline();
						// Backoff after failures: the minimum gap is 5 s per consecutive failure,
						// capped at 30 s, so 3 failures need 15 s since the last attempt and 7
						// need 30 s. With no failures but an online route that is offline, the gap
						// is 0.
						if (getRouteFailCount() > 0 || onlineRouteOffline) {
							// 连续失败时按失败次数延长重算间隔，最长30秒
							long interval = getRouteFailCount() * 5000;
							long maxInterval = interval >= 30000L ? 30000L : interval;
							if (timeNow - getLastYawingReplanTime() < maxInterval) {
								setYawingReplanningRoute(false);
								cancellingPlan = false;
								return;
							}
							// The offline fallback is considered for an online route that is
							// offline, or for a non-offline route that failed before or has no
							// network; it is used only when every current point is
							// offline-covered.
							if (onlineRouteOffline || !isOfflineRoute()
									&& (getRouteFailCount() >= 1 || !CldPhoneNet.isNetConnected())) {
								param.startPosition = getCurNaviPos();
								param.endPosition = getDestination();
								param.avoidPositions = getAllAvoid();
								passList = getAllPass();
								param.passPositions = passList;
								if (isCanOffLineCalc(param)) {
									setNeedOnline2Offline(true);
								}
							}
						}
						if (yawingListener != null) {
							yawingListener.onYaWingRePlanRouteStart();
						}
						int result;
						// Offline fallback: backs up the engine, clears the route, switches
						// offline, re-adds the captured pass and avoid points with the map center
						// as start, and plans one recommend-mode route; the backup is recovered
						// when no route results.
						if (getNeedOnline2Offline()) {
							// 在线切离线重新算路
							routePlanAPI.backup();
							clearRoute();
							setRoutePlanNetMode(RoutePlanNetMode.NET_MODE_OFFLINE);
							clearPass();
							clearAvoid();
							setStart(param.startPosition);
							if (passList != null) {
								for (int i = 0; i < passList.size(); i++) {
									HPRoutePlanAPI.HPRPPosition pass = param.passPositions.get(i);
									if (checkRPPoint(pass)) {
										addPass(pass);
									}
								}
							}
							if (param.avoidPositions != null) {
								for (int i = 0; i < param.avoidPositions.size(); i++) {
									HPRoutePlanAPI.HPRPPosition avoid = param.avoidPositions.get(i);
									if (checkRPPoint(avoid)) {
										addAvoid(avoid);
									}
								}
							}
							setDestination(param.endPosition);
							startPlan(false);
							result = planRouteByMode(RoutePlanMode.MOD_RECOMMEND, RoutePlanOption.OP_SINGLE);
							if (!isPlannedRoute()) {
								routePlanAPI.recover();
							}
							if (result == 0 && routePlanAPI.getNumOfRoutes() == 0) {
								HPRoutePlanAPI.HPRPErrorInfo errorInfo = new HPRoutePlanAPI.HPRPErrorInfo();
								routePlanAPI.getErrorInfo(errorInfo);
								if (errorInfo.routes > 0) {
									int selectCondition = getMulRouteIndexCondition(1, planMode);
									routePlanAPI.select(selectCondition);
								}
							}
						} else {
							HPDefine.HPIntResult yawParam = new HPDefine.HPLongResult();
							routePlanAPI.getParams(15, yawParam);
							// In app mode bit 2 with highways forbidden by limits, on road type 2
							// and with engine parameter 15 nonzero, a fresh single-route plan with
							// recover starts from the current position instead of a replan; its
							// result is reduced to 0 or -1.
							if ((CldEngine.getInstance().appMode & 2) == 2
									&& CldRouteLimit.getInstance().isCalForbiddenHw()
									&& CldLocator.getCurrentPosition().eRoadType == 2 && yawParam.getData() != 0) {
								RoutePlanParam planParam = currRoutePlanParam;
								if (planParam == null) {
									planParam = new RoutePlanParam();
									setRoutePlanParam(planParam, true);
									planParam.routeType = RoutePlanMode.MOD_LESS_HIGHWAY;
								}
								setStart(getCurNaviPos());
								result = planRouteByMode(RoutePlanMode.MOD_RECOMMEND,
										(planParam.planMode | RoutePlanOption.OP_RECOVER | RoutePlanOption.OP_SINGLE)
												& ~RoutePlanOption.OP_MULT) == 0 ? 0 : -1;
							} else {
								result = replanRoute(isOnlineFirst);
							}
						}
						// A nonzero lRpRet in the engine's error info overrides result, so a call
						// that returned 0 can still count as a failure.
						HPRoutePlanAPI.HPRPErrorInfo errInfo = new HPRoutePlanAPI.HPRPErrorInfo();
						routePlanAPI.getErrorInfo(errInfo);
						if (errInfo.lRpRet != 0) {
							result = errInfo.lRpRet;
						}
						// State and time are updated before the listener runs, so the next backoff
						// measures from this attempt.
						setYawingReplanningRoute(false);
						setLastYawingReplanTime(timeNow);
						// Failure increments the consecutive-fail counter that drives the backoff;
						// success resets it to 0.
						if (result != 0) {
							increaseRouteFailCount();
							if (yawingListener != null) {
								yawingListener.onYaWingRePlanRouteFailed(result);
							}
							cancellingPlan = false;
							return;
						}
						if (getNeedOnline2Offline()) {
							updateYWOnline2Offline(true);
						}
						setRouteFailCount(0);
						if (yawingListener != null) {
							yawingListener.onYaWingRePlanRouteSuccess();
						}
						// After success the current position is saved, and after the offline
						// fallback the engine start moves to the current map center.
						sysEnv.getLocAPI().saveCurrentPosition();
						if (getNeedOnline2Offline()) {
							HPRoutePlanAPI.HPRPPosition curNaviPos = getCurNaviPos();
							if (checkRPPoint(curNaviPos)) {
								setStart(curNaviPos);
							}
						}
						cancellingPlan = false;
					}
				}
			};
			// With isAsync false the replan runs on the caller's thread, which then blocks on
			// routeLock and the engine calls.
			if (isAsync) {
				CldTask.execute(runnable);
			} else {
				runnable.run();
			}
		}
	}
}
