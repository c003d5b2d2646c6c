/*
 * Mutable set of search configuration values exposed as public fields with defaults. Values that
 * change at runtime come from an optional listener. Without that listener the getters fall back to
 * 0 for user IDs, to the device clock for time and to built-in domains. Both domain getters switch
 * the scheme to https when the HTTP client reports https in use.
 */
package com.belbetra.mapapi.search.app.api;

import android.text.TextUtils;

import com.belbetra.net.CldHttpClient;

import java.util.Locale;

/**
 * 搜索的初始化参数
 */
public class SearchInitParam {

	/**
	 * 动态获取域名或uuid、svrtime的接口
	 */
	public interface IDynamicParamListener {
		/**
		 * 获取搜索的http域名
		 * 
		 * @return 搜索的http域名
		 */
		String getSearchDomain();

		/**
		 * 获取运营平台的域名
		 * 
		 * @return 运营平台的域名
		 */
		String getBusPlanDomain();

		/**
		 * 获取当前用户的用户id
		 * 
		 * @return 当前用户的用户id
		 */
		long getDuid();

		/**
		 * 获取当前用户的 kuid
		 */
		long getKuid();

		/**
		 * 获取时间戳
		 * 
		 * @return 时间戳
		 */
		long getSvrTime();
	}

	/**
	 * 动态获取时间戳，域名等信息
	 */
	public IDynamicParamListener dynamicParamListener;

	/**
	 * 应用类型，默认37
	 */
	public int apptype = 0x25;

	/**
	 * 应用名称
	 */
	public String appname = "SDKAndroid";
	/**
	 * 业务id
	 */
	public int bussinessid = 10;

	/**
	 * 应用id
	 */
	public int appid = 31;

	/**
	 * APP版本号
	 */
	public String appver = "SearchSDK";
	/**
	 * 协议版本号
	 */
	public String prover;

	public int cid;

	/**
	 * 设备密钥key
	 */
	public String key = "";
	
	/**
	 * 腾讯搜索开关，默认1
	 */
	public int txSearchOpen = 1;
	
	/**
	 * 是否使用百度在线搜索数据
	 * 默认：true
	 */
	public boolean isUseBaiduData = true;

	/**
	 * Application Path
	 */
	public String approot = "";
	
	public SearchInitParam() {

	}

	/**
	 * Both user ID getters return 0 when no listener is set.
	 */
	public long getDuid() {
		if (null != dynamicParamListener) {
			return dynamicParamListener.getDuid();
		}
		return 0;
	}

	public long getKuid() {
		if (null != dynamicParamListener) {
			return dynamicParamListener.getKuid();
		}
		return 0;
	}

	/**
	 * 服务器时间（秒），未设置监听时取本机时间
	 */
	public long getSvrTime() {
		if (null != dynamicParamListener) {
			return dynamicParamListener.getSvrTime();
		} else {
			// Milliseconds are converted to whole seconds, so 5999 ms becomes 5.
			return System.currentTimeMillis() / 1000;
		}
	}

	public String getSearchDomain() {
		String domain = "http://search.mapservice.example/";
		if (null != dynamicParamListener) {
			// The listener's domain is used only when it is non-empty. A null or empty value keeps
			// the built-in default.
			if (!TextUtils.isEmpty(dynamicParamListener.getSearchDomain())) {
				domain = dynamicParamListener.getSearchDomain();
			}
		}

		return CldHttpClient.isUseHttps() ? domain.toLowerCase(Locale.CHINESE).replace("http://", "https://") : domain;
	}

	public String getBusPlanDomain() {
		String domain = "http://navi1.mapservice.example/cgi/";
		if (null != dynamicParamListener) {
			if (!TextUtils.isEmpty(dynamicParamListener.getBusPlanDomain())) {
				domain = dynamicParamListener.getBusPlanDomain();
			}
		}


		// Same https rule as getSearchDomain, including lowercasing the whole domain.
		return CldHttpClient.isUseHttps() ? domain.toLowerCase(Locale.CHINESE).replace("http://", "https://") : domain;
	}
}
