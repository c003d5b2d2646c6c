/*
 * A GL surface view that shows the map: when built it pulls the shared HPGlobalVars, map buffer,
 * view, projection and control from the system environment and registers itself as the map view's
 * warper. create configures EGL, attaches an HPGLRenderer and queues the map objects onto the GL
 * thread; later, update sets a flag on the renderer and requests a frame, since rendering happens
 * only on request. Touches go to the shared gesture recognizer, and pause and resume reach the
 * surface view only in OpenGL mode.
 */
package hmi.packages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapProjection;
import hmi.mapctrls.HPMapView;

public class HPMapWarperGL extends HPGLSurfaceView implements HPMapWarper {

	private HPMapBuffer mMapBuffer = null;
	public HPSysEnv mSysEnv = null;
	private HPGlobalVars mHP_gvp = null;

	private HPMapView mMapView = null;

	public SurfaceHolder mHolder = null;
	private HPMapProjection mMapProjection = null;
	private HPMapControl mMapControl = null;
	private boolean mIsDisableEvents = false;
	private HPGLRenderer mRenderer = null;
	
	public HPMapWarperGL(Context cx, AttributeSet as) {
		super(cx, as);
		setMapAPI(cx);

	}

	public HPMapWarperGL(Context cx) {
		super(cx);
		setMapAPI(cx);
	}

	/**
	 * Needs an HPGlobalVars stored under the HPApi key in the system environment; the final step
	 * makes this view the map view's warper, replacing any earlier one.
	 */
	public void setMapAPI(Context cx) {
		mSysEnv = HPAppEnv.getSysEnv();
		mHP_gvp = (HPGlobalVars) mSysEnv.getObject(HPSysEnv.HPObjectType.eHPObjectType_HPApi);
		mHP_gvp.getGestureRecognizer();
		this.setMapBuffer(mSysEnv.getMapBuffer());

		mMapView = mHP_gvp.getMapView();
		mMapProjection = mHP_gvp.getMapProjection();
		mMapControl = mHP_gvp.getMapControl();

		bindMapView();
	}

	/**
	 * Builds a new view on every call; reuse per context is handled by HPMapWarperFactory.
	 */
	public static HPMapWarperGL getInstance(Context cx) {

		 	return create(cx);
	}

	public static HPMapWarperGL create(Context cx) {
		HPMapWarperGL mogl = new HPMapWarperGL(cx);
		mogl.setEGLConfigChooser(8, 8, 8, 0, 16, 8);
		// setRenderer must come before setMapView, because the runnable queued there uses the
		// mRenderer captured by the override below.
		mogl.setRenderer(new HPGLRenderer());
		mogl.setPreserveEGLContextOnPause(true);
		mogl.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// render only on request
		mogl.setRenderMode(RENDERMODE_WHEN_DIRTY);
		mogl.setMapView();
		return mogl;
	}

	
	
	public static void reset() {
		HPGLRenderer.reset();
	}

	/**
	 * Skips the superclass draw: it paints the drawing cache when present and not recycled,
	 * otherwise a BitmapDrawable background, and clears a background whose bitmap was recycled so
	 * later draws skip it.
	 */
	public void draw(Canvas canvas) {
		Bitmap cbitmap = getDrawingCache();
		if (cbitmap != null) {
			if (cbitmap.isRecycled() == false) {
				canvas.drawBitmap(cbitmap, 0, 0, null);
			} else {
				return;
			}
		} else {

			Drawable backgroud = getBackground();
			if (backgroud == null) {

				return;
			} else {
				if (backgroud instanceof BitmapDrawable) {
					BitmapDrawable bmpdraw = (BitmapDrawable) backgroud;
					if (bmpdraw.getBitmap().isRecycled() == false) {
						canvas.drawBitmap(((BitmapDrawable) backgroud)
								.getBitmap(), 0, 0, null);
					} else {
						setBackgroundDrawable(null);
						return;
					}
				}
			}
		}
	}

