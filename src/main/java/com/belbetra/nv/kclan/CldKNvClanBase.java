/*
 * A lazily created singleton that forwards route-mode, event-description and icon-count queries to
 * a listener registered through init. When no listener is registered, it returns logged fallback
 * values instead.
 */
package com.belbetra.nv.kclan;

import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.log.CldLog;

public class CldKNvClanBase {
	private static CldKNvClanBase inst;
	private ICldKNvClanBaseListener listener;
	
	public static CldKNvClanBase getInstance(){
		if(inst==null){
			inst = new CldKNvClanBase();
		}
		return inst;
	}
	
	private CldKNvClanBase(){
		
	}
	
	/**
	 * Once the listener is non-null, later calls are ignored, and unInit does not clear it.
	 */
	public void init(ICldKNvClanBaseListener listener){
		if(this.listener==null){
			this.listener = listener;
		}
	}
	
	public void unInit(){};

	public boolean isKClanRouteUpdateMode() 
	{
		// Without a listener, each query logs an error and returns a fixed default: true for both
		// mode checks, an empty string for the description, and 2 for the icon count.
		if(listener!=null){
			return listener.isKClanRouteUpdateMode();
		}else{
			CldLog.e("Kclan", "CldKNvBase listener has not set!");
			return true;
		}
	}

	public boolean isKClanUpdateMode() 
	{
		if(listener!=null){
			return listener.isKClanUpdateMode();
		}else{
			CldLog.e("Kclan", "CldKNvBase listener has not set!");
			return true;
		}
	}
	
	public String getRcDescByEvent(CldEventInfo event, int nStringType){
		if(listener!=null){
			return listener.getRcDescByEvent(event, nStringType);
		}else{
			CldLog.e("Kclan", "CldKNvBase listener has not set!");
			return "";
		}
	}
	
	public int getTMCIconNums(){
		if(listener!=null){
			return listener.getTMCIconNums();
		}else{
			CldLog.e("Kclan", "CldKNvBase listener has not set!");
			return 2;
		}
	}
	
	public interface ICldKNvClanBaseListener{
		boolean isKClanRouteUpdateMode();
		boolean isKClanUpdateMode();
		String  getRcDescByEvent(CldEventInfo event, int nStringType);
		int getTMCIconNums();
	}
}
