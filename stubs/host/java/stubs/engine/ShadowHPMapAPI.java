/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.mapctrls.HPMapAPI.
 */
package stubs.engine;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers the map calls whose holders or results the Java side reads: the display control
 * carries the engine's scale table, and the AR mode comes back as a pointer object. The map keeps
 * its camera: the centre set (at once, or when a queued centre task runs at a frame), the scale
 * index within the table, and the cursor mode. Map and navigation coordinates are taken as the
 * same (the engine's offset between them is not known here).
 */
@Implements(HPMapAPI.class)
public class ShadowHPMapAPI {

	/** Scale values from the nearest (index 0) to the farthest level. */
	static final int[] SCALE_TABLE = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000,
			50000, 100000, 200000, 500000, 1000000 };

	/** Starting scale index, as the engine start sets it (userSettings.b5ScaleIndex). */
	private int scaleIndex = 2;
	private int cursorMode = 0;
	private HPDefine.HPWPoint center = null;

	@Implementation
	protected int hpGetDisCtrl(Object disCtrl) {
		HPMapAPI.HPMapDisCtrl ctrl = (HPMapAPI.HPMapDisCtrl) disCtrl;
		ctrl.lpMapScaleTable = SCALE_TABLE.clone();
		ctrl.ucNumOfSacleTable = (short) SCALE_TABLE.length;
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
		if (center != null) {
			HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
			p.x = center.x;
			p.y = center.y;
		}
		return 0;
	}

	@Implementation
	protected int getMaxScaleIndex() {
		return SCALE_TABLE.length - 1;
	}

	@Implementation
	protected int hpSetScaleIndex(int index) {
		scaleIndex = Math.max(0, Math.min(index, SCALE_TABLE.length - 1));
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
			return SCALE_TABLE[scaleIndex];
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
}
