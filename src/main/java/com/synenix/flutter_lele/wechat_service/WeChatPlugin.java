/*
 * Bridges a Flutter method channel to the WeChat Open SDK. On attach it opens the channel with a
 * JSON codec, keeps the application context and creates the IWXAPI client, and it then handles
 * calls for WeChat login and for opening a customer-service chat. The channel is held in a static
 * field, so the static sendCode and sendMessage can push send_code and send_message to Dart from
 * anywhere; both do nothing while no channel is attached. onAttachedToEngine must run before
 * onMethodCall, because api and context are set only there.
 */
package com.synenix.flutter_lele.wechat_service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class WeChatPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.synenix.wechat/plugin";
    private final static String WX_BIZ_TYPE_SERVICE = "YOUR_WECOM_CORP_ID";
    private static MethodChannel channel;
    private Context context;
    private IWXAPI api;
    private FlutterEngine flutterEngine;

    public WeChatPlugin(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // With JSONMethodCodec, arguments arrive as JSON values, so the Dart side must also use a
        // JSON codec on this channel name.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL, JSONMethodCodec.INSTANCE);
        context = flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(this);
        // The final true asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",true);

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Clearing the static field turns later sendCode and sendMessage calls into no-ops.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getWeChatCode")) {
            if (!api.isWXAppInstalled()) {
                // 微信未安装
                Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            //微信版本过低，无法试用微信登录、
            if (api.getWXAppSupportAPI() < 0x2800073A) {
                Toast.makeText(context, "您的微信版本过低，请先升级微信", Toast.LENGTH_SHORT).show();
                return;
            }

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wefhat_sdk_lele";
            api.sendReq(req);
            // This reports only that the login request was sent, not that a code was obtained.
            result.success(true);
        } else if (call.method.equals("startWeChatService")) {
            sendMessage(9989, "开始调起客服：");
            // A missing or empty service_url is caught below, after the install and version
            // checks.
            String url = call.argument("service_url");

            if (!api.isWXAppInstalled()) {
                // 微信未安装
                Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            //微信版本过低，无法调起微信客服
            if (api.getWXAppSupportAPI() < 0x2800073A) {
                Toast.makeText(context, "您的微信版本过低，请先升级微信", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(context, "客服信息异常，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            // 企业微信的corpid
            req.corpId = WX_BIZ_TYPE_SERVICE;
            req.url = url;
            api.sendReq(req);
            sendMessage(9988, "调起客服完毕");
            result.success(true);

        } else {
            // Unknown method names are answered with false rather than notImplemented.
            result.success(false);
        }

    }

    public static void sendCode(String data) {
        if (channel != null) {
            channel.invokeMethod("send_code", data);
        }
    }

    public static void sendMessage(int status, String data) {
        if (channel != null) {
            Log.e("WeChatPlugin->", "微信" + status + " " + data);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("message", data);
            String content = jsonObject.toString();
            // Sends one string that holds a JSON object with status and message keys, not a map,
            // so Dart has to decode it again.
            channel.invokeMethod("send_message", content);
        }
    }

}
