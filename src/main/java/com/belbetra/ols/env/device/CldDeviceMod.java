/*
 * Device module hook for online initialisation: init does nothing and returns 0. initOnlineData,
 * given a non-null parameter object, first obtains the access key. Then, on the key task's thread,
 * it registers the DUID and synchronises server time, in that order.
 */
package com.belbetra.ols.env.device;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.base.bean.CldOlsBaseParam;
import com.belbetra.ols.tools.model.CldOlsInitMod;

public class CldDeviceMod extends CldOlsInitMod {

    @Override
    public int init(Object param) {
        return 0;
    }

    @Override
    public void initOnlineData(Object objData) {
        if (objData != null) {
            final CldOlsBaseParam initParam = (CldOlsBaseParam) objData;
            CldBllKDevice.getInstance().initKey(new CldOlsEnv.ICldOlsModuleInitListener() {

                @Override
                public void onInitReslut() {
                    // Runs only once a key exists, because registration and the time request are
                    // signed with it.
                    CldBllKDevice.getInstance().initDuid(initParam.listener);
                    CldBllKDevice.getInstance().initSvrTime();
                }
            });
        }
    }

}
