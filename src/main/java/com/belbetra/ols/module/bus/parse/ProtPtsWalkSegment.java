/*
 * Decodes a fixed 16-byte record from a byte array, at an offset the caller gives, into three
 * 4-byte ints followed by two 2-byte shorts. shapeCoordsOffset and numOfShapeCoords are only
 * stored; nothing here reads the data they refer to.
 */
package com.belbetra.ols.module.bus.parse;

import com.belbetra.olsbase.CldDataUtils;

public class ProtPtsWalkSegment {
	/**
	 * 14 + 2 = 16, since time is the last field: two bytes at offset 14.
	 */
	public static final int lenOfClass = 16;
	private int blockSize;  //4
	private int distance;  //4
	private int shapeCoordsOffset;	//4
	private short numOfShapeCoords; //2
	private short time; 			//2

	/**
	 * With iStartPos 0 and a 15-byte array, the first four fields decode, but the copy for time
	 * needs index 15. That copy throws, the trace is printed, and time keeps its earlier value.
	 */
	public void setData(byte[] byts, int iStartPos) {
		try {
			byte[] c4Byt = new byte[4];
			System.arraycopy(byts, iStartPos, c4Byt, 0, 4);
			this.blockSize = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 4, c4Byt, 0, 4);
			this.distance = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 8, c4Byt, 0, 4);
			this.shapeCoordsOffset = CldDataUtils.k_Int32ToInt(c4Byt);
			byte[] c2Byt = new byte[2];
			System.arraycopy(byts, iStartPos + 12, c2Byt, 0, 2);
			this.numOfShapeCoords = CldDataUtils.k_Int16ToShort(c2Byt);
			System.arraycopy(byts, iStartPos + 14, c2Byt, 0, 2);
			this.time = CldDataUtils.k_Int16ToShort(c2Byt);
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
	public short getNumOfShapeCoords() {
		return numOfShapeCoords;
	}
	public int getShapeCoordsOffset() {
		return shapeCoordsOffset;
	}
	public short getTime() {
		return time;
	}
	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setNumOfShapeCoords(short numOfShapeCoords) {
		this.numOfShapeCoords = numOfShapeCoords;
	}
	 
	public void setShapeCoordsOffset(int shapeCoordsOffset) {
		this.shapeCoordsOffset = shapeCoordsOffset;
	}
	public void setTime(short time) {
		this.time = time;
	}
	
	
}
