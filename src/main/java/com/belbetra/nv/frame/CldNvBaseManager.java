/*
 * Singleton that brings up the navigation base, loading its native libraries when the class loads.
 * init runs initBase once. initBase settles the app path, sets logging from nvconfig.ini and
 * initializes the native app utility. It then registers the resource, common-init and engine
 * models with a shared CldBaseModelManager, initializes them in that order and starts location.
 * Two inner adapters pass resource and engine progress on to the caller's listener, and unInit
 * tears the models down in reverse before stopping the locator.
 */
package com.belbetra.nv.frame;

import android.text.TextUtils;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneStorage;
import com.belbetra.file.CldFile;
import com.belbetra.file.CldIniFile;
import com.belbetra.location.CldLocationManager;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.mapmgr.CldMapOnlineCheck;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigDomainType;
import com.belbetra.utils.CldPackage;

import java.util.List;

public class CldNvBaseManager extends CldBaseModel {
	/**
	 * Created together with the instance in getInstance; holds every model that initBase
	 * registers.
	 */
	private static CldBaseModelManager modelManager;
	/**
	 * The listener from the latest initBase. Both adapters read it at each callback, so they
	 * forward nothing while it is null.
	 */
	private ICldProgressListener progressListener = null;
	private static CldNvBaseManager instance = null;

	/**
	 * When set before initBase, it overrides four identity fields of the init parameters.
	 */
	private AppProperty appProperty;

	private boolean callMeSdk = false;

