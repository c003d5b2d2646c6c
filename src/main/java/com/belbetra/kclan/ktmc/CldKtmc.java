/*
 * Entry point for the KTMC features: a lazily created singleton whose methods forward each call to
 * the CldKtmcJni singleton and return its int status or string unchanged. Results that need more
 * than one value come back through objects the caller supplies: arrays filled in place, and
 * JIntObject holders for counts. The listener set here is stored on CldKtmcJni, whose On* methods
 * pass callbacks on to it. Only update and getAllEventInfos do work of their own: logging, and
 * clearing the output array first.
 */
package com.belbetra.kclan.ktmc;

import android.util.Log;

import com.belbetra.kclan.jtype.JIntObject;

public class CldKtmc {
	private static CldKtmc instance;

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new CldKtmc();
		}
	}

	/**
	 * The unlocked null check skips the lock once the instance exists; createInstance repeats the
	 * check under the class lock, so two threads racing on the first call still create one object.
	 */
	public static CldKtmc getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	private CldKtmc() {
	}

	public int init(CldKtmcInitParam ptr) {
		return CldKtmcJni.getInstance().init(ptr);
	}

	public int uninit() {
		return CldKtmcJni.getInstance().uninit();
	}

	/**
	 * Stored on the CldKtmcJni singleton and replaces any earlier listener; passing null stops
	 * callbacks from being forwarded.
	 */
	public void setKtmcListener(ICldKtmcListener listener) {
		CldKtmcJni.getInstance().setListener(listener);
	}

	public int update(int f_TimeOut, int f_UseTileCache, int f_DownShape,
			int f_Param) {
		// Logs the first three arguments under the tag "kclan", with f_TimeOut labelled as
		// Property; f_Param is forwarded but not logged.
		Log.d("kclan", "KTMC Update, Property:" + f_TimeOut
				+ " f_UseTileCache:" + f_UseTileCache + " f_DownShape:"
				+ f_DownShape);
		return CldKtmcJni.getInstance().update(f_TimeOut, f_UseTileCache,
				f_DownShape, f_Param);
	}
	
	public int reportEvent(CldReportEventInfo ptr) {
		return CldKtmcJni.getInstance().reportEvent(ptr);
	}

	public int localUpdate(int f_UpdateType) {
		return CldKtmcJni.getInstance().localUpdate(f_UpdateType);
	}
	
	public int updateRoamBroadcast(CldKtmcRoamUpdateParam ptr, int f_UpdateType) {
		return CldKtmcJni.getInstance().updateRoamBroadcast(ptr, f_UpdateType);
	}
	
	public int getUpdateStatus(int f_UpdateType) {
		return CldKtmcJni.getInstance().getUpdateStatus(f_UpdateType);
	}

	public int getEventCount(int f_Property) {
		return CldKtmcJni.getInstance().getEventCount(f_Property);
	}
	
	public int getAllEventInfos(int f_Property, CldEventInfo[] pEventInfo,
			JIntObject f_Count) {

		// Resets every non-null slot before the native call, so slots the native side does not
		// write hold reset state rather than results from an earlier call; null slots are left as
		// they are.
		for (int i = 0; i < pEventInfo.length; i++) {
			if (pEventInfo[i] != null) {
				pEventInfo[i].Reset();
			}
		}
		int ret = CldKtmcJni.getInstance().getAllEventInfos(f_Property, 
				pEventInfo, f_Count);
		Log.d("kclan",
				"KTMC GetAllEvent, Count:" + f_Count);
		return ret;
	}

	public int getEventByID(long f_EventID, CldEventInfo ptEvent) {
		return CldKtmcJni.getInstance().getEventByID(f_EventID, ptEvent);
	}

	public int getEventDesc(long f_EventID, CldEventDesc pEventDesc) {
		return CldKtmcJni.getInstance().getEventDesc(f_EventID, pEventDesc);
	}
	
	public int getEventUID(long f_EventID, CldRoadUID[] pRoads, JIntObject f_Count) {
		return CldKtmcJni.getInstance().getEventUID(f_EventID, pRoads, f_Count);
	}

	public int getEventDetail(long f_EventID, CldEventDetail ptDetail) {
		return CldKtmcJni.getInstance().getEventDetail(f_EventID, ptDetail);
	}

    public String getEvtURLs( long f_EventID, int f_Kind ) {
        return CldKtmcJni.getInstance().getEvtURLs(f_EventID, f_Kind);
    }
	
    public String getEvtDescText(long f_EventID) {
		return CldKtmcJni.getInstance().getEvtDescText(f_EventID);
	}
	
	public int getRoadStatusCount() {
		return CldKtmcJni.getInstance().getRoadStatusCount();
	}
	
	public int getRoadStatusDepth() {
		return CldKtmcJni.getInstance().getRoadStatusDepth();
	}
	
	public int getAllRoadStatus(CldRoadStatus[] pRoadStatus, JIntObject f_Count) {
		return CldKtmcJni.getInstance().getAllRoadStatus(pRoadStatus, f_Count);
	}

	public int getRDStatus(int zLevel, CldRoadStatus[] pRoadStatus, JIntObject f_Count) {
		return CldKtmcJni.getInstance().getRDStatus(zLevel, pRoadStatus, f_Count);
	}

    public int getRDEvents(int zLevel, CldEventInfo[] eventInfos, JIntObject f_Count) {
		return CldKtmcJni.getInstance().getRDEvents(zLevel, eventInfos, f_Count);
	}

	public int getRoamEvtCount() {
		return CldKtmcJni.getInstance().getRoamEvtCount();
	}
	
	public int getRoamEvt(CldRoamEvent[] pEvents, JIntObject f_Count) {
		return CldKtmcJni.getInstance().getRoamEvt(pEvents, f_Count);
	}
}
