package com.belbetra.ols.env.config.parse;

import java.util.List;

/**
 * Reply of the type code download: the file as Base64 text with its MD5.
 */
public class ProtGetTypeCode {
	public int errcode = 0;
	public String errmsg;
	public List<ProtTypeCodeItem> item;

	public static class ProtTypeCodeItem {
		public long classtype;
		public int version;
		public ProtTypeCodeConfigitem configitem;

		public static class ProtTypeCodeConfigitem {
			/** Base64 of typecode.ndz */
			public String value;
			/** MD5 of the decoded file, lower-case hex */
			public String checksum;
		}
	}
}
