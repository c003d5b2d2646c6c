/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPOSEXAPI.
 */
package stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPOSEXAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Memory blocks and locks come back as pointer objects, as the wrappers cast them. Files are
 * not opened (null), so the callers take their no-file branches.
 */
@Implements(HPOSEXAPI.class)
public class ShadowHPOSEXAPI {

	@Implementation
	protected Object hpMalloc(int size) {
		return new HPDefine.HPPointer();
	}

	@Implementation
	protected Object hpCreateReadWriteLock() {
		return new HPDefine.HPPointer();
	}
}
