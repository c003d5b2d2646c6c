/*
 * Holds process-wide static settings that every LocationOpenApi.auth call reads: init_sdk
 * overwrites appId and environment, update_channel sets appSecurity and enterpriseSenderCode, and
 * until then the defaults declared here apply.
 */
package com.synenix.flutter_lele.wlhy_sdk;

public class WLHYContains {

    public static String appId = "com.synenix.flutter_lele";
    //环境，debug/release
    public static String environment = "debug";
    //商户密钥
    private static String appSecurity = "";
    //企业编码
    private static String enterpriseSenderCode = "";

    public static String getAppSecurity() {
        return appSecurity;
    }

    public static String getEnterpriseSenderCode() {
        return enterpriseSenderCode;
    }

    public static void setAppSecurity(String appSecurity) {
        WLHYContains.appSecurity = appSecurity;
    }

    public static void setEnterpriseSenderCode(String enterpriseSenderCode) {
        WLHYContains.enterpriseSenderCode = enterpriseSenderCode;
    }
}
