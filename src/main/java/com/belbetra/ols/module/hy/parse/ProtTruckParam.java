package com.belbetra.ols.module.hy.parse;

import com.belbetra.ols.module.hy.bean.CldTruckParam;
import com.belbetra.olsbase.parse.ProtBase;
import java.util.List;

/**
 * Reply of kaccount_get_truck_info.php: the trucks of the user.
 */
public class ProtTruckParam extends ProtBase {
	public List<CldTruckParam> data;
}
