/*
 * Holds the styling of a line overlay: foreground and background colour and width, animation
 * offset and interval, scale, end and smoothing flags, transparency and an optional texture. It
 * turns that styling into the native line-properties object. Subclasses call getRenderProperties,
 * which returns caller-supplied custom properties unchanged when they are set. Otherwise it builds
 * a new object from the fields on each call.
 */
package com.belbetra.nv.map.overlay3d;

import hmi.packages.HPGLAPI;

class Cld3dOverlayLineBase extends Cld3dOverlayBase {
	private int animationInterval;
	private int bkColor;
	private int bkWidth;	
	private int fbColor;
	private int fbWidth;
	/**
	 * The subclasses pass this as the ID of their render call.
	 */
	private int lineID;
	private int lineScaleValue;
	/**
	 * Optional texture; when it is null, the built properties carry no picture items.
	 */
	private Cld3dImage lineImage;
	private HPGLAPI.HPLineProperties customProperties;
	private boolean notDepth;
	private boolean notSoomth;
	private boolean triangleEnding;
	private float[] offsetStepXY;
	private float[] transparent;
	
	/**
	 * Colours are stored as ARGB and converted to ABGR here. The offset array is passed as the
	 * same object this class holds, so later setOffsetStepXY calls change it in place.
	 */
	public HPGLAPI.HPLineProperties constructorRenderProperties(){
		HPGLAPI.HPLineProperties properties = new HPGLAPI.HPLineProperties();
		
		properties.fbABGR = Cld3dOverlayBase.transformArgb2Abgr(getFbColor());
		properties.bkABGR = Cld3dOverlayBase.transformArgb2Abgr(getBkColor());
		properties.fbWidth = getFbWidth();
		properties.bkWidth = getBkWidth();
		properties.offsetStep = getOffsetStepXY();
		properties.interval = getAnimationInterval();
		properties.scaleValue = this.lineScaleValue;
		properties.isTriangleEnding = isTriangleEnding();
		properties.isNotSoomth = isNotSoomth();
		properties.isNotDepth = isNotDepth();
		properties.transparent = getTransparent();
		
		Cld3dImage image = getLineImage();
		// Without an image, items, num, width and height keep whatever a new properties object
		// holds.
		if (image != null) {
			HPGLAPI.HPPictureItem item = image.constructorPictureItem();
			properties.items = new HPGLAPI.HPPictureItem[] { item };
			properties.num = 1;
			properties.width = (short) image.getWidth();
			properties.height = (short) image.getHeight();
		}
		
		return properties;
	}
	
	public float[] getOffsetStepXY() {
		// The zeroed two-element array is created lazily, so callers never get null, e.g. the
		// built properties get {0, 0} when no offset was set.
		if (this.offsetStepXY == null) {
			this.offsetStepXY = new float[2];
		}
		return this.offsetStepXY;
	}
	
	public HPGLAPI.HPLineProperties getRenderProperties(){		
		// Custom properties take priority over every field of this class.
		HPGLAPI.HPLineProperties properties = getCustomProperties();
		if (properties != null) {
			return properties;
		}
		
		return constructorRenderProperties();
	}
	
	/**
	 * 设置渲染X轴上偏移总量,Y轴上偏移总量
	 *
	 * @param x x轴偏移总量
	 * @param y y轴偏移总量
	 */
	public void setOffsetStepXY(float x, float y) {
		// Updates the shared array in place instead of replacing it.
		if (this.offsetStepXY == null) {
			this.offsetStepXY = new float[2];
		}
		this.offsetStepXY[0] = x;
		this.offsetStepXY[1] = y;
	}
	
	public Cld3dOverlayLineBase() {
		
	}
		
    /**
     * 获取动画间隔
     *
     * @return
     */
	public int getAnimationInterval() {
		return animationInterval;
	}
	
    /**
     * 获取线覆盖物背景色
     *
     * @return
     */
	public int getBkColor() {
		return bkColor;
	}

    /**
     * 获取线覆盖物背景宽度
     *
     * @return
     */
	public int getBkWidth() {
		return bkWidth;
	}
	
