package com.belbetra.kclan.env;

/**
 * Session of the online services, handed to the engine by setSession and read back by getSession.
 */
public class CldSession {
	public long DeviceID;
}
