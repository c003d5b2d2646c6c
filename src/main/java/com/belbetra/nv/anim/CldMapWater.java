/*
 * Keeps one shared map marker for the water drop and lets callers create it, move it, resize it,
 * change its image, show or hide it, and animate it. Most setters and both animation starters call
 * newInstance when no marker exists. newInstance first removes any existing marker from
 * CldCustomMarkManager, then builds a fresh one from the cached image description and registers
 * it. getVisible and setvisible do nothing when no marker exists, so visibility can only be
 * changed after some other call has created it.
 */
package com.belbetra.nv.anim;

import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.map.overlay.impl.MapMarker;
import com.belbetra.nv.map.overlay.impl.MarkImageDesc;

import hmi.packages.HPDefine;

/**
 * 
 * 水滴动画
 * 
 */
public class CldMapWater {
    private static MapMarker water;
    /**
     * Image description reused by every newInstance call, so the same image survives a rebuild;
     * setWaterPic does not update it, so an image set there is replaced by this one on the next
     * rebuild.
     */
    private static MarkImageDesc waterImgDesc      = null;

    /**
     * 水滴不用的时候销毁水滴
     */
    public static void destroyInstance() {
        // The marker is removed from the manager before the static reference is cleared, so
        // newInstance can call this first and never leaves two drop markers registered.
        CldCustomMarkManager.getInstatnce().remove(water);
        water = null;
    }

    /**
     * 获取水滴是否显示
     */
    public static boolean getVisible() {
        if (water != null) {
            return water.isVisible();
        }
        return false;
    }

    /**
     * 获取水滴的显示位置
     * 
     * @return
     */
    public static HPDefine.HPWPoint getWaterPositon() {
        HPDefine.HPWPoint point = null;
        if (water == null) {
            // Asking for the position creates the marker if needed, so this never returns because
            // the marker is missing.
            newInstance();
        }
        point = water.getPosition();
        return point;
    }

    /**
     * 初始化水滴,一次性使用
     */
    public static void newInstance() {
        destroyInstance();
        water = new MapMarker();
        if(waterImgDesc == null){
            waterImgDesc = new MarkImageDesc();
            waterImgDesc.setImageData(new Integer(1494000));
        }
        // The marker is made non-clickable so map taps do not select it.
        water.setImageDesc(waterImgDesc).setCanClick(false);
        water.setAlignType(512);
        CldCustomMarkManager.getInstatnce().addOverlay(water);
    }

    /**
     * 设置水滴的显示图片
     * 
     * @param id
     */
    public static void setWaterPic(int id) {
        if (water == null) {
            newInstance();
        }
        // Each call builds a new description rather than editing the cached one.
        MarkImageDesc desc = new MarkImageDesc();
        desc.setImageData(Integer.valueOf(id));
        water.setImageDesc(desc);

    }

    /**
     * 设置水滴的显示位置
     * 
     * @param position
     */
    public static void setWaterPosition(HPDefine.HPWPoint position) {
        if (water == null) {
            newInstance();
        }
        water.setPosition(position);
    }

    /** 设置大小 */
    public static void setWaterScal(float scal) {
        if (water == null) {
            newInstance();
        }
        water.setScal(scal);
    }

    /**
     * 设置水滴的是否显示
     * 
     * @param isShow
     */
    public static void setvisible(boolean isShow) {
        if (water != null) {
            water.setVisible(isShow);
        }
    }

    /**
     * 开始水滴下落的动画,水滴将以匀速下坠的方式从起始位置至结束位置的动画方式显示出来
     * 
     * @param startX 起始位置的x坐标
     * @param startY 起始位置的y坐标
     * @param endY 结束位置的y坐标
     * @param time 总时间
     * @param numFrame 每秒帧绘制频率
     * @param fromDelay 动画时间偏移
     */
    public static void startDropAnimation(short startX, short startY, short endY, int time, int numFrame, int maxFrame, int fromDelay, CldMapAnimation.ICldMapAnimationListener l) {
        if (water == null) {
            newInstance();
        }
        // The start and end are screen coordinates, and the drop keeps the same x throughout; the
        // animation converts them to world points itself.
        CldMapWaterAnimation.CldMapWaterDropAnimation dropAnimation = new CldMapWaterAnimation.CldMapWaterDropAnimation(startX, startY, endY);
        dropAnimation.mListener = l;
        dropAnimation.mDuration = time;
        // The frame count must be set before start, because start uses it to build the point list.
        dropAnimation.setMaxNumOfFrame(maxFrame);
        dropAnimation.start(fromDelay);
        dropAnimation.refreshRate = numFrame;
    }

    /**
     * 大小变化动画
     */
    public static void startScalAnimation(float fromScal, float toScal, int duration, CldMapAnimation.ICldMapAnimationListener l) {
        if (water == null) {
            newInstance();
        }
        CldMapAnimation scalAnim = new CldMapWaterAnimation.CldMapWaterScalAnimation(fromScal, toScal);
        scalAnim.mListener = l;
        scalAnim.mDuration = duration;
        scalAnim.start(0);
    }

    public static void setWaterImgDesc(MarkImageDesc desc){
        CldMapWater.waterImgDesc = desc;
    }
    
    
}
