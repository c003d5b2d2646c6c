package com.belbetra.ols.tools.model;

import com.belbetra.log.CldLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the online modules in the order they were registered. init runs each module's init
 * with its init parameters; initOnlineData then lets each start its online requests.
 */
public class CldOlsInitManager {

	private static CldOlsInitManager instance;

	private final List<CldOlsInitMod> mods = new ArrayList<CldOlsInitMod>();

	public static synchronized CldOlsInitManager getInstance() {
		if (instance == null) {
			instance = new CldOlsInitManager();
		}
		return instance;
	}

	/** A module of a class already registered replaces the earlier one. */
	public synchronized void regist(CldOlsInitMod mod) {
		for (int i = 0; i < mods.size(); i++) {
			if (mods.get(i).getModelName().equals(mod.getModelName())) {
				mods.set(i, mod);
				return;
			}
		}
		mods.add(mod);
	}

	public synchronized void init() {
		for (CldOlsInitMod mod : mods) {
			int ret = mod.init(getParams(mod));
			mod.bInit = (ret == 0);
			CldLog.d("ols", mod.getModelName() + " init: " + ret);
		}
	}

	public synchronized void initOnlineData() {
		for (CldOlsInitMod mod : mods) {
			mod.initOnlineData(getParams(mod));
		}
	}

	private static Object getParams(CldOlsInitMod mod) {
		return mod.mInterface != null ? mod.mInterface.getInitParams() : null;
	}
}
