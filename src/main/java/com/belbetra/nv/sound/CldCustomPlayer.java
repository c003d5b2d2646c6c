/*
 * Lets callers register their own map points and have the guidance engine announce them as the
 * vehicle gets near them. Points pass through the points manager, which gives each one an ID tied
 * to the current route and can move it to a foot point on that route with help from the cacher.
 * The plugin context that start() registers is then called back by the engine twice: first to pick
 * the stored points inside an area polygon, then to turn the nodes it has triggered into speech
 * text through the listener. The engine only calls back after start(); stop() clears all points
 * and unregisters the plugin.
 */
package com.belbetra.nv.sound;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPMathAPI;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * 支持扩展播报的类，内置一个插件，用来触发播报。
 * 
 */
public class CldCustomPlayer {
	
	/**
	 * Handle the guidance engine returns when the plugin context is registered. A value of 0 means
	 * not registered, and both start() and stop() use it as their guard.
	 */
	private int pluginItemId = 0;
	private CldCustomPointsManager pointsManager = new CldCustomPointsManager();
	/**
	 * The context shares this player's points manager, so the points added through the player are
	 * the ones the engine callbacks filter and inspect.
	 */
	private CldPluginContext pluginContext = new CldPluginContext(pointsManager);
	
	
	// 插件内部实现类
	public static class CldPluginContext extends HPGuidanceAPI.CldPluginGuidanceItemParam {
		private IOnCustomPlayingInterface playingListener = null;
		private CldCustomPointsManager pointsManager = null;
		
		/**
		 * Sets the default plugin parameters the engine reads: play level 2, route detection
		 * distance 1000, and one play distance of 500 in slot 0. The player's setters overwrite
		 * these same fields later.
		 */
		public CldPluginContext(CldCustomPointsManager pManager) {
			super();
			this.lBroadcastPointValid = 0;
			this.lPlayLevel = 2;
			this.lRoamDistance = 25;
			this.lRouteDistance = 1000;
			this.lRouteRange = 200;
			this.lMergeRange = 0;
			this.lPlayDistances[0] = 500;
			this.pointsManager = pManager;
		}
		
		/**
		 * Engine callback for nodes that are due for speech. Node IDs are mapped back to stored
		 * points, which get their distances filled in, and the listener writes the text. The voice
		 * is left untouched when there is no listener, the array is null, or the listener returns
		 * false. The method returns 0 in every case.
		 */
		@Override
		public int onGetNodeVoice(HPGuidanceAPI.CldPluginGuidanceGdInfo[] cldPluginGuidanceGdInfo, 
				int nNodeCount, HPDefine.HPString voice, int guidSource) {
			
			if (playingListener != null) {
				if(cldPluginGuidanceGdInfo != null && nNodeCount >= 0){
					StringBuffer stringBuffer = new StringBuffer();
					ArrayList<CldCustomPoint> items = pointsManager.inspect(cldPluginGuidanceGdInfo, nNodeCount);
					if(playingListener.onPlaying(items, stringBuffer)){
						// 播放消息放入结果对象中
						voice.setData(stringBuffer.toString());
					}
				}
			}
			return 0;
		}
		/**
		 * Engine callback asking which stored points lie inside the polygon. On entry resultNum
		 * holds the capacity of the output array; on return it holds how many nodes were written.
		 */
		@Override
		public int onGetFilterNodes(int[] areaPoints, int areaPointsNum,
				HPGuidanceAPI.CldPluginGuidanceBaseNode[] cldPluginGuidanceBaseNode, HPDefine.HPIntResult resultNum) {
			pointsManager.filter(areaPoints, areaPointsNum, cldPluginGuidanceBaseNode, resultNum);
			return 0;
		}
		
		public void setOnPlayingListener(IOnCustomPlayingInterface listener){
			playingListener = listener;
		}
		
	}

	/**
	 * <p>检测到临近路口触发播报回调触发。可以实现自己的调用播报函数。
	 */
	public interface IOnCustomPlayingInterface {
		
