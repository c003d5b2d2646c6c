/*
 * Keeps one shared authentication state for the SDK and runs network key checks through
 * CldKAuthcheckAPI. authenticate stores the key, installs a CldNetAuthCheckListener on the check
 * API and then starts the check. The listener turns the result code into the stored status and
 * forwards the code, with a success or failure message, to the caller's CldAuthManagerListener.
 * authStatus starts true, so isAuthStatus reports success until a check result or
 * CldNaviEngineManager sets it false.
 */
package com.belbetra.navisdk;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.module.authcheck.CldKAuthcheckAPI;

public class CldNaviAuthManager {
    /**
     * Created lazily on the first getInstance call, without any locking.
     */
    public static CldNaviAuthManager authManager = null;

    /**
     * Starts true and stays true until a failed check or an engine init failure clears it;
     * CldNaviEngineManager reads it to decide whether to run a network check at all.
     */
    private boolean authStatus = true;
    private String authKey = "";
    /**
     * Expiry cut-off compared against the current time by CldNaviEngineManager.init when the
     * version is time limited; it must keep the yyyy-MM-dd HH:mm:ss pattern used there to parse
     * it.
     */
    public final static String limitTime = "2023-08-20 00:00:00";

    public static CldNaviAuthManager getInstance() {
        if (null == authManager) {
            authManager = new CldNaviAuthManager();
        }
        return authManager;
    }


    /**
     * The listener is set on the shared check API before authCheck is called, so the result
     * reaches this authListener; a later call replaces the listener on the same API instance.
     */
    public void authenticate(CldAuthManagerListener authListener, String authKey) {
        this.authKey = authKey;
        String urlPath = CldDalKConfig.getNaviSvrAC() + "console/api/authcheck_mobile.php?key=***&safe_code=***";
        CldLog.d("Avoid Address = " + urlPath);
        CldKAuthcheckAPI.getInstance().setCldKAuthcheckListener(new CldNaviAuthManager.CldNetAuthCheckListener(authListener));
        CldKAuthcheckAPI.getInstance().authCheck(authKey);
    }

    /**
     * Acts only while the stored status is false; when a key is already stored, it is replaced by
     * the value from CldNaviSdkUtils.getAuthValue before the check is rerun.
     */
    public void authenticate(CldAuthManagerListener authListener, Context context) {
        if (!this.authStatus) {
            if (!TextUtils.isEmpty(authKey))
                authKey = CldNaviSdkUtils.getAuthValue(context);
            String urlPath = CldDalKConfig.getNaviSvrAC() + "console/api/authcheck_mobile.php?key=***&safe_code=***";
            CldLog.d("Avoid Address = " + urlPath);
            CldKAuthcheckAPI.getInstance().setCldKAuthcheckListener(new CldNaviAuthManager.CldNetAuthCheckListener(authListener));
            CldKAuthcheckAPI.getInstance().authCheck(authKey);
        }
    }

    /**
     * Inner, non-static class, so each result can update the status of the enclosing manager.
     */
    public class CldNetAuthCheckListener implements CldKAuthcheckAPI.ICldKAuthcheckListener {
        private CldAuthManagerListener authManagerListener;

        public CldNetAuthCheckListener(CldAuthManagerListener authListener) {
            this.authManagerListener = authListener;
        }

        @Override
        public void onAuthCheckResult(int code) {
            // Only code 0 counts as success; every other code stores false, and both paths pass
            // the raw code through unchanged.
            if (code == 0) {
                CldNaviAuthManager.this.setAuthStatus(true);
                if (null != authManagerListener) {
                    authManagerListener.onAuthResult(code, "鉴权成功");
                }
            } else {
                CldNaviAuthManager.this.setAuthStatus(false);
                if (null != authManagerListener) {
                    authManagerListener.onAuthResult(code, "鉴权失败");
                }
            }
        }
    }


    public interface CldAuthManagerListener {
        void onAuthResult(int code, String msg);
    }

    public boolean isAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(boolean authStatus) {
        this.authStatus = authStatus;
    }
}
