/*
 * Keeps a static list of map views and hands out one per Context, matched by identity. getInstance
 * looks in the list, builds and registers a GL view when none matches and the drawing mode is
 * nonzero, and rebuilds a matched GL view whose context is null. The no-argument removeInstance
 * runs on a GL thread to drop the view that thread renders, and unbinds it from the map view once
 * the list is empty.
 */
package hmi.packages;

import android.content.Context;
import android.view.View;

import hmi.mapctrls.HPMapAPI;

import java.util.ArrayList;
import java.util.List;

public class HPMapWarperFactory {

	public static List<View> mapViewList = new ArrayList<View>();

	/**
	 * Linear scan comparing contexts with ==, so only the same Context object matches; returns
	 * null when none does.
	 */
	public static View findInstance(Context context) {
		for (int i = 0; i < mapViewList.size(); i++) {
 			View viewController = mapViewList.get(i);
			if (viewController.getContext() == context) {
				return viewController;

			}
		}
		return null;
	}

	public static View getInstance(Context cx) {
		View viewController = findInstance(cx);
		if (viewController == null) {
			HPSysEnv sysEnv = HPAppEnv.getSysEnv();
			// Only a nonzero drawing mode builds and registers a GL view; mode 0 gives null.
			if (sysEnv.getDrawingMode() != 0) {
				viewController = HPMapWarperGL.getInstance(cx);
				addInstance(viewController);
			}
		} else if (viewController.getContext() == null
				&& viewController instanceof HPMapWarperGL) {
			HPMapWarperGL oldViewController = ((HPMapWarperGL) viewController);
			oldViewController.destroyThread();
			removeInstance(viewController);
			HPMapWarperGL.reset();
			viewController = HPMapWarperGL.getInstance(cx);
			addInstance(viewController);
		}
		// Set on every call, even when null is returned.
		HPMapAPI.setContainMapView(true);

		return viewController;
	}

	public static void removeInstance(View oldViewController) {
		mapViewList.remove(oldViewController);
	}

	public static void removeInstance() {
		for (int i = 0; i < mapViewList.size(); i++) {
			View viewController = mapViewList.get(i);
			if (viewController instanceof HPMapWarperGL) {

				// Only views whose GL thread is the calling thread are removed, so a call from any
				// other thread changes nothing.
				if (((HPMapWarperGL) viewController).getGLThread().getId() == Thread
						.currentThread().getId()) {
					removeInstance(viewController);
					if (mapViewList.size() == 0){
						HPMapWarper mapWarper = (HPMapWarper) viewController;
						mapWarper.unbindMapView();
						
					}
				}
			}
		}
	}

	public static void addInstance(View viewController) {
		mapViewList.add(viewController);
	}

	public static int getNumOfMapView() {
		return mapViewList.size();
	}
}
