package com.belbetra.ols.module.delivery;

public class CldKDeliveryAPI {
	public static interface ICldDeliGetCorpLimitListener {
	}
}
