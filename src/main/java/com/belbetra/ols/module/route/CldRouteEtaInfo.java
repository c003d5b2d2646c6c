package com.belbetra.ols.module.route;

import java.util.List;

/**
 * Reply of eta_rp.ums: one entry per destination.
 */
public class CldRouteEtaInfo {
	public int errcode;
	public String errmsg;
	public List<EtaDataInfo> data;

	public static class EtaDataInfo {
		public int errorCode;
		/** metres */
		public String distance;
		/** seconds */
		public String time;
	}
}
