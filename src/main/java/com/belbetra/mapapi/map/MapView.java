/*
 * Hosts the map engine's view in a RelativeLayout, with a logo, scale bar, zoom buttons and
 * compass drawn on top, and turns the engine's gesture and status callbacks into calls on the
 * listeners that CldMap exposes through static getters. Gestures arrive in GestureListener. Some
 * are forwarded at once; others go through messageHandler, where single taps wait 200 ms so that a
 * double tap can cancel them. Status updates posted to the same handler refresh the controls and
 * drive electronic-eye mode, which is throttled to once per second. onResume registers the handler
 * and listeners, onPause removes them, and destroy and onDetachedFromWindow release the map.
 */
package com.belbetra.mapapi.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.CldMapSurround;
import com.belbetra.mapapi.hotspots.CldSpotManager;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.mapapi.listener.CldKclanListener;
import com.belbetra.mapapi.misc.sensor.CldSensor;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.tmc.DriveDistanceTracker;
import com.belbetra.mapapi.tmc.IEDogListener;
import com.belbetra.mapapi.tmc.VoiceSwitchUtil;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.mapapi.view.MapLogoView;
import com.belbetra.mapapi.view.ScaleView;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.CldMapView;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.map.overlay.listener.IOverlayListener;
import com.belbetra.nv.map.overlay3d.Cld3dOverlayManager;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.ols.tools.CldToolKit;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapEvent;
import hmi.packages.HPDefine;
import hmi.packages.HPGestureRecognizer;
import hmi.packages.HPSysEnv;
import hmi.packages.HPVector2D;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * MapView是一个地图控件，它依赖Activity的生命周期。<br>
 * MapView同时还负责将地图平移、缩放等手势事件转化为地图状态的改变并驱动地图绘制等。 <br>
 * 当应用（Activity）恢复时，需要调用MapView的onResume()，应用被暂停时，需要调用MapView的onPause() ，<br>
 * 应用退出时调用MapView的destroy()。
 * </p>
 */
public class MapView extends RelativeLayout {

    /** 地图 */
    private CldMap                                                          cldMap;
    /**
     * Listener holder passed, together with uiSetting, to CldMap.getInstance and to
     * CldMap.onResume. destroy sets this reference to null.
     */
    private ListenerBackUp                                                  listenerBackUp;
    /** 地图MapView */
    private CldMapView                                                      cldMapView;
    /** 缩放条view */
    private ScaleView                                                       scaleView;
    /** 地图logo view */
    private MapLogoView                                                     mapLogoView;
    /** 缩放view */
    private View                                                            zoomControlsView;
    /** 指南针View */
    private ImageView                                                       compassView;
    
    /** 比例尺、logo、缩放控件、指南针的布局位置 */
    private Point                                                           scaleControlPosition, mapLogoPosition, zoomControlsPosition, compassPosition;
    /** 地图控件UI设置 */
    private UiSetting                                                       uiSetting;
    /** 指南针旋转动画开始角度和结束角度 */
    private float                                                           lastCompassAngle, compassAngle;

    /**
     * The zoom buttons and their icon images are looked up by id in the inflated zoom layout by
     * careateZoom. On every status update they are handed to CldModeUtils.updateZoomBtnStatus.
     */
    private Button zoomOutButton;

    private Button zoomInButton;

    private ImageView zoomInImage;

    private ImageView zoomOutImage;
    
    /** map状态更新 */
    private final int                                                       messageUpdateStatus        = 1000;

    /**
     * Single taps are posted under this code with a 200 ms delay. onSingleFingerDoubleTap removes
     * the pending message, so a double tap never also produces a single click.
     */
    private final int                                                       messageMapClick            = 1001;
    /** 地图旋转 */
    private final int                                                       messageRotateAngle         = 1002;

    private final int                                                       messageReserved            = 1003;

    /** 地图显示界面Context */
    private Context                                                         context;
    /** 屏幕缩放参数 */
    private float                                                           displayScale               = MediaResourceManager.getInstance().scale;
    /** 屏幕尺寸 */
    private DisplayMetrics                                                  screenMetrics              = CldMapSdkUtils.getScreenDisplay();

    /**
     * Overlook angle seen by the previous onMultiFingerDrag. The overlook listener fires only when
     * the current angle differs from this value.
     */
    private int lookDownAngle = 0;
    /**
     * Zero means the value has not been fetched yet. notifyModeChange fills it from
     * CldMapApi.getMaxLookdownAngle on its first call.
     */
    private int maxLookDownAngle = 0;
    /**
     * -1 means the mode has not been read yet. The first notifyModeChange adopts the current mode
     * without notifying, so no mode change is reported on the first gesture.
     */
    private int lastAngleViewMode = -1;
    /**
     * Shared by notifyModeChange and onPinchEventEnd. Starting at -1 means the first check reports
     * any rotation angle the engine returns other than -1.
     */
    private int lastRotationAngle = -1;
    
    /**
     * Gates all compass work in the status handler. It is kept equal to the last value given to
     * showCompassControls.
     */
    private boolean                                                         compassShown               = true;
    /**
     * Makes onResume move the map centre to the current position at most once, and only when no
     * route is planned or loaded.
     */
    private boolean initialCenterPending = true;
    
    // 电子眼模式相关参数
    private boolean eDogMode = false;
    /**
     * True between onResume and onPause. Read through isResume.
     */
    private boolean resumed = false;
    /**
     * Captured in init and used by refreshLocInEDogMode for voice playback. onResume and onPause
     * fetch a fresh copy into a local variable instead.
     */
    private HPSysEnv hpSysEnv = null;
    /**
     * Kept so that onResume can register the listener again with CldEdogTmcApi. exitEDogMode
     * clears it.
     */
    private IEDogListener eDogListener = null;
    /**
     * -1 ensures the first distance read in electronic-eye mode is reported to the listener,
     * unless the tracker itself returns -1.
     */
    private int lastDistance = -1;
    /**
     * Built in init. onResume installs it on CldCustomMarkManager and onPause removes it.
     */
    private IOverlayListener overlayListener;
    /**
     * Time in milliseconds of the last electronic-eye refresh. Starting at 0 lets the first
     * refresh run at once.
     */
    private long lastEDogRefreshTime = 0; 
    /**
     * Built in init. onResume registers it with CldMapApi and onPause unregisters it.
     */
    private CldMapApi.OnOverlookAngleChangeListener overlookAngleListener;

