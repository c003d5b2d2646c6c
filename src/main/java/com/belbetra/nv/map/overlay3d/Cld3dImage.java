/*
 * Describes one image for a 3D overlay, taken from one of four sources: a Bitmap, a file path, raw
 * pixel bytes or a resource id. constructorBitmap turns the first source that works into an
 * Android Bitmap and can recolor it. It caches the result until a setter marks the image dirty.
 * constructorPictureItem packs the same source into an HPPictureItem for the native GL interface.
 * When that method loads from the picture library, it stores the bytes back into imageData for
 * later calls.
 */
package com.belbetra.nv.map.overlay3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.facades.HWDrawableLauncher;
import hmi.facades.HWPicresAPI;
import hmi.packages.HPGLAPI;

import java.nio.ByteBuffer;

/**
 * @Title Cld3dImage.java
 * @Description 图片
 */
public class Cld3dImage {
	/** 图片id  */
	private int imageID;
	/** 图片的本地路径  */
	private String imagePath;
	/** 图片数据 */
	private byte[] imageData;
	/** 图片资源 */
	private Bitmap bitmap;
	/** 图像宽度（像素） */
	private int width;
	/** 图像高度（像素） */
	private int height;
	/** 图片类型  */
	private int format;
	/**脏数据标志位**/
	private boolean dirty;
	
	/**
	 * Result of the last constructorBitmap call; it is returned again while dirty is false and the
	 * bitmap is neither null nor recycled.
	 */
	private Bitmap cachedBitmap;
	
	/**
	 * RGB that constructorBitmap writes over every pixel except fully transparent black ones; 0
	 * means no recoloring.
	 */
	private int overlayColor;
	
	/**
	 * Pixels whose RGB has every bit of this value set keep their color during recoloring; 0 turns
	 * the filter off.
	 */
	private int filterOverlayColor;

	/**
	 * 构造函数
	 */
	public Cld3dImage(int imageID, int format) {
		this.dirty = false;
		
		this.imageID = imageID;
		this.format = format;
		this.imagePath = null;

	}
	/**
	 * 构造函数
	 */
	public Cld3dImage(int imageID, String imagePath, int format) {
		this.dirty = false;
		
		this.imageID = imageID;
		this.imagePath = imagePath;
		this.format = format;

		this.width = 0;
		this.height = 0;
	}

	/**
	 * 构造函数
	 * @param imageID
	 * @param imageData
	 * @param format
	 * @param width
	 * @param height
	 */
	public Cld3dImage(int imageID, byte[] imageData, int format,
			int width, int height) {
		// constructorBitmap copies imageData straight into an ARGB_8888 bitmap, so it must hold at
		// least width * height * 4 bytes in that layout.
		super();
		this.dirty = false;
		this.imageID = imageID;
		this.imageData = imageData;
		this.format = format;
		this.width = width;
		this.height = height;
	}

	/**
	 * @Title Cld3dImage.java
	 * @Description 根据ID获取图片资源，不在内部做缓存
	 * @param  resourceID
	 * @return Drawable
	 */
	private Drawable getDrawableByID(int resourceID) {
		// Returns null when the environment has no drawable launcher, so constructorBitmap falls
		// through to imageData.
		HWDrawableLauncher launcher = (HWDrawableLauncher) CldNvBaseEnv
				.getHpSysEnv().getDrawableLauncher();
		if (launcher == null) return null;
		return launcher.SearchBitmapOffset(resourceID);
	}

