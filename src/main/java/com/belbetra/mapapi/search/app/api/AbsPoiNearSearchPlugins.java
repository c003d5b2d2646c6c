package com.belbetra.mapapi.search.app.api;

import java.util.List;

import com.belbetra.mapapi.search.app.model.CldSearchSpec;

/**
 * 周边检索的兼容插件：由插件代替引擎完成检索
 */
public abstract class AbsPoiNearSearchPlugins {

	/**
	 * 插件检索结果监听
	 */
	public interface IPoiNearSearchListener {
		void onGetPois(int errorCode, List<CldSearchSpec.CldPoiInfo> pois, int totalCount);
	}

	/**
	 * 在线检索周边POI，结果通过listener返回
	 */
	public abstract void search(CldPoiNearSearchOption option, IPoiNearSearchListener listener);

	/**
	 * 离线检索周边POI，结果通过listener返回
	 */
	public abstract void searchOffline(CldPoiNearSearchOption option, IPoiNearSearchListener listener);
}
