/*
 * Runs the on-screen simulated navigation view: it inflates a layout by resource name on top of a
 * MapView, and a Handler refresh message pulls the latest guidance info from the navigator and
 * redraws the direction, distance, road name, progress, lanes, service areas and the half- or
 * full-screen enlarged image. After the panels are drawn, the refresh moves the map logo, scale
 * and compass around whichever panels are showing. Bottom buttons pause, resume, change speed or
 * stop the simulation, and zoom buttons animate the map level; each of these posts a refresh. The
 * Handler is shared with CldModeUtils and this view is CldSimulate's listener, so stopNavi clears
 * both before the view is dropped. init runs again on configuration change and rebinds the widget
 * fields to a freshly inflated layout.
 */
package com.belbetra.navisdk.guide;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.navisdk.HyPluginManager;
import com.belbetra.navisdk.hy.utils.CldTruckUtil;
import com.belbetra.navisdk.listener.CldMapUpdateListener;
import com.belbetra.navisdk.utils.CldEmulateNaviUtils;
import com.belbetra.navisdk.utils.CldGuideUtil;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.navisdk.utils.CldNaviUtil;
import com.belbetra.nv.anim.CldMapAnimation;
import com.belbetra.nv.anim.CldMapScaleAnimation;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.CldHudInfo;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.guide.simulate.CldSimulate;
import com.belbetra.nv.guide.simulate.SimulateListener;
import com.belbetra.nv.guide.simulate.SimulateSpeedLevel;
import com.belbetra.nv.guide.simulate.SimulateStatus;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;
import com.belbetra.view.CldToast;

import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPLocAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SimulateListener so CldSimulate can call onNeedRenewGuide; the constructor registers
 * this instance with the simulator singleton and stopNavi removes it again.
 */
public class CldSimulationView extends BaseNavigorView implements SimulateListener {

    
    /**
     * Message code for a full guidance refresh. Because the field is final with a constant
     * initializer it is a constant expression, which is what lets the handler use it as a case
     * label.
     */
    private final int refreshWhat = 1000;
    /**
     * Message code that switches the requested screen orientation between user-chosen and
     * portrait, based on the current configuration.
     */
    private final int orientationWhat = 1001;

    /**
     * Host activity; stopNavi may finish it and then sets this field to null, so code that runs
     * after a stop cannot rely on it.
     */
    private Activity activity;
    private RelativeLayout informationLayout;// 上面布局，包含图标方向和距离下个路口
    /**
     * Holds the icon for the turn after the next one; hidden at init and shown only while the
     * information panel is visible and a following turn exists.
     */
    private LinearLayout afterDirectLayout;

    private RelativeLayout halfJvLayout;// 半屏放大图

    /**
     * Full-screen enlarged image panel, chosen only in landscape when the enlarged image type is
     * 3; otherwise the half-screen panel is used.
     */
    private RelativeLayout fullJvLayout;

    private RelativeLayout bottomLayout;// 底部布局

    private RelativeLayout highwayServiceLayout;// 高速服务区布局

    private LinearLayout lanesLayout;// 车道线

    private LinearLayout zoomLayout;// 缩放按钮布局

    private RelativeLayout satelliteLayout;// 卫星图标
    private LinearLayout noSatelliteLayout;
    private LinearLayout haveSatelliteLayout;

    private LinearLayout bottomSpeedLayout;

    private MapView mapView;
    /**
     * Looks up layouts, widgets, drawables and strings by resource name; a new instance is created
     * on every init.
     */
    private ReflectResource reflectResource;

    private LinearLayout wholeContinueLayout;

    private LinearLayout wholeLayout;


    private RelativeLayout otherOperationLayout;

    private LinearLayout serviceSingleLayout;// 一个服务区时显示
    private RelativeLayout serviceMultiLayout;// 有两个服务区时显示
    private TextView serviceMeterLeft; // 服务区距离
    private TextView serviceNameLeft;// 服务区名称(左)
    private TextView serviceMeterRight;// 第二个服务区距离
    private TextView serviceNameRight;// 第二个服务区名称(右)
    private TextView serviceMeter; // 服务区距离
    private TextView serviceName;// 服务区名称
    
    private LinearLayout limitTipsLayout;// 限行信息layout
    private ImageView limitImg;
    private TextView limitDistance; //限行距离

    /**
     * init removes the previous instance before inflating a new one, so a rebuild after rotation
     * does not leave two overlays stacked.
     */
    private View simulationView;// xml导入view

    private TextView titleKilometer;// title里的公里数
    private TextView titleAddress;// title里的下一道路名

    private ImageView titleDirection;// title里的行进方向图标

    private TextView halfJvKilometer;// halfJV里的公里数
    private TextView halfJvNextRoad;// halfJV里的下一道路名
    private ImageView halfJvDirection;// halfJV里的行进方向图标
    private ProgressBar halfJvProgress;// halfJV的行进进度条
    private Button closeHalfJvButton;// 关闭halfJV按钮
    private ImageView halfJvImg;// halfJV放大图

    private TextView fullJvKilometer;// fullJV里的公里数
    private TextView fullJvNextRoad;// fullJV里的下一道路名
    private ImageView fullJvDirection;// fullJV里的行进方向图标
    private ProgressBar fullProgress;// fullJV的行进进度条
    private Button fullJvClose;// 关闭fullJV按钮
    private ImageView fullJvPic;// fullJV放大图

    private ImageView bottomSpeedImg;// 底部模拟速度图标
    private TextView bottomSpeedText;// 底部模拟速度文字

    private ImageView bottomPauseImg;// 底部模拟暂停图标
    private Button bottomPauseBtn;

    private ImageView bottomCancelImg;// 底部模拟退出图标
    private Button bottomCancelBtn;

    private ImageView afterDirection;

    private ImageView zoomOutImg;// 缩小图标
    private Button zoomOutBtn;

    private ImageView zoomInImg;// 放大图标
    private Button zoomInBtn;

    /**
     * Latest guidance snapshot from the refresh message. updateLogoScalePosition reads this field
     * rather than taking a parameter, so it must be assigned before that method runs.
     */
    private HPGuidanceAPI.HPGDInfo guideInfo;