	/**
	 * Keeps each pixel's alpha and replaces its RGB with overlayColor, so 0x80FF0000 with overlay
	 * 0x00FF00 becomes 0x8000FF00. The input is returned untouched when it is null or overlayColor
	 * is 0.
	 */
	private Bitmap transformBitmapOverlayColor(Bitmap bitmap, int overlayColor, int filterColor) {
		if (bitmap == null)
			return bitmap;
		if (overlayColor == 0)
			return bitmap;
		final int filterRgb = filterColor & 0xffffff;

		final int srcH = bitmap.getHeight();
		final int srcW = bitmap.getWidth();

		/** 读取原始图片的像素颜色，并存到数组 */
		int[] pixColor = new int[srcW * srcH];
		bitmap.getPixels(pixColor, 0, srcW, 0, 0, srcW, srcH);

		overlayColor &= 0xffffff;
		if (filterColor == 0) {
			for (int i = 0; i < pixColor.length; i++) {
				// A value of 0 is fully transparent black, so it is skipped and stays invisible.
				if (pixColor[i] == 0) continue;
				int alpha = pixColor[i] & 0xff000000;
				pixColor[i] = alpha | overlayColor;
			}
		} else {
			for (int i = 0; i < pixColor.length; i++) {
				if (pixColor[i] == 0) continue;
				// With filter 0xFFFFFF only pure white pixels skip recoloring; with filter
				// 0x0000FF any pixel whose blue channel is 0xFF is skipped.
				if ((pixColor[i] & filterRgb) == filterRgb)continue;
				int alpha = pixColor[i] & 0xff000000;
				pixColor[i] = alpha | overlayColor;
			}
		}
		// setPixels needs a mutable bitmap, so an immutable source is replaced by a new ARGB_8888
		// bitmap of the same size and left unchanged.
		if (bitmap.isMutable() == false) {
			bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		}
		bitmap.setPixels(pixColor, 0, srcW, 0, 0, srcW, srcH);
		return bitmap;
	}

