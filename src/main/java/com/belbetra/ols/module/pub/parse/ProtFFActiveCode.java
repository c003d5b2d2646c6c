package com.belbetra.ols.module.pub.parse;

import com.belbetra.olsbase.parse.ProtBaseSpec;

/**
 * Reply of the active code request: errorcode 1 with data and key, which joined decode
 * (CldPubFuction.decodeKey) to the code.
 */
public class ProtFFActiveCode extends ProtBaseSpec {
	public String data;
	public String key;
}
