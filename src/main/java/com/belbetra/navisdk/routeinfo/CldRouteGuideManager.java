/*
 * Turns the navigation engine's current route into RouteLineInfo objects for display. A private
 * builder reads the total distance and time from CldRoute and each guidance item from CldGuide
 * into RoadInfo steps. Two public methods call that builder and then fill each step's describe
 * text from its icon type, name and length, using driving or walking wording. The driving variant
 * first makes sure a route is selected, and raises a total time under 60 to 60; the walking
 * variant does neither. Route state lives in the engine, and this class keeps only its singleton
 * instance.
 */
package com.belbetra.navisdk.routeinfo;

import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.navisdk.utils.CldDataFromat;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航相关产品实现类
 */
public class CldRouteGuideManager {
	/**
	 * Created lazily by getInstance; the class holds no other state.
	 */
	private static CldRouteGuideManager instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static CldRouteGuideManager getInstance() {
		if (instance == null) {
			instance = new CldRouteGuideManager();
		}
		return instance;
	};
	
	// 获取路线详情
	private RouteLineInfo getRouteDetail(){
		// Builds one RoadInfo for each non-null entry from CldGuide.getRDItemInfo(i), for i from 0 to
		// CldGuide.getRdCount() minus one. Null entries are skipped, so a position in the list need not
		// equal i.
		RouteLineInfo routeInfo = new RouteLineInfo();
		// Output holders that getMulRouteDisAndTime fills with the totals for multi-route index 1.
		HPDefine.HPLongResult distanceResult = new HPDefine.HPLongResult();
		HPDefine.HPLongResult timeResult = new HPDefine.HPLongResult();
		int activeIdx = 1;
		CldRoute.getMulRouteDisAndTime(activeIdx, distanceResult, timeResult);
		routeInfo.setDistance(distanceResult.getData());
		routeInfo.setTime(timeResult.getData());
		int count = CldGuide.getRdCount();
		HPGuidanceAPI.HPGDRDInfo nextInfo = null;
		long length;
		List<RoadInfo> roadInfos = new ArrayList<RoadInfo>();
		for (int i = 0; i < count; i++) {
			RoadInfo roadInfo = new RoadInfo();
			HPGuidanceAPI.HPGDRDInfo rdInfo = CldGuide.getRDItemInfo(i);
			if (rdInfo != null) {
				// Starts at 3 so that icon types 3 and 10 keep type 3. Any value the switch does
				// not list becomes 0 (for example, 20 maps to 0), while 0 to 9 and 11 to 19 pass
				// through unchanged. A fallback name is set only for types 0, 1, 2, 17, 18 and 19,
				// and only when uiName is empty.
				int type = 3;
				String name = null;
				switch (rdInfo.eIconType) {
				case 2:
					type = 2;
					if (TextUtils.isEmpty(rdInfo.uiName)) {
						name = "我的位置";
					}
					break;
				case 1:
					if (TextUtils.isEmpty(rdInfo.uiName)) {
						name = "地图上的点";
					}
					type = 1;
					break;
				case 0:
					type = 0;
					if (TextUtils.isEmpty(rdInfo.uiName)) {
						name = "地图上的点";
					}
					break;
				case 4:
					type = 4;
					break;
				case 5:
					type = 5;
					break;
				case 6:
					type = 6;
					break;
				case 7:
					type = 7;
					break;
				case 8:
					type = 8;
					break;
				case 9:
					type = 9;
					break;
				case 11:
					type = 11;
					break;
				case 12:
					type = 12;
					break;
				case 13:
					type = 13;
					break;
				case 14:
					type = 14;
					break;
				case 15:
					type = 15;
					break;
				case 16:
					type = 16;
					break;
				case 17:
					type = 17;
					if (TextUtils.isEmpty(rdInfo.uiName)) {
						name = "人行天桥";
					}
					break;
				case 18:
					type = 18;
					if (TextUtils.isEmpty(rdInfo.uiName)) {
						name = "人行通道";
					}
					break;
				case 19:
					type = 19;
					if (TextUtils.isEmpty(rdInfo.uiName)) {
						name = "地下通道";
					}
					break;
				case 3:
				case 10:
					break;
				default:
					type = 0;
					break;
				}
				roadInfo.setIconType(type);
				// lLength is treated as a running total, so a step's length is the next item's
				// lLength minus its own; for example, 1850 - 1200 = 650. If the next item is null,
				// the step keeps its own lLength, and the last index always gets 0.
				if (i + 1 < count) {
					nextInfo = CldGuide.getRDItemInfo(i + 1);
					length = rdInfo.lLength;
					if (nextInfo != null) {
						length = nextInfo.lLength - length;
					}
				} else {
					length = 0;
				}
				roadInfo.setLength(length);
				
				// Taken for every type except 2 when no fallback name was set. An empty uiName
				// becomes "岔路口"; otherwise the engine joins the road number and the name. The "辅道"
				// suffix is added only when ePulledOutRoadType is 1 and the type is not 0 or 1.
				if (roadInfo.getIconType() != 2 && TextUtils.isEmpty(name)) {
					StringBuilder sb = new StringBuilder();
					sb.append(TextUtils.isEmpty(rdInfo.uiName)?"岔路口":CldNvBaseEnv.getHpSysEnv().getCommonAPI().roadNoAppendName(rdInfo.uiRoadNo,rdInfo.uiName));
					if((rdInfo.ePulledOutRoadType == 1) && (roadInfo.getIconType() != 0) && (roadInfo.getIconType() != 1) && (roadInfo.getIconType() != 2)) {
						sb.append("辅道");
					}
					roadInfo.setName(sb.toString());
				} else {
					// Reached for type 2 or when a fallback name was chosen; type 2 with a
					// non-empty uiName keeps it as is, without the road number.
					if (TextUtils.isEmpty(name)) {
						name = rdInfo.uiName;
					}
					roadInfo.setName(name);

				}

				// The engine's x becomes longitude and y becomes latitude. With no point, the
				// LatLng goes to the converter as constructed, with no coordinates assigned here.
				HPDefine.HPWPoint hpwPoint = rdInfo.getPoint();
				LatLng point = new LatLng();
				if (hpwPoint != null) {
					point.latitude = hpwPoint.y;
					point.longitude = hpwPoint.x;
				}
				roadInfo.setCoord(CoordinateConverter.CldConverLatLng(point));
				
				roadInfos.add(roadInfo);
			}
		}
		routeInfo.setRoadInfos(roadInfos);
		return routeInfo;
	}
	/**
	 * 获取驾车路线详情 
	 * @return
	 */
	public RouteLineInfo getDrivingRouteDetail(){
		// Makes sure a route is selected before the guidance items are read. When none is selected
		// but routes exist, the highlighted one is selected; with zero routes nothing is selected.
		if (!CldRoute.isMulRouteSelected()) {
			if (CldRoute.getNumOfMulRoute() > 0) {
				CldRoute.selectMulRoute(CldRoute.getHighLightMulRouteIndex());
			}
		}
		RouteLineInfo routeInfo = getRouteDetail();
		if (routeInfo!=null && routeInfo.getRoadInfos()!=null) {
			// After getRouteDetail only types 0 to 9 and 11 to 19 occur, so every step matches a
			// case below. Type 0 shows no distance. The others append the step length, cast to int
			// and formatted by CldDataFromat.meterDis2String.
			for (int i = 0; i < routeInfo.getRoadInfos().size(); i++) {
				RoadInfo info = routeInfo.getRoadInfos().get(i);
				StringBuffer strBuff = new StringBuffer();
				
				switch (info.getIconType()) {
				case 0: //0	到达目的地途中经过道路名
					strBuff.append("到达");
					strBuff.append(info.getName());
					strBuff.append("附近");
					break;
				case 1:
					strBuff.append("经过");
					strBuff.append(info.getName());
					strBuff.append("附近");
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 2:
					strBuff.append("从");
					strBuff.append(info.getName());
					strBuff.append("出发");
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 3:
					strBuff.append("进入");
					strBuff.append(info.getName());
					strBuff.append(",直行");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 4: //4	向右前方行驶进入道路名
					strBuff.append("向右前方");
					strBuff.append(",进入");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 5:
					strBuff.append("右转,进入");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 6:
					strBuff.append("向右后方");
					strBuff.append(",进入");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 7:
					strBuff.append("调头,进入");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 8:
					strBuff.append("左转,进入");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 9:
					strBuff.append("向左前方,进入 ");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 11: //11	沿道路名.....道路
					strBuff.append("沿");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 12:
					strBuff.append("进入");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 13:
					strBuff.append("进入");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 14:
					strBuff.append("沿");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 15:
					strBuff.append("沿");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 16:
					strBuff.append("沿");
					strBuff.append(info.getName());
					strBuff.append(",行驶");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 17:
					strBuff.append("通过");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 18:
					strBuff.append("通过");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 19:
					strBuff.append("通过");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				}
				info.setDescribe(strBuff.toString());
				routeInfo.getRoadInfos().set(i, info);
			}
		}
		// A total time below 60 is raised to 60 (for example, 45 becomes 60); walking routes are
		// not raised.
		if (routeInfo!=null && routeInfo.getTime()<60) {
			routeInfo.setTime(60);
		}
		return routeInfo;
	}
	/**
	 * 获取步行路线详情 
	 * @return
	 */
	public RouteLineInfo getWalkingRouteDetail(){
		// Unlike the driving variant, no route is selected first and the total time is left as the
		// engine reports it.
		RouteLineInfo routeInfo = getRouteDetail();
		if (routeInfo!=null && routeInfo.getRoadInfos()!=null) {
			for (int i = 0; i < routeInfo.getRoadInfos().size(); i++) {
				RoadInfo info = routeInfo.getRoadInfos().get(i);
				StringBuffer strBuff = new StringBuffer();
				
				// Same case layout as the driving text, but distances follow ",走" and type 3 uses
				// ",直走".
				switch (info.getIconType()) {
				case 0: //0	到达目的地途中经过道路名
					strBuff.append("到达");
					strBuff.append(info.getName());
					strBuff.append("附近");
					break;
				case 1:
					strBuff.append("经过");
					strBuff.append(info.getName());
					strBuff.append("附近");
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 2:
					strBuff.append("从");
					strBuff.append(info.getName());
					strBuff.append("出发");
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 3:
					strBuff.append("进入");
					strBuff.append(info.getName());
					strBuff.append(",直走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 4: //4	向右前方行驶进入道路名
					strBuff.append("向右前方");
					strBuff.append(",进入");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 5:
					strBuff.append("右转,进入");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 6:
					strBuff.append("向右后方");
					strBuff.append(",进入");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 7:
					strBuff.append("调头,进入");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 8:
					strBuff.append("左转,进入");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 9:
					strBuff.append("向左前方,进入 ");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 11: //11	沿道路名.....道路
					strBuff.append("沿");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 12:
					strBuff.append("进入");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 13:
					strBuff.append("进入");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 14:
					strBuff.append("沿");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 15:
					strBuff.append("沿");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 16:
					strBuff.append("沿");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 17:
					strBuff.append("通过");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 18:
					strBuff.append("通过");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				case 19:
					strBuff.append("通过");
					strBuff.append(info.getName());
					strBuff.append(",走");
					strBuff.append(CldDataFromat.meterDis2String((int)info.getLength(), 1));
					break;
				}
				info.setDescribe(strBuff.toString());
				routeInfo.getRoadInfos().set(i, info);
			}
		}
		return routeInfo;
	}
		
	/**
	 * 获取给定长度对应的路线上的点
	 * @param length 坐标点在路线上已走的长度
	 * @return
	 */
	public static LatLng getFittedPoint(int length){
		// Static, so callers need no instance; the point comes straight from
		// CldGuide.getFittedPoint for the given length.
		return CldGuide.getFittedPoint(length);
	}
}
