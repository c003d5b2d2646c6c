package com.belbetra.olsbase;

/**
 * One built request (url and, for POST, the body) and the outcome of sending it: errCode 0 is
 * success, server codes pass through, 10001 to 10006 are local network and parse errors.
 * cachKey is the request's key in the HTTP cache.
 */
public class CldKReturn {
	public String url;
	public String jsonPost;
	public int errCode = 0;
	public String errMsg = "";
	public String cachKey;
}
