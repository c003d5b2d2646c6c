package com.belbetra.mapapi.map.util;

public class CldMapUtil {

	private static String[] scaleTexts = new String[] { "10m", "25m",
			"50m","100m","200m","500m","1km",
			"2km","3km","5km","10km","20km",
			"50km","100km","200km","500km","1000km"
			};

	/**
	 * A null argument keeps the current table. Any other array replaces it and is stored by
	 * reference.
	 */
	public static void setScaleTextDes(String[] scaleTexts){
		if(scaleTexts != null){
			CldMapUtil.scaleTexts = scaleTexts;
		}

	}
	/**
	 * Out-of-range indexes are clamped, so with the default table -3 gives "10m" and 99 gives
	 * "1000km".
	 */
	public static String getScaleText(int indexofScaleText) {
		if (indexofScaleText < 0) {
			indexofScaleText = 0;
		}
		if (indexofScaleText > (scaleTexts.length-1)) {
			indexofScaleText = scaleTexts.length-1;
		}

		return scaleTexts[indexofScaleText];
	}

}
