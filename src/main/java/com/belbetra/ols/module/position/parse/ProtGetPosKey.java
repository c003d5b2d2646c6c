package com.belbetra.ols.module.position.parse;

import com.belbetra.olsbase.parse.ProtBase;

/**
 * Reply of the position server's key request: data.code is the encoded sign key.
 */
public class ProtGetPosKey extends ProtBase {
	public KeyData data;

	public static class KeyData {
		public String code;
	}
}
