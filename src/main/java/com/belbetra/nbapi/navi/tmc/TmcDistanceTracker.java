package com.belbetra.nbapi.navi.tmc;

import com.belbetra.nv.location.CldLocator;

public class TmcDistanceTracker {
	
	private int distance= 0;
	private boolean enabled = false;
	private static TmcDistanceTracker instance = new TmcDistanceTracker();
	private TmcDistanceTracker(){
		
	}

  public static void tick(TmcDistanceTracker self) {
    self.accumulateDistance();
  }

  private double currentSpeedMps() {
    CldLocator.GPSInfo info = CldLocator.getGpsInfo();
    if (info == null) {
      return 0.0D;
    }
    // dSpeed is treated as km/h; 36 km/h becomes 10 m/s.
    double speedMps = info.dSpeed;
    if (speedMps > 0.0D) {
      return speedMps / 3.6D;
    }
    return 0.0D;
  }
	
	 /**
	  * Adds the m/s value once per tick, so distance is in metres only if ticks are one second
	  * apart. The int field truncates each sum, e.g. 5 + 2.7 gives 7.
	  */
	 private void accumulateDistance() {
	    double speed = currentSpeedMps();
	    if (speed > 0.0D) {
	      this.distance += speed;
	      return;
	    }
	  }
}
