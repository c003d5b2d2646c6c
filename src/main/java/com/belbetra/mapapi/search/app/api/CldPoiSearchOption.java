package com.belbetra.mapapi.search.app.api;

import java.util.ArrayList;
import java.util.List;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.poi.AbsSearchOption;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

/**
 * POI检索的完整参数，城市、范围和智能检索参数都转换为它再检索
 */
public class CldPoiSearchOption extends AbsSearchOption {

	/** 检索城市 */
	public String city = "";
	/** 腾讯检索城市 */
	public String cityTX = "";
	/** 检索范围 */
	public LatLngBounds latLngBounds = new LatLngBounds();
	/** 多边形范围的点串 */
	public List<LatLng> lstOfLatLng = new ArrayList<LatLng>();
	/** 搜索结果是否不跳转 */
	public boolean noJump = false;
	/** 分类列表 */
	public List<String> lstOfCatgory = null;
	/** 是否同时使用关键字和分类 */
	public boolean useKeyAndCatgory = false;
	/** 搜索来源 */
	public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
	/** 是否自动扩大范围 */
	public boolean isAutoExpand = false;
	/** 是否作为路线终点搜索 */
	public boolean isRoutEnd = false;
	/** 是否横屏搜索 */
	public boolean isHorizontal = false;
	/** 筛选选择过的项 */
	public List<ProtCommon.KVPair> lstOfKv = null;
	/** 过滤的菜单项 */
	public ProtSearch.FilterMenu menu = null;
	/** 是否合并腾讯数据 */
	public boolean searchTXData = false;
	/** 是否返回带有bsid的结果 */
	public boolean isBusline = true;
	/** 是否返回带最后一公里路径的结果 */
	public boolean isRouting = true;
	/** 第一页是否作为新的检索 */
	public boolean autoRefresh = true;
	/** 是否按本地拼音排序 */
	public boolean isFastPinyin = false;

}
