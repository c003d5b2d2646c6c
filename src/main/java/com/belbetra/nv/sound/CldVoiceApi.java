/*
 * Static entry points for speech output. Text or ID prompts go to the engine's voice API.
 * playVoiceMixing instead fetches PCM data for a voice ID and plays it through an AudioTrack that
 * is created on first use, on one background thread. The buffer lock guards the AudioTrack and the
 * shared buffer between that thread and unInit, which releases them. HMIVoicePlaySoundListener
 * receives sound requests from the engine and passes them to the shared media player, subject to
 * the force-mute flag, the voice setting and the no-mixing flag.
 */
package com.belbetra.nv.sound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.ols.tools.CldToolKit;

import hmi.facades.HWMediaPlayer;
import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPVoiceAPI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CldVoiceApi {
	
	public static IVoiceListener voiceListener;
	private static AudioTrack audioTrack;
	private static byte[] audioBuffer;
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	public static HWMediaPlayer mediaPlayer = new HWMediaPlayer();

	private static ReentrantReadWriteLock bufferLock = new ReentrantReadWriteLock(false);
	public static boolean isPlaying = false;
	
	/**
	 * 是否为无混音版本
	 */
	private static boolean noMixingVersion = true;
	private static boolean forceMute = false;
	
	/**
	 * 通过文本播放
	 * 
	 * @param strText
	 */
	public static void PlayVoice(final String strText,final int blQueue) {
		// Runs synchronously on the main thread and plays a single text entry, passing the queue
		// flag through.
		CldToolKit.runOnMainThreadSync(new Runnable() {
			
			public void run() {
				HPVoiceAPI apiVoice = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
				HPVoiceAPI.HPVoiceId ids[] = new HPVoiceAPI.HPVoiceId[1];
				ids[0] = new HPVoiceAPI.HPVoiceId();
				ids[0].blUText = true;
				ids[0].setText(strText);
				apiVoice.play(ids,1,blQueue);
			}
		});
	}
	
	/**
	 * 播放指定语音ID的文件
	 * @param lID
	 */
	public static void PlayVoice(int lID,int blQueue) {
		// Unlike the text variant, this runs on the caller's thread; the entry carries an ID and
		// empty text.
		HPVoiceAPI apiVoice = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
		HPVoiceAPI.HPVoiceId ids[] = new HPVoiceAPI.HPVoiceId[1];
		ids[0] = new HPVoiceAPI.HPVoiceId();
		ids[0].blUText = false;
		ids[0].setText("");
		ids[0].lID = lID;
		apiVoice.play(ids,1,blQueue);
	}
	
	/**
	 * 通过AudioTrack播放指定语音ID的PCM数据
	 * @param voiceID
	 */
	public static void playVoiceMixing(final int voiceID) {
		
		// When voice is off in settings, the method returns before any audio resources are
		// created.
		boolean voiceOn = CldNvSetting.isPlayVoice();
		if(voiceOn == false) return;
		
		try {
			if(executor == null)
				executor = Executors.newSingleThreadExecutor();
			// The AudioTrack and the 512 KB buffer are created on the first call and then reused.
			// unInit sets them to null, so the next call creates them again. The track buffer is
			// twice the minimum for 16000 Hz, stereo, 16-bit.
			if(audioTrack == null){
				int bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, 
						AudioFormat.ENCODING_PCM_16BIT) * 2;
				// 播放PCM数据需用AudioTrack
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
						16000, 
						AudioFormat.CHANNEL_CONFIGURATION_STEREO, 
						AudioFormat.ENCODING_PCM_16BIT, 
						bufferSize, 
						AudioTrack.MODE_STREAM);
				audioTrack.setStereoVolume(1f, 1f);
			}
			if(audioBuffer == null)
				audioBuffer = new byte[1024 * 512];
			
			if(audioBuffer != null){
				// The single-thread executor runs requests one after another, so each clip is
				// written fully before the next one starts. The write lock is held for the whole
				// clip, so unInit waits for the clip in progress.
				executor.submit(new Runnable() {
					public void run() {
						try {
							// 上锁
							getBufferLock().writeLock().lock();
							if (audioTrack == null || audioBuffer == null)
								return;
							
							HPDefine.HPLongResult result = new HPDefine.HPLongResult();
							// Used in both directions: it holds the buffer capacity on entry and
							// the byte count on return. For example, 32044 returned bytes means
							// 32000 PCM bytes are written starting at offset 44.
							result.setData(audioBuffer.length);
							
							HPVoiceAPI apiVoice = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
							if((apiVoice.getVoiceDataByID(voiceID, audioBuffer, result) == 0) && (result.getData() > 0)){
								// Stopping before play resets whatever state the track was left
								// in. In stream mode, the stop after the write lets the buffered
								// data finish playing.
								audioTrack.stop();
								audioTrack.play();
								// 跳过44字节的WAV头
								audioTrack.write(audioBuffer, 44, (result.getData() - 44));
								
								audioTrack.stop(); 
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							// 释放锁
							getBufferLock().writeLock().unlock();
						}
						
		            }
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 播放多个
	 */
	public static void PlayVoice(final String[] strText,final int count,final int blQueue) {
		// count must not exceed the length of strText; each entry becomes a text voice ID.
		CldToolKit.runOnMainThreadSync(new Runnable() {
			
			public void run() {
				HPVoiceAPI apiVoice = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
				HPVoiceAPI.HPVoiceId ids[] = new HPVoiceAPI.HPVoiceId[count];
				for (int i = 0;i < count;i ++){
					ids[i] = new HPVoiceAPI.HPVoiceId();
					ids[i].blUText = true;
					ids[i].setText(strText[i]);
				}
				apiVoice.play(ids,count,blQueue);
			}
		});
	}
	
	public static void replayFirstDriving() {
		HPVoiceAPI apiVoice = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
		apiVoice.replayFirstDriving();
	}
	
	/**
	 * 设置方言
	 * @param lDialect
	 */
	public static void setDialect(int lDialect) {
		HPVoiceAPI apiVoice = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
		apiVoice.setDialect(lDialect);
	}
	
	public static void setTruckLimitTip(boolean blTkSpeedLimitTip) {
		HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
		HPGuidanceAPI.HPGDVoiceSettings upVoice = new HPGuidanceAPI.HPGDVoiceSettings();
		// Reads the current engine voice settings and writes them back with one field changed, so
		// the other settings are kept.
		guidanceAPI.getVoiceSettings(upVoice);
		upVoice.blTkSpeedLimitTip = blTkSpeedLimitTip;
		guidanceAPI.setVoiceSettings(upVoice);
	}
	
	/**
	 * 释放语音播报相关资源
	 */
	public static void unInit() {
		
		// 释放AudioTrack
		getBufferLock().writeLock().lock();
		// The track is stopped and released under the write lock so that no running clip is still
		// using it. The media player is released without the lock.
		try {
			if (audioTrack != null) {
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}
		} finally {
			getBufferLock().writeLock().unlock();
		}
		
		// 释放MediaPlayer
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		// 清空buffer缓存
		getBufferLock().writeLock().lock();
		try {
			if (audioBuffer != null) {
				audioBuffer = null;
			}
		} finally {
			getBufferLock().writeLock().unlock();
		}
		
	}
	
	/**
	 * 实现该类以接收语音底层播报开始回调及停止回调
	 */
	public abstract static class IVoiceListener {
		
		// 播报开始时触发的回调
		public abstract int onStart();
		
		// 播报结束时触发的回调
		public abstract int OnStop();
		
		// 文本替换回调
		public abstract int onTextReplace(int nLevel, String strText1, HPDefine.HPString strText2);
		
		// 语音ID修改回调
		public abstract boolean OnModifyVoiceIDs(String strText);
		
	}

	/**
	 * 实现该类以接收底层播放声音回调
	 */
	public static class HMIVoicePlaySoundListener implements
			HPVoiceAPI.HPVoicePlaySoundInterface {

		@Override
		public int OnPlaySound(final String strText,final boolean blQueue) {
			
			// Force mute takes priority over every other check. The method returns 0 whether or
			// not a sound is played.
			if(CldVoiceApi.isForceMute())
				return 0;
			
			if(mediaPlayer != null && CldNvSetting.isPlayVoice()){
				// 无混音版本只播放非排队语音
				if(!CldVoiceApi.isNoMixingVersion() || !blQueue){
					mediaPlayer.setPlayMemoryBuf(true);
					mediaPlayer.play(strText, blQueue);
				}
			}
			return 0;
		}
		
	}

	public static boolean isForceMute() {
		return forceMute;
	}

	public static boolean isNoMixingVersion() {
		return noMixingVersion;
	}

	public static ReentrantReadWriteLock getBufferLock() {
		return bufferLock;
	}

	public static byte[] getAudioBuffer() {
		return audioBuffer;
	}

	public static AudioTrack getAudioTrack() {
		return audioTrack;
	}

	public static void setForceMute(boolean forceMute) {
		CldVoiceApi.forceMute = forceMute;
	}

	public static void setIsNoMixingVer(boolean isNoMixingVer) {
		CldVoiceApi.noMixingVersion = isNoMixingVer;
	}
}
