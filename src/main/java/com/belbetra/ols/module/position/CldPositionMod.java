package com.belbetra.ols.module.position;

import com.belbetra.ols.tools.model.CldOlsInitMod;

/**
 * Position module: fetches the position server's sign key once online.
 */
public class CldPositionMod extends CldOlsInitMod {

	@Override
	public int init(Object param) {
		return 0;
	}

	@Override
	public void initOnlineData(Object objData) {
		if (objData != null) {
			CldBllKPosition.getInstance().initKey(null);
		}
	}
}