		/** 检测到临近路口触发播报回调触发，返回true表示有播报消息播报。
		 * @param items 正在播报的点
		 * @param stringBuffer 播报内容
		 * @return 是否播报 
		 */
		boolean onPlaying(ArrayList<CldCustomPoint> items, StringBuffer stringBuffer);
	}
	
	public void add(Collection<? extends CldCustomPoint> pointsArr){
		pointsManager.add(pointsArr);
	}
	
	// 获取所有正在播报的点
	public ArrayList<CldCustomPoint> getPlayingItems(){
		// At most 100 playing nodes are fetched per call. The result object is seeded with this
		// count so the engine knows the array capacity.
		final int nCount = 100;
		HPGuidanceAPI.CldPluginGuidanceGdInfo[] cldPluginGuidanceGdInfo = new HPGuidanceAPI.CldPluginGuidanceGdInfo[nCount];
		HPDefine.HPIntResult result = new HPDefine.HPIntResult(nCount);
		HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
		// Returns null rather than an empty list when the engine call fails or reports no playing
		// nodes, so callers must check for null.
		if((guidanceAPI.getPluginGuidancePlayingGdInfo(pluginItemId, cldPluginGuidanceGdInfo, result) == 0) && (result.getData() > 0)){
			return pointsManager.inspect(cldPluginGuidanceGdInfo, result.getData());
		}
		return null;
	}

	/** 启动当前插件,在onPlaying播报时，可以自行决定是否播报
	 */
	public void start(){
		// Locking on the player makes start idempotent. Once the ID is non-zero, repeated calls
		// skip registration, so the context is registered only once.
		synchronized (this) {
			if(pluginItemId == 0){
				HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
				pluginItemId = guidanceAPI.AddPluginGuidanceItem(pluginContext);
			}
		}
	}
	
	/**
	 * 停止当前插件
	 */
	public void stop() {
		// Points are cleared before the plugin is unregistered, so a later start() begins with an
		// empty set. The ID is set back to 0 whether or not it was registered.
		clear();
		synchronized (this) {
			if(pluginItemId != 0){
				HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
				guidanceAPI.delPluginGuidanceItem(pluginItemId);
			}
			pluginItemId = 0;
		}
	}
	
	/**
	 * 添加自定义点。
	 * @param pointsArr 用户自定义点
	 */
	public void add(CldCustomPoint[] pointsArr){
		pointsManager.add(pointsArr);
	}
	
	/**
	 * 清除所有点。
	 */
	public void clear(){
		pointsManager.clear();
	}
	
	/**
	 * 移除指定点。
	 * @param pointId 点的唯一ID
	 */
	public void remove(long pointId){
		pointsManager.remove(pointId);
	}
	
	/**
	 * 设置是否计算指定经纬度坐标相对于当前路径的足点。
	 * @param calcFootPoint 默认为true，相对当前路径计算足点；如果是false，则直接使用目的地坐标。
	 */
	public void setCalcFootPoint(boolean calcFootPoint){
		pointsManager.setCalcFootPoint(calcFootPoint);
	}
	
	/**
	 * 设定插件的检测距离，默认为1000米。
	 * @param lRouteDistance 
	 */
	public void setDetectDistance(int lRouteDistance){
		pluginContext.lRouteDistance = lRouteDistance;
	}
	
	/**
	 * 设置足点计算半径，默认为50公里。
	 * @param radius
	 */
	public void setDetectRaidus(int radius){
		pointsManager.setDetectRaidus(radius);
	}
	
	/** 检测到临近路口触发播报回调触发。可以实现自己的调用播报函数。
	 * @param iocpi 实现对象
	 */
	public void setOnPlayingListener(IOnCustomPlayingInterface iocpi){
		pluginContext.setOnPlayingListener(iocpi);
	}

	/**
	 * 设置播报距离，默认为500米。
	 * @param playDistances
	 */
	public void setPlayDisance(int[] playDistances){
		// The array replaces the default, which held only 500 in slot 0. The context keeps the
		// caller's array reference, so it is not copied.
		pluginContext.lPlayDistances = playDistances;
	}

