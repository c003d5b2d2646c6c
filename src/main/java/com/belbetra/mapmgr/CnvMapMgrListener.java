package com.belbetra.mapmgr;

/**
 * Status changes of map download tasks (CnvMapMgrJni.onMapDLTaskStatusChanged).
 */
public interface CnvMapMgrListener {
	public void OnMapDLTaskStatusChanged(String cityNo, int status, long total, String percentStr,
			String error);
}
