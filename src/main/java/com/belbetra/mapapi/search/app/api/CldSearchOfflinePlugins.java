/*
 * Offline search plugin with three entry points: nearby search, city POI search and reverse
 * geocoding. Each entry point reports back through the caller's listener. The two searches store
 * the caller's listener in a field and copy the options into internal option objects. They then
 * run the offline search singletons with one callback per search kind, which is created lazily and
 * reused. That callback moves to the main thread, updates the total count on the PoiSearch or
 * PoiNearSearch set through the setters, and converts the result. Reverse geocoding queries the
 * native POI and common APIs only when there is no network and an offline map covers the point.
 */
package com.belbetra.mapapi.search.app.api;

import android.text.TextUtils;
import android.util.Log;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belbetra.mapapi.search.poi.AbsSearchOfflinePlugins;
import com.belbetra.mapapi.search.poi.OnPoiSearchResultListener;
import com.belbetra.mapapi.search.poi.PoiNearSearch;
import com.belbetra.mapapi.search.poi.PoiNearSearchOption;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.mapapi.search.poi.PoiSearch;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.ols.tools.CldToolKit;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

/**
 * 离线搜索的插件类
 */
public class CldSearchOfflinePlugins extends AbsSearchOfflinePlugins {

	private CldPoiCitySearchOption cityPoiSearchOption;
	private PoiSearch poiSearch;
	private OnPoiSearchResultListener poiSearchListener;
	private CldOnPoiSearchResultListener poiSearchCallback = null;

	private PoiNearSearch poiNearSearch;
	private OnPoiSearchResultListener poiNearSearchListener;
	private CldOnPoiSearchResultListener poiNearSearchCallback = null;

	@Override
	public boolean isEnable(){
		return true;
	}

	/**
	 * Resolves a city name through the native POI API by searching child districts and reading the
	 * ID of the first match. It returns 0 for an empty name, for a missing environment or API, or
	 * when the search returns no match.
	 */
	public static int getCityIdByCityName(String cityName) {
		int cityDcitID = 0;

		if (TextUtils.isEmpty(cityName)) {
			return 0;
		}

		// 获取当前city ID
		HPSysEnv hpEnv = CldNvBaseEnv.getHpSysEnv();
		if (hpEnv != null) {
			HPPOISearchAPI poiAPI = hpEnv.getPOISearchAPI();
			if (poiAPI != null) {
				int ret = poiAPI.searchChildrenDistrict(cityName, 2, -1);
				if (ret > 0) {
					HPPOISearchAPI.HPPSDistrictInfo item = new HPPOISearchAPI.HPPSDistrictInfo();
					poiAPI.getDCItem(0, item, null);
					cityDcitID = (int) item.ID;
					Log.v("CLDLOG", "cityId:" + cityDcitID);
				}
			}
		}
		return cityDcitID;
	}
	/**
	 * The listener is stored first because the shared callback reads this field when results
	 * arrive, so results from an earlier search still in flight go to the newest listener. A null
	 * listener does nothing. Null options produce an immediate result on the calling thread that
	 * carries the caller's error code and message.
	 */
	@Override
	public void searchNearBy(final OnPoiSearchResultListener poiSearchListener, final PoiNearSearchOption searchOption, final int errorCode, final String errorMsg) {
		this.poiNearSearchListener = poiSearchListener;
		if(null != poiSearchListener){
			if(null != searchOption){
				if (null == poiNearSearchCallback) {
					// This callback is built once and reused for later calls. It updates the total
					// count only when a result and a PoiNearSearch are present.
					poiNearSearchCallback = new CldOnPoiSearchResultListener() {
						@Override
						public void onGetPoiSearchResult(final int error,final CldSearchResult result) {
							CldToolKit.runOnMainThreadSync(new Runnable() {
								public void run() {

									if (null != poiNearSearchListener && null != result && null != poiNearSearch) {
										poiNearSearch.setTotalCount(result.totalCount);
									}

									if (null != poiNearSearchListener) {
										poiNearSearchListener.onGetPoiSearchResult(error, CldModelUtil.convertCldSearchResult2PoiResult(result));
									}
								}
							});
						}
					};
				}

				CldPoiNearSearchOption cldNearbySearchOption = new CldPoiNearSearchOption();
				SearchPattern searchPattern = searchOption.searchPattern;
				cldNearbySearchOption.searchPattern = searchOption.searchPattern;
				cldNearbySearchOption.keyword = searchOption.keyword;
				cldNearbySearchOption.location = searchOption.location;
				cldNearbySearchOption.pageCapacity = searchOption.pageCapacity;

				cldNearbySearchOption.pageNum = searchOption.pageNum;
				// A negative page becomes 0, the first page.
				if(cldNearbySearchOption.pageNum < 0){
					cldNearbySearchOption.pageNum = 0;
				}

				cldNearbySearchOption.radius = searchOption.radius;
				cldNearbySearchOption.sortType = searchOption.sortType;

				// For the online-to-offline pattern with a connected network on the first page, no
				// offline search runs. The caller's error is reported instead, so a pageNum of -1
				// under these conditions is clamped to 0 and ends here.
				if(searchPattern == SearchPattern.SEARCH_ONLINE_TO_OFFLINE && CldPhoneNet.isNetConnected()
						&& cldNearbySearchOption.pageNum == 0){
					CldToolKit.runOnMainThreadSync(new Runnable() {
						public void run() {
							CldSearchResult searchResult = new CldSearchResult();
							searchResult.errorMsg = errorMsg;

							if (null != poiNearSearchListener) {
								poiNearSearchListener.onGetPoiSearchResult(errorCode, CldModelUtil.convertCldSearchResult2PoiResult(searchResult));
							}
						}
					});
					return;
				}

				CldOfflinePoiNearSearch.getInstance().search(cldNearbySearchOption, poiNearSearchCallback);
			} else {
				PoiResult result = new PoiResult();
				result.errorMsg = errorMsg;
				poiSearchListener.onGetPoiSearchResult(errorCode, result);
			}
		}
	}

