/*
 * Forwards each public call to a private native method and returns its int result unchanged.
 * Configuration goes through setParams, setRoadRatio, setFilePathName, setLogFunc and
 * setCustomChargingStation, the last taking an HPChargingStation array and a count. Results are
 * read with getPassedCSInfo into a caller-supplied HPCsrpItem array and an HPDefine.HPLongResult
 * count holder. The nested constant classes hold int codes for log level, source and standard.
 */
package hmi.packages;

public class HPCsrpAPI {
	private native int hpGetPassedCSInfo(Object info, Object count);
	private native int hpSetCustomChargingStation(Object info, int count);
	private native int hpSetFilePathName(String info);
	private native int hpSetLogFunc(int flag, int level);
	private native int hpSetParams(Object info);
	private native int hpSetRoadRatio(double ratio, double alter);
	
	/**
	 * Both the array and the count holder are supplied by the caller and passed to native code as
	 * they are.
	 */
	public int getPassedCSInfo(HPCsrpItem[] info, HPDefine.HPLongResult count) {
		return this.hpGetPassedCSInfo(info, count);
	}

	/**
	 * stationnum is forwarded separately from the array length and is not checked against it here.
	 */
	public int setCustomChargingStation(HPChargingStation[] station,
			int stationnum) {
		return this.hpSetCustomChargingStation(station, stationnum);
	}

	public int setFilePathName(String pathName) {
		return this.hpSetFilePathName(pathName);
	}

	public int setLogFunc(int flag, int level) {
		return this.hpSetLogFunc(flag, level);
	}

	public int setParams(HPCsrpParamsSetting params) {
		return this.hpSetParams(params);
	}

	public int setRoadRatio(double roadRatio, double highWayRatio) {
		return this.hpSetRoadRatio(roadRatio, highWayRatio);
	}
	
    public final class HPCsrpLogLevel {
        public static final int eCSRP_LOG_SIMPLE = 0;
        public static final int eCSRP_LOG_DETAIL = 1;
    }
	
    /**
     * The values are distinct powers of two, 1, 2, 4 and 8, so several can be combined with
     * bitwise OR.
     */
    public final class HPCsrpSource {
        public static final int eCSRP_SOURCE_Collection = 1;
        public static final int eCSRP_SOURCE_BD = 2;
        public static final int eCSRP_SOURCE_BeiQi = 4;
        public static final int eCSRP_SOURCE_BYD = 8;
    }
    
    /**
     * Also single-bit values, 1 and 2, so both can be set together with bitwise OR.
     */
    public final class HPCsrpStandard {
        public static final int eCSRP_STANDARD_ChineseStandard = 1;
        public static final int eCSRP_STANDARD_Tesla = 2;
    }
	
	public static class HPChargingStation {
		public String ByName;
		public String ChargeFee;
		public int DetailPos;
		public int DistrictID;
		public short FastCharge;
		public long ID;
		public String KCode;
		public String Name;
		public String ParkFee;
		public String ServiceFee;
		public short SlowCharge;
		public long Source;
		public long SupportStandard;
		public int X;
		public int Y;
	}
	
	public static class HPCsrpItem {
		public HPChargingStation Item;
		public short PassIndex;
		public short Reserved;
		
		/**
		 * Allocates the nested station, so a new item never has a null Item and an array of fresh
		 * items needs no further setup.
		 */
		public HPCsrpItem() {
			this.Item = new HPChargingStation();
		}
	}
	
	public static class HPCsrpParamsSetting {
		public boolean blRecall;
		public long ulFullMileage;
		public long ulRemainMileage;
		public long ulSupportStandard;
		public long ulUseDataSource;
	}
}
