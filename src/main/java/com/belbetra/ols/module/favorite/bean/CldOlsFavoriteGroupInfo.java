package com.belbetra.ols.module.favorite.bean;

/**
 * A favourites group of the user.
 */
public class CldOlsFavoriteGroupInfo {
	public long id;
	public String name;
}
