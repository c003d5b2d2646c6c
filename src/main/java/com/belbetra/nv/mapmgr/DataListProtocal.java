/*
 * Fixed-size binary records for a data list file: a 48-byte file head, a 36-byte app head and a
 * 64-byte data entry. Each record holds raw byte arrays and fills them in field order, either from
 * a stream or from a byte buffer. getData writes the fields back at a given start offset. Integer
 * fields are decoded through CldSerializer.bytesToInt, and text fields by trimming the bytes.
 */
package com.belbetra.nv.mapmgr;

import com.belbetra.utils.CldSerializer;

import java.io.InputStream;

public class DataListProtocal {
	public static class DataListProtocalHead {

		public byte[] marker; //文件标识
		public byte[] majorVersion; //主版本
		public byte[] minorVersion; //次版本
		public byte[] patchVersion; //补丁版本
		public byte[] appCount; //APP数量


		/**
		 * The field sizes add up to getLength(): 32 + 4 + 4 + 4 + 4 = 48. The marker sits at
		 * offsets 0–31, the three versions at 32, 36 and 40, and the app count at 44–47.
		 */
		public DataListProtocalHead() {
			marker = new byte[32];
			majorVersion = new byte[4];
			minorVersion = new byte[4];
			patchVersion = new byte[4];
			appCount = new byte[4];
		}

		public static int getLength() {
			return 48;
		}


		public int getAppCount() {
			return CldSerializer.bytesToInt(appCount);
		}


		public int getMajorVersion() {
			return CldSerializer.bytesToInt(majorVersion);
		}


		public int getMinorVersion() {
			return CldSerializer.bytesToInt(minorVersion);
		}


		public int getPatchVersion() {
			return CldSerializer.bytesToInt(patchVersion);
		}


		/**
		 * Decodes with the platform default charset. trim() also drops the NUL bytes that pad a
		 * shorter marker, since they fall below a space.
		 */
		public String getSZMarker() {
			return new String(marker).trim();
		}


		/**
		 * Writes the five fields back to back, starting at setrStartIndex. buffer must hold at
		 * least setrStartIndex + 48 bytes, or System.arraycopy throws IndexOutOfBoundsException.
		 */
		public void getData(byte[] buffer, int setrStartIndex) {
			int index = 0;
			index += setrStartIndex;
			System.arraycopy(marker, 0, buffer, index, marker.length);
			index = index + marker.length;
			System.arraycopy(majorVersion, 0, buffer, index, majorVersion.length);
			index = index + majorVersion.length;
			System.arraycopy(minorVersion, 0, buffer, index, minorVersion.length);
			index = index + minorVersion.length;
			System.arraycopy(patchVersion, 0, buffer, index, patchVersion.length);
			index = index + patchVersion.length;
			System.arraycopy(appCount, 0, buffer, index, appCount.length);
		}


		/**
		 * Reads the fields in declaration order, so the stream must sit at the head's first byte.
		 * An exception is only printed, and any fields not yet reached keep their earlier
		 * contents.
		 */
		public void setData(InputStream in) {
			try {
				in.read(marker);
				in.read(majorVersion);
				in.read(minorVersion);
				in.read(patchVersion);
				in.read(appCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Unlike the setData(byte[], int) methods of the other records, this one takes no offset
		 * and always reads from buffer index 0.
		 */
		public void setData(byte[] buffer) {
			int index = 0;
			System.arraycopy(buffer, index, marker, 0, marker.length);
			index = index + marker.length;
			System.arraycopy(buffer, index, majorVersion, 0, majorVersion.length);
			index = index + majorVersion.length;
			System.arraycopy(buffer, index, minorVersion, 0, minorVersion.length);
			index = index + minorVersion.length;
			System.arraycopy(buffer, index, patchVersion, 0, patchVersion.length);
			index = index + patchVersion.length;
			System.arraycopy(buffer, index, appCount, 0, appCount.length);
		}

	}

	public static class DataListAppHead {

		public byte[] marker; //文件标识
		public byte[] dataCount; //数据数量


		/**
		 * A 32-byte marker plus a 4-byte count give the 36 bytes returned by getLength().
		 */
		public DataListAppHead() {
			marker = new byte[32];
			dataCount = new byte[4];
		}

		public static int getLength() {
			return 36;
		}


		public int getDataCount() {
			return CldSerializer.bytesToInt(dataCount);
		}


		public String getSZMarker() {
			return new String(marker).trim();
		}


		public void getData(byte[] buffer, int setrStartIndex) {
			int index = 0;
			index += setrStartIndex;
			System.arraycopy(marker, 0, buffer, index, marker.length);
			index = index + marker.length;
			System.arraycopy(dataCount, 0, buffer, index, dataCount.length);
		}


		public void setData(InputStream in) {
			try {
				in.read(marker);
				in.read(dataCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * setrStartIndex is an absolute position in buffer. For example, 48 takes the marker from
		 * bytes 48–79 and the count from bytes 80–83, and buffer needs at least 84 bytes.
		 */
		public void setData(byte[] buffer, int setrStartIndex) {
			int index = setrStartIndex;
			System.arraycopy(buffer, index, marker, 0, marker.length);
			index = index + marker.length;
			System.arraycopy(buffer, index, dataCount, 0, dataCount.length);
		}

	}

	public static class DataListData {
		public byte[] version; //版本信息
		public byte[] license; //许可证


		/**
		 * Version then license, 32 bytes each, make up the 64 bytes of getLength(). The string
		 * getters trim the NUL padding the same way the marker getters do.
		 */
		public DataListData() {
			version = new byte[32];
			license = new byte[32];
		}

		public static int getLength() {
			return 64;
		}

		public String getLicense() {
			return new String(license).trim();
		}


		public String getVersion() {
			return new String(version).trim();
		}


		public void getData(byte[] buffer, int setrStartIndex) {
			int index = 0;
			index += setrStartIndex;
			System.arraycopy(version, 0, buffer, index, version.length);
			index = index + version.length;
			System.arraycopy(license, 0, buffer, index, license.length);
		}


		public void setData(InputStream in) {
			try {
				in.read(version);
				in.read(license);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setData(byte[] buffer, int setrStartIndex) {
			int index = setrStartIndex;
			System.arraycopy(buffer, index, version, 0, version.length);
			index = index + version.length;
			System.arraycopy(buffer, index, license, 0, license.length);
		}

	}
}
