/*
 * Holds the web URL configuration item: a type code, a name, a version and a nested set of URL
 * strings. It can be filled from a JSON string or from a ProtGetConfig.ProtConfigItem. Both paths
 * overwrite the type, name and version directly and hand the URL set to ProtItem. The JSON path
 * merges, keeping any existing URL whose incoming value is empty, while the ProtConfigItem path
 * replaces every URL, empty or not.
 */
package com.belbetra.ols.env.config.bean;

import android.text.TextUtils;

import com.belbetra.ols.env.config.CldConfigVal;
import com.belbetra.ols.env.config.parse.ProtGetConfig;
import com.belbetra.olsbase.CldSapParser;

public class CldWebUrlConfig {
	
	public long classtype;//(uint32)配置项类型
	public String classname;//(String)配置项名称
	public ProtItem configitem;//(struct)具体的配置项， 根据不同的类型内容会不同
	public int version;//(uint32)本配置项的版本信息
	
	/**
	 * Defaults tag the item with CldConfigVal.CONFIG_WEBURL and the name "weburl" at version 0,
	 * with an empty URL set, so every field holds a value before any parse runs.
	 */
	public CldWebUrlConfig() {
		this.classtype = CldConfigVal.CONFIG_WEBURL;
		this.classname = "weburl";
		this.configitem = new ProtItem();
		this.version = 0;
	}
	
	
	/**
	 * Empty or null input leaves the object untouched. Otherwise the JSON is parsed into a
	 * separate CldWebUrlConfig and its values are copied in; if parsing yields null, nothing
	 * changes.
	 */
	public void protParse(String result) {
		if(TextUtils.isEmpty(result)) {
			return;
		}
		CldWebUrlConfig protData = CldSapParser.fromJson(result, CldWebUrlConfig.class);
		if(protData != null) {
			this.classtype = protData.classtype;
			this.classname = protData.classname;
			this.version = protData.version;
			
			// Merges into the existing configitem rather than replacing it, so a URL set earlier
			// survives when the new JSON leaves it empty; for example, an old url_hotel of "a"
			// plus a new "" keeps "a".
			configitem.protParse(protData.configitem);
		}
	}
	
	/**
	 * A null argument is ignored; otherwise the URLs are replaced wholesale by
	 * ProtItem.protParse(ProtConfigItem), not merged.
	 */
	public void protParse(ProtGetConfig.ProtConfigItem protData) {
		if (protData == null)
			return;
		this.classtype = protData.classtype;
		this.classname = protData.classname;
		this.version = protData.version;
		
		configitem.protParse(protData);
	}
	
	
	/**
	 * Flat set of URL fields, each starting as an empty string.
	 */
	public static class ProtItem {
		public String url_kb2kbean;
		public String url_kbeanremark;//K豆记录的备注显示地址
		public String url_kbeanhelp;
		public String url_kbrecharge;
		public String url_kbhelp;
		public String url_paymonthly;
		public String url_teambuy;
		public String url_coupon;
		public String url_hotel;
		public String url_applist; //获取应用列表
		public String url_getactivitycode;
		public String url_emailregister;
		public String url_hud_buy;
		public String url_pioneer;
		
		public ProtItem() {
			
			this.url_kb2kbean = "";
			this.url_kbeanremark = "";
			this.url_kbeanhelp = "";
			this.url_kbrecharge = "";
			this.url_kbhelp = "";
			this.url_paymonthly = "";
			this.url_teambuy = "";
			this.url_coupon = "";
			this.url_hotel = "";
			this.url_applist = "";
			this.url_getactivitycode = "";
			this.url_emailregister = "";
			this.url_hud_buy = "";
			this.url_pioneer = "";
		}
		
		/** 只覆盖非空的地址 */
		public void protParse(ProtItem protData) {
			// Each field is checked on its own, so an incoming set with only some URLs filled
			// updates just those and leaves the rest as they were.
			if(!TextUtils.isEmpty(protData.url_kb2kbean)) {
				this.url_kb2kbean = protData.url_kb2kbean;
			}
			if(!TextUtils.isEmpty(protData.url_kbeanremark)) {
				this.url_kbeanremark = protData.url_kbeanremark;
			}
			if(!TextUtils.isEmpty(protData.url_kbeanhelp)) {
				this.url_kbeanhelp = protData.url_kbeanhelp;
			}
			if(!TextUtils.isEmpty(protData.url_kbrecharge)) {
				this.url_kbrecharge = protData.url_kbrecharge;
			}
			if(!TextUtils.isEmpty(protData.url_kbhelp)) {
				this.url_kbhelp = protData.url_kbhelp;
			}
			if(!TextUtils.isEmpty(protData.url_paymonthly)) {
				this.url_paymonthly = protData.url_paymonthly;
			}
			if(!TextUtils.isEmpty(protData.url_teambuy)) {
				this.url_teambuy = protData.url_teambuy;
			}
			if(!TextUtils.isEmpty(protData.url_coupon)) {
				this.url_coupon = protData.url_coupon;
			}
			if(!TextUtils.isEmpty(protData.url_hotel)) {
				this.url_hotel = protData.url_hotel;
			}
			if(!TextUtils.isEmpty(protData.url_applist)) {
				this.url_applist = protData.url_applist;
			}
			if(!TextUtils.isEmpty(protData.url_getactivitycode)) {
				this.url_getactivitycode = protData.url_getactivitycode;
			}
			if(!TextUtils.isEmpty(protData.url_emailregister)) {
				this.url_emailregister = protData.url_emailregister;
			}
			if(!TextUtils.isEmpty(protData.url_hud_buy)) {
				this.url_hud_buy = protData.url_hud_buy;
			}
			if(!TextUtils.isEmpty(protData.url_pioneer)) {
				this.url_pioneer = protData.url_pioneer;
			}
			
		}
		
		
		/**
		 * Unlike the merge above, copies every URL from the nested item as it is, so an empty
		 * value overwrites whatever was stored before.
		 */
		public void protParse(ProtGetConfig.ProtConfigItem protData) {
			ProtGetConfig.ProtConfigItem.ProtItem item = protData.configitem;
			this.url_kb2kbean = item.url_kb2kbean;
			this.url_kbeanremark = item.url_kbeanremark;
			this.url_kbeanhelp = item.url_kbeanhelp;
			this.url_kbrecharge = item.url_kbrecharge;
			this.url_kbhelp = item.url_kbhelp;
			this.url_paymonthly = item.url_paymonthly;
			this.url_teambuy = item.url_teambuy;
			this.url_coupon = item.url_coupon;
			this.url_hotel = item.url_hotel;
			this.url_applist = item.url_applist;
			this.url_getactivitycode = item.url_getactivitycode;
			this.url_emailregister = item.url_emailregister;
			this.url_hud_buy = item.url_hud_buy;
			this.url_pioneer = item.url_pioneer;
		}
	}

}
