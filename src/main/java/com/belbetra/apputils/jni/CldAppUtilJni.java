/*
 * Bridges Java to the native libraries that the activity loads; nearly every method is a static
 * native call. init collects the device IMEI, the app path, the key and the safe code into a
 * CldJniInfo and hands it to initJniInfo, returning its code. FileOpInfo is an out-parameter
 * holding success/failure counters. getInstance lazily creates a single instance even though the
 * methods are static.
 */
package com.belbetra.apputils.jni;

import com.belbetra.device.CldPhoneManager;

public class CldAppUtilJni {
    public static class CldJniInfo {
        /**
         * 20-byte buffer that CldPhoneManager.getImei fills in place.
         */
        public byte[] imei = new byte[20];
        public String appPath = null;
        public String key = null;
        public String safeCode = null;
        public CldJniInfo() {
        }
    }
    
    /**
     * Counter pairs, each S for success and F for failure; the activity labels O as create, W
     * write, S seek, R read, T tell, C close.
     */
    public static class FileOpInfo {
        public int iRS;
        public int iRF;
        public int iWS;
        public int iWF;
        public int iCS;
        public int iCF;
        public int iOS;
        public int iOF;
        public int iSS;
        public int iSF;
        public int iTS;
        public int iTF;
        public FileOpInfo() {
        }
    }

    /**
     * The field shares the class name; in expressions inside this class the bare name refers to
     * this field.
     */
    private static CldAppUtilJni CldAppUtilJni = null;
    private CldAppUtilJni() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized CldAppUtilJni getInstance() {
        if (CldAppUtilJni == null) {
        	CldAppUtilJni = new CldAppUtilJni();
        }
        return CldAppUtilJni;
    }
    
	public static native int testFileOp(FileOpInfo out);
	
    public static native int initJniInfo(CldJniInfo info);
    /**
     * Returns initJniInfo's code unchanged; the activity treats 250 as not authorized.
     */
    public static int init(String appPath, String key, String safeCode) {
        CldJniInfo info = new CldJniInfo();
        CldPhoneManager.getImei(info.imei);
        info.appPath = appPath;
        info.key = key;
        info.safeCode = safeCode;
        
        return initJniInfo(info);
    }    
    
	/** 获取版本类型 */
	public static native int getVersionType();
	public static native int getSpCode();
	public static native int getOnlineCfg();
	public static native int getMapmodeCfg();
	public static native int isAllowUpdate();
	public static native String getProjectInfoEx();
	public static native String getProjectInfo();
	
	public static native int getIntVersion();
	public static native String getVersion();
	public static native String getMapVersion();
	public static native int getChannelNo();
	public static native String getVersionDesc();
	public static native String getNaviAgreement();

    public static native double getDistance(int x1, int y1, int x2, int y2);
	
	/**
	 * Month is passed 1-based, as the activity supplies it.
	 */
	public static native int getMapDisplayMode(int iYear, int iMonth, int iDay, int iWeekDay, int iHour, int iMinute, int iSecond, int x, int y);

    public static native String convert2mapcoord(double fx, double fy, double fz, 
    		int mcMapSys, int iX, int iY, int iWidth, int iHeight, int iScale, int rotaionAngle);

	public static native String convert2kcode(double fx, double fy, double fz, int autoZone);
    public static native int getMapLevelByScale(int scale);
    /** GPS时间与UTC时间转换 */
    public static native int convertGpsUtc(long iGpsTime, long iUtcTime);
}
