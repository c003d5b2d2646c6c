/*
 * Runs the bus, metro, nearby-station and path-detail queries asynchronously. Each public method
 * checks connectivity, asks CldSapKBusPlan for a signed request URL, fetches it with
 * CldHttpClient.getBytes, and hands the bytes to a CldSapKBusPlanParse converter. A per-call
 * CldKReturn (errRes) carries the request URL into the parser and holds the error code set by the
 * parser or by CldOlsErrManager. That code is passed to the caller's listener along with the
 * parsed data or null. Results come back only through the listener callback, and a null listener
 * simply drops them.
 */
package com.belbetra.ols.module.bus;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse.ICldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.module.bus.CldKBusPlanAPI.CldBusPlanType;
import com.belbetra.ols.module.bus.CldKBusPlanAPI.ICldBusRoutePlanListener;
import com.belbetra.ols.module.bus.CldKBusPlanAPI.ICldNearStationListener;
import com.belbetra.ols.module.bus.CldKBusPlanAPI.ICldOtherPathPtsListener;
import com.belbetra.ols.module.bus.CldKBusPlanAPI.ICldPathInfoListener;
import com.belbetra.ols.module.bus.bean.CldPathInfo;
import com.belbetra.ols.module.bus.bean.CldPtsChangeScheme;
import com.belbetra.ols.module.bus.bean.CldStation;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldShapeCoords;

import java.util.List;

public class CldBllKBusPlan {

    private CldBllKBusPlan() {
    }

    private static CldBllKBusPlan instance;

    /**
     * Lazily creates the instance on first call. The object has no fields, so every caller gets
     * the same behaviour from it.
     */
    public static CldBllKBusPlan getInstance() {
        if (instance == null) {
            instance = new CldBllKBusPlan();
        }
        return instance;
    }

