/*
 * Device stand-in for the host: Robolectric shadow of hmi.packages.HPGLSurfaceView (keeping
 * Robolectric's own ShadowSurfaceView). The host gives a SurfaceView no surface and has no EGL, so
 * the view's GL thread would never draw a frame and the map tasks that frames run would pile up.
 */
package stubs.engine;

import android.util.DisplayMetrics;

import hmi.packages.HPAppEnv;
import hmi.packages.HPGLRenderer;
import hmi.packages.HPGLSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Only the view the map view draws into has a surface. A frame requested of it runs on its GL
 * thread, after the events queued before it: it begins as on a surface (the renderer's
 * onSurfaceCreated, which takes the rendering over and tells the GL listener once that GL is
 * created); when the surface is new (the one before goes, its thread clearing its textures) or its
 * size (the view's once laid out, else the display's) is not the engine's screen, the surface
 * changes to it (onSurfaceChanged); then it draws (onDrawFrame). GL calls go to a GL that does
 * nothing.
 */
@Implements(HPGLSurfaceView.class)
public class ShadowHPGLSurfaceView extends ShadowSurfaceView {

	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

	/** The view whose surface is on the screen. */
	private static volatile HPGLSurfaceView onScreen = null;

	@RealObject
	private HPGLSurfaceView view;

	private static HPGLSurfaceView.Renderer renderer(HPGLSurfaceView of) {
		return ReflectionHelpers.getField(of, "mRenderer");
	}

	@Implementation
	protected void requestRender() {
		view.queueEvent(() -> {
			if (HPAppEnv.getSysEnv().getMapView().getMapWarper() != view) {
				return;
			}
			HPGLSurfaceView.Renderer renderer = renderer(view);
			boolean newSurface = onScreen != view;
			if (newSurface && onScreen != null) {
				HPGLSurfaceView gone = onScreen;
				gone.queueEvent(() -> ((HPGLRenderer) renderer(gone)).clearTextures());
			}
			onScreen = view;
			DisplayMetrics display = view.getResources().getDisplayMetrics();
			int width = view.getWidth() > 0 ? view.getWidth() : display.widthPixels;
			int height = view.getHeight() > 0 ? view.getHeight() : display.heightPixels;
			renderer.onSurfaceCreated(GL, null);
			if (newSurface || width != ShadowHPOSEXAPI.screenWidth || height != ShadowHPOSEXAPI.screenHeight) {
				renderer.onSurfaceChanged(GL, width, height);
			}
			renderer.onDrawFrame(GL);
		});
	}
}
