/*
 * Builds the list of car parks to draw in the current map window, then notifies a listener.
 * updateParkInfo loads every park once from CldNjits into static storage, along with their
 * bounding box. On each call it then reads the window's world rectangle and the zoom level. At low
 * zoom it keeps every park inside the window; at higher zoom it thins them to at most one per tile
 * of about 128 screen pixels. The thinned set is cached until the zoom changes or the center moves
 * by more than a tile. The result replaces visibleParks, a static list shared by all instances.
 */
package com.belbetra.nv.kclan;

import android.os.Handler;

import com.belbetra.log.CldLog;
import com.belbetra.njits.CldNjits;
import com.belbetra.njits.CldSzCarPark;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.media.MediaResourceManager;

import hmi.packages.HPDefine.HPLRect;
import hmi.packages.HPDefine.HPWPoint;

import java.util.LinkedList;
import java.util.List;

public class CldKNvPark {
	public Handler handler;
	private static List<CldSzCarPark> parks;

	private static long minX;
	private static long minY;
	private static long maxX;
	private static long maxY;

	/**
	 * Loading is retried on each call until the engine core is ready; while parks is null, the
	 * listener is still notified and nothing else changes.
	 */
	public void updateParkInfo() {
		if (parks == null) {
			if (CldEngine.getInstance().isCoreInitOK()) {
				parks = new LinkedList<CldSzCarPark>();
				// Room for 1260 records is preallocated, and nRet is the number that getCarPark
				// filled. The bounding box over them lets later calls skip windows that miss every
				// park.
				CldSzCarPark[] parkInfo = new CldSzCarPark[1260];
				for (int i = 0; i < 1260; i++) {
					parkInfo[i] = new CldSzCarPark();
				}
				int nRet = CldNjits.getCarPark(0, 0, Integer.MAX_VALUE,
						Integer.MAX_VALUE, parkInfo);
				if (nRet > 0) {
					minX = parkInfo[0].x;
					minY = parkInfo[0].y;
					maxX = parkInfo[0].x;
					maxY = parkInfo[0].y;

					parks.add(parkInfo[0]);
					for (int i = 1; i < nRet; ++i) {
						parks.add(parkInfo[i]);
						minX = parkInfo[i].x < minX ? parkInfo[i].x : minX;
						minY = parkInfo[i].y < minY ? parkInfo[i].y : minY;
						maxX = parkInfo[i].x > maxX ? parkInfo[i].x : maxX;
						maxY = parkInfo[i].y > maxY ? parkInfo[i].y : maxY;
					}
				}
			}

		}

		if (parks == null) {
			if (listener != null) {
				listener.onParkDataChanged();
			}
			return;
		}
		HPLRect rc = MediaResourceManager.getInstance().rect;
		
		// Every test below uses ptLB_RT[0] as the window's minimum corner and ptLB_RT[1] as its
		// maximum corner.
		HPWPoint[] ptLB_RT = CldMapApi.getWinWorldRect(0, 0, rc.right - 1,
				rc.bottom - 1);
		// If the window misses the bounding box, the visible list is emptied and the listener is
		// told, without scanning the parks.
		if (ptLB_RT[1].x < minX || ptLB_RT[0].x > maxX
				|| ptLB_RT[1].y < minY || ptLB_RT[0].y > maxY) {
			if (visibleParks == null) {
				visibleParks = new LinkedList<CldSzCarPark>();
			} else {
				visibleParks.clear();
			}
			if (listener != null) {
				listener.onParkDataChanged();
			}
			return;
		}

		int nLevel = CldMapApi.getZoomLevel();
		
		List<CldSzCarPark> nowParks = new LinkedList<CldSzCarPark>();
		// Below level 4, every park strictly inside the window is shown, with no thinning.
		if (nLevel < 4) {
			for (CldSzCarPark park : parks) {
				if (park.x > ptLB_RT[0].x && park.x < ptLB_RT[1].x) {
					if (park.y > ptLB_RT[0].y && park.y < ptLB_RT[1].y) {
						nowParks.add(park);
					}
				}
			}
		} else {
			long winLeft = ptLB_RT[0].x;
			long winRight = ptLB_RT[1].x;
			long winTop = ptLB_RT[0].y;
			long winBottom = ptLB_RT[1].y;
			HPWPoint ptCenter = new HPWPoint();
			ptCenter = CldMapApi.getMapCenter();

			// rebuild the cache when the level changed or the map moved more than one tile
			if (cachedZoomLevel != nLevel
					|| (Math.abs(cachedMapCenter.x - ptCenter.x) > (winRight
							- winLeft) * 128L / rc.right || Math.abs(cachedMapCenter.y
							- ptCenter.y) > (winRight - winLeft) * 128L / rc.right)) {
				if (cachedParks == null) {
					cachedParks = new LinkedList<CldSzCarPark>();
				}
				cachedParks.clear();

				// nDis is the world width of 128 screen pixels: a 12800-unit window on a
				// 1280-pixel screen gives 1280. When nDis is zero, the method returns before
				// visibleParks or the listener are touched.
				long nDis = (ptLB_RT[1].x - ptLB_RT[0].x) * 128L / rc.right;
				if (nDis == 0) {
					return;
				}

				// The grid reaches one tile past each window edge, so a window 10 by 8 tiles wide
				// gets (10 + 3) * (8 + 3) = 143 tiles; the i >= buffer check stops filling if the
				// loops ask for more.
				long buffer = ((winRight - winLeft) / nDis + 3)
						* ((winBottom - winTop) / nDis + 3);
				byte[] tileFlag = new byte[(int) buffer];
				HPLRect[] tile = new HPLRect[(int) buffer];

				long nXStart = winLeft - nDis;
				long nXEnd = winRight + nDis;
				long nYStart = winTop - nDis;
				long nYEnd = winBottom + nDis;
				int i = 0;
				boolean bBreak = false;
				for (long nX = nXStart; nX < nXEnd; nX += nDis) {
					for (long nY = nYStart; nY < nYEnd; nY += nDis) {
						if (i >= buffer) {
							bBreak = true;
							break;
						}

						tile[i] = new HPLRect();
						tile[i].left = nX;
						tile[i].top = nY;
						tile[i].right = nX + nDis;
						tile[i++].bottom = nY + nDis;
					}
					if (bBreak) {
						break;
					}
				}

				CldLog.i("getParkInfo buffer: " + buffer + ", tile num: "
						+ i);
				// keep at most one park per tile
				for (int iTile = 0; iTile < i; iTile++) {
					for (CldSzCarPark park : parks) {
						// Once a tile holds a park, later parks are skipped for it, so the first
						// match in parks order wins.
						if (tileFlag[iTile] >= 1) {
							continue;
						}

						long nPLeft = (int)tile[iTile].left;
						long nPTop = (int)tile[iTile].top;
						long nPRight = (int)tile[iTile].right;
						long nPBottom = (int)tile[iTile].bottom;
						if (park.x > nPLeft && park.x < nPRight) {
							if (park.y > nPTop && park.y < nPBottom) {
								cachedParks.add(park);
								tileFlag[iTile] += 1;
							}
						}
					}
				}

				// Storing the level and center lets later calls reuse cachedParks until either
				// changes enough. The initial level of 0 forces a rebuild on the first call at
				// level 4 or above.
				cachedZoomLevel = nLevel;
				cachedMapCenter = ptCenter;
				CldLog.d("getParkInfo level: " + nLevel + ", tile num: "
						+ i);
			}

			// The cache covers a margin around the window, so it is filtered again to the current
			// window.
			for (CldSzCarPark park : cachedParks) {
				if (park.x > ptLB_RT[0].x && park.x < ptLB_RT[1].x) {
					if (park.y > ptLB_RT[0].y && park.y < ptLB_RT[1].y) {
						nowParks.add(park);
					}
				}
			}
		}

		if (visibleParks == null) {
			visibleParks = new LinkedList<CldSzCarPark>();
		} else {
			visibleParks.clear();
		}
		visibleParks.addAll(nowParks);
		CldLog.d("getParkInfo num: " + nowParks.size());
		if (listener != null) {
			listener.onParkDataChanged();
		}
	}

	private static List<CldSzCarPark> cachedParks;

	private static List<CldSzCarPark> visibleParks;

	private static HPWPoint cachedMapCenter = new HPWPoint();

	private static int cachedZoomLevel;

	private ICldKNvParkListener listener;

	public interface ICldKNvParkListener{
		public void onParkDataChanged();
	}
	
	
}