	/**
	 * Works like searchNearBy. The listener field is replaced on each call, and the city option
	 * object is reused and overwritten field by field each time.
	 */
	@Override
	public void searchPoi(final OnPoiSearchResultListener poiSearchListener, final CldPoiSearchOption searchOption, final int errorCode, final String errorMsg) {
		this.poiSearchListener = poiSearchListener;
		if(null != poiSearchListener){
			if(null != searchOption){
				if(null == cityPoiSearchOption){
					cityPoiSearchOption = new CldPoiCitySearchOption();
				}

				// Without a city the offline search cannot run, so the caller's error is returned
				// at once.
				if(TextUtils.isEmpty(searchOption.city)){
					PoiResult result = new PoiResult();
					result.errorMsg = errorMsg;
					poiSearchListener.onGetPoiSearchResult(errorCode, result);
					return ;
				}

				cityPoiSearchOption.city = searchOption.city;
				// The location is converted with latLng2Cld here, while the nearby path passes its
				// location through unconverted.
				cityPoiSearchOption.location = SDKInitializer.CoordinateConvert.latLng2Cld(searchOption.location);
				cityPoiSearchOption.pageCapacity = searchOption.pageCapacity;
				cityPoiSearchOption.pageNum = searchOption.pageNum;
				cityPoiSearchOption.keyword = searchOption.keyword;
				cityPoiSearchOption.searchPattern = searchOption.searchPattern;

				if(null == poiSearchCallback){
					poiSearchCallback = new CldOnPoiSearchResultListener() {
						@Override
						public void onGetPoiSearchResult(final int error,final CldSearchResult result) {
							CldToolKit.runOnMainThreadSync(new Runnable() {
								public void run() {

									// The listener is read again on the main thread, so results go
									// to whoever registered last.
									if (null != CldSearchOfflinePlugins.this.poiSearchListener) {
										//离线搜索才设置totalCount
										if(null != result && null != poiSearch){
											poiSearch.setTotalCount(result.totalCount);
										}

										CldSearchOfflinePlugins.this.poiSearchListener.onGetPoiSearchResult(error, CldModelUtil.convertCldSearchResult2PoiResult(result));
									}
								}
							});
						}
					};
				}

				CldOfflinePoiSearch.getInstance().search(cityPoiSearchOption, null, poiSearchCallback, errorCode, errorMsg, true);
			} else {
				PoiResult result = new PoiResult();
				result.errorMsg = errorMsg;
				poiSearchListener.onGetPoiSearchResult(errorCode, result);
			}
		}
	}

