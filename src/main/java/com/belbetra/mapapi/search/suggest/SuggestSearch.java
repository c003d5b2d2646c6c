/*
 * Runs a suggestion query against OLS and, when enabled, against a TX source, and merges the
 * answers into at most ten entries for one listener callback. Each source's callback posts a
 * message to a main-looper Handler, so merging happens on the main thread. requestSuggestion
 * resets the done flags and clears queued messages before it issues requests. The handler marks
 * each source done, processResult merges the lists, and once both flags are set finishSearch
 * delivers the result. A 20-second timeout, scheduled only when TX is queried, forces delivery
 * with whatever has arrived.
 */
package com.belbetra.mapapi.search.suggest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldPluginsManager;
import com.belbetra.mapapi.search.app.api.CldSuggestSearchOption;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtSpec;
import com.belbetra.ols.module.search.parse.ProtSuggest;
import com.belbetra.ols.module.search.tx.CldKTXSearchAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * OLS联想+TX联想（可选），结果上限10个，一次返回不进行加载更多
 * 
 */
public class SuggestSearch {

	private OnSuggestSearchResultListener listener;
	private CldKSearchAPI.ICldSuggestListener olsListener, txListener;
	private Handler handler;
	private boolean olsDone, txDone;
	private String keyword;
	private LatLng location;
	/**
	 * Holds the first source's POIs, and after the second source answers it holds the merged list
	 * that is cut to ten.
	 */
	private List<ProtSpec.PoiSpec> pois;
	private boolean txEnabled = false, fastPinyin = false;
	/**
	 * Holds the OLS response object; its pois are replaced by the final list and it is converted
	 * for the listener.
	 */
	private ProtSuggest.SuggestResult lastResult;

	/**
	 * 获取sdk实例
	 * 
	 * @return 新的检索实例
	 */
	public static SuggestSearch newInstance() {
		return new SuggestSearch();
	}

