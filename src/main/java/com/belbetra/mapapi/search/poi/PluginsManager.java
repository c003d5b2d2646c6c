/*
 * Keeps a single process-wide offline search plugin in a static slot. regist replaces it, unRegist
 * clears it, and the getter returns null when none is set.
 */
package com.belbetra.mapapi.search.poi;

/**
 * 插件的管理维护类
 *
 */
public class PluginsManager {

    private static AbsSearchOfflinePlugins searchOfflinePlugins = null;

    public PluginsManager() {
    }

    public static AbsSearchOfflinePlugins getSearchOfflinePlugins() {
        return searchOfflinePlugins;
    }

    public static void regist(AbsSearchOfflinePlugins plugins){
        searchOfflinePlugins = plugins;
    }

    public static void unRegist(){
        searchOfflinePlugins = null;
    }
}
