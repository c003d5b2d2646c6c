/*
 * Runs one route calculation: it validates the request, backs up and clears the current route
 * state, loads start, destination, pass and avoid points into CldRoute, then calls the planning
 * engine. After a success, reapplyParams stores the request as lastParam and refreshes guidance.
 * After a failed multi-route plan, the earlier pass and avoid points are put back and the old
 * route is restored. Subclasses can hook in through onBeforePlan, onPlanResult, onAfterPlan and
 * reapplyParams.
 */
package com.belbetra.nv.route.planner;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.WalkRouteHotSpots;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.util.RouteUtil;

import hmi.packages.HPDefine;
import hmi.packages.HPHistoryPositionAPI;
import hmi.packages.HPRoutePlanAPI.HPRPErrorInfo;
import hmi.packages.HPRoutePlanAPI.HPRPPosition;

import java.util.ArrayList;

public class RouteCalculator extends RoutePlanner {
	// 记录上次成功算路时的参数
	public static RoutePlanParam lastParam;
	
	/**
	 * Number of attempts for each of the two recovery stages.
	 */
	public int recoverRetryCount = 4;

	public RouteCalculator(RoutePlanParam param) {
		super(param);
	}

	/**
	 * 新的参数是否与上次算路时的参数一致
	 * 
	 * @param newParam
	 * @return
	 */
	private boolean isSameAsLast(RoutePlanParam newParam) {
		if (newParam == null || lastParam == null) {
			return false;
		}
		if (lastParam.extra != null) {
			return true;
		}
		if (newParam.equals(lastParam)) {
			return true;
		}
		if (newParam.routeType != lastParam.routeType) {
			return false;
		}
		if (newParam.planMode != lastParam.planMode) {
			return false;
		}
		if (!RouteUtil.isSameTruckSetting(newParam.truckSetting, lastParam.truckSetting)) {
			return false;
		}
		if (newParam.truckSetting != null) {
			if ((newParam.tollPreferred != lastParam.tollPreferred)) {
				return false;
			}
			if ((newParam.ferryPreferred != lastParam.ferryPreferred)) {
				return false;
			}
		}

		return true;
	}
	 
