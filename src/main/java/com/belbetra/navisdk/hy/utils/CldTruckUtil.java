/*
 * Reads and writes truck parameters on the single vehicle object held by HyModule, draws route
 * restriction markers on the map, and builds truck settings and speed limit lookups for route
 * planning and guidance. Each setter changes one or more fields on that shared vehicle and then
 * calls syncVehicle. The three draw methods each own one hot-spot group keyed by LIMIT_CHECK,
 * LIMIT_PASS or LIMIT_ROAD, and each removes the other two, so one category shows at a time.
 * drawLimitIcons stores list indices in marker bundles that isClickLimit reads back to look up the
 * clicked limit.
 */
package com.belbetra.navisdk.hy.utils;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.navisdk.hy.routeplan.HYRoutePlanParm;
import com.belbetra.navisdk.routeinfo.SpeedLimitItem;
import com.belbetra.navisdk.routeplan.LimitConfig;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.navisdk.utils.CldRoutePreUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.hy.base.CheckPoint;
import com.belbetra.nv.hy.base.NarrowRoad;
import com.belbetra.nv.hy.base.RLimit;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.base.VehicleBean;
import com.belbetra.nv.hy.main.CldDisLimit;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.hy.main.HyModule;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.map.overlay.impl.MapMarker;
import com.belbetra.nv.map.overlay.impl.MarkImageDesc;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;
import com.belbetra.ols.module.feedback.CldKFeedBackAPI;
import com.belbetra.ols.module.hy.bean.CldTruckParam;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldNumber;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPOSALDefine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 货车相关工具类
 */
public class CldTruckUtil {
	public static final String KEY_Y1_TRUCKPARAM_HASSET = "KEY_Y1_TRUCKPARAM_HASSET";
	public static final String KEY_Y1_TRUCKPARAM_HEIGHTNAME = "KEY_Y1_TRUCKPARAM_HEIGHTNAME";
	public static final String KEY_Y1_TRUCKPARAM_WEIGHTNAME = "KEY_Y1_TRUCKPARAM_WEIGHTNAME";
	public static final String KEY_Y1_TRUCKPARAM_WIDTHNAME = "KEY_Y1_TRUCKPARAM_WIDTHNAME";
	public static final String KEY_IS_CLICK_COMPLETE = "IS_CLICK_COMPLETE";
	public static boolean isWeight_PlanRoute = false;
	/**
	 * These three keys name the hot-spot groups used by the draw and remove methods, and they
	 * select the base icon in getLimitIconId.
	 */
	public final static String LIMIT_CHECK = "limit_check"; // 检查站
	public final static String LIMIT_PASS = "limit_pass"; // 限行
	public final static String LIMIT_ROAD = "limit_road"; // 狭窄公路
	// 货车限行参数标识
	public static final String KEY_TRUCKPARAM_HEIGHTNAME_TWIN = "key_truckparam_heightname_twin";
	public static final String KEY_TRUCKPARAM_WIDTHNAME_TWIN = "key_truckparam_widthname_twin";
	public static final String KEY_TRUCKPARAM_WEIGHTNAME_TWIN = "key_truckparam_weightname_twin";
	public static final String KEY_TRUCKPARAM_LENGTHNAME_TWIN = "key_truckparam_lengthname_twin";
	public static final String KEY_TRUCKPARAM_VHTYPE_TWIN = "key_truckparam_vhtype_twin";
	public static final String KEY_TRUCKPARAM_CAR_PROVINCE = "key_truckparam_car_province";
	public static final String KEY_TRUCKPARAM_CAR_NUMBER = "key_truckparam_car_number";
	public static final String KEY_TRUCKPARAM_CAR_MODEL = "key_truckparam_car_model";
	
	// 轴数
	public static final String KEY_TRUCKPARAM_CAR_AXLES = "key_truckparam_axle";

