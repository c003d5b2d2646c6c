/*
 * Registers the native map view factory with Flutter and serves a method channel that initializes
 * the navigation SDK on request. Before init it checks fine location permission, plus external
 * storage below Android Q. If any permission is missing, it parks the call and result, requests
 * only the missing ones, and resumes or answers false from the permission callback. Activity
 * attach and detach callbacks keep the activity, its binding and its lifecycle current, and the
 * factory's lifecycle provider reads that lifecycle field lazily. A passed key check sets a flag,
 * so later init calls answer true at once.
 */
package com.synenix.cldmap_flutter_map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.navisdk.InitConfig;
import com.synenix.cldmap_flutter_map.utils.LogUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.FlutterLifecycleAdapter;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

import permissionrequest.PermissionRequester;

import permissioncheck.PermissionCheck;

public class CldmapFlutterMapPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, PluginRegistry.RequestPermissionsResultListener {

  /**
   * Channel name the Dart side must use for initSDK and the services_inited query.
   */
  public static final String METHOD_MAP_INIT_SDK_CHANNEL_NAME = "cldmap_flutter_map_initsdk";
  /**
   * View type id the factory is registered under; Dart platform views must request this exact
   * string.
   */
  private static final String VIEW_TYPE = "com.synenix.cldmap.flutter.map";
  private static final String CLASS_NAME = "CldMapFlutterMapPlugin";

  private FlutterPluginBinding pluginBinding;
  private MethodChannel channel;
  private Activity activity;
  private ActivityPluginBinding activityBinding;
  private Context applicationContext;

  private Lifecycle lifecycle;
  /**
   * Set only in onAuthResult when the status is 0 and never reset, so one success short-circuits
   * every later initSDK call.
   */
  private Boolean initSdkSuccessed = false;
  /**
   * Passed with the permission request and matched in onRequestPermissionsResult so that results
   * of other requests are ignored.
   */
  public static final int REQUEST_CODE_MAP_PERMISSION = 10001;
  /**
   * Call and result parked while permissions are requested, so the permission callback can resume
   * or answer them.
   */
  private MethodCall mCall;
  private MethodChannel.Result mResult;

  /**
   * Entry point for the registrar-based embedding; with no activity nothing is registered. An
   * activity that is a LifecycleOwner supplies its own lifecycle; otherwise ProxyLifecycleProvider
   * wraps the activity.
   */
  public static void registerWith(final PluginRegistry.Registrar registrar) {
    LogUtil.i(CLASS_NAME, "registerWith=====>");
    final Activity activity = registrar.activity();
    if (null == activity) {
      LogUtil.w(CLASS_NAME, "activity is null!!!");
      return;
    }

    if (activity instanceof LifecycleOwner) {
      registrar
          .platformViewRegistry()
          .registerViewFactory(
              VIEW_TYPE,
              new CldMapPlatformViewFactory(
                  registrar.messenger(),
                  activity,
                  new LifecycleProvider() {
                    @Override
                    public Lifecycle getLifecycle() {
                      return ((LifecycleOwner) activity).getLifecycle();
                    }
                  }));
    } else {
      registrar
          .platformViewRegistry()
          .registerViewFactory(
              VIEW_TYPE,
              new CldMapPlatformViewFactory(
                  registrar.messenger(), activity, new ProxyLifecycleProvider(activity)));
    }
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    LogUtil.i(CLASS_NAME, "onAttachedToEngine==>");
    // This plugin is the handler, so onMethodCall receives every call on the init channel.
    channel = new MethodChannel(binding.getBinaryMessenger(), METHOD_MAP_INIT_SDK_CHANNEL_NAME);
    channel.setMethodCallHandler(this);
    pluginBinding = binding;
    applicationContext = binding.getApplicationContext();
    // The provider returns the lifecycle field at call time rather than a captured value, so it
    // gives null until onAttachedToActivity runs and again after a detach.
    pluginBinding
        .getPlatformViewRegistry()
        .registerViewFactory(
            VIEW_TYPE,
            new CldMapPlatformViewFactory(
                pluginBinding.getBinaryMessenger(),
                activity,
                new LifecycleProvider() {
                  @Override
                  public Lifecycle getLifecycle() {
                    return lifecycle;
                  }
                }));
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
    LogUtil.i(CLASS_NAME, "onAttachedToActivity==>");
    this.activity = activityPluginBinding.getActivity();
    this.activityBinding = activityPluginBinding;
    // Wrapped from the binding so the map views' lifecycle provider follows this activity's
    // lifecycle.
    lifecycle = FlutterLifecycleAdapter.getActivityLifecycle(activityPluginBinding);
    // Registering here lets results for REQUEST_CODE_MAP_PERMISSION reach
    // onRequestPermissionsResult.
    activityPluginBinding.addRequestPermissionsResultListener(this);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    LogUtil.i(CLASS_NAME, "onDetachedFromActivityForConfigChanges==>");
    // A config change is handled as a full detach; onReattachedToActivityForConfigChanges restores
    // the state through onAttachedToActivity.
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(
      @NonNull ActivityPluginBinding activityPluginBinding) {
    LogUtil.i(CLASS_NAME, "onReattachedToActivityForConfigChanges==>");
    onAttachedToActivity(activityPluginBinding);
    activityPluginBinding.addRequestPermissionsResultListener(this);
  }

  @Override
  public void onDetachedFromActivity() {
    LogUtil.i(CLASS_NAME, "onDetachedFromActivity==>");
    // The lifecycle, the activity and the permission listener are released.
    this.lifecycle = null;
    if (activityBinding != null) {
      activityBinding.removeRequestPermissionsResultListener(this);
      activityBinding = null;
    }
    this.activity = null;
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    LogUtil.i(CLASS_NAME, "onDetachedFromEngine==>");
    // Clearing the handler stops further calls from reaching this plugin through a channel that is
    // being dropped.
    if (channel != null) {
      channel.setMethodCallHandler(null);
      channel = null;
    }
    this.pluginBinding = null;
    this.applicationContext = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "initSDK":
          // The required permissions must be granted before init. Otherwise only the missing ones
          // are requested, and the call is parked.
          String[] permissionArr = getRequiredPermissions();
          if(checkPermissions(permissionArr)){
              initSDK(call, result);
          }else{
              String[] deniedPermissions = getDeniedPermissions(permissionArr).toArray(new String[0]);
              mCall = call;
              mResult = result;
              // The result is not answered here. On a denial the permission callback answers
              // it with false.
              PermissionRequester.requestPermissions(activity,
                      deniedPermissions,
                      REQUEST_CODE_MAP_PERMISSION);
          }
        break;
      case "cldmap_flutter_map#services_inited":
        // Answers with the SDK's own init state, independent of initSdkSuccessed and of
        // permissions.
        boolean naviInited = CldNaviManager.getInstance().isNaviInited();
        result.success(naviInited);
        break;
      default:
        result.notImplemented();
        break;
    }
  }

