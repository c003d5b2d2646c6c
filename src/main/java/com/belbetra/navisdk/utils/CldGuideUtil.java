/*
 * Turns the navigation engine's guidance snapshot (HPGDInfo, its HPGDJV and usually the first pin
 * of that JV) into what a guidance panel shows: styled distance, road-name, remaining-distance and
 * remaining-time text, plus direction, lane, camera and safety image ids or drawables. Most public
 * methods read hpGdInfo.getJv() and, when it holds pins, pin 0, then combine that with the current
 * location, map cursor mode and GPS speed taken from the surrounding SDK. Flags set through the
 * static setters (HUD mode, along-straight mode, original direction image) change wording and
 * image choice for every later call. Some calls leave state behind: getNextCrossDistance records a
 * flag read by isGDSPGPTypeDest, isInCurrentRoad caches the last road name, and
 * drawNormalDirection advances a glint frame counter, so results depend on how often and in what
 * order these are called.
 */
package com.belbetra.navisdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.location.CldLocator.GPSInfo;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.route.CldRoute;

import hmi.mapctrls.HPMapAPI.HPMapTips;
import hmi.packages.HPAppEnv;
import hmi.packages.HPCommonAPI.HPCamera;
import hmi.packages.HPCommonAPI.HPSafety;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPString;
import hmi.packages.HPGuidanceAPI.HPGDInfo;
import hmi.packages.HPGuidanceAPI.HPGDJV;
import hmi.packages.HPGuidanceAPI.HPGDPinExInfo;
import hmi.packages.HPGuidanceAPI.HPGDPinInfo;
import hmi.packages.HPGuidanceAPI.HPHiddenDangerData;
import hmi.packages.HPLocAPI;
import hmi.packages.HPLocAPI.HPLocCurrentPosition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static members, so every flag, cache and counter below is shared by all callers in
 * the process.
 */
public class CldGuideUtil {
	// 目标巡航点，多久距离认为到达
	private static final int ARRIVESPGUIDEPOINTLIMIT = 500;
	// 下个路口文字描述距离小于多少需要变化
	private static final int NEXT_POINT_TEXT_NEED_CHANGE_DIS = 5000;

	// 只亮右转车道
	private static final boolean iSOnlyRightLaneChangeGreen = true;

	/**
	 * Last non-empty road name seen by isInCurrentRoad while the map cursor mode is 0; it keeps
	 * the old value when a lookup returns empty or the cursor mode differs.
	 */
	private static String curRoadName = "";
	/**
	 * Glint animation counter: -1 means no glint is running, 0 or more counts drawNormalDirection
	 * calls since the glint started, and its parity picks the glint or the plain frame.
	 */
	private static int playGlintFrameCount = -1;

	/**
	 * When true and the JV has no pins, far distances use the next road's range and the direction
	 * image becomes the along-straight arrow.
	 */
	private static boolean isUseAlongStrightGuide = false;
	/**
	 * When true, drawNormalDirection keeps the direction image on highways instead of switching to
	 * the highway background.
	 */
	private static boolean isUseOriDirectionImgId = false;
	/**
	 * HUD mode puts a space before units, omits the space before the "后" suffix, and returns text
	 * without colour or size spans.
	 */
	private static boolean isHud = false;

	public static void setIsUseAlongStrightGuide(boolean flag) {
		isUseAlongStrightGuide = flag;
	}

	public static void setIsUseOriDirectionImgId(boolean flag) {
		isUseOriDirectionImgId = flag;
	}

	public static void setHud(boolean flag) {
		isHud = flag;
	}

	/**
	 * Set by getNextCrossDistance on each call: reset to false first, then true only when pin 0
	 * has eSPGPType 1.
	 */
	private static boolean isGDSPGPType_Dest = false;

