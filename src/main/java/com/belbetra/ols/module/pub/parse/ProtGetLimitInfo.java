/*
 * Shape of a restriction-info response: an error code and a list of ProtData entries. Each entry
 * copies its ids and coordinates into a CldLimitInfo through protparse. On the way it turns the
 * Base64 restriction text into a Java string by swapping bytes and decoding UTF-16.
 */
package com.belbetra.ols.module.pub.parse;

import android.util.Base64;

import com.belbetra.ols.module.pub.bean.CldLimitInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

/***
 * 限行信息解析
 */
public class ProtGetLimitInfo {

	public List<ProtData> data;

	public int errorcode;

	public class ProtData {
		public int cellid;
		public int districtid;
		public String limitinfo;
		public int linkid;
		public long x;
		public long y;

		// Base64解码后按字节对交换，再以UTF-16解码
		private String decryptBASE64(String src) {
			String string = "";
			// Flag 0 is Base64.DEFAULT.
			byte[] bfrom = Base64.decode(src, 0);
			int length = bfrom != null ? bfrom.length : 0;
			// An empty result or an odd byte count skips the loop entirely, so the method returns
			// "" and no partial text.
			if (length > 0 && length % 2 == 0) {
				byte[] bto = new byte[2];
				for (int i = 0; i < length; i += 2) {
					if (i + 1 < length) {
						// Java's "UTF-16" decoder reads big-endian when there is no byte-order
						// mark, so the swap makes little-endian input come out right: bytes 0x41
						// 0x00 become 0x00 0x41, which is "A".
						bto[0] = bfrom[i + 1];
						bto[1] = bfrom[i];
						String tem = null;
						try {
							tem = new String(bto, "UTF-16");
							if (tem != null) {
								string += tem;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						break;
					}
				}
			}
			return string;
		}

		/**
		 * A null target is ignored. The text is decoded again on every call.
		 */
		public void protparse(CldLimitInfo limitinfo) {
			if (limitinfo != null) {
				limitinfo.setDistrictid(districtid);
				limitinfo.setCellid(cellid);
				limitinfo.setLimitinfo(decryptBASE64(this.limitinfo));
				limitinfo.setLinkid(linkid);
				limitinfo.setX(x);
				limitinfo.setY(y);
			}
		}
	}
}
