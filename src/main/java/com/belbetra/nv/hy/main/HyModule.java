/*
 * Singleton that fills the HyObject statics. Its constructor takes each platform API from the
 * system environment and creates the shared runtime env and navigation listener, which CldDisLimit
 * and CldRouteLimit read. init then stores user settings, initializes the listener and pushes
 * default display scale indexes. The remaining setters forward enable, activation, time and
 * setting changes to the listener or rtEnv.
 */
package com.belbetra.nv.hy.main;

import android.os.SystemClock;

import com.belbetra.nv.hy.base.HpExs;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.base.HyRtEnv;
import com.belbetra.nv.hy.base.UserSetting;
import com.belbetra.nv.hy.base.VehicleBean;
import com.belbetra.nv.hy.utils.HyEnvUtil;
import com.belbetra.nv.hy.utils.HyLogUtil;

public class HyModule extends HyObject {
	
	public static class ModuleHolder {
		private static final HyModule instance = new HyModule();

		private ModuleHolder() {}
	}

	public static HyModule getInstance() {
		return ModuleHolder.instance;
	}
 
	public VehicleBean getVehicle() {
		return  HyObject.naviListener.getVehicles();
	}
	
	/**
	 * Returns a fresh object filled by loadUserSetting. initDefaultSettings edits one and sends it
	 * back through applyUserSetting.
	 */
	public HpExs.HCUserSetting getUserSetting() {
		HpExs.HCUserSetting hcSetting = new HpExs.HCUserSetting();
		naviListener.loadUserSetting(hcSetting);
		return hcSetting;
	}
	
	
	/**
	 * Runs once through ModuleHolder, so the HyObject statics assigned here stay unset until the
	 * first getInstance.
	 */
	private HyModule(){
		sysEnv = HyEnvUtil.getSysEnv();
		
		commonApi = sysEnv.getCommonAPI();
		guidanceApi = sysEnv.getGuidanceAPI();
		locApi = sysEnv.getLocAPI();
		restrictApi = sysEnv.getRestrictAPI();
		voiceApi = sysEnv.getVoiceAPI();
		
		routePlanApi = sysEnv.getRoutePlanAPI();
		poiSearchApi = sysEnv.getPOISearchAPI();
		
		rtEnv = new HyRtEnv();
		
		naviListener = new NaviMainListener();
		
		HyLogUtil.log("hy268_module", "createtime=" 
				+ System.currentTimeMillis() + ",elapsetime=" 
				+ SystemClock.elapsedRealtime());
	}
	
	
	
	
	public void setUserSettings(UserSetting settings){
		// A null settings keeps the existing rtEnv.settings.
		if(settings != null){
			rtEnv.settings = settings;
		}
		
	}
	
	/**
	 * Settings are stored before naviListener.init runs, and defaults are applied last. The method
	 * always returns 0.
	 */
	public int init( UserSetting settings){
		long cur = System.currentTimeMillis();
		
		setUserSettings(settings);
		
		naviListener.init();
		
		initDefaultSettings();
		
		HyLogUtil.log("hy268_module", "init kill =" + 
		( System.currentTimeMillis() - cur));
		
		return 0;
	}
	
	public  void  setEnabled( boolean isEnabled){
		naviListener.setStartDateValid(isEnabled);
		
	}
	
	public void applyUserSetting(HpExs.HCUserSetting sets){
		naviListener.applyUserSetting(sets);
	}
	
	public void setTimeListener(HpExs.IGetTimeListenter timeListenter){
		if(this.rtEnv != null){
			// A null listener is ignored, and rtEnv.settings must be non-null here.
			if(timeListenter!=null)rtEnv.settings.pTimeRecall = timeListenter;
		}
	}
	
	public void setActive( boolean isActive){
		naviListener.setStartTimeValid(isActive);
	}
	
	/**
	 * Sets the same 2D and 3D scale indexes: entries 1 and 2 get 3, entries 5 and 6 get 6, and
	 * entries 0, 3 and 4 get 10. b5DisplayIndex also gets 10, and setDisplayType reads that value
	 * as its scale limit.
	 */
	private void initDefaultSettings(){
		HpExs.HCUserSetting uiSets  = getUserSetting();
		uiSets.b5DisplayIndex = 10;
		uiSets.b5Display3DIndex = 10;
		
		uiSets.DisplayScaleIndex[2] = 3;
		uiSets.DisplayScaleIndex[1] = 3;
		uiSets.DisplayScaleIndex[6] = 6;
		uiSets.DisplayScaleIndex[5] = 6;
		uiSets.DisplayScaleIndex[0] = 10;
	 	uiSets.DisplayScaleIndex[4] = 10;
		uiSets.DisplayScaleIndex[3] = 10;
		
		uiSets.Display3DScaleIndex[2] = 3;
		uiSets.Display3DScaleIndex[1] = 3;
		uiSets.Display3DScaleIndex[6] = 6;
		uiSets.Display3DScaleIndex[5] = 6;
		uiSets.Display3DScaleIndex[0] = 10;
	 	uiSets.Display3DScaleIndex[4] = 10;
		uiSets.Display3DScaleIndex[3] = 10;
		
		applyUserSetting(uiSets);
	}
}
