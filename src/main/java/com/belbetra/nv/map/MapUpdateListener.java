/*
 * On each map view update, posts CldMapUpdater's engine callback when the appMode 4 flag is set,
 * then forwards the flag to CldMapController's registered IMapUpdateListener, if any.
 */
package com.belbetra.nv.map;

import com.belbetra.nv.frame.CldEngine;

import hmi.mapctrls.HPGlobalVars;

public class MapUpdateListener implements HPGlobalVars.HPMapViewUpdateInterface{
	
	@Override
	public void OnUpdate(boolean bRecevied) {
		if((CldEngine.getInstance().appMode & 4) > 0){
			CldMapUpdater.postEnginUpdateCallBack();
		}
		IMapUpdateListener mapUpdateListener = CldMapController.getInstatnce().mapUpdateListener;
		if(mapUpdateListener!=null){
			mapUpdateListener.onUpdate(bRecevied);
		}
	}
	
}
