/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPEmuAPI.
 */
package stubs.engine;

import android.os.Handler;
import android.os.Looper;

import hmi.packages.HPDefine;
import hmi.packages.HPEmuAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The route emulator keeps its state: a speed level 0..2 (starting at 1) that increase and
 * decrease step within that range, and whether it runs and is paused. While it runs and is not
 * paused it drives the car (ShadowHPGuidanceAPI) along the planned route (ShadowHPRoutePlanAPI)
 * from its start: every sleep time of its level (system settings) the car goes its step count
 * times the distance driven in that time at the level's speed (km/h), and the application gets the
 * emulator's message to renew guidance (1025, through the message listener, on the main thread).
 */
@Implements(HPEmuAPI.class)
public class ShadowHPEmuAPI {

	private static final int MAX_LEVEL = 2;
	private static final int START_LEVEL = 1;
	private static final int MSG_EMU_CONTINUE = 1025;

	private int level = START_LEVEL;
	private boolean running = false;
	private boolean paused = false;
	private HPEmuAPI.HPEmuSysSettings settings = null;
	private double travelled = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable step = this::step;

	private void step() {
		travelled += settings.getStepArray()[level] * settings.getSpeedArray()[level] / 3.6
				* settings.getSleepTimeArray()[level] / 1000.0;
		HPDefine.HPWPoint car = ShadowHPRoutePlanAPI.pointAlong(travelled);
		if (car != null) {
			ShadowHPGuidanceAPI.carAt(car);
		}
		if (ShadowHPOSEXAPI.post != null) {
			ShadowHPOSEXAPI.post.onTransferMessage(null, MSG_EMU_CONTINUE, 0, 0);
		}
		schedule();
	}

	private void schedule() {
		handler.removeCallbacks(step);
		if (running && !paused && settings != null) {
			handler.postDelayed(step, settings.getSleepTimeArray()[level]);
		}
	}

	@Implementation
	protected int hpSetSysSettings(Object abBuf) {
		settings = (HPEmuAPI.HPEmuSysSettings) abBuf;
		return 0;
	}

	@Implementation
	protected int hpGetSysSettings(Object abBuf) {
		if (settings != null) {
			HPEmuAPI.HPEmuSysSettings to = (HPEmuAPI.HPEmuSysSettings) abBuf;
			to.iStartedLevel = settings.iStartedLevel;
			to.iMaxLevel = settings.iMaxLevel;
			to.setSleepTimeArray(settings.getSleepTimeArray());
			to.setSpeedArray(settings.getSpeedArray());
			to.setStepArray(settings.getStepArray());
		}
		return 0;
	}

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
		travelled = 0;
		ShadowHPGuidanceAPI.car = null;
		schedule();
		return 0;
	}

	@Implementation
	protected int hpStop() {
		running = false;
		paused = false;
		schedule();
		return 0;
	}

	@Implementation
	protected int hpPause(boolean blPause) {
		paused = running && blPause;
		schedule();
		return 0;
	}

	@Implementation
	protected void hpContinue() {
		paused = false;
		if (!handler.hasCallbacks(step)) {
			schedule();
		}
	}

	@Implementation
	protected boolean hpIsPaused() {
		return paused;
	}
}
