/*
 * Starts the online config module: init loads built-in config values, checks stored version codes,
 * and clears the cached config when the app or config version has changed, then sets up default
 * config; initOnlineData fetches online config on a pool thread. Both version checks write to
 * CldSetting as they read, so calling isUpdate has side effects.
 */
package com.belbetra.ols.env.config;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.base.bean.CldOlsBaseParam;
import com.belbetra.ols.tools.base.CldOlsThreadPool;
import com.belbetra.ols.tools.model.CldOlsInitMod;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;

public class CldConfigMod extends CldOlsInitMod {

    @Override
    public int init(Object object) {
        CldConfigVal.init();

        // 检查各种网络变量配置是否更新
        boolean isUpdate = isUpdate();
        // Clearing runs before initDefConfig, which runs on both paths, so after an update the
        // defaults are rebuilt on a cleared cache.
        if (isUpdate) {
            CldOlsEnv.getInstance().setAppUpdate(true);
            CldBllKConfig.getInstance().cleanLocConfig();
            CldBllKConfig.getInstance().resetPreVer();
        }
        CldBllKConfig.getInstance().initDefConfig();

        return 0;
    }

    /**
     * 1、有新版本时自动更新，清除本地Config
     * 
     * 2、配置文件版本号变化时，清除本地Config
     */
    private boolean isUpdate() {
        boolean isUpdate = false;
        // Because of the else-if, an app update skips isForceUpdate and stores the config version
        // here instead, so the next start compares against it.
        if (isAutoUpdate()) {
            // 应用更新时记录当前配置版本，之后只有配置版本变化才强制更新
            CldSetting.put("ols_config_vercode", CldConfigVal.VERCODE);
            isUpdate = true;
        } else if (isForceUpdate()) {
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * 
     * 系统版本更新时返回true
     */
    private boolean isAutoUpdate() {
        // A missing key reads as 1, so on a first run only an app version code of 1 counts as
        // unchanged.
        int lastVer = CldSetting.getInt("ols_vercode", 1);
        int curVer = CldPackage.getAppVersionCode();
        CldLog.d("ols_ver", "lastVer:" + lastVer + ",curVer:" + curVer);

        CldOlsEnv.getInstance().setVercode(curVer);
        if (lastVer != curVer) {
            CldLog.d("ols_ver", "do update by appUpdate!");
            return true;
        }
        return false;
    }

    /**
     * 强制更新逻辑
     */
    private boolean isForceUpdate() {
        int lastConfigVer = CldSetting.getInt("ols_config_vercode", 0);
        int curConfigVer = CldConfigVal.VERCODE;
        CldLog.d("ols_ver", "lastCofigVer:" + lastConfigVer + ",curConfigVer:" + curConfigVer);

        // Stored before the comparison, so each new config version forces one update only.
        CldSetting.put("ols_config_vercode", curConfigVer);
        if (lastConfigVer != curConfigVer) {
            CldLog.d("ols_ver", "do update by olsUpdate!");
            return true;
        }
        return false;
    }

    @Override
    public void initOnlineData(Object param) {
        if (param != null) {
            // A non-null param of any other type fails here with ClassCastException; the fetch
            // then runs on the pool, so this method returns at once.
            final CldOlsBaseParam initParam = (CldOlsBaseParam) param;

            CldOlsThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // 获取online配置变量
                    CldBllKConfig.getInstance().updateCofig(initParam.listener);
                }
            });
        }
    }
}
