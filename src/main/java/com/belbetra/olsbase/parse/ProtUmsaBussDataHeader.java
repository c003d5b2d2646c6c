/*
 * Decodes a fixed 12-byte block of a byte array into four numeric fields: two 16-bit values at
 * offsets 0 and 2, then two 32-bit values at offsets 4 and 8, each converted through CldDataUtils.
 * setData does all the parsing from a start position the caller gives, and the getters and setters
 * only read or overwrite the results.
 */
package com.belbetra.olsbase.parse;

import com.belbetra.olsbase.CldDataUtils;

/**
 * Umsa业务数据头
 */
public class ProtUmsaBussDataHeader {

    /**
     * Equals the 2+2+4+4 bytes that setData reads, so a caller can advance position by this amount
     * to reach the next block.
     */
    public static final int lenOfClass = 12;
    
    private int uiCompress;  		// 压缩标志
    private int resverse;			// 保留字段
    private long ulSize ;  		// 此业务数据段长度 
    private long ulRawSize ;    // 此业务数据段原始长度
    
    // 準備數據
    public void setData( byte[] pData, int position ){
        // If pData holds fewer than position+12 bytes, arraycopy throws and the exception is only
        // printed; fields decoded before the failure keep their new values and the rest keep their
        // earlier ones.
        try{
            
            byte[] uiCompressTmp = new byte[2];
            System.arraycopy(pData, position, uiCompressTmp, 0, 2);
            uiCompress = CldDataUtils.k_Uint16ToInt(uiCompressTmp);
            
            System.arraycopy(pData, position + 2, uiCompressTmp, 0, 2);
            resverse = CldDataUtils.k_Uint16ToInt(uiCompressTmp);
            
            byte[] ulSizeTmp = new byte[4];
            System.arraycopy(pData, position + 4, ulSizeTmp, 0, 4);
            ulSize = CldDataUtils.k_Uint32ToLong(ulSizeTmp);
            
            System.arraycopy(pData, position + 8, ulSizeTmp, 0, 4);
            ulRawSize = CldDataUtils.k_Uint32ToLong(ulSizeTmp);
            
   		}catch (Exception e) {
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
