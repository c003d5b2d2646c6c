package com.belbetra.nbapi.navi.tmc;

import com.belbetra.nv.location.CldLocator;

public class TmcDistanceTracker {
	
	private int distance= 0;
	private boolean enabled = false;
	private double distanceFraction = 0.0D;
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
	  * apart. Fractional metres are carried to the next tick, so 5 + 2.7 gives 7 with 0.7 kept.
	  */
	 private void accumulateDistance() {
	    double speed = currentSpeedMps();
	    if (speed > 0.0D) {
	      double total = this.distanceFraction + speed;
	      int whole = (int) total;
	      this.distance += whole;
	      this.distanceFraction = total - whole;
	      return;
	    }
	  }

	/**
	 * Advances the given tracker by one tick each time it runs.
	 */
	static class TickTask implements  Runnable {
		@Override
		public void run(){
			TmcDistanceTracker.tick(tracker);
		}
		public TmcDistanceTracker tracker;
	  TickTask(TmcDistanceTracker tracker) {
	    this.tracker = tracker;
	  }
	}
}
