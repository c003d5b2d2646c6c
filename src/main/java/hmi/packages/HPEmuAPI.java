/*
 * Drives a native emulation run and its settings from Java. isPaused and the calls that change the
 * run or its settings hold HPGLRenderer.SynMapViewUpdate around their native call, so they never
 * overlap other code that locks that object. The plain getters call native code without the lock.
 * start, stop and pause also switch map gestures through HPGestureRecognizer, turning them off
 * while the emulation runs unpaused. Each locked method logs its name before taking the lock, once
 * the lock is held and after the native call returns.
 */
package hmi.packages;

public class HPEmuAPI {
	/**
	 * Emulation phases as int codes 0 to 3, in order: none, begin, driving and ending.
	 */
	public static class HPEmuState {
		public static int eEmuState_None = 0;
		public static int eEmuState_Begin = 1;
		public static int eEmuState_Driving = 2;
		public static int eEmuState_Ending = 3;
	}
	
	/**
	 * System settings passed to native code by getSysSettings and setSysSettings, with two level
	 * values and three per-level arrays.
	 */
	public static class HPEmuSysSettings {
		public short iStartedLevel;		
		public short iMaxLevel;

		
		/**
		 * Held as Object and cast back to short[] on each get; the Java setters store only short[]
		 * arrays, and a getter returns null while its field is unset.
		 */
		private Object	iSleepTimeArray;
		private Object	iSpeedArray;
		private Object	iStepArray;

		public short[] getSleepTimeArray() {
			return (short[]) iSleepTimeArray;
		}
		public short[] getSpeedArray() {
			return (short[]) iSpeedArray;
		}
		public short[] getStepArray() {
			return (short[]) iStepArray;
		}
		public void setSleepTimeArray(short[] iSleepTimeArray) {
			this.iSleepTimeArray = iSleepTimeArray;
		}
		public void setSpeedArray(short[] iSpeedArray) {
			this.iSpeedArray = iSpeedArray;
		}
		public void setStepArray(short[] iStepArray) {
			this.iStepArray = iStepArray;
		}
	}
	
	/**
	 * User settings passed to native code by getUserSettings and setUserSettings; the setter takes
	 * the map view lock, the getter does not.
	 */
	public static class	 HPEmuUserSettings {
		public short b14Interval;
		public boolean blStartedLevel;
		public boolean blLoop;
		public boolean blUpdateMap;
		public byte eThreadPriority;
	}

	
	public boolean isPaused() {
		HPLog.d(HPLog.getMethodName());	
		// Takes the same lock as the state-changing calls, so this query waits while one of them
		// is running.
		synchronized(HPGLRenderer.SynMapViewUpdate) {	
			HPLog.d(HPLog.getMethodName());
			boolean ret = hpIsPaused();	
			HPLog.d(HPLog.getMethodName());	
	        return ret;
		}
	}
	
	public int start() {
		HPLog.d(HPLog.getMethodName());	
		synchronized(HPGLRenderer.SynMapViewUpdate) {	
			HPLog.d(HPLog.getMethodName());
			// Disables map gestures before the native start runs; stop turns them back on.
			HPGestureRecognizer.setGestureEnabled(false);
			int ret = hpStart();
			HPLog.d(HPLog.getMethodName());	
	        return ret;
		}
	}

	public void continueWith() {
		HPLog.d(HPLog.getMethodName());	
		synchronized(HPGLRenderer.SynMapViewUpdate) {	
			HPLog.d(HPLog.getMethodName());
			hpContinue();	
			HPLog.d(HPLog.getMethodName());	
		}
	}

	public int stop() {
		HPLog.d(HPLog.getMethodName());	
		synchronized(HPGLRenderer.SynMapViewUpdate) {	
			HPLog.d(HPLog.getMethodName());
			// Turns gestures back on, undoing start, before the native stop.
			HPGestureRecognizer.setGestureEnabled(true);
			int ret = hpStop();	
			HPLog.d(HPLog.getMethodName());	
	        return ret;
		}
	}

	public boolean increaseLevel() {
		HPLog.d(HPLog.getMethodName());	
		synchronized(HPGLRenderer.SynMapViewUpdate) {	
			HPLog.d(HPLog.getMethodName());
			boolean ret = hpIncreaseLevel();	
			HPLog.d(HPLog.getMethodName());	
	        return ret;
		}
	}

	public boolean decreaseLevel() {
		HPLog.d(HPLog.getMethodName());	
		synchronized(HPGLRenderer.SynMapViewUpdate) {	
			HPLog.d(HPLog.getMethodName());
			boolean ret = hpDecreaseLevel();	
			HPLog.d(HPLog.getMethodName());	
	        return ret;
		}
	}

	/**
	 * Reads without taking the map view lock, unlike setSysSettings.
	 */
	public int getSysSettings(HPEmuSysSettings pHPEmuSysSettingsResult) {
		return hpGetSysSettings(pHPEmuSysSettingsResult);
	}

	public int getUserSettings(HPEmuUserSettings pHPEmuUserSettingsResult) {
		return hpGetUserSettings(pHPEmuUserSettingsResult);
	}

	public int pause(boolean blPause) {
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Gestures follow the pause flag: pausing with true enables them, and resuming with
			// false disables them again, the same state start leaves.
			HPGestureRecognizer.setGestureEnabled(blPause);
			int ret = hpPause(blPause);
			HPLog.d(HPLog.getMethodName());
	        return ret;
		}
	}

	public int setSysSettings(HPEmuSysSettings pHPEmuSysSettingsResult) {
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int ret = hpSetSysSettings(pHPEmuSysSettingsResult);
			HPLog.d(HPLog.getMethodName());
	        return ret;
		}
	}

	public int setUserSettings(HPEmuUserSettings pHPEmuUserSettingsResult) {
		HPLog.d(HPLog.getMethodName());
		synchronized(HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int ret = hpSetUserSettings(pHPEmuUserSettingsResult);
			HPLog.d(HPLog.getMethodName());
	        return ret;
		}
	}

	/**
	 * Both result holders go to native code as Object, and reading the level takes no lock.
	 */
	public int getLevel(HPDefine.HPIntResult iCurLevelResult_, HPDefine.HPIntResult iStartLevelResult_) {
		return hpGetLevel(iCurLevelResult_, iStartLevelResult_);
	}	
	

	private native int 		hpPause				(boolean blPause);
	private native int 		hpSetSysSettings	(Object abBuf);
	private native int 		hpSetUserSettings	(Object abBuf);
	private native int 		hpGetSysSettings	(Object abBuf);
	private native int 		hpGetUserSettings	(Object abBuf);
	private native int 		hpGetLevel			(Object iCurLevelResult_, Object iStartLevelResult_);  
	private native boolean 	hpIsPaused			();
	private native int 		hpStart				();
	private native void 	hpContinue			();
	private native int 		hpStop				();
	private native boolean 	hpIncreaseLevel		();
	private native boolean  hpDecreaseLevel		();
}
