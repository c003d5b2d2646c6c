/*
 * Sends asynchronous requests for TMC pictures, traffic briefs looked up by name, scene-area
 * pictures, area and district lists, and keyword TMC searches, and reports each result to a
 * caller-supplied listener. Each request method first checks connectivity and some arguments. It
 * then builds the request with CldSapKRti, sends it through CldHttpClient, and in the callback
 * converts the reply (CldSapKRtiParse, CldSapParser or a Prot* object) into a CldErrCode plus
 * payload for the listener. Some methods chain the others: getValidRtiByCityID calls
 * getSupportDistList, then getCitySpicImg, which calls getSpicAreaListByCity and then
 * getSpicAreaImg. The four-argument getRtiByName delegates to the mode-based overload with mode 1.
 * The singleton reference is the only shared state, because every call creates its own result
 * holders.
 */
package com.belbetra.ols.module.rti;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse.ICldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.module.rti.CldKRtiAPI.ICldGetRtiByNameListener;
import com.belbetra.ols.module.rti.CldKRtiAPI.ICldGetSpicAreaImgListener;
import com.belbetra.ols.module.rti.CldKRtiAPI.ICldGetSpicAreaInfoListener;
import com.belbetra.ols.module.rti.CldKRtiAPI.ICldGetSpicAreaListListener;
import com.belbetra.ols.module.rti.CldKRtiAPI.ICldGetSpicDistListListener;
import com.belbetra.ols.module.rti.CldKRtiAPI.ICldTmcImgListener;
import com.belbetra.ols.module.rti.CldKRtiAPI.ICldTmcInfoListener;
import com.belbetra.ols.module.rti.bean.CldCellUidBean;
import com.belbetra.ols.module.rti.bean.CldRtiAnswerBean;
import com.belbetra.ols.module.rti.bean.CldSpicAreaBean;
import com.belbetra.ols.module.rti.bean.CldSpicAreaPicBean;
import com.belbetra.ols.module.rti.bean.CldSpicDistBean;
import com.belbetra.ols.module.rti.parse.ProtGetDistList;
import com.belbetra.ols.module.rti.parse.ProtGetRtiDescAndLocation;
import com.belbetra.ols.module.rti.parse.ProtGetRtiPicAndDesc;
import com.belbetra.ols.module.rti.parse.ProtGetSpicAreaInfo;
import com.belbetra.ols.module.rti.parse.ProtGetSpicAreaList;
import com.belbetra.ols.module.rti.parse.ProtGetTmcInfo;
import com.belbetra.ols.tools.model.CldErrCode;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldSapParser;

import java.util.List;

/**
 * Process-wide singleton with no per-instance fields, so concurrent calls share nothing but the
 * instance itself; each request keeps its state in locals captured by its anonymous callbacks.
 */
public class CldBllKRti {
    
