/*
 * Business layer for the account: performs login and device or boarding-point queries over HTTP
 * and keeps a lock-guarded login status. Each request method builds a request through
 * CldSapKAccount, posts it with CldHttpClient, parses the JSON into a protocol object with
 * CldSapParser and copies its errcode and errmsg into a CldKReturn. A successful login stores
 * name, credentials, kuid and session in CldDalKAccount and notifies CldKDecoupAPI, while error
 * 402 blanks the stored key and re-initialises the device key. Request methods synchronize on the
 * instance, but status reads and writes use a separate lock, so the status can be read while a
 * login is running.
 */
package com.belbetra.ols.module.account;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.google.gson.Gson;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.CldBllKDevice;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.account.parse.ProtAboardPointInfo;
import com.belbetra.ols.module.account.parse.ProtDeviceLocationByTimeInfo;
import com.belbetra.ols.module.account.parse.ProtDeviceLocationInfo;
import com.belbetra.ols.module.account.parse.ProtLogin;
import com.belbetra.ols.tools.URLAnalysis;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldPubFuction;
import com.belbetra.olsbase.CldSapParser;

public class CldBllKAccount {

    /**
     * Callback carrying the new login status together with the request result.
     */
    public static interface IAutoLoginListener {
        public void onLoginStateChange(int loginStatus, CldKReturn ret);
    };

    private static CldBllKAccount           cldKAccount    = null;
    /**
     * Guards loginStatus only; it is separate from the instance monitor held by the synchronized
     * request methods, so getLoginStatus does not wait behind a running login.
     */
    private Object                          lock           = new Object();
    /**
     * 0 before login, after a failure or after uninit; 1 while a login request is in flight; 2
     * after errcode 0.
     */
    private int                             loginStatus;
    /**
     * Set at most once through setCldKAccountListener.
     */
    @SuppressWarnings("unused")
    private CldKAccountAPI.ICldKAccountListener listener;
    
    private CldBllKAccount() {
        // 0: not logged in
        setLoginStatus(0);
    }

    public static CldBllKAccount getInstance() {
        if (cldKAccount == null) {
            cldKAccount = new CldBllKAccount();
        }
        return cldKAccount;
    }

    /**
     * Takes a full result: when its errCode is 402 the stored account key is blanked and the
     * device key re-initialised with initKey(null); any other code does nothing. Same effect as
     * kaKeyFix for callers holding a CldKReturn.
     */
    public void errCodeFix(CldKReturn ckr) {
        if (ckr.errCode == 402) {
            CldDalKAccount.getInstance().setCldKAKey("");
            CldBllKDevice.getInstance().initKey(null); // 重新初始化密钥
        }
    }

    /**
     * With no network connection, returns an empty ProtAboardPointInfo rather than null and sends
     * nothing. Otherwise returns whatever the parser produced, which the null check below allows
     * to be null. The local ckr collects the error code but is not returned, so callers read
     * errcode from the returned object. The third argument to the request builder is fixed at 0.
     */
    public synchronized ProtAboardPointInfo getAboardPoints(int PageNo,
            int pageSize, CldKAccountAPI.ICldKAboardPointsListener listener) {
        CldKReturn ckr = new CldKReturn();
        ProtAboardPointInfo route = new ProtAboardPointInfo();
        if (CldPhoneNet.isNetConnected() != true) {
            return route;
        }
        ckr = CldSapKAccount.getAboardPoints(PageNo, pageSize, 0);
        String results = CldHttpClient.post(ckr.url, ckr.jsonPost);
        route = CldSapParser.parseJson(results, ProtAboardPointInfo.class, ckr);
        if (route != null) {
            ckr.errCode = route.errcode;
            ckr.errMsg = route.errmsg;
            CldLog.d("ols", route.errcode + "_" + "ProtAboardPointInfo");
            CldLog.d("ols", route.errmsg + "_" + "ProtAboardPointInfo");
        }
        return route;
    }
    
    /**
     * Same flow as getAboardPoints for the given device ids: an empty object when offline,
     * otherwise the parsed response.
     */
    public synchronized ProtDeviceLocationInfo getDeviceLocation(int[] dids , CldKAccountAPI.ICldKDeviceLocationListener listener) {
        CldKReturn ckr = new CldKReturn();
        ProtDeviceLocationInfo route = new ProtDeviceLocationInfo();
        if (CldPhoneNet.isNetConnected() != true) {
            return route;
        }
        ckr = CldSapKAccount.getDeviceLocation(dids);
        String results = CldHttpClient.post(ckr.url, ckr.jsonPost);
        route = CldSapParser.parseJson(results, ProtDeviceLocationInfo.class, ckr);
        if (route != null) {
            ckr.errCode = route.errcode;
            ckr.errMsg = route.errmsg;
            CldLog.d("ols", route.errcode + "_" + "getDeviceLocation");
            CldLog.d("ols", route.errmsg + "_" + "getDeviceLocation");
        }
        return route;
    }
    
