package com.belbetra.ols.module.favorite.parse;

import com.belbetra.ols.module.favorite.bean.CldOlsDestinationInfo;
import com.belbetra.olsbase.parse.ProtBase;
import java.util.List;

/**
 * Reply of kcloud/kcgetlistj for destinations (datatype 3).
 */
public class ProtDestination extends ProtBase {
	public int totalnum;
	public List<CldOlsDestinationInfo> data;
}