	public static String old_trukhigh = "";
	public static String old_trukweight = "";
	public static String old_trukwidth = "";
	/**
	 * Read once when the class loads, so a later preference change is seen only if this field is
	 * assigned again.
	 */
	public static boolean isAvoidBusy = CldRoutePreUtil.getAvoidBusy(); // 避开拥堵
	public static boolean ishighway = false;
	public static boolean islessway = false;
	/**
	 * Set by drawLimitIcons to the list index of the first limit it draws, and reset to 0 at the
	 * start of each call, so 0 also means nothing was drawn.
	 */
	public static int firstLimitIndex = 0;

	/**
	 * Static holder for a plan parameter; in this class it is only read and written through the
	 * accessor pair below.
	 */
	private static HYRoutePlanParm routePlanParm;
	/**
	 * Notified by isClickLimit when a limit marker is tapped; null means no one is notified.
	 */
	private static IOnClickLimitListener clickLimitListener = null;

	public static HYRoutePlanParm getHYRoutePlanParm() {
		return routePlanParm;
	}

	public static void setHYRoutePlanParm(HYRoutePlanParm hyRoutePlanParm) {
		routePlanParm = hyRoutePlanParm;
	}

	/**
	 * 判断限行标注是否有效（已通过的限行视为无效）
	 * 
	 * @param marker
	 * @return
	 */
	public static boolean checkLimitValid(CldRouteLimitMarker marker) {
		// A marker can only be invalid when it has displayType 1 and carries a RouLimitObject;
		// then it is invalid once that limit is marked as passed, and every other marker counts as
		// valid.
		if (marker.displayType == 1 && marker.getDataEx() != null
				&& marker.getDataEx() instanceof RouLimitObject) {
			return !((RouLimitObject) marker.getDataEx()).pass;
		}
		return true;
	}

	/**
	 * 保存车高、车宽、车重
	 */
	public static void saveTruckParam(float height, float width, float weight) {
		// All three values go onto the shared vehicle before syncVehicle, and the same height,
		// width and weight are also sent to the feedback API.
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		carParam.height = height;
		carParam.weight = weight;
		carParam.width = width;
		carParam.assistor().syncVehicle();
		CldKFeedBackAPI.getInstance().setTruckParm(height, width, weight);

	}

	/**
	 * 保存车牌号码
	 * 
	 * @param carNumber
	 */
	public static void saveTruckCarNumber(String carNumber) {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		// The plate is stored as one province character followed by the number, so only the first
		// character is kept: with vehno "XA123" and carNumber "B456" the result is "XB456".
		if (!TextUtils.isEmpty(carParam.vehno)) {
			carParam.vehno = carParam.vehno.substring(0, 1) + carNumber;
		} else {
			carParam.vehno = carNumber;
		}
		carParam.assistor().syncVehicle();
	}

	/**
	 * 保存汽车省份到配置文件
	 * 
	 * @param carProvince
	 */
	public static void saveTruckCarProvince(String carProvince) {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		if (!TextUtils.isEmpty(carParam.vehno)) {
			// Only the first character is replaced and the rest is kept: with vehno "XA123" and
			// carProvince "Y" the result is "YA123"; with no stored plate the province alone
			// becomes the plate.
			carParam.vehno = carProvince
					+ carParam.vehno.substring(1, carParam.vehno.length());
		} else {
			carParam.vehno = carProvince;
		}
		carParam.assistor().syncVehicle();

	}

	/**
	 * 保存车轴数
	 * 
	 * @param carAxles
	 */
	public static void saveTruckCarAxles(int carAxles) {
		// Like the single-field savers below, this writes one field on the shared vehicle and then
		// syncs it; callers do not need to sync again.
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		carParam.axles = carAxles;
		carParam.assistor().syncVehicle();
	}

	/**
	 * 保存车辆类型
	 * 
	 * @param carModel
	 */
	public static void saveTruckCarModel(int carModel) {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		carParam.vehtype = carModel;
		carParam.assistor().syncVehicle();

	}

	/**
	 * 保存高到配置文件
	 * 
	 * @param height
	 */
	public static void saveTruckHeight(float height) {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		carParam.height = height;
		carParam.assistor().syncVehicle();

	}

	/**
	 * 保存宽度到配置文件
	 * 
	 * @param width
	 */
	public static void saveTruckWidth(float width) {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		carParam.width = width;
		carParam.assistor().syncVehicle();
	}

