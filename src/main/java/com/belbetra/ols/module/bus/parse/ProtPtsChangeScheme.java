/*
 * Decodes one fixed 36-byte transfer-plan header from a byte array. setData reads, in order, the
 * block size, the start and destination coordinates, two scheme counts, a compression value, two
 * segment offsets and the label length and offset. The getters and setters only expose these
 * stored values.
 */
package com.belbetra.ols.module.bus.parse;

import com.belbetra.olsbase.CldDataUtils;

public class ProtPtsChangeScheme {
	
	private int blockSize;
	private int destX;
	private int destY;
	private byte numOfScheme;
	private byte numOfWalkScheme;
	private short shapeCoordsCompress;
	private int schemeSegmentOffset;
	private int startX;
	private int startY;
	private int walkSegmentOffset;
	private short lenOfLabel;
	private short labelOffset;

	/**
	 * This size is the sum of the widths that setData reads: seven 32-bit fields (28 bytes), three
	 * 16-bit fields (6 bytes) and two single bytes.
	 */
	public final static int lenOfClass = 36;

	/**
	 * Layout from posNew: 32-bit values at 0, 4, 8, 12 and 16, single bytes at 20 and 21, 16-bit
	 * at 22, 32-bit at 24 and 28, and 16-bit at 32 and 34. If fewer than 36 bytes remain, the
	 * arraycopy exception is printed and swallowed, and the fields not yet read keep their
	 * previous values.
	 */
	public void setData(final byte[] buf, final int posNew) {
		try {
			byte[] temp32 = new byte[4];
			byte[] temp16 = new byte[2];
			byte[] temp8 = new byte[1];
			int pos = posNew;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.blockSize = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.startX = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.startY = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.destX = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.destY = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			// Both counts are signed bytes, so a raw count above 127 reads back as negative.
			System.arraycopy(buf, pos, temp8, 0, 1);
			this.numOfScheme = temp8[0];
			pos += 1;
			
			System.arraycopy(buf, pos, temp8, 0, 1);
			this.numOfWalkScheme = temp8[0];
			pos += 1;
			
			System.arraycopy(buf, pos, temp16, 0, 2);
			this.shapeCoordsCompress = CldDataUtils.k_Int16ToShort(temp16);
			pos += 2;
			
			System.arraycopy(buf, pos, temp32, 0, 4);
			this.walkSegmentOffset = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;

			System.arraycopy(buf, pos, temp32, 0, 4);
			this.schemeSegmentOffset = CldDataUtils.k_Int32ToInt(temp32);
			pos += 4;
			
			// The label length and offset are 16-bit, unlike the 32-bit segment offsets. As signed
			// shorts they read as negative above 32767.
			System.arraycopy(buf, pos, temp16, 0, 2);
			this.lenOfLabel = CldDataUtils.k_Int16ToShort(temp16);
			pos += 2;

			System.arraycopy(buf, pos, temp16, 0, 2);
			this.labelOffset = CldDataUtils.k_Int16ToShort(temp16);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getBlockSize() {
		return blockSize;
	}

	public int getDestX() {
		return destX;
	}

	public int getDestY() {
		return destY;
	}

	public short getLabelOffset() {
		return labelOffset;
	}

	public short getLenOfLabel() {
		return lenOfLabel;
	}

	public byte getNumOfScheme() {
		return numOfScheme;
	}

	public byte getNumOfWalkScheme() {
		return numOfWalkScheme;
	}

	public int getSchemeSegmentOffset() {
		return schemeSegmentOffset;
	}

	public short getShapeCoordsCompress() {
		return shapeCoordsCompress;
	}

	public int getStartX() {
		return startX;
	}

	public int getStartY() {
		return startY;
	}

	public int getWalkSegmentOffset() {
		return walkSegmentOffset;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	public void setDestX(int destX) {
		this.destX = destX;
	}

	public void setDestY(int destY) {
		this.destY = destY;
	}

	public void setLabelOffset(short labelOffset) {
		this.labelOffset = labelOffset;
	}

	public void setLenOfLabel(short lenOfLabel) {
		this.lenOfLabel = lenOfLabel;
	}

	public void setNumOfScheme(byte numOfScheme) {
		this.numOfScheme = numOfScheme;
	}

	public void setNumOfWalkScheme(byte numOfWalkScheme) {
		this.numOfWalkScheme = numOfWalkScheme;
	}

	public void setSchemeSegmentOffset(int schemeSegmentOffset) {
		this.schemeSegmentOffset = schemeSegmentOffset;
	}

	public void setShapeCoordsCompress(short shapeCoordsCompress) {
		this.shapeCoordsCompress = shapeCoordsCompress;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public void setWalkSegmentOffset(int walkSegmentOffset) {
		this.walkSegmentOffset = walkSegmentOffset;
	}
	
	
}
