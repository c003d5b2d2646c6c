/*
 * Decodes one fixed 40-byte path record from a byte array into typed fields. setData reads the
 * record starting at a given position, and the getters and setters only expose the stored values.
 * The offset and count fields are kept as read; nothing in this class follows them or checks them
 * against the buffer.
 */
package com.belbetra.ols.module.bus.parse;

import com.belbetra.olsbase.CldDataUtils;

public class ProtPathInfo {
	
	private int blockSize;
	private int distance;
	private short eTime;
	private byte internalTime;
	private byte lenOfName;
	private short numOfShapeCoords;
	private short numOfStation;
	private int pathID;
	private int pathNameOffset;
	private byte price;
	private short resverse;
	private short shapeCoordsCompress;
	private short sTime;
	private int shapeCoordsOffset;
	private byte type;
	private int stationsOffset;

	/**
	 * This size is the sum of the widths that setData reads: six 32-bit fields (24 bytes), six
	 * 16-bit fields (12 bytes) and four single bytes.
	 */
	public final static int lenOfClass = 40;

	/**
	 * Reads the fields in a fixed order from posNew: 32-bit values at 0, 4 and 8, single bytes at
	 * 12 through 15, 32-bit at 16, 16-bit at 20, 22, 24 and 26, 32-bit at 28 and 32, and 16-bit at
	 * 36 and 38. CldDataUtils converts the integers and so decides the byte order. If fewer than
	 * 40 bytes remain from posNew, arraycopy throws and the exception is printed and swallowed.
	 * Fields after the failing read then keep their previous values.
	 */
	public void setData(final byte[] buf, final int posNew) {
		try {
			// One scratch array per width is reused; each copy fills it completely, so no stale
			// bytes carry over between fields.
			byte[] temp32 = new byte[4];
			byte[] temp16 = new byte[2];
			byte[] temp8 = new byte[1];
			int pos = posNew;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.blockSize = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.pathID = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.pathNameOffset = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			// Single bytes are stored as signed Java bytes, so raw values 128 to 255 read back as
			// negative numbers.
			System.arraycopy(buf, pos, temp8, 0, 1);
			this.lenOfName = temp8[0];
			pos += 1;
			
			System.arraycopy(buf, pos, temp8, 0, 1);
			this.type = temp8[0];
			pos += 1;
			
			System.arraycopy(buf, pos, temp8, 0, 1);
			this.internalTime = temp8[0];
			pos += 1;
			
			System.arraycopy(buf, pos, temp8, 0, 1);
			this.price = temp8[0];
			pos += 1;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.distance = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			System.arraycopy(buf, pos, temp16, 0, 2);
			this.sTime = CldDataUtils.k_Int16ToShort(temp16);
			pos += 2;
			
			System.arraycopy(buf, pos, temp16, 0, 2);
			this.eTime = CldDataUtils.k_Int16ToShort(temp16);
			pos += 2;
			
			System.arraycopy(buf, pos, temp16, 0, 2);
			this.numOfStation = CldDataUtils.k_Int16ToShort(temp16);
			pos += 2;
			
			System.arraycopy(buf, pos, temp16, 0, 2);
			this.numOfShapeCoords = CldDataUtils.k_Int16ToShort(temp16);
			pos += 2;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.stationsOffset = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.shapeCoordsOffset = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			System.arraycopy(buf, pos, temp16, 0, 2);
			this.shapeCoordsCompress = CldDataUtils.k_Int16ToShort(temp16);
			pos += 2;
			
			System.arraycopy(buf, pos, temp16, 0, 2);
			// This is the last field, so pos is not advanced.
			this.resverse = CldDataUtils.k_Int16ToShort(temp16);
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

	public byte getInternalTime() {
		return internalTime;
	}

	public byte getLenOfName() {
		return lenOfName;
	}

	public short getNumOfShapeCoords() {
		return numOfShapeCoords;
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

	public byte getPrice() {
		return price;
	}

	public short getResverse() {
		return resverse;
	}

	public short getShapeCoordsCompress() {
		return shapeCoordsCompress;
	}

	public int getShapeCoordsOffset() {
		return shapeCoordsOffset;
	}
	
	public int getStationsOffset() {
		return stationsOffset;
	}

	public byte getType() {
		return type;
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

	public void setInternalTime(byte internalTime) {
		this.internalTime = internalTime;
	}

	public void setLenOfName(byte lenOfName) {
		this.lenOfName = lenOfName;
	}

	public void setNumOfShapeCoords(short numOfShapeCoords) {
		this.numOfShapeCoords = numOfShapeCoords;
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

	public void setPrice(byte price) {
		this.price = price;
	}

	public void setResverse(short resverse) {
		this.resverse = resverse;
	}

	public void setShapeCoordsCompress(short shapeCoordsCompress) {
		this.shapeCoordsCompress = shapeCoordsCompress;
	}

	public void setShapeCoordsOffset(int shapeCoordsOffset) {
		this.shapeCoordsOffset = shapeCoordsOffset;
	}

	public void setStationsOffset(int stationsOffset) {
		this.stationsOffset = stationsOffset;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void seteTime(short eTime) {
		this.eTime = eTime;
	}

	public void setsTime(short sTime) {
		this.sTime = sTime;
	}
}