	public int doPlan() {
		int vehicleType = param.routeType;
		int planOption = param.planMode;
		boolean multiRoute = param.multiRoute;
		
		int planeMode = vehicleType;
		// 与货车参数合并
		if ((vehicleType & 128) == 128) {
			planeMode = vehicleType - 128; // 如果是货车参数就去掉该参数称为真实参数
		}

		CldRoute.setRoutePlanNetMode(param.strategy);
		int optionPlan=planOption;
		if(multiRoute){
			//如果multiRoute为true,则在此参数基础上添加1位，多方案输出标识
			optionPlan=optionPlan|1;
		}
		return planApi.plan(planeMode, optionPlan);
	}

	
	@Override
	public int execute() {
		int errCode = validateParams();
		if (errCode != 0) {
			return errCode;
		}
		
		onBeforePlan();
		
		HPRPPosition start = param.startPosition;
		HPRPPosition des =  param.endPosition;
		ArrayList<HPRPPosition> passPosition = param.passPositions;
		ArrayList<HPRPPosition> avoidPosition = param.avoidPositions;	
		int vehicleType = param.routeType;
		
		HPDefine.HPIntResult result = new HPDefine.HPLongResult();	
		// Parameter 25 gets 1 when bit 128 is set and 0 otherwise; vehicleType keeps the stripped
		// value for logging and the history switch.
		if ((vehicleType & 128) == 128) {
			vehicleType = vehicleType - 128; // 如果是货车参数就去掉该参数称为真实参数
			result.setData(1);
		} else {
			result.setData(0);
		}
		//设置HP参数
		CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI()
				.setParams(25, result);	
			
		int strategy=param.strategy;
		int planOption = param.planMode;
		boolean multiRoute = param.multiRoute;
		HPRPErrorInfo errInfo = param.errorInfo;
		CldLog.i(CldRoute.logTag, " start" + start.uiName + ";start.x=" + start.getPoint().x
				+ ";start.y=" + start.getPoint().y);
		CldLog.i(CldRoute.logTag, " start Kcode:" + CldCoordUtil.cldToKCode(start.getPoint()));
		CldLog.i(CldRoute.logTag, " end Kcode:" + CldCoordUtil.cldToKCode(des.getPoint()));
		CldLog.i(CldRoute.logTag," des =" + des.uiName + ";mDestination.x="
				+ des.getPoint().x + ";mDestination.y=" + des.getPoint().y);
		CldLog.i(CldRoute.logTag," planMode = " + vehicleType
				+ ";routePlanParam.PlanOption=" + planOption);

		// History adding is off for routeType 32, which the factory sends to ReroutePlan, and on
		// for all other types.
		setHistoryAdding(vehicleType != 32);
		
		CldRoute.setPlanningRoute(true);

		// 在清除状态前备份途径点和回避点
		ArrayList<HPRPPosition> passList = new ArrayList<HPRPPosition>();
		ArrayList<HPRPPosition> avoidList = new ArrayList<HPRPPosition>();
		// The copies are needed because clearPass and clearAvoid below empty CldRoute, and a
		// failed multi-route plan writes them back.
		for (int i = 0; i < CldRoute.getNumOfPass(); i++) {
			HPRPPosition point = CldRoute.getPass(i);
			passList.add(point);
		}
		for (int i = 0; i < CldRoute.getNumOfAvoid(); i++) {
			HPRPPosition point = CldRoute.getAvoid(i);
			avoidList.add(point);
		}
		
		// True only when the existing route was cleared, which is the case where a failed plan
		// must bring it back.
		boolean hasRcvObj = false;// 是否清除了之前的路线
		//如果是在线路线且未选中多方案，则选中第一条
		if (CldRoute.isPlannedRoute()) {
			if(CldRoute.isOnlineRoute() && !CldRoute.isMulRouteSelected()){
				if(CldRoute.getNumOfMulRoute() > 0) {
					CldRoute.selectMulRoute(1);
				}
			}
			
			if (multiRoute) { 
				// 需要多路线
				boolean isSameAsLast = isSameAsLast(param);
				if (isSameAsLast) { 
					// 规划的路线的规划参数与上次成功的参数相同，不需要再次规划
					hasRcvObj = false;
				} else if (CldRoute.forceHyRoute) {
					// 事先备份前一条路线，备份成功后清除路线
					if (planApi.backup() != 0) {
						// A nonzero backup result keeps the old route, so no recovery is attempted
						// later.
						hasRcvObj = false;
					} else {
						CldRoute.clearRoute();
						hasRcvObj = true;
					}
				} else if (CldRoute.isOnlineRoute() && !CldPhoneNet.isNetConnected()) {
					// 在线路线且没有网络时不清除算路结果
					hasRcvObj = false;
				} else {
					// 清除接收对象
					CldRoute.clearRoute();
					hasRcvObj = true;
				}
			} else {
				// 清除接收对象
				CldRoute.clearRoute();
				hasRcvObj = true;
			}
		}

		if (param.truckSetting == null) {
			// 清除货车参数设置
			planApi.setTruckParams(null);
		}

		// 清除所有参数
		CldRoute.clearPass();
		CldRoute.clearAvoid();
		CldRoute.clearAvoidRoadUIDs(); // 清除回避路段UID
		
		//添加算路起终点
		CldRoute.setStart(start);
		CldRoute.setDestination(des);
		//添加途径点
		if (passPosition != null) {
			for (HPRPPosition hprpPosition : passPosition) {
				if (RouteUtil.isValidPosition(hprpPosition)) {
					CldRoute.addPass(hprpPosition);
				}
			}
		}
	    //添加回避点
		if(avoidPosition!=null){
			for (HPRPPosition hprpPosition : avoidPosition) {
				if (RouteUtil.isValidPosition(hprpPosition)) {
					CldRoute.addAvoid(hprpPosition);
				}
			}
		}
		
		//算路
		errCode = doPlan();
		// errInfo, if the caller supplied one, is filled from the engine before anything else
		// changes.
		if (errCode != 0) {
			if (errInfo != null) {
				planApi.getErrorInfo(errInfo);
				CldLog.i(CldRoute.logTag, "cal errInfo.getRpRet:" + errInfo.lRpRet);
			}
			// A failed single-route plan restores nothing and leaves the new request's points in
			// CldRoute.
			if (multiRoute) {
				CldRoute.clearPass();
				CldRoute.clearAvoid();

				for (HPRPPosition hprpPosition : passList) {
					if (RouteUtil.isValidPosition(hprpPosition)) {
						CldRoute.addPass(hprpPosition);
					}
				}
				for (HPRPPosition hprpPosition : avoidList) {
					if (RouteUtil.isValidPosition(hprpPosition)) {
						CldRoute.addAvoid(hprpPosition);
					}
				}

				// 算路失败时恢复上一次成功的路线
				if (hasRcvObj) {
					boolean res = false;
					if (CldRoute.forceHyRoute) {
						// Engine recover is tried only when forceHyRoute was set, which is the
						// path where a backup was made.
						for (int i = 0; i < recoverRetryCount; i++) {
							if (planApi.recover() == 0) {
								res = true;
								break;
							} 
						}
					}
					if (!res) {
						for (int j = 0; j < recoverRetryCount; j++) {
							// The fallback re-runs lastParam through the registry, so whichever
							// planner the factory picks replans the old request; a zero result
							// stops the loop.
							if(lastParam != null) {
								int recoverRet = RoutePlannerRegistry.createPlanner(lastParam).execute();
								CldLog.i(CldRoute.logTag, "CldRoute.isOnlineRoute():"+ CldRoute.isOnlineRoute());
								CldLog.i(CldRoute.logTag, "hmi recover last count:" + j);
								CldLog.i(CldRoute.logTag, "hmi recover last ret:" + recoverRet);
								if (recoverRet == 0) {
									if (CldRoute.isOnlineRoute()) {
										// Keeps the selected alternative if it still exists, else
										// picks the first: with 3 routes, index 2 stays 2 and
										// index 4 becomes 1.
										CldRoute.selectMulRoute(
												CldRoute.getNumOfMulRoute() >= CldRoute.getSelectMulRouteIndex() ?
														CldRoute.getSelectMulRouteIndex() : 1);
									}
									break;
								}
							}
						}
					}
				}
			}
			// Called only on failure; subclasses may change the returned code.
			errCode = onPlanResult(errCode, errInfo); 
		}else {
			//算路成功后应用参数
			reapplyParams();
		}
		onAfterPlan();
		CldLog.i(CldRoute.logTag,"cal result:" + errCode);
		CldRoute.setPlanningRoute(false);
		// Parameters are saved after both outcomes, once the planning flag is off.
		CldRoute.saveParams();
		return errCode;
	}
	
