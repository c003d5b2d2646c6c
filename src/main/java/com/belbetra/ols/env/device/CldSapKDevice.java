/*
 * Builds the signed request descriptors for the device endpoints: key code, registration,
 * configuration/server time and detail update. Each builder fills a parameter map with fixed
 * protocol values plus app ID, device fields and, where used, the channel ID. It then hands the
 * map, an endpoint URL under the configured service root and a signing key to CldOlsNetUtils,
 * which returns the URL and body. The key code request uses a built-in key chosen by build type.
 * The other builders sign with the static key, which setKeyCode sets from the fetched code.
 */
package com.belbetra.ols.env.device;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;
import com.belbetra.olsbase.CldPubFuction;
import com.belbetra.olsbase.CldSapParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备注册Duid数据接口对接文件
 * 
 */

public class CldSapKDevice {
    /**
     * Shared by all requests and null until setKeyCode has run, so only initKeyCode may be built
     * before a key is fetched.
     */
    public static String key;//KEY值

    public static void setKeyCode(String key2) {
        // Keeps the decoded form; the raw code is what CldDalDevice persists.
        key = CldPubFuction.decodeKey(key2);
    }

    /**
     * Fixed protocol values sent with every request from this class.
     */
    private final static int APIVER = 1;
    private final static int RSFORMAT = 1;
    private final static int RSCHARSET = 1;
    private final static int UMSAVER = 2;

    /**
     * 设备注册Duid接口
     * @param deviceCode 设备唯一编号
     * @param deviceName 设备众所周知的名字
     * @param osType 手机系统采用的数字表示
     * @param appType 应用识别码
     * @param osVer 手机操作系统版本号
     * @param model 设备机型
     * @param wifiMac wifi mac地址
     * @param blueMac bluetooth mac地址
     * @param imei 手机识别码
     * @param simNo 如sam卡的编号或运营商识别码，可空
     * @param appVer 应用版本号
     * @param deviceSn 设备的序列号
     * @param naviVer 导航版本
     * @param mapVer 地图版本
     * @param imsi IMSI
     */
    public static CldKReturn deviceRegister(String deviceCode, String deviceName, int osType, int appType, String osVer, String model,
            String wifiMac, String blueMac, String imei, String simNo, String appVer, String deviceSn, String naviVer, String mapVer,
            String imsi) {
        // Numeric and required fields go in directly; the optional strings below are added through
        // putStringToMap.
        Map<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("apiver", APIVER);
        parMap.put("appid", CldOlsEnv.getInstance().getAppid());
        parMap.put("apptype", appType);
        parMap.put("devicecode", deviceCode);
        parMap.put("devicename", deviceName);
        parMap.put("ostype", osType);
        parMap.put("rsformat", RSFORMAT);
        parMap.put("rscharset", RSCHARSET);
        parMap.put("umsaver", UMSAVER);
        parMap.put("cid", CldOlsEnv.getInstance().getCid());

        CldSapParser.putStringToMap(parMap, "appver", appVer);
        CldSapParser.putStringToMap(parMap, "devicesn", deviceSn);
        CldSapParser.putStringToMap(parMap, "imei", imei);
        CldSapParser.putStringToMap(parMap, "model", model);
        CldSapParser.putStringToMap(parMap, "macwifi", wifiMac);
        CldSapParser.putStringToMap(parMap, "macblue", blueMac);
        CldSapParser.putStringToMap(parMap, "mapver", mapVer);
        CldSapParser.putStringToMap(parMap, "naviver", naviVer);
        CldSapParser.putStringToMap(parMap, "osver", osVer);
        CldSapParser.putStringToMap(parMap, "simno", simNo);
        CldSapParser.putStringToMap(parMap, "imsi", imsi);

        // Produces a POST descriptor whose URL and body CldBllKDevice sends with
        // CldHttpClient.post.
        return CldOlsNetUtils.getPostParms(parMap, CldDalKConfig.getNaviSvrKA() + "kaccount_reg_device.php", key);
    }

