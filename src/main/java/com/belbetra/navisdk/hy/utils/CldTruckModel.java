/*
 * Bucket codes for truck weight, height, width and length, with methods that map a measurement
 * onto its bucket. Each lookup returns Invalid (0) when the value fits no bucket. The classes hold
 * no state and do not call each other.
 */
package com.belbetra.navisdk.hy.utils;

public class CldTruckModel {

	/** 车辆重量，单位吨 */
	public static final class TruckWtIndex {
		/**
		 * Codes rise with weight from 0x01 to 0x10; 0x00 marks an unusable value.
		 */
		public static final int Invalid = 0x00; /**< 无效 */
		
		public static final int TruckWt_0_1_8 = 0x01; /**< 0-1.8吨 */
		public static final int TruckWt_1_8_5 = 0x02; /**< 1.8-5吨 */
		public static final int TruckWt_5_10 = 0x03; /**< 5-10吨 */
		public static final int TruckWt_10_15 = 0x04; /**< 10-15吨 */
		public static final int TruckWt_15_20 = 0x05; /**< 15-20吨 */
		public static final int TruckWt_20_30 = 0x06; /**< 20-30吨 */
		public static final int TruckWt_30_40 = 0x07; /**< 30-40吨 */
		public static final int TruckWt_40_50 = 0x08; /**< 40-50吨 */
		public static final int TruckWt_50_60 = 0x09; /**< 50-60吨 */
		public static final int TruckWt_60_70 = 0x0A; /**< 60-70吨 */
		public static final int TruckWt_70_80 = 0x0B; /**< 70-80吨 */
		public static final int TruckWt_80_90 = 0x0C; /**< 80-90吨 */
		public static final int TruckWt_90_100 = 0x0D; /**< 90-100吨 */
		public static final int TruckWt_100_110 = 0x0E; /**< 100-110吨 */
		public static final int TruckWt_110_120 = 0x0F; /**< 110-120吨 */
		public static final int TruckWt_MAX = 0x10; /**< 120吨以上 */
		
		/**
		 * Takes whole tonnes, so the comparisons with 1.8 put 1 in the first bucket and 2 in the
		 * second. Lower bounds are inclusive and upper bounds exclusive, e.g. 20 gives
		 * TruckWt_20_30. Negative values and 120 or more return Invalid, so this method does not
		 * produce TruckWt_MAX.
		 */
		public static int getTruckWtIndex(int iwt) {
	    if (iwt >= 0 && iwt < 1.8) {
	    	return TruckWt_0_1_8;
	    } else if (iwt >= 1.8 && iwt < 5) {
	    	return TruckWt_1_8_5;
	    } else if (iwt >= 5 && iwt < 10) {
	    	return TruckWt_5_10;
	    } else if (iwt >= 10 && iwt < 15) {
	    	return TruckWt_10_15;
	    } else if (iwt >= 15 && iwt < 20) {
	    	return TruckWt_15_20;
	    }  else if (iwt >= 20 && iwt < 30) {
	    	return TruckWt_20_30;
	    } else if (iwt >= 30 && iwt < 40) {
	    	return TruckWt_30_40;
	    } else if (iwt >= 40 && iwt < 50) {
	    	return TruckWt_40_50;
	    } else if (iwt >= 50 && iwt < 60) {
	    	return TruckWt_50_60;
	    }  else if (iwt >= 60 && iwt < 70) {
	    	return TruckWt_60_70;
	    } else if (iwt >= 70 && iwt < 80) {
	    	return TruckWt_70_80;
	    } else if (iwt >= 80 && iwt < 90) {
	    	return TruckWt_80_90;
	    } else if (iwt >= 90 && iwt < 100) {
	    	return TruckWt_90_100;
	    } else if (iwt >= 100 && iwt < 110) {
	    	return TruckWt_100_110;
	    }  else if (iwt >= 110 && iwt < 120) {
	    	return TruckWt_110_120;
	    }
	    return Invalid;
	}
	}

