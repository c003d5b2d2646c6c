package com.belbetra.mapapi.search.app.api;

/**
 * 离线检索插件的基类，通过CldPluginsManager注册
 */
public abstract class CldAbsSearchOfflinePlugins {

}
