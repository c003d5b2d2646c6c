/*
 * Wraps the engine's map view and map control behind one lazily created controller that toggles
 * rendering, refreshes and zooms the map, and listens for engine messages. The constructor
 * registers a message listener with CldEngine and destroy() removes it. Tile and restriction
 * messages are forwarded to whatever mapUpdateListener is set on the current instance.
 */
package com.belbetra.nv.map;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPGLRenderer;
import hmi.packages.HPGestureRecognizer;
import hmi.packages.HPMapWarper;

/**
 * 地图控制操作接口
 *
 */
public class CldMapController {
    
    /**地图控制操作实例*/
    private static CldMapController instance;
    /** hpmapview引擎*/
    private HPMapView mapView;
    /** 地图控制引擎*/
    private HPMapControl mapControl;
    /**绘制地图Image监听*/
    private IMapDrawImageListener drawImageListener = null;
    /**引擎消息回调监听*/
    private CldEngineMsgListener engineMsgListener = null;
    /** 地图页面更新监听器*/
    public IMapUpdateListener mapUpdateListener;
    /** 地图层是否更新*/
    private boolean mapUpdate = true;
    
    /**
     * @see 返回地图层操作实例
     * @return 
     */
    public static CldMapController getInstatnce(){
        // Lazy singleton without locking. Each new instance registers its own engine listener in
        // its constructor; destroy() removes it.
        if(instance == null){
           instance = new CldMapController();
        }
        return instance;
    }
    
    /**
     * @see 获取对应的引擎地图层的实例,并注册platform消息通知
     */
    private CldMapController(){
        // mapControl stays null when no global vars exist; the zoom methods check for that before
        // zooming.
        HPGlobalVars globalVars = CldNvBaseEnv.getHpSysEnv().getGlobalVars();
        mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (globalVars != null) {
            mapControl = globalVars.getMapControl();
        }
        engineMsgListener = new CldEngineMsgListener();
        CldEngine.getInstance().registEngineListener(engineMsgListener);
    }
    
    /**
     * 销毁地图层 释放实例
     */
    public void destroy(){
        
        // The engine listener registered in the constructor is removed and the static reference
        // cleared; the next getInstatnce() builds a new controller with its own listener.
        CldEngine.getInstance().removeEngineListener(engineMsgListener);
        instance =null;
        System.gc();
    }
    
    /**
     * @see 地图层是否需要更新 引擎渲染地图
     * @param mapUpdate
     */
    public synchronized void setMapUpdate(boolean mapUpdate){
        // Both renderer flags and the field change together under the instance lock, which
        // isMapUpdate shares; updateMap skips refreshing while the field is false.
        HPGLRenderer.setMapGLRenderer(mapUpdate);
        HPGLRenderer.setMapUpdateEnable(mapUpdate);
        this.mapUpdate = mapUpdate;
    }
    
    /**
     * @see 调用引擎刷新地图页面
     * @param bReSet
     */
    public void updateMap(boolean bReSet){
        // Refreshes only when the view, its warper and the update flag all allow it; otherwise the
        // call does nothing.
        if(mapView != null){
            HPMapWarper mapWarper = mapView.getMapWarper();
            if ((mapWarper != null) && (isMapUpdate()))
                mapWarper.update(bReSet);
        }
    }

    
    /**
     * 地图放大
     */
    public void zoomIn() {
        // 达到最小比例尺，不再放大
        if (mapView.getScaleIndex() == 0)
            return;
        if (mapControl != null) {
            mapControl.zoomIn();
        }
    }
    
    /**
     * 地图缩小
     */
    public void zoomOut() {
        // 达到最大比例尺，不再缩小
        if (mapView.getScaleIndex() == mapView.getMaxScaleIndex())
            return;
        // The scale index runs from 0 to getMaxScaleIndex(); each zoom method stops at its end of
        // that range.
        if (mapControl != null) {
            mapControl.zoomOut();
        }
    }
    
    public IMapDrawImageListener getMapDrawImageListener() {
        return drawImageListener;
    }
    
    /**
     *@see 设置绘制地图Image监听
     *
     * @param listener
     */
    public void setMapDrawImageListener(IMapDrawImageListener listener) {
        this.drawImageListener = listener;
    }
    
    /**
     *@see 是否启用手势
     *
     * @param isEnable
     */
    public void enableMapGesture(boolean isEnable){
        // Sets a static flag on HPGestureRecognizer, so it is not tied to this instance.
        HPGestureRecognizer.setGestureEnabled(isEnable);
    }
    
    /**
     * 地图页面更新属性
     * @return
     */
    public synchronized boolean isMapUpdate() {
        return mapUpdate;
    }
    
    /***
     * 
     *<b>功能说明: 接收引擎消息监听</b>
     */
    public static class CldEngineMsgListener implements ICldEngineMsgListener {

        private CldEngineMsgListener() {
        }

        @Override
        public boolean isNeedHandle(int msgType) {
            // Accepts message types 1027, 1028 and 1038 and rejects all others.
            return 1027 == msgType
                    || 1028 == msgType
                    || 1038 == msgType;
        }

        @Override
        public void onMessageReceive(int msgType, int arg1, int arg2) {
            switch (msgType) {
                case 1027:
                    // Message 1027 posts the update callback only when bit value 4 of appMode is
                    // set, then tells the page listener, if one is set, that tiles were refreshed.
                    if ((CldEngine.getInstance().appMode & 4) > 0) {
                        CldMapUpdater.postTitleUpdateCallBack();
                    }
                    IMapUpdateListener tileListener = CldMapController.getInstatnce().mapUpdateListener;
                    if (tileListener != null) {
                        tileListener.onTileRefreh();
                    }
                    break;
                case 1038:
                    // Message 1038 tells the page listener to update its restriction notice; with
                    // no listener nothing happens.
                    IMapUpdateListener restrictListener = CldMapController.getInstatnce().mapUpdateListener;
                    if (restrictListener != null) {
                        restrictListener.updateRestrictNotify();
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