	/**
	 * 保存重量到配置文件
	 * 
	 * @param weight
	 */
	public static void saveTruckWeight(float weight) {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		carParam.weight = weight;
		carParam.assistor().syncVehicle();
	}

	/**
	 * 保存长度到配置文件
	 * 
	 * @param length
	 */
	public static void saveTruckLength(float length) {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		carParam.length = length;
		carParam.assistor().syncVehicle();

	}

	/**
	 * 获取车高
	 */
	public static float getTruckHeight() {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		float value = carParam.height;
		// Zero is treated as not set and is returned as is; other values are passed through
		// CldRoutePreUtil.getFormatString and parsed back to a float.
		if (value == 0f) {
			return 0f;
		}
		return CldNumber.parseFloat(CldRoutePreUtil.getFormatString("" + value, 2,
				2));
	}

	/**
	 * 获取车宽
	 */
	public static float getTruckWidth() {
		float value = HyModule.getInstance().getVehicle().width;
		if (value == 0f) {
			return 0f;
		}

		// Same formatting arguments as height and length; weight alone uses 3 as the second
		// argument.
		return CldNumber.parseFloat(CldRoutePreUtil.getFormatString("" + value, 2, 2));
	}

	/**
	 * 获取车重
	 */
	public static float getTruckWeight() {
		float value = HyModule.getInstance().getVehicle().weight;
		if (value == 0f) {
			return 0f;
		}
		return CldNumber.parseFloat(CldRoutePreUtil.getFormatString("" + value, 3,
				2));
	}

	/**
	 * 获取车长
	 */
	public static float getTruckLength() {
		float value = HyModule.getInstance().getVehicle().length;
		if (value == 0f) {
			return 0f;
		}
		return CldNumber.parseFloat(CldRoutePreUtil.getFormatString("" + value, 2,
				2));
	}

	/**
	 * 获取汽车省份
	 */
	public static String getTruckCarProvince() {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		// Falls back to a fixed one-character default when there is no vehicle or no plate, so
		// callers always get a province string.
		if (carParam != null && !TextUtils.isEmpty(carParam.vehno)) {
			return carParam.vehno.substring(0, 1);
		}
		return "京";
	}

	/**
	 * 获取车牌号码
	 */
	public static String getTruckCarNumber() {
		CldTruckParam carParam = HyModule.getInstance().getVehicle();
		if (carParam != null && !TextUtils.isEmpty(carParam.vehno)) {
			// Everything after the first character; a one-character plate yields an empty string.
			return carParam.vehno.substring(1, carParam.vehno.length());
		}
		return "";
	}

	/**
	 * 获取车辆类型
	 */
	public static int getTruckCarModel() {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		return carParam.vehtype;

	}

	/**
	 * 获取车轴数
	 */
	public static int getTruckCarAxles() {
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		return carParam.axles;
	}

	/**
	 * 检查货车参数是否已完整设置
	 */
	public static boolean checkHasTruckParam() {
		// These getters return formatted values, so the check sees the same numbers the UI shows.
		float truckHeight = getTruckHeight();
		float truckWidth = getTruckWidth();
		float truckWeight = getTruckWeight();
		float truckLength = getTruckLength();
		int truckCarAxles = getTruckCarAxles();
		int truckCarModel = getTruckCarModel();
		// All six values must be non-zero; only then are height, width and weight pushed to the
		// feedback API, so a false result has no side effect.
		if (truckHeight != 0f && truckWidth != 0f && truckWeight != 0f
				&& truckLength != 0f && truckCarAxles != 0 && truckCarModel != 0) {
			CldKFeedBackAPI.getInstance().setTruckParm(truckHeight, truckWidth,
					truckWeight);
			return true;
		}
		return false;
	}

