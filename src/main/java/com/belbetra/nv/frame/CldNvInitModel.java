/*
 * Sets up, once, the online service base environment and the search SDK from a CldNvBaseInitParam.
 * init first checks three ids. It then fills a CldOlsBaseParam and hands it to CldOlsBase. Next it
 * builds a SearchInitParam, whose dynamic listener looks up domains, account ids and server time
 * each time it is called, and passes it to SDKInitializer. The inherited isInitialized flag guards
 * against repeat work, so later calls return 0 at once. The other lifecycle methods do nothing and
 * return 0 or null.
 */
package com.belbetra.nv.frame;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.app.api.SearchInitParam;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.mapmgr.CldMapLoader;
import com.belbetra.nv.online.OnlineInitHandler;
import com.belbetra.nv.util.AppEnvUtil;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.base.bean.CldOlsBaseParam;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigDomainType;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigSwitchType;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.init.CldOlsBase;
import com.belbetra.ols.module.account.CldKAccountAPI;
import com.belbetra.utils.CldPackage;

public class CldNvInitModel extends CldBaseModel {

	@SuppressWarnings("deprecation")
	@Override
	public int init(Object param) {
		// Once initialized, the whole block is skipped and the call falls through to return 0.
		if (!isInitialized) {
			// param must be a CldNvBaseInitParam: another type throws ClassCastException, and null
			// throws NullPointerException at the next line.
			CldNvBaseInitParam initParam = (CldNvBaseInitParam) param;
			// appId, appType and businessId are passed by position; if any of them is zero or
			// negative, init returns -1 and the model stays uninitialized.
			if (!isValidParams(initParam.appId, initParam.appType, initParam.businessId)) {
				isInitialized = false;
				return -1;
			}
			
			CldOlsBaseParam olsBaseParam = new CldOlsBaseParam();
			olsBaseParam.isTestVersion = AppEnvUtil.isTestVersion(); // 测试版本标志
			olsBaseParam.appPath = CldNvBaseEnv.getAppPath();
			olsBaseParam.bussinessid = initParam.businessId; // 导航业务标示
			olsBaseParam.appid = initParam.appId;
			olsBaseParam.apptype = initParam.appType;
			
			olsBaseParam.appname = initParam.appName;
			olsBaseParam.cid = initParam.cid;
			// Tests the bit with value 4 in the engine's appMode: appMode 6 gives true, appMode 3
			// gives false.
			olsBaseParam.isSDKVerion = (CldEngine.getInstance().appMode & 4) == 4;
			olsBaseParam.useNewMapOnlineServer = true;
			olsBaseParam.useBigData = true;
			
			// 初始化的监听
			OnlineInitHandler baseListener = new OnlineInitHandler();
			// The engine listener from the caller is reached through OnlineInitHandler rather than
			// being set on the base param directly.
			baseListener.setEngineListener(initParam.engineListener);
			olsBaseParam.listener = baseListener;
			olsBaseParam.key = initParam.key;
			// GPS validity is asked of CldLocator each time the base environment calls isGpsValid,
			// so it is never a stored value.
			olsBaseParam.extListener = new CldOlsEnv.ICldOlsBaseExtListener() {
				public boolean isGpsValid() {
					return CldLocator.isGpsValid();
				}
			};
			
			olsBaseParam.isAkeyCallAccountSame=true;
			CldOlsBase.getInstance().initBaseEnv(olsBaseParam);
			
			SearchInitParam searchParam = new SearchInitParam();
			searchParam.appid = initParam.appId;
			searchParam.apptype = initParam.appType; 
			searchParam.bussinessid = initParam.businessId;
			// This switch is read after initBaseEnv has run.
			searchParam.txSearchOpen = CldKConfigAPI.getInstance().getSvrSwitch(CldConfigSwitchType.CONFIG_TX_SEARCH_DATA); 
			String mapver = CldMapLoader.getOfflineMapver(); 
			// Both substrings need a length of at least 12; shorter or null map versions fall back
			// to the project prefix alone.
			if (mapver != null && mapver.length() > 11) { 
				// The first 12 characters of the project info, then characters 0–2 and 7–10 of
				// mapver. A 12-character mapver adds 7 characters, giving a 19-character appver.
				// getProjectInfo must return at least 12 characters, or substring throws.
				searchParam.appver = CldAppUtilJni.getProjectInfo().substring(0,12) + mapver.substring(0,3) + mapver.substring(7,11);
			} else {
				searchParam.appver = CldAppUtilJni.getProjectInfo().substring(0,12);
			}
			searchParam.cid = initParam.cid;
			searchParam.appname = initParam.appName;
			searchParam.approot = initParam.appRoot;
			searchParam.key = CldPackage.getKey();
			// Each method queries its source when called, so domain or account changes after init
			// are still seen by the search SDK.
			searchParam.dynamicParamListener = new SearchInitParam.IDynamicParamListener() {
				
				@Override
				public String getBusPlanDomain() {
					return CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_ONLINENAVI1);
				}
				
				@Override
				public String getSearchDomain() {
					// SEARCH_FOR_SDK chooses between the open-platform V2 domain and the regular
					// search domain.
					if (CldModelUtil.SEARCH_FOR_SDK)
						return CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_KOPENPLATFORM_V2);
					else
						return CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_KSEARCH);
				}
				
				@Override
				public long getDuid() {
					return CldKAccountAPI.getInstance().getDuid();
				}
				
				@Override
				public long getKuid() {
					return CldKAccountAPI.getInstance().getKuid();
				}
				
				@Override
				public long getSvrTime() {
					return CldKDeviceAPI.getSvrTime();
				}
			};
			SDKInitializer.initialize(CldNvBaseEnv.getAppContext(), searchParam);
			
		}
		// Reached both after a successful first init and on every repeat call.
		isInitialized = true;
		return 0;
	}

	/**
	 * Returns true only when all three values are strictly positive.
	 */
	private boolean isValidParams(int dataType, int engineMode, int appFlavor) {
		if (dataType <= 0) {
			return false;
		}
		if (engineMode <= 0) {
			return false;
		}
		if (appFlavor <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Stub lifecycle methods: they succeed with 0 (or null) and have no effect.
	 */
	@Override
	public int setParams(Object params) {
		return 0;
	}

	@Override
	public Object getParams() {
		return null;
	}

	@Override
	public int loadData() {
		return 0;
	}

	@Override
	public int loadDefaultData() {
		return 0;
	}

	@Override
	public int unInit() {
		return 0;
	}

}
