package com.belbetra.nv.hy.limit;

/**
 * Where a route limit comes from: the engine's own data or an enterprise's custom limits.
 */
public enum CldLimitOrigin {
	CLDENGIN,
	ENTERPRISE
}
