package com.belbetra.mapmgr;

/**
 * Head of a map list (getMapListInfo), filled by the map manager.
 */
public class CnvMapBase {
}
