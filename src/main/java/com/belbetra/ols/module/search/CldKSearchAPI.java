/*
 * Public entry point for search. It defines the parameter holders and result listener interfaces,
 * and each request method forwards to the CldBllKSearch singleton with the same arguments. The
 * settings setters write flags into the CldDalKSearch singleton, so they affect every caller in
 * the process. The error-statistics listener can be registered only once, and it is passed on to
 * CldBllKSearch when registered.
 */
package com.belbetra.ols.module.search;

import com.belbetra.log.CldLog;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtHotQuery;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSuggest;

import java.util.ArrayList;
import java.util.List;

public class CldKSearchAPI {
	
	public static boolean mLogToFile = false;
	
	/**
	 * Remembers the first registered listener so setStatisticListener can refuse later ones.
	 */
	private static ICldSearchErrStatisticListener mStatistcListener = null;
	
	/**
	 * Receives a CldSearchErrStatistic; it is registered through setStatisticListener and handed
	 * to CldBllKSearch.
	 */
	public static interface ICldSearchErrStatisticListener{
		void onHandlerErr(CldSearchErrStatistic statistics);
	}
	
	/**
	 * errCode starts at 0 until whoever builds the statistic sets it.
	 */
	public static class CldSearchErrStatistic{
		public int errCode = 0;
	}

	/**
	 * One parameter holder shared by all the POI and bus search methods below; which fields each
	 * search needs is decided in CldBllKSearch.
	 */
	public static class CldOlsSearchParam {
		/**
		 * 关键字，如：爱心公园等
		 */
		public String keyword = null;
		/**
		 * 地点类别列表，如 "谯城区","谯城区:爱心公园"
		 */
		public List<String> lstOfCategory = null;
		/**
		 * 城市名称，若名称为唯一，则直接输入，否则为最近/当前城市，一般不能为空。
		 */
		public String city = null;
		/**
		 * 城市名称，用于TX搜索，若名称为唯一，则直接输入，否则为最近/当前城市
		 */
		public String cityTX = "";	
		/**
		 * 中心点，主要用于1.POI结果筛选;2.周边搜索
		 */
		public ProtCommon.GeoPoint center = null;
		/**
		 * 距离单位:米，周边搜索必选
		 */
		public int range = -1;
		/**
		 * left-down点 左下（西南）坐标点
		 */
		public ProtCommon.GeoPoint ldPoint = null;
		/**
		 * right-up点 右上（东北）坐标点
		 */
		public ProtCommon.GeoPoint ruPoint = null;
		/**
		 * 外包矩形列表
		 */
		public List<ProtCommon.GeoPoint> lstOfPoint = null;
		/**
		 * Poi信息起始序号
		 */
		public int start = -1;
		/**
		 * Poi信息返回条数
		 */
		public int count = -1;
		/**
		 * 排序类型
		 */
		public ProtCommon.SortType sortType = ProtCommon.SortType.SORT_BY_DEFAULT;
		/**
		 * 详细等级
		 */
		public ProtSearch.DetailLevel detailLevel = ProtSearch.DetailLevel.DETAIL_BRIEF;
		/**
		 * 查询的来源
		 */
		public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
		/**
		 * 指定搜索返回的终点，固定poi点
		 */
		public boolean isRoutingEnd = false;
		/**
		 * 是否适合于横屏搜索。这个参数只在请求POI详情使用
		 */
		public boolean isHorizontal = false;
		/**
		 * 指定行政区划查询方向
		 */
		public ProtCommon.QueryDirection queryDirection = ProtCommon.QueryDirection.DIR_ALL;
		/**
		 * 搜索结果是否不跳转
		 */
		public boolean noJump = false;
		/**
		 * 指定返回带有bsid的search结果
		 */
		public boolean isBusline = true;
		/**
		 * 指定返回带最后一公里路径的search结果
		 */
		public boolean isRouting = true;
		/**
		 * 筛选选择过的项
		 */
	    public List<ProtCommon.KVPair> seltectItem;
		/**
		 * 过滤的菜单项
		 */
	    public ProtSearch.FilterMenu menu;

