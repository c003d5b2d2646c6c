/*
 * Online planner for enterprise routes. It builds the engine's online route request string from
 * the plan parameter and sends it, together with the extra key and value, to the delivery service.
 * It then imports the returned route package into the engine. A successful import replaces
 * EnterpriseRouteCache with the new route info, validity and corp id. Before planning, the truck
 * setting is pushed to the engine with its weight adjusted by the toll and ferry flags. In
 * reapplyParams, after the base reapply, the destination is recorded in position history, route 1
 * of the multi-route result is selected and corp limits are queried for the extra key.
 */
package com.belbetra.nv.hy.company;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanExtra;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.variant.OnlineRoutePlan;
import com.belbetra.ols.module.delivery.CldKDeliveryAPI;
import com.belbetra.ols.module.delivery.CldSapKDeliveryParam;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPHistoryPositionAPI;
import hmi.packages.HPRoutePlanAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class EnterpriseRoutePlanner extends OnlineRoutePlan {

	/**
	 * Kept as a field so importRoutePackage receives the same start, destination and options that
	 * getRouteURL used.
	 */
	public HPRoutePlanAPI.HPOnLineRouteParams onlineParams = new HPRoutePlanAPI.HPOnLineRouteParams();

	public EnterpriseRoutePlanner(final RoutePlanParam param) {
		super(param);
	}

	@Override
	public void onBeforePlan() {
		if (param.truckSetting != null) {
			// The weight is saved and then rewritten per call. For example, with weight 20,
			// ferryPreferred true and tollPreferred false, setParams gets 20 and setTruckParams
			// gets 1.
			short iWeight = param.truckSetting.iWeight;
			if (!param.tollPreferred && !param.ferryPreferred) {
				param.truckSetting.iWeight = 1;
			}
			planApi.setParams(3, param.truckSetting);
			planApi.setTruckCalcRouteRule(0);

			if (!param.tollPreferred) {
				param.truckSetting.iWeight = 1;
			} else {
				param.truckSetting.iWeight = iWeight;
			}
			planApi.setTruckParams(param.truckSetting);
			// Restores the saved weight so param.truckSetting is unchanged once the engine has
			// been configured.
			param.truckSetting.iWeight = iWeight;
		}
		super.onBeforePlan();

	}

	@Override
	public void reapplyParams() {
		// Truck limits are refreshed before the base class reapplies its parameters.
		CldRouteLimit.getInstance().refreshLimit();
		super.reapplyParams();
		HPHistoryPositionAPI.HPHistoryPositionItem item = new HPHistoryPositionAPI.HPHistoryPositionItem();
		item.eType = 3;
		item.eSourceType = 1;

		/* 设置坐标 */
		HPDefine.HPWPoint point = new HPDefine.HPWPoint();
		point.x = param.endPosition.getPoint().x;
		point.y = param.endPosition.getPoint().y;

		// An unnamed destination is stored in history under the fixed label instead of an empty
		// name.
		if (TextUtils.isEmpty(param.endPosition.uiName)) {
			item.uiName = "地图上的点";
		} else {
			item.uiName = param.endPosition.uiName;
		}
		item.setPoint(point);
		CldNvBaseEnv.getHpSysEnv().getHistoryPositionAPI().addItem(item);
		RoutePlanExtra extra = param.extra;

		CldRoute.selectMulRoute(1);
		// The extra key is passed as the corp id of the limit query.
		CorpLimitQuery.getInstance().queryCorpLimit(extra.extraKey);
		CldRoute.mulRouteCachePlanSync();
	}

	@Override
	public int doPlan() {
		HPDefine.HPString pstPlanInfo = new HPDefine.HPString();
		onlineParams.setStart(param.startPosition);
		onlineParams.setDest(param.endPosition);
		int planMode = param.planMode;
		// Bits are tested separately, and useTMC needs both 0x20 and 0x10: 0x31 sets downloadTMC
		// and useTMC, while 0x21 sets only downloadTMC.
		if ((planMode & 0x20) == 0x20) {
			onlineParams.downloadTMC = true;
		}
		if ((planMode & 8) == 8) {
			onlineParams.isMulti = true;
		}
		if ((planMode & 0x30) == 0x30) {
			onlineParams.useTMC = true;
		}
		HPMapAPI.HPMapCarIconInfo carIcon = new HPMapAPI.HPMapCarIconInfo();
		HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		// The car icon is read only when the map view exists or media is playing; otherwise
		// carIcon keeps its default heading.
		if (CldMapApi.isMapViewCreated || MediaResourceManager.getInstance().playing) {
			mapView.getCarIconInfo(true, false, carIcon);
		}
		// 请求参数中设置初始方向
		CldLocator.GPSInfo info = CldLocator.getGpsInfo();
		// The car icon heading is sent only when GPS speed is above 8.0; slower or without GPS
		// info the direction is -1.
		if (info != null && info.dSpeed > 8.0) {
			onlineParams.direction = carIcon.iCarDir;
		} else {
			onlineParams.direction = -1;
		}
		onlineParams.eRpCondition = (byte) param.routeType;

		ArrayList<HPRoutePlanAPI.HPRPPosition> validPassPosition = param.passPositions;
		ArrayList<HPRoutePlanAPI.HPRPPosition> validAvoidPosition = param.avoidPositions;

		if (validPassPosition != null) {
			// The count is narrowed to short to match numOfPass, and positions are copied into an
			// array in list order.
			short passPosCount = (short) validPassPosition.size();
			if (passPosCount > 0) {
				onlineParams.numOfPass = passPosCount;
				HPRoutePlanAPI.HPRPPosition[] hpPassPosition = new HPRoutePlanAPI.HPRPPosition[passPosCount];
				for (int i = 0; i < passPosCount; i++) {
					hpPassPosition[i] = validPassPosition.get(i);
				}
				onlineParams.setPass(hpPassPosition);
			}
		}

		if (validAvoidPosition != null) {
			short avoidPosCount = (short) validAvoidPosition.size();
			if (avoidPosCount > 0) {
				onlineParams.numOfAvoid = avoidPosCount;
				HPRoutePlanAPI.HPRPPosition[] hpAvoidPosition = new HPRoutePlanAPI.HPRPPosition[avoidPosCount];
				for (int i = 0; i < avoidPosCount; i++) {
					hpAvoidPosition[i] = validAvoidPosition.get(i);
				}
				onlineParams.setAvoid(hpAvoidPosition);
			}
		}

		if (param.truckSetting != null) {
			short iWeight = param.truckSetting.iWeight;

			// The request carries weight 1 unless tollPreferred is set, and the original weight is
			// restored right after the setting is copied in.
			if (!param.tollPreferred) {
				param.truckSetting.iWeight = 1;
			}
			onlineParams.setTruckSetting(param.truckSetting);

			param.truckSetting.iWeight = iWeight;
		}
		// Fills pstPlanInfo with the request string that is sent to the delivery service below.
		int ret = planApi.getRouteURL(onlineParams, pstPlanInfo);

		String pstPlanInfoStr = pstPlanInfo.getData();
		CldLog.i(CldRoute.logTag, "getRouteURL:" + pstPlanInfoStr);
		CldLog.i(CldRoute.logTag, "getRouteURL ret:" + ret);

		if (param.extra != null) {
			CldSapKDeliveryParam.CldCorpRouteInfo routeInfoCache = EnterpriseRouteCache
					.getRouteInfo();
			CldSapKDeliveryParam.CldDeliCorpRoutePlanResult result;
			// While guiding with a cached enterprise route, that route's routeid and naviid go
			// with the request; otherwise both are sent as 0.
			if (CldGuide.isGuiding() && routeInfoCache != null) {
				RoutePlanExtra planExtra = param.extra;
				result = CldKDeliveryAPI.getInstance().requestCorpRoutePlan(
						1, planExtra.extraKey,
						planExtra.extraValue, routeInfoCache.routeid,
						routeInfoCache.naviid, 0, pstPlanInfoStr);

			} else {
				result = CldKDeliveryAPI.getInstance().requestCorpRoutePlan(
						1,
						param.extra.extraKey, param.extra.extraValue, 0, 0, 0,
						pstPlanInfoStr);
			}

			// Return value: -1 for a null response. If getRouteURL itself failed, the service's
			// errCode is returned instead. Otherwise the import result is returned, or -1 for a
			// package of 64 bytes or fewer.
			if (result == null) {
				ret = -1;
			} else {
				if (ret == 0) {
					CldLog.i(CldRoute.logTag, "onGetCorpRoutePlan ret:"+ result.errCode);
					if (result.rpData != null && result.rpData.length > 64) {
						ret = planApi.importRoutePackage(onlineParams,result.rpData, result.rpData.length);
						CldLog.i(CldRoute.logTag, "cal importRoutePackage ret:" + ret);
						CldLog.i(CldRoute.logTag, "cal result.routeInfo:"+ result.routeInfo);
						if (ret == 0) {
							// The cache is wiped first so stale route info or corp id cannot mix
							// with the new result.
							EnterpriseRouteCache.clear();
							// routeFound becomes true only when isRoute is 1 and routeInfo exists.
							// routeInfo is still stored when isRoute differs, but routeValid is
							// then false.
							if (result.isRoute == 1 && result.routeInfo != null) {
								routeFound = true;
							}else{
								routeFound = false;
							}
							if(result.routeInfo!=null){
							    EnterpriseRouteCache.setRouteInfo(result.routeInfo);
							}
							EnterpriseRouteCache.routeValid = routeFound;
							EnterpriseRouteCache.corpId = param.extra.extraKey;
							
							
                            // The package is copied to enterPrise.ums only when that file already
                            // exists. Write errors are printed and do not change ret.
                            File xxx = new File(CldNvBaseEnv.getAppPath() + "/enterPrise.ums");
                            if (xxx.exists()) {
	                            try (FileOutputStream fs = new FileOutputStream(xxx)) {
	                              fs.write(result.rpData, 0, result.rpData.length);
	                          } catch (Exception err) {
	                              err.printStackTrace();
	                          }
                            }
						} else {
							// When the import fails, the engine's error details are copied into
							// param.errorInfo if the caller supplied one.
							HPRoutePlanAPI.HPRPErrorInfo errorInfo = param.errorInfo;
							if (errorInfo != null) {
								planApi.getErrorInfo(errorInfo);
								CldLog.i(CldRoute.logTag, "cal errInfo.getRpRet:"+ errorInfo.lRpRet);
							}
						}
					} else {
					    if (result.rpData == null || result.rpData.length <= 64) {
						    CldLog.i(CldRoute.logTag, "requestCorpRoutePlan :result.rpData is empty!");
					    }
						ret = -1;
					}
				} else {
					CldLog.i(CldRoute.logTag, "onGetCorpRoutePlan ret:"+ result.errCode);
					ret = result.errCode;
				}
			}
		}

		return ret;
	}

	/**
	 * Changed only after a successful import; it starts true.
	 */
	private boolean routeFound = true;

}
