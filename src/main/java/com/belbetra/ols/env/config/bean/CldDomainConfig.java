package com.belbetra.ols.env.config.bean;

import android.text.TextUtils;

import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem.ProtItem.ProtItemOpen;
import com.belbetra.olsbase.CldSapParser;

/**
 * Server domains (svr_*) and, in CC mode, the position rates and switches. Read from the assets,
 * the settings, appPath/prever.cfg and the web, in that order.
 */
public class CldDomainConfig {
	public long classtype;
	public String classname;
	public ProtItem configitem;
	public int version;

	public CldDomainConfig() {
		classtype = CldConfigVal.CONFIG_DOMAIN;
		classname = "domain";
		configitem = new ProtItem();
		version = 0;
	}

	/** An empty string, or text that does not parse, leaves every field unchanged. */
	public void protParse(String jsonstring) {
		if (TextUtils.isEmpty(jsonstring)) {
			return;
		}
		CldDomainConfig allConfig = CldSapParser.fromJson(jsonstring, CldDomainConfig.class);
		if (allConfig != null) {
			classtype = allConfig.classtype;
			classname = allConfig.classname;
			version = allConfig.version;
			if (allConfig.configitem != null) {
				configitem.protParse(allConfig.configitem);
			}
		}
	}

	public void protParse(ProtConfigItem allConfig) {
		if (allConfig != null) {
			classtype = allConfig.classtype;
			classname = allConfig.classname;
			version = allConfig.version;
			if (allConfig.configitem != null) {
				configitem.protParse(allConfig);
			}
		}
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

		/** Takes every domain that is set in item; the others keep their values. */
		public void protParse(ProtItem item) {
			if (!TextUtils.isEmpty(item.phone_hdsc)) {
				phone_hdsc = item.phone_hdsc;
			}
			if (!TextUtils.isEmpty(item.qq_num)) {
				qq_num = item.qq_num;
			}
			if (!TextUtils.isEmpty(item.reg_express)) {
				reg_express = item.reg_express;
			}
			if (!TextUtils.isEmpty(item.ronglian_connect_svr)) {
				ronglian_connect_svr = item.ronglian_connect_svr;
			}
			if (!TextUtils.isEmpty(item.ronglian_fileserver_svr)) {
				ronglian_fileserver_svr = item.ronglian_fileserver_svr;
			}
			if (!TextUtils.isEmpty(item.ronglian_lvs_svr)) {
				ronglian_lvs_svr = item.ronglian_lvs_svr;
			}
			if (!TextUtils.isEmpty(item.sms_num_cmcc)) {
				sms_num_cmcc = item.sms_num_cmcc;
			}
			if (!TextUtils.isEmpty(item.sms_num_ctcc)) {
				sms_num_ctcc = item.sms_num_ctcc;
			}
			if (!TextUtils.isEmpty(item.sms_num_cucc)) {
				sms_num_cucc = item.sms_num_cucc;
			}
			if (!TextUtils.isEmpty(item.svr_authcheck)) {
				svr_authcheck = item.svr_authcheck;
			}
			if (!TextUtils.isEmpty(item.svr_bd)) {
				svr_bd = item.svr_bd;
			}
			if (!TextUtils.isEmpty(item.svr_bigdata)) {
				svr_bigdata = item.svr_bigdata;
			}
			if (!TextUtils.isEmpty(item.svr_cmpub)) {
				svr_cmpub = item.svr_cmpub;
			}
			if (!TextUtils.isEmpty(item.svr_download)) {
				svr_download = item.svr_download;
			}
			if (!TextUtils.isEmpty(item.svr_edata)) {
				svr_edata = item.svr_edata;
			}
			if (!TextUtils.isEmpty(item.svr_hd_download)) {
				svr_hd_download = item.svr_hd_download;
			}
			if (!TextUtils.isEmpty(item.svr_kaccount)) {
				svr_kaccount = item.svr_kaccount;
			}
			if (!TextUtils.isEmpty(item.svr_kc)) {
				svr_kc = item.svr_kc;
			}
			if (!TextUtils.isEmpty(item.svr_kfeedback)) {
				svr_kfeedback = item.svr_kfeedback;
			}
			if (!TextUtils.isEmpty(item.svr_kfriend)) {
				svr_kfriend = item.svr_kfriend;
			}
			if (!TextUtils.isEmpty(item.svr_kgo)) {
				svr_kgo = item.svr_kgo;
			}
			if (!TextUtils.isEmpty(item.svr_khygroup)) {
				svr_khygroup = item.svr_khygroup;
			}
			if (!TextUtils.isEmpty(item.svr_kloc)) {
				svr_kloc = item.svr_kloc;
			}
			if (!TextUtils.isEmpty(item.svr_klogo)) {
				svr_klogo = item.svr_klogo;
			}
			if (!TextUtils.isEmpty(item.svr_kopenplatform)) {
				svr_kopenplatform = item.svr_kopenplatform;
			}
			if (!TextUtils.isEmpty(item.svr_kopenplatform_v2)) {
				svr_kopenplatform_v2 = item.svr_kopenplatform_v2;
			}
			if (!TextUtils.isEmpty(item.svr_kpaypoi)) {
				svr_kpaypoi = item.svr_kpaypoi;
			}
			if (!TextUtils.isEmpty(item.svr_ksearch)) {
				svr_ksearch = item.svr_ksearch;
			}
			if (!TextUtils.isEmpty(item.svr_kstat)) {
				svr_kstat = item.svr_kstat;
			}
			if (!TextUtils.isEmpty(item.svr_ksubway)) {
				svr_ksubway = item.svr_ksubway;
			}
			if (!TextUtils.isEmpty(item.svr_kteam)) {
				svr_kteam = item.svr_kteam;
			}
			if (!TextUtils.isEmpty(item.svr_kweather)) {
				svr_kweather = item.svr_kweather;
			}
			if (!TextUtils.isEmpty(item.svr_kzu)) {
				svr_kzu = item.svr_kzu;
			}
			if (!TextUtils.isEmpty(item.svr_msg)) {
				svr_msg = item.svr_msg;
			}
			if (!TextUtils.isEmpty(item.svr_onlinenavi)) {
				svr_onlinenavi = item.svr_onlinenavi;
			}
			if (!TextUtils.isEmpty(item.svr_onlinenavi1)) {
				svr_onlinenavi1 = item.svr_onlinenavi1;
			}
			if (!TextUtils.isEmpty(item.svr_pos)) {
				svr_pos = item.svr_pos;
			}
			if (!TextUtils.isEmpty(item.svr_rti)) {
				svr_rti = item.svr_rti;
			}
			if (!TextUtils.isEmpty(item.svr_rti1)) {
				svr_rti1 = item.svr_rti1;
			}
			if (!TextUtils.isEmpty(item.svr_update)) {
				svr_update = item.svr_update;
			}
			if (!TextUtils.isEmpty(item.svr_website)) {
				svr_website = item.svr_website;
			}
			record_rate = item.record_rate;
			up_rate = item.up_rate;
			team_record_rate = item.team_record_rate;
			team_up_rate = item.team_up_rate;
			if (item.ronglianTalkback != null) {
				ronglianTalkback = item.ronglianTalkback;
			}
			if (item.txsearchdata != null) {
				txsearchdata = item.txsearchdata;
			}
		}

		public void protParse(ProtConfigItem allConfig) {
			ProtConfigItem.ProtItem item = allConfig.configitem;
			if (!TextUtils.isEmpty(item.phone_hdsc)) {
				phone_hdsc = item.phone_hdsc;
			}
			if (!TextUtils.isEmpty(item.qq_num)) {
				qq_num = item.qq_num;
			}
			if (!TextUtils.isEmpty(item.reg_express)) {
				reg_express = item.reg_express;
			}
			if (!TextUtils.isEmpty(item.ronglian_connect_svr)) {
				ronglian_connect_svr = item.ronglian_connect_svr;
			}
			if (!TextUtils.isEmpty(item.ronglian_fileserver_svr)) {
				ronglian_fileserver_svr = item.ronglian_fileserver_svr;
			}
			if (!TextUtils.isEmpty(item.ronglian_lvs_svr)) {
				ronglian_lvs_svr = item.ronglian_lvs_svr;
			}
			if (!TextUtils.isEmpty(item.sms_num_cmcc)) {
				sms_num_cmcc = item.sms_num_cmcc;
			}
			if (!TextUtils.isEmpty(item.sms_num_ctcc)) {
				sms_num_ctcc = item.sms_num_ctcc;
			}
			if (!TextUtils.isEmpty(item.sms_num_cucc)) {
				sms_num_cucc = item.sms_num_cucc;
			}
			if (!TextUtils.isEmpty(item.svr_authcheck)) {
				svr_authcheck = item.svr_authcheck;
			}
			if (!TextUtils.isEmpty(item.svr_bd)) {
				svr_bd = item.svr_bd;
			}
			if (!TextUtils.isEmpty(item.svr_bigdata)) {
				svr_bigdata = item.svr_bigdata;
			}
			if (!TextUtils.isEmpty(item.svr_cmpub)) {
				svr_cmpub = item.svr_cmpub;
			}
			if (!TextUtils.isEmpty(item.svr_download)) {
				svr_download = item.svr_download;
			}
			if (!TextUtils.isEmpty(item.svr_edata)) {
				svr_edata = item.svr_edata;
			}
			if (!TextUtils.isEmpty(item.svr_hd_download)) {
				svr_hd_download = item.svr_hd_download;
			}
			if (!TextUtils.isEmpty(item.svr_kaccount)) {
				svr_kaccount = item.svr_kaccount;
			}
			if (!TextUtils.isEmpty(item.svr_kc)) {
				svr_kc = item.svr_kc;
			}
			if (!TextUtils.isEmpty(item.svr_kfeedback)) {
				svr_kfeedback = item.svr_kfeedback;
			}
			if (!TextUtils.isEmpty(item.svr_kfriend)) {
				svr_kfriend = item.svr_kfriend;
			}
			if (!TextUtils.isEmpty(item.svr_kgo)) {
				svr_kgo = item.svr_kgo;
			}
			if (!TextUtils.isEmpty(item.svr_khygroup)) {
				svr_khygroup = item.svr_khygroup;
			}
			if (!TextUtils.isEmpty(item.svr_kloc)) {
				svr_kloc = item.svr_kloc;
			}
			if (!TextUtils.isEmpty(item.svr_klogo)) {
				svr_klogo = item.svr_klogo;
			}
			if (!TextUtils.isEmpty(item.svr_kopenplatform)) {
				svr_kopenplatform = item.svr_kopenplatform;
			}
			if (!TextUtils.isEmpty(item.svr_kopenplatform_v2)) {
				svr_kopenplatform_v2 = item.svr_kopenplatform_v2;
			}
			if (!TextUtils.isEmpty(item.svr_kpaypoi)) {
				svr_kpaypoi = item.svr_kpaypoi;
			}
			if (!TextUtils.isEmpty(item.svr_ksearch)) {
				svr_ksearch = item.svr_ksearch;
			}
			if (!TextUtils.isEmpty(item.svr_kstat)) {
				svr_kstat = item.svr_kstat;
			}
			if (!TextUtils.isEmpty(item.svr_ksubway)) {
				svr_ksubway = item.svr_ksubway;
			}
			if (!TextUtils.isEmpty(item.svr_kteam)) {
				svr_kteam = item.svr_kteam;
			}
			if (!TextUtils.isEmpty(item.svr_kweather)) {
				svr_kweather = item.svr_kweather;
			}
			if (!TextUtils.isEmpty(item.svr_kzu)) {
				svr_kzu = item.svr_kzu;
			}
			if (!TextUtils.isEmpty(item.svr_msg)) {
				svr_msg = item.svr_msg;
			}
			if (!TextUtils.isEmpty(item.svr_onlinenavi)) {
				svr_onlinenavi = item.svr_onlinenavi;
			}
			if (!TextUtils.isEmpty(item.svr_onlinenavi1)) {
				svr_onlinenavi1 = item.svr_onlinenavi1;
			}
			if (!TextUtils.isEmpty(item.svr_pos)) {
				svr_pos = item.svr_pos;
			}
			if (!TextUtils.isEmpty(item.svr_rti)) {
				svr_rti = item.svr_rti;
			}
			if (!TextUtils.isEmpty(item.svr_rti1)) {
				svr_rti1 = item.svr_rti1;
			}
			if (!TextUtils.isEmpty(item.svr_update)) {
				svr_update = item.svr_update;
			}
			if (!TextUtils.isEmpty(item.svr_website)) {
				svr_website = item.svr_website;
			}
			record_rate = item.record_rate;
			up_rate = item.up_rate;
			team_record_rate = item.team_record_rate;
			team_up_rate = item.team_up_rate;
			if (item.ronglianTalkback != null) {
				ronglianTalkback = item.ronglianTalkback;
			}
			if (item.txsearchdata != null) {
				txsearchdata = item.txsearchdata;
			}
		}
	}
}
