package com.belbetra.nv.anim;

/**
 * ONCE runs an animation one time; INFINITE repeats it until stopped.
 */
public enum MapAnimationRepeatMode {
	ONCE,
	INFINITE
}
