/*
 * Engine message listener that, when a message of type 2048 arrives with parameter 32, logs it and
 * calls CloudSyncManager.notifyCallback; CloudSyncManager creates and registers it on the first
 * sync start.
 */
package com.belbetra.nv.sub;

import com.belbetra.log.CldLog;
import com.belbetra.nv.frame.ICldEngineMsgListener;

public class CloudMsgListener implements ICldEngineMsgListener {

    @Override
    public void onMessageReceive(int msgOrigType, int msgType, int msgParam) {
        if (msgType == 2048) {
            CldLog.i("elog", "订阅同步 eHCKCloudDataType_TmcSubscribe");
            switch (msgParam) {
                case 32:
                    CldLog.i("elog", "订阅同步 eHCKCloudUpdatingMSGParam2_End");
                    CloudSyncManager.getInstance().notifyCallback();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean isNeedHandle(int msgType) {
        // Only type 1036 is accepted; every other type gives false.
        if (1036 == msgType) {
            return true;
        } else {
            return false;
        }
    }
}
