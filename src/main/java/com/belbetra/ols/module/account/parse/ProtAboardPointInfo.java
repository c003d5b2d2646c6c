/*
 * Response holder that adds a suggest_data list of AboardPointInfo entries to ProtBase.
 */
package com.belbetra.ols.module.account.parse;

import com.belbetra.ols.module.account.bean.AboardPointInfo;
import com.belbetra.olsbase.parse.ProtBase;

import java.util.List;

public class ProtAboardPointInfo extends ProtBase {
	public List<AboardPointInfo> suggest_data;
}