    /**
     * Runs all UI updates. The no-argument Handler binds to the looper of the thread that builds
     * the view, and CldModeUtils receives this same instance, so code outside the view can post
     * refresh and guidance events here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Zoom and speed buttons are updated first so they stay current even when the
                // navigator or its guidance info is missing; in those cases the case returns early
                // and the map is not redrawn.
                case refreshWhat:
                    CldModeUtils.updateZoomBtnStatus(zoomInBtn, zoomOutBtn, zoomInImg, zoomOutImg);

                    updateSpeedBtnState();

                    final CldGuider navi = CldGuide.getNavigator2();
                    if (null == navi) {
                        return;
                    }
                    navi.onResume();
                    guideInfo = navi.requestNewGuideInfomation();
                    if (null == guideInfo) {
                        return;
                    }

                    // Order matters: guideInfo has just been stored, then the panels are chosen,
                    // so the logo, scale and compass positions read the visibilities set a moment
                    // before.
                    updateGuideUi(guideInfo);
                    updateLogoScalePosition();
                    notifyOnNaviUpdateUI();

                    // 更新地图状态绘制
                    CldMapController.getInstatnce().updateMap(true);

                    // Only freight and waybill routes refresh the restriction data along the route
                    // and redraw the limit icons.
                    if (RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType) {
                        CldTruckUtil.updateLimitOnRoute();
                        CldTruckUtil.drawLimitIcons();
                    }
                    break;

                case orientationWhat:
                    // In portrait the request becomes SCREEN_ORIENTATION_USER; in any other
                    // orientation it is pinned to portrait.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                // The remaining codes are forwarded to the matching guideListener method when a
                // listener is set; with no listener the message is simply dropped.
                case 2021:
                    if (null != guideListener) {
                        guideListener.onYaWingPlanStart();
                    }
                    break;
                case 2022:
                    if (null != guideListener) {
                        guideListener.onYaWingPlanSuccess();
                    }
                    break;
                case 2023:
                    if (null != guideListener) {
                        guideListener.onYaWingPlanFail(msg.arg1);
                    }
                    break;
                case 2024:
                    if (null != guideListener) {
                        guideListener.onArriveDest();
                    }
                    break;
                case 2025:
                    if (null != guideListener) {
                        guideListener.onArriveDestNear();
                    }
                    break;
                case 2028:
                    if (null != guideListener) {
                        guideListener.onArrivePass(msg.obj);
                    }
                    break;
                case 2029:
                    if (null != guideListener) {
                        guideListener.onOverSpeed(msg.arg1);
                    }
                    break;
                case 2030:
                    // Precondition: msg.obj must be a Bundle holding the HUD info under the key
                    // hudInfo; the cast runs before the listener check, whether or not a listener
                    // is set.
                    Bundle bundle = (Bundle) msg.obj;
                    if (null != guideListener) {
                        guideListener.onHudUpdate((CldHudInfo) bundle.get("hudInfo"));
                    }
                    break;
                case 2031:
                    // Precondition: msg.obj is a Bundle with startCityName and cityName strings,
                    // passed to the listener in that order.
                    Bundle cityBundle = (Bundle) msg.obj;
                    if (null != guideListener) {
                        guideListener.onCityChange(cityBundle.getString("startCityName"), cityBundle.getString("cityName"));

                    }
                    break;
            }
        }
    };


    /**
     * The map view is added before init, so the inflated overlay sits above it in drawing order.
     * The map's own zoom controls are hidden because the overlay has its own zoom buttons;
     * stopNavi shows them again.
     */
    public CldSimulationView(Activity activity, MapView mapView) {
        super(activity);
        this.activity = activity;
        this.mapView = mapView;

        if (mapView != null) {
            addView(mapView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            this.mapView.showZoomControls(false);
        }

        init();

        CldModeUtils.switchMapShowCtrl(true);

        this.mapView.getMap().setLocationIconEnabled(true);

        // Registration comes last, after init has bound every widget, so a callback or posted
        // message finds the views ready.
        CldSimulate.getInstance().setSimulateListener(this);
        CldModeUtils.setHandler(handler);
    }

    /**
     * Builds the overlay: inflates navisdk_simulation by name, binds the widgets, picks portrait
     * or landscape drawables and sizes, wires click handlers, resets the speed to NORMAL,
     * registers panel bounds with CldMapUpdateListener and posts a first refresh. Called from the
     * constructor and again on configuration change.
     */
    private void init() {

        // On a rebuild the old layout is removed first, so only one copy of the overlay stays
        // attached to this view.
        if (simulationView != null) {
            removeView(simulationView);

        }

        reflectResource = new ReflectResource(getContext());

        simulationView = reflectResource.getResLayoutView(getContext(), "navisdk_simulation", ReflectResource.ResourcesType.LAYOUT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(simulationView, layoutParams);

        informationLayout = (RelativeLayout) reflectResource.getResWidgetView(simulationView, "information", ReflectResource.ResourcesType.ID);
        afterDirectLayout = (LinearLayout) reflectResource.getResWidgetView(simulationView, "information_after_direct", ReflectResource.ResourcesType.ID);


        // The background differs for portrait and landscape; since init reruns on configuration
        // change, the choice follows the new orientation.
        if (CldModeUtils.isPortraitScreen()) {
            afterDirectLayout.setBackgroundDrawable(reflectResource.getResDrawable("navisdk_normal_infomation_guide_after_direct_bg", ReflectResource.ResourcesType.DRAWABLE));
        } else {
            afterDirectLayout.setBackgroundDrawable(reflectResource.getResDrawable("navisdk_normal_infomation_guide_after_direct_bg_land", ReflectResource.ResourcesType.DRAWABLE));
        }
        afterDirectLayout.setVisibility(View.GONE);

        halfJvLayout = (RelativeLayout) reflectResource.getResWidgetView(simulationView, "half_jv_layout", ReflectResource.ResourcesType.ID);

        fullJvLayout = (RelativeLayout) reflectResource.getResWidgetView(simulationView, "rlt_full_jv", ReflectResource.ResourcesType.ID);

        bottomLayout = (RelativeLayout) reflectResource.getResWidgetView(simulationView, "bottom_view", ReflectResource.ResourcesType.ID);

        highwayServiceLayout = (RelativeLayout) reflectResource.getResWidgetView(simulationView, "information_highway_service", ReflectResource.ResourcesType.ID);

        lanesLayout = (LinearLayout) reflectResource.getResWidgetView(simulationView, "layout_llt_lanes", ReflectResource.ResourcesType.ID);

        zoomLayout = (LinearLayout) reflectResource.getResWidgetView(simulationView, "zoom_in_out", ReflectResource.ResourcesType.ID);

        satelliteLayout = (RelativeLayout) reflectResource.getResWidgetView(simulationView, "layout_rlt_satellite", ReflectResource.ResourcesType.ID);

        noSatelliteLayout = (LinearLayout) reflectResource.getResWidgetView(simulationView, "layout_llt_no_satellite", ReflectResource.ResourcesType.ID);

        haveSatelliteLayout = (LinearLayout) reflectResource.getResWidgetView(simulationView, "layout_llt_have_satellite", ReflectResource.ResourcesType.ID);

        bottomSpeedLayout = (LinearLayout) reflectResource.getResWidgetView(simulationView, "bottom_speed", ReflectResource.ResourcesType.ID);

        wholeContinueLayout = (LinearLayout) reflectResource.getResWidgetView(simulationView, "layout_llt_whole_continue", ReflectResource.ResourcesType.ID);

        wholeLayout = (LinearLayout) reflectResource.getResWidgetView(simulationView, "layout_llt_whole", ReflectResource.ResourcesType.ID);


        otherOperationLayout = (RelativeLayout) reflectResource.getResWidgetView(simulationView, "layout_rlt_other_operation", ReflectResource.ResourcesType.ID);

        serviceSingleLayout = (LinearLayout) reflectResource.getResWidgetView(simulationView, "service_equal_one", ReflectResource.ResourcesType.ID);
        serviceMultiLayout = (RelativeLayout) reflectResource.getResWidgetView(simulationView, "service_more_one", ReflectResource.ResourcesType.ID);
        serviceMeterLeft = (TextView) reflectResource.getResWidgetView(simulationView, "title_service_meter_left", ReflectResource.ResourcesType.ID);
        serviceNameLeft = (TextView) reflectResource.getResWidgetView(simulationView, "title_service_name_left", ReflectResource.ResourcesType.ID);
        serviceMeterRight = (TextView) reflectResource.getResWidgetView(simulationView, "title_service_meter_right", ReflectResource.ResourcesType.ID);
        serviceNameRight = (TextView) reflectResource.getResWidgetView(simulationView, "title_service_name_right", ReflectResource.ResourcesType.ID);
        serviceMeter = (TextView) reflectResource.getResWidgetView(simulationView, "title_service_meter", ReflectResource.ResourcesType.ID);
        serviceName = (TextView) reflectResource.getResWidgetView(simulationView, "title_service_name", ReflectResource.ResourcesType.ID);

        titleKilometer = (TextView) reflectResource.getResWidgetView(simulationView, "title_kilometer", ReflectResource.ResourcesType.ID);
        titleAddress = (TextView) reflectResource.getResWidgetView(simulationView, "title_address", ReflectResource.ResourcesType.ID);
        titleDirection = (ImageView) reflectResource.getResWidgetView(simulationView, "navi_title_direction", ReflectResource.ResourcesType.ID);

        halfJvKilometer = (TextView) reflectResource.getResWidgetView(simulationView, "half_jv_kilometer", ReflectResource.ResourcesType.ID);
        halfJvNextRoad = (TextView) reflectResource.getResWidgetView(simulationView, "half_jv_next_road", ReflectResource.ResourcesType.ID);
        halfJvDirection = (ImageView) reflectResource.getResWidgetView(simulationView, "half_jv_direction", ReflectResource.ResourcesType.ID);

        halfJvProgress = (ProgressBar) reflectResource.getResWidgetView(simulationView, "progress_half_jv", ReflectResource.ResourcesType.ID);
        // Both progress bars use the progress_background drawable; the full-screen bar is given it
        // further down.
        halfJvProgress.setProgressDrawable(reflectResource.getResDrawable("progress_background", ReflectResource.ResourcesType.DRAWABLE));


        closeHalfJvButton = (Button) reflectResource.getResWidgetView(simulationView, "close_half_jv", ReflectResource.ResourcesType.ID);
        // When the layout has no close_half_jv widget, a new Button that is never added to the
        // layout is created instead, so the later setOnClickListener, setVisibility and getLeft
        // calls have an object to act on; its position then reads as 0,0.
        if (closeHalfJvButton != null) {
            closeHalfJvButton.setBackgroundDrawable(reflectResource
                    .getResDrawable("nsdk_drawable_rg_ic_jv_close_img",
                            ReflectResource.ResourcesType.DRAWABLE));
        } else {

            closeHalfJvButton = new Button(activity);
        }


        halfJvImg = (ImageView) reflectResource.getResWidgetView(simulationView, "half_jv", ReflectResource.ResourcesType.ID);

        limitTipsLayout = (LinearLayout) reflectResource.getResWidgetView(simulationView, "information_limit_tips", ReflectResource.ResourcesType.ID);
        
        Drawable shape = reflectResource.getResDrawable("shape_white", ReflectResource.ResourcesType.DRAWABLE);

        // The margins are raw pixels, not scaled by density, and are applied only when both the
        // layout and the shape drawable were found.
        if (limitTipsLayout != null && shape != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) limitTipsLayout.getLayoutParams();
            params.leftMargin = 20;
            params.topMargin = 20;
            limitTipsLayout.setBackgroundDrawable(shape);
        }

        limitImg = (ImageView) reflectResource.getResWidgetView(simulationView, "limit_img", ReflectResource.ResourcesType.ID);

        Drawable limitDrawable = reflectResource.getResDrawable("limit_height_width", ReflectResource.ResourcesType.DRAWABLE);

        if (limitImg != null && limitDrawable != null) {
            limitImg.setImageDrawable(limitDrawable);
        }

        limitDistance = (TextView) reflectResource.getResWidgetView(simulationView, "limit_distance", ReflectResource.ResourcesType.ID);

        // Portrait gives the half-screen image the full width and half the height, e.g. 1080x1920
        // becomes 1080x960. Landscape gives it half the width and full height, e.g. 1920x1080
        // becomes 960x1080, with the information panel at a third of the width, 640x1080.
        if (CldModeUtils.isPortraitScreen()) {
            RelativeLayout.LayoutParams jvImgParams = new RelativeLayout.LayoutParams(CldMapSdkUtils.getScreenDisplay().widthPixels, CldMapSdkUtils.getScreenDisplay().heightPixels / 2);
            halfJvImg.setLayoutParams(jvImgParams);
        } else {
            RelativeLayout.LayoutParams jvImgParams = new RelativeLayout.LayoutParams(CldMapSdkUtils.getScreenDisplay().widthPixels / 2, CldMapSdkUtils.getScreenDisplay().heightPixels);
            halfJvImg.setLayoutParams(jvImgParams);

            // The half-screen layout is given the very LayoutParams object of its image, so both
            // take the same size.
            halfJvLayout.setLayoutParams(halfJvImg.getLayoutParams());

            RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(CldMapSdkUtils.getScreenDisplay().widthPixels / 3, CldMapSdkUtils.getScreenDisplay().heightPixels);
            informationLayout.setLayoutParams(infoParams);
        }
        fullJvKilometer = (TextView) reflectResource.getResWidgetView(simulationView, "full_jv_kilometer", ReflectResource.ResourcesType.ID);
        fullJvNextRoad = (TextView) reflectResource.getResWidgetView(simulationView, "full_jv_next_road", ReflectResource.ResourcesType.ID);
        fullJvDirection = (ImageView) reflectResource.getResWidgetView(simulationView, "full_jv_direction", ReflectResource.ResourcesType.ID);
        fullProgress = (ProgressBar) reflectResource.getResWidgetView(simulationView, "full_progress", ReflectResource.ResourcesType.ID);
        fullProgress.setProgressDrawable(reflectResource.getResDrawable("progress_background", ReflectResource.ResourcesType.DRAWABLE));

        fullJvClose = (Button) reflectResource.getResWidgetView(simulationView, "full_jv_close", ReflectResource.ResourcesType.ID);
        fullJvClose.setBackgroundDrawable(reflectResource
                .getResDrawable("nsdk_drawable_rg_ic_jv_close_img",
                        ReflectResource.ResourcesType.DRAWABLE));
        fullJvPic = (ImageView) reflectResource.getResWidgetView(simulationView, "full_jv_pic", ReflectResource.ResourcesType.ID);

        afterDirection = (ImageView) reflectResource.getResWidgetView(simulationView, "after_direction", ReflectResource.ResourcesType.ID);

        bottomSpeedImg = (ImageView) reflectResource.getResWidgetView(simulationView, "bottom_speed_img", ReflectResource.ResourcesType.ID);

        // Starting icons only; updatePauseBtnState and updateSpeedBtnState at the end of init
        // replace them according to the simulator state.
        bottomSpeedImg.setImageDrawable(reflectResource.getResDrawable("speed_medium", ReflectResource.ResourcesType.DRAWABLE));
        
        bottomSpeedText = (TextView) reflectResource.getResWidgetView(simulationView, "bottom_speed_txt", ReflectResource.ResourcesType.ID);

        bottomPauseImg = (ImageView) reflectResource.getResWidgetView(simulationView, "img_bottom_pause", ReflectResource.ResourcesType.ID);
        bottomPauseImg.setImageDrawable(reflectResource.getResDrawable("simulation_start", ReflectResource.ResourcesType.DRAWABLE));
        bottomPauseBtn = (Button) reflectResource.getResWidgetView(simulationView, "btn_bottom_pause", ReflectResource.ResourcesType.ID);

        bottomCancelImg = (ImageView) reflectResource.getResWidgetView(simulationView, "img_bottom_cancel", ReflectResource.ResourcesType.ID);
        bottomCancelImg.setImageDrawable(reflectResource.getResDrawable("img_cancel", ReflectResource.ResourcesType.DRAWABLE));
        bottomCancelBtn = (Button) reflectResource.getResWidgetView(simulationView, "btn_bottom_cancel", ReflectResource.ResourcesType.ID);

        // In landscape the cancel and pause buttons get a round background selector; portrait
        // keeps the backgrounds from the layout.
        if (!CldModeUtils.isPortraitScreen()) {
            bottomCancelBtn.setBackgroundDrawable(reflectResource.getResDrawable("round_bg_selector", ReflectResource.ResourcesType.DRAWABLE));
            bottomPauseBtn.setBackgroundDrawable(reflectResource.getResDrawable("round_bg_selector", ReflectResource.ResourcesType.DRAWABLE));

        }
        zoomInImg = (ImageView) reflectResource.getResWidgetView(simulationView, "img_zoomin", ReflectResource.ResourcesType.ID);
        zoomInImg.setImageDrawable(reflectResource.getResDrawable("img_zoomin_selector", ReflectResource.ResourcesType.DRAWABLE));
        zoomOutImg = (ImageView) reflectResource.getResWidgetView(simulationView, "img_zoomout", ReflectResource.ResourcesType.ID);
        zoomOutImg.setImageDrawable(reflectResource.getResDrawable("img_zoomout_selector", ReflectResource.ResourcesType.DRAWABLE));
        zoomInBtn = (Button) reflectResource.getResWidgetView(simulationView, "btn_zoomin", ReflectResource.ResourcesType.ID);
        zoomOutBtn = (Button) reflectResource.getResWidgetView(simulationView, "btn_zoomout", ReflectResource.ResourcesType.ID);
        // Zoom button backgrounds also depend on orientation, so a rebuild after rotation swaps
        // them.
        if (CldModeUtils.isPortraitScreen()) {
            zoomInBtn.setBackgroundDrawable(reflectResource.getResDrawable("btn_zoomin_background_selector", ReflectResource.ResourcesType.DRAWABLE));

            zoomOutBtn.setBackgroundDrawable(reflectResource.getResDrawable("btn_zoomout_background_selector", ReflectResource.ResourcesType.DRAWABLE));
        } else {
            zoomInBtn.setBackgroundDrawable(reflectResource.getResDrawable("btn_zoomin_land_background_selector", ReflectResource.ResourcesType.DRAWABLE));

            zoomOutBtn.setBackgroundDrawable(reflectResource.getResDrawable("btn_zoomout_land_background_selector", ReflectResource.ResourcesType.DRAWABLE));

        }

        // The cancel image and the cancel button both go through onBackPressed, which lets
        // stopListener veto the stop.
        bottomCancelImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every click handler in init returns at once unless CldMapSdkUtils.doubleClick()
                // returns true.
                if (!CldMapSdkUtils.doubleClick())
                    return;
                onBackPressed();
            }
        });

        bottomPauseImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CldMapSdkUtils.doubleClick())
                    return;
                // PAUSE resumes and any other status pauses. Afterwards the pause icon is
                // refreshed, the enlarged-image display flag is flipped, the map is redrawn and a
                // refresh message is posted.
                if (CldSimulate.getInstance().getSimulateStatus() == SimulateStatus.PAUSE) {

                    CldSimulate.getInstance().resume();
                } else {
                    CldSimulate.getInstance().pause();
                }
                updatePauseBtnState();
                CldGuide.setMapJvDisplay(!CldGuide.isJvDisplayed());
                CldMapController.getInstatnce().updateMap(true);
                handler.sendEmptyMessage(refreshWhat);
            }
        });

        zoomInBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CldMapSdkUtils.doubleClick())
                    return;
                // Arguments are evaluated left to right, so the animation runs from the current
                // level to one below it over 500 ms, e.g. level 10 to 9. When it ends, a toast
                // appears if the map is already at its largest scale, a refresh is posted to
                // update the zoom buttons, and any double-finger zoom listener is told.
                int nMapCurLevel = CldMapApi.getZoomLevel();
                CldMapAnimation animation = new CldMapScaleAnimation(nMapCurLevel, --nMapCurLevel);
                animation.mDuration = 500L;
                animation.mListener = new CldMapAnimation.ICldMapAnimationListener() {

                    @Override
                    public void onAnimationStart(CldMapAnimation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(CldMapAnimation animation) {

                    }

                    @Override
                    public void onAnimationEnd(CldMapAnimation animation) {
                        if (CldMapApi.isMaxScal()) {
                            String toastString = reflectResource.getResString("hmimodeutils_toast_scale_max", ReflectResource.ResourcesType.STRING);
                            CldToast.makeText(getContext(), toastString, Toast.LENGTH_SHORT).show();
                        }
                        handler.sendEmptyMessage(refreshWhat);
                        if (null != CldMap.getMapDoubleFingerZoomListener()) {
                            CldMap.getMapDoubleFingerZoomListener().onMapDoubleFingerZoom();
                        }
                    }
                };
                animation.start(0);
            }
        });

        zoomOutBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CldMapSdkUtils.doubleClick())
                    return;
                int nMapCurLevel = CldMapApi.getZoomLevel();
                // Same flow in the other direction: level 10 animates to 11, and the toast appears
                // once the map reports its smallest scale.
                CldMapAnimation animation = new CldMapScaleAnimation(nMapCurLevel, ++nMapCurLevel);
                animation.mDuration = 500L;
                animation.mListener = new CldMapAnimation.ICldMapAnimationListener() {

                    @Override
                    public void onAnimationStart(CldMapAnimation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(CldMapAnimation animation) {

                    }

                    @Override
                    public void onAnimationEnd(CldMapAnimation animation) {
                        if (CldMapApi.isMinScal()) {
                            String toastString = reflectResource.getResString("hmimodeutils_toast_scale_min", ReflectResource.ResourcesType.STRING);
                            CldToast.makeText(getContext(), toastString, Toast.LENGTH_SHORT).show();
                        }
                        handler.sendEmptyMessage(refreshWhat);
                        if (null != CldMap.getMapDoubleFingerZoomListener()) {
                            CldMap.getMapDoubleFingerZoomListener().onMapDoubleFingerZoom();
                        }
                    }
                };
                animation.start(0);
            }
        });

        if (closeHalfJvButton != null) {
            closeHalfJvButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!CldMapSdkUtils.doubleClick())
                        return;
                    // Closing only flips the display flag; the panels change on the next refresh,
                    // when updateGuideUi sees isJvDisplayed() return false and switches back to
                    // the information panel.
                    CldGuide.setMapJvDisplay(!CldGuide.isJvDisplayed());
                }
            });
        }

        fullJvClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CldMapSdkUtils.doubleClick())
                    return;
                CldGuide.setMapJvDisplay(!CldGuide.isJvDisplayed());
            }
        });

        bottomSpeedLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CldMapSdkUtils.doubleClick())
                    return;
                // Speed cycles SLOW to NORMAL to FAST and back to SLOW; a level outside these
                // three is left unchanged, and the button is redrawn either way.
                if (CldSimulate.getInstance().getSpeedLevel() == SimulateSpeedLevel.SLOW) {
                    CldSimulate.getInstance().setSpeedLevel(SimulateSpeedLevel.NORMAL);

                } else if (CldSimulate.getInstance().getSpeedLevel() == SimulateSpeedLevel.NORMAL) {
                    CldSimulate.getInstance().setSpeedLevel(SimulateSpeedLevel.FAST);
                } else if (CldSimulate.getInstance().getSpeedLevel() == SimulateSpeedLevel.FAST) {
                    CldSimulate.getInstance().setSpeedLevel(SimulateSpeedLevel.SLOW);
                }
                updateSpeedBtnState();
            }
        });

        // The bottom buttons are wired only when the layout provides btn_bottom_cancel. The pause
        // button here does the same as the pause image handler above, except that it does not
        // redraw the map before posting the refresh.
        if (bottomCancelBtn != null) {
            bottomCancelBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!CldMapSdkUtils.doubleClick())
                        return;
                    onBackPressed();
                }
            });

            bottomPauseBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!CldMapSdkUtils.doubleClick())
                        return;
                    if (CldSimulate.getInstance().getSimulateStatus() == SimulateStatus.PAUSE) {

                        CldSimulate.getInstance().resume();
                    } else {
                        CldSimulate.getInstance().pause();
                    }
                    updatePauseBtnState();
                    CldGuide.setMapJvDisplay(!CldGuide.isJvDisplayed());
                    handler.sendEmptyMessage(refreshWhat);
                }
            });
        }

        // Setting a click listener, even null, marks these panels clickable, so touches on them
        // stop there and do not reach the map underneath.
        informationLayout.setOnClickListener(null);
        halfJvLayout.setOnClickListener(null);
        fullJvLayout.setOnClickListener(null);
        highwayServiceLayout.setOnClickListener(null);

        updatePauseBtnState();
        // Every init, including a rebuild after rotation, resets the simulator to NORMAL speed, so
        // the speed button always starts from a known level.
        CldSimulate.getInstance().setSpeedLevel(SimulateSpeedLevel.NORMAL);
        updateSpeedBtnState();
        // Hands the panel views to CldMapUpdateListener; the same half-screen image is registered
        // for both the landscape and the portrait bounds.
        CldMapUpdateListener.setMapBoundportrait(informationLayout);
        CldMapUpdateListener.setHalfJvBound_landscape(halfJvImg);
        CldMapUpdateListener.setHalfJvBound_portrait(halfJvImg);
        CldMapUpdateListener.setFullJvBound(fullJvPic);
        // Posts the first refresh so the panels fill in without waiting for a simulator callback.
        handler.sendEmptyMessage(refreshWhat);
    }



    /**
     * 刷新引导界面
     *
     * @param guideInfo 引导信息
     */
    private void updateGuideUi(HPGuidanceAPI.HPGDInfo guideInfo) {
        // Decides which panels show and fills them from one guidance snapshot; it runs only from
        // the refresh message, after guideInfo is stored.
        if(noGdMode){
            // In this mode each visible guidance panel becomes INVISIBLE and the method returns,
            // so the bottom bar and zoom buttons at the end are not touched either.
            if (afterDirectLayout.getVisibility() == View.VISIBLE) {
                afterDirectLayout.setVisibility(View.INVISIBLE);
            }
            if (informationLayout.getVisibility() == View.VISIBLE) {
                informationLayout.setVisibility(View.INVISIBLE);
            }
            if (halfJvLayout.getVisibility() == View.VISIBLE) {
                halfJvLayout.setVisibility(View.INVISIBLE);
            }
            if (highwayServiceLayout.getVisibility() == View.VISIBLE) {
                highwayServiceLayout.setVisibility(View.INVISIBLE);
            }
            if(fullJvLayout.getVisibility()== View.VISIBLE){
                fullJvLayout.setVisibility(View.INVISIBLE);
            }
            if (lanesLayout.getVisibility() == View.VISIBLE) {
                lanesLayout.setVisibility(View.INVISIBLE);
            }
            if (noSatelliteLayout.getVisibility() == View.VISIBLE) {
                noSatelliteLayout.setVisibility(View.INVISIBLE);
            }
            if (haveSatelliteLayout.getVisibility() == View.VISIBLE) {
                haveSatelliteLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // Nothing is updated unless both the enlarged-image data and the location API exist; the
        // previous content stays on screen.
        HPLocAPI hpLocAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
        HPGuidanceAPI.HPGDJV jv = guideInfo.getJv();
        if (jv == null || hpLocAPI == null)
            return;
        // On highways the pin list inside guideInfo is filtered while the enlarged image is not
        // displayed, before the service list is read further down.
        if (hpLocAPI.isHighWay()) {
            if(!CldGuide.isJvDisplayed()) {
                CldGuide.filterPinInfos(guideInfo);
            }
        }

        if (noSatelliteLayout.getVisibility() == View.GONE) {
            noSatelliteLayout.setVisibility(View.GONE);
            haveSatelliteLayout.setVisibility(View.VISIBLE);
        }


        // Each of the four blocks below is skipped when its CLDGuideSwitcher flag is forbidden,
        // leaving the earlier icon or text in place. Each value is written to the title,
        // half-screen and full-screen views alike, so whichever panel is shown later is already
        // current.
        if(!isGuiderForbidden(CLDGuideSwitcher.dsDirection)){
            Drawable guideIcon = CldGuideUtil.drawNormalDirection(guideInfo);
            if(guideIcon!=null) {
                titleDirection.setImageDrawable(guideIcon);
                halfJvDirection.setImageDrawable(guideIcon);
                fullJvDirection.setImageDrawable(guideIcon);
            }
        }


        if(!isGuiderForbidden(CLDGuideSwitcher.dsNextDistance)) {
            SpannableStringBuilder distance = CldGuideUtil.getNextCrossDistance(guideInfo);
            titleKilometer.setText(distance);
            halfJvKilometer.setText(distance);
            fullJvKilometer.setText(distance);
        }


        if(!isGuiderForbidden(CLDGuideSwitcher.dsNextRoadName)) {
            SpannableStringBuilder crossRoadName = CldGuideUtil.getNextCrossRoadName(guideInfo);
            titleAddress.setText(crossRoadName);
            halfJvNextRoad.setText(crossRoadName);
            fullJvNextRoad.setText(crossRoadName);
        }


        if(!isGuiderForbidden(CLDGuideSwitcher.dsProgress)) {
            // The full-screen bar takes the same value as the half-screen bar.
            halfJvProgress.setProgress(CldGuideUtil.getHalfJVProgress(guideInfo));
            fullProgress.setProgress(CldGuideUtil.getHalfJVProgress(guideInfo));
        }

        // afterType is used again below: -1 hides the after-direction layout; a null drawable only
        // keeps the previous icon.
        int afterType = CldGuideUtil.getNormalLinkTurn(guideInfo);
        Drawable afterDrawable = CldNaviSdkUtils.getDrawableByID(afterType);
        if (afterDrawable != null) {
            afterDirection.setImageDrawable(afterDrawable);
        }
        // Pins are bound into the service views here; whether the service layout is shown is
        // decided in the information-panel branch.
        ArrayList<HPGuidanceAPI.HPGDPinInfo> pinList = CldGuideUtil.getServiceList(guideInfo);

        setHighWayService(pinList);

        // The same lane list fills the lane images and later decides whether lanesLayout is shown.
        List<Drawable> laneDrawables = CldGuideUtil.getLanesDrawable(guideInfo);
        CldLog.d("lane:", "" + laneDrawables.size());
        updateLanesInfo(laneDrawables);


        // For freight and waybill routes the plugin, when present, updates the limit tips layout,
        // its image and its distance text.
        if (RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType) {
            if (HyPluginManager.getHyPlugins() != null)
                HyPluginManager.getHyPlugins().updateLimitData(guideInfo, reflectResource, limitTipsLayout, limitImg, limitDistance);
        }


        // Panel choice: with the enlarged image displayed and jv.eType not 0, landscape with eType
        // 3 shows the full-screen panel, while any other case, such as portrait with eType 3,
        // shows the half-screen one. Otherwise the information panel shows. Each branch acts only
        // on a change of visibility, so animations run once per transition, not on every refresh.
        if (CldGuide.isJvDisplayed() && jv.eType != 0) {
            if (!CldModeUtils.isPortraitScreen()&& jv.eType==3) {
                if (fullJvLayout.getVisibility() != View.VISIBLE) {
                    fullJvLayout.setVisibility(View.VISIBLE);
                    halfJvLayout.setVisibility(View.GONE);// 不显示半屏放大
                    // The close button stays hidden while the show animation runs and appears when
                    // it ends.
                    Animation.AnimationListener listener = new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            fullJvClose.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            fullJvClose.setVisibility(View.VISIBLE);
                        }
                    };
                    fullJvLayout.setAnimation(CldModeUtils.getShowAnimation(listener));
                    // The full-screen panel replaces the information, after-direction, service and
                    // lane layouts, so each visible one is hidden with a hide animation.
                    informationLayout.setVisibility(View.GONE);// 不显示道路信息
                    informationLayout.setAnimation(CldModeUtils.getHiddenAnimation(null));
                    if (afterDirectLayout.getVisibility() == View.VISIBLE) {
                        afterDirectLayout.setVisibility(View.GONE);
                        afterDirectLayout.setAnimation(CldModeUtils.getHiddenAnimation(null));
                    }
                    if (highwayServiceLayout.getVisibility() == View.VISIBLE) {
                        highwayServiceLayout.setVisibility(View.GONE);
                        highwayServiceLayout.setAnimation(CldModeUtils.getHiddenAnimation(null));
                    }

                    if (lanesLayout.getVisibility() == View.VISIBLE) {
                        lanesLayout.setVisibility(View.GONE);
                        lanesLayout.setAnimation(CldModeUtils.getHiddenAnimation(null));
                    }
                }
            } else {
                // 显示半屏放大
                if (halfJvLayout.getVisibility() != View.VISIBLE) {
                    halfJvLayout.setVisibility(View.VISIBLE);
                    fullJvLayout.setVisibility(View.GONE);// 不显示全屏放大
                    Animation.AnimationListener listener =new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            closeHalfJvButton.setVisibility(View.INVISIBLE);
                            fullJvClose.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            closeHalfJvButton.setVisibility(View.VISIBLE);
                            fullJvClose.setVisibility(View.VISIBLE);
                        }
                    };
                    halfJvLayout.setAnimation(CldModeUtils.getShowAnimation(listener));
                    // 不显示道路信息
                    informationLayout.setVisibility(View.GONE);
                    informationLayout.setAnimation(CldModeUtils.getHiddenAnimation(null));

                    // 不显示顺行信息
                    if (afterDirectLayout.getVisibility() == View.VISIBLE) {
                        afterDirectLayout.setVisibility(View.GONE);
                        // In portrait these layouts are hidden without an animation; only
                        // landscape animates them out.
                        if (!CldModeUtils.isPortraitScreen()) {
                            afterDirectLayout.setAnimation(CldModeUtils.getHiddenAnimation(null));
                        }
                    }

                    // 不显示服务区
                    if (highwayServiceLayout.getVisibility() == View.VISIBLE) {
                        highwayServiceLayout.setVisibility(View.GONE);
                        if (!CldModeUtils.isPortraitScreen()) {
                            highwayServiceLayout.setAnimation(CldModeUtils.getHiddenAnimation(null));
                        }
                    }
                    // Unlike the full-screen case, lanes stay beside the half-screen image
                    // whenever any exist.
                    if (laneDrawables.size() > 0) {
                        lanesLayout.setVisibility(View.VISIBLE);
                        lanesLayout.setAnimation(CldModeUtils.getShowAnimation(null));
                    } else if (lanesLayout.getVisibility() == View.VISIBLE) {
                        lanesLayout.setVisibility(View.GONE);
                        lanesLayout.setAnimation(CldModeUtils.getHiddenAnimation(null));
                    }
                }
            }
        } else {
            // 显示道路信息
            if (informationLayout.getVisibility() != View.VISIBLE) {
                // Hides whichever enlarged panel was up, the full-screen one if visible and else
                // the half-screen one, keeping its close button invisible until the hide animation
                // ends.
                if (fullJvLayout.getVisibility() == View.VISIBLE) {
                    fullJvLayout.setVisibility(View.GONE);// 不显示全屏放大
                    Animation.AnimationListener listener = new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            fullJvClose.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            fullJvClose.setVisibility(View.VISIBLE);
                        }
                    };

                    fullJvLayout.setAnimation(CldModeUtils.getHiddenAnimation(listener));
                } else {
                    // 不显示半屏放大
                    halfJvLayout.setVisibility(View.GONE);
                    Animation.AnimationListener listener = new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            closeHalfJvButton.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            closeHalfJvButton.setVisibility(View.VISIBLE);
                        }
                    };
                    halfJvLayout.setAnimation(CldModeUtils.getHiddenAnimation(listener));
                }

                informationLayout.setVisibility(View.VISIBLE);
                informationLayout.setAnimation(CldModeUtils.getShowAnimation(null));
            }

            // The after-direction, service and lane layouts appear only while the information
            // panel is visible, and are hidden outright when there is nothing for them to show.
            if (-1 != afterType) {
                if (informationLayout.getVisibility() == View.VISIBLE) {
                    if (afterDirectLayout.getVisibility() != View.VISIBLE) {
                        afterDirectLayout.setVisibility(View.VISIBLE);
                        afterDirectLayout.setAnimation(CldModeUtils.getShowAnimation(null));
                    }
                }
            } else {
                afterDirectLayout.setVisibility(View.GONE);
            }
            CldLog.d("num:" + jv.ucNumber + " " + (highwayServiceLayout.getVisibility() == View.VISIBLE));
            if (pinList.size() > 0) {

                if (informationLayout.getVisibility() == View.VISIBLE) {
                    if (highwayServiceLayout.getVisibility() != View.VISIBLE) {
                        highwayServiceLayout.setVisibility(View.VISIBLE);
                        highwayServiceLayout.setAnimation(CldModeUtils.getShowAnimation(null));
                    }
                }

            } else {
                highwayServiceLayout.setVisibility(View.GONE);
            }
            if (laneDrawables.size() > 0) {
                if (informationLayout.getVisibility() == View.VISIBLE) {
                    if (lanesLayout.getVisibility() != View.VISIBLE) {
                        lanesLayout.setVisibility(View.VISIBLE);
                        lanesLayout.setAnimation(CldModeUtils.getShowAnimation(null));
                    }
                }

            } else {
                lanesLayout.setVisibility(View.GONE);
            }

        }

        // The bottom bar and zoom buttons are made visible on every refresh that gets this far;
        // the show animation runs only when they were not visible yet.
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setAnimation(CldModeUtils.getShowAnimation(null));
        }
        if (zoomLayout.getVisibility() != View.VISIBLE) {
            zoomLayout.setVisibility(View.VISIBLE);
            zoomLayout.setAnimation(CldModeUtils.getShowAnimation(null));
        }
    }

    /**
     * Rebuilds the lane images inside llt_lanes, looked up by name on every call. A null list
     * changes nothing and an empty list hides the container. Sizes alternate by index and are
     * scaled by the display scale: even 48x60, odd 30x56; with scale 2.0, three lanes become
     * 96x120, 60x112 and 96x120 pixels.
     */
    @SuppressWarnings("deprecation")
    private void updateLanesInfo(List<Drawable> laneDrawables) {

        LinearLayout llt_lanes = (LinearLayout) reflectResource.getResWidgetView(simulationView, "llt_lanes", ReflectResource.ResourcesType.ID);

        if (null != laneDrawables) {
            if (laneDrawables.size() > 0) {
                llt_lanes.setBackgroundDrawable(reflectResource.getResDrawable("bg_lanes", ReflectResource.ResourcesType.DRAWABLE));

                // Old images are removed first so a refresh replaces the lanes rather than
                // appending to them.
                llt_lanes.removeAllViews();
                int laneIndex = 0;
                int variableLayoutWidth = 0;
                int variableLayoutHight = 0;
                while (laneIndex < laneDrawables.size()) {
                    ImageView lanesImageView = new ImageView(getContext());
                    Drawable laneDrawable = laneDrawables.get(laneIndex);

                    // 奇数位置使用较窄的尺寸
                    if (laneIndex % 2 != 0) {
                        variableLayoutWidth = (int) (30 * CldNaviSdkUtils.getDisplayScale());
                        variableLayoutHight = (int) (56 * CldNaviSdkUtils.getDisplayScale());
                        RelativeLayout.LayoutParams laneParams = new RelativeLayout.LayoutParams(variableLayoutWidth, variableLayoutHight);
                        lanesImageView.setLayoutParams(laneParams);
                    } else {
                        variableLayoutWidth = (int) (48 * CldNaviSdkUtils.getDisplayScale());
                        variableLayoutHight = (int) (60 * CldNaviSdkUtils.getDisplayScale());
                        RelativeLayout.LayoutParams laneParams = new RelativeLayout.LayoutParams(variableLayoutWidth, variableLayoutHight);
                        lanesImageView.setLayoutParams(laneParams);
                    }
                    laneIndex++;
                    lanesImageView.setImageDrawable(laneDrawable);
                    llt_lanes.addView(lanesImageView);
                }
                llt_lanes.setVisibility(View.VISIBLE);
            } else {
                llt_lanes.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新图标位置
     * 
     */
    private void updateLogoScalePosition() {

        // Places the map logo and scale control relative to bottomLayout, then the compass just
        // below whichever top panel is showing. getLeft, getTop and getBottom stay 0 until the
        // views are laid out, so the first refresh after init may place everything from zero.
        final float displayScale = CldNaviSdkUtils.getDisplayScale();
        CldLog.d("left:" + bottomLayout.getLeft() + " top:" + bottomLayout.getTop());

        // In portrait, or whenever the enlarged image is displayed, the logo goes 50 scaled units
        // above the bottom bar and the scale 100 above it; only an INVISIBLE bottom bar in
        // landscape puts them below its top instead.
        if (CldModeUtils.isPortraitScreen() || CldGuide.isJvDisplayed()) {
            Point mapLogPoint = null;
            Point scalePoint = null;
            if (!CldModeUtils.isPortraitScreen() && (bottomLayout.getVisibility() == View.INVISIBLE)) {
                mapLogPoint = new Point(bottomLayout.getLeft(), bottomLayout.getTop() + (int) (50 * displayScale));
                mapView.setMapLogoPosition(mapLogPoint);
                scalePoint = new Point(bottomLayout.getLeft() + (int) (15 * displayScale), bottomLayout.getTop());
                mapView.setScaleControlPosition(scalePoint);
            } else {
                mapLogPoint = new Point(bottomLayout.getLeft(), bottomLayout.getTop() - (int) (50 * displayScale));
                mapView.setMapLogoPosition(mapLogPoint);
                scalePoint = new Point(bottomLayout.getLeft() + (int) (15 * displayScale), bottomLayout.getTop() - (int) (100 * displayScale));
                mapView.setScaleControlPosition(scalePoint);
            }
        } else {
            // Landscape without the enlarged image: an INVISIBLE bottom bar puts the logo 50
            // scaled units below its top; otherwise both controls move right by 115 and 130 scaled
            // units.
            if (this.bottomLayout.getVisibility() == View.INVISIBLE) {
                Point mapLogPoint = new Point(bottomLayout.getLeft(), bottomLayout.getTop() + (int) (50 * displayScale));
                mapView.setMapLogoPosition(mapLogPoint);
                
                Point scalePoint = new Point(bottomLayout.getLeft() + (int) (15 * displayScale), bottomLayout.getTop());
                mapView.setScaleControlPosition(scalePoint);
            } else {

                // Below scale 1.0 both shift left by a further 30 scaled units. With scale 0.75
                // and the bar at left 0, top 1000, the offset is 22, the logo lands at 64,1037 and
                // the scale at 75,1000.
                if (displayScale < 1.0f) {// 小屏幕
                    int offset = (int) (30 * displayScale);

                    Point mapLogPoint = new Point(bottomLayout.getLeft() + (int) (115 * displayScale) - offset, bottomLayout.getTop() + (int) (50 * displayScale));
                    mapView.setMapLogoPosition(mapLogPoint);
                    Point scalePoint = new Point(bottomLayout.getLeft() + (int) (130 * displayScale) - offset, bottomLayout.getTop());
                    mapView.setScaleControlPosition(scalePoint);
                } else {
                    Point mapLogPoint = new Point(bottomLayout.getLeft() + (int) (115 * displayScale), bottomLayout.getTop() + (int) (50 * displayScale));
                    mapView.setMapLogoPosition(mapLogPoint);
                    Point scalePoint = new Point(bottomLayout.getLeft() + (int) (130 * displayScale), bottomLayout.getTop());
                    mapView.setScaleControlPosition(scalePoint);
                }
            }
        }
        // Compass offsets are fixed pixels, not scaled. With service pins, freight and waybill
        // routes place it under the limit tips when those are visible and under the service layout
        // otherwise; other routes always use the service layout.
        if (CldModeUtils.isPortraitScreen()) {

            if (CldGuideUtil.getServiceList(guideInfo).size() > 0) {
                if (RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType) {
                    if (limitTipsLayout.getVisibility() == View.VISIBLE) {
                        Point compassPoint = new Point(limitTipsLayout.getLeft(), limitTipsLayout.getBottom() + 10);
                        mapView.setCompassPosition(compassPoint);

                    } else {
                        Point compassPoint = new Point(highwayServiceLayout.getLeft() + 10, highwayServiceLayout.getBottom() + 5);
                        mapView.setCompassPosition(compassPoint);
                    }
                } else {
                    Point compassPoint = new Point(highwayServiceLayout.getLeft() + 10, highwayServiceLayout.getBottom() + 5);
                    mapView.setCompassPosition(compassPoint);
                }

            } else if (CldGuide.isJvDisplayed()) {
                // If neither close button is visible the compass keeps its previous position.
                if (closeHalfJvButton.getVisibility() == View.VISIBLE) {
                    Point compassPoint = new Point(closeHalfJvButton.getLeft() + 10, closeHalfJvButton.getBottom() + 5);
                    mapView.setCompassPosition(compassPoint);
                } else if (fullJvClose.getVisibility() == View.VISIBLE) {
                    Point compassPoint = new Point(fullJvClose.getLeft(), fullJvClose.getBottom());
                    mapView.setCompassPosition(compassPoint);
                }

            } else {
                if (limitTipsLayout.getVisibility() == View.GONE) {
                    Point compassPoint = new Point(informationLayout.getLeft() + 10, informationLayout.getBottom() + 5);
                    mapView.setCompassPosition(compassPoint);
                } else {
                    Point compassPoint = new Point(limitTipsLayout.getLeft(), limitTipsLayout.getBottom() + 10);
                    mapView.setCompassPosition(compassPoint);
                }

            }
        } else {
            // Landscape follows the same order of checks, but without service pins the compass x
            // is the width of the half-screen or information panel plus 20, at y 10 unless limit
            // tips are showing.
            if (CldGuideUtil.getServiceList(guideInfo).size() > 0) {
                if (RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType) {
                    if (limitTipsLayout.getVisibility() == View.VISIBLE) {
                        Point compassPoint = new Point(limitTipsLayout.getLeft(), limitTipsLayout.getBottom());
                        mapView.setCompassPosition(compassPoint);
                    } else {
                        Point compassPoint = new Point(highwayServiceLayout.getLeft() + 20, highwayServiceLayout.getBottom() + 10);
                        mapView.setCompassPosition(compassPoint);
                    }
                } else {
                    Point compassPoint = new Point(highwayServiceLayout.getLeft() + 20, highwayServiceLayout.getBottom() + 10);
                    mapView.setCompassPosition(compassPoint);
                }

            } else if (CldGuide.isJvDisplayed()) {
                // For example, a half-screen panel 960 pixels wide puts the compass at 980,10.
                Point compassPoint = new Point(halfJvLayout.getWidth() + 20, 10);

                mapView.setCompassPosition(compassPoint);
            } else {
                if (limitTipsLayout.getVisibility() == View.GONE) {
                    Point compassPoint = new Point(informationLayout.getWidth() + 20, 10);
                    mapView.setCompassPosition(compassPoint);
                } else {
                    Point compassPoint = new Point(informationLayout.getWidth() + 20, limitTipsLayout.getBottom() + 5);
                    mapView.setCompassPosition(compassPoint);
                }
            }
        }
    }

    /**
     * 更新暂停按钮状态
     */
    private void updatePauseBtnState() {
        // A PAUSE status shows simulation_pause and WORKING shows simulation_start; any other
        // status leaves the image unchanged. Drawables come from ReflectResource.getInstance()
        // rather than the reflectResource field.
        if (CldSimulate.getInstance().getSimulateStatus() == SimulateStatus.PAUSE) {
            bottomPauseImg.setImageDrawable(ReflectResource.getInstance().getResDrawable("simulation_pause", ReflectResource.ResourcesType.DRAWABLE));
        } else if (CldSimulate.getInstance().getSimulateStatus() == SimulateStatus.WORKING) {
            bottomPauseImg.setImageDrawable(ReflectResource.getInstance().getResDrawable("simulation_start", ReflectResource.ResourcesType.DRAWABLE));
        }
    }

    /**
     * 更新速度按钮状态
     */
    private void updateSpeedBtnState() {
        // Three separate checks set the label and icon for the current level: 低速 for SLOW, 中速 for
        // NORMAL, 高速 for FAST. Any other level leaves both as they were.
        if (CldSimulate.getInstance().getSpeedLevel() == SimulateSpeedLevel.SLOW) {
            bottomSpeedImg.setImageDrawable(ReflectResource.getInstance().getResDrawable("speed_low", ReflectResource.ResourcesType.DRAWABLE));
            bottomSpeedText.setText("低速");
        }

        if (CldSimulate.getInstance().getSpeedLevel() == SimulateSpeedLevel.NORMAL) {
            bottomSpeedText.setText("中速");
            bottomSpeedImg.setImageDrawable(ReflectResource.getInstance().getResDrawable("speed_medium", ReflectResource.ResourcesType.DRAWABLE));
        }
        if (CldSimulate.getInstance().getSpeedLevel() == SimulateSpeedLevel.FAST) {
            bottomSpeedText.setText("高速");
            bottomSpeedImg.setImageDrawable(ReflectResource.getInstance().getResDrawable("speed_high", ReflectResource.ResourcesType.DRAWABLE));
        }
    }

    /**
     * Lets other code fetch a widget of the inflated layout by its id name. It returns null before
     * the layout exists, when there is no resource helper, or when the name is empty; after a
     * rebuild it searches the new layout.
     */
    @Override
    public View findWidgetByName(String widgetName) {
        View resWidgetView = null;
        if (null != simulationView && null != reflectResource && !TextUtils.isEmpty(widgetName)) {
            resWidgetView = reflectResource.getResWidgetView(simulationView, widgetName, ReflectResource.ResourcesType.ID);
        }

        return resWidgetView;
    }

    /**
     * When stopListener's onBeforeStop returns true the stop is skipped; otherwise stopNavi tears
     * the simulation down.
     */
    public void onBackPressed() {
        if (stopListener != null && stopListener.onBeforeStop()) {
            return;
        }
        stopNavi();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // super runs first, then the overlay is rebuilt through init unless rebuilding is
        // forbidden; a rebuild picks orientation-specific drawables and sizes again and resets the
        // speed to NORMAL.
        super.onConfigurationChanged(newConfig);

        if (!isForbidConfigurationChangedReCreateUi()) {
            init();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops the simulation unless it is vetoed; in both cases super's result is
        // returned, so the key event is still handed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && getContext() != null) {
            if (stopListener != null && stopListener.onBeforeStop()) {
                return super.onKeyDown(keyCode, event);
            }
            this.stopNavi();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 设置高速服务区信息
     * 
     * @param pinList 服务区列表
     */
    public void setHighWayService(ArrayList<HPGuidanceAPI.HPGDPinInfo> pinList) {
        // Fills the service views from the pin list. One pin uses the single layout; two or more
        // use the left and right slots for the first two pins, so with three pins the third is not
        // shown. An empty list leaves the views as they were. For each pin, false asks for the
        // distance text and true for the name.
        int serviceNum = pinList.size();
        CldLog.i("GD", "SANum" + serviceNum);
        if (serviceNum > 0) {
            if (1 == serviceNum) {
                serviceSingleLayout.setVisibility(View.VISIBLE);
                serviceMultiLayout.setVisibility(View.GONE);
                serviceMeter.setText(CldGuideUtil.getHighWayDistanceOrNameText(pinList.get(0), false));
                serviceName.setText(CldGuideUtil.getHighWayDistanceOrNameText(pinList.get(0), true));
            } else {
                serviceSingleLayout.setVisibility(View.GONE);
                serviceMultiLayout.setVisibility(View.VISIBLE);
                serviceMeterLeft.setText(CldGuideUtil.getHighWayDistanceOrNameText(pinList.get(0), false));
                serviceNameLeft.setText(CldGuideUtil.getHighWayDistanceOrNameText(pinList.get(0), true));
                serviceMeterRight.setText(CldGuideUtil.getHighWayDistanceOrNameText(pinList.get(1), false));
                serviceNameRight.setText(CldGuideUtil.getHighWayDistanceOrNameText(pinList.get(1), true));
            }
        }
    }

    @Override
    public void stopNavi() {
        // Teardown order: stop the emulation, detach the handler from CldModeUtils and this
        // listener from CldSimulate so no more refreshes or callbacks arrive, then reset the
        // navigation state.
        CldEmulateNaviUtils.getInstance().stop();
        CldModeUtils.setHandler(null);
        CldNaviUtil.reset();
        CldSimulate.getInstance().setSimulateListener(null);
        // stopListener is told once and then cleared, so a second stopNavi does not call onStop
        // again; the map's zoom controls are shown again only in that case.
        if (null != stopListener) {
            if (null != mapView) {
                mapView.showZoomControls(true);
            }
            stopListener.onStop();
            stopListener = null;
        }
        // The activity is finished only when IsFinishInvoker allows it; the reference is then
        // dropped, so a second call skips the finish.
        if (BaseNavigorView.IsFinishInvoker() && activity != null) {
            activity.finish();
        }
        activity = null;
    }

    @Override
    public void onNeedRenewGuide() {
        // Simulator callback: it only posts the refresh message, so the UI work runs on the
        // handler's thread rather than on the caller's.
        handler.sendEmptyMessage(refreshWhat);
    }
}
