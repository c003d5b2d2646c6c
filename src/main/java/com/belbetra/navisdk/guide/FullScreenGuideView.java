/*
 * Shows full-screen turn-by-turn guidance: a direction icon, next-road text, remaining distance
 * and time, GPS status and a half-screen junction picture, with an optional vertical flip of the
 * map panels. Guidance events arrive as message codes on messageHandler, which the constructor
 * registers with CldModeUtils and which a location listener also feeds while the view is attached.
 * Codes 34 and 2026 fetch fresh guide info and pass it to updateGuideUi. init inflates the layout
 * by resource name and sizes the junction pixel buffer from the screen orientation, and it runs
 * again on rotation. The bottom bar hides itself through a delayed message 33, which taps on the
 * map panels and on the mirror button re-arm; onClose and message 2024 release the buffer and
 * notify the stop listener.
 */
package com.belbetra.navisdk.guide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.utils.CldGuideRecord;
import com.belbetra.navisdk.utils.CldGuideUtil;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.navisdk.utils.CldNaviUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.map.IMapUpdateLocationListener;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CldMapSetting;
import com.belbetra.view.CldToast;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPLocAPI;

import java.util.Date;

/**
 * 全屏导航界面
 */
public class FullScreenGuideView extends RelativeLayout {
    /**
     * Junction bitmap width in pixels: the full screen width in portrait, 377 dp in landscape.
     * Together with mapHeight it sizes pixelBuffer and the bitmap requested from CldGuide.
     */
    private int mapWidth;
    private int mapHeight;
    private int topMargin;
    private int bottomPadding;
    /**
     * Scratch buffer of mapWidth*mapHeight+10 ints handed to CldGuide.getJvBitmap. It is set to
     * null when the view closes or navigation ends, and init allocates it again.
     */
    private int[] pixelBuffer;
    /**
     * One listener is shared by all three mirror views, so they flip together.
     */
    private CldMirrorView.MirrorDrawListener mirrorDrawListener;
    private CldMirrorView halfJvMirrorView;
    /**
     * Static, so the mirror choice is shared by every instance and survives init rebuilding the
     * layout; init reads it to label the mirror button.
     */
    private static boolean mirrorMode;
    private RelativeLayout bottomLayout;
    private CldJvImageView jvImageView;
    private RelativeLayout satelliteSuccessLayout;
    private RelativeLayout satelliteSearchLayout;
    private ImageView directionImage;
    private TextView nextRoadText;
    private TextView nextText;
    private TextView upDistanceText;
    private CldMirrorView mainMirrorView;
    private View layoutView;
    private TextView downDistanceText;
    private TextView downTimeText;
    private ProgressBar halfJvProgress;
    private ImageView halfJvDirectionImage;
    private TextView halfJvNextText;
    private TextView halfJvNextRoadText;
    private TextView halfJvDistanceText;
    private Button halfJVCloseButton;
    private TextView mirrorButton;
    private ImageView returnImage;
    private RelativeLayout returnButtonLayout;
    private CldMirrorView normalMirrorView;
    /**
     * Hosting activity: it supplies the display metrics, the window flag cleared on message 2024
     * and the finish call; reset sets it to null.
     */
    private Activity activity;

    public FullScreenGuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        appContext = CldNvBaseEnv.getAppContext();
        init();

