/*
 * A singleton that sends the module's online service requests: map and real-time version checks,
 * device update checks and update-result reports, genuineness checks, activation codes, gas
 * stations, traffic limit info, item sharing and city ids. Each request method first checks
 * connectivity, and most then validate their arguments. It builds the request through
 * CldSapKCommon, sends it asynchronously with CldHttpClient, and in the callback fills a per-call
 * CldKReturn with the error code. That code is passed to CldOlsErrManager and then to the caller's
 * listener. Some methods report nothing and instead store the parsed data in the CldDalKCommon
 * singleton. A single session listener is held in shared mutable state and is invoked through
 * resetSession.
 */
package com.belbetra.ols.module.pub;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.google.gson.Gson;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse.ICldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.CldDalDevice;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.pub.CldKCommonAPI.ICldCheckCZBGasNumListener;
import com.belbetra.ols.module.pub.CldKCommonAPI.ICldGetFFActiveCodeListener;
import com.belbetra.ols.module.pub.CldKCommonAPI.ICldKCheckKpndGenuineListener;
import com.belbetra.ols.module.pub.CldKCommonAPI.ICldKCheckKpndUpdateListener;
import com.belbetra.ols.module.pub.CldKCommonAPI.ICldKCheckMapVerListener;
import com.belbetra.ols.module.pub.CldKCommonAPI.ICldKGetDistLimitListener;
import com.belbetra.ols.module.pub.bean.CldCZBGasBean;
import com.belbetra.ols.module.pub.bean.CldKpndCheckGenuineParm;
import com.belbetra.ols.module.pub.bean.CldKpndCheckUpParam;
import com.belbetra.ols.module.pub.bean.CldKpndNoticeUpParam;
import com.belbetra.ols.module.pub.bean.CldKpndUpdateInfo;
import com.belbetra.ols.module.pub.bean.CldLimitInfo;
import com.belbetra.ols.module.pub.bean.CldShareItem;
import com.belbetra.ols.module.pub.parse.ProtCheckKpndGenuine;
import com.belbetra.ols.module.pub.parse.ProtFFActiveCode;
import com.belbetra.ols.module.pub.parse.ProtGetLimitInfo;
import com.belbetra.ols.module.pub.parse.ProtGetMapVersion;
import com.belbetra.ols.module.pub.parse.ProtGetRtiCity;
import com.belbetra.ols.module.pub.parse.ProtGetRtiVersion;
import com.belbetra.ols.tools.model.ICldResultListener;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldPubFuction;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.olsbase.parse.ProtBase;
import com.belbetra.olsbase.parse.ProtBaseSpec;

