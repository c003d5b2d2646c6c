package com.belbetra.olsbase.parse;

/**
 * Common reply of the servers that name the fields errorcode / errormsg.
 */
public class ProtBaseSpec {
	public int errorcode = 0;
	public String errormsg;
}
