/*
 * Binary layout of a file that lists files, each with a used flag and a mask. It has a 48-byte
 * head holding a marker, three version numbers and a file count, and 72-byte Data entries, each
 * holding the used flag, the mask and a name. Both records copy their byte fields in declaration
 * order, to and from either a stream or a byte buffer. Integers are decoded with
 * CldSerializer.bytesToInt, and text by trimming the bytes.
 */
package com.belbetra.nv.mapmgr;

import com.belbetra.utils.CldSerializer;

import java.io.InputStream;

public class NaviDistConfigProtocal {
	
	public static class ProtocalHead {
		public byte[] marker;//文件标识 32

		public byte[] majorVersion;//主版本

		public byte[] minorVersion;//次版本

		public byte[] patchVersion;//补丁版本

		public byte[] fileCount;//文件数量
		
		/**
		 * Uses the same 32 + 4 + 4 + 4 + 4 = 48 byte layout as getLength(), so fileCount occupies
		 * offsets 44–47.
		 */
		public ProtocalHead() {
			marker = new byte[32];
			majorVersion = new byte[4];
			minorVersion = new byte[4];
			patchVersion = new byte[4];
			fileCount = new byte[4];
		}
		
		public static int getLength() {
			return 48;
		}
		
		public int getFileCount() {
			return CldSerializer.bytesToInt(fileCount);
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
		
		public String getSZMarker() {
			return new String(marker).trim();
		}

		/**
		 * 将此类对象的各字段序列化到字节数组中.
		 */
		public void getData(byte[] buffer, int setrStartIndex) {
			int index = 0;
			index += setrStartIndex;
			System.arraycopy(marker, 0, buffer, index, marker.length);
			index += marker.length;
			System.arraycopy(majorVersion, 0, buffer, index, majorVersion.length);
			index += majorVersion.length;
			System.arraycopy(minorVersion, 0, buffer, index, minorVersion.length);
			index += minorVersion.length;
			System.arraycopy(patchVersion, 0, buffer, index, patchVersion.length);
			index += patchVersion.length;
			System.arraycopy(fileCount, 0, buffer, index, fileCount.length);
		}

		/**
		 * The stream must be positioned at the head's start. An exception is printed and
		 * swallowed, leaving the unread fields as they were.
		 */
		public void setData(InputStream in) {
			try {
				in.read(marker);
				in.read(majorVersion);
				in.read(minorVersion);
				in.read(patchVersion);
				in.read(this.fileCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 反序列化：从字节数组中获取此类中各字段的值
		 */
		public void setData(byte[] buffer) {
			// Always starts at buffer index 0, so the head must be the first 48 bytes of buffer.
			int index = 0;
			System.arraycopy(buffer, index, marker, 0, marker.length);
			index += marker.length;
			System.arraycopy(buffer, index, majorVersion, 0, majorVersion.length);
			index += majorVersion.length;
			System.arraycopy(buffer, index, minorVersion, 0, minorVersion.length);
			index += minorVersion.length;
			System.arraycopy(buffer, index, patchVersion, 0, patchVersion.length);
			index += patchVersion.length;
			System.arraycopy(buffer, index, fileCount, 0, fileCount.length);
		}
	}

	public static class Data {

		public byte[] ulUsed;//是否使用

		public byte[] ulMask;//掩码

		public byte[] szName;//文件名
		
		/**
		 * 4 + 4 + 64 = 72 bytes per entry: ulUsed at 0–3, ulMask at 4–7 and szName at 8–71,
		 * relative to the entry's start.
		 */
		public Data() {
			ulUsed = new byte[4];
			ulMask = new byte[4];
			szName = new byte[64];
		}

		public static int getLength() {
			return 72;
		}
		
		/**
		 * trim() removes the NUL padding after a name shorter than 64 bytes. The bytes are decoded
		 * with the platform default charset.
		 */
		public String getSzName() {
			return new String(szName).trim();
		}
		
		public int getUlMask() {
			return CldSerializer.bytesToInt(ulMask);
		}
		
		public int getUlUsed() {
			return CldSerializer.bytesToInt(ulUsed);
		}
		
		public void getData(byte[] buffer, int setrStartIndex) {
			int index = 0;
			index += setrStartIndex;
			System.arraycopy(ulUsed, 0, buffer, index, ulUsed.length);
			index += ulUsed.length;
			System.arraycopy(ulMask, 0, buffer, index, ulMask.length);
			index += ulMask.length;
			System.arraycopy(szName, 0, buffer, index, szName.length);
		}

		public void setData(InputStream in) {
			try {
			    in.read(ulUsed);
			    in.read(ulMask);
			    in.read(szName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * offset is the entry's absolute start in buffer. For example, an offset of 48 + 72 = 120
		 * reads ulUsed from 120–123, ulMask from 124–127 and szName from 128–191.
		 */
		public void setData(byte[] buffer,int offset) {
			int index = 0;
			System.arraycopy(buffer, offset + index, ulUsed, 0, ulUsed.length);
			index += ulUsed.length;
			System.arraycopy(buffer, offset + index, ulMask, 0, ulMask.length);
			index += ulMask.length;
			System.arraycopy(buffer, offset + index, szName, 0, szName.length);
		}

	}

}
