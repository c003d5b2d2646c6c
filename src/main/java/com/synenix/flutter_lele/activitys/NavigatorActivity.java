/*
 * Runs the real navigation screen. init gets a map view from the navigation manager, has
 * CldNavigator wrap it in a navigator view, and adds that view to the layout's frameLayout. It
 * then registers listeners, starts navigation, keeps the screen on, and sets the approach-notice
 * distance and guide background. Both a confirmed stop and arrival end in stopNavi, which stops
 * the view, drops the locator's location listener and posts a LeLeEventBus event. Back posts that
 * event and defers to the navigator, and lifecycle callbacks are forwarded to the map view.
 */
package com.synenix.flutter_lele.activitys;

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
import com.synenix.flutter_lele.R;
import com.synenix.flutter_lele.utils.LeLeEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 导航界面
 */
public class NavigatorActivity extends Activity {
    private static final String TAG = "FlutterMapViewPlugin";
    private CldNavigatorView mNavigatorView;
    private FrameLayout mFl_MapView;
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigator);
        init();
    }

    private void init() {

        // The map view is created first because CldNavigator.init needs it; the field lets
        // onPause, onResume and onDestroy reach it later.
        mMapView = CldNaviManager.getInstance().createNMapView(this);
        mMapView.showCompassControls(false);
        // 初始化导航View
        mNavigatorView = CldNavigator.getInstance().init(this, mMapView);
        mNavigatorView.setFocusable(true);

        // 将导航View添加到主界面
        mFl_MapView = (FrameLayout) findViewById(R.id.frameLayout);
        mFl_MapView.addView(mNavigatorView);

        // Listener registration comes before startNavi so stop and guide callbacks are already set
        // when guidance starts.
        initListeners();
        // 开始导航
        CldNavigator.getInstance().startNavi();

        //保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //设置引导剩余距离到达终点，剩余此距离时给出通知到达
        mNavigatorView.setNotifyApproachDestDis(500);
        //设置引导背景色
        mNavigatorView.setGuideBackgroundDrawable(Color.parseColor("#252D3B"));
    }

    /**
     * 初始化所有的监听器
     */
    private void initListeners() {
        // 接收用户退出导航事件
        mNavigatorView.setOnStopListener(new BaseNavigorView.OnStopListener() {

            @Override
            public void onStop() {
            }

            // Returning true after only showing a dialog means the view is not stopped here;
            // stopNavi runs solely when the user picks OK, and picking cancel leaves guidance
            // running.
            @Override
            public boolean onBeforeStop() {
                CldPromptDialog.createPromptDialog(NavigatorActivity.this, -1, R.string.navi_stop_prompt, R.string.common_dialog_ok,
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


        mNavigatorView.setOnGuideListener(new IOnGuideListener() {

            @Override
            public void onArriveDest() {
                // Arrival stops navigation directly, skipping the confirmation that a
                // user-requested stop gets.
                stopNavi();
            }

            @Override
            public void onArriveDestNear() {
                Log.e("NavigatorActivity", "onArriveDestNear-----");
            }

            @Override
            public void onOverSpeed(int overspeed) {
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
                // Null info or missing guide data returns early, which makes the following null
                // check on hudGuide always true; the voice text is read from getHudTTS without its
                // own check.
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
        });
    }

    /**
     * Single exit path for guidance: stop the view, clear the location listener so the locator no
     * longer reports here, then broadcast LeLeEventBus through the default EventBus.
     */
    protected void stopNavi() {
        mNavigatorView.stopNavi();
        CldLocator.setLocationListener(null);
        EventBus.getDefault().post(new LeLeEventBus());
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "789");
        // The event is posted before the navigator handles back, and the activity's own back
        // handling is never invoked, so the screen stays open unless the navigator closes it.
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
            // update() refreshes the map after it resumes, before the navigator restores its
            // guidance state.
            mMapView.update();
        }
        // 导航状态恢复
        CldNavigator.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike onPause and onResume, this has no null check, so it assumes onCreate ran init
        // successfully.
        mMapView.destroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
