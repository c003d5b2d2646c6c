/*
 * Turns an image overlay's settings into a picture-properties object for the native GL API, then
 * draws the overlay with it. render checks that there is an image and either a position or four
 * vertices, probes the API, and then gets properties. They come from a caller-supplied custom
 * object or from constructorRenderProperties. That method copies the animation, colour and display
 * fields. When a bitmap side is not a power of two, it swaps in a scaled or padded copy and maps
 * the clip region onto that copy. One adjusted bitmap is cached across calls, keyed by the source
 * bitmap's hash.
 */
package com.belbetra.nv.map.overlay3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;
import hmi.packages.HPOSALDefine;

/**
 * 绘制贴图类覆盖物基类. 该基类可定义绘制贴图缩放功能
 *
 */
class Cld3dOverlayImageBase extends Cld3dOverlayBase {
	/** 贴图是否可调整 */	
	private boolean bitmapAdjustEnabled = true;
	
	/**
	 * When true, a side that is not a power of two is scaled to the nearest power of two; when
	 * false, the bitmap is padded to the next larger power of two. Changing it through
	 * setScalBitmapPowerOfTow drops the cached bitmap.
	 */
	private boolean scaleBitmapPowerOfTwo = true;
	
	/**
	 * Hash of the source bitmap that produced cachedBitmap; -1 before any bitmap has been
	 * adjusted.
	 */
	private int cachedBitmapHash = -1;
	/**
	 * Last adjusted bitmap, which constructorBitmapPowerOfTow returns again while cachedBitmapHash
	 * matches and the bitmap is not recycled.
	 */
	private Bitmap cachedBitmap = null;

	private HPDefine.HPLPoint3D[] vertexPosition; //4顶点坐标
	private int direction;
	private int dispHeight;
	private int dispWidth;
	private HPDefine.HPLPoint3D position;
	private int imageScaleValue;
	private int[] alpha;
	private int animationInterval;
	private int notMapLookdown;
	private int notMapRotation;
	private int overlayColor;
	private boolean isNotDepth;
	private float translationX;
	private float translationY;
	private float zoomScalEnd;
	private float zoomScalStart;
	private float zoomScalStep;
	private float[] angle;
	private HPGLAPI.HPPictureProperties customProperties;
	private HPOSALDefine.MATH_RECT clipRegion;
	private boolean isReverseZoom;
		
	public Cld3dOverlayImageBase(){
		
	}
	
	/**
	 * 设置是否缩放贴图大小成2次幂
	 *
	 * @param adjust 是否可缩放贴图
	 */
	public void setScalBitmapPowerOfTow(boolean adjust) {
		// Only a real change of mode clears the cache, so repeated calls with the same value keep
		// the adjusted bitmap.
		if (scaleBitmapPowerOfTwo != adjust) {
			cachedBitmap = null;
		}
		scaleBitmapPowerOfTwo = adjust;
	}
	
    /**
     * Returns the power-of-two bitmap for the source. The cached one is reused while the source
     * hash matches and the cached bitmap is not recycled; changing the scaling mode drops it.
     */
    private Bitmap constructorBitmapPowerOfTow(Bitmap bitmap, int dstWidth, int dstHeight) {
        // A hit needs the same source hash plus a live cached bitmap; a null or recycled one
        // forces a rebuild.
        if (bitmap.hashCode() == cachedBitmapHash && null != cachedBitmap && false == cachedBitmap.isRecycled()) {
            return cachedBitmap;
        }

        if (scaleBitmapPowerOfTwo) {
            // 非2次幂贴图，必须缩放至2次幂
            cachedBitmap = Cld3dOverlayBase.scaledBitmap(bitmap, dstWidth, dstHeight);
        }
        else {
            // 非2次幂贴图，扩展X,Y轴，使其为2次幂；贴图信息居于贴图中心
            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The shift is half the size difference on each axis, e.g. a 100x60 bitmap padded into
            // 128x64 moves the rectangle by (14, 2).
            srcRect.offset((dstWidth - bitmap.getWidth()) >> 1, (dstHeight - bitmap.getHeight()) >> 1);

            // A new ARGB_8888 bitmap starts fully transparent, so the padding around the drawn
            // image stays transparent.
            cachedBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            Canvas  canvas = new Canvas(cachedBitmap);
            drawBitmapOnCanvas(canvas, bitmap, null, srcRect, null);
        }

        // The hash is recorded only after the new bitmap is built, so the next call with the same
        // source returns it.
        cachedBitmapHash = bitmap.hashCode();
        return cachedBitmap;
    }
	
