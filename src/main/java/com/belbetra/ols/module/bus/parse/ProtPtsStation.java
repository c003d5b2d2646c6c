/*
 * Decodes a fixed 32-byte record from a byte array, at an offset the caller gives, into nine
 * fields: seven 4-byte ints and two 2-byte shorts. They are read in layout order through reusable
 * scratch arrays. x and y are kept as raw integers with no scaling, and nameOffset and
 * passPathOffset are stored but never followed here. Fields are zero until setData runs, and each
 * setter replaces one field.
 */
package com.belbetra.ols.module.bus.parse;

import com.belbetra.olsbase.CldDataUtils;

public  class ProtPtsStation {
	/**
	 * The final field, passPathOffset, occupies offsets 28 to 31, which gives the total of 32.
	 */
	public static final int lenOfClass = 32;
	private int blockSize; 	//	4
	private int x;				//4 
	private int y;				//4
	private int ID;			//4
	private short type;			//2
	private short lenOfName; 	//2
	private int nameOffset;			//4
	private int numOfPassPath;	//4
	private int passPathOffset; 	//4
	
	/**
	 * For a start position of 100, ID comes from bytes 112 to 115 and the two shorts from bytes
	 * 116-117 and 118-119. A buffer shorter than iStartPos + 32 makes a copy throw. The exception
	 * is caught and printed, and the fields read before it stay updated.
	 */
	public void setData(byte[] byts, int iStartPos) {
		try {
			byte[] c4Byt = new byte[4];
			System.arraycopy(byts, iStartPos, c4Byt, 0, 4);
			this.blockSize = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 4, c4Byt, 0, 4);
			this.x = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 8, c4Byt, 0, 4);
			this.y = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 12, c4Byt, 0, 4);
			this.ID = CldDataUtils.k_Int32ToInt(c4Byt);
			byte[] c2Byt = new byte[2];
			System.arraycopy(byts, iStartPos + 16, c2Byt, 0, 2);
			this.type = CldDataUtils.k_Int16ToShort(c2Byt);
			System.arraycopy(byts, iStartPos + 18, c2Byt, 0, 2);
			this.lenOfName = CldDataUtils.k_Int16ToShort(c2Byt);
			System.arraycopy(byts, iStartPos + 20, c4Byt, 0, 4);
			this.nameOffset = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 24, c4Byt, 0, 4);
			this.numOfPassPath = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 28, c4Byt, 0, 4);
			this.passPathOffset = CldDataUtils.k_Int32ToInt(c4Byt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getBlockSize() {
		return blockSize;
	}

	public int getID() {
		return ID;
	}

	public short getLenOfName() {
		return lenOfName;
	}

	public int getNameOffset() {
		return nameOffset;
	}

	public int getNumOfPassPath() {
		return numOfPassPath;
	}

	public int getPassPathOffset() {
		return passPathOffset;
	}

	public short getType() {
		return type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setLenOfName(short lenOfName) {
		this.lenOfName = lenOfName;
	}

	public void setNameOffset(int nameOffset) {
		this.nameOffset = nameOffset;
	}

	public void setNumOfPassPath(int numOfPassPath) {
		this.numOfPassPath = numOfPassPath;
	}

	public void setPassPathOffset(int passPathOffset) {
		this.passPathOffset = passPathOffset;
	}

	public void setType(short type) {
		this.type = type;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	 
	
	
}