		/**
		 * Returns a copy of this parameter set. The category list, the point list, the selected
		 * item list and each GeoPoint are rebuilt, so editing the copy's lists or coordinates
		 * leaves the original unchanged. Strings, enum values, the selected pairs and the filter
		 * menu are shared.
		 */
		public CldOlsSearchParam newInstance(){
			CldOlsSearchParam param = new CldOlsSearchParam();
			param.keyword = this.keyword;
			// A null list stays null in the copy rather than becoming an empty list.
			if(lstOfCategory != null){
				param.lstOfCategory = new ArrayList<String>();
				param.lstOfCategory.addAll(lstOfCategory);
			}
			param.city = this.city;
			param.cityTX = this.cityTX;
			if(this.center != null){
				param.center = new ProtCommon.GeoPoint();
				param.center.x = this.center.x;
				param.center.y = this.center.y;
			}
			param.range = this.range;
			if(this.ldPoint != null){
				param.ldPoint = new ProtCommon.GeoPoint();
				param.ldPoint.x = this.ldPoint.x;
				param.ldPoint.y = this.ldPoint.y;
			}
			if(this.ruPoint != null){
				param.ruPoint = new ProtCommon.GeoPoint();
				param.ruPoint.x = this.ruPoint.x;
				param.ruPoint.y = this.ruPoint.y;
			}
			if(this.lstOfPoint != null){
				param.lstOfPoint = new ArrayList<ProtCommon.GeoPoint>();
				// Each element must be non-null, because a null entry throws NullPointerException
				// when its x is read.
				for(ProtCommon.GeoPoint geoPoint : this.lstOfPoint){
					ProtCommon.GeoPoint geoPointTemp = new ProtCommon.GeoPoint();
					geoPointTemp.x = geoPoint.x;
					geoPointTemp.y = geoPoint.y;
					param.lstOfPoint.add(geoPointTemp);
				}
			}
			param.start = this.start;
			param.count = this.count;
			param.sortType = this.sortType;
			param.detailLevel = this.detailLevel;
			param.searchFrom = this.searchFrom;
			param.isRoutingEnd = this.isRoutingEnd;
			param.isHorizontal = this.isHorizontal;
			param.queryDirection = this.queryDirection;
			param.noJump = this.noJump;
			param.isBusline= this.isBusline;
			param.isRouting= this.isRouting;
			if(this.seltectItem != null){
				// The list is new, but it holds the same KVPair objects as the original.
				param.seltectItem = new ArrayList<ProtCommon.KVPair>();
				param.seltectItem.addAll(this.seltectItem);
			}
			param.menu = this.menu;
			return param;
		}
	}

	/**
	 * type selects the path in requestSuggestion: 1 gives a bus suggestion, and any other value
	 * gives a POI suggestion.
	 */
	public static class CldOlsSuggestParam {

		/**
		 * 关键字，如：爱心公园等
		 */
		public String keyword = null;

		/**
		 * 城市名称，若名称为唯一，则直接输入，否则为最近/当前城市，一般不能为空
		 */
		public String city = null;

		/**
		 * 城市名称，用于TX搜索，若名称为唯一，则直接输入，否则为最近/当前城市，一般不能为空
		 */
		public String cityTX = "";

		/**
		 * 左下、右上坐标点
		 */
		public ProtCommon.GeoPoint ldPoint = null;
		/**
		 * Used together with ldPoint to give the two corners of the box.
		 */
		public ProtCommon.GeoPoint ruPoint = null;

		/**
		 * 中心点，用于计算到中心点的距离
		 */
		public ProtCommon.GeoPoint center = null;

		/**
		 * 0:POI 1:公交
		 */
		public int type = 0;
	}

	/**
	 * requestHotQuery forwards this holder without calling isParamOK, so any check must be made by
	 * the caller or further down.
	 */
	public static class CldOlsHotQueryParam {
		/**
		 * 中心点 
		 */
		public ProtCommon.GeoPoint point = null;

		/**
		 * 返回地点个数
		 */
		public int count = -1;

		/**
		 * 是否返回分类
		 */
		public boolean isCategory = false;

		/**
		 * Only point is checked, so count left at -1 and isCategory left false still pass; break
		 * jumps straight to the return with false.
		 */
		public boolean isParamOK() {
			boolean isParamOK = false;

			do {
				// point 为必选参数
				if (point == null) {
					break;
				}

				isParamOK = true;
			} while (false);

			return isParamOK;
		}
	}

	/**
	 * city and address start as null and restricted starts as false.
	 */
	public static class CldOlsGeoParam {

