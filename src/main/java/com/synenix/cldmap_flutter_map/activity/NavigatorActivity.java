/*
 * Hosts a full-screen turn-by-turn navigation session on top of the navigation SDK. onCreate runs
 * init, which creates the SDK map view, wraps it in the navigator view, puts that into the
 * layout's frame, registers listeners, starts guidance and keeps the screen on. The lifecycle
 * overrides pass pause, resume, destroy and back-key events on to the map view and the shared
 * CldNavigator. Guidance ends through stopNavi, reached either from the confirm button of the stop
 * dialog or from arrival at the destination.
 */
package com.synenix.cldmap_flutter_map.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belbetra.mapapi.map.MapView;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.navisdk.guide.BaseNavigorView;
import com.belbetra.navisdk.guide.CldNavigatorView;
import com.belbetra.navisdk.guide.IOnGuideListener;
import com.belbetra.navisdk.routeguide.CldNavigator;
import com.belbetra.navisdk.util.view.CldPromptDialog;
import com.belbetra.nv.guide.CldHudInfo;
import com.belbetra.nv.guide.CldHudModel;
import com.belbetra.nv.location.CldLocator;
import com.synenix.cldmap_flutter_map.R;

public class NavigatorActivity extends Activity {

    private static final String TAG = "FlutterMapViewPlugin";

    /**
     * Created in init and used by every lifecycle override, so those overrides rely on onCreate
     * having run first.
     */
    private MapView mMapView;
    private FrameLayout mFl_MapView;
    /**
     * Navigator view returned by CldNavigator.init for mMapView; stopNavi and both listeners act
     * on this instance.
     */
    private CldNavigatorView mNavigatorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigator);
        init();
    }

    private void init() {
        //创建mapView
        mMapView = CldNaviManager.getInstance().createNMapView(this);
        mMapView.showCompassControls(false);
        //初始化导航
        mNavigatorView = CldNavigator.getInstance().init(this, mMapView);
        mNavigatorView.setFocusable(true);
        //mapView添加到activity
        mFl_MapView =  this.findViewById(R.id.frameLayout);
        // The navigator view, not the bare map view, is what gets attached to the layout frame.
        mFl_MapView.addView(mNavigatorView);

        //注册停止导航及导航事件监听
        initListeners();

        //启动导航模块
        CldNavigator.getInstance().startNavi();
        //保持屏幕常亮，不息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mNavigatorView.setNotifyApproachDestDis(500);
        mNavigatorView.setGuideBackgroundDrawable(Color.parseColor("#252D3B"));
    }

    private void initListeners() {
        //设置导航View的退出事件
        mNavigatorView.setOnStopListener(new BaseNavigorView.OnStopListener() {
            // Shows a confirm dialog; the stop itself happens only when the user presses confirm,
            // which calls stopNavi, while cancel does nothing.
            @Override
            public boolean onBeforeStop() {
                //确认停止导航提示框
                CldPromptDialog.createPromptDialog(NavigatorActivity.this, "提示", "确定要停止导航？", "确定", "取消",
                        new CldPromptDialog.PromptDialogListener() {
                            @Override
                            public void onSure() {
                                //用户确定停止
                                stopNavi();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                return true;
            }

            @Override
            public void onStop() {
            }
        });

        //注册监听
        mNavigatorView.setOnGuideListener(new IOnGuideListener() {
            @Override
            public void onOverSpeed(int i) {
                //超速信息
            }

            // Logs road name, remaining distance, remaining time and the spoken prompt text for
            // each guidance update; an update with no guide part is ignored.
            @Override
            public void onHudUpdate(CldHudInfo cldHudInfo) {
                //导航实时信息
                if (cldHudInfo == null || cldHudInfo.getHudGuide() == null){
                    return;
                }
               CldHudModel.HudGuide modeHudGuide =  cldHudInfo.getHudGuide();
               if (modeHudGuide != null){
                   Log.e("NavigatorActivity", "onHudUpdate:" +
                           modeHudGuide.roadName +
                           " 剩余距离：" + modeHudGuide.remDistance +
                           " 剩余时间：" + modeHudGuide.remTime+ "\n" +
                           cldHudInfo.getHudTTS().voiceText
                   );
               }
            }

            @Override
            public void onArrivePass(Object o) {
                //经过的途经点
            }

            // Reaching the destination ends guidance directly, without the confirmation dialog
            // used for a manual stop.
            @Override
            public void onArriveDest() {
                //到达目的地
                stopNavi();
            }

            @Override
            public void onArriveDestNear() {
                //快到达目的地
                Log.e("NavigatorActivity", "onArriveDestNear-----");
            }

            @Override
            public void onCityChange(String s, String s1) {
                //行驶城市变化
            }

            @Override
            public void onYaWingPlanStart() {
                //偏航规划开始
            }

            @Override
            public void onYaWingPlanSuccess() {
                //偏航规划成功
            }

            @Override
            public void onYaWingPlanFail(int i) {
                //偏航规划失败
            }
        });
    }

    /**
     * Does not call super, so the back key never finishes the activity here; handling it is left
     * entirely to the navigator.
     */
    @Override
    public void onBackPressed() {
        Log.i(TAG, "789");
        CldNavigator.getInstance().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) mMapView.onPause();
    }

    /**
     * The map view is resumed and then refreshed with update, and after that the navigator
     * singleton is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null){
            mMapView.onResume();
            mMapView.update();
        }

        CldNavigator.getInstance().onResume();
    }

    /**
     * 停止导航
     */
    public void stopNavi() {
        mNavigatorView.stopNavi();
        CldLocator.setLocationListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
