package hmi.facades;

/**
 * Sets the engine's OpenGL drawing up on the current GL thread and tears it down again
 * (called from the map's GL created / destroyed callbacks, under HPGLRenderer.SynMapViewUpdate).
 */
public class HWOpenGLFactory {

	private static native int hpInitOpenGL(Object pContext, int iMode);
	private static native void hpUninitOpenGL();

	/**
	 * @param context the GL context, or null for the one current on this thread
	 * @param mode drawing mode (1: OpenGL map)
	 */
	public static int initOpenGL(Object context, int mode) {
		return hpInitOpenGL(context, mode);
	}

	public static void UninitOpenGL() {
		hpUninitOpenGL();
	}
}
