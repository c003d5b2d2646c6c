/*
 * Front end for route restriction data held by rtEnv.lmtMgr. It computes restriction-aware route
 * info synchronously, looks up stored per-route info by index, and records the avoid-limit and
 * forbid-highway options both in rtEnv and in saved preferences. planRoute always adds 6 to the
 * index when rtEnv.cal_mode is 1. getRouteAttInfo adds the same offset for non-negative indexes
 * when the plan option includes multiple routes, so the two rules must stay aligned.
 * RouteAttInfoTask wraps calcRouteAttInfo as a Runnable and hands the result to an IHyAsynTasker.
 */
package com.belbetra.nv.hy.main;

import com.belbetra.nv.hy.base.CalRParam;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.base.HyRtEnv;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.listener.ItfSets;
import com.belbetra.nv.hy.main.mgr.LimitDataMgr;
import com.belbetra.nv.hy.utils.HyLogUtil;
import com.belbetra.nv.hy.utils.HyMiscUtil;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPDefine;

public class CldRouteLimit extends RouteLimitHelper{


	/**
	 * Captured once in the constructor, so getRouteAttInfo and calcRouteAttInfo do not see a later
	 * replacement of rtEnv.lmtMgr. refreshLimit, getLimitRouteInfo and clearLimit read
	 * rtEnv.lmtMgr on each call.
	 */
	private LimitDataMgr limitDataMgr = null;
	
	/**
	 * Raised only when refreshLimit finds routes.
	 */
	private int refreshCount = 0;
	
	
	public static class CldRouteLimitHolder {
		private static final CldRouteLimit instance = new CldRouteLimit();

		private CldRouteLimitHolder() {}
	}

	public static CldRouteLimit getInstance() {
		return CldRouteLimitHolder.instance;
	}

	/**
	 * HyObject.rtEnv must already exist, as HyModule's constructor creates it, before the first
	 * getInstance; otherwise this line throws NullPointerException.
	 */
	private CldRouteLimit() {
		limitDataMgr = HyObject.rtEnv.lmtMgr;
	}

	
	/**
	 * Returns -1 when rtEnv, its manager or any route is missing; otherwise returns the manager's
	 * assistor flag.
	 */
	public  int refreshLimit(){
		HyRtEnv rt = HyObject.rtEnv;
		
		if (rt == null || rt.lmtMgr == null) {
			return -1;
		}
		
		boolean hasRoute = hasRoutes();
		int assistFlag;
		if (hasRoute) {
			long cur = System.currentTimeMillis();

			assistFlag = rt.lmtMgr.getAssistorFlag();
			
			if(HyLogUtil.isLogEnabled()){
				
				StringBuilder builder = new StringBuilder(128);
				// The logged time covers only the getAssistorFlag call.
				builder.append("refreshLimit:");
				builder.append(System.currentTimeMillis() - cur).append("ms");
				
				HyLogUtil.log("hy268_refresh", builder.toString());
			}
			
		}else {
			return -1;
		}
		
		refreshCount = refreshCount + 1;
		
		return assistFlag;
	}
	
	/**
	 * 外部用,记录用户配置
	 * @param bAvoid
	 */
	public void setCarAvoidLimit( boolean bAvoid){
		if(HyObject.rtEnv == null){
			return;
		}
		// Saves only on change.
		if(HyObject.rtEnv.bCarAvoidLimit == bAvoid){
			return;
		}
		
		HyMiscUtil.saveBoolean("navi_car_type_avoid_limit", bAvoid);
		HyObject.rtEnv.bCarAvoidLimit = bAvoid;
	}
	
	/**
	 * 同步调用
	 * @param condition
	 * @param option
	 * @param multiIdx
	 * @return
	 */
	public RouteAttInfo planRoute(int condition, int option, int multiIdx){
		// For example, multiIdx 2 becomes index 8 when cal_mode is 1, else stays 2.
		int idx = multiIdx + (HyObject.rtEnv.cal_mode == 1 ? 6 : 0);
		
		CalRParam param = new CalRParam(idx);
		
		param.condition = condition;
		param.option = option;
		
		return calcRouteAttInfo(param);
	}
	
	/**
	 * 同步调用
	 * @param param 为空时使用当前算路参数
	 * @return
	 */
	public RouteAttInfo calcRouteAttInfo(CalRParam param){
		
		// A null param falls back to the shared rtEnv.calpara, which the next step may then change
		// in place.
		if(param == null){
			param = HyObject.rtEnv.calpara;
		}
		// olmode -1 means unset: it becomes 1 for an online route, else 0, and stays set on the
		// param.
		if(param.olmode == -1){
			param.olmode = CldRoute.isOnlineRoute() ? 1 : 0;
		}
		
		return limitDataMgr.createLimit(param);
	}
	
	
	public boolean  isCalForbiddenHw(){
		if(HyObject.rtEnv != null){
			return HyObject.rtEnv.bCalForbiddenHw;
		}
		
		return false;
	}
	/**
	 * 记录用户配置
	 * @param bForbid
	 */
	public void setCalForbiddenHw( boolean bForbid){
		if(HyObject.rtEnv == null){
			return;
		}
		if(HyObject.rtEnv.bCalForbiddenHw == bForbid){
			return;
		}
		
		HyObject.rtEnv.bCalForbiddenHw = bForbid;
		
		HyMiscUtil.saveBoolean("navi_forbid_hw_flag", bForbid);
	}
	
