/*
 * Connects the map renderer's GL lifecycle callbacks to the navigation engine and to app-level
 * listeners. On creation it initialises OpenGL, marks the map view created and loaded, prepares
 * engine 3D settings and then notifies init listeners. On a size change it clamps and records the
 * size, updates screen size and layout, and notifies change listeners. On destruction it
 * uninitialises OpenGL only if a view was created. Both listener registries are static,
 * insertion-ordered maps keyed by string, shared by every instance and locked on the map itself,
 * while renderer-side work holds HPGLRenderer.SynMapViewUpdate.
 */
package com.belbetra.nv.map;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.media.MediaResourceManager;

import hmi.facades.HWOpenGLFactory;
import hmi.packages.HPGLRenderer;
import hmi.packages.HPOSEXAPI;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class OnGLCompletedListener implements HPGLRenderer.HPOnGLCompletedInterface {

    /**
     * Created on first add and null until then, which is why the notify and remove methods return
     * early on null.
     */
    private static HashMap<String, OnInitGLCompletedListener> initGLListeners;
    private static HashMap<String, OnGLChangedListener>       glChangedListeners;
    /**
     * Shared singleton whose fields hold GL state: lastIndex gets the height, currentIndex the
     * width, flagged the landscape flag and playing whether GL is initialised.
     */
    private MediaResourceManager                              glState;

    public OnGLCompletedListener() {
        glState = MediaResourceManager.getInstance();
    }

    public static void addOnGLChangedListener(String key,
            OnGLChangedListener listener) {
        if (glChangedListeners == null) {
            glChangedListeners = new LinkedHashMap<String, OnGLChangedListener>();
        }
        // Passing a null listener unregisters the key instead of storing null.
        if (listener == null) {
            removeOnGLChangedListener(key);
        } else {
            synchronized (glChangedListeners) {
                // Putting an existing key replaces its listener but keeps the key's original
                // position in the LinkedHashMap's call order.
                glChangedListeners.put(key, listener);
            }
        }
    }

    public static void addOnInitGLCompletedListener(String key,
            OnInitGLCompletedListener listener) {
        if (initGLListeners == null) {
            initGLListeners = new LinkedHashMap<String, OnInitGLCompletedListener>();
        }
        if (listener == null) {
            removeOnInitGLCompletedListener(key);
        } else {
            synchronized (initGLListeners) {
                initGLListeners.put(key, listener);
            }
        }
    }

    private static void notifyOnGLChanged(int width, int height) {
        if (null == glChangedListeners) {
            return;
        }
        synchronized (glChangedListeners) {
            // Listeners run in registration order while the map lock is held, so a callback must
            // not add or remove listeners on this same map during the loop.
            for (OnGLChangedListener listener : glChangedListeners.values()) {
                if (listener == null) {
                    continue;
                }
                // Each call is isolated so that one listener's exception is printed and the
                // remaining listeners still run.
                try {
                    listener.OnGLChanged(width, height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void notifyOnInitGLCompleted() {
        if (null == initGLListeners) {
            return;
        }
        synchronized (initGLListeners) {
            for (OnInitGLCompletedListener listener : initGLListeners.values()) {
                if (listener == null) {
                    continue;
                }
                try {
                    listener.onInitGLCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void removeOnGLChangedListener(String key) {
        if (null == glChangedListeners) {
            return;
        }
        synchronized (glChangedListeners) {
            glChangedListeners.remove(key);
        }
    }

    public static void removeOnInitGLCompletedListener(String key) {
        if (null == initGLListeners) {
            return;
        }
        synchronized (initGLListeners) {
            initGLListeners.remove(key);
        }
    }

    @Override
    public void onGLChanged(int width, int height) {

        HPOSEXAPI osexapi = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            // Height is clamped to at least 50, for example 1080x30 becomes 1080x50, and listeners
            // receive the clamped value.
            if (height < 50) {
                height = 50;
            }
            glState.lastIndex = height;
            glState.currentIndex = width;
            osexapi.resetScreenSize(width, height);
            // Landscape only when width is strictly greater than height, so 1920x1080 gives true
            // and a square surface counts as portrait.
            boolean screenLayout = width > height;
            osexapi.setScreenLayout(screenLayout);
            glState.flagged = screenLayout;
            CldNvBaseEnv.getHpSysEnv().getMapView().setFovHeight((short)0);
            // Listeners are notified inside the view-update lock, so they finish before other
            // holders of that lock can proceed.
            notifyOnGLChanged(width, height);
        }
        CldLog.i("GL", "onGLChanged");
        CldLog.i("GL", "gl：width" + width + "height：" + height);
    }

    @Override
    public void onGLCreated() {
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HWOpenGLFactory.initOpenGL(null, 1);
            glState.playing = true;
        }
        // These flags are set after the lock is released, and onGLDestroyed later checks
        // isMapViewCreated.
        CldMapApi.isMapViewCreated = true;
        CldMapApi.isMapViewLoaded = true;
        CldLog.i("GL", "onGLCreated");

        CldEngine.getInstance().init3DControlParam();
        CldEngine.getInstance().resetBuildingColor();
        // Init listeners fire last, after the engine's 3D parameters and building colour are set.
        notifyOnInitGLCompleted();
    }

    @Override
    public void onGLDestroyed() {
        CldLog.i("GL", "onGLDestroyed");
        // Skips uninitialising when no create was recorded, so a second destroy in a row does
        // nothing beyond clearing the flag.
        if (CldMapApi.isMapViewCreated) {
            synchronized (HPGLRenderer.SynMapViewUpdate) {
                HWOpenGLFactory.UninitOpenGL();
                glState.playing = false;
            }
        }
        CldMapApi.isMapViewCreated = false;
    }

    public interface OnGLChangedListener {
        public void OnGLChanged(int width, int height);
    }

    public interface OnInitGLCompletedListener {
        public void onInitGLCompleted();
    }
}
