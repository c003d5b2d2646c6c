package com.belbetra.ols.module.pub.parse;

import com.belbetra.ols.module.pub.bean.CldVersionInfo;
import com.belbetra.olsbase.parse.ProtBase;

import java.util.List;

/**
 * Reply of pub_getversion.ums: the online map version and the version of each district.
 */
public class ProtGetMapVersion extends ProtBase {
	public String onlinever;
	public String symbolver;
	public String symbolmd5;
	public String t;
	public String ver;
	public String hadver;
	public String isbn;
	public String check;
	public String product;
	public String publish;
	public List<ProtDistrictVersion> dictver;

	public static class ProtDistrictVersion {
		public int id;
		public String ver;
	}

	/** Copies the versions that the reply holds into info. */
	public void protParse(CldVersionInfo info) {
		if (info == null) {
			return;
		}
		if (onlinever != null) {
			info.setOnlinever(onlinever);
		}
		if (symbolver != null) {
			info.setSymbolVer(symbolver);
		}
		if (symbolmd5 != null) {
			info.setSymbolMd5(symbolmd5);
		}
		if (t != null) {
			info.setT(t);
		}
		if (ver != null) {
			info.setVer(ver);
		}
		if (hadver != null) {
			info.setHadver(hadver);
		}
		if (isbn != null) {
			info.setIsbn(isbn);
		}
		if (check != null) {
			info.setCheck(check);
		}
		if (product != null) {
			info.setProduct(product);
		}
		if (publish != null) {
			info.setPublish(publish);
		}
		info.setDistrictVersions(dictver);
	}
}