        // Lets CldModeUtils post guidance events to this view; message 2024 undoes the
        // registration.
        CldModeUtils.setHandler(messageHandler);
    }

    /**
     * A field initializer, so it already exists when the constructor body runs init, which posts
     * to it. The no-argument Handler binds to the looper of the thread that constructs the view,
     * so every case below runs on that thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fires 10 seconds after the last re-arm (init, a tap on a map panel, a mirror
                // toggle) and hides the bottom bar.
                case 33:
                    // 超时隐藏底部栏
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                    break;
                // Only reposts code 34, so the payload goes unused and the guide info is fetched
                // again below.
                case 2001: {
                    HPGuidanceAPI.HPGDInfo newInfo = (HPGuidanceAPI.HPGDInfo) msg.obj;
                    messageHandler.sendEmptyMessage(34);
                    break;
                }
                case 34:
                // The location listener set in onAttachedToWindow posts 2026. A missing navigator
                // or missing guide info leaves the UI as it was.
                case 2026: {
                    CldGuider navigator = CldGuide.getNavigator2();
                    if (navigator == null) {
                        break;
                    }
                    navigator.onResume();

                    HPGuidanceAPI.HPGDInfo gdInfo = navigator.requestNewGuideInfomation();
                    if (gdInfo == null) {
                        break;
                    }
                    updateGuideUi(gdInfo);
                    // The guidance voice plays only while CldGuideRecord reports the navigating
                    // status.
                    if (CldGuideRecord.getInStance().isNaviStatu()) {
                        CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
                    }
                    break;
                }
                case 2021:
                    // 路线重算开始
                    CldGuide.setMapJvDisplay(false);
                    CldProgress.showProgress(getContext(), "路线重算中...", null);
                    break;
                case 2022:
                    // Plays the warning voice, then ends the progress dialog opened by 2021.
                    CldModeUtils.playWarningVoice();
                    CldProgress.cancelProgress();
                    break;
                case 2023:
                    CldProgress.cancelProgress();
                    CldToast.makeText(getContext(), "路线重算失败", Toast.LENGTH_LONG).show();
                    break;
                case 2024:
                    // 结束导航
                    pixelBuffer = null;
                    CldGuideUtil.setHud(false);
                    System.gc();
                    CldNaviUtil.naviStop();
                    CldModeUtils.setHandler(null);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
                    CldRoute.clearRoute(); // 清除路线
                    FullScreenGuideView.this.onBackPressed();
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads pixel sizes from the activity's default display, so activity must still be set when
     * this runs.
     */
    public int getScreenWorH(boolean isWidth) {
        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (isWidth) {
            return dm.widthPixels;
        }
        return dm.heightPixels;
    }

    private void init() {

        // Portrait: the map spans the screen width and is 225 dp tall. Landscape: it is 377 dp
        // wide and as tall as the screen; at density 2.0 that width is 754 px.
        mapWidth = CldModeUtils.isPortraitScreen() ? getScreenWorH(true) : dip2px(getContext(), 377);
        mapHeight = CldModeUtils.isPortraitScreen() ? dip2px(getContext(), 225) : getScreenWorH(false);
        topMargin = CldModeUtils.isPortraitScreen() ? dip2px(getContext(), 6) : 0;
        bottomPadding = CldModeUtils.isPortraitScreen() ? 0 : dip2px(getContext(), 263);

        CldGuideUtil.setHud(true);

        try {
            // The buffer holds ten ints beyond width*height. getJvBitmap later receives the same
            // two dimensions with it.
            pixelBuffer = new int[mapWidth * mapHeight + 10];
        }
        catch (Exception e) {
            e.printStackTrace();
            pixelBuffer = null;
        }
        // init runs again on each orientation change, so the earlier inflated layout is removed
        // before the new one is added; otherwise two copies would stack.
        if (layoutView != null) {
            removeView(layoutView);
        }

        // The layout, widgets and drawables are all looked up by resource name through
        // ReflectResource.
        resource = new ReflectResource(activity);
        layoutView = resource.getResLayoutView(activity, "navisdk_full_screen_guide",
                ReflectResource.ResourcesType.LAYOUT);

        LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        addView(layoutView, layoutParams);

        initView(layoutView);
        initListener();

        // Makes isGuiderForbidden look up the parent again after a rebuild.
        navigorView = null;
    }

    /**
     * Set when the user closes the junction picture. updateGuideUi keeps the picture hidden until
     * a guide info with eType 0 clears the flag.
     */
    private boolean isJvManuallyClosed = false;
    private Context appContext;
    private TextView saveText;
    private Drawable drawable;
    private BaseNavigorView navigorView;
    private ReflectResource resource;

    /**
     * Binds each widget of the inflated layout by name, applies drawables, wires the mirror draw
     * listener and starts the first refresh and hide timer. Every looked-up name must exist in the
     * layout, since each result is cast and used at once.
     */
    private void initView(View view) {
        mainMirrorView = (CldMirrorView) resource.getResWidgetView(view, "bg_main",
                ReflectResource.ResourcesType.ID);
        satelliteSearchLayout = (RelativeLayout) resource.getResWidgetView(view,
                "rl_satellite_search", ReflectResource.ResourcesType.ID);
        satelliteSuccessLayout = (RelativeLayout) resource.getResWidgetView(view,
                "rl_satellite_success", ReflectResource.ResourcesType.ID);
        saveText = (TextView) resource.getResWidgetView(view, "save_text",
                ReflectResource.ResourcesType.ID);
        drawable = resource.getResDrawable("img_mirror", ReflectResource.ResourcesType.DRAWABLE);
        saveText.setBackgroundDrawable(drawable);
        searchPositionText = (TextView) resource.getResWidgetView(view, "search_position",
                ReflectResource.ResourcesType.ID);
        upDistanceText = (TextView) resource.getResWidgetView(view, "up_distance",
                ReflectResource.ResourcesType.ID);
        directionImage = (ImageView) resource.getResWidgetView(view, "img_direction",
                ReflectResource.ResourcesType.ID);
        nextText = (TextView) resource.getResWidgetView(view, "next", ReflectResource.ResourcesType.ID);
        nextRoadText = (TextView) resource.getResWidgetView(view, "next_road",
                ReflectResource.ResourcesType.ID);
        normalMirrorView = (CldMirrorView) resource.getResWidgetView(view, "lay_normal",
                ReflectResource.ResourcesType.ID);
        downDistanceText = (TextView) resource.getResWidgetView(view, "down_distance_num",
                ReflectResource.ResourcesType.ID);
        downTimeText = (TextView) resource.getResWidgetView(view, "down_time_num",
                ReflectResource.ResourcesType.ID);
        bottomLayout = (RelativeLayout) resource.getResWidgetView(view, "lay_bottom",
                ReflectResource.ResourcesType.ID);
        returnButtonLayout = (RelativeLayout) resource.getResWidgetView(view, "btn_return",
                ReflectResource.ResourcesType.ID);
        drawable = resource.getResDrawable("img_mirror", ReflectResource.ResourcesType.DRAWABLE);
        returnButtonLayout.setBackgroundDrawable(drawable);
        returnImage = (ImageView) resource.getResWidgetView(view, "img_return",
                ReflectResource.ResourcesType.ID);
        drawable = resource.getResDrawable("img_back", ReflectResource.ResourcesType.DRAWABLE);
        returnImage.setImageDrawable(drawable);
        mirrorButton = (TextView) resource.getResWidgetView(view, "btn_mirror",
                ReflectResource.ResourcesType.ID);
        drawable = resource.getResDrawable("img_mirror", ReflectResource.ResourcesType.DRAWABLE);
        mirrorButton.setBackgroundDrawable(drawable);
        halfJvMirrorView = (CldMirrorView) resource.getResWidgetView(view, "bg_half_jv",
                ReflectResource.ResourcesType.ID);
        halfJvProgress = (ProgressBar) resource.getResWidgetView(view, "half_jv_progress",
                ReflectResource.ResourcesType.ID);
        drawable = resource.getResDrawable("progress_background", ReflectResource.ResourcesType.DRAWABLE);
        halfJvProgress.setProgressDrawable(drawable);
        halfJvProgress.setVisibility(View.VISIBLE);
        jvImageView = (CldJvImageView) resource.getResWidgetView(view, "half_jv_pic",
                ReflectResource.ResourcesType.ID);
        halfJVCloseButton = (Button) resource.getResWidgetView(view, "half_jv_close",
                ReflectResource.ResourcesType.ID);

        drawable = resource.getResDrawable("nsdk_drawable_rg_ic_jv_close_img", ReflectResource.ResourcesType.DRAWABLE);
        halfJVCloseButton.setBackgroundDrawable(drawable);
        halfJvDistanceText = (TextView) resource.getResWidgetView(view, "half_jv_distance",
                ReflectResource.ResourcesType.ID);
        halfJvDirectionImage = (ImageView) resource.getResWidgetView(view, "half_jv_direction",
                ReflectResource.ResourcesType.ID);
        halfJvNextText = (TextView) resource.getResWidgetView(view, "half_jv_next",
                ReflectResource.ResourcesType.ID);
        halfJvNextRoadText = (TextView) resource.getResWidgetView(view, "half_jv_next_road",
                ReflectResource.ResourcesType.ID);
        mirrorCloseButton = (ImageView) resource.getResWidgetView(view, "mirror_close",
                ReflectResource.ResourcesType.ID);

        // In portrait the junction picture is one third of the screen height. The close button's
        // bottom margin is that height minus 40 dp; a 1920 px screen at density 3 gives 640 - 120
        // = 520 px.
        if (CldModeUtils.isPortraitScreen()) {
            RelativeLayout.LayoutParams jvImageLp = new RelativeLayout.LayoutParams(CldMapSdkUtils.getScreenDisplay().widthPixels,
                    CldMapSdkUtils.getScreenDisplay().heightPixels / 3);

            jvImageView.setLayoutParams(jvImageLp);
            LayoutParams lp = (LayoutParams) mirrorCloseButton.getLayoutParams();
            lp.setMargins(0, 0, 0, CldMapSdkUtils.getScreenDisplay().heightPixels / 3 - dip2px(getContext(), 40));
        }

        mirrorCloseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before the mode check, so auto-show stops even when the display
                // is not toggled.
                isJvManuallyClosed = true;

                // This button toggles the engine's junction display only in mirror mode, while
                // halfJVCloseButton toggles it only outside mirror mode.
                if (!mirrorMode) {
                    return;
                }
                CldGuide.setMapJvDisplay(!CldGuide.isJvDisplayed());
            }
        });

        String saveTip = "可节省 50% 流量 ";
        SpannableStringBuilder builder = new SpannableStringBuilder(saveTip);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.rgb(0x00, 0xc6, 0x70));
        // Colours characters 4 to 6 of saveTip, the "50%", green; the exclusive flags keep the
        // span from growing when text is inserted at its edges.
        builder.setSpan(greenSpan, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        saveText.setText(builder);
        mirrorDrawListener = new CldMirrorView.MirrorDrawListener() {

            @Override
            public void draw(Canvas canvas, RelativeLayout relativeLayout) {
                // In mirror mode the canvas is flipped vertically about the view centre before the
                // view draws, so the content appears upside down; restore removes the flip for
                // later drawing.
                if (mirrorMode) {
                    canvas.save();
                    canvas.scale(1, -1, relativeLayout.getWidth() / 2,
                            relativeLayout.getHeight() / 2);
                    ((CldMirrorView) relativeLayout).superDraw(canvas);
                    canvas.restore();
                }
                else {
                    ((CldMirrorView) relativeLayout).superDraw(canvas);
                }

            }
        };

        halfJvMirrorView.setBackgroundColor(Color.TRANSPARENT);
        mainMirrorView.setBackgroundColor(Color.TRANSPARENT);
        normalMirrorView.setBackgroundColor(Color.TRANSPARENT);

        halfJvMirrorView.setOnMirrorDrawListener(mirrorDrawListener);
        mainMirrorView.setOnMirrorDrawListener(mirrorDrawListener);
        normalMirrorView.setOnMirrorDrawListener(mirrorDrawListener);
        jvImageView.setOnDrawListener(new JVDrawer());

        // 设置模式文字标题
        mirrorButton.setText(mirrorMode ? "正像" : "镜像");

        // Requests an immediate guide refresh and starts the 10 s bottom-bar timer, first removing
        // any pending one so only one stays queued.
        messageHandler.sendEmptyMessage(34);
        messageHandler.removeMessages(33);
        messageHandler.sendEmptyMessageDelayed(33, 10 * 1000L);
    }

    private void viewShow(View view, boolean isShow) {
        view.setVisibility((isShow) ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts dp to px, rounding to the nearest pixel by adding 0.5 before truncating; 377 dp at
     * density 1.5 is 565.5 + 0.5 = 566 px.
     */
    static public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * The half-screen junction view and the two map panels are shown in turn, never together.
     * Showing the junction also hides the bottom bar; hiding it leaves the bar as it is.
     */
    private void jvShow(boolean isShow) {
        viewShow(halfJvMirrorView, isShow);
        viewShow(mainMirrorView, !isShow);
        viewShow(normalMirrorView, !isShow);
        if (isShow) {
            viewShow(bottomLayout, false);
        }
    }

    public static interface OnStopListener {
        void onStop();
    }

    /**
     * Caches the parent on first use when it is a BaseNavigorView and asks it. With no such parent
     * nothing is forbidden and the result is false.
     */
    public boolean isGuiderForbidden(int type) {
        if (navigorView == null) {
            Object parentObj = this.getParent();
            if (parentObj != null) {
                if (parentObj instanceof BaseNavigorView) {
                    navigorView = (BaseNavigorView) parentObj;
                }
            }
        }
        if (navigorView != null) {
            return navigorView.isGuiderForbidden(type);
        }
        return false;
    }

    /**
     * Fills both the normal and the half-junction copy of each text and icon from one guide info.
     * It returns with no change when the info has no junction data or the location API is missing.
     * Fields behind a guider switch are skipped when the parent forbids them; the next-entry tip
     * and the remaining distance and time are always set.
     */
    public void updateGuideUi(HPGuidanceAPI.HPGDInfo mNaviInfo) {
        HPGuidanceAPI.HPGDJV gdJV;
        HPLocAPI locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
        gdJV = mNaviInfo.getJv();
        if(gdJV == null || locAPI == null) return;
        // On a highway with no junction shown, pin info is filtered before any text is derived
        // from it.
        if (locAPI.isHighWay()) {
            if (!CldGuide.isJvDisplayed()) {
                CldGuide.filterPinInfos(mNaviInfo);
            }

        }

        Drawable icon;
        if(!isGuiderForbidden(BaseNavigorView.CLDGuideSwitcher.dsDirection)){
            icon = CldGuideUtil.drawNormalDirection(mNaviInfo);
            // A null icon keeps the previous one in both image views.
            if (icon != null) {
                directionImage.setImageDrawable(icon);
                halfJvDirectionImage.setImageDrawable(icon);
            }
        }
        SpannableStringBuilder spannableStringBuilder;
        if(!isGuiderForbidden(BaseNavigorView.CLDGuideSwitcher.dsNextDistance)){
            spannableStringBuilder = CldGuideUtil.getNextCrossDistance(mNaviInfo);
            upDistanceText.setText(spannableStringBuilder);
            halfJvDistanceText.setText(spannableStringBuilder);
        }
        String nextEnterTip;
        nextEnterTip = CldGuideUtil.getNextEnterTip(mNaviInfo);
        nextText.setText(nextEnterTip);
        halfJvNextText.setText(nextEnterTip);
        if(!isGuiderForbidden(BaseNavigorView.CLDGuideSwitcher.dsNextRoadName)){
            spannableStringBuilder = CldGuideUtil.getNextCrossRoadName(mNaviInfo);
            nextRoadText.setText(spannableStringBuilder);
            halfJvNextRoadText.setText(spannableStringBuilder);
        }

        downDistanceText.setText(CldGuideUtil.getRemainDistance(mNaviInfo, true));
        downTimeText.setText(CldGuideUtil.getRemainTime(mNaviInfo, true));

        if (!isGuiderForbidden(BaseNavigorView.CLDGuideSwitcher.dsProgress)) {
            int progress = CldGuideUtil.getHalfJVProgress(mNaviInfo);
            halfJvProgress.setProgress(progress);
        }

        // 路口结构图
        boolean isShow = false;
        // While the engine shows no junction, a nonzero eType shows the picture unless the user
        // closed it, and eType 0 keeps it hidden and re-enables auto-show. Closing at one junction
        // sets the flag, passing it (eType 0) clears the flag, and the next junction shows again.
        if (!CldGuide.isJvDisplayed()) {
            if (gdJV.eType == 0) {
                // 离开结构图自动隐藏时对，恢复手动关闭标志。
                isJvManuallyClosed = false;
            }
            else {
                isShow = !isJvManuallyClosed;
            }
        }
        else {
            isShow = CldGuide.isJvDisplayed();
        }

        if (!isShow) {
            jvShow(false);
            // In a tunnel the success layout shows whatever the GPS state. Elsewhere GPS validity
            // chooses one of the search and success layouts.
            if (CldNvBaseEnv.getHpSysEnv().getLocAPI().isTunnel()) {
                viewShow(satelliteSearchLayout, false);
                viewShow(satelliteSuccessLayout, true);
            }
            else {
                viewShow(satelliteSearchLayout, !CldLocator.isGpsValid());
                viewShow(satelliteSuccessLayout, CldLocator.isGpsValid());
            }
            mainMirrorView.invalidate();
        }
        else {
            jvShow(true);
            halfJvMirrorView.invalidate();
        }

    }

    private ImageView mirrorCloseButton;
    private TextView searchPositionText;

    /**
     * Draws the engine's junction bitmap into the half-screen picture on each draw pass.
     * Exceptions are printed and dropped, and true is returned in every case.
     */
    public class JVDrawer implements CldJvImageView.JvDrawInterface {

        private JVDrawer() {
        }

        @Override
        public boolean onDraw(CldJvImageView v, Canvas canvas) {
            try {
                int jvLeft = 0;
                int jvTop = 0;
                int jvRight = 0;
                int jvBottom = 0;

                // The bounds come from the progress bar above the picture: its top and its width,
                // with the width increased by that top in landscape. The bottom is one third of
                // the screen height in portrait, or the view height in landscape.
                if (CldModeUtils.isPortraitScreen()) {
                    jvLeft = CldModeUtils.dip2px(12.0F);
                }

                if (halfJvProgress != null) {
                    jvTop = halfJvProgress.getTop();
                    jvRight = halfJvProgress.getWidth();
                    if (!CldModeUtils.isPortraitScreen()) {
                        jvRight += jvTop;
                    }
                }

                if (v != null) {
                    if (CldModeUtils.isPortraitScreen()) {
                        jvBottom = getScreenWorH(false) / 3;
                    }
                    else {
                        jvBottom = v.getHeight();
                    }
                }

                CldLog.d("pc: " + v.getLeft() + " " + v.getTop() + " " + v.getWidth() + " "
                        + v.getHeight());
                CldLog.d("pc: " + jvTop + " " + jvLeft + " " + jvRight + " "
                        + jvBottom);
                HPGuidanceAPI.HPGDInfo mNewNaviInfo = CldGuide.getGuideInfo(false);
                if (mNewNaviInfo != null) {
                    // Only a junction type other than 0 draws. The bitmap is built from
                    // pixelBuffer at mapWidth by mapHeight and recycled straight after drawing, so
                    // each pass makes a new one.
                    if (mNewNaviInfo.getJv().eType != 0) {
                        Bitmap bitmap = CldGuide.getJvBitmap(getDayOrNight(), mapWidth,
                                mapHeight, pixelBuffer);
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        bd.setBounds(jvTop, jvLeft, jvRight, jvBottom);
                        bd.draw(canvas);
                        bitmap.recycle();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    /**
     * Returns 1 or 0 as the first argument to getJvBitmap. Render mode 1 gives 1, mode 2 gives 0
     * and other modes give 1; mode 0 asks CldAppUtilJni with the position and a clock and returns
     * 0 only when the answer is 2.
     */
    private int getDayOrNight() {
        int mode = CldMapSetting.getRenderMode();
        int isDay = 1;

        switch (mode) {
            case 0:
                HPDefine.HPWPoint position = CldLocator.getLocationPosition();
                int displayMode = 1;
                // With no position the native call is skipped and 1 is returned.
                if (position != null) {
                    int x = (int) position.x;
                    int y = (int) position.y;
                    CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
                    if (CldLocator.isGpsValid() && gpsInfo != null) {
                        // 最后一次通知的GPS时间作为时间轴的当前时间
                        HPDefine.HPSysTime time = gpsInfo.time;
                        if (time != null) {
                            displayMode = CldAppUtilJni.getMapDisplayMode(time.Year,
                                    time.Month,
                                    time.DayOfWeek, time.Day, time.Hour,
                                    time.Minute, time.Second, x, y);
                        }
                        else {
                            // GPS is valid but has no timestamp; 0 is not 2, so the result stays
                            // 1.
                            displayMode = 0;
                        }
                    }
                    else {
                        // 系统时间作为时间轴的当前时间
                        Date nowDate = new Date();
                        // Date's deprecated getters count years from 1900 and months from 0, hence
                        // the offsets. The day of week is passed as 0 here.
                        displayMode = CldAppUtilJni.getMapDisplayMode(nowDate.getYear() + 1900,
                                nowDate.getMonth() + 1, 0, nowDate.getDate(),
                                nowDate.getHours(), nowDate.getMinutes(),
                                nowDate.getSeconds(), x, y);
                    }

                    if (1 != displayMode) {
                        if (2 == displayMode) {
                            return 0;
                        }
                    }
                }

                return isDay;
            case 1:
                return 1;
            case 2:
                return 0;
        }

        return isDay;
    }

    // 初始化监听
    private void initListener() {
        // A tap hides the junction picture when the engine shows one. Otherwise it shows the
        // bottom bar and restarts the bar's 10 s hide timer.
        mainMirrorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (CldGuide.isJvDisplayed()) {
                    jvShow(false);
                }
                else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    messageHandler.removeMessages(33);
                    messageHandler.sendEmptyMessageDelayed(33, 10 * 1000);
                }
            }
        });

        // Same tap handling as the main panel.
        normalMirrorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (CldGuide.isJvDisplayed()) {
                    jvShow(false);
                }
                else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    messageHandler.removeMessages(33);
                    messageHandler.sendEmptyMessageDelayed(33, 10 * 1000);
                }
            }
        });

        halfJVCloseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isJvManuallyClosed = true;
                if (mirrorMode) {
                    return;
                }
                CldGuide.setMapJvDisplay(!CldGuide.isJvDisplayed());
            }
        });
        // The return layout and its image both close the view through onClose.
        returnButtonLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClose();
            }
        });

        returnImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClose();
            }
        });

        // Flips the static mirror flag, relabels the button, shows the bottom bar and redraws all
        // three mirror views, so the shared draw listener applies the new orientation.
        mirrorButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mirrorMode = !mirrorMode;
                if (mirrorMode) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    mirrorButton.setText("正像");
                }
                else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    mirrorButton.setText("镜像");
                }
                halfJvMirrorView.invalidate();
                mainMirrorView.invalidate();
                normalMirrorView.invalidate();
                messageHandler.removeMessages(33);
                messageHandler.sendEmptyMessageDelayed(33, 10 * 1000);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // CldMapUpdater holds one static listener, so the view attached most recently gets the
        // refreshes. Each refresh posts 2026, so the UI update runs on the handler's thread.
        CldMapUpdater.locationListener = new IMapUpdateLocationListener() {

            @Override
            public void refreshLocation() {
                messageHandler.sendEmptyMessage(2026);
            }
        };
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Empties the static slot so refreshes stop reaching this view once it is detached.
        CldMapUpdater.locationListener = null;
    }

    /**
     * Releases the junction buffer, turns the HUD off and notifies the stop listener when one is
     * set; the activity itself is not finished here.
     */
    public void onClose() {
        pixelBuffer = null;
        CldGuideUtil.setHud(false);
        if (stopListener != null) {
            stopListener.onStop();
        }
        System.gc();
    }

    public void reset() {
        CldGuideUtil.setHud(false);
        CldProgress.reset();
        activity = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait and landscape both rebuild the layout through init with new map sizes; any
        // other value leaves the view unchanged.
        int orientation = newConfig.orientation;
        switch (orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            init();
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            init();
            break;
        default:
            break;
        }
    }

    public void setOnStopListener(OnStopListener stopListener) {
        this.stopListener = stopListener;
    }

    /**
     * Back navigation does the same cleanup as the return button.
     */
    public void onBackPressed() {
        onClose();
    }

    private OnStopListener stopListener;
}
