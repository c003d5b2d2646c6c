/*
 * Keeps the city id array and two version beans in one lazily created, process-wide instance that
 * the API layer reads and replaces.
 */
package com.belbetra.ols.module.pub;

import com.belbetra.ols.module.pub.bean.CldKrtiVersion;
import com.belbetra.ols.module.pub.bean.CldVersionInfo;

/*******************************************************************
* 类描述：数据存储对象
* 
********************************************************************/
public class CldDalKCommon {

	private int[] cityIds; //中心围栏数组

	private CldKrtiVersion cldKrtiVersion;
	private CldVersionInfo cldVersionInfo;

	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully
	 * constructed instance.
	 */
	private static volatile CldDalKCommon instance;

	private CldDalKCommon() {
		cldKrtiVersion = new CldKrtiVersion();
		cldVersionInfo = new CldVersionInfo();
	}

	public static CldDalKCommon getInstance() {
		if (instance == null) {
			synchronized (CldDalKCommon.class) {
				if (instance == null) {
					instance = new CldDalKCommon();
				}
			}
		}
		return instance;
	}

	/**
	 * A null argument keeps the previous array. Otherwise each string is parsed as an int, and a
	 * non-numeric entry throws NumberFormatException after cityIds already points at the new,
	 * partly zero-filled array.
	 */
	public void setCityIds(String[] keys) {
		if (keys != null) {
			cityIds = new int[keys.length];
			for (int i = 0; i < keys.length; i++) {
				cityIds[i] = Integer.parseInt(keys[i]);
			}
		}
	}

	/**
	 * Returns the stored array itself; it is null until setCityIds receives non-null keys.
	 */
	public int[] getCityIds() {
		return cityIds;
	}

	public CldKrtiVersion getCldKrtiVersion() {
		return cldKrtiVersion;
	}

	public CldVersionInfo getCldVersionInfo() {
		return cldVersionInfo;
	}

	public void setCldKrtiVersion(CldKrtiVersion cldKrtiVersion) {
		this.cldKrtiVersion = cldKrtiVersion;
	}

	public void setCldVersionInfo(CldVersionInfo cldVersionInfo) {
		this.cldVersionInfo = cldVersionInfo;
	}

}
