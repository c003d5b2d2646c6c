package com.belbetra.ols.module.rti.parse;

import com.belbetra.ols.module.search.parse.ProtErrCode;
import java.util.List;

/**
 * Reply of the area traffic request: the traffic lines of the area.
 */
public class ProtGetSpicAreaInfo extends ProtErrCode {
	public List<String> data;
}
