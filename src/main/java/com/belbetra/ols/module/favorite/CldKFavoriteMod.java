package com.belbetra.ols.module.favorite;

import com.belbetra.ols.tools.model.CldOlsInitMod;

/**
 * Favourites module: nothing to prepare; its requests need the duid of the device module.
 */
public class CldKFavoriteMod extends CldOlsInitMod {

	@Override
	public int init(Object param) {
		CldKFavoriteAPI.getInstance();
		return 0;
	}

	@Override
	public void initOnlineData(Object objData) {
	}
}