		/**
		 * 城市名称 ，若名称为唯一，则直接输入，否则为最近/当前城市；
		 */
		public String city;

		/**
		 * 地址
		 */
		public String address;

		/**
		 * 是否只从县城周边搜索 true 只从县城和县城周边搜索，false优先从县城搜索，再从县城周边搜索
		 */
		public boolean restricted = false;

	}

	/**
	 * By default a structured address is requested with one nearby POI, and range is -1 until set.
	 */
	public static class CldOlsRGeoParam {

		/**
		 * 中心点
		 */
		public ProtCommon.GeoPoint point = null;

		/**
		 * 是否要结构化地址
		 */
		public boolean isShowAddress = true;

		/**
		 * 周边Poi个数
		 */
		public int poiNum = 1;

		/**
		 * POI搜索半径（米）
		 */
		public int range = -1;

	}

	/**
	 * 获取联想结果回调接口
	 */
	public interface ICldSuggestListener {
		void onResult(int retCode, ProtSuggest.SuggestResult result, String requestParam);
	}

	/**
	 * 获取POI搜索结果回调接口
	 */
	public interface ICldSearchResultListener {
		void onResult(int retCode, ProtSearch.SearchResult result);
	}

	/**
	 * 获取正地理编码结果回调接口
	 */
	public interface ICldGeoCodeListener {
		void onGetCodeResult(int retCode, ProtGeo.GeoResult result);
	}

	/**
	 * 获取逆地理编码结果回调接口
	 */
	public interface ICldRGeoCodeListener {
		void onResult(int retCode, ProtGeo.RGeoResult rgeoResult);
	}
	
	/**
	 * The parameter is named rgeoResult but carries a HotQueryResult.
	 */
	public interface ICldHotQueryListener {
		void onResult(int retCode, ProtHotQuery.HotQueryResult rgeoResult);
	}

	/**
	 * The flag is stored in the CldDalKSearch singleton, so it applies to every later caller, not
	 * just this one.
	 */
	public static void setNoCorrect(boolean isNoCorrect) {
		CldDalKSearch.getInstance().setSearchNoCorrect(isNoCorrect);
	}

	public static void setNoFilterMenu(boolean isNoFilterMenu) {
		CldDalKSearch.getInstance().setSearchNoFilterMenu(isNoFilterMenu);
	}

	/**
	 * Inverted on the way in: setUnUseCach(true) stores searchUseCach = false, and
	 * setUnUseCach(false) stores true.
	 */
	public static void setUnUseCach(boolean isUnUseCach) {
		CldDalKSearch.getInstance().setSearchUseCach(!isUnUseCach);
	}

	/**
	 * 注册统计错误监听回调函数，只能注册一次
	 */
	public static void setStatisticListener(ICldSearchErrStatisticListener listener) {
		// A second registration is logged and ignored, so the first listener is kept; registering
		// null first leaves the field null, so a later call still succeeds.
		if(null == mStatistcListener){
			mStatistcListener = listener;
			CldBllKSearch.getInstance().setStatisticListener(listener);			
		}else{
			CldLog.e("ols", "mStatistcListener has been set!");
		}
	}
	
	/**
	 * 地名编码
	 * 
	 * @param param
	 *            传入地名编码参数，包括城市和所在地地址等信息
	 * @param listener
	 *            根据地址查询的回调返回
	 */
	public static void geoCode(CldOlsGeoParam param, ICldGeoCodeListener listener) {
		// Forwards unchanged; any check of param, null included, happens in CldBllKSearch.
		CldBllKSearch.getInstance().geoCode(param, listener);
	}
	
	/**
	 * 获取热词
	 * 
	 * @param param
	 *            传入周边热词搜索参数，包括中心点和个数等参数信息
	 * @param listener
	 *            获取热词回调返回
	 */
	public static void requestHotQuery(CldOlsHotQueryParam param, ICldHotQueryListener listener) {
		CldBllKSearch.getInstance().requestHotQuery(param, listener);
	}

	/**
	 * 请求联想词，type为1时请求公交联想词，否则请求POI联想词
	 * 
	 * @param param
	 *            传入关键字，中心点等信息
	 * @param listener
	 *            获取联想词回调返回
	 */
	public static void requestSuggestion(CldOlsSuggestParam param, ICldSuggestListener listener) {
		// A null param takes the POI branch, and so does any type other than 1, such as 0 or 2.
		if (param != null && param.type == 1) {
			CldBllKSearch.getInstance().requestBusSuggestion(param, listener);
		} else {
			CldBllKSearch.getInstance().requestPoiSuggestion(param, listener);
		}
	}