	/** 车辆高度，单位m */
	public static final class TruckHtIndex {
		public static final int Invalid = 0x00; /**< 无效 */
		
	    public static final int TruckHt_15_24 = 0x01; /**< 1.5-2.4米 */
	    public static final int TruckHt_24_29 = 0x02; /**< 2.4-2.9米 */
	    public static final int TruckHt_29_34 = 0x03; /**< 2.9-3.4米 */
	    public static final int TruckHt_34_39 = 0x04; /**< 3.4-3.9米 */
	    public static final int TruckHt_39_44 = 0x05; /**< 3.9-4.4米 */
	    public static final int TruckHt_44_49 = 0x06; /**< 4.4-4.9米 */
	    public static final int TruckHt_49_99 = 0x07; /**< 4.9-9.9米 */
	    
	    public static final int TruckHt_MAX = 0x08; /**< 9.9米以上 */
	    
	    public static int getTruckHtIndex(double dHt) {
	    	// Converts metres to whole centimetres by truncation, e.g. 3.5 gives 350 and so
	    	// TruckHt_34_39. Parts below a centimetre are dropped.
	    	int iHt = (int)(dHt*100);
	    	
	    	if (iHt >= 150 && iHt < 240) {
	    		return TruckHt_15_24;
	    	} else if (iHt >= 240 && iHt < 290) {
	    		return TruckHt_24_29;
	    	} else if (iHt >= 290 && iHt < 340) {
	    		return TruckHt_29_34;
	    	} else if (iHt >= 340 && iHt < 390) {
	    		return TruckHt_34_39;
	    	} else if (iHt >= 390 && iHt < 440) {
	    		return TruckHt_39_44;
	    	} else if (iHt >= 440 && iHt < 490) {
	    		return TruckHt_44_49;
	    	} else if (iHt >= 490 && iHt < 990) {
	    		return TruckHt_49_99;
	    	} 

	    	// Heights below 1.5 m, at 9.9 m or more, or negative all reach here, so this method
	    	// does not produce TruckHt_MAX.
	    	return Invalid;
	    }
	}

	/** 车辆宽度，单位m */
	public static final class TruckWdIndex {
		public static final int Invalid = 0x00; /**< 无效 */
		
	    public static final int TruckWd_00_20 = 0x01; /**< 0.0-2.0米 */
	    public static final int TruckWd_20_25 = 0x02; /**< 2.0-2.5米 */
	    public static final int TruckWd_25_30 = 0x03; /**< 2.5-3.0米 */
	    public static final int TruckWd_MAX = 0x04; /**< 3.0米以上 */
	    
	    public static int getTruckWdIndex(double dWd) {
	    	// Uses the same centimetre truncation as height: 2.5 gives 250, which falls in
	    	// TruckWd_25_30.
	    	int iWd = (int)(dWd*100);
	    	
	    	if (iWd >= 0 && iWd < 200) {
	    		return TruckWd_00_20;
	    	} else if (iWd >= 200 && iWd < 250) {
	    		return TruckWd_20_25;
	    	} else if (iWd >= 250 && iWd < 300) {
	    		return TruckWd_25_30;
	    	}
	    	
	    	// Reached for negative widths and for 3.0 m or more (300), so this method does not
	    	// produce TruckWd_MAX.
	    	return Invalid;
	    }
	}

	/** 车辆长度，单位m */
	public static final class TruckLenIndex {
		/**
		 * Length codes only; unlike the other classes, this one has no method that maps a
		 * measurement to them.
		 */
		public static final int Invalid = 0x00; /**< 无效 */
	    public static final int TruckLen_6 = 0x01; /**< 未超过6米 */
	    public static final int TruckLen_10 = 0x02; /**< 6-10米 */
	    public static final int TruckLen_11_75 = 0x03; /**< 11.75米以内 */
	    public static final int TruckLen_11_75_99 = 0x04; /**< 11.75-11.99米 */
	    public static final int TruckLen_MAX = 0x05; /**< 11.99米以上 */
	}
}
