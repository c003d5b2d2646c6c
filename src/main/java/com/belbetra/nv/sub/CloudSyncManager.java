/*
 * Starts a cloud update and passes its completion on to one stored callback. startSync does
 * nothing unless the decoupled API reports a login. When it runs, it registers a single
 * CloudMsgListener on the engine and then calls updateKCloud(2048) on a new thread, so it returns
 * at once. When that listener sees its end message it calls notifyCallback, which reaches whatever
 * setSyncCallback stored; a callback set after that point misses the notice.
 */
package com.belbetra.nv.sub;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;

public class CloudSyncManager {

    private static CloudSyncManager instance = new CloudSyncManager();
    private static CloudMsgListener msgListener = null;
    private final String tag = "CldBlockSubApi";
    private SyncCallback syncCallback;
    private final int maxRetryCount = 20;

    private CloudSyncManager() {
    }

    public void startSync() {
        if (CldKDecoupAPI.getInstance() != null && CldKDecoupAPI.getInstance().isLogined()) {
            // The static listener is created and registered only on the first logged-in call, so
            // repeated syncs add no duplicate engine listeners.
            if (msgListener == null) {
                msgListener = new CloudMsgListener();
                CldEngine.getInstance().registEngineListener(msgListener);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CldLog.i("elog", "autoSync=" + CldNvBaseEnv.getHpSysEnv().getCommonAPI().updateKCloud(2048));
                }
            }).start();
        }
    }

    public void setSyncCallback(SyncCallback syncCallback) {
        this.syncCallback = syncCallback;
    }

    public void notifyCallback() {
        if (syncCallback != null) {
            syncCallback.onSyncComplete();
        }
    }

    public static CloudSyncManager getInstance() {
        return instance;
    }
}
