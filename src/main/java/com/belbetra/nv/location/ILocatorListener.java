package com.belbetra.nv.location;

/**
 * Told of each new fix (accuracy -1 means no fix) and of a change of the district the position
 * lies in.
 */
public interface ILocatorListener {

	public void onLocChange(int locAccuracy, long timestamp, float direction);

	public void onLocDistrictChange(int adcode, String usrstreet);
}
