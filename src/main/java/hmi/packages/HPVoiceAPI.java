/*
 * Java-side bridge to a native voice prompt engine: each public method passes its arguments to a
 * private native counterpart and returns that call's result unchanged. Only play, playEx and
 * playEx2 hold this instance's lock. Callbacks are grouped in HPVoiceListener, which keeps
 * optional handler objects in slots. setVoiceListener rebuilds the listener's flag word from the
 * handlers that are set before passing the listener to native code, so handlers must be assigned
 * first. The nested types hold settings, voice id records, callback interfaces and int codes for
 * voice type, dialect and queue flags, and HPWaveId derives ids that count up from the OSAL end id
 * in declaration order.
 */
package hmi.packages;

public class HPVoiceAPI {
	
	/**
	 * Native entry points, one per public wrapper. Their parameters are typed Object or Object[],
	 * so only the public wrappers below restrict callers to HPVoiceId arrays, byte arrays,
	 * HPLongResult or settings objects.
	 */
	private native int hpPlay(java.lang.Object[] p0, int p1, int p2);
	private native int hpPlayGD();
	private native int hpPlayEx(java.lang.Object[] p0, int p1, int p2, int p3);
	private native int hpPlayEx2(java.lang.Object[] p0, int p1, int p2, int p3, int p4);
	private native int hpManuallyPromptNavi();
	private native int hpGetVolume();
	private native int hpSetVolume(int p0);
	private native boolean hpIsPlaying();
	private native int hpMute(boolean p0);
	private native boolean hpIsMuted();
	private native int hpGetDigitReadType();
	private native int hpSetDigitReadType(int p0);
	private native int hpGetDialect();
	private native int hpSetDialect(int p0);
	private native int hpSetVoiceListener(java.lang.Object p0);
	private native String hpWaveIdToUText(int p0);
	private native int hpGetSysSettings(java.lang.Object p0);
	private native int hpSetSysSettings(java.lang.Object p0);
	private native int hpReplayFirstDriving();
	private native int hpPlayFartherGDSAPins();
	private native void hpCancelFirstDriving();
	private native int hpSynthText(java.lang.String p0, java.lang.Object p1, java.lang.Object p2);
	private native int hpGetTTSParam(long p0, java.lang.Object p1);
	private native int hpSetTTSParam(long p0, long p1);
	private native int hpGetVoiceDataByID(int p0, java.lang.Object p1, java.lang.Object p2);
	
	
	/**
	 * Holds the last listener given to setVoiceListener so getVoiceListener can return it. It
	 * starts null, and each call replaces it rather than merging handlers into it.
	 */
	private HPVoiceListener mVoiceListener = null;
	
	/**
	 * 播放声音ID，并支持插入文本播放
	 * @param p0
	 * @param p1
	 * @param p2
	 * @return
	 */
	public int play(HPVoiceId[] p0, int p1, int p2) {
		// Locking on this instance serialises play, playEx and playEx2 against each other, so two
		// threads cannot be inside these native play calls on one HPVoiceAPI at once. No other
		// wrapper takes this lock, so those calls can overlap a play call.
		synchronized(this){
			return this.hpPlay(p0, p1, p2);
		}
	}
	
	
	/**
	 * Takes no arguments and no lock, unlike the other three play methods, and returns the native
	 * result code unchanged.
	 */
	public int playGD() {
		return hpPlayGD();
	}
	/**
	 * 播放声音ID，并支持插入文本播放
	 * @param p0
	 * @param p1
	 * @param p2
	 * @param p3
	 * @return
	 */
	public int playEx(HPVoiceId[] p0, int p1, int p2, int p3) {
		// Same lock as play. It passes the array on as-is with one more int than play, and does no
		// null or length check in Java.
		synchronized(this){
			return this.hpPlayEx(p0, p1, p2, p3);
		}
	}
	
	/**
	 * 播放声音ID，并支持插入文本播放，支持延时播放
	 * @param p0
	 * @param p1
	 * @param p2
	 * @param p3
	 * @param p4
	 * @return
	 */
	public int playEx2(HPVoiceId[] p0, int p1, int p2, int p3, int p4) {
		// Widest play variant, with two ints after the array. It shares the monitor with play and
		// playEx, so a long native call here holds up those two.
		synchronized(this){
			return this.hpPlayEx2(p0, p1, p2, p3, p4);
		}
	}
	
