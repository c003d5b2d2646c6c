/*
 * Builds each native map view that Flutter requests. create reads the creation parameters into a
 * CldMapOptionsBuilder, then initializes the navigation SDK against the application context, and
 * finally builds the view with the messenger, lifecycle provider and activity captured at
 * construction. Parsing failures are logged and swallowed, so a view is still built from whatever
 * options were applied before the failure. The density and debug-mode values it writes are static
 * fields on ConvertUtil and LogUtil, so every view shares them.
 */
package com.synenix.cldmap_flutter_map;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.navisdk.InitConfig;
import com.synenix.cldmap_flutter_map.utils.ConvertUtil;
import com.synenix.cldmap_flutter_map.utils.LogUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class CldMapPlatformViewFactory extends PlatformViewFactory {

    private static final String CLASS_NAME = "CldMapPlatformViewFactory";

    private final BinaryMessenger binaryMessenger;
    private final LifecycleProvider lifecycleProvider;
    private final Activity mActivity;
    /**
     * Listener handed to the SDK init on every create; it only logs, on failure and on an auth
     * status of 0, and never affects the view being built.
     */
    private CldMap.NaviInitListener mInitListener = new CldMap.NaviInitListener() {
        //开始初始化
        @Override
        public void initStart() {
        }

        //初始化成功
        @Override
        public void initSuccess() {
        }

        @Override
        public void initFailed(String errMsg) {
            Log.d("InitCldSdkPlugin","凯立德地图 SDK 初始化失败方法");
        }

        @Override
        public void onAuthResult(int status, String msg) {

            if (status == 0){
                Log.d("InitCldSdkPlugin","凯立德地图 SDK key校验成功");
            }
        }
    };

    /**
     * The messenger, lifecycle provider and activity are stored as given and passed unchanged to
     * every view this factory builds; the standard codec decodes the creation params.
     */
    public CldMapPlatformViewFactory(BinaryMessenger binaryMessenger,
                                     Activity mActivity,
                                     LifecycleProvider lifecycleProvider) {
        super(StandardMessageCodec.INSTANCE);
        this.binaryMessenger = binaryMessenger;
        this.lifecycleProvider = lifecycleProvider;
        this.mActivity = mActivity;
    }

    @Override
    public PlatformView create(Context context, int id, Object params) {
        final CldMapOptionsBuilder builder = new CldMapOptionsBuilder();
        try {
            // Set before any options are interpreted; being static, the value from the most recent
            // create applies to all later conversions.
            ConvertUtil.density = context.getResources().getDisplayMetrics().density;
            // The unchecked cast expects Flutter to send a map; anything else throws into the
            // catch below, leaving the builder with its defaults.
            final Map<String, Object> paramsMap = (Map<String, Object>) params;
            LogUtil.i(CLASS_NAME, "create params==>"+paramsMap);
            final Object options = paramsMap.get("options");
            if (null != options) {
                ConvertUtil.interpretCldMapOptions(options, builder);
            }
            // Each overlay key is tested with containsKey, so a key present with a null value is
            // still forwarded to the builder.
            if (paramsMap.containsKey("circlesToAdd")) {
                builder.setInitialCircles(paramsMap.get("circlesToAdd"));
            }
            if (paramsMap.containsKey("markersToAdd")) {
                builder.setInitialMarkers(paramsMap.get("markersToAdd"));
            }
            if (paramsMap.containsKey("polylinesToAdd")) {
                builder.setInitialPolylines(paramsMap.get("polylinesToAdd"));
            }
            if (paramsMap.containsKey("polygonsToAdd")) {
                builder.setInitialPolygons(paramsMap.get("polygonsToAdd"));
            }
            if(paramsMap.containsKey("debugMode")){
                LogUtil.isDebugMode = ConvertUtil.toBoolean(paramsMap.get("debugMode"));
            }
        } catch (Throwable t) {
            // Catching Throwable keeps a bad parameter from failing view creation; the SDK init
            // and the build below still run.
            LogUtil.e(CLASS_NAME, "create", t);
        }

        {
            io.flutter.Log.i("cld","初始化SDK");
            // Initialization repeats on each create call, and unlike the parsing above it sits
            // outside the try, so an exception here fails view creation.
            CldSdkCxt.setAppContext(context.getApplicationContext());
            CldSdkCxt.setApplication((Application)context.getApplicationContext());
            CldBaseParam cldBaseParam = new CldBaseParam();
            cldBaseParam.ctx = context.getApplicationContext();
            CldBase.init(cldBaseParam);

            CldPhoneManager.agreePrivacypolicy(true);
            CldNaviManager.getInstance().setFuncSwitch(17L);
            InitConfig initConfig = new InitConfig();
            initConfig.enableHttps = true;
            CldNaviManager.getInstance().init(context, initConfig, mInitListener);
        }

        // Reached even after a parse failure, in which case the builder holds only the options
        // applied before it.
        return builder.build(id, context, binaryMessenger, lifecycleProvider,mActivity);
    }
}