    public void getBusRoutePlan(CldShapeCoords startCoord, CldShapeCoords endCoord, CldBusPlanType planType,
            final ICldBusRoutePlanListener listener) {
        final CldKReturn errRes = new CldKReturn();
        // With no network the request is never built. The listener gets code 10001 and null data
        // from inside this call, whereas every other outcome comes through the callbacks passed to
        // CldHttpClient.getBytes.
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                errRes.errCode = 10001;
                listener.onGetResult(10001, null);
            }
            return;
        }
        // The returned CldKReturn holds the signed URL built from the coordinates and plan
        // options. The callback captures it so the URL can be copied into errRes once a response
        // arrives.
        final CldKReturn request = CldSapKBusPlan.getBusRoutePlan(startCoord, endCoord, planType);
        CldHttpClient.getBytes(request.url, new ICldResponse<byte[]>() {

            @Override
            public void onResponse(byte[] response) {
                // The URL is stored on errRes before errRes goes to the parser. The listener then
                // receives whatever errCode errRes holds after parsing, not a fixed value.
                errRes.url = request.url;
                List<CldPtsChangeScheme> list = CldSapKBusPlanParse.covertRoutPlan(response, errRes);
                if (listener != null) {
                    listener.onGetResult(errRes.errCode, list);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures are turned into errRes.errCode by CldOlsErrManager, and the
                // data passed to the listener is always null on this path.
                CldOlsErrManager.handlerException(error, errRes);
                if (listener != null) {
                    listener.onGetResult(errRes.errCode, null);
                }
            }

            @Override
            public void onGetReqKey(String mKey) {

            }
        });
    }

    /**
     * Same flow as getBusRoutePlan, but the endpoints are POI ids within cityId instead of
     * coordinates. The caller's planType decides the transport mode.
     */
    public void getMetroRoutePlan(int startPoi, int endPoi, int cityId, CldBusPlanType planType,
            final ICldBusRoutePlanListener listener) {
        final CldKReturn errRes = new CldKReturn();
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                errRes.errCode = 10001;
                listener.onGetResult(10001, null);
            }
            return;
        }
        final CldKReturn request = CldSapKBusPlan.getMetroRoutePlan(startPoi, endPoi, cityId, planType);
        CldHttpClient.getBytes(request.url, new ICldResponse<byte[]>() {

            @Override
            public void onResponse(byte[] response) {
                errRes.url = request.url;
                List<CldPtsChangeScheme> list = CldSapKBusPlanParse.covertRoutPlan(response, errRes);
                if (listener != null) {
                    listener.onGetResult(errRes.errCode, list);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                if (listener != null) {
                    listener.onGetResult(errRes.errCode, null);
                }
            }

            @Override
            public void onGetReqKey(String mKey) {

            }
        });
    }

    /**
     * Looks up at most num stations within radius of center in cityId, parsing the response with
     * covertNearStation. The listener's list is null when the device is offline or the transport
     * fails.
     */
    public void getNearStation(int cityId, CldShapeCoords center, int radius, int num,
            final ICldNearStationListener listener) {
        final CldKReturn errRes = new CldKReturn();
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                errRes.errCode = 10001;
                listener.onGetResult(10001, null);
            }
            return;
        }
        final CldKReturn request = CldSapKBusPlan.getNearStation(cityId, center, radius, num);
        CldHttpClient.getBytes(request.url, new ICldResponse<byte[]>() {

            @Override
            public void onResponse(byte[] response) {
                errRes.url = request.url;
                List<CldStation> list = CldSapKBusPlanParse.covertNearStation(response, errRes);
                if (listener != null) {
                    listener.onGetResult(errRes.errCode, list);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                if (listener != null) {
                    listener.onGetResult(errRes.errCode, null);
                }
            }

            @Override
            public void onGetReqKey(String mKey) {

            }
        });

    }

    /**
     * Fetches one path's details and merges them into the caller's changeInfo. The int arguments
     * widen to the long overload of CldSapKBusPlan.getPathInfo, so pathId, ramdom and selCfgFlag
     * are sent as the pid, sid and eid values.
     */
    public void getOtherPathPts(int cityId, int pathId, int ramdom, int selCfgFlag, CldPtsChangeScheme changeInfo,
            final ICldOtherPathPtsListener listener) {

        final CldKReturn errRes = new CldKReturn();
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                errRes.errCode = 10001;
                listener.onGetResult(10001, null);
            }
            return;
        }

        final CldKReturn request = CldSapKBusPlan.getPathInfo(cityId, pathId, ramdom, selCfgFlag);
        CldHttpClient.getBytes(request.url, new ICldResponse<byte[]>() {

            @Override
            public void onResponse(byte[] response) {
                errRes.url = request.url;
                List<CldPathInfo> list = CldSapKBusPlanParse.covertPathInfoList(response, errRes);
                // Only the first parsed path is used. Code 10004 replaces errRes.errCode when the
                // parse yields a null or empty list, a null first element, or when changeInfo is
                // null. For example, a response that parses to [null] reports 10004 with null
                // data.
                if (list == null || list.size() <= 0 || list.get(0) == null || changeInfo == null) {
                    if (listener != null) {
                        listener.onGetResult(10004, null);
                    }
                }else {
                    CldPathInfo pathInfo = list.get(0);
                    // changeInfo is modified in place and the same object is handed back, so the
                    // caller's scheme reflects the new path after this callback.
                    changeInfo.changeOtherPath(pathInfo);
                    if (listener != null) {
                        listener.onGetResult(errRes.errCode, changeInfo);
                    }
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                if (listener != null) {
                    listener.onGetResult(errRes.errCode, null);
                }
            }

            @Override
            public void onGetReqKey(String mKey) {

            }
        });

    }

    /**
     * Requests details for path pathEncode between the two station ids and returns the parsed list
     * unfiltered. Unlike getOtherPathPts, an empty list is passed through with the parser's code.
     */
    public void getPathInfo(int cityId, long pathEncode, long mStartStationId, long mEndStationId,
            final ICldPathInfoListener listener) {

        final CldKReturn errRes = new CldKReturn();
        if (!CldPhoneNet.isNetConnected()) {
            if (null != listener) {
                errRes.errCode = 10001;
                listener.onGetResult(10001, null);
            }
            return;
        }

        final CldKReturn request = CldSapKBusPlan.getPathInfo(cityId, pathEncode, mStartStationId, mEndStationId);
        CldHttpClient.getBytes(request.url, new ICldResponse<byte[]>() {

            @Override
            public void onResponse(byte[] response) {
                errRes.url = request.url;
                List<CldPathInfo> list = CldSapKBusPlanParse.covertPathInfoList(response, errRes);
                if (listener != null) {
                    listener.onGetResult(errRes.errCode, list);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                if (listener != null) {
                    listener.onGetResult(errRes.errCode, null);
                }
            }

            @Override
            public void onGetReqKey(String mKey) {

            }
        });
    }

}
