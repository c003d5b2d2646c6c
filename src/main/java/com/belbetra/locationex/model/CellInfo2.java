/*
 * Holds one cell tower reading: country and network codes as strings, area and cell ids as ints,
 * and signal strength.
 */
package com.belbetra.locationex.model;

/**
 * 基站信息
 */
public class CellInfo2 {
    private String mcc; 
    private String mnc;
    private int lac;
    private int cid;
    private int signal; // 信号强度

    /**
     * A fresh object has empty codes, zero ids and signal -113, so an unset reading never reports
     * signal 0.
     */
    public CellInfo2() {
        mcc = "";
        mnc = "";
        lac = 0;
        cid = 0;
        signal = -113;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public int getLac() {
        return lac;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCid() {
        return cid;
    }

    public int getSignal() {
        return signal;
    }
}
