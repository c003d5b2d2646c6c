package com.belbetra.ols.module.pub.parse;

import com.belbetra.olsbase.parse.ProtBase;

/**
 * Reply of the RTI city request: the ids of the cities with traffic.
 */
public class ProtGetRtiCity extends ProtBase {
	public String[] data;

	public String[] getData() {
		return data;
	}
}
