/*
 * Runnable that calls the analyzer's getRoadUids with that analyzer's own route info object.
 */
package com.belbetra.nv.hy.main;

class RoadUidsLoader implements Runnable {
	public final RouteLimitAnalyzer analyzer;

	public RoadUidsLoader(RouteLimitAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public void run() {
		this.analyzer.getRoadUids(RouteLimitAnalyzer.getRouteInfo(this.analyzer));
	}
}