	/**
	 * 逆地理编码
	 * 
	 * @param param
	 *            传入逆地理编码参数，包括中心点坐标，周边POI个数等信息
	 * @param listener
	 *            根据经纬度坐标查询的回调返回
	 */
	public static void reverseGeoCode(CldOlsRGeoParam param, ICldRGeoCodeListener listener) {
		// Passes the holder straight through, so poiNum and range keep their defaults of 1 and -1
		// unless the caller set them.
		CldBllKSearch.getInstance().reverseGeoCode(param, listener);
	}

	/**
	 * 公交搜索
	 * 
	 * @param param
	 *            公交搜索传入参数，包含关键字，当前城市等信息
	 * @param listener
	 *            请求公交获得回调数据
	 */
	public static void searchBusLine(CldOlsSearchParam param, ICldSearchResultListener listener) {
		// Like all the search methods that follow, this forwards to a separate CldBllKSearch
		// method, so behaviour differences live there rather than in this facade.
		CldBllKSearch.getInstance().searchBusLine(param, listener);
	}

	/**
	 * 请求公交详情
	 * 
	 * @param param
	 *            搜索参数
	 * @param listener
	 *            公交详细信息的回调返回
	 */
	public static void searchBusLineDetail(CldOlsSearchParam param, ICldSearchResultListener listener) {
		CldBllKSearch.getInstance().searchBusLineDetail(param, listener);
	}

	/**
	 * 按kcode精确搜索
	 * 
	 * @param param
	 *            搜索参数
	 * @param listener
	 *            按kcode精确搜索的回调返回
	 */
	public static void searchByKCode(CldOlsSearchParam param, ICldSearchResultListener listener) {
		CldBllKSearch.getInstance().searchByKCode(param, listener);
	}

	/**
	 * 区域搜索
	 * 
	 * @param param
	 *            区域搜索传入参数
	 * @param listener
	 *            区域搜索回调结果返回
	 */
	public static void searchInBounds(CldOlsSearchParam param, ICldSearchResultListener listener) {
		CldBllKSearch.getInstance().searchInBounds(param, listener);
	}

	/**
	 * 行政区域搜索（输入关键字，需在已选城市范围搜索）
	 * 
	 * @param param
	 *            行政区域搜索传入参数，包括关键字，城市等参数
	 * @param listener
	 *            行政区域搜索回调结果返回
	 */
	public static void searchInCity(CldOlsSearchParam param, ICldSearchResultListener listener) {
		CldBllKSearch.getInstance().searchInCity(param, listener);
	}

	/**
	 * 当前可视区域搜索
	 * 
	 * @param param
	 *            当前可视区域搜索传入参数
	 * @param listener
	 *            搜索回调结果返回
	 */
	public static void searchInCityByBounds(CldOlsSearchParam param, ICldSearchResultListener listener) {
		CldBllKSearch.getInstance().searchInCityByBounds(param, listener);
	}

	/**
	 * 驾车通勤搜索
	 * 
	 * @param param
	 *            驾车通勤搜索传入参数
	 * @param listener
	 *            搜索回调结果返回
	 */
	public static void searchJourney(CldOlsSearchParam param, ICldSearchResultListener listener) {
		CldBllKSearch.getInstance().searchJourney(param, listener);
	}

	/**
	 * 范围或周边搜索
	 * 
	 * @param param
	 *            周边搜索传入参数，中心点，关键字，搜索半径等参数
	 * @param listener
	 *            周边搜索回调结果返回
	 */
	public static void searchNearby(CldOlsSearchParam param, ICldSearchResultListener listener) {
		CldBllKSearch.getInstance().searchNearby(param, listener);
	}

	/**
	 * 请求POI的详情
	 * 
	 * @param param
	 *            搜索参数
	 * @param listener
	 *            详情回调结果返回
	 */
	public static void searchPoiDetail(CldOlsSearchParam param, ICldSearchResultListener listener) {
		// The same holder type serves POI details; per its field comment, isHorizontal matters
		// only for this detail request.
		CldBllKSearch.getInstance().searchPoiDetail(param, listener);
	}
}
