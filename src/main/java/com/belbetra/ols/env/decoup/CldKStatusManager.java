/*
 * Keeps the modules that want login and logout notifications and calls each one in registration
 * order. Registration is keyed by model name, so a second module with a name already stored is
 * ignored. The single instance is created through the holder class when getInstance first runs.
 */
package com.belbetra.ols.env.decoup;

import com.belbetra.ols.env.decoup.bean.CldKStatusMod;

import java.util.ArrayList;

public class CldKStatusManager {
	
	private ArrayList<CldKStatusMod> mStatusList = new ArrayList<CldKStatusMod>();
	private ArrayList<String> mModelNameList = new ArrayList<String>();
	
	private static class InnerInstance{
		private static CldKStatusManager instance = new CldKStatusManager();
	}
	
	private CldKStatusManager(){
		
	}
	
	public static CldKStatusManager getInstance(){
		return InnerInstance.instance;
	}
	
	public void onLoginOut() {
		for (CldKStatusMod t : mStatusList) {
			if(null != t)
				t.onLoginOut();
		}
	}

	public void onLoginSuccess() {
		for (CldKStatusMod t : mStatusList) {
			if(null != t)
				t.onLoginSuccess();
		}
	}

	public void regist(CldKStatusMod mod) {
		if(null != mod && !mModelNameList.contains(mod.getModelName())){
			mStatusList.add(mod);
			mModelNameList.add(mod.getModelName());
		}
			
	}

	/**
	 * Removal uses the object for the module list and its model name for the name list, so that
	 * name becomes free for a later regist.
	 */
	public void unRegist(CldKStatusMod mod) {
		if(null != mod){
			mStatusList.remove(mod);
			mModelNameList.remove(mod.getModelName());
		}
			
	}
	

}