    // 根据时间戳获取设备位置
    public synchronized ProtDeviceLocationByTimeInfo getDeviceLocationByTime(int[] dids , int timestamp , int bdFlag , CldKAccountAPI.ICldKDeviceLocationByTimeListener listener) {
        // Same flow again, with the timestamp and bdFlag forwarded unchanged to the request
        // builder.
        CldKReturn ckr = new CldKReturn();
        ProtDeviceLocationByTimeInfo route = new ProtDeviceLocationByTimeInfo();
        if (CldPhoneNet.isNetConnected() != true) {
            return route;
        }
        ckr = CldSapKAccount.getDeviceLocationByTime(dids , timestamp , bdFlag);
        String results = CldHttpClient.post(ckr.url, ckr.jsonPost);
        route = CldSapParser.parseJson(results, ProtDeviceLocationByTimeInfo.class, ckr);
        if (route != null) {
            ckr.errCode = route.errcode;
            ckr.errMsg = route.errmsg;
            CldLog.d("ols", route.errcode + "_" + "getDeviceLocationByTime");
            CldLog.d("ols", route.errmsg + "_" + "getDeviceLocationByTime");
        }
        return route;
    }

    public int getLoginStatus() {
        synchronized (lock) {
            return loginStatus;
        }
    }
    
    /**
     * 402 is a key error: blanking the stored key and calling initKey(null) lets the device layer
     * set up a fresh key for the next request. login and loginYQ call this on every parsed
     * response, before switching on the same code.
     */
    public void kaKeyFix(int errcode) {
        if (errcode == 402) { // key错误
            CldDalKAccount.getInstance().setCldKAKey("");
            CldBllKDevice.getInstance().initKey(null); // 重新初始化密钥
        }
    }

    /**
     * cleanKuid and cleanSession run before any check, even when the method then returns early. A
     * zero duid yields 10100 and no network yields 10001, and neither case touches loginStatus.
     * Otherwise the status goes to 1, then ends at 2 on errcode 0 or back to 0 on any other
     * outcome, including a null parse result.
     */
    public synchronized CldKReturn login(String userName, String password, int pwdType) {
        CldKAccountAPI.getInstance().cleanKuid();
        CldKAccountAPI.getInstance().cleanSession();
        CldKReturn ckr = new CldKReturn();
        long duid = CldKDeviceAPI.getDuid();
        if(duid == 0){
            ckr.errCode = 10100;
            ckr.errMsg = "duid初始化失败";
            CldLog.e("ols","login duid is zero!");
            return ckr;
        }
        if(CldPhoneNet.isNetConnected() != true){
            ckr.errCode = 10001;
            ckr.errMsg = "网络异常";
            return ckr;
        }
        // 开始登陆
        setLoginStatus(1);
        // Server time and the local IP go into the request; error 910 below re-initialises that
        // same time source.
        long stamptime = CldKDeviceAPI.getSvrTime();
        String ipaddr = CldPubFuction.getLocalIpAddress();
        ckr = CldSapKAccount.login(userName, password, CldOlsEnv.getInstance().getBussinessid(), pwdType, stamptime, ipaddr, duid);
        String results = CldHttpClient.post(ckr.url, ckr.jsonPost);
        ProtLogin route = CldSapParser.parseJson(results, ProtLogin.class, ckr);
        if (route != null) {
            ckr.errCode = route.errcode;
            ckr.errMsg = route.errmsg;
            CldLog.d("ols", route.errcode + "_" + "login");
            CldLog.d("ols", route.errmsg + "_" + "login");
            kaKeyFix(route.errcode);
            switch (route.errcode) {
            case 0:
                // protAes is applied to the response before its loginname, kuid and session are
                // stored. cleanUserInfo gives protParse a fresh CldUserInfo to fill.
                route.protAes();
                CldDalKAccount.getInstance().cleanUserInfo();
                setLoginStatus(2);

                CldDalKAccount.getInstance().setLoginname(route.loginname);
                // The password as passed in is kept in memory and under the "password" setting,
                // together with its type.
                CldDalKAccount.getInstance().setLoginPwd(password);
                CldDalKAccount.getInstance().setPwdtype(pwdType);
                CldDalKAccount.getInstance().setKuid(route.kuid);
                CldDalKAccount.getInstance().setSession(route.session);

                route.protParse(CldDalKAccount.getInstance().getCldUserInfo());
                onLoginSuccess();
                break;
            case 910: // request time expired
                // The status returns to 0 and the server time is re-initialised, so the next
                // attempt's getSvrTime call reflects the refresh. kuid and session stay as cleared
                // at the start.
                setLoginStatus(0);
                CldBllKDevice.getInstance().initSvrTime();
                break;
            
            default:
                // Any other error code clears kuid, session, password type and user info through
                // uninit, and also blanks the saved password.
                setLoginStatus(0);
                CldDalKAccount.getInstance().uninit();
                CldDalKAccount.getInstance().setLoginPwd("");
                break;
            }

        } else {
            // A null parse result also ends the attempt in the not-logged-in state.
            setLoginStatus(0);
        }
        return ckr;
    }

