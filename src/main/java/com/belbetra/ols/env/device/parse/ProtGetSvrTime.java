package com.belbetra.ols.env.device.parse;

import com.belbetra.olsbase.parse.ProtBase;

/**
 * Reply of kaccount_get_config.php: the server time in seconds.
 */
public class ProtGetSvrTime extends ProtBase {
	public SvrTimeData data;

	public static class SvrTimeData {
		public long server_time;
	}
}
