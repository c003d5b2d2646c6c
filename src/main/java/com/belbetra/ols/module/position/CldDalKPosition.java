/*
 * Holds the position request key in memory, mirrors it to CldSetting under CldKPKey, and falls
 * back to that setting when the in-memory copy is empty.
 */
package com.belbetra.ols.module.position;

import android.text.TextUtils;

import com.belbetra.setting.CldSetting;

public class CldDalKPosition {
	private static volatile CldDalKPosition instance;
	
	private String cldKPKey = "";
	
	private CldDalKPosition() {
    }
	
	public static CldDalKPosition getInstance() {
        if (instance == null) {
        	synchronized(CldDalKPosition.class){
	            if (instance == null) {
	            	instance = new CldDalKPosition();
	            }
        	}
        }
        return instance;
    }
	
	public String getCldKPKey() {
		if (!TextUtils.isEmpty(cldKPKey)) {
			return cldKPKey;
		}
		// The value read from settings is not copied into the field, so each call made while the
		// field is empty reads the setting again.
		return CldSetting.getString("CldKPKey");
    }
	
	public void setCldKPKey(String cldKPKey) {
		this.cldKPKey = cldKPKey;
		CldSetting.put("CldKPKey",cldKPKey);
    }
}
