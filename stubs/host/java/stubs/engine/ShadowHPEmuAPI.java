/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPEmuAPI.
 */
package stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPEmuAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The route emulator keeps its state: a speed level 0..2 (starting at 1) that increase and
 * decrease step within that range, and whether it runs and is paused.
 */
@Implements(HPEmuAPI.class)
public class ShadowHPEmuAPI {

	private static final int MAX_LEVEL = 2;
	private static final int START_LEVEL = 1;

	private int level = START_LEVEL;
	private boolean running = false;
	private boolean paused = false;

	@Implementation
	protected boolean hpIncreaseLevel() {
		if (level >= MAX_LEVEL) {
			return false;
		}
		level++;
		return true;
	}

	@Implementation
	protected boolean hpDecreaseLevel() {
		if (level <= 0) {
			return false;
		}
		level--;
		return true;
	}

	/** Both holders get the current level. */
	@Implementation
	protected int hpGetLevel(Object curLevel, Object startLevel) {
		if (curLevel != null) {
			((HPDefine.HPIntResult) curLevel).setData(level);
		}
		if (startLevel != null) {
			((HPDefine.HPIntResult) startLevel).setData(level);
		}
		return 0;
	}

	@Implementation
	protected int hpStart() {
		running = true;
		paused = false;
		return 0;
	}

	@Implementation
	protected int hpStop() {
		running = false;
		paused = false;
		return 0;
	}

	@Implementation
	protected int hpPause(boolean blPause) {
		paused = running && blPause;
		return 0;
	}

	@Implementation
	protected void hpContinue() {
		paused = false;
	}

	@Implementation
	protected boolean hpIsPaused() {
		return paused;
	}
}
