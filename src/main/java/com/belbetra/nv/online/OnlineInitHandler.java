/*
 * Handles the online environment's init callbacks. onUpdateConfig passes server domains from the
 * config service, optionally overridden by nvconfig.ini, to the TMC module, the native interface,
 * the location manager and the map download manager. It then resets the location upload interval.
 * onInitDuid gives the device id to the native layer and to a new session, then notifies the
 * callback set through setEngineListener. onModuleInit changes search settings when the 4 flag is
 * set in appMode.
 */
package com.belbetra.nv.online;

import android.text.TextUtils;

import com.belbetra.file.CldIniFile;
import com.belbetra.kclan.env.CldKclanEnv;
import com.belbetra.kclan.env.CldSession;
import com.belbetra.location.CldLocationManager;
import com.belbetra.log.CldLog;
import com.belbetra.mapmgr.CnvMapMgr;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.CldInitCallback;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.util.AppEnvUtil;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigDomainType;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigSwitchType;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.search.CldKSearchAPI;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPKintrAPI;

public class OnlineInitHandler implements CldOlsEnv.ICldOlsBaseInitListener{

    /**
     * Optional: when it is null, onInitDuid finishes without notifying anyone, so it must be set
     * before that callback runs.
     */
    private CldInitCallback listener;
	
	/**
	 * 重置导航配置信息
	 */
	private void resetNavConfig() {
		AppEnvUtil.setLocUploadInterval(false, 0, 0);
	}
	
	private void applyServerDomains() {
		String svr_nav = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_ONLINENAVI1);
		String svr_open = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_KOPENPLATFORM_V2);
		String svr_nav1 = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_ONLINENAVI1);
		String svr_tmc = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_RTI1);
		String svr_pos = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_BIG_DATA);
		// The domains fetched from the config service act as defaults, so a key missing from the
		// config section leaves that domain unchanged.
		if (AppEnvUtil.isFormalVersion() || CldNvBaseEnv.isEMode()) {
			// 正式版或E区版读取nvconfig中的地址
			final String path = CldNvBaseEnv.getAppPath() + "/nvconfig.ini";
			CldIniFile iniFile = new CldIniFile(path);
			String tmcPath = (String) iniFile.getValue("config", "tmc", svr_tmc);
			svr_nav = (String) iniFile.getValue("config", "navi", svr_nav);
			svr_tmc = (String) iniFile.getValue("config", "tmc", tmcPath);
			svr_open = (String) iniFile.getValue("config", "open", svr_open);
			svr_nav1 = (String) iniFile.getValue("config", "navi1", svr_nav1);
			svr_pos = (String) iniFile.getValue("config", "svr_pos", svr_pos);
		}
		CldKNvTmc.getInstance().setSvrAddr(CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_KC), svr_pos, svr_tmc);
		// Made by appending "loc" directly to the NAVI_SVR_KLOC domain. A domain ending in a slash
		// therefore yields a path segment named loc.
		String locUlr_update = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_KLOC) + "loc";
		CldLog.d("locUlr_update:", locUlr_update);
		// With the 4 flag set, the open-platform domain is passed on and the inner location URL is
		// not set. Otherwise the open domain is passed as null and the location URL is set.
		if ((CldEngine.getInstance().appMode & 4) == 4) {
			HPKintrAPI.setDomain(svr_nav, svr_tmc, svr_open, svr_nav1);
		} else {
			CldLocationManager.getInstance().setInnerLocUrl(locUlr_update);
			HPKintrAPI.setDomain(svr_nav, svr_tmc, null, svr_nav1);
		}

		HPCommonAPI commAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
		int svrSwitch = CldKConfigAPI.getInstance().getSvrSwitch(CldConfigSwitchType.CONFIG_SWITCH_RTI_MODIFY);
		HPDefine.HPIntResult param = new HPDefine.HPLongResult();
		// A switch value of 1 becomes 2, and any other value becomes 0, before it is passed as
		// parameter 5.
		param.setData(svrSwitch == 1 ? 2 : 0);
		commAPI.setOtherParams(5, param);

		String urlMap = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_DOWNLOAD);
		// A null or empty domain falls back to the built-in download URL. Either way the URL is
		// lowercased before the map manager receives it.
		if (TextUtils.isEmpty(urlMap)) {
			urlMap = "http://download.careland.com.cn/data/cnfmm";
		}
		if (!TextUtils.isEmpty(urlMap)) {
			urlMap = urlMap.toLowerCase();
		}
		CnvMapMgr.getInstance().setDownloadDomain(urlMap);
	}
	

	@Override
	public void onInitDuid() {
		// Passes 0L together with the device id. The same id goes into a new session, which is
		// handed to CldKclanEnv before the listener hears of it.
		HPKintrAPI.setUserInfo(0L, CldKDeviceAPI.getDuid());
		CldSession session = new CldSession();
		session.DeviceID = CldKDeviceAPI.getDuid();
		CldKclanEnv.getInstanc().setSession(session);
		CldLog.d("ols","onInitDuid:"+session.DeviceID);
		if (listener != null) {
			listener.onFinished();
		}
	}

	@Override
	public void onModuleInit() {
		if ((CldEngine.getInstance().appMode & 4) > 0) {
			CldKSearchAPI.setNoFilterMenu(true);
			CldKSearchAPI.setUnUseCach(false);
		}
	}

	@Override
	public void onUpdateConfig() {
		applyServerDomains();
		resetNavConfig();
	}
	
	public void setEngineListener(CldInitCallback listener) {
		this.listener = listener;
	}
}