	private SuggestSearch() {
		pois = new ArrayList<ProtSpec.PoiSpec>();
		olsDone = txDone = false;
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				// 103: 超时, 104: OLS结果, 105: TX结果
				if(msg.what == 103) {
					// On timeout both flags are forced true and a null result is processed, so
					// nothing is merged and finishSearch delivers what is already in lastResult or
					// pois. The timeout message's arg1 is never set, so the error passed on is 0.
					setOlsDone(SuggestSearch.this, true);
					setTxDone(SuggestSearch.this, true);
					handleResult(SuggestSearch.this, null, false, msg.arg1);
				} else if(!(isOlsDone() && isTxDone())) {
					if(msg.what == 104) {
						// Removing further queued OLS messages means only the first OLS reply for
						// the current query is merged; the TX branch does the same.
						getHandler(SuggestSearch.this).removeMessages(104);
						setOlsDone(SuggestSearch.this, true);
						handleResult(SuggestSearch.this, (ProtSuggest.SuggestResult) msg.obj, true, msg.arg1);
					} else if(msg.what == 105) {
						getHandler(SuggestSearch.this).removeMessages(105);
						setTxDone(SuggestSearch.this, true);
						handleResult(SuggestSearch.this, (ProtSuggest.SuggestResult) msg.obj, false, msg.arg1);
					}
				}
			}

		};
	}

	/**
	 * 释放检索实例
	 */
	public void destroy() {
		// With the handler set to null, postResult drops any replies that arrive afterwards.
		this.listener = null;
		if(handler != null) {
			handler.removeMessages(103);
			handler.removeMessages(104);
			handler.removeMessages(105);
			handler = null;
		}
	}

	/**
	 * 发起检索请求
	 * 
	 * @param option 联想词检索参数对象
	 */
	public void requestSuggestion(SuggestSearchOption option) {
		if(option == null) {
			return;
		}
		this.keyword = option.keyword;
		this.location = option.location;
		if(pois != null) {
			pois.clear();
		}
		CldKSearchAPI.CldOlsSuggestParam param = new CldKSearchAPI.CldOlsSuggestParam();
		param.keyword = option.keyword;
		param.city = option.city;
		if(option.location != null) {
			param.center = CldModelUtil.convertLatlng2Shape(option.location);
		}
		if(option instanceof CldSuggestSearchOption) {
			CldSuggestSearchOption so = (CldSuggestSearchOption) option;
			if(so.latLngBounds != null) {
				param.ldPoint = CldModelUtil.convertLatlng2Shape(so.latLngBounds.southwest);
				param.ruPoint = CldModelUtil.convertLatlng2Shape(so.latLngBounds.northeast);
				// When bounds are given, the OLS request carries the rectangle's corners and an
				// empty city.
				param.city = "";
			}
			fastPinyin = so.isFastPinyin;
		}

		if(olsListener == null) {
			olsListener = new CldKSearchAPI.ICldSuggestListener() {

				@Override
				public void onResult(int error, ProtSuggest.SuggestResult result, String query) {
					onSearchResult(SuggestSearch.this, error, result, true, query);
				}
			};
		}
		// Pending messages from an earlier query are removed and both flags reset before the new
		// request goes out, so stale messages cannot complete this query.
		if(handler != null) {
			handler.removeMessages(103);
			handler.removeMessages(104);
			handler.removeMessages(105);
		}
		olsDone = txDone = false;
		CldKSearchAPI.requestSuggestion(param, olsListener);

		// TX runs only if txSearchOpen equals 1, the keyword passes isTXSearchEanble, and the
		// option asks for TX data.
		txEnabled = CldPluginsManager.getSearchInitParam().txSearchOpen == 1;
		txEnabled = txEnabled && CldModelUtil.isTXSearchEanble(option.keyword);
		txEnabled = txEnabled && option.searchTXData;
		if(txEnabled) {
			scheduleTimeout();
			CldKSearchAPI.CldOlsSuggestParam txParam = new CldKSearchAPI.CldOlsSuggestParam();
			txParam.keyword = option.keyword;
			txParam.city = option.city;
			if(txListener == null) {
				txListener = new CldKSearchAPI.ICldSuggestListener() {

					@Override
					public void onResult(int error, ProtSuggest.SuggestResult result, String query) {
						onSearchResult(SuggestSearch.this, error, result, false, query);
					}
				};
			}
			CldKTXSearchAPI.getInstance().searchSuggestion(txParam, txListener);
		} else {
			// With TX off, txDone is true from the start, so the OLS reply alone completes the
			// search and no timeout is scheduled.
			txDone = true;
		}
	}
	
	private void scheduleTimeout() {
		handler.removeMessages(103);
		Message msg = handler.obtainMessage();
		msg.what = 103;
		handler.sendMessageDelayed(msg, 20000L);
	}

	private void onSearchResult(SuggestSearch instance, int error, ProtSuggest.SuggestResult result, boolean isOls, String keyword) {
		instance.postResult(error, result, isOls, keyword);
	}

	private void postResult(int error, ProtSuggest.SuggestResult result, boolean isOLS, String keyword) {
		// A reply is dropped if its query differs from this.keyword, if the current keyword is
		// empty, or if the instance has been destroyed.
		if(handler != null && !TextUtils.isEmpty(this.keyword) && this.keyword.equals(keyword)) {
			Message msg = handler.obtainMessage();
			msg.what = isOLS ? 104 : 105;
			msg.obj = result;
			msg.arg1 = error;
			handler.sendMessage(msg);
		}
	}

	/** 处理结果 */
	private static void handleResult(SuggestSearch instance, ProtSuggest.SuggestResult result, boolean olsSearch, int error) {
		instance.processResult(result, olsSearch, error);
	}

	private int processResult(ProtSuggest.SuggestResult result, boolean olsSearch, int error) {
		if(null != result) {
			if(result.pois == null) {
				result.pois = new ArrayList<ProtSpec.PoiSpec>();
			}
			if(olsSearch) {
				lastResult = result;
				// If TX has already answered, the OLS list is combined with the stored TX list
				// through CldModelUtil.sort, and the list delivered later is read from pois.
				// Otherwise pois is simply replaced by this source's list.
				if(txDone) {
					CldModelUtil.sort(result.pois, pois, keyword, null, false, true, false, fastPinyin);
				} else {
					pois.clear();
					if(result.pois != null) {
						pois.addAll(result.pois);
					}
				}
			} else {
				if(olsDone) {
					// Same merge from the TX side, with the fifth argument set to true.
					CldModelUtil.sort(result.pois, pois, keyword, null, true, true, false, fastPinyin);
				} else {
					pois.clear();
					if(result.pois != null) {
						pois.addAll(result.pois);
					}
				}
			}
		}
		if(olsDone && txDone) {
			if(lastResult != null && pois != null) {
				if(lastResult.pois == null) {
					lastResult.pois = new ArrayList<ProtSpec.PoiSpec>();
				}
				lastResult.pois.clear();
				// Caps delivery at ten: with 14 merged entries, only the first 10 are copied into
				// lastResult.
				if(pois.size() > 10) {
					lastResult.pois.addAll(pois.subList(0, 10));
				} else {
					lastResult.pois.addAll(pois);
				}
			}
			return finishSearch(error);
		}
		return -1;
	}

	private int finishSearch(int error) {
		if(null != pois) {
			if(listener != null) {
				SuggestionResult res = convertResult(lastResult);
				// Without an OLS response object, suggestions are built directly from at most the
				// first ten entries of pois.
				if(lastResult == null && !pois.isEmpty()) {
					res.setSuggestions(CldModelUtil.convertPois2Infos(pois.subList(0, Math.min(pois.size(), 10)), location));
				}
				listener.onSuggestResult(error, res);
			}
			handler.removeMessages(103);
			handler.removeMessages(104);
			handler.removeMessages(105);
		}
		return -1;
	}

	private SuggestionResult convertResult(ProtSuggest.SuggestResult result) {
		SuggestionResult res = new SuggestionResult();
		if(result != null) {
			// errorMsg takes the error code's desc unless that desc is "ok"; with no error code it
			// stays empty.
			res.errorMsg = result.getErrorcode() != null && !"ok".equals(result.getErrorcode().desc) ? result.getErrorcode().desc : "";
			if(result.pois != null) {
				res.setSuggestions(CldModelUtil.convertPois2Infos(result.pois, location));
			}
		}
		return res;
	}
	
	private static Handler getHandler(SuggestSearch instance) {
		return instance.handler;
	}
	
	private static void setOlsDone(SuggestSearch instance, boolean olsDone) {
		instance.olsDone = olsDone;
	}
	
	private static void setTxDone(SuggestSearch instance, boolean txDone) {
		instance.txDone = txDone;
	}
	
	private boolean isOlsDone() {
		return olsDone;
	}
	
	private boolean isTxDone() {
		return txDone;
	}

	/**
	 * 设置联想词结果监听者
	 * 
	 * @param listener 监听者
	 */
	public void setOnSuggestSearchResultListener(OnSuggestSearchResultListener listener) {
		this.listener = listener;
	}
}
