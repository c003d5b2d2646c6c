/*
 * Brings a device online in three server steps: it fetches an access key, registers the device to
 * get a DUID, and measures the offset between local and server time. Requests are built by
 * CldSapKDevice, and their results are stored through CldDalDevice. initKey runs on the thread
 * pool and retries until a key is stored. initDuid and initSvrTime block their caller and loop
 * until the network answers successfully, with growing waits between failures. Any response
 * carrying error 402 clears the stored key and starts a fresh key fetch through errCodeFix.
 */
package com.belbetra.ols.env.device;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.device.parse.ProtGetDeviceInfo;
import com.belbetra.ols.env.device.parse.ProtGetSvrTime;
import com.belbetra.ols.tools.MD5Util;
import com.belbetra.ols.tools.base.CldOlsThreadPool;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldPubFuction;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.olsbase.parse.ProtBase;
import com.belbetra.olsbase.parse.ProtKeyCode;
import com.belbetra.setting.CldSetting;

public class CldBllKDevice {
    private final String TAG = "ols_device";

    /**
     * Lazily created singleton; the field is volatile so the double-checked locking in getInstance
     * publishes a fully built instance.
     */
    private static volatile CldBllKDevice instance = null;

    /**
     * Set while a key fetch is running, so that repeated initKey calls (for example from several
     * 402 errors) start only one fetch task.
     */
    private volatile boolean isRequestKey = false;
    
    private CldBllKDevice() {

    }

    public static CldBllKDevice getInstance() {
        if (instance == null) {
            synchronized (CldBllKDevice.class) {
                if (instance == null) {
                    instance = new CldBllKDevice();
                }
            }
        }
        return instance;
    }

    /**
     * 设备注册
     */
    public CldKReturn deviceRegister() {

        CldKReturn tmpRes = new CldKReturn();
        // When offline, returns 10001 at once without sending a request.
        if (!CldPhoneNet.isNetConnected()) {
            tmpRes.errCode = 10001;
            return tmpRes;
        }
        tmpRes = CldSapKDevice.deviceRegister(CldOlsEnv.getInstance().getDeviceCode(), CldOlsEnv.getInstance()
                .getDeviceName(), CldOlsEnv.getInstance().getOsType(), CldOlsEnv.getInstance().getApptype(),
                CldOlsEnv.getInstance().getSDKVersion(), CldOlsEnv.getInstance().getModel(), CldOlsEnv.getInstance()
                        .getWifiMac(), CldOlsEnv.getInstance().getBlueMac(), CldOlsEnv.getInstance().getImei(),
                CldOlsEnv.getInstance().getSN(), CldOlsEnv.getInstance().getProver(), null, CldOlsEnv.getInstance()
                        .getAppver(), CldOlsEnv.getInstance().getMapver(), CldOlsEnv.getInstance().getImsi());

        // Synchronous POST, so this method blocks its thread; call it off the UI thread.
        String retJson = CldHttpClient.post(tmpRes.url, tmpRes.jsonPost);
        // The parser records the server error code and message in tmpRes, which the checks below
        // read.
        ProtGetDeviceInfo result = CldSapParser.parseJson(retJson, ProtGetDeviceInfo.class, tmpRes);

        CldLog.d(TAG, tmpRes.errCode + "_deviceReg");
        CldLog.d(TAG, tmpRes.errMsg + "_deviceReg");
        CldOlsErrManager.handleErr(tmpRes, null);
        errCodeFix(tmpRes);
        // Codes 0 and 301 both count as success, but only if a positive DUID came back; any other
        // outcome is reported as 10004.
        if (result == null || (tmpRes.errCode != 0 && tmpRes.errCode != 301) || result.duid <= 0) {
            tmpRes.errCode = 10004;
            CldLog.e(TAG, "duid parse err!");
            return tmpRes;
        }
        // Persists the DUID, so later getDuid calls and the fingerprint below read the new value.
        CldDalDevice.getInstance().setDuid(result.duid);
        
        // Builds a fingerprint of the DUID plus the Wi-Fi MAC, Bluetooth MAC, IMEI, IMSI and app
        // version; initDuid later recomputes it the same way to detect a change in any of these.
        String tmpDuid = CldDalDevice.getInstance().getDuid() + CldPubFuction.isStrParmRequest("", CldOlsEnv.getInstance().getWifiMac())
                + CldPubFuction.isStrParmRequest("", CldOlsEnv.getInstance().getBlueMac())
                + CldPubFuction.isStrParmRequest("", CldOlsEnv.getInstance().getImei())
                + CldPubFuction.isStrParmRequest("", CldOlsEnv.getInstance().getImsi())
                + CldPubFuction.isStrParmRequest("", CldOlsEnv.getInstance().getAppver());
        String getDuidMd5 = MD5Util.MD5(tmpDuid);
        // Saved only after a successful registration, so a failed attempt leaves the previous
        // fingerprint in place.
        CldSetting.put("MD5duid", getDuidMd5);

        return tmpRes;
    }
    
