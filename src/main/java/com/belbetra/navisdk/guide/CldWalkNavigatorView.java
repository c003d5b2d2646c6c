/*
 * Runs a walking-navigation screen over a map view. It inflates its layout and looks up widgets by
 * resource name, then drives all guidance UI from one Handler. Numeric messages reach that handler
 * in three ways: through CldModeUtils, where the two-argument constructor registers it; from map
 * drag and click listeners; and from its own buttons. Refresh messages pull fresh guidance info
 * from the navigator and push it into the panels. Drag and click messages leave follow mode and
 * schedule a return after eight seconds, switching "absorb" mode, which hides the controls.
 * Stopping goes through stopNavi or the arrival message; both restore the voice mode, detach the
 * handler and listeners, clear keep-screen-on and may finish the activity.
 */
package com.belbetra.navisdk.guide;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.map.CldMap.OnMapClickListener;
import com.belbetra.mapapi.map.CldMap.OnMapMovingListener;
import com.belbetra.mapapi.map.MapPoi;
import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.mapapi.util.ReflectResource.ResourcesType;
import com.belbetra.navisdk.listener.CldMapUpdateListener;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldGuideRecord;
import com.belbetra.navisdk.utils.CldGuideUtil;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.navisdk.utils.CldNaviUtil;
import com.belbetra.nv.anim.CldMapAnimation;
import com.belbetra.nv.anim.CldMapAnimation.ICldMapAnimationListener;
import com.belbetra.nv.anim.CldMapScaleAnimation;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.CldHudInfo;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.guide.guider.CldGuiderType;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.location.CldLocator.GPSInfo;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.setting.CldSetting;
import com.belbetra.view.CldToast;

import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPGuidanceAPI.HPGDInfo;
import hmi.packages.HPGuidanceAPI.HPGDJV;
import hmi.packages.HPGuidanceAPI.HPGDPinInfo;
import hmi.packages.HPLocAPI;

import java.util.ArrayList;

public class CldWalkNavigatorView extends BaseNavigorView {

    /**
     * Host activity, used for orientation requests, window flags and finishing. stopNavi sets it
     * to null as its last step, so a second stopNavi call skips the window and finish steps.
     */
    private Activity activity;
    /**
     * Resolves layouts, widgets, drawables and strings by name rather than by generated IDs. init
     * replaces it on every run.
     */
    private ReflectResource reflectResource;
    /** 根视图*/
    private View rootView;

    /** 消息编号*/
    private static final int refreshWhat = 1000;
    /**
     * The codes declared here are sent by this view to itself. The bare numbers in the handler's
     * switch (2001, 2002, 2006, 2009, 2021 and so on) arrive from the map listeners, CldModeUtils
     * or onConfigurationChanged.
     */
    private static final int orientationWhat = 1001;
    private static final int resetCursorWhat = 1002;
    private static final int wholeRouteWhat = 1003;
    private static final int startNaviWhat = 1004;
    /**
     * Delay in milliseconds before the cursor goes back to mode 0 after a drag or click. Each new
     * drag or click removes the pending reset and posts it again, so the reset fires 8000 ms after
     * the last interaction.
     */
    private static final int delayMillis = 8000;


    /**
     * Every view field is reassigned on each init run, so a reference taken before a configuration
     * change points at a detached view afterwards.
     */
    private RelativeLayout informationPanel;
    private LinearLayout afterDirectLayout;

    /**
     * Scratch holder reused by init for nearly every drawable lookup. Only its value at the moment
     * each setter runs matters.
     */
    private Drawable currentDrawable;

    /**
     * Half-screen junction view layout. init sizes its image from the screen, and
     * updateLogoScalePosition uses its width to place the compass in landscape.
     */
    private RelativeLayout halfJvLayout;
    private RelativeLayout fullJvLayout;
    private RelativeLayout highwayServicePanel;
    
    /**
     * Bottom button bar. In landscape, enableAbsorb makes it INVISIBLE rather than GONE, so it
     * keeps its layout coordinates, which updateLogoScalePosition reads to place the logo and
     * scale bar.
     */
    private RelativeLayout bottomView;
    

    
    /**
     * Zoom button container. enableAbsorb hides it, and updateGuideUi shows it again only while
     * absorb mode is off.
     */
    private LinearLayout zoomControls;

    private RelativeLayout satelliteLayout;
    private LinearLayout noSatelliteLayout;
    private LinearLayout haveSatelliteLayout;
    /**
     * Shown when the engine cursor mode is not 1, in place of the continue button. In landscape, a
     * tap on it opens the whole-route overview.
     */
    private LinearLayout wholeRouteLayout;


    /**
     * Extra-buttons container (overview, traffic, HUD). It is hidden in absorb mode and shown
     * otherwise.
     */
    private RelativeLayout otherOperationLayout;

    /** 高速出口显示，只显示一个*/
    private LinearLayout singleServiceLayout;
    /** 高速出口显示，有两个*/
    private RelativeLayout multiServiceLayout;

    /**
     * Left and right pairs fill the two-exit layout from the first and second entries of the
     * service list.
     */
    private TextView serviceMeterLeft;
    private TextView serviceNameLeft;
    private TextView serviceMeterRight;
    private TextView serviceNameRight;
    /** 只有一个高速出口*/
    private TextView serviceMeter;
    private TextView serviceName;



    /**
     * Map widget supplied to the two-argument constructor. init dereferences it when reading the
     * traffic state, so init must only run once it is set.
     */
    private MapView mapView;

    /**
     * Only the one-argument constructor creates this. That constructor wires its stop callback
     * into stopNavi and never calls init.
     */
    private FullScreenGuideView fullScreenGuideView;

    // information中的部分
    private TextView titleKilometer;
    private TextView titleAddress;
    private ImageView titleDirectionIcon;

    // 放大实景
    private TextView halfJvKilometer;
    private TextView halfJvNextRoad;
    private ImageView halfJvDirectionIcon;
    private ProgressBar halfJvProgress;
    private Button halfJvCloseButton;
    private ImageView halfJvImage;

    // 全屏实景
    private TextView fullJvKilometer;
    private TextView fullJvNextRoad;
    private ImageView fullJvDirectionIcon;
    private ProgressBar fullJvProgress;
    private Button fullJvCloseButton;
    private ImageView fullJvImage;

    /** 限高限重提示*/
    private LinearLayout limitTipsLayout;
    private ImageView limitImage;


    // 底部按钮
    private ImageView pauseIcon;
    private Button pauseButton;
    private ImageView cancelIcon;
    private Button cancelButton;

    // 底部放大、缩小按钮
    private ImageView zoomOutIcon;
    private Button zoomOutButton;
    private ImageView zoomInIcon;
    private Button zoomInButton;

    // 卫星信息显示
    private TextView satelliteNumText;
    private ImageView satelliteStateIcon;

    private Button continueNaviButton;
    private LinearLayout continueLayout;
    private TextView wholeRemainingText;
    private ImageView wholeShowButton;
    private ImageView trafficSwitchButton;
    private ImageView enterHudButton;

    /**
     * True while the map follows the cursor and the controls are hidden. enableAbsorb changes it
     * only while guidance is active. updateGuideUi reads it to keep the bottom bar and zoom
     * controls hidden, and init re-applies it after rebuilding the views.
     */
    private boolean absorbEnabled;

    
    /** 消息处理*/
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                // refreshWhat and 2026 share one path. Zoom button states update first, even while
                // a map animation runs; the rest is skipped during an animation, or when there is
                // no navigator or no guidance info.
                case refreshWhat:
                case 2026:
                    CldModeUtils.updateZoomBtnStatus(zoomInButton, zoomOutButton, zoomInIcon, zoomOutIcon);
                    // Refresh requests that arrive while CldNaviUtil.isMapAniWorking is set are
                    // dropped. The zoom animations post another refreshWhat from their end
                    // callback so the panels catch up.
                    if (CldNaviUtil.isMapAniWorking) {
                        break;
                    }
                    CldGuider navi = CldGuide.getNavigator2();
                    if (navi == null) {
                        break;
                    }
                    HPGDInfo info = navi.requestNewGuideInfomation();
                    if (info == null) {
                        break;
                    }

