/*
 * A process-wide cache with three independent stores: model bounding boxes keyed by model id and
 * then box index, arbitrary objects keyed by a type string and then an int key, and Cld3dModel
 * objects keyed by map id. Boxes are kept as copied points around a stored centre.
 * getModelBoxCache copies them into a caller's array and translates them to a new centre, so one
 * cached box serves a model at any position.
 */
package com.belbetra.nv.map.overlay3d;

import android.text.TextUtils;
import android.util.SparseArray;

import hmi.packages.HPDefine;

import java.util.HashMap;

public class Cld3dCacheManager {

	private SparseArray<SparseArray<ModelBoxCache>> modelBoxCaches;
	private HashMap<String, SparseArray<Object>> integerCache;
	private SparseArray<Cld3dModel> cld3dModelCache;

	/**
	 * One cached box; the private constructor means only this manager creates entries.
	 */
	public class ModelBoxCache {
		public int								modelId;		// 模型id
		public HPDefine.HPLPoint3D		centerPoint;	// 模型中心点，用于定位boxPoints
		public int								boxIndex;
		public HPDefine.HPLPoint3D[] boxPoints;		// 在定位中心点后的包围盒

		private ModelBoxCache() {
		}
	}

	private static volatile Cld3dCacheManager	instance;
	private boolean			initialized;

	private HPDefine.HPWPoint clonePoint(HPDefine.HPWPoint point) {
		if (point == null) {
			return null;
		}
		HPDefine.HPWPoint copy = new HPDefine.HPWPoint();
		copyPoint(point, copy);
		return copy;
	}

	private HPDefine.HPLPoint3D clonePoint3D(HPDefine.HPLPoint3D point) {
		if (point == null) {
			return null;
		}
		HPDefine.HPLPoint3D copy = new HPDefine.HPLPoint3D();
		copyPoint3D(point, copy);
		return copy;
	}

	private void copyPoint(HPDefine.HPWPoint aSrc, HPDefine.HPWPoint aDest) {
		if (aSrc == null || aDest == null) {
			return;
		}

		aDest.x = aSrc.x;
		aDest.y = aSrc.y;
	}

	private void copyPoint3D(HPDefine.HPLPoint3D aSrc, HPDefine.HPLPoint3D aDest) {
		if (aSrc == null || aDest == null) {
			return;
		}
		aDest.x = aSrc.x;
		aDest.y = aSrc.y;
		aDest.z = aSrc.z;
	}

	/**
	 * Double-checked lazy creation: init runs on the new object before it is published through the
	 * volatile field, so any thread that sees a non-null instance also sees its stores built.
	 */
	public static Cld3dCacheManager getInstance() {
		if (null == instance) {
			synchronized (Cld3dCacheManager.class) {
				if (null == instance) {
					Cld3dCacheManager created = new Cld3dCacheManager();
					created.init();
					instance = created;
				}
			}
		}
		return instance;
	}

