/*
 * Holds one shared instance that owns a media player, a rectangle, a point and display fields.
 * Building it also registers a new picture-resource API object with the system environment.
 * getInstance creates the instance on first call and returns the same one afterwards. reset and
 * releasePlayer free the player and clear the references, but the instance is not rebuilt.
 */
package com.belbetra.nv.media;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.facades.HWMediaPlayer;
import hmi.facades.HWPicresAPI;
import hmi.packages.HPDefine;

public class MediaResourceManager {
	private HWMediaPlayer mediaPlayer = null;
	public boolean playing = false;
	public int currentIndex = 0;
	public int lastIndex = 0;
	public float scale = 1.0f;
	public boolean flagged = false;
	public HPDefine.HPLRect rect = null;
	public static long hashSeed = 17;
	
	public HPDefine.HPPoint point= null;

	private static MediaResourceManager instance = null;

	private MediaResourceManager() {
		mediaPlayer = new HWMediaPlayer();
		rect = new HPDefine.HPLRect();
		HWPicresAPI api = new HWPicresAPI();
		CldNvBaseEnv.getHpSysEnv().setPicresAPI(api);

		point = new HPDefine.HPPoint();
	}

	public static MediaResourceManager getInstance() {
		if (instance == null) {
			instance = new MediaResourceManager();
		}
		return instance;
	}

	/**
	 * Once the player is null, later calls skip release and only clear the field again.
	 */
	public void releasePlayer(){
		if(mediaPlayer != null){
			mediaPlayer.release();
		}
		mediaPlayer = null;
	}
	
	public void reset(){
		rect = null;
		releasePlayer();
	}

}
