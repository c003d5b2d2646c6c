/*
 * Stores holiday info in a binary file named Holiday.cld inside the given directory and reads it
 * back. The layout is a 16-byte magic field, an 8-byte version field, the yyyymmdd stamp as a
 * big-endian int, then one date and type int pair per holiday up to end of file. save writes the
 * info last given to setInfo. load replaces it only when the header matches and at least one pair
 * is read.
 */
package com.belbetra.nv.hy.utils.holiday;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class HolidayParam {

	private String filePath;
	private HolidayInfo info;
	private Header header;

	public HolidayParam(String filePath) {
		this.filePath = filePath;
		initHeader();
	}

	public class Header {
		public byte[] magic; // 魔法串
		public byte[] version; // 版本

		private Header() {
		}
	}

	/**
	 * 复制字节数组
	 * 
	 * @param src
	 *            源字节数组
	 * @param dest
	 *            目的字节数组
	 * @param copyLength
	 *            需要复制的长度
	 */
	private void copyBytes(byte[] src, byte[] dest, int copyLength) {
		// Copies from index 0 of both arrays; copyLength must fit in each array or arraycopy
		// throws.
		System.arraycopy(src, 0, dest, 0, copyLength);
	}

	/**
	 * 检测两个字节数组的前size个元素是否相同
	 * 
	 * @param a1
	 *            字节数组1
	 * @param a2
	 *            字节数组2
	 * @param size
	 *            需要检测的字节元素的个数
	 * @return true:相同，false：不同
	 */
	private boolean matchBytes(byte[] a1, byte[] a2, int size) {
		for (int i = 0; i < size; i++) {
			if (a1[i] != a2[i]) {
				return false;
			}
		}
		return true;
	}

	private String getFilePath() {
		if (filePath != null) {
			// With a null directory the path is null; the stream constructors in save and load
			// then throw, and their catch blocks log it.
			return filePath + "/Holiday.cld";
		} else {
			return null;
		}
	}

	private void initHeader() {
		header = new Header();
		header.magic = new byte[16];
		// New byte arrays start zeroed, so shorter ASCII text is zero-padded to the fixed width,
		// and load compares every byte of both fields, padding included.
		header.version = new byte[8];

		byte[] magic = toBytes("CarelandHoliday");
		copyBytes(magic, header.magic, magic.length);
		byte[] version = toBytes("1.0");
		copyBytes(version, header.version, version.length);
	}

	private byte[] toBytes(String str) {
		byte[] bytes = null;
		try {
			bytes = str.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			bytes = str.getBytes();
		}
		return bytes;
	}

	public int save() {
		DataOutputStream out = null;
		try {
			FileOutputStream fos = new FileOutputStream(getFilePath());
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			out = new DataOutputStream(bos);
			out.write(header.magic, 0, header.magic.length);
			out.write(header.version, 0, header.version.length);
			// 写入日期
			out.writeInt(info.date);
			// 写入节假日信息
			for (int i = 0; i < info.holidays.length; i++) {
				// Each int takes 4 bytes, so a file with 10 holidays is 16 + 8 + 4 + 10 × 8 = 108
				// bytes.
				out.writeInt(info.holidays[i].date);
				out.writeInt(info.holidays[i].type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					// Closing the outer stream flushes the buffered bytes into the file.
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The result is 0 whether or not the write went through.
		return 0;
	}

	public int load() {
		String path = getFilePath();
		byte[] magic = new byte[16];
		byte[] version = new byte[8];
		int result = -1;

		ArrayList<Integer> dates = new ArrayList<Integer>();
		ArrayList<Integer> types = new ArrayList<Integer>();

		int date = -1;

		DataInputStream in = null;
		try {
			FileInputStream input = new FileInputStream(path);

			BufferedInputStream bis = new BufferedInputStream(input);
			in = new DataInputStream(bis);
			in.read(magic, 0, magic.length);
			in.read(version, 0, version.length);
			if (!matchBytes(magic, header.magic, magic.length)
					|| !matchBytes(version, header.version, version.length)) {
				// 魔法串或者版本不匹配
				return result;
			}
			// 首先需要读取日期
			date = in.readInt();
			// The loop ends only through an exception; a trailing half pair throws on its second
			// read before anything is added, so it is dropped.
			while (true) {
				// 读取节假日信息
				int day = in.readInt();
				int type = in.readInt();
				dates.add(day);
				types.add(type);
			}
		} catch (EOFException e) {
			// 文件末尾,表示文件读取完毕
			if (dates.size() > 0) {
				// A file with a valid header and stamp but no pairs yields -1 and leaves the
				// previously held info unchanged.
				info = new HolidayInfo();
				info.holidays = new HolidayInfo.HolidayData[dates.size()];
				for (int i = 0; i < dates.size(); i++) {
					// HolidayData is an inner class, so each entry needs the enclosing HolidayInfo
					// instance.
					info.holidays[i] = info.new HolidayData();
					info.holidays[i].date = dates.get(i);
					info.holidays[i].type = types.get(i);
				}
				info.date = date;
				result = 0;
			}
		} catch (Exception e) {
			// A missing file or any other I/O error is logged and -1 is returned; the finally
			// block closes the stream whenever it was opened.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public void setInfo(HolidayInfo info) {
		this.info = info;
	}

	public HolidayInfo getInfo() {
		return info;
	}
}