                    // Panels are updated before the logo, scale and compass positions are
                    // computed, because those positions read the visibility and bounds the panel
                    // update has just set. The map is redrawn last.
                    updateGuideUi(info);

                    updateLogoScalePosition(info);
                    CldMapController.getInstatnce().updateMap(true);

                    // Guidance voice plays only while CldGuideRecord reports navigation status. A
                    // refresh outside navigation updates the screen silently.
                    if (CldGuideRecord.getInStance().isNaviStatu()) {
                        CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
                    }
                    break;
                case 2001:
                    // Only queues a normal refresh. That path asks the navigator for its own
                    // guidance info and does not use the object attached to this message.
                    messageHandler.sendEmptyMessage(refreshWhat);
                    HPGDInfo newInfo = (HPGuidanceAPI.HPGDInfo) msg.obj;
                    break;
                case 2002:
                    // 拖动地图，定时还原
                    messageHandler.removeMessages(2006);
                    if (CldNvBaseEnv.getHpSysEnv().getMapView().getCursorMode() != 1) {
                        CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(1);
                    }
                    messageHandler.removeMessages(resetCursorWhat);
                    messageHandler.sendEmptyMessageDelayed(resetCursorWhat, delayMillis);
                    
                    // Shows the continue-navigation controls in place of the whole-route layout.
                    // This is the same pairing enableAbsorb picks for cursor mode 1.
                    if (continueLayout != null) {
                    	continueLayout.setVisibility(View.VISIBLE);
                    }
                    continueNaviButton.setVisibility(View.VISIBLE);
                    wholeRouteLayout.setVisibility(View.GONE);
                    
