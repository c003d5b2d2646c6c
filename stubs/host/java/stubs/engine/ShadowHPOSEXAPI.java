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
 * not opened (null), so the callers take their no-file branches. The engine's messages to the
 * application go to the post listener given (see ShadowHPEmuAPI). The engine's screen is the size
 * the init params give (ShadowHPInitAPI) until the application resets it (the map's surface).
 */
@Implements(HPOSEXAPI.class)
public class ShadowHPOSEXAPI {

	static HPOSEXAPI.HPOSEXMessageInterface post = null;
	static int screenWidth = 0;
	static int screenHeight = 0;

	@Implementation
	protected int hpResetScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		return 0;
	}

	@Implementation
	protected int hpSetMsgApi(Object onPostMessage, Object onSendMessage) {
		post = (HPOSEXAPI.HPOSEXMessageInterface) onPostMessage;
		return 0;
	}

	@Implementation
	protected Object hpMalloc(int size) {
		return new HPDefine.HPPointer();
	}

	@Implementation
	protected Object hpCreateReadWriteLock() {
		return new HPDefine.HPPointer();
	}
}