	/**
	 * 根据图片构造该对象渲染必需的参数
	 *
	 * @param image
	 * @return
	 */
	public Object constructorRenderProperties(Cld3dImage image) {
		// A fresh properties object is built on every call; display sizes left at zero are filled
		// further down from the clip rectangle.
		HPGLAPI.HPPictureProperties pictureProperties = new HPGLAPI.HPPictureProperties();
		// 颜色
		int colorABGR = Cld3dOverlayBase.transformArgb2Abgr(this.overlayColor);
		// 缩放
		float[] zoom = null;
		// A zero step turns the zoom animation off and leaves zoom null, even when start and end
		// are set.
		if (this.zoomScalStep != 0.0F){
			zoom = new float[] { this.zoomScalStart, this.zoomScalEnd, this.zoomScalStep };
		}		
		// 移动
		float[] offsetStep = null;
		// The offset array is sent only when at least one axis moves; otherwise offsetStep stays
		// null.
		if (this.translationX != 0.0F || this.translationY != 0.0F){
			offsetStep = new float[] { this.translationX, this.translationY};
		}
		
		// The angle array is handed over as the same object, so later setAngle calls change it in
		// place.
		pictureProperties.angle = this.angle;
		pictureProperties.zoom = zoom;
		pictureProperties.offsetStep = offsetStep;
		pictureProperties.colorABGR = colorABGR;
		pictureProperties.isPixelSize = false;
		pictureProperties.interval = this.animationInterval;
		// The display sizes are narrowed to short, so values beyond 32767 wrap.
		pictureProperties.dispWidth = (short) this.dispWidth;
		pictureProperties.dispHeight = (short) this.dispHeight;
		pictureProperties.rect = clipRegion;
		pictureProperties.scaleValue = this.imageScaleValue;
		pictureProperties.direction = this.direction;
		pictureProperties.notMapRotation = this.notMapRotation;
		pictureProperties.notMapLookdown = this.notMapLookdown;
		pictureProperties.isNotDepth = this.isNotDepth;
		pictureProperties.isReverseZoom = this.isReverseZoom;

		// 宽高为非2次幂，缩放贴图大小；裁剪区也要跟随
		Cld3dImage renderImage = image;
		// Adjustment runs only when it is enabled and an image exists; a null image skips it and
		// leaves renderImage null.
		if (this.bitmapAdjustEnabled && renderImage != null) {
		    Bitmap constructorBitmap = renderImage.constructorBitmap();
            if (null != constructorBitmap) {
                int bitmapWidth = constructorBitmap.getWidth();
                int bitmapHeight = constructorBitmap.getHeight();

                int dstWidth = bitmapWidth;
                int dstHeight = bitmapHeight;

                // Scaling mode picks the nearest power of two and padding mode the next larger
                // one, e.g. width 90 gives 64 when scaling and 128 when padding. Sides that are
                // already a power of two, or zero, keep their size.
                if (false == isPowerOfTwo(bitmapWidth)) {
                    if (scaleBitmapPowerOfTwo) {
                        dstWidth = getMatchPowerOfTow(bitmapWidth);
                    }
                    else {
                        dstWidth = getPowerOfTow(bitmapWidth);
                    }
                }

                if (false == isPowerOfTwo(bitmapHeight)) {
                    if (scaleBitmapPowerOfTwo) {
                        dstHeight = getMatchPowerOfTow(bitmapHeight);
                    }
                    else {
                        dstHeight = getPowerOfTow(bitmapHeight);
                    }
                }

                // Nothing is replaced when both sides are already powers of two.
                if (false == (dstWidth == bitmapWidth && dstHeight == bitmapHeight)) {
                    // 贴图非2次幂
                    if (isNinePatchChunk(constructorBitmap)) {
                        // For a nine-patch bitmap both target sides are doubled, e.g. 100x60 in
                        // scaling mode becomes 128x64 and then 256x128.
                        dstWidth = dstWidth << 1;
                        dstHeight = dstHeight << 1;
                    }

                    Bitmap scaledBtm = constructorBitmapPowerOfTow(constructorBitmap, dstWidth, dstHeight);
                    int imageID = renderImage.getImageID();
                    // An image ID of 0 is replaced by the adjusted bitmap's hash.
                    if (imageID == 0) {
                        imageID = scaledBtm.hashCode();
                    }

                    renderImage = new Cld3dImage(imageID, scaledBtm, 4);

                    if (null != clipRegion) {
                        // 裁剪，必须裁剪比例贴图大小
                        HPOSALDefine.MATH_RECT newClipRect = new HPOSALDefine.MATH_RECT();
                        if (scaleBitmapPowerOfTwo) {
                        // Scaling maps each edge proportionally, e.g. left 50 on a 100-wide bitmap
                        // scaled to 128 becomes 64. The double math avoids int overflow before the
                        // division, and the cast truncates.
                        newClipRect.left = (long) (((double) dstWidth * clipRegion.left) / bitmapWidth);
                        newClipRect.top = (long) (((double) dstHeight * clipRegion.top) / bitmapHeight);
                        newClipRect.right = (long) (((double) dstWidth * clipRegion.right) / bitmapWidth);
                        newClipRect.bottom = (long) (((double) dstHeight * clipRegion.bottom) / bitmapHeight);
                        }
                        else {
                            // When padding, clip edges are shifted by the centring offset.
                            int offsetX = (dstWidth - bitmapWidth) >> 1;
                            int offsetY = (dstHeight - bitmapHeight) >> 1;
                            // Padding keeps pixel sizes, so the edges only move by the centring
                            // offset, e.g. by 14 and 2 for 100x60 padded to 128x64.
                            newClipRect.left = clipRegion.left + offsetX;
                            newClipRect.top = clipRegion.top + offsetY;
                            newClipRect.right = clipRegion.right + offsetX;
                            newClipRect.bottom = clipRegion.bottom + offsetY;
                        }

                        // The adjusted rectangle goes only into this properties object; the
                        // clipRegion field keeps source-bitmap coordinates for the next call.
                        pictureProperties.rect = newClipRect;
                    }
                }
            }
        }

        // This step sees either the original or the adjusted clip rectangle, so derived display
        // sizes use the adjusted coordinates.
        HPDefine.HPLRect renderRect = pictureProperties.rect;
        if (renderRect != null) {
            // A zero display size falls back to the clip extent, e.g. a rect from 0 to 64 gives
            // 64; a size that was set is kept.
            if (0 == pictureProperties.dispWidth) {
                pictureProperties.dispWidth = (short) (renderRect.right - renderRect.left);
            }

            if (0 == pictureProperties.dispHeight) {
                pictureProperties.dispHeight = (short) (renderRect.bottom - renderRect.top);
            }
        }

		// 图片
		HPGLAPI.HPPictureItem[] items;		
		HPGLAPI.HPPictureItem pictureItem;
		// Width and height come from the possibly adjusted image; with no image an empty item is
		// used and the sizes stay unset.
		if (renderImage != null) {
			pictureItem = renderImage.constructorPictureItem();			
			pictureProperties.width = (short) renderImage.getWidth();
			pictureProperties.height = (short) renderImage.getHeight();
		} else {
			pictureItem = new HPGLAPI.HPPictureItem();
		}
		
		// Each alpha entry yields its own item that shares the one image buffer, format and size
		// and carries that entry as its colour. num therefore equals the alpha count, and an empty
		// array gives no items.
		if (this.alpha != null) {
			items = new HPGLAPI.HPPictureItem[this.alpha.length];
			for (int i = 0; i < this.alpha.length; i++) {
				items[i] = new HPGLAPI.HPPictureItem();
				items[i].colorABGR = this.alpha[i];
				items[i].buffer = pictureItem.buffer;
				items[i].format = pictureItem.format;
				items[i].size = pictureItem.size;
			}
		} else {
			items = new HPGLAPI.HPPictureItem[] { pictureItem };
		}
		
		pictureProperties.items = items;
		pictureProperties.num = items.length;
		
		return pictureProperties;
	}
	
