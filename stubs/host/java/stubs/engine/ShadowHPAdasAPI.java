/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPAdasAPI.
 */
package stubs.engine;

import hmi.packages.HPAdasAPI;
import hmi.packages.HPDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The ADAS handle comes back as a pointer object, as HPAdasAPI.init casts it.
 */
@Implements(HPAdasAPI.class)
public class ShadowHPAdasAPI {

	@Implementation
	protected Object hpInit(Object cfg, int size, Object pCallback, Object pId) {
		return new HPDefine.HPPointer();
	}
}