	/**
	 * 获取下个路口距离。
	 * 
	 * @param hpGdInfo
	 */
	public static SpannableStringBuilder getNextCrossDistance(HPGDInfo hpGdInfo) {

		// The flag is cleared before the null check so that a missing JV also leaves
		// isGDSPGPTypeDest false.
		HPGDJV rJvRP = hpGdInfo.getJv();
		isGDSPGPType_Dest = false;
		if (rJvRP == null)
			return new SpannableStringBuilder("");

		int length = 0;
		// With no pins the distance falls back to the whole remaining route distance, or in
		// along-straight mode beyond 5000 m to the next road's range when getNextRoadInfo returns
		// 0.
		if (rJvRP.ucNumber <= 0) {
			if (isUseAlongStrightGuide
					&& hpGdInfo.lRemDistance > NEXT_POINT_TEXT_NEED_CHANGE_DIS) {
				// 沿途直行模式下剩余距离较大时，取下一条道路的距离
				HPLongResult naviRangeLimit = new HPLongResult();
				HPString name = new HPString();
				int ret = HPAppEnv.getSysEnv().getGuidanceAPI()
						.getNextRoadInfo(naviRangeLimit, name);
				if (ret == 0) {
					length = naviRangeLimit.getData();
				} else {
					length = hpGdInfo.lRemDistance;
				}
			} else {
				length = hpGdInfo.lRemDistance;
			}
		} else {
			// With pins, the distance is the remaining length to pin 0 rather than to the
			// destination.
			length = rJvRP.getPinInfo(0).lRemLength;
			if (rJvRP.getPinInfo(0).eSPGPType == 1) {
				isGDSPGPType_Dest = true;
			}
		}

		// Zero or negative distances are clamped so the text never reads "0米"; for example, -3 is
		// shown as "1米".
		if (length <= 0) {
			length = 1;
		}

		String dis = fromateDis(length);
		// The "后" suffix is left off when the entry tip starts with "沿", so along-road text reads
		// as a plain distance; getNextEnterTip may also update the cached road name through
		// isInCurrentRoad.
		if (!getNextEnterTip(hpGdInfo).startsWith("沿")) {
			dis += isHud ? "后" : " 后";
		}
		SpannableStringBuilder spanDis = new SpannableStringBuilder(dis);
		if (isHud) {
			return spanDis;
		}
		// Only the suffix from "后" to the end gets the size and colour spans; the number and unit
		// keep the view's own style.
		if (dis.endsWith("后")) {
			AbsoluteSizeSpan lenSpan;
			ForegroundColorSpan colSpan;
			if (CldModeUtils.isPortraitScreen()) {
				lenSpan = new AbsoluteSizeSpan(20, true);
				colSpan = new ForegroundColorSpan(Color.parseColor("#b8e2d5"));
			} else {
				// The landscape size depends on whether the junction view is shown and on JV type
				// code 3; the colour is the same in all three landscape cases.
				if (CldGuide.isJvDisplayed()) {
					if (rJvRP.eType == 3) {
						lenSpan = new AbsoluteSizeSpan(28, true);
						colSpan = new ForegroundColorSpan(
								Color.parseColor("#8996a2"));
					} else {
						lenSpan = new AbsoluteSizeSpan(18, true);
						colSpan = new ForegroundColorSpan(
								Color.parseColor("#8996a2"));
					}
				} else {
					lenSpan = new AbsoluteSizeSpan(20, true);
					colSpan = new ForegroundColorSpan(
							Color.parseColor("#8996a2"));
				}
			}
			spanDis.setSpan(lenSpan, dis.indexOf("后"), dis.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanDis.setSpan(colSpan, dis.indexOf("后"), dis.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		return spanDis;
	}

	/**
	 * Splits metres into whole kilometres and the remainder: 800 gives "800米", 12345 gives km 12
	 * and meters 345, so "12.3公里" (tenths truncated), and 1500000 gives "1500公里" with no decimal.
	 * In HUD mode a space goes before either unit.
	 */
	private static String fromateDis(int dis) {
		String meterUnit = "米";
		if (isHud) {
			meterUnit = " " + meterUnit;
		}

		String text = "";
		String kmUnit = "公里";
		if (isHud) {
			kmUnit = " " + kmUnit;
		}
		int km = dis / 1000;
		int meters = dis % 1000;
		if (km >= 1000) {
			text = String.format("%d" + kmUnit, km);
		} else if (km >= 10) {
			text = String.format("%d.%d" + kmUnit, km, meters / 100);
		} else if (km >= 1) {
			text = String.format("%d.%d" + kmUnit, km, meters / 100);
		} else {
			text = String.format("%d" + meterUnit, meters);
		}
		return text;
	}

	/**
	 * 获取下个路口路名。
	 * 
	 * @param hpGdInfo
	 */
	public static SpannableStringBuilder getNextCrossRoadName(HPGDInfo hpGdInfo) {
		return getNextCrossRoadName(hpGdInfo, false);
	}

	/**
	 * Needs a non-null JV with pin 0 readable; the name is built from the pin's names, and when
	 * both are empty a generic place word is picked from the JV type code.
	 */
	public static String getJvNextRoadName(HPGDInfo hpGdInfo) {
		HPGDJV rJvRP = hpGdInfo.getJv();
		HPGDPinInfo pinInfo = rJvRP.getPinInfo(0);
		String uiName1 = pinInfo.uiName1;
		String uiName2 = pinInfo.uiName2;
		// The road number is merged into the first name only when there is exactly one name; with
		// two names they are joined as "name1;name2" without the number.
		if (!TextUtils.isEmpty(uiName1) && TextUtils.isEmpty(uiName2)
				&& !TextUtils.isEmpty(pinInfo.uiRoadNo)) {
			// 拼接路名
			uiName1 = CldNvBaseEnv.getHpSysEnv().getCommonAPI()
					.roadNoAppendName(pinInfo.uiRoadNo, uiName1);
		}
		String crossRoadName = "";
		if (!TextUtils.isEmpty(uiName1)) {
			crossRoadName = uiName1;
			if (!TextUtils.isEmpty(uiName2)) {
				crossRoadName = crossRoadName + ";" + uiName2;
			}
		} else {
			// Fallback when the pin has no first name: type 16, type 2, or type 3/4 with eSPType
			// 2, types 14/15 and type 13 each get their own word, and any other type gets "岔路口".
			byte jvType = rJvRP.eType;
			if (jvType == 16) {
				crossRoadName = "隧道";
			} else if (jvType == 2
					|| ((jvType == 3 || jvType == 4) && rJvRP.eSPType == 2)) {
				crossRoadName = "大桥";
			} else if (jvType == 14
					|| jvType == 15) {
				crossRoadName = "服务区";
			} else if (jvType == 13) {
				crossRoadName = "收费站";
			} else {
				crossRoadName = "岔路口";
			}
		}
		return crossRoadName;
	}

	/**
	 * Checks run in this order and the first match wins: pin 0 farther than 5000 m, or next road
	 * equal to the current road, gives "沿"; pin types other than 1 and 2 give "经过" for JV types
	 * 14/15, "进入" for type 13, "往" when the pin has a direction name and a first name, else "进入".
	 * Pin types 1 and 2, and a pinless JV within 5000 m of the end, give "到达".
	 */
	public static String getNextEnterTip(HPGDInfo hpGdInfo) {
		HPGDJV rJvRP = hpGdInfo.getJv();
		if (rJvRP.ucNumber > 0) {
			HPGDPinInfo pinInfo = rJvRP.getPinInfo(0);

			if (pinInfo.lRemLength > NEXT_POINT_TEXT_NEED_CHANGE_DIS) {
				return "沿";
			}

			// This call can overwrite the cached current road name as a side effect.
			if (isInCurrentRoad(hpGdInfo)) {
				return "沿";
			}

			short eSPGPType = pinInfo.eSPGPType;
			if (eSPGPType != 1 && eSPGPType != 2) {
				byte jvType = rJvRP.eType;
				if (jvType == 14
						|| jvType == 15) {
					return "经过";
				}
				if (jvType == 13) {
					return "进入";
				}
				if (pinInfo.blDirectionName > 0
						&& !TextUtils.isEmpty(pinInfo.uiName1)) {
					return "往";
				} else {
					return "进入";
				}
			}
		} else {
			if (hpGdInfo.lRemDistance > NEXT_POINT_TEXT_NEED_CHANGE_DIS) {
				return "沿";
			}
		}
		return "到达";
	}

	/**
	 * Compares the JV's next road name with the cached current road name; the cache is only
	 * refreshed in map cursor mode 0, so in other modes the last name seen earlier is used.
	 */
	public static boolean isInCurrentRoad(HPGDInfo hpGdInfo) {
		if (CldMapApi.getMapCursorMode() == 0) {
			String curName = CldGuideUtil.getLocRoadName();
			if (!TextUtils.isEmpty(curName)) {
				curRoadName = curName;
			}
		}
		String nextRoadName = getJvNextRoadName(hpGdInfo);
		// An empty next name never matches, even when the cached name is also empty.
		if (!TextUtils.isEmpty(nextRoadName) && nextRoadName.equals(curRoadName)) {
			return true;
		}
		return false;
	}

	/**
	 * True only when pin 0 has eSPGPType 1 and is more than 500 + 5500 = 6000 m away; at exactly
	 * 6000 m it is false.
	 */
	public static boolean isLastSix(HPGDInfo hpGdInfo) {
		if (hpGdInfo == null)
			return false;

		HPGDJV rJvRP = hpGdInfo.getJv();
		if (rJvRP != null && rJvRP.ucNumber > 0) {
			HPGDPinInfo pinInfo = rJvRP.getPinInfo(0);
			short eSPGPType = pinInfo.eSPGPType;
			if (eSPGPType == 1
					&& pinInfo.lRemLength > ARRIVESPGUIDEPOINTLIMIT + 5500) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取下个路口路名。
	 * 
	 * @param hpGdInfo
	 * @param walk
	 */
	public static SpannableStringBuilder getNextCrossRoadName(
			HPGDInfo hpGdInfo, boolean walk) {
		// Builds "tip + name + optional suffix": the tip from getNextEnterTip, then the located
		// road name, the pin names or the destination name, then "方向" after "往" or "行驶"/"行走" when
		// the next road is the current one or isLastSix holds.
		HPGDJV rJvRP = hpGdInfo.getJv();
		String crossRoadName = "";

		crossRoadName = getNextEnterTip(hpGdInfo);

		boolean isOnCurrentRoad = false;
		if (rJvRP.ucNumber > 0) {
			HPGDPinInfo pinInfo = rJvRP.getPinInfo(0);
			String uiName1 = pinInfo.uiName1;
			String uiName2 = pinInfo.uiName2;
			String uiRoadNo = pinInfo.uiRoadNo;
			// For "沿" the name is the road under the vehicle, not the pin's road, with "当前道路" when
			// location gives no name.
			if (crossRoadName.startsWith("沿")) {
				String roadName = CldGuideUtil.getLocRoadName();
				if (!TextUtils.isEmpty(roadName)) {
					crossRoadName = crossRoadName + roadName;
				} else {
					crossRoadName = crossRoadName + "当前道路";
				}
			} else if (!TextUtils.isEmpty(uiName1)) {
				if (!TextUtils.isEmpty(uiName2)) {
					crossRoadName = crossRoadName + uiName1 + ";" + uiName2;
				} else {
					// The road number is dropped when its second character equals the name's first
					// character, or when the name already starts with it; for example, number "G4"
					// with name "G4X" yields just "G4X".
					if (!TextUtils.isEmpty(uiRoadNo)
							&& uiRoadNo.length() > 1
							&& uiRoadNo.charAt(1) == uiName1.charAt(0)) {
						uiRoadNo = null;
					}
					if (!TextUtils.isEmpty(uiRoadNo)
							&& uiName1.startsWith(uiRoadNo)) {
						uiRoadNo = null;
					}
					crossRoadName = crossRoadName
							+ (TextUtils.isEmpty(uiRoadNo) ? "" : uiRoadNo)
							+ uiName1;
				}
			} else {
				crossRoadName = crossRoadName + "岔路口";
			}

		} else {
			// 目标点
			if (crossRoadName.startsWith("沿")) {
				crossRoadName = crossRoadName + " " + "当前道路";
			} else {
				crossRoadName = crossRoadName + " "
						+ CldRoute.getDestination().uiName;
			}
		}

		// The "往" check comes first, so a direction phrase never also gets the driving or walking
		// suffix.
		if (crossRoadName.startsWith("往")) {
			isOnCurrentRoad = true;
			crossRoadName = crossRoadName + " " + "方向";
		} else if (isInCurrentRoad(hpGdInfo) || isLastSix(hpGdInfo)) {
			isOnCurrentRoad = true;
			if (walk) {
				crossRoadName = crossRoadName + " " + "行走";
			} else {
				crossRoadName = crossRoadName + " " + "行驶";
			}
		}

		// The flag is the leading word to colour or strip; any other start, such as "经过", falls
		// back to "进入", which has the same two-character length, so the span still covers exactly
		// the tip.
		String flagText = "";
		if (crossRoadName.startsWith("沿")) {
			flagText = "沿";
		} else if (crossRoadName.startsWith("往")) {
			flagText = "往";
		} else if (crossRoadName.startsWith("进入")) {
			flagText = "进入";
		} else if (crossRoadName.startsWith("到达")) {
			flagText = "到达";
		} else {
			flagText = "进入";
		}

		SpannableStringBuilder spanCrossRoadname = new SpannableStringBuilder(
				crossRoadName);
		if (isHud) {
			// In HUD mode only the leading tip word is removed, and no spans are added.
			return spanCrossRoadname.delete(0, flagText.length());
		}

		// The space is inserted after the prefix before the spans are set, so the prefix span
		// still starts at 0 and ends before the space.
		spanCrossRoadname.insert(flagText.length(), " ");

		ForegroundColorSpan colValue = new ForegroundColorSpan(
				Color.parseColor("#b8e2d5"));
		spanCrossRoadname.setSpan(colValue, 0, flagText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The last two characters are the "方向", "行驶" or "行走" suffix appended above, each exactly
		// two characters long.
		if (isOnCurrentRoad) {
			spanCrossRoadname.setSpan(
					new ForegroundColorSpan(Color.parseColor("#b8e2d5")),
					spanCrossRoadname.length() - 2,
					spanCrossRoadname.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spanCrossRoadname;
	}

	/**
	 * 获取当前道路中心位置路名
	 */
	public static String getLocRoadName() {
		// The object created here is replaced by the locator's result; a null position gives an
		// empty name.
		HPLocCurrentPosition locCurrentPosition = new HPLocCurrentPosition();

		locCurrentPosition = CldLocator.getCurrentPosition();

		String name = "";

		if (locCurrentPosition == null)
			return name;
		HPString roadPlanName = new HPString();
		HPString szRoadNo = new HPString();
		CldNvBaseEnv.getHpSysEnv()
				.getRoutePlanAPI()
				.getRoadNameByLinkID(locCurrentPosition.lCellID,
						locCurrentPosition.districtOrder,
						locCurrentPosition.lLinkID, roadPlanName, szRoadNo);
		// Precedence: road name with the road number merged in, then the name alone, then the
		// number alone, then, in map cursor mode 0 only, the road from the map tips; otherwise an
		// empty string.
		if (!TextUtils.isEmpty(roadPlanName.getData())) {
			name = roadPlanName.getData();
			if (!TextUtils.isEmpty(szRoadNo.getData())) {
				name = CldNvBaseEnv.getHpSysEnv().getCommonAPI()
						.roadNoAppendName(szRoadNo.getData(), roadPlanName.getData());
			}
		} else if (!TextUtils.isEmpty((szRoadNo.getData()))) {
			name = szRoadNo.getData();
		} else if (CldMapApi.getMapCursorMode() == 0) {
			HPMapTips tips = CldNvBaseEnv.getHpSysEnv().getMapView()
					.getTips(false);
			if (tips != null && !TextUtils.isEmpty(tips.uiRoad)) {
				name = tips.uiRoad;
			}
		}
		return name;
	}

	/**
	 * 获取剩余总里程。
	 * 
	 * @param hpGdInfo
	 * @param orange
	 */
	public static SpannableStringBuilder getRemainDistance(HPGDInfo hpGdInfo,
			boolean orange) {
		// Below 1000 m the raw metre count is shown; otherwise m2Km is called with 1 as its last
		// argument, and the unit variable kmStr is what the spans later search for.
		long remainDistance = hpGdInfo.lRemDistance;
		float km = CldDataFromat.m2Km((int) remainDistance, 1);
		String kmStr = " 公里";
		String sumStr = "剩 " + km + kmStr;
		if (remainDistance < 1000) {
			kmStr = " 米";
			sumStr = "剩 " + remainDistance + kmStr;
		}
		SpannableStringBuilder spanSum = new SpannableStringBuilder(sumStr);
		// Portrait only bolds when orange; landscape also greys the "剩" prefix and the unit when
		// not orange. The bold span runs from the start to the unit, covering the number.
		if (CldModeUtils.isPortraitScreen()) {
			if (orange) {
				spanSum.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
						0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanSum.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
						0, sumStr.indexOf(kmStr),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			if (orange) {
				spanSum.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
						0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanSum.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
						0, sumStr.indexOf(kmStr),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spanSum.setSpan(
						new ForegroundColorSpan(Color.parseColor("#606e7b")),
						0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanSum.setSpan(
						new ForegroundColorSpan(Color.parseColor("#606e7b")),
						sumStr.indexOf(kmStr), sumStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spanSum;
	}

	/**
	 * 获取剩余总时间。
	 * 
	 * @param hpGdInfo
	 * @param orange
	 */
	public static SpannableStringBuilder getRemainTime(HPGDInfo hpGdInfo,
			boolean orange) {
		// The engine's remaining time is replaced by distance over average GPS speed only when
		// that speed is at least 20; slower or missing GPS keeps the engine value.
		GPSInfo gpsInfo = CldLocator.getGpsInfo();
		int remainTime = hpGdInfo.lRemTime;
		double avgSpeed = 0;
		if (gpsInfo != null && gpsInfo.dAvgSpeed >= 20) {
			avgSpeed = gpsInfo.dAvgSpeed;
			remainTime = (int) getRemainTime(hpGdInfo.lRemDistance,
					avgSpeed);
		}

		// Beyond the current day the text becomes "明天", "后天" or "N天" plus "到达"; otherwise it is
		// formatted by CldDataFromat.formatTime_1.
		int day = getRemainDay(remainTime);
		String remainStr = "";

		if (day < 1) {
			remainStr = CldDataFromat.formatTime_1(remainTime);
		} else if (day == 1) {
			remainStr = "明天 到达";
		} else if (day == 2) {
			remainStr = "后天 到达";
		} else if (day > 2) {
			remainStr = day + "天 到达";
		}

		SpannableStringBuilder spanTime = new SpannableStringBuilder(remainStr);
		// Spans are added only when the text contains "到达". Portrait bolds up to " 到达", which
		// excludes the space; landscape bolds up to "到达" and greys the "到达" word.
		if (CldModeUtils.isPortraitScreen()) {
			if (orange && remainStr.contains("到达")) {
				StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
				spanTime.setSpan(bold, 0, remainStr.indexOf(" 到达"),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			if (orange && remainStr.contains("到达")) {
				StyleSpan boldSpan = new StyleSpan(
						android.graphics.Typeface.BOLD);
				spanTime.setSpan(boldSpan, 0, remainStr.indexOf("到达"),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			if (remainStr.contains("到达")) {
				ForegroundColorSpan colSpan = new ForegroundColorSpan(
						Color.parseColor("#606e7b"));
				spanTime.setSpan(colSpan, remainStr.indexOf("到达"),
						remainStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spanTime;
	}

	/**
	 * Adds the remaining seconds to the seconds already elapsed today in local time and counts
	 * whole days: at 22:00 (79200 s) with 10800 s left the sum is 90000, and 90000 / 86400 = 1,
	 * meaning arrival tomorrow.
	 */
	private static int getRemainDay(int time) {
		long nowSeconds = System.currentTimeMillis() / 1000;
		Date date = new Date(nowSeconds * 1000);
		int hour = date.getHours();
		int minute = date.getMinutes();
		int seconds = date.getSeconds();
		time = (hour * 60 * 60 + minute * 60 + seconds + time);
		return (time / (60 * 60 * 24));
	}

	/**
	 * 获取当前引导点已行驶距离的百分比
	 */
	public static int getHalfJVProgress(HPGDInfo hpgdInfo) {
		int totalLength = 0;
		int progress = 0;
		// Percentage of pin 0's total length already covered, truncated: total 2000 and remaining
		// 500 give 100 * 1500 / 2000 = 75; a zero total gives 0.
		totalLength = hpgdInfo.getJv().getPinInfo(0).lTotalLength;
		progress = hpgdInfo.getJv().getPinInfo(0).lTotalLength
				- hpgdInfo.getJv().getPinInfo(0).lRemLength;
		if (totalLength != 0) {
			progress = 100 * progress / totalLength;
		} else {
			progress = 0;
		}
		return progress;
	}

	/**
	 * 获取下个高速路口入口或显示距离。 <br>
	 * 
	 * @param pinInfo
	 * @param isName
	 *            true：返回高速路口入口显示；false：返回距离显示。
	 */
	public static String getHighWayDistanceOrNameText(HPGDPinInfo pinInfo,
			boolean isName) {
		// A null pin gives null; otherwise isName selects the names joined by ";" or the formatted
		// remaining distance.
		if (pinInfo == null) {
			return null;
		}
		if (isName) {
			if (TextUtils.isEmpty(pinInfo.uiName2)) {
				return pinInfo.uiName1;
			} else {
				return pinInfo.uiName1 + ";" + pinInfo.uiName2;
			}
		} else {
			return CldDataFromat.meterDis2String(pinInfo.lRemLength, true, true);
		}
	}

	/**
	 * Get the safety image id.
	 * 
	 * @param detail
	 */
	public static int getSafetyImageID(Object detail) {
		// The code is taken from whichever of the three known types the object is; any other
		// object, including null, keeps -1, which maps to 0.
		int tempTypeCode = -1;
		if (detail instanceof HPGDPinExInfo) {
			HPGDPinExInfo pinExInfo = (HPGDPinExInfo) detail;
			tempTypeCode = pinExInfo.lCode;
		} else if (detail instanceof HPSafety) {
			HPSafety safety = (HPSafety) detail;
			tempTypeCode = safety.TypeCode;
		} else if (detail instanceof HPHiddenDangerData) {
			HPHiddenDangerData hiddenDanger = (HPHiddenDangerData) detail;
			tempTypeCode = hiddenDanger.eTypeCode;
		}
		return getSafetyImageID(tempTypeCode);

	}

	/**
	 * Get the safety image id.
	 * 
	 * @param typeCode
	 */
	public static int getSafetyImageID(int typeCode) {
		// Maps a safety type code to an image resource id, with several codes sharing one image;
		// unknown codes give 0, which callers can treat as no icon.
		int iconID = 0;
		switch (typeCode) {
		case 1001:
		case 1002:
		case 1900:
			iconID = 7930;
			break;
		case 1003:
			iconID = 7900;
			break;
		case 1004:
			iconID = 7910;
			break;
		case 1005:
			iconID = 7790;
			break;
		case 1006:
			iconID = 7970;
			break;
		case 1007:
			iconID = 7920;
			break;
		case 1008:
			iconID = 7950;
			break;
		case 1009:
			iconID = 7860;
			break;
		case 1010:
			iconID = 7960;
			break;
		case 1011:
			iconID = 7800;
			break;
		case 1012:
			iconID = 7840;
			break;
		case 1013:
			iconID = 7810;
			break;
		case 1014:
			iconID = 7820;
			break;
		case 1015:
			iconID = 7830;
			break;
		case 1016:
		case 2012:
			iconID = 7940;
			break;
		case 1017:
		case 2018:
			iconID = 7870;
			break;
		case 1018:
			iconID = 7850;
			break;
		case 1019:
			iconID = 7880;
			break;
		case 1020:
			iconID = 8000;
			break;
		case 1031:
		case 2014:
			iconID = 8130;
			break;
		case 1035:
		case 1920:
			iconID = 8140;
			break;
		case 1036:
		case 1921:
			iconID = 8150;
			break;
		case 1038:
			iconID = 8110;
			break;
		case 1039:
			iconID = 8120;
			break;
		case 1040:
			iconID = 8100;
			break;
		case 1903:
			iconID = 8010;
			break;
		case 1909:
			iconID = 8050;
			break;
		case 1913:
			iconID = 8020;
			break;
		case 1914:
			iconID = 8030;
			break;
		case 1915:
			iconID = 8040;
			break;
		case 1916:
			iconID = 8060;
			break;
		case 1917:
			iconID = 8070;
			break;
		case 1918:
			iconID = 8080;
			break;
		case 1919:
			iconID = 8090;
			break;
		case 1922:
			iconID = 8160;
			break;
		case 1923:
			iconID = 8210;
			break;
		case 1924:
			iconID = 8220;
			break;
		case 1925:
			iconID = 8230;
			break;
		case 2011:
			iconID = 7760;
			break;
		case 2013:
			iconID = 8170;
			break;
		case 2015:
			iconID = 8200;
			break;
		case 2016:
			iconID = 8190;
			break;
		case 2017:
			iconID = 8180;
			break;
		default:
			iconID = 0;
			break;

		}
		return iconID;

	}

	/**
	 * Get the camera image id.
	 * 
	 * @param detail
	 */
	public static int getCameraImageID(Object detail) {
		// Codes and limits stay -1 when the object is neither a pin extra-info nor a camera, which
		// ends in the default branch.
		int tempTypeCode = -1;
		int speedLimit = -1;
		if (detail instanceof HPGDPinExInfo) {
			HPGDPinExInfo pinExInfo = (HPGDPinExInfo) detail;
			tempTypeCode = pinExInfo.lCode;
			// For vehicle type 0, or when no positive truck limit exists, the general speed limit
			// is used; otherwise the truck-specific limit.
			if (CldNvBaseEnv.getVehicleType() == 0
					|| pinExInfo.lTKSpeedLimit <= 0) {
				speedLimit = pinExInfo.lSpeedLimit;
			} else {
				speedLimit = pinExInfo.lTKSpeedLimit;
			}
			// Type 4 with status 2 keeps only the low 16 bits of the limit; for example,
			// 0x00030050 becomes 0x50, which is 80.
			if (4 == tempTypeCode
					&& pinExInfo.eStatus == 2) {
				speedLimit = 0x0000FFFF & speedLimit;
			}
		} else if (detail instanceof HPCamera) {
			HPCamera camera = (HPCamera) detail;
			tempTypeCode = camera.TypeCode;
			if (CldNvBaseEnv.getVehicleType() == 0 || camera.Z <= 0) {
				speedLimit = camera.SpeedLimit;
			} else {
				speedLimit = camera.Z;
			}
		}
		return getCameraImageID(tempTypeCode, speedLimit);
	}

	/**
	 * 根据摄像头类型和限速数据动态加载摄像头图标
	 */
	public static int getCameraImageID(int tempTypeCode, int speedLimit) {

		int iconID = 0;

		// A registered listener is asked first; its answer is used only when it returns true, but
		// its value stays in iconID and is returned by the default branch and by the speed ladders
		// when no bucket matches.
		if (mGetCameraImageIDListener != null) {
			HPIntResult intResult = new HPIntResult();
			boolean ret = mGetCameraImageIDListener.onGetCameraImageID(tempTypeCode,
					speedLimit, intResult);
			iconID = intResult.getData();
			if (ret) {
				return iconID;
			}
		}

		// Camera types 1 to 4 and 14 pick an image per speed bucket of 10: limit 60 with type 1
		// falls into the < 70 bucket and returns 7290. Limits of 170 or more return iconID
		// unchanged; types 5 to 13 have fixed images.
		switch (tempTypeCode) {
		case 1:
			if (speedLimit < 10) {
				return 7230;
			} else if (speedLimit < 20) {
				return 7240;
			} else if (speedLimit < 30) {
				return 7250;
			} else if (speedLimit < 40) {
				return 7260;
			} else if (speedLimit < 50) {
				return 7270;
			} else if (speedLimit < 60) {
				return 7280;
			} else if (speedLimit < 70) {
				return 7290;
			} else if (speedLimit < 80) {
				return 7300;
			} else if (speedLimit < 90) {
				return 7310;
			} else if (speedLimit < 100) {
				return 7320;
			} else if (speedLimit < 110) {
				return 7330;
			} else if (speedLimit < 120) {
				return 7340;
			} else if (speedLimit < 130) {
				return 7350;
			} else if (speedLimit < 140) {
				return 7360;
			} else if (speedLimit < 150) {
				return 7370;
			} else if (speedLimit < 160) {
				return 7380;
			} else if (speedLimit < 170) {
				iconID = 7390;
			}
			return iconID;
		case 2:
			if (speedLimit < 10) {
				return 7060;
			} else if (speedLimit < 20) {
				return 7070;
			} else if (speedLimit < 30) {
				return 7080;
			} else if (speedLimit < 40) {
				return 7090;
			} else if (speedLimit < 50) {
				return 7100;
			} else if (speedLimit < 60) {
				return 7110;
			} else if (speedLimit < 70) {
				return 7120;
			} else if (speedLimit < 80) {
				return 7130;
			} else if (speedLimit < 90) {
				return 7140;
			} else if (speedLimit < 100) {
				return 7150;
			} else if (speedLimit < 110) {
				return 7160;
			} else if (speedLimit < 120) {
				return 7170;
			} else if (speedLimit < 130) {
				return 7180;
			} else if (speedLimit < 140) {
				return 7190;
			} else if (speedLimit < 150) {
				return 7200;
			} else if (speedLimit < 160) {
				return 7210;
			} else if (speedLimit < 170) {
				iconID = 7220;
			}
			return iconID;
		case 3:
			if (speedLimit < 10) {
				return 7400;
			} else if (speedLimit < 20) {
				return 7410;
			} else if (speedLimit < 30) {
				return 7420;
			} else if (speedLimit < 40) {
				return 7430;
			} else if (speedLimit < 50) {
				return 7440;
			} else if (speedLimit < 60) {
				return 7450;
			} else if (speedLimit < 70) {
				return 7460;
			} else if (speedLimit < 80) {
				return 7470;
			} else if (speedLimit < 90) {
				return 7480;
			} else if (speedLimit < 100) {
				return 7490;
			} else if (speedLimit < 110) {
				return 7500;
			} else if (speedLimit < 120) {
				return 7510;
			} else if (speedLimit < 130) {
				return 7520;
			} else if (speedLimit < 140) {
				return 7530;
			} else if (speedLimit < 150) {
				return 7540;
			} else if (speedLimit < 160) {
				return 7550;
			} else if (speedLimit < 170) {
				iconID = 7560;
			}
			return iconID;
		case 4:
		case 14:
			if (speedLimit < 10) {
				return 7570;
			} else if (speedLimit < 20) {
				return 7580;
			} else if (speedLimit < 30) {
				return 7590;
			} else if (speedLimit < 40) {
				return 7600;
			} else if (speedLimit < 50) {
				return 7610;
			} else if (speedLimit < 60) {
				return 7620;
			} else if (speedLimit < 70) {
				return 7630;
			} else if (speedLimit < 80) {
				return 7640;
			} else if (speedLimit < 90) {
				return 7650;
			} else if (speedLimit < 100) {
				return 7660;
			} else if (speedLimit < 110) {
				return 7670;
			} else if (speedLimit < 120) {
				return 7680;
			} else if (speedLimit < 130) {
				return 7690;
			} else if (speedLimit < 140) {
				return 7700;
			} else if (speedLimit < 150) {
				return 7710;
			} else if (speedLimit < 160) {
				return 7720;
			} else if (speedLimit < 170) {
				iconID = 7730;
			}
			return iconID;
		case 5:
			return 7060;
		case 6:
			return 7760;
		case 7:
			return 7750;
		case 8:
			return 7770;
		case 9:
			return 7940;
		case 10:
			return 7740;
		case 11:
			return 7950;
		case 12:
			return 7960;
		case 13:
			return 7970;
		default:
			return iconID;
		}
	}

	/**
	 * 获取引导方向图片
	 * 
	 * @param eDirection
	 */
	private static int getNormalDrectionPic(int eDirection) {
		// Directions 1 to 6 have their own images; any other value, including 0 and 7, gets the
		// same id used below for highways.
		int iconId = 9660;
		switch (eDirection) {
		case 1:
			iconId = 9680;
			break;
		case 2:
			iconId = 9700;
			break;
		case 3:
			iconId = 9720;
			break;
		case 4:
			iconId = 9710;
			break;
		case 5:
			iconId = 9690;
			break;
		case 6:
			iconId = 9670;
			break;

		default:
			// 默认为高速图片
			iconId = 9660;
			break;
		}
		return iconId;
	}

	/**
	 * 获取引导方向闪烁图片
	 * 
	 * @param eDirection
	 * @param status
	 *            0：闪烁图片；其他：普通图片
	 */
	private static int getNormalGlintDrectionPic(int eDirection, int status) {
		// Status 0 gives the glint frame, any other status the plain frame, which matches
		// getNormalDrectionPic for directions 1 to 6; other directions give -1.
		int iconId = 0;
		switch (eDirection) {
		case 1:
			if (status == 0) {
				iconId = 9780;
			} else {
				iconId = 9680;
			}
			break;
		case 2:
			if (status == 0) {
				iconId = 9800;
			} else {
				iconId = 9700;
			}
			break;
		case 3:
			if (status == 0) {
				iconId = 9820;
			} else {
				iconId = 9720;
			}
			break;
		case 4:
			if (status == 0) {
				iconId = 9810;
			} else {
				iconId = 9710;
			}
			break;
		case 5:
			if (status == 0) {
				iconId = 9790;
			} else {
				iconId = 9690;
			}
			break;
		case 6:
			if (status == 0) {
				iconId = 9770;
			} else {
				iconId = 9670;
			}
			break;
		default:
			iconId = -1;
			break;
		}

		return iconId;
	}

	public static Drawable drawNormalDirection(HPGDInfo hpgdInfo) {
		// Returns null when the location API or the JV is missing; a JV with roundabout exits is
		// drawn by the roundabout helper, and the glint state is not touched in that case.
		HPGDJV hpgdJV = hpgdInfo.getJv();
		HPLocAPI locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
		if (null == locAPI || null == hpgdJV)
			return null;

		if (hpgdJV.b7NumOfRoundaboutExit > 0) {
			return CldNaviSdkUtils.showRoundaboutImage(hpgdJV);
		} else {
			// 是否高速
			boolean isHighWay = locAPI.isHighWay();

			// The counter starts at 0 on the first glinting call and grows by one on each later
			// one, so consecutive calls alternate between glint and plain frames; any non-glinting
			// call resets it to -1.
			boolean isGlints = false;
			isGlints = checkGlintTip(hpgdInfo);
			if (isGlints) {
				if (playGlintFrameCount == -1) {
					playGlintFrameCount = 0;
				} else {
					playGlintFrameCount++;
				}
			} else {
				playGlintFrameCount = -1;
			}
			int picId = getNormalDrectionPic(hpgdJV.eDirection);
			if (!isUseOriDirectionImgId && isHighWay) {
				// 如果是高速 则使用高速行驶方向背景图
				picId = 9660;
			}
			// Pin types 1 and 2 and a pinless JV override both the direction and highway choices,
			// and along-straight mode only applies when there are no pins.
			if (hpgdJV.ucNumber > 0) {

				HPGDPinInfo pin = hpgdJV.getPinInfo(0);
				if (pin.eSPGPType == 1 || pin.eSPGPType == 2) {
					picId = 9730;
				}
			} else {
				if (isUseAlongStrightGuide) {
					// 如果是沿当前方向直行状态 这直接显示特殊箭头图片
					picId = 9740;
				} else {
					picId = 9730;
				}
			}
			// When glinting, the glint image replaces whatever picId was picked above, including
			// the highway, 9730 and 9740 choices.
			if (-1 != playGlintFrameCount) {
				boolean isShowSimple = playGlintFrameCount % 2 == 0;
				picId = getNormalGlintDrectionPic(hpgdJV.eDirection,
						isShowSimple ? 0 : 1);
				return CldNaviSdkUtils.getDrawableByID(picId);
			} else {
				return CldNaviSdkUtils.getDrawableByID(picId);
			}
		}
	}

	/**
	 * 判断当前是否应该显示电子眼的闪烁。
	 * 
	 * @param hpgdInfo
	 */
	private static boolean checkGlintTip(HPGDInfo hpgdInfo) {
		// Glint is shown only when all hold: pin 0 exists and is not of type 1 or 2, it is within
		// 50 m, the vehicle moves at average speed above 5 with valid GPS or navigation is
		// emulated, and the direction is neither 0 nor 7.
		HPGDJV hpgdJV = hpgdInfo.getJv();
		boolean isShowGlintTip = false;
		if (hpgdJV.ucNumber > 0) {
			HPGDPinInfo pin = hpgdJV.getPinInfo(0);
			short eSPGPType = pin.eSPGPType;
			CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
			if (eSPGPType == 1) {
				return false;
			}
			if (eSPGPType == 2) {
				return false;
			}
			if (pin.lRemLength > 50) {
				return false;
			}
			boolean normalNaviDirection = false;
			if ((CldLocator.isGpsValid() && gpsInfo != null && gpsInfo.dAvgSpeed > 5)
					|| CldGuideRecord.getInStance().isNaviEmulate()) {
				normalNaviDirection = true;
			}
			if (!normalNaviDirection) {
				return false;
			}
			byte eDirection = hpgdJV.eDirection;
			if (eDirection == 7
					|| eDirection == 0) {
				return false;
			}
			isShowGlintTip = true;
		}
		return isShowGlintTip;
	}

	/**
	 * Holds the last recoloured lane drawable and the image id it should match, so a still-valid
	 * bitmap can be returned instead of recoloured again.
	 */
	private static Drawable mLastRightLaneEffectsDrawable = null;
	private static int mLastRightLaneEffectsDrawableImageID = -1;

	/**
	 * Returns the stored drawable when the id matches and its bitmap is not recycled; otherwise
	 * recolours a mutable copy of the lane bitmap and stores the result.
	 */
	private static Drawable getLastRightLaneEffectsDrawable(int imageId,
			Drawable laneDraw) {
		if (laneDraw == null) {
			return null;
		}
		if (mLastRightLaneEffectsDrawable != null
				&& imageId == mLastRightLaneEffectsDrawableImageID
				&& !((BitmapDrawable) mLastRightLaneEffectsDrawable).getBitmap()
						.isRecycled()) {
			return mLastRightLaneEffectsDrawable;
		}
		Bitmap tmpBitmap = ((BitmapDrawable) laneDraw).getBitmap();
		tmpBitmap = replaceBitmapColor(tmpBitmap, 0x00FFFFFF, 0x0005FF69,
				false);

		// 存起来以共用
		mLastRightLaneEffectsDrawable = new BitmapDrawable(tmpBitmap);
		return mLastRightLaneEffectsDrawable;
	}

	/**
	 * 替换图片像素颜色值
	 * 
	 * @param oldBitmap
	 * @param exactColor
	 *            传入的是白色格式：0x00FFFFFF
	 * @param newColor
	 * @param isExact
	 *            true：整个像素值相等才替换；false：只比较颜色，保持原透明度
	 */
	private static Bitmap replaceBitmapColor(Bitmap oldBitmap, int exactColor,
			int newColor, boolean isExact) {
		// Always works on an ARGB_8888 mutable copy, so the source bitmap is left unchanged.
		Bitmap mNewBitmap = oldBitmap
				.copy(Bitmap.Config.ARGB_8888, true);
		int w = mNewBitmap.getWidth();
		int h = mNewBitmap.getHeight();
		int newC = newColor;
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int currentcolor = mNewBitmap.getPixel(j, i);
				// In the non-exact mode only the RGB part is compared, and the replacement takes
				// the pixel's own alpha, so semi-transparent edges keep their transparency.
				if (!isExact) {
					// exactColor 不带透明度 0x00FFFFFF模式
					// 保持当前透明度，只替换颜色
					int a = currentcolor & 0xFF000000;
					int rgb = currentcolor & 0x00FFFFFF;
					if (rgb != exactColor) {
						continue;
					}
					newC = newColor;
					newC |= a;
				} else {
					if (currentcolor != exactColor)
						continue;
				}
				mNewBitmap.setPixel(j, i, newC);
			}
		}
		return mNewBitmap;
	}

	/**
	 * Returns lane images from index 0 upward with one separator after every lane except the last,
	 * so three lanes give lane, line, lane, line, lane; a lane with no image is skipped but its
	 * separator is still added.
	 */
	public static List<Drawable> getLanesDrawable(HPGDInfo hpgdInfo) {
		HPGDJV hpgdJV = hpgdInfo.getJv();
		byte nLaneNum = hpgdJV.b5NumOfLanes;
		List<Drawable> laneList = new ArrayList<Drawable>();
		Drawable lineDraw = CldNaviSdkUtils
				.getDrawableByID(50230);
		byte nState = 0;
		int imageId = 0;
		Drawable laneDraw = null;

		int iflagLane = -1;
		// 只亮右侧车道
		if (iSOnlyRightLaneChangeGreen) {
			// For vehicle type 2 the search runs from the last index down and marks the first lane
			// whose state has bit 0x80 set; no match leaves -1 and nothing is recoloured.
			if (CldNvBaseEnv.getVehicleType() == 2) {
				for (int i = nLaneNum - 1; i >= 0; i--) {
					nState = hpgdJV.getByteLaneStates(i);
					int ibRightLaneOk = nState & 0x80;
					if (0 != ibRightLaneOk) {
						iflagLane = i;
						break;
					}
				}
			} else if (CldNvBaseEnv.getVehicleType() == 2) {
				// 只亮直行车道
				int i = nLaneNum - 1;
				nState = hpgdJV.getByteLaneStates(i);

				if (4 == (nState & 0xFF)) {
					// 最后一条车道状态为4时不处理
					return laneList;
				}

				boolean ibStright = false;
				if (hpgdJV.eDirection == 0) {
					// 当前是直行场景
					ibStright = true;
				} else {
					for (int j = nLaneNum - 1; j >= 0; j--) {
						nState = hpgdJV.getByteLaneStates(j);
						int ibRightLaneOk = nState & 0xFF;
						if (132 == ibRightLaneOk) {
							ibStright = true;
							break;
						}
					}
				}

				if (ibStright) {
					int iLeft = -1;
					int iStright = -1;
					int iStrightCount = 0;
					for (int j = nLaneNum - 1; j >= 0; j--) {
						nState = hpgdJV.getByteLaneStates(j);
						int ibRightLaneOk = nState & 0x04;
						if (ibRightLaneOk != 0) {
							iStrightCount++;

							if (-1 == iLeft) {
								iLeft = j;
							} else {
								if (-1 == iStright) {
									iStright = j;
								}
							}

						}
					}

					// 从最后一条车道往前找直行车道，多于3个时取找到的第二个，否则取第一个
					if (iStrightCount > 3) {
						iflagLane = iStright;
					} else {
						iflagLane = iLeft;
					}
				}

			}
		}

		// The marked lane's image is swapped for the recoloured copy; all other lanes use the
		// plain resource.
		for (int i = 0; i < nLaneNum; i++) {
			nState = hpgdJV.getByteLaneStates(i);

			imageId = getLaneImage(nState);
			laneDraw = CldNaviSdkUtils.getDrawableByID(imageId);
			if (iflagLane == i) {
				laneDraw = getLastRightLaneEffectsDrawable(imageId, laneDraw);
			}
			if (laneDraw != null) {
				laneList.add(laneDraw);
			}
			if (i != nLaneNum - 1) {// 最后一条车道不画分隔线
				if (lineDraw != null) {
					laneList.add(lineDraw);
				}
			}
		}

		return laneList;
	}

	/**
	 * 每一条车道的图片。
	 * 
	 * @param nState
	 */
	private static int getLaneImage(byte nState) {
		// The byte is masked to 0 to 255 before matching, so high-bit states such as 132 are
		// found; states without an entry give 0.
		switch (nState & 0xFF) {
		case 0:
			return 42610;
		case 1:
			return 50310;
		case 2:
			return 50270;
		case 3:
			return 50450;
		case 4:
			return 50250;
		case 5:
			return 50390;
		case 6:
			return 50350;
		case 7:
			return 50550;
		case 8:
			return 50290;
		case 9:
			return 50490;
		case 10:
			return 50430;
		case 11:
			return 50630;
		case 12:
			return 50370;
		case 13:
			return 50590;
		case 14:
			return 50530;
		case 15:
			return 50670;
		case 16:
			return 50710;
		case 17:
			return 50870;
		case 18:
			return 50830;
		case 19:
			return 51010;
		case 20:
			return 50810;
		case 21:
			return 50950;
		case 22:
			return 50910;
		case 23:
			return 51110;
		case 24:
			return 50850;
		case 25:
			return 51050;
		case 26:
			return 50990;
		case 27:
			return 51190;
		case 28:
			return 50930;
		case 29:
			return 51150;
		case 30:
			return 51090;
		case 31:
			return 51230;
		case 32:
			return 50770;

		case 65:
			return 50330;
		case 67:
			return 50510;
		case 69:
			return 50410;
		case 71:
			return 50610;
		case 73:
			return 50470;
		case 75:
			return 50650;
		case 77:
			return 50570;
		case 79:
			return 50690;
		case 81:
			return 50890;
		case 83:
			return 51070;
		case 85:
			return 50970;
		case 87:
			return 51170;
		case 89:
			return 51030;
		case 91:
			return 51210;
		case 93:
			return 51130;
		case 95:
			return 51250;

		case 129:
			return 50300;
		case 130:
			return 50260;
		case 131:
			return 50440;
		case 132:
			return 50240;
		case 133:
			return 50380;
		case 134:
			return 50340;
		case 135:
			return 50540;
		case 136:
			return 50280;
		case 137:
			return 50480;
		case 138:
			return 50420;
		case 139:
			return 50620;
		case 140:
			return 50360;
		case 141:
			return 50580;
		case 142:
			return 50520;
		case 143:
			return 50660;
		case 144:
			return 50700;
		case 145:
			return 50860;
		case 146:
			return 50820;
		case 147:
			return 51000;
		case 148:
			return 50800;
		case 149:
			return 50940;
		case 150:
			return 50900;
		case 151:
			return 51100;
		case 152:
			return 50840;
		case 153:
			return 51040;
		case 154:
			return 50980;
		case 155:
			return 51180;
		case 156:
			return 50920;
		case 157:
			return 51140;
		case 158:
			return 51080;
		case 159:
			return 51220;
		case 160:
			return 50760;

		case 193:
			return 50320;
		case 195:
			return 50500;
		case 197:
			return 50400;
		case 199:
			return 50600;
		case 201:
			return 50460;
		case 203:
			return 50640;
		case 205:
			return 50560;
		case 207:
			return 50680;
		case 209:
			return 50880;
		case 211:
			return 51060;
		case 213:
			return 50960;
		case 215:
			return 51160;
		case 217:
			return 51020;
		case 219:
			return 51200;
		case 221:
			return 51120;
		case 223:
			return 51240;

		default:
			return 0;
		}

	}

	/**
	 * Hook for replacing camera icons: return true to have the value written into intResult used
	 * as the icon.
	 */
	public interface IGetCameraImageIDListener {
		public boolean onGetCameraImageID(int typeCode, int speedLimit,
				HPIntResult intResult);
	}

	/**
	 * Shared by every caller; setting null restores the built-in speed buckets.
	 */
	public static IGetCameraImageIDListener mGetCameraImageIDListener = null;

	public static void setGetCameraImageIDListener(
			IGetCameraImageIDListener listener) {
		mGetCameraImageIDListener = listener;
	}

	/**
	 * Direction values 7 and 0 count as straight here, matching the values checkGlintTip excludes.
	 */
	private static boolean isStright(int direction) {
		return (direction == 7 || direction == 0) ? true
				: false;
	}

	/**
	 * 获取连续点引导转向
	 */
	public static int getNormalLinkTurn(HPGDInfo hpGdInfo) {
		// Returns a direction image id for the linked point, or -1 when there is no JV, no linked
		// point, or the link is not worth showing.
		HPGDJV hpgdJV = hpGdInfo.getJv();
		if (hpgdJV == null) {
			return -1;
		}
		// 普通引导
		HPGDPinInfo pin = hpgdJV.getPinInfo(0);
		// 是否有临近点
		boolean isHasLink = pin.blCombined > 0;
		CldLog.i("GD", "isHaveLinkPoint:" + isHasLink);
		// 如果有紧邻点
		if (isHasLink) {
			HPGDPinInfo linkPin = CldGuide.getFirstPinInfo(hpGdInfo);
			// Gap between the two points: pin 0 at 200 m and the linked pin at 700 m give 500,
			// which lies within 10 to 4000 inclusive, so the turn is shown unless both directions
			// are straight.
			int dis = linkPin.lRemLength - pin.lRemLength;
			int direction1 = hpgdJV.eDirection;
			int direction2 = linkPin.eDirection;
			boolean showLinkTurn = false;
			// 两点间距离在10到4000之间，且两个方向不都是直行
			if (dis >= 10 && dis <= 4000
					&& (!isStright(direction1) || !isStright(direction2))) {
				showLinkTurn = true;
			}
			CldLog.i("GD", "getDirection1:" + direction1);
			CldLog.i("GD", "getDirection2:" + direction2);
			if (showLinkTurn) {
				return getNormalDrectionPic(linkPin.eDirection);
			}
		}
		return -1;
	}

	/**
	 * Collects JV pins with eHWGPType 1 first, then appends the farther list from CldGuide when
	 * the JV flags it, keeping that order.
	 */
	public static ArrayList<HPGDPinInfo> getServiceList(HPGDInfo hpgdInfo) {
		ArrayList<HPGDPinInfo> list = new ArrayList<HPGDPinInfo>();
		HPGDJV hpgdJV = hpgdInfo.getJv();
		for (int i = 0; i < hpgdJV.ucNumber; i++) {
			HPGDPinInfo pinInfo = hpgdJV.getPinInfo(i);
			if (pinInfo.eHWGPType == 1) {
				list.add(pinInfo);
			}
		}
		// 如果有下下服务区 hpgdJV.blFartherSAPins>0
		if (isHaveFarSAs(hpgdInfo)) {
			ArrayList<HPGDPinInfo> fartherList = CldGuide
					.getFartherSAPinList(hpgdInfo);
			if (fartherList.size() > 0) {
				list.addAll(fartherList);
			}
		}
		return list;
	}

	/**
	 * A null guidance object counts as having no farther entries; the count is logged before the
	 * check.
	 */
	private static boolean isHaveFarSAs(HPGDInfo hpgdInfo) {
		if (hpgdInfo != null) {
			CldLog.i("GD",
					"hpGdInfo.getJv().getFartherSAPins():"
							+ (int) hpgdInfo.getJv().blFartherSAPins);
			if (hpgdInfo.getJv().blFartherSAPins > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取sp数据类型
	 */
	public static boolean isGDSPGPTypeDest() {
		// Reflects only the most recent getNextCrossDistance call.
		return isGDSPGPType_Dest;
	}

	/**
	 * Gives -1 when no glint is running; otherwise the current frame count, where even values mean
	 * the glint image.
	 */
	public static int getPlayGlintFrameCount() {
		return playGlintFrameCount;
	}

	/**
	 * With distance in metres and speed in km/h the result is in seconds: 1000 m at 36 gives 1000
	 * * 3.6 / 36 = 100; a speed of zero or less gives 0.
	 */
	private static long getRemainTime(int distance, double speed) {
		// 3.6换算单位为 时 花费的时间 秒 km/speed / 3600 * 1000 秒
		long time = 0;
		if (speed > 0) {
			time = (long) ((distance * 3.6) / speed);
		}
		return time;
	}

}