	/**
	 * 手动上报语音输出
	 * @return 播报成功/失败
	 */
	public int manuallyPromptNavi() {
		return this.hpManuallyPromptNavi();
	}
	
	/**
	 * 获取音量
	 * @return
	 */
	public int getVolume() {
		return this.hpGetVolume();
	}
	
	/**
	 * 设置音量
	 * @param p0
	 * @return
	 */
	public int setVolume(int p0) {
		// The value goes to native code unchecked, because no range is enforced on the Java side.
		return this.hpSetVolume(p0);
	}
	
	/**
	 * 设置系统输出语音/静音
	 * @param p0
	 * @return
	 */
	public int mute(boolean p0) {
		// The native status code is returned. Check the effect with isMuted, which asks native
		// code rather than reading any Java state.
		return this.hpMute(p0);
	}
	
	/**
	 * 判断系统输出是否为静音
	 * @return
	 */
	public boolean isMuted() {
		return this.hpIsMuted();
	}
	
	/**
	 * 判断系统是否正在输出语音
	 * @return
	 */
	public boolean isPlaying() {
		return this.hpIsPlaying();
	}

	
	
	/**
	 * 获取系统数字读出类型
	 * @return
	 */
	public int getDigitReadType() {
		return this.hpGetDigitReadType();
	}
	
	/**
	 * 设置系统数字读出类型
	 * @param p0
	 * @return
	 */
	public int setDigitReadType(int p0) {
		// p0 is passed to native code without any check on the Java side.
		return this.hpSetDigitReadType(p0);
	}
	
	
	/**
	 * 获取方言类型
	 * @return
	 */
	public int getDialect() {
		return this.hpGetDialect();
	}
	
	/**
	 * 设置方言类型
	 * @param p0
	 * @return
	 */
	public int setDialect(int p0) {
		// HPVoiceDialect defines codes 0 to 4, but p0 is not checked against them here.
		return this.hpSetDialect(p0);
	}
	

	
	/**
	 * 注册VoiceListener
	 * @param p0
	 */
	public void setVoiceListener(HPVoiceListener p0) {
		// The field is assigned before the null test, so passing null clears what getVoiceListener
		// returns but makes no native call.
		mVoiceListener = p0;
		if(null != mVoiceListener) {
			// The flag word is rebuilt before native registration so it matches the handlers set
			// at this moment. A handler added to the listener afterwards is not counted until
			// setVoiceListener or setListenerStatus runs again.
			mVoiceListener.setListenerStatus();
			hpSetVoiceListener(mVoiceListener);
		}
	}
	
	/**
	 * 反向编译，根据语音声音ID，返回字符串
	 * @param p0
	 * @return
	 */
	public String waveIdToUText(int p0) {
		return this.hpWaveIdToUText(p0);
	}
	
	
	/**
	 * 读取语音系统参数
	 * @param p0
	 * @return
	 */
	public int getSysSettings(HPVoiceSysSettings p0) {
		// The settings are carried in p0, not in the return value. The int is the native status
		// code.
		return this.hpGetSysSettings(p0);
	}
	
	/**
	 * 设置语音系统参数
	 * @param p0
	 * @return
	 */
	public int setSysSettings(HPVoiceSysSettings p0) {
		// Passes the same HPVoiceSysSettings type that getSysSettings takes. A common pattern is
		// to read the settings, change some fields and write them back.
		return this.hpSetSysSettings(p0);
	}
	
	/**
	 * 重复播报第一次诱导
	 * @return
	 */
	public int replayFirstDriving() {
		return this.hpReplayFirstDriving();
	}
	
	/**
	 * 播放最远GDSA引脚
	 */
	public int playFartherGDSAPins() {
		return this.hpPlayFartherGDSAPins();
	}
	
	/**
	 * 取消第一次诱导计算
	 */
	public void cancelFirstDriving() {
		this.hpCancelFirstDriving();
	}
	
