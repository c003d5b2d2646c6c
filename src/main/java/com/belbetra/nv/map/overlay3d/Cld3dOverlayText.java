/*
 * Renders a Cld3dText as an image overlay. render asks the text object for its bitmap and wraps it
 * in a Cld3dImage, which is rebuilt only when a different bitmap instance comes back. It then
 * fills in a default scale and view flags and passes id, align and image to the base render;
 * onDraw runs the base drawing first and then render.
 */
package com.belbetra.nv.map.overlay3d;

import android.graphics.Bitmap;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;

/**
 * <h1> 描述 </h1>
 * 普通无旋转文字显示对象
 *
 */
public class Cld3dOverlayText extends Cld3dOverlayImageBase {
    private Cld3dImage image;
    
    private int        id; 
    
    private int        align;

    private Cld3dText  text3d;
    /**
     * Set alongside the base position in setPosition and returned by getPosition.
     */
    private HPDefine.HPLPoint3D    textPosition;

    private Bitmap     bitmap;

    /**
     * 根据3D文字生成位图
     */
    public Bitmap constructorBitmap() {
        if (text3d == null) {
            return null;
        }

        return text3d.constructorBitmap();
    }

    public Cld3dText get3dText() {
        return text3d;
    }

    public int getAlign() {
        return this.align;
    }

    public int getID() {
        return this.id;
    }

    @Override
    public HPDefine.HPLPoint3D getPosition() {
        return textPosition;
    }

    @Override
    public void onDraw() {
        super.onDraw();
        this.render();
    }

    /**
     * Returns -1 when no text object or bitmap is available; otherwise it returns the base
     * render's result and logs it when non-zero.
     */
    public int render() {
        int ret = 0;

        Bitmap bmp = constructorBitmap();
        if (bmp == null) {
            ret = -1;
            debugLog("render bitmap: null");
            return ret;
        }

        // Keeping the image while the bitmap reference is unchanged avoids building a new
        // Cld3dImage on every draw.
        if (image == null || bmp != bitmap) {
            bitmap = bmp;
            image = new Cld3dImage(id, bmp, 1 << 2);
        }

        if (getScaleValue() == 0) { // 未设置比例尺时取当前地图比例尺
            setScaleValue(CldNvBaseEnv.getHpSysEnv().getMapView().getScaleValue(0));
        }
        if (getNotMapLookdown() == 0 ) {
            setNotMapRotation(1);
            setNotMapLookdown(1);
        }

        ret = render(id, align, image);

        if (ret != 0) {
            debugLog("render ret: " + ret);
        }
        return ret;
    }

    public void set3dText(Cld3dText t) {
        text3d = t;
    }

    public void setAlign(int a) {
        align = a;
    }

    public void setID(int mid) {
        id = mid;
    }

    @Override
    public void setPosition(HPDefine.HPLPoint3D position) {
        super.setPosition(position);
        this.textPosition = position;
    }

}
