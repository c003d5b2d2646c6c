/*
 * POI search manager with two listeners: list results go to listener, and detail results built
 * from protocol search results go to detailListener. searchLocally and onPoiResult follow the same
 * offline plugin rules as the nearby search. The plugin serves a request up front for
 * SEARCH_OFFLINE or for later pages of an offline search, and it takes over when an online first
 * page fails or returns nothing. destroy drops both listeners and detaches this instance from the
 * plugin.
 */
package com.belbetra.mapapi.search.poi;

import android.text.TextUtils;

import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;

/**
 * <p>
 * JAVA API TAG: poi-long-search
 * <p>
 * POI检索管理类
 * 
 */
public class PoiSearch  extends AbsPoiSearch{

	private OnPoiSearchResultListener listener = null;
	private OnPoiDetailSearchResultListener detailListener = null;
	/**
	 * Tracks whether the plugin served the last page, so a pageNum above 0 continues offline.
	 */
	private boolean offlineSearching = false;
	/**
	 * 构造一个POI检索实例
	 * <p>
	 * 销毁时，需要调用{@link #destroy()}方法来释放poiSearch对象
	 */

	private  PoiSearch() {
		super();
	}
	

	@Override
    public boolean searchLocally() {
        // SEARCH_ONLINE bypasses the plugin and returns false. A true return means the plugin was
        // asked to search and reports to listener itself.
        if(searchOption!=null && searchOption.searchPattern == SearchPattern.SEARCH_ONLINE){
            offlineSearching = false;
            return false;
        }
        AbsSearchOfflinePlugins plugins = PluginsManager.getSearchOfflinePlugins();
        if(plugins == null){
            offlineSearching =  false;
        }else{
            plugins.setPoiSearch(this);
            if(searchOption != null && plugins.isEnable()){
                if(searchOption.searchPattern == SearchPattern.SEARCH_OFFLINE){
                    plugins.searchPoi(listener, searchOption, 0, "");
                    offlineSearching = true;
                }else if(searchOption.pageNum > 0 && offlineSearching){
                    plugins.searchPoi(listener, searchOption, 0, "");
                    offlineSearching = true;
                }else{
                    offlineSearching = false;
                }
            }else{
                offlineSearching = false;
            }
        }
        return offlineSearching;
    };
	

	@Override
	public void onSearchResult(int errorCode, ProtSearch.SearchResult result) {
		String msg = "";
		// An error code, a null result or an empty poi list gives the detail listener an empty
		// PoiDetailResult. Its errorMsg is the result's error description unless that text is
		// "ok", in which case it is the empty string.
		if(errorCode != 0 || result == null || result.pois == null || result.pois.size() <= 0){
			if(detailListener != null){
				PoiDetailResult poiDetailResult = new PoiDetailResult();
				if(result != null && result.getErrorcode()!=null && !"ok".equals(result.getErrorcode().desc)){
					msg = result.getErrorcode().desc;
				}
				poiDetailResult.errorMsg = msg;
				detailListener.onGetPoiDetailResult(errorCode, poiDetailResult);
			}
			return;
		}else{
			int pageCount = result.pois.size();
			if(detailListener != null){				
				if(pageCount > 0){
					// Only the first POI of the result is converted to a detail result.
					ProtSpec.PoiSpec poiSpec = result.pois.get(0);
					// A missing address is rebuilt from the POI's province, city and district
					// joined with no separator. The address is overwritten only when that text is
					// non-empty.
					if(TextUtils.isEmpty(poiSpec.address)){
						msg = new StringBuilder().append(poiSpec.pcd.province).append(poiSpec.pcd.city).append(poiSpec.pcd.district).toString();
					}
					if(!TextUtils.isEmpty(msg)){
						poiSpec.address = msg;
					}
					detailListener.onGetPoiDetailResult(errorCode, CldModelUtil.convertPoi2Detail(poiSpec));
				}else{
					PoiDetailResult poiDetailResult = new PoiDetailResult();
					if(result.getErrorcode()!=null && !"ok".equals(result.getErrorcode().desc)){
						msg = result.getErrorcode().desc;
					}				
					poiDetailResult.errorMsg = msg;
					detailListener.onGetPoiDetailResult(errorCode, poiDetailResult);
				}
			}
		}
	}


	@Override
	public void destroy() {
	    listener = null;
	    detailListener = null;
	    // setPoiSearch(null) replaces the instance the plugin was given in searchLocally or
	    // onPoiResult.
	    offlineSearching = false;
        AbsSearchOfflinePlugins plugins = PluginsManager.getSearchOfflinePlugins();
        if(plugins != null){
            plugins.setPoiSearch(null);
        }
		super.destroy();
	}

	@Override
	public void onSearchFailed() {
		if(detailListener != null){			
			// Failure is reported as code -1 with a null result, so the detail listener must
			// accept null.
			detailListener.onGetPoiDetailResult(-1, null);
		}
	}
	
	@Override
	public void onPoiResult(int errcode, AbsPoiResult result) {
		PoiResult poiResult = null;
		if(result != null && result instanceof PoiResult){
			poiResult = (PoiResult) result;
		}
		AbsSearchOfflinePlugins plugins = PluginsManager.getSearchOfflinePlugins();
		if(plugins == null){
			offlineSearching = false;
		}else if(errcode != 0 || poiResult == null || poiResult.getPoiInfos() == null || poiResult.getPoiInfos().size() == 0){
			if(searchOption != null && searchOption.pageNum == 0 && plugins.isEnable()){
				SearchPattern searchPattern  = searchOption.searchPattern;
				if(searchPattern == SearchPattern.SEARCH_OFFLINE
						|| searchPattern == SearchPattern.SEARCH_ONLINE_TO_OFFLINE){
					offlineSearching = true;
					plugins.setPoiSearch(this);
					plugins.searchPoi(listener, searchOption, errcode, result!=null?result.errorMsg:"");
					return;
				}
			}
			offlineSearching = false;
		}else{
			offlineSearching = false;
		}
		if(listener != null){
			listener.onGetPoiSearchResult(errcode,poiResult);
		}
	}

	
	/** 
     * newInstance
     * 
     * @return PoiSearch
     */
    public static PoiSearch newInstance()
    {
        return new PoiSearch();
    }
	/**
	 * 设置详细检索监听器，详细检索无需设置参数
	 * @param listener 检索结果监听器
	 */
	public void setOnPoiDetailSearchListner(
			OnPoiDetailSearchResultListener listener) {
		this.detailListener = listener;

	}

	/**
	 * 设置检索回调监听器
	 * @param listener 检索结果监听器
	 */
	public void setOnPoiSearchListner(OnPoiSearchResultListener listener) {
		this.listener = listener;
	}
}
