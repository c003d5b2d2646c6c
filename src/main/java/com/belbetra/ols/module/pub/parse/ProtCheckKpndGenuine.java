package com.belbetra.ols.module.pub.parse;

import com.belbetra.olsbase.parse.ProtBase;

/**
 * Reply of the KPND genuine check: errcode 1 and isvalid 1 is a genuine device.
 */
public class ProtCheckKpndGenuine extends ProtBase {
	public int isvalid;
}
