/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPPOISearchAPI.
 */
package stubs.engine;

import hmi.packages.HPPOISearchAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The cached POI list is an HPPOI array (empty: the stand-in has no POI data).
 */
@Implements(HPPOISearchAPI.class)
public class ShadowHPPOISearchAPI {

	@Implementation
	protected Object[] hpGetNaviPOPPtr(Object arg) {
		return new HPPOISearchAPI.HPPOI[0];
	}
}
