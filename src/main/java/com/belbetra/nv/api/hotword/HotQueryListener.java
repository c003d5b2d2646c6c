/*
 * Takes hot-query search results and stores each non-empty query string as a HotWord row through
 * DbHelper.saveAll. Results are dropped unless the request succeeded and the shared HotWordParams
 * parameter is already set, so setParam must run before results arrive.
 */
package com.belbetra.nv.api.hotword;

import android.text.TextUtils;

import com.belbetra.db.utils.DbHelper;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtHotQuery;

import java.util.ArrayList;
import java.util.List;

class HotQueryListener implements CldKSearchAPI.ICldHotQueryListener {

    @Override
    public void onResult(int msgResult, ProtHotQuery.HotQueryResult result) {
    	if (msgResult != 0 || result == null || HotWordParams.getParam() == null) {
    		return;
    	}
    	// The list must hold at least the requested count before any filtering.
    	if (result.queries == null || result.queries.size() < HotWordParams.getParam().count) {
    		return;
    	}
    	List<HotWord> list = new ArrayList<HotWord>();
    	for (int i = 0; i < result.queries.size(); i++) {
    		String hotName = result.queries.get(i);
    		if (!TextUtils.isEmpty(hotName)) {
    			HotWord hotWord = new HotWord();
    			hotWord.setWord(hotName);
    			list.add(hotWord);
    		}
    	}
		// Checked again because empty strings are skipped: with count 10 and 10 queries of which
		// one is empty, 9 remain and nothing is saved.
		if (list.size() >= HotWordParams.getParam().count) {
			 DbHelper.saveAll(list);
		}
    }

}
