/*
 * Reports fixed identification strings for the SDK: an API version, a kit name carrying the same
 * version and a short description. getApiVersion adds a date in parentheses only when the static
 * timeLimited switch is on, and isTimeLimit exposes that switch.
 */
package com.belbetra.mapapi;

public class VersionInfo {

    private static boolean timeLimited = false;        //时间限制开关
    
    /**
     * 取当前接口版本号及版本号对应日期
     * @return 版本号及对应日期
     */
    public static String getApiVersion() {
         if(timeLimited) {
             return "5_0_6(2023-08-20 00:00:00)";
         }
        return "5_0_6";
    }

    /*
     * 返回带版本号的kit名称
     */
    public static String getKitName() {
    	return "CldNaviSDK_v5_0_6";
    }

    /**
     * 取当前版本描述
     * @return 版本描述
     */
    public static String getVersionDesc() {
        return "examplenav_android_sdk";
    }
    /**
     * 判断是否有时间限制
     * @return boolean 返回值
     */
    public static boolean isTimeLimit() {
        return timeLimited;
    }


}
