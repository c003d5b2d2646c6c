/*
 * Contract for a location backend: serialize a request, encode it, and turn the sent string into
 * LocationInfo.
 */
package com.belbetra.locationex.config;

import com.belbetra.locationex.LocationInfo;
import com.belbetra.locationex.protocol.LocationRequest;

import java.io.UnsupportedEncodingException;

public interface LocationApi {

	public String toJson(LocationRequest request);

	public LocationInfo requestLocation(String bean) throws UnsupportedEncodingException;

	String encode(String data);
}
