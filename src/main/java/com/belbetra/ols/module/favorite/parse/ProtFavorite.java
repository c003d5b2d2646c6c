package com.belbetra.ols.module.favorite.parse;

import com.belbetra.ols.module.favorite.bean.CldOlsFavoriteGroupInfo;
import com.belbetra.ols.module.favorite.bean.CldOlsFavoriteInfo;
import com.belbetra.olsbase.parse.ProtBase;
import java.util.List;

/**
 * Reply of kcloud/kcgetlistj for favourites: the groups and one page of places.
 */
public class ProtFavorite extends ProtBase {
	public int totalgroupnum;
	public int totalnum;
	public List<CldOlsFavoriteGroupInfo> groupdata;
	public List<CldOlsFavoriteInfo> data;
}
