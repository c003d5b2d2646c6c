/*
 * Runs a simulated navigation screen. init builds a map view from the navigation manager and
 * passes it to the simulation view that CldNavigator creates. It places that view in the layout's
 * frameLayout, registers the stop and guide listeners, then starts navigation and keeps the screen
 * on. A confirmed stop and arrival both go through stopNavi, which stops the view, clears the
 * locator's location listener and posts a LeLeEventBus event. Back posts the same event before
 * handing the press to the navigator, and the pause, resume and destroy callbacks are forwarded to
 * the map view.
 */
package com.synenix.flutter_lele.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belbetra.mapapi.map.MapView;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.navisdk.guide.BaseNavigorView;
import com.belbetra.navisdk.guide.CldSimulationView;
import com.belbetra.navisdk.guide.IOnGuideListener;
import com.belbetra.navisdk.routeguide.CldNavigator;
import com.belbetra.navisdk.util.view.CldPromptDialog;
import com.belbetra.nv.guide.CldHudInfo;
import com.belbetra.nv.guide.CldHudModel;
import com.belbetra.nv.location.CldLocator;
import com.synenix.flutter_lele.R;
import com.synenix.flutter_lele.utils.LeLeEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 模拟导航界面，给主界面添加一个CldSimulationView
 */
public class NaviSimulationView extends Activity {
    private static final String TAG = "FlutterMapViewPlugin";
    private CldSimulationView mSimulationView;
    private MapView mMapView;
    private FrameLayout mFl_MapView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigator);
        init();
    }

    private void init() {
        // The map view has to exist before initSimulation, which receives it; it is kept in a
        // field so the lifecycle callbacks can forward to it.
        mMapView = CldNaviManager.getInstance().createNMapView(this);
        mMapView.showCompassControls(false);
        // 初始化模拟导航View
        mSimulationView = CldNavigator.getInstance().initSimulation(this, mMapView);
        mSimulationView.setFocusable(true);

        // 将模拟导航View添加到主界面
        mFl_MapView = (FrameLayout) findViewById(R.id.frameLayout);
        mFl_MapView.addView(mSimulationView);
        // Listeners are attached before startNavi so they are in place when simulated guidance
        // begins.
        initListeners();
        // 开始模拟导航
        CldNavigator.getInstance().startNavi();

        //保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initListeners() {
        // 接收用户取消导航事件
        mSimulationView.setOnStopListener(new BaseNavigorView.OnStopListener() {

            @Override
            public void onStop() {
            }

            // The stop is deferred: this only opens a confirmation dialog and returns true, and
            // stopNavi runs only from the dialog's onSure, while onCancel does nothing.
            @Override
            public boolean onBeforeStop() {
                CldPromptDialog.createPromptDialog(NaviSimulationView.this, -1, R.string.navi_stop_prompt, R.string.common_dialog_ok,
                        R.string.common_dialog_cancel, new CldPromptDialog.PromptDialogListener() {
                            @Override
                            public void onSure() {
                                stopNavi();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                return true;
            }

        });

        // 接收导航执行过程中的事件
        mSimulationView.setOnGuideListener(new IOnGuideListener() {

            @Override
            public void onArriveDest() {
                // Reaching the destination ends navigation at once, with no confirmation dialog.
                stopNavi();
            }

            @Override
            public void onArriveDestNear() {
                Log.e("NavigatorActivity", "onArriveDestNear-----");
            }

            @Override
            public void onYaWingPlanStart() {

            }

            @Override
            public void onYaWingPlanSuccess() {

            }

            @Override
            public void onYaWingPlanFail(int arg0) {

            }

            @Override
            public void onCityChange(String oldCity, String newCity) {

            }

            @Override
            public void onArrivePass(Object arg0) {

            }

            @Override
            public void onHudUpdate(CldHudInfo hudInfo) {
                // Updates without guide data are skipped, so the later check on hudGuide always
                // passes; only the guide part is checked before logging road name, remaining
                // distance, remaining time and voice text.
                if (hudInfo == null || hudInfo.getHudGuide() == null) {
                    return;
                }
                CldHudModel.HudGuide hudGuide = hudInfo.getHudGuide();
                if (hudGuide != null) {
                    Log.e("NavigatorActivity", "onHudUpdate:" + hudGuide.roadName
                            + " 剩余距离：" + hudGuide.remDistance + " 剩余时间："
                            + hudGuide.remTime + "\n" + hudInfo.getHudTTS().voiceText);
                }
            }

            @Override
            public void onOverSpeed(int arg0) {

            }


        });
    }

    /**
     * Shared end path for a confirmed stop and for arrival: the view stops first, the location
     * listener is cleared, and then any EventBus subscriber for LeLeEventBus is notified.
     */
    protected void stopNavi() {
        mSimulationView.stopNavi();
        CldLocator.setLocationListener(null);
        EventBus.getDefault().post(new LeLeEventBus());
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        // Posts the same event as stopNavi but does not call it; what happens next is left to the
        // navigator's onBackPressed, and since super.onBackPressed is not called, the activity is
        // not finished here.
        EventBus.getDefault().post(new LeLeEventBus());
        CldNavigator.getInstance().onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mMapView) {
            mMapView.onPause();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mMapView) {
            mMapView.onResume();
            // After the map resumes it is redrawn with update(), then the navigator restores its
            // guidance state.
            mMapView.update();
        }
        // 导航状态恢复
        CldNavigator.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is released with no null check, so this relies on init having created it
        // during onCreate.
        mMapView.destroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
