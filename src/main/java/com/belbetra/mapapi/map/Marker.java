/*
 * Map marker whose image can be faded and rotated, and which can carry a list of rotate-and-move
 * animation steps. setAlpha and setRotate store the new value and then rebuild the displayed image
 * from the unchanged initial image: it is rotated first and faded second. Because each rebuild
 * starts from that initial image, repeated calls never stack. Positions and animation endpoints
 * given as LatLng pass through SDKInitializer.CoordinateConvert.latLng2Cld before they are stored,
 * and getLatLng converts the stored point back. The animation index fields and the last rotate
 * time are plain state that callers read and advance.
 */
package com.belbetra.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.overlay.impl.MapMarker;
import com.belbetra.nv.map.overlay.impl.MarkImageDesc;
import com.belbetra.nv.map.overlay.impl.OverlayUtils;
import com.belbetra.nv.map.overlay.impl.RotateMoveStorage;

import hmi.packages.HPDefine.HPWPoint;

import java.util.ArrayList;
import java.util.List;

public class Marker extends MapMarker {

	/**
	 * Opacity from setAlpha, expected from 0.0 to 1.0. It starts at 0.0, so a setRotate call
	 * before any setAlpha renders the image with paint alpha 0, which makes it fully transparent.
	 */
	private float						alphaValue;
	private float						angle;
	/**
	 * Source image that every rotate or alpha change is rendered from; those changes never replace
	 * it. It must be set before setAlpha or setRotate, because resetImageDesc reads it without a
	 * null check.
	 */
	private MarkImageDesc				initImage;
	private List<RotateMoveStorage>		rotateMoveStorages	= new ArrayList<RotateMoveStorage>();
	private int							currentRotateMoveIndex;
	private int							currentRotateIndex;
	private int							currentMoveIndex;

	private long						lastRotateTime;

	{
		// The indexes start at -1, below any valid list position, until a caller sets a step.
		currentRotateMoveIndex = -1;
		currentRotateIndex = -1;
		currentMoveIndex = -1;

		lastRotateTime = 0L;
	}

	/**
	 * 设置透明度
	 */
	private static Bitmap getTransparentBitmap(Bitmap bitmap, int alpha) {
		// Draws the source onto a new ARGB_8888 bitmap of the same size, through a paint that
		// carries the alpha, which gives a copy with that opacity. The source bitmap is left
		// unchanged.
		Bitmap argbBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(argbBitmap);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return argbBitmap;
	}

	/**
	 * 设置浮层透明度和旋转
	 */
	private void resetImageDesc(float alpha, float angle, boolean isUpdate) {
		Object data = getInitImage().getImageData();
		if (data == null) {
			return;
		}
		// A BitmapDrawable is turned into a bitmap, rotated, then faded. The two intermediate
		// bitmaps are recycled only after the faded copy has been made from them.
		if (data instanceof BitmapDrawable) {
			Bitmap bitmap = drawableToBitmap((Drawable) data);
			Bitmap rotatedBitmap = rotateBitmap(bitmap, angle);
			// The alpha is truncated to an int: 0.5 gives (int) 127.5 = 127, and 1.0 gives 255.
			Bitmap transparentBitmap = getTransparentBitmap(rotatedBitmap, (int) (alpha * 255));
			if (bitmap != null) {
				bitmap.recycle();
			}
			if (rotatedBitmap != null) {
				rotatedBitmap.recycle();
			}
			Drawable drawable = new BitmapDrawable(CldNvBaseEnv.getAppContext()
					.getResources(), transparentBitmap);
			// Goes through setIcon, so the faded BitmapDrawable becomes the current image while
			// initImage stays as it was.
			setIcon(drawable);

		} else if (data instanceof View) {
			// A View has no size until it is measured, so it is measured without constraints and
			// laid out at its natural size before it is captured into a bitmap. The bitmap is then
			// rotated and faded as in the drawable case.
			View view = (View) data;
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
					.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			Bitmap bitmap = OverlayUtils.loadBitmapFromView(view);
			bitmap = rotateBitmap(bitmap, angle);
			bitmap = getTransparentBitmap(bitmap, (int) (alpha * 255));
			BitmapDrawable bDraw = new BitmapDrawable(bitmap);
			MarkImageDesc imageDesc = new MarkImageDesc(bDraw);
			setImageDesc(imageDesc);
		}

		// Without isUpdate, the new image is stored but the map is not asked to redraw, which lets
		// a caller batch several changes.
		if (isUpdate) {
			CldMapController.getInstatnce().updateMap(true);
		}
	}