	/** 设置播报优先级，默认为2。
	 */
	public void setPlayPriority(int level){
		pluginContext.lPlayLevel = level;
	}
	
	/**
	 * Stores the custom points keyed by unique ID. All map access is guarded by the manager's
	 * monitor; getNolock is the unguarded read for callers that already hold it.
	 */
	public static class CldCustomPointsManager{
		private boolean calcFootPoint = true;
		private CldCustomPointsCacher pointsCacher = null;
		//所有的点列表
		private HashMap<Long, CldCustomPoint> pointMap = new HashMap<Long, CldCustomPoint>();
		
		public CldCustomPointsManager(){
			pointsCacher = new CldCustomPointsCacher();
		}
		
		/**
		 * Each point gets its unique ID and foot point before it is stored, so points that resolve
		 * to the same ID replace one another. A point added while there is not exactly one route
		 * gets ID 0 and is stored under key 0.
		 */
		public void add(Collection<? extends CldCustomPoint> pointsArr){
			synchronized (this) {
				// 转换
				for (CldCustomPoint customPoint : pointsArr) {
					customPoint = getFootPoint(customPoint);
					pointMap.put(customPoint.uniqueId, customPoint);
				}
			}
			
		}
		
		public void clear(){
			synchronized (this) {
				pointMap.clear();
			}
		}
		
		public void filter(int[] areaPoints, int areaPointsNum,
				HPGuidanceAPI.CldPluginGuidanceBaseNode[] cldPluginGuidanceBaseNode, HPDefine.HPIntResult resultNum) {
			synchronized (this) {
				// nCount is the capacity the engine passed in. Once that many nodes are written
				// the loop stops, so any further matching points are left out of this call.
				int nCount = resultNum.getData();
				int index = 0;
				HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
				resultNum.setData(0);
				Iterator<Map.Entry<Long, CldCustomPoint>> iterator = pointMap
						.entrySet().iterator();
				while (iterator.hasNext() && (index < nCount)) {
					CldCustomPoint pgPoint = iterator.next().getValue();
					// The broadcast point is preferred over the destination. Coordinates are cast
					// to int for the polygon test, which drops fractional parts.
					LatLng latLng = pgPoint.get();
					if ((latLng != null)
							&& (mathAPI.isPointInPolygon((int) latLng.longitude,
									(int) latLng.latitude, areaPointsNum,
									areaPoints) > 0)) {
						HPGuidanceAPI.CldPluginGuidanceBaseNode baseNode = new HPGuidanceAPI.CldPluginGuidanceBaseNode();
						baseNode.lNodeId = pgPoint.uniqueId;
						
						// When a foot point exists, it is used as both the broadcast and the real
						// position. Otherwise only the real position is set, from the destination,
						// and the broadcast fields keep their defaults.
						if(pgPoint.isValid(pgPoint.broadPoint)){
							baseNode.lBroadcastPointX = (int) pgPoint.broadPoint.longitude;
							baseNode.lBroadcastPointY = (int) pgPoint.broadPoint.latitude;
							baseNode.lRealPointX = baseNode.lBroadcastPointX;
							baseNode.lRealPointY = baseNode.lBroadcastPointY;
						}else if(pgPoint.isValid(pgPoint.destPoint)){
							baseNode.lRealPointX = (int) pgPoint.destPoint.longitude;
							baseNode.lRealPointY = (int) pgPoint.destPoint.latitude;							
						}
						
						cldPluginGuidanceBaseNode[index++] = baseNode;
					}
					
				}
				resultNum.setData(index);
			}
			
		}
		
		public CldCustomPoint get(long uniqueId){
			synchronized (this) {
				return getNolock(uniqueId);
			}
			
		}
		
		/**
		 * Changes the given point in place. Its uniqueId is set from the destination and the
		 * current route. When foot-point calculation is on and a foot point is found, broadPoint
		 * is replaced; if none is found, broadPoint is left as it was.
		 */
		public CldCustomPoint getFootPoint(CldCustomPoint pgPoint){
			pgPoint.uniqueId = pointsCacher.getUniqID(pgPoint.destPoint);
			if(calcFootPoint){
				LatLng latLng = pointsCacher.getFootPoint(pgPoint.uniqueId, pgPoint.destPoint);
				if(latLng != null){
					pgPoint.broadPoint = latLng;
				}
			}
			return pgPoint;
		}
		