import java.security.SecureRandom;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CldBllKCommon {
    /**
     * Log tag for every debug line here; each logged code or message gets an operation suffix such
     * as "_checkGenuine" so lines can be told apart.
     */
    private final String  TAG = "ols_pub";
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance through this field.
     */
    private static volatile CldBllKCommon instance;
    
    /**
     * Only one listener is held; setSessionListener replaces it. While it is null, resetSession
     * does nothing. Access is not synchronized.
     */
    private ISessionListener mSessionListener;
    

    /**
     * Private so that the only instance is the one created by getInstance.
     */
    private CldBllKCommon() {
        
    }
    
    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static CldBllKCommon getInstance() {
        if (instance == null) {
            synchronized (CldBllKCommon.class) {
                if (instance == null) {
                    instance = new CldBllKCommon();
                }
            }
        }
        return instance;
    }

    /**
     * checkOnlineMapVersion
     */
    public void checkOnlineMapVersion(ICldKCheckMapVerListener listener) {
        // Delegates with isWeekVer set to 0.
        checkOnlineMapVersion(listener, 0);
    }
    

    /**
     * The listener receives 10001 when offline, otherwise the code parsed into errRes. On a
     * response, the version data is also written into CldDalKCommon's version info before the
     * listener is called, so the listener can read the updated data.
     */
    public void checkOnlineMapVersion(final ICldKCheckMapVerListener listener, int isWeekVer) { 
        // A fresh holder for each call, captured by the callbacks, so concurrent requests never
        // share error state.
        final CldKReturn errRes = new CldKReturn();
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                listener.onGetVersionResult(10001);
            }
            return;
        }

        // The returned CldKReturn carries the request url and is later handed to
        // CldOlsErrManager.handleErr together with the parsed result.
        final CldKReturn ckr = CldSapKCommon.checkOnlineMapVersion(1, 2, 1, isWeekVer);
        CldHttpClient.get(ckr.url, ProtGetMapVersion.class, new ICldResponse<ProtGetMapVersion>() {
            @Override
            public void onResponse(ProtGetMapVersion response) {
                // Order: parse the codes into errRes, log, let handleErr act on them, copy the
                // version data, then notify. A null response still reaches the listener with
                // whatever code parseObject left in errRes.
                CldSapParser.parseObject(response, ProtGetMapVersion.class, errRes);
                CldLog.d(TAG, errRes.errCode + "_getOnlineMap");
                CldLog.d(TAG, errRes.errMsg + "_getOnlineMap");
                CldOlsErrManager.handleErr(ckr, errRes);
                if (null != response) {
                    response.protParse(CldDalKCommon.getInstance().getCldVersionInfo());
                }
                if (null != listener) {
                    listener.onGetVersionResult(errRes.errCode);
                }
            }
            
            @Override
            public void onGetReqKey(String reqKey) {
            }
            
            @Override
            public void onErrorResponse(VolleyError error) {
                // Converts the network failure into an error code in errRes, which is the only
                // value the listener gets on this path.
                CldOlsErrManager.handlerException(error, errRes);
                if (null != listener) {
                    listener.onGetVersionResult(errRes.errCode);
                }
            }
        });
    }
    
    /**
     * checkKrtiVersion
     */
    public void checkKrtiVersion() { 
        // Has no listener. When offline it returns silently. A successful response only updates
        // the real-time version object held by CldDalKCommon, and a failure leaves that object
        // untouched.
        final CldKReturn errRes = new CldKReturn();
        if (!CldPhoneNet.isNetConnected()) {
            return;
        }

        final CldKReturn ckr = CldSapKCommon.checkKrtiVersion();
        CldHttpClient.get(ckr.url, ProtGetRtiVersion.class, new ICldResponse<ProtGetRtiVersion>() {
            @Override
            public void onResponse(ProtGetRtiVersion response) {
                CldSapParser.parseObject(response, ProtGetRtiVersion.class, errRes);
                CldLog.d(TAG, errRes.errCode + "_getKrtiVer");
                CldOlsErrManager.handleErr(ckr, errRes);
                if (null != response) {
                    response.protParse(CldDalKCommon.getInstance().getCldKrtiVersion());
                }
            }
            
            @Override
            public void onGetReqKey(String reqKey) {
            }
            
            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
            }
        });
    }
    
    /**
     * checkKpndUpdate
     */
    public void checkKpndUpdate(CldKpndCheckUpParam checkParam, ICldKCheckKpndUpdateListener listener) { 
        // Public entry point for the non-province request.
        checkKpndUpdate(checkParam, false, listener);
    }
    
    /**
     * Same flow as checkKpndUpdate, but it builds the province variant of the request.
     */
    public void checkKpndUpdateByProvince(CldKpndCheckUpParam checkParam, ICldKCheckKpndUpdateListener listener) {
        checkKpndUpdate(checkParam, true, listener);
    }
    
    /**
     * Network is checked before arguments, so an offline call reports 10001 even with bad
     * parameters. Only sn and ver are required (10100 if checkParam is null or either is empty);
     * the other fields are passed through unchecked.
     */
    private void checkKpndUpdate(CldKpndCheckUpParam checkParam, boolean isProvince, final ICldKCheckKpndUpdateListener listener) { 
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                listener.onGetResult(10001, "", null);
            }
            return;
        }
        if (null == checkParam || TextUtils.isEmpty(checkParam.sn) || TextUtils.isEmpty(checkParam.ver)) {
            if (null != listener) {
                listener.onGetResult(10100, "", null);
            }
            return;
        }

        final CldKReturn errRes = new CldKReturn();
        final CldKReturn ckr;
        if (isProvince) {
            ckr = CldSapKCommon.checkKpndUpdateByProvince(checkParam.sn, checkParam.ver, checkParam.ano, checkParam.safecode,
                    checkParam.bluetooth, checkParam.wifi, checkParam.iccid, checkParam.spno, checkParam.camerano);
        } else {
            ckr = CldSapKCommon.checkKpndUpdate(checkParam.sn, checkParam.ver, checkParam.ano, checkParam.safecode,
                    checkParam.bluetooth, checkParam.wifi, checkParam.iccid, checkParam.spno, checkParam.camerano);
        }
        // The response is a raw JSONObject parsed by hand here. CldSapParser and handleErr are not
        // used on this path, and errRes is only filled on a network error.
        CldHttpClient.get(ckr.url, new ICldResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // the server's errcode is only reported once update data has been parsed
                int errCode = 10005;
                String errMsg = "";
                CldKpndUpdateInfo kpndUpdateInfo = null;
                if (null != response) {
                    // Stays -1 if reading errcode throws, because it is not an int. The catch
                    // below then reports -1.
                    int resultCode = -1;
                    try {
                        if (response.has("errcode")) {
                            resultCode = response.getInt("errcode");
                        } else {
                            // A missing errcode yields 10004, but that value is only reported if
                            // the data also parses.
                            resultCode = 10004;
                        }
                        if (response.has("errmsg")) {
                            errMsg = response.getString("errmsg");
                        }

                        CldLog.d(TAG, resultCode + "_checkKpndUpdate");
                        CldLog.d(TAG, errMsg + "_checkKpndUpdate");
                        // Only a data string that starts with "{" is parsed. An empty data string
                        // or any other form keeps errCode at 10005 with null info, e.g.
                        // {"errcode":0,"data":""} gives (10005, errmsg, null), while
                        // {"errcode":0,"data":"{...}"} gives (0, errmsg, info).
                        if (response.has("data")) {
                            String data = response.getString("data");
                            if (TextUtils.isEmpty(data)) {
                                // 最新无数据
                            } else if (data.startsWith("{")) {
                                try {
                                    // If Gson throws, the catch leaves errCode at 10005 and the
                                    // info null, whatever the server's errcode was.
                                    kpndUpdateInfo = new Gson().fromJson(data, CldKpndUpdateInfo.class);
                                    errCode = resultCode;
                                } catch (Exception e) {
                                    // unparsable data: no update info is reported
                                }
                            }
                        }
                    } catch (JSONException exception) {
                        // A JSON read failure reports whatever resultCode held at that point, and
                        // any errMsg already read is kept.
                        errCode = resultCode;
                        exception.printStackTrace();
                    }
                } else {
                    // A null response is reported as -1 with no message or info.
                    errCode = -1;
                }
                
                if (null != listener) {
                    listener.onGetResult(errCode, errMsg, kpndUpdateInfo);
                }
            }
            
            @Override
            public void onGetReqKey(String reqKey) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures report the code mapped by handlerException, with an empty
                // message and no info.
                CldOlsErrManager.handlerException(error, errRes);
                if (null != listener) {
                    listener.onGetResult(errRes.errCode, "", null);
                }
            }
        });
    }
    
    /**
     * 
     *@description: 上传升级结果.
     * @param parm 上传参数<br>
     * @param listener 回调监听器.
     * 返回值：ecode：错误码说明<br>
     *        10001: 设备无网络<br>
     *        10100：参数错误<br>
     *        10004：错误码解析异常<br>
     *        0 : 表示升级结果上传成功<br>
     *        -1 : 表示升级结果上传失败<br>
     */
    public void noticeKpndUpdateResult(final CldKpndNoticeUpParam parm, final ICldResultListener listener) {
        // Only sn, ver and message are required. ano, state and the radio and card fields are sent
        // unchecked.
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                listener.onGetResult(10001);
            }
            return;
        }
        if (null == parm || TextUtils.isEmpty(parm.sn) || TextUtils.isEmpty(parm.ver)
                || TextUtils.isEmpty(parm.message)) {
            if (null != listener) {
                listener.onGetResult(10100);
            }
            return;
        }
        final CldKReturn errRes = new CldKReturn();
        final CldKReturn ckr = CldSapKCommon.noticeKpndUpdateResult(parm.sn, parm.ver, parm.ano, parm.state,
                parm.message, parm.bluetooth, parm.wifi, parm.iccid);
        CldHttpClient.get(ckr.url, ProtBase.class, new ICldResponse<ProtBase>() {
            @Override
            public void onResponse(ProtBase response) {
                // handleErr runs before the null check, so it also sees the codes for a missing
                // response.
                CldSapParser.parseObject(response, ProtBase.class, errRes);
                CldOlsErrManager.handleErr(ckr, errRes);
                if (null != response) {
                    
                    // The server signals success with code 1. It is logged and reported as 0, and
                    // any other code as -1, so the listener never sees the server's own code.
                    CldLog.d(TAG, ((errRes.errCode == 1) ? 0 : -1) + "_noticeUpdateResult");
                    CldLog.d(TAG, errRes.errMsg + "_noticeUpdateResult");
                    
                    if (null != listener) {
                        listener.onGetResult(errRes.errCode == 1 ? 0 : -1);
                    }
                } else {
                    if (null != listener) {
                        // Only a null response produces 10004.
                        listener.onGetResult(10004); 
                    }
                }
            }
            
            @Override
            public void onGetReqKey(String reqKey) {
                
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                if (null != listener) {
                    listener.onGetResult(errRes.errCode);
                }
            }
        });
    }  
    
    /**
     * 
     *@description: 检测是否属于正版设备
     * @param checkParm 检测参数
     * @param listener 回调接口
     * 参数listener含有：<br>
     *      result ：TRUE正版，
     *             FALSE非正版；<br>
     *      ecode：错误码说明<br>
     *        10001: 设备无网络<br>
     *        10100：参数错误<br>
     *        10004: 解析错误<br>
     *        0 : 检测成功<br>
     *        -1：错误或异常<br>
     */
    public void checkKpndGenuine(final CldKpndCheckGenuineParm checkParm, final ICldKCheckKpndGenuineListener listener) {
        // Unlike the update check, ano is required here as well; safecode is sent unchecked.
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                listener.onGetResult(10001, false);
            }
            return;
        }
        if (null == checkParm || TextUtils.isEmpty(checkParm.sn) || TextUtils.isEmpty(checkParm.ver) || TextUtils.isEmpty(checkParm.ano)) {
            if (null != listener) {
                listener.onGetResult(10100, false);
            }
            return;
        }
        final CldKReturn errRes = new CldKReturn();
        final CldKReturn ckr = CldSapKCommon.checkKpndGenuine(checkParm.sn, checkParm.ver, checkParm.ano, checkParm.safecode);
        CldHttpClient.get(ckr.url, ProtCheckKpndGenuine.class, new ICldResponse<ProtCheckKpndGenuine>() {
            @Override
            public void onResponse(ProtCheckKpndGenuine response) {
                CldSapParser.parseObject(response, ProtCheckKpndGenuine.class, errRes);
                CldOlsErrManager.handleErr(ckr, errRes);
                if (null != response) {
                    
                    boolean isGenuine = false; 
                    // The device counts as genuine only when the call succeeded (code 1) and
                    // isvalid is 1. For example, code 1 with isvalid 0 reports (0, false), and
                    // code 2 reports (-1, false) whatever isvalid holds.
                    if (errRes.errCode == 1) {
                        isGenuine = (1 == response.isvalid);
                    }
                    
                    CldLog.d(TAG, ((errRes.errCode == 1) ? 0 : -1) + "_checkGenuine");
                    CldLog.d(TAG, errRes.errMsg + "_checkGenuine");
                    
                    if (null != listener) {
                        listener.onGetResult(errRes.errCode == 1 ? 0 : -1, isGenuine);
                    }
                } else {
                    if (null != listener) {
                        listener.onGetResult(10004, false); 
                    }
                }
            }
            
            @Override
            public void onGetReqKey(String reqKey) {
                
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures always report non-genuine along with the mapped error code.
                CldOlsErrManager.handlerException(error, errRes);
                if (null != listener) {
                    listener.onGetResult(errRes.errCode, false);
                }
                
            }
        });
    }

    /**
     * 获取激活码
     * @param deviceId 设备的唯一标示如：手机的IMEI号
     * @param appUpdver 程序的版本号，如：V4.8.0
     * @param listener 回调
     */
    public void getFFActiveCode(final String deviceId, final String appUpdver, final ICldGetFFActiveCodeListener listener) {
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                listener.onGetActiveCode(10001, "", "");
            }
            return;
        }
        if (TextUtils.isEmpty(appUpdver) || TextUtils.isEmpty(deviceId)) {
            if (null != listener) {
                listener.onGetActiveCode(10100, "", "");
            }
            return;
        }
        // 随机生成key
        String keyString = String.format("%06d", new SecureRandom().nextInt(999999));
        final CldKReturn errRes = new CldKReturn();
        final CldKReturn ckr = CldSapKCommon.getFFActiveCode(deviceId, appUpdver, keyString);
        CldHttpClient.get(ckr.url, ProtFFActiveCode.class, new ICldResponse<ProtFFActiveCode>() {
            @Override
            public void onResponse(ProtFFActiveCode response) {
                // errRes is not filled from the response here. The listener gets the response's
                // own errorcode instead, and handleErr only sees the request and an unfilled
                // errRes.
                CldOlsErrManager.handleErr(ckr, errRes);
                if (null != response) {
                    CldLog.d(TAG, response.errorcode + "_getFFActiveCode");
                    CldLog.d(TAG, response.errormsg + "_getFFActiveCode");
                    if ((1 == response.errorcode) && !TextUtils.isEmpty(response.key)
                            && !TextUtils.isEmpty(response.data)) {
                        // The active code is decoded from data followed by key. It is only
                        // returned when errorcode is 1, both parts are non-empty and decoding
                        // yields a non-empty string. In every other case the flow falls through
                        // and reports the server's code and message with an empty active code.
                        String encActive = response.data + response.key;
                        String activeCode = CldPubFuction.decodeKey(encActive);
                        if (!TextUtils.isEmpty(activeCode)) {
                            if (null != listener) {
                                listener.onGetActiveCode(response.errorcode, "成功", activeCode);
                                return;
                            }
                        }
                    }
                    if (null != listener) {
                        listener.onGetActiveCode(response.errorcode, response.errormsg, "");
                    }

                }else {
                    // A null response is reported as 10004 with empty strings.
                    if (null != listener) {
                        listener.onGetActiveCode(10004, "", "");
                    }
                }
            }
            
            @Override
            public void onGetReqKey(String reqKey) {
                
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                if (null != listener) {
                    listener.onGetActiveCode(errRes.errCode, "", "");
                }
            }
        });

    }

    
    /**
     * 
     *@description:获取指定经纬度的加油站数据.
     * @param latitude 纬度
     * @param longitude 经度
     * @param listener 回调监听器.
     */
    public void getCZBGas(final double latitude,final double longitude,final ICldCheckCZBGasNumListener listener) {
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener){
                listener.onRetrun(10001,null);
            }
            return;
        }
        
        // Coordinates are rejected only when both are negative. A pair with one negative value,
        // e.g. (-1, 100), is still sent.
        if (latitude < 0 && longitude < 0) {
            if (null != listener){
                listener.onRetrun(10100,null);
            }
            return;
        }
        final CldKReturn errRes = new CldKReturn();
        final CldKReturn toSend = CldSapKCommon.checkCZBGas(latitude, longitude);
        CldHttpClient.get(toSend.url, CldCZBGasBean.class, new ICldResponse<CldCZBGasBean>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                if (null != listener) {
                    listener.onRetrun(errRes.errCode, null);
                }
                
            }

            @Override
            public void onGetReqKey(String reqKey) {
                
            }

            @Override
            public void onResponse(CldCZBGasBean response) {
                // handleErr is not called on this path. The response is passed to the listener as
                // is, so it may be null, together with the code parseObject derived.
                CldSapParser.parseObject(response, CldCZBGasBean.class, errRes);
                CldLog.d(TAG, errRes.errCode + "_getDistLimitInfo");
                CldLog.d(TAG, errRes.errMsg + "_getDistLimitInfo");
                if (null != listener) {
                    listener.onRetrun(errRes.errCode, response);
                }
                
            }
            
        });
        
    }
    
    /**
     * 
     *@description:获取限行信息.
     * @param bizObjParam
     * @param listener
     */
    public void getDistLimitInfo(int bizObjParam, final ICldKGetDistLimitListener listener) {
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                listener.onGetLimitInfo(10001, null);
            }
            return;
        }
        final CldKReturn errRes = new CldKReturn();
        // The request combines the caller's business parameter with the device id, the
        // decoupled-account kuid and session, and the environment's business id, app type, app
        // version and cid.
        final CldKReturn ckr = CldSapKCommon.getDistLimitInfo(1, bizObjParam,CldKDeviceAPI.getDuid(),
                CldKDecoupAPI.getInstance().getKuid(), CldKDecoupAPI.getInstance().getSession(), CldOlsEnv.getInstance()
                        .getBussinessid(), 1, CldOlsEnv.getInstance().getApptype(), CldOlsEnv.getInstance().getAppver(),
                CldOlsEnv.getInstance().getCid());
        CldHttpClient.get(ckr.url, ProtGetLimitInfo.class, new ICldResponse<ProtGetLimitInfo>() {
            @Override
            public void onResponse(ProtGetLimitInfo response) {
                CldSapParser.parseObject(response, ProtGetLimitInfo.class, errRes);
                // A null response reports the code left by parseObject and skips handleErr.
                if (null != response) {
                    CldLog.d(TAG, errRes.errCode + "_getDistLimitInfo");
                    CldLog.d(TAG, errRes.errMsg + "_getDistLimitInfo");
                    CldOlsErrManager.handleErr(ckr, errRes);
                    // Only the first entry of the data list is used. A missing or empty list, or a
                    // null first entry, is reported as 10004 with no info.
                    if (response.data != null && response.data.size() > 0 && response.data.get(0) != null) {
                        CldLimitInfo limitInfo = new CldLimitInfo();
                        response.data.get(0).protparse(limitInfo);
                        if (null != listener) {
                            listener.onGetLimitInfo(errRes.errCode, limitInfo);
                        }
                    } else {
                        if (null != listener) {
                            // errRes is overwritten only when a listener exists; with no listener
                            // the parse failure is not recorded.
                            errRes.errCode = 10004;
                            errRes.errMsg = "解析错误";
                            listener.onGetLimitInfo(10004, null);
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onGetLimitInfo(errRes.errCode, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                if (null != listener) {
                    listener.onGetLimitInfo(errRes.errCode, null);
                }
            }

            @Override
            public void onGetReqKey(String reqKey) {

            }
        });
    }
    
    /**
     * 会话重置监听
     */
    public static interface ISessionListener{
        /**
         * Receives the error holder of the request whose session needs resetting.
         */
        public void resetSession(CldKReturn errRes);
    }
    
    /**
     * 通知会话监听器重置会话
     * @param errRes
     */
    public void resetSession(CldKReturn errRes) {
        // Forwards to the registered listener. If none is set, the call is silently dropped.
        if(null != mSessionListener) {
            mSessionListener.resetSession(errRes);
        }
    }
    
    public void setSessionListener(ISessionListener listener){
        mSessionListener = listener;
    }
    
    /**
     * The username sent is the login name, or the plain username if the login name is empty. The
     * request is a POST with the JSON body built by CldSapKCommon, and the useOpenDomain_share
     * flag picks between two callbacks.
     */
    public void shareKCItem(final int flag, final long cloudId, final String title, final int verFlag, final List<CldShareItem> userList, final ICldResultListener listener) {
        final CldKReturn errRes = new CldKReturn();
        if(!CldPhoneNet.isNetConnected()) {
            if(null != listener) {
                listener.onGetResult(10001);
            }
            return;
        }
        
        String username = CldKDecoupAPI.getInstance().getLoginname();
        if(TextUtils.isEmpty(username)) {
            username = CldKDecoupAPI.getInstance().getUsername();
        }
        final CldKReturn ckr = CldSapKCommon.shareKCItem(CldKDecoupAPI.getInstance().getKuid(), CldKDecoupAPI.getInstance().getSession(), CldOlsEnv.getInstance().getBussinessid(),
                                                         1, CldKDeviceAPI.getDuid(), username, flag, cloudId, title, verFlag, userList);
        if(CldKCommonAPI.getInstance().useOpenDomain_share) {
            // In this branch a null response is ignored entirely: no handleErr and no listener
            // call, so the caller is never notified.
            CldHttpClient.post(ckr.url, ckr.jsonPost, ProtBaseSpec.class, new ICldResponse<ProtBaseSpec>() {

                @Override
                public void onResponse(ProtBaseSpec response) {
                    if(null != response) {
                        CldSapParser.parseObject(response, ProtBaseSpec.class, errRes);
                        // The response's own errorcode and errormsg replace whatever parseObject
                        // wrote into errRes before handleErr and the listener see them.
                        errRes.errCode = response.errorcode;
                        errRes.errMsg = response.errormsg;
                        CldLog.d(TAG, errRes.errCode + "_shareKcItem");
                        CldLog.d(TAG, errRes.errMsg + "_shareKcItem");
                        
                        CldOlsErrManager.handleErr(ckr, errRes);
                        
                        if(null != listener) {
                            listener.onGetResult(errRes.errCode);
                        }
                    }
                }

                @Override
                public void onGetReqKey(String reqKey) {
                    
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    CldOlsErrManager.handlerException(error, errRes);
                    if (null != listener) {
                        listener.onGetResult(errRes.errCode);
                    }
                }
            });
        } else {
            // In this branch a null response still goes through parsing, logging, handleErr and
            // the listener, using the code parseObject left in errRes.
            CldHttpClient.post(ckr.url, ckr.jsonPost, ProtBaseSpec.class, new ICldResponse<ProtBaseSpec>() {

                @Override
                public void onResponse(ProtBaseSpec response) {
                    CldSapParser.parseObject(response, ProtBaseSpec.class, errRes);
                    if (null != response) {
                        errRes.errCode = response.errorcode;
                        errRes.errMsg = response.errormsg;
                    }
                    CldLog.d(TAG, errRes.errCode + "_shareKcItem");
                    CldLog.d(TAG, errRes.errMsg + "_shareKcItem");

                    CldOlsErrManager.handleErr(ckr, errRes);

                    if (null != listener) {
                        listener.onGetResult(errRes.errCode);
                    }
                }

                @Override
                public void onGetReqKey(String reqKey) {

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    CldOlsErrManager.handlerException(error, errRes);
                    if (null != listener) {
                        listener.onGetResult(errRes.errCode);
                    }
                }
            });
        }
    }
    
    /**
     * 更新城市ID列表
     */
    public void updateCityIds() {
        // Has no listener and returns silently when offline. A successful response replaces the
        // city id list held by CldDalKCommon, while errors leave the stored list unchanged.
        final CldKReturn errRes = new CldKReturn();
        if(!CldPhoneNet.isNetConnected()){
            return;
        }
        
        final CldKReturn ckr = CldSapKCommon.updateCityId(CldOlsEnv.getInstance().getBussinessid(),
                1,
                CldOlsEnv.getInstance().getApptype(),
                CldDalDevice.getInstance().getDuid());
        CldHttpClient.get(ckr.url, ProtGetRtiCity.class, new ICldResponse<ProtGetRtiCity>() {

            @Override
            public void onResponse(ProtGetRtiCity response) {
                CldSapParser.parseObject(response, ProtGetRtiCity.class, errRes);
                CldLog.d(TAG, errRes.errCode + "_getCityId");
                CldLog.d(TAG, errRes.errMsg + "_getCityId");
                // handleErr runs before the ids are stored, and it does so for a null response
                // too.
                CldOlsErrManager.handleErr(ckr, errRes);
                if (null != response) {
                    CldDalKCommon.getInstance().setCityIds(response.getData());
                }
            }

            @Override
            public void onGetReqKey(String reqKey) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
            }
        });
    }
}
