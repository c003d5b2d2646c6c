package com.belbetra.ols.module.favorite;

/**
 * Data layer of the favourites. The lists go straight to the listeners, so nothing is held
 * between requests.
 */
public class CldDalKFavorite {

	private static CldDalKFavorite instance;

	public static synchronized CldDalKFavorite getInstance() {
		if (instance == null) {
			instance = new CldDalKFavorite();
		}
		return instance;
	}

	private CldDalKFavorite() {
	}

	public void uninit() {
	}
}
