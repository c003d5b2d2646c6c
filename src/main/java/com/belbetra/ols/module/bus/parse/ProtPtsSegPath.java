/*
 * Decodes a fixed 20-byte record from a byte array, at an offset the caller gives, into eight
 * fields: three 4-byte ints, one 2-byte short, two raw single bytes and two more shorts. setData
 * is the only method that reads the buffer. Getters return zero until it has run, and setters
 * change single fields.
 */
package com.belbetra.ols.module.bus.parse;

import com.belbetra.olsbase.CldDataUtils;

public class ProtPtsSegPath {
	/**
	 * 18 + 2 = 20, because the last field, eTime, starts at offset 18 and is two bytes wide.
	 */
	public static final int lenOfClass = 20;
	private int blockSize; //	4 
	private int pathID;		//  4
	private int pathNameOffset;	//4
	private short lenOfName; //2
	private byte type;			//1  
	private byte price;			//1
	private short sTime;
	private short eTime;
	
	
	public void setData(byte[] byts, int iStartPos) {
		try {
			byte[] c4Byt = new byte[4];
			System.arraycopy(byts, iStartPos, c4Byt, 0, 4);
			this.blockSize = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 4, c4Byt, 0, 4);
			this.pathID = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 8, c4Byt, 0, 4);
			this.pathNameOffset = CldDataUtils.k_Int32ToInt(c4Byt);
			byte[] c2Byt = new byte[2];
			System.arraycopy(byts, iStartPos + 12, c2Byt, 0, 2);
			this.lenOfName = CldDataUtils.k_Int16ToShort(c2Byt);
			// The single-byte fields at offsets 14 and 15 are stored unconverted as signed Java
			// bytes, so a stored 0xC8 reads back as -56 rather than 200.
			byte[] bytetemp = new byte[1];
			System.arraycopy(byts, iStartPos + 14, bytetemp, 0, 1);
			this.type = bytetemp[0];
			System.arraycopy(byts, iStartPos + 15, bytetemp, 0, 1);
			this.price = bytetemp[0];
			System.arraycopy(byts, iStartPos +16, c2Byt, 0, 2);
			this.sTime = CldDataUtils.k_Int16ToShort(c2Byt);
			System.arraycopy(byts, iStartPos +18, c2Byt, 0, 2);
			this.eTime = CldDataUtils.k_Int16ToShort(c2Byt);
			
		} catch (Exception e) {
			// On an out-of-range or null buffer the stack trace is printed, and the fields
			// assigned before the failing copy keep their new values.
			e.printStackTrace();
		}
	}

	
	public int getBlockSize() {
		return blockSize;
	}

	
	public short getLenOfName() {
		return lenOfName;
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


	public void setLenOfName(short lenOfName) {
		this.lenOfName = lenOfName;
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
