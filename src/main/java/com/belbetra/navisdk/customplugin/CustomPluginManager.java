/*
 * Lazily creates one shared manager that loads a customization object by reflection and passes
 * guidance status callbacks on to it. init() leads to the no-argument registProjectProxy(), which
 * builds the fixed class name through its no-argument constructor. The object is stored only if it
 * implements ICustomPlugin. Each callback below then forwards only when that stored object also
 * implements IGuiderStatusListener. Any exception while loading is swallowed, so plugin stays null
 * and every callback does nothing.
 */
package com.belbetra.navisdk.customplugin;

import com.belbetra.navisdk.customplugin.interfaces.ICustomPlugin;
import com.belbetra.navisdk.customplugin.interfaces.IGuiderStatusListener;

import java.lang.reflect.Constructor;

public class CustomPluginManager implements IGuiderStatusListener {

	/**
	 * volatile makes a thread that sees a non-null instance also see it fully constructed, which
	 * the unlocked first check in getInstatnce relies on.
	 */
	private static volatile CustomPluginManager instance;
	private boolean initialized = false;
	
	private ICustomPlugin plugin = null;
	
	
	public static CustomPluginManager getInstatnce(){
		if(instance == null){
			synchronized (CustomPluginManager.class) {
				// A second check inside the lock stops two threads that both passed the first
				// check from each creating a manager.
				if (instance == null) {
					instance = new CustomPluginManager();
				}
			}
		}
		return instance;
	}
	
	private void registProjectProxy(ICustomPlugin plugin) {
		this.plugin = plugin;
	}
	
	public void init() {
		if (initialized) {
			return;
		}
		// Calling init again does not load a second object, because registProjectProxy() returns
		// at once when plugin is already set.
		registProjectProxy();
	}

	@Override
	public void onGuiderStatusCancle() {
		// instanceof is false for null, so this guard also covers the case where no plugin was
		// loaded.
		if (plugin instanceof IGuiderStatusListener) {
			((IGuiderStatusListener)plugin).onGuiderStatusCancle();
		}
	}

	@Override
	public void onGuiderStatusFail() {
		if (plugin instanceof IGuiderStatusListener) {
			((IGuiderStatusListener)plugin).onGuiderStatusFail();
		}
	}

	@Override
	public void onGuiderStatusFinish() {
		if (plugin instanceof IGuiderStatusListener) {
			((IGuiderStatusListener)plugin).onGuiderStatusFinish();
		}
	}

	@Override
	public void onGuiderStatusInterupt() {
		if (plugin instanceof IGuiderStatusListener) {
			((IGuiderStatusListener)plugin).onGuiderStatusInterupt();
		}
	}

	@Override
	public void onGuiderStatusStart() {
		if (plugin instanceof IGuiderStatusListener) {
			((IGuiderStatusListener)plugin).onGuiderStatusStart();
		}
	}

	@Override
	public void onGuiderStatusSuccess() {
		if (plugin instanceof IGuiderStatusListener) {
			((IGuiderStatusListener)plugin).onGuiderStatusSuccess();
		}
	}

	private void registProjectProxy() {
		if (plugin != null) {
			return;
		}
		try {
			Class clazz = Class.forName("com.belbetra.customization.CustomerProxy");
			Constructor constructor = clazz.getDeclaredConstructor();
			// Lets the constructor be invoked even when it is not public.
			constructor.setAccessible(true);
			Object instance = constructor.newInstance();
			// An object that does not implement ICustomPlugin is dropped, and plugin stays null.
			if(instance instanceof ICustomPlugin){
				plugin = (ICustomPlugin) instance;
			}
		} catch (Exception e) {
		}
	}
	
	public boolean isClassExists(String name) {
		try {
			// Only ClassNotFoundException counts as absent; errors raised while loading or
			// initializing the class still propagate.
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	
}
