package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.suggest.SuggestSearchOption;

/**
 * 建议检索的扩展参数
 */
public class CldSuggestSearchOption extends SuggestSearchOption {

	/** 检索范围，设置后不按城市检索 */
	public LatLngBounds latLngBounds = null;
	/** 是否按本地拼音排序 */
	public boolean isFastPinyin = false;

}
