/*
 * Decodes one 8-byte pair of 4-byte integers from a byte array, lx at the start offset and ly four
 * bytes later, keeping the raw values with no scaling; both fields stay zero until setData runs.
 */
package com.belbetra.ols.module.bus.parse;

import com.belbetra.olsbase.CldDataUtils;

public class ProtShapeCoord {
	public static final int lenOfClass = 8;
	private int lx;
	private int ly;

	public void setData(byte[] byts, int iStartPos) {
		try {
			byte[] c4Byt = new byte[4];
			System.arraycopy(byts, iStartPos, c4Byt, 0, 4);
			this.lx = CldDataUtils.k_Int32ToInt(c4Byt);
			System.arraycopy(byts, iStartPos + 4, c4Byt, 0, 4);
			this.ly = CldDataUtils.k_Int32ToInt(c4Byt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public int getLx() {
		return lx;
	}



	public int getLy() {
		return ly;
	}



	public void setLx(int lx) {
		this.lx = lx;
	}



	public void setLy(int ly) {
		this.ly = ly;
	}

	
}