	public RouteAttInfo getCurrentRouteAttInfo(){
		RouteAttInfo att = null;
		if(limitDataMgr != null){
			// -1 skips the cal_mode offset and goes to the manager as is.
			att = getRouteAttInfo(-1);
		}

		return att;
	}
	
	/**
	 * 
	 * @param suggest 是否是建议不限行
	 */
	public int getRouLimitCount(boolean suggest) {
		int count = 0;
		RouteAttInfo att = getCurrentRouteAttInfo();
		// Null or invalid info counts as 0.
		if (att !=null && att.valid()) {
			count = att.getRouLimitList(suggest).size();
		}
		
		return count;
	}
	
	
	public int getAvNums(){
		RouteAttInfo att = getCurrentRouteAttInfo();
		
		if(att != null && att.valid()){
			return att.avnums;
		}
		return 0;
	}
	/**
	 * 获取指定路线的限行信息
	 * @param index
	 * @return
	 */
	public RouteAttInfo getRouteAttInfo(int index) {
		RouteAttInfo att = null;
		if (limitDataMgr != null) {
			
			// Negative indexes, and any index when the option lacks multiple routes, reach the
			// manager unshifted. For example, index 1 with cal_mode 1 and a multi-route option
			// reads index 7.
			if(CldRoute.isOptionContainedMulti(HyObject.rtEnv.calpara.option)
					&& index >= 0){
				//限行算路参数
				index =  index + (HyObject.rtEnv.cal_mode == 1 ? 6 : 0);
			}
			
			att = this.limitDataMgr.getRouteInfo(index);
		}
		return att;
	}
	
	/**
	 * 路线限行tag,无信息时为空串
	 * @param index
	 * @return
	 */
	public String getRouteTag(int index) {
		RouteAttInfo att = getRouteAttInfo(index);
		
		// Only missing info yields the empty string; existing info returns its tag field as
		// stored.
		if(att != null){
			return att.szHpRouteTag;
		}
		
		return "";
	}
	
	
	public boolean getHwDisTime(int routeId,HPDefine.HPIntResult dis,HPDefine.HPIntResult time){
		RouteAttInfo att = getRouteAttInfo(routeId);
		// Without info it returns false and leaves dis and time untouched; null holders are
		// skipped.
		if(att!=null){
			if(dis!=null){
				dis.setData(att.hwdis);
			}
			if(time!=null){
				time.setData(att.hwtime);
			}
			return true;
		}
		return false;
	}
	 
	
	/**
	 * <p>
	 * 获取限行管理器中的路线限行信息
	 */
	public RouteAttInfo getLimitRouteInfo() {
		RouteAttInfo att = null;
		if(		HyObject.rtEnv == null||
				HyObject.rtEnv.lmtMgr == null
				){
			return att;
		}
		
		att =  HyObject.rtEnv.lmtMgr.swapRouteInfo();
		
		return att;
	}

	public static HyRtEnv getHyEnv(){
		return HyObject.rtEnv;
	}
	
	public void clearLimit(){
		if(HyObject.rtEnv !=null ){
			LimitDataMgr m = HyObject.rtEnv.lmtMgr;
			if(m != null){
				// Does nothing when rtEnv or its manager is absent.
				m.cancelRoute();
			}
		}
	}
	
	public boolean isCarAvoidLimit(){
		if(HyObject.rtEnv != null){
			return HyObject.rtEnv.bCarAvoidLimit;
		}
		
		return false;
	}

	public int getRefreshCount() {
		return refreshCount;
	}

	static class RouteAttInfoTask implements Runnable {
		public final CldRouteLimit limit;
		public final ItfSets.IHyAsynTasker tasker;
		public final CalRParam sourceParam;

		@Override
		public void run() {
			CalRParam m_param = this.sourceParam;
			// A null sourceParam uses, and modifies, the shared rtEnv.calpara.
			if (m_param == null) {
				m_param = CldRouteLimit.getHyEnv().calpara;
			}
			// condition is taken from the current plan mode and idx is forced to 6 whatever the
			// caller set.
			m_param.condition = CldRoute.getRoutePlanMode();
			m_param.idx = 6;
			RouteAttInfo att = this.limit.calcRouteAttInfo(m_param);
			if (this.tasker != null) {
				// errCode is always 0, even when att is null.
				this.tasker.doFinish(0, att);
			}
		}

		public RouteAttInfoTask(CldRouteLimit limit, CalRParam sourceParam, ItfSets.IHyAsynTasker tasker) {
			this.limit = limit;
			this.sourceParam = sourceParam;
			this.tasker = tasker;
		}
	}
}
