package com.belbetra.nbapi.navi;

public class NaviManager {
	
	private NaviListener listener;
	private volatile static NaviManager instance;
	private int counter = 1;
	private boolean running = false;
	private NaviManager()
	{
		
	}

	/**
	 * Gives the package's launch and route listeners the current listener, which may be null.
	 */
	public static NaviListener getListenerOf(NaviManager manager) {
		return manager.listener;
	}

	/**
	 * Double-checked locking; the volatile field makes other threads see a fully built instance
	 * before use.
	 */
	public static NaviManager getInstance()
	{
		if(instance == null){
			synchronized (NaviManager.class) {
				if (instance == null) {
					instance = new NaviManager();
				}
			}
		}
		
		return instance;
	}

	public NaviListener getListener() {
		return listener;
	}
	


}
