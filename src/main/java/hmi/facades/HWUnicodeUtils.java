package hmi.facades;

import java.io.UnsupportedEncodingException;

/**
 * Text conversion for the picture resource engine, which reads names in GBK.
 */
public class HWUnicodeUtils {

	public static byte[] getGBKBytes(String str) {
		if (str == null) {
			return null;
		}
		try {
			return str.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			return str.getBytes();
		}
	}
}
