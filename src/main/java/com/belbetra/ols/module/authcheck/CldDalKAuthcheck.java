/*
 * Persists the akey type in CldSetting under ols_akey_type, which CldBllKAuthcheck.checkAkeyType
 * writes from a successful response.
 */
package com.belbetra.ols.module.authcheck;

import com.belbetra.setting.CldSetting;

/**
 * app设置
 * 
 */
public class CldDalKAuthcheck {

	private static CldDalKAuthcheck instance;

	public static CldDalKAuthcheck getInstance() {
		if (instance == null) {
			synchronized (CldDalKAuthcheck.class) {
				if (instance == null) {
					instance = new CldDalKAuthcheck();
				}
			}
		}
		return instance;
	}

	private CldDalKAuthcheck() {

	}

	public int getAkeyType(){
		// Returns 3 when no value has been stored yet.
		return CldSetting.getInt("ols_akey_type", 3);
	}
	
	public void setAkeyType(int akeyType){
		CldSetting.put("ols_akey_type", akeyType);
	}
}
