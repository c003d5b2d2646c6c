/*
 * Declares the native KTMC functions and routes the On* callback methods to one Java listener. The
 * singleton's constructor runs initMethodAndField, so this native setup happens once, on the first
 * getInstance call. Queries use the same out-parameter style as CldKtmc: native code fills the
 * arrays and objects passed in and reports counts through JIntObject or JLongObject holders. Each
 * On* method forwards its arguments unchanged to the listener and does nothing while no listener
 * is set.
 */
package com.belbetra.kclan.ktmc;

import com.belbetra.kclan.jtype.JIntObject;
import com.belbetra.kclan.jtype.JLongObject;

public class CldKtmcJni {
	private static CldKtmcJni instance;

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new CldKtmcJni();
		}
	}

	/**
	 * Uses the same lazy pattern as CldKtmc: an unlocked check, then a re-check under the class
	 * lock in createInstance, so the constructor and its native setup run only once.
	 */
	public static CldKtmcJni getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	/**
	 * The native setup runs inside the constructor, before createInstance stores the new instance.
	 */
	private CldKtmcJni() {
		initMethodAndField();
	}

	public native int init(CldKtmcInitParam ptr);

	public native int uninit();

	public native int update(int f_TimeOut, int f_UseTileCache, int f_DownShape,
			int f_Param);
	
	public native int reportEvent(CldReportEventInfo ptr);
	
	public native int localUpdate(int f_UpdateType);

	public native int updateRoamBroadcast(CldKtmcRoamUpdateParam ptr, int f_UpdateType);
	
	public native int getUpdateStatus(int f_UpdateType);
	
	public native int getEventCount(int f_Property);

	public native int getAllEventInfos(int f_Property,
			CldEventInfo[] pEventInfo, JIntObject f_Count);

	/**
	 * 指定事件ID，获取该事件的基本信息 
	 * @param f_EventID:事件ID 
	 * @param ptEvent:事件基本信息
	 */
	public native int getEventByID(long f_EventID, CldEventInfo ptEvent);

	public native String getEvtDescText(long f_EventID);
	
	public native int getEventDesc(long f_EventID, CldEventDesc pEventDesc);
	
	public native int getEventUID(long f_EventID, CldRoadUID[] pRoads, JIntObject f_Count);

	public native String getEvtURLs(long f_EventID, int f_Kind);

	public native int getEventDetail(long f_EventID, CldEventDetail ptDetail);

	public native int getRoadEventDepth();

	// 获取指定瓦片内的TMC事件数量
	public native int getTileEventCount(String quadKey);

	// 获取指定瓦片内的所有TMC事件信息
	public native int getTileEventInfos(String quadKey,
			CldEventInfo[] pEventInfo, JIntObject f_Count, JLongObject f_Timestamp);

	public native int getRoadStatusCount();

	public native int getRoadStatusDepth(); 

	public native int getAllRoadStatus(CldRoadStatus[] pRoadStatus, JIntObject f_Count);
	
	public native int getRDStatus(int zLevel, CldRoadStatus[] pRoadStatus, JIntObject f_Count);

	public native int getRDEvents(int zLevel, CldEventInfo[] pEvents, JIntObject f_Count);

	public native int getEventShape(long f_EventID, CldEventShape ptShape);

	public native int navigate();
	
	public native int getRoamEvtCount();
	
	public native int getRoamEvt(CldRoamEvent[] pEvents, JIntObject f_Count);
	
	public native int auditEvent(CldAuditEventInfo ptEvent);
	
	private native int initMethodAndField();

	//////////////////////////////////////////////////////////////////////////
	// CallBack

	private ICldKtmcListener listener = null;

	public void setListener(ICldKtmcListener listener) {
		this.listener = listener;
	}

	public void OnTMCDataChanged() {
		if (listener != null) {
			listener.OnTMCDataChanged();
		}
	}

	public void OnUpdateResult(int f_UpdateType, int Dataset, int f_Result) {
		if (listener != null) {
			listener.OnUpdateResult(f_UpdateType, Dataset, f_Result);
		}
	}
	
	public void OnUpdateRoamBroadcastResult(int f_UpdateType, int Dataset, int f_Result, 
			int nEvents, CldKtmcRoamEvent[] pRoamEvents) {
		if (listener != null) {
			listener.OnUpdateRoamBroadcastResult(f_UpdateType, Dataset, f_Result, nEvents, pRoamEvents);
		}
	}

	/**
	 * Forwards to the listener's OnReportEventResult, so this callback's name differs from the
	 * listener method it calls.
	 */
	public void OnReportResult(int f_ReportResult, int f_ErrorCode) {
		if (listener != null) {
			listener.OnReportEventResult(f_ReportResult, f_ErrorCode);
		}
	}

	public void OnEventGuidance(String f_Desc, CldEventInfo pEvent) {
		if (listener != null) {
			listener.OnEventGuidance(f_Desc, pEvent);
		}
	}

	public void OnAuditEvent(int remain, CldEventInfo pEvent) {
		if (listener != null) {
			listener.OnAuditEvent(remain, pEvent);
		}
	}

	public void OnAuditResult(int ret, int remain) {
		if (listener != null) {
			listener.OnAuditResult(ret, remain);
		}
	}

	/**
	 * f_EventID arrives here as an int, while the query methods take event IDs as long.
	 */
	public void OnGetEventDetailResult(int f_EventID, int f_ErrorCode) {
		if (listener != null) {
			listener.OnGetEventDetailResult(f_EventID, f_ErrorCode);
		}
	}

	public void OnUpdateStatusChanged(int updateType, int updateStatus) {
		if (listener != null) {
			listener.OnUpdateStatusChanged(updateType, updateStatus);
		}
	}
}
