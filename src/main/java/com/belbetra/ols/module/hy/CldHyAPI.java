/*
 * Client entry point for truck information: it uploads a vehicle's details and fetches the stored
 * vehicle list. Each call reads appid, duid, kuid and business id from the environment singletons,
 * has CldDalHy build the request, and posts it. A reply is parsed into a per-call CldKReturn and
 * passed to CldOlsErrManager. Its code and message are then copied into a new CldErrCode for the
 * listener. Transport failures go through CldOlsErrManager.handlerException instead.
 */
package com.belbetra.ols.module.hy;

import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.hy.bean.CldTruckParam;
import com.belbetra.ols.module.hy.parse.ProtTruckParam;
import com.belbetra.ols.tools.model.CldErrCode;
import com.belbetra.ols.tools.model.ICldOlsResultListener;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.olsbase.parse.ProtBase;

import java.util.List;

/**
 * 货运信息
 */
public class CldHyAPI {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CldHyAPI instance;

    public static CldHyAPI getInstance() {
        if (instance == null) {
            synchronized (CldHyAPI.class) {
                if (instance == null) {
                    instance = new CldHyAPI();
                }
            }
        }
        return instance;
    }

    private CldHyAPI() {
    }

    /**
     * 上传货运车辆信息
     */
    public void addTruckInfo(CldTruckParam param, final ICldOlsResultListener listener) {
        // Created per call and captured by the callback, so concurrent calls never share result
        // state.
        final CldKReturn errRes = new CldKReturn();
        final CldKReturn request = CldDalHy.getInstance().getAddTruckInfo(param, CldOlsEnv.getInstance().getAppid(),
                CldKDeviceAPI.getDuid(), CldKDecoupAPI.getInstance().getKuid(), CldOlsEnv.getInstance().getBussinessid());

        CldHttpClient.post(request.url, request.jsonPost, ProtBase.class, new CldResponse.ICldResponse<ProtBase>() {

            @Override
            public void onResponse(ProtBase result) {
                // parseObject fills errRes from the reply; handleErr then receives both the
                // original request and that parsed result.
                CldSapParser.parseObject(result, ProtBase.class, errRes);
                CldLog.d("ols", errRes.errCode + "_cremsg");
                CldLog.d("ols", errRes.errMsg + "_cremsg");
                CldOlsErrManager.handleErr(request, errRes);

                if (null != listener) {
                    // A new CldErrCode is copied out, so the listener never holds errRes itself.
                    CldErrCode errCode = new CldErrCode();
                    errCode.errCode = errRes.errCode;
                    errCode.errMsg = errRes.errMsg;
                    listener.onGetResult(errCode);
                }
            }

            @Override
            public void onGetReqKey(String reqKey) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On the error path errRes is filled from the Volley error, and handleErr is not
                // called; it runs only after a reply.
                CldOlsErrManager.handlerException(error, errRes);
                if (null != listener) {
                    CldErrCode errCode = new CldErrCode();
                    errCode.errCode = errRes.errCode;
                    errCode.errMsg = errRes.errMsg;
                    listener.onGetResult(errCode);
                }
            }
        });
    }

    /**
     * 获取货运车辆信息
     */
    public void getTruckInfos(int history, final ICldOlsHyTruckInfosListener listener) {
        final CldKReturn errRes = new CldKReturn();
        // The ids are read at call time and forwarded as they are, so a zero duid or kuid goes
        // into the request unchanged.
        final CldKReturn request = CldDalHy.getInstance().getTruckInfos(CldOlsEnv.getInstance().getAppid(),
                CldKDeviceAPI.getDuid(), CldKDecoupAPI.getInstance().getKuid(), CldOlsEnv.getInstance().getBussinessid(), history);

        CldHttpClient.post(request.url, request.jsonPost, ProtTruckParam.class,
                new CldResponse.ICldResponse<ProtTruckParam>() {

                    @Override
                    public void onResponse(ProtTruckParam result) {
                        CldSapParser.parseObject(result, ProtTruckParam.class, errRes);
                        CldLog.d("ols", errRes.errCode + "_cremsg");
                        CldLog.d("ols", errRes.errMsg + "_cremsg");
                        CldOlsErrManager.handleErr(request, errRes);

                        if (null != listener) {
                            CldErrCode errCode = new CldErrCode();
                            errCode.errCode = errRes.errCode;
                            errCode.errMsg = errRes.errMsg;
                            // The list is result.data whenever a reply object exists and null
                            // otherwise. It is passed whatever errCode holds, so listeners should
                            // check the code first.
                            listener.onGetTruckInfos(errCode,result != null ? result.data : null);
                        }
                    }

                    @Override
                    public void onGetReqKey(String reqKey) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsErrManager.handlerException(error, errRes);
                        if (null != listener) {
                            CldErrCode errCode = new CldErrCode();
                            errCode.errCode = errRes.errCode;
                            errCode.errMsg = errRes.errMsg;
                            // A transport failure always delivers a null list.
                            listener.onGetTruckInfos(errCode,null);
                        }
                    }
                });

    }

    /**
     * Callback for getTruckInfos. It carries the error code and the vehicle list; the list is null
     * on a transport failure or a null reply.
     */
    public interface ICldOlsHyTruckInfosListener {
        void onGetTruckInfos(CldErrCode result,List<CldTruckParam> list);
    }
}