    /**
     * 预留错误码处理
     * 
     * @param tmpRes
     */
    public void errCodeFix(CldKReturn tmpRes) {
        // A 402 empties the key both in memory and in settings, then requests a new one; initKey
        // returns at once if a fetch is already running.
        if (tmpRes.errCode == 402) {
            CldDalDevice.getInstance().setCldKAKey("");
            initKey(null);
        }
    }

    /**
     * 初始化DUID
     */
    public void initDuid(final CldOlsEnv.ICldOlsBaseInitListener listener) {
        // A stored DUID of 0 means the device has never registered, so the loop below runs until
        // registration succeeds.
        long tmpDuid = CldDalDevice.getInstance().getDuid();
        CldKReturn errRee = null;
        while (0L == tmpDuid) {
            // Offline: polls every 3 seconds and does not count this as a failed attempt.
            if (!CldPhoneNet.isNetConnected()) {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {

                }
                continue;
            }

            errRee = deviceRegister();
            int errCode = errRee.errCode;// 记录返回的错误码
            long newDuid = CldDalDevice.getInstance().getDuid();
            // Same success rule as in deviceRegister; on failure it waits 5 seconds in 1-second
            // steps, and an interrupt ends the wait early but not the loop.
            if ((errCode != 0 && errCode != 301) || newDuid <= 0) {
                for (int i = 0; i < 5; i++) {
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                continue;
            }
            tmpDuid = newDuid;
        }
        // The listener fires only once a valid DUID exists, before the fingerprint check below.
        if (listener != null) {
            listener.onInitDuid();
        }

        String tmpDuidN = tmpDuid + CldPubFuction.isStrParmRequest("", CldOlsEnv.getInstance().getWifiMac())
                + CldPubFuction.isStrParmRequest("", CldOlsEnv.getInstance().getBlueMac())
                + CldPubFuction.isStrParmRequest("", CldOlsEnv.getInstance().getImei())
                + CldPubFuction.isStrParmRequest("", CldOlsEnv.getInstance().getImsi())
                + CldPubFuction.isStrParmRequest("", CldOlsEnv.getInstance().getAppver());
        String getDuidMd5N = MD5Util.MD5(tmpDuidN);

        String oldDuid = CldSetting.getString("MD5duid");
        // If any device detail changed since the last registration, the device registers again;
        // only a 301 reply then leads to an asynchronous detail update.
        if (!getDuidMd5N.equals(oldDuid)) {
            int errRe = deviceRegister().errCode;
            if (errRe == 301) {
                updateDeviceInfo();
            }
        }
    }

    /**
     * 初始化KEY
     */
    public void initKey(final CldOlsEnv.ICldOlsModuleInitListener listener) {
        // The check and the set happen under one lock, so two threads can't both start a fetch.
        synchronized (this) {
            if (isRequestKey) {
                return;
            }
            isRequestKey = true;
        }
        CldOlsThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // A key already stored in memory or settings is used directly, with no network
                // call.
                String cldKAKey = CldDalDevice.getInstance().getCldKAKey();
                int errCount = 5;
                while (true) {
                    // The key is decoded into CldSapKDevice for signing later requests; the
                    // listener then runs on this pool thread.
                    if (!TextUtils.isEmpty(cldKAKey)) {
                        CldSapKDevice.setKeyCode(cldKAKey);
                        isRequestKey = false;
                        if (listener != null) {
                            listener.onInitReslut();
                        }
                        break;
                    } else {
                        // While offline, polls every 3 seconds without growing the wait.
                        if (!CldPhoneNet.isNetConnected()) {
                            try {
                                Thread.sleep(3 * 1000);
                            } catch (Exception e) {

                            }
                            continue;
                        }
                        CldKReturn tmpRes = CldSapKDevice.initKeyCode();
                        String retJson = CldHttpClient.get(tmpRes.url);
                        ProtKeyCode result = CldSapParser.parseJson(retJson, ProtKeyCode.class, tmpRes);

                        CldLog.d(TAG, tmpRes.errCode + "_initKAKey");
                        CldLog.d(TAG, tmpRes.errMsg + "_initKAKey");
                        CldOlsErrManager.handleErr(tmpRes, null);

                        // A failed parse, a nonzero error or an empty code counts as failure and
                        // sleeps errCount seconds; on success, the next pass of the loop takes the
                        // branch above.
                        if (result == null || tmpRes.errCode != 0 || TextUtils.isEmpty(result.code)) {
                            for (int i = 0; i < errCount; i++) {
                                try {
                                    Thread.sleep(1 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }

                        } else {
                            cldKAKey = result.code;
                            CldDalDevice.getInstance().setCldKAKey(cldKAKey);
                        }
                        // The wait grows by 5 seconds up to 30: failures sleep 5, 10, 15, 20, 25,
                        // 30, 30 and so on.
                        if (errCount >= 30) {
                            errCount = 30;
                        } else {
                            errCount = errCount + 5;
                        }
                    }
                }
            }
        });
    }

