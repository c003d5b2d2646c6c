/*
 * Holds the 16-byte packet header (32-bit length, 32-bit command code, 16-bit sub-packet count,
 * six reserved bytes) that setData reads from a given offset.
 */
package com.belbetra.ols.tools.base.parse;

import com.belbetra.olsbase.CldDataUtils;

public class ProtUmsaDataHeader {
	
	/**
	 * Bytes consumed by setData: 4 + 4 + 2 + 6 = 16.
	 */
	public final static int lenOfClass = 16;
	
	//整个数据包长度
	//UINT4
	private long ulLen;
	
	//命令code
	//UINT4
	private long uiCode;
	
	//子包个数
	//UINT2
	private int uiCount;	
	
	
	//保留未用
	//UCHAR*6;
	private byte[] ucReserved = new byte[6];
	
	public void setData(byte[] data,int curIndex){
		try{
			byte[] dest=new byte[4];
			System.arraycopy(data, curIndex, dest, 0,4);
			
			ulLen = CldDataUtils.k_Uint32ToLong(dest);
			curIndex+=4;
			
			System.arraycopy(data, curIndex, dest, 0,4);
			uiCode = CldDataUtils.k_Uint32ToLong(dest);
			curIndex+=4;
			
			byte[] dest1=new byte[2];
			System.arraycopy(data, curIndex, dest1, 0,2);
			
			uiCount = CldDataUtils.k_Uint16ToInt(dest1);
			curIndex+=2;
			
			// Copies into the existing ucReserved array, so if setUcReserved installed an array
			// shorter than 6 this throws and is only logged.
			System.arraycopy(data, curIndex, ucReserved, 0,6);
			
		}catch(Exception e){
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


	/**
	 * Stores the caller's array itself, so later setData calls write into that array, and
	 * getUcReserved hands out the same array.
	 */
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
