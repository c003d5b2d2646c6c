/*
 * Lazily created singleton facade whose methods forward unchanged to the CldKclanEnvJni singleton
 * and return its result. getLimitData also stores the given listener in the bridge's public
 * LimitDataListener field before the native query, so the limit data notification handled in
 * OnCLayerNotify reaches it. Because that field holds one listener, each getLimitData call
 * replaces the listener set by the one before. The callback given to setCallBack supplies the
 * device, version and network data that the bridge's getters return.
 */
package com.belbetra.kclan.env;

public class CldKclanEnv {
	private static CldKclanEnv mInstance = null;

	/**
	 * The null check is repeated under the lock, so concurrent first calls to getInstanc create
	 * only one instance.
	 */
	private static synchronized void SyncInit() {
		if (null == mInstance) {
			mInstance = new CldKclanEnv();
		}
	}

	public static CldKclanEnv getInstanc() {
		if (null == mInstance) {
			SyncInit();
		}
		return mInstance;
	}

	private CldKclanEnv() {

	}

	public int CheckClearCache(String pszSrc, String pszErrorMessage) {
		return CldKclanEnvJni.getInstance().CheckClearCache(pszSrc, pszErrorMessage);
	}

	public int SetAuthentToken(String pToken) {
		return CldKclanEnvJni.getInstance().SetAuthentToken(pToken);
	}

	public int SetSvrAddr(CldSvrAddrCfg pCfg) {
		return CldKclanEnvJni.getInstance().SetSvrAddr(pCfg);
	}


	public int SetUserMobileNumber(String pVal) {
		return CldKclanEnvJni.getInstance().SetUserMobileNumber(pVal);
	}

	public int downloadMapFile(int nType, String pszMapFile) {
		return CldKclanEnvJni.getInstance().downloadMapFile(nType, pszMapFile);
	}

	public int getDataFlow(int MoudleId, CldDataFlow pDataFlow) {
		return CldKclanEnvJni.getInstance().getDataFlow(MoudleId, pDataFlow);
	}

	/**
	 * The listener is assigned before the native call, so a notification issued during that call
	 * already finds it.
	 */
	public int getLimitData(CldLimitParam pParam, ICldLimitDataListener listener) {
		CldKclanEnvJni.getInstance().LimitDataListener = listener;
		return CldKclanEnvJni.getInstance().getLimitData(pParam);
	}

	public String getOnlineMapVersion() {
		return CldKclanEnvJni.getInstance().getOnlineMapVersion();
	}

	public int getSession(CldSession pSession) {
		return CldKclanEnvJni.getInstance().getSession(pSession);
	}

	public String getSvrAddr(int nSvrAddrType) {
		return CldKclanEnvJni.getInstance().getSvrAddr(nSvrAddrType);
	}

	public long getSvrUTC() {
		return CldKclanEnvJni.getInstance().getSvrUTC();
	}

	public int initBaseEnv() {
		return CldKclanEnvJni.getInstance().initKclanBaseEnv();
	}

	public int initProtocol(CldProtocolCfg protocolCfg) {
		return CldKclanEnvJni.getInstance().initProtocol(protocolCfg);
	}

	public int log(int Category, String pszLog) {
		return CldKclanEnvJni.getInstance().log(Category, pszLog);
	}

	public int reportLogData() {
		return CldKclanEnvJni.getInstance().reportLogData();
	}

	public int reportOnlineStats(CldOnlineStatItem[] pItemsBuf) {
		return CldKclanEnvJni.getInstance().reportOnlineStats(pItemsBuf);
	}

	public void setCallBack(ICldKclanCallBack cb) {
		CldKclanEnvJni.getInstance().setCallBack(cb);
	}

	public int setCurUTC(long curUTC) {
		return CldKclanEnvJni.getInstance().setCurUTC(curUTC);
	}

	public int setLogFile(String pszFileName, int bSet) {
		return CldKclanEnvJni.getInstance().setLogFile(pszFileName, bSet);
	}

	public void setOnDataFlowListener(ICldDataFlowListener l) {
		CldKclanEnvJni.getInstance().setOnDataFlowListener(l);
	}

	public int setSession(CldSession pSession) {
		return CldKclanEnvJni.getInstance().setSession(pSession);
	}

	public int uninitBaseEnv() {
		return CldKclanEnvJni.getInstance().uninitBaseEnv();
	}

	public int useOpenApi(int nOpenApiflags) {
		return CldKclanEnvJni.getInstance().useOpenApi(nOpenApiflags);
	}
}