    /**
     * 获取自定义参数
     *
     * @return
     */
	public HPGLAPI.HPLineProperties getCustomProperties() {
		return customProperties;
	}
	
    /**
     * 获取线覆盖物前景色
     *
     * @return
     */
	public int getFbColor() {
		return fbColor;
	}

    /**
     * 获取线覆盖物前景宽度
     *
     * @return
     */
	public int getFbWidth() {
		return fbWidth;
	}
	
    /**
     * 获取线覆盖物ID
     *
     * @return
     */
	public int getLineID() {
		return lineID;
	}

    /**
     * 获取线覆盖物样式贴图对象
     *
     * @return
     */
	public Cld3dImage getLineImage() {
		return lineImage;
	}

    /**
     * 获取缩放系数
     *
     * @return
     */
	public int getScaleValue() {
		return lineScaleValue;
	}

    /**
     * 获取为闭合线段透明度
     *
     * @return
     */
	public float[] getTransparent() {
		return transparent;
	}
	
    /**
     * 判断抛物线是否3D
     *
     * @return true,3D抛物线
     */
	public boolean isNotDepth() {
		return notDepth;
	}

    /**
     * 判断是不是平滑曲线
     *
     * @return true,不为平滑曲线;false,平滑曲线
     */
	public boolean isNotSoomth() {
		return notSoomth;
	}
	
    /**
     * 判断线闭合 另一端点是否三角形结束
     *
     * @return true,三角形结束;false,闭合
     */
	public boolean isTriangleEnding() {
		return triangleEnding;
	}

    /**
     * 设置动画间隔
     *
     * @param animationInterval
     */
	public void setAnimationInterval(int animationInterval) {
		this.animationInterval = animationInterval;
	}
	
    /**
     * 设置线覆盖物背景色
     *
     * @param bkColor
     */
	public void setBkColor(int bkColor) {
		this.bkColor = bkColor;
	}

    /**
     * 设置线覆盖物背景宽度
     *
     * @param bkWidth
     */
	public void setBkWidth(int bkWidth) {
		this.bkWidth = bkWidth;
	}

    /**
     * 设置自定义参数
     *
     * @param customProperties
     */
	public void setCustomProperties(HPGLAPI.HPLineProperties customProperties) {
		// When non-null, getRenderProperties returns this object, and the other setters no longer
		// affect rendering.
		this.customProperties = customProperties;
	}

    /**
     * 设置线覆盖物前景色
     *
     * @param fbColor
     */
	public void setFbColor(int fbColor) {
		// Given as ARGB and converted to ABGR when properties are built.
		this.fbColor = fbColor;
	}

    /**
     * 设置线覆盖物前景宽度
     *
     * @param fbWidth
     */
	public void setFbWidth(int fbWidth) {
		this.fbWidth = fbWidth;
	}

    /**
     * 设置线覆盖物ID
     *
     * @param lineID
     */
	public void setLineID(int lineID) {
		this.lineID = lineID;
	}

    /**
     * 设置线覆盖物样式贴图对象
     *
     * @param lineImage
     */
	public void setLineImage(Cld3dImage lineImage) {
		// Passing null removes the texture items from properties built later.
		this.lineImage = lineImage;
	}
	
    /**
     * 设置抛物线是否3D（3D抛物线尾部会缩小，模拟发射效果）
     *
     * @param notDepth
     */
	public void setNotDepth(boolean notDepth) {
		this.notDepth = notDepth;
	}

    /**
     * 设置是否平滑曲线
     *
     * @param notSoomth
     */
	public void setNotSoomth(boolean notSoomth) {
		this.notSoomth = notSoomth;
	}

    /**
     * 设置缩放系数
     *
     * @param scaleValue
     */
	public void setScaleValue(int scaleValue) {
		this.lineScaleValue = scaleValue;
	}

    /**
     * 为闭合线段透明度
     *
     * @param transparent
     */
	public void setTransparent(float[] transparent) {
		this.transparent = transparent;
	}
	
    /**
     * 设置线闭合 另一端点是否三角形结束
     *
     * @param isTriangle
     */
	public void setTriangleEnding(boolean isTriangle) {
		this.triangleEnding = isTriangle;
	}
}