	/**
	 * 实时合成指定文本信息
	 * @param p0
	 * @param p1
	 * @return
	 */
	public int synthText(String p0, byte[] p1, HPDefine.HPLongResult p2) {
		// The text, byte array and HPLongResult go straight to native code. Java checks neither
		// for null nor for array length.
		return this.hpSynthText(p0, p1, p2);
	}
	
	
	/**
	 * 获取语音合成参数
	 * @param p0
	 * @param p1
	 * @return
	 */
	public int getTTSParam(long p0, HPDefine.HPLongResult p1) {
		// p0 selects the parameter and p1 is the object given to native code for the value. The
		// int returned is the native status.
		return this.hpGetTTSParam(p0, p1);
	}
	
	
	/**
	 * 设置语音合成参数
	 * @param p0
	 * @param p1
	 * @return
	 */
	public int setTTSParam(long p0, long p1) {
		return this.hpSetTTSParam(p0, p1);
	}
	
	/**
	 * 获取某个ID语音数据
	 * @param p0
	 * @param p1
	 * @param p2
	 * @return
	 */
	public int getVoiceDataByID(int p0, byte[] p1, HPDefine.HPLongResult p2) {
		// Same shape as synthText, but an int id takes the place of the text, followed by the
		// caller's byte array and HPLongResult.
		return this.hpGetVoiceDataByID(p0, p1, p2);
	}
	
	/**
	 * 获取VoiceListener
	 * @return
	 */
	public HPVoiceListener getVoiceListener() {
		return mVoiceListener;
	}
	
	/**
	 * VoiceListener
	 */
	public static class HPVoiceListener {
		/**
		 * Bit flags set by setListenerStatus, one for each slot that held a handler at its last
		 * call. A value of 0 means no handler was set.
		 */
		private int mListenerStatus = 0;
		/**
		 * Handlers are stored as Object and cast back in the getters. Each field is written only
		 * by its own typed setter, so the casts always match the declared interface.
		 */
		private Object mOnStartListener = null;
		private Object mOnStopListener = null;
		private Object mOnSetVolumeListener = null;
		private Object mOnGetVolumeListener = null;
		private Object mOnPlaySoundListener = null;
		private Object mOnIsPlayingListener = null;
		private Object mOnReplaceTextListener = null;
		private Object mOnPlayVoiceIDsListener = null;
		private Object mOnModifyVoiceIDsListener = null;
		private Object mOnReCGetPlayingTimesListener = null;
		private Object mOnReCPlaySoundExListener = null;
		private Object mOnReCIsCanPlayInterface = null;
		public void setListenerStatus() {
			// Clearing first means a slot set back to null since the last call loses its flag
			// instead of keeping it.
			mListenerStatus = 0;
			if(null != mOnStartListener) {
				// Each of the twelve slots ORs in its own HPListenerStatus constant, in field
				// order from _001 through _800.
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_001;
			}
			
			if(null != mOnStopListener) {
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_002;
			}
			
			if(null != mOnSetVolumeListener) {
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_004;
			}
			
			if(null != mOnGetVolumeListener) {
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_008;
			}
			
			if(null != mOnPlaySoundListener) {
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_010;
			}
			
			if(null != mOnIsPlayingListener) {
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_020;
			}
			
			if(null != mOnReplaceTextListener) {
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_040;
			}
			
			if(null != mOnPlayVoiceIDsListener){
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_080;
			}
			if(null != mOnModifyVoiceIDsListener) {
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_100;
			}
			if(null != mOnReCGetPlayingTimesListener) {
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_200;
			}
			if(null != mOnReCPlaySoundExListener) {
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_400;
			}
			if(null != mOnReCIsCanPlayInterface) {
				mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_800;
			}
		}
		
		/**
		 * Returns the value from the last setListenerStatus call, not a live view of the slots.
		 */
		public int getListenerStatus() {
			return mListenerStatus;
		}
		
		/**
		 * Setters only store the handler, and passing null clears the slot. Call setListenerStatus
		 * or setVoiceListener afterwards so the flag word matches.
		 */
		public void setOnStartListener(HPVoiceStartInterface p0) {
			mOnStartListener = p0;
		}
		
