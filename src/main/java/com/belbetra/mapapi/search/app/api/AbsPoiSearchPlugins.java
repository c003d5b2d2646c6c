package com.belbetra.mapapi.search.app.api;

import java.util.List;

import com.belbetra.mapapi.search.app.model.CldSearchSpec;

/**
 * POI检索的兼容插件：由插件代替引擎完成检索
 */
public abstract class AbsPoiSearchPlugins {

	/**
	 * 插件检索结果监听
	 */
	public interface IPoiSearchListener {
		void onGetPois(int resultCode, List<CldSearchSpec.CldPoiInfo> list, int totalCount);
	}

	/**
	 * 检索POI，结果通过listener返回
	 */
	public abstract void search(CldPoiSearchOption option, IPoiSearchListener listener);
}
