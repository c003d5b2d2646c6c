package com.belbetra.olsbase;

import android.text.TextUtils;
import android.util.Base64;

import com.belbetra.file.CldFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.channels.FileChannel;
import java.util.Collections;

/**
 * Helpers shared by the online modules.
 */
public class CldPubFuction {

	/**
	 * Keys from the servers' get_code replies come Base64-encoded. Returns "" when the text is
	 * empty or not Base64.
	 */
	public static String decodeKey(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		try {
			return new String(Base64.decode(key, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** Copies src to dst; true on success. */
	public static boolean fileChannelCopy(String src, String dst) {
		try (FileInputStream in = new FileInputStream(src);
				FileOutputStream out = new FileOutputStream(dst)) {
			FileChannel fin = in.getChannel();
			fin.transferTo(0, fin.size(), out.getChannel());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static byte[] fileToByte(File file) {
		return CldFile.fileToByte(file);
	}

	/** First IPv4 address of this device that is not loopback, or "". */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** Local time in seconds, the unit of the servers' server_time. */
	public static long getLocalTime() {
		return System.currentTimeMillis() / 1000;
	}

	/** Reads the stream as UTF-8 text and closes it; "" on error. */
	public static String getStringFromFileIn(InputStream in) {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** prefix + value, or "" when value is 0. */
	public static String isLongParmRequest(String prefix, long value) {
		return value == 0 ? "" : prefix + value;
	}

	/** prefix + value, or "" when value is empty. */
	public static String isStrParmRequest(String prefix, String value) {
		return TextUtils.isEmpty(value) ? "" : prefix + value;
	}
}
