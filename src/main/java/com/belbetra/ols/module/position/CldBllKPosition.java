/*
 * Fetches the positions of nearby users, either along a route given as POI ids or inside a map
 * viewport, and keeps the request key that the signed requests need. Each fetch first checks
 * connectivity. It then picks the big-data or the signed endpoint by CldOlsEnv.isUseBigData(),
 * sends the request through CldHttpClient, and reports an error code and a list to the caller's
 * listener from the HTTP callback. initKey loads the key on a pool thread, stores it through
 * CldDalKPosition and hands it to CldSapKPosition.setKeyCode. A 402 result clears the key and
 * starts a new load, and fetches never wait for the key.
 */
package com.belbetra.ols.module.position;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.position.bean.CldKFellow;
import com.belbetra.ols.module.position.parse.ProtGetKFellow;
import com.belbetra.ols.module.position.parse.ProtGetKFellowBigData;
import com.belbetra.ols.module.position.parse.ProtGetPosKey;
import com.belbetra.ols.tools.base.CldOlsThreadPool;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldSapParser;

import java.util.ArrayList;
import java.util.List;

public class CldBllKPosition {
	private static volatile CldBllKPosition instance;
    
    private final String TAG = "ols_pos";
	
	/**
	 * initKey sets this under the instance lock, and its worker clears it only once a key is
	 * found, so at most one key loop runs at a time; it is volatile because the worker writes it
	 * outside the lock.
	 */
	private volatile boolean isRequestKey = false;
    
    private CldBllKPosition() {
    }
    
    /**
     * The null check is repeated inside the class lock so that two racing threads create a single
     * instance, and the volatile field lets other threads see the finished object.
     */
    public static CldBllKPosition getInstance() {
        if (instance == null) {
            synchronized(CldBllKPosition.class){
                if (instance == null) {
                    instance = new CldBllKPosition();
                }
            }
        }
        return instance;
    }
    
    /**
     * Runs after every parsed HTTP response. On error code 402 it empties the stored key in memory
     * and in settings, so the next initKey pass fetches a new key instead of reusing the cached
     * one. In big-data mode initKey returns at once, so only the clearing happens.
     */
    public void errCodeFix(CldKReturn ckr) {
    	if (ckr.errCode == 402) {
    		CldDalKPosition.getInstance().setCldKPKey("");
    		initKey(null);
		}
    }
    
