/*
 * Works out a small numeric cross type and a road description for the next junction from the
 * guidance info. It does this partly by comparing the junction's road name with the road at the
 * current position. getCrossType calls isSameRoad, which calls getRoadDesc and getCurrentRoadName.
 * isSameRoad keeps the last known current road in the static lastRoadName, which is shared across
 * calls.
 */
package com.belbetra.nv.guide;

import android.text.TextUtils;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;

import hmi.mapctrls.HPMapAPI.HPMapTips;
import hmi.packages.HPDefine.HPString;
import hmi.packages.HPGuidanceAPI.HPGDInfo;
import hmi.packages.HPGuidanceAPI.HPGDJV;
import hmi.packages.HPGuidanceAPI.HPGDPinInfo;
import hmi.packages.HPLocAPI.HPLocCurrentPosition;

public class GuideRoadHelper {
	
	private static String lastRoadName = "";
	
	/**
	 * The result defaults to 4. It is 1 when the first pin is more than 5000 away, when that pin
	 * is on the same road, or when there are no pins and the route remainder exceeds 5000. An
	 * eSPGPType of 1 or 2 keeps 4. Otherwise jv types 14 and 15 give 3, type 13 or a pin without a
	 * direction name gives 0, and anything else gives 2. Example: a pin at 3000 on a different
	 * road, eSPGPType 0 and eType 13 gives 0.
	 */
	public static byte getCrossType(HPGDInfo info) {
		HPGDJV jvInfo = info.getJv();
		byte type = 4;
		if (jvInfo.ucNumber > 0) {
			HPGDPinInfo pinInfo = jvInfo.getPinInfo(0);
			if (pinInfo.lRemLength <= 5000) {
				if (isSameRoad(info)) {
					return 1;
				} else if (pinInfo.eSPGPType == 1 || pinInfo.eSPGPType == 2) {
					return type;
				}

				byte jvtype = jvInfo.eType;
				if (jvtype == 14 || jvtype == 15) {
					type = 3;
				} else if (jvtype == 13) {
					type = 0;
				} else if (pinInfo.blDirectionName <= 0 || TextUtils.isEmpty(pinInfo.uiName1)) {
					type = 0;
				} else {
					type = 2;
				}							
			} else {
				type = 1;
			}

		} else if (info.lRemDistance > 5000) {
			type = 1;
		}
		return type;
	}

	public static boolean isSameRoad(HPGDInfo info) {
		// lastRoadName refreshes only in map cursor mode 0 and only with a non-empty name, so in
		// other modes the comparison uses the last road seen in mode 0. An empty description never
		// matches.
		if (CldMapApi.getMapCursorMode() == 0) {
			String road = getCurrentRoadName();
			if (!TextUtils.isEmpty(road)) {
				lastRoadName = road;
			}
		}
		String nextRoad = getRoadDesc(info);
		if (!TextUtils.isEmpty(nextRoad) && nextRoad.equals(lastRoadName)) {
			return true;
		}
		return false;
		
	}

	public static String getRoadDesc(HPGDInfo info) {
		HPGDJV jvItem = info.getJv();
		String roadName = jvItem.getPinInfo(0).uiName1;
		String roadName2 = jvItem.getPinInfo(0).uiName2;
		if (!TextUtils.isEmpty(roadName)) {
			// When both names are present the description is name1;name2, so A and B give "A;B",
			// and the current road must equal that whole string to match.
			roadName += TextUtils.isEmpty(roadName2) ? "" : ";" + roadName2;
		} else {
			// When there is no first name, a fixed label is chosen by jv type: 16, then 2 (or 3 or
			// 4 with eSPType 2), then 14 or 15, then 13. Any other type falls through to the last
			// label.
			byte jvtype = jvItem.eType;
			if (jvtype == 16) {
				roadName = "\u96a7\u9053";
			} else if (jvtype == 2 || ((jvtype == 3 || jvtype == 4) && jvItem.eSPType == 2)) {
				roadName = "\u5927\u6865";
			} else if (jvtype == 14 || jvtype == 15) {
				roadName = "\u670d\u52a1\u533a";
			} else if (jvtype == 13) {
				roadName = "\u6536\u8d39\u7ad9";
			} else {
				roadName = "\u5c94\u8def\u53e3";
			}
		}
		return roadName;
	}

	public static String getCurrentRoadName() {
		HPLocCurrentPosition curPosition = new HPLocCurrentPosition();
		curPosition = CldLocator.getCurrentPosition();
		// With no position the result is "". A zero link id skips the name lookup and leaves both
		// HPStrings as freshly constructed.
		if (curPosition == null) return "";
		
		HPString roadName = new HPString();
		HPString roadKind = new HPString();
		String currentRouteName = "";
		if(curPosition.lLinkID != 0){			
			CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI().getRoadNameByLinkID(curPosition.lCellID, 
				curPosition.districtOrder, curPosition.lLinkID, roadName, roadKind);			
		}
		if(!TextUtils.isEmpty(roadName.getData())){
			currentRouteName = roadName.getData();
			if(!TextUtils.isEmpty(roadKind.getData())){
				// The kind is put in front of the name, so kind K and name N give "KN". A kind
				// alone is used as is, and map tips are consulted only in cursor mode 0.
				currentRouteName = roadKind.getData()+ roadName.getData();
			}
		}else if(!TextUtils.isEmpty(roadKind.getData())){
			currentRouteName = roadKind.getData();
		}else if(CldMapApi.getMapCursorMode() == 0){
			HPMapTips tips = CldNvBaseEnv.getHpSysEnv().getMapView().getTips(false);
			if(tips!=null){
				if(!TextUtils.isEmpty(tips.uiRoad))
					currentRouteName = tips.uiRoad;
			}
		}
		return currentRouteName;
	}

}
