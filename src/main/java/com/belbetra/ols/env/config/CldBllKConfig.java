/*
 * Loads, refreshes and stores the configuration sets held by the CldDalKConfig singleton, and
 * drives registered plugin config items through the same steps. At start-up, initDefConfig parses
 * bundled defaults from the assets "deb/" or "rel/" folder, then lays JSON saved in CldSetting
 * over them, then an optional prever.cfg over the domain config, then notifies plugins.
 * updateCofig later makes a blocking server request listing each config type with its current
 * version, persists what came back when errCode is 0, and starts an asynchronous privacy request.
 * Plugins live in one static list; each is keyed by its class type number written in decimal,
 * which serves as its settings key and as its search name in the server JSON. A separate
 * asynchronous request fetches a Base64 typecode file and saves its accepted version in settings.
 */
package com.belbetra.ols.env.config;

import android.text.TextUtils;
import android.util.Base64;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.parse.ProtGetConfig;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem.ProtItem.CldBlueToothItem;
import com.belbetra.ols.env.config.parse.ProtGetConfig.ProtConfigItem.ProtItem.CldFunctionsItem;
import com.belbetra.ols.env.config.parse.ProtGetTypeCode;
import com.belbetra.ols.env.config.parse.ProtGetTypeCode.ProtTypeCodeItem;
import com.belbetra.ols.env.config.parse.ProtGetTypeCode.ProtTypeCodeItem.ProtTypeCodeConfigitem;
import com.belbetra.ols.env.config.parse.ProtPrivacy;
import com.belbetra.ols.tools.MD5Util;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldPubFuction;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldNumber;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton; its constructor already applies the saved configuration, so plugins
 * must be registered before the first getInstance call for their saved JSON to be read at that
 * point.
 */
public class CldBllKConfig {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to an
     * instance that another thread has not finished building.
     */
    private static volatile CldBllKConfig instance;
    private final String TAG = "ols_config";
    /**
     * Settings key for the version of the last typecode file that passed its checksum; it is sent
     * in the download request, defaults to 0 and is removed by cleanLocConfig and unintConfig.
     */
    private final String TYPE_CODE_VER = "ols_typecode_version";
    /**
     * Created lazily by addPluginConfigItem and holds at most one item per class type; the other
     * plugin methods lock on this list and return at once while it is still null.
     */
    public static ArrayList<PluginConfigItemInterface> mPluginConfigItemInterfaceList;

    /**
     * Reads saved settings once at creation; readConfigFromLocal also walks the plugin list, so
     * only items registered before this point get their saved JSON here.
     */
    private CldBllKConfig() {
        readConfigFromLocal();
    }

    /**
     * Second null check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static CldBllKConfig getInstance() {
        if (instance == null) {
            synchronized (CldBllKConfig.class) {
                if (instance == null) {
                    instance = new CldBllKConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Static synchronized so that two first registrations cannot each create the list. An item
     * whose class type is already present replaces it: registering type 42 twice leaves only the
     * second item, placed at the end of the list.
     */
    public static synchronized void addPluginConfigItem(PluginConfigItemInterface pcii) {
        if (pcii == null) return;
        if (mPluginConfigItemInterfaceList == null) mPluginConfigItemInterfaceList = new ArrayList<PluginConfigItemInterface>();
        synchronized (mPluginConfigItemInterfaceList) {
            long classType = pcii.getConfigClassType();
            PluginConfigItemInterface remove = null;
            for (PluginConfigItemInterface p : mPluginConfigItemInterfaceList) {
                // The loop runs through the whole list, but because of the replace-on-add rule at
                // most one entry can match.
                if (classType == p.getConfigClassType()) remove = p;
            }
            if (remove != null) mPluginConfigItemInterfaceList.remove(remove);
            mPluginConfigItemInterfaceList.add(pcii);
        }
    };
    
    /**
     * Returns true only when the checksum is not empty and equals the file's MD5 string exactly
     * (String.equals, so case counts). The MD5 is computed before the empty check, so it runs even
     * when it cannot be used.
     */
    private boolean checkFile(File file, String checksum) {
        String tempMd5 = MD5Util.getFileMD5String(file);
        if(TextUtils.isEmpty(checksum)) {
            CldLog.e(TAG, "MD5 to check is Empty!");
            return false;
        }          
        if (checksum.equals(tempMd5)) {
            return true;
        } else {
            CldLog.e(TAG, "typecode.ndz MD5 check failed!");
            return false;
        }
    }
    
    /**
     * Adds one "|type,version" pair per plugin to the request string built by readConfigFromWeb.
     * For example "1,3" with a plugin of type 42 at version 2 becomes "1,3|42,2". Input comes back
     * unchanged when no plugin was ever registered.
     */
    public String appendClassTypes4PluginConfigItem(String str) {
        if (mPluginConfigItemInterfaceList == null) return str;
        synchronized (mPluginConfigItemInterfaceList) {
            for (PluginConfigItemInterface pcii : mPluginConfigItemInterfaceList) {
                long classType = pcii.getConfigClassType();
                long versionType = pcii.getConfigClassTypeVersion();
                str += "|" + classType + "," + versionType;
            }
        }
        return str;
    }

