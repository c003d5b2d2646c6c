package com.belbetra.ols.module.feedback;

/**
 * Facade of the feedback service. Holds the truck's size and weight, which go with feedback on
 * truck routes.
 */
public class CldKFeedBackAPI {

	private static CldKFeedBackAPI instance;

	private float truckHeight;
	private float truckWidth;
	private float truckWeight;

	public static synchronized CldKFeedBackAPI getInstance() {
		if (instance == null) {
			instance = new CldKFeedBackAPI();
		}
		return instance;
	}

	private CldKFeedBackAPI() {
	}

	/** Height and width in metres, weight in tonnes. */
	public void setTruckParm(float height, float width, float weight) {
		truckHeight = height;
		truckWidth = width;
		truckWeight = weight;
	}
}