    /**
     * 校正服务器时间
     */
    public void initSvrTime() {
        CldKReturn tmpRes = new CldKReturn();
        boolean result = false;
        int errCount = 5;
        // Blocks the caller until one round trip succeeds; there is no limit on attempts.
        while (!result) {
            if (!CldPhoneNet.isNetConnected()) {
                try {
                    Thread.sleep(3 * 1000);
                } catch (Exception e) {

                }
                continue;
            }
            tmpRes = CldSapKDevice.getKAconfig();
            String retJson = CldHttpClient.get(tmpRes.url);
            ProtGetSvrTime regRes = CldSapParser.parseJson(retJson, ProtGetSvrTime.class, tmpRes);

            CldLog.d(TAG, tmpRes.errCode + "_initSvrtime");
            CldLog.d(TAG, tmpRes.errMsg + "_initSvrtime");
            CldOlsErrManager.handleErr(tmpRes, null);
            errCodeFix(tmpRes);
            // A response only counts when its data section is present and its error code is 0.
            if (null != regRes && null != regRes.data && tmpRes.errCode == 0) {
                long localTime = CldPubFuction.getLocalTime();
                // The offset is local minus server time; for example, local 1000 and server 990
                // store 10. It is kept in memory only.
                long timeDif = localTime - regRes.data.server_time;
                CldDalDevice.getInstance().setTimeDif(timeDif);
                result = true;
            } else {
                for (int i = 0; i < errCount; i++) {
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            // Same backoff as in initKey: 5-second steps, capped at 30 failed-attempt seconds.
            if (errCount >= 30) {
                errCount = 30;
            } else {
                errCount = errCount + 5;
            }
        }
    }

    public void updateDeviceInfo() {

        // Final so that the anonymous callback can fill it; it is written only when the response
        // arrives.
        final CldKReturn errRee = new CldKReturn();// 储存错误码的变量
        // Offline calls are dropped; there is no retry.
        if (!CldPhoneNet.isNetConnected()) {
            // do nothing
            return;
        }
        CldKReturn tmpRes = CldSapKDevice.updateDeviceInfo(CldDalDevice.getInstance().getDuid(), CldOlsEnv.getInstance().getDeviceName(),
                CldOlsEnv.getInstance().getOsType(), CldOlsEnv.getInstance().getApptype(), CldOlsEnv.getInstance()
                        .getSDKVersion(), CldOlsEnv.getInstance().getModel(), CldOlsEnv.getInstance().getWifiMac(),
                CldOlsEnv.getInstance().getBlueMac(), CldOlsEnv.getInstance().getImei(), CldOlsEnv.getInstance().getSN(),
                CldOlsEnv.getInstance().getProver(), null, CldOlsEnv.getInstance().getAppver(), CldOlsEnv.getInstance()
                        .getMapver(), CldOlsEnv.getInstance().getImsi());

        CldResponse.ICldResponse<ProtBase> resListener = new CldResponse.ICldResponse<ProtBase>() {
            @Override
            public void onGetReqKey(String request) {

            }

            // 异步回调
            @Override
            public void onResponse(ProtBase Res) {
                CldSapParser.parseObject(Res, ProtBase.class, errRee);
                CldLog.d(TAG, errRee.errCode + "_deviceUpdte");
                CldLog.d(TAG, errRee.errMsg + "_deviceUpdte");
                CldOlsErrManager.handleErr(errRee, null);
                errCodeFix(errRee);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRee);
            }
        };
        // Asynchronous: this method returns before the reply arrives, and errors and 402 handling
        // happen in the callbacks above.
        CldHttpClient.post(tmpRes.url, tmpRes.jsonPost, ProtBase.class, resListener);
    }

}
