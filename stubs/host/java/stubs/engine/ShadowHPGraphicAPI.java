/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPGraphicAPI.
 */
package stubs.engine;

import hmi.packages.HPGraphicAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A clip answers the target image it was given (a byte[], as the wrappers cast it).
 */
@Implements(HPGraphicAPI.class)
public class ShadowHPGraphicAPI {

	@Implementation
	protected Object hpClip16To24(Object image16, Object rect1, Object image24, Object rect2, int xOffset, int yOffset) {
		return image24;
	}

	@Implementation
	protected Object hpClip16To32(Object image16, Object rect1, Object image32, Object rect2, int xOffset, int yOffset) {
		return image32;
	}
}
