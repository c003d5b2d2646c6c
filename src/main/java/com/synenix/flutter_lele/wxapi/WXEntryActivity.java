/*
 * Receives WeChat's callbacks. The incoming intent is handed to the WeChat API, which calls onResp
 * or onReq on this activity. A successful auth response passes its code to WeChatPlugin, and the
 * activity finishes after any response.
 */
package com.synenix.flutter_lele.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.synenix.flutter_lele.wechat_service.WeChatPlugin;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // api is created in onCreate, so this check matters only if a result arrives before that.
        if (api != null) {
            api.handleIntent(data, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            Log.e("WXEntryActivity->", "微信code=***");
            WeChatPlugin.sendCode(code);
        }
        // Finishing on every response, success or not, closes this activity; onReq leaves it open.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        //接收微信请求
        Log.e("WXEntryActivity-onReq->", req.toString());
    }
}