	/**
	 * Returns -1000 for a null request, otherwise the code from RouteUtil.checkRouteParams.
	 */
	public int validateParams(){
		if (param == null) {
			return -1000;
		}	
		HPRPPosition start = param.startPosition;
		HPRPPosition des =  param.endPosition;
		if (RouteUtil.isValidPosition(start) && RouteUtil.isValidPosition(des)) {
			RouteUtil.isSamePosition(start, des);
		}
		return RouteUtil.checkRouteParams(param);
	}
	
	/**
	 * Stores this request as lastParam, copies its route type and plan mode into CldRoute, and
	 * uses guidance refresh type 1 while guiding and 3 otherwise.
	 */
	public void applyPlanParams(){
		CldRoute.resetCurRouteParams();
		lastParam = param;
		CldRoute.setPlanMode(param.routeType);
		CldRoute.setPlanOption(param.planMode);
		if (CldGuide.isGuiding()) {
			CldGuide.applyRefreshType(1);
		} else {
			CldGuide.applyRefreshType(3);
		}
		// 清除行人导航时显示的热点
		WalkRouteHotSpots.clearHotSpots();
	}

	
	public void setHistoryAdding(boolean adding){
		HPHistoryPositionAPI hisAPI = CldNvBaseEnv.getHpSysEnv().getHistoryPositionAPI();
		// The history API may be null, in which case nothing is switched.
		if (hisAPI != null) {
			hisAPI.switchAdding(adding);
		}
	}

	/**
	 * 算路后的处理,子类可以复写
	 * @param errCode
	 * @param errInfo
	 */
	public int onPlanResult(int errCode, HPRPErrorInfo errInfo) {
		return errCode;
	}

	public void onBeforePlan(){
		//子类复写
	}

	/**
	 * 算路结束后调用（成功或失败）,子类可以复写
	 */
	public void onAfterPlan(){
		//子类复写
	}
	
	/**
	 * 
	 * 算路成功后会重新调用
	 */
	public void reapplyParams() {
		// An override that skips this call stops lastParam from being updated after a success.
		applyPlanParams();
	}	
	
}
