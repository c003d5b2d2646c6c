package com.belbetra.nv.hy.main;

/**
 * Passes the analyzer's route info to getRoadUids.
 */
class RouteLimitAnalyzer$5 implements Runnable {
	public final RouteLimitAnalyzer analyzer;

	public RouteLimitAnalyzer$5(RouteLimitAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public void run() {
		this.analyzer.getRoadUids(RouteLimitAnalyzer.getRouteInfo(this.analyzer));
	}
}
