package hmi.packages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Surface view with its own GL thread, in the manner of GLSurfaceView. The thread lives from
 * setRenderer until onDestroy (not until the view leaves its window, because the map view is
 * moved between containers), and tells the renderer when it ends (onDestroyThread). Queued
 * events run on the GL thread before the next frame, with or without a surface.
 */
public class HPGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	public interface Renderer
	{
		public void onSurfaceCreated(GL10 gl, EGLConfig config);

		public void onSurfaceChanged(GL10 gl, int width, int height);

		public void onDrawFrame(GL10 gl);

		/** Last call on the GL thread before it ends; gl is null when no context was made. */
		public void onDestroyThread(GL10 gl);
	}

	public final static int RENDERMODE_WHEN_DIRTY = 0;
	public final static int RENDERMODE_CONTINUOUSLY = 1;

	private GLThread mGLThread = null;
	private Renderer mRenderer = null;
	private int[] mConfigSpec = new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
			EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
	private boolean mPreserveEGLContextOnPause = false;

	public HPGLSurfaceView(Context context)
	{
		super(context);
		getHolder().addCallback(this);
	}

	public HPGLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Starts the GL thread; once only per view.
	 */
	public void setRenderer(Renderer renderer)
	{
		if (mGLThread != null)
		{
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
		mRenderer = renderer;
		mGLThread = new GLThread();
		mGLThread.start();
	}

	/**
	 * The config spec goes through HPGLRenderer.performModifyConfigSpec when the context is made.
	 */
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
			int depthSize, int stencilSize)
	{
		mConfigSpec = new int[] { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize,
				EGL10.EGL_BLUE_SIZE, blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize,
				EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize,
				EGL10.EGL_NONE };
	}

	public void setPreserveEGLContextOnPause(boolean preserveOnPause)
	{
		mPreserveEGLContextOnPause = preserveOnPause;
	}

	public boolean getPreserveEGLContextOnPause()
	{
		return mPreserveEGLContextOnPause;
	}

	public void setRenderMode(int renderMode)
	{
		mGLThread.setRenderMode(renderMode);
	}

	public int getRenderMode()
	{
		return mGLThread.mRenderMode;
	}

	public void requestRender()
	{
		mGLThread.requestRender();
	}

	public void queueEvent(Runnable r)
	{
		mGLThread.queueEvent(r);
	}

	/**
	 * Drops the events not yet run.
	 */
	public void clearEvent()
	{
		if (mGLThread != null)
		{
			mGLThread.clearEvent();
		}
	}

	public Thread getGLThread()
	{
		return mGLThread;
	}

	public void onPause()
	{
		mGLThread.setPaused(true);
	}

	public void onResume()
	{
		mGLThread.setPaused(false);
	}

	/**
	 * Ends the GL thread and waits for it (unless called on it).
	 */
	public void onDestroy()
	{
		if (mGLThread != null)
		{
			mGLThread.requestExitAndWait();
		}
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		mGLThread.setSurface(true);
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		mGLThread.setSurface(false);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		mGLThread.onWindowResize(w, h);
	}

	private class GLThread extends Thread
	{
		private final ArrayList<Runnable> mEventQueue = new ArrayList<Runnable>();
		private boolean mShouldExit = false;
		private boolean mPaused = false;
		private boolean mHasSurface = false;
		private boolean mSurfaceReleased = false;
		private boolean mRequestRender = true;
		private boolean mSizeChanged = true;
		private int mRenderMode = RENDERMODE_CONTINUOUSLY;
		private int mWidth = 0;
		private int mHeight = 0;

		private EGL10 mEgl = null;
		private EGLDisplay mEglDisplay = null;
		private EGLConfig mEglConfig = null;
		private EGLContext mEglContext = null;
		private EGLSurface mEglSurface = null;
		private GL10 mGl = null;

		GLThread()
		{
			setName("HPGLThread");
		}

		@Override
		public void run()
		{
			try
			{
				guardedRun();
			}
			catch (InterruptedException e)
			{
				// ends the thread
			}
			finally
			{
				try
				{
					mRenderer.onDestroyThread(mGl);
				}
				finally
				{
					destroySurface();
					destroyContext();
				}
			}
		}

		private void guardedRun() throws InterruptedException
		{
			while (true)
			{
				Runnable event = null;
				boolean sizeChanged = false;
				int w = 0;
				int h = 0;
				synchronized (this)
				{
					while (true)
					{
						if (mShouldExit)
						{
							return;
						}
						if (!mEventQueue.isEmpty())
						{
							event = mEventQueue.remove(0);
							break;
						}
						if (mEglSurface != null && (!mHasSurface || mPaused))
						{
							destroySurface();
							if (!mHasSurface || !mPreserveEGLContextOnPause)
							{
								destroyContext();
							}
						}
						if (!mHasSurface && !mSurfaceReleased)
						{
							mSurfaceReleased = true;
							notifyAll();
						}
						if (!mPaused && mHasSurface && mWidth > 0 && mHeight > 0
								&& (mRequestRender || mRenderMode == RENDERMODE_CONTINUOUSLY))
						{
							sizeChanged = mSizeChanged;
							w = mWidth;
							h = mHeight;
							mSizeChanged = false;
							mRequestRender = false;
							break;
						}
						wait();
					}
				}
				if (event != null)
				{
					event.run();
					continue;
				}
				if (mEglContext == null)
				{
					if (!createContext())
					{
						continue;
					}
					mRenderer.onSurfaceCreated(mGl, mEglConfig);
					sizeChanged = true;
				}
				if (mEglSurface == null)
				{
					mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, getHolder(), null);
					if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE
							|| !mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext))
					{
						mEglSurface = null;
						continue;
					}
					sizeChanged = true;
				}
				if (sizeChanged)
				{
					mRenderer.onSurfaceChanged(mGl, w, h);
				}
				mRenderer.onDrawFrame(mGl);
				if (!mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)
						&& mEgl.eglGetError() == EGL11.EGL_CONTEXT_LOST)
				{
					destroySurface();
					destroyContext();
				}
			}
		}

		private boolean createContext()
		{
			mEgl = (EGL10) EGLContext.getEGL();
			mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			if (mEglDisplay == EGL10.EGL_NO_DISPLAY || !mEgl.eglInitialize(mEglDisplay, new int[2]))
			{
				return false;
			}
			int[] spec = HPGLRenderer.performModifyConfigSpec(mConfigSpec);
			EGLConfig[] configs = new EGLConfig[1];
			int[] num = new int[1];
			if (!mEgl.eglChooseConfig(mEglDisplay, spec, configs, 1, num) || num[0] <= 0)
			{
				return false;
			}
			mEglConfig = configs[0];
			mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT, null);
			if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT)
			{
				mEglContext = null;
				return false;
			}
			mGl = (GL10) mEglContext.getGL();
			return true;
		}

		private void destroySurface()
		{
			if (mEglSurface != null)
			{
				mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
						EGL10.EGL_NO_CONTEXT);
				mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
				mEglSurface = null;
			}
		}

		private void destroyContext()
		{
			if (mEglContext != null)
			{
				mEgl.eglDestroyContext(mEglDisplay, mEglContext);
				mEgl.eglTerminate(mEglDisplay);
				mEglContext = null;
			}
		}

		synchronized void setRenderMode(int renderMode)
		{
			mRenderMode = renderMode;
			notifyAll();
		}

		synchronized void requestRender()
		{
			mRequestRender = true;
			notifyAll();
		}

		synchronized void queueEvent(Runnable r)
		{
			mEventQueue.add(r);
			notifyAll();
		}

		synchronized void clearEvent()
		{
			mEventQueue.clear();
		}

		synchronized void setPaused(boolean paused)
		{
			mPaused = paused;
			mRequestRender = true;
			notifyAll();
		}

		/**
		 * A surface taken away waits until the GL thread has let it go (or has ended), since its
		 * window is freed once the view's callback returns.
		 */
		synchronized void setSurface(boolean hasSurface)
		{
			mHasSurface = hasSurface;
			mSurfaceReleased = false;
			notifyAll();
			while (!hasSurface && !mSurfaceReleased && isAlive())
			{
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return;
				}
			}
		}

		synchronized void onWindowResize(int w, int h)
		{
			mWidth = w;
			mHeight = h;
			mSizeChanged = true;
			mRequestRender = true;
			notifyAll();
		}

		void requestExitAndWait()
		{
			synchronized (this)
			{
				mShouldExit = true;
				notifyAll();
			}
			if (Thread.currentThread() == this)
			{
				return;
			}
			try
			{
				join();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}
}