    /**
     * Same flow as login but identified by loginname and vin, storing the vin instead of the
     * password and its type.
     */
    public synchronized CldKReturn loginYQ(String loginname, String vin) {
        CldKAccountAPI.getInstance().cleanKuid();
        CldKAccountAPI.getInstance().cleanSession();
        CldKReturn ckr = new CldKReturn();
        long duid = CldKDeviceAPI.getDuid();
        if (duid == 0) {
            ckr.errCode = 10100;
            ckr.errMsg = "duid初始化失败";
            CldLog.e("ols", "login duid is zero!");
            return ckr;
        }
        if (CldPhoneNet.isNetConnected() != true) {
            ckr.errCode = 10001;
            ckr.errMsg = "网络异常";
            return ckr;
        }
        // 开始登陆
        setLoginStatus(1);
        // The returned server time is discarded; loginByYQ takes only the name, the vin and the
        // business id.
        CldKDeviceAPI.getSvrTime();
        ckr = CldSapKAccount.loginByYQ(loginname, vin, CldOlsEnv.getInstance().getBussinessid());
        String results = CldHttpClient.post(ckr.url, ckr.jsonPost);
        ProtLogin route = CldSapParser.parseJson(results, ProtLogin.class, ckr);
        if (route != null) {
            ckr.errCode = route.errcode;
            ckr.errMsg = route.errmsg;
            CldLog.d("ols", route.errcode + "_" + "login");
            CldLog.d("ols", route.errmsg + "_" + "login");
            kaKeyFix(route.errcode);
            switch (route.errcode) {
                case 0:
                    route.protAes();
                    CldDalKAccount.getInstance().cleanUserInfo();
                    setLoginStatus(2);

                    CldDalKAccount.getInstance().setLoginname(route.loginname);
                    CldDalKAccount.getInstance().setVin(vin);
                    CldDalKAccount.getInstance().setKuid(route.kuid);
                    CldDalKAccount.getInstance().setSession(route.session);

                    route.protParse(CldDalKAccount.getInstance().getCldUserInfo());
                    onLoginSuccess();
                    break;
                case 910: // request time expired
                    setLoginStatus(0);
                    CldBllKDevice.getInstance().initSvrTime();
                    break;

                default:
                    setLoginStatus(0);
                    CldDalKAccount.getInstance().uninit();
                    CldDalKAccount.getInstance().setLoginPwd("");
                    break;
            }

        } else {
            setLoginStatus(0);
        }
        return ckr;
    }
    
    /**
     * Gson target used only to pull the session field out of a JSON POST body.
     */
    public static class ProtSession {
        public String             session;
    }
    
    /**
     * Recovers the session a request carried. With no request, or with both body and URL empty, it
     * falls back to the stored session. A non-empty body wins: it is parsed as JSON and its
     * session field returned, or "" if parsing fails. Otherwise the session query parameter is
     * read from the URL. Logs only whether the session was empty, never its value.
     */
    public String parseSession(CldKReturn ckr) {
        if (ckr == null || (TextUtils.isEmpty(ckr.jsonPost) && TextUtils.isEmpty(ckr.url))){
            return CldDalKAccount.getInstance().getSession();
        }
        String session = "";
        if (!TextUtils.isEmpty(ckr.jsonPost)) {
            ProtSession pSession = null;
            try {
                Gson gson = new Gson();
                pSession = gson.fromJson(ckr.jsonPost, ProtSession.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pSession != null) {
                session = pSession.session;
                CldLog.d("ols_kaccount", "post:" + (TextUtils.isEmpty(session) ? "empty" : "<hidden>"));
            } else {
                CldLog.e("ols_kaccount", "pSession is null!");
            }
            return session;
        }else if(!TextUtils.isEmpty(ckr.url)){
            URLAnalysis analysis = new URLAnalysis(ckr.url);
            session = analysis.getParam("session");
            CldLog.d("ols_kaccount", "get:" + (TextUtils.isEmpty(session) ? "empty" : "<hidden>"));
        }
        return session;
    }

    /**
     * The first listener wins: returns 0 when it is stored, or -1 when one is already set, leaving
     * the old one in place.
     */
    public int setCldKAccountListener(CldKAccountAPI.ICldKAccountListener listener) {
        if (this.listener == null) {
            this.listener = listener;
            return 0;
        } else {
            return -1;
        }
    }

    public void setLoginStatus(int loginStatus) {
        synchronized (lock) {
            this.loginStatus = loginStatus;
        }
    }

    /**
     * Resets the status to 0, clears the stored kuid, session, password type and user info, then
     * notifies CldKDecoupAPI of the logout.
     */
    public void uninit() {
        setLoginStatus(0);
        CldDalKAccount.getInstance().uninit();
        onLoginOut();
    }

    private void onLoginOut() {
        CldKDecoupAPI.getInstance().onLoginOut();
    }

    private void onLoginSuccess() {
        CldKDecoupAPI.getInstance().onLoginSuccess();
    }

}
