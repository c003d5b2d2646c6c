package com.belbetra.mapmgr;

/**
 * A map list grouped as CnvMapMgr.getMapListInfo builds it: base maps, the country, and the
 * provinces with their cities.
 */
public class CnvMapListInfo {
	public static class CnvProvince {
		public CnvMapInfo self;
		public CnvMapInfo[] city;
	}

	public CnvMapBase head;
	public CnvMapInfo base0;
	public CnvMapInfo base1;
	public CnvMapInfo base2;
	public CnvMapInfo base3;
	public CnvMapInfo spec;
	public CnvMapInfo country;
	public CnvProvince[] prov;
}
