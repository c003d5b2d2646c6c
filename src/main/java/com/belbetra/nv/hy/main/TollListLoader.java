/*
 * Runnable that collects the current route's toll points through the analyzer and stores the new
 * list in its route info's lstToll field.
 */
package com.belbetra.nv.hy.main;

class TollListLoader implements Runnable {
	public final RouteLimitAnalyzer analyzer;

	public TollListLoader(RouteLimitAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public void run() {
		RouteLimitAnalyzer.getRouteInfo(this.analyzer).lstToll = RouteLimitAnalyzer.getTollPointList(this.analyzer);
	}
}
