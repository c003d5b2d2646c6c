/*
 * Hosts the Flutter UI and attaches the app's native plugins to its engine. On create, it builds
 * the WeChat API object and listens for WeChat's refresh broadcast, registering the app id again
 * whenever that broadcast arrives. The receiver is unregistered on destroy. Activity results and
 * permission results are forwarded to the share and permission plugins, which are kept in fields.
 */
package com.synenix.flutter_lele;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import com.synenix.flutter_lele.wechat_service.WeChatPlugin;
import com.synenix.flutter_lele.wlhy_sdk.ShippingNotPlugin;
import channel.ChannelHandlerB;
import permission.PermissionChannelPlugin;
import share.ShareChannelPlugin;

public class MainActivity extends FlutterActivity {

    public static final String CHANNEL_NAME = "com.synenix.flutter_app";
    public static final String METHOD_NAME_GO_PAGE = "#goTestPage";
    public ShareChannelPlugin pluginShare;
    public PermissionChannelPlugin pluginPermission;

    //微信
    public IWXAPI wxApi;
    public IntentFilter wxRefreshFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
    /**
     * Depends on wxApi being set by registerWxApp. The receiver is registered in that same method
     * right after the API object is created, so the field is set before any broadcast can arrive.
     */
    public BroadcastReceiver wxRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("BroadcastReceiver->", "微信启动广播");
            MainActivity.getWxApi(MainActivity.this).registerApp("YOUR_WECHAT_APP_ID");
        }
    };

    public final void registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        Log.d("BroadcastReceiver->", "注册广播");
        registerReceiver(wxRefreshReceiver, wxRefreshFilter);
    }

    public final void registerPlugins(FlutterEngine flutterEngine) {
        // The share and permission plugins are kept in fields because onActivityResult and
        // onRequestPermissionsResult forward callbacks to them; the other plugins are only added
        // to the engine.
        pluginShare = new ShareChannelPlugin(this);
        flutterEngine.getPlugins().add(pluginShare);

        pluginPermission = new PermissionChannelPlugin(this);
        flutterEngine.getPlugins().add(pluginPermission);

        WeChatPlugin weChatPlugin = new WeChatPlugin(flutterEngine);
        flutterEngine.getPlugins().add(weChatPlugin);

        ShippingNotPlugin shippingNotPlugin = new ShippingNotPlugin(flutterEngine, this);
        flutterEngine.getPlugins().add(shippingNotPlugin);

        ChannelHandlerB viewsPlugin = new ChannelHandlerB(flutterEngine, this);
        flutterEngine.getPlugins().add(viewsPlugin);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        //按照flutter的目录结构，可以分模块在这里添加
        registerPlugins(flutterEngine);
        flutterEngine.getPlatformViewsController().getRegistry();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until configureFlutterEngine has run, so results arriving before that are not
        // forwarded.
        if (pluginShare != null) {
            pluginShare.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerWxApp();
    }

    @Override
    public void onDestroy() {
        // The null check and reset stop unregisterReceiver from running twice for the same
        // receiver, which Android rejects with IllegalArgumentException.
        if (wxRefreshReceiver != null) {
            Log.d("BroadcastReceiver->", "注销广播");
            unregisterReceiver(wxRefreshReceiver);
            wxRefreshReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result goes to both plugins in turn, the permission plugin first; no
        // request-code filtering happens here.
        if (pluginPermission != null) {
            pluginPermission.handlePermissionsResult(this, requestCode, permissions, grantResults);
        }
        if (pluginShare != null) {
            pluginShare.handlePermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * Static accessor used by the broadcast receiver; it returns null before registerWxApp runs.
     */
    public static IWXAPI getWxApi(MainActivity context) {
        return context.wxApi;
    }
}
