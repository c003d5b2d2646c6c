/*
 * Identifies one link by cell and link ID for limit queries.
 */
package com.belbetra.kclan.env;

public class CldLinkInfo {

	public int	CellID;
	public int	LinkID;	// 连接ID
}