    /**
     * 构造函数
     * 
     * @param context
     */
    public MapView(Context context) {
        super(context);
        // Stored before init because init calls getMap, which passes this field to
        // CldMap.getInstance.
        this.context = context;
        init();
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same ordering as the one-argument constructor: context first, then init.
        this.context = context;
        init();
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Same ordering as the one-argument constructor: context first, then init.
        this.context = context;
        init();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this view.
     * Every message below therefore runs on that thread, and so does whatever CldMapSurround posts
     * to it after setUpdateHandler. The handler is public, and it is the object given to
     * CldMapSurround.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives from update() and from the handler registered with CldMapSurround. It
                // redraws the scale bar, refreshes the zoom buttons, turns the compass and drives
                // electronic-eye refresh.
                case messageUpdateStatus:
                    if (scaleView != null) {
                         scaleView.postInvalidate();
                    }
                    //需要控制缩放层级按钮状态
                    CldModeUtils.updateZoomBtnStatus(zoomInButton, zoomOutButton, zoomInImage, zoomOutImage);

                    // Both angles are read from the engine on every update, so the compass follows
                    // the current map state rather than any cached value.
                    int mapLookDownAngle = CldMapApi.getMapLookDownAngle();

                    int mapRotationAngle = CldMapApi.getMapRotationAngle();

                    // With compassShown false, the compass is left untouched, and any animation
                    // was already cleared by showCompassControls.
                    if (compassShown) {
                        // 清除上次的旋转动画
                        if (compassView.getAnimation() != null) {
                            compassView.clearAnimation();
                        }
                        // 2D正北时隐藏指南针
                        if ((mapRotationAngle == 0 && mapLookDownAngle == 0)) {
                            // 2d正北
                            compassView.setVisibility(View.GONE);
                        } else {
                            // Any rotation, or any nonzero overlook angle, shows the compass, even
                            // a tilted view that still points north.
                            compassView.setVisibility(View.VISIBLE);
                        }

                        // 控制是否隐藏指南针
                        if (null != compassView && !uiSetting.isShowCompassView()) {
                            compassView.setVisibility(View.GONE);
                        }
                        // The needle turns opposite to the map. For example, a map rotation of 90
                        // gives 270. A rotation of 0 gives 360, which draws the same as 0.
                        compassAngle = 360 - mapRotationAngle;
                        
                        if (uiSetting.isShowCompassView()) {
                            // Duration 0 makes the needle jump straight to the new angle. The same
                            // setting is checked again here because the visibility above may have
                            // been overridden.
                            compassRotateAnim(compassView, lastCompassAngle, compassAngle, 0);
                        }
                        
                        // The next update starts its animation from this angle, and the compass
                        // click reads it to choose the shorter turn back to north.
                        lastCompassAngle = compassAngle;
                    }
                    // Runs on every status update; refreshLocInEDogMode does nothing outside
                    // electronic-eye mode and limits itself to once per second.
                    refreshLocInEDogMode();
                    break;
                case messageMapClick:
                    // Removes any other queued click messages, so a burst of taps is handled once,
                    // as the message being processed now.
                    messageHandler.removeMessages(messageMapClick);
                    if (CldMap.getMapClickListener() != null) {
                        Object obj = msg.obj;
                        // Only an HPLPoint, as built in onSingleFingerSingleTap, carries usable
                        // screen coordinates here. Anything else ends the click silently.
                        if (obj == null || !(obj instanceof HPDefine.HPLPoint)) {
                            return;
                        }
                        HPDefine.HPLPoint pt = (HPDefine.HPLPoint) obj;
                        HPMapAPI.HPMdPoiLabel poiLable = new HPMapAPI.HPMdPoiLabel();
                        // Fills poiLable with the label, if any, drawn under the tapped screen
                        // point.
                        CldNvBaseEnv.getHpSysEnv().getMapView().hittestPoiLabel(pt, poiLable);
                        // A label point with both coordinates nonzero counts as a hit. A point
                        // with either coordinate equal to 0 is treated as a miss and falls through
                        // to a plain map click.
                        if (poiLable.getPoint() != null && poiLable.getPoint().x != 0 && poiLable.getPoint().y != 0) {
                            // Engine points store longitude in x and latitude in y, while LatLng
                            // takes latitude first, so y is passed first. CoordinateConverter then
                            // converts the result to the coordinates given to listeners.
                            LatLng latLng = CoordinateConverter.CldConverLatLng(new LatLng(poiLable.getPoint().y, poiLable.getPoint().x));
                            MapPoi mapPoi = new MapPoi();
                            mapPoi.name = poiLable.wstrName;
                            mapPoi.position = latLng;
                            if (CldMap.getMapClickListener() != null) {
                                CldMap.getMapClickListener().OnMapPoiClick(mapPoi);
                            }
                            // A POI hit consumes the click: OnMapClick is not called, and
                            // CldModeUtils gets no message.
                            return;
                        }
                        // No label was hit, so the screen point is converted to a world point and
                        // reported as a plain map position, using the same y-then-x order as
                        // above.
                        HPDefine.HPWPoint worldPoint = CldCoordUtil.screen2World((int) pt.x, (int) pt.y);
                        LatLng latLng = CoordinateConverter.CldConverLatLng(new LatLng(worldPoint.y, worldPoint.x));
                        if (CldMap.getMapClickListener() != null) {
                            CldMap.getMapClickListener().OnMapClick(latLng);
                        }
                        if (CldModeUtils.getHandler() != null) {
                            // After the click callback, code 2006 is posted to the CldModeUtils
                            // handler when it exists.
                            CldModeUtils.getHandler().sendEmptyMessage(2006);
                        }
                    }
                    break;
                case messageRotateAngle:
                    // Removes further queued rotation messages, so a burst is reported once, with
                    // the angle of the message being handled.
                    messageHandler.removeMessages(messageRotateAngle);
                    if (CldMap.getMapDoubleFingerRotateListener() != null) {
                        // arg1 carries the rotation angle that notifyModeChange stored when it
                        // posted this message.
                        CldMap.getMapDoubleFingerRotateListener().onMapDoubleFingerRotateAngle(msg.arg1);
                    }

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * The order matters here. uiSetting and listenerBackUp must exist before getMap, which passes
     * them on. cldMapView is added first, so the controls added later are drawn above it. The logo
     * must be created before the scale bar, whose layout refers to it.
     */
    private void init() {
        hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        uiSetting = new UiSetting(this);
        listenerBackUp = new ListenerBackUp();
        // Overrides the value taken from MediaResourceManager in the field initializer. All
        // control sizes and margins below use this factor.
        displayScale = CldMapSdkUtils.getDisplayScale();
        cldMapView = new CldMapView(getContext());
        mapLogoPosition = new Point(0,0);// ---logo----
        scaleControlPosition = new Point(0,0);// ----scale----
        zoomControlsPosition = new Point(0,0);
        // Default compass offset of 10 by 10 pixels from the top-left corner. It is applied by
        // setCompassPosition only after careateCompass has built the view.
        compassPosition = new Point(10,10);// -----左 上---
        RelativeLayout.LayoutParams main = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        main.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        this.addView(cldMapView, main);
        // Mode 0 is the same value the compass click uses to return the map to 2D north-up.
        getMap().setMapViewMode(0);
        
        // 设置手势监听
        cldMapView.setGestureRecognizeListener(new GestureListener());
        // scaleControl 比例尺
        createMapLogoView();
        createScaleView();
        careateZoom();
        careateCompass();
        // Status updates start flowing to messageHandler from here on. onPause unregisters it and
        // onResume registers it again.
        CldMapSurround.setUpdateHandler(messageHandler);
        setCompassPosition(compassPosition);
        // Starts the shared custom mark manager empty for this view.
        CldCustomMarkManager.getInstatnce().clear();
        CldMapApi.getMapCursorMode();
        
        // Only clicks are handled. Drag does nothing, and long clicks are never consumed.
        overlayListener = new IOverlayListener() {
            
            @Override
            public void onDrag(Overlay overlay) {
                
            }
            
            @Override
            public boolean onClick(ArrayList<Overlay> overlays) {
                // Walks the tapped overlays in order, skipping anything that is not a Marker. The
                // first Marker whose listener returns true consumes the click. Without a listener,
                // or when no Marker is consumed, it returns false.
                if(overlays != null && CldMap.getMarkerClickListener() != null) {
                    for(Overlay overlay : overlays) {
                        if(overlay != null && overlay instanceof Marker) {
                            Marker marker = (Marker) overlay;
                            if(CldMap.getMarkerClickListener().onMarkerClick(marker)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onLongClick(ArrayList<Overlay> overlays) {
                return false;
            }
        };
        
        // The engine may call this off the UI thread, so the listener call is moved onto it.
        // Nothing is posted when the context is not an Activity or the Activity is finishing. The
        // listener is looked up again inside the Runnable, so clearing it in the meantime
        // suppresses the call.
        overlookAngleListener = new CldMapApi.OnOverlookAngleChangeListener() {
            @Override
            public void onOverlookAngleChange(final int overlookAngle) {
                Context context = getContext();
                if (context != null && (context instanceof Activity)) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            	if (CldMap.getMapDoubleFingerOverlookAngleChangeListener() != null) {
                            		CldMap.getMapDoubleFingerOverlookAngleChangeListener()
                                            .onMapDoubleFingerOverlookAngleChange(overlookAngle);
                                }
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Rotates about the view's centre. Visibility is checked on compassView. Both callers pass the
     * compass itself, since the click listener is attached to compassView.
     */
    private void compassRotateAnim(View view, float fromdegrees, float todegrees, long duration) {
        if (view != null) {
            if (compassView.getVisibility() != View.GONE) {
                if (compassView.getAnimation() != null) {
                    compassView.clearAnimation();
                }
                RotateAnimation rotateAnimation = new RotateAnimation(fromdegrees, todegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(duration);
                // Keeps the final rotation after the animation ends. Without it, the needle would
                // snap back to its unrotated image.
                rotateAnimation.setFillAfter(true);
                // setAnimation does not start drawing by itself; the animation runs from the next
                // frame, which postInvalidate requests.
                view.setAnimation(rotateAnimation);
                compassView.postInvalidate();
            }
        }
    }
    /** 创建地图logo，比例尺的布局依赖其位置，需先于比例尺创建 */
    private void createMapLogoView() {
        this.mapLogoView = new MapLogoView(getContext());
        // 150 by 34 units scaled by displayScale, pinned to the bottom-left corner.
        // setMapLogoPosition and restoreMaControlDefaultLayout use the same size.
        LayoutParams lp = new RelativeLayout.LayoutParams((int) (150 * displayScale), (int) (34 * displayScale));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.bottomMargin = (int) (10 * displayScale);
        lp.leftMargin = 0;
        this.addView(this.mapLogoView, lp);
    }

    private void createScaleView() {
        this.scaleView = new ScaleView(getContext());
        // 120 by 34 scaled units, placed 70 scaled units above the bottom edge, so it sits over
        // the logo, which is 10 units above the bottom.
        LayoutParams lp = new RelativeLayout.LayoutParams((int) (120 * displayScale), (int) (34 * displayScale));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.bottomMargin = (int) (70 * displayScale);
        lp.leftMargin = (int) (10 * displayScale);
        lp.addRule(RelativeLayout.ABOVE, mapLogoView.getId());
        this.addView(this.scaleView, lp);
    }

    private void careateZoom() {
        // The layout and every id and drawable below are looked up by name through
        // ReflectResource. The inflated layout must contain the btn_zoomin, btn_zoomout,
        // img_zoomin and img_zoomout views.
        zoomControlsView = ReflectResource.getInstance().getResLayoutView(getContext(), "navisdk_zoom_in_out",
                ReflectResource.ResourcesType.LAYOUT);
        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(zoomControlsView, lp);
        
        zoomInButton = (Button) ReflectResource.getInstance().getResWidgetView(zoomControlsView, "btn_zoomin", ReflectResource.ResourcesType.ID);
        zoomOutButton = (Button) ReflectResource.getInstance().getResWidgetView(zoomControlsView, "btn_zoomout", ReflectResource.ResourcesType.ID);
        
        zoomInImage = (ImageView) ReflectResource.getInstance().getResWidgetView(zoomControlsView, "img_zoomin", ReflectResource.ResourcesType.ID);
        zoomOutImage = (ImageView) ReflectResource.getInstance().getResWidgetView(zoomControlsView, "img_zoomout", ReflectResource.ResourcesType.ID);
        
        zoomInImage.setImageDrawable(ReflectResource.getInstance().getResDrawable("img_zoomin_selector", ReflectResource.ResourcesType.DRAWABLE));
        zoomOutImage.setImageDrawable(ReflectResource.getInstance().getResDrawable("img_zoomout_selector", ReflectResource.ResourcesType.DRAWABLE));
        
        zoomInButton.setBackgroundDrawable(ReflectResource.getInstance().getResDrawable("btn_zoomin_background_selector", ReflectResource.ResourcesType.DRAWABLE));
        zoomOutButton.setBackgroundDrawable(ReflectResource.getInstance().getResDrawable("btn_zoomout_background_selector", ReflectResource.ResourcesType.DRAWABLE));
        
        zoomInButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // The buttons only ask CldMapSdkUtils for an animated zoom step. Their enabled
                // look is refreshed later, on status updates, by CldModeUtils.updateZoomBtnStatus.
                CldMapSdkUtils.animaZoomIn(getContext());
            }
        });
        
        zoomOutButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view) {
                CldMapSdkUtils.animaZoomOut(getContext());
            }
        });
    }

    // zh_CN 指南针
    private void careateCompass() {
        // The compass is an ImageView whose needle drawable is rotated by compassRotateAnim and
        // reset to north when tapped.
        compassView = new ImageView(getContext());
        compassView.setImageDrawable(ReflectResource.getInstance().getResDrawable("maps_dav_compass_needle_large",
                ReflectResource.ResourcesType.DRAWABLE));

        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        compassView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // Chooses the shorter turn back to north. For example, with a map rotation of 90,
                // compassAngle is 270 and becomes -90. The last angle, also 270, becomes -90 too,
                // so the needle turns 90 degrees to 0 instead of 270. An angle of 45 or less than
                // 180 is animated straight to 0.
                if (compassAngle > 180) {
                    compassAngle = compassAngle - 360;
                    if (compassAngle < 0 && lastCompassAngle > 0) {
                        lastCompassAngle = lastCompassAngle - 360;
                    } else if (compassAngle > 0 && lastCompassAngle < 0) {
                        lastCompassAngle = 360 - Math.abs(lastCompassAngle);
                    }
                }

                // A 100 ms turn to 0. Unlike status updates, which use duration 0, this one is
                // visible.
                compassRotateAnim(paramView, lastCompassAngle, 0f, 100l);

                // Both angles are reset, so the next status update animates from north.
                lastCompassAngle = 0;
                compassAngle = 0;

                // 恢复地图到指南针模式(2D正北模式)
                CldMap map = getMap();
                // Applies 2D north-up and forces a map update before the angles are read back, so
                // the visibility below reflects the new state.
                map.setMapViewMode(0);
                CldMapController.getInstatnce().updateMap(true);
                int mapLookDownAngle = CldMapApi.getMapLookDownAngle();
                int mapRotationAngle = CldMapApi.getMapRotationAngle();
                
                // 清除上次的旋转动画
                if (compassView.getAnimation() != null) {
                    compassView.clearAnimation();
                }

                // 2D正北时隐藏指南针
                if ((mapRotationAngle == 0 && mapLookDownAngle == 0)) {
                    // 2d正北
                    compassView.setVisibility(View.GONE);
                } else {
                    compassView.setVisibility(View.VISIBLE);
                }

                // 控制是否隐藏指南针
                if (null != compassView && !uiSetting.isShowCompassView()) {
                    compassView.setVisibility(View.GONE);
                }

            }
        });

        addView(compassView, lp);
        // Starts hidden. The first status update decides whether the compass should appear.
        compassView.setVisibility(View.GONE);
    }

    /**
     * <p>
     * 获取地图对象
     * </p>
     * 
     * @return 地图对象
     */
    public CldMap getMap() {
        // Created on first use with the stored context, listener holder and UI settings. Later
        // calls return the same object.
        if (cldMap == null) {
            cldMap = CldMap.getInstance(context,listenerBackUp,uiSetting);
        }
        return cldMap;
    }

    /**
     * <p>
     * 应用（Activity）恢复时，需要调用MapView的onResume()
     * </p>
     */
    public void onResume() {
        // Marks the view as resumed before anything else, so isResume reads true while the
        // listeners below are being installed.
        resumed = true;
        if (cldMapView != null) {
            cldMapView.onResume();
            // Refreshes K-clan events only when the engine view exists, together with its own
            // resume.
            CldKclanUtil.tryToUpdateKClanEvent();
        }
        // 指南针 刷新
        CldMapSurround.setUpdateHandler(messageHandler);

        // Custom mark clicks reach CldMap's marker click listener through overlayListener only
        // while the view is resumed.
        CldCustomMarkManager.getInstatnce().setCustomMarkListener(overlayListener);
        
        // Overlook changes from the engine are only forwarded while resumed; onPause passes null
        // here.
        CldMapApi.setOnOverlookAngleChangeListener(overlookAngleListener);
        
        // 设置手势监听
        cldMapView.setGestureRecognizeListener(new GestureListener());
        // 注册请求刷新诱导事件监听
        cldMapView.setGuideRenewListener(guideRenewListener);
        // 注册地图拖动停止回调
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        // A fresh environment is fetched into a local variable that shadows the field. Without an
        // environment, no panning-stop callback is installed.
        if (hpSysEnv != null) {
            HPGlobalVars hPGlobalVars = hpSysEnv.getGlobalVars();
            HPMapEvent mapEvent = hPGlobalVars.getMapEvent();
            // A new event object is created when none exists, so the panning-stop listener always
            // has somewhere to attach before it is stored back.
            if (mapEvent == null) {
                mapEvent = new HPMapEvent();
            }
            mapEvent.setOnPanningStopListener(new CldOnPanningStopInterface());
            hPGlobalVars.setMapEvent(mapEvent);
        }
        if (cldMap != null) {
            // Resumes the map only when getMap has already created it; onResume itself never
            // creates it here.
            cldMap.onResume(listenerBackUp,uiSetting);
        }
        
        if (uiSetting != null) {
            uiSetting.onResume();
        }
        
        // 无算路时，首次进入地图界面将地图中心移到当前位置
        if (!CldRoute.isPlannedRoute() && !CldRoute.hasLoadDriverRoute() && initialCenterPending) {
            // Any non-positive latitude or longitude is treated as no usable position, and the
            // current centre is kept.
            LatLng cldLatLng = getMap().getCurrentPosition();
            if (cldLatLng.latitude > 0 && cldLatLng.longitude > 0) {
                getMap().setMapCenter(cldLatLng);
            }
            // Cleared even when the position was unusable, so centring is tried only on the first
            // resume without a route.
            initialCenterPending = false;
        }
        
        // Electronic-eye mode set earlier is reapplied after a resume. This view is then
        // registered as CldEdogTmcApi's map view, which exitEDogMode checks before tearing down.
        if (eDogMode) {
        	enterEDogMode();
        	CldEdogTmcApi.getInstance().setMapview(this);
        }
        
        // Registers the stored listener again, or null if none was set, every time the view
        // resumes.
        CldEdogTmcApi.getInstance().setEDogListener(eDogListener);
    }

    /**
     * Called from onMultiFingerDrag and onPinchEvent. It compares the engine's view mode and
     * rotation with the last seen values and reports changes to the CldMap listeners.
     */
    private void notifyModeChange() {
        final int mapAngleView = CldMapApi.getMapAngleView();// 获取地图视角模式
        // On the first call the current mode is adopted, so the comparison below cannot report a
        // change.
        if (lastAngleViewMode == -1) {
            // 初始化angleMode
            lastAngleViewMode = mapAngleView;
        }

        if (maxLookDownAngle == 0) {// 初始化最大俯视角
            maxLookDownAngle = CldMapApi.getMaxLookdownAngle();
        }

        // The mode listener receives a freshly read mode rather than mapAngleView.
        if (mapAngleView != lastAngleViewMode) {
            // 切换视图
            if (CldMap.getMapDoubleFingerMapStatusTypeChangeListener() != null)
                CldMap.getMapDoubleFingerMapStatusTypeChangeListener().onMapDoubleFingerMapStatusTypeChange(CldMapApi.getMapAngleView());
        }

        lastAngleViewMode = mapAngleView;

        // A rotation change is posted to messageHandler instead of calling the listener directly,
        // so the listener runs on the handler's thread. lastRotationAngle is updated at once, so
        // the same angle is not posted twice.
        final int rotationAngle = CldMapApi.getMapRotationAngle();
        if (lastRotationAngle != rotationAngle) {
            // 旋转角度变化时通知
            Message msg = messageHandler.obtainMessage();
            msg.what = messageRotateAngle;
            msg.arg1 = rotationAngle;
            messageHandler.sendMessage(msg);
            lastRotationAngle = rotationAngle;
        }
    }

    /**
     * <p>
     * 应用（Activity）被暂停时，需要调用MapView的onPause()
     * </p>
     */
    public void onPause() {
        // Clears the flag first, so isResume reads false while the listeners are being removed.
        resumed = false;
        // A static switch on CldMap, turned off on every pause.
        CldMap.useLocator = false;
        if (cldMapView != null) {
            cldMapView.onPause();
        }
        // Clears the mark and overlook listeners set in onResume, so taps and angle changes are
        // not reported while paused.
        CldCustomMarkManager.getInstatnce().setCustomMarkListener(null);
        CldMapApi.setOnOverlookAngleChangeListener(null);
        // 清除回调
        CldMapSurround.setUpdateHandler(null);

        // 清除手势监听
        cldMapView.setGestureRecognizeListener(null);
        // 非导航状态时注销诱导刷新监听
        if (!(CldGuide.isPaused() || CldGuide.isGuiding())) {
            // While guidance is running or paused, the renew listener stays installed across
            // onPause, so guidance keeps being renewed in the background.
            cldMapView.setGuideRenewListener(null);
        }
        // 重置进度条
        CldProgress.reset();
        
        // 移除地图拖动停止回调
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if (hpSysEnv != null) {
            HPGlobalVars hPGlobalVars = hpSysEnv.getGlobalVars();
            HPMapEvent mapEvent = hPGlobalVars.getMapEvent();
            if (mapEvent == null) {
                mapEvent = new HPMapEvent();
            }
            // Removes only the panning-stop listener. The event object is still stored back, and
            // one is created if it was absent.
            mapEvent.setOnPanningStopListener(null);
            hPGlobalVars.setMapEvent(mapEvent);
        }
        
        if (cldMap != null) {
            // Pauses the map only when getMap has created it.
            cldMap.onPause();
        }
    }

    
    /**
     * <p>
     * 控件从窗口移除时释放地图资源
     * </p>
     * 
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow() {
        // Dropping context makes later enterEDogMode and exitEDogMode calls skip the
        // keep-screen-on window flag, because both check it for null.
        super.onDetachedFromWindow();
        this.context = null;
        if (cldMap != null) {
            // Destroys the map only if getMap created it. cldMapView is released separately, in
            // destroy.
            cldMap.destroy();
        }
    }

    /**
     * <p>
     * 设置Logo位置
     * </p>
     * 
     * @param point
     *            地图logo在MapView中的布局位置
     */
    public void setMapLogoPosition(Point point) {
        // Accepts points from 0 to the screen width and height, inclusive. A null or out-of-range
        // point is ignored without notice. The new params carry no alignment rules, so the margins
        // count from the top-left. For example, (20, 400) places the logo 20 px from the left and
        // 400 px from the top.
        if (point != null && (point.x <= screenMetrics.widthPixels && point.x >= 0) && (point.y <= screenMetrics.heightPixels && point.y >= 0)) {
            mapLogoPosition.x = point.x;
            mapLogoPosition.y = point.y;

            if (mapLogoView != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (150 * displayScale), (int) (34 * displayScale));
                params.leftMargin = mapLogoPosition.x;
                params.topMargin = mapLogoPosition.y;
                mapLogoView.setLayoutParams(params);
            }
        }
    }

