/*
 * Holds the state of one navigation session in a single shared instance: flags for location
 * finished, start voice played and nearest parking set, a gas-search count, two destinations, and
 * whether navigation and simulated navigation are running. Fields change only through the setters
 * and clearRecord; CldEmulateNaviUtils reads the navigation flag in start and sets both navigation
 * flags in start and stop.
 */
package com.belbetra.navisdk.utils;

import hmi.packages.HPRoutePlanAPI;

/**
 * 属于保存导航过程状态的类
 * 
 */
public class CldGuideRecord {

	/**
	 * Created on the first getInStance call and reused after that.
	 */
	private static CldGuideRecord inStance;
	
	/**
	 * 当前定位点是否定位结束
	 */
	private boolean isLocFInish = false;
	
	/**
	 * 是否已播放导航开始语音
	 */
	private boolean isPlayedNvStart = false;

	/**
	 * 是否已设置最近停车场
	 */
	private boolean isSetNearParkAsDest = false;
	/**
	 * 自动搜索加油站次数
	 */
	private int autoSearchGasCount = 1;

	
	/**
	 * 用户设置的目的地
	 */
	private HPRoutePlanAPI.HPRPPosition userSetDest = new HPRoutePlanAPI.HPRPPosition();
	
	/**
	 * 目的地，以点形式表示的
	 */
	private HPRoutePlanAPI.HPRPPosition targetDest = new HPRoutePlanAPI.HPRPPosition();
	
	/**
	 * 是否导航状态中
	 */
	private boolean isNaviStatu = false;

	/**
	 * 是否模拟导航状态
	 */
	private boolean isNaviEmulate = false;
	
	private CldGuideRecord() {
		super();
	}

	public static CldGuideRecord getInStance() {
		if (inStance == null)
			inStance = new CldGuideRecord();
		return inStance;
	}

	/**
	 * Resets every instance field to its starting value except the two destinations, which become
	 * null rather than fresh objects, so getTargetDest and getUserSetDest return null afterwards
	 * until they are set again.
	 */
	public void clearRecord() {
		isLocFInish = false;
		isPlayedNvStart = false;
		isSetNearParkAsDest = false;
		
		userSetDest = null;
		targetDest = null;
		
		isNaviStatu = false;
		
		autoSearchGasCount = 1; //自动搜索加油站次数复位
		isNaviEmulate = false;
	}

	public int getAutoSearchGasCount() {
		return autoSearchGasCount;
	}

	/**
	 * Returns the held reference itself, so any change the caller makes alters the record; it may
	 * be null after clearRecord.
	 */
	public HPRoutePlanAPI.HPRPPosition getTargetDest() {
		return targetDest;
	}

	public HPRoutePlanAPI.HPRPPosition getUserSetDest() {
		return userSetDest;
	}

	public boolean isLocFInish() {
		return isLocFInish;
	}

	public boolean isNaviEmulate() {
		return isNaviEmulate;
	}

	public boolean isNaviStatu() {
		return isNaviStatu;
	}

	public boolean isPlayedNvStart() {
		return isPlayedNvStart;
	}

	public boolean isSetNearParkAsDest() {
		return isSetNearParkAsDest;
	}

	public void setAutoSearchGasCount(int autoSearchGasCount) {
		this.autoSearchGasCount = autoSearchGasCount;
	}

	public void setLocFInish(boolean isLocFInish) {
		this.isLocFInish = isLocFInish;
	}

	public void setNaviEmulate(boolean isNaviEmulate) {
		this.isNaviEmulate = isNaviEmulate;
	}

	public void setNaviStatu(boolean isNaviStatu) {
		this.isNaviStatu = isNaviStatu;
	}

	public void setPlayedNvStart(boolean isPlayedNvStart) {
		this.isPlayedNvStart = isPlayedNvStart;
	}

	public void setSetNearParkAsDest(boolean isSetNearParkAsDest) {
		this.isSetNearParkAsDest = isSetNearParkAsDest;
	}

	/**
	 * Stores the reference passed in, null included, without copying it.
	 */
	public void setTargetDest(HPRoutePlanAPI.HPRPPosition targetDest) {
		this.targetDest = targetDest;
	}

	public void setUserSetDest(HPRoutePlanAPI.HPRPPosition userSetDest) {
		this.userSetDest = userSetDest;
	}
}
