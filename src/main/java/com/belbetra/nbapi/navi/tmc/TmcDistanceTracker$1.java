package com.belbetra.nbapi.navi.tmc;

/**
 * Advances the given tracker by one tick each time it runs.
 */
class TmcDistanceTracker$1 implements  Runnable {
	@Override
	public void run(){
		TmcDistanceTracker.tick(tracker);
	}
	public TmcDistanceTracker tracker;
  TmcDistanceTracker$1(TmcDistanceTracker time) {
    this.tracker = time;
  }
}
