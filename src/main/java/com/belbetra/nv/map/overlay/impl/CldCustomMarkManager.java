/*
 * Keeps two sets of map overlays, a regular list and a custom list, and draws them and routes taps
 * to them. Callers add or remove overlays, and each change re-sorts both lists through
 * OverlayUtils.sort. On each drawCustomMark pass, drawOverlay turns every overlay's world position
 * into a screen rect, advances any queued rotate and move animation on Marker instances, and hands
 * the visible set to OverlayUtils.drawOverlay. Hit testing and click routing read those same
 * rects, so taps match whatever the last draw pass laid out. All list access goes through the
 * shared lock.
 */
package com.belbetra.nv.map.overlay.impl;

import android.view.View;
import android.view.ViewGroup;

import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.anim.CldMapAnimationPresenter;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.listener.IOverlayListener;
import com.belbetra.nv.map.overlay.listener.IOverlayOnClickListener;
import com.belbetra.nv.map.overlay.listener.IOverlayOnLongClickListener;

import hmi.packages.HPDefine.HPIRect;
import hmi.packages.HPDefine.HPPoint;
import hmi.packages.HPDefine.HPWPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CldCustomMarkManager {

	/**
	 * Shared instance, built on the first getInstatnce call and dropped by destroy.
	 */
	private static CldCustomMarkManager instance;
	/**
	 * Regular overlays. These are drawn on every pass and hit-tested before the custom list.
	 */
	private ArrayList<Overlay> overlays;
	/**
	 * Cap on the combined size of both lists. Only the bulk add methods check it; the
	 * single-overlay adds do not.
	 */
	private final int maxOverlayCount = 9999;
	/**
	 * Guards overlays, customOverlays and drawOverlays.
	 */
	private Object lock = new Object();
	/**
	 * Rebuilt from scratch at the start of each drawCustomMark pass.
	 */
	private ArrayList<Overlay> drawOverlays = new ArrayList<Overlay>();
	/**
	 * Number of intermediate angles a marker passes through for one rotation.
	 */
	private final int rotateSteps = 5;
	/**
	 * Number of intermediate positions a marker passes through for one move.
	 */
	private final int moveSteps = 20;
	/**
	 * Minimum milliseconds between two step advances. Rotate steps, move steps and the switch to
	 * the next animation entry all share this delay.
	 */
	public final int ROTATETIME = 100;
	/**
	 * Custom overlays. These are drawn only while CldHotSpotManager reports the customized layer
	 * visible, and are hit-tested after the regular list.
	 */
	private ArrayList<Overlay> customOverlays;

	/**
	 * Receives every overlay under a tap when no overlay's own listener consumed it.
	 */
	private IOverlayListener markListener;

	public CldCustomMarkManager() {
		overlays = new ArrayList<Overlay>();
		customOverlays = new ArrayList<Overlay>();
	}

	public void refreshOverlays() {

	}

	/**
	 * @return -1 if the list is null or the total count would exceed the limit, otherwise 0
	 */
	public int addOverlay(ArrayList<Overlay> overlays) {
		synchronized (lock) {
			if (overlays == null) {
				return -1;
			}
			// The check counts the input list as given, nulls and duplicates included. With 9990
			// stored and 10 passed in, 10000 > 9999, so -1 is returned and nothing is added.
			if (overlays.size() + this.overlays.size() + customOverlays.size() > maxOverlayCount) {
				return-1;
			}
			// Null entries are skipped. Entries already present are skipped by equality through
			// contains.
			for (int i = 0; i < overlays.size(); i++) {
				Overlay overlay = overlays.get(i);
				if (overlay != null) {
					if (!this.overlays.contains(overlay)) {
						this.overlays.add(overlay);
					}
				}
			}
			// Re-sorts both lists once after the whole batch is added.
			refresh();
			return 0;
		}

	}

	public int addOverlayCustom(ArrayList<Overlay> overlays) {
		synchronized (lock) {
			if (overlays == null) {
				return -1;
			}
			if (overlays.size() + customOverlays.size() + this.overlays.size() > maxOverlayCount) {
				return-1;
			}
			for (int i = 0; i < overlays.size(); i++) {
				Overlay overlay = overlays.get(i);
				if (overlay != null) {
					if (!this.customOverlays.contains(overlay)) {
						this.customOverlays.add(overlay);
					}
				}
			}
			refresh();
			return 0;
		}
	}

	/**
	 * Neither null nor the size cap is checked here. Only a new overlay triggers a re-sort.
	 */
	public void addOverlay(Overlay overlays) {
		synchronized (lock) {
			if (!this.overlays.contains(overlays)) {
				this.overlays.add(overlays);
				refresh();
			}
		}
	}

	public void addOverlayCustom(Overlay overlays) {
		synchronized (lock) {
			if (!this.customOverlays.contains(overlays)) {
				this.customOverlays.add(overlays);
				refresh();
			}
		}
	}


	/**
	 * Each overlay actually removed triggers its own re-sort. Entries that are not stored are
	 * ignored.
	 */
	public void remove(ArrayList<Overlay> overlays) {
		if (overlays == null) {
			return;
		}
		synchronized (lock) {
			Overlay overlay;
			Iterator<Overlay> iterator = overlays.iterator();
			while (iterator.hasNext()) {
				overlay = iterator.next();
				if (this.overlays.contains(overlay)) {
					this.overlays.remove(overlay);
					refresh();
				}
			}
		}
	}

	public void remove(Overlay overlays) {
		if (overlays == null) {
			return;
		}
		synchronized (lock) {
			if (this.overlays.contains(overlays)) {
				this.overlays.remove(overlays);
				refresh();
			}
		}
	}

	public void removeCustom(Overlay overlays) {
		synchronized (lock) {
			if (this.customOverlays.contains(overlays)) {
				this.customOverlays.remove(overlays);
				refresh();
			}
		}
	}

	/**
	 * The lists are not re-sorted here, since empty lists need no order.
	 */
	public void clear() {
		synchronized (lock) {
			this.overlays.clear();
			this.customOverlays.clear();
			this.drawOverlays.clear();
		}
	}

	public boolean contains(Overlay overlay) {
		synchronized (lock) {
			return this.overlays.contains(overlay);
		}
	}

	public boolean containsCustom(Overlay overlay) {
		synchronized (lock) {
			return this.customOverlays.contains(overlay);
		}
	}

	/**
	 * Sorts both overlay lists.
	 */
	public void refresh() {
		synchronized (lock) {
			OverlayUtils.sort(overlays);
			OverlayUtils.sort(customOverlays);
		}
	}

	/**
	 * Returns the stored list itself, so the caller sees later changes made by this manager.
	 */
	public ArrayList<Overlay> getOverlayList() {
		synchronized (lock) {
			return overlays;
		}
	}
	
	public ArrayList<Overlay> getOverlayListCustom() {
		synchronized (lock) {
			return customOverlays;
		}
	}


	/**
	 * Creates the instance lazily on the first call.
	 */
	public static CldCustomMarkManager getInstatnce() {
		if (instance == null) {
			instance = new CldCustomMarkManager();
		}
		return instance;
	}

	/**
	 * Both list fields become null, and clearing the static reference makes the next getInstatnce
	 * build a fresh manager.
	 */
	public void destroy() {
		overlays = null;
		customOverlays = null;
		instance = null;
	}

	public synchronized void drawCustomMark(final int scaleFactor) {
		synchronized (lock) {
			drawOverlays.clear();
			boolean needDounHandler = false;
			Iterator<Overlay> iterator = overlays.iterator();
			int currentFactor = 0;
			int lastFactor = 0;
			// currentIndex and lastIndex become the scale factors for overlays in positive mode.
			// Both stay 0 when no MediaResourceManager instance exists.
			MediaResourceManager instance = MediaResourceManager
					.getInstance();
			if (instance != null) {
				currentFactor = instance.currentIndex;
				lastFactor = instance.lastIndex;
			}
			while (iterator.hasNext()) {
				if (drawOverlay(iterator.next(), currentFactor, lastFactor)) {
					needDounHandler = true;
				}
			}
			
			
			// The custom list is laid out and queued only while the customized layer is visible.
			if(CldHotSpotManager.getInstatnce().isCustomizedLayerVisible()){
				Iterator<Overlay> iteratorCustom = customOverlays.iterator();
				while(iteratorCustom.hasNext()){
					if (drawOverlay(iteratorCustom.next(), currentFactor, lastFactor)) {
						needDounHandler = true;
					}
					
				}
			}
			// OverlayUtils.drawOverlay is not called at all when nothing was queued.
			if (drawOverlays.size() > 0) {
				OverlayUtils.drawOverlay(scaleFactor, drawOverlays);
			}

			// Message 9 stays posted only while at least one drawOverlay call reported an
			// animation step on this pass.
			if (needDounHandler) {
				CldMapAnimationPresenter
						.sendMessage(9);
			} else {
				CldMapAnimationPresenter
						.removeMessage(9);
			}
		}
	}

	

	/**
	 * @return the clicked overlay, or null if none was hit
	 */
	public synchronized Overlay isClickCustomMark(float x, float y) {
		synchronized (lock) {
			// A hit in the regular list wins; the custom list is searched only when that returns
			// null.
			Overlay firstMarkOverlay =  OverlayUtils.isClickHotSpot(x, y, overlays);
			if(firstMarkOverlay == null){
				return   OverlayUtils.isClickHotSpot(x, y, customOverlays);
			}else{
				return firstMarkOverlay;
			}
		}
		
	}

	public synchronized boolean notifyClickCustomMarkList(float x, float y) {
		synchronized (lock) {
		
		// Rounds the tap to whole pixels, so 10.5 becomes 11, to match the integer rects.
		int iX = Math.round(x);
		int iY = Math.round(y);
		ArrayList<Overlay> overlays = new ArrayList<Overlay>();
		// Walks from the end of the sorted list, so later entries get the tap first.
		for (int i = this.overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = this.overlays.get(i);
			HPIRect rect = overlay.getRect();
			if (overlay.isVisible()
					&& overlay.isCanClick()
					&& OverlayUtils.isInOverlayRect(iX, iY, rect)) {
				overlays.add(overlay);
				IOverlayOnClickListener listener = overlay.getOnClickListener();
				if (listener != null) {
					// Passes the tap relative to the rect's top-left, so the child lookup works in
					// the marker layout's own coordinates.
					int childId = getClickChildId(iX - rect.left,
							iY - rect.top, overlay);
					// A listener returning true ends the search, and markListener is not told.
					if (listener.onClick(overlay, childId)) {
						return true;
					}
				}
			}
		}
		for (int i = this.customOverlays.size() - 1; i >= 0; i--) {
			Overlay overlay = this.customOverlays.get(i);
			HPIRect rect = overlay.getRect();
			if (overlay.isVisible()
					&& overlay.isCanClick()
					&& OverlayUtils.isInOverlayRect(iX, iY, rect)) {
				overlays.add(overlay);
				IOverlayOnClickListener listener = overlay.getOnClickListener();
				if (listener != null) {
					int childId = getClickChildId(iX - rect.left,
							iY - rect.top, overlay);
					if (listener.onClick(overlay, childId)) {
						return true;
					}
				}
			}
		}

		// The collection holds every hit overlay, including those whose listener returned false or
		// was absent.
		if (overlays.size() > 0) {
			if (markListener != null) {
				return markListener.onClick(overlays);
			}
		}
		return false;
		}
	}

	/**
	 * Same routing as notifyClickCustomMarkList, using long-click listeners and
	 * markListener.onLongClick.
	 */
	public synchronized boolean notifyLongClickCustomMarkList(float x, float y) {
		synchronized (lock) {
		int iX = Math.round(x);
		int iY = Math.round(y);
		ArrayList<Overlay> overlays = new ArrayList<Overlay>();
		for (int i = this.overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = this.overlays.get(i);
			HPIRect rect = overlay.getRect();
			if (overlay.isVisible()
					&& overlay.isCanClick()
					&& OverlayUtils.isInOverlayRect(iX, iY, rect)) {
				overlays.add(overlay);
				IOverlayOnLongClickListener listener = overlay
						.getOnLongClickListener();
				if (listener != null) {
					int childId = getClickChildId(iX - rect.left,
							iY - rect.top, overlay);
					if (listener.onLongClick(overlay, childId)) {
						return true;
					}
				}
			}
		}
		for (int i = this.customOverlays.size() - 1; i >= 0; i--) {
			Overlay overlay = this.customOverlays.get(i);
			HPIRect rect = overlay.getRect();
			if (overlay.isVisible()
					&& overlay.isCanClick()
					&& OverlayUtils.isInOverlayRect(iX, iY, rect)) {
				overlays.add(overlay);
				IOverlayOnLongClickListener listener = overlay
						.getOnLongClickListener();
				if (listener != null) {
					int childId = getClickChildId(iX - rect.left,
							iY - rect.top, overlay);
					if (listener.onLongClick(overlay, childId)) {
						return true;
					}
				}
			}
		}
		if (overlays.size() > 0) {
			if (markListener != null) {
				return markListener.onLongClick(overlays);
			}
		}
		return false;
		}
	}

	/**
	 * Computes the screen rect of an overlay, advances any pending rotate/move
	 * animation of a marker and queues the overlay for drawing.
	 *
	 * @return true if an animation step is still running
	 */
	private boolean drawOverlay(Overlay overlay, int factor, int mapfactor) {
		HPWPoint wolrdPoint = overlay.getPosition();
		// When the conversion yields null, the overlay is not queued and false is returned.
		HPPoint pt = CldCoordUtil.world2Screen(wolrdPoint.x, wolrdPoint.y);
		boolean needAnimationHandler = false;
		if (pt != null) {
			if (overlay instanceof MapMarker) {
				MapMarker mapMark = (MapMarker) overlay;
				if (mapMark instanceof Marker) {
					Marker marker = (Marker) mapMark;
					List<RotateMoveStorage> rotateMoveStorages = marker
							.getRotateMoveStorages();
					if (rotateMoveStorages != null
							&& rotateMoveStorages.size() > 0) {
						// -1 marks an animation that has not started, so all three counters start
						// at the first entry.
						if (marker.getCurrentRotateMoveIndex() == -1) {
							marker.setCurrentRotateMoveIndex(0);
							marker.setCurrentRotateIndex(0);
							marker.setCurrentMoveIndex(0);
						}
						int rotateMoveIndex = marker.getCurrentRotateMoveIndex();
						// Once the entry index passes the end of the list, no further steps run
						// and the marker keeps its last state.
						if (rotateMoveIndex < rotateMoveStorages.size()) {
							RotateMoveStorage rotateMoveStorage = rotateMoveStorages
									.get(rotateMoveIndex);
							if (rotateMoveStorage != null) {
								// The rotate phase runs first, and only when the angles differ.
								// Frames can come faster than ROTATETIME, in which case the same
								// angle is set again and the index waits. Five steps therefore
								// take at least about 500 ms.
								if (rotateMoveStorage.fromRotate != rotateMoveStorage.toRotate
										&& marker.getCurrentRotateIndex() < rotateSteps) {
									// rotate
									int angle = getRotateAngle(
											rotateMoveStorage.fromRotate,
											rotateMoveStorage.toRotate,
											marker.getCurrentRotateIndex());
									marker.setRotate(angle, false);
									needAnimationHandler = true;
									if (System.currentTimeMillis()
											- marker.getLastRotateTime() > ROTATETIME) {
										marker.setLastRotateTime(System
												.currentTimeMillis());
										marker.setCurrentRotateIndex(marker
												.getCurrentRotateIndex() + 1);
									}
								} else {
									// The move phase runs after rotation and reuses the rotate
									// timestamp for its pacing.
									if (marker.getCurrentMoveIndex() < moveSteps) {
										// move
										LatLng latLng = getAnimationMoveLocation(
												rotateMoveStorage.fromLocation,
												rotateMoveStorage.toLocation,
												marker.getCurrentMoveIndex());
										marker.setPosition(latLng);
										needAnimationHandler = true;
										if (System.currentTimeMillis()
												- marker.getLastRotateTime() > ROTATETIME) {
											marker.setLastRotateTime(System
													.currentTimeMillis());
											marker.setCurrentMoveIndex(marker
													.getCurrentMoveIndex() + 1);
										}

									} else {
										// next index
										if (System.currentTimeMillis()
												- marker.getLastRotateTime() > ROTATETIME) {
											marker.setLastRotateTime(System
													.currentTimeMillis());
											marker.setCurrentRotateMoveIndex(marker
													.getCurrentRotateMoveIndex() + 1);
											marker.setCurrentRotateIndex(0);
											marker.setCurrentMoveIndex(0);
										}

									}
									// Outside the rotate phase, the marker is held at the entry's
									// final angle.
									marker.setRotate(
											rotateMoveStorage.toRotate,
											false);
								}
							}

						}
					}

				}
				// In positive mode the map position is ignored. The marker's own coordinates are
				// multiplied by the media factors and narrowed to short.
				if (mapMark.isPositive()) {
					pt.x = (short) (mapMark.getPositiveX() * factor);
					pt.y = (short) (mapMark.getPositiveY() * mapfactor);
				}
				int width = mapMark.getWidth();
				int height = mapMark.getHeight();
				HPIRect rect = overlay.getRect();
				mapMark.setDrawX(pt.x + mapMark.getxScreenOffset());
				mapMark.setDrawY(pt.y + mapMark.getyScreenOffset());
				// Align 32 centres the rect on the point, and align 512 anchors it at the bottom
				// centre. With width 40, height 30, the point at (100,200) and no offset, 32 gives
				// (80,185,120,215) and 512 gives (80,170,120,200). Any other type leaves the rect
				// unchanged.
				if (mapMark.getAlignType() == 32) {
					rect.left = (short) (pt.x + mapMark.getxScreenOffset() - width / 2);
					rect.top = (short) (pt.y + mapMark.getyScreenOffset() - height
							/ 2);
					rect.right = (short) (pt.x + mapMark.getxScreenOffset() + width
							/ 2);
					rect.bottom = (short) (pt.y + mapMark.getyScreenOffset() + height
							/ 2);
				} else if (mapMark.getAlignType() == 512) {
					rect.left = (short) (pt.x + mapMark.getxScreenOffset() - width / 2);
					rect.top = (short) (pt.y + mapMark.getyScreenOffset() - height);
					rect.right = (short) (pt.x + mapMark.getxScreenOffset() + width
							/ 2);
					rect.bottom = (short) (pt.y + mapMark.getyScreenOffset());
				}

				drawOverlays.add(overlay);
			} else {
				drawOverlays.add(overlay);
			}

		}
		return needAnimationHandler;
	}

	/**
	 * Returns the intermediate angle for the given rotate step, turning the
	 * shorter way round.
	 */
	private int getRotateAngle(int fromRotate, int toRotate,
			int currentRotateIndex) {
		// Works in degrees 0..359 and splits the turn into rotateSteps equal parts, going the
		// shorter way round. For 350 -> 5, target is 365, the step is 3, and index 0 gives 353 while
		// index 4 gives 5. For 10 -> 300 the gap is 290, so it turns back by 14 a step and index 4
		// gives -60 + 360 = 300.
		if (fromRotate == toRotate) {
			return toRotate;
		}
		int target = 0;
		// 350 -> 5
		if (fromRotate > toRotate) {
			target = toRotate + 360;
		} else {
			target = toRotate;
		}
		int backStep = 360;
		int angle = (target - fromRotate) / rotateSteps;
		if (target - fromRotate > 180) {
			backStep = 360 - (target - fromRotate);
			backStep = backStep / rotateSteps;
			angle = fromRotate - backStep * (currentRotateIndex + 1);
		} else {
			angle = angle * (currentRotateIndex + 1);
			angle += fromRotate;
		}
		angle += 360;
		return angle % 360;
	}

	/**
	 * Returns the intermediate position for the given move step.
	 */
	private LatLng getAnimationMoveLocation(LatLng fromLatLng, LatLng toLatLng,
			int currentMoveIndex) {
		// When either endpoint is null, a default LatLng is returned. Otherwise step i lies
		// (i+1)/moveSteps of the way. For latitude 0 to 2 the step is 0.1, and index 19 lands on
		// 2.0, the target.
		LatLng latLng = new LatLng();
		if (fromLatLng != null && toLatLng != null) {
			double clat = toLatLng.latitude;
			double startlat = fromLatLng.latitude;
			double clon = toLatLng.longitude;
			double startlon = fromLatLng.longitude;
			double latStep = (clat - startlat) / moveSteps;
			double lonStep = (clon - startlon) / moveSteps;
			latLng.latitude = startlat + latStep * (currentMoveIndex + 1);
			latLng.longitude = startlon + lonStep * (currentMoveIndex + 1);
		}

		return latLng;
	}


	/**
	 * Zeroes every rect so the hit tests see stale geometry no longer until the next draw pass
	 * rebuilds the rects.
	 */
	public void resetRect() {
		synchronized (lock) {
			if (customOverlays != null) {
				Iterator<Overlay> iteratorCustom = customOverlays.iterator();
				while(iteratorCustom.hasNext()){
					HPIRect rect = iteratorCustom.next().getRect();
					rect.left = 0;
					rect.top = 0;
					rect.right = 0;
					rect.bottom = 0;
				}
			}
			if (overlays != null) {
				Iterator<Overlay> iterator = overlays.iterator();
				while (iterator.hasNext()) {
					HPIRect rect = iterator.next().getRect();
					rect.left = 0;
					rect.top = 0;
					rect.right = 0;
					rect.bottom = 0;
				}
			}
		}
	}

	/**
	 * @return the id of the clicked child view of the marker's layout, or 0
	 */
	private int getClickChildId(float x, float y, Overlay overlay) {
		// A negative offset means the tap lies left of or above the layout, so no child can match.
		if (x < 0 || y < 0 || overlay == null) {
			return 0;
		}
		if (overlay instanceof MapMarker) {
			MapMarker marker = (MapMarker) overlay;
			View customView = marker.getLayout();
			if (customView != null) {
				return getClickChildId(x, y, customView, 0, 0);
			}
		}
		return 0;
	}

	/**
	 * Searches the view tree from the topmost child down for the view under
	 * the point.
	 *
	 * @return the id of the hit view, or 0
	 */
	private int getClickChildId(float x, float y, View v, int parentLeft,
			int parentTop) {
		if (x < 0 || y < 0 || v == null) {
			return 0;
		}
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			int count = vg.getChildCount();
			if (count > 0) {
				// Children are tried from the highest index down, so the child drawn last is
				// checked first.
				for (int i = count - 1; i >= 0; i--) {
					View childView = vg.getChildAt(i);
					if (childView != null) {
						int left = v.getLeft();
						int top = v.getTop();
						int childViewId = getClickChildId(x - vg.getLeft(), y
								- vg.getTop(), childView, parentLeft + left,
								parentTop + top);
						// Only a positive id from a child ends the search. Otherwise the view's
						// own bounds decide, and its id is returned even when the id is not
						// positive.
						if (childViewId > 0) {
							return childViewId;
						}
					}
				}
			}
		}
		if (x >= v.getLeft() && x <= v.getRight() && y >= v.getTop()
				&& y <= v.getBottom()) {
			return v.getId();
		}
		return 0;
	}

	/**
	 * Replaces any earlier listener. Passing null turns off the fallback notification.
	 */
	public void setCustomMarkListener(IOverlayListener markListener) {
		this.markListener = markListener;
	}
}
