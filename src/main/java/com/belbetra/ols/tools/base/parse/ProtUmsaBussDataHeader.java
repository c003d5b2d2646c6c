/*
 * Holds a 12-byte business-data header read from a byte array, with two 16-bit fields and two
 * 32-bit fields decoded through CldDataUtils.
 */
package com.belbetra.ols.tools.base.parse;

import com.belbetra.olsbase.CldDataUtils;

public class ProtUmsaBussDataHeader {
	
	/**
	 * Bytes consumed by setData: 2 + 2 + 4 + 4 = 12.
	 */
	public final static int lenOfClass = 12;
	
	//UINT4
	private long ulSize;
	
	//压缩算法类型,当前高字节为1,以应对存在其他的压缩算法需要处理, 目前仅支持zlib压缩算法:0x0001
	//UINT2
	private int uiCompress;
	
	
	//原始数据长度, 0:表示未压缩
	//UINT4
	private long ulRawSize;
	
	//UINT2
	private int resverse;
	
	
	/**
	 * Reads from curIndex in the order compression type, reserved, size, raw size, which differs
	 * from the field order above; the array needs 12 bytes from curIndex, otherwise the copy
	 * throws, is only logged, and fields read before the failure keep their new values.
	 */
	public void setData(byte[] data,int curIndex){
		try{
			byte[] dest2=new byte[2];
			System.arraycopy(data, curIndex, dest2, 0,2);
			uiCompress = CldDataUtils.k_Uint16ToInt(dest2);
			curIndex+=2;
			
			System.arraycopy(data, curIndex, dest2, 0,2);
			resverse = CldDataUtils.k_Uint16ToInt(dest2);
			curIndex+=2;
			
			byte[] dest4=new byte[4];
			System.arraycopy(data, curIndex, dest4, 0,4);
			ulSize = CldDataUtils.k_Uint32ToLong(dest4);
			curIndex+=4;
			
			System.arraycopy(data, curIndex, dest4, 0,4);
			ulRawSize = CldDataUtils.k_Uint32ToLong(dest4);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	public int getResverse() {
		return resverse;
	}


	public int getUiCompress() {
		return uiCompress;
	}


	public long getUlRawSize() {
		return ulRawSize;
	}


	public long getUlSize() {
		return ulSize;
	}


	public void setResverse(int resverse) {
		this.resverse = resverse;
	}


	public void setUiCompress(int uiCompress) {
		this.uiCompress = uiCompress;
	}


	public void setUlRawSize(long ulRawSize) {
		this.ulRawSize = ulRawSize;
	}


	public void setUlSize(long ulSize) {
		this.ulSize = ulSize;
	}
	
}