    /**
     * Log tag used by the debug lines in the parsing callbacks.
     */
    private final static String TAG = "ols_rti";
    /**
     * Must stay volatile for the double-checked locking in getInstance, so a thread that skips the
     * lock cannot see a reference to a half-constructed object.
     */
    private static volatile CldBllKRti instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static CldBllKRti getInstance() {
        if(instance == null) {
            synchronized(CldBllKRti.class) {
                if(instance == null) {
                    instance = new CldBllKRti();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain an object.
     */
    private CldBllKRti() {}

    /**
     * 基于POI点请求TMC图
     * 
     * @param x
     *            经度
     * @param y
     *            纬度
     * @param rad
     *            方位角
     * @param listener
     *            TMC图返回接口
     */
    public void getPoiTmcImg(final int x, final int y, final int rad, final String tag,
            final ICldTmcImgListener listener) {
        // errRes collects the status written by the converter or by CldOlsErrManager, while code
        // is what the listener receives. Both are final because the callbacks below capture them,
        // and they are new per call, so two overlapping requests never overwrite each other's
        // status.
        final CldKReturn errRes = new CldKReturn();
        final CldErrCode code = new CldErrCode();
        // With no connection, the listener is called synchronously on the caller's thread with
        // 10001 and no image, and no request is sent; every network method below starts the same
        // way.
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetTmcImg(code, null, tag);
            }
            return;
        }
        // Coordinates must be strictly positive and rad at least -1. For example, rad = -1 passes,
        // while rad = -2 or x = 0 is reported as 10100 without any request.
        if(x <= 0 || y <= 0 || rad < -1) {
            code.errCode = 10100;
            code.errMsg = "参数不合法";
            if(null != listener) {
                listener.onGetTmcImg(code, null, tag);
            }
            return;
        }
        // Only the URL of the built request is used here; the POI variant sends a GET with no
        // body.
        CldKReturn kReturn = CldSapKRti.getPoiTmcImg(x, y, rad);
        // The callbacks run later, when the HTTP layer delivers the reply, so the listener is
        // never called before this method returns, except in the early-exit branches above.
        CldHttpClient.get(kReturn.url, false,new ICldResponse<byte[]>() {

            // The request key is not needed here; every other callback in this class ignores it
            // the same way.
            @Override
            public void onGetReqKey(String key) {
            }

            @Override
            public void onResponse(byte[] data) {
                // covertTmcPic turns the raw reply into picture bytes and writes its status into
                // errRes. The listener gets whatever it returns, together with that status.
                byte[] pic = CldSapKRtiParse.covertTmcPic(data, errRes);
                
                code.errCode = errRes.errCode;
                // The message is cleared on this path even when errRes reports an error, so
                // listeners must decide on errCode and not on errMsg.
                code.errMsg = "";
                if(null != listener) {
                    listener.onGetTmcImg(code, pic, tag);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures are mapped by CldOlsErrManager into errRes, and both the code
                // and the message are forwarded with a null image.
                CldOlsErrManager.handlerException(error, errRes);
                code.errCode = errRes.errCode;
                code.errMsg = errRes.errMsg;
                if(null != listener) {
                    listener.onGetTmcImg(code, null, tag);
                }
            }
        });
    }

    /**
     * 基于道路请求TMC图
     * 
     * @param cellUidList
     *            途径道路数据
     * @param rad
     *            方位角
     * @param listener
     *            TMC图返回接口
     */
    public void getRoadTmcImg(List<CldCellUidBean> cellUidList, final int rad, final String tag,
            final ICldTmcImgListener listener) {
        // Same flow as getPoiTmcImg, except the request is a POST whose body lists the roads to
        // draw.
        final CldErrCode code = new CldErrCode();
        final CldKReturn errRes = new CldKReturn();
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetTmcImg(code, null, tag);
            }
            return;
        }
        // A null or empty road list, or rad below -1, is rejected with 10100 before any network
        // use.
        if(cellUidList == null || cellUidList.size() <= 0 || rad < -1) {
            code.errCode = 10100;
            code.errMsg = "参数不合法";
            if(null != listener) {
                listener.onGetTmcImg(code, null, tag);
            }
            return;
        }
        // The builder must fill both url and jsonPost; the JSON text is sent as the body bytes in
        // the platform's default charset.
        CldKReturn kReturn = CldSapKRti.getRoadTmcImg(cellUidList, rad);
        CldHttpClient.post(kReturn.url, kReturn.jsonPost.getBytes(), false, false, true,
                new ICldResponse<byte[]>() {

                    @Override
                    public void onGetReqKey(String key) {
                    }

                    @Override
                    public void onResponse(byte[] data) {
                        byte[] pic = CldSapKRtiParse.covertTmcPic(data, errRes);
                        
                        code.errCode = errRes.errCode;
                        code.errMsg = "";
                        if(null != listener) {
                            listener.onGetTmcImg(code, pic, tag);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CldOlsErrManager.handlerException(error, errRes);
                        code.errCode = errRes.errCode;
                        code.errMsg = errRes.errMsg;
                        if(null != listener) {
                            listener.onGetTmcImg(code, null, tag);
                        }
                    }
                });
    }

    /**
     * 道路情报点播API
     * 
     * @param rtiname
     *            情报编号
     * @param x
     *            经度
     * @param y
     *            纬度
     * @param mode
     *            应答模式
     * @param listener
     *            道路交通点播结果返回接口
     */
    public void getRtiByName(String rtiname, int x, int y, final int mode,
            final ICldGetRtiByNameListener listener) {
        // Only connectivity is checked here; rtiname and the coordinates go to the request builder
        // unvalidated.
        final CldKReturn errRes = new CldKReturn();
        final CldErrCode code = new CldErrCode();
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetRtiByName(code, null);
            }
            return;
        }
        // The request is built before the mode is examined. Modes 0 and 1 share one parser and
        // mode 2 uses another; for any other mode nothing is sent and the listener is never
        // called.
        final CldKReturn request = CldSapKRti.getRtiByName(rtiname, x, y, mode);
        // Modes 0 and 1 expect a reply carrying descriptions and picture data only.
        if(mode == 0 || mode == 1) {
            CldHttpClient.getBytes(request.url, new ICldResponse<byte[]>() {
                @Override
                public void onResponse(byte[] data) {
                    // errRes carries the request URL into covertUmsaData along with the status it
                    // collects.
                    errRes.url = request.url;
                    // covertUmsaData unwraps the reply into the payload bytes or returns null,
                    // recording the outcome in errRes.
                    byte[] result = CldSapKRtiParse.covertUmsaData(data, errRes);
                    
                    // The parser is created even when result is null, but it is only fed data,
                    // from offset 0, when there is a payload.
                    ProtGetRtiPicAndDesc protParse = new ProtGetRtiPicAndDesc();
                    if(null != result) {
                        protParse.setData(result, 0);
                    }

                    code.errCode = errRes.errCode;
                    code.errMsg = "";
                    CldLog.d(TAG, code.errCode +"_getRtiByName mode1 ");
                    CldLog.d(TAG, errRes.errMsg +"_getRtiByName mode1 ");
                    // Success needs both a zero status and a payload. For example, errCode 0 with
                    // a null result sends code 0 and a null answer, so callers must null-check the
                    // answer even on code 0.
                    if(code.errCode == 0 && null != result) {
                        if(null != listener) {
                            CldRtiAnswerBean answerBean = new CldRtiAnswerBean();
                            // This mode fills only the descriptions and the image list; the
                            // location fields of the answer keep their defaults.
                            answerBean.desc = protParse.descList;
                            answerBean.tmcImgData = protParse.imgDataList;
                            listener.onGetRtiByName(code, answerBean);
                        }
                    } else {
                        if(null != listener) {
                            listener.onGetRtiByName(code, null);
                        }
                    }
                }

                @Override
                public void onGetReqKey(String key) {
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    CldOlsErrManager.handlerException(error, errRes);
                    code.errCode = errRes.errCode;
                    code.errMsg = errRes.errMsg;
                    if(null != listener) {
                        listener.onGetRtiByName(code, null);
                    }
                }
                
            });
        }
        else if(mode == 2) {
            // Mode 2 uses a parser that also yields location data: a point, two extents and a
            // segment list.
            CldHttpClient.getBytes(request.url, new ICldResponse<byte[]>() {

                @Override
                public void onGetReqKey(String key) {
                }

                @Override
                public void onResponse(byte[] data) {
                    // Same unwrapping as modes 0 and 1: the URL goes into errRes, and the parser
                    // is fed only a non-null payload.
                    errRes.url = request.url;
                    byte[] result = CldSapKRtiParse.covertUmsaData(data, errRes);
                    
                    ProtGetRtiDescAndLocation protParse = new ProtGetRtiDescAndLocation();
                    if(null != result) {
                        protParse.setData(result, 0);
                    }

                    code.errCode = errRes.errCode;
                    code.errMsg = "";
                    CldLog.d(TAG, code.errCode + "_getRtiByName mode1 ");
                    CldLog.d(TAG, errRes.errMsg + "_getRtiByName mode1 ");
                    if(code.errCode == 0 && null != result) {
                        if(null != listener) {
                            // The mode-2 answer copies the descriptions and images like mode 1 and
                            // adds x, y, midxLen, midyLen and segments from the parser.
                            CldRtiAnswerBean answerBean = new CldRtiAnswerBean();
                            answerBean.desc = protParse.descList;
                            answerBean.midxLen = protParse.midxLen;
                            answerBean.midyLen = protParse.midyLen;
                            answerBean.segments = protParse.segments;
                            answerBean.tmcImgData = protParse.imgDataList;
                            answerBean.x = protParse.x;
                            answerBean.y = protParse.y;
                            listener.onGetRtiByName(code, answerBean);
                        }
                    } else {
                        if(null != listener) {
                            listener.onGetRtiByName(code, null);
                        }
                    }
                    return;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    CldOlsErrManager.handlerException(error, errRes);
                    code.errCode = errRes.errCode;
                    code.errMsg = errRes.errMsg;
                    if(null != listener) {
                        listener.onGetRtiByName(code, null);
                    }
                }
            });
        }
    }

