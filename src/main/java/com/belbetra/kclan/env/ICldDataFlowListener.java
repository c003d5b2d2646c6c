package com.belbetra.kclan.env;

public interface ICldDataFlowListener {
	public void onDataFlowChanged(int FlowType, int SucNum, int FailNum, int UploadFlow,
			int DownloadFlow);
}