		public void setOnStopListener(HPVoiceStopInterface p0) {
			mOnStopListener = p0;
		}
		public void setOnSetVolumeListener(HPVoiceSetVolumeInterface p0) {
			mOnSetVolumeListener = p0;
		}
		public void setOnGetVolumeListener(HPVoiceGetVolumeInterface p0) {
			mOnGetVolumeListener = p0;
		}
		public void setOnPlaySoundListener(HPVoicePlaySoundInterface p0) {
			mOnPlaySoundListener = p0;
		}
		public void setOnIsPlayingListener(HPVoiceIsPlayingInterface p0) {
			mOnIsPlayingListener = p0;
		}
		public void setOnReplaceTextListener(HPReplaceTextInterface p0) {
			mOnReplaceTextListener = p0;
		}
		
		public void setOnPlayVoiceIDsListener(HPPlayVoiceIDsInterface p0) {
			mOnPlayVoiceIDsListener = p0;
		}
		public void setOnModifyVoiceIDsListener(HPModifyVoiceIDsInterface p0) {
			mOnModifyVoiceIDsListener = p0;
		}
		public void setOnReCGetPlayingTimesListener(HPReCGetPlayingTimesInterface p0) {
			mOnReCGetPlayingTimesListener = p0;
		}
		public void setOnReCPlaySoundExListener(HPReCPlaySoundExInterface p0) {
			mOnReCPlaySoundExListener = p0;
		}
		/**
		 * Although its name has no ReC prefix, this setter fills the mOnReCIsCanPlayInterface
		 * slot, which sets the _800 flag.
		 */
		public void setOnIsCanPlayListener(HPReCIsCanPlayInterface p0) {
			mOnReCIsCanPlayInterface = p0;
		}
		
		/**
		 * Returns null for an unset slot. The cast cannot fail, because only the matching setter
		 * writes each field.
		 */
		public HPVoiceStartInterface getOnStartListener() {
			return (HPVoiceStartInterface)mOnStartListener;
		}
		public HPVoiceStopInterface getOnStopListener() {
			return (HPVoiceStopInterface)mOnStopListener;
		}
		public HPVoiceSetVolumeInterface getOnSetVolumeListener() {
			return (HPVoiceSetVolumeInterface)mOnSetVolumeListener;
		}
		public HPVoiceGetVolumeInterface getOnGetVolumeListener() {
			return (HPVoiceGetVolumeInterface)mOnGetVolumeListener;
		}
		public HPVoicePlaySoundInterface getOnPlaySoundListener() {
			return (HPVoicePlaySoundInterface)mOnPlaySoundListener;
		}
		public HPVoiceIsPlayingInterface getOnIsPlayingListener() {
			return (HPVoiceIsPlayingInterface)mOnIsPlayingListener;
		}
		public HPReplaceTextInterface getOnReplaceTextListener() {
			return (HPReplaceTextInterface)mOnReplaceTextListener;
		}
		
		public HPPlayVoiceIDsInterface getOnPlayVoiceIDsListener() {
			return (HPPlayVoiceIDsInterface)mOnPlayVoiceIDsListener;
		}
		
		public HPModifyVoiceIDsInterface getOnModifyVoiceIDsListener() {
			return (HPModifyVoiceIDsInterface)mOnModifyVoiceIDsListener;
		}
		public HPReCGetPlayingTimesInterface getOnReCGetPlayingTimesListener() {
			return (HPReCGetPlayingTimesInterface)mOnReCGetPlayingTimesListener;
		}
		public HPReCPlaySoundExInterface getOnReCPlaySoundExListener() {
			return (HPReCPlaySoundExInterface)mOnReCPlaySoundExListener;
		}
		public HPReCIsCanPlayInterface getOnIsCanPlayListener() {
			return (HPReCIsCanPlayInterface)mOnReCIsCanPlayInterface;
		}
	}
	
	public static class HPVoiceSysSettings {
		/**
		 * Plain mutable record used by getSysSettings and setSysSettings. Its public fields start
		 * at Java's default zero.
		 */
		public int lTTSBufferBytes;
		public int ulTTSHeapSize;
		public int ulTTSCacheBlockIndexSize;
		public int uiFrontEmptyData;         //合成声音前的空白数据
		public int uiBackEmptyData;        //合成声音后的空白数据
		public int ulDelayTime;
		public short iTTSSpeed;
		public short iTTSVolume;
	}
	
