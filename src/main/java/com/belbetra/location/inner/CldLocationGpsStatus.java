package com.belbetra.location.inner;

import android.annotation.TargetApi;
import android.location.GnssStatus;
import android.os.Build;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * GPS 状态信息
 */
public final class CldLocationGpsStatus {
	/**
	 * Keyed by the adjusted satellite id, so each id keeps one reused entry across updates.
	 */
	private final SparseArray<SatelliteInfo> satellites = new SparseArray<SatelliteInfo>();
	private Iterable<SatelliteInfo> satelliteIterable = new Iterable<SatelliteInfo>() {
		@Override
		public Iterator<SatelliteInfo> iterator() {
			return new SatelliteIterator();
		}
	};

	/**
	 * Entries are never removed; marking all absent first lets satellites missing from the latest
	 * status drop out of iteration.
	 */
	private void clearUsedFlags() {
		for (int i = 0, cnt = satellites.size(); i < cnt; i++)
			satellites.valueAt(i).present = false;
	}

	@TargetApi(Build.VERSION_CODES.N)
	public void updateStatus(GnssStatus status) {
		clearUsedFlags();
		for (int i = 0; i < status.getSatelliteCount(); i++) {
			int constellationType = status.getConstellationType(i);
			int svid = status.getSvid(i);
			// Shifts ids per constellation into one 1..255 space, e.g. GLONASS svid 1 becomes 65
			// and BeiDou svid 1 becomes 201.
			if (constellationType == GnssStatus.CONSTELLATION_GLONASS) {
				svid = svid + 64;
			} else if (constellationType == GnssStatus.CONSTELLATION_BEIDOU) {
				svid = svid + 200;
			} else if (constellationType == GnssStatus.CONSTELLATION_SBAS) {
				svid = svid - 87;
			} else if (constellationType != GnssStatus.CONSTELLATION_GPS && constellationType != GnssStatus.CONSTELLATION_QZSS) {
				continue;
			}

			// Ids outside 1..255 after shifting are ignored, matching getMaxSvid.
			if (svid <= 0 || svid > 255) {
				continue;
			}
			SatelliteInfo sat = satellites.get(svid);
			if (sat == null) {
				sat = new SatelliteInfo(svid);
				satellites.put(svid, sat);
			}
			sat.present = true;
			sat.cn0 = status.getCn0DbHz(i);
			sat.elevation = status.getElevationDegrees(i);
			sat.azimuth = status.getAzimuthDegrees(i);
			sat.usedInFix = status.usedInFix(i);
		}
	}

	/**
	 * @return List of satellites.
	 */
	public Iterable<SatelliteInfo> getSatellites() {
		return satelliteIterable;
	}

	/**
	 * Returns the maximal satellite id returned by
	 * {@link #getSatellites()}.
	 */
	public int getMaxSvid() {
		return 255;
	}

	/**
	 * The size is taken when the iterator is created. Only entries flagged present are returned.
	 */
	public final class SatelliteIterator implements Iterator<SatelliteInfo> {
		private int position = 0;
		private final int size = satellites.size();

		@Override
		public boolean hasNext() {
			// Skips absent entries without consuming a present one, so hasNext can be called
			// repeatedly.
			while (position < size) {
				if (satellites.valueAt(position).present) {
					return true;
				}
				position++;
			}
			return false;
		}

		@Override
		public SatelliteInfo next() {
			while (position < size) {
				SatelliteInfo satellite = satellites.valueAt(position);
				position++;
				if (satellite.present) {
					return satellite;
				}
			}
			throw new NoSuchElementException();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