	/**
	 * 将货车限行参数重置为默认值
	 */
	public static void clearTruckParam() {
		// Writes fixed default values into every listed field of the shared vehicle and mirrors
		// selected ones into CldSetting under the twin keys.
		VehicleBean carParam = HyModule.getInstance().getVehicle();
		carParam.vehno = "粤B12345";
		carParam.vehtype = 4;
		carParam.weight = 30f;
		carParam.length = 9.6f;
		carParam.width = 2.5f;
		carParam.height = 3.5f;
		carParam.axles = 4;
		carParam.xweight = 36;
		carParam.vweight = 13f;
		carParam.aweight = 17f;
		carParam.vehlctype = 8;
		carParam.avoidwt = true;
		carParam.isplaywt = true;
		// The start time fields are zeroed here, unlike newTrucksetting, which stamps them with
		// the current time.
		carParam.styear = 0;
		carParam.stmonth = 0;
		carParam.stday = 0;
		carParam.sthour = 0;
		carParam.stminute = 0;
		CldSetting.put(KEY_TRUCKPARAM_HEIGHTNAME_TWIN, carParam.height);
		CldSetting.put(KEY_TRUCKPARAM_WIDTHNAME_TWIN, carParam.width);
		CldSetting.put(KEY_TRUCKPARAM_WEIGHTNAME_TWIN, carParam.weight);
		CldSetting.put(KEY_TRUCKPARAM_LENGTHNAME_TWIN, carParam.length);
		CldSetting.put(KEY_TRUCKPARAM_CAR_AXLES, carParam.axles);
		// The model key receives carmode, which this method leaves at its current value, not the
		// vehtype just set.
		CldSetting.put(KEY_TRUCKPARAM_CAR_MODEL, carParam.carmode);

		// The province key gets an empty string, while the full plate, province character
		// included, goes under the number key.
		CldSetting.put(KEY_TRUCKPARAM_CAR_PROVINCE, "");
		CldSetting.put(KEY_TRUCKPARAM_CAR_NUMBER, carParam.vehno);

		// Sync runs last so the engine sees every reset field at once.
		carParam.assistor().syncVehicle();
	}

	/**
	 * 根据货车限行对象add限行图标
	 */

