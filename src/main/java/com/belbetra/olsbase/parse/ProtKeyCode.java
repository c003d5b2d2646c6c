package com.belbetra.olsbase.parse;

/**
 * Reply of the get_code requests: code is the encoded key (CldPubFuction.decodeKey).
 */
public class ProtKeyCode extends ProtBase {
	public String code;
}
