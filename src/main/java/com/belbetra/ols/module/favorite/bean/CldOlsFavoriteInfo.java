package com.belbetra.ols.module.favorite.bean;

import java.util.List;

/**
 * A favourite place; groupid lists the groups it belongs to.
 */
public class CldOlsFavoriteInfo {
	public long id;
	public String name;
	public String addr;
	public long x;
	public long y;
	public List<Long> groupid;
}