    /**
     * Deletes every saved JSON entry for the built-in types, the typecode version and each
     * plugin's entry, so the next readConfigFromLocal finds nothing and the asset defaults remain.
     * Values already parsed into CldDalKConfig are not reset. Unlike unintConfig, saved ids and
     * keys are kept.
     */
    public void cleanLocConfig() {
        CldLog.w(TAG, "update new ver! clean config!");
        CldSetting.remove(CldConfigVal.CONFIG_DOMAIN + "");     //域名配置
        CldSetting.remove(CldConfigVal.CONFIG_BLUETOOTH + "");   //蓝牙配置
        CldSetting.remove(CldConfigVal.CONFIG_KCLOUND + "");     //kcloud配置
        CldSetting.remove(CldConfigVal.CONFIG_THIRDOPEN + "");   //第三方Open参数
        CldSetting.remove(CldConfigVal.CONFIG_UPPOS + "");       //上报GPS点时间间隔等
        CldSetting.remove(CldConfigVal.CONFIG_WEBURL + "");      //服务器地址配置
        CldSetting.remove(TYPE_CODE_VER);
        CldSetting.remove(CldConfigVal.CONFIG_MERGE + "");
        CldSetting.remove(CldConfigVal.CONFIG_FUNCTIONS_CM + "");
        CldSetting.remove(CldConfigVal.CONFIG_FUNCTIONS_HY + "");
        cleanLocConfig4PluginConfigItem();
    }
    
    /**
     * Keys come from getClassTypenString, the same keys that writeCofigToLocal4PluginConfigItem
     * and readConfigFromLocal4PluginConfigItem use.
     */
    public void cleanLocConfig4PluginConfigItem() {
        if (mPluginConfigItemInterfaceList == null) return;
        synchronized (mPluginConfigItemInterfaceList) {
            for (PluginConfigItemInterface pcii : mPluginConfigItemInterfaceList) {
                String key = getClassTypenString(pcii.getConfigClassType());
                if (!TextUtils.isEmpty(key)) {
                    CldSetting.remove(key);
                }
            }
        }
    }

    /**
     * Returns at once with no request when there is no network; otherwise the result arrives in
     * the callbacks below. The control-list id is 2001003000 for app type 1 and 2001003000 plus
     * the app type for any other, so app type 31 asks for 2001003031. The parameter is
     * "id,savedVersion", with the version 0 when none is saved.
     */
    public void downLoadTypeCodeFile() {
        final CldKReturn kreturn = new CldKReturn();
        int typeCodeVer = CldSetting.getInt(TYPE_CODE_VER, 0);
        if (!CldPhoneNet.isNetConnected())
            return;
        // 判断下载typeCode
        long type = CldOlsEnv.getInstance().getApptype() == 1 ? 2001003000L
                : 2001003000L + CldOlsEnv.getInstance().getApptype();
        CldHttpClient.get(CldSapKConfig.downloadControlList(type + "," + typeCodeVer).url, ProtGetTypeCode.class,
                new CldResponse.ICldResponse<ProtGetTypeCode>() {

                    @Override
                    public void onResponse(ProtGetTypeCode data) {
                        // Errors found here are logged and handed to the error manager, but
                        // handling of the file below depends only on whether data holds an item,
                        // not on errCode.
                        CldSapParser.parseObject(data, ProtGetTypeCode.class,
                                kreturn);
                        CldLog.d(TAG, kreturn.errCode + "_dlTypeCode");
                        CldLog.d(TAG, kreturn.errMsg + "_dlTypeCode");
                        CldOlsErrManager.handleErr(kreturn, null);
                        // typeCode下载成功，文件更新
                        if (data == null || data.item == null
                                || data.item.size() <= 0)
                            return;
                        // Only the first item of the response is used; any further items are
                        // ignored.
                        ProtTypeCodeItem item = data.item.get(0);
                        if (item == null) return;
                        ProtTypeCodeConfigitem con = item.configitem;
                        if (con == null)
                            return;
                        String value = con.value;
                        String checksum = con.checksum;
                        int version = item.version;
                        if (TextUtils.isEmpty(value)) return;
                        // The payload is Base64 text; once decoded it is written unchanged as the
                        // file body.
                        byte[] data1 = Base64.decode(value, Base64.DEFAULT);
                        String filePath = CldOlsEnv.getInstance().getAppPath()
                                + "/download";
                        File fileFolder = new File(filePath);
                        if (!fileFolder.exists())
                            fileFolder.mkdirs();
                        // Any earlier download/typecode.ndz is overwritten; FileOutputStream
                        // truncates the existing file.
                        String filename = filePath + "/" + "typecode.ndz";
                        File file = new File(filename);
                        // 写文件
                        DataOutputStream out = null;
                        try {
                            // A failure while writing is only logged; the checksum test below
                            // still runs, so a partly written file fails it and the saved version
                            // is left as it was.
                            out = new DataOutputStream(
                                    new BufferedOutputStream(
                                            new FileOutputStream(file)));
                            out.write(data1);
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // The version is saved and the temporary file deleted only when both the
                        // MD5 matches and the copy to typecode.ndz_new succeeds; otherwise the old
                        // version stays and the next request asks again from it.
                        if (checkFile(file, checksum)
                                && CldPubFuction
                                        .fileChannelCopy(filename,
                                                CldOlsEnv.getInstance()
                                                        .getAppPath()
                                                        + "/typecode.ndz_new")) {
                            CldSetting.put(TYPE_CODE_VER, version);
                            if (file.exists())
                                file.delete();
                        }
                    }

                    @Override
                    public void onGetReqKey(String strReqKey) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Network or Volley failures are turned into error codes in kreturn by the
                        // error manager; nothing is written.
                        CldOlsErrManager.handlerException(e, kreturn);
                    }

                });
    }

    /**
     * With iblue 0 the method returns the configured list object itself rather than a new list;
     * any other value returns a new list of the entries whose os equals iblue, skipping null
     * entries. An empty new list comes back when configitem is null or its bluetooth list is
     * empty.
     */
    public List<CldBlueToothItem> getBlueToothConfigLst(int iblue) {
        if (CldDalKConfig.getInstance().getBlueToothConfig().configitem != null
                && CldDalKConfig.getInstance().getBlueToothConfig().configitem.bluetooth
                        .size() > 0) {
        } else {
            return new ArrayList<CldBlueToothItem>();
        }
        if (iblue == 0) {
            return CldDalKConfig.getInstance().getBlueToothConfig().configitem.bluetooth;
        } else {
            List<CldBlueToothItem> bluetooth = new ArrayList<CldBlueToothItem>();
            for (int i = 0; i < CldDalKConfig.getInstance()
                    .getBlueToothConfig().configitem.bluetooth.size(); i++) {
                CldBlueToothItem blue = CldDalKConfig.getInstance()
                        .getBlueToothConfig().configitem.bluetooth.get(i);
                if (blue != null && blue.os == iblue) {
                    bluetooth.add(blue);
                }
            }
            return bluetooth;
        }

    }

