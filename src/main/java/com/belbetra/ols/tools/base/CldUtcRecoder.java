/*
 * Static shortcuts that forward start and end to the shared CldOlsUtcRecoder instance.
 */
package com.belbetra.ols.tools.base;

import com.belbetra.ols.tools.model.CldOlsUtcRecoder;

public class CldUtcRecoder {
	
	public static void start() {
		CldOlsUtcRecoder.getInstance().start();
	}
	
	public static void end() {
		CldOlsUtcRecoder.getInstance().end();
	}
	
}
