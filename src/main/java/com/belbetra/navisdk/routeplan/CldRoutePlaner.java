/*
 * Wraps the CldRoute engine for callers: it starts route plans, reads back the planned routes'
 * count, distance, time, road names and traffic lights, picks the highlighted route, clears routes
 * and builds a share link. One shared instance comes from getInstance. Every routePlan overload
 * fills in missing arguments (null nodes, plan type 1, no limit config) and ends in the
 * nine-argument version. That version converts the nodes to a RoutePlanParam, applies truck and
 * multi-route settings, and gives the engine a listener. The listener closes the progress
 * indicator and forwards each result to the caller's RoutePlanListener on the main thread.
 */
package com.belbetra.navisdk.routeplan;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.CldMapSurround;
import com.belbetra.navisdk.hy.utils.CldTruckUtil;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldRoutePreUtil;
import com.belbetra.navisdk.utils.CldRouteUtil;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.mapmgr.CldMapLoader;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.ols.tools.CldToolKit;

import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class CldRoutePlaner {
	
	/**
	 * Engine outcomes reach these methods on the main thread, posted with runOnMainThreadAsync.
	 * The early failure for a plan that cannot be converted is delivered directly on the calling
	 * thread, with code -1.
	 */
	public interface RoutePlanListener {
		
		/**
		 * 路线规划失败的情况
		 * @param errorCode 错误码
		 * @param errorString 错误显示字符串
		 */
		public void onRoutePlanFaied(int errorCode, String errorString);
		
		/**
		 * 路线规划成功的情况
		 */
		public void onRoutePlanSuccessed();
		
		/**
		 * 路线规划被取消线程停止的情况
		 */
		public void onRoutePlanCanceled();
		
	}
	/**
	 * 单例实例
	 */
	private static CldRoutePlaner routePlaner;
	
	/**
	 * 获取路线规划实例
	 * @return 路线规划实例
	 */
	public static CldRoutePlaner getInstance(){
		// Creates the instance lazily on first call. The second null check inside the lock stops
		// two racing threads from each creating one.
		if(routePlaner == null){
			synchronized (CldRoutePlaner.class) {
				if(routePlaner == null){
					routePlaner = new CldRoutePlaner();
				}
			}
		}
		return routePlaner;
	}
	
	/**
	 * 清除路线
	 */
	public void clearRoute(){
		// Clears the engine route first, then the route markers, and then asks the map controller
		// to update so the display reflects the removal.
		CldRoute.clearRoute();
		
		CldMapSurround.clearRouteMarker();
		CldMapController.getInstatnce().updateMap(true);
		
	}
	
	/**
	 * 返回是否进行过路线规划，包括路线规划的状态和路线规划的成功
	 * @return true:进行过路线规划，包括路线规划的状态和路线规划的成功;false：没有进行过路线规划
	 */
	public boolean hasPlannedRoute() {
		// Also true while a plan is still in progress, so callers can see true before any route
		// exists.
		return CldRoute.isPlannedRoute()||CldRoute.isPlanningRoute();
	}
	
	/**
	 * 获取多路线规划路线条数
	 * @return 多路线规划路线条数，返回值大于0时，规划出路线
	 */
	public int getNumOfMulRoute(){
		int lineNum = CldRoute.getNumOfMulRoute();
		// Falls back to 1 when the engine reports no alternatives but a route is planned or being
		// planned. For example, a single-route plan with 0 alternatives still returns 1. The
		// result is 0 only when neither holds.
		if(lineNum > 0){
			return lineNum;
		}else{
			if(hasPlannedRoute()){
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * 获取路线的距离和时间
	 * @param routeIndex 路线索引
	 * @return 路线距离和时间，返回数组，0号索引代表距离，1号索引代表时间
	 */
	public long[] getRouteDistanceAndTime(int routeIndex){
		// The engine fills these holder objects as out-parameters. The returned array is
		// {distance, time} in the engine's units.
		HPDefine.HPLongResult distance = new HPDefine.HPLongResult();
		HPDefine.HPLongResult time = new HPDefine.HPLongResult();
		CldRoute.getMulRouteDisAndTime(routeIndex, distance, time);
		return new long[]{distance.getData(), time.getData()};
	}
	
	
	
	/**
	 * 获取简短描述
	 * @param routeIndex 路线索引
	 * @param lineIndex 轨迹的索引
	 * @return 获取主要道路简短描述
	 */
	public String getRouteMainRoadName(int routeIndex, int lineIndex){
		return CldRoute.getRouteMainRoadSimpleDescEx(routeIndex, lineIndex).text;
	}
	
	/**
	 * 获取分享的URL
	 * @return 分享的URL，如果路线未规划或路线有效性检查失败，则返回空字符串
	 */
	public String getRouteShareUrl() {
		// Returns an empty string without building a URL when no route exists. The same empty
		// result comes from a missing or zero endpoint coordinate, or from an encoding failure.
		if(!hasPlannedRoute()){
			return "";
		}
		try {
			String domain = "http://www.navi.example/share/";
			HPRoutePlanAPI.HPRPPosition start = CldRoute.getStart();
			HPRoutePlanAPI.HPRPPosition destination = CldRoute.getDestination();
			
			// A coordinate of 0 on either axis counts as unset, so such an endpoint produces no
			// link.
			if(start == null || start.getPoint() == null || start.getPoint().x == 0 || start.getPoint().y == 0 || 
					destination == null || destination.getPoint() == null || destination.getPoint().x == 0 || destination.getPoint().y == 0 ){
				return "";
			}
			String f = "d";
			// Only the destination name is URL-encoded. The start and destination points are
			// converted by cldToKCode and have their spaces removed when the URL is assembled.
			String destanceName = URLEncoder.encode(destination.uiName,"utf-8");
			String saddr = CldCoordUtil.cldToKCode(start.getPoint());
			String daddr = CldCoordUtil.cldToKCode(destination.getPoint());
			String type = "kcode";
			// c carries the engine's plan mode as a decimal string, while a, ac and fc are always
			// sent empty.
			String c = ""+CldRoute.getRoutePlanMode();
			String a = "";
			String ac = "";
			String fc = "";
			String ver = CldMapLoader.getAutoMapver();
			String hl = "zh-cn";
			int numOfPass = CldRoute.getNumOfPass();
			StringBuffer buffer = new StringBuffer();
			// Each non-null pass point is prefixed with ';'. With two pass points the buffer is
			// ";A;B", and substring(1) below yields "A;B". Null pass points are skipped and leave
			// no empty slot.
			for (int i = 0; i < numOfPass; i++) {
				HPRoutePlanAPI.HPRPPosition pass = CldRoute.getPass(i);
				if(pass != null){
					buffer.append(";");
					buffer.append(CldCoordUtil.cldToKCode(pass.getPoint()));
				}
			}
			String p ="";
			// With no pass points the buffer stays empty and p is sent as an empty value.
			if(!TextUtils.isEmpty(buffer)){
				p = buffer.toString().substring(1);
			}
			String url = domain +"?f="+f+"&saddr="+saddr.replaceAll(" ", "")+"&daddr="+daddr.replaceAll(" ", "")+"&type="+type+"&n="+destanceName+"&p="+p+"&c="+c+"&a="+a+"&ac="+ac+"&fc="+fc+"&ver="+ver+"&hl="+hl;
			CldLog.p("ShareRouteUrl---"+url);
			
			return url;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 路线规划
	 * @param context 当前上下文
	 * @param node 终点信息
	 * @param planMode 路线选择偏好
	 * @param listener 路线规划监听器
	 */
	public void routePlan(Context context, RoutePlanNode node, final int planMode, final RoutePlanListener listener){
		// Plans with a null start, no pass points and route plan type 1.
		routePlan(context, null, null, node, planMode, listener, 1);
	}
	
	/**
	 * 路线规划
	 * @param context 当前上下文
	 * @param node 终点信息
	 * @param planMode 路线选择偏好
	 * @param listener 路线规划监听器
	 * @param routePlanType 路线规划类型
	 */
	public void routePlan(Context context, RoutePlanNode node, final int planMode, final RoutePlanListener listener,int routePlanType){
		// Same as above, but with a caller-chosen route plan type.
		routePlan(context, null, null, node, planMode, listener, routePlanType);
	}
	
	/**
	 * 路线规划
	 * @param context 上下文
	 * @param fromNode 起点
	 * @param passNodeList 经由点列表
	 * @param toNode 终点
	 * @param planMode 路线偏好
	 * @param listener 路线规划监听器
	 */	
	public void routePlan(Context context, RoutePlanNode fromNode, List<RoutePlanNode> passNodeList, RoutePlanNode toNode, 
			final int planMode, final RoutePlanListener listener){
		// Uses route plan type 1.
		routePlan(context, fromNode, passNodeList, toNode, planMode, listener, 1);
	}
	/**
	 * 路线规划
	 * @param context 上下文
	 * @param fromNode 起点
	 * @param passNodeList 经由点列表
	 * @param toNode 终点
	 * @param planMode 路线偏好
	 * @param listener 路线规划监听器
	 * @param routePlanType 路线规划类型
	 */	
	public void routePlan(Context context, RoutePlanNode fromNode, List<RoutePlanNode> passNodeList, RoutePlanNode toNode, 
			final int planMode, final RoutePlanListener listener,final int routePlanType){
		// No limit configuration, so no truck settings or multi-route restriction apply.
		routePlan(context, fromNode, passNodeList, toNode, planMode, listener, routePlanType, null);
	}
	
	/**
	 * 路线规划
	 * @param context 上下文
	 * @param fromNode 起点
	 * @param passNodeList 经由点列表
	 * @param toNode 终点
	 * @param planMode 路线偏好
	 * @param listener 路线规划监听器
	 * @param routePlanType 路线规划类型
	 */	
	public void routePlan(Context context, RoutePlanNode fromNode, List<RoutePlanNode> passNodeList, RoutePlanNode toNode, 
			final int planMode, final RoutePlanListener listener,final int routePlanType ,LimitConfig limitConfig){
		// No avoid points.
		routePlan(context, fromNode, passNodeList, null,toNode, planMode, listener, routePlanType, limitConfig);
	}
	
	/**
	 * 路线规划
	 * @param context 上下文
	 * @param fromNode 起点
	 * @param passNodeList 经由点列表
	 * @param avoidNodeList 回避点列表
	 * @param toNode 终点
	 * @param planMode 路线偏好
	 * @param listener 路线规划监听器
	 * @param routePlanType 路线规划类型
	 */	
	public void routePlan(Context context, RoutePlanNode fromNode, List<RoutePlanNode> passNodeList, List<RoutePlanNode> avoidNodeList, RoutePlanNode toNode, 
			final int planMode, final RoutePlanListener routePlanListener,final int routePlanType ,LimitConfig limitConfig){
		
		// The two false flags go to the converter unchanged. A null result means the nodes could
		// not be turned into a plan, and the call ends before the engine is involved.
		RoutePlanParam planPara = CldRoutePreUtil.planParamsConvert(fromNode, passNodeList, avoidNodeList, toNode, planMode, false, false,routePlanType);
		if(planPara == null){
			// Closes the progress indicator before reporting, and reports a fixed message with
			// error code -1.
			CldProgress.cancelProgress();
			if(routePlanListener != null){
				routePlanListener.onRoutePlanFaied(-1,
						"\u65e0\u7f51\u7edc\u3001\u4e0d\u80fd\u79bb\u7ebf\u89c4\u5212\uff0c\u8def\u5f84\u89c4\u5212\u5931\u8d25");
			}
			return;
		}
		// Truck settings and the avoid-limit flag apply only when a vehicle number is present. The
		// avoid-limit value is also stored on the shared CldRouteLimit instance, so it stays set
		// there after this call.
		if(limitConfig != null && !TextUtils.isEmpty(limitConfig.vehno)){
			planPara.truckSetting = CldTruckUtil.newTrucksetting(limitConfig,routePlanType);
			planPara.avoidLimit = limitConfig.avoidLimit;
			CldRouteLimit.getInstance().setCarAvoidLimit(limitConfig.avoidLimit);
		}
		// Clearing bit 0x8 turns off multi-route planning and keeps the other mode bits; for
		// example, mode 0x0B becomes 0x03. This runs whenever limitConfig forbids multiple routes,
		// even without a vehicle number.
		if(limitConfig != null && !limitConfig.allowMulti){
			planPara.planMode = planPara.planMode & ~0x00000008;//原来是0x00000008为多路线,现在取反，及不为多路线
		}
		// On fail, success and cancel, the callback cancels the progress indicator on the engine's
		// calling thread, then posts the caller notification to the main thread.
		CldRoute.planRoute(planPara, new IRoutePlanListener() {

			@Override
			public void onRoutePlanFail(final int errorCode) {
				
				CldProgress.cancelProgress();
				
				CldToolKit.runOnMainThreadAsync(new Runnable() {
					
					@Override
					public void run() {
						if(routePlanListener != null){
							String errorString = CldRouteUtil.formateError(errorCode);
							routePlanListener.onRoutePlanFaied(errorCode, errorString);
						}
					}
				});
				
			}

			@Override
			public void onRoutePlanSucess() {
				
				// Resets the shared route plan type to 0 once a plan succeeds.
				CldRouteUtil.setRoutePlanType(0);
				
				CldProgress.cancelProgress();
				
				CldToolKit.runOnMainThreadAsync(new Runnable() {
					
					@Override
					public void run() {
						// Cancels an active whole-route view before showing the whole route again.
						// It then notifies the caller, and the map update comes last.
						if(CldMapApi.isWholeRoute()){
							CldMapApi.cancelWholeRoute();
						}
						CldMapApi.showWholeRoute();
						
						if(routePlanListener != null){
							routePlanListener.onRoutePlanSuccessed();
						}
						
						CldMapController.getInstatnce().updateMap(true);
					}
				});
				
			}

			@Override
			public void onRoutePlanStart() {
				
				// A previously finished route is taken out of whole-route view and cleared when
				// the new plan starts, so the old route does not remain on the map.
				if(CldRoute.isPlannedRoute()){
					CldMapApi.cancelWholeRoute();
					CldRoute.clearRoute();
				}
			}
			
			@Override
			public void onRoutePlanCancle() {
				CldProgress.cancelProgress();
				
				CldToolKit.runOnMainThreadAsync(new Runnable() {
					
					@Override
					public void run() {
						if(routePlanListener != null){
							routePlanListener.onRoutePlanCanceled();
						}
					}
				});
			}
		});
		
	}
	
	
	/**
	 * 选择显示路线
	 * @param selectRouteIndex 显示的路线索引，从一开始,范围为 1 <= selectRouteIndex <= CldRoutePlaner.getNumOfMulRoute()
	 */
	public void setSelectRouteByIndex(int selectRouteIndex){
		// Indices are 1-based: with 3 routes, 1 to 3 are highlighted and 0 or 4 are ignored
		// silently. Because getNumOfMulRoute returns 1 for a single planned route, index 1 is
		// accepted even when the engine reports no alternatives.
		if(selectRouteIndex > getNumOfMulRoute()|| selectRouteIndex < 1){
			return;
		}
		
		CldRoute.highlightMulRoute(selectRouteIndex);
	}
	
	/**
	 * 获取当前选中显示的路线索引
	 * @return 选中显示的路线索引
	 */

	public int getSelectedRouteIndex() {
		return CldRoute.getHighLightMulRouteIndex();
	}

	/**
	 * 获取当前路线红绿灯数量
	 * @param routeIndex 路线索引
	 * @return 选中的路线红绿灯数量
	 */
	public int getTrafficLightCount(int routeIndex) {
		// Callers pass a 0-based index while the engine takes the value plus one. For example,
		// routeIndex 0 queries engine route 1, which matches the 1-based selection indices.
		return CldRoute.getMulTrafficLightCount(routeIndex+1);
	}
	
}
