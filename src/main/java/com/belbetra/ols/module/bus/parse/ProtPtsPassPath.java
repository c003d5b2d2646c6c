/*
 * Decodes one fixed-size 24-byte record from a byte array into eight fields, reading each one at a
 * fixed offset from a start position the caller supplies. setData is the only method that fills
 * the fields from bytes. Until it runs, every getter returns Java's default of zero, and each
 * setter overwrites a single field without touching any buffer. The int fields take 4 bytes and
 * the short fields 2, and CldDataUtils converts all of them.
 */
package com.belbetra.ols.module.bus.parse;

import com.belbetra.olsbase.CldDataUtils;

public class ProtPtsPassPath {
	/**
	 * Equals the span setData reads: the last field, distance, starts at offset 20 and is 4 bytes
	 * wide, so 20 + 4 = 24, the distance between records laid back to back.
	 */
	public static final int lenOfClass = 24;
	private int blockSize; // 4 	数据块总大小
	private int pathID; //4	公交线路id
	private int pathNameOffset;//4
	private short lenOfName; //2	名称字符串的长度
	private short sTime;
	private short eTime;
	private short numOfStation;
	private int distance;
	
	/**
	 * Fields are assigned in layout order, so a short buffer fails partway. For example, a 30-byte
	 * array with iStartPos 10 decodes offsets up to 18, then System.arraycopy throws at offset 20
	 * (bytes 30..33). distance keeps its old value while the earlier fields are already updated,
	 * and the exception is only printed.
	 */
	public void setData(byte[] byts, int iStartPos) {
		try {
			byte[] c4Byt = new byte[4];
			System.arraycopy(byts, iStartPos, c4Byt, 0, 4);
			this.blockSize = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 4, c4Byt, 0, 4);
			this.pathID = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 8, c4Byt, 0, 4);
			this.pathNameOffset = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 12, c4Byt, 0, 2);
			this.lenOfName = CldDataUtils.k_Int16ToShort(c4Byt);
			byte[] c2Byt = new byte[2];
			System.arraycopy(byts, iStartPos + 14, c2Byt, 0, 2);
			this.sTime = CldDataUtils.k_Int16ToShort(c2Byt);
			System.arraycopy(byts, iStartPos + 16, c2Byt, 0, 2);
			this.eTime = CldDataUtils.k_Int16ToShort(c2Byt);
			System.arraycopy(byts, iStartPos + 18, c2Byt, 0, 2);
			this.numOfStation = CldDataUtils.k_Int16ToShort(c2Byt);
			System.arraycopy(byts, iStartPos + 20, c4Byt, 0, 4);
			this.distance = CldDataUtils.k_Int32ToInt(c4Byt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public int getBlockSize() {
		return blockSize;
	}
	public int getDistance() {
		return distance;
	}
	public short getLenOfName() {
		return lenOfName;
	}
	public short getNumOfStation() {
		return numOfStation;
	}
	public int getPathID() {
		return pathID;
	}
	public int getPathNameOffset() {
		return pathNameOffset;
	}
	public short geteTime() {
		return eTime;
	}
	public short getsTime() {
		return sTime;
	}
	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	public void setLenOfName(short lenOfName) {
		this.lenOfName = lenOfName;
	}
	
	public void setNumOfStation(short numOfStation) {
		this.numOfStation = numOfStation;
	}

	public void setPathID(int pathID) {
		this.pathID = pathID;
	}
	public void setPathNameOffset(int pathNameOffset) {
		this.pathNameOffset = pathNameOffset;
	}
	public void seteTime(short eTime) {
		this.eTime = eTime;
	}
	public void setsTime(short sTime) {
		this.sTime = sTime;
	}
	
}