	/**
	 * 旋转
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
		Matrix m = new Matrix();
		// Rotates about the bitmap centre, and the result is sized to the rotated bounds: a 100x50
		// bitmap rotated 90 degrees becomes 50x100.
		m.setRotate(rotate, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
				.getHeight(), m, true);
	}

	/**
	 * 设置旋转移动动画中的单组数据
	 */
	public void addRotateMoveStorage(RotateMoveStorage rotateMoveStorage) {
		if (rotateMoveStorages == null) {
			rotateMoveStorages = new ArrayList<RotateMoveStorage>();
		}
		// Null entries are ignored. The endpoints are converted in place on the passed object, so
		// adding the same instance again would convert them a second time.
		if (rotateMoveStorage != null) {
			LatLng latLng = rotateMoveStorage.fromLocation;
			if (latLng != null) {
				rotateMoveStorage.fromLocation = SDKInitializer.CoordinateConvert
						.latLng2Cld(latLng);
			}
			latLng = rotateMoveStorage.toLocation;
			if (latLng != null) {
				rotateMoveStorage.toLocation = SDKInitializer.CoordinateConvert
						.latLng2Cld(latLng);
			}
			rotateMoveStorages.add(rotateMoveStorage);
		}
	}

	/**
	 * 清空旋转动画中的单组数据
	 */
	public void clearRotateMoveStorages() {
		if (rotateMoveStorages != null) {
			rotateMoveStorages.clear();
		}
	}

	/**
	 * 旋转角度
	 */
	public float getAngle() {
		return angle;
	}

	/**
	 * 获取当前移动动画第几步
	 */
	public int getCurrentMoveIndex() {
		return currentMoveIndex;
	}

	/**
	 * 获取当前旋转动画第几步
	 */
	public int getCurrentRotateIndex() {
		return currentRotateIndex;
	}

	/**
	 * 获取当前旋转移动动画
	 */
	public int getCurrentRotateMoveIndex() {
		return currentRotateMoveIndex;
	}

	/**
	 * 图标
	 */
	public Object getIcon() {
		// Returns whatever the current descriptor holds. For the setters here that is a
		// BitmapDrawable (from setIcon, setAlpha or setRotate), a View (from setLayout) or an
		// Integer (from setImageNdzResouceId).
		return this.getImageDesc().getImageData();
	}

	/**
	 * 初始图标
	 */
	public MarkImageDesc getInitImage() {
		return initImage;
	}

	/**
	 * 上次旋转时间
	 */
	public long getLastRotateTime() {
		return lastRotateTime;
	}

	/**
	 * 获得当前经纬度坐标值
	 */
	public LatLng getLatLng() {
		// The point stored by setPosition is converted back to latitude and longitude, rounded to
		// 6 decimals. With no position, a default LatLng is returned.
		LatLng latLng = new LatLng();
		HPWPoint point = getPosition();
		if (point != null) {
			latLng.longitude = point.x;
			latLng.latitude = point.y;
			latLng = CoordinateConverter.CldConverLatLng(latLng);
		}

		return latLng;
	}

	/**
	 * 旋转移动动画数据
	 */
	public List<RotateMoveStorage> getRotateMoveStorages() {
		return rotateMoveStorages;
	}