	/**
	 * Type codes: -1 marks failure and 0 to 2 pick a kind. The class is not static, but its
	 * members are compile-time constants, so HPVoiceAPI.HPVoiceType.eVoiceType_Wave needs no
	 * instance.
	 */
	public final class HPVoiceType {
		public static final int eVoiceType_Failed = -1;
		public static final int eVoiceType_Wave = 0;
		public static final int eVoiceType_UText = 1;
		public static final int eVoiceType_File = 2;
	}
	
	public static class HPVoiceId {
		/**
		 * Element type of the arrays given to play, playEx and playEx2, made of an int id, a
		 * boolean flag and optional text.
		 */
		public int lID;
		public boolean blUText;
		
		/**
		 * Stored as Object and cast in getText. It starts as a non-null empty String, and
		 * setText(null) replaces it so that getText then returns null.
		 */
		private Object puiText = "";
		public String getText() {
			return (String)puiText;
		}
		
		public void setText(String p0){
			puiText = p0;
		}
	}
	
	
	//功能扩展
	public interface HPVoiceStartInterface
	{
		/**
		 * Fills HPVoiceListener's start slot, and setting it adds the _001 flag.
		 */
		public void OnStart();
	}
	public interface HPVoiceStopInterface
	{
		/**
		 * Fills the stop slot, which adds the _002 flag.
		 */
		public void OnStop();
	}
	public interface HPVoiceSetVolumeInterface
	{
		/**
		 * Fills the set-volume slot, which adds the _004 flag. The handler returns an int.
		 */
		public int OnSetVolume(int volume);
	}
	public interface HPVoiceGetVolumeInterface
	{
		public int OnGetVolume();
	}
	public interface HPVoicePlaySoundInterface
	{
		/**
		 * Fills the play-sound slot, which adds the _010 flag.
		 */
		public int OnPlaySound(String filepath, boolean yesnogd);
	}
	public interface HPVoiceIsPlayingInterface
	{
		public boolean OnIsPlayIng();
	}
	public interface  HPReplaceTextInterface
	{
		/**
		 * Fills the replace-text slot, which adds the _040 flag. newVoiceType and newVoiceText are
		 * typed Object, so handlers must cast them themselves.
		 */
		public int OnReplaceText(int voiceId, String oldText, Object newVoiceType, Object newVoiceText);
	}
	
	public interface HPPlayVoiceIDsInterface
	{
		/**
		 * Fills the play-voice-ids slot, which adds the _080 flag. The Object parameters carry no
		 * type here, so handlers cast as needed.
		 */
		public int OnPlayVoiceIDs(Object voicesFuncContext, int voicesFuncId, int priority, Object ids, Object linkVoiceFuncContext, Object linkVoiceProc, int timeout);
	}
	public interface HPModifyVoiceIDsInterface
	{
		/**
		 * Fills the modify-voice-ids slot, which adds the _100 flag.
		 */
		public int OnModifyVoiceIDs(Object[] ids, Object context, int param1, int param2);
	}
	public interface HPReCGetPlayingTimesInterface
	{
		public int OnReCGetPlayingTimes(String filename, int id);
	}
	public interface HPReCPlaySoundExInterface
	{
		/**
		 * Fills the ReC play-sound slot, which adds the _400 flag. The byte array and a separate
		 * length are both passed to the handler.
		 */
		public int OnReCPlaySoundEx(byte[] filedata, int filedatalen, String filename, int id, boolean active);
	}
	public interface HPReCIsCanPlayInterface
	{
		/**
		 * Set through setOnIsCanPlayListener, and it adds the _800 flag. actualduration is typed
		 * Object.
		 */
		public boolean OnReCIsCanPlay(long id, int devicetype, int businesstype, Object actualduration);
	}
	
	public final class HPVoiceDialect {
		/**
		 * Dialect codes 0 to 4 used by getDialect and setDialect. Like HPVoiceType, these
		 * constants need no instance of this inner class.
		 */
		public static final int eVoiceDialect_Standard = 0;
		public static final int eVoiceDialect_SiChuan = 1;
		public static final int eVoiceDialect_Hokkien = 2;
		public static final int eVoiceDialect_Cantonese = 3;
		public static final int eVoiceDialect_DongBei = 4;
	}
	
