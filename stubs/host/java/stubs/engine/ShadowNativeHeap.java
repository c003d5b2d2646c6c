/*
 * Device stand-in for the host: Robolectric shadow of android.os.Debug (keeping Robolectric's own
 * ShadowDebug), reporting a native heap as a device has one. Under Robolectric the heap reads 0,
 * and the map view refuses to start below 10 MB.
 */
package stubs.engine;

import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

@Implements(Debug.class)
public class ShadowNativeHeap extends ShadowDebug {

	@Implementation
	protected static long getNativeHeapSize() {
		return 256L * 1024L * 1024L;
	}
}