	/**
	 * 获取渲染必需的参数，该属性用于灵活定义动画效果，如果该属性存在，则其属性优先于其他属性
	 *
	 * @return
	 */
	public Object getRenderProperties(Cld3dImage image) {
		// Custom properties bypass everything that constructorRenderProperties does, including the
		// bitmap adjustment and the clip mapping.
		HPGLAPI.HPPictureProperties pictureProperties = getCustomProperties();
		if (pictureProperties != null) {
			return (Object) pictureProperties;
		}
			
		return constructorRenderProperties(image);
	}
	
	
	/**
	 * 渲染图片
	 *
	 */
	public int render(int pictureID, int vertexCount, Cld3dImage image) {
		int ret = -1;
		
		// Rendering needs an image and either a position or exactly four vertices; otherwise -1 is
		// returned without calling the API.
		if (image != null && (position != null || (vertexPosition != null && vertexPosition.length == 4))) {
			HPGLAPI api = CldNvBaseEnv.getHpSysEnv().getGLAPI();	
			
			HPGLAPI.HPPictureProperties properties;

			// A non-zero image ID overrides the ID passed in, for both calls below.
			if (image.getImageID() != 0) {
				pictureID = image.getImageID();
			}

			// A first call with no positions or properties probes the ID. A non-zero result sends
			// the full image data, while zero builds properties without an image, leaving an empty
			// picture item.
			if (0 != api.renderPictrues(pictureID, null, 0, null)) {
				properties = (HPGLAPI.HPPictureProperties) getRenderProperties(image);
			}
			else {
				properties = (HPGLAPI.HPPictureProperties) getRenderProperties(null);
			}
			
			// 4顶点有效时优先使用顶点渲染，否则使用渲染位置
			HPDefine.HPLPoint3D[] positionList;
			if (vertexPosition != null && vertexPosition.length == 4) {
				positionList = vertexPosition;
				// Four vertices take precedence over position and force vertexCount to 0, whatever
				// the caller passed.
				vertexCount = 0;
			}
			else {
				positionList = new HPDefine.HPLPoint3D[]{ position };
			}
			
			ret = api.renderPictrues(pictureID, positionList, vertexCount, properties);
		}
		
		return ret;
	}
	