	/**
	 * @Title Cld3dImage.java
	 * @Description 将其他类型数据生成Bitmap
	 * @return Bitmap
	 */
	public Bitmap constructorBitmap() {
		/** 若存在缓存且非脏数据 */
		if (dirty == false && cachedBitmap != null && !cachedBitmap.isRecycled())
			return cachedBitmap;

		Bitmap bitmapResource = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		
		// Sources are tried in order: the bitmap field, the file at imagePath, the drawable for
		// imageID, then imageData. A later source is used only when every earlier one gave
		// nothing.
		bitmapResource = bitmap;
		if (bitmapResource == null) {
			final String path = this.getImagePath();
			if (!TextUtils.isEmpty(path)) {
				// Decoded with inMutable so the overlay step can recolor it in place.
				bitmapResource = BitmapFactory.decodeFile(path, options);
			}
			if (bitmapResource == null){
				final int resourceID = this.getImageID();
				Drawable drawable = getDrawableByID(resourceID);
				if (drawable != null && drawable instanceof BitmapDrawable) {
					bitmapResource = ((BitmapDrawable) drawable).getBitmap();
				} else {
					if (drawable != null && drawable instanceof NinePatchDrawable) {
						//根据图片的属性设置Bitmap使用的jpg或者png格式，jpg可以节省一半内存
						Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? 
								Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
						bitmapResource = Bitmap.createBitmap(
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight(), 
								config);
						Canvas canvas = new Canvas(bitmapResource);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						drawable.draw(canvas);
						// The rendered nine-patch is kept in the bitmap field, so later rebuilds
						// start from it without drawing the drawable again.
						bitmap = bitmapResource;
					}
				}
			}
			if (bitmapResource == null) {
				byte[] data = this.getImageData();
				if (data != null) {
					// The size comes from the width and height fields, which must match the layout
					// of imageData.
					bitmapResource = Bitmap.createBitmap(width, height,
							Bitmap.Config.ARGB_8888);
					bitmapResource.copyPixelsFromBuffer(ByteBuffer.wrap(data));
				}
			}
		}

		if (overlayColor != 0) {
			// Recoloring the bitmap field itself would change the source that later rebuilds read,
			// so a mutable copy is recolored instead.
			if (bitmapResource != null && bitmapResource == bitmap) {
				bitmapResource = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			bitmapResource = transformBitmapOverlayColor(bitmapResource, overlayColor, filterOverlayColor);
		}
		// Can store null when no source produced a bitmap; the next call then tries all sources
		// again.
		cachedBitmap = bitmapResource;
		
		return cachedBitmap;
	}
	/**
	 * @Title Cld3dImage.java
	 * @Description 构造图片信息，供接口调用
	 * @return HPPictureItem 返回类型
	 */
	public HPGLAPI.HPPictureItem constructorPictureItem() {

		HPGLAPI.HPPictureItem picItem = new HPGLAPI.HPPictureItem();
		byte[] img = null;
		int size = 0;
		int format = this.getFormat();
		
		
		/** 优先级：Bitmap、imagePath、imageData、imageResource */
		if (bitmap != null) {
			// Sends the raw pixel bytes in the bitmap's own config, with size set to their byte
			// count.
			ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
			bitmap.copyPixelsToBuffer(buffer);
			img = buffer.array();
			if (img != null) {
				picItem.buffer = img;
				picItem.size = img.length;
				picItem.format = format;
				return picItem;
			}
		}
		if (!TextUtils.isEmpty(this.getImagePath()) ) {
			/** 路径方式下size为0 */
			img = this.getImagePath().getBytes();
		} else {
			byte[] data = this.getImageData();
			if (data != null) {
				img = this.getImageData();
				size = img.length;
			} else {
				final int resourceID = this.getImageID();
				HWPicresAPI picresAPI = (HWPicresAPI) CldNvBaseEnv.getHpSysEnv().getPicresAPI();
				HWPicresAPI.HWLONG Format = new HWPicresAPI.HWLONG();
				HWPicresAPI.HWPRImage prImage = new HWPicresAPI.HWPRImage();
					 
				Format.setData(-1);
		
				/** 注意：该API从图片库中取图片资源，图片id需要乘以100 */
				picresAPI.loadImageByUId(resourceID * 100, Format, 1, prImage);
				// On success the bytes are kept through setImageData, which also marks the cached
				// bitmap dirty. Later calls then take the imageData branch instead of loading
				// again.
				if (prImage.getAData() != null) {
					img = (byte[]) prImage.getAData();
					this.setImageData(img);
					size = img.length;
				}
			}
		}  
		// When the library returns no data, buffer stays null and size stays 0.
		picItem.buffer = img;
        picItem.size = size;
        picItem.format = format;
		return picItem;
	}
	public int getFormat() {
		return format;
	}
	public int getHeight() {
		return height;
	}
	public byte[] getImageData() {
		return imageData;
	}
	public int getImageID() {
		return imageID;
	}
	public String getImagePath() {
		return imagePath;
	}
	public int getOverlayColor() {
		return overlayColor;
	}
	public int getWidth() {
		return width;
	}
	public void setFormat(int format) {
		this.format = format;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setImageData(byte[] imageData) {
		// Compared by reference, so a new array with equal contents still marks the cache dirty.
		if (this.imageData != imageData) {
			dirty = true;
		}
		this.imageData = imageData;
	}
	public void setImageID(int imageID) {
		this.imageID = imageID;
	}
	public void setImagePath(String imagePath) {
		// Compared by reference, so an equal path in a different String object still marks the
		// cache dirty.
		if (this.imagePath != imagePath) {
			dirty = true;
		}
		this.imagePath = imagePath;
	}
	public void setOverlayColor(int overlayColor) {
		if (this.overlayColor != overlayColor) {
			dirty = true;
		}
		this.overlayColor = overlayColor;
	}
	/**
	 * Width, height and the filter color do not mark the cache dirty; a bitmap already built keeps
	 * their old values until another setter does.
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * Width and height are read from bitmap, so it must not be null; this bitmap becomes the
	 * first-choice source for both constructorBitmap and constructorPictureItem.
	 */
	public Cld3dImage(int imageID, Bitmap bitmap, int orientation) {
		super();
		this.imageID = imageID;
		this.bitmap = bitmap;
		this.format = orientation;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
	}
	/**
	 * @return the lFilterOverlayColor
	 */
	public int getlFilterOverlayColor() {
		return filterOverlayColor;
	}
	/**
	 * @param lFilterOverlayColor the lFilterOverlayColor to set
	 */
	public void setlFilterOverlayColor(int lFilterOverlayColor) {
		this.filterOverlayColor = lFilterOverlayColor;
	}
	
}
