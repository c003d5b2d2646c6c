/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.mapctrls.HPMapAPI.
 */
package stubs.engine;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapListener;
import hmi.packages.HPDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers the map calls whose holders or results the Java side reads: the display control
 * carries the engine's scale table, and the AR mode comes back as a pointer object. The map keeps
 * its camera: the centre set (at once, or when a queued centre task runs at a frame), the scale
 * index within the table, the scale between levels while a zoom moves, and the cursor mode. Map
 * and navigation coordinates are taken as the same (the engine's offset between them is not known
 * here). The map is flat around its centre, which sits in the middle of the engine's screen
 * (ShadowHPOSEXAPI): a scale value is the metres that SCALE_PIXELS screen pixels show.
 * Drawing the map (update) ends with the application drawing its overlays over it (the listener's
 * after-update of the master view), which places them on the screen.
 */
@Implements(HPMapAPI.class)
public class ShadowHPMapAPI {

	/** Scale values from the nearest (index 0) to the farthest level. */
	static final int[] SCALE_TABLE = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000,
			50000, 100000, 200000, 500000, 1000000 };

	private static final int SCALE_PIXELS = 100;

	/** metres per world unit (1/3600000 degree) along a meridian */
	private static final double METRES_PER_UNIT = 6371008.8 * Math.PI / 180 / 3600000.0;

	/** Starting scale index, as the engine start sets it (userSettings.b5ScaleIndex). */
	private int scaleIndex = 2;
	private int scaleValue = SCALE_TABLE[scaleIndex];
	private int cursorMode = 0;
	private HPDefine.HPWPoint center = new HPDefine.HPWPoint();
	private HPMapListener listener = null;

	@Implementation
	protected int hpGetDisCtrl(Object disCtrl) {
		HPMapAPI.HPMapDisCtrl ctrl = (HPMapAPI.HPMapDisCtrl) disCtrl;
		ctrl.lpMapScaleTable = SCALE_TABLE.clone();
		ctrl.ucNumOfSacleTable = (short) SCALE_TABLE.length;
		return 0;
	}

	@Implementation
	protected int hpSetOnMapListener(Object mapListener) {
		listener = (HPMapListener) mapListener;
		return 0;
	}

	@Implementation
	protected int hpUpdate() {
		if (listener != null && listener.getOnMasterAfterUpdate() != null) {
			listener.getOnMasterAfterUpdate().OnMasterAfterUpdate(null, 0);
		}
		return 0;
	}

	@Implementation
	protected Object hpIsARMapMode() {
		return new HPDefine.HPPointer();
	}

	@Implementation
	protected int hpSetCenter(int mode, Object point) {
		HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
		center = new HPDefine.HPWPoint();
		center.x = p.x;
		center.y = p.y;
		return 0;
	}

	@Implementation
	protected int hpGetCenter(int mode, Object point) {
		HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
		p.x = center.x;
		p.y = center.y;
		return 0;
	}

	@Implementation
	protected int getMaxScaleIndex() {
		return SCALE_TABLE.length - 1;
	}

	@Implementation
	protected int hpSetScaleIndex(int index) {
		scaleIndex = Math.max(0, Math.min(index, SCALE_TABLE.length - 1));
		scaleValue = SCALE_TABLE[scaleIndex];
		return 0;
	}

	@Implementation
	protected int hpGetScaleIndex() {
		return scaleIndex;
	}

	/** A negative index asks for the current scale. */
	@Implementation
	protected int hpGetScaleValue(int index) {
		if (index < 0) {
			return scaleValue;
		}
		return SCALE_TABLE[Math.min(index, SCALE_TABLE.length - 1)];
	}

	@Implementation
	protected int hpSetCursorMode(int mode) {
		cursorMode = mode;
		return 0;
	}

	@Implementation
	protected int hpGetCursorMode() {
		return cursorMode;
	}

	@Implementation
	protected int hpMapToNavi(int x, int y, Object resultX, Object resultY) {
		((HPDefine.HPIntResult) resultX).setData(x);
		((HPDefine.HPIntResult) resultY).setData(y);
		return 0;
	}

	@Implementation
	protected int hpNaviToMap(int x, int y, Object resultX, Object resultY) {
		((HPDefine.HPIntResult) resultX).setData(x);
		((HPDefine.HPIntResult) resultY).setData(y);
		return 0;
	}

	/** A zoom's step: the map shows the given scale value, between levels. */
	@Implementation
	protected void hpSteplessScale(int value) {
		scaleValue = value;
	}

	/** The level whose scale is nearest (by ratio) to the given scale value; the map takes it. */
	@Implementation
	protected int hpFitScaleIndex(int value) {
		int best = 0;
		for (int i = 1; i < SCALE_TABLE.length; i++) {
			if (Math.abs(Math.log((double) SCALE_TABLE[i] / value)) < Math.abs(Math.log((double) SCALE_TABLE[best] / value))) {
				best = i;
			}
		}
		hpSetScaleIndex(best);
		return best;
	}

	/** The nearest level at which the world rectangle fits width x height pixels. */
	@Implementation
	protected int hpGetScaleIndexByRect(Object rect, int width, int height) {
		HPDefine.HPLRect r = (HPDefine.HPLRect) rect;
		double metresX = Math.abs(r.right - r.left) * METRES_PER_UNIT * Math.cos(Math.toRadians((r.top + r.bottom) / 7200000.0));
		double metresY = Math.abs(r.bottom - r.top) * METRES_PER_UNIT;
		int index = 0;
		while (index < SCALE_TABLE.length - 1 && (metresX * SCALE_PIXELS > (double) SCALE_TABLE[index] * width
				|| metresY * SCALE_PIXELS > (double) SCALE_TABLE[index] * height)) {
			index++;
		}
		return index;
	}

	/** world units per pixel along x and y at the centre and the scale shown */
	private double[] unitsPerPixel() {
		double perPixelY = scaleValue / (double) SCALE_PIXELS / METRES_PER_UNIT;
		return new double[] { perPixelY / Math.cos(Math.toRadians(center.y / 3600000.0)), perPixelY };
	}

	/** Fails (-1) for a point whose screen position does not fit the screen point's range. */
	@Implementation
	protected int hpWorldToWin(Object transformation, Object worldPoint, Object winPoint) {
		HPDefine.HPWPoint w = (HPDefine.HPWPoint) worldPoint;
		double[] upp = unitsPerPixel();
		double x = ShadowHPOSEXAPI.screenWidth / 2 + (w.x - center.x) / upp[0];
		double y = ShadowHPOSEXAPI.screenHeight / 2 - (w.y - center.y) / upp[1];
		if (Math.abs(x) > Short.MAX_VALUE || Math.abs(y) > Short.MAX_VALUE) {
			return -1;
		}
		((HPDefine.HPPoint) winPoint).x = (short) Math.round(x);
		((HPDefine.HPPoint) winPoint).y = (short) Math.round(y);
		return 0;
	}

	@Implementation
	protected int hpWinToWorld(Object transformation, Object winPoint, Object worldPoint) {
		HPDefine.HPPoint p = (HPDefine.HPPoint) winPoint;
		double[] upp = unitsPerPixel();
		HPDefine.HPWPoint w = (HPDefine.HPWPoint) worldPoint;
		w.x = center.x + Math.round((p.x - ShadowHPOSEXAPI.screenWidth / 2) * upp[0]);
		w.y = center.y - Math.round((p.y - ShadowHPOSEXAPI.screenHeight / 2) * upp[1]);
		return 0;
	}
}