    /**
     * <p>
     * 设置指南针的位置
     * <p>
     * 
     * @param point
     *            指南针在MapView中的布局位置坐标（单位：像素）
     */
    public void setCompassPosition(Point point) {
        // Uses the same inclusive screen bounds as setMapLogoPosition. The compass keeps
        // wrap-content size and is placed by its top-left margins.
        if (point != null && (point.x <= screenMetrics.widthPixels && point.x >= 0) && (point.y <= screenMetrics.heightPixels && point.y >= 0)) {
            compassPosition.x = point.x;
            compassPosition.y = point.y;

            if (compassPosition != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = compassPosition.x;
                params.topMargin = compassPosition.y;
                compassView.setLayoutParams(params);
            }
        }
    }

    /**
     * <p>
     * 设置缩放图标的位置
     * </p>
     * 
     * @param point
     *            放大缩小图标在MapView中的布局位置
     */
    public void setZoomControlsPosition(Point point) {
        // Uses the same inclusive screen bounds. The new params replace the bottom-right rules
        // from careateZoom, so the controls are placed by their top-left margins instead.
        if (point != null && (point.x <= screenMetrics.widthPixels && point.x >= 0) && (point.y <= screenMetrics.heightPixels && point.y >= 0)) {
            zoomControlsPosition.x = point.x;
            zoomControlsPosition.y = point.y;
            if (zoomControlsView != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = zoomControlsPosition.x;
                params.topMargin = zoomControlsPosition.y;
                zoomControlsView.setLayoutParams(params);
            }
        }
    }

