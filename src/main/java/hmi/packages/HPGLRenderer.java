/*
 * Bridges an OpenGL surface's callbacks to the map engine and lets only one thread at a time own
 * GL rendering. Much of the state is static and shared by every renderer instance: the owning
 * thread ID, the created/destroyed callback state, the texture-clear handshake and the listener.
 * onSurfaceCreated or onSurfaceChanged claims ownership for the calling thread. If another thread
 * owned it, they first wait for that thread's teardown signal. onDrawFrame runs map tasks under a
 * shared lock only on the owning thread. clearTextures and onDestroyThread release textures and
 * raise the signal a new owner waits for.
 */
package hmi.packages;

import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapProjection;
import hmi.mapctrls.HPMapView;
import hmi.maptasks.HPMapTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class HPGLRenderer implements HPGLSurfaceView.Renderer {
	/**
	 * A String used as the monitor for the synchronized blocks in this class, so map tasks,
	 * control updates and texture teardown do not overlap.
	 */
	public static String SynMapViewUpdate = "SynMapViewUpdate";

	private static volatile boolean mapUpdateEnable = true;
	private static volatile boolean mapUpdateInterrupt = false;
	private static volatile boolean mapUISynchronized = false;
	private static volatile boolean mapGLRenderer = true;
	private static GL mGL = null;

	/**
	 * ID of the thread allowed to draw. 0 means unclaimed, which onSurfaceCreated treats as free
	 * to take.
	 */
	private static volatile long mCurrentRendererThreadID = 0;
	/**
	 * True while onGLCreated has fired without a later onGLDestroyed, so the created callback is
	 * not repeated. reset() also clears it.
	 */
	private static volatile boolean isInit = false;
	/**
	 * Handshake between threads: teardown on the old owner sets it true, and waitClearTexture on a
	 * new owner polls it and then clears it.
	 */
	private static volatile boolean mClearTextureFinished = false;
	private static HPOnGLCompletedInterface mOnGLCompletedListener = null;
	public static ModifyConfigSpec mModifyConfigSpec = null;

	public interface HPOnGLCompletedInterface {
		public void onGLCreated();

		public void onGLChanged(int width, int height);

		public void onGLDestroyed();
	}

	public interface ModifyConfigSpec {
		public int[] onModifyConfigSpec(int[] oldconfigSpec);
	}

	private boolean mIsUpdateMap = false;
	private boolean mUpdateInBack = false;

	private HPMapView mMapView = null;
	private HPMapProjection mMapProjection = null;
	private HPMapControl mMapControl = null;

	/**
	 * Static although reached through instance accessors, so every renderer sees one shared value.
	 * onDestroyThread clears it during teardown.
	 */
	private static boolean mRefreshFlag;
	/**
	 * Set by teardown so onDrawFrame stops drawing; onSurfaceChanged clears it.
	 */
	private boolean isRenderDestroy = false;


	/**
	 * Polls every 5 ms until another thread clears mapUISynchronized or waittime ms pass. For
	 * example, 1000 allows at most 200 sleeps. Returns at once if the flag is already false.
	 */
	public static void doMapUISynchronized(long waittime) {
		if (mapUISynchronized == false) {
			return;
		}

		long epasedTime = 0;
		while (mapUISynchronized == true && epasedTime < waittime) {
			try {
				Thread.sleep(5);
				epasedTime += 5;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// On timeout the flag is cleared here, so a later call does not wait again on the same
		// unanswered request.
		if (mapUISynchronized == true) {
			mapUISynchronized = false;
		}
	}

	public static void doMapUISynchronized() {
		doMapUISynchronized(1000);
	}

	/**
	 * Passes the EGL attribute list through the installed hook, or returns it unchanged when none
	 * is set.
	 */
	public static int[] performModifyConfigSpec(int[] oldconfigSpec) {
		if (mModifyConfigSpec != null) {
			return mModifyConfigSpec.onModifyConfigSpec(oldconfigSpec);
		}
		return oldconfigSpec;
	}

	/**
	 * Waits up to 1000 polls of 2 ms, roughly two seconds, for the previous owner's teardown to
	 * set mClearTextureFinished.
	 */
	private void waitClearTexture() {
		int count = 0;
		while (mClearTextureFinished == false && count < 1000) {
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			count++;
		}
		// Cleared even on timeout, so the next wait needs a fresh teardown signal.
		mClearTextureFinished = false;
	}

	public void clearTextures() {
		// Only the owning thread may release textures; other threads return without effect.
		if (mCurrentRendererThreadID != Thread.currentThread().getId()) {
			return;
		}
		HPLog.d(HPLog.getMethodName());
		synchronized (SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			mMapView.refreshFlagEx(true, true, 2147483647L);
			HPAppEnv.getSysEnv().getGLAPI().clearTextures();
			HPAppEnv.getSysEnv().getOSEXAPI().resetScreenSize(10, 10);
			if (mOnGLCompletedListener != null) {
				mOnGLCompletedListener.onGLDestroyed();
				isInit = false;
			}
			isRenderDestroy = true;
			mClearTextureFinished = true;
		}
	}

	/**
	 * Teardown is skipped when clearTextures already ran on this renderer. The factory instance is
	 * always removed and the view references are dropped.
	 */
	public void onDestroyThread(GL10 gl) {
		if (isRenderDestroy == false) {
			HPLog.d(HPLog.getMethodName());
			synchronized (SynMapViewUpdate) {
				HPLog.d(HPLog.getMethodName());
				mMapView.refreshFlagEx(true, true, 2147483647L);
				HPAppEnv.getSysEnv().getGLAPI().clearTextures();
				HPAppEnv.getSysEnv().getOSEXAPI().resetScreenSize(10, 10);
				if (mOnGLCompletedListener != null) {
					mOnGLCompletedListener.onGLDestroyed();
					isInit = false;
				}
				mRefreshFlag = false;
				mClearTextureFinished = true;
			}
		}

		HPMapWarperFactory.removeInstance();

		// Ownership is released when no map views remain or this thread was the owner, letting the
		// next surface claim it.
		if (HPMapWarperFactory.getNumOfMapView() <= 0 || mCurrentRendererThreadID == Thread.currentThread().getId()) {
			mCurrentRendererThreadID = 0;
		}

		mMapView = null;
		mMapProjection = null;
		mMapControl = null;

	}

	public void onDrawFrame(GL10 gl) {
		// Drawing needs updates to be enabled, the caller to own rendering, and no teardown since
		// the last surface change.
		if (isMapUpdateEnable() && mCurrentRendererThreadID == Thread.currentThread().getId() && isRenderDestroy == false) {
			HPLog.d(HPLog.getMethodName());
			synchronized (SynMapViewUpdate) {
				HPLog.d(HPLog.getMethodName());
				HPMapTask.doMapTask(mMapView, mMapProjection);
				if (mMapView != null) {
					// The flag is read again because another thread may disable updates while
					// doMapTask runs.
					if (isMapUpdateEnable()) {
						mMapControl.update();
					}
					// A non-zero shot flag asks for the frame to be read back, which is done here
					// on the GL thread while the lock is still held.
					if (mMapView.getMapShotFlag() != 0) {
						mMapView.getMapBitmap(gl);
					}
				}
			}
		} else if (isMapUpdateEnable() == false && mCurrentRendererThreadID == Thread.currentThread().getId()) {

			// With updates disabled, the owning thread clears every buffer instead of drawing the
			// map.
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT);
			gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
			gl.glLoadIdentity();
		}

	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		setGl(gl);

		// A new thread takes over only after the previous owner's teardown, or the wait's timeout.
		// It then fires onGLCreated if not yet done, and clears textures made under the old
		// context.
		if (mCurrentRendererThreadID != Thread.currentThread().getId()) {
			waitClearTexture();
			mCurrentRendererThreadID = Thread.currentThread().getId();
			if (mOnGLCompletedListener != null && isInit == false) {
				mOnGLCompletedListener.onGLCreated();
				isInit = true;
			}
			mMapView.refreshFlagEx(true, true, 2147483647L);
			HPAppEnv.getSysEnv().getGLAPI().clearTextures();
		}
		// Drawing resumes after clearTextures, because a surface change means the context is
		// usable again.
		isRenderDestroy = false;
		gl.glViewport(0, 0, width, height);

		if (mOnGLCompletedListener != null) {
			mOnGLCompletedListener.onGLChanged(width, height);
		}
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		setGl(gl);

		// The first surface to appear claims ownership. The next check then finds the IDs equal
		// and skips the wait.
		if (mCurrentRendererThreadID == 0) {
			mCurrentRendererThreadID = Thread.currentThread().getId();
		}
		if (mCurrentRendererThreadID != Thread.currentThread().getId()) {
			waitClearTexture();
			mCurrentRendererThreadID = Thread.currentThread().getId();

		}
		if (mOnGLCompletedListener != null && isInit == false) {
			mOnGLCompletedListener.onGLCreated();
			// Cleared so that a later waitClearTexture waits for a new teardown, not a signal left
			// from before creation.
			mClearTextureFinished = false;
			isInit = true;
		}

		mMapView.refreshFlagEx(true, true, 2147483647L);
		HPAppEnv.getSysEnv().getGLAPI().clearTextures();

	}

	public static long getCurrentRendererThreadID() {
		return mCurrentRendererThreadID;
	}

	public static void setCurrentRendererThreadID(long currentRendererThreadID) {
		mCurrentRendererThreadID = currentRendererThreadID;
	}

	public static boolean isMapUpdateEnable() {
		return mapUpdateEnable;
	}

	public static void setMapUpdateEnable(boolean mapUpdateEnable) {
		HPGLRenderer.mapUpdateEnable = mapUpdateEnable;
	}

	public static boolean isMapUISynchronized() {
		return mapUISynchronized;
	}

	public static void setMapUISynchronized(boolean mapUISynchronized) {
		HPGLRenderer.mapUISynchronized = mapUISynchronized;
	}

	public static boolean isMapGLRenderer() {
		return mapGLRenderer;
	}

	public static void setMapGLRenderer(boolean mapGLRenderer) {
		HPGLRenderer.mapGLRenderer = mapGLRenderer;
	}

	public HPMapView getMapView() {
		return mMapView;
	}

	public void setMapView(HPMapView iMapSource) {
		this.mMapView = iMapSource;
	}

	public void setMapProjection(HPMapProjection mapProjection) {
		this.mMapProjection = mapProjection;
	}

	public void setMapControl(HPMapControl mapControl) {
		this.mMapControl = mapControl;
	}

	public boolean isIsUpdateMap() {
		return mIsUpdateMap;
	}

	public void setIsUpdateMap(boolean mIsUpdateMap) {
		this.mIsUpdateMap = mIsUpdateMap;
	}


	/**
	 * Lets the next surface creation or change fire onGLCreated again.
	 */
	public static void reset() {
		isInit = false;
	}

	public boolean getRefreshFlag() {
		return mRefreshFlag;
	}

	public void setRefreshFlag(boolean flag) {
		mRefreshFlag = flag;
	}

	public static GL getGl() {
		return mGL;
	}

	public static void setGl(GL gl) {
		mGL = gl;
	}

	public static void setOnGLCompletedListener(HPOnGLCompletedInterface listener) {
		mOnGLCompletedListener = listener;
	}

	public static ModifyConfigSpec getModifyConfigSpec() {
		return mModifyConfigSpec;
	}

	public static void setModifyConfigSpec(ModifyConfigSpec modify_config) {
		mModifyConfigSpec = modify_config;
	}

	public static boolean isMapUpdateInterrupt() {
		return mapUpdateInterrupt;
	}

	public static void setMapUpdateInterrupt(boolean mapUpdateInterrupt) {
		HPGLRenderer.mapUpdateInterrupt = mapUpdateInterrupt;
	}

	public boolean isUpdateInBackGround() {
		return mUpdateInBack;
	}

	public void setUpdateInBackGround(boolean flag) {
		mUpdateInBack = flag;
	}
}
