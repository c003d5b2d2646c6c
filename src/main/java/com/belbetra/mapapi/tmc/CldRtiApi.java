package com.belbetra.mapapi.tmc;

import com.belbetra.ols.module.rti.CldKRtiAPI;

/**
 * Single eager instance. Every call forwards to the CldKRtiAPI singleton, which reports results
 * through the listener it is given.
 */
public class CldRtiApi {
	private static CldRtiApi mRtiApi = new CldRtiApi();

	public static CldRtiApi getInstance() {
		return mRtiApi;
	}
	
	private CldRtiApi(){
	
	}
	/**
	 * 获取当前城市的路况图图片资源
	 * @param cityCode
	 * @param listener 回调
	 */
	public void getCitySpic(int cityCode,CldKRtiAPI.ICldGetSpicAreaImgListener listener){
		CldKRtiAPI.getInstance().getCitySpicImg(cityCode, listener);
	}
	
	/**
	 * 获取子区域路况图资源
	 * @param cityCode
	 * @param regionCode
	 * @param listener 回调
	 */
	public void getSpicAreaImg(int cityCode,int regionCode,CldKRtiAPI.ICldGetSpicAreaImgListener listener) {
		// The constant third argument is passed as is, so callers cannot choose it.
		CldKRtiAPI.getInstance().getSpicAreaImg(cityCode, regionCode,1, listener);
	}
	
	/**
	 * 获取子区域路况详情信息
	 * @param cityCode
	 * @param regionCode
	 * @param listener 回调
	 */
	public void getSpicAreaInfo(int cityCode,int regionCode,CldKRtiAPI.ICldGetSpicAreaInfoListener listener) {
		CldKRtiAPI.getInstance().getSpicAreaInfo(cityCode, regionCode, listener);
	}
	
	/**
	 * 获取子区域列表
	 * @param cityCode
	 * @param listener 回调
	 */
	public void getSpicAreaList(int cityCode, CldKRtiAPI.ICldGetSpicAreaListListener listener) {
		// Fixed second argument, passed unchanged.
		CldKRtiAPI.getInstance().getSpicAreaListByCity(cityCode, 5, listener);
	}

	/**
	 * 获取支持实况的城市列表
	 * @param listener 回调
	 */
	public void getSupCityList(CldKRtiAPI.ICldGetSpicDistListListener listener) {
		// Fixed first argument, passed unchanged.
		CldKRtiAPI.getInstance().getSupportDistList(2, listener);
	}
}
