package com.belbetra.ols.module.rti.parse;

import com.belbetra.ols.module.rti.bean.CldTmcInfoBean;
import com.belbetra.olsbase.parse.ProtBase;
import java.util.List;

/**
 * Reply of the TMC search: x is the total number, y the total pages, tmc_data this page.
 */
public class ProtGetTmcInfo extends ProtBase {
	public int x;
	public int y;
	public List<CldTmcInfoBean> tmc_data;
}