  /**
   * After a passed key check it returns true at once. Otherwise it initializes the SDK with the
   * activity as context and answers only from onAuthResult, so the reply is sent asynchronously
   * when the SDK reports its key check; the other listener methods only log.
   */
  private void initSDK(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
      if(initSdkSuccessed){
          result.success(true);
          return;
      }
      {
          Log.i("lll","初始化SDK");
          // Precondition: an activity is attached, since both the SDK context and the application
          // come from it.
          CldSdkCxt.setAppContext(activity);
          CldSdkCxt.setApplication(activity.getApplication());
          CldBaseParam cldBaseParam = new CldBaseParam();
          cldBaseParam.ctx = activity;
          CldBase.init(cldBaseParam);

          CldPhoneManager.agreePrivacypolicy(true);
          CldNaviManager.getInstance().setFuncSwitch(17L);
          InitConfig initConfig = new InitConfig();
          initConfig.enableHttps = true;
          CldNaviManager.getInstance().init(activity, initConfig, new CldMap.NaviInitListener() {
              //开始初始化
              @Override
              public void initStart() {
                  Log.d("initStart","凯立德地图 SDK 开始初始化");
              }

              //初始化成功
              @Override
              public void initSuccess() {
                  Log.d("initSuccess","凯立德地图 SDK 初始化成功");
              }

              @Override
              public void initFailed(String errMsg) {
                  Log.d("InitCldSdkPlugin","凯立德地图 SDK 初始化失败方法");
              }

              @Override
              public void onAuthResult(int status, String msg) {

                  // Status 0 is the only value treated as a valid key; any other status answers
                  // false and shows a toast.
                  if (status == 0){
                      Log.d("InitCldSdkPlugin","凯立德地图 SDK key校验成功");
                      initSdkSuccessed = true;
                      result.success(initSdkSuccessed);
                  }else {
                      result.success(false);
                      Toast.makeText(applicationContext, "key校验失败!", Toast.LENGTH_LONG).show();
                  }
              }
          });
      }
  }

    /**
     * Returns false at the first permission not granted; an empty array counts as all granted.
     */
    private boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (PermissionCheck.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * The required set depends on the API level: on API 28 both storage and fine location are
     * required, while on API 29 and above only fine location is.
     */
    private String[] getRequiredPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[] {Manifest.permission.ACCESS_FINE_LOCATION};
    }
    /**
     * Same test as checkPermissions, but it collects every missing permission in input order, so
     * that only those are requested.
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionCheck.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }
    /**
     * True only for the two permissions that getRequiredPermissions can return.
     */
    private boolean isThisPermission(String target){

        if(TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, target)){
            return true;
        }else if(TextUtils.equals(Manifest.permission.ACCESS_FINE_LOCATION, target)){
            return true;
        }
        return false;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_MAP_PERMISSION) {
            if(checkPermissions(getRequiredPermissions())) {
                // A null parked call means no initSDK was waiting, so nothing is resumed.
                if (mCall != null && mResult != null) {
                    initSDK(mCall, mResult);
                }
                return true;
            }else{
                Toast.makeText(activity,"缺少权限存储或定位权限", Toast.LENGTH_SHORT).show();
                // The parked pair is cleared after answering, so the same result is not answered
                // twice.
                if (mResult != null) {
                    mResult.success(false);
                    mResult = null;
                    mCall = null;
                }
            }
        }
        return false;
    }
}
