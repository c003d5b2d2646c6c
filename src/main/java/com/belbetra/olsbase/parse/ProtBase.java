package com.belbetra.olsbase.parse;

/**
 * Common reply of the account, position and pub servers.
 */
public class ProtBase {
	public int errcode = 0;
	public String errmsg;
}
