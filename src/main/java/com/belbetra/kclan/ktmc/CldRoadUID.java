/*
 * Pair of public long fields, a cell ID and a UID; both Reset and the no-argument constructor set
 * them to zero.
 */
package com.belbetra.kclan.ktmc;

public class CldRoadUID {	
	public long mCellID;
	public long mUID;
	public CldRoadUID(long cellid, long uid)
	{
		mCellID = cellid;
		mUID = uid;
	}
	public void Reset() {
		mCellID = 0;
		mUID = 0;
	}
	public CldRoadUID() {
		mCellID = 0;
		mUID = 0;
	}
}
