/*
 * Builds a RouteAttInfo of restrictions along the planned route by querying the native route plan,
 * guidance and restrict APIs held by HyObject. createRouteAttInfo runs analizeRoute, which fills
 * the route totals and segment link counts and parses each suggested restriction into a
 * RouLimitObject. For some plans it also adds check points, narrow roads and polygon limits, then
 * flags limits and narrow roads at the route's start or end. Stages report progress in
 * routeInfo.status. applyLimitObject separately turns a DisLimitObject's point, line or polygon
 * data into DLimit entries checked against the vehicle profile.
 */
package com.belbetra.nv.hy.main;

import android.text.TextUtils;

import com.belbetra.mapapi.search.CldDistrict;
import com.belbetra.nv.hy.base.CalRParam;
import com.belbetra.nv.hy.base.CheckPoint;
import com.belbetra.nv.hy.base.DLimit;
import com.belbetra.nv.hy.base.DisLimitObject;
import com.belbetra.nv.hy.base.HpExs;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.base.NarrowRoad;
import com.belbetra.nv.hy.base.RLimit;
import com.belbetra.nv.hy.base.RLimitExt;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.base.TollPoint;
import com.belbetra.nv.hy.base.UnitRule;
import com.belbetra.nv.hy.utils.HyEnvUtil;
import com.belbetra.nv.hy.utils.HyLogUtil;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPRestrictAPI;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RouteLimitAnalyzer extends RouteLimitHelper {
	/**
	 * When true, every item builder only locates the item's end segment and link; when false it
	 * also collects the road uids the item covers. No code in this class assigns it.
	 */
	private static boolean legacyPath = true;
	/**
	 * Reusable toll station buffer: getTollStations allocates it once with stationCount entries,
	 * and each getTollPoints call overwrites it.
	 */
	private HPGuidanceAPI.HPEdoTollStation[] tollStations = null;
	private short stationCount = 60;
	/**
	 * Result object that every stage writes into. The constructors set it, and the package loaders
	 * read it through getRouteInfo.
	 */
	private RouteAttInfo routeInfo;

	public RouteLimitAnalyzer() {
	}

	/**
	 * Writes a progress code into routeInfo.status, with 1 for started and 2 for finished. This
	 * class uses slot 0 for local limits, 1 for district ids, 2 for narrow roads, 4 for toll
	 * points and 7 for polygon limits.
	 */
	private void setStatus(int field, int value) {
		routeInfo.status[field] = value;
	}

	/**
	 * Asks the route plan for the suggested road name of a segment and link. Negative indices skip
	 * the query, and an empty result is replaced by a fixed placeholder name, so callers get a
	 * non-empty name.
	 */
	private String getRoadName(int segSeg, int linkIdx) {
		HPDefine.HPString sSuggestRoadName = new HPDefine.HPString();
		if (segSeg >= 0 && linkIdx >= 0)
			HyObject.routePlanApi.getSugRoadNameByLinkIdx(segSeg, linkIdx, sSuggestRoadName);
		if (TextUtils.isEmpty(sSuggestRoadName.getData()))
			sSuggestRoadName.setData("未知路名");
		return sSuggestRoadName.getData();
	}

	/**
	 * Collects check points by querying the restrict API with indices 0 to 200 and stops at the
	 * first index it rejects. segmentIndex and linkIndex are reused as out values for every point,
	 * and each point copies them right after its own locate call.
	 */
	private List<CheckPoint> getCheckPoints() {
		List<CheckPoint> listChekPoint = new ArrayList();
		HPDefine.HPIntResult segmentIndex = new HPDefine.HPIntResult();
		HPDefine.HPIntResult linkIndex = new HPDefine.HPIntResult();

		for (int n = 0; n <= 200; n++) {
			HPRoutePlanAPI.HPRPSuggestRestrictInfo SuggestRestrictInfo = new HPRoutePlanAPI.HPRPSuggestRestrictInfo();
			if (HyObject.restrictApi.getCheckPointsInfo(n, SuggestRestrictInfo) != 0)
				break;
			CheckPoint chekPoint = new CheckPoint();
			HPDefine.HPWPoint wpt = new HPDefine.HPWPoint();
			chekPoint.mHPWPoint = wpt;
			fillPoint(SuggestRestrictInfo, chekPoint.mHPWPoint);
			chekPoint.roadName = getInfoRoadName(SuggestRestrictInfo);
			chekPoint.disToCar = SuggestRestrictInfo.Distance;
			chekPoint.disToStart = SuggestRestrictInfo.Distance;
			chekPoint.segIndex = SuggestRestrictInfo.SegIndex;
			chekPoint.linkIndex = SuggestRestrictInfo.LinkIndex;
			// The length argument is 0 here, whereas restriction items pass their own length when
			// locating their end position.
			if (legacyPath)
				locateSegmentEnd(chekPoint.segIndex, chekPoint.linkIndex, 0, segmentIndex, linkIndex);
			else
				chekPoint.uids = collectUidsAlongRoute(chekPoint.segIndex, chekPoint.linkIndex, 0, segmentIndex, linkIndex);
			chekPoint.endSegIndex = (short) segmentIndex.getData();
			chekPoint.endLinkIndex = (short) linkIndex.getData();
			HPDefine.HPString sText = new HPDefine.HPString();
			HyObject.restrictApi.getCheckPointsText(n, sText);
			chekPoint.name = sText.getData();
			// Every check point gets the type text for code 102 as its title.
			chekPoint.title = getTypeText(102);
			listChekPoint.add(chekPoint);
		}
		return listChekPoint;
	}

	/**
	 * Builds a NarrowRoad for each item the restrict API returns successfully; failed indices are
	 * skipped, not retried. Status slot 2 brackets the work.
	 */
	private List<NarrowRoad> getNarrowRoads() {
		setStatus(2, 1);
		int iNum = HyObject.restrictApi.getNumOfNarrowInfo();
		List<NarrowRoad> rst = new ArrayList<>();
		for (int i = 0; i < iNum; i++) {
			HPGuidanceAPI.HPNarrowRoadInfo itemInfo = new HPGuidanceAPI.HPNarrowRoadInfo();
			if (HyObject.restrictApi.getNarrowItem(i, itemInfo) == 0) {
				NarrowRoad item = new NarrowRoad();
				HPDefine.HPIntResult segmentIndex = new HPDefine.HPIntResult();
				HPDefine.HPIntResult linkIndex = new HPDefine.HPIntResult();
				item.LinkIndex = itemInfo.LinkIndex;
				item.SegIndex = itemInfo.SegIndex;
				item.title = itemInfo.roadName;
				item.disToCar = itemInfo.Distance;
				item.disToStart = itemInfo.Distance;
				item.roadName = itemInfo.roadName;
				// A zero x or y means the native point is missing, so the point is rebuilt from
				// the route links with fillLinkPoint. Both distances are recomputed from it only
				// when the rebuilt point has positive coordinates; otherwise the native Distance
				// stays.
				if (itemInfo.wpoint.x == 0 || itemInfo.wpoint.y == 0) {
					item.mHPWPoint = new HPDefine.HPWPoint();
					fillLinkPoint(itemInfo.SegIndex, itemInfo.LinkIndex, item.mHPWPoint);
					if (item.mHPWPoint.x > 0 && item.mHPWPoint.y > 0)
						item.disToCar = item.disToStart = getStartDistance(item.mHPWPoint);
				} else {
					item.mHPWPoint = itemInfo.wpoint;
				}
				if (legacyPath)
					locateSegmentEnd(itemInfo.SegIndex, itemInfo.LinkIndex, 0, segmentIndex, linkIndex);
				else
					item.uids = collectUidsAlongRoute(itemInfo.SegIndex, itemInfo.LinkIndex, 0, segmentIndex, linkIndex);
				item.endSegIndex = (short) segmentIndex.getData();
				item.endLinkIndex = (short) linkIndex.getData();
				rst.add(item);
			}
		}
		setStatus(2, 2);
		return rst;
	}

	/**
	 * Turns the native toll station list into TollPoint items, with status slot 4 bracketing the
	 * work.
	 */
	private List<TollPoint> getTollPoints() {
		HyLogUtil.log("hy268_performance", "analizeRoute:getTollPoint-0");
		setStatus(4, 1);
		int iValid;
		List<TollPoint> rst = new ArrayList<>();
		HPDefine.HPLongResult lCount = new HPDefine.HPLongResult();
		// lCount is primed with the buffer capacity of 60 before the native call, and the loop
		// below uses whatever count the call leaves in it.
		HPGuidanceAPI.HPEdoTollStation[] stations = getTollStations(lCount);
		iValid = HyObject.guidanceApi.getTollStation(stations, lCount);
		HyLogUtil.log("hy268_performance", "analizeRoute:getTollPoint-1");
		if (iValid == 0) {
			for (int j = 0; j < lCount.getData(); j++) {
				TollPoint pItem = new TollPoint();
				HPGuidanceAPI.HPEdoTollStation station = stations[j];
				pItem.mHPWPoint = new HPDefine.HPWPoint();
				pItem.mHPWPoint.x = station.X;
				pItem.mHPWPoint.y = station.Y;
				pItem.name = station.NodeName;
				pItem.title = pItem.name;
				pItem.roadName = station.RoadName;
				pItem.districtOrder = station.DistrictOrder;
				pItem.cellID = station.CellID;
				pItem.linkID = station.LinkID;
				// Road uids are looked up per toll point only on the non-legacy path.
				if (!legacyPath) {
					pItem.uids = getRoadUidsByLink(pItem.districtOrder, pItem.cellID, pItem.linkID);
				}
				pItem.disToCar = station.Distance;
				pItem.disToStart = station.Distance;
				rst.add(pItem);
			}
		}
		setStatus(4, 2);
		HyLogUtil.log("hy268_performance", "analizeRoute:getTollPoint-2");
		return rst;
	}

	/**
	 * Builds one RLimitExt per polygon segment, drops segments for which buildPolygonLimit finds
	 * no accepted rule, then sorts by distance from the start.
	 */
	private List<RLimitExt> getPolyLimits() {
		setStatus(7, 1);
		List<RLimitExt> rst = new ArrayList<>();
		int num = HyObject.restrictApi.getNumOfSugPolygonSegment();
		for (int i = 0; i < num; i++) {
			RLimitExt item;
			item = buildPolygonLimit(i);
			if (item != null)
				rst.add(item);
		}
		if (rst.size() > 0) {
			Collections.sort(rst, new Comparator<RLimitExt>() {
				@Override
				public int compare(RLimitExt lhs, RLimitExt rhs) {
					// Sorts ascending by d2start: items at 300 and 1200 compare as -900, so the
					// one at 300 comes first.
					return lhs.d2start - rhs.d2start;
				}
			});
		}
		setStatus(7, 2);
		return rst;
	}

	/**
	 * fillBaseLast reads arrSegment from fillBaseInfo, lstLimit from parseRouteLimits and
	 * lstNarrRoad from getNarrowRoads, so it must run last.
	 */
	private RouteAttInfo analizeRoute() {
		HyLogUtil.log("hy268_performance", "analizeRoute start");
		long allKill = System.currentTimeMillis();
		long kill = System.currentTimeMillis();
		fillBaseInfo();
		HyLogUtil.log("hy268_performance", "analizeRoute-1:fillBaseInfo,kill=" + (System.currentTimeMillis() - kill));
		CalRParam cpara = routeInfo.cpara;
		kill = System.currentTimeMillis();
		parseRouteLimits(routeInfo.lstLimit);
		HyLogUtil.log("hy268_performance", "analizeRoute-2:parseRouteLimit,kill=" + (System.currentTimeMillis() - kill));
		// Check points, narrow roads and polygon limits are gathered only for route index 6 or
		// when CldRoute.isOptionContainedMulti accepts the option. Otherwise those lists keep
		// whatever RouteAttInfo started with, and the narrow-road end checks handle a null list.
		if (cpara.idx == 6 || CldRoute.isOptionContainedMulti(cpara.option)) {
			kill = System.currentTimeMillis();
			routeInfo.lstCheckPoint = getCheckPoints();
			HyLogUtil.log("hy268_performance", "analizeRoute-3:getCheckPoint,kill=" + (System.currentTimeMillis() - kill));
			kill = System.currentTimeMillis();
			routeInfo.lstNarrRoad = getNarrowRoads();
			HyLogUtil.log("hy268_performance", "analizeRoute-4:getNarrowRoad,kill=" + (System.currentTimeMillis() - kill));
			kill = System.currentTimeMillis();
			routeInfo.lstPolyLimit = getPolyLimits();
			HyLogUtil.log("hy268_performance", "analizeRoute-7:getPolyLimitInfo(),kill=" + (System.currentTimeMillis() - kill));
			// avnums is fetched only in olmode 1.
			if (routeInfo.cpara.olmode == 1) {
				routeInfo.avnums = HyObject.routePlanApi.getYvsBRestrictionNumByIndex(-1);
				HyLogUtil.log("hy268_performance", "analizeRoute-8:getYvsBRestrictionNumByIndex,kill=" + (System.currentTimeMillis() - kill));
			}

		}
		kill = System.currentTimeMillis();
		fillBaseLast();
		HyLogUtil.log("hy268_performance", "analizeRoute-9:fillBaseLast,kill=" + (System.currentTimeMillis() - kill));

		HyLogUtil.log("hy268_performance", "analizeRoute end,total kill=" + (System.currentTimeMillis() - allKill));
		return routeInfo;
	}

	/**
	 * Uses the segment key string of route index -1 as the route tag. A failed call or an empty
	 * key yields an empty string.
	 */
	private String getRouteTag() {
		HPDefine.HPString SSegKey = new HPDefine.HPString();
		HPDefine.HPLongResult lSegKey = new HPDefine.HPLongResult();
		HPDefine.HPLongResult lRouteKey = new HPDefine.HPLongResult();
		int ret = HyObject.routePlanApi.getAttributesByIndex(-1, SSegKey, lSegKey, lRouteKey);
		if (ret == 0 && !TextUtils.isEmpty(SSegKey.getData()))
			return SSegKey.getData();
		else
			return "";
	}

	private void fillBaseInfo() {
		HyLogUtil.log("hy268_performance", "analizeRoute:fillBaseInfo:start");
		HPDefine.HPLongResult lTotalDis = new HPDefine.HPLongResult();
		long kill = System.currentTimeMillis();
		long allKill = System.currentTimeMillis();
		// The return value becomes totaldis, while the out value written into lTotalDis becomes
		// totaltime.
		routeInfo.totaldis = getTotalDistance(lTotalDis);
		routeInfo.totaltime = lTotalDis.getData();
		HyLogUtil.log("hy268_performance", "analizeRoute:fillBaseInfo:getTotal:kill=" + (System.currentTimeMillis() - kill));

		kill = System.currentTimeMillis();
		routeInfo.toll = HyObject.guidanceApi.getTollRoadTotal();
		HyLogUtil.log("hy268_performance", "analizeRoute:fillBaseInfo:getToll:kill=" + (System.currentTimeMillis() - kill));

		kill = System.currentTimeMillis();
		HPDefine.HPLongResult hwDis = new HPDefine.HPLongResult();
		HPDefine.HPLongResult hwTim = new HPDefine.HPLongResult();
		HyObject.guidanceApi.getHighWayTotalDistanceAndTime(hwDis, hwTim);
		HyLogUtil.log("hy268_performance", "analizeRoute:fillBaseInfo:getHighway:kill=" + (System.currentTimeMillis() - kill));

		kill = System.currentTimeMillis();
		routeInfo.hwdis = hwDis.getData();
		routeInfo.hwtime = hwTim.getData();
		// The traffic light count is queried only for online routes; otherwise traffic keeps its
		// previous value.
		if (CldRoute.isOnlineRoute())
			routeInfo.traffic = HyObject.guidanceApi.getTrafficLightCount();
		HyLogUtil.log("hy268_performance", "analizeRoute:fillBaseInfo:getTraffic:kill=" + (System.currentTimeMillis() - kill));

		kill = System.currentTimeMillis();
		routeInfo.arrSegment = getSegmentLinkCounts();
		HyLogUtil.log("hy268_performance", "analizeRoute:fillBaseInfo:getSegLink:kill=" + (System.currentTimeMillis() - kill));

		kill = System.currentTimeMillis();
		routeInfo.szHpRouteTag = getRouteTag();
		HyLogUtil.log("hy268_performance", "analizeRoute:fillBaseInfo:getCurRouteTag:kill=" + (System.currentTimeMillis() - kill));

		kill = System.currentTimeMillis();
		HyLogUtil.log("hy268_performance", "analizeRoute:fillBaseInfo:end:total kill=" + (System.currentTimeMillis() - allKill));

	}

	/**
	 * Must run after the limit and narrow-road lists and arrSegment are filled, because all four
	 * checks read them.
	 */
	private void fillBaseLast() {
		routeInfo.startlimit = isStartLimit();
		routeInfo.destlimit = isDestLimit();
		routeInfo.startnarrow = isStartNarrow();
		routeInfo.destnarrow = isDestNarrow();
	}

	/**
	 * True only when the last entry of lstLimit sits on the route's final link. Example:
	 * arrSegment {5, 3} gives segment 1, link 2, so the last limit needs segIndex 1 and linkIndex
	 * 2. An empty list or a missing segment array gives false.
	 */
	public boolean isDestLimit() {
		boolean rst = false;
		do {
			if (routeInfo.lstLimit == null || routeInfo.lstLimit.size() <= 0)
				break;
			if (routeInfo.arrSegment == null || routeInfo.arrSegment.length <= 0)
				break;
			int iSeg = routeInfo.arrSegment.length - 1;
			int iLink = routeInfo.arrSegment[iSeg] - 1;
			RouLimitObject obj = routeInfo.lstLimit.get(routeInfo.lstLimit.size() - 1);
			if (obj.segIndex == iSeg && obj.linkIndex == iLink)
				return true;
		} while (false);
		return rst;
	}

	/**
	 * True when the first narrow road lies on segment 0, link 0; a null or empty list gives false.
	 */
	public boolean isStartNarrow() {
		boolean rst = false;
		do {
			if (routeInfo.lstNarrRoad == null || routeInfo.lstNarrRoad.size() <= 0)
				break;
			NarrowRoad road = routeInfo.lstNarrRoad.get(0);
			if (road.SegIndex == 0 && road.LinkIndex == 0)
				return true;
		} while (false);
		return rst;
	}

	/**
	 * Applies the same final-link test as isDestLimit to the last narrow road.
	 */
	public boolean isDestNarrow() {
		boolean rst = false;
		do {
			if (routeInfo.lstNarrRoad == null || routeInfo.lstNarrRoad.size() <= 0)
				break;
			if (routeInfo.arrSegment == null || routeInfo.arrSegment.length <= 0)
				break;
			int iSeg = routeInfo.arrSegment.length - 1;
			int iLink = routeInfo.arrSegment[iSeg] - 1;
			NarrowRoad obj = routeInfo.lstNarrRoad.get(routeInfo.lstNarrRoad.size() - 1);
			if (obj.SegIndex == iSeg && obj.LinkIndex == iLink)
				return true;
		} while (false);
		return rst;
	}

	/**
	 * Allocates the station buffer on first use and reuses it afterwards. When lCount is given, it
	 * is set to the buffer capacity.
	 */
	private HPGuidanceAPI.HPEdoTollStation[] getTollStations(HPDefine.HPLongResult lCount) {
		if (tollStations == null) {
			tollStations = new HPGuidanceAPI.HPEdoTollStation[stationCount];
			for (int i = 0; i < stationCount; i++) {
				tollStations[i] = new HPGuidanceAPI.HPEdoTollStation();
			}
		}
		if (lCount != null) {
			lCount.setData(stationCount);
		}
		return tollStations;
	}

	/**
	 * Wraps an existing info object so its limits can be re-parsed in place, as buildRouteLimits
	 * does.
	 */
	public RouteLimitAnalyzer(RouteAttInfo atti) {
		this.routeInfo = atti;
	}

	/**
	 * Static accessor the package Runnables use to reach the private info object.
	 */
	public static RouteAttInfo getRouteInfo(RouteLimitAnalyzer item) {
		return item.routeInfo;
	}

	/**
	 * Runs the toll point collection, which also moves status slot 4 through 1 and 2.
	 */
	public static List getTollPointList(RouteLimitAnalyzer item) {
		return item.getTollPoints();
	}

	/**
	 * Starts from a fresh RouteAttInfo for the given parameters; createRouteAttInfo is its only
	 * caller here.
	 */
	private RouteLimitAnalyzer(CalRParam cpara) {
		this.routeInfo = new RouteAttInfo(cpara);
	}

	/**
	 * Expands one restriction into RLimit rules. Candidate type bits from getRestrictTypes(7,
	 * false) are tested against the flag after adjustFlags, and each matching bit yields an RLimit
	 * whose title and text are split from the formatted text. The gtype bits of all rules are ORed
	 * together and written to plglimit when it is given.
	 */
	public List<RLimit> buildRLimits(int index, HPRoutePlanAPI.HPRPSuggestRestrictInfo srt, HPDefine.HPIntResult plglimit, String text, int iLength) {
		List<RLimit> rst = new ArrayList<>();
		int[] flags = getRestrictTypes(7, false);
		int iGtype = 0;
		int iCount = flags.length;
		int iFlag = adjustFlags(srt.RestrictFlag, text, srt.Impact);
		boolean bHas3 = true;
		// tutime ends up true when the text is empty or contains the $3 placeholder.
		if (!TextUtils.isEmpty(text))
			bHas3 = text.contains("$3");
		for (int i = 0; i < iCount; i++) {
			if ((flags[i] & iFlag) > 0) {
				RLimit rLimit = new RLimit();
				rLimit.type = getHyType2(flags[i]);
				// Validity starts from the Impact flag; parseLocalRouteLimits may revise it for
				// time rules.
				rLimit.valid = srt.Impact ? 1 : 0;
				rLimit.tutime = bHas3;
				String strText = formatRoadText(flags[i], text, bHas3, true);
				rLimit.text = getTextPart(strText, true);
				rLimit.title = getTitlePart(strText);
				// Cleaning runs after the split, so the @ separator is handled before the markers
				// are replaced.
				rLimit.text = cleanText(rLimit.text);
				rLimit.title = cleanText(rLimit.title);
				rLimit.gtype = getGtype(rLimit.type, rLimit.gtype);
				iGtype |= rLimit.gtype;
				setRuleTextByType(rLimit);
				rst.add(rLimit);
			}
		}
		if (plglimit != null)
			plglimit.setData(iGtype);
		return rst;
	}

	/**
	 * Walks every native restriction and appends a RouLimitObject for each one that yields at
	 * least one rule. It returns the native count, not the number appended. Every index is logged
	 * whether it succeeds or fails, and status slot 0 brackets the loop.
	 */
	private int parseLocalRouteLimits(List<RouLimitObject> lstLimit) {
		int restrictCount = HyObject.restrictApi.getRestrictCount();

		setStatus(0, 1);
		HyLogUtil.log("hy268_limit", "rid=" + routeInfo.cpara.idx + ",rstCounts=" + restrictCount);
		int index;
		HPDefine.HPIntResult segIndex = new HPDefine.HPIntResult();
		HPDefine.HPIntResult linkIndex = new HPDefine.HPIntResult();
		routeInfo.hpRstCounts = restrictCount;
		HyLogUtil.log("hy268_log", "parseRouteLimitLocal");
		for (index = 0; index < restrictCount; index++) {
			HPRoutePlanAPI.HPRPSuggestRestrictInfo restrict = new HPRoutePlanAPI.HPRPSuggestRestrictInfo();
			HPDefine.HPLongResult lTemp = new HPDefine.HPLongResult();
			int ret = HyObject.restrictApi.getRestrictInfo(index, restrict, lTemp);
			// Entries with a failed read or a flag of zero or below are only logged.
			if (ret == 0 && restrict.RestrictFlag > 0) {
				HPDefine.HPString sText = new HPDefine.HPString();
				HyObject.restrictApi.getRestrictText(index, sText, 2, -1);
				HPDefine.HPIntResult plgLimit = new HPDefine.HPIntResult();
				List<RLimit> lstRLimit = buildRLimits(index, restrict, plgLimit, sText.getData(), lTemp.getData());
				int numOfRLimit = 0;
				if (lstRLimit != null)
					numOfRLimit = lstRLimit.size();
				if (numOfRLimit > 0) {
					RouLimitObject pLimit = new RouLimitObject();
					// Rules are put in their natural order; a single rule needs no sort.
					if (lstRLimit.size() > 1)
						Collections.sort(lstRLimit);
					pLimit.lstRules = lstRLimit;
					pLimit.disToCar = restrict.Distance;
					pLimit.disToStart = restrict.Distance;
					pLimit.roadName = getInfoRoadName(restrict);
					pLimit.length = lTemp.getData();
					pLimit.rdIndex = -1;
					pLimit.wpt = new HPDefine.HPWPoint();
					fillPoint(restrict, pLimit.wpt);
					if (legacyPath)
						locateSegmentEnd(restrict.SegIndex, restrict.LinkIndex, pLimit.length, segIndex, linkIndex);
					else
						pLimit.uids = collectUidsAlongRoute(restrict.SegIndex, restrict.LinkIndex, pLimit.length, segIndex, linkIndex);
					pLimit.endSegIndex = (short) segIndex.getData();
					pLimit.endLinkIndex = (short) linkIndex.getData();
					pLimit.hpFlag = restrict.RestrictFlag;
					pLimit.hpIndex = index;
					pLimit.hpImpact = restrict.Impact;
					pLimit.linkIndex = restrict.LinkIndex;
					pLimit.segIndex = restrict.SegIndex;
					pLimit.disorderId = restrict.DistrictOrder;
					pLimit.linkId = restrict.LinkID;
					pLimit.cellId = restrict.CellID;
					// -1 marks the district as unresolved until a district pass such as
					// DistrictIdAssigner writes it.
					pLimit.districtId = -1;
					pLimit.geoType = plgLimit.getData();
					// geoType merges the gtype bits of the rules with the category bits of the
					// link's own restraints.
					pLimit.geoType |= getLinkRestraintFlags(restrict.DistrictOrder, restrict.CellID, restrict.LinkID, getSearchLevel());
					for (int i = 0; i < lstRLimit.size(); i++) {
						RLimit limit = lstRLimit.get(i);
						if (limit.isTimeLimit()) {
							// checkTimeRestrict can override the Impact-based validity of a time
							// rule; a result of -1 leaves it unchanged.
							int iValid = checkTimeRestrict(pLimit.hpIndex, pLimit.disToCar, lTemp.getData());
							if (iValid != -1)
								limit.valid = iValid;
						}
					}
					lstLimit.add(pLimit);
				}
				StringBuilder sb = new StringBuilder(512);
				sb.append("i=").append(index);
				sb.append(",numOfRLimits=").append(numOfRLimit);
				sb.append(",data:").append(describeRestrict(restrict));
				sb.append(",text=").append(sText.getData());
				if (numOfRLimit > 0) {
					// A rule count above zero means an object was just appended, so the list's
					// last element belongs to this restriction.
					RouLimitObject pLimit = lstLimit.get(lstLimit.size() - 1);
					sb.append(",roadName=").append(pLimit.roadName);
					sb.append(",length=").append(pLimit.length);
					sb.append(",geoType=").append(pLimit.geoType);
					sb.append(",pt=(").append(pLimit.wpt.x).append(",").append(pLimit.wpt.y).append(")");
				}
				HyLogUtil.log("hy268_limit", sb.toString());
			} else {
				StringBuilder sb = new StringBuilder(128);
				sb.append("getRestrictInfo failed:index=").append(index);
				sb.append(",rst=").append(describeRestrict(restrict));
				HyLogUtil.log("hy268_limit", sb.toString());
			}
		}
		setStatus(0, 2);
		HyLogUtil.log("hy268_limit", "in_lstRLimit.size()=" + lstLimit.size());
		return restrictCount;
	}

	private String getRuleText(String szRule) {
		return getTextPart(szRule, false);
	}

	/**
	 * Types 1, 2, 6 and 7 always become valid, each with a fixed message about vehicle height,
	 * width, weight or axle load. A title from getTypeText is added only for DLimit instances.
	 */
	private void setRuleTextByType(UnitRule rule) {
		if (rule.type == 1) {
			rule.title = "";
			rule.text = "";
			rule.valid = 1;
			if (rule instanceof DLimit)
				rule.title = getTypeText(rule.type);
			rule.text = "当前车高无法通过";
		} else if (rule.type == 2) {
			rule.title = "";
			rule.text = "";
			rule.valid = 1;
			if (rule instanceof DLimit)
				rule.title = getTypeText(rule.type);
			rule.text = "当前车宽无法通过";
		} else if (rule.type == 6) {
			rule.title = "";
			rule.text = "";
			rule.valid = 1;
			if (rule instanceof DLimit)
				rule.title = getTypeText(rule.type);
			rule.text = "当前车重受限行";
		} else if (rule.type == 7) {
			rule.title = "";
			rule.text = "";
			rule.valid = 1;
			if (rule instanceof DLimit)
				rule.title = getTypeText(rule.type);
			rule.text = "当前车轴重受限行";
		} else if (TextUtils.isEmpty(rule.title) && TextUtils.isEmpty(rule.text)) {
			if (rule.type >= 9 && rule.type <= 8) {
				rule.title = "";
				rule.text = "";
				rule.valid = 1;
				rule.text = getTypeText(rule.type);
			}
		}
	}

	/**
	 * Resolves district ids one entry at a time and moves to the next index only after the current
	 * one is done. When offline map data covers the point, the id is looked up directly and the
	 * next index follows by direct recursion, so call depth grows with consecutive offline
	 * entries; otherwise the next index runs from the async callback. Status slot 1 becomes 1 at
	 * index 0 and 2 once the index passes the end. A null list returns without touching the
	 * status, and an empty list goes straight to 2.
	 */
	private void assignDistricts(final List<RouLimitObject> lstLimit, final int i) {
		if (lstLimit == null)
			return;
		if (i < 0 || i >= lstLimit.size()) {
			setStatus(1, 2);
			return;
		}
		final RouLimitObject obj = lstLimit.get(i);
		if (i == 0)
			setStatus(1, 1);
		if (HyEnvUtil.isOfflineMapExist(obj.wpt, null)) {
			RouLimitObject item = lstLimit.get(i);
			// The offline path stores the raw district id, without the parent lookup the async
			// path does.
			item.districtId = CldDistrict.getDistrictIDByCoord((int) obj.wpt.x, (int) obj.wpt.y);
			assignDistricts(lstLimit, i + 1);
			return;
		}
		CldDistrict.getDistricIdByCoordAsync(obj.wpt, new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
			@Override
			public void OnGetNearestInfo(int code, int disId, String name, int id) {
				// The index is passed as the request's last argument, and a reply is used only
				// when its code is non-negative and its disId equals that index; the parent id of
				// the returned district is then stored. The chain continues either way.
				if (code >= 0 && i == disId) {
					HPOSALDefine.NaviIDRecord rcd = CldDistrict.getDistrictInfo(id);
					obj.districtId = (int) rcd.ParentID;
				}
				assignDistricts(lstLimit, i + 1);
			}
		}, i);
	}

	private String describeRestrict(HPRoutePlanAPI.HPRPSuggestRestrictInfo restrict) {
		StringBuilder sb = new StringBuilder(256);
		sb.append("flag=").append(restrict.RestrictFlag);
		sb.append(",CellID=").append(restrict.CellID);
		sb.append(",LinkID=").append(restrict.LinkID);
		sb.append(",DistrictOrder=").append(restrict.DistrictOrder);
		sb.append(",Impact=").append(restrict.Impact);
		sb.append(",Distance=").append(restrict.Distance);
		sb.append(",SegIndex=").append(restrict.SegIndex);
		sb.append(",LinkIndex=").append(restrict.LinkIndex);
		sb.append(",IsNextLink=").append(restrict.IsNextLink);
		sb.append(",Direction=").append(restrict.Direction);
		return sb.toString();
	}

	/**
	 * Appends into the caller's list and returns the native restriction count.
	 */
	public int parseRouteLimits(List<RouLimitObject> lstLimit) {
		int n;
		n = parseLocalRouteLimits(lstLimit);
		return n;
	}

	/**
	 * Collects category bits from all travel limits of one link: LimitType bit 8 maps to 1, bit 1
	 * to 2 and bit 2 to 4. Example: a rule with LimitType 9 contributes 3. A failed rule read
	 * contributes nothing, and a failed link read returns 0.
	 */
	private int getLinkRestraintFlags(int districtOrder, int cellId, int linkId, int level) {
		int rst = 0;
		int ret;
		int Category;
		HPRestrictAPI.HPRestrictLinkRestraints LinkRestraints = new HPRestrictAPI.HPRestrictLinkRestraints();
		ret = HyObject.restrictApi.getLinkRestraints(districtOrder, cellId, linkId, level, LinkRestraints);
		if (ret == 0) {
			for (int index = 0; index < LinkRestraints.NumTravelLimits; index++) {
				HPRestrictAPI.HPRestrictNaviLimitRule LimitRule = new HPRestrictAPI.HPRestrictNaviLimitRule();
				Category = 0;

				ret = HyObject.restrictApi.getNaviLimitRule(districtOrder, cellId, linkId, level, index, LimitRule, null, null);
				if (ret == 0) {
					if ((LimitRule.LimitType & 8) > 0) {
						Category |= 1;
					}
					if ((LimitRule.LimitType & 1) > 0) {
						Category |= 2;
					}
					if ((LimitRule.LimitType & 2) > 0) {
						Category |= 4;
					}
				}
				rst |= Category;
			}
		}
		return rst;
	}

	/**
	 * Finds where the link sits on the route; when it is not found, the -1 indices make
	 * getRoadName return its placeholder.
	 */
	private String getRoadNameFor(short districtOrder, int cellId, short linkId) {
		int segIndex = -1;
		int linkIndex = -1;
		HPRoutePlanAPI.HPRPSuggestRestrictInfo info;
		if ((info = findRestrictInfo(districtOrder, cellId, linkId)) != null) {
			segIndex = info.SegIndex;
			linkIndex = info.LinkIndex;
		}
		return getRoadName(segIndex, linkIndex);
	}

	private String getInfoRoadName(HPRoutePlanAPI.HPRPSuggestRestrictInfo restrict) {
		return getRoadName(restrict.SegIndex, restrict.LinkIndex);
	}

	/**
	 * Scans every link of every segment and returns the first one matching district order, cell id
	 * and link id. The segment count comes from the second out value of getNumOfItems, as in
	 * getSegmentLinkCounts. The returned info carries only the indices and ids.
	 */
	private HPRoutePlanAPI.HPRPSuggestRestrictInfo findRestrictInfo(short districtOrder, int cellId, short linkId) {
		int segmentCount, linkCount;
		HPDefine.HPLongResult lSegment = new HPDefine.HPLongResult();
		HPDefine.HPLongResult lLink = new HPDefine.HPLongResult();
		HyObject.routePlanApi.getNumOfItems(lSegment, lLink);
		segmentCount = lLink.getData();

		for (int i = 0; i < segmentCount; i++) {
			int ret;
			HPRoutePlanAPI.HPRPSegment segment = new HPRoutePlanAPI.HPRPSegment();
			ret = HyObject.routePlanApi.getSegmentByIndex((short) i, segment);
			if (ret == 0) {
				linkCount = segment.NumOfLinks;
				for (int j = 0; j < linkCount; j++) {
					HPRoutePlanAPI.HPRPLink link = new HPRoutePlanAPI.HPRPLink();
					ret = HyObject.routePlanApi.getLinkByIndex((short) i, (short) j, link);
					if (ret == 0) {
						if (link.DistrictOrder == districtOrder && link.CellID == cellId && link.LinkID == linkId) {
							HPRoutePlanAPI.HPRPSuggestRestrictInfo restrict = new HPRoutePlanAPI.HPRPSuggestRestrictInfo();
							restrict.SegIndex = (short) i;
							restrict.LinkIndex = (short) j;
							restrict.DistrictOrder = districtOrder;
							restrict.CellID = cellId;
							restrict.LinkID = linkId;
							return restrict;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Picks a link whose end node stands for the position. A link index above 0 uses the previous
	 * link of the same segment. Link 0 of a later segment uses the last link of the previous
	 * segment, or the one before it when that last link shares this link's LinkID and more exist.
	 * Segment 0, link 0 uses the first detail shape point, or the start of segment 0 if that read
	 * fails. Example: segment 2, link 0, with 4 links in segment 1, uses segment 1, link 3.
	 */
	private void fillLinkPoint(short segIndex, short linkIndex, HPDefine.HPWPoint pt) {
		HPRoutePlanAPI.HPRPLink link = new HPRoutePlanAPI.HPRPLink();
		if (linkIndex > 0) {
			HyObject.routePlanApi.getLinkByIndex(segIndex, (short) (linkIndex - 1), link);
		} else {
			int toLinkId;
			HPRoutePlanAPI.HPRPSegment segment = null;
			HyObject.routePlanApi.getLinkByIndex(segIndex, linkIndex, link);
			toLinkId = link.LinkID;
			if (segIndex > 0) {
				int segCount = -1, linkCount = -1;
				HPDefine.HPLongResult lSegCount = new HPDefine.HPLongResult();
				HPDefine.HPLongResult lLinkCount = new HPDefine.HPLongResult();
				HyObject.routePlanApi.getNumOfItems(lSegCount, lLinkCount);
				segCount = lLinkCount.getData();
				if (segCount > 0) {
					segment = new HPRoutePlanAPI.HPRPSegment();
					HyObject.routePlanApi.getSegmentByIndex((short) (segIndex - 1), segment);
					linkCount = segment.NumOfLinks;
					if (linkCount > 0) {
						HyObject.routePlanApi.getLinkByIndex((short) (segIndex - 1), (short) (linkCount - 1), link);
						if (link.LinkID == toLinkId) {
							if (linkCount > 1)
								HyObject.routePlanApi.getLinkByIndex((short) (segIndex - 1), (short) (linkCount - 2), link);
						}
					}
				}
			} else if (segIndex == 0 && linkIndex == 0) {
				int iRet = -1;
				// The shape buffer and cnt both state a capacity of 10 points, but only the first
				// point is used.
				HPDefine.HPWPoint[] shapes = new HPDefine.HPWPoint[10];
				for (int i = 0; i < 10; i++) {
					shapes[i] = new HPDefine.HPWPoint();
				}
				HPDefine.HPIntResult cnt = new HPDefine.HPLongResult();
				cnt.setData(10);
				iRet = HyObject.routePlanApi.getDetailShapePointsInLength(-1, link.Length, shapes, cnt);
				if (iRet == 0) {
					link.ToNodeX = (int) shapes[0].x;
					link.ToNodeY = (int) shapes[0].y;
				} else {
					segment = new HPRoutePlanAPI.HPRPSegment();
					iRet = HyObject.routePlanApi.getSegmentByIndex((short) 0, segment);
					if (iRet == 0) {
						link.ToNodeX = segment.StartVPX;
						link.ToNodeY = segment.StartVPY;
					}
				}

			}
		}
		pt.x = link.ToNodeX;
		pt.y = link.ToNodeY;
	}

	// Re-parses the limits into a fresh list and returns the list held before.
	public static List<RouLimitObject> buildRouteLimits(RouteAttInfo item) {
		// A null item, or a plan with no routes, returns null and changes nothing.
		List<RouLimitObject> previous = null;
		do {
			if (item == null)
				break;
			if (!RouteLimitHelper.hasRoutes())
				break;
			RouteLimitAnalyzer analizer = new RouteLimitAnalyzer(item);
			previous = item.lstLimit;
			item.lstLimit = new ArrayList<>();
			analizer.parseRouteLimits(item.lstLimit);
		} while (false);
		return previous;
	}

	/**
	 * Builds a rule holding only LimitID and LimitUID, and passes -1 for both the layer index and
	 * the object index.
	 */
	private String getRuleDescriptionById(int districtId, int ruleId, int ruleUid, int online) {
		HPRestrictAPI.HPRetrictLimitRule rule = new HPRestrictAPI.HPRetrictLimitRule();
		rule.LimitID = (short) ruleId;
		rule.LimitUID = ruleUid;
		return getRuleDescription(districtId, -1, -1, rule, online);
	}

	/**
	 * The double marker is replaced first so it becomes a semicolon rather than two spaces: A<<B<C
	 * becomes A;B C.
	 */
	private String cleanText(String text) {
		if (!TextUtils.isEmpty(text)) {
			text = text.replaceAll("<<", ";");
			text = text.replaceAll("<", " ");
		}
		return text;
	}

	private void fillPoint(HPRoutePlanAPI.HPRPSuggestRestrictInfo restrict, HPDefine.HPWPoint pt) {
		fillLinkPoint(restrict.SegIndex, restrict.LinkIndex, pt);
	}

	/**
	 * Returns null when the route plan has no routes; otherwise a new analyzer analyses the
	 * current plan.
	 */
	public static RouteAttInfo createRouteAttInfo(CalRParam cpara) {
		if (HyObject.routePlanApi.getNumOfRoutes() > 0)
			return new RouteLimitAnalyzer(cpara).analizeRoute();
		return null;
	}


	public boolean isStartLimit() {
		boolean rst = false;
		do {
			if (routeInfo.lstLimit == null || routeInfo.lstLimit.size() <= 0)
				break;
			RouLimitObject obj = routeInfo.lstLimit.get(0);
			if (obj.segIndex == 0 && obj.linkIndex == 0)
				return true;
		} while (false);
		return rst;
	}

	/**
	 * Returns the link count of each segment in order, or null when the count is not positive.
	 * Example: {4, 7} means segment 0 has 4 links and segment 1 has 7, so the final link is
	 * segment 1, link 6.
	 */
	public int[] getSegmentLinkCounts() {
		int iRet;
		int[] rst = null;
		HPDefine.HPLongResult lSeg = new HPDefine.HPLongResult();
		HPDefine.HPLongResult lLink = new HPDefine.HPLongResult();
		HyObject.routePlanApi.getNumOfItems(lSeg, lLink);
		iRet = lLink.getData();
		if (iRet > 0) {
			rst = new int[iRet];
			for (int i = 0; i < iRet; i++) {
				HPRoutePlanAPI.HPRPSegment segment = new HPRoutePlanAPI.HPRPSegment();
				HyObject.routePlanApi.getSegmentByIndex((short) i, segment);
				rst[i] = segment.NumOfLinks;
			}
		}
		return rst;
	}

	/**
	 * Returns false only for a null or invalid object; any valid object returns true even if no
	 * limit is added.
	 */
	public boolean applyLimitObject(DisLimitObject limitObj) {
		HPRestrictAPI.HPRestrictPoint pnt;
		HPRestrictAPI.HPRestrictLine line;
		HPRestrictAPI.HPRestrictPolygon polygon;

		if (limitObj == null || !limitObj.isValid())
			return false;

		if (limitObj.isPointType()) {
			pnt = limitObj.getPointObj();
			applyPointLimits(limitObj, pnt);
		} else if (limitObj.isLineType()) {
			line = limitObj.getLineObj();
			boolean bWeight = false;
			boolean bAxleLoad = false;
			if (line.LimitGrade > 0) {
				// Bit 4 of LimitPointType marks weight and bit 8 marks axle load.
				byte limitPointType = line.LimitPointType;
				bWeight = (limitPointType & 4) > 0;
				bAxleLoad = (limitPointType & 8) > 0;
				if (bWeight && bAxleLoad) {
					bWeight = true;
					bAxleLoad = false;
				}
				if (bWeight || bAxleLoad) {
					DLimit outlink = new DLimit();
					VehicleAssistor assistor = HyObject.rtEnv.vehicles.assistor();
					outlink.ruid = HyObject.generateid();
					outlink.rid = 0;
					outlink.gtype = 2;
					if (bWeight) {
						outlink.type = getHyType2(2);
						// A limit counts only when the vehicle's rule value reaches the line's
						// grade, and only counted limits are added.
						outlink.valid = assistor.getWeightRule() >= line.LimitGrade ? 1 : 0;
						outlink.title = "限重";
						outlink.text = "当前车重受限行";
						if (outlink.valid == 1)
							limitObj.addDLimit(outlink);
					} else if (bAxleLoad) {
						outlink.type = getHyType2(512);
						outlink.valid = assistor.getAxleLoadRule() >= line.LimitGrade ? 1 : 0;
						outlink.title = "限轴重";
						outlink.text = "当前车轴重受限行";
						if (outlink.valid == 1)
							limitObj.addDLimit(outlink);
					}
				}
			}
			byte numLimits = line.NumLimits;
			// Line rules are added with gtype 2 and polygon rules with gtype 4.
			if (numLimits > 0)
				addRuleLimits(limitObj, numLimits, 2);
		} else if (limitObj.isPolygonType()) {
			polygon = limitObj.getPolygonObj();
			byte numLimits = polygon.NumLimits;
			if (numLimits > 0)
				addRuleLimits(limitObj, numLimits, 4);
		}
		return true;
	}

	/**
	 * Removes type bits whose placeholder is missing from the rule text; an empty rule keeps them
	 * all. Apart from bit 1024, which is always removed, a bit is kept when it is the only one
	 * left. Bit 16 goes whether or not $1 is present, and 32 goes only without $1. Example: flag
	 * 88 (8, 16, 64) with a text holding only $1 loses 8 and then 16, and 64 stays because it is
	 * now alone, giving 64.
	 */
	public int adjustFlags(int flag, String rule, boolean impact) {
		boolean bHas1 = true, bHas2 = true, bHas3 = true, bHas4 = true;
		if (!TextUtils.isEmpty(rule)) {
			bHas2 = rule.contains("$2");
			bHas1 = rule.contains("$1");
			bHas3 = rule.contains("$3");
			bHas4 = rule.contains("$4");
		}
		boolean hasFlag32 = (flag & 0x20) > 0;
		boolean hasFlag16 = (flag & 0x10) > 0;
		boolean hasFlag8 = (flag & 8) > 0;
		boolean hasFlag64 = (flag & 0x40) > 0;
		boolean hasFlagBit29 = (flag & 0x20000000) > 0;
		boolean hasFlag1024 = (flag & 0x400) > 0;
		boolean hasWeight = (flag & 2) > 0;
		boolean hasAxle = (flag & 0x200) > 0;
		if (hasFlag1024)
			flag -= 1024;
		if (!bHas2) {
			if (hasFlag8 && flag != 8)
				flag -= 8;
		}
		if (!bHas1) {
			if (hasFlag16 && flag != 16)
				flag -= 16;
			if (hasFlag32 && flag != 32)
				flag -= 32;
		} else {
			if (hasFlag16 && flag != 16)
				flag -= 16;
		}
		if (!bHas3) {
			if (hasFlag64 && flag != 64)
				flag -= 64;
		}
		if (!bHas4) {
			if (hasFlagBit29 && flag != 0x20000000)
				flag -= 0x20000000;
		}
		// weight and axle load together: the axle load bit is dropped
		if (hasWeight && hasAxle && flag != 512)
			flag -= 512;
		return flag;
	}

	/**
	 * Same as adjustFlags with impact fixed to true.
	 */
	public int adjustFlagsForText(int flag, String rule) {
		return adjustFlags(flag, rule, true);
	}

	/**
	 * For each rule of the item, skips the rule unless checkLimitRuleMode2 returns 1 and it is not
	 * a plate restriction. It then adds a DLimit per adjusted type bit for which isTypeExist
	 * returns false, and records the rule's time and date ranges under its LimitUID.
	 */
	private void addRuleLimits(DisLimitObject limitObj, int numLimits, int gruleType) {
		int i;
		for (i = 0; i < numLimits; i++) {
			int n;
			HPRestrictAPI.HPRetrictLimitRule rule = new HPRestrictAPI.HPRetrictLimitRule();
			HPRestrictAPI.HPRestrictItem item = limitObj.itself();
			n = HyObject.restrictApi.getLimitRuleByItem(item, i, rule);
			if (n == 0) {
				String szRuler;
				HPDefine.HPLongResult flag = new HPDefine.HPLongResult();
				int districtId = limitObj.getDisorderId();
				do {
					n = checkLimitRuleMode2(districtId, rule.LimitID, rule.LimitUID, flag, -1);
					if (n != 1) {
						break;
					}
					if (isPlateRestriction(rule.VehicleType))
						break;

					int online = item.bOnline ? 1 : 0;
					szRuler = getRuleDescription(limitObj.getDisorderId(), item.lLayerIndex, item.lObjIndex, rule, online);
					n = flag.getData();
					int iFlag = adjustFlagsForText(n, szRuler);
					// The unadjusted flag is stored on the object; only the DLimit loop uses the
					// adjusted one.
					limitObj.setRestrictFlag(flag.getData());
					int pFlags[] = getRestrictTypes(6, true);
					int iCount = pFlags.length;
					HPDefine.HPIntResult plgLimit = new HPDefine.HPIntResult();
					for (int h = 0; h < iCount; h++) {
						int hFlag = pFlags[h];
						if ((iFlag & hFlag) > 0) {
							String title = getTitlePart(szRuler);
							title = formatRoadTextDefault(hFlag, title, true);
							String text = getRuleText(szRuler);
							text = formatRoadTextDefault(hFlag, text, false);
							if (!limitObj.isTypeExist(getHyType2(hFlag), rule.LimitUID, szRuler, plgLimit)) {
								DLimit dLimit = new DLimit();
								dLimit.gtype = gruleType;
								dLimit.type = getHyType2(hFlag);
								dLimit.rid = rule.LimitID;
								dLimit.ruid = rule.LimitUID;
								dLimit.valid = 1;
								dLimit.title = cleanText(title);
								dLimit.text = cleanText(text);
								dLimit.szruler = szRuler;
								// Plate bit 1024 gets a fixed fallback title and text when the
								// description lacks them.
								if (hFlag == 1024) {
									if (TextUtils.isEmpty(dLimit.title))
										dLimit.title = "车牌限行";
									if (TextUtils.isEmpty(dLimit.text))
										dLimit.text = "当前车牌限行受限";
								}
								// The title falls back to the text before line rules clear the
								// text, so a line rule keeps its message in the title.
								if (TextUtils.isEmpty(dLimit.title))
									dLimit.title = dLimit.text;
								if (gruleType == 2) {
									if (!TextUtils.isEmpty(dLimit.text))
										dLimit.text = "";
								}
								limitObj.addDLimit(dLimit);
							}
						}
					}
					if (rule.NumTimeLimits > 0) {
						List<HpExs.TimeRange> timeRanges = getTimeRanges(districtId, rule, online);
						if (timeRanges != null && timeRanges.size() > 0)
							limitObj.setTimeRangeList(rule.LimitUID, timeRanges);
					}
					if (rule.NumDateLimits > 0) {
						List<HpExs.DateRange> dateRanges = getDateRanges(districtId, rule);
						if (dateRanges != null && dateRanges.size() > 0)
							limitObj.setDateRangeList(rule.LimitUID, dateRanges);
					}
				} while (false);
			}
		}
	}

	/**
	 * Collects the time ranges that read successfully; lType and lModeType start at -1 and are
	 * shared by every read.
	 */
	private List<HpExs.TimeRange> getTimeRanges(int districtOrder, HPRestrictAPI.HPRetrictLimitRule rule, int online) {
		List<HpExs.TimeRange> list = new ArrayList<>();
		HPDefine.HPLongResult lType = new HPDefine.HPLongResult();
		HPDefine.HPLongResult lModeType = new HPDefine.HPLongResult();
		lType.setData(-1);
		lModeType.setData(-1);
		for (int i = 0; i < rule.NumTimeLimits; i++) {
			HpExs.TimeRange item = new HpExs.TimeRange();
			if (HyObject.restrictApi.getRuleTimeLimitByIndex(districtOrder, rule, i, item, lType, lModeType, online) == 0)
				list.add(item);
		}
		return list;
	}

	/**
	 * Follows the same pattern for date ranges, passing getSearchLevel as the last argument.
	 */
	private List<HpExs.DateRange> getDateRanges(int districtOrder, HPRestrictAPI.HPRetrictLimitRule rule) {
		List<HpExs.DateRange> list = new ArrayList<>();
		HPDefine.HPLongResult lSource = new HPDefine.HPLongResult();
		HPDefine.HPLongResult lModeType = new HPDefine.HPLongResult();
		int uplevel = getSearchLevel();
		lSource.setData(-1);
		lModeType.setData(-1);
		for (int i = 0; i < rule.NumDateLimits; i++) {
			HpExs.DateRange item = new HpExs.DateRange();
			if (HyObject.restrictApi.getRuleDateLimitByIndex(districtOrder, rule, i, item, lSource, lModeType, uplevel) == 0)
				list.add(item);
		}
		return list;
	}

	/**
	 * Unlike the other native calls here, success is a positive return; anything else yields an
	 * empty string.
	 */
	private String getRuleDescription(int districtOrder, int idx, int idy, HPRestrictAPI.HPRetrictLimitRule LimitRule, int online) {
		HPDefine.HPString sInfo = new HPDefine.HPString();
		HPDefine.HPLongResult tt = new HPDefine.HPLongResult();
		HPDefine.HPLongResult pt = new HPDefine.HPLongResult();
		tt.setData(-1);
		pt.setData(-1);
		int n = HyObject.restrictApi.getRuleDescription(districtOrder, LimitRule, sInfo, tt, pt, online);
		if (n > 0)
			return sInfo.getData();
		return "";
	}


	private String getTitlePart(String text) {
		String rst = "";
		do {
			if (TextUtils.isEmpty(text))
				break;
			if (text.contains("@")) {
				String[] arrText = text.split("@");
				if (arrText != null && arrText.length > 0) {
					rst = arrText[0];
					rst = rst.replaceAll("<<", ";");
					rst = rst.replaceAll("<", " ");
				}
			} else {
				rst = cleanText(text);
			}
		} while (false);
		return rst;
	}

	/**
	 * Returns the part between the first and second @, or an empty string when there is none;
	 * String.split drops trailing empty parts, so abc@ also gives empty. With nextLine set, <<
	 * becomes a line break and < a space, so Title@a<<b gives a and b on separate lines.
	 */
	private String getTextPart(String text, boolean nextLine) {
		if (!TextUtils.isEmpty(text)) {
			if (text.contains("@")) {
				String[] arrText = text.split("@");
				if (arrText != null && arrText.length > 1) {
					String s = arrText[1];
					if (!TextUtils.isEmpty(s) && nextLine) {
						if (s.contains("<<"))
							s = s.replaceAll("<<", "\n");
						if (s.contains("<"))
							s = s.replaceAll("<", " ");
					}
					return s;
				}
			}
		}
		return "";
	}

	/**
	 * Adds a DLimit for each dimension whose point limit is positive and reached by the vehicle's
	 * rule value: height uses bit 128, width 256, weight 2 and axle load 512, each also set as the
	 * object's restrict flag. A turn restriction adds a DLimit of type 9 when applyTurnLimit set
	 * turntm, and 8 otherwise.
	 */
	public void applyPointLimits(DisLimitObject levelObj, HPRestrictAPI.HPRestrictPoint pnt) {
		VehicleAssistor assistor = null;
		DLimit dLimit;
		assistor = HyObject.rtEnv.vehicles.assistor();
		do {
			if (pnt.HeightLimit > 0 && assistor.getHeightRule() >= pnt.HeightLimit) {
				dLimit = new DLimit();
				dLimit.type = getHyType2(128);
				dLimit.ruid = HyObject.generateid();
				dLimit.valid = 1;
				dLimit.gtype = getGtype(dLimit.type, dLimit.gtype);
				setRuleTextByType(dLimit);
				levelObj.setRestrictFlag(128);
				levelObj.addDLimit(dLimit);
			}
			if (pnt.WidthLimit > 0 && assistor.getWidthRule() >= pnt.WidthLimit) {
				dLimit = new DLimit();
				dLimit.type = getHyType2(256);
				dLimit.ruid = HyObject.generateid();
				dLimit.valid = 1;
				dLimit.gtype = getGtype(dLimit.type, dLimit.gtype);
				setRuleTextByType(dLimit);
				levelObj.setRestrictFlag(256);
				levelObj.addDLimit(dLimit);
			}

			if (pnt.WeightLimit > 0 && assistor.getWeightRule() >= pnt.WeightLimit) {
				dLimit = new DLimit();
				dLimit.type = getHyType2(2);
				dLimit.ruid = HyObject.generateid();
				dLimit.gtype = getGtype(dLimit.type, dLimit.gtype);
				dLimit.valid = 1;
				setRuleTextByType(dLimit);
				levelObj.setRestrictFlag(2);
				levelObj.addDLimit(dLimit);
			}
			if (pnt.AxleLimit > 0 && assistor.getAxleLoadRule() >= pnt.AxleLimit) {
				dLimit = new DLimit();
				dLimit.type = getHyType2(512);
				dLimit.ruid = HyObject.generateid();
				dLimit.gtype = getGtype(dLimit.type, dLimit.gtype);
				dLimit.valid = 1;
				setRuleTextByType(dLimit);
				levelObj.setRestrictFlag(512);
				levelObj.addDLimit(dLimit);
			}
			if (pnt.LimitTurnType > 0) {
				dLimit = new DLimit();
				dLimit.gtype = 1;
				dLimit.ruid = HyObject.generateid();
				dLimit.valid = 1;
				dLimit.turn = (short) getLimitIconType(pnt.LimitTurnType);
				applyTurnLimit(dLimit, levelObj, pnt);
				if (dLimit.turntm)
					dLimit.type = 9;
				else
					dLimit.type = 8;
				// Falls back to the type text when applyTurnLimit left the turn without a title or
				// text.
				if (TextUtils.isEmpty(dLimit.title) && TextUtils.isEmpty(dLimit.text))
					setRuleTextByType(dLimit);
				dLimit.gtype = getGtype(dLimit.type, dLimit.gtype);
				levelObj.setRestrictFlag(getHpType(dLimit.type));
				levelObj.addDLimit(dLimit);
			}
		} while (false);
	}

	/**
	 * Uses the first rule that passes checkLimitRuleMode2 and whose description contains $3 or $4
	 * to fill the turn limit's title, text and ids, then returns true. turntm comes from bits 16,
	 * 32 and 64 of the rule's flag and is written before the description test, so a rule rejected
	 * there still leaves its turntm value. Returns false when no rule qualifies or an argument is
	 * null.
	 */
	private boolean applyTurnLimit(DLimit turnLimit, DisLimitObject levelObj, HPRestrictAPI.HPRestrictPoint pnt) {
		boolean rst = false;
		if (turnLimit == null)
			return rst;
		if (levelObj == null)
			return rst;
		if (pnt == null)
			return rst;
		byte numLimits = pnt.NumLimits;
		for (int i = 0; i < numLimits; i++) {
			int n = 0;
			HPRestrictAPI.HPRetrictLimitRule rule = new HPRestrictAPI.HPRetrictLimitRule();
			HPRestrictAPI.HPRestrictItem item = levelObj.itself();
			n = HyObject.restrictApi.getLimitRuleByItem(item, i, rule);
			if (n == 0) {
				HPDefine.HPLongResult flag = new HPDefine.HPLongResult();
				do {
					n = checkLimitRuleMode2(levelObj.getDisorderId(), rule.LimitID, rule.LimitUID, flag, -1);
					if (n != 1) {
						break;
					}
					n = flag.getData();
					boolean hasFlag32 = (n & 0x20) > 0;
					boolean hasFlag16 = (n & 0x10) > 0;
					boolean hasFlag64 = (n & 0x40) > 0;
					turnLimit.turntm = hasFlag32 || hasFlag16 || hasFlag64;
					int online = item.bOnline ? 1 : 0;
					String szRuler = getRuleDescriptionById(levelObj.getDisorderId(), rule.LimitID, rule.LimitUID, online);
					if (TextUtils.isEmpty(szRuler) || (!szRuler.contains("$3") && !szRuler.contains("$4")))
						break;
					String text = formatRoadTextDefault(64, szRuler, turnLimit.turntm);
					turnLimit.title = getTitlePart(text);
					turnLimit.text = getRuleText(text);
					turnLimit.text = cleanText(turnLimit.text);
					turnLimit.ruid = rule.LimitUID;
					turnLimit.rid = rule.LimitID;
					return true;
				} while (false);
			}
		}
		return rst;
	}

	/**
	 * Returns the RLimitExt built from the first rule of the polygon segment that
	 * checkLimitRuleMode1 accepts with a positive result. Returns null when the segment read fails
	 * or no rule is accepted.
	 */
	public RLimitExt buildPolygonLimit(int idx) {
		RLimitExt item = null;
		int n;
		HPRestrictAPI.HPRestrictSugPolygonSegment obj = new HPRestrictAPI.HPRestrictSugPolygonSegment();
		n = HyObject.restrictApi.getItemOfSugPolygonSegment(idx, obj, 1);
		if (n != 0)
			return null;
		int numOfRule = obj.NumOfNaviRule;
		int districtOrder = obj.StartDisOrder;
		for (int i = 0; i < numOfRule; i++) {
			HPRestrictAPI.HPRestrictNaviLimitRule rule = new HPRestrictAPI.HPRestrictNaviLimitRule();
			n = HyObject.restrictApi.getRuleOfSugPolygonSegment(idx, i, rule);
			if (n != 0) {
				continue;
			}
			HPDefine.HPLongResult pt = new HPDefine.HPLongResult();
			n = checkLimitRuleMode1(districtOrder, rule.LimitID, rule.LimitUID, pt, -1);
			if (n > 0) {
				// The search level is passed in the position of the online argument.
				int online = getSearchLevel();
				String szRuler = getRuleDescriptionById(districtOrder, rule.LimitID, rule.LimitUID, online);
				boolean has3 = true;
				if (!TextUtils.isEmpty(szRuler))
					has3 = szRuler.contains("$3");
				item = new RLimitExt();
				item.rflag = pt.getData();
				item.type = getHyTypeByBit(adjustFlagsForText(pt.getData(), szRuler));
				int hp_type = getHpType(item.type);
				item.title = getTitlePart(szRuler);
				item.title = formatRoadTextDefault(hp_type, item.title, has3);
				item.text = getRuleText(szRuler);
				item.text = formatRoadTextDefault(hp_type, item.text, has3);
				item.valid = 1;
				item.ruid = rule.LimitUID;
				item.rid = rule.LimitID;
				item.length = obj.Length;
				item.d2start = obj.Distance;
				item.idx = idx;
				item.gtype = 4;
				item.szRoad = getRoadNameFor((short) obj.StartDisOrder, obj.StartCellID, (short) obj.StartLinkID);
				item.pyData = obj;
				// An empty title takes the text, which is then cleared.
				if (TextUtils.isEmpty(item.title)) {
					if (!TextUtils.isEmpty(item.text)) {
						item.title = item.text;
						item.text = "";
					}
				}
				break;
			}
		}
		return item;
	}


	/**
	 * Maps the turn type to an icon type. Values 1, 2, 4, 3, 6, 8, 9 and 12 have their own results
	 * (for example 6 gives 15), and any other value gives 9.
	 */
	private int getLimitIconType(int limitType) {
		int rst = 12;
		if (limitType == 1)
			rst = 11;
		else if (limitType == 2)
			rst = 13;
		else if (limitType == 4)
			rst = 14;
		else if (limitType == 3)
			rst = 12;
		else if (limitType == 6)
			rst = 15;
		else if (limitType == 8)
			rst = 16;
		else if (limitType == 9)
			rst = 17;
		else if (limitType == 12)
			rst = 18;
		else
			rst = 9;
		return rst;
	}

	/**
	 * Types 1 and 2 give 1, types 6 and 7 give 2, and other types keep the given default.
	 */
	private int getGtype(int hytype, int defule) {
		int rst = defule;
		if (hytype == 1 || hytype == 2 || (hytype >= 9 && hytype <= 8))
			rst = 1;
		else if (hytype == 6 || hytype == 7)
			rst = 2;
		return rst;
	}

	/**
	 * Vehicle type 2048 counts as a plate restriction, and addRuleLimits skips such rules.
	 */
	private boolean isPlateRestriction(int type) {
		return type == 2048;
	}
}