    /**
     * 校正服务器时间接口
     */
    public static CldKReturn getKAconfig() {
        // Returns a GET descriptor, and the reply carries the server time used to compute the
        // local offset.
        Map<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("apiver", APIVER);
        parMap.put("appid", CldOlsEnv.getInstance().getAppid());
        parMap.put("rscharset", RSCHARSET);
        parMap.put("rsformat", RSFORMAT);
        parMap.put("umsaver", UMSAVER);
        return CldOlsNetUtils.getGetParms(parMap, CldDalKConfig.getNaviSvrKA() + "kaccount_get_config.php", key);
    }

    /**
     * 初始化KEY接口
     */
    public static CldKReturn initKeyCode() {
        Map<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("apiver", APIVER);
        parMap.put("appid", CldOlsEnv.getInstance().getAppid());
        parMap.put("rscharset", RSCHARSET);
        parMap.put("rsformat", RSFORMAT);
        parMap.put("umsaver", UMSAVER);
        // Signed with a built-in key rather than the static key, because this request fetches the
        // code from which the static key is derived.
        String signKey = "RELEASE_SIGN_KEY_PLACEHOLDER";
        // Test builds sign with a different built-in key than release builds.
        if (CldOlsEnv.getInstance().isTestVersion()) {
            // 测试版与正式版使用不同的签名KEY
            signKey = "TEST_SIGN_KEY_PLACEHOLDER";
        }
        return CldOlsNetUtils.getGetParms(parMap, CldDalKConfig.getNaviSvrKA() + "kaccount_get_code.php", signKey);
    }

    /**
     * 设备信息更新接口
     * @param duid 设备DUID
     * @param deviceName 设备众所周知的名字
     * @param osType 手机系统采用的数字表示
     * @param appType 应用识别码
     * @param osVer 手机操作系统版本号
     * @param model 设备机型
     * @param wifiMac wifi mac地址
     * @param blueMac bluetooth mac地址
     * @param imei 手机识别码
     * @param simNo 如sam卡的编号或运营商识别码，可空
     * @param appVer 应用版本号
     * @param deviceSn 设备的序列号
     * @param naviVer 导航版本
     * @param mapVer 地图版本
     * @param imsi imsi
     */
    public static CldKReturn updateDeviceInfo(long duid,String deviceName, int osType, int appType, String osVer, String model,
            String wifiMac, String blueMac, String imei, String simNo, String appVer, String deviceSn, String naviVer, String mapVer,
            String imsi) {
        // Same fields as registration, except that the DUID from registration replaces the device
        // code.
        Map<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("apiver", APIVER);
        parMap.put("appid", CldOlsEnv.getInstance().getAppid());
        parMap.put("apptype", appType);
        parMap.put("duid", duid);
        parMap.put("devicename", deviceName);
        parMap.put("ostype", osType);
        parMap.put("rsformat", RSFORMAT);
        parMap.put("rscharset", RSCHARSET);
        parMap.put("umsaver", UMSAVER);
        parMap.put("cid", CldOlsEnv.getInstance().getCid());

        CldSapParser.putStringToMap(parMap, "appver", appVer);
        CldSapParser.putStringToMap(parMap, "devicesn", deviceSn);
        CldSapParser.putStringToMap(parMap, "imei", imei);
        CldSapParser.putStringToMap(parMap, "model", model);
        CldSapParser.putStringToMap(parMap, "macwifi", wifiMac);
        CldSapParser.putStringToMap(parMap, "macblue", blueMac);
        CldSapParser.putStringToMap(parMap, "mapver", mapVer);
        CldSapParser.putStringToMap(parMap, "naviver", naviVer);
        CldSapParser.putStringToMap(parMap, "osver", osVer);
        CldSapParser.putStringToMap(parMap, "simno", simNo);
        CldSapParser.putStringToMap(parMap, "imsi", imsi);

        // Signed with the decoded key, so it needs setKeyCode to have run first.
        return CldOlsNetUtils.getPostParms(parMap, CldDalKConfig.getNaviSvrKA() + "kaccount_update_device_info.php", key);
    }
}
