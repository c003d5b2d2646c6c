/*
 * Wraps SuggestSearch so that callers receive suggestions as CldPoiInfo items inside a
 * CldSuggestionResult. The constructor creates the inner search and registers a single MyListener
 * on it. requestSuggestion may switch off TX data for category keywords before it forwards the
 * option. MyListener converts each reply and passes it to the listener set through
 * setOnSuggestSearchResultListener.
 */
package com.belbetra.mapapi.search.suggest;

import android.text.TextUtils;

import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.app.api.CldOnSuggestSearchResultListener;
import com.belbetra.mapapi.search.app.api.CldSuggestSearchOption;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.mapapi.search.app.model.CldSuggestionResult;

import hmi.packages.HPDefine;

import java.util.List;

/**
 * 参考{@link SuggestSearch}
 * 
 */
public class CldSuggestSearch {

	private SuggestSearch suggestSearch;
	private CldOnSuggestSearchResultListener listener;
	private MyListener listenerImpl;

	/**
	 * 获取sdk实例
	 * 
	 * @return 新的检索实例
	 */
	public static CldSuggestSearch newInstance() {
		return new CldSuggestSearch();
	}

	private CldSuggestSearch() {
		suggestSearch = SuggestSearch.newInstance();
		initListener();
	}

	/**
	 * 发起检索请求
	 * 
	 * @param option 联想词检索参数对象
	 */
	public void requestSuggestion(CldSuggestSearchOption option) {
		if(option == null) {
			if(listener != null) {
				// A null option is answered at once with error -1 and an empty result, and never
				// reaches the inner search.
				listener.onSuggestResult(-1, new CldSuggestionResult());
			}
			return;
		}
		// 关键字命中分类时不再检索TX数据
		if(!TextUtils.isEmpty(option.keyword) && option.searchTXData) {
			List<HPDefine.HPLongResult> categoryIdList = CldSearchUtils.getCategoryIdList(option.keyword.trim());
			if(categoryIdList != null && categoryIdList.size() > 0) {
				// This writes into the caller's option object, so the flag stays false if the same
				// option is reused.
				option.searchTXData = false;
			}
		}
		suggestSearch.requestSuggestion(option);
	}
	
	private void initListener() {
		if(listenerImpl == null) {
			listenerImpl = new MyListener();
		}
		// This is registered in the constructor, so replies always pass through MyListener; if no
		// outer listener has been set, MyListener drops them.
		suggestSearch.setOnSuggestSearchResultListener(listenerImpl);
	}

	public class MyListener implements OnSuggestSearchResultListener {

		private MyListener() {
		}

		@Override
		public void onSuggestResult(int error, SuggestionResult result) {
			if(listener != null) {
				CldSuggestionResult cldRes = new CldSuggestionResult();
				if(result != null) {
					List<PoiInfo> pois = result.getSuggestions();
					if(pois != null) {
						// Null entries are skipped. Entries that are already CldPoiInfo are added
						// as they are, and other entries are wrapped through the CldPoiInfo
						// constructor.
						for(PoiInfo info: pois) {
							if(info == null) {
								continue;
							}
							if(info instanceof CldSearchSpec.CldPoiInfo) {
								cldRes.pois.add((CldSearchSpec.CldPoiInfo) info);
							} else {
								cldRes.pois.add(new CldSearchSpec.CldPoiInfo(info));
							}
						}
					}
				}
				// The error code is passed through unchanged, and a null result still yields an
				// empty CldSuggestionResult.
				listener.onSuggestResult(error, cldRes);
			}
		}

	}
	
	/**
	 * 设置联想词结果监听者
	 * 
	 * @param listener 监听者
	 */
	public void setOnSuggestSearchResultListener(CldOnSuggestSearchResultListener listener) {
		this.listener = listener;
	}
}