	/**
	 * 设置透明度
	 * 
	 * @param alpha
	 *            0.0 - 1.0
	 */
	public void setAlpha(float alpha) {
		setAlphaValue(alpha);
		// Re-renders with the current angle, so the alpha and the rotation stay combined.
		resetImageDesc(getAlphaValue(), getAngle(), true);
	}

	/**
	 * 设置当前移动动画第几步
	 */
	public void setCurrentMoveIndex(int index) {
		currentMoveIndex = index;
	}

	/**
	 * 设置当前旋转动画第几步
	 */
	public void setCurrentRotateIndex(int index) {
		currentRotateIndex = index;
	}

	/**
	 * 设置当前是旋转移动动画中的第几步
	 */
	public void setCurrentRotateMoveIndex(int index) {
		currentRotateMoveIndex = index;
	}

	/**
	 * 图标
	 */
	public void setIcon(Drawable icon) {
		MarkImageDesc imageDesc = new MarkImageDesc();
		// The cast requires a BitmapDrawable; any other Drawable subclass throws
		// ClassCastException here.
		imageDesc.setImageData((BitmapDrawable) icon);
		setImageDesc(imageDesc);
	}

	/**
	 * 图标
	 */
	public void setImageNdzResouceId(int id) {
		MarkImageDesc imageDesc = new MarkImageDesc();
		imageDesc.setImageData(new Integer(id));
		setImageDesc(imageDesc);
	}

	public void setInitImage(MarkImageDesc initImage) {
		this.initImage = initImage;
	}

	/**
	 * 上次旋转时间
	 */
	public void setLastRotateTime(long lastRotateTime) {
		this.lastRotateTime = lastRotateTime;
	}

	/**
	 * 设置图标浮层
	 */
	public void setLayout(View layout) {
		MarkImageDesc imageDesc = new MarkImageDesc();
		imageDesc.setImageData(layout);
		setImageDesc(imageDesc);
	}

	/**
	 * 设置经纬度坐标
	 */
	public void setPosition(LatLng latlng) {
		// A null LatLng is ignored and the previous position is kept. The converted coordinates
		// are cast to long, which drops any fractional part: 123.9 becomes 123.
		if (latlng != null) {
			LatLng newLatlng = SDKInitializer.CoordinateConvert.latLng2Cld(latlng);
			HPWPoint point = new HPWPoint();
			point.x = (long) newLatlng.longitude;
			point.y = (long) newLatlng.latitude;
			setPosition(point);
		}
	}

	/**
	 * 设置旋转
	 */
	public void setRotate(float angle) {
		setAngle(angle);
		resetImageDesc(getAlphaValue(), getAngle(), true);
	}

	/**
	 * 设置旋转移动动画的数据
	 */
	public void setRotateMoveStorages(List<RotateMoveStorage> rotateMoveStorages) {
		// Appends the given entries as they are, without the latLng2Cld conversion that
		// addRotateMoveStorage applies, and keeps the existing entries. A null list adds nothing.
		if (this.rotateMoveStorages == null) {
			this.rotateMoveStorages = new ArrayList<RotateMoveStorage>();
		}
		if (rotateMoveStorages != null) {
			this.rotateMoveStorages.addAll(rotateMoveStorages);
		}
	}

	private static Bitmap drawableToBitmap(Drawable drawable) {
		// Uses RGB_565 only for opaque drawables and ARGB_8888 otherwise, to keep transparency.
		// The drawable's bounds are reset to its intrinsic size before it is drawn.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Same as setRotate(float), but lets the caller skip the map refresh.
	 */
	public void setRotate(float angle, boolean isUpdate) {
		setAngle(angle);
		resetImageDesc(getAlphaValue(), getAngle(), isUpdate);
	}

	private float getAlphaValue() {
		return alphaValue;
	}

	private void setAlphaValue(float alphaValue) {
		this.alphaValue = alphaValue;
	}

	private void setAngle(float angle) {
		this.angle = angle;
	}
}
