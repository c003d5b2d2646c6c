/*
 * Wires the online-service modules into the shared init manager and starts them. initBaseEnv
 * registers the environment, config, account, device and favorite modules, then the position
 * module, each with a callback that hands back the same base parameter. It then fires the caller's
 * listener and only after that asks the manager to init. initService separately sets the test
 * domain and HTTP response listener, initialises the environment and default config, and refreshes
 * config on the thread pool. updateBaseEnv later pushes app and map versions into the environment
 * before the manager reloads online data.
 */
package com.belbetra.ols.init;

import com.belbetra.net.CldHttpClient;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.base.CldOlsEnvMod;
import com.belbetra.ols.env.base.bean.CldOlsBaseParam;
import com.belbetra.ols.env.base.bean.CldOlsServiceParam;
import com.belbetra.ols.env.base.bean.CldOlsUpdateParam;
import com.belbetra.ols.env.config.CldBllKConfig;
import com.belbetra.ols.env.config.CldConfigMod;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.device.CldDeviceMod;
import com.belbetra.ols.module.account.CldKAccountMod;
import com.belbetra.ols.module.favorite.CldKFavoriteMod;
import com.belbetra.ols.module.position.CldPositionMod;
import com.belbetra.ols.tools.base.CldOlsThreadPool;
import com.belbetra.ols.tools.model.CldOlsInitManager;
import com.belbetra.ols.tools.model.CldOlsInitMod;
import com.belbetra.ols.tools.net.CldNetResponeListener;

public class CldOlsBase {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CldOlsBase    cldOlsBase;

    public static CldOlsBase getInstance() {
        if (cldOlsBase == null) {
            cldOlsBase = new CldOlsBase();
        }
        return cldOlsBase;
    }

    private CldOlsBase() {
    }

    /**
     * Registers the five core modules in a fixed order: environment, config, account, device,
     * favorite. Each anonymous interface captures the final param, so a module fetches it through
     * getInitParams when the manager asks for it rather than receiving it at registration.
     */
    private void initBase(final CldOlsBaseParam param) {
        //1 环境
        CldOlsEnvMod cldOlsEnvMod = new CldOlsEnvMod();
        cldOlsEnvMod.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {

            @Override
            public Object getInitParams() {
                return param;
            }
        };
        CldOlsInitManager.getInstance().regist(cldOlsEnvMod);
        //2 配置
        CldConfigMod CldConfigMod = new CldConfigMod();
        CldConfigMod.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {

            @Override
            public Object getInitParams() {
                return param;
            }
        };
        CldOlsInitManager.getInstance().regist(CldConfigMod);
        //3 帐号
        CldKAccountMod cldKAccountMod = new CldKAccountMod();
        cldKAccountMod.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {

            @Override
            public Object getInitParams() {
                return param;
            }
        };
        CldOlsInitManager.getInstance().regist(cldKAccountMod);
        //4 设备
        CldDeviceMod cldDeviceMod = new CldDeviceMod();
        cldDeviceMod.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {

            @Override
            public Object getInitParams() {
                return param;
            }
        };
        CldOlsInitManager.getInstance().regist(cldDeviceMod);
        //5 收藏
        CldKFavoriteMod cldKFavoriteMod = new CldKFavoriteMod();
        cldKFavoriteMod.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {

            @Override
            public Object getInitParams() {
                return param;
            }
        };
        CldOlsInitManager.getInstance().regist(cldKFavoriteMod);
    }

    /**
     * Registers the position module after the core ones, using the same captured param.
     */
    private void initEx(final CldOlsBaseParam param) {
        CldPositionMod cldPositionMod = new CldPositionMod();

        cldPositionMod.mInterface = new CldOlsInitMod.ICldOlsModelInterface() {

            @Override
            public Object getInitParams() {
                return param;
            }
        };
        CldOlsInitManager.getInstance().regist(cldPositionMod);
    }

    /**
     * A null param returns before anything is registered. Registration comes first, the listener's
     * onModuleInit next, and the manager's init last, so the listener runs with every module
     * already registered but before init is invoked.
     */
    public void initBaseEnv(CldOlsBaseParam param) {
        if (param == null)
            return;
        initBase(param);
        initEx(param);
        if (param.listener != null)
            param.listener.onModuleInit();

        CldOlsInitManager.getInstance().init();
    }

    public void initService(CldOlsServiceParam param) {

        CldDalKConfig.initMsgTestDomain();
        CldHttpClient.setReponseListener(new CldNetResponeListener());
        // The environment receives the test flag and app path before the default config is built
        // on the next line.
        CldOlsEnv.getInstance()
                .init(param.isTestVer, param.appPath);
        CldBllKConfig.getInstance().initDefConfig();
        
        // The remote config update runs on the pool so initService returns without waiting on the
        // network; null is passed as the update argument.
        CldOlsThreadPool.submit(new Runnable() {
            
            @Override
            public void run() {
                CldBllKConfig.getInstance().updateCofig(null);
            }
        });
    }

    /**
     * Both versions are set before initOnlineData so the manager's reload works with the new
     * values.
     */
    public void updateBaseEnv(CldOlsUpdateParam param) {
        CldOlsEnv.getInstance().setAppver(param.appver);
        CldOlsEnv.getInstance().setMapver(param.mapver);
        CldOlsInitManager.getInstance().initOnlineData();
    }

    public void uninit() {
    }
}