                    enableAbsorb(false);
                    break;
                case 2006:
                    // Sent for map clicks, through dealMapClick and by the landscape whole-route
                    // tap. It restarts the reset timer and shows the controls without changing the
                    // cursor mode.
                    messageHandler.removeMessages(2006);
                    messageHandler.removeMessages(resetCursorWhat);
                    messageHandler.sendEmptyMessageDelayed(resetCursorWhat, delayMillis);
                    enableAbsorb(false);
                    break;
                case resetCursorWhat:
                    // 定时还原
                    CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(0);
                    enableAbsorb(true);
                    break;
                case 2009:
                    // Posted through CldModeUtils' handler 8000 ms after a configuration change,
                    // to turn absorb mode back on once the rebuilt layout has had time to show.
                    enableAbsorb(true);
                    break;
                case orientationWhat:
                    // 横竖屏切换
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case wholeRouteWhat:
                    // Posted 300 ms after each init so the overview icon reflects the map's
                    // whole-route state after the rebuild.
                    wholeShowButton.setImageDrawable(CldMapApi.isWholeRoute()
                            ? reflectResource.getResDrawable("img_whole_show_true",
                                    ResourcesType.DRAWABLE)
                            : reflectResource.getResDrawable("img_whole_show",
                                    ResourcesType.DRAWABLE));
                    break;
                case startNaviWhat:
                    // Updates traffic data before starting real guidance, then refreshes
                    // immediately so the panels show the new route's first instruction.
                    CldKNvTmc.getInstance().update(true);
                    CldNaviUtil.naviStart(activity, CldGuiderType.REAL);
                    messageHandler.sendEmptyMessage(refreshWhat);
                    break;
                case 2021:
                    // Route recalculation started. The junction view is hidden, the panels
                    // refresh, a progress dialog appears, and the guide listener, if any, is told.
                    // The listener is copied to a local first so the null check and the call see
                    // the same object.
                    CldGuide.setMapJvDisplay(false);
                    messageHandler.sendEmptyMessage(refreshWhat);
                    CldProgress.showProgress(getContext(), "路线重算中...", null);
                    IOnGuideListener pListener = guideListener;
                    if (null != pListener) {
                        pListener.onYaWingPlanStart();
                    }
                    break;
                case 2022:
                    // Recalculation succeeded. It plays the warning voice, dismisses the progress
                    // dialog and notifies the listener.
                    CldModeUtils.playWarningVoice();
                    CldProgress.cancelProgress();
                    IOnGuideListener sListener = guideListener;
                    if (null != sListener) {
                        sListener.onYaWingPlanSuccess();
                    }
                    break;
                case 2023:
                    // Recalculation failed. It dismisses the progress dialog, shows a toast and
                    // passes msg.arg1 through to onYaWingPlanFail unchanged.
                    CldProgress.cancelProgress();
                    CldToast.makeText(getContext(), "路线重算失败", Toast.LENGTH_LONG).show();
                    IOnGuideListener fListener = guideListener;
                    if (null != fListener) {
                        fListener.onYaWingPlanFail(msg.arg1);
                    }
                    break;
                case 2024:
                	// Arrival. The guide listener hears onArriveDest before guidance stops. The
                	// handler is unregistered from CldModeUtils and the map listeners are removed,
                	// so no further drag or click events are queued, and the pending cursor reset
                	// is cancelled.
                	CldLog.i("GD", "handler");
                    IOnGuideListener dListener = guideListener;
                    if (null != dListener) {
                        dListener.onArriveDest();
                    }
                    CldNaviUtil.naviStop();
                    CldModeUtils.setHandler(null);  
                    mapView.getMap().setOnMapMovingListener(null);
                    mapView.getMap().setOnMapClickListener(null);
                    messageHandler.removeMessages(resetCursorWhat);
                    if (activity != null) {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    // After teardown it plays guidance voice once more, restores the saved voice
                    // mode (default 1 when none is stored), and clears the route before the stop
                    // listener runs.
                    CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
                    CldNvSetting.setNaviVoicePlayMod(CldSetting.getInt(
                            "CldNvSetting_naviVoicePlayMod", 1));// 恢复设置语音播报模式
                    CldRoute.clearRoute();
                    
                    // The zoom controls come back only when a stop listener is set. Unlike
                    // stopNavi, this path leaves the activity field set.
                    if (null != stopListener) {
                        if (null != mapView) {
                            mapView.showZoomControls(true);
                        }
                        stopListener.onStop();
                    }
                    // 结束当前activity
                    if (BaseNavigorView.IsFinishInvoker() && activity != null) {
                        activity.finish();
                    }
                    break;
                case 2025:
                    // Codes 2025, 2029, 2030 and 2031 only forward to the guide listener. They do
                    // nothing when no listener is set.
                    IOnGuideListener nListener = guideListener;
                    if (null != nListener) {
                        nListener.onArriveDestNear();
                    }
                    break;
                case 2029:
                    IOnGuideListener hListener = guideListener;
                    if (null != hListener) {
                        // msg.arg1 is passed straight through to onOverSpeed.
                        hListener.onOverSpeed(msg.arg1);
                    }
                    break;
                case 2030:
                    // msg.obj must be a Bundle holding a CldHudInfo under the key "hudInfo". A
                    // missing Bundle would throw here even when no listener is set.
                    Bundle hudBundle = (Bundle) msg.obj;
                    IOnGuideListener bListener = guideListener;
                    if (null != bListener) {
                        bListener
                                .onHudUpdate((CldHudInfo) hudBundle.get("hudInfo"));
                    }
                    break;
                case 2031:
                    // msg.obj must be a Bundle. It passes the "startCityName" and "cityName"
                    // strings to onCityChange, and either may be null if absent.
                    Bundle cityBundle = (Bundle) msg.obj;
                    IOnGuideListener cListener = guideListener;
                    if (null != cListener) {
                        cListener.onCityChange(
                                cityBundle.getString("startCityName"),
                                cityBundle.getString("cityName"));
                    }
                    break;
            }
        }
    };
    
    /**
     * 构造函数.
     * 
     * @param activity
     */
    public CldWalkNavigatorView(Activity activity) {
        // This variant shows only a FullScreenGuideView. It never calls init, registers no handler
        // and sets no map listeners. onConfigurationChanged returns early for it because mapView
        // stays null.
        super(activity);
        this.activity = activity;
        fullScreenGuideView = new FullScreenGuideView(this.activity);
        addView(fullScreenGuideView);
        fullScreenGuideView.setOnStopListener(new FullScreenGuideView.OnStopListener() {

            @Override
            public void onStop() {
                // Stopping from the full-screen view runs the same teardown as the back button.
                stopNavi();
            }
        });
    }
    
    /**构造函数
     * @param activity
     * @param mapView
     */
    public CldWalkNavigatorView(Activity activity, MapView mapView) {
        super(activity);
        this.activity = activity;
        this.mapView = mapView;
        if (this.mapView != null) {
            // The map is added first, so the layout init adds afterwards is drawn above it.
            addView(this.mapView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }


        // init must come after mapView is assigned, because init reads the map's traffic state to
        // pick the traffic icon.
        init();

        // Registering the handler lets CldModeUtils forward guidance events, the 20xx codes, to
        // this view. onConfigurationChanged later posts through CldModeUtils.getHandler, which
        // depends on this registration. stopNavi and arrival set it back to null.
        CldModeUtils.setHandler(messageHandler);
        CldModeUtils.switchMapShowCtrl(true);
        this.mapView.getMap().setOnMapMovingListener(new OnMapMovingListener() {
            @Override
            public void onMapMoving() {
                
                // Posts 2002 on every moving callback, so a long drag keeps pushing the cursor
                // reset back.
                messageHandler.sendEmptyMessage(2002);
            }

            @Override
            public void onMapMoveStoped() {
            }
        });
        this.mapView.getMap().setOnMapClickListener(new OnMapClickListener() {
            
            @Override
            public void OnMapClick(LatLng latLng) {
                
                // A plain map tap counts as interaction: it restarts the reset timer and shows the
                // controls.
                messageHandler.sendEmptyMessage(2006);
            }

			@Override
			public boolean OnMapPoiClick(MapPoi mapPoi) {
				// Returning true marks the POI tap as handled without posting anything, so POI
				// taps do not restart the reset timer.
				return true;
			}
        });

        // Turns on the map's location icon during walking navigation.
        this.mapView.getMap().setLocationIconEnabled(true);
        // Walking navigation uses voice play mode 2 until stopNavi or arrival restores the saved mode.
        CldNvSetting.setNaviVoicePlayMod(2);
        
    }
    
    private void dealMapClick() {
        // Removing a pending 2006 before sending a new one keeps rapid button taps from piling up
        // duplicate messages.
        messageHandler.removeMessages(2006);
        messageHandler.sendEmptyMessage(2006);
    }
    private void enableAbsorb(boolean enable) {
        // Outside active guidance this returns before touching absorbEnabled or any view, so the
        // stored flag keeps its earlier value.
        if (!CldGuide.isGuiding()) {
            return;
        }
        absorbEnabled = enable;
        // Enabling cancels the whole-route overview and resets the cursor to mode 0. It hides the
        // extra and zoom controls, and in landscape only makes the bottom bar INVISIBLE. Disabling
        // shows all three.
        if (enable) {
            if (CldMapApi.isWholeRoute()) {
                CldMapApi.cancelWholeRoute();
                CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(0);
            }
            otherOperationLayout.setVisibility(View.GONE);
            zoomControls.setVisibility(View.GONE);
            if (!CldModeUtils.isPortraitScreen()) {
               bottomView.setVisibility(View.INVISIBLE);
            }
            
        } else {
            otherOperationLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            zoomControls.setVisibility(View.VISIBLE);
        }
        // This choice depends only on the engine cursor mode, not on the enable argument. Mode 1
        // shows the continue-navigation controls; any other mode shows the whole-route layout.
        if (CldMapApi.getMapCursorMode() == 1) {
        	if (continueLayout != null) {
        		continueLayout.setVisibility(View.VISIBLE);
        	}
        	continueNaviButton.setVisibility(View.VISIBLE);
            wholeRouteLayout.setVisibility(View.GONE);
        } else {
        	if (continueLayout != null) {
        		continueLayout.setVisibility(View.GONE);
        	}
            continueNaviButton.setVisibility(View.GONE);
            wholeRouteLayout.setVisibility(View.VISIBLE);
        }
        // Keeps the overview icon in step with whatever the whole-route state is after the steps
        // above.
        wholeShowButton.setImageDrawable(CldMapApi.isWholeRoute()
                ? reflectResource.getResDrawable("img_whole_show_true",
                  ResourcesType.DRAWABLE)
                : reflectResource.getResDrawable("img_whole_show",
                  ResourcesType.DRAWABLE));
    }

    /**
     * 初始化
     */
    private void init() {
        // Removing the previous root first lets init run again after a rotation without stacking
        // two layouts over the map.
        if (this.rootView != null) {
            this.removeView(this.rootView);
        }
        // Inflates the "navisdk_navigator" layout by name and fills it to the parent. All later
        // lookups search this new root.
        this.reflectResource = new ReflectResource(activity);
        // 根视图
        this.rootView = this.reflectResource.getResLayoutView(activity, "navisdk_navigator", ResourcesType.LAYOUT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, params);
        

        // 顶部导航信息Panel
        this.informationPanel = (RelativeLayout) this.reflectResource.getResWidgetView(rootView, "information", ResourcesType.ID);
        this.afterDirectLayout = (LinearLayout) reflectResource.getResWidgetView(rootView, "information_after_direct", ResourcesType.ID);
        // The background asset depends on orientation, which is why init reruns after a
        // configuration change.
        if (CldModeUtils.isPortraitScreen()) {
            currentDrawable = reflectResource.getResDrawable("navisdk_normal_infomation_guide_after_direct_bg" , ResourcesType.DRAWABLE);
        } else {
            currentDrawable = reflectResource.getResDrawable("navisdk_normal_infomation_guide_after_direct_bg_land" , ResourcesType.DRAWABLE);
        }
        afterDirectLayout.setBackgroundDrawable(currentDrawable);
        afterDirectLayout.setVisibility(View.GONE);
        // 半屏实景
        this.halfJvLayout = (RelativeLayout) this.reflectResource.getResWidgetView(rootView, "half_jv_layout", ResourcesType.ID);
        // 全屏实景
        this.fullJvLayout = (RelativeLayout) this.reflectResource.getResWidgetView(rootView, "rlt_full_jv", ResourcesType.ID);

        // 底部按钮Panel
        this.bottomView = (RelativeLayout) this.reflectResource.getResWidgetView(rootView,"bottom_view", ResourcesType.ID);

        // 高速服务区信息
        this.highwayServicePanel = (RelativeLayout) this.reflectResource.getResWidgetView(rootView, "information_highway_service", ResourcesType.ID);
        
        // 放大、缩小按钮
        this.zoomControls =(LinearLayout) reflectResource.getResWidgetView(rootView, "zoom_in_out", ResourcesType.ID);

        // 卫星信息
        satelliteLayout = (RelativeLayout) reflectResource.getResWidgetView(rootView, "layout_rlt_satellite", ResourcesType.ID);
        noSatelliteLayout = (LinearLayout) reflectResource.getResWidgetView(rootView, "layout_llt_no_satellite", ResourcesType.ID);
        // Replaces the text of the second child with the walking hint, but only when at least two
        // children exist and the second is a TextView. Otherwise the layout's own text stays.
        if (noSatelliteLayout.getChildCount() >= 2) {
            View hintView = noSatelliteLayout.getChildAt(1);
            if(hintView instanceof TextView){
                String text = "卫星定位中...\n请步行到开阔地带";
                ((TextView)hintView).setText(text);
            }
        }
        haveSatelliteLayout = (LinearLayout) reflectResource.getResWidgetView(rootView,
                "layout_llt_have_satellite", ResourcesType.ID);
        wholeRouteLayout = (LinearLayout) reflectResource.getResWidgetView(rootView,
                "layout_llt_whole", ResourcesType.ID);

        otherOperationLayout = (RelativeLayout) reflectResource.getResWidgetView(rootView,
                "layout_rlt_other_operation", ResourcesType.ID);



        // 只有一个高速出口显示
        singleServiceLayout = (LinearLayout) reflectResource.getResWidgetView(rootView, "service_equal_one",
                ResourcesType.ID);
        // 有两个高速出口显示
        multiServiceLayout = (RelativeLayout) reflectResource.getResWidgetView(rootView, "service_more_one",
                ResourcesType.ID);
        // 有两个高速出口显示中的,左右信息
        serviceMeterLeft = (TextView) reflectResource.getResWidgetView(rootView, "title_service_meter_left",
                ResourcesType.ID);
        serviceNameLeft = (TextView) reflectResource.getResWidgetView(rootView, "title_service_name_left",
                ResourcesType.ID);
        serviceMeterRight = (TextView) reflectResource.getResWidgetView(rootView, "title_service_meter_right",
                ResourcesType.ID);
        serviceNameRight = (TextView) reflectResource.getResWidgetView(rootView, "title_service_name_right",
                ResourcesType.ID);
        // 只有一个高速出口显示的信息
        serviceMeter = (TextView) reflectResource.getResWidgetView(rootView, "title_service_meter",
                ResourcesType.ID);
        serviceName = (TextView) reflectResource.getResWidgetView(rootView, "title_service_name",
                ResourcesType.ID);
        
        // 导航信息Panel
        this.titleKilometer = (TextView) this.reflectResource .getResWidgetView(rootView, "title_kilometer", ResourcesType.ID);
        this.titleAddress = (TextView) this.reflectResource.getResWidgetView(rootView, "title_address", ResourcesType.ID);
        this.titleDirectionIcon = (ImageView) this.reflectResource.getResWidgetView(rootView, "navi_title_direction", ResourcesType.ID);

        // 半屏实景引导
        this.halfJvKilometer = (TextView) this.reflectResource.getResWidgetView(rootView, "half_jv_kilometer", ResourcesType.ID);
        this.halfJvNextRoad = (TextView) this.reflectResource.getResWidgetView(rootView, "half_jv_next_road", ResourcesType.ID);
        this.halfJvDirectionIcon = (ImageView) this.reflectResource.getResWidgetView(rootView, "half_jv_direction", ResourcesType.ID);
        this.halfJvProgress = (ProgressBar) this.reflectResource.getResWidgetView(rootView, "progress_half_jv",ResourcesType.ID);
        // Both junction-view progress bars get a progress drawable from the same resource name.
        currentDrawable = this.reflectResource.getResDrawable("progress_background", ResourcesType.DRAWABLE);
        this.halfJvProgress.setProgressDrawable(currentDrawable);
        this.halfJvCloseButton = (Button) this.reflectResource.getResWidgetView(rootView, "close_half_jv", ResourcesType.ID);
        currentDrawable = this.reflectResource.getResDrawable("nsdk_drawable_rg_ic_jv_close_img", ResourcesType.DRAWABLE);
        this.halfJvCloseButton.setBackgroundDrawable(currentDrawable);
        this.halfJvImage = (ImageView) this.reflectResource.getResWidgetView(rootView, "half_jv", ResourcesType.ID);


        /** 限高限重信息*/
        limitTipsLayout = (LinearLayout)reflectResource
                .getResWidgetView(rootView, "information_limit_tips", ResourcesType.ID);
        currentDrawable = this.reflectResource.getResDrawable("img_navi_mode_normal", ResourcesType.DRAWABLE);
        // Both the limit layout and its drawable may be missing. Each is null-checked so a layout
        // without them still initializes.
        if (limitTipsLayout != null&&currentDrawable!=null) {
            limitTipsLayout.setBackgroundDrawable(currentDrawable);
        }        
        limitImage = (ImageView)reflectResource.getResWidgetView(rootView, "limit_img", ResourcesType.ID);
        currentDrawable = this.reflectResource.getResDrawable("limit_height_width", ResourcesType.DRAWABLE);
        if (limitImage != null&&currentDrawable!=null) {
            limitImage.setImageDrawable(currentDrawable);
        }

        // 在初始化时重设实景图控件的宽和高
        if (CldModeUtils.isPortraitScreen()) {
            this.halfJvImage.setLayoutParams(new RelativeLayout.LayoutParams(CldMapSdkUtils.getScreenDisplay().widthPixels, CldMapSdkUtils.getScreenDisplay().heightPixels / 2));
        } else {
            this.halfJvImage.setLayoutParams(new RelativeLayout.LayoutParams(CldMapSdkUtils.getScreenDisplay().widthPixels / 2,
                    CldMapSdkUtils.getScreenDisplay().heightPixels));
            halfJvLayout.setLayoutParams(halfJvImage.getLayoutParams());
            informationPanel.setLayoutParams(new RelativeLayout.LayoutParams(CldMapSdkUtils.getScreenDisplay().widthPixels/3, CldMapSdkUtils.getScreenDisplay().heightPixels));
        }

        // 全屏实景控件加载
        this.fullJvKilometer = (TextView) this.reflectResource.getResWidgetView(rootView, "full_jv_kilometer", ResourcesType.ID);
        this.fullJvNextRoad = (TextView) this.reflectResource.getResWidgetView(rootView, "full_jv_next_road", ResourcesType.ID);
        this.fullJvDirectionIcon = (ImageView) this.reflectResource.getResWidgetView(rootView, "full_jv_direction", ResourcesType.ID);
        this.fullJvProgress = (ProgressBar) this.reflectResource.getResWidgetView(rootView, "full_progress", ResourcesType.ID);
        this.currentDrawable = this.reflectResource .getResDrawable("progress_background", ResourcesType.DRAWABLE);
        this.fullJvProgress.setProgressDrawable(currentDrawable);
        this.fullJvCloseButton = (Button) this.reflectResource.getResWidgetView(rootView, "full_jv_close", ResourcesType.ID);
        this.currentDrawable = this.reflectResource.getResDrawable("nsdk_drawable_rg_ic_jv_close_img", ResourcesType.DRAWABLE);
        this.fullJvCloseButton.setBackgroundDrawable(currentDrawable);
        this.fullJvImage = (ImageView) this.reflectResource.getResWidgetView(rootView, "full_jv_pic", ResourcesType.ID);

        // 底部按钮信息
        this.pauseIcon = (ImageView) this.reflectResource.getResWidgetView(rootView, "img_bottom_pause", ResourcesType.ID);
        // The pause icon and button are looked up but hidden in this walking view.
        pauseIcon.setVisibility(View.GONE);
        this.currentDrawable = this.reflectResource.getResDrawable("img_setting", ResourcesType.DRAWABLE);
        this.pauseIcon.setImageDrawable(currentDrawable);
        this.pauseButton = (Button) this.reflectResource.getResWidgetView(rootView, "btn_bottom_pause", ResourcesType.ID);
        pauseButton.setVisibility(View.GONE);
        this.cancelIcon = (ImageView) this.reflectResource.getResWidgetView(rootView, "img_bottom_cancel", ResourcesType.ID);
        this.currentDrawable = this.reflectResource.getResDrawable("img_cancel", ResourcesType.DRAWABLE);
        this.cancelIcon.setImageDrawable(currentDrawable);
        this.cancelButton = (Button) this.reflectResource.getResWidgetView(rootView, "btn_bottom_cancel", ResourcesType.ID);

        // Landscape gives the bottom buttons a round selector background. Portrait keeps the
        // layout's own background.
        if (!CldModeUtils.isPortraitScreen()) {
            this.cancelButton.setBackgroundDrawable(reflectResource.getResDrawable("round_bg_selector", ResourcesType.DRAWABLE));
            this.pauseButton.setBackgroundDrawable(reflectResource.getResDrawable("round_bg_selector", ResourcesType.DRAWABLE));
        }

        // 底部缩放按钮
        this.zoomInIcon = (ImageView) this.reflectResource.getResWidgetView(rootView, "img_zoomin", ResourcesType.ID);
        this.currentDrawable = this.reflectResource.getResDrawable("img_zoomin_selector", ResourcesType.DRAWABLE);
        this.zoomInIcon.setImageDrawable(currentDrawable);
        this.zoomOutIcon = (ImageView) this.reflectResource.getResWidgetView(rootView, "img_zoomout", ResourcesType.ID);
        this.currentDrawable = this.reflectResource.getResDrawable("img_zoomout_selector", ResourcesType.DRAWABLE);
        this.zoomOutIcon.setImageDrawable(currentDrawable);
        this.zoomInButton = (Button) this.reflectResource.getResWidgetView(rootView, "btn_zoomin", ResourcesType.ID);
        // 放大按钮
        if (CldModeUtils.isPortraitScreen()) {
            currentDrawable = this.reflectResource.getResDrawable("btn_zoomin_background_selector", ResourcesType.DRAWABLE);
        } else {
            currentDrawable = this.reflectResource.getResDrawable("btn_zoomin_land_background_selector", ResourcesType.DRAWABLE);
        }
        this.zoomInButton.setBackgroundDrawable(currentDrawable);
        // 缩小按钮
        this.zoomOutButton = (Button) this.reflectResource.getResWidgetView(rootView, "btn_zoomout", ResourcesType.ID);
        if (CldModeUtils.isPortraitScreen()) {
            currentDrawable = this.reflectResource.getResDrawable("btn_zoomout_background_selector", ResourcesType.DRAWABLE);
        } else {
            currentDrawable = this.reflectResource.getResDrawable("btn_zoomout_land_background_selector", ResourcesType.DRAWABLE);
        }
        this.zoomOutButton.setBackgroundDrawable(currentDrawable);
        
        // progressBar动画
        ProgressBar navigatorPb = (ProgressBar) this.reflectResource.getResWidgetView(rootView, "navigator_pb", ResourcesType.ID);
        currentDrawable = this.reflectResource.getResDrawable("navisdk_satellite_progressbar_animation",
        		ResourcesType.DRAWABLE);
        navigatorPb.setIndeterminateDrawable(currentDrawable);
        
        // 卫星信号
        this.satelliteStateIcon = (ImageView) this.reflectResource.getResWidgetView(rootView, "img_satellite_state", ResourcesType.ID);
        this.satelliteNumText = (TextView) this.reflectResource.getResWidgetView(rootView, "tv_satellite_num", ResourcesType.ID);
        // The satellite block is always shown. updateGuideUi then chooses between its searching
        // and located layouts.
        satelliteLayout.setVisibility(View.VISIBLE);
        
        // 继续导航
        this.continueNaviButton = (Button) this.reflectResource.getResWidgetView(rootView, "btn_continue_navi", ResourcesType.ID);
        // Portrait gives the continue button a transparent background (color 0). Landscape gives
        // it a selector background and a left icon.
        if (CldModeUtils.isPortraitScreen()) {
            this.continueNaviButton.setBackgroundColor(0);
        } else {
            this.currentDrawable = this.reflectResource.getResDrawable("land_continue_navi_btn_bg_selector", ResourcesType.DRAWABLE);
            this.continueNaviButton.setBackgroundDrawable(currentDrawable);
            this.continueNaviButton.setCompoundDrawablesWithIntrinsicBounds(
                    this.reflectResource.getResDrawable("img_land_continue_btn", ResourcesType.DRAWABLE), null, null, null);
        }
        
        // 剩余路程+时间
        this.continueLayout = (LinearLayout) this.reflectResource.getResWidgetView(rootView, "layout_continue", ResourcesType.ID);
        this.wholeRemainingText = (TextView) this.reflectResource.getResWidgetView(rootView, "tv_whole_remaining", ResourcesType.ID);
        // 全程按钮
        this.wholeShowButton = (ImageView) this.reflectResource.getResWidgetView(rootView, "imgBtn_whole_show", ResourcesType.ID);
        this.currentDrawable = this.reflectResource.getResDrawable("round_bg_selector", ResourcesType.DRAWABLE);
        this.wholeShowButton.setBackgroundDrawable(currentDrawable);
        // Only portrait shows the overview button. In landscape the whole-route layout itself
        // takes the tap instead.
        if (CldModeUtils.isPortraitScreen()) {
            this.wholeShowButton.setVisibility(View.VISIBLE);
        } else {
            this.wholeShowButton.setVisibility(View.GONE);
        }
        // 路况开关
        this.trafficSwitchButton = (ImageView) this.reflectResource.getResWidgetView(rootView, "imgBtn_traffic_switch", ResourcesType.ID);
        this.currentDrawable = this.reflectResource.getResDrawable("round_bg_selector", ResourcesType.DRAWABLE);
        // The traffic icon reflects the map's current traffic state, so it stays correct after a
        // rebuild.
        this.trafficSwitchButton.setImageDrawable(
                                            mapView.getMap().isTrafficEnabled() ?
                                            this.reflectResource.getResDrawable("img_traffic_open",
                                                  ResourcesType.DRAWABLE)
                                            :
                                            this.reflectResource.getResDrawable("img_traffic_close",
                                                        ResourcesType.DRAWABLE));
        this.trafficSwitchButton.setBackgroundDrawable(currentDrawable);
        // HUD
        this.enterHudButton = (ImageView) this.reflectResource.getResWidgetView(rootView, "imgBtn_enter_hud", ResourcesType.ID);
        this.currentDrawable = this.reflectResource.getResDrawable("round_bg_selector", ResourcesType.DRAWABLE);
        this.enterHudButton.setBackgroundDrawable(currentDrawable);
        this.currentDrawable = this.reflectResource.getResDrawable("img_enter_hud", ResourcesType.DRAWABLE);
        this.enterHudButton.setImageDrawable(currentDrawable);
        // The HUD button is hidden. Its click handler only restarts the reset timer.
        this.enterHudButton.setVisibility(View.GONE);
        
        // 初始化事件
        // 取消事件
        this.cancelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click handler here drops the tap when CldMapSdkUtils.doubleClick returns
                // false, before doing anything else.
                if (!CldMapSdkUtils.doubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        
        // 放大事件
        this.zoomInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CldMapSdkUtils.doubleClick()) {
                    return;
                }
                dealMapClick();
                // Zooming in animates from the current level to the level one below it, over 500
                // ms; for example from 12 to 11. The end callback shows the maximum-scale toast
                // when CldMapApi.isMaxScal reports the limit.
                int currentZoom = CldMapApi.getZoomLevel();
                CldMapAnimation mapAnim = new CldMapScaleAnimation(currentZoom, currentZoom - 1);
                mapAnim.mDuration = 500L;
                mapAnim.mListener = new ICldMapAnimationListener() {

                    @Override
                    public void onAnimationStart(CldMapAnimation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(CldMapAnimation animation) {
                    }

                    @Override
                    public void onAnimationEnd(CldMapAnimation animation) {
                        if (CldMapApi.isMaxScal()) {
                            CldToast.makeText(getContext(),
                                    reflectResource.getResString("hmimodeutils_toast_scale_max",
                                            ResourcesType.STRING), Toast.LENGTH_SHORT).show();
                        }
                        // Posts a refresh after the animation, because refreshes posted while
                        // CldNaviUtil.isMapAniWorking was set skipped the panel update.
                        messageHandler.sendEmptyMessage(refreshWhat);
                    }
                };
                mapAnim.start(0);
            }
        });
        // 缩小事件
        this.zoomOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CldMapSdkUtils.doubleClick()) {
                    return;
                }
                dealMapClick();
                int currentZoom = CldMapApi.getZoomLevel();
                // Zooming out mirrors zooming in but moves one level up, for example from 11 to
                // 12, and checks isMinScal for the minimum-scale toast.
                CldMapAnimation mapAnim = new CldMapScaleAnimation(currentZoom, currentZoom + 1);
                mapAnim.mDuration = 500L;
                mapAnim.mListener = new ICldMapAnimationListener() {

                    @Override
                    public void onAnimationStart(CldMapAnimation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(CldMapAnimation animation) {
                    }

                    @Override
                    public void onAnimationEnd(CldMapAnimation animation) {
                        if (CldMapApi.isMinScal()) {
                            CldToast.makeText(getContext(),
                                    reflectResource.getResString(
                                            "hmimodeutils_toast_scale_min",
                                            ResourcesType.STRING), Toast.LENGTH_SHORT).show();
                        }
                        messageHandler.sendEmptyMessage(refreshWhat);
                    }
                };
                mapAnim.start(0);
            }
        });
        
        this.halfJvCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CldMapSdkUtils.doubleClick()) {
                    return;
                }
                dealMapClick();
                // The close buttons toggle the junction display rather than only closing it. Each
                // tap also counts as map interaction through dealMapClick.
                CldGuide.setMapJvDisplay(!CldGuide.isJvDisplayed());
            }
        });
        this.fullJvCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CldMapSdkUtils.doubleClick()) {
                    return;
                }
                dealMapClick();
                CldGuide.setMapJvDisplay(!CldGuide.isJvDisplayed());
            }
        });
        this.wholeShowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CldMapSdkUtils.doubleClick()) {
                    return;
                }
                dealMapClick();
                // Toggles the whole-route overview, then sets the icon from the state read back,
                // so the icon follows the map even if the toggle did not take.
                if (!CldMapApi.isWholeRoute()) {
                    CldMapApi.showWholeRoute();
                } else {
                    CldMapApi.cancelWholeRoute();
                }
                wholeShowButton.setImageDrawable(CldMapApi.isWholeRoute()
                        ? reflectResource.getResDrawable("img_whole_show_true",
                                ResourcesType.DRAWABLE)
                        : reflectResource.getResDrawable("img_whole_show",
                                ResourcesType.DRAWABLE));
                CldMapController.getInstatnce().updateMap(true);
            }
        });
        
        this.trafficSwitchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CldMapSdkUtils.doubleClick()) {
                    return;
                }
                dealMapClick();
                // Toggles traffic, then re-reads the map state to choose between the open and
                // closed icons.
                mapView.getMap().setTrafficEnabled(!mapView.getMap().isTrafficEnabled());
                trafficSwitchButton.setImageDrawable(mapView.getMap().isTrafficEnabled() ?
                        reflectResource.getResDrawable("img_traffic_open", ResourcesType.DRAWABLE)
                        :
                        reflectResource.getResDrawable("img_traffic_close", ResourcesType.DRAWABLE));

            }
        });

        this.enterHudButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (!CldMapSdkUtils.doubleClick()) {
                    return;
                }
                dealMapClick();
            }
        });
        
        if (this.pauseButton != null) {
            
            this.cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CldMapSdkUtils.doubleClick()) {
                        return;
                    }
                    dealMapClick();
                    onBackPressed();
                }
            });
        }
        if (!CldModeUtils.isPortraitScreen()) {
            // In landscape, tapping the whole-route layout only opens the overview, never closes
            // it, then posts 2006 to show the controls and restart the reset timer. Portrait
            // clears any listener left from an earlier landscape init.
            wholeRouteLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CldMapSdkUtils.doubleClick()) {
                        return;
                    }
                    if (!CldMapApi.isWholeRoute()) {
                        CldMapApi.showWholeRoute();
                    }
                    messageHandler.sendEmptyMessage(2006);
                }
            });
        } else {
            wholeRouteLayout.setOnClickListener(null);
        }

        this.continueNaviButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CldMapSdkUtils.doubleClick()) {
                    return;
                }
                // Resuming leaves the overview, returns the cursor to mode 0 and turns absorb on
                // right away instead of waiting for the reset. A reset still queued will later
                // repeat the same steps.
                if (CldMapApi.isWholeRoute()) {
                    CldMapApi.cancelWholeRoute();
                }
                CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(0);
                enableAbsorb(true);
                CldMapController.getInstatnce().updateMap(true);
            }
        });
        
        // Android's setOnClickListener marks a view clickable even when the listener is null, so
        // taps on these panels are consumed instead of reaching the map beneath them.
        informationPanel.setOnClickListener(null);
        halfJvLayout.setOnClickListener(null);
        fullJvLayout.setOnClickListener(null);
        highwayServicePanel.setOnClickListener(null);
        
        // Requests a first refresh so the new views fill with guidance data without waiting for an
        // engine event.
        messageHandler.sendEmptyMessage(refreshWhat);

        // Passes the rebuilt panels and junction images to CldMapUpdateListener. These bounds must
        // be set again after every init because the views are new.
        CldMapUpdateListener.setMapBoundportrait(informationPanel);
        CldMapUpdateListener.setHalfJvBound_landscape(halfJvImage);
        CldMapUpdateListener.setHalfJvBound_portrait(halfJvImage);
        CldMapUpdateListener.setFullJvBound(fullJvImage);
        
        // Detaches the full-screen guide view when one exists, so it is not shown alongside the
        // map layout.
        if (fullScreenGuideView != null) {
            ViewGroup parentView = (ViewGroup)fullScreenGuideView.getParent();
            parentView.removeView(fullScreenGuideView);
        }
        
        
        // Re-applies the absorb state the screen was in before the rebuild. Without this, the new
        // views would show their XML visibility rather than the current mode.
        enableAbsorb(absorbEnabled);
        messageHandler.sendEmptyMessageDelayed(wholeRouteWhat, 300);
    }

    /**
     * 更新引导的UI
     * @param info
     */
    private void updateGuideUi(HPGDInfo info) {
        HPGDJV jv;
        HPLocAPI locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
        // 没有实景信息或定位接口为空时不更新
        if (((jv = info.getJv()) == null) || (locAPI == null)
                ) {
            return;
        }
        // 高速且未显示实景时
        if (locAPI.isHighWay() && !CldGuide.isJvDisplayed()) {
        	CldGuide.filterPinInfos(info);
        }

        Boolean gpsValid = CldLocator.isGpsValid();
        // Inside a tunnel the "have satellite" layout is shown whatever the GPS validity.
        // Otherwise GPS validity picks which of the two layouts is visible.
        if (CldNvBaseEnv.getHpSysEnv().getLocAPI().isTunnel()) { // 在隧道中
            noSatelliteLayout.setVisibility(View.GONE);
            haveSatelliteLayout.setVisibility(View.VISIBLE);
        } else {
            noSatelliteLayout.setVisibility(gpsValid ? View.GONE: View.VISIBLE);
            haveSatelliteLayout.setVisibility(gpsValid ? View.VISIBLE : View.GONE);
        }
        updateSatellite();

        Drawable currentDrawable;
        SpannableStringBuilder currentBuilder;
        // Each section is skipped when the matching CLDGuideSwitcher entry is forbidden, leaving
        // the previous value on screen. A null direction drawable also keeps the old icon.
        if (!isGuiderForbidden(CLDGuideSwitcher.dsDirection)) {
            currentDrawable = CldGuideUtil.drawNormalDirection(info);
            if (null != currentDrawable) {
                titleDirectionIcon.setImageDrawable(currentDrawable);
                halfJvDirectionIcon.setImageDrawable(currentDrawable);
                fullJvDirectionIcon.setImageDrawable(currentDrawable);
            }
        }

        if (!isGuiderForbidden(CLDGuideSwitcher.dsNextDistance)) {
            currentBuilder = CldGuideUtil.getNextCrossDistance(info);
            titleKilometer.setText(currentBuilder);
            halfJvKilometer.setText(currentBuilder);
            fullJvKilometer.setText(currentBuilder);
        }
        if (!isGuiderForbidden(CLDGuideSwitcher.dsNextRoadName)) {
            currentBuilder = CldGuideUtil.getNextCrossRoadName(info, true);
            titleAddress.setText(currentBuilder);
            halfJvNextRoad.setText(currentBuilder);
            fullJvNextRoad.setText(currentBuilder);
        }
        if (!isGuiderForbidden(CLDGuideSwitcher.dsProgress)) {
            // Both progress bars take their value from the same half-screen progress calculation.
            halfJvProgress.setProgress(CldGuideUtil.getHalfJVProgress(info));
            fullJvProgress
                    .setProgress(CldGuideUtil.getHalfJVProgress(info));
        }


        // 将当前站点信息设置到highwayServicePanel
        ArrayList<HPGDPinInfo> serviceList = CldGuideUtil.getServiceList(info);
        setHighWayService(serviceList);
        wholeRemainingText.setText(CldGuideUtil.getRemainDistance(info, false)
                .append("  ") + CldGuideUtil.getRemainTime(info, false).toString());
        // 显示Panel
        if (informationPanel.getVisibility() != View.VISIBLE) {
            if (fullJvLayout.getVisibility() == View.VISIBLE) {
                fullJvLayout.setVisibility(View.GONE);
                fullJvLayout.setVisibility(View.GONE);
                
                fullJvLayout.setAnimation(CldModeUtils.getHiddenAnimation(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {
                        fullJvCloseButton.setVisibility(View.INVISIBLE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        fullJvCloseButton.setVisibility(View.VISIBLE);
                    }
                }));
            } else {
                halfJvLayout.setVisibility(View.GONE);
                halfJvLayout.setAnimation(CldModeUtils.getHiddenAnimation(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {
                        halfJvCloseButton.setVisibility(View.INVISIBLE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        halfJvCloseButton.setVisibility(View.VISIBLE);
                    }
                }));
            }
            informationPanel.setVisibility(View.VISIBLE);
            informationPanel.setAnimation(CldModeUtils.getShowAnimation(null));
        }

        CldLog.d("num:" + jv.ucNumber + " "
                + (highwayServicePanel.getVisibility() == View.VISIBLE));
        // The highway panel is shown only when the information panel is visible and there is at
        // least one service entry. It is hidden when the list is empty.
        if (serviceList.size() > 0) {
            // 如果Information Panel没有显示，则高速出口部分不显示
            if (informationPanel.getVisibility() == View.VISIBLE
                    && highwayServicePanel.getVisibility() != View.VISIBLE) {
                highwayServicePanel.setVisibility(View.VISIBLE);
                highwayServicePanel.setAnimation(CldModeUtils
                        .getShowAnimation(null));
            }
        } else {
            highwayServicePanel.setVisibility(View.GONE);
        }

        // 按钮Panel
        if (bottomView.getVisibility() != View.VISIBLE && !absorbEnabled) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setAnimation(CldModeUtils.getShowAnimation(null));
        }
        // 缩放按钮
        if (zoomControls.getVisibility() != View.VISIBLE && !absorbEnabled) {
            zoomControls.setVisibility(View.VISIBLE);
            zoomControls.setAnimation(CldModeUtils.getShowAnimation(null));
        }
    }
    
    /**将当前站点信息设置到highwayServicePanel*/
    public void setHighWayService(ArrayList<HPGDPinInfo> serviceList) {
        // An empty list returns without touching either layout, because updateGuideUi hides the
        // whole panel in that case. One entry fills the single layout. Two or more fill the left
        // and right slots from the first two entries, and any further entries are not shown.
        int serviceNum = serviceList.size();
        CldLog.i("GD", "SANum"+serviceNum);
        if (serviceNum <= 0) {
            return;
        }
        if (1 == serviceNum) {// 一个出口时
            singleServiceLayout.setVisibility(View.VISIBLE);
            multiServiceLayout.setVisibility(View.GONE);
            serviceMeter.setText(CldGuideUtil.getHighWayDistanceOrNameText(
                    serviceList.get(0), false));
            serviceName.setText(CldGuideUtil.getHighWayDistanceOrNameText(
                    serviceList.get(0), true));
        } else { // 两个或多个出口
            singleServiceLayout.setVisibility(View.GONE);
            multiServiceLayout.setVisibility(View.VISIBLE);
            // 第一个出口
            serviceMeterLeft.setText(CldGuideUtil
                    .getHighWayDistanceOrNameText(serviceList.get(0), false));
            serviceNameLeft.setText(CldGuideUtil
                    .getHighWayDistanceOrNameText(serviceList.get(0), true));
            // 第二个出口
            serviceMeterRight.setText(CldGuideUtil
                    .getHighWayDistanceOrNameText(serviceList.get(1), false));
            serviceNameRight.setText(CldGuideUtil
                    .getHighWayDistanceOrNameText(serviceList.get(1), true));
        }
    }
    /** 更新logo、比例尺以及指南针位置*/
    private void updateLogoScalePosition(HPGDInfo info) {
        // Positions are computed from the bottom bar's laid-out coordinates, multiplied by the
        // display scale and truncated to int.
        if (info==null) {
            return;
        }
        float displayScale = CldNaviSdkUtils.getDisplayScale();
        CldLog.d("left:" + bottomView.getLeft() + " top:"
                + bottomView.getTop());

        // Landscape without a junction view. With the bottom bar INVISIBLE, the logo and scale bar
        // sit at its corner. With scale 2.0 and the bar at left 0, top 1000, the logo goes to
        // (230, 1100) and the scale bar to (260, 1000).
        if (!CldModeUtils.isPortraitScreen() && CldGuide.isJvDisplayed() == false) {
            if (bottomView.getVisibility() == View.INVISIBLE) {
                Point pt = new Point(bottomView.getLeft(), bottomView.getTop()+ (int) (50 * displayScale));
                mapView.setMapLogoPosition(pt);
                Point scalePt = new Point(bottomView.getLeft() + (int) (15 * displayScale) , bottomView.getTop());
                mapView.setScaleControlPosition(scalePt);    // 同时设定比例尺位置
            } else if (displayScale < 1.0) {
                // Small screens shift both items left. With scale 0.75, offset = 22, so the logo x
                // is 86 − 22 = 64, its y is top + 37, and the scale bar x is 97 − 22 = 75.
                int offset = (int) (30 * displayScale);
                Point pt = new Point(bottomView.getLeft()
                        + (int) (115 * displayScale) - offset, bottomView.getTop()
                        + (int) (50 * displayScale));
                mapView.setMapLogoPosition(pt);
                Point scalePt = new Point(bottomView.getLeft()
                        + (int) (130 * displayScale) - offset, bottomView.getTop());
                mapView.setScaleControlPosition(scalePt);    // 同时设定比例尺位置
            } else {
                Point pt = new Point(bottomView.getLeft()
                        + (int) (115 * displayScale), bottomView.getTop()
                        + (int) (50 * displayScale));
                mapView.setMapLogoPosition(pt);
                Point scalePt = new Point(bottomView.getLeft()
                        + (int) (130 * displayScale), bottomView.getTop());
                mapView.setScaleControlPosition(scalePt);    // 同时设定比例尺位置
            }
        } else if (!CldModeUtils.isPortraitScreen()
                && bottomView.getVisibility() == View.INVISIBLE) { // 横屏并且底部View隐藏
            Point pt = new Point(bottomView.getLeft(), bottomView.getTop()
                    + (int) (50 * displayScale));
            mapView.setMapLogoPosition(pt);
            Point scalePt = new Point(bottomView.getLeft()
                    + (int) (15 * displayScale) , bottomView.getTop());
            mapView.setScaleControlPosition(scalePt);    // 同时设定比例尺位置
        } else {
            // Covers portrait, and landscape with a junction view and a visible bottom bar. The
            // logo goes 50 scaled pixels above the bar's top and the scale bar 100 above it.
            Point pt = new Point(bottomView.getLeft(), bottomView.getTop()
                    - (int) (50 * displayScale));
            mapView.setMapLogoPosition(pt);
            Point scalePt = new Point(bottomView.getLeft() + (int) (15 * displayScale),
                    bottomView.getTop() - (int) (100 * displayScale));
            mapView.setScaleControlPosition(scalePt);    // 同时设定比例尺位置
        }

        if (CldModeUtils.isPortraitScreen()) {
            // In portrait the compass goes just under whichever panel is lowest. That is the limit
            // tips for a freight route when they show, otherwise the highway panel. During a
            // junction view it goes under the visible close button; if neither close button is
            // visible, the compass stays where it was.
            if (CldGuideUtil.getServiceList(info).size() > 0) {

                //情况一，在有出口信息时，如果货车路线显示限高限重，则将
                //指南针位置调整到限高限重布局下方
                if (RouteVehicleType.FREIGHT == CldRoute.routeType&&limitTipsLayout.getVisibility()==View.VISIBLE) {
                    mapView.setCompassPosition(new Point(limitTipsLayout.getLeft() + 10, 
                          limitTipsLayout.getBottom() + 5));
                    }else{
                        mapView.setCompassPosition(new Point(highwayServicePanel.getLeft() + 10, 
                                highwayServicePanel.getBottom() + 5));
                    }
            } else if (CldGuide.isJvDisplayed()) {
                if (halfJvCloseButton.getVisibility()==View.VISIBLE) {
                    mapView.setCompassPosition(new Point(halfJvCloseButton
                            .getLeft(), halfJvCloseButton.getBottom()));
                }else if(fullJvCloseButton.getVisibility()==View.VISIBLE){
                    mapView.setCompassPosition(new Point(fullJvCloseButton.getLeft(), 
                            fullJvCloseButton.getBottom()));
                }
                
            } else {
            	
            	//情况二，在常规显示信息时，如果显示限高限重，则将
                //指南针位置调整到限高限重布局下方
                if (limitTipsLayout.getVisibility()==View.GONE) {
                    mapView.setCompassPosition(new Point(informationPanel.getLeft() + 10, 
                            informationPanel.getBottom() + 5));
                }else{
                    mapView.setCompassPosition(new Point(limitTipsLayout.getLeft() + 10, 
                    		limitTipsLayout.getBottom() + 5));
                }
            }
        } else {
            // In landscape, with no service entries, the compass moves right of the junction
            // layout or the information panel, at y = 10, or just below the limit tips when they
            // show.
            if (CldGuideUtil.getServiceList(info).size() > 0) {
                if (RouteVehicleType.FREIGHT == CldRoute.routeType&&limitTipsLayout.getVisibility()==View.VISIBLE) {
                    
                    mapView.setCompassPosition(new Point(limitTipsLayout.getLeft(), 
                    		limitTipsLayout.getBottom()));
                    }else{
                        mapView.setCompassPosition(new Point(highwayServicePanel.getLeft() + 20, 
                                highwayServicePanel.getBottom() + 10));
                    }
            } else {
                if (CldGuide.isJvDisplayed()) {
                    mapView.setCompassPosition(new Point(halfJvLayout.getWidth() + 20, 10));
                } else {
                	if (limitTipsLayout.getVisibility()==View.GONE) {
                        mapView.setCompassPosition(new Point(informationPanel.getWidth() + 20, 10));
                    }else{
                        mapView.setCompassPosition(new Point(informationPanel.getWidth() + 20,
                        		limitTipsLayout.getBottom() + 5));
                    }
                } 
            }
        }
    }

    private void updateSatellite() {
        // Six or more satellites with a valid fix gets the normal style (white in portrait, green
        // in landscape). Fewer gets red, so 5 shows a red "5". With no valid fix or no GPS info it
        // shows a red "0".
        int satelliteNumber = 0;
        GPSInfo gpsInfo = CldLocator.getGpsInfo();
        boolean isPortrait = CldModeUtils.isPortraitScreen();
        if (CldLocator.isGpsValid() && gpsInfo != null) {

            satelliteNumber = gpsInfo.iSatNum;
            if (gpsInfo.iSatNum >= 6) {
                satelliteNumText.setTextColor(isPortrait ? Color.parseColor("#ffffff") : Color.rgb(42, 116, 84));
                satelliteStateIcon.setImageDrawable(isPortrait ? reflectResource.getResDrawable(
                        "nsdk_drawable_rg_ic_satellite_white", ResourcesType.DRAWABLE)
                        : reflectResource.getResDrawable("nsdk_drawable_rg_ic_satellite_green",
                                ResourcesType.DRAWABLE));
            } else {
                satelliteNumText.setTextColor(Color.rgb(144, 33, 33));
                satelliteStateIcon.setImageDrawable(reflectResource.getResDrawable(
                        "nsdk_drawable_rg_ic_satellite_red", ResourcesType.DRAWABLE));
            }

            satelliteNumText.setText(satelliteNumber + "");
        } else {
            satelliteStateIcon.setImageDrawable(isPortrait ? reflectResource.getResDrawable(
                    "nsdk_drawable_rg_ic_satellite_red", ResourcesType.DRAWABLE) : reflectResource
                    .getResDrawable("nsdk_drawable_rg_ic_satellite_red", ResourcesType.DRAWABLE));
            satelliteNumText.setTextColor(Color.rgb(144, 33, 33));
            satelliteNumText.setText("0");
        }
    }
    
    @Override
    public View findWidgetByName(String name) {
        // Looks the name up in the current root, so the result changes after init rebuilds the
        // layout. Returns null before a layout exists or for an empty name.
        if (null != rootView && null != reflectResource && !TextUtils.isEmpty(name)) {
            return reflectResource.getResWidgetView(rootView, name, ResourcesType.ID);
        }
        return null;
    }
    

    /**
     * 按下返回键.
     */
    public void onBackPressed() {
        // A stop listener whose onBeforeStop returns true vetoes the stop entirely.
        if (null != stopListener) {
            if (stopListener.onBeforeStop()) {
                return;
            }
        }
        stopNavi();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Views built by the one-argument constructor are not rebuilt here, because it has no map.
        if (null == mapView) {
            return;
        }
        // The base class can forbid the rebuild. Either way, absorb mode is re-enabled 8000 ms
        // later through CldModeUtils' registered handler.
        boolean isForbid = isForbidConfigurationChangedReCreateUi();
        if (!isForbid) {
            init();
        }
        CldModeUtils.getHandler().sendEmptyMessageDelayed(2009, 8000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, a veto from onBeforeStop skips stopNavi. Both paths still return the
        // base class result.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (null != stopListener) {
                if (stopListener.onBeforeStop()) {
                    return super.onKeyDown(keyCode, event);
                }
            }
            stopNavi();
        }

        return super.onKeyDown(keyCode, event);
    }
    
    public void onResume() {
        // Returns the map to following mode when the screen comes back while the cursor was left
        // in mode 1.
        if (CldNvBaseEnv.getHpSysEnv().getMapView().getCursorMode() == 1) {
            CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(0);
        }
    }

    @Override
    public void stopNavi() {
        // Restores the saved voice mode (default 1), then unregisters the handler before stopping
        // guidance, so CldModeUtils no longer forwards events to this view.
        CldNvSetting.setNaviVoicePlayMod(CldSetting.getInt(
                "CldNvSetting_naviVoicePlayMod", 1));// 恢复设置语音播报模式
        CldModeUtils.setHandler(null);
        CldNaviUtil.naviStop();

        // With a map, its listeners and the pending cursor reset are removed before the stop
        // listener runs, and the zoom controls come back. Without a map, only the stop listener is
        // notified.
        if (mapView != null) {
            mapView.getMap().setOnMapMovingListener(null);
            mapView.getMap().setOnMapClickListener(null);
            messageHandler.removeMessages(resetCursorWhat);
            if (null != stopListener) {
                if (null != mapView) {
                    mapView.showZoomControls(true);
                }
                stopListener.onStop();
            }
        } else if (stopListener != null) {
            stopListener.onStop();
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // 结束当前activity
            if (BaseNavigorView.IsFinishInvoker()) {
                activity.finish();
            }
        }
        activity = null;
    }
}