	public static void drawLimitIcons() {
		// The check and road groups are cleared before the route type test, so they disappear even
		// when the route is not a freight or waybill route; these early returns leave the
		// LIMIT_PASS group as it was.
		firstLimitIndex = 0;
		CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_CHECK);
		CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_ROAD);
		if (RouteVehicleType.FREIGHT != CldRoute.routeType
				&& RouteVehicleType.WAYBILL != CldRoute.routeType) {
			return;
		}
		HPDefine.HPLongResult sumDis = new HPDefine.HPLongResult();
		HPDefine.HPLongResult sumTime = new HPDefine.HPLongResult();
		// Total route distance goes into sumDis and remaining distance into passDis; only the
		// distances are used below.
		CldRoute.getMulRouteDisAndTime(1, sumDis, sumTime);
		HPDefine.HPLongResult passDis = new HPDefine.HPLongResult();
		HPDefine.HPLongResult passTime = new HPDefine.HPLongResult();
		CldGuide.getRemainDistanceAndTime(-1, passDis, passTime);
		// Distance already driven: the total route distance minus the distance still remaining.
		int restDis = sumDis.getData() - passDis.getData();
		RouteAttInfo routeAttInfo = CldRouteLimit.getInstance().getCurrentRouteAttInfo();
		if (routeAttInfo == null) {
			return;
		}
		// Uses the same hide flag as getLimitInfoList, so index i here matches the index that list
		// gives for the same limit.
		List<RouLimitObject> lstLimits = routeAttInfo.getRouLimitList(CldDisLimit
				.getInstance().isHideNotImpact());
		if (null != lstLimits && lstLimits.size() > 0) {
			ArrayList<Overlay> overlays = new ArrayList<Overlay>();
			if (lstLimits.size() > 0) {
				boolean isAdd = false;
				for (int i = 0; i < lstLimits.size(); i++) {
					RouLimitObject limitObject = lstLimits.get(i);
					// 跳过已经驶过的限行点
					if (limitObject.disToStart < restDis) {
						continue;
					}
					MapMarker mapMarker = new MapMarker();
					HPDefine.HPWPoint position = limitObject.wpt;
					Bundle bundle = new Bundle();
					// The index counts skipped limits too, because isClickLimit uses it to index
					// the full list from getLimitInfoList.
					bundle.putInt("limitindex", i);
					mapMarker.setDataEx(limitObject);
					// isAdd makes firstLimitIndex the first limit actually drawn, not the first in
					// the list.
					if (!isAdd) {
						firstLimitIndex = i;
					}
					// The rules are reduced to one subtype and turned into an icon by
					// CldRouteLimit; the marker image data is that icon value times 100.
					int subType = getSubLimitType(limitObject.lstRules);
					int attType = CldRouteLimit.getInstance().getIcon(subType, 0);
					mapMarker
							.setImageDesc(
									new MarkImageDesc().setImageData(attType * 100))
							.setzIndex(13).setBundle(bundle);
					mapMarker.setPosition(position);
					mapMarker.setAlignType(32);
					mapMarker.setScal(1);
					overlays.add(mapMarker);
					isAdd = true;
				}
			}
			// When every limit is already behind the vehicle, the group is removed so no stale
			// markers stay on the map.
			if (overlays.size() == 0) {
				CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_PASS);
			} else {
				CldHotSpotManager.getInstatnce().addHotSpotGroup(LIMIT_PASS, 13,
						overlays);
			}
		} else {
			CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_PASS);
		}
	}

	/**
	 * 获取 获取 限行查看lstRules 里面 type 类别
	 * 
	 * @param rules
	 * @return
	 */
	private static int getSubLimitType(List<RLimit> rules) {
		// Counts the rules that would be shown, then picks one type: none gives 0, exactly one
		// gives that rule's type, and more than one gives the fixed code 22. Example: three rules
		// where one is a hidden time limit leave two, so the result is 22.
		if (null != rules) {
			int lastIndex = -1;
			int type = 0;
			int num = 0;
			boolean hideTimeLimits = CldDisLimit.getInstance().isHideNotImpact();
			for (int i = 0; i < rules.size(); i++) {
				RLimit bean = rules.get(i);
				// When hiding is on, time limits with valid equal to 0 are not counted.
				if (hideTimeLimits && bean.isTimeLimit() && bean.valid == 0) {
					continue;
				} else {
					num++;
					lastIndex = i;
				}

			}
			if (num > 1) {
				type = 22;
			} else if (num == 1) {
				type = rules.get(lastIndex).type;
			}
			return type;
		}
		// A null rule list is treated like an empty one.
		return 0;
	}

	/**
	 * 绘制检查站
	 */

	public static void drawCheckIcons() {
		// Clears the other two groups so only checkpoints are shown; markers here use the bundle
		// key drawIndex, so isClickLimit does not treat them as limit clicks.
		CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_PASS);
		CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_ROAD);
		RouteAttInfo routeAttInfo = CldRouteLimit.getInstance().getCurrentRouteAttInfo();
		if (routeAttInfo == null) {
			return;
		}
		List<CheckPoint> lstcheckPoint = routeAttInfo.lstCheckPoint;
		if (lstcheckPoint != null && lstcheckPoint.size() > 0) {
			ArrayList<Overlay> overlays = new ArrayList<Overlay>();
			for (int i = 0; i < lstcheckPoint.size(); i++) {
				CheckPoint bean = lstcheckPoint.get(i);
				MapMarker mapMarker = new MapMarker();
				HPDefine.HPWPoint position = bean.mHPWPoint;
				Bundle bundle = new Bundle();
				bundle.putInt("drawIndex", i);
				mapMarker.setDataEx(bean);
				mapMarker
						.setImageDesc(
								new MarkImageDesc().setImageData(getLimitIconId(LIMIT_CHECK)))
						.setzIndex(13).setBundle(bundle);
				mapMarker.setPosition(position);
				// Checkpoint and narrow road markers share this align type, while limit markers
				// use a different one.
				mapMarker.setAlignType(512);
				mapMarker.setScal(1);
				overlays.add(mapMarker);
			}
			if (overlays.size() == 0) {
				CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_CHECK);
			} else {
				CldHotSpotManager.getInstatnce().addHotSpotGroup(LIMIT_CHECK, 13,
						overlays);
			}
		}
	}

	/**
	 * 绘制狭窄公路
	 */

	public static void drawNarrowRoadIcons() {
		// Same flow as drawCheckIcons, but for narrow roads and the LIMIT_ROAD group.
		CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_CHECK);
		CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_PASS);
		RouteAttInfo routeAttInfo = CldRouteLimit.getInstance().getCurrentRouteAttInfo();
		if (routeAttInfo == null) {
			return;
		}
		List<NarrowRoad> lstNarrowRoad = routeAttInfo.lstNarrRoad;
		if (lstNarrowRoad != null && lstNarrowRoad.size() > 0) {
			ArrayList<Overlay> overlays = new ArrayList<Overlay>();
			for (int i = 0; i < lstNarrowRoad.size(); i++) {
				NarrowRoad bean = lstNarrowRoad.get(i);
				MapMarker mapMarker = new MapMarker();
				HPDefine.HPWPoint position = bean.mHPWPoint;
				Bundle bundle = new Bundle();
				bundle.putInt("drawIndex", i);
				mapMarker.setDataEx(bean);
				mapMarker
						.setImageDesc(
								new MarkImageDesc().setImageData(getLimitIconId(LIMIT_ROAD)))
						.setzIndex(13).setBundle(bundle);
				mapMarker.setPosition(position);
				mapMarker.setAlignType(512);
				mapMarker.setScal(1);
				overlays.add(mapMarker);
			}
			if (overlays.size() == 0) {
				CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_ROAD);
			} else {
				CldHotSpotManager.getInstatnce().addHotSpotGroup(LIMIT_ROAD, 13,
						overlays);
			}
		}
	}

	/**
	 * 获取图标第一个资源ID
	 * 
	 * @param drawType
	 * @return
	 */
	private static int getLimitIconId(String drawType) {
		// Maps each group key to a fixed base image id; any other string gives 0.
		if (LIMIT_CHECK.equals(drawType)) {
			return 7468000;
		} else if (LIMIT_PASS.equals(drawType)) {
			return 7466000;
		} else if (LIMIT_ROAD.equals(drawType)) {
			return 7467000;
		}
		return 0;
	}

	/**
	 * 移除货车的限行图标
	 */
	public static void removeTruckOverlays() {
		// Removes all three groups, unlike the draw methods, which each keep their own group.
		CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_CHECK);
		CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_ROAD);
		CldHotSpotManager.getInstatnce().removeHotSpotGroup(LIMIT_PASS);
	}

	/**
	 * 获取限行集合
	 */
	public static List<RouLimitObject> getLimitInfoList() {
		// Returns null when there is no current route info, so callers must check before indexing.
		RouteAttInfo routeAttInfo = CldRouteLimit.getInstance().getCurrentRouteAttInfo();
		if (routeAttInfo != null) {
			return routeAttInfo.getRouLimitList(CldDisLimit.getInstance().isHideNotImpact());
		} else {
			return null;
		}
	}

	/**
	 * 设置限行项图标
	 * 
	 * @param limitObject
	 *            限行对象
	 * @param type
	 *            图标类型
	 * @return
	 */
	public static int getRouteLimitIcon(RouLimitObject limitObject, int type) {
		// Reduces the rules the same way drawLimitIcons does, but passes the caller's icon type
		// instead of 0.
		int subLimitType = CldTruckUtil.getSubLimitType(limitObject.lstRules);
		return CldRouteLimit.getInstance().getIcon(subLimitType, type);

	}

	/**
	 * 获取 避让限行项
	 */
	public static int getAvoidLimitNum() {
		return CldRouteLimit.getInstance().getAvNums();
	}

	/**
	 * 更新路线上面限行
	 */
	public static void updateLimitOnRoute() {
		// Clears existing limits before refreshing, so the refresh starts from an empty set.
		CldRouteLimit.getInstance().clearLimit();
		CldRouteLimit.getInstance().refreshLimit();
	}

	/**
	 * 获取限行项
	 */
	public static int getLimitNum() {
		// Passes true to getRouLimitCount.
		return CldRouteLimit.getInstance().getRouLimitCount(true);
	}

	/**
	 * 检检验车牌号码
	 * 
	 * @param carnumber
	 * @return
	 */
	public static boolean isCarnumberNO(String carnumber) {
		// carnumber must not be null, since it is upper-cased before the empty check; upper-casing
		// lets lower-case letters match.
		String number = carnumber.toUpperCase();
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		// Whole-string match: one character in the range 4e00 to 9fa5, one letter, an optional D
		// or F, then exactly five letters, digits or underscores, so 7 or 8 characters in all.
		// Example: "XB12345" fails because X is outside that range.
		String regex = "[\u4e00-\u9fa5]{1}[A-Z]{1}[DF]?[A-Z_0-9]{5}";
		return number.matches(regex);
	}

	/**
	 * 点击限行点时调用
	 */
	public static boolean isClickLimit(ArrayList<Overlay> overlays) {
		// Only the first overlay whose bundle has limitindex is used; others in the same click are
		// ignored.
		if (overlays != null) {
			List<Overlay> lstTempOverlays = new ArrayList<Overlay>();
			int limitindex = -1;
			for (int i = 0; i < overlays.size(); i++) {
				Overlay overlay = overlays.get(i);
				// -1 is the default for a missing key, so checkpoint and narrow road markers,
				// which store drawIndex, never match.
				if (overlay.getBundle().getInt("limitindex", -1) != -1) {
					lstTempOverlays.add(overlay);
					limitindex = overlay.getBundle().getInt("limitindex", -1);
					break;
				}
			}
			if (lstTempOverlays.size() > 0) {
				Message msg = new Message();
				// The handler gets the clicked index in arg1; the listener then gets the same
				// index and the object at that position in a fresh getLimitInfoList, so the list
				// must not change between drawing and clicking.
				msg.what = 2034;
				msg.arg1 = limitindex;
				CldModeUtils.getHandler().sendMessage(msg);
				if (clickLimitListener != null && limitindex != -1) {
					RouLimitObject limitObject = getLimitInfoList().get(
							limitindex);
					clickLimitListener.onClick(limitindex, limitObject);
				}
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 如果想知道点击是哪个限行点
	 * 
	 * @param onClickLimitListener
	 */
	public static void setmClickLimitListener(
			IOnClickLimitListener onClickLimitListener) {
		clickLimitListener = onClickLimitListener;
	}

	/**
	 * 获取限行项点击监听器
	 */
	public static IOnClickLimitListener getClickLimitListener() {
		return clickLimitListener;
	}

	/**
	 * Copies the plan parameters onto the shared vehicle, stamps the current time as start time,
	 * syncs, and then builds the truck setting from it; route equal to 1 is passed on as a
	 * boolean.
	 */
	public static HPOSALDefine.HPTruckSetting newTrucksetting(
			HYRoutePlanParm rpParm, int route) {
		if (rpParm == null) {
			return null;
		}
		VehicleBean vb = HyModule.getInstance().getVehicle();
		vb.length = rpParm.length;
		vb.width = rpParm.width;
		vb.height = rpParm.height;
		vb.weight = rpParm.weight;
		vb.axles = rpParm.axleCount;
		vb.xweight = rpParm.xweight;
		vb.vweight = rpParm.vweight;
		vb.aweight = rpParm.aweight;
		vb.vehtype = rpParm.truckType;
		vb.vehlctype = rpParm.plateType;
		vb.vehno = rpParm.carLicense;
		// weightFlag 1 turns on avoidwt and 3 turns off isplaywt; 2, for example, gives avoidwt
		// false and isplaywt true.
		vb.avoidwt = rpParm.weightFlag == 1 ? true : false;
		vb.isplaywt = rpParm.weightFlag == 3 ? false : true;
		vb.carmode = 1;
		Calendar now = Calendar.getInstance();
		vb.styear = (short) now.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January is stored as 0.
		vb.stmonth = (short) now.get(Calendar.MONTH);
		vb.stday = (short) now.get(Calendar.DAY_OF_MONTH);
		vb.sthour = (short) now.get(Calendar.HOUR_OF_DAY);
		vb.stminute = (short) now.get(Calendar.MINUTE);
		vb.assistor().syncVehicle();
		// The first argument is false here but true in the LimitConfig variant.
		return vb.assistor().buildTruckSetting(false, vb.avoidwt, route == 1);
	}

	/**
	 * 根据限行配置生成车辆设置
	 */
	public static HPOSALDefine.HPTruckSetting newTrucksetting(
			LimitConfig config, int route) {
		if (config == null) {
			return null;
		}
		// Only length, width, height and plate come from the config; every other field gets a
		// fixed value, and these overwrite the shared vehicle, so later getters return them.
		VehicleBean vb = HyModule.getInstance().getVehicle();
		vb.length = config.length;
		vb.width = config.width;
		vb.height = config.height;
		vb.weight = 0f;
		vb.axles = 1;
		vb.xweight = 0;
		vb.vweight = 0f;
		vb.aweight = 0f;
		vb.vehtype = 0;
		vb.vehlctype = 4;
		vb.vehno = config.vehno;
		vb.avoidwt = false;
		vb.isplaywt = false;
		vb.carmode = 0;
		Calendar now = Calendar.getInstance();
		vb.styear = (short) now.get(Calendar.YEAR);
		vb.stmonth = (short) now.get(Calendar.MONTH);
		vb.stday = (short) now.get(Calendar.DAY_OF_MONTH);
		vb.sthour = (short) now.get(Calendar.HOUR_OF_DAY);
		vb.stminute = (short) now.get(Calendar.MINUTE);
		vb.assistor().syncVehicle();
		return vb.assistor().buildTruckSetting(true, false, route == 1);
	}

	/**
	 * 获取速度限制
	 * 
	 * @param pos
	 * @param type
	 * @return
	 */
	public static SpeedLimitItem getSpeedLimit(LatLng pos, RoutePlanNode.CoordinateType type) {
		// The do-while(false) block lets each failed step break straight to the return, so a
		// missing environment or API gives an item with its default values.
		SpeedLimitItem item = new SpeedLimitItem();
		do {
			if (CldNvBaseEnv.getHpSysEnv() == null)
				break;
			HPGuidanceAPI api = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
			if (api == null)
				break;

			HPGuidanceAPI.CldCurrentPosition cldPos = new HPGuidanceAPI.CldCurrentPosition();
			cldPos.dLatitude = pos.latitude;
			cldPos.dLongitude = pos.longitude;
			// CLD coordinates are converted with latLng2Cld before the query; WGS84 and GCJ02
			// values are passed as given with type 1 or 2.
			if (type == RoutePlanNode.CoordinateType.CLD) {
				cldPos.iCoordType = 0;

				LatLng cldPoint = SDKInitializer.CoordinateConvert.latLng2Cld(pos);
				cldPos.dLatitude = cldPoint.latitude;
				cldPos.dLongitude = cldPoint.longitude;
			} else if (type == RoutePlanNode.CoordinateType.WGS84) {
				cldPos.iCoordType = 1;
			} else if (type == RoutePlanNode.CoordinateType.GCJ02) {
				cldPos.iCoordType = 2;
			}

			HPGuidanceAPI.CldSpeedLimitItem[] speedLimits = {
				new HPGuidanceAPI.CldSpeedLimitItem()
			};
			// Asks the API for a single speed limit item, matching the one-element array.
			Integer numNeed = new Integer(1);
			item.errorCode = api.getSpeedLimit(cldPos, speedLimits, numNeed);
			if (item.errorCode != 0)
				break;
			// Makes truckSpeedLimit hold the smaller of the two values and carSpeedLimit the
			// larger. Example: car 80 and truck 100 are swapped to car 100 and truck 80.
			if (speedLimits[0].lTruckSpeedLimit < speedLimits[0].lCarSpeedLimit) {
				item.carSpeedLimit = speedLimits[0].lCarSpeedLimit;
				item.truckSpeedLimit = speedLimits[0].lTruckSpeedLimit;
			} else {
				item.carSpeedLimit = speedLimits[0].lTruckSpeedLimit;
				item.truckSpeedLimit = speedLimits[0].lCarSpeedLimit;
			}
			item.roadName = speedLimits[0].RoadName;
			item.roadType = speedLimits[0].eRoadType;
		} while (false);
		return item;
	}
}
