/*
 * Nearby POI search that can hand work to the registered offline plugin. Before an online request,
 * tryCachedSearch decides whether the plugin serves it. onResult2 falls back to the plugin when an
 * online first page fails or comes back empty. offlineSearching records which source served the
 * last page, so later pages stay offline. Results reach the listener either directly or through
 * the plugin.
 */
package com.belbetra.mapapi.search.poi;

import com.belbetra.mapapi.model.SearchPattern;

/**
 * <p>
 * JAVA API TAG: poi-long-nearsearch
 * <p>
 * 提供周边地点检索的能力组件
 * 
 */
public class PoiNearSearch extends AbsPoiNearSearch{

	private OnPoiSearchResultListener listener = null;
	/**
	 * True while the plugin serves the current search. tryCachedSearch reads it to keep pages
	 * after the first on the plugin.
	 */
	private boolean offlineSearching = false;

	@Override
	public void onResult2(int errcode, AbsPoiResult result) {
		PoiResult poiResult = null;
		if(result != null && result instanceof  PoiResult ){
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
					plugins.setPoiNearSearch(this);
					plugins.searchNearBy(listener, searchOption, errcode, result!=null?result.errorMsg:"");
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


	@Override
	public void destroy() {
	    listener = null;
	    offlineSearching = false;
        AbsSearchOfflinePlugins plugins = PluginsManager.getSearchOfflinePlugins();
        if(plugins != null){
            plugins.setPoiNearSearch(null);
        }
	    super.destroy();
	};
	
	@Override
	public boolean tryCachedSearch() {
		// Returns true only when the plugin was asked to search, and SEARCH_ONLINE always returns
		// false. For example, pageNum 2 with offlineSearching true continues offline; with false
		// it returns false.
		if(searchOption!=null && searchOption.searchPattern == SearchPattern.SEARCH_ONLINE ){
			offlineSearching = false;
			return false;
		}
		AbsSearchOfflinePlugins plugins = PluginsManager.getSearchOfflinePlugins();
		if(plugins == null){
			offlineSearching =  false;
		}else{
			plugins.setPoiNearSearch(this);
			if(searchOption != null && plugins.isEnable()){
				if(searchOption.searchPattern == SearchPattern.SEARCH_OFFLINE){
					plugins.searchNearBy(listener, searchOption, 0, "");
					offlineSearching = true;
				}else if(searchOption.pageNum > 0 && offlineSearching){
					plugins.searchNearBy(listener, searchOption, 0, "");
					offlineSearching = true;
				}else{
					offlineSearching = false;
				}
			}else{
				offlineSearching = false;
			}
		}
		return offlineSearching;
	}
	
	   /** 
     * newInstance
     * 
     * @return PoiNearSearch
     */
    public static PoiNearSearch newInstance()
    {
        return new PoiNearSearch();
    }
	/**
	 * 获得listener
	 * @return
	 */
	public OnPoiSearchResultListener getPoiSearchListner() {
		return listener;
	}

	/**
	 * 设置检索回调监听器
	 * @param listener
	 */
	public void setOnPoiSearchListner(OnPoiSearchResultListener listener) {
		this.listener = listener;
	}

	private PoiNearSearch() {
		super();
	}

}