    /**
     * <p>
     * 设置比例尺位置
     * </p>
     * 
     * @param point
     *            比例尺在MapView中的位置
     */
    public void setScaleControlPosition(Point point) {
        // Unlike the other position setters, this one applies any coordinates without a bounds
        // check. The fixed 120 by 34 scaled size is kept.
        scaleControlPosition.x = point.x;
        scaleControlPosition.y = point.y;
        if (scaleView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (120 * displayScale), (int) (34 * displayScale));
            params.leftMargin = scaleControlPosition.x;
            params.topMargin = scaleControlPosition.y;
            scaleView.setLayoutParams(params);
        }
    }

    /**
     * <p>
     * 设置是否显示比例尺控件
     * </p>
     * 
     * @param isShow
     *            是否显示比例尺控件：true显示，false不显示
     */
    public void showScaleControl(boolean isShow) {
        if (this.scaleView != null) {
            // The choice is also recorded in uiSetting, which CldMap receives through getMap and
            // onResume.
            this.scaleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (null != uiSetting)
            uiSetting.scaleView = isShow;
    }

    /**
     * <p>
     * 设置是否显示缩放控件
     * </p>
     * 
     * @param isShow
     *            是否显示缩放控件，true为显示，false为不显示
     */
    public void showZoomControls(boolean isShow) {
        if (this.zoomControlsView != null) {
            // The choice is also recorded in uiSetting, like the scale control.
            this.zoomControlsView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (null != uiSetting)
            uiSetting.zoomControl = isShow;
    }

    /**
     * <p>
     * 设置是否显示指南针图标
     * </p>
     * 
     * @param isShow
     *            指南针图标为是否显示
     */
    public void showCompassControls(boolean isShow) {
        if (this.compassView != null) {
            // Showing sets the view visible, but the next status update hides it again while the
            // map is 2D north-up, because compassShown then lets the handler decide.
            this.compassView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (null != uiSetting)
            uiSetting.compassView = isShow;
        compassShown = isShow;
        // 清除旋转动画
        if (compassView.getAnimation() != null)
            compassView.clearAnimation();
    }

    /**
     * <p>
     * 设置是否显示地图Logo<br>
     * </p>
     * 
     * @param isShow
     *            logo是否显示。true为显示，false为不显示
     */
    public void setMapLogoShow(boolean isShow) {
        if (this.mapLogoView != null) {
            // INVISIBLE keeps the logo's space in the layout, while the other visibility toggles
            // use GONE.
            this.mapLogoView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 还原地图控件默认布局
     */
    public void restoreMaControlDefaultLayout() {
        // Rebuilds the same params that createMapLogoView, createScaleView, careateZoom and
        // careateCompass use, undoing any margins set by the position setters.
        if (mapLogoView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (150 * displayScale), (int) (34 * displayScale));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.bottomMargin = (int) (10 * displayScale);
            params.leftMargin = 0;
            mapLogoView.setLayoutParams(params);
        }

        if (scaleView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (120 * displayScale), (int) (34 * displayScale));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.bottomMargin = (int) (70 * displayScale);
            params.leftMargin = (int) (10 * displayScale);
            params.addRule(RelativeLayout.ABOVE, mapLogoView.getId());
            scaleView.setLayoutParams(params);
        }

        if (zoomControlsView != null) {
            LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            zoomControlsView.setLayoutParams(lp);
        }

        if (compassView != null) {
            LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            compassView.setLayoutParams(lp);
        }
    }

    /**
     * zh_CN 开启卫星地图
     */
    public void setDisplaySatelliteImagery(boolean isOpen) {
        // Skipped when the engine has no map view.
        HPMapAPI hPMapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (hPMapAPI != null) {
            hPMapAPI.setDisplaySatelliteImagery(isOpen);
        }

    }

    private void checkEDogDir() {
    	// mkdir creates only the last path component, so the application path must already exist
    	// for the directory to appear.
    	File dir = new File(CldNvBaseEnv.getAppPath() + "/NaviCmaFile");
    	if (!dir.exists()) {
    		dir.mkdir();
    	}
    }
    
    public boolean isResume() {
    	return resumed;
    }
    
    public void setEDogListener(IEDogListener listener) {
    	// Takes effect at once in CldEdogTmcApi. The stored copy is registered again on every
    	// onResume.
    	eDogListener = listener;
    	CldEdogTmcApi.getInstance().setEDogListener(listener);
    }

    /**
     * <p>
     * 销毁MapView，释放地图资源并退出电子眼模式
     * </p>
     */
    public void destroy() {
        // Releases the engine view and pending messages, then leaves electronic-eye mode. CldMap
        // itself is released in onDetachedFromWindow.
        if (cldMapView != null) {
            cldMapView.destroy();
        }
        listenerBackUp = null;
        messageHandler.removeMessages(messageUpdateStatus);
        messageHandler.removeMessages(messageMapClick);
        messageHandler.removeMessages(messageRotateAngle);
        messageHandler.removeMessages(messageReserved);
        // exitEDogMode tears down global state only when CldEdogTmcApi still points to this view,
        // but it always clears the flags and the listener.
        exitEDogMode();
    }
    
    /**
     * Refuses, returning false, while a route is being planned, replanned after a yaw, or already
     * planned. In that case nothing changes, and eDogMode keeps its previous value.
     */
    public boolean enterEDogMode() {
    	if (CldRoute.isPlanningRoute() || CldRoute.isYawingReplanningRoute()
        		|| CldRoute.isPlannedRoute()) {
    		return false;
    	}
    	// exitEDogMode switches the guide back with refresh type 3.
    	CldGuide.applyRefreshType(1);
    	// Keeps the screen on for the whole mode; exitEDogMode clears the same flag.
    	if (context != null && context instanceof Activity) {
    		((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
    	// Only a browser cursor is switched to navigation mode; other cursor modes are left as
    	// they are.
    	if (CldMapApi.getMapCursorMode() == HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser) {
            CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(HPMapAPI.HPMapCursorMode.eMapCursorMode_Navigation);
        }
        // This setup runs only on the transition from off to on. A repeat call, for example from
        // onResume, reapplies the refresh type, screen flag and cursor but does not restart the
        // distance tracker.
        if (!eDogMode) {
        	checkEDogDir();
        	VoiceSwitchUtil.restoreVoiceSwitches();
            CldGuide.setAutoZoomEnabled(true);
            DriveDistanceTracker.getInstance().start();
        }
        eDogMode = true;
        return true;
    }
    
    public void exitEDogMode() {
        // onResume registers this view only when eDogMode is already set. So entering after
        // onResume and exiting before the next onResume skips this block and only clears the
        // fields below.
        if (CldEdogTmcApi.getInstance().getMapView() == this) {
        	//清除回调的听者，以免界面被销毁后，还收到回调，有可能会调用到不相干的代码
        	CldEdogTmcApi.getInstance().setEDogListener(null);
        	CldGuide.applyRefreshType(3);
        	if (context != null && context instanceof Activity) {
        		((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	}
            CldGuide.setAutoZoomEnabled(false);
            DriveDistanceTracker.getInstance().stop();
            VoiceSwitchUtil.initNvSettings();
            CldEdogTmcApi.getInstance().stop();
            CldEdogTmcApi.getInstance().setMapview(null);
        }
        // Cleared whether or not the teardown above ran, so a later onResume does not enter the
        // mode again.
        eDogMode = false;
        eDogListener = null;
    }
    
    /**
     * Driven by status messages rather than a timer, so no refresh happens while no updates
     * arrive.
     */
    private void refreshLocInEDogMode() {
    	if (eDogMode) {
    		long curTime = System.currentTimeMillis();
    		// 每秒最多刷新一次
    		if (curTime - lastEDogRefreshTime > 1000) {
    			// The location result is read before the point is pushed to the engine and before
    			// the voice alert plays, in that order.
    			CldGuide.getLocResult();
                 //定位点刷新到内核
                 CldEdogTmcApi.getInstance().locRefresh();
                 lastEDogRefreshTime = curTime;
                 // 更新电子眼报警
                 hpSysEnv.getVoiceAPI().playGD();
                 
                 // 里程和gps信息回调
                 if (eDogListener != null) {
                     // 行驶里程回调
                     int distance = DriveDistanceTracker.getInstance().getDistance();
                     // Distance is reported only when it changes. The GPS and camera callback
                     // below fires on every refresh.
                     if (lastDistance != distance) {
                         eDogListener.onDistanceChanged(distance);
                         lastDistance = distance;
                     }
                      
                     // GPS和摄像头信息回调
                     eDogListener.onUpdateGPSCameraInfo(
                             CldEDogDataApi.getInstance().isGpsValid(), 
                             CldEDogDataApi.getInstance().getGPSInfo(), 
                             CldEDogDataApi.getInstance().getCameraInfo(),
                             CldEDogDataApi.getInstance().getRoadLanelInfo());
                 }
             }
    	}
    }

    /**
     * A plain holder of public listener fields, handed to CldMap. Its destroy method sets every
     * field to null.
     */
    public static class ListenerBackUp {
        /** 点击地图回调 */
        public CldMap.OnMapClickListener onMapClickListener = null;
        /** 地图长按回调 */
        public CldMap.OnMapLongClickListener                     onMapLongClickListener                     = null;
        /** 地图双击回调 */
        public CldMap.OnMapDoubleClickListener                   onMapDoubleClickListener                   = null;
        /** 双指缩放回调 */
        public CldMap.OnMapDoubleFingerZoomListener              onMapDoubleFingerZoomListener              = null;
        /** 双指旋转回调接口 */
        public CldMap.OnMapDoubleFingerRotateListener            onMapDoubleFingerRotateListener            = null;
        /** 双指俯仰回调接口 */
        public CldMap.OnMapDoubleFingerOverlookAngleChangeListener onMapDoubleFingerOverlookAngleChangeListener = null;
        /** 地图模式类型切换回调接口 */
        public CldMap.OnMapDoubleFingerMapStatusTypeChangeListener onMapDoubleFingerMapStatusTypeChangeListener = null;
        /** Marker点击回调接口 */
        public CldMap.OnMarkerClickListener                      onMarkerClickListener                      = null;
        /** 地图发生移动监听的监听 **/
        public CldMap.OnMapMovingListener                        onMapMovingListener                        = null;

        public CldMap.OnMapRouteSelectListener                   onMapRouteSelectListener                   = null;
        public CldMap.OnMapHotSpotClickListener                  onMapHotSpotClickListener = null;
        
        /**
         * zh_CN K族事件监听接口
         */
        public CldKclanListener                         kclanListener                   = null;

        /**
         * Clears every listener field of this holder.
         */
        public void destroy() {
            onMapClickListener = null;
            onMapLongClickListener = null;
            onMapDoubleClickListener = null;
            onMapDoubleFingerZoomListener = null;
            onMapDoubleFingerRotateListener = null;
            onMapDoubleFingerOverlookAngleChangeListener = null;
            onMapDoubleFingerMapStatusTypeChangeListener = null;
            onMarkerClickListener = null;
            onMapMovingListener = null;
            onMapRouteSelectListener = null;
            onMapHotSpotClickListener = null;
            kclanListener = null;
        }

    }

    // 监听地图拖动停止
    public class CldOnPanningStopInterface implements HPMapEvent.HPOnPanningStopInterface {

        /**
         * Runs when the engine reports that a pan has stopped. It notifies the moving listener
         * first and then asks the map to update.
         */
        @Override
        public int OnPanningStop() {
            if (CldMap.getMapMovingListener() != null) {
                CldMap.getMapMovingListener().onMapMoveStoped();
            }
            getMap().update();
            return 0;
        }

    }

    

    // 手势监听类
    public class GestureListener extends HPGestureRecognizer.HPOnGestureRecognizeListener {

        /**
         * Private, so only MapView creates these. Both init and onResume install a new instance.
         */
        private GestureListener() {
        }

        @Override
        public boolean onFlingEvent(HPVector2D pos) {
            // A fling also triggers a K-clan event refresh, like the end of a pinch.
            CldKclanUtil.tryToUpdateKClanEvent();
            CldLog.d("CldGestureListener", "onFlingEvent");
            return super.onFlingEvent(pos);
        }

        @Override
        public boolean onLongPress(HPVector2D pos) {
            CldLog.d("CldGestureListener", "onLongPress");
            // The point is converted the same way as a map click. The press is consumed even when
            // no long-click listener is set.
            if (CldMap.getMapLongClickListener() != null) {
                HPDefine.HPWPoint point = CldCoordUtil.screen2World((int) pos.x, (int) pos.y);
                LatLng latLng = CoordinateConverter.CldConverLatLng(new LatLng(point.y, point.x));
                CldMap.getMapLongClickListener().onMapLongClick(latLng);
            }
            return true;
        }

        @Override
        public boolean onMultiFingerDrag(HPVector2D pos1, HPVector2D pos2) {
            CldLog.d("CldGestureListener", "onMultiFingerDrag");
            // The angle is read before notifyModeChange. The overlook listener fires only when it
            // differs from lookDownAngle.
            int mapLookDownAngle = CldMapApi.getMapLookDownAngle();
            notifyModeChange();
            if (CldMap.getMapDoubleFingerOverlookAngleChangeListener() != null) {
                if (mapLookDownAngle != lookDownAngle) {
                    CldMap.getMapDoubleFingerOverlookAngleChangeListener()
                            .onMapDoubleFingerOverlookAngleChange(mapLookDownAngle);
                }
            }

            // Updated even when no listener is registered, so a listener added later hears only
            // about changes after that.
            lookDownAngle = mapLookDownAngle;
            
            // 2D不需要后续处理
            if (CldMapApi.getMapAngleView() == 0) {
                // In 2D view mode 0 the drag is consumed here and the engine's default handling is
                // skipped.
                return true;
            }
            return super.onMultiFingerDrag(pos1, pos2);
        }

        @Override
        public boolean onMultiFingersSingleTap(HPVector2D pos1, HPVector2D pos2) {
            CldLog.d("CldGestureListener", "onMultiFingersSingleTap");
            return super.onMultiFingersSingleTap(pos1, pos2);
        }

        @Override
        public boolean onPanEvent(HPVector2D pos1, HPVector2D pos2) {
            CldLog.d("CldGestureListener", "onPanEvent");
            // Map移动监听
            if (CldMap.getMapMovingListener() != null) {
                // Every pan step reports movement. The matching stop comes from
                // CldOnPanningStopInterface.
                CldMap.getMapMovingListener().onMapMoving();
            }
            if (CldModeUtils.getHandler() != null) {
                // Code 2002 is posted to the CldModeUtils handler on every pan step when that
                // handler exists.
                CldModeUtils.getHandler().sendEmptyMessage(2002);
            }

            return super.onPanEvent(pos1, pos2);
        }

        @Override
        public boolean onPinchEvent(float scale, float angle, float offset, HPVector2D center, HPDefine.HPLongResult result) {
            CldLog.d("CldGestureListener", "onPinchEvent");

            // Checks view mode and rotation on every pinch step, which may queue rotation messages
            // before the pinch ends.
            notifyModeChange();

            // Records the pinch time on the shared sensor instance as the last turn-direction
            // time.
            CldSensor.getInstance().lastTurnDirectionTime = System.currentTimeMillis();
            
            return super.onPinchEvent(scale, angle, offset, center, result);
        }

        @Override
        public boolean onPinchEventBegin(HPVector2D pos1, HPVector2D pos2) {
            CldLog.d("CldGestureListener", "onPinchEventBegin");
            return super.onPinchEventBegin(pos1, pos2);
        }

        @Override
        public boolean onPinchEventEnd() {
            CldLog.d("CldGestureListener", "onPinchEventEnd");
            // Uses the same lastRotationAngle as notifyModeChange, but updates it only when a
            // rotate listener is set. The listener is looked up again on the main thread before
            // the call.
            if (CldMap.getMapDoubleFingerRotateListener() != null) {
                final int rotationAngle = CldMapApi.getMapRotationAngle();
                if (lastRotationAngle != rotationAngle) {
                    CldToolKit.runOnMainThreadAsync(new Runnable() {
                        @Override
                        public void run() {
                            if (CldMap.getMapDoubleFingerRotateListener() != null)
                                CldMap.getMapDoubleFingerRotateListener().onMapDoubleFingerRotateAngle(rotationAngle);
                        }
                    });
                }
                lastRotationAngle = rotationAngle;
            }
            // Zoom is reported once, at the end of the pinch, whether or not the scale changed.
            if (CldMap.getMapDoubleFingerZoomListener() != null) {
                CldMap.getMapDoubleFingerZoomListener().onMapDoubleFingerZoom();
            }
            CldKclanUtil.tryToUpdateKClanEvent();
            return super.onPinchEventEnd();
        }

        @Override
        public boolean onSingleFingerDoubleTap(HPVector2D pos1, HPVector2D pos2) {
            CldLog.d("CldGestureListener", "onSingleFingerDoubleTap");
            // Cancels a single-tap message still inside its 200 ms delay, so the first tap of a
            // double tap is not reported as a click.
            messageHandler.removeMessages(messageMapClick);
            // 地图双击回调
            if (CldMap.getMapDoubleClickListener() != null) {
                // The second pointer position is taken as the double-tap location.
                HPDefine.HPWPoint point = CldCoordUtil.screen2World((int) pos2.x, (int) pos2.y);
                LatLng latLng = CoordinateConverter.CldConverLatLng(new LatLng(point.y, point.x));
                CldMap.getMapDoubleClickListener().onMapDoubleClick(latLng);

            }
            return super.onSingleFingerDoubleTap(pos1, pos2);
        }
        @Override
        public boolean onSingleFingerDown(HPVector2D pos) {
            CldLog.d("CldGestureListener", "onSingleFingerDown");
            return super.onSingleFingerDown(pos);
        }

        @Override
        public boolean onSingleFingerSingleTap(HPVector2D pos) {
            // Tests run in a fixed order: custom mark, hot spot, 3D overlay, K-clan hit, then
            // multi-route selection, and finally a delayed plain click. The first match consumes
            // the tap.
            CldLog.d("CldGestureListener", "onSingleFingerSingleTap");
            // Spots are cleared and the K-clan flag is reset before the hit tests. notifyClickRC
            // returns a hit count that is used below.
            CldSpotManager.clearSpots();
            CldKclanUtil.enabled = false;
            int ret = CldKclanUtil.notifyClickRC(pos.x, pos.y);
            CldLog.d("rc", ret + "1");
            if (CldCustomMarkManager.getInstatnce().isClickCustomMark(pos.x, pos.y) != null) {
                CldCustomMarkManager.getInstatnce().notifyClickCustomMarkList(pos.x, pos.y);
                CldLog.d("rc", "2");
                return true;
            } else if (CldHotSpotManager.getInstatnce().isClickHotSpot(pos.x, pos.y) != null) {
                CldHotSpotManager.getInstatnce().notifyClickHotSpotList(pos.x, pos.y);
                CldLog.d("rc", "4");
                return true;
            }
            
            //3D点击处理
            else if (Cld3dOverlayManager.getInstance().isClick3dOverlay(pos.x, pos.y) != null) {
                Cld3dOverlayManager.getInstance().notifyClick3dOverlayList(pos.x, pos.y);
                return true;
            }
            
            else if (!CldKclanUtil.enabled && ret > 0) {
                CldKclanUtil.enabled = false;
                CldSpotManager.dispatchHotSpotClick();
                CldLog.d("rc", "5");
                return true;
            }

            // Route picking applies only with more than one route. The hit test uses a tolerance
            // of 10 at the current zoom level, and an index of 0 counts as a miss.
            int mulRouteCount = CldRoute.getNumOfMulRoute();
            if (mulRouteCount > 1) {
                int index = CldRoute.hitMultRouteTest(Math.round(pos.x), Math.round(pos.y), 10, CldMapApi.getZoomLevel());
                if (index > 0) {
                    // The hit index is mapped to the route index that is highlighted and passed to
                    // the listener. The map is then redrawn without a full update.
                    index = CldRoute.getMulRouteindex(index);
                    CldRoute.highlightMulRoute(index);
                    if (CldMap.getMapRouteSelectListener() != null) {
                        CldMap.getMapRouteSelectListener().onSelect(index);
                    }
                    cldMapView.update(false);
                    return true;
                }
            }
            
            // 地图单击回调，延迟发送以便双击时取消
            if (CldMap.getMapClickListener() != null) {
                // An HPLPoint is built so the handler's instanceof check accepts it. The
                // coordinates are truncated toward zero, so 123.7 becomes 123.
                HPDefine.HPWPoint pt = new HPDefine.HPLPoint();
                pt.x = (long) pos.x;
                pt.y = (long) pos.y;
                Message msg = messageHandler.obtainMessage();
                msg.what = messageMapClick;
                msg.obj = pt;
                // The 200 ms delay gives a following double tap time to remove this message.
                messageHandler.sendMessageDelayed(msg, 200);
            }
            
            // The tap is consumed even when nothing was hit and no click listener is set.
            return true;
        }
    }
    public void setTurnMap2ChangeMode(boolean bTurn) {
    	cldMapView.setTurnMap2ChangeMode(bTurn);
    }
    
    public void update() {
        // Status refresh always goes through messageHandler, so it runs on the handler's looper
        // thread whichever thread calls update.
        messageHandler.sendEmptyMessage(messageUpdateStatus);

    }
    
    /**
     * Installed in onResume and kept across onPause while guidance runs. Each renewal request
     * posts code 2026 to the CldModeUtils handler when that handler exists.
     */
    private CldMapView.GuideRenewListener guideRenewListener = new CldMapView.GuideRenewListener() {
        @Override
        public void onTimeToRenewGuide() {
            if (CldModeUtils.getHandler() != null) {
                CldModeUtils.getHandler().sendEmptyMessage(2026);
            }
        }
    };

}