	/**
	 * 设置绘制3DTexture 旋转角
	 *
	 * @param rotationX
	 * @param rotationY
	 * @param rotationZ
	 */
	public void setAngle(float rotationX, float rotationY, float rotationZ) {
		// The array is created once and then updated in place, so properties built earlier share
		// the new values.
		if (this.angle == null) {
			this.angle = new float[] { 0.0F, 0.0F, 0.0F };
		}
		this.angle[0] = rotationX;
		this.angle[1] = rotationY;
		this.angle[2] = rotationZ;
	}
	
	/**
	 * 获取匹配的2次幂值
	 * @param size
	 * @return
	 */
	private int getMatchPowerOfTow(int size) {
		// Nearest power of two, with ties going up: 100 lies between 64 and 128 and gives 128, 90
		// gives 64, and 96 gives 128.
		int powerOfTow = getPowerOfTow(size);
		int min = powerOfTow >> 1;
		return (powerOfTow - size) > (size - min) ? min : powerOfTow;
	}
	
	/**
	 * 获取比当前值大的2次幂
	 * 
	 * @param size
	 * @return
	 */
	private int getPowerOfTow(int size) {
		// Bit smearing, where decrementing first keeps exact powers unchanged. E.g. 100 becomes
		// 99, then 127 after the ORs, then 128, while 64 stays 64. Zero yields 0, and sizes above
		// 2^30 overflow.
		size--;
		size |= size >> 1;
		size |= size >> 2;
		size |= size >> 4;
		size |= size >> 8;
		size |= size >> 16;

		return size + 1;
	}