		/**
		 * Node IDs with no stored point, such as removed points, are skipped. The returned items
		 * are the stored instances themselves, with remDistance and totalDistance overwritten by
		 * the engine's current values.
		 */
		public ArrayList<CldCustomPoint> inspect(HPGuidanceAPI.CldPluginGuidanceGdInfo[] cldPluginGuidanceGdInfo, int nNodeCount){
			synchronized (this) {
				ArrayList<CldCustomPoint> items = new ArrayList<CldCustomPoint>();
				for (int i = 0; i < nNodeCount; i++) {
						CldCustomPoint pointItem = getNolock(cldPluginGuidanceGdInfo[i].mBaseNodeInfo.lNodeId);
					if (pointItem != null) {
						pointItem.remDistance = cldPluginGuidanceGdInfo[i].mBaseGdInfo.lCurrDistance;
						pointItem.totalDistance = cldPluginGuidanceGdInfo[i].mBaseGdInfo.lTotalDistance;
						items.add(pointItem);
					}
				}
				return items;
			}
		}
		
		public void remove(long uniqueId){
			synchronized (this) {
				pointMap.remove(uniqueId);
			}
		}
		
		public void remove(CldCustomPoint CldCustomPoint){
			remove(CldCustomPoint.uniqueId);
		}
		
		public void add(CldCustomPoint[] pointsArr){
			synchronized (this) {
				for (int i = 0; i < pointsArr.length; i++) {
					CldCustomPoint customPoint = pointsArr[i];
					if(customPoint == null){
						continue;
					}
					customPoint = getFootPoint(customPoint);
					customPoint = getFootPoint(customPoint);
					pointMap.put(customPoint.uniqueId, customPoint);
				}
			}
		}
		
		/**
		 * Not synchronized, so callers must hold the manager's lock, as get and inspect do.
		 */
		public CldCustomPoint getNolock(long uniqueId){
			return pointMap.get(uniqueId);
		}
		
		/**
		 * Only affects points added after the call; points already stored keep their current
		 * broadPoint.
		 */
		public void setCalcFootPoint(boolean calcFootPoint){
			this.calcFootPoint = calcFootPoint;
		}

		public void setDetectRaidus(int radius){
			pointsCacher.setDetectRaidus(radius);
		}
	}
	
	/**
	 * 动态计算指定经纬度坐标相对于当前路径的足点。
	 *
	 */
	public static class CldCustomPointsCacher {

		public int detectRadius = 50000;//足点计算半径，默认50公里
		/**
		 * Fetched again from the environment on each getUUID and calcFootPoint call.
		 */
		public HPRoutePlanAPI routePlanAPI;
		
		// 无线路会返回空
		public String getUUID(LatLng latLng){
			// 线路改变，则清除缓存的点信息
			routePlanAPI = CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI();
			// Returns an empty string when there is no route API or the route count is not exactly
			// one; getUniqID then turns this into ID 0.
			if(routePlanAPI == null){
				return "";
			}
			
			// 仅支持一条线路
			if(routePlanAPI.getNumOfRoutes() != 1){
				return "";
			}
			long routUID = routePlanAPI.getOnlineRouteUID(0);
			if(routeUID != routUID){
				footPointCache.clear();
				routeUID = routUID;
			}

			// Builds the key from route UID, latitude and longitude, so the same coordinate on a
			// different route gets a different key. For example, route 7 at 39.5, 116.25 gives
			// "739.500000116.250000". The default locale decides the decimal separator.
			return String.format(Locale.getDefault(), "%d%f%f", 
					routeUID, latLng.latitude, latLng.longitude);
		}
		
