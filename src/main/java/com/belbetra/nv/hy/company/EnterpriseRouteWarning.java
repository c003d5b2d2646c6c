/*
 * Delivery warning type with an added integer warning code.
 */
package com.belbetra.nv.hy.company;

import com.belbetra.ols.module.delivery.CldSapKDeliveryParam;

public class EnterpriseRouteWarning extends CldSapKDeliveryParam.CldDeliCorpWarning {
	
	public int warningCode;

}
