package com.belbetra.nv.hy.base;

/**
 * A turn restriction at a route limit (RouLimitObject.lstTurn).
 */
public class TurnObect {
}
