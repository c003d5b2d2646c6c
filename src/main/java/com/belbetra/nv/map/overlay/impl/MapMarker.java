/*
 * A point overlay drawn as an image, which records the image's own size and a scaled size used for
 * drawing. setImageDesc accepts an engine image id, a Bitmap, a BitmapDrawable or a View. An id is
 * looked up in a shared size cache or the picture resource API and scaled by the global media
 * scale. A bitmap is taken at its pixel size, and a View is rendered to a bitmap and passed back
 * through setImageDesc. CldHotSpotManager later writes drawX, drawY and the screen rect from the
 * position, the offsets and the alignment.
 */
package com.belbetra.nv.map.overlay.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.media.MediaResourceManager;

import hmi.facades.HWPicresAPI;
import hmi.packages.HPDefine;

/**
 * marker覆盖物
 * 
 * 
 */
public class MapMarker extends Overlay{

    /**
     * imageWidth and imageHeight are the source image size; width and height are the drawn size
     * after scaling and can also be set directly.
     */
    private int imageWidth;
    private int imageHeight;
    private int width;
    private int height;

    private int rotateAngle;
    private Bitmap rotateBitmap;
    private MarkImageDesc imageDesc = null;
    /**
     * The projected anchor plus the screen offsets, written by the hot spot manager on each
     * draw-list rebuild.
     */
    private int drawX;
    private int drawY;
    private View layout;
    private boolean focus;
    /**
     * The default is 32. The hot spot manager centers the rect on the anchor for 32, puts the
     * anchor at the bottom center for 512, and leaves the rect unchanged for any other value.
     */
    private int alignType = 32;
    private int xScreenOffset = 0;
    private int yScreenOffset = 0;

    public MapMarker() {
        super();
    }

    /**
     * 通过imageid获取图片的大小。
     * 
     * @param picId
     *            图片的资源id。
     * @return 返回的结果是数组，其中第0个为图片的宽;第1个为图片的高。
     */
    public int[] getImgSizeById(int picId){
        // Checks the engine picture size cache first and fills it from the picture resource API on
        // a miss. If neither source knows the id, an error is logged and both entries stay 0.
        int[] imgSize = new int[2];
        HPDefine.HPSize hpSize = CldMapApi.getEnginePicCache(picId);
        if (hpSize != null) {
            imgSize[0] = hpSize.width;
            imgSize[1] = hpSize.height;
        } else {
            HWPicresAPI hwpr = (HWPicresAPI) CldNvBaseEnv.getHpSysEnv().getPicresAPI();
            HWPicresAPI.HWPRImage hwprImage = hwpr.getImageInfoByUId(picId);
            if (hwprImage != null) {
                CldMapApi.setEnginePicCache(picId, new HPDefine.HPSize(hwprImage.uiWidth, hwprImage.uiHeight));
                imgSize[0] = hwprImage.uiWidth;
                imgSize[1] = hwprImage.uiHeight;
            } else {
                CldLog.e("getImgSizeById", "can not find the image " + picId);
            }
        }
        return imgSize;
    }

    public MapMarker setImageDesc(MarkImageDesc markDesc) {
        // For an id, the drawn size is the image size times the media scale, so a 40-pixel image
        // at scale 1.5 becomes 60. If the id is found nowhere, the previous image size is scaled
        // again. Image data of any other type leaves the size unchanged. A null markDesc throws.
        imageDesc = markDesc;
        Object imgObject = markDesc.getImageData();
        float mapScale = MediaResourceManager.getInstance().scale;
        if (imgObject instanceof Integer) {
            Integer imgId = (Integer) imgObject;
            HPDefine.HPSize hpSize = CldMapApi.getEnginePicCache(imgId);
            if (hpSize != null) {
                imageWidth = hpSize.width;
                imageHeight = hpSize.height;
            } else {
                HWPicresAPI hwpr = (HWPicresAPI) CldNvBaseEnv.getHpSysEnv().getPicresAPI();
                HWPicresAPI.HWPRImage hwprImage = hwpr.getImageInfoByUId(imgId);
                if (hwprImage != null) {
                    CldMapApi.setEnginePicCache(imgId,
                            new HPDefine.HPSize(hwprImage.uiWidth, hwprImage.uiHeight));
                    imageWidth = hwprImage.uiWidth;
                    imageHeight = hwprImage.uiHeight;
                }
            }
            width = (int) (imageWidth * mapScale);
            height = (int) (imageHeight * mapScale);
        } else if (imgObject instanceof Bitmap) {
            Bitmap imgBitmap = (Bitmap) imgObject;
            width = imageWidth = imgBitmap.getWidth();
            height = imageHeight = imgBitmap.getHeight();
        } else if (imgObject instanceof BitmapDrawable) {
            BitmapDrawable imgBitmap = (BitmapDrawable) imgObject;
            width = imageWidth = imgBitmap.getBitmap().getWidth();
            height = imageHeight = imgBitmap.getBitmap().getHeight();
        } else if (imgObject instanceof View) {
            View imgView = (View) imgObject;
            // The View is measured unconstrained, laid out at its own size, and turned into a
            // bitmap using the description's width and height. The recursive call replaces
            // imageDesc with a BitmapDrawable description that keeps the view, and the
            // BitmapDrawable branch takes the size from the bitmap.
            imgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            imgView.layout(0, 0, imgView.getMeasuredWidth(), imgView.getMeasuredHeight());
            imgView.buildDrawingCache();
            Bitmap imgBitmap = OverlayUtils.loadBitmapFromView(imgView, markDesc.width,
                    markDesc.height);
            BitmapDrawable bd = new BitmapDrawable(imgBitmap);
            width = imageWidth = imgBitmap.getWidth();
            height = imageHeight = imgBitmap.getHeight();
            this.layout = imgView;
            MarkImageDesc desc = new MarkImageDesc(bd);
            desc.view = imgView;
            this.setImageDesc(desc);
        }
        return this;
    }

