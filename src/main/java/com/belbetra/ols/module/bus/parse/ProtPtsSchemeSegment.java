/*
 * Decodes a fixed 32-byte record from a byte array, starting at a position the caller gives, into
 * ten fields. Six are 4-byte ints read through one reused scratch array, and four are 2-byte
 * shorts read through another. Several fields are named as counts and offsets, but this class only
 * stores those numbers and never dereferences them. Fields stay zero until setData runs, and each
 * setter replaces one field independently.
 */
package com.belbetra.ols.module.bus.parse;

import com.belbetra.olsbase.CldDataUtils;

public class ProtPtsSchemeSegment {
	/**
	 * 32 comes from the last field, reverse, which sits at offset 30 and is 2 bytes wide: 30 + 2 =
	 * 32.
	 */
	public static final int lenOfClass = 32;
	
	private int blockSize;		//4 							数据块总大小
	private int distance;		//4
	private int numOfPath;		//4
	private int pathListOffset;		//4
	private short numOfPassStation;	//2
	private short numOfShapeCoords;	//2
	private int stationListOffset;	//4
	private int shapeCoordsOffset;	//4
	private short time;			//2
	private short reverse;		//2

	/**
	 * Layout traced from iStartPos p: ints at p, p+4, p+8 and p+12; shorts at p+16 and p+18; ints
	 * at p+20 and p+24; shorts at p+28 and p+30. With p = 64, time comes from bytes 92 and 93.
	 */
	public void setData(byte[] byts, int iStartPos) {
		try {
			byte[] c4Byt = new byte[4];
			System.arraycopy(byts, iStartPos, c4Byt, 0, 4);
			this.blockSize = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 4, c4Byt, 0, 4);
			this.distance = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 8, c4Byt, 0, 4);
			this.numOfPath = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 12, c4Byt, 0, 4);
			this.pathListOffset = CldDataUtils.k_Int32ToInt(c4Byt);
			byte[] c2Byt = new byte[2];
			System.arraycopy(byts, iStartPos + 16, c2Byt, 0, 2);
			this.numOfPassStation = CldDataUtils.k_Int16ToShort(c2Byt);
			System.arraycopy(byts, iStartPos + 18, c2Byt, 0, 2);
			this.numOfShapeCoords = CldDataUtils.k_Int16ToShort(c2Byt);
			System.arraycopy(byts, iStartPos + 20, c4Byt, 0, 4);
			this.stationListOffset = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 24, c4Byt, 0, 4);
			this.shapeCoordsOffset = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 28, c2Byt, 0, 2);
			this.time = CldDataUtils.k_Int16ToShort(c2Byt);
			System.arraycopy(byts, iStartPos + 30, c2Byt, 0, 2);
			this.reverse = CldDataUtils.k_Int16ToShort(c2Byt);
		} catch (Exception e) {
			// Any failure, such as a null array or a start position too close to the end, skips
			// the remaining reads after the stack trace is printed. That leaves a mix of new and
			// previous field values and gives the caller no signal, since nothing is rethrown or
			// returned.
			e.printStackTrace();
		}
	}


	public int getBlockSize() {
		return blockSize;
	}


	public int getDistance() {
		return distance;
	}


	public short getNumOfPassStation() {
		return numOfPassStation;
	}


	public int getNumOfPath() {
		return numOfPath;
	}


	public short getNumOfShapeCoords() {
		return numOfShapeCoords;
	}


	public int getPathListOffset() {
		return pathListOffset;
	}


	public short getReverse() {
		return reverse;
	}


	public int getShapeCoordsOffset() {
		return shapeCoordsOffset;
	}


	public int getStationListOffset() {
		return stationListOffset;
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


	public void setNumOfPassStation(short numOfPassStation) {
		this.numOfPassStation = numOfPassStation;
	}


	public void setNumOfPath(int numOfPath) {
		this.numOfPath = numOfPath;
	}


	public void setNumOfShapeCoords(short numOfShapeCoords) {
		this.numOfShapeCoords = numOfShapeCoords;
	}


	public void setPathListOffset(int pathListOffset) {
		this.pathListOffset = pathListOffset;
	}


	public void setReverse(short reverse) {
		this.reverse = reverse;
	}


	public void setShapeCoordsOffset(int shapeCoordsOffset) {
		this.shapeCoordsOffset = shapeCoordsOffset;
	}


	public void setStationListOffset(int stationListOffset) {
		this.stationListOffset = stationListOffset;
	}


	public void setTime(short time) {
		this.time = time;
	}
	
	
}
