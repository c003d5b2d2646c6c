/*
 * Exposes the online config through a process-wide singleton: most getters pass a numeric type ID
 * straight to CldBllKConfig, and the nested classes define those IDs. Domain and switch IDs share
 * a base class with low numbers, and the CldConfigDomainType and CldConfigSwitchType subclasses
 * add IDs from 1001 up, so they cannot clash with the inherited ones. Each group of IDs is its own
 * number space: 0 is both NAVI_SVR_PUB and CONFIG_URL_KB2KBEAN, and its meaning depends on the
 * getter it is passed to. The class also validates email and phone strings and holds one in-memory
 * data-source flag.
 */
package com.belbetra.ols.env.config;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.config.parse.ProtGetConfig;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CldKConfigAPI {
    /**
     * Held only in memory, because the setter just assigns and logs, so each new process starts
     * with true.
     */
    private boolean               isUseBaiduData = true;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile CldKConfigAPI  instance;

    private CldKConfigAPI() {

    }

    public static CldKConfigAPI getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CldKConfigAPI.class) {
                if (instance == null) {
                    instance = new CldKConfigAPI();
                }
            }
        }
        return instance;
    }

    /**
     * 用来对邮件表达式进行验证 Description: Email验证：xxxxx@xxxxx.xxx(xx)
     * Example："ab@b.nett"(true) "abb@bnet"(false)
     */
    public boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        Pattern email_pat = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher mat = email_pat.matcher(email);
        return mat.matches();

    }

    public boolean isPhoneNum(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        // The phone pattern is not fixed in code: it is the string stored under REG_EXPRESS in the
        // domain config, so changing that entry changes which numbers are valid. It is compiled on
        // each call.
        Pattern email_pat = Pattern.compile(CldBllKConfig.getInstance().getSvrDomain(CldConfigDomainType.REG_EXPRESS));
        Matcher mat = email_pat.matcher(phone);
        return mat.matches();
    }

    public List<ProtGetConfig.ProtConfigItem.ProtItem.CldBlueToothItem> getBlueToothConfigLst(int type) {
        return CldBllKConfig.getInstance().getBlueToothConfigLst(type);
    }

    /**
     * Like the getters around it, this forwards the ID unchanged to CldBllKConfig, so pass an ID
     * from the nested class for this kind: domain, switch, rate or web URL.
     */
    public String getSvrDomain(int type) {
        return CldBllKConfig.getInstance().getSvrDomain(type);
    }

    public int getSvrSwitch(int type) {
        return CldBllKConfig.getInstance().getSvrSwitch(type);
    }

    public int getSvrRate(int type) {
        return CldBllKConfig.getInstance().getSvrRate(type);
    }

    public String getWebUrl(int type) {
        return CldBllKConfig.getInstance().getWebUrl(type);
    }

    /**
     * 是否在灰度范围内
     */
    public boolean isInWhiteList(long userID) {
        return CldBllKConfig.getInstance().isInWhiteList(userID);
    }

    public void setUseBaiduData(boolean isUseBaiduData) {
        this.isUseBaiduData = isUseBaiduData;
        CldLog.d("ols_config", "use baiduData" + isUseBaiduData);
    }

    public boolean isUseBaiduData() {
        return isUseBaiduData;
    }
    
    /**
     * Logs each ID declared in CldConfigDomainType whose domain is non-empty, one
     * line each as "id:domain".
     */
    public void writeSvrAdress(){
        // getFields returns the public fields of CldConfigDomainType, including those inherited
        // from AbsConfigDomainType, so both the base IDs 0 to 24 and the added IDs 1001 to 1016
        // are checked.
        final Field[] fields = CldConfigDomainType.class.getFields();
        for (int i = 0; i < fields.length; i++){
            int id;
            try {
                // The fields are static, so getInt takes null as the receiver; a field that cannot
                // be read is skipped and the loop goes on.
                id = fields[i].getInt(null);
            } catch (IllegalAccessException e) {
                continue;
            }
            String domain = getSvrDomain(id);
            if(!TextUtils.isEmpty(domain)){
                // Logged at error level, unlike the debug logging elsewhere in this class.
                CldLog.e("ols", id + ":" + domain);
            }
        }
    }

    /**
     * Base domain IDs 0 to 24, inherited by both subclasses below.
     */
    public abstract static class AbsConfigDomainType {
        public final static int NAVI_SVR_PUB                = 0;
        public final static int NAVI_SVR_KACCOUNT           = 1;
        public final static int NAVI_SVR_MSG                = 2;
        public final static int NAVI_SVR_BD                 = 3;
        public final static int NAVI_SVR_ONLINENAVI         = 4;
        public final static int NAVI_SVR_POS                = 5;
        public final static int PHONE_HDSC                  = 6;
        public final static int NAVI_SVR_KC                 = 7;
        public final static int NAVI_SVR_RTI                = 8;
        public final static int NAVI_SVR_KZU                = 9;
        public final static int NAVI_SVR_KSTAT              = 10;
        public final static int NAVI_SVR_KSEARCH            = 11;
        public final static int NAVI_SVR_KWEATHER           = 12;
        public final static int NAVI_SVR_KFEEDBACK          = 13;
        public final static int NAVI_SVR_KTEAM              = 14;
        public final static int NAVI_SVR_UPDATE             = 15;
        public final static int NAVI_SVR_EDATA              = 16;
        public final static int NAVI_SVR_KFRIEND            = 17;
        public final static int NAVI_SVR_ONLINENAVI1        = 18;
        public final static int NAVI_SVR_BIG_DATA           = 19;
        public final static int NAVI_CONNECT_PORT           = 20;
        public final static int NAVI_LVS_PORT               = 21;
        public final static int NAVI_FILESERVER_PORT        = 22;
        public final static int NAVI_SVR_DOWNLOAD           = 23;
        public final static int NAVI_SVR_DOWNLOAD_HD        = 24;
    }

    /**
     * Adds no IDs, so it offers only the inherited base set 0 to 24.
     */
    public static class CldConfigDomainTypeCC extends AbsConfigDomainType {
    }

    /**
     * Adds IDs from 1001 up beside the inherited 0 to 24; REG_EXPRESS is read by isPhoneNum as a
     * regular expression, not as a server address.
     */
    public static class CldConfigDomainType extends AbsConfigDomainType {
        public final static int NAVI_SMS_NUM_CMCC           = 1001;
        public final static int NAVI_SMS_NUM_CTCC           = 1002;
        public final static int NAVI_SMS_NUM_CUCC           = 1003;
        public final static int NAVI_SVR_WEBSITE            = 1004;
        public final static int REG_EXPRESS                 = 1005;
        public final static int NAVI_SVR_AC                 = 1006;
        public final static int NAVI_SVR_SUBWAY             = 1007;
        public final static int NAVI_SVR_KLOGO              = 1008;
        public final static int NAVI_SVR_KHYGROUP           = 1009;
        public final static int NAVI_SVR_KLOC               = 1010;
        public final static int NAVI_SVR_KGO                = 1011;
        public final static int NAVI_SVR_KPAYPOI            = 1012;
        public final static int NAVI_SVR_KOPENPLATFORM      = 1013;
        public final static int NAVI_SVR_KOPENPLATFORM_V2   = 1014;
        public final static int NAVI_SVR_QQ_GROUP_NUM       = 1015;
        public final static int NAVI_SVR_RTI1               = 1016;
    }

    /**
     * Base switch IDs for getSvrSwitch; the subclass numbers start at 1001, so the inherited 1 and
     * 2 stay distinct.
     */
    public abstract static class AbsConfigSwitchType {
        public static final int CONFIG_TX_SEARCH_DATA       = 1;
        public static final int CONFIG_SWITCH_RONGLIAN_TALKIE = 2;
    }

    public static class CldConfigSwitchTypeCC extends AbsConfigSwitchType {
    }

    public static class CldConfigSwitchType extends AbsConfigSwitchType {
        public final static int CONFIG_SWITCH_BAIDUSEARCH       = 1001;   // 百度搜索
        public final static int CONFIG_SWITCH_BAIDULOCATE       = 1002;   // 百度定位
        public final static int CONFIG_SWITCH_SHOULEI           = 1003;   // 手雷
        public final static int CONFIG_SWITCH_YOUMENGTOTAL      = 1004;   // 友盟统计
        public final static int CONFIG_SWITCH_YOUMENGSHARE      = 1005;   // 友盟分享
        public final static int CONFIG_SWITCH_ONEKEYCALL        = 1006;   // 一键救援
        public final static int CONFIG_SWITCH_PIONEER           = 1007;   // 领航员
        public final static int CONFIG_SWITCH_GROUPBUY          = 1008;   // 团购
        public final static int CONFIG_SWITCH_COUPON            = 1009;   // 本地优惠券
        public final static int CONFIG_SWITCH_ORDERHOTEL        = 1010;   // 网络预订
        public final static int CONFIG_SWITCH_PROJECTMODE       = 1011;   // 投影开关
        public final static int CONFIG_SWITCH_HUD               = 1012;   // HUD投影
        public final static int CONFIG_SWITCH_ZXNJ              = 1013;   // 提车验车
        public final static int CONFIG_SWITCH_DRIVESERVICE      = 1014;   // 代驾服务
        public final static int CONFIG_SWITCH_CAREVALATE        = 1015;   // 爱车估值
        public final static int CONFIG_SWITCH_AUTOINSURANCE     = 1016;   // 车险
        public final static int CONFIG_SWITCH_VIOLATION         = 1017;   // 搜违章
        public final static int CONFIG_SWITCH_BAIDU_SEARCH_DATA = 1018;   // 搜变更
        public final static int CONFIG_SWITCH_LOC               = 1019;
        public final static int CONFIG_SWITCH_HY_BACK_LOC       = 1020;   // 后台定位方式切换
        public final static int CONFIG_SWITCH_NET_LOCATE        = 1021;   // 后台定位方式
        public final static int CONFIG_SWITCH_TALKIE            = 1022;   // 对讲
        public final static int CONFIG_SWITCH_RTI_MODIFY        = 1023;
        public final static int CONFIG_SWITCH_UPDLINF           = 1024;   // 信息上报
    }

    /**
     * Web URL IDs for getWebUrl, numbered from 0; like the rate and timeout classes below, this
     * class has no base class.
     */
    public static class CldConfigWebUrlType {
        public static final int CONFIG_URL_KB2KBEAN             = 0;
        public static final int CONFIG_URL_KBEANDETAIL          = 1;
        public static final int CONFIG_URL_KBEANREMARK          = 2;
        public static final int CONFIG_URL_KBEANHELP            = 3;
        public static final int CONFIG_URL_KBRECHARGE           = 4;
        public static final int CONFIG_URL_KBHELP               = 5;
        public static final int CONFIG_URL_PAYMONTHLY           = 6;  // 包月
        public static final int CONFIG_URL_TEAMBUY              = 7;  // 团购
        public static final int CONFIG_URL_COUPON               = 8;  // 优惠券
        public static final int CONFIG_URL_HOTEL                = 9;  // 酒店
        public static final int CONFIG_URL_APPLIST              = 10; // applist
        public static final int CONFIG_URL_GETACTIVITYCODE      = 11;
        public static final int CONFIG_URL_EMAILREGISTER        = 12; // 邮箱注册URL
        public static final int CONFIG_URL_PIONEER              = 13;
        public static final int CONFIG_URL_HUD                  = 14;
        public static final int CONFIG_URL_TERMOFSERVICE        = 15; // 服务条款
        public static final int CONFIG_URL_PRIVACYPOLICY        = 16; // 隐私政策
    }

    /**
     * Rate IDs for getSvrRate, numbered 0 to 4.
     */
    public static class CldConfigRateType {
        public static final int CONFIG_RATE_RECORD              = 0;
        public static final int CONFIG_RATE_UPPOS               = 1; // 用户位置
        public static final int CONFIG_RATE_DESTSYNC            = 2; // 目标同步
        public static final int CONFIG_RATE_TEAM_RECORD         = 3;
        public static final int CONFIG_RATE_TEAM_UP             = 4; // 队伍上传
    }
    
    public static class CldConfigTimeOutType {
        public static final int CONFIG_TIMEOUT_CONNECT        = 0; // 连接超时
        public static final int CONFIG_TIMEOUT_REQUEST        = 1; // 请求超时
        public static final int CONFIG_TIMEOUT_RESPONSE       = 2; // 响应超时
    }
}
