/*
 * Fetches the user's cloud destination list and favorites list for the current device over HTTP
 * and hands each result to a caller-supplied listener. Both fetch methods follow the same path:
 * read the device duid, stop early if it is zero or the phone is offline, build the request
 * parameters through CldSapKFavorite, then post them. A successful reply is passed through
 * unchanged, and a Volley error is turned into a locally built protocol object. So the listener
 * receives one of three shapes: null after an early stop, a server reply, or an object that
 * carries only an error code and message.
 */
package com.belbetra.ols.module.favorite;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.favorite.parse.ProtDestination;
import com.belbetra.ols.module.favorite.parse.ProtFavorite;
import com.belbetra.olsbase.CldKReturn;

import java.util.concurrent.TimeoutException;

public class CldBllKFavorite {

    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static CldBllKFavorite cldKAccount = null;

    public static CldBllKFavorite getInstance() {
        if (cldKAccount == null) {
            cldKAccount = new CldBllKFavorite();
        }
        return cldKAccount;
    }

    private CldBllKFavorite() {
    }

    /**
     * Hands teardown to the CldDalKFavorite singleton.
     */
    public void uninit() {
        CldDalKFavorite.getInstance().uninit();
    }

    /**
     * The lock covers only the checks and the dispatch of the request. The reply arrives later
     * through the callback, after the lock is released, so replies to two calls can be in flight
     * at once.
     */
    public synchronized void getCldDestinations(int num, String sourceType, final IOlsDestinationListener destinationListener) {
        CldKReturn errRes = new CldKReturn();
        long duid = CldKDeviceAPI.getDuid();
        // 获取用户信息收藏夹需要duid，为0不能请求
        if (0 == duid) {
            errRes.errCode = 10100;
            errRes.errMsg = "duid初始化失败";
            CldLog.e("ols", "login duid is zero!");
            // Here the listener receives null rather than an error object, so it cannot tell a
            // zero duid apart from the offline case below.
            if (null != destinationListener) {
                destinationListener.onGetCludDestinations(null);
            }
            return;
        }
        // 判断网络是否正常
        if (!CldPhoneNet.isNetConnected()) {
            errRes.errCode = 10001;
            errRes.errMsg = "网络异常";
            if (null != destinationListener) {
                destinationListener.onGetCludDestinations(null);
            }
            return;
        }

        // Destination requests always ask the server for datatype 3. The num value becomes
        // datasize, and sourceType is sent only when it is non-empty.
        CldKReturn res = CldSapKFavorite.getDestinations(num, duid, CldOlsEnv.getInstance().getBussinessid(),sourceType);
        CldHttpClient.post(res.url, res.jsonPost, ProtDestination.class, true, new CldResponse.ICldResponse<ProtDestination>() {

            @Override
            public void onResponse(ProtDestination protFavorite) {
                if (null != destinationListener) {
                    destinationListener.onGetCludDestinations(protFavorite);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An empty ProtDestination carries the error. A TimeoutException cause maps to
                // 10002, an AuthFailureError cause to 10006, any other cause to 10003, and a null
                // error to -1 with no message. For example, a Volley error caused by a timeout
                // reaches the listener with errcode 10002.
                ProtDestination protAccount = new ProtDestination(); 
                if (null != error) {
                    if (error.getCause() instanceof TimeoutException) {
                        protAccount.errcode = 10002;
                        protAccount.errmsg = "小凯开小差了,请稍后重试";
                    } else if(error.getCause() instanceof AuthFailureError) {
                        protAccount.errcode = 10006;
                        protAccount.errmsg = "小凯开小差了,请稍后重试";
                    }else {
                        protAccount.errcode = 10003;
                        protAccount.errmsg = "网络不给力，请检查网络连接";
                    }
                    error.printStackTrace();
                } else {
                    protAccount.errcode = -1;
                }

                if (null != destinationListener) {
                    destinationListener.onGetCludDestinations(protAccount);
                }
            }

            @Override
            public void onGetReqKey(String reqKey) {

            }

        });
    }

    /**
     * Same flow as getCldDestinations, but paged: num becomes pagesize, page is passed through,
     * and datatype selects the list. CldKFavoriteAPI always calls this with datatype 1.
     */
    public synchronized void getFavorites(int num, int page, int datatype, final IOlsFavoriteListener favoriteListener) {
        CldKReturn errRes = new CldKReturn();
        long duid = CldKDeviceAPI.getDuid();
        // duid 为0不能请求
        if (0 == duid) {
            errRes.errCode = 10100;
            errRes.errMsg = "duid初始化失败";
            CldLog.e("ols", "login duid is zero!");
            if (null != favoriteListener) {
                favoriteListener.onGetFavorites(null);
            }
            return;
        }
        // 判断网络是否正常
        if (!CldPhoneNet.isNetConnected()) {
            errRes.errCode = 10001;
            errRes.errMsg = "网络异常";
            if (null != favoriteListener) {
                favoriteListener.onGetFavorites(null);
            }
            return;
        }

        CldKReturn res = CldSapKFavorite.getFavorites(num, page, datatype, duid, CldOlsEnv.getInstance().getBussinessid());
        CldHttpClient.post(res.url, res.jsonPost, ProtFavorite.class, true, new CldResponse.ICldResponse<ProtFavorite>() {

            @Override
            public void onResponse(ProtFavorite protFavorite) {
                if (null != favoriteListener) {
                    favoriteListener.onGetFavorites(protFavorite);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // This error mapping matches the destination callback code for code, so a change
                // to one belongs in both.
                ProtFavorite protAccount = new ProtFavorite(); 
                if (null != error) {
                    if (error.getCause() instanceof TimeoutException) {
                        protAccount.errcode = 10002;
                        protAccount.errmsg = "小凯开小差了,请稍后重试";
                    } else if(error.getCause() instanceof AuthFailureError) {
                        protAccount.errcode = 10006;
                        protAccount.errmsg = "小凯开小差了,请稍后重试";
                    }else {
                        protAccount.errcode = 10003;
                        protAccount.errmsg = "网络不给力，请检查网络连接";
                    }
                    error.printStackTrace();
                } else {
                    protAccount.errcode = -1;
                }

                if (null != favoriteListener) {
                    favoriteListener.onGetFavorites(protAccount);
                }
            }

            @Override
            public void onGetReqKey(String reqKey) {

            }

        });
    }

    /**
     * The argument is null after a zero duid or no network; otherwise it is the server reply or a
     * locally built error object.
     */
    public interface IOlsDestinationListener {
        void onGetCludDestinations(ProtDestination account);
    }

    /**
     * Receives null, a server reply or an error-only ProtFavorite, following the same rules as the
     * destination listener.
     */
    public interface IOlsFavoriteListener {
        void onGetFavorites(ProtFavorite account);
    }
}