	@Override
	public void reverseGeoCode(final OnGetGeoCoderResultListener resultListener, final LatLng location, final int errorCode, final String errorMsg) {
		// No callback is made when the listener or the location is null.
		if(null != resultListener && null != location){
			 reverseGeoCodeOffline(resultListener, location, errorCode, errorMsg);
		}
	}

	private void reverseGeoCodeOffline(final OnGetGeoCoderResultListener resultListener, final LatLng location, final int errorCode, final String errorMsg){

		// The result starts as a failure that carries the caller's error code, error message and
		// input coordinates. Only a successful offline lookup overwrites these.
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location.longitude = location.longitude;
		result.location.latitude = location.latitude;
		result.errorCode = errorCode;
		result.errorMsg = errorMsg;
		boolean success = false;
		// 离线反编码
		LatLng latLng = CldModelUtil.convertLatLngInput(location);
		HPDefine.HPWPoint center = new HPDefine.HPWPoint();
		// The converted coordinates are truncated to whole numbers for the native point type.
		center.x = (long)latLng.longitude;
		center.y = (long)latLng.latitude;

		// The lookup runs only with no network and an offline map covering the point. Otherwise
		// the listener gets the prefilled failure.
		if (!CldPhoneNet.isNetConnected()) { // 离线
			if (CldMapMgrUtil.isOfflineMapExist(center, null)) {
				HPOSALDefine.HPRoadInfo info = new HPOSALDefine.HPRoadInfo();
				HPDefine.HPStringResult strResult = new HPDefine.HPStringResult();
				HPPOISearchAPI poiAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
				HPCommonAPI commonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
				HPOSALDefine.HPRoadInfo[] ppArrRoadInfo = new HPOSALDefine.HPRoadInfo[1];
				ppArrRoadInfo[0] = info;

				HPDefine.HPLongResult hpLongResult = new HPDefine.HPLongResult();
				// The count starts at 1, matching the single-slot road array passed in.
				hpLongResult.setData(1);

				// The POI API's current offline flag is saved in isOnline and then forced to false
				// for these lookups. It is restored afterwards so other users of the API see no
				// change of mode.
				boolean isOnline = poiAPI.isOffline();

				poiAPI.setOffline(false);

				int retCode = commonAPI.getNearbyRoadName(center, 500, ppArrRoadInfo, hpLongResult);

				// Success needs both a non-negative return code and a non-negative count.
				if (retCode >= 0 && hpLongResult.getData() >= 0) {
					// 获取道路名
					int radius = HPPOISearchAPI.NAVI_HC_PS_RADIUSOFNEARESTNAME(-1, 200);
					poiAPI.getNearestName(center, radius, strResult, 20);

					HPDefine.HPLongResult longResult = new HPDefine.HPLongResult();
					CldNvBaseEnv.getHpSysEnv().getPOISearchAPI().getDistrictIDByCoord(center, 20, longResult);
					int retType = longResult.getErrorCode();
					// The address components are filled only when the district lookup reports
					// error code 0.
					if(retType == 0){
						result.addressDetail = CldSearchUtils.getAddressComponent(longResult.getData());
					}

					if (!TextUtils.isEmpty(ppArrRoadInfo[0].Name)) {
						result.address = ppArrRoadInfo[0].Name;
					} else {
						// With no road name, a fixed label is used as the address.
						result.address = "\u5730\u56fe\u4e0a\u7684\u70b9";
					}

					success = true;
				}

				// 再设置回原来的在线／离线
				poiAPI.setOffline(isOnline);
			}
		}


		if(success){
			// 成功时重置错误码
			result.errorCode = 0;
			result.errorMsg = "";

			// On success the full address is province, city, district and then road name, for
			// example "P" + "C" + "D" + "Road" gives "PCDRoad".
			result.address = result.addressDetail.province + result.addressDetail.city + result.addressDetail.district + result.address;
		}

		// The listener is always called here, on the calling thread, with either the success
		// result or the prefilled failure.
		resultListener.onGetReverseGeoCodeResult(result);
	}
	
	@Override
	public void setPoiNearSearch(PoiNearSearch poiNearSearch) {
		this.poiNearSearch = poiNearSearch;
	}

	@Override
	public void setPoiSearch(PoiSearch poiSearch) {
		this.poiSearch = poiSearch;
	}

}
