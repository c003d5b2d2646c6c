/*
 * Draws a map scale bar: a bracket whose width in pixels stands for a fixed distance at the
 * current zoom level, with the distance label centered above it. scaleRatios caches pixels per
 * meter for each zoom level and is filled lazily by calScalLen from the map engine's
 * screen-to-world conversion; drawScale multiplies that ratio by the level's distance from
 * getScaleValue. onDraw calls any DrawInterface listener first and then drawScale on the same
 * canvas. The static tables are shared by all instances, and CldEngine's isHADVer flag picks which
 * distance and label tables are used.
 */
package com.belbetra.mapapi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belbetra.mapapi.kclan.CldKParkUtil;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.media.MediaResourceManager;

import hmi.packages.HPDefine;

public class ScaleView extends ImageView {
	/**
	 * Pixels per meter, one slot per zoom level. A value of 0 means the level is not yet measured,
	 * and calScalLen fills the slot the first time that level is drawn.
	 */
	public static double[] scaleRatios = new double[] { 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private static double[] scaleResolutions = new double[] { 36.199999999999996,
			45.26666666666667, 45.25333333333333, 45.24666666666667,
			45.24666666666667, 56.56, 56.55866666666666, 56.559333333333335,
			42.419333333333334, 35.349333333333334, 35.349333333333334,
			35.349333333333334, 44.18666666666667, 44.18666666666667,
			44.18666666666667, 55.234, 55.234, 55.234, 55.234 };
	/**
	 * Indexed by zoom level in getScaleValue.
	 */
	public static int[] scaleMeters = new int[] { 10, 25, 50, 100, 200, 500,
			1000, 2000, 3000, 5000, 10000, 20000, 50000, 100000, 200000, 500000,
			1000000 };
	private static String[] scaleTexts = new String[] { "10m", "25m", "50m",
			"100m", "200m", "500m", "1km", "2km", "3km", "5km", "10km", "20km",
			"50km", "100km", "200km", "500km", "1000km" }; // 与scaleMeters匹配
	/**
	 * Used instead of scaleMeters when CldEngine reports isHADVer; paired index for index with
	 * scaleTextsHad.
	 */
	private static int[] scaleMetersHad = new int[] { 5, 10, 15, 25, 50, 100,
			200, 500, 1000, 2000, 3000, 5000, 10000, 25000, 50000, 100000,
			200000, 500000, 1000000 };
	private static String[] scaleTextsHad = new String[] { "5m", "10m", "15m",
			"25m", "50m", "100m", "200m", "500m", "1km", "2km", "3km", "5km",
			"10km", "25km", "50km", "100km", "200km", "500km", "1000km" };

	/**
	 * Set to this by every constructor; drawScale is given this view for its width and height.
	 */
	private ScaleView view;
	private ScaleView.DrawInterface onDrawListener;
	/**
	 * Last nonzero bar width in pixels, reused while the current level's ratio is still 0.
	 */
	private double lastScale = 0.0;

	public ScaleView(Context context) {
		this(context, null);
		setView(this);
	}

	public ScaleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		setView(this);
	}