	private void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		modelBoxCaches = new SparseArray<SparseArray<ModelBoxCache>>();
		cld3dModelCache = new SparseArray<Cld3dModel>();
		integerCache = new HashMap<String, SparseArray<Object>>();
	}

	/**
	 * A null or empty type, or a null object, is ignored; a repeated type and key replaces the
	 * earlier object.
	 */
	public void addCache4Integer(String type, int key, Object object) {
		if (type == null || TextUtils.isEmpty(type) || object == null) {
			return;
		}

		SparseArray<Object> cache = integerCache.get(type);
		if (cache == null) {
			cache = new SparseArray<Object>();
			integerCache.put(type, cache);
		}
		cache.put(key, object);
	}

	/**
	 * 
	 * @param modelId
	 *            模型id
	 * @param centerPoint
	 *            模型中心点，用于定位boxPoints
	 * @param boxIndex
	 *            包围盒索引
	 * @param boxPoints
	 *            在定位中心点后的包围盒
	 */
	public void addModelBoxCache(int modelId, HPDefine.HPLPoint3D centerPoint,
			int boxIndex, HPDefine.HPLPoint3D[] boxPoints) {
		// Stores deep copies of the centre and of each box point, so later changes to the caller's
		// points leave the cache unchanged, and a null entry in boxPoints stays null in the copy.
		// A repeated modelId and boxIndex replaces the earlier entry.
		if (centerPoint == null || boxPoints == null) {
			return;
		}
		HPDefine.HPLPoint3D centerPointCopy = clonePoint3D(centerPoint);
		HPDefine.HPLPoint3D[] boxPointsCopy = clonePoint3D(boxPoints);
		ModelBoxCache cache = new ModelBoxCache();
		cache.modelId = modelId;
		cache.centerPoint = centerPointCopy;
		cache.boxIndex = boxIndex;
		cache.boxPoints = boxPointsCopy;
		addModelBoxCache(cache);
	}

	public boolean containsModelBoxCache(int modelId, int boxIndex) {
		SparseArray<ModelBoxCache> cache = modelBoxCaches.get(modelId);
		if (cache == null) {
			return false;
		}
		return cache.get(boxIndex) != null;
	}

	public Object getCache4Integer(String type, int key) {
		if (type == null || TextUtils.isEmpty(type)) {
			return null;
		}

		SparseArray<Object> cache = integerCache.get(type);
		if (cache == null) {
			return null;
		}

		return cache.get(key);
	}

	/**
	 * Returns -1 for a null position or array, -2 for an unknown model, -3 for an unknown box
	 * index, and 0 after filling boxPoints.
	 */
	public int getModelBoxCache(int modelId, HPDefine.HPLPoint3D desPosition,
			int boxIndex, HPDefine.HPLPoint3D[] boxPoints) {
		if (desPosition == null || boxPoints == null) {
			return -1;
		}
		SparseArray<ModelBoxCache> cache = modelBoxCaches.get(modelId);
		if (cache == null) {
			return -2;
		}
		ModelBoxCache boxCache = cache.get(boxIndex);
		if (boxCache == null) {
			return -3;
		}
		// Shifts by the gap between the requested position and the cached centre: centre
		// (100,200,0), point (90,190,0) and position (150,260,5) give delta (50,60,5) and point
		// (140,250,5). Only the first min of the two lengths is overwritten, but every element of
		// boxPoints is shifted, so each element must be non-null.
		long deltaX = desPosition.x - boxCache.centerPoint.x;
		long deltaY = desPosition.y - boxCache.centerPoint.y;
		long deltaZ = desPosition.z - boxCache.centerPoint.z;
		copyPoint3D(boxCache.boxPoints, boxPoints);
		for (HPDefine.HPLPoint3D point3d : boxPoints) {
			point3d.x += deltaX;
			point3d.y += deltaY;
			point3d.z += deltaZ;
		}

		return 0;
	}

	/**
	 * Moves each non-null point in place by dX and dY; the array itself must not be null.
	 */
	public void offsetPoints(long dX, long dY, HPDefine.HPWPoint[] points) {
		for (HPDefine.HPWPoint point : points) {
			if (point != null) {
				point.x += dX;
				point.y += dY;
			}
		}
	}

	private HPDefine.HPLPoint3D[] clonePoint3D(HPDefine.HPLPoint3D[] points) {
		if (points == null) {
			return null;
		}
		int size = points.length;

		HPDefine.HPLPoint3D[] copys = new HPDefine.HPLPoint3D[size];
		for (int i = 0; i < size; i++) {
			copys[i] = clonePoint3D(points[i]);
		}
		return copys;
	}

	/**
	 * Copies pairwise up to the shorter length, skipping any pair where either point is null.
	 */
	private void copyPoint(HPDefine.HPWPoint[] aSrc, HPDefine.HPWPoint[] aDest) {
		if (aSrc == null || aDest == null) {
			return;
		}
		int count = aSrc.length;
		if (count > aDest.length) {
			count = aDest.length;
		}
		for (int i = 0; i < count; i++) {
			copyPoint(aSrc[i], aDest[i]);
		}
	}

	/**
	 * Builds a new array of new points; null entries stay null.
	 */
	public HPDefine.HPWPoint[] clonePoint(HPDefine.HPWPoint[] points) {
		if (points == null) {
			return null;
		}
		int size = points.length;

		HPDefine.HPWPoint[] copys = new HPDefine.HPWPoint[size];
		for (int i = 0; i < size; i++) {
			copys[i] = clonePoint(points[i]);
		}
		return copys;
	}

	private void copyPoint3D(HPDefine.HPLPoint3D[] aSrc, HPDefine.HPLPoint3D[] aDest) {
		if (aSrc == null || aDest == null) {
			return;
		}
		int count = aSrc.length;
		if (count > aDest.length) {
			count = aDest.length;
		}
		for (int i = 0; i < count; i++) {
			copyPoint3D(aSrc[i], aDest[i]);
		}

	}

	private void addModelBoxCache(ModelBoxCache modelBoxCache) {
		if (modelBoxCache == null) {
			return;
		}
		SparseArray<ModelBoxCache> cache = modelBoxCaches.get(modelBoxCache.modelId);
		if (cache == null) {
			cache = new SparseArray<ModelBoxCache>();
			modelBoxCaches.put(modelBoxCache.modelId, cache);
		}
		cache.put(modelBoxCache.boxIndex, modelBoxCache);
	}

	public void addCld3dModelCache(int mapId, Cld3dModel model){
		if(model == null){
			return;
		}
		cld3dModelCache.put(mapId, model);
	}
	
	/**
	 * Returns null when nothing is stored for mapId.
	 */
	public Cld3dModel getCld3dModelCache(int mapId){
		return cld3dModelCache.get(mapId);
	}
}