	public final class HPVoiceQueueFlag {
		//"not prompt" 不播
	    
	    //"leagacy" 普通TTS播报放弃
		public static final int ehcvfNothing = 0x00000000;

	    //"deprecated" 丢弃本次播报
		public static final int ehcvfDeprecated = 0x00000001;

	    //"delay" 延时播报(插入当前播报前面)
		public static final int ehcvfDelay = 0x00000002;

	    //"ding dong" 播报高优先级
		public static final int ehcvfDingDong = 0x00000004;

	    //"manually" 手动播报
		public static final int ehcvfManually = 0x00000008;

	    //"only once" 第一次播报
		public static final int ehcvfOnlyOnce = 0x00000010;

	    //"actived" 激活导航播报
		public static final int ehcvfActived =  0x00000020;

		//"interrupt" 播报优先级高，可以打断当前播报
		public static final int ehcvfInterrupt = 0x00000040;
		
		//"interrupt2" 播报优先级高于ehcvfInterrupt，可以打断当前播报
		public static final int ehcvfInterrupt2 = 0x00000080;
	}
	
	/**
	 * Every constant passes the same base, WAVE_ID_END.id, so only the constructor's use of
	 * position makes the ids differ.
	 */
	public enum HPWaveId {
		WAVE_ID_MISC_SPEED_10(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_SPEED_20(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_SPEED_30(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_250(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_251(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_252(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_253(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_254(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_255(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_256(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_257(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_258(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_259(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_260(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_261(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_262(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_263(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_264(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1001(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1002(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1003(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1004(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1005(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1006(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1007(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1008(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1009(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1010(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1011(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1012(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1013(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1014(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1015(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1016(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1017(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1018(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1019(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1020(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1021(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1022(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1023(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1024(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1025(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1026(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1027(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1028(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1029(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1030(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_FERRY_ROUTECALC(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_FERRY_REROUTE(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_GPS(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_LOC_ROAD_LEFT(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_LOC_ROAD_RIGHT(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_ADDCCAMERA(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_ENTER(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_AHEAD(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_GO(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_TO(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_DIR(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_SECTION(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_SLOW(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_JAM(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_CLOSE(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_CLEAR(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_SAFETY(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_DETOUR(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_EVENT(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_DISCONNECTED(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_ANOMALY(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_GD_MANUALLYPROMPT(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_BADJAM(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_HAD(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_L0(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_L1(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_L2(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_L3(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_L4(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_L5(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_L6(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_L7(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_L8(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_FERRY(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_REROUTE_TRUCKRESTRICTION_ATTEN(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_REROUTE_WARNING(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_ATTEN1(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_ATTEN2(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_ATTEN3(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_ATTEN4(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_WRONGDIRECTION(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_DIRECTION_EAST(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_DIRECTION_SOUTH(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_DIRECTION_WEST(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_DIRECTION_NORTH(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_DIRECTION_SOUTHEAST(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_DIRECTION_NORTHEAST(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_DIRECTION_NORTHWEST(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_WALK_DIRECTION_SOUTHWEST(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_FORM(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_AFTER(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_STARTSLOW(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_MUTLIEVENT(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_INSLOW(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_INJAM(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_CURROAD(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_PASSTIME(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_MINUTE(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_GD_GOSTR(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_GD_TRAVETIME(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_GD_HOUR(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_HC_END(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id);
		
		/**
		 * Set once in the constructor from the shared base and the constant's position, and never
		 * changed afterwards.
		 */
		public final int id;
		
		// ids continue after the OSAL wave ids: base plus position in this enum
		HPWaveId(int base) {
			// For example, WAVE_ID_MISC_SPEED_10 gets base + 0, WAVE_ID_MISC_250 gets base + 3 and
			// WAVE_ID_MISC_HC_END, the 110th constant, gets base + 109. Inserting, removing or
			// reordering constants shifts the id of every later constant.
			id = base + ordinal();
		}
	}
}
