package com.belbetra.mapapi.search.suggest;

import com.belbetra.mapapi.model.LatLng;

/**
 * 建议检索参数
 */
public class SuggestSearchOption {

	/** 关键字 */
	public String keyword = "";
	/** 城市 */
	public String city = "";
	/** 中心点 */
	public LatLng location = null;
	/** 是否合并腾讯数据 */
	public boolean searchTXData = false;

}
