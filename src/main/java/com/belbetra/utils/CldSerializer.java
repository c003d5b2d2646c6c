/*
 * Converts between Java integer types and little-endian byte arrays, lowest byte first, for 2, 4
 * and 8 byte widths, plus two small helpers for string arrays and duration text. Readers return 0,
 * and writers into a caller's array return false, when the array is null or too short for the
 * offset; those cases throw nothing. The allocating writers return a new array of exact width.
 * Unsigned readers widen the result, ushort to int and uint to long, so the top bit is not read as
 * a sign.
 */
package com.belbetra.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CldSerializer {

	public static short bytesToShort(byte[] b) {
		if (b != null && b.length >= 2) {
			// Example: {0x34, 0x12} gives 0x1234; each byte is masked with 0xff so a negative byte
			// does not spread sign bits before the cast.
			return (short) (b[0] & 0xff | (b[1] & 0xff) << 8);
		}
		return 0;
	}

	public static int bytesToUshort(byte[] b) {
		if (b != null && b.length >= 2) {
			// Same bits as bytesToShort but kept as int, so {0xFF, 0xFF} gives 65535 rather than
			// -1.
			return b[0] & 0xff | (b[1] & 0xff) << 8;
		}
		return 0;
	}

	public static int bytesToInt(byte[] b) {
		if (b != null && b.length >= 4) {
			// The top byte shifted by 24 sets the int sign bit, so {0, 0, 0, 0x80} gives
			// Integer.MIN_VALUE.
			return b[0] & 0xff | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16
					| (b[3] & 0xff) << 24;
		}
		return 0;
	}

	public static long bytesToUint(byte[] b) {
		if (b != null && b.length >= 4) {
			// Bytes are cast to long before shifting, so the top byte never becomes an int sign
			// bit; {0, 0, 0, 0x80} gives 2147483648.
			return b[0] & 0xff | (long) (b[1] & 0xff) << 8
					| (long) (b[2] & 0xff) << 16 | (long) (b[3] & 0xff) << 24;
		}
		return 0;
	}

	public static long bytesToLong(byte[] b) {
		if (b != null && b.length >= 8) {
			return b[0] & 0xff | (long) (b[1] & 0xff) << 8
					| (long) (b[2] & 0xff) << 16 | (long) (b[3] & 0xff) << 24
					| (long) (b[4] & 0xff) << 32 | (long) (b[5] & 0xff) << 40
					| (long) (b[6] & 0xff) << 48 | (long) (b[7] & 0xff) << 56;
		}
		return 0;
	}

	/**
	 * Writes the low 16 bits of i at offset, low byte first; higher bits are dropped. Example:
	 * 0x1234 at offset 0 gives b[0]=0x34, b[1]=0x12.
	 */
	public static boolean ushortToBytes(int i, byte[] b, int offset) {
		if (b != null && b.length >= offset + 2) {
			for (int j = 0; j < 2; j++) {
				b[offset + j] = (byte) (i & 0xFF);
				i = (i >> 8);
			}
			return true;
		}
		return false;
	}

	public static boolean uintToBytes(long i, byte[] b, int offset) {
		if (b != null && b.length >= offset + 4) {
			for (int j = 0; j < 4; j++) {
				b[offset + j] = (byte) (i & 0xFF);
				i = (i >> 8);
			}
			return true;
		}
		return false;
	}

	public static boolean longToBytes(long i, byte[] b, int offset) {
		if (b != null && b.length >= offset + 8) {
			for (int j = 0; j < 8; j++) {
				b[offset + j] = (byte) (i & 0xFF);
				i = (i >> 8);
			}
			return true;
		}
		return false;
	}

	/**
	 * Takes a long despite its name and writes only its low 32 bits, producing the same bytes as
	 * uintToBytes.
	 */
	public static boolean intToBytes(long i, byte[] b, int offset) {
		if (b != null && b.length >= offset + 4) {
			for (int j = 0; j < 4; j++) {
				b[offset + j] = (byte) (i & 0xFF);
				i = (i >> 8);
			}
			return true;
		}
		return false;
	}

	public static boolean shortToBytes(short i, byte[] b, int offset) {
		if (b != null && b.length >= offset + 2) {
			b[offset] = (byte) (i & 0xFF);
			// A short shifted right is sign-extended, and the mask keeps only the high byte.
			b[offset + 1] = (byte) ((i >> 8) & 0xFF);
			return true;
		}
		return false;
	}

	public static short bytesToShort(byte[] b, int offset) {
		if (b != null && b.length >= offset + 2) {
			return (short) (b[offset] & 0xff | (b[offset + 1] & 0xff) << 8);
		}
		return 0;
	}

	public static int bytesToUshort(byte[] b, int offset) {
		if (b != null && b.length >= offset + 2) {
			return b[offset] & 0xff | (b[offset + 1] & 0xff) << 8;
		}
		return 0;
	}

	public static int bytesToInt(byte[] b, int offset) {
		if (b != null && b.length >= offset + 4) {
			return b[offset] & 0xff | (b[offset + 1] & 0xff) << 8
					| (b[offset + 2] & 0xff) << 16 | (b[offset + 3] & 0xff)
					<< 24;
		}
		return 0;
	}

	public static long bytesToUint(byte[] b, int offset) {
		if (b != null && b.length >= offset + 4) {
			return b[offset] & 0xff | (long) (b[offset + 1] & 0xff) << 8
					| (long) (b[offset + 2] & 0xff) << 16
					| (long) (b[offset + 3] & 0xff) << 24;
		}
		return 0;
	}

	public static long bytesToLong(byte[] b, int offset) {
		if (b != null && b.length >= offset + 8) {
			return b[offset] & 0xff | (long) (b[offset + 1] & 0xff) << 8
					| (long) (b[offset + 2] & 0xff) << 16
					| (long) (b[offset + 3] & 0xff) << 24
					| (long) (b[offset + 4] & 0xff) << 32
					| (long) (b[offset + 5] & 0xff) << 40
					| (long) (b[offset + 6] & 0xff) << 48
					| (long) (b[offset + 7] & 0xff) << 56;
		}
		return 0;
	}

	/**
	 * Allocating form of ushortToBytes; bits above the low 16 are dropped.
	 */
	public static byte[] ushortToBytes(int i) {
		return new byte[] { (byte) (i & 0xFF), (byte) ((i >> 8) & 0xFF) };
	}

	public static byte[] uintToBytes(long i) {
		return new byte[] { (byte) (i & 0xFF), (byte) ((i >> 8) & 0xFF),
				(byte) ((i >> 16) & 0xFF), (byte) ((i >> 24) & 0xFF) };
	}

	public static byte[] longToBytes(long i) {
		return new byte[] { (byte) (i & 0xFF), (byte) ((i >> 8) & 0xFF),
				(byte) ((i >> 16) & 0xFF), (byte) ((i >> 24) & 0xFF),
				(byte) ((i >> 32) & 0xFF), (byte) ((i >> 40) & 0xFF),
				(byte) ((i >> 48) & 0xFF), (byte) ((i >> 56) & 0xFF) };
	}

	public static byte[] intToBytes(int i) {
		return new byte[] { (byte) (i & 0xFF), (byte) ((i >> 8) & 0xFF),
				(byte) ((i >> 16) & 0xFF), (byte) ((i >> 24) & 0xFF) };
	}

	public static byte[] shortToBytes(short i) {
		return new byte[] { (byte) (i & 0xFF), (byte) ((i >> 8) & 0xFF) };
	}

	/**
	 * Returns null, not an empty list, for null or empty input.
	 */
	public static List<String> stringsToList(String[] list) {

		if (list == null || list.length == 0) {
			return null;
		}
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < list.length; i++) {
			result.add(list[i]);
		}
		return result;
	}

	/**
	 * 将数字转换为秒、分、时、天的有效时间
	 * 
	 * @param second
	 *            单位：秒
	 */
	public static String timeFormat(int second) {
		// 按UTC格式化，不受设备时区影响
		SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
		fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The seconds become epoch milliseconds formatted in UTC, so HH:mm:ss shows the time
		// within one 24-hour span.
		String timeText = fmt.format(second * 1000L);

		// Past a day HH wraps to 00, so whole days are added back as hours. Example: 90061 s
		// formats as 01:01:01 and 90061 / 86400 = 1, giving 25:01:01.
		if (second / 86400 != 0) {
			String[] timeParts = timeText.split(":");
			int hour = second / 86400 * 24
					+ Integer.valueOf(timeParts[0]);
			timeText = hour + ":" + timeParts[1] + ":" + timeParts[2];
		}

		return timeText;
	}

}