	/**
	 * 是否是2次幂值
	 * 
	 * @param size
	 * @return
	 */
	private boolean isPowerOfTwo(int size) {
		// Negative sizes are negated first. Zero counts as a power of two, and Integer.MIN_VALUE
		// stays negative and returns false.
		size = size < 0 ? size * -1 : size;
		return size >= 0 && (size & (size - 1)) == 0;
	}
	
	/**
	 * 获取图片按固定角度转过的角度
	 *
	 * @return
	 */
	public float[] getAngle() {
		return angle;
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
	 * 获取2D图片裁剪区域
	 *
	 * @return
	 */
	public HPOSALDefine.MATH_RECT getClipRegion() {
		// Coordinates are in the source bitmap; the adjusted copy is built on each render and is
		// not stored here.
		return clipRegion;
	}

	/**
	 * 获取自定义参数，如果自定义参数存在，则其他参数设置无效
	 *
	 * @return
	 */
	public HPGLAPI.HPPictureProperties getCustomProperties() {
		return customProperties;
	}

	/**
	 * 获取法线方向，仅对3D有效
	 *
	 * @return
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * 获取2D图片自定义显示高度
	 *
	 * @return
	 */
	public int getDispHeight() {
		return dispHeight;
	}

	/**
	 * 获取2D图片自定义显示宽度
	 *
	 * @return
	 */
	public int getDispWidth() {
		return dispWidth;
	}

	/**
	 * 获取水平面不闪烁
	 *
	 * @return
	 */
	public boolean getIsNotDepth() {
		return isNotDepth;
	}

	/**
	 * 获取俯仰角无效（永远面向俯仰角0度）
	 *
	 * @return
	 */
	public int getNotMapLookdown() {
		return notMapLookdown;
	}

	/**
	 * 获取旋转无效（永远面向指北针）
	 *
	 * @return
	 */
	public int getNotMapRotation() {
		return notMapRotation;
	}

	/**
	 * 获取渲染图片位置
	 *
	 * @return
	 */
	public HPDefine.HPLPoint3D getPosition() {
		return position;
	}

	/**
	 * 获取缩放系数
	 *
	 * @return
	 */
	public int getScaleValue() {
		return imageScaleValue;
	}

	/**
	 * X轴上偏移总量
	 *
	 * @return
	 */
	public float getTranslationX() {
		return translationX;
	}

	/**
	 * Y轴上偏移总量
	 *
	 * @return
	 */
	public float getTranslationY() {
		return translationY;
	}

	/**
	 * 获取3D图片渲染顶点；当4点渲染有效时忽略渲染位置position
	 *
	 * @return
	 */
	public HPDefine.HPLPoint3D[] getVertexPosition() {
		return vertexPosition;
	}

	/**
	 * 获取缩放结束系数
	 *
	 * @return
	 */
	public float getZoomScalEnd() {
		return zoomScalEnd;
	}

	/**
	 * 获取缩放开始系数
	 *
	 * @return
	 */
	public float getZoomScalStart() {
		return zoomScalStart;
	}

	/**
	 * 获取缩放间隔步长
	 *
	 * @return
	 */
	public float getZoomScalStep() {
		return zoomScalStep;
	}

	/**
	 * 获取贴图覆盖色
	 *
	 * @return
	 */
	public int getlOverlayColor() {
		return overlayColor;
	}
	
	@Override
	public void onDraw() {
		super.onDraw();
	}
	
	/**
	 * 设置图片透明度
	 *
	 * @param alpha
	 */
	public void setAlpha(int[] alpha) {
		// Each entry becomes one picture item's colour; null falls back to a single item.
		this.alpha = alpha;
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
	 * 设置2D图片裁剪区域
	 *
	 * @param clipRegion
	 */
	public void setClipRegion(HPOSALDefine.MATH_RECT clipRegion) {
		// Given in source-bitmap pixels; constructorRenderProperties rescales or shifts it when
		// the bitmap is adjusted.
		this.clipRegion = clipRegion;
	}

	/**
	 * 设置自定义参数，如果自定义参数存在，则其他参数设置无效
	 *
	 * @param customProperties
	 */
	public void setCustomProperties(HPGLAPI.HPPictureProperties customProperties) {
		// getRenderProperties returns a non-null value unchanged; null brings back the built
		// properties.
		this.customProperties = customProperties;
	}

	/**
	 * 设置法线方向，仅对3D有效
	 *
	 * @param direction
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * 设置2D图片自定义显示高度
	 *
	 * @param dispHeight
	 */
	public void setDispHeight(int dispHeight) {
		// Zero lets the height be taken from the clip rectangle.
		this.dispHeight = dispHeight;
	}


	/**
	 * 设置2D图片自定义显示宽度
	 *
	 * @param dispWidth
	 */
	public void setDispWidth(int dispWidth) {
		this.dispWidth = dispWidth;
	}
	
	/**
	 * 设置水平面不闪烁
	 *
	 * @param isNotDepth
	 */
	public void setIsNotDepth(boolean isNotDepth) {
		this.isNotDepth = isNotDepth;
	}

	/**
	 * 设置俯仰角无效（永远面向俯仰角0度）
	 *
	 * @param notMapLookdown
	 */
	public void setNotMapLookdown(int notMapLookdown) {
		this.notMapLookdown = notMapLookdown;
	}


	/**
	 * 设置旋转无效（永远面向指北针）
	 *
	 * @param notMapRotation
	 */
	public void setNotMapRotation(int notMapRotation) {
		this.notMapRotation = notMapRotation;
	}
	
	/**
	 * 设置渲染图片位置
	 *
	 * @param position
	 */
	public void setPosition(HPDefine.HPLPoint3D position) {
		this.position = position;
	}
	/**
	 * 设置缩放是否反向
	 *
	 * @param isReverseZoom
	 */
	public void setReverseZoom(boolean isReverseZoom) {
		this.isReverseZoom = isReverseZoom;
	}


	/**
	 * 设置缩放系数
	 *
	 * @param scaleValue
	 */
	public void setScaleValue(int scaleValue) {
		this.imageScaleValue = scaleValue;
	}
	
	/**
	 * X轴上偏移总量
	 *
	 * @param translationX
	 */
	public void setTranslationX(float translationX) {
		// When both offsets are zero, no offset array is sent.
		this.translationX = translationX;
	}

	/**
	 * Y轴上偏移总量
	 *
	 * @param translationY
	 */
	public void setTranslationY(float translationY) {
		this.translationY = translationY;
	}
	
	/**
	 * 设置3D图片渲染顶点；当4点渲染有效时忽略渲染位置position
	 *
	 * @param vertexPosition
	 */
	public void setVertexPosition(HPDefine.HPLPoint3D[] vertexPosition) {
		// Only an array of exactly four points is used; any other length falls back to position.
		this.vertexPosition = vertexPosition;
	}

	
	/**
	 * 设置缩放结束系数
	 *
	 * @param zoomScalEnd
	 */
	public void setZoomScalEnd(float zoomScalEnd) {
		this.zoomScalEnd = zoomScalEnd;
	}

	/**
	 * 设置缩放开始系数
	 *
	 * @param zoomScalStart
	 */
	public void setZoomScalStart(float zoomScalStart) {
		this.zoomScalStart = zoomScalStart;
	}

	/**
	 * 设置缩放间隔步长
	 *
	 * @param zoomScalStep
	 */
	public void setZoomScalStep(float zoomScalStep) {
		// Zero switches the zoom animation off, whatever start and end hold.
		this.zoomScalStep = zoomScalStep;
	}
	
	/**
	 * 设置贴图覆盖色
	 *
	 * @param lOverlayColor
	 */
	public void setlOverlayColor(int lOverlayColor) {
		// Given as ARGB and converted to ABGR when properties are built.
		this.overlayColor = lOverlayColor;
	}

}
