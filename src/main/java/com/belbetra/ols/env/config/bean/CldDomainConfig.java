package com.belbetra.ols.env.config.bean;

import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem.ProtItem.ProtItemOpen;

/**
 * Server domains (svr_*) and, in CC mode, the position rates and switches. Read from the assets,
 * the settings, appPath/prever.cfg and the web, in that order.
 */
public class CldDomainConfig extends CldConfigBean<CldDomainConfig.ProtItem> {

	public CldDomainConfig() {
		super(CldConfigVal.CONFIG_DOMAIN, "domain", new ProtItem());
	}

	public static class ProtItem {
		public String phone_hdsc = "";
		public String qq_num = "";
		public String reg_express = "";
		public String ronglian_connect_svr = "";
		public String ronglian_fileserver_svr = "";
		public String ronglian_lvs_svr = "";
		public String sms_num_cmcc = "";
		public String sms_num_ctcc = "";
		public String sms_num_cucc = "";
		public String svr_authcheck = "";
		public String svr_bd = "";
		public String svr_bigdata = "";
		public String svr_cmpub = "";
		public String svr_download = "";
		public String svr_edata = "";
		public String svr_hd_download = "";
		public String svr_kaccount = "";
		public String svr_kc = "";
		public String svr_kfeedback = "";
		public String svr_kfriend = "";
		public String svr_kgo = "";
		public String svr_khygroup = "";
		public String svr_kloc = "";
		public String svr_klogo = "";
		public String svr_kopenplatform = "";
		public String svr_kopenplatform_v2 = "";
		public String svr_kpaypoi = "";
		public String svr_ksearch = "";
		public String svr_kstat = "";
		public String svr_ksubway = "";
		public String svr_kteam = "";
		public String svr_kweather = "";
		public String svr_kzu = "";
		public String svr_msg = "";
		public String svr_onlinenavi = "";
		public String svr_onlinenavi1 = "";
		public String svr_pos = "";
		public String svr_rti = "";
		public String svr_rti1 = "";
		public String svr_update = "";
		public String svr_website = "";
		public int record_rate = 10;
		public int up_rate = 30;
		public int team_record_rate = 2;
		public int team_up_rate = 10;
		public ProtItemOpen ronglianTalkback = new ProtItemOpen(1);
		public ProtItemOpen txsearchdata = new ProtItemOpen(1);
	}
}
