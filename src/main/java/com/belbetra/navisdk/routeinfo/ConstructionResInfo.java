/*
 * Plain holders with public fields: a code, a message and a list of entries, each carrying ids, a
 * picture name and integer X/Y coordinates.
 */
package com.belbetra.navisdk.routeinfo;

import java.util.List;

public class ConstructionResInfo {

	public int Code;
	public String Message;
	public List<DataBean> Data;

	public static class CoordsDataBean {
		public int X;
		public int Y;
	}

	public static class DataBean {
		public String ConstructionId;
		public int LinkId;
		public int POIUid;
		public String PictrueName;
		public int Uid;
		public List<CoordsDataBean> Coords;
	}
}
