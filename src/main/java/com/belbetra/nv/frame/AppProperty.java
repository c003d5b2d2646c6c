package com.belbetra.nv.frame;

/**
 * When set before init, these values replace the matching CldNvBaseInitParam fields.
 */
public class AppProperty {

	/**
	 * app code
	 */
	public int appCode;
	
	/**
	 * 版本号
	 */
	public String appVersion;

	/**
	 * 产品类型
	 */
	public int productCode;

	/**
	 * 平台标识
	 */
	public int platform;

	/**
	 * 调试 模式标识
	 */
	public boolean debugMode;

	/**
	 * 在线模式标识
	 */
	public boolean onlineEnabled;
}
