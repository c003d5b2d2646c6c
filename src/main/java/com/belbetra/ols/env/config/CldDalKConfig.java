/*
 * Keeps the app's server configuration in one lazily created singleton: a domain table, web URLs,
 * third-party switches, report rates, cloud, bluetooth and function settings, plus privacy and
 * terms-of-service data. loadConfig receives parsed ProtGetConfig items, sends each one by its
 * classtype to the matching bean's protParse, and records a JSON copy of that bean in jsonMap
 * under the classtype. The instance getters translate integer codes into fields of those beans. In
 * CC mode only domainConfig is built, so the CC branches read from it. The static helpers return
 * service addresses; in test versions they first try an override read through CldIniFile and keep
 * it in a static cache until initMsgTestDomain clears it.
 */
package com.belbetra.ols.env.config;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.belbetra.file.CldIniFile;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigDomainType;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigRateType;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigSwitchType;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigWebUrlType;
import com.belbetra.ols.env.config.bean.CldBlueToothConfig;
import com.belbetra.ols.env.config.bean.CldDomainConfig;
import com.belbetra.ols.env.config.bean.CldFunctionsConfig;
import com.belbetra.ols.env.config.bean.CldKCloudConfig;
import com.belbetra.ols.env.config.bean.CldPosUpConfig;
import com.belbetra.ols.env.config.bean.CldThirdOpenConfig;
import com.belbetra.ols.env.config.bean.CldWebUrlConfig;
import com.belbetra.ols.env.config.parse.ProtGetConfig;
import com.belbetra.ols.env.config.parse.ProtPrivacy;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsNetUtils;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldNumber;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CldDalKConfig {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed object.
     */
    private static volatile CldDalKConfig instance;

    /**
     * Cache used by getRongLianTestDomain. Because it is public and static, other code can assign
     * it, and once it holds a non-empty value the ini lookup is skipped.
     */
    public static String       mRongLian;

    /**
     * The only bean the constructor always creates. The other beans below are created only outside
     * CC mode and stay null in CC mode.
     */
    private CldDomainConfig     domainConfig;
    private CldWebUrlConfig     webUrlConfig;
    private CldThirdOpenConfig  thirdPartConfig;
    private CldPosUpConfig      posReportConfig;
    private CldKCloudConfig     kcCloundConfig;
    private CldBlueToothConfig  blueToothConfig;
    private CldFunctionsConfig  functionsConfig;
    /**
     * Created empty by the constructor and only read here. loadConfig compares its version with
     * the freshly parsed functionsConfig to decide whether to record the new JSON.
     */
    private CldFunctionsConfig  functionsConfigLocation;

    /**
     * Seeded in the constructor from CldSetting and replaced by setProtPrivacy. It stays null in
     * CC mode, so the URL and version getters then return "" and 0.
     */
    private ProtPrivacy      privacy;
    /**
     * Maps a classtype, written as a decimal string, to the JSON of the bean most recently parsed
     * for it. Only loadConfig fills it.
     */
    private Map<String, String> jsonMap;
    /**
     * Override for domain code 18. While it is empty, getSvrDomain uses the configured
     * svr_onlinenavi1 instead.
     */
    private String domainOnlinavi1 = "";
    /**
     * CldSetting keys for the persisted privacy state. The two NEWVERSION flags are raised by
     * setProtPrivacy and cleared by setPrivacyRead; the URL and version keys are written by
     * setProtPrivacy and read back in the constructor.
     */
    private static final String PRIVACY_PRIVACYNEWVERSION = "privacy_new_version";
    private static final String PRIVACY_PRIVACYURL = "privacy_privacy_url";
    private static final String PRIVACY_PRIVACYVER = "privacy_privacy_ver";
    private static final String PRIVACY_USERNEWVERSION = "privacy_user_new_version";
    private static final String PRIVACY_USERURL = "privacy_user_url";
    private static final String PRIVACY_USERVER = "privacy_user_ver";

    /**
     * Pass an empty string to fall back to the configured value for code 18.
     */
    public void setDomainOnlineNavi1(String domainOnlinavi1) {
        this.domainOnlinavi1 = domainOnlinavi1;
    }

    /**
     * Maps a numeric code to one field of domainConfig.configitem. Codes 0 to 24 return service
     * domains, and 1001 to 1016 return SMS numbers, a validation expression and further service
     * addresses. Any other code, for example 25 or 1000, returns "".
     */
    public String getSvrDomain(int dst) {
        switch (dst) {
        case 0:
            return domainConfig.configitem.svr_cmpub;
        case 1:
            return domainConfig.configitem.svr_kaccount;
        case 2:
            return domainConfig.configitem.svr_msg;
        case 3:
            return domainConfig.configitem.svr_bd;
        case 4:
            // Code 4 depends on the environment. With isUseBigData true it returns
            // svr_onlinenavi1, otherwise svr_onlinenavi.
            if (CldOlsEnv.getInstance().isUseBigData()) {
                return domainConfig.configitem.svr_onlinenavi1;
            } else {
                return domainConfig.configitem.svr_onlinenavi;
            }
        case 5:
            return domainConfig.configitem.svr_pos;
        case 6:
            return domainConfig.configitem.phone_hdsc;
        case 7:
            return domainConfig.configitem.svr_kc;
        case 8:
            return domainConfig.configitem.svr_rti;
        case 9:
            return domainConfig.configitem.svr_kzu;
        case 10:
            return domainConfig.configitem.svr_kstat;
        case 11:
            return domainConfig.configitem.svr_ksearch;
        case 12:
            return domainConfig.configitem.svr_kweather;
        case 13:
            return domainConfig.configitem.svr_kfeedback;
        case 14:
            return domainConfig.configitem.svr_kteam;
        case 15:
            return domainConfig.configitem.svr_update;
        case 16:
            return domainConfig.configitem.svr_edata;
        case 17:
            return domainConfig.configitem.svr_kfriend;
        case 18:
            // A non-empty value set through setDomainOnlineNavi1 takes priority over the parsed
            // svr_onlinenavi1.
            if (!TextUtils.isEmpty(domainOnlinavi1)) {
                return domainOnlinavi1;
            }
            return domainConfig.configitem.svr_onlinenavi1;
        case 19:
            return domainConfig.configitem.svr_bigdata;
        case 20:
            return domainConfig.configitem.ronglian_connect_svr;
        case 21:
            return domainConfig.configitem.ronglian_lvs_svr;
        case 22:
            return domainConfig.configitem.ronglian_fileserver_svr;
        case 23:
            return domainConfig.configitem.svr_download;
        case 24:
            return domainConfig.configitem.svr_hd_download;

        case 1001:
            return domainConfig.configitem.sms_num_cmcc;
        case 1002:
            return domainConfig.configitem.sms_num_ctcc;
        case 1003:
            return domainConfig.configitem.sms_num_cucc;
        case 1004:
            return domainConfig.configitem.svr_website;
        case 1005:
            return domainConfig.configitem.reg_express;
        case 1006:
            return domainConfig.configitem.svr_authcheck;
        case 1007:
            return domainConfig.configitem.svr_ksubway;
        case 1008:
            return domainConfig.configitem.svr_klogo;
        case 1009:
            return domainConfig.configitem.svr_khygroup;
        case 1010:
            return domainConfig.configitem.svr_kloc;
        case 1011:
            return domainConfig.configitem.svr_kgo;
        case 1012:
            return domainConfig.configitem.svr_kpaypoi;
        case 1013:
            return domainConfig.configitem.svr_kopenplatform;
        case 1014:
            return domainConfig.configitem.svr_kopenplatform_v2;
        case 1015:
            return domainConfig.configitem.qq_num;
        case 1016:
            return domainConfig.configitem.svr_rti1;
        }
        return "";
    }

    /**
     * Returns a reporting rate for a CldConfigRateType code. In CC mode the values come from
     * domainConfig; otherwise they come from posReportConfig, and the destination-sync rate comes
     * from kcCloundConfig. Any code not listed returns 30.
     */
    public int getSvrRate(int type) {
        if (CldOlsEnv.getInstance().isCCMode()) {
            switch (type) {
                case CldConfigRateType.CONFIG_RATE_RECORD:
                    return domainConfig.configitem.record_rate;
                case CldConfigRateType.CONFIG_RATE_UPPOS:
                    return domainConfig.configitem.up_rate;
                case CldConfigRateType.CONFIG_RATE_TEAM_RECORD:
                    return domainConfig.configitem.team_record_rate;
                case CldConfigRateType.CONFIG_RATE_TEAM_UP:
                    return domainConfig.configitem.team_up_rate;
                default:
                    // In CC mode CONFIG_RATE_DESTSYNC is not listed, so it also lands here and
                    // yields 30.
                    return 30;
            }
        } else {
            switch (type) {
                case CldConfigRateType.CONFIG_RATE_RECORD:
                    return posReportConfig.configitem.record_rate;
                case CldConfigRateType.CONFIG_RATE_UPPOS:
                    return posReportConfig.configitem.up_rate;
                case CldConfigRateType.CONFIG_RATE_TEAM_RECORD:
                    return posReportConfig.configitem.team_record_rate;
                case CldConfigRateType.CONFIG_RATE_TEAM_UP:
                    return posReportConfig.configitem.team_up_rate;
                case CldConfigRateType.CONFIG_RATE_DESTSYNC:
                    return kcCloundConfig.configitem.dest_sync_rate;
                default:
                    return 30;
            }
        }

    }

    //第三方开关1：表示开（有设置开关），0：表示关
    public int getSvrSwitch(int dst) {
        // In CC mode only the talkback and TX search-data codes are recognised, and both are read
        // from the singleton's domainConfig. Every other code returns 0.
        if (CldOlsEnv.getInstance().isCCMode()) {
            switch (dst) {
                case CldConfigSwitchType.CONFIG_SWITCH_RONGLIAN_TALKIE:
                    return getInstance().getDomainConfig().configitem.ronglianTalkback.open;
                case CldConfigSwitchType.CONFIG_TX_SEARCH_DATA:
                    // Writes 0 into the stored switch before returning it. This call therefore
                    // always reports 0, and the parsed value is overwritten in the bean.
                    getInstance().getDomainConfig().configitem.txsearchdata.open = 0;
                    return getInstance().getDomainConfig().configitem.txsearchdata.open;
                default:
                    return 0;
            }
        }
        // Outside CC mode the first four codes below overwrite their stored switch with 0 and
        // return 0. The remaining codes return the server-supplied open value from thirdPartConfig
        // unchanged.
        switch (dst) {
            case CldConfigSwitchType.CONFIG_TX_SEARCH_DATA:
                thirdPartConfig.configitem.txsearchdata.open = 0;
                return 0;
            case CldConfigSwitchType.CONFIG_SWITCH_BAIDUSEARCH:
                thirdPartConfig.configitem.baidusearch.open = 0;
                return 0;
            case CldConfigSwitchType.CONFIG_SWITCH_BAIDULOCATE:
                thirdPartConfig.configitem.baidulocate.open = 0;
                return 0;
            case CldConfigSwitchType.CONFIG_SWITCH_BAIDU_SEARCH_DATA:
                thirdPartConfig.configitem.baidudata.open = 0;
                return 0;
            case CldConfigSwitchType.CONFIG_SWITCH_LOC:
                return thirdPartConfig.configitem.locswitch.open;
            case CldConfigSwitchType.CONFIG_SWITCH_RONGLIAN_TALKIE:
                return thirdPartConfig.configitem.ronglianTalkback.open;
            case CldConfigSwitchType.CONFIG_SWITCH_SHOULEI:
                return thirdPartConfig.configitem.shoulei.open;
            case CldConfigSwitchType.CONFIG_SWITCH_YOUMENGTOTAL:
                return thirdPartConfig.configitem.youmengtotal.open;
            case CldConfigSwitchType.CONFIG_SWITCH_YOUMENGSHARE:
                return thirdPartConfig.configitem.youmengshare.open;
            case CldConfigSwitchType.CONFIG_SWITCH_ONEKEYCALL:
                return thirdPartConfig.configitem.onekeycall.open;
            case CldConfigSwitchType.CONFIG_SWITCH_PIONEER:
                return thirdPartConfig.configitem.pioneer.open;
            case CldConfigSwitchType.CONFIG_SWITCH_HY_BACK_LOC:
                return thirdPartConfig.configitem.hybackloc.open;
            // The group-buy code and the coupon code share the coupon switch.
            case CldConfigSwitchType.CONFIG_SWITCH_GROUPBUY:
            case CldConfigSwitchType.CONFIG_SWITCH_COUPON:
                return thirdPartConfig.configitem.coupon.open;
            case CldConfigSwitchType.CONFIG_SWITCH_ORDERHOTEL:
                return thirdPartConfig.configitem.orderhotel.open;
            case CldConfigSwitchType.CONFIG_SWITCH_PROJECTMODE:
                return thirdPartConfig.configitem.projectmode.open;
            case CldConfigSwitchType.CONFIG_SWITCH_HUD:
                return thirdPartConfig.configitem.hud.open;
            case CldConfigSwitchType.CONFIG_SWITCH_ZXNJ:
                return thirdPartConfig.configitem.zxnj.open;
            case CldConfigSwitchType.CONFIG_SWITCH_DRIVESERVICE:
                return thirdPartConfig.configitem.drivingservice.open;
            case CldConfigSwitchType.CONFIG_SWITCH_CAREVALATE:
                return thirdPartConfig.configitem.carevalate.open;
            case CldConfigSwitchType.CONFIG_SWITCH_AUTOINSURANCE:
                return thirdPartConfig.configitem.autoinsurance.open;
            case CldConfigSwitchType.CONFIG_SWITCH_VIOLATION:
                return thirdPartConfig.configitem.violation.open;
            case CldConfigSwitchType.CONFIG_SWITCH_RTI_MODIFY:
                return thirdPartConfig.configitem.rti_modify.open;
            case CldConfigSwitchType.CONFIG_SWITCH_UPDLINF:
                return thirdPartConfig.configitem.updlinf.open;
            case CldConfigSwitchType.CONFIG_SWITCH_TALKIE:
                return thirdPartConfig.configitem.talkbackOpen.open;
            case CldConfigSwitchType.CONFIG_SWITCH_NET_LOCATE:
                return thirdPartConfig.configitem.netlocate.open;
            // Unrecognised codes are reported as off.
            default:
                return 0;
        }
    }

    /**
     * Returns the URL for a CldConfigWebUrlType code from webUrlConfig. The terms-of-service and
     * privacy-policy codes read from the privacy object and return "" while it is null. Any other
     * code returns "".
     */
    public String getWebUrl(int type) {
        switch (type) {
            case CldConfigWebUrlType.CONFIG_URL_KB2KBEAN:
                return webUrlConfig.configitem.url_kb2kbean;
            case CldConfigWebUrlType.CONFIG_URL_KBEANREMARK:
                return webUrlConfig.configitem.url_kbeanremark;
            case CldConfigWebUrlType.CONFIG_URL_KBEANHELP:
                return webUrlConfig.configitem.url_kbeanhelp;
            case CldConfigWebUrlType.CONFIG_URL_KBRECHARGE:
                return webUrlConfig.configitem.url_kbrecharge;
            case CldConfigWebUrlType.CONFIG_URL_KBHELP:
                return webUrlConfig.configitem.url_kbhelp;
            case CldConfigWebUrlType.CONFIG_URL_PAYMONTHLY:
                return webUrlConfig.configitem.url_paymonthly;
            case CldConfigWebUrlType.CONFIG_URL_TEAMBUY:
                return webUrlConfig.configitem.url_teambuy;
            case CldConfigWebUrlType.CONFIG_URL_COUPON:
                return webUrlConfig.configitem.url_coupon;
            case CldConfigWebUrlType.CONFIG_URL_HOTEL:
                return webUrlConfig.configitem.url_hotel;
            case CldConfigWebUrlType.CONFIG_URL_APPLIST:
                return webUrlConfig.configitem.url_applist;
            case CldConfigWebUrlType.CONFIG_URL_GETACTIVITYCODE:
                return webUrlConfig.configitem.url_getactivitycode ;
            case CldConfigWebUrlType.CONFIG_URL_EMAILREGISTER:
                return webUrlConfig.configitem.url_emailregister;
            case CldConfigWebUrlType.CONFIG_URL_PIONEER:
                return webUrlConfig.configitem.url_pioneer;
            case CldConfigWebUrlType.CONFIG_URL_HUD:
                return webUrlConfig.configitem.url_hud_buy;
            case CldConfigWebUrlType.CONFIG_URL_TERMOFSERVICE:
                return privacy != null ? privacy.userurl : "";
            case CldConfigWebUrlType.CONFIG_URL_PRIVACYPOLICY:
                return privacy != null ? privacy.privacyurl : "";
        }
        return "";
    }

    /**
     * Sends a GET request with appid, cid and prover taken from CldOlsEnv to the privacy-version
     * endpoint and returns CldOlsNetUtils' result as it is. Nothing here stores the reply; privacy
     * state changes only through setProtPrivacy.
     */
    public CldKReturn getPrivacy() {
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("appid", CldOlsEnv.getInstance().getAppid());
        postData.put("cid", CldOlsEnv.getInstance().getCid());
        postData.put("prover", CldOlsEnv.getInstance().getProver());
        // getNaviSvrKConfig returns a host that ends in "/", so the path is appended without a
        // separator.
        String uri = getNaviSvrKConfig() + "ka/privacy/get_ver.php";
        return CldOlsNetUtils.getGetParms(postData, uri, "");
    }

    /**
     * The first check avoids taking the lock once the instance exists. The second check, made
     * inside the lock, stops two threads that both saw null from creating two instances.
     */
    public static CldDalKConfig getInstance() {
        if (instance == null) {
            synchronized (CldDalKConfig.class) {
                if (instance == null) {
                    instance = new CldDalKConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The CC-mode flag is read only here, so the mode in effect at the first getInstance call
     * decides for the lifetime of the singleton which beans exist.
     */
    private CldDalKConfig() {
        jsonMap = new HashMap<String, String>();
        domainConfig = new CldDomainConfig();


        if (!CldOlsEnv.getInstance().isCCMode()) {
            webUrlConfig = new CldWebUrlConfig();
            thirdPartConfig = new CldThirdOpenConfig();
            posReportConfig = new CldPosUpConfig();
            kcCloundConfig = new CldKCloudConfig();
            blueToothConfig = new CldBlueToothConfig();
            functionsConfig = new CldFunctionsConfig();
            functionsConfigLocation = new CldFunctionsConfig();

            privacy = new ProtPrivacy();
            // Restores the URL saved by the last setProtPrivacy call.
            privacy.privacyurl = CldSetting.getString(PRIVACY_PRIVACYURL);
            // These stay -1 if version.ini cannot be opened or read, because the IOException is
            // only printed. -1 then becomes the default passed to CldSetting.getInt below.
            int privacyVersion = -1;
            int serviceVersion = -1;
            try {
                //获取assets资源管理器
                AssetManager assetManager = CldOlsEnv.getInstance().getContext().getAssets();
                //通过管理器打开文件并读取
                CldIniFile ini = new CldIniFile(assetManager.open("html/version.ini"));
                // Missing keys default to "1", so a readable ini without these entries gives
                // version 1.
                String version = (String) ini.getValue("config","privacypolicy","1");
                privacyVersion = CldNumber.parseInt(version);
                version = (String)ini.getValue("config","service","1");
                serviceVersion = CldNumber.parseInt(version);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A stored version wins, and the asset version serves only as the default when nothing
            // is stored yet. For example, asset privacypolicy=3 with nothing saved gives 3, while
            // a saved 5 gives 5.
            privacy.privacyver = CldSetting.getInt(PRIVACY_PRIVACYVER, privacyVersion);
            privacy.userurl = CldSetting.getString(PRIVACY_USERURL);
            privacy.userver = CldSetting.getInt(PRIVACY_USERVER, serviceVersion);
        }
    }

    /**
     * Items are handled in list order. A null item list returns at once, and null entries are
     * skipped.
     */
    public void loadConfig(ProtGetConfig protConfig) {
        if (protConfig.item == null) {
            return;
        }

        for (int i = 0; i < protConfig.item.size(); i++) {
            if (protConfig.item.get(i) == null){
                continue;
            }
            long classtype = protConfig.item.get(i).classtype;
            // Domain items are processed in both modes. In CC mode their JSON is filed under
            // CONFIG_MERGE instead of CONFIG_DOMAIN.
            if (classtype == CldConfigVal.CONFIG_DOMAIN) {
                domainConfig.protParse(protConfig.item.get(i));
                if (!CldOlsEnv.getInstance().isCCMode()) {
                    jsonMap.put(CldConfigVal.CONFIG_DOMAIN + "",
                            CldSapParser.objectToJson(domainConfig));
                } else {
                    jsonMap.put(CldConfigVal.CONFIG_MERGE + "",
                            CldSapParser.objectToJson(domainConfig));
                }
            }
            // In CC mode the remaining beans are null, so each item stops after the domain check.
            if (CldOlsEnv.getInstance().isCCMode()) {
                continue;
            }
            // Each branch parses into the shared bean and then replaces the jsonMap entry with the
            // JSON of the whole bean. A later item of the same classtype therefore overwrites the
            // entry for an earlier one.
            if (classtype == CldConfigVal.CONFIG_WEBURL) {
                webUrlConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_WEBURL + "",
                        CldSapParser.objectToJson(webUrlConfig));
            } else if (classtype == CldConfigVal.CONFIG_BLUETOOTH) {
                blueToothConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_BLUETOOTH + "",
                        CldSapParser.objectToJson(blueToothConfig));
            } else if (classtype == CldConfigVal.CONFIG_THIRDOPEN) {
                thirdPartConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_THIRDOPEN + "",
                        CldSapParser.objectToJson(thirdPartConfig));
            } else if (classtype == CldConfigVal.CONFIG_UPPOS) {
                posReportConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_UPPOS + "",
                        CldSapParser.objectToJson(posReportConfig));
            } else if (classtype == CldConfigVal.CONFIG_KCLOUND) {
                kcCloundConfig.protParse(protConfig.item.get(i));
                jsonMap.put(CldConfigVal.CONFIG_KCLOUND + "",
                        CldSapParser.objectToJson(kcCloundConfig));
            } else if (classtype == CldConfigVal.CONFIG_FUNCTIONS_CM) {
                // CM and HY items both parse into the same functionsConfig. JSON is recorded only
                // for a strictly newer version: for example, parsed 4 against location 3 is
                // stored, while 3 against 3 is not.
                functionsConfig.protParse(protConfig.item.get(i));
                if (functionsConfig.version > functionsConfigLocation.version) {
                    jsonMap.put(CldConfigVal.CONFIG_FUNCTIONS_CM + "",
                            CldSapParser.objectToJson(functionsConfig));
                }
            } else if (classtype == CldConfigVal.CONFIG_FUNCTIONS_HY) {
                functionsConfig.protParse(protConfig.item.get(i));
                if (functionsConfig.version > functionsConfigLocation.version) {
                    jsonMap.put(CldConfigVal.CONFIG_FUNCTIONS_HY + "",
                            CldSapParser.objectToJson(functionsConfig));
                }
            }
        }
    }

    /**
     * Stays true from the moment setProtPrivacy sees a higher privacy version until setPrivacyRead
     * is called.
     */
    public boolean isPrivacypolicyNew() {
        return CldSetting.getBoolean(PRIVACY_PRIVACYNEWVERSION, false);
    }

    public boolean isTermOfServiceNew() {
        return CldSetting.getBoolean(PRIVACY_USERNEWVERSION, false);
    }

    /**
     * Clears both flags but leaves the stored URLs and versions alone.
     */
    public void setPrivacyRead() {
        CldSetting.put(PRIVACY_PRIVACYNEWVERSION, false);
        CldSetting.put(PRIVACY_USERNEWVERSION, false);
    }

    /**
     * A null argument is ignored. Flags are only raised here, never cleared: for example, a stored
     * privacyver of 2 and an incoming 3 set the privacy flag, while an equal userver leaves the
     * user flag as it was. When no previous privacy object exists, as in CC mode, no flag is
     * raised, but the new values are still adopted and persisted.
     */
    public void setProtPrivacy(ProtPrivacy p) {
        if (p != null) {
            if (privacy != null) {
                if (p.privacyver > privacy.privacyver) {
                    CldSetting.put(PRIVACY_PRIVACYNEWVERSION, true);
                }
                if (p.userver > privacy.userver) {
                    CldSetting.put(PRIVACY_USERNEWVERSION, true);
                }
            }
            privacy = p;
            CldSetting.put(PRIVACY_PRIVACYURL, p.privacyurl);
            CldSetting.put(PRIVACY_PRIVACYVER, p.privacyver);
            CldSetting.put(PRIVACY_USERURL, p.userurl);
            CldSetting.put(PRIVACY_USERVER, p.userver);
        }
    }

    /**
     * Returns 0 while privacy is null.
     */
    public int getPrivacypolicyVersion() {
        return privacy == null ? 0 : privacy.privacyver;
    }

    public int getTermOfServiceVersion() {
        return privacy == null ? 0 : privacy.userver;
    }

    /**
     * Resolves the code through the CldKConfigAPI singleton's getSvrDomain, and all the static
     * address helpers below fall back to it.
     */
    public static String getSvrAddr(int type) {
        return CldKConfigAPI.getInstance().getSvrDomain(type);
    }

    /**
     * Passes the literal 1006, which in this class's getSvrDomain table maps to svr_authcheck.
     */
    public static String getNaviSvrAC() {
        return getSvrAddr(1006);
    }

    public static String getNaviSvrOpenPlatform() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_KOPENPLATFORM);
    }

    public static String getSvrOpenNewDataFormat() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_KOPENPLATFORM_V2);
    }

    /**
     * Chosen only by isTestVersion, without consulting the domain configuration.
     */
    public static String getNaviSvrKPnd() {
        if (CldOlsEnv.getInstance().isTestVersion()) {
            return "http://test.navi-vendor.example/kldjy/www/?mod=online";
        } else {
            return "http://navione.navi-vendor.example/?mod=online";
        }
    }

    public static String getNaviSvrWeather() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_KWEATHER);
    }

    public static String getNaviSvrStat() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_KSTAT);
    }

    public static String getNaviSvrFeedBack() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_KFEEDBACK);
    }

    public static String getNaviSvrLogo() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_KLOGO);
    }

    public static String getNaviSvrPub() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_PUB);
    }

    public static String getNaviSvrSubWay() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_SUBWAY);
    }

    public static String getNaviSvrMiMessage() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_KGO);
    }

    public static String getNaviSvrOnlineNavi1() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_ONLINENAVI1);
    }

    public static String getNaviSvrWS() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_WEBSITE);
    }

    public static String getNaviSvrKPayPoi() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_KPAYPOI);
    }

    public static String getNaviSvrSu() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_KZU);
    }

    public static String getNaviSvrRTI() {
        return getSvrAddr(CldConfigDomainType.NAVI_SVR_RTI1);
    }

    /**
     * Cache for getBdTestDomain, which initMsgTestDomain resets to null.
     */
    private static String m_BdTestDomain;

    /**
     * Returns a cached non-empty value. Otherwise, in test versions, it reads bd_domain through
     * CldIniFile with "" as the default. An empty result is not treated as cached, so each later
     * call reads the ini again, and outside test versions the result stays null until something is
     * read.
     */
    public static String getBdTestDomain() {
        if (!TextUtils.isEmpty(m_BdTestDomain)) {
            return m_BdTestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion()) {
            if (CldOlsEnv.getInstance().isTestVersion()) {
                m_BdTestDomain = CldIniFile.getValue("bd_domain", "");
            }
        }
        return m_BdTestDomain;
    }

    /**
     * Uses the test override when it is non-empty and otherwise the configured domain. The other
     * getNaviSvr helpers that have a test-domain getter follow the same pattern.
     */
    public static String getNaviSvrBD() {
        String domain = getBdTestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_BD);
        }
        return domain;
    }

    private static String m_Deli_TestDomain;

    /**
     * Same caching and ini lookup as getBdTestDomain, using the key deli_domain.
     */
    public static String getDeliTestDomain() {
        if (!TextUtils.isEmpty(m_Deli_TestDomain)) {
            return m_Deli_TestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion()) {
            if (CldOlsEnv.getInstance().isTestVersion()) {
                m_Deli_TestDomain = CldIniFile.getValue("deli_domain", "");
            }
        }
        return m_Deli_TestDomain;
    }

    public static String getNaviSvrHyGroup() {
        String domain = getDeliTestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_KHYGROUP);
        }
        return domain;
    }

    private static String m_KaTestDomain;

    /**
     * Same caching and ini lookup as getBdTestDomain, using the key account_domain.
     */
    public static String getKATestDomain() {
        if (!TextUtils.isEmpty(m_KaTestDomain)) {
            return m_KaTestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion()) {
            if (CldOlsEnv.getInstance().isTestVersion()) {
                m_KaTestDomain = CldIniFile.getValue("account_domain", "");
            }
        }
        return m_KaTestDomain;
    }

    public static String getNaviSvrKA() {
        String domain = getKATestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_KACCOUNT);
        }
        return domain;
    }

    private static String m_PosTestDomain;

    /**
     * Same caching and ini lookup as getBdTestDomain, using the key position_domain.
     */
    public static String getPosTestDomain() {
        if (!TextUtils.isEmpty(m_PosTestDomain)) {
            return m_PosTestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion()) {
            if (CldOlsEnv.getInstance().isTestVersion()) {
                m_PosTestDomain = CldIniFile.getValue("position_domain", "");
            }
        }
        return m_PosTestDomain;
    }

    public static String getNaviSvrPos() {
        String domain = getPosTestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_POS);
        }
        return domain;
    }

    public static String getNaviSvrBigData() {
        String domain = getPosTestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_BIG_DATA);
        }
        return domain;
    }

    /**
     * Fixed host chosen by isTestVersion. The trailing "/" lets callers append a path directly, as
     * getPrivacy does.
     */
    public static String getNaviSvrKConfig() {
        String domain;
        if (CldOlsEnv.getInstance().isTestVersion()) {
            domain = "http://sttest.navi-vendor.example/";
        } else {
            domain = "http://st.navi-vendor.example/";
        }
        return domain;
    }

    public static String getNaviSvrKFriend() {
        String domain = getKFriendTestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_KFRIEND);
        }
        return domain;
    }

    private static String m_OnTestDomain;

    /**
     * Same caching and ini lookup as getBdTestDomain, using the key onlinenavi_domain.
     */
    public static String getOnTestDomain() {
        if (!TextUtils.isEmpty(m_OnTestDomain)) {
            return m_OnTestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion()) {
            if (CldOlsEnv.getInstance().isTestVersion()) {
                m_OnTestDomain = CldIniFile.getValue("onlinenavi_domain", "");
            }
        }
        return m_OnTestDomain;
    }

    public static String getNaviSvrON() {
        String domain = getOnTestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_ONLINENAVI);
        }
        return domain;
    }

    private static String m_msgTestDomain;

    /**
     * Same caching and ini lookup as getBdTestDomain, using the key msg_domain.
     */
    public static String getMsgTestDomain() {
        if (!TextUtils.isEmpty(m_msgTestDomain)) {
            return m_msgTestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion()) {
            if (CldOlsEnv.getInstance().isTestVersion()) {
                m_msgTestDomain = CldIniFile.getValue("msg_domain", "");
            }
        }
        return m_msgTestDomain;
    }

    /**
     * Resets nine test-domain caches so the next getter reads the ini again. m_KFriendTestDomain,
     * m_KCTestDomain and mRongLian are not reset here and keep any value they already hold.
     */
    public static void initMsgTestDomain() {
        m_msgTestDomain = null;
        m_OnTestDomain = null;
        m_PosTestDomain = null;
        m_BdTestDomain = null;
        m_KaTestDomain = null;
        m_PBTestDomain = null;
        m_FBTestDomain = null;
        m_Deli_TestDomain = null;
        m_Team_TestDomain = null;
    }

    public static String getNaviSvrMsg() {
        String domain = getMsgTestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_MSG);
        }
        return domain;
    }

    private static String m_Team_TestDomain;

    /**
     * Same caching pattern, using the key team_domain, with a single test-version check.
     */
    public static String getTeamTestDomain() {
        if (!TextUtils.isEmpty(m_Team_TestDomain)) {
            return m_Team_TestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion()) {
            m_Team_TestDomain = CldIniFile.getValue("team_domain", "");
        }
        return m_Team_TestDomain;
    }

    public static String getNaviSvrTeam() {
        String domain = getTeamTestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_KTEAM);
        }
        return domain;
    }


    private static String m_KFriendTestDomain;

    /**
     * Same caching pattern, using the key kfriend_domain. getNaviSvrKFriend above relies on it for
     * its override.
     */
    public static String getKFriendTestDomain() {
        if (!TextUtils.isEmpty(m_KFriendTestDomain)) {
            return m_KFriendTestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion()) {
            if (CldOlsEnv.getInstance().isTestVersion()) {
                m_KFriendTestDomain = CldIniFile.getValue("kfriend_domain", "");
            }
        }
        return m_KFriendTestDomain;
    }

    private static String m_KCTestDomain;

    /**
     * Same caching pattern, using the key kc_domain. It is not reset by initMsgTestDomain.
     */
    public static String getKCTestDomain() {
        if (!TextUtils.isEmpty(m_KCTestDomain)) {
            return m_KCTestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion() && CldOlsEnv.getInstance().isTestVersion()) {
            m_KCTestDomain = CldIniFile.getValue("kc_domain", "");
        }
        return m_KCTestDomain;
    }

    public static String getNaviSvrKC() {
        String domain = getKCTestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_KC);
        }
        return domain;
    }

    /**
     * These three read the connect, LVS and file-server entries of the domain table, which are
     * codes 20 to 22 in getSvrDomain.
     */
    public static String getRLConnect_port() {
        return getSvrAddr(CldConfigDomainType.NAVI_CONNECT_PORT);
    }
    public static String getRLLvs_port() {
        return getSvrAddr(CldConfigDomainType.NAVI_LVS_PORT);
    }
    public static String getRLFileserver_port() {
        return getSvrAddr(CldConfigDomainType.NAVI_FILESERVER_PORT);
    }

    private static String m_PBTestDomain;

    /**
     * Same caching pattern, using the key search_domain. getNaviSvrSearch prefers it over the
     * configured search domain.
     */
    public static String getPBTestDomain() {
        if (!TextUtils.isEmpty(m_PBTestDomain)) {
            return m_PBTestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion() && CldOlsEnv.getInstance().isTestVersion()) {
            m_PBTestDomain = CldIniFile.getValue("search_domain", "");
        }
        return m_PBTestDomain;
    }

    public static String getNaviSvrSearch() {
        String domain = getPBTestDomain();
        if (TextUtils.isEmpty(domain)) {
            return getSvrAddr(CldConfigDomainType.NAVI_SVR_KSEARCH);
        }
        return domain;
    }

    private static String m_FBTestDomain;

    /**
     * Same caching pattern, using the key fb_domain.
     */
    public static String getFBTestDomain() {
        if (!TextUtils.isEmpty(m_FBTestDomain)) {
            return m_FBTestDomain;
        }
        if (CldOlsEnv.getInstance().isTestVersion() && CldOlsEnv.getInstance().isTestVersion() && CldOlsEnv.getInstance().isTestVersion()) {
            m_FBTestDomain = CldIniFile.getValue("fb_domain", "");
        }
        return m_FBTestDomain;
    }

    /**
     * Returns only the KC test override, with no fallback to the configured domain. Outside test
     * versions it therefore yields null or "".
     */
    public static String getkcSvr() {
        return getKCTestDomain();
    }

    /**
     * Fixed share-page address chosen by isTestVersion.
     */
    public static String getShareNaviH5Head() {
        if (CldOlsEnv.getInstance().isTestVersion()) {
            return "http://test.navi-vendor.example/kz/web/kldmap/mobile/share_item.php";
        }
        return "http://map.navi-vendor.example/mobile/share_item.php";
    }

    /**
     * True only when the ini value ols is exactly 1; a missing key defaults to 0 and gives false.
     */
    public static boolean isOlsLogVer() {
        return CldIniFile.getValue("ols", 0L) == 1L;
    }

    /**
     * Same caching pattern on the public mRongLian, using the key ronglian_domain.
     */
    public static String getRongLianTestDomain() {
        if (!TextUtils.isEmpty(mRongLian)) {
            return mRongLian;
        }

        if (CldOlsEnv.getInstance().isTestVersion() && CldOlsEnv.getInstance().isTestVersion()) {
            mRongLian = CldIniFile.getValue("ronglian_domain", "");
        }
        return mRongLian;
    }

    /**
     * The getters below return the live fields, so callers share and can change the singleton's
     * beans. Apart from domainConfig and jsonMap, they return null in CC mode.
     */
    public CldBlueToothConfig getBlueToothConfig() {
        return blueToothConfig;
    }

    public CldDomainConfig getDomainConfig() {
        return domainConfig;
    }

    public CldFunctionsConfig getFunctionsConfig() {
        return functionsConfig;
    }

    /**
     * The baseline that loadConfig compares versions against. No code in this class changes it
     * after construction.
     */
    public CldFunctionsConfig getFunctionsConfigLocation() {
        return functionsConfigLocation;
    }

    /**
     * The same mutable map that loadConfig writes into, not a snapshot.
     */
    public Map<String, String> getJsonMap() {
        return jsonMap;
    }

    public CldKCloudConfig getKcCloundConfig() {
        return kcCloundConfig;
    }

    public CldPosUpConfig getPosReportConfig() {
        return posReportConfig;
    }

    public CldThirdOpenConfig getThirdPartConfig() {
        return thirdPartConfig;
    }

    public CldWebUrlConfig getWebUrlConfig() {
        return webUrlConfig;
    }
}
