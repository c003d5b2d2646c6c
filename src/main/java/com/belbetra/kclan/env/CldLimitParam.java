/*
 * Parameters for a limit data query: server, links, channel number and type.
 */
package com.belbetra.kclan.env;

public class CldLimitParam {
	public String	pszServer;
	public CldLinkInfo[]	links;
	public int	ChannelNum;
	public int	Type;
}
