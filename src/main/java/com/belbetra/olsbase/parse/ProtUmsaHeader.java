/*
 * Decodes the fixed 64-byte header of a request packet into flag, size, compression, status,
 * checksum and progress fields. SetData reads the bytes in order from a position the caller gives:
 * four flag bytes, a 32-bit size, two 16-bit values, five 32-bit values, then 32 reserved bytes,
 * converting the numbers through CldDataUtils. The flag and reserved bytes are kept both raw and
 * as Strings. The String copies are made only in SetData, so the setter for one form does not
 * update the other.
 */
package com.belbetra.olsbase.parse;

import com.belbetra.olsbase.CldDataUtils;

/**
 * Umsa请求包的头定义
 */
public class ProtUmsaHeader {

	/**
	 * Matches the end of the last read in SetData: the reserved bytes start at offset 32 and run
	 * for 32 bytes.
	 */
	public static final int lenOfClass = 64;
    
	private byte[] ucFlag = new byte[4];  	// 协议标志
	private String strUcFlag;    // 同ucFlag
	private long ulSize;  	 // 包大小
	private int uiCompress;  // 压缩标志
	/**
	 * Unlike the other numeric fields this is a signed short, and getiRetStatus widens it to int
	 * with its sign kept.
	 */
	private short iRetStatus; // 请求的返回状态
	private long ulCRC32;  // 包头crc32 校验码

	private long ulRawSize;   // 业务段压缩前数据大小
	private long ulTotalSize;  
	private long ulCompletedSize; // 已经完成的数据大小
	private long ulPacketCRC32;  // 包crc32 校验码
	private byte[] ucReserved = new byte[32]; // 保留
    private String strUcReserved;    // 同ucReserved
    
    // 準備數據
    public void SetData( byte[] pData, int position ){
        try{
            System.arraycopy( pData, position, ucFlag, 0, 4 );
            // new String uses the platform default charset and keeps all four bytes as characters,
            // zero bytes included.
            strUcFlag = new String(ucFlag);
            
            byte[] ulSizeTmp = new byte[4];
            System.arraycopy(pData, position + 4, ulSizeTmp, 0, 4);
            ulSize = CldDataUtils.k_Uint32ToLong(ulSizeTmp);
            
            byte[] uiCompressTmp = new byte[2];
            System.arraycopy(pData, position + 8, uiCompressTmp, 0, 2);
            uiCompress = CldDataUtils.k_Uint16ToInt(uiCompressTmp);
            
            System.arraycopy(pData, position + 10, uiCompressTmp, 0, 2);
            iRetStatus = CldDataUtils.k_Int16ToShort(uiCompressTmp);
            
            // One four-byte buffer serves the five 32-bit fields at offsets 12 to 28; each value
            // is converted before the next copy overwrites the buffer.
            byte[] ulCRC32Tmp = new byte[4];
    	    System.arraycopy(pData, position + 12, ulCRC32Tmp, 0, 4);
            ulCRC32 = CldDataUtils.k_Uint32ToLong(ulCRC32Tmp);
            
    	    System.arraycopy(pData, position + 16, ulCRC32Tmp, 0, 4);
            ulRawSize = CldDataUtils.k_Uint32ToLong(ulCRC32Tmp);
            
    	    System.arraycopy(pData, position + 20, ulCRC32Tmp, 0, 4);
    	    ulTotalSize = CldDataUtils.k_Uint32ToLong(ulCRC32Tmp);
            
    	    System.arraycopy(pData, position + 24, ulCRC32Tmp, 0, 4);
    	    ulCompletedSize = CldDataUtils.k_Uint32ToLong(ulCRC32Tmp);
            
    	    System.arraycopy(pData, position + 28, ulCRC32Tmp, 0, 4);
    	    ulPacketCRC32 = CldDataUtils.k_Uint32ToLong(ulCRC32Tmp);
            
    	    // Copies into the existing ucReserved array, so an array returned earlier by
    	    // getUcReserved changes with it.
    	    System.arraycopy(pData, position + 32, ucReserved, 0, 32);
    	    strUcReserved = new String(ucReserved);
   		}catch (Exception e) {
   			e.printStackTrace();
   		}
    }

	public String getStrUcFlag() {
		return strUcFlag;
	}

	public String getStrUcReserved() {
		return strUcReserved;
	}

	public byte[] getUcFlag() {
		return ucFlag;
	}

	public byte[] getUcReserved() {
		return ucReserved;
	}

	public int getUiCompress() {
		return uiCompress;
	}

	public long getUlCRC32() {
		return ulCRC32;
	}

	public long getUlCompletedSize() {
		return ulCompletedSize;
	}

	public long getUlPacketCRC32() {
		return ulPacketCRC32;
	}

	public long getUlRawSize() {
		return ulRawSize;
	}

	public long getUlSize() {
		return ulSize;
	}

	public long getUlTotalSize() {
		return ulTotalSize;
	}

	public int getiRetStatus() {
		return iRetStatus;
	}

	public void setStrUcFlag(String strUcFlag) {
		this.strUcFlag = strUcFlag;
	}

	public void setStrUcReserved(String strUcReserved) {
		this.strUcReserved = strUcReserved;
	}

	public void setUcFlag(byte[] ucFlag) {
		this.ucFlag = ucFlag;
	}

	public void setUcReserved(byte[] ucReserved) {
		this.ucReserved = ucReserved;
	}

	public void setUiCompress(int uiCompress) {
		this.uiCompress = uiCompress;
	}

	public void setUlCRC32(long ulCRC32) {
		this.ulCRC32 = ulCRC32;
	}

	public void setUlCompletedSize(long ulCompletedSize) {
		this.ulCompletedSize = ulCompletedSize;
	}

	public void setUlPacketCRC32(long ulPacketCRC32) {
		this.ulPacketCRC32 = ulPacketCRC32;
	}

	public void setUlRawSize(long ulRawSize) {
		this.ulRawSize = ulRawSize;
	}

	public void setUlSize(long ulSize) {
		this.ulSize = ulSize;
	}

	public void setUlTotalSize(long ulTotalSize) {
		this.ulTotalSize = ulTotalSize;
	}

	public void setiRetStatus(short iRetStatus) {
		this.iRetStatus = iRetStatus;
	}
}