	/**
	 * Always returns true, consuming every touch; the recognizer gets the event only while a map
	 * view is contained, gestures are enabled and map updates are enabled.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		HPGestureRecognizer sgRecognizer = mHP_gvp
				.getGestureRecognizer();
		if (sgRecognizer != null) {
			if (HPMapAPI.isContainMapView()&& HPGestureRecognizer.getGestureEnabled() && HPGLRenderer.isMapUpdateEnable()) {
				sgRecognizer.onTouchEvent(event);
			}
		}
		return true;
	}

	@Override
	public void onPause() {
		// In drawing mode 0 the surface's pause and resume are skipped.
		if(this.isOpenGLMode()){
			super.onPause();
		}
	}

	@Override
	public void onResume() {
		if(this.isOpenGLMode()){
			super.onResume();
		}
	}

	public void bindMapView() {
		if (mMapView != null) {
			mMapView.setMapWarper(this);
	
		}
	}

	public void unbindMapView() {
		if (mMapView != null) {
			mMapView.setMapWarper(null);

		}
	}

	public boolean isOpenGLMode() {
		return (mSysEnv.getDrawingMode() != 0);
	}
	
	// hand the map objects to the renderer on the GL thread
	public void setMapView() {
		this.queueEvent(new Runnable() {
			public void run() {
				mRenderer.setMapView(mMapView);
				mRenderer.setMapProjection(mMapProjection);
				mRenderer.setMapControl(mMapControl);
			}
		});
		this.requestRender();
	}
	
	/**
	 * Only an HPGLRenderer is kept in mRenderer; the update, listener and background methods use
	 * it and throw NullPointerException if no such renderer was set.
	 */
	public void setRenderer(Renderer renderer) {
		super.setRenderer(renderer);
		if(renderer instanceof HPGLRenderer){
			mRenderer = (HPGLRenderer) renderer;
		}
	}

	// HPMapWarper interface
	public int getDrawingMode() {
		return mSysEnv.getDrawingMode();
	}

	/**
	 * True only while the map view's current warper is this instance, so unbindMapView or another
	 * view binding makes it false.
	 */
	public boolean isCanMoving() {
		if (mMapView != null) {
			HPMapWarper mapWarper = mMapView.getMapWarper();
			if (mapWarper == this) {
				return true;
			}
		}

		return false;
	}

	public boolean isDisableEvents() {
		return mIsDisableEvents;
	}

	public void setIsDisableEvents(boolean isDisableEvents) {
		this.mIsDisableEvents = isDisableEvents;
	}

	public HPMapBuffer getMapBuffer() {
		return mMapBuffer;
	}

	public void setMapBuffer(HPMapBuffer mapBuffer) {
		this.mMapBuffer = mapBuffer;
	}

	public HPMapControl getMapControl() {
		return mMapControl;
	}

	public HPMapProjection getMapProjection() {
		return mMapProjection;
	}

	public HPMapView getMapView() {
		return mMapView;
	}

	public void update(final boolean isUpdateMap) {
  		// The synchronized flag is cleared even when updates are disabled and no frame is
  		// requested.
  		HPGLRenderer.setMapUISynchronized(false);
		if(HPGLRenderer.isMapUpdateEnable()){
			// The flag is passed on the GL thread, and requestRender is needed because the view
			// renders only when dirty.
			this.queueEvent(new Runnable() {
				public void run() {
					mRenderer.setIsUpdateMap(isUpdateMap);
				}
			});
			this.requestRender();
		}
	}

	public void setOnGLCompletedListener(
			final HPGLRenderer.HPOnGLCompletedInterface glCompletedListener) {
		// A null listener is ignored rather than clearing the current one.
		if (glCompletedListener != null) {
			this.queueEvent(new Runnable() {
				public void run() {
					HPGLRenderer
							.setOnGLCompletedListener(glCompletedListener);
				}
			});
			this.requestRender();
		}
	}

	public void clearUpdateEvent() {
		this.clearEvent();
	}

	public void destroyThread() {
		// Stops the GL thread through the surface view's onDestroy; the factory calls this before
		// dropping a view.
		super.onDestroy();
	}

	public boolean getUpdateInBackground() {
		return mRenderer.isUpdateInBackGround();
	}

	public void setUpdateInBackground(boolean b) {
		this.mRenderer.setUpdateInBackGround(b);

	}

}
