package com.belbetra.mapapi.search.poi;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.api.CldPoiSearchOption;
import com.belbetra.mapapi.search.geocode.OnGetGeoCoderResultListener;

/**
 * 离线检索插件的基类：在线检索失败或指定离线时由它检索，通过PluginsManager注册
 */
public abstract class AbsSearchOfflinePlugins {

	/**
	 * 插件是否可用
	 */
	public abstract boolean isEnable();

	/**
	 * 离线POI检索，errorCode和errorMsg为在线检索的结果
	 */
	public abstract void searchPoi(OnPoiSearchResultListener listener, CldPoiSearchOption searchOption, int errorCode, String errorMsg);

	/**
	 * 离线周边检索，errorCode和errorMsg为在线检索的结果
	 */
	public abstract void searchNearBy(OnPoiSearchResultListener listener, PoiNearSearchOption searchOption, int errorCode, String errorMsg);

	/**
	 * 离线反地理编码，errorCode和errorMsg为在线检索的结果
	 */
	public abstract void reverseGeoCode(OnGetGeoCoderResultListener listener, LatLng location, int errorCode, String errorMsg);

	/**
	 * 设置发起检索的POI检索对象
	 */
	public abstract void setPoiSearch(PoiSearch poiSearch);

	/**
	 * 设置发起检索的周边检索对象
	 */
	public abstract void setPoiNearSearch(PoiNearSearch poiNearSearch);
}
