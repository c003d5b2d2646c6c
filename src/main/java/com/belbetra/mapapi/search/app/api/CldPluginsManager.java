/*
 * Holds process-wide static search state: one SearchInitParam and one registered offline search
 * plugin. getSearchInitParam creates the parameters on first use and fills blank version strings.
 * setSearchInitParam replaces them, turning null into fresh defaults, and when approot is set it
 * enables file logging if the ini value "searchlog" is 1. The plugin stays null until regist is
 * called and returns to null after unRegist.
 */
package com.belbetra.mapapi.search.app.api;

import android.text.TextUtils;

import com.belbetra.file.CldIniFile;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.utils.CldPackage;

/**
 * 搜索配置参数及离线搜索插件的管理类
 */
public class CldPluginsManager {
    private static CldAbsSearchOfflinePlugins offlinePlugins;
	/**
	 *  搜索的配置参数
	 * */
    private static SearchInitParam searchInitParam;
    
    /**
     * Order matters here: appver is filled first so that an empty prover copies the filled value.
     * If both are empty, both end up as the package's app version.
     */
    private static void fillDefaultVersions() {
		if(null == searchInitParam){
			return;
		}
		
		if (TextUtils.isEmpty(searchInitParam.appver)) {
			searchInitParam.appver = CldPackage.getAppVersion();
		}
		
		if (TextUtils.isEmpty(searchInitParam.prover)) {
			searchInitParam.prover = searchInitParam.appver;
		}
    }
    
    /**
     * 获取当前搜索的配置参数
     * */
	public static SearchInitParam getSearchInitParam() {
		if(null == searchInitParam){
			searchInitParam = new SearchInitParam();
		}
		
		fillDefaultVersions();
		return searchInitParam;
	}

	/**
	 * 设置当前搜索的配置参数
	 * */
	public static void setSearchInitParam(SearchInitParam param) {
		if(null == param){
			CldPluginsManager.searchInitParam = new SearchInitParam();
		} else {
			CldPluginsManager.searchInitParam = param;
		}
		
		fillDefaultVersions();
		// The ini logging flag is read only when an application root path is configured. It can
		// only switch logging on, never off.
		if(null == searchInitParam || TextUtils.isEmpty(searchInitParam.approot)) {
			return;
		}
		
		if(CldIniFile.getValue("searchlog", 0L) == 1L) {
	    	CldKSearchAPI.mLogToFile = true;
	    }
	}
	
	public static CldAbsSearchOfflinePlugins getSearchOfflinePlugins() {
		return offlinePlugins;
	}

    public static void regist(CldAbsSearchOfflinePlugins offlinePlugins) {
        CldPluginsManager.offlinePlugins = offlinePlugins;
    }

	public static void unRegist() {
		offlinePlugins = null;
	}

}