	static {
		try {
			System.loadLibrary("navione");
			System.loadLibrary("hmi_opengl_android");
			System.loadLibrary("cldbase");
			System.loadLibrary("hmi_package_android");
			System.loadLibrary("hmi_facade_android");
			System.loadLibrary("kclan_jni");
			System.loadLibrary("navicm_misc_v1.0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public static CldNvBaseManager getInstance(){
		if (instance == null) {
			instance = new CldNvBaseManager();
			modelManager = new CldBaseModelManager();
		}
		return instance;
	}
	
	@Override
	public int init(Object initParams) {
		CldLog.i("INIT", "CldNvBaseManager init:bInit=" + isInitialized);
		int ret = 0;
		// Later calls skip initBase. isInitialized becomes true even when initBase returns a
		// nonzero code, so init does not run it again until unInit.
		if (!isInitialized) {
			// initParams must be a non-null CldNvBaseInitParam; its progressListener becomes the
			// forwarding target.
			final CldNvBaseInitParam param = (CldNvBaseInitParam) initParams;
			ret = initBase(param, param.progressListener);
			isInitialized = true;
		}
		return ret;
	}

	public int initBase(final CldNvBaseInitParam initParam, ICldProgressListener listener) {

		progressListener = listener;
		if (progressListener != null) {
			progressListener.onStart();
		}

		// An empty or null appPath falls back to the first storage card's path, or to /mnt/sdcard
		// when no card is reported.
		if (TextUtils.isEmpty(initParam.appPath)) {
			initParam.appPath = getDefaultAppPath();
		}

		// productCode goes to appId, appVersion to appName, appCode to appType, and platform to
		// businessId.
		if (null != appProperty) {
			initParam.appId = appProperty.productCode;
			initParam.appName = appProperty.appVersion;
			initParam.appType = appProperty.appCode;
			initParam.businessId = appProperty.platform;
		}

		// Reset on every run, so isCallMeSDK() reflects only the appType of the latest init.
		callMeSdk = false;
		// Because the override above runs first, an AppProperty whose appCode is 366 also sets
		// callMeSdk.
		if (initParam.appType == 366) {
			callMeSdk = true;
		}

		// The context must be non-null. The app path is stored in CldNvBaseEnv before any path
		// below is read back from there.
		CldNvBaseEnv.setAppContext(initParam.context.getApplicationContext());
		CldNvBaseEnv.saveNaviOnePath(initParam.appPath);

		// Logging starts with every output off, and only the ini file can turn outputs on; the
		// net-location switch is set only in that branch.
		CldLog.setLogFileName(CldNvBaseEnv.getAppLogFilePath() + "/cldlog.txt");
		CldLog.setLogCat(false);
		CldLog.setLogFile(false);
		CldLog.setLogEMode(false);
		// 从ini文件读取配置log开关
		String initFile = CldNvBaseEnv.getAppPath() + "/nvconfig.ini";
		if (CldFile.isExist(initFile)) {
			CldIniFile iniFile = new CldIniFile(initFile);
			// A key is enabled when its value is anything but "0"; a missing key reads as "0".
			boolean bLog = !"0".equals((String) iniFile.getValue("config",
					"logcat", "0"));
			boolean bLogFile = !"0".equals((String) iniFile.getValue("config",
					"logfile", "0"));
			boolean bLogEMode = !"0".equals((String) iniFile.getValue("config",
					"logemode", "0"));
			boolean bLogNetLoc = !"0".equals((String) iniFile.getValue("config",
					"lognetloc", "0"));
			CldLog.setLogCat(bLog);
			CldLog.setLogFile(bLogFile);
			CldLog.setLogEMode(bLogEMode);
			CldLog.setLogNetLoc(bLogNetLoc);
		}

		int ret = CldAppUtilJni.init(CldNvBaseEnv.getAppPath(),
				initParam.key, CldPackage.getSafeCodeMD5());

		// 初始化失败时回调
		if (ret != 0) {
			// The failure is reported to the listener, but the steps below still run, and this ret
			// is what initBase finally returns.
			CldLog.e("CldAppUtilJni.init ret = " + ret);
			if (listener != null) {
				listener.onFailure(ret, "apputil jni init fail");
			}
		}

		// 资源文件初始化
		registModel(new CldNvResource(new CldResProgressListener()));
		
		// Registration order fixes init order: resources first, then this model, then the engine.
		CldBaseModel initCommon = new CldNvInitModel();
		initCommon.mInterface = new CldBaseModel.ICldModelInterface() {
			public Object getInitParams() {
				return initParam;
			}
		};
		registModel(initCommon);
		
		
		CldEngine engine = CldEngine.getInstance();
		// The engine's init argument is a fresh CldProgressListener, which shifts the engine's
		// progress by two before forwarding it.
		engine.mInterface = new CldBaseModel.ICldModelInterface() {
			public Object getInitParams() {
				return new CldProgressListener();
			}
		};
		// The engine fields take symbolUpdateEnabled, callMode, httpsEnabled and offlineMode in
		// turn, and the HTTP client's HTTPS switch takes debugEnabled.
		engine.parkingLotEnabled = initParam.symbolUpdateEnabled;
		engine.mapBgMode = initParam.callMode;
		engine.speedLimitEnabled = initParam.httpsEnabled;
		engine.complexModel = initParam.offlineMode;
		CldHttpClient.setUseHttps(initParam.debugEnabled);
		// Each initBase call appends three registrations to the shared manager.
		registModel(engine);

		//更新为SDK模式则禁止符号自动更新
		if((CldEngine.getInstance().appMode & 0x0004) == 0x0004){
			CldMapOnlineCheck.enableSymbolUpdate(false);
		}

		// The manager's code is discarded here, so a model failure does not change initBase's
		// result.
		initModels();

		// 修改请求定位数据的url
		String urlBase = CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_KLOC);
		String locUlr = urlBase + "loc";
		CldLog.d("locUlr:", locUlr);
		// The inner location URL, which is the KLOC domain plus "loc", is applied only when bit
		// 0x0004 of appMode is clear. appMode is read after the models have been initialized.
		if (0 == (0x0004 & CldEngine.getInstance().appMode)) {
			CldLocationManager.getInstance().setInnerLocUrl(locUlr);
		}
		// The locator starts even when earlier steps failed.
		CldLocator.start(CldNvBaseEnv.getAppContext());
		return ret;
	}

	@Override
	public int unInit() {
		int ret = 0;
		// The flag is cleared before teardown, so init can run again even after a failed model
		// unInit. A nonzero code does not skip stopping the locator.
		if (isInitialized) {
			isInitialized = false;
			ret = modelManager.unInit();

			CldLocator.stop();
		}
		return ret;
	}

	/**
	 * Adapter given to the engine. It forwards each callback to the outer progressListener, except
	 * onStart, which only logs.
	 */
	public class CldProgressListener implements ICldProgressListener {

		private CldProgressListener() {
		}

		@Override
		public void onFailure(int errorCode, String msg) {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onFailure(errorCode, msg);
		}

		@Override
		public void onStart() {
			CldLog.i("engine init start!");
		}
		
		@Override
		public void onSuccess() {
			CldLog.i("engine init success!");
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onSuccess();
		}


		@Override
		public void updateProgress(int progress, int max) {
			// Both values are shifted by two, so engine progress 3 of 10 reaches the caller as 5
			// of 12.
			if (null != CldNvBaseManager.this.progressListener)
			CldNvBaseManager.this.progressListener.updateProgress(progress + 2, max + 2);
		}

		@Override
		public void onCancel() {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onCancel();
		}

		@Override
		public void onLoadUnZipDataEnd() {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onLoadUnZipDataEnd();
		}

		@Override
		public void onLoadUnZipDataProgress(int fileProgress, int fileNum,
				int fileIndex) {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onLoadUnZipDataProgress(
					fileProgress, fileNum, fileIndex);
		}

		@Override
		public void onLoadUnZipDataStart() {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onLoadUnZipDataStart();
		}

		@Override
		public void onMoveDataFinish() {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onMoveDataFinish();
		}

		@Override
		public void onMoveDataStart() {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onMoveDataStart();
		}
		
		@Override
		public String onSetFontPath() {
			// Without a caller listener, the font path is an empty string.
			if (null != CldNvBaseManager.this.progressListener) {
				return CldNvBaseManager.this.progressListener.onSetFontPath();
			}
			return "";
		}
		
	}
	
	/**
	 * Adapter given to CldNvResource. onStart and onSuccess only log; the other callbacks go to
	 * the outer progressListener.
	 */
	public class CldResProgressListener implements ICldProgressListener {

		private CldResProgressListener() {
		}

		@Override
		public void onFailure(int errorCode, String msg) {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onFailure(errorCode, msg);
		}

		@Override
		public void onStart() {
			CldLog.i("res init start!");
		}
		
		@Override
		public void onSuccess() {
			CldLog.i("res init success!");
		}


		@Override
		public void updateProgress(int progress, int max) {
			// The maximum is always reported as 5, so the resource task's 0 of 2 and 1 of 2 reach
			// the caller as 0 of 5 and 1 of 5.
			if (null != CldNvBaseManager.this.progressListener)
			CldNvBaseManager.this.progressListener.updateProgress(progress, 5);
		}

		@Override
		public void onCancel() {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onCancel();
		}

		@Override
		public void onLoadUnZipDataEnd() {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onLoadUnZipDataEnd();
		}

		@Override
		public void onLoadUnZipDataProgress(int fileProgress, int fileNum,
				int fileIndex) {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onLoadUnZipDataProgress(
					fileProgress, fileNum, fileIndex);
		}

		@Override
		public void onLoadUnZipDataStart() {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onLoadUnZipDataStart();
		}

		@Override
		public void onMoveDataFinish() {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onMoveDataFinish();
		}

		@Override
		public void onMoveDataStart() {
			if (null != CldNvBaseManager.this.progressListener)
				CldNvBaseManager.this.progressListener.onMoveDataStart();
		}
		
		@Override
		public String onSetFontPath() {
			if (null != CldNvBaseManager.this.progressListener) {
				return CldNvBaseManager.this.progressListener.onSetFontPath();
			}
			return "";
		}
		
	}	
	
	private void registModel(CldBaseModel model) {
		modelManager.regist(model);
	}
	
	private void initModels() {
		modelManager.init();
	}
	
	private String getDefaultAppPath() {
		List<String> path = CldPhoneStorage.getInstance()
				.getStorageCardPaths();
		String appPath = "/mnt/sdcard";
		if (null != path && path.size() > 0) {
			appPath = CldNvBaseEnv.getNaviOnePath(path.get(0));
		}
		return appPath;
	}

	public AppProperty getAppProperty() {
		return appProperty;
	}

	/**
	 * Takes effect only if called before init, because initBase reads it once.
	 */
	public void setAppProperty(AppProperty appProperty){
		this.appProperty = appProperty;
	}

	@Override
	public int loadData() {
		return modelManager.loadData();
	}

	@Override
	public Object getParams() {
		return null;
	}

	@Override
	public int loadDefaultData() {
		return modelManager.loadDefaultData();
	}

	@Override
	public int setParams(Object param) {
		return 0;
	}
	
	public boolean isCallMeSDK() {
		return callMeSdk;
	}
}