    /**
     * 重点场景图API
     * 
     * @param areaId
     * @param cityId
     * @param scene_type
     * @param listener
     */
    public void getSpicAreaImg(final int areaId, int cityId, int scene_type,
            final ICldGetSpicAreaImgListener listener) {
        // No argument checks are made here; areaId, cityId and scene_type go straight to the
        // request builder.
        final CldKReturn errRes = new CldKReturn();
        final CldErrCode code = new CldErrCode();
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetSpicAreaImg(code, null);
            }
            return;
        }
        final CldKReturn request = CldSapKRti.getSpicAreaImg(areaId, cityId, scene_type);
        CldHttpClient.getBytes(request.url, new ICldResponse<byte[]>() {

            @Override
            public void onGetReqKey(String key) {
            }

            @Override
            public void onResponse(byte[] data) {
                errRes.url = request.url;
                // Unlike the TMC paths, the listener here receives the converter's own error
                // message, and the parsed bean, not null, even when errRes reports a failure.
                CldSpicAreaPicBean result = CldSapKRtiParse.covertSpicAreaPic(data, errRes);

                code.errCode = errRes.errCode;
                code.errMsg = errRes.errMsg;
                if(null != listener) {
                    listener.onGetSpicAreaImg(code, result);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure delivers the mapped code and message with a null bean.
                CldOlsErrManager.handlerException(error, errRes);
                code.errCode = errRes.errCode;
                code.errMsg = errRes.errMsg;
                if(null != listener) {
                    listener.onGetSpicAreaImg(code, null);
                }
            }
        });
    }

    /**
     * 获取区域详细信息
     * 
     * @param areaId
     *            区域ID
     * @param citycode
     *            城市ID
     * @param listener
     */
    public void getSpicAreaInfo(final int areaId, int citycode,
            final ICldGetSpicAreaInfoListener listener) {
        // This and the list methods below receive a typed reply that the HTTP client builds as the
        // named Prot* class.
        final CldKReturn errRes = new CldKReturn();
        final CldErrCode code = new CldErrCode();
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetSpicAreaInfo(code, null);
            }
            return;
        }
        final CldKReturn request = CldSapKRti.getSpicAreaInfo(areaId, citycode);
        ICldResponse<ProtGetSpicAreaInfo> response = new ICldResponse<ProtGetSpicAreaInfo>() {

            @Override
            public void onGetReqKey(String key) {
            }

            @Override
            public void onResponse(ProtGetSpicAreaInfo response) {
                // parseObject records the parse status in errRes, and handleErr then gets that
                // status with the request. The listener's code, though, is taken from the response
                // object's own fields, not from errRes.
                CldSapParser.parseObject(response, ProtGetSpicAreaInfo.class, errRes);
                CldLog.d(TAG, errRes.errCode+"_getSpicAreaInfo");
                CldLog.d(TAG, errRes.errMsg+"_getSpicAreaInfo");

                CldOlsErrManager.handleErr(request, errRes);
                // Four outcomes: a null reply gives 10004; a non-zero server code is forwarded
                // with the server message; a zero code with null or empty data gives 10005;
                // otherwise 0 with the data list.
                if(null != response) {
                    if(response.errorCode == 0) {
                        if(response.data != null && response.data.size() > 0) {
                            code.errCode = 0;
                            code.errMsg = "success!";
                            if(null != listener) {
                                listener.onGetSpicAreaInfo(code, response.data);
                            }
                        } else {
                            code.errCode = 10005;
                            code.errMsg = "数据异常!";
                            if(null != listener) {
                                listener.onGetSpicAreaInfo(code, null);
                            }
                        }
                    } else {
                        code.errCode = response.errorCode;
                        code.errMsg = response.errorMessage;
                        // Server code 107 is handed to the listener as 25002, keeping the server's
                        // message; no other code is remapped.
                        if (code.errCode ==107){
                            code.errCode = 25002;
                        }
                        if(null != listener) {
                            listener.onGetSpicAreaInfo(code, null);
                        }
                    }
                } else {
                    code.errCode = 10004;
                    code.errMsg = "小凯开小差了,请稍后重试";
                    if(null != listener) {
                        listener.onGetSpicAreaInfo(code, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                code.errCode = errRes.errCode;
                code.errMsg = errRes.errMsg;
                if(null != listener) {
                    listener.onGetSpicAreaInfo(code, null);
                }
            }
        };
        // The third argument is false here, whereas the list and district requests below pass
        // true.
        CldHttpClient.get(request.url, ProtGetSpicAreaInfo.class, false, response);
    }

    /**
     * 获取城市重点场景列表
     * 
     * @param cityId
     * @param scene_type
     * @param listener
     */
    public void getSpicAreaListByCity(final int cityId, int scene_type,
            final ICldGetSpicAreaListListener listener) {
        final CldKReturn errRes = new CldKReturn();
        final CldErrCode code = new CldErrCode();
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetSpicAreaList(code, null);
            }
            return;
        }
        // Same reply handling as getSpicAreaInfo, minus the 107 remap, with the raw data converted
        // before delivery.
        final CldKReturn request = CldSapKRti.getSpicAreaListByCity(cityId, scene_type);
        ICldResponse<ProtGetSpicAreaList> response = new ICldResponse<ProtGetSpicAreaList>() {

            @Override
            public void onGetReqKey(String key) {
            }

            @Override
            public void onResponse(ProtGetSpicAreaList response) {
                CldSapParser.parseObject(response, ProtGetSpicAreaList.class, errRes);
                CldLog.d(TAG, errRes.errCode + "_getSpicAreaListByCity");
                CldLog.d(TAG, errRes.errMsg + "_getSpicAreaListByCity");
                CldOlsErrManager.handleErr(request, errRes);
                if(null != response) {
                    if(response.errorCode == 0) {
                        if(response.data != null && response.data.size() > 0) {
                            code.errCode = 0;
                            code.errMsg = "success!";
                            if(null != listener) {
                                // protParse is given the requested cityId while turning the raw
                                // data into CldSpicAreaBean entries.
                                listener.onGetSpicAreaList(code, response.protParse(cityId));
                            }
                        } else {
                            code.errCode = 10005;
                            code.errMsg = "数据异常!";
                            if(null != listener) {
                                listener.onGetSpicAreaList(code, null);
                            }
                        }
                    } else {
                        // The server's non-zero code and message pass through unchanged here;
                        // there is no 107 remap in this method.
                        code.errCode = response.errorCode;
                        code.errMsg = response.errorMessage;
                        if(null != listener) {
                            listener.onGetSpicAreaList(code, null);
                        }
                    }
                } else {
                    code.errCode = 10004;
                    code.errMsg = "小凯开小差了,请稍后重试";
                    if(null != listener) {
                        listener.onGetSpicAreaList(code, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                code.errCode = errRes.errCode;
                code.errMsg = errRes.errMsg;
                if(null != listener) {
                    listener.onGetSpicAreaList(code, null);
                }
            }
        };
        CldHttpClient.get(request.url, ProtGetSpicAreaList.class, true, response);
    }

    /**
     * 支持列表请求API
     * 
     * @param supportType
     * @param listener
     */
    public void getSupportDistList(final int supportType, final ICldGetSpicDistListListener listener) {
        final CldKReturn errRes = new CldKReturn();
        final CldErrCode code = new CldErrCode();
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetDistList(code, null);
            }
            return;
        }
        // The support type picks which district list the server returns; getValidRtiByCityID asks
        // for type 2.
        final CldKReturn request = CldSapKRti.getSupportDistList(supportType);
        ICldResponse<ProtGetDistList> response = new ICldResponse<ProtGetDistList>() {

            @Override
            public void onGetReqKey(String key) {
            }

            @Override
            public void onResponse(ProtGetDistList response) {
                CldSapParser.parseObject(response, ProtGetDistList.class, errRes);
                CldLog.d(TAG, errRes.errCode + "_getSupportDistList");
                CldLog.d(TAG, errRes.errMsg + "_getSupportDistList");
                CldOlsErrManager.handleErr(request, errRes);
                if(null != response) {
                    if(response.errorCode == 0) {
                        if(response.data != null && response.data.size() > 0) {
                            code.errCode = 0;
                            code.errMsg = "success!";
                            if(null != listener) {
                                // protParse converts the raw entries into CldSpicDistBean objects
                                // that carry the distId values matched in getValidRtiByCityID.
                                listener.onGetDistList(code, response.protParse());
                            }
                        } else {
                            code.errCode = 10005;
                            code.errMsg = "数据异常!";
                            if(null != listener) {
                                listener.onGetDistList(code, null);
                            }
                        }
                    } else {
                        code.errCode = response.errorCode;
                        code.errMsg = response.errorMessage;
                        if(null != listener) {
                            listener.onGetDistList(code, null);
                        }
                    }
                } else {
                    code.errCode = 10004;
                    code.errMsg = "小凯开小差了,请稍后重试";
                    if(null != listener) {
                        listener.onGetDistList(code, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                code.errCode = errRes.errCode;
                code.errMsg = errRes.errMsg;
                if(null != listener) {
                    listener.onGetDistList(code, null);
                }
            }
        };
        CldHttpClient.get(request.url, ProtGetDistList.class, true, response);
    }
    
    
    /**
     * Two-step lookup with no checks of its own: it lists the city's scenes with scene_type 1,
     * takes the first entry whose areaType is 0, and requests that area's picture with scene_type
     * 0. Connectivity is checked by getSpicAreaListByCity.
     */
    public void getCitySpicImg(final int cityId, final ICldGetSpicAreaImgListener listener) {
        getSpicAreaListByCity(cityId, 1, new ICldGetSpicAreaListListener() {
            
            @Override
            public void onGetSpicAreaList(CldErrCode errCode, List<CldSpicAreaBean> spicAreaList) {
                if (errCode.errCode== 0) {
                    if (spicAreaList != null && spicAreaList.size() > 0) {
                        // -1 is the "nothing found" marker. For example, entries {type 1, id 5},
                        // {type 0, id 12} give sceneId 12, and null entries are skipped; a type-0
                        // entry with a negative id would also count as not found.
                        int sceneId = -1;
                        for (int i = 0; i < spicAreaList.size(); i++) {
                            if (spicAreaList.get(i)!= null && spicAreaList.get(i).areaType == 0) { // 重点区域
                                sceneId = spicAreaList.get(i).areaId;
                                break;
                            }
                        }
                        if (sceneId >= 0) {
                            // The picture request's result, code and bean, is forwarded unchanged.
                            getSpicAreaImg(sceneId, cityId, 0, new ICldGetSpicAreaImgListener() { //获得重点场景图
                                @Override
                                public void onGetSpicAreaImg(CldErrCode errCode, CldSpicAreaPicBean picBean) {
                                    if (null != listener) {
                                        listener.onGetSpicAreaImg(errCode, picBean);
                                    }
                                }
                            });
                        } else {
                            // The CldErrCode from the list step is reused and overwritten with
                            // 25001 when no entry has areaType 0.
                            errCode.errCode = 25001;
                            errCode.errMsg = "不支持的城市";
                            if (null != listener) {
                                listener.onGetSpicAreaImg(errCode, null);
                            }
                        }
                    } else {
                        // Reached when the list step reports 0 but the converted list is null or
                        // empty; this is likewise treated as an unsupported city.
                        errCode.errCode = 25001;
                        errCode.errMsg = "不支持的城市";
                        if (null != listener) {
                            listener.onGetSpicAreaImg(errCode, null);
                        }
                    }
                } else {
                    // A failure from the list step, such as no network or a server error, passes
                    // through with its original code.
                    if (null != listener) {
                        listener.onGetSpicAreaImg(errCode, null);
                    }
                }
            }
        });
    }
    
    /**
     * 根据citys中城市的排列顺序，找到第一个支持重点场景图的城市，并返回该城市的重点场景图
     */
    public void getValidRtiByCityID(final int[] citys, final ICldGetSpicAreaImgListener listener) {
        final CldKReturn errRes = new CldKReturn();
        final CldErrCode code = new CldErrCode();
        // Connectivity is checked here as well, before the district list request repeats the same
        // check.
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetSpicAreaImg(code, null);
            }
            return;
        }
        
       // The city candidates are first filtered against district list type 2 to avoid picture
       // requests for unsupported cities.
       getSupportDistList(2, new ICldGetSpicDistListListener() {

            @Override
            public void onGetDistList(CldErrCode errCode, List<CldSpicDistBean> distList) {
                // The filter keeps the caller's order and takes each city whose id matches some
                // distId. For example, citys {5, 3, 9} against distIds {3, 9} gives cityIds [3, 9]
                // and validCount 2; a repeated city id is kept once per repetition.
                if (errCode.errCode == 0 && distList != null && distList.size() > 0) {
                    // Sized to citys.length so validCount can never run past the array, since each
                    // city adds at most one entry.
                    int[] cityIds = new int[citys.length];
                    int validCount = 0;
                    for (int i = 0; i < citys.length; i++) {
                        for (int j = 0; j < distList.size(); j++) {
                            if (citys[i] == distList.get(j).distId) {
                                cityIds[validCount] = citys[i];
                                validCount++;
                                break;
                            }
                        }
                    }
                    if (validCount > 0) {
                        int[] areaIds = new int[validCount];
                        // The copy trims the matches to validCount, but only the first match is
                        // requested. If that city has no usable scene, the caller gets 25001 and
                        // no later candidate is tried.
                        System.arraycopy(cityIds, 0, areaIds, 0, validCount);
                        // 获取城市重点场景
                          getCitySpicImg(areaIds[0], new ICldGetSpicAreaImgListener() {
                            @Override
                            public void onGetSpicAreaImg(CldErrCode errCode, CldSpicAreaPicBean picBean) {
                                // The picture result, or any error from the chained calls, goes to
                                // the caller unchanged.
                                listener.onGetSpicAreaImg(errCode, picBean);
                            }                      
                        });
                    } else {
                        // No requested city is on the support list: 25001 with an empty message.
                        errCode.errCode = 25001;
                        errCode.errMsg = "";
                        listener.onGetSpicAreaImg(errCode, null);
                    }
                } else {
                    // Any failure or empty result from the district step is reported as 10005 with
                    // an empty message, replacing its original code. For example, a transport
                    // error there still reaches the caller as 10005.
                    errCode.errCode = 10005;
                    errCode.errMsg = "";
                    listener.onGetSpicAreaImg(errCode, null);
                }
            }
        });
    }
    
    /**
     * 支持关键字的POI TMC检索
     */
    public void searchPoiTmcByKeyword(String keyword, String City, final ICldTmcInfoListener listener) {
        // Keyword search around a POI; failures always report coordinates -1, -1 with no data.
        final CldKReturn errRes = new CldKReturn();
        final CldErrCode code = new CldErrCode();
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetTmcInfo(code, -1, -1, null);
            }
            return;
        }
        // TextUtils.isEmpty rejects both null and "" with 10100; City is not checked and goes to
        // the builder as given.
        if(TextUtils.isEmpty(keyword)) {
            code.errCode = 10100;
            code.errMsg = "参数不合法";
            if(null != listener) {
                listener.onGetTmcInfo(code, -1, -1, null);
            }
            return;
        }
        final CldKReturn request = CldSapKRti.searchPoiTmcByKeyword(keyword, City);
        ICldResponse<ProtGetTmcInfo> response = new ICldResponse<ProtGetTmcInfo>() {

            @Override
            public void onGetReqKey(String key) {
            }

            @Override
            public void onResponse(ProtGetTmcInfo response) {
                CldSapParser.parseObject(response, ProtGetTmcInfo.class, errRes);
                CldLog.d(TAG, errRes.errCode+"_searchPoiTmcByKeyword");
                CldLog.d(TAG, errRes.errMsg+"_searchPoiTmcByKeyword");

                CldOlsErrManager.handleErr(request, errRes);
                if(null != response) {
                    // This reply uses lowercase errcode and errmsg fields and has no empty-data
                    // check, so a zero code delivers x, y and tmc_data as they are, even if
                    // tmc_data is empty.
                    if(response.errcode == 0) {
                        code.errCode = 0;
                        code.errMsg = "success!";
                        if(null != listener) {
                            listener.onGetTmcInfo(code, response.x, response.y, response.tmc_data);
                        }
                    } else {
                        code.errCode = response.errcode;
                        code.errMsg = response.errmsg;
                        if(null != listener) {
                            listener.onGetTmcInfo(code, -1, -1, null);
                        }
                    }
                } else {
                    // A null reply object gives 10004, as in the scene-area methods.
                    code.errCode = 10004;
                    code.errMsg = "小凯开小差了,请稍后重试";
                    if(null != listener) {
                        listener.onGetTmcInfo(code, -1, -1, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                code.errCode = errRes.errCode;
                code.errMsg = errRes.errMsg;
                if(null != listener) {
                    listener.onGetTmcInfo(code, -1, -1, null);
                }
            }
        };
        // Uses the GET overload without the boolean flag, unlike the scene-area requests.
        CldHttpClient.get(request.url, ProtGetTmcInfo.class, response);
    }
    
    /**
     * 支持关键字的道路 TMC检索
     */
    public void searchRoadTmcByKeyword(String keyword, String City, final ICldTmcInfoListener listener) {
        // Identical to searchPoiTmcByKeyword except for the request builder, so any change to the
        // reply handling should be made in both.
        final CldKReturn errRes = new CldKReturn();
        final CldErrCode code = new CldErrCode();
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetTmcInfo(code, -1, -1, null);
            }
            return;
        }
        if(TextUtils.isEmpty(keyword)) {
            code.errCode = 10100;
            code.errMsg = "参数不合法";
            if(null != listener) {
                listener.onGetTmcInfo(code, -1, -1, null);
            }
            return;
        }
        final CldKReturn request = CldSapKRti.searchRoadTmcByKeyword(keyword, City);
        ICldResponse<ProtGetTmcInfo> response = new ICldResponse<ProtGetTmcInfo>() {

            @Override
            public void onGetReqKey(String key) {
            }

            @Override
            public void onResponse(ProtGetTmcInfo response) {
                CldSapParser.parseObject(response, ProtGetTmcInfo.class, errRes);
                CldLog.d(TAG, errRes.errCode+"_searchRoadTmcByKeyword");
                CldLog.d(TAG, errRes.errMsg+"_searchRoadTmcByKeyword");

                CldOlsErrManager.handleErr(request, errRes);
                if(null != response) {
                    // Success forwards the reply's coordinates and TMC data; every failure branch
                    // below sends -1, -1 and null.
                    if(response.errcode == 0) {
                        code.errCode = 0;
                        code.errMsg = "success!";
                        if(null != listener) {
                            listener.onGetTmcInfo(code, response.x, response.y, response.tmc_data);
                        }
                    } else {
                        code.errCode = response.errcode;
                        code.errMsg = response.errmsg;
                        if(null != listener) {
                            listener.onGetTmcInfo(code, -1, -1, null);
                        }
                    }
                } else {
                    code.errCode = 10004;
                    code.errMsg = "小凯开小差了,请稍后重试";
                    if(null != listener) {
                        listener.onGetTmcInfo(code, -1, -1, null);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CldOlsErrManager.handlerException(error, errRes);
                code.errCode = errRes.errCode;
                code.errMsg = errRes.errMsg;
                if(null != listener) {
                    listener.onGetTmcInfo(code, -1, -1, null);
                }
            }
        };
        CldHttpClient.get(request.url, ProtGetTmcInfo.class, response);
    }

    /**
     * 获取切片, 解析描述
     * @param rtiname
     * @param x  经度
     * @param y  纬度
     * @param listener
     */
    public void getRtiByName(String rtiname, int x, int y, final ICldGetRtiByNameListener listener) {
        // Convenience overload fixed to mode 1, so the answer carries descriptions and pictures
        // but no location data.
        CldKReturn errRes = new CldKReturn();
        final CldErrCode code = new CldErrCode();
        if(!CldPhoneNet.isNetConnected()) {
            code.errCode = 10001;
            code.errMsg = "网络不给力，请检查网络连接";
            if(null != listener) {
                listener.onGetRtiByName(code, null);
            }
            return;
        }
        // The inner call repeats the connectivity check and does its own parsing; this wrapper
        // only filters what it forwards.
        getRtiByName(rtiname, x, y, 1, new ICldGetRtiByNameListener() {

            @Override
            public void onGetRtiByName(final CldErrCode errCode, final CldRtiAnswerBean answer) {
                // The inner mode-1 call already sends null on any failure, so the outcome matches
                // it; the wrapper only ensures that a non-zero code never comes with a non-null
                // answer.
                if(errCode.errCode == 0 && null != answer) {
                    if(null != listener) {
                        listener.onGetRtiByName(errCode, answer);
                    }
                } else {
                    if(null != listener) {
                        listener.onGetRtiByName(errCode, null);
                    }
                }
            }
        });
    }
}
