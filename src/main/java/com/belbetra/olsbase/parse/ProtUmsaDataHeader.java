/*
 * Decodes a fixed 16-byte block of a byte array: 32-bit values at offsets 0 and 4, a 16-bit count
 * at offset 8, and six reserved bytes at offset 10 that are copied raw. setData parses from a
 * position the caller gives, and the accessors only expose or replace the results.
 */
package com.belbetra.olsbase.parse;

import com.belbetra.olsbase.CldDataUtils;

/**
 * Umsa数据包头
 */
public class ProtUmsaDataHeader {

	/**
	 * Sum of the 4+4+2+6 bytes read by setData.
	 */
	public static final int lenOfClass = 16;
	
	private long ulLen;  		// 此业务数据段长度
	private long uiCode;  		// 业务码
	private int uiCount ;  		// 数量
	private byte[] ucReserved = new byte[6]; // 保留
	  	
    // 準備數據
    public void setData( byte[] pData, int position ){
        try{
            byte[] ulLenTmp = new byte[4];
            System.arraycopy(pData, position, ulLenTmp, 0, 4);
            ulLen = CldDataUtils.k_Uint32ToLong(ulLenTmp);
            
            System.arraycopy(pData, position + 4, ulLenTmp, 0, 4);
    		uiCode = CldDataUtils.k_Uint32ToLong(ulLenTmp);
    		
    		byte[] uiCountTmp = new byte[2];
            System.arraycopy(pData, position + 8, uiCountTmp, 0, 2);
    		uiCount = CldDataUtils.k_Uint16ToInt(uiCountTmp);
    		
    		// Writes into the array already held in ucReserved instead of a new one, so an array
    		// returned earlier by getUcReserved shows the new bytes.
    		System.arraycopy(pData,	position + 10, ucReserved, 0, 6);
    		
   		}catch (Exception e) {
   			e.printStackTrace();
   		}
    }

	public byte[] getUcReserved() {
		return ucReserved;
	}

	public long getUiCode() {
		return uiCode;
	}

	public int getUiCount() {
		return uiCount;
	}

	public long getUlLen() {
		return ulLen;
	}

	public void setUcReserved(byte[] ucReserved) {
		this.ucReserved = ucReserved;
	}

	public void setUiCode(long uiCode) {
		this.uiCode = uiCode;
	}

	public void setUiCount(int uiCount) {
		this.uiCount = uiCount;
	}

	public void setUlLen(long ulLen) {
		this.ulLen = ulLen;
	}
}