    /**
     * 通过图片id来设置marker的大小。
     * 
     * @param picId
     *            图片的资源id。
     */
    public void setMarkerSizeByBGImg(int picId, float scale) {
        // Sets only the drawn size, so a later setScal recomputes from imageWidth and imageHeight
        // and overwrites this one. Example: a 20 x 10 image at scale 2 gives 40 x 20.
        int[] imgSize = getImgSizeById(picId);
        this.setWidth((int) (imgSize[0] * scale));
        this.setHeight((int) (imgSize[1] * scale));
    }

    @Override
    public void setScal(float scal) {
        super.setScal(scal);
        // The drawn size is the image size times the media scale times the overlay scale read back
        // through getScal. Example: 40 x 40 at media scale 1.5 and scal 2 gives 120 x 120. When
        // imageHeight is 0 the drawn size is left unchanged.
        float mapScale = MediaResourceManager.getInstance().scale;
        float newScale = mapScale * getScal();
        if (imageHeight == 0 || imageHeight == 0) {
            return;
        }
        width = (int) (imageWidth * newScale);
        height = (int) (imageHeight * newScale);
    }

    public int getAlignType() {
        return alignType;
    }

    public int getDrawX() {
        return drawX;
    }

    public int getDrawY() {
        return drawY;
    }

    public int getHeight() {
        return height;
    }

    public MarkImageDesc getImageDesc() {
        return imageDesc;
    }

    public View getLayout() {
        return layout;
    }

    @Override
    public HPDefine.HPWPoint getPosition() {
        return super.getPosition();
    }

    public int getRotateAngle(){
        return rotateAngle;
    }

    public Bitmap getRotateBitmap() {
        return rotateBitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getxScreenOffset() {
        return xScreenOffset;
    }

    public int getyScreenOffset() {
        return yScreenOffset;
    }

    public boolean isFocus() {
        return focus;
    }

    public MapMarker setAlignType(int alignType) {
        this.alignType = alignType;
        return this;
    }

    public void setDrawX(int drawX) {
        this.drawX = drawX;
    }

    public void setDrawY(int drawY) {
        this.drawY = drawY;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public int setHeight(int height) {
        this.height = height;
        return this.height;
    }

    @Override
    public Overlay setPosition(HPDefine.HPWPoint position){
        return super.setPosition(position);
    }

    public void setRotateAngle(int angle){
        this.rotateAngle = angle;
    }

    public void setRouteBitmp(Bitmap bitmap) {
        // Stores the bitmap that getRotateBitmap returns.
        this.rotateBitmap = bitmap;
    }

    public int setWidth(int width) {
        this.width = width;
        return this.width;
    }

    /**
     * 设置图标在屏幕x轴上的偏移（像素）。
     * 
     * @param offset
     *            x轴偏移量
     */
    public void setxScreenOffset(int offset){
        // This offset is added to the projected x before alignment, so it shifts both drawX and
        // the hit rect.
        xScreenOffset = offset;
    }

    /**
     * 设置图标在屏幕y轴上的偏移（像素）。
     * 
     * @param offset
     *            y轴偏移量
     */
    public void setyScreenOffset(int offset){
        yScreenOffset = offset;
    }
}
