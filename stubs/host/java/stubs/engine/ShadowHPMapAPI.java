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
 * carries the engine's scale table, and the AR mode comes back as a pointer object.
 */
@Implements(HPMapAPI.class)
public class ShadowHPMapAPI {

	/** Scale values from the nearest (index 0) to the farthest level. */
	static final int[] SCALE_TABLE = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000,
			50000, 100000, 200000, 500000, 1000000 };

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
}
