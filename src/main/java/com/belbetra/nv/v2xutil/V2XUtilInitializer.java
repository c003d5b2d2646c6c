/*
 * Defers the posoff route setup until OpenGL is ready. init is guarded by a flag so repeat calls
 * do nothing, and on its first call it registers a listener under a fixed key whose callback
 * starts PosoffRouteManager.
 */
package com.belbetra.nv.v2xutil;

import com.belbetra.nv.map.OnGLCompletedListener;

public class V2XUtilInitializer {
	
	private static V2XUtilInitializer instance;
	
	public static V2XUtilInitializer getInstance(){
		if(instance==null){
			synchronized (V2XUtilInitializer.class) {
				if(instance==null){
					instance = new V2XUtilInitializer();
				}
			}
		}
		return instance;
	}

	public void init(){
		if(initialized) return;
		initialized=true;
		registerGlListener();
	}
	
	private boolean initialized;
	
	private void registerGlListener(){
		OnGLCompletedListener.OnInitGLCompletedListener listener = new OnGLCompletedListener.OnInitGLCompletedListener() {
			@Override
			public void onInitGLCompleted() {
				PosoffRouteManager.getInstance().start();
			}
		};
		OnGLCompletedListener.addOnInitGLCompletedListener("strV2XUtil_InitAfterOpenGL", listener);
	}
}
