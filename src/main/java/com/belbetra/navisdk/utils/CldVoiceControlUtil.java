package com.belbetra.navisdk.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Takes the audio focus while a guidance voice plays and gives it back when it stops, so that
 * music of other apps ducks under the voice.
 */
public class CldVoiceControlUtil {

	private static final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};

	/**
	 * @param play true when a voice starts, false when it stops
	 */
	public static void controlAudioState(Context context, boolean play) {
		if (context == null) {
			return;
		}
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager == null) {
			return;
		}
		if (play) {
			audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		} else {
			audioManager.abandonAudioFocus(focusListener);
		}
	}
}