		/**
		 * Returns the CRC32 of the key's bytes in the platform default charset. This is an
		 * unsigned 32-bit value held in a long, and 0 signals no usable route.
		 */
		public long getUniqID(LatLng latLng){
			String guid = getUUID(latLng);
			if(guid == "" || guid == null){
				return 0;
			}
			
			CRC32 crc = new CRC32();
			byte[] bytes = guid.getBytes();
			crc.update(bytes);
			return crc.getValue();
		}

		/**
		 * Route the cached foot points belong to. When getUUID sees the route UID change, it
		 * clears footPointCache.
		 */
		public long routeUID = 0;
		/**
		 * Maps unique ID to foot point. Only successful calculations are stored, so a failed
		 * lookup is tried again on the next request.
		 */
		public HashMap<Long,LatLng> footPointCache = new HashMap<Long,LatLng>();

		/**
		 * 设置足点计算半径。
		 * @param radius
		 */
		public void setDetectRaidus(int radius){
			this.detectRadius = radius;
		}
		
		/**
		 * 清除缓存的点。
		 */
		public void clear(){
			synchronized (this) {
				footPointCache.clear();
			}
		}
		
		/**
		 * 计算足点，包装了getFootPoint_nolock
		 * @param uniqueId 由getUniqID得到的唯一ID
		 * @param latLng 坐标点
		 * @return 足点
		 */
		public LatLng getFootPoint(long uniqueId , LatLng latLng){
			synchronized (this) {
				return getFootPoint_nolock(uniqueId, latLng);
			}
		}
		
		/** 同步计算方式，这是一个同步调用，所以返回值就是最近点经纬度坐标。
		 * @param uniqueId 由getUniqID得到的唯一ID，为0时，实时调用getUniqID
		 * @param latLng 要计算的点
		 * @return 足点，无法计算时返回null
		 */
		public LatLng getFootPoint_nolock(long uniqueId , LatLng latLng){
			
			// An ID of 0 means compute it now. If it is still 0 afterwards, there is no single
			// route, so no foot point can be given.
			if(uniqueId == 0){
				uniqueId = getUniqID(latLng);
			}
			
			if(uniqueId == 0){
				return null;
			}
			
			LatLng footLatLng = null;
			if(footPointCache.containsKey(uniqueId)){
				footLatLng = footPointCache.get(uniqueId);
			}else{
				footLatLng = calcFootPoint(latLng);
				if(footLatLng != null){
					footPointCache.put(uniqueId, footLatLng);
				}
			}

			return footLatLng;
		}
		
		/**
		 * Asks the route planner for the nearest point on the route, first within 200 and then
		 * within detectRadius. With the default of 50000, a first failure sets the radius to 50000
		 * and retries once; a second failure ends the loop because 50000 >= 50000. If detectRadius
		 * is 200 or less, only one attempt is made.
		 */
		public LatLng calcFootPoint(LatLng latLng) {
			HPDefine.HPWPoint searchPoint = new HPDefine.HPWPoint();
			HPDefine.HPNearestSugRouteInfo hpNearestSugRouteInfo = new HPDefine.HPNearestSugRouteInfo();
			routePlanAPI = CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI();
			if(routePlanAPI == null){
				return null;
			}
			
			searchPoint.x = (long) latLng.longitude;
			searchPoint.y = (long) latLng.latitude;
			int result = -1;
			int detectRadius = 200;
			LatLng footLatLng = null;
			// 先以200米检索，失败后再以设定半径检索一次
			while(result != 0){
				result = routePlanAPI.getNearestSugRoadInfoByPoint(searchPoint,
						detectRadius, 2, hpNearestSugRouteInfo);
				if(result == 0){
					HPDefine.HPWPoint fPoint = hpNearestSugRouteInfo.tVerticalPoint;
					// The foot point puts y back as latitude and x as longitude, mirroring how
					// searchPoint was filled.
					footLatLng = new LatLng(fPoint.y, fPoint.x);
					break;
				}else if(detectRadius >= this.detectRadius){
					break;
				}else{
					detectRadius = this.detectRadius;
				}
			}
			
			return footLatLng;
		}
	}
	
	
	

}
