package com.belbetra.ols.module.position;

import com.belbetra.ols.module.position.bean.CldKFellow;

import java.util.List;

/**
 * Public entry point of the position module. Every call forwards to CldBllKPosition, which reports
 * through the listener.
 */
public class CldKPositionAPI {
	private static volatile CldKPositionAPI instance;
	
	public static CldKPositionAPI getInstance() {
        if (instance == null) {
        	synchronized(CldKPositionAPI.class){
	            if (instance == null) {
	            	instance = new CldKPositionAPI();
	            }
        	}
        }
        return instance;
    }
	
	private CldKPositionAPI() {
    }
	
	/**
	 * 沿路周边用户位置数据
	 * 
	 * @param num
	 *            每个id的poi获取的周边用户数
	 * @param uids
	 *            poi_id 以“-”分割的字符串
	 * @param listener
	 *            结果回调
	 */
	public void getRoadKFellows(int num, String uids, ICldRoadKFellowListener listener) {
		// The listener may be null; the request is still sent.
		CldBllKPosition.getInstance().getRoadKFellows(num, uids, listener);
	}
	
	/**
	 * 视野范围内的周边用户位置数据
	 * 
	 * @param minX
	 *            经度最小值
	 * @param minY
	 *            纬度最小值
	 * @param maxX
	 *            经度最大值
	 * @param maxY
	 *            纬度最大值
	 * @param zoom
	 *            缩放等级
	 * @param bigDataZoom
	 *            大数据接口使用的缩放等级
	 * @param source
	 *            请求的 source 参数
	 * @param listener
	 *            结果回调
	 */
	public void getViewKFellows(long minX, long minY, long maxX, long maxY, int zoom,
			int bigDataZoom, int source, ICldViewKFellowListener listener) {
		// Only one zoom value is sent, depending on CldOlsEnv: zoom for the keyed interface,
		// bigDataZoom for the big-data one.
		CldBllKPosition.getInstance().getViewKFellows(minX, minY, maxX, maxY, zoom, bigDataZoom,
				source, listener);
	}
	
	/**
	 * The list is never null. On errCode 10001 or a transport error it is empty.
	 */
	public interface ICldRoadKFellowListener{
		/**
		 * 沿路周边用户位置数据 回调
		 * 
		 * @param errCode
		 *            0 表示成功，其他为错误码
		 * @param list
		 *            返回的位置列表
		 */
		public void onGetRoadKFellowsResult(int errCode, List<CldKFellow> list);
	}
	

	/**
	 * Same list rules as the route listener.
	 */
	public interface ICldViewKFellowListener {
		/**
		 * 视野范围内的周边用户位置数据 回调
		 * 
		 * @param errCode
		 *            0 表示成功，其他为错误码
		 * @param list
		 *            返回的位置列表
		 */
		public void onGetViewKFellowsResult(int errCode, List<CldKFellow> list);
	}
}