    /**
     * Filters the functions list from the server config in place and returns that same list, so
     * its removals change the stored config. When the bundled location copy has entries it acts as
     * a whitelist by id; without it a fixed rule decides. An empty new list comes back when the
     * server config has no functions.
     */
    public List<CldFunctionsItem> getFuncationsConfigLst() {
        List<CldFunctionsItem> functions = new ArrayList<CldFunctionsItem>();
        List<CldFunctionsItem> locFunctions = new ArrayList<CldFunctionsItem>();
        if (CldDalKConfig.getInstance().getFunctionsConfig().configitem != null
                && CldDalKConfig.getInstance().getFunctionsConfig().configitem.functions != null
                && CldDalKConfig.getInstance().getFunctionsConfig().configitem.functions
                        .size() > 0) {
            // 扩充加载显示的功能调配置
            if (CldDalKConfig.getInstance().getFunctionsConfigLocation().configitem != null
                    && CldDalKConfig.getInstance()
                            .getFunctionsConfigLocation().configitem.functions != null
                    && CldDalKConfig.getInstance()
                            .getFunctionsConfigLocation().configitem.functions
                            .size() > 0) {
                locFunctions = CldDalKConfig.getInstance()
                        .getFunctionsConfigLocation().configitem.functions;
            }
        } else {
            return functions;
        }

        List<CldFunctionsItem> conFunctions = CldDalKConfig.getInstance()
                .getFunctionsConfig().configitem.functions;

        // No location whitelist: a function is kept when its id parses to 2..22, or when icon,
        // sicon and wapUrl are all non-empty; id "10" is then dropped. So id "5" with no icon
        // stays, id "30" with all three fields stays, id "30" without wapUrl goes, and id "10"
        // always goes.
        if (locFunctions == null || locFunctions.size() == 0) {
            // Walks backwards so that removing entry i does not shift the entries still to be
            // visited.
            for (int i = conFunctions.size() - 1; i >= 0; i--) {
                int functionId = CldNumber.parseInt(conFunctions.get(i).id);
                if ((functionId >= 2 && functionId <= 22)
                        || (!TextUtils.isEmpty(conFunctions.get(i).icon)
                                && !TextUtils.isEmpty(conFunctions.get(i).sicon) && !TextUtils
                                    .isEmpty(conFunctions.get(i).wapUrl))) {

                } else {
                    // The continue keeps the id "10" check from reading entry i after it has been
                    // removed.
                    conFunctions.remove(conFunctions.get(i));
                    continue;
                }
                if ("10".equals(conFunctions.get(i).id)) {
                    conFunctions.remove(conFunctions.get(i));
                }
            }
            return conFunctions;
        }

        // Whitelist pass, also backwards: an entry with an empty id but icon, sicon and wapUrl all
        // set is kept untouched; an entry whose id parses to 0 is removed; any other entry stays
        // only if a location entry parses to the same id.
        for (int i = conFunctions.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(conFunctions.get(i).id)
                    && !TextUtils.isEmpty(conFunctions.get(i).icon)
                    && !TextUtils.isEmpty(conFunctions.get(i).sicon)
                    && !TextUtils.isEmpty(conFunctions.get(i).wapUrl)) {
                continue;
            }
            int functionId = CldNumber.parseInt(conFunctions.get(i).id);
            if (functionId == 0) {
                conFunctions.remove(conFunctions.get(i));
                continue;
            }

            boolean found = false;
            for (int j = 0; j < locFunctions.size(); j++) {
                CldFunctionsItem fun = locFunctions.get(j);
                int otherFun = CldNumber.parseInt(fun.id);
                if (functionId == otherFun) {
                    found = true;
                    break;
                }
            }
            if (found == false) {
                conFunctions.remove(conFunctions.get(i));
            }
        }
        return conFunctions;
    }

    /**
     * Cuts from a raw JSON string the object around the first occurrence of strName. It steps back
     * to the nearest '{' before the match, then counts braces from just after the name at depth 1
     * until they balance. For example, in {"item":[{"id":"42","cfg":{"a":1}}]} with name "42" it
     * returns {"id":"42","cfg":{"a":1}}. It returns "" for empty input, a name not found, no '{'
     * before it, or braces that never balance.
     */
    public String getItemJsonStr(String strItemJson, String strName) {
        if (TextUtils.isEmpty(strItemJson)) {
            return "";
        }
        int index = strItemJson.indexOf(strName);
        if (index < 0)
            return "";
        int start = strItemJson.lastIndexOf('{', index);
        if (start < 0)
            return "";
        int end = -1;
        int NodeNum = 1;
        for (int i = index + strName.length(); i < strItemJson.length(); i++) {
            if (strItemJson.charAt(i) == '{') {
                NodeNum++;
            }
            if (strItemJson.charAt(i) == '}') {
                NodeNum--;
                if (0 == NodeNum) {
                    end = i;
                    break;
                }
            }
        }
        if (-1 != end && NodeNum == 0 && start <= end) {
            return strItemJson.substring(start, end + 1);
        } else {
            return "";
        }
    }
    
    /**
     * For each plugin, finds its object in the raw server response, has the plugin parse it and
     * records it in the shared jsonMap under its key, where writeCofigToLocal4PluginConfigItem
     * later picks it up. Plugins whose key is not found are left unchanged.
     */
    public void handleWebData4PluginConfigItem(String jsonStr) {
        if (mPluginConfigItemInterfaceList == null) return;
        synchronized (mPluginConfigItemInterfaceList) {
            Map<String, String> jsonMap = CldDalKConfig.getInstance().getJsonMap();
            for (PluginConfigItemInterface pcii : mPluginConfigItemInterfaceList) {
                String key = getClassTypenString(pcii.getConfigClassType());
                String strTemp = getItemJsonStr(jsonStr, key);
                if (!TextUtils.isEmpty(strTemp)) {
                    pcii.protParseItem(strTemp);
                    jsonMap.put(key, strTemp);
                }
            }
        }
    }

    /**
     * Order matters: each later step overrides the earlier one, so saved settings beat asset
     * defaults and prever.cfg beats both for the domain config; plugins are told only after all
     * three steps.
     */
    public void initDefConfig() {
        // 按版本类型从assets读取默认配置
        readConfigFromDefault();
        // 从本地读取
        readConfigFromLocal();
        // 检查是否读取预发布版本的配置信息，如果有
        readPreVer();
        // 执行完成
        initDefConfigDone4PluginConfigItem();
    }
    
    public void initDefConfigDone4PluginConfigItem() {
        if (mPluginConfigItemInterfaceList == null) return;
        synchronized (mPluginConfigItemInterfaceList) {
            for (PluginConfigItemInterface pcii : mPluginConfigItemInterfaceList) {
                pcii.initDefConfigDone();
            }
        }
    }

    /**
     * Linear search of the project-mode uid list; false when the array is null.
     */
    public boolean isInWhiteList(long uid) {
        boolean found = false;
        long uids[] = CldDalKConfig.getInstance().getThirdPartConfig().configitem.projectmode.kuids;
        if (uids != null) {
            for (int i = 0; i < uids.length; i++) {
                if (uid == uids[i]) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * "ols_version_type" records which asset set was loaded last, 1 for deb and 2 for release, and
     * is written by readDebVersion or readRelVersion. When it is 1 and the current type is 2, or
     * it is 2 and the current type is 1, unintConfig first wipes saved config and keys so that
     * settings from the other build do not override the new defaults. Every other combination
     * loads without wiping; a stored 1 stays on deb unless the current type is 2.
     */
    public void readConfigFromDefault() {
        int iValue = CldSetting.getInt("ols_version_type", 0);
        switch (iValue) {
        case 0:// 第一次运行,直接写入全部配置
            if (CldOlsEnv.getInstance().getVersionType() == 1) {
                // 发布测试
                readDebVersion();
            } else {
                // 直接发布
                readRelVersion();
            }
            break;
        case 1:// 发布测试
            if (CldOlsEnv.getInstance().getVersionType() == 2) {
                // 清除本地配置
                unintConfig();
                // 直接发布
                readRelVersion();
            } else {
                readDebVersion();
            }
            break;
        case 2:// 直接发布
            if (CldOlsEnv.getInstance().getVersionType() == 1) {
                // 清除本地配置
                unintConfig();

                // 发布测试
                readDebVersion();
            } else {
                // 直接发布
                readRelVersion();
            }
            break;
        default:
            if (CldOlsEnv.getInstance().getVersionType() == 1) {
                // 发布测试
                readDebVersion();
            } else {
                // 直接发布
                readRelVersion();
            }
            break;
        }
    }

    /**
     * Each built-in type is parsed only when its saved JSON is non-empty; an empty entry is logged
     * and leaves the value from the asset step in place. App type 31 reads the HY functions key
     * and all others read the CM key, matching the keys readConfigFromWeb reports.
     */
    public void readConfigFromLocal() {
        String json = "";
        json = CldSetting.getString(CldConfigVal.CONFIG_DOMAIN + "");
        if (TextUtils.isEmpty(json)) {
            CldLog.d(TAG, "loc-empty-1");
        } else {
            CldDalKConfig.getInstance().getDomainConfig().protParse(json);
        }
        json = CldSetting.getString(CldConfigVal.CONFIG_WEBURL + "");
        if (TextUtils.isEmpty(json)) {
            CldLog.d(TAG, "loc-empty-2");
        } else {
            CldDalKConfig.getInstance().getWebUrlConfig().protParse(json);
        }
        json = CldSetting.getString(CldConfigVal.CONFIG_BLUETOOTH + "");
        if (TextUtils.isEmpty(json)) {
            CldLog.d(TAG, "loc-empty-3");
        } else {
            CldDalKConfig.getInstance().getBlueToothConfig().protParse(json);
        }
        json = CldSetting.getString(CldConfigVal.CONFIG_THIRDOPEN + "");
        if (TextUtils.isEmpty(json)) {
            CldLog.d(TAG, "loc-empty-4");
        } else {
            CldDalKConfig.getInstance().getThirdPartConfig().protParse(json);
        }
        json = CldSetting.getString(CldConfigVal.CONFIG_UPPOS + "");
        if (TextUtils.isEmpty(json)) {
            CldLog.d(TAG, "loc-empty-5");
        } else {
            CldDalKConfig.getInstance().getPosReportConfig().protParse(json);
        }
        json = CldSetting.getString(CldConfigVal.CONFIG_KCLOUND + "");
        if (TextUtils.isEmpty(json)) {
            CldLog.d(TAG, "loc-empty-6");
        } else {
            CldDalKConfig.getInstance().getKcCloundConfig().protParse(json);
        }

        // Both branches log "loc-empty-7", so the log line does not tell which functions key was
        // empty.
        if (CldOlsEnv.getInstance().getApptype() == 31) {
            json = CldSetting.getString(CldConfigVal.CONFIG_FUNCTIONS_HY + "");
            if (TextUtils.isEmpty(json)) {
                CldLog.d(TAG, "loc-empty-7");
            } else {
                CldDalKConfig.getInstance().getFunctionsConfig()
                        .protParse(json);
            }
        } else {
            json = CldSetting.getString(CldConfigVal.CONFIG_FUNCTIONS_CM + "");
            if (TextUtils.isEmpty(json)) {
                CldLog.d(TAG, "loc-empty-7");
            } else {
                CldDalKConfig.getInstance().getFunctionsConfig()
                        .protParse(json);
            }
        }
        
        // Plugins come last so their saved JSON also overrides their asset defaults.
        readConfigFromLocal4PluginConfigItem();
    }
    
    public void readConfigFromLocal4PluginConfigItem() {
        if (mPluginConfigItemInterfaceList == null) return;
        synchronized (mPluginConfigItemInterfaceList) {
            String json = null;
            for (PluginConfigItemInterface pcii : mPluginConfigItemInterfaceList) {
                String keyLocal = getClassTypenString(pcii.getConfigClassType());
                json = CldSetting.getString(keyLocal);
                if (!TextUtils.isEmpty(json)) {
                    pcii.protParseItem(json);
                }
            }
        }
    }

    /**
     * Blocking request: the string returned by CldHttpClient.get is parsed right here. When there
     * is no network it sets errCode 10001 and makes no request. It sends "type,version" pairs
     * joined by "|"; the versions are those of the configs already parsed, so a value forced by
     * readPreVer is sent as it stands.
     */
    public CldKReturn readConfigFromWeb() {
        CldKReturn kreturn = new CldKReturn();
        if (!CldPhoneNet.isNetConnected()) {
            kreturn.errCode = 10001;
            return kreturn;
        }
        String version = "";
        if (CldOlsEnv.getInstance().getApptype() == 31) {
            version = CldConfigVal.CONFIG_DOMAIN + ","
                    + CldDalKConfig.getInstance().getDomainConfig().version
                    + "|" + CldConfigVal.CONFIG_WEBURL + ","
                    + CldDalKConfig.getInstance().getWebUrlConfig().version
                    + "|" + CldConfigVal.CONFIG_BLUETOOTH + ","
                    + CldDalKConfig.getInstance().getBlueToothConfig().version
                    + "|" + CldConfigVal.CONFIG_THIRDOPEN + ","
                    + CldDalKConfig.getInstance().getThirdPartConfig().version
                    + "|" + CldConfigVal.CONFIG_UPPOS + ","
                    + CldDalKConfig.getInstance().getPosReportConfig().version
                    + "|" + CldConfigVal.CONFIG_KCLOUND + ","
                    + CldDalKConfig.getInstance().getKcCloundConfig().version
                    + "|" + CldConfigVal.CONFIG_FUNCTIONS_HY + ","
                    + CldDalKConfig.getInstance().getFunctionsConfig().version;
        } else {
            // Apart from app type 31, CC mode reports only the domain config; the other types are
            // neither requested nor read from assets in that mode.
            version = CldConfigVal.CONFIG_DOMAIN + ","
                    + CldDalKConfig.getInstance().getDomainConfig().version;
            if (!CldOlsEnv.getInstance().isCCMode())
                version += "|"
                        + CldConfigVal.CONFIG_WEBURL
                        + ","
                        + CldDalKConfig.getInstance().getWebUrlConfig().version
                        + "|"
                        + CldConfigVal.CONFIG_BLUETOOTH
                        + ","
                        + CldDalKConfig.getInstance().getBlueToothConfig().version
                        + "|"
                        + CldConfigVal.CONFIG_THIRDOPEN
                        + ","
                        + CldDalKConfig.getInstance().getThirdPartConfig().version
                        + "|"
                        + CldConfigVal.CONFIG_UPPOS
                        + ","
                        + CldDalKConfig.getInstance().getPosReportConfig().version
                        + "|"
                        + CldConfigVal.CONFIG_KCLOUND
                        + ","
                        + CldDalKConfig.getInstance().getKcCloundConfig().version
                        + "|"
                        + CldConfigVal.CONFIG_FUNCTIONS_CM
                        + ","
                        + CldDalKConfig.getInstance().getFunctionsConfig().version;
        }
        // The returned kreturn replaces the one created above, so errCode 10001 can only come from
        // the early return.
        kreturn = CldSapKConfig.downloadControlList(appendClassTypes4PluginConfigItem(version));
        String json = CldHttpClient.get(kreturn.url);
        ProtGetConfig tmpData = CldSapParser.parseJson(json,
                ProtGetConfig.class, kreturn);
        // An item list that is present but empty means the server had nothing newer; errCode 110
        // then keeps updateCofig from writing settings. A null list leaves the parser's errCode
        // unchanged.
        if (tmpData != null) {
            CldDalKConfig.getInstance().loadConfig(tmpData);
            List<ProtConfigItem> items = tmpData.item;
            if (items != null && items.size() == 0) {
                kreturn.errCode = 110;
                kreturn.errMsg = "无配置更新";
            }
        }
        // Runs on the raw response whether or not it parsed, so plugins may pick up their items
        // even when tmpData is null.
        handleWebData4PluginConfigItem(json);
        CldLog.d(TAG, kreturn.errCode + "_dlConfig");
        CldLog.d(TAG, kreturn.errMsg + "_dlConfig");
        CldOlsErrManager.handleErr(kreturn, null);
        return kreturn;
    }

    /**
     * Records type 1 before reading, so readConfigFromDefault sees the switch on the next start
     * even if a read below fails. Each type comes from configPath + "deb/" + key + ".cfg"; the
     * first IOException skips the remaining built-in files but plugin files are still read
     * afterwards.
     */
    public void readDebVersion() {
        CldSetting.put("ols_version_type", 1);
        try {
            String json = "";
            InputStream in = CldOlsEnv.getInstance().getContext().getAssets()
                    .open(CldConfigVal.configPath + "deb/"
                            + CldConfigVal.CONFIG_DOMAIN + ".cfg");
            json = CldPubFuction.getStringFromFileIn(in);
            CldDalKConfig.getInstance().getDomainConfig().protParse(json);
            if (!CldOlsEnv.getInstance().isCCMode()) {
                in = CldOlsEnv.getInstance().getContext().getAssets()
                        .open(CldConfigVal.configPath + "deb/"
                                + CldConfigVal.CONFIG_WEBURL + ".cfg");
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getWebUrlConfig().protParse(json);
                in = CldOlsEnv.getInstance().getContext().getAssets()
                        .open(CldConfigVal.configPath + "deb/"
                                + CldConfigVal.CONFIG_BLUETOOTH + ".cfg");
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getBlueToothConfig()
                        .protParse(json);
                in = CldOlsEnv.getInstance().getContext().getAssets()
                        .open(CldConfigVal.configPath + "deb/"
                                + CldConfigVal.CONFIG_THIRDOPEN + ".cfg");
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getThirdPartConfig()
                        .protParse(json);
                in = CldOlsEnv.getInstance().getContext().getAssets()
                        .open(CldConfigVal.configPath + "deb/"
                                + CldConfigVal.CONFIG_UPPOS + ".cfg");
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getPosReportConfig().protParse(json);
                in = CldOlsEnv.getInstance().getContext().getAssets()
                        .open(CldConfigVal.configPath + "deb/"
                                + CldConfigVal.CONFIG_KCLOUND + ".cfg");
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getKcCloundConfig().protParse(json);

                if (CldOlsEnv.getInstance().getApptype() == 31) {
                    in = CldOlsEnv.getInstance().getContext().getAssets()
                            .open(CldConfigVal.configPath + "deb/"
                                    + CldConfigVal.CONFIG_FUNCTIONS_HY + ".cfg");
                } else {
                    in = CldOlsEnv.getInstance().getContext().getAssets()
                            .open(CldConfigVal.configPath + "deb/"
                                    + CldConfigVal.CONFIG_FUNCTIONS_CM + ".cfg");
                }
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getFunctionsConfig().protParse(json);
                // The same functions JSON is also parsed into the location config, which
                // getFuncationsConfigLst uses as its whitelist; readRelVersion does not fill it,
                // so release builds use the fixed id rule.
                CldDalKConfig.getInstance().getFunctionsConfigLocation()
                        .protParse(json);
            }
            CldLog.i(TAG, "initDeb");
        } catch (IOException e) {
            e.printStackTrace();
            CldLog.w(TAG, "initExc");
        }
        
        readFromCfg4PluginConfigItem(CldConfigVal.configPath + "deb/");
    }
    
    /**
     * Each plugin names its own file under strPath, which is opened from assets, or read as a
     * plain file if the asset stream is null. One IOException ends the loop, so the plugins after
     * the failing one get no defaults.
     */
    public void readFromCfg4PluginConfigItem(String strPath) {
        if (mPluginConfigItemInterfaceList == null) return;
        synchronized (mPluginConfigItemInterfaceList) {
            String strFileName = null;
            String data = "";
            try {
                for (PluginConfigItemInterface pcii : mPluginConfigItemInterfaceList) {
                    strFileName = pcii.getCfgFilePath(strPath);
                    InputStream in = CldOlsEnv.getInstance().getContext().getAssets().open(strFileName);
                    if (in == null) in = new FileInputStream(strFileName);
                    data = CldPubFuction.getStringFromFileIn(in);
                    pcii.protParseItem(data);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When appPath/prever.cfg exists, its content replaces the domain config and that config's
     * version is set to Integer.MAX_VALUE, so the domain version that readConfigFromWeb reports is
     * the largest int. resetPreVer deletes the file.
     */
    public void readPreVer() {
        String filename = CldOlsEnv.getInstance().getAppPath() + "/prever.cfg";
        File file = new File(filename);
        if (file.exists()) {
            FileInputStream input = null;
            String versionData = "";
            try {
                input = new FileInputStream(file);
                // Reads the whole file in one call, with the buffer sized by available().
                byte[] buffer = new byte[input.available()];
                input.read(buffer);
                input.close();
                versionData = new String(buffer, "UTF-8");
                CldDalKConfig.getInstance().getDomainConfig().protParse(versionData);
                CldDalKConfig.getInstance().getDomainConfig().version = Integer.MAX_VALUE;
                CldLog.e(TAG, "use preconfig!");
            } catch (IOException e) {
                e.printStackTrace();
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
   
    /**
     * Records type 2 before reading. In CC mode the domain config is parsed from the MERGE asset
     * instead of the domain asset, and the other built-in types are skipped. Stack traces are
     * printed only in test versions.
     */
    public void readRelVersion() {
        CldSetting.put("ols_version_type", 2);
        try {
            String path = CldConfigVal.CONFIG_DOMAIN + "";
            if (CldOlsEnv.getInstance().isCCMode()) {
                path = CldConfigVal.CONFIG_MERGE + "";
            }
            String json = "";
            InputStream in = CldOlsEnv.getInstance().getContext().getAssets()
                    .open(CldConfigVal.configPath + "rel/" + path + ".cfg");
            json = CldPubFuction.getStringFromFileIn(in);
            CldDalKConfig.getInstance().getDomainConfig().protParse(json);
            if (!CldOlsEnv.getInstance().isCCMode()) {
                in = CldOlsEnv.getInstance().getContext().getAssets()
                        .open(CldConfigVal.configPath + "rel/"
                                + CldConfigVal.CONFIG_WEBURL + ".cfg");
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getWebUrlConfig().protParse(json);
                in = CldOlsEnv.getInstance().getContext().getAssets()
                        .open(CldConfigVal.configPath + "rel/"
                                + CldConfigVal.CONFIG_BLUETOOTH + ".cfg");
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getBlueToothConfig()
                        .protParse(json);
                in = CldOlsEnv.getInstance().getContext().getAssets()
                        .open(CldConfigVal.configPath + "rel/"
                                + CldConfigVal.CONFIG_THIRDOPEN + ".cfg");
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getThirdPartConfig()
                        .protParse(json);
                in = CldOlsEnv.getInstance().getContext().getAssets()
                        .open(CldConfigVal.configPath + "rel/"
                                + CldConfigVal.CONFIG_UPPOS + ".cfg");
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getPosReportConfig().protParse(json);
                in = CldOlsEnv.getInstance().getContext().getAssets()
                        .open(CldConfigVal.configPath + "rel/"
                                + CldConfigVal.CONFIG_KCLOUND + ".cfg");
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getKcCloundConfig().protParse(json);
                if (CldOlsEnv.getInstance().getApptype() == 31) {
                    in = CldOlsEnv.getInstance().getContext().getAssets()
                            .open(CldConfigVal.configPath + "rel/"
                                    + CldConfigVal.CONFIG_FUNCTIONS_HY + ".cfg");
                } else {
                    in = CldOlsEnv.getInstance().getContext().getAssets()
                            .open(CldConfigVal.configPath + "rel/"
                                    + CldConfigVal.CONFIG_FUNCTIONS_CM + ".cfg");
                }
                json = CldPubFuction.getStringFromFileIn(in);
                CldDalKConfig.getInstance().getFunctionsConfig().protParse(json);
                CldLog.i(TAG, "initRel");
            }
        } catch (IOException e) {
            if (CldOlsEnv.getInstance().isTestVersion())
                e.printStackTrace();
            CldLog.w(TAG, "initExc");
        }
        
        readFromCfg4PluginConfigItem(CldConfigVal.configPath + "rel/");
    }

    public void resetPreVer() {
        String filename = CldOlsEnv.getInstance().getAppPath() + "/prever.cfg";
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Wider than cleanLocConfig: besides the saved config JSON it also drops the stored duid, its
     * MD5, the encryption type and the stored key entries, so these are set up again after a
     * deb/release switch.
     */
    public void unintConfig() {
        CldSetting.remove(CldConfigVal.CONFIG_DOMAIN + ""); // 域名配置
        CldSetting.remove(CldConfigVal.CONFIG_BLUETOOTH + ""); // 蓝牙配置
        CldSetting.remove(CldConfigVal.CONFIG_KCLOUND + ""); // kcloud配置
        CldSetting.remove(CldConfigVal.CONFIG_THIRDOPEN + ""); // 第三方Open参数
        CldSetting.remove(CldConfigVal.CONFIG_UPPOS + ""); // 上报GPS点时间间隔等
        CldSetting.remove(CldConfigVal.CONFIG_WEBURL + ""); // 服务器地址配置
        CldSetting.remove(CldConfigVal.CONFIG_MERGE + "");
        CldSetting.remove(CldConfigVal.CONFIG_FUNCTIONS_CM + "");
        CldSetting.remove(CldConfigVal.CONFIG_FUNCTIONS_HY + "");
        CldSetting.remove(TYPE_CODE_VER);
        CldLog.e(TAG, "remove duid!");
        CldSetting.remove("duid");
        CldSetting.remove("MD5duid");
        CldSetting.remove("ols_ka_pwdtype");// 加密方式
        CldSetting.remove("CldKAKey");
        CldSetting.remove("CldKMKey");
        CldSetting.remove("CldKCallKey");
        CldSetting.remove("CldKPKey");
        CldSetting.remove("ols_CldKPUBKey");
        CldSetting.remove("ols_AKeyCall_mobiles");
        unintConfig4PluginConfigItem();
    }
    
    public void unintConfig4PluginConfigItem() {
        cleanLocConfig4PluginConfigItem();
    }

    /**
     * Settings are written only when the web read returns errCode 0; plugin notification and the
     * privacy request run in every case, and the listener is called last.
     */
    public void updateCofig(final CldOlsEnv.ICldOlsBaseInitListener icbl) {
        if (readConfigFromWeb().errCode == 0) {
            // 写入配置信息
            writeCofigToLocal();
        }
        // 更新配置完成
        updateConfigDone4PluginConfigItem();
        // 获取隐私协议
        getPrivacy();

        if (null != icbl) {
            icbl.onUpdateConfig();
        }
    }
    
    public void updateConfigDone4PluginConfigItem() {
        if (mPluginConfigItemInterfaceList == null) return;
        synchronized (mPluginConfigItemInterfaceList) {
            for (PluginConfigItemInterface pcii : mPluginConfigItemInterfaceList) {
                pcii.updateConfigDone();
            }
        }
    }

    /**
     * Copies each non-empty JSON string that the web load left in jsonMap into settings; an empty
     * entry keeps the value saved before. Bluetooth is never saved in SDK versions, so there it
     * always comes from the assets on start-up.
     */
    public void writeCofigToLocal() {
        Map<String, String> jsonMap = CldDalKConfig.getInstance().getJsonMap();
        if (!TextUtils.isEmpty(jsonMap.get(CldConfigVal.CONFIG_DOMAIN + ""))) {
            CldSetting.put(
                    CldConfigVal.CONFIG_DOMAIN + "",
                    jsonMap.get(CldConfigVal.CONFIG_DOMAIN + ""));
        }
        if (!TextUtils.isEmpty(jsonMap.get(CldConfigVal.CONFIG_WEBURL + ""))) {
            CldSetting.put(
                    CldConfigVal.CONFIG_WEBURL + "",
                    jsonMap.get(CldConfigVal.CONFIG_WEBURL + ""));
        }
        if (!TextUtils.isEmpty(jsonMap.get(CldConfigVal.CONFIG_BLUETOOTH + ""))) {
            if (!CldOlsEnv.getInstance().isSDKVersion()) {
                CldSetting.put(
                        CldConfigVal.CONFIG_BLUETOOTH + "",
                        jsonMap.get(CldConfigVal.CONFIG_BLUETOOTH + ""));
            }
        }
        if (!TextUtils.isEmpty(jsonMap.get(CldConfigVal.CONFIG_THIRDOPEN + ""))) {
            CldSetting.put(
                    CldConfigVal.CONFIG_THIRDOPEN + "",
                    jsonMap.get(CldConfigVal.CONFIG_THIRDOPEN + ""));
        }
        if (!TextUtils.isEmpty(jsonMap.get(CldConfigVal.CONFIG_UPPOS + ""))) {
            CldSetting.put(CldConfigVal.CONFIG_UPPOS + "",
                    jsonMap.get(CldConfigVal.CONFIG_UPPOS + ""));
        }
        if (!TextUtils.isEmpty(jsonMap.get(CldConfigVal.CONFIG_KCLOUND + ""))) {
            CldSetting.put(
                    CldConfigVal.CONFIG_KCLOUND + "",
                    jsonMap.get(CldConfigVal.CONFIG_KCLOUND + ""));
        }
        if (!TextUtils.isEmpty(jsonMap.get(CldConfigVal.CONFIG_FUNCTIONS_CM
                + ""))) {
            CldSetting.put(
                    CldConfigVal.CONFIG_FUNCTIONS_CM + "",
                    jsonMap.get(CldConfigVal.CONFIG_FUNCTIONS_CM + ""));
        }
        if (!TextUtils.isEmpty(jsonMap.get(CldConfigVal.CONFIG_FUNCTIONS_HY
                + ""))) {
            CldSetting.put(
                    CldConfigVal.CONFIG_FUNCTIONS_HY + "",
                    jsonMap.get(CldConfigVal.CONFIG_FUNCTIONS_HY + ""));
        }
        if (!TextUtils.isEmpty(jsonMap.get(CldConfigVal.CONFIG_MERGE + ""))) {
            CldSetting.put(
                    CldConfigVal.CONFIG_MERGE + "",
                    jsonMap.get(CldConfigVal.CONFIG_MERGE + ""));
        }
        writeCofigToLocal4PluginConfigItem();
    }
    
    /**
     * Persists the plugin JSON that handleWebData4PluginConfigItem put into jsonMap, under the
     * same decimal keys readConfigFromLocal4PluginConfigItem reads.
     */
    public void writeCofigToLocal4PluginConfigItem() {
        if (mPluginConfigItemInterfaceList == null) return;
        synchronized (mPluginConfigItemInterfaceList) {
            Map<String, String> jsonMap = CldDalKConfig.getInstance().getJsonMap();
            for (PluginConfigItemInterface pcii : mPluginConfigItemInterfaceList) {
                String key = getClassTypenString(pcii.getConfigClassType());
                String json = null;
                if (!TextUtils.isEmpty(key)) {
                    json = jsonMap.get(key);
                    if (!TextUtils.isEmpty(json)) {
                        CldSetting.put(key, json);
                    }
                }
            }
        }
    }

    /**
     * 获取隐私协议
     */
    private void getPrivacy() {
        // Asynchronous; returns with no request when offline. The URL is taken from the loaded
        // config, so this runs after the web config read in updateCofig.
        final CldKReturn kreturn = new CldKReturn();
        if (!CldPhoneNet.isNetConnected())
            return;
        CldHttpClient.get(CldDalKConfig.getInstance().getPrivacy().url, ProtPrivacy.class,
                new CldResponse.ICldResponse<ProtPrivacy>() {

                    @Override
                    public void onResponse(ProtPrivacy data) {
                        CldSapParser.parseObject(data, ProtPrivacy.class,
                                kreturn);
                        CldLog.d(TAG, kreturn.errCode + "_getPrivacy");
                        CldLog.d(TAG, kreturn.errMsg + "_getPrivacy");
                        // The response is stored even when parsing reported an error in kreturn.
                        CldDalKConfig.getInstance().setProtPrivacy(data);
                    }

                    @Override
                    public void onGetReqKey(String strReqKey) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        CldOlsErrManager.handlerException(e, kreturn);
                    }

                });
    }

    /**
     * This and the getters below delegate to CldDalKConfig by index with no checks of their own.
     */
    public int getSvrSwitch(int index) {
        return CldDalKConfig.getInstance().getSvrSwitch(index);
    }

    public int getSvrRate(int index) {
        return CldDalKConfig.getInstance().getSvrRate(index);
    }

    public String getSvrDomain(int index) {
        return CldDalKConfig.getInstance().getSvrDomain(index);
    }

    public String getWebUrl(int index) {
        return CldDalKConfig.getInstance().getWebUrl(index);
    }

    public int getPrivacypolicyVersion() {
        return CldDalKConfig.getInstance().getPrivacypolicyVersion();
    }

    /*
     * 隐私协议是否有新版本
     */
    public boolean isPrivacypolicyNew() {
        return CldDalKConfig.getInstance().isPrivacypolicyNew();
    }

    public int getTermOfServiceVersion() {
        return CldDalKConfig.getInstance().getTermOfServiceVersion();
    }

    /**
     * 服务条款是否有新版本
     */
    public boolean isTermOfServiceNew() {
        return CldDalKConfig.getInstance().isTermOfServiceNew();
    }

    // 将配置类型转为存储键
    public String getClassTypenString(long classType) {
        // Formats the class type in decimal, so type 42 becomes "42"; this string is both the
        // settings key and the name searched for in the server JSON.
        return String.format("%d", classType);
    }
    
    /**
     * Contract for a plugin config set: its class type and version go into the web request,
     * protParseItem receives asset, saved or server JSON, getCfgFilePath names its asset file
     * under a given folder, and the two Done callbacks follow initDefConfig and updateCofig.
     */
    public interface PluginConfigItemInterface {
        long getConfigClassType();
        long getConfigClassTypeVersion();
        void protParseItem(String jsonStr);
        void initDefConfigDone();
        void updateConfigDone();
        String getCfgFilePath(String strPath);
    }
}
