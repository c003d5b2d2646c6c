/*
 * Holds the map objects and callbacks that one program instance shares. The constructor builds a
 * map view from the system environment, then a projection and a control that both wrap that same
 * view, plus widget-call and status objects. The gesture recognizer is built only on first request
 * and is handed this holder. The map event, the init, view-update and end-of-move listeners and
 * the route file path start null and change only through their setters. Setting the map listener
 * also passes it on to the view.
 */
package hmi.mapctrls;

import hmi.packages.HPGestureRecognizer;
import hmi.packages.HPInitAPI;
import hmi.packages.HPSysEnv;
import hmi.packages.HPWidgetEvent;

public class HPGlobalVars {
    /**
     * 地图事件
     */
    private HPMapEvent mMapEvent;

    /**
     * 地图手势识别器
     */
    private HPGestureRecognizer mMapGesture;

    /**
     * 地图事件监听器
     */
    private HPMapListener mMapListener;

    /**
     * 地图视图
     */
    private HPMapView mMapView;

    /**
     * 地图投影
     */
    private HPMapProjection mMapProjection;

    /**
     * 地图控制
     */
    private HPMapControl mMapControl;

    /**
     * 地图窗口部件调用
     */
    private HPMapWidgetCall mMapWidgetCall;

    /**
     * 地图控制窗口状态
     */
    private HPMapCtrlStatus mMapCtrlStatus;

    /**
     * 程序初始化,初始化进度回调
     */
    private HPInitAPI.HPOnInitProgressInterface mOnInitProgressListener;

    /**
     * 程序初始化,获取任务信息
     */
    private HPInitAPI.HPOnInitTaskInterface mOnInitTaskListener;

    /**
     * 地图视图刷新
     */
    private HPMapViewUpdateInterface mMapViewUpdateListener;

    /**
     * 地图移动结束接口
     */
    private HPMapMovingPeekUpInterface mMovingPeekUpListener;

    /**
     * 路线文件路径文件名
     */
    private String mProjectFilePathName;

    /**
     * HPGlobalVars构造函数
     *
     * @param sysEnv
     *            系统环境
     */
    public HPGlobalVars(HPSysEnv sysEnv) {
        // 以系统环境创建地图视图
        mMapView = new HPMapView(sysEnv);

        // 以地图视图创建地图投影
        mMapProjection = new HPMapProjection(mMapView);

        // 以地图视图创建地图控制
        mMapControl = new HPMapControl(mMapView);

        // 创建地图窗口部件调用
        mMapWidgetCall = new HPMapWidgetCall();

        // Built last and does not depend on the view, unlike the projection and control, which
        // both wrap the one view instance created just above.
        mMapCtrlStatus = new HPMapCtrlStatus();
    }

    /**
     * Built on first request and reused afterwards, so every caller shares one recognizer that
     * holds this object; that includes the smooth zoom methods in HPMapControl.
     */
    public HPGestureRecognizer getGestureRecognizer() {
        if (mMapGesture == null) {
            mMapGesture = new HPGestureRecognizer(this);
        }

        return mMapGesture;
    }

    /**
     * Goes through getGestureRecognizer, so setting a listener also creates the recognizer if
     * nothing has asked for it yet.
     */
    public void setGestureRecognizerListener(
            HPGestureRecognizer.HPOnGestureRecognizeListener listener) {
        HPGestureRecognizer gestureRecognizer = getGestureRecognizer();

        if (gestureRecognizer != null) {
            gestureRecognizer.setOnGestureRecognizeListener(listener);
        }
    }

    /**
     * 设置地图事件监听器
     *
     * @param mapListener
     *            地图事件监听器
     */
    public void setMapListener(HPMapListener mapListener) {
        // 记录地图事件监听器对象
        mMapListener = mapListener;

        // 设置地图事件监听器
        mMapView.setOnMapListener(mapListener);
    }

    public HPMapControl getMapControl() {
        return mMapControl;
    }

    public HPMapCtrlStatus getMapCtrlStatus() {
        return mMapCtrlStatus;
    }

    /**
     * Null until setMapEvent is called; the constructor never assigns it.
     */
    public HPMapEvent getMapEvent() {
        return mMapEvent;
    }

    public HPMapListener getMapListener() {
        return mMapListener;
    }

    public HPMapProjection getMapProjection() {
        return mMapProjection;
    }

    public HPMapView getMapView() {
        return mMapView;
    }

    public HPMapViewUpdateInterface getMapViewUpdateListener() {
        return mMapViewUpdateListener;
    }

    public HPMapWidgetCall getMapWidgetCall() {
        return mMapWidgetCall;
    }

    public HPMapMovingPeekUpInterface getMovingPeekUpListener() {
        return mMovingPeekUpListener;
    }

    /**
     * HPMainEntry.appInit stores the caller's init listeners through the matching setters, and its
     * forwarding listeners read them back here on each callback, so these getters return null
     * before appInit has run.
     */
    public HPInitAPI.HPOnInitProgressInterface getOnInitProgressListener() {
        return mOnInitProgressListener;
    }

    public HPInitAPI.HPOnInitTaskInterface getOnInitTaskListener() {
        return mOnInitTaskListener;
    }

    /**
     * Holds the string form of the list returned by appInit's route-file task; it is set only
     * after the object stage succeeds and is null before that.
     */
    public String getProjectFilePathName() {
        return mProjectFilePathName;
    }

    public void setMapEvent(HPMapEvent mapEvent) {
        mMapEvent = mapEvent;
    }

    public void setMapViewUpdateListener(
            HPMapViewUpdateInterface mapViewUpdateListener) {
        mMapViewUpdateListener = mapViewUpdateListener;
    }

    public void setMovingPeekUpListener(
            HPMapMovingPeekUpInterface movingPeekUpListener) {
        mMovingPeekUpListener = movingPeekUpListener;
    }

    public void setOnInitProgressListener(
            HPInitAPI.HPOnInitProgressInterface listener) {
        mOnInitProgressListener = listener;
    }

    public void setOnInitTaskListener(HPInitAPI.HPOnInitTaskInterface onInitTaskListener) {
        mOnInitTaskListener = onInitTaskListener;
    }

    public void setProjectFilePathName(String projectFilePathName) {
        mProjectFilePathName = projectFilePathName;
    }

    /**
     * 地图视图更新接口
     *
     */
    public interface HPMapViewUpdateInterface {
        /**
         * 更新
         */
        void OnUpdate(boolean isOnKey);
    }

    public interface HPMapMovingPeekUpInterface {
        /**
         * 地图移动结束的回调函数
         *
         * @param ev
         *            事件
         */
        int OnMapMovingPeekUp(HPWidgetEvent.HPWidgetEventArgument ev);
    }
}
