package com.belbetra.ols.env.config.parse;

import java.util.List;

/**
 * Reply of the config list request (CldSapKConfig.downloadControlList): one item per config class
 * that has a newer version than the one sent.
 */
public class ProtGetConfig {
	public int errcode = 0;
	public String errmsg;
	public List<ProtConfigItem> item;

	public static class ProtConfigItem {
		/** (uint32) config class, CldConfigVal.CONFIG_* */
		public long classtype;
		public String classname;
		public int version;
		/** the fields of the class's config; each config bean reads its own */
		public ProtItem configitem;

		public static class ProtItem {
			// domain config (CldDomainConfig)
			public String phone_hdsc;
			public String qq_num;
			public String reg_express;
			public String ronglian_connect_svr;
			public String ronglian_fileserver_svr;
			public String ronglian_lvs_svr;
			public String sms_num_cmcc;
			public String sms_num_ctcc;
			public String sms_num_cucc;
			public String svr_authcheck;
			public String svr_bd;
			public String svr_bigdata;
			public String svr_cmpub;
			public String svr_download;
			public String svr_edata;
			public String svr_hd_download;
			public String svr_kaccount;
			public String svr_kc;
			public String svr_kfeedback;
			public String svr_kfriend;
			public String svr_kgo;
			public String svr_khygroup;
			public String svr_kloc;
			public String svr_klogo;
			public String svr_kopenplatform;
			public String svr_kopenplatform_v2;
			public String svr_kpaypoi;
			public String svr_ksearch;
			public String svr_kstat;
			public String svr_ksubway;
			public String svr_kteam;
			public String svr_kweather;
			public String svr_kzu;
			public String svr_msg;
			public String svr_onlinenavi;
			public String svr_onlinenavi1;
			public String svr_pos;
			public String svr_rti;
			public String svr_rti1;
			public String svr_update;
			public String svr_website;
			// rates (CldDomainConfig in CC mode, CldPosUpConfig, CldKCloudConfig)
			public int record_rate;
			public int up_rate;
			public int team_record_rate;
			public int team_up_rate;
			public int dest_sync_rate;
			// web urls (CldWebUrlConfig)
			public String url_kb2kbean;
			public String url_kbeanremark;
			public String url_kbeanhelp;
			public String url_kbrecharge;
			public String url_kbhelp;
			public String url_paymonthly;
			public String url_teambuy;
			public String url_coupon;
			public String url_hotel;
			public String url_applist;
			public String url_getactivitycode;
			public String url_emailregister;
			public String url_hud_buy;
			public String url_pioneer;
			// switches (CldThirdOpenConfig, CldDomainConfig)
			public ProtItemOpen baidusearch;
			public ProtItemOpen baidulocate;
			public ProtItemOpen shoulei;
			public ProtItemOpen youmengtotal;
			public ProtItemOpen youmengshare;
			public ProtItemOpen onekeycall;
			public ProtItemOpen pioneer;
			public ProtItemOpen groupbuy;
			public ProtItemOpen coupon;
			public ProtItemOpen orderhotel;
			public ProtItemOpen hud;
			public ProtItemOpen zxnj;
			public ProtItemOpen drivingservice;
			public ProtItemOpen carevalate;
			public ProtItemOpen autoinsurance;
			public ProtItemOpen violation;
			public ProtItemProjectOpen projectmode;
			public ProtItemOpen baidusearchdata;
			public ProtItemOpen locswitch;
			public ProtItemOpen hybackloc;
			public ProtItemOpen netlocate;
			public ProtItemOpen talkbackOpen;
			public ProtItemOpen ronglianTalkback;
			public ProtItemOpen txsearchdata;
			public ProtItemOpen updlinf;
			public ProtItemOpen rti_modify;
			// bluetooth devices (CldBlueToothConfig) and functions (CldFunctionsConfig)
			public List<CldBlueToothItem> bluetooth;
			public List<CldFunctionsItem> functions;

			/** A switch: open 1 is on, 0 off. */
			public static class ProtItemOpen {
				public int open;

				public ProtItemOpen() {
					open = 0;
				}

				public ProtItemOpen(int open) {
					this.open = open;
				}
			}

			/** The projection switch with the kuids it is open for. */
			public static class ProtItemProjectOpen extends ProtItemOpen {
				public long[] kuids;
			}

			/** A known bluetooth device: os is the system it is for (1 Android, 2 iOS). */
			public static class CldBlueToothItem {
				public int os;
				public String name;
				public String mac;
			}

			/** An entry of the functions list; id "2" to "22" are built in. */
			public static class CldFunctionsItem {
				public String id;
				public String name;
				public String icon;
				public String sicon;
				public String wapUrl;
			}
		}
	}
}
