package com.belbetra.nv.setting;

/**
 * Told when the map's display (render) mode changes.
 */
public interface ICldMapSettingListener {

	public void onMapDisplayModeChanged(int oldMode, int newMode);
}
