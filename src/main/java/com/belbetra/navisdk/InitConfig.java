/*
 * Plain option holder read by CldNaviEngineManager.init. Left untouched, its fields give HTTPS on,
 * null paths, and the HAD, HAD location and offline options off.
 */
package com.belbetra.navisdk;

public class InitConfig {

    /** 启用https */
    public boolean enableHttps = true;
    /** sdcard根目录 */
    public String sdcardRootPath = null;
    /** 应用程序文件夹名称 */
    public String appFolderName = null;
    public boolean enableHad = false;
    public boolean enableHadLoc = false;
    public boolean enableOffline = false;
    /** 车道级线形平滑帧数 */
    public int lSmoothFrameCount = 0;
    /** 车道级线形平滑完成次数 */
    public int lSmoothCompletedTimes = 0;
}
