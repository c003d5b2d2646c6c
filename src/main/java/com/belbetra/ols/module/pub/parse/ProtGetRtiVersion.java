package com.belbetra.ols.module.pub.parse;

import com.belbetra.ols.module.pub.bean.CldKrtiVersion;
import com.belbetra.olsbase.parse.ProtBase;

/**
 * Reply of krti_getversion.ums.
 */
public class ProtGetRtiVersion extends ProtBase {
	public String ver;

	public void protParse(CldKrtiVersion info) {
		if (info != null && ver != null) {
			info.setVer(ver);
		}
	}
}
