/*
 * Result sent to onRoutePlanResult; errorCode stays 0 for a successful plan.
 */
package com.belbetra.nbapi.navi.route;

public  class RouteResult
{
  public int errorCode = 0;
  public int extra = 0;
}
