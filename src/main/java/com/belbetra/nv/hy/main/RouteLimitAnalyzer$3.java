package com.belbetra.nv.hy.main;

/**
 * Fills lstToll by running the full toll query on the analyzer.
 */
class RouteLimitAnalyzer$3 implements Runnable {
	public final RouteLimitAnalyzer analyzer;

	public RouteLimitAnalyzer$3(RouteLimitAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public void run() {
		RouteLimitAnalyzer.getRouteInfo(this.analyzer).lstToll = RouteLimitAnalyzer.getTollPointList(this.analyzer);
	}
}
