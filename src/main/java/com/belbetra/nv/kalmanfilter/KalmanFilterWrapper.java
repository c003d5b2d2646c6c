/*
 * Wraps several Kalman filter implementations behind one varargs filter method. The constructor's
 * type picks both the input shape that filter accepts and the mode. The single type selects the
 * opencore scalar filter over a list of values. The array type, or any other value, selects the
 * GPS filter, which smooths a two-point track. initFilters creates only the filter objects that
 * mode uses, kept in Object fields and cast back on each call. The GPS filter instance persists
 * across calls while its input list is rebuilt each time.
 */
package com.belbetra.nv.kalmanfilter;

import com.belbetra.nv.kalmanfilter.KalmanFilter4.KalmanGpsFilter4;
import com.belbetra.nv.kalmanfilter.KalmanFilter4.KalmanGpsFilter4.ShipTrajectory;
import com.belbetra.nv.kalmanfilter.filter.KalmanFilter;
import com.belbetra.nv.kalmanfilter.scalar.ScalarKalmanFilter;
import com.belbetra.nv.kalmanfilter.vector.VectorKalmanFilter;

import java.util.ArrayList;
import java.util.List;

public class KalmanFilterWrapper {

	/*
	 * 构造单个数据卡尔曼滤波与组合数据卡尔曼滤波共用的常量
	 */
	private static final int TYPE_SINGLE = 1;
	private static final int TYPE_ARRAY = 2;
	public static final int USE_ID_SCALAR = 1;
	public static final int USE_ID_VECTOR = 3;
	public static final int USE_ID_GPS = 4;
	public static final int USE_ID_OPENCORE = 5;
	private int mode = USE_ID_GPS;
	private int type;
	public Object lonFilter;
	public Object latFilter;
	public Object gpsFilter;

	private double[] filterSingle(double[] data) {
		double[] lonlat = null;
		if (mode == USE_ID_SCALAR) {
			ScalarKalmanFilter lonD = (ScalarKalmanFilter) lonFilter;
			// Casting to int drops the fraction before filtering and intValue drops it from the
			// output, so 116.9 enters as 116.
			double lon = lonD.filter((int) data[0], (int) data[1]).intValue();
			lonlat = new double[] { lon };
		} else if (mode == USE_ID_OPENCORE) {
			if (data != null) {
				List<Double> coordList = new ArrayList<Double>();
				for (int i = 0; i < data.length; i++) {
					coordList.add(data[i]);
				}
				try {
					List<Double> resultList = KalmanFilter
							.filterScalars(coordList);
					if (resultList != null) {
						// Only the value at the last position of the filtered list is returned,
						// wrapped in a one-element array.
						Double coord = resultList.get(resultList.size() - 1);
						if (coord != null) {
							lonlat = new double[] { coord };
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A null filter result, a null last value or an exception all leave the result null.
		return lonlat;
	}

	public KalmanFilterWrapper(int type) {
		this.type = type;

		// Type 2 gives GPS mode; a type of 7 also gives GPS mode, but filter then returns null
		// because it matches neither input shape.
		switch (type) {
		case TYPE_SINGLE:
			mode = USE_ID_OPENCORE;
			break;
		case TYPE_ARRAY:
			mode = USE_ID_GPS;
			break;
		default:
			mode = USE_ID_GPS;
		}
		initFilters();
	}

	public KalmanFilterWrapper() {
		this(TYPE_ARRAY);
	}

	private void initFilters() {
		if (mode == USE_ID_SCALAR) {
			lonFilter = new ScalarKalmanFilter();
			((ScalarKalmanFilter) lonFilter).init();
			latFilter = new ScalarKalmanFilter();
			((ScalarKalmanFilter) latFilter).init();
		} else if (mode == USE_ID_GPS) {
			gpsFilter = new KalmanGpsFilter4();
		}
	}

	public static boolean enabled = true;
	public static boolean debug = false;
	public static double threshold = 1e-5;
	public static double smoothing = 0.1;

	/**
	 * In the GPS and opencore branches the result is taken from the last list position, which
	 * holds the lon2, lat2 point.
	 */
	private double[] filterPair(double lon, double lat, double lon2,
			double lat2) {
		double[] lonlat = null;
		if (mode == USE_ID_SCALAR) {
			ScalarKalmanFilter lonD = (ScalarKalmanFilter) lonFilter;
			ScalarKalmanFilter latD = (ScalarKalmanFilter) latFilter;
			lonlat = new double[] {
					lonD.filter((int) lon, (int) lon2).intValue(),
					latD.filter((int) lat, (int) lat2).intValue() };
		} else if (mode == USE_ID_VECTOR) {
			lonlat = new double[2];
			List<Double> coords = new ArrayList<Double>();
			coords.add(0, lon);
			coords.add(1, lon2);
			VectorKalmanFilter vkf = new VectorKalmanFilter(coords);
			vkf.run();
			// The result is read back from index 0 of the list handed to the filter and truncated
			// to an int; the list is then cleared and reused for latitude.
			lonlat[0] = coords.get(0).intValue();
			coords.clear();
			coords.add(0, lat);
			coords.add(1, lat2);
			vkf = new VectorKalmanFilter(coords);
			vkf.run();
			lonlat[1] = coords.get(0).intValue();
		} else if (mode == USE_ID_GPS) {
			KalmanGpsFilter4 gpsD = (KalmanGpsFilter4) gpsFilter;
			List<ShipTrajectory> data = new ArrayList<KalmanGpsFilter4.ShipTrajectory>();
			data.add(new ShipTrajectory(lon, lat));
			data.add(new ShipTrajectory(lon2, lat2));
			// smooth receives the list itself, and the last entry is read back from that same list
			// after the call.
			gpsD.smooth(data);
			ShipTrajectory coord = data.get(data.size() - 1);
			lonlat = new double[] { coord.getJD(), coord.getWD() };
		} else if (mode == USE_ID_OPENCORE) {
			List<double[]> coordList = new ArrayList<double[]>();
			coordList.add(new double[] { lon, lat });
			coordList.add(new double[] { lon2, lat2 });

			try {
				List<double[]> rsltList = KalmanFilter
						.filterTrajectory(coordList);

				boolean succ = false;
				if (rsltList != null) {
					double latLonXY[] = rsltList.get(rsltList.size() - 1);
					if (latLonXY != null) {
						succ = true;
						lonlat = new double[2];
						lonlat[0] = latLonXY[0];
						lonlat[1] = latLonXY[1];
					}
				}

				// When no filtered point comes back, the raw second point is returned; an
				// exception instead leaves the result null.
				if (!succ) {
					// failure back up
					lonlat = new double[2];
					lonlat[0] = lon2;
					lonlat[1] = lat2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return lonlat;
	}

	public double[] filter(double... data) {
		if (data == null) {
			return null;
		}
		try {
			if (type == TYPE_SINGLE) {
				return filterSingle(data);
			} else if (type == TYPE_ARRAY) {
				// The array shape needs exactly four values, in the order lon, lat, lon2, lat2;
				// any other count gives null.
				if (data.length != 4) {
					return null;
				}
				return filterPair(data[0], data[1], data[2], data[3]);
			} else {
				return null;
			}
		} catch (Exception e) {
			// Runtime errors inside any filter, such as a failed cast, are logged and turned into
			// null.
			e.printStackTrace();
			return null;
		}
	}
}
