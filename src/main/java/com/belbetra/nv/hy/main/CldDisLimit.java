/*
 * Drives the map's restriction layer. It pushes vehicle and drive-time conditions into the
 * restriction API, picks the layer's display type and runs nearby restriction queries. A nearby
 * query goes from NearLimitQuery.run through callNearLimit to queryNearLimit, which asks
 * restrictApi for up to maxItem items. collectLimits then wraps each item in a DisLimitObject,
 * caches the ones lmtMgr accepts, and fills in road name, distance and key. Shared state lives in
 * HyObject.rtEnv: the show flag, the layer type, and the nearApiCounter guard that refuses a
 * nearby query while another is running.
 */
package com.belbetra.nv.hy.main;

import android.text.TextUtils;

import com.belbetra.nv.hy.base.DLimit;
import com.belbetra.nv.hy.base.DisLimitObject;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.base.HyRtEnv;
import com.belbetra.nv.hy.base.VehicleBean;
import com.belbetra.nv.hy.listener.ItfSets;
import com.belbetra.nv.hy.utils.HyLogUtil;
import com.belbetra.nv.hy.utils.HyMiscUtil;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPDefine;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPRestrictAPI;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CldDisLimit extends RouteLimitHelper {

	/**
	 * Raised by one on each updateFromTime call.
	 */
	private int callCount = 0;
	/**
	 * Holds the FromTime that updateFromTime last wrote to slot 1, whether or not it was
	 * overridden.
	 */
	private int fromTimeCache = 0;

	/**
	 * Read by setShowFlag: while false, a planned route selects layer type 6 instead of 7.
	 */
	private boolean plannedRouteFlag = false;
	
	/**
	 * Stores the type exactly as requested, before setDisplayType may switch the value sent to the
	 * API to 4.
	 */
	private int displayType = 0;
	/**
	 * 缓存的比例尺下标，要求下标小的值越大比例尺越大
	 */
	private int displayIndexLimit = -1;
	
	/**
	 * Both maps start empty; rotateCache later replaces them.
	 */
	public CldDisLimit() {
		disLimitIndex = new HashMap<String, DisLimitObject>();
		disLimitCache = new HashMap<String, DisLimitObject>();
	}
	
	/**
	 * Holder idiom: instance is built when getInstance first touches this class.
	 */
	public static class CldDisLimitHolder {
		private static final CldDisLimit instance = new CldDisLimit();

		private CldDisLimitHolder() {}
	}

	public static CldDisLimit getInstance() {
		return CldDisLimitHolder.instance;
	}

	/**
	 * 当disLimitIndex > 500 考虑溢出cache
	 */
	public void rotateCache() {
		// Past 500 entries the whole index becomes the cache, dropping the previous cache, and a
		// fresh index starts. For example, at 501 entries the cache holds those 501 and the index
		// restarts at 0.
		if (disLimitIndex.size() > 500) {
			disLimitCache = disLimitIndex;
			//此刻disLimitCache指向了disLimitIndex的地址
			disLimitIndex = new HashMap<String, DisLimitObject>();
		}
	}

	/**
	 * Reads FromTime back through getRestrictParams(1, ...), the same slot that updateFromTime
	 * writes, rather than returning fromTimeCache.
	 */
	public int getFromTime() {
		HPRestrictAPI.HPRestrictDriveCondition drv = new HPRestrictAPI.HPRestrictDriveCondition();
		getRestrictParams(1, drv);
		return drv.FromTime ;
	}
	/**
	 * Same read as getFromTime.
	 */
	public int getCurrentFromTime() {
		HPRestrictAPI.HPRestrictDriveCondition drv = new HPRestrictAPI.HPRestrictDriveCondition();
		getRestrictParams(1, drv);
		return drv.FromTime ;
	}

	/**
	 * 收集规则
	 */
	public void cacheLimitObject(DisLimitObject t) {
		// A null or empty key is not stored, and a repeated key replaces the earlier object.
		if (disLimitIndex == null) return;
		String key = t.getKey();
		if(!TextUtils.isEmpty(key)) disLimitIndex.put(key, t);
	}

	public void refreshWithVehicle(VehicleBean v) {
		// Applies v, or rtEnv.vehicles when v is null, to slot 2 and the route planner. It then
		// rebuilds the slot-1 drive condition from rtEnv.vehicles with no time override.
		applyVehicleSettings(v);
		refreshAtTime(-1);
	}


	public void refreshAtTime(int fromTime) {
		updateFromTime(fromTime, false);
	}

	/**
	 * 设置限行图层显示类型，当前比例尺超出显示上限时改用类型4
	 * @param displayType
	 */
	public void setDisplayType(int displayType) {
		this.displayType = displayType;
		// zoom is compared with displayIndexLimit only when a nonzero type is requested.
		int zoom = this.sysEnv2.getMapView().getScaleIndex();
		if (displayType != 0) {
			// The limit is read from b5DisplayIndex once and then kept, so later edits to that
			// setting do not change it here.
			if (this.displayIndexLimit == -1) {
				this.displayIndexLimit = HyModule.getInstance().getUserSetting().b5DisplayIndex;
			}
			
			// For example, if b5DisplayIndex is 10, type 7 at scale index 12 sends 4, while at
			// index 10 it keeps 7.
			if (zoom > this.displayIndexLimit) {

				// 更換顯示值
				displayType = 4;
			}
		}
		
		HPRestrictAPI.HPRestrictUserSetting hpsetting = new HPRestrictAPI.HPRestrictUserSetting();
		this.restrictApi2.getUserSetting(hpsetting);
		// Skips the write when the API already holds this type.
		if (displayType == hpsetting.eDisplayType) {
			return;
		}

		hpsetting.eDisplayType = (short) displayType;
		this.restrictApi2.setUserSetting(hpsetting);
	}

	public void applyVehicleSettings(VehicleBean v) {
		if(v == null){
			v = HyObject.rtEnv.vehicles;
		}
		
		VehicleAssistor assistor = v.assistor();
		
		// The simple truck setting goes to restrict slot 2. The fuller truck setting and the
		// route-plan vehicle setting go together to the route planner.
		HPOSALDefine.HPTruckSetting hpSetting  = assistor.buildTruckSettingSimple(HyObject.rtEnv.bShowWeight);
		
		setRestrictParams(2, hpSetting);
		
		HPOSALDefine.HPTruckSetting hp2 = assistor.buildTruckSetting(v.carmode == 0, 
				true, 
				false);
		
        HPRoutePlanAPI.HPRPVehicleSetting hp3 = assistor.buildRoutePlanSetting();
        
		HyObject.routePlanApi.setVehicleParams(hp2, hp3);
	}

	
	public void updateFromTime(int fromTime, boolean force) {
		HPRestrictAPI.HPRestrictDriveCondition drv = new HPRestrictAPI.HPRestrictDriveCondition();
		
		// Any negative input becomes -1, which fails the fromTime > 0 test below.
		if(fromTime < 0){
			fromTime = -1;
		}
		getRestrictParams(1, drv);
		
		HyRtEnv rt = HyObject.rtEnv;
		
		boolean bDateValid = rt.bSDateValid;
		boolean bTimeValid = rt.bSTimeValid; 
		
		VehicleBean v = rt.vehicles;

		
		VehicleAssistor vl= v.assistor();
		
		HPOSALDefine.HPTruckSetting hps = vl.buildTruckSettingSimple(rt.bShowWeight) ;

		 // An invalid stored date or time is passed as true to buildDriveCondition.
		 HPRestrictAPI.HPRestrictDriveCondition hpCond = vl.buildDriveCondition(hps, !bDateValid, !bTimeValid);
		 
		 
		 // force alone applies fromTime, even when it is -1. Otherwise the override needs an
		 // invalid stored time and a fromTime above 0. The value is reduced modulo 1440 and cast
		 // to short: 1500 becomes 60, and -1 under force stays -1.
		 if(force
			|| (!bTimeValid && fromTime > 0       )
			) {
			hpCond.FromTime = (short) (fromTime % (24 * 60));
		 }
		 setRestrictParams(1, hpCond);
		
		 this.fromTimeCache = hpCond.FromTime;
		 
		 this.callCount = this.callCount +1;
	}

 

	/**
	 * <p>填充限行项附近道路名称、距离及关联键值
	 * 
	 * @param limit
	 * @param pt
	 */
	private void fillLimitItem(DisLimitObject limit, HPDefine.HPWPoint pt) {
		// Chooses the reference point cl. Point items use their center. Line items use the
		// midpoint of two shape points, or the center if that lookup fails. Other items use pt
		// when given, else the center.
		List<DLimit> rlist = limit.getDList();
		//限行元素 中心点
		HPDefine.HPWPoint wPoint = limit.getWPoint();
		HPDefine.HPWPoint cl = null;
		if(!limit.isPointType()){
			if(limit.isLineType()){
				
				HPRestrictAPI.HPRestrictItem item = limit.itself();
				
				HPDefine.HPWPoint[] in_lpPoint = new HPDefine.HPWPoint[2]; 
				for(int i = 0; i < in_lpPoint.length; ++i){
					in_lpPoint[i] = new HPDefine.HPWPoint();
				}
				
				HPDefine.HPLongResult iSize = new HPDefine.HPLongResult();
				
				// iSize is set to 2 before the call and read back after it as the number of points
				// obtained.
				iSize.setData(2);
				
				 int ret = HyObject.restrictApi.getShapePointByItem(item, in_lpPoint, iSize);
				 
				 if(ret == 0  && iSize.getData() >= 2){
					 // A non-null pt is overwritten in place, so the caller's point changes; a
					 // null pt gets a new object.
					 if(pt == null){
						 pt = new HPDefine.HPWPoint(); 
					 }
					 
					 // Midpoint of the two shape points; for example, x values 10 and 30 give 20.
					 pt.x = ( in_lpPoint[0].x +  in_lpPoint[1].x) /2;
					 
					 pt.y = ( in_lpPoint[0].y +  in_lpPoint[1].y) /2;
					 
					 limit.setLineWpt(pt);
					 cl = pt;
				 }else {
					 cl = wPoint;
				 }
			}else if(pt == null){
				cl = wPoint;
			}else {
				cl = pt;
			}
			
			
			
		}else {
			cl = wPoint;
		}
		
		// Road name, distance and id are computed once and copied into every DLimit of the item.
		// An empty road name leaves each DLimit's existing road untouched.
		String road = getNearestRoadName(limit, cl, false);
		int distance =  this.getDistanceToCenter(cl);
		long id = limit.getId();
		if (rlist != null && rlist.size() > 0) {
			boolean flag = !TextUtils.isEmpty(road);
			for (int j = 0; j < rlist.size(); ++j) {
				//设置名称
				if(flag){
					rlist.get(j).road = road;
				}
				
				//设置距离
				rlist.get(j).distance = distance;
				
				//设置关联键值
				rlist.get(j).setInnerKey(id);
			}
		}
	}

	/**
	 * Caches the object only when lmtMgr.checkDisLimit accepts it. collectLimits ignores the
	 * return value, so rejected objects still reach the result list.
	 */
	private boolean addLimitObject(int index, DisLimitObject limit) {
		boolean _ret = false;

		_ret = HyObject.rtEnv.lmtMgr.checkDisLimit(limit);
		if (_ret) {
			//第一项进行预留
			if (index == 0) {
				// Rotation runs only when item 0 is accepted, so a batch never rotates partway
				// through, and a batch whose first item is rejected does not rotate at all.
				rotateCache();
			}
			
			cacheLimitObject(limit);
		}

		return _ret;
	}
	
	
	public void setShowFlag(boolean b) {
		// Turning on picks type 6 when plannedRouteFlag is false and a route is planned, else 7.
		// Turning off sets 0.
		if (b) {
			if (!this.plannedRouteFlag && CldRoute.isPlannedRoute()) {
				//说明原本为算路显示
				HyObject.rtEnv.sLmtType = 6;
			} else {
				HyObject.rtEnv.sLmtType = 7;
			}
		} else {
			HyObject.rtEnv.sLmtType = 0;
		}
			
    	// The preference is saved only on change, but setDisplayType runs every time with the new
    	// type.
    	if (HyObject.rtEnv.bShowFlag != b) {
            HyObject.rtEnv.bShowFlag = b;
            HyMiscUtil.saveBoolean("navi_layer_limit_state", b);
        }
    	
    	this.setDisplayType(HyObject.rtEnv.sLmtType);
	}
	
	
	/**
	 * <p>
	 * 同步查询附近的限行规则，结果写入limitRet
	 * 
	 * @param wPoint
	 *            查询点坐标
	 * @param geoType
	 *            为0时不查询
	 * @param nflag
	 * @param iRadius
	 *            搜索半徑
	 * @param maxItem
	 *            最多規則個數，不大于0时取6
	 * @param limitRet
	 *            输出结果
	 */

	private boolean queryNearLimit(HPDefine.HPWPoint wPoint, int geoType, int nflag, int iRadius,
	    int maxItem, DisLimitHolder limitRet) {

		 // Reads the counter, then tries to raise it from that value. A nonzero reading or a lost
		 // compareAndSet race refuses the call, so only one query proceeds at a time.
		 int busyCnt = HyObject.rtEnv.nearApiCounter.get();
		if(busyCnt > 0 || !HyObject.rtEnv.nearApiCounter.compareAndSet(busyCnt, busyCnt + 1)) {
			HyLogUtil.log("hy268_display", "getNearLimitSyn is busying, try later!");
			if(limitRet != null){
				limitRet.setName("getNearLimitSyn is busying, try later!");
			}
			return false;
		}else {
			 // Every path after the increment in the check above must reach the decrement at the
			 // end. A return added in between would leave all later calls refused.
		}
		
		StringBuilder bui = new StringBuilder(128);
		
		bui.append("getNearLimitSyn:");
		
		 if(wPoint == null){
			 bui.append("in_wPoint==null");
		 }else {
			 bui.append("in_wPoint==(");
			 bui.append(wPoint.x );
			 bui.append(",").append(wPoint.y).append(")");
		 }
		 bui.append(",geoType=").append(geoType);
		 bui.append(",nflag=").append(nflag);
		 bui.append(",radius=").append(iRadius);
		 
		 bui.append(",maxNums=").append(maxItem);
		 
		 HyLogUtil.log("hy268_display", bui.toString());

		boolean bResult = false;
		// A null point or holder queries nothing and returns false, but still reaches the
		// decrement below.
		if (wPoint != null && limitRet != null) {
			// For example, maxItem 0 or -3 becomes 6, which also sizes the item array.
			if(maxItem <= 0){
				maxItem = 6;
			}

			if(geoType != 0){
				HPRestrictAPI.HPRestrictItem[] item = new HPRestrictAPI.HPRestrictItem[maxItem];
				for(int i = 0; i < maxItem; ++i){
					item[i] = new HPRestrictAPI.HPRestrictItem();
				}
				// Preset to maxItem and read after the call as the number of items to collect.
				HPDefine.HPLongResult i_plnNumofRestrict = new HPDefine.HPLongResult();
				i_plnNumofRestrict.setData(maxItem);
				int ret = HyObject.restrictApi.getNearestRestrict(wPoint, iRadius,
						item,
						i_plnNumofRestrict, geoType, nflag);
				
				bui.setLength(0);
				bui.append("getNearLimitSyn:");
				
				bui.append("ret=").append(ret);
				bui.append(",plNumofRestrict=").append(i_plnNumofRestrict.getData());
				
				// bResult is true only for return code 0 with at least one limit in the holder. A
				// success that finds none returns false, which NearLimitQuery reports as errCode
				// -1.
				if (ret == 0) {
					if (i_plnNumofRestrict.getData() > 0) {
						
						collectLimits(item, i_plnNumofRestrict.getData()
								, limitRet, null);
					}
					if(limitRet.getDisLimitCount() > 0){
						bResult = true;
					}
					
					bui.append(",bResult=").append(bResult);
					bui.append(",out_limitRet.count()=").append(limitRet.getDisLimitCount());
				}
			}
		}
			
		HyObject.rtEnv.nearApiCounter.decrementAndGet();
		
		HyLogUtil.log("hy268_display", bui.toString());
			
		 return bResult;
	}
	
	
	/**
	 * count must not exceed item.length, or item[i] throws ArrayIndexOutOfBoundsException. The
	 * holder's list is replaced only when at least one object was built, so with count 0 limitRet
	 * keeps what it held.
	 */
	private void collectLimits(HPRestrictAPI.HPRestrictItem[] item, int count,
			DisLimitHolder limitRet, HPDefine.HPWPoint pt) {
		List<DisLimitObject> limitLs = new ArrayList<DisLimitObject>();

		for (int i = 0; i < count; i++) {
			DisLimitObject limit = new DisLimitObject(item[i]);

			addLimitObject(i, limit);

			fillLimitItem(limit, pt);
			limitLs.add(limit);
		}

		if (limitLs.size() > 0) {
			limitRet.setDisLimits(limitLs);
		}
 
	}
	
	/**
	 * Static wrapper that runs the private queryNearLimit on the given instance; NearLimitQuery
	 * calls it.
	 */
	public static boolean callNearLimit(CldDisLimit limit, 
			HPDefine.HPWPoint wPoint, int geoType, int nflag, int iRadius,
		    int maxItem, DisLimitHolder limitRet){
		return limit.queryNearLimit(wPoint, geoType, nflag, iRadius, maxItem, limitRet);
	}

	public void refreshCurrentVehicle() {
		// The null argument makes applyVehicleSettings use rtEnv.vehicles.
		applyVehicleSettings(null);
	}
	
	public boolean isHideNotImpact(){
		return HyObject.rtEnv.bHideNotImpact;
	}
	 

	/**
	 * Runs one nearby query on whatever thread executes it and reports to listener on that same
	 * thread.
	 */
	static class NearLimitQuery implements Runnable {
		public final CldDisLimit limit;
		public final int geoType;
		public final ItfSets.ILimitDRetListener listener;
		public final int maxNums;
		public final int nFlag;
		public final HPDefine.HPWPoint point;
		public final int radius;

		@Override
		public void run() {
			DisLimitHolder limitRet = new DisLimitHolder();
			// The listener gets errCode 0 and the count only when callNearLimit returns true. A
			// busy refusal, null input, a failing API call or an empty result all give -1 with
			// count 0.
			if (CldDisLimit.callNearLimit(this.limit, this.point, this.geoType, this.nFlag, this.radius, this.maxNums, limitRet)) {
				if (limitRet.getDisLimitCount() == 0) {
					limitRet.setName("附近无限行吧");
				} else if (limitRet.getDisLimitCount() > 0) {
					limitRet.setName("获取成功");
				} else {
					limitRet.setName("无影响规则");
				}
				this.listener.setResult(0, limitRet, limitRet.getDisLimitCount());
				return;
			}
			limitRet.setName("获取失败[接口调用返回失败]");
			this.listener.setResult(-1, limitRet, 0);
		}

		public NearLimitQuery(CldDisLimit limit, HPDefine.HPWPoint point, int geoType, int nFlag, int radius, int maxNums, ItfSets.ILimitDRetListener listener) {
			this.limit = limit;
			this.point = point;
			this.geoType = geoType;
			this.nFlag = nFlag;
			this.radius = radius;
			this.maxNums = maxNums;
			this.listener = listener;
		}
	}
}