    /**
	 * 沿路周边用户位置数据
	 * @param num 每个id的poi获取的周边用户数
	 * @param uids poi_id 以“-”分割的字符串
	 * @param listener 结果回调
	 */
	public void getRoadKFellows(int num, String uids, final CldKPositionAPI.ICldRoadKFellowListener listener) {
		// The list is created up front so that every path, including the offline and error paths,
		// hands the listener a non-null list; it stays empty unless protParse fills it.
		final List<CldKFellow> list = new ArrayList<CldKFellow>();
		// errRes collects the error code and message from exception handling or parsing, and the
		// anonymous callback below shares it.
		final CldKReturn errRes = new CldKReturn();
		if (!CldPhoneNet.isNetConnected()) {
			// When offline it reports 10001 with the empty list and sends no request.
			errRes.errCode = 10001;
			if (listener != null) {
				listener.onGetRoadKFellowsResult(errRes.errCode, list);
			}
			return;
		}
	    // Big-data mode posts an unsigned obj= body; otherwise the signed get_kfriends_by_route
	    // request is posted as JSON.
	    if (CldOlsEnv.getInstance().isUseBigData()) {
	        CldKReturn request = CldSapKPosition.getBigDataPoiByRoute(num, uids,CldKDeviceAPI.getDuid());
	        CldHttpClient.post(request.url, request.jsonPost, ProtGetKFellowBigData.class, new CldResponse.ICldResponse<ProtGetKFellowBigData>() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP failure, handlerException turns the VolleyError into
                    // errRes.errCode, and the listener gets that code with the empty list.
                    CldOlsErrManager.handlerException(error,errRes);
                    if (listener != null) {
                        listener.onGetRoadKFellowsResult(errRes.errCode, list);
                    }
                }

                @Override
                public void onResponse(ProtGetKFellowBigData response) {
                    // parseObject fills errRes before the list is parsed; a null response leaves
                    // the list empty, but the listener is still called.
                    CldSapParser.parseObject(response, ProtGetKFellowBigData.class, errRes);
                    if(response!=null)
                        response.protParse(list);
                    CldLog.d(TAG, errRes.errCode
                            + "_get_RouteKU");
                    CldLog.d(TAG,errRes.errMsg
                            + "_get_RouteKU");
                    // handleErr sees the result first, errCodeFix may then clear the key on 402,
                    // and the listener is told last with the same code.
                    CldOlsErrManager.handleErr(errRes,null);
                    errCodeFix(errRes);
                    if (listener != null) {
                        listener.onGetRoadKFellowsResult(errRes.errCode, list);
                    }
                }

                @Override
                public void onGetReqKey(String curkey) {

                }
            });
	    }else{
	        CldKReturn request = CldSapKPosition.getPoiByRoute(num, uids,CldKDeviceAPI.getDuid());
	        CldHttpClient.post(request.url, request.jsonPost, ProtGetKFellow.class, new CldResponse.ICldResponse<ProtGetKFellow>() {

	            @Override
	            public void onErrorResponse(VolleyError error) {
	                CldOlsErrManager.handlerException(error,errRes);
	                if (listener != null) {
	                    listener.onGetRoadKFellowsResult(errRes.errCode, list);
	                }
	            }

	            @Override
	            public void onResponse(ProtGetKFellow response) {
	                CldSapParser.parseObject(response, ProtGetKFellow.class, errRes);
	                if(response!=null)
	                    response.protParse(list);
	                CldLog.d(TAG, errRes.errCode
	                        + "_get_RouteKU");
	                CldLog.d(TAG,errRes.errMsg
                                 + "_get_RouteKU");
	                CldOlsErrManager.handleErr(errRes,null);
	                errCodeFix(errRes);
	                if (listener != null) {
	                    listener.onGetRoadKFellowsResult(errRes.errCode, list);
	                }
	            }

	            @Override
	            public void onGetReqKey(String curkey) {

	            }
	        });
	    }
	}
	
	/**
	 * 视野范围内的周边用户位置数据
	 * @param minX 经度最小值
	 * @param minY 纬度最小值
	 * @param maxX 经度最大值
	 * @param maxY 纬度最大值
	 * @param zoom 缩放等级
	 * @param bigDataZoom 大数据接口使用的缩放等级
	 * @param source 请求的 source 参数
	 * @param listener 结果回调
	 */
	public void getViewKFellows(long minX, long minY, long maxX, long maxY, int zoom, int bigDataZoom, int source, final CldKPositionAPI.ICldViewKFellowListener listener) {
		final List<CldKFellow> list = new ArrayList<CldKFellow>();
		final CldKReturn errRes = new CldKReturn();
		if (!CldPhoneNet.isNetConnected()) {
			errRes.errCode = 10001;
			if (listener != null) {
				listener.onGetViewKFellowsResult(errRes.errCode, list);
			}
			return;
		}
		// Big-data mode sends bigDataZoom, which CldSapKPosition turns into zoomlv, and ignores
		// zoom; the other mode does the reverse.
		if (CldOlsEnv.getInstance().isUseBigData()) {
		    final CldKReturn request = CldSapKPosition.getBigDataPoiByArea(minX,
                    minY, maxX, maxY, bigDataZoom,source,CldKDeviceAPI.getDuid());
			// Both viewport variants use GET, so all parameters travel in the URL.
			CldHttpClient.get(request.url, ProtGetKFellowBigData.class,new CldResponse.ICldResponse<ProtGetKFellowBigData>() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    CldOlsErrManager.handlerException(error,errRes);
                    if (listener != null) {
                        listener.onGetViewKFellowsResult(errRes.errCode, list);
                    }
                    
                }

                @Override
                public void onResponse(ProtGetKFellowBigData response) {
                    CldSapParser.parseObject(response, ProtGetKFellowBigData.class, errRes);
                    CldLog.d(TAG, errRes.errCode
                                + "_get_ViewKU");
                    CldLog.d(TAG,errRes.errMsg
                                 + "_get_ViewKU");
                    CldOlsErrManager.handleErr(errRes,null);
                    errCodeFix(errRes);
                    // Unlike the route query, the list is parsed here after handleErr and
                    // errCodeFix, so those run before any entries exist; the listener still gets
                    // the parsed list.
                    if(response!=null)
                        response.protParse(list);
                    if (listener != null) {
                        listener.onGetViewKFellowsResult(errRes.errCode, list);
                    }
                }
                
                @Override
                public void onGetReqKey(String curkey) {

                }
            });
		} else {
            CldKReturn request = CldSapKPosition.getPoiByArea(minX, minY, maxX, maxY, zoom, source,CldKDeviceAPI.getDuid());
            CldHttpClient.get(request.url, ProtGetKFellow.class, new CldResponse.ICldResponse<ProtGetKFellow>() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    CldOlsErrManager.handlerException(error, errRes);
                    if (listener != null) {
                        listener.onGetViewKFellowsResult(errRes.errCode, list);
                    }

                }

                @Override
                public void onResponse(ProtGetKFellow response) {
                    CldSapParser.parseObject(response, ProtGetKFellow.class, errRes);
                    CldLog.d(TAG, errRes.errCode + "_get_ViewKU");
                    CldLog.d(TAG, errRes.errMsg + "_get_ViewKU");
                    CldOlsErrManager.handleErr(errRes, null);
                    errCodeFix(errRes);
                    if (response != null)
                        response.protParse(list);
                    if (listener != null) {
                        listener.onGetViewKFellowsResult(errRes.errCode, list);
                    }
                }

                @Override
                public void onGetReqKey(String curkey) {

                }
            });
		}
	}

	
	
	/**
	 * 初始化key
	 * 
	 */
	public void initKey(final CldOlsEnv.ICldOlsModuleInitListener listener) {
	    // Big-data requests carry no signature, so no key is loaded in that mode and the listener
	    // is not called.
	    if (CldOlsEnv.getInstance().isUseBigData()) {
	        return;
	    }
	    // The check and the set happen under one lock, so a call made while a loop is still
	    // running returns here without invoking its own listener.
	    synchronized (this) {
	        if (isRequestKey) {
	            return;
	        }
	        isRequestKey = true;
	    }
		CldOlsThreadPool.submit(new Runnable() {
            
            @Override
            public void run() {
                int time = 5;
                // The loop starts from the cached key; a key read here, or one stored by a
                // successful fetch below, ends the loop on the next pass.
                String key = CldDalKPosition.getInstance().getCldKPKey();
                // The loop repeats until a key is obtained and has no attempt limit.
                while (true) {
                    if (!TextUtils.isEmpty(key)) {
                        // setKeyCode decodes the key and keeps it in a static field that every
                        // later signed request appends before hashing.
                        CldSapKPosition.setKeyCode(key);
                        // Clearing the flag lets a later initKey, such as the one errCodeFix
                        // starts, run a new loop.
                        isRequestKey = false;
                        if (listener != null) {
                            listener.onInitReslut();
                        }
                        return;
                    }
                    // When offline it waits 3 seconds and tries again without a request, and the
                    // retry delay does not grow on this path.
                    if (!CldPhoneNet.isNetConnected()) {
                        try {
                            Thread.sleep(3000);
                            continue;
                        } catch (Exception e) {
                            // An interrupted sleep just retries.
                            continue;
                        }
                    }
                    CldKReturn ckr = CldSapKPosition.initKeyCode();
                    // This is a blocking GET on the pool thread; the reply is parsed into
                    // ProtGetPosKey, with errors written into ckr.
                    String res = CldHttpClient.get(ckr.url);
                    ProtGetPosKey obj = CldSapParser.parseJson(res,
                            ProtGetPosKey.class, ckr);
                    CldLog.d(TAG, ckr.errCode
                            + "_initKPosKey");
                    CldLog.d(TAG,ckr.errMsg
                                 + "_initKPosKey");
                    CldOlsErrManager.handleErr(ckr,null);
                    // A pass fails on a parse failure, a nonzero error code, or a missing or empty
                    // data.code.
                    if (obj == null || ckr.errCode != 0 || obj.data == null || TextUtils.isEmpty(obj.data.code)) {
                        // wait before the next attempt, the delay grows up to 30 seconds
                        for (int i = 0; i < time; i++) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // An interrupt ends this wait early but does not end the loop.
                                break;
                            }
                        }
                    } else {
                        key = obj.data.code;
                        CldDalKPosition.getInstance().setCldKPKey(key);
                        // continue skips the delay growth and returns to the top, where the
                        // non-empty key is applied and the listener is notified.
                        continue;
                    }
                    // This line is reached only after a failed fetch: time goes 5, 10, 15, 20, 25,
                    // 30 and then stays 30, so from the sixth failed fetch on, each wait lasts 30
                    // seconds.
                    time = time >= 30 ? 30 : (time + 5);
                }

            }
        });
    }
}
