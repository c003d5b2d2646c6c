package com.belbetra.kclan.ktmc;

/**
 * Callbacks of the traffic module, passed on by CldKtmcJni.
 */
public interface ICldKtmcListener {
	public void OnTMCDataChanged();

	public void OnUpdateResult(int f_UpdateType, int Dataset, int f_Result);

	public void OnUpdateRoamBroadcastResult(int f_UpdateType, int Dataset, int f_Result,
			int nEvents, CldKtmcRoamEvent[] pRoamEvents);

	public void OnReportEventResult(int f_ReportResult, int f_ErrorCode);

	public void OnEventGuidance(String f_Desc, CldEventInfo pEvent);

	public void OnAuditEvent(int remain, CldEventInfo pEvent);

	public void OnAuditResult(int ret, int remain);

	public void OnGetEventDetailResult(int f_EventID, int f_ErrorCode);

	public void OnUpdateStatusChanged(int updateType, int updateStatus);
}