	public ScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setView(this);
	}

	/*
	 * 计算当前缩放级别下比例尺的像素比例（每米像素数）
	 */
	public static int calScalLen() {
		// Measures only when the cached ratio for this level is effectively zero, stores the
		// result in scaleRatios, and returns 0 on every path. Example: if the 400 screen pixels
		// span 800 m, the level's ratio becomes 400 / 800 = 0.5 pixels per meter.
		int mapLevel = CldMapApi.getZoomLevel();
		double ratioNew = getScaleRatioValue(mapLevel);
		if (Math.abs(ratioNew) < 1e-05) {
			// 比例尺尚未计算时，取屏幕中心左右各200像素的实际距离计算
			HPDefine.HPWPoint sp = CldMapApi.getMapCenter();
			HPDefine.HPPoint screenPt = CldCoordUtil.world2Screen(sp.x, sp.y);
			// Returns without caching when the center cannot be projected to the screen, so the
			// next draw tries again.
			if (screenPt == null)
				return 0;
			HPDefine.HPWPoint leftPoint = CldCoordUtil.screen2World(screenPt.x - 200,
					screenPt.y);
			HPDefine.HPPoint rightScreenPt = new HPDefine.HPPoint();
			rightScreenPt.setXY(screenPt.x + 200, screenPt.y);
			HPDefine.HPWPoint rightPoint = CldCoordUtil.screen2World(rightScreenPt.x, rightScreenPt.y);
			// Same early exit when the right-hand point has no world position.
			if (rightPoint == null)
				return 0;
			float distance = (float) CldNvBaseEnv.getHpSysEnv().getMathAPI()
					.getLengthByMeter((int) leftPoint.x, (int) leftPoint.y, (int) rightPoint.x, (int) rightPoint.y);
			scaleRatios[mapLevel] = 400.0 / distance;
		}
		return 0;
	}

	/**
	 * Out-of-range levels read slot 0 instead of throwing.
	 */
	public static double getScaleRatioValue(int zoomLevel) {
		if (zoomLevel < 0 || zoomLevel >= scaleRatios.length)
			zoomLevel = 0;
		return scaleRatios[zoomLevel];
	}

	/**
	 * index must be valid for whichever table isHADVer selects: the HAD tables have 19 entries and
	 * the others have 17.
	 */
	public static String getScaleText(int index) {
		if (CldEngine.getInstance().isHADVer()) {
			return scaleTextsHad[index];
		} else {
			return scaleTexts[index];
		}
	}

	public static int getScaleValue(int index) {
		if (CldEngine.getInstance().isHADVer()) {
			return scaleMetersHad[index];
		} else {
			return scaleMeters[index];
		}
	}

	/**
	 * Computes the bar width as the level's meters times pixels per meter, then draws white
	 * outlines under black bars and adds a white-haloed black label. Example: a ratio of 0.5 and
	 * 1000 m give 500 px; in a 300 px wide view that exceeds the width, so the bar becomes 298 px.
	 */
	public boolean drawScale(View scaleView, Canvas canvas) {
		float scale = MediaResourceManager.getInstance().scale;
		int mapLevel = CldMapApi.getZoomLevel();
		calScalLen();
		double ratioNew = getScaleRatioValue(mapLevel);
		double scalePixels = getScaleValue(mapLevel) * ratioNew;
		if ((CldMapApi.getMapAngleView() == 3 || CldMapApi
				.getMapAngleView() == 2)
				&& scalePixels < 10) {
			double resolution = scaleResolutions[mapLevel];
		}
		// A zero ratio means the level has not been measured yet, so the previous width is reused
		// and the bar does not collapse between frames.
		if (Math.abs(scalePixels) < 1e-05) {
			scalePixels = lastScale;
		} else {
			lastScale = scalePixels;
		}
		// Clamps the bar to 2 px less than the view width when it would overflow the view or be 5
		// px or less.
		if (scalePixels > scaleView.getWidth() || scalePixels <= 5) {
			scalePixels = scaleView.getWidth() - 2;
		}
		// Centers the bar; getWidth() / 2 is integer division. Example: a 300 px view and a 100 px
		// bar give startX 100.
		double startX = scaleView.getWidth() / 2 - scalePixels / 2;

		// Offsets are multiplied by MediaResourceManager's scale; for example, at scale 2 middle
		// is 8 px and leftTopX is 4 px.
		int middle = (int) (4 * scale);
		int leftTopX = (int) (2 * scale);
		int leftTopY = (int) (2 * scale);

		float edge = 2 * scale;
		float edgeWidth = 3;
		Paint barPaint = new Paint();
		barPaint.setColor(Color.WHITE);
		barPaint.setStrokeWidth(edgeWidth);
		RectF leftBar = new RectF();
		// Each white outline extends leftTopX beyond its black bar on every side, so drawing white
		// first leaves a border around the black shape.
		RectF leftOutline = new RectF();
		leftOutline.left = (float) startX - leftTopX;
		leftOutline.right = (float) startX + edge + leftTopX;
		leftOutline.top = scaleView.getHeight() * 2.0F / 3.0F - middle - leftTopX + 5 * scale;
		leftOutline.bottom = scaleView.getHeight() - middle + leftTopX;
		canvas.drawRect(leftOutline, barPaint);// 左
		RectF rightOutline = new RectF();
		rightOutline.left = (float) (scalePixels + startX - edge) - leftTopX;
		rightOutline.right = (float) (scalePixels + startX) + leftTopX;
		rightOutline.top = scaleView.getHeight() * 2.0F / 3.0F - middle - leftTopX + 5 * scale;
		rightOutline.bottom = scaleView.getHeight() - middle + leftTopX;
		canvas.drawRect(rightOutline, barPaint);// 右
		RectF bottomOutline = new RectF();
		bottomOutline.left = (float) (startX + edge - leftTopX);
		bottomOutline.right = (float) (scalePixels + startX - edge + leftTopX);
		bottomOutline.top = scaleView.getHeight() - edge - middle - leftTopX;
		bottomOutline.bottom = scaleView.getHeight() - middle + leftTopY;
		canvas.drawRect(bottomOutline, barPaint);// 下
		barPaint.setColor(Color.BLACK);
		leftBar.left = (float) startX;
		leftBar.right = (float) startX + edge;
		leftBar.top = scaleView.getHeight() * 2.0F / 3.0F - middle + 5 * scale;
		leftBar.bottom = scaleView.getHeight() - middle;
		canvas.drawRect(leftBar, barPaint);// 左
		RectF rightBar = new RectF();
		rightBar.left = (float) (scalePixels + startX - edge);
		rightBar.right = (float) (scalePixels + startX);
		rightBar.top = scaleView.getHeight() * 2.0F / 3.0F - middle + 5 * scale;
		rightBar.bottom = scaleView.getHeight() - middle;
		canvas.drawRect(rightBar, barPaint);// 右

		RectF bottomBar = new RectF();
		bottomBar.left = (float) (startX + edge);
		bottomBar.right = rightBar.left;
		bottomBar.top = scaleView.getHeight() - edge - middle;
		bottomBar.bottom = scaleView.getHeight() - middle;
		canvas.drawRect(bottomBar, barPaint);// 下
		// Spans the full view width and starts 10*scale above the top, so the label centers
		// slightly above the view's vertical middle.
		Rect textRect = new Rect(0, 0 - (int) (10 * scale),
				scaleView.getWidth(),
				scaleView.getHeight());
		// /文字（10m字样）
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStrokeWidth(3);
		textPaint.setTextSize(25 * scale);
		String text;
		text = getScaleText(mapLevel);
		// Painting with a transparent color leaves the canvas unchanged.
		textPaint.setColor(Color.TRANSPARENT);
		canvas.drawRect(textRect, textPaint);
		textPaint.setColor(Color.BLACK);

		// This centers the text vertically in textRect.
		int baseline = (textRect.bottom - textRect.top - textPaint.getFontMetricsInt().bottom + textPaint
				.getFontMetricsInt().top)
				/ 2 - textPaint.getFontMetricsInt().top + textRect.top;
		textPaint.setTextAlign(Paint.Align.CENTER);
		// 白色描边
		textPaint.setColor(Color.WHITE);
		// Eight copies offset by one pixel form the halo, and the black copy drawn last at the
		// exact position sits on top of them.
		canvas.drawText(text, textRect.centerX() - 1, baseline, textPaint);
		canvas.drawText(text, textRect.centerX() + 1, baseline, textPaint);
		canvas.drawText(text, textRect.centerX(), baseline - 1, textPaint);
		canvas.drawText(text, textRect.centerX(), baseline + 1, textPaint);
		canvas.drawText(text, textRect.centerX() + 1, baseline + 1, textPaint);
		canvas.drawText(text, textRect.centerX() - 1, baseline - 1, textPaint);
		canvas.drawText(text, textRect.centerX() + 1, baseline - 1, textPaint);
		canvas.drawText(text, textRect.centerX() - 1, baseline + 1, textPaint);
		textPaint.setColor(Color.BLACK);
		canvas.drawText(text, textRect.centerX(), baseline, textPaint);
		// Runs on every draw after the bar, so these overlays are re-evaluated each time the scale
		// view repaints.
		CldKclanUtil.showOrHideKClan();
		CldKParkUtil.showOrHidePark();
		return true;
	}

	/**
	 * Runs the listener before drawScale, so anything the listener draws lies beneath the bar; its
	 * boolean result is ignored.
	 */
	@SuppressLint("WrongCall")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ScaleView.DrawInterface dl = getOnDrawListener();
		if (dl != null) {
			dl.onDraw(getView(), canvas);
		}
		drawScale(getView(), canvas);
	}

	public ScaleView.DrawInterface getOnDrawListener() {
		return onDrawListener;
	}

	public ScaleView getView() {
		return view;
	}

	public void setOnDrawListener(ScaleView.DrawInterface onDrawListener) {
		this.onDrawListener = onDrawListener;
	}

	public void setView(ScaleView view) {
		this.view = view;
	}

	/**
	 * Callback that receives the scale view and its canvas on each onDraw.
	 */
	public interface DrawInterface {
		boolean onDraw(View view, Canvas canvas);
	}
}
