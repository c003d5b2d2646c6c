/*
 * Runs an offline nearby POI search against the engine's POI search API and hands each page of
 * results to a listener on the main thread. search stores the option and listener. Then, on a
 * background task, it either starts a fresh engine search for page 0 or reads the requested page
 * straight from the results the engine already holds. The engine reports a fresh search through
 * message 1034, and handleDownloadResult records the total and reads the current page. Page reads
 * fill the one shared CldSearchResult under its own lock, so search must run before any such
 * message arrives.
 */
package com.belbetra.mapapi.search.app.api;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldBeanUtil;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.ols.tools.CldToolKit;
import com.belbetra.utils.CldTask;

import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPPOISearchAPI.HPPOI;
import hmi.packages.HPPOISearchAPI.HPPOIDescription;
import hmi.packages.HPPOISearchAPI.HPPOIDetail;
import hmi.packages.HPPOISearchAPI.HPPSTypeInfo;
import hmi.packages.HPSysEnv;

import java.util.List;

public class CldOfflinePoiNearSearch
{

	private int currentPage = 0;
	private CldPoiNearSearchOption searchOption; // 保存当前搜索条件
	private CldSearchResult searchResult = null; // 保存搜索结果信息
	private HPSysEnv sysEnv = null; // 地图环境信息

	private HPPOISearchAPI poiSearchApi = null;
	private CldEngineMsgListener engineMsgListener; // 搜索返回结果监听器
	private static CldOfflinePoiNearSearch instance; // 管理器单例

	private int totalCount = 0;
	private String keyword = "";

	private CldOnPoiSearchResultListener resultListener = null;

	/**
	 * The engine listener is registered once, when the single instance is first built.
	 */
	private CldOfflinePoiNearSearch()
	{
		sysEnv = CldNvBaseEnv.getHpSysEnv();
		poiSearchApi = sysEnv.getPOISearchAPI();
		engineMsgListener = new CldEngineMsgListener();
		CldEngine.getInstance().registEngineListener(engineMsgListener);
	}

	public static CldOfflinePoiNearSearch getInstance()
	{
		// Creates the shared instance on the first call; later calls return the same object, with
		// its stored option, result and listener.
		return (instance == null) ? (instance = new CldOfflinePoiNearSearch()) : instance;
	}

	public class CldEngineMsgListener implements ICldEngineMsgListener
	{

		private CldEngineMsgListener()
		{
		}

		@Override
		public void onMessageReceive(int message, int param1, int param2)
		{
			switch (message)
			{
				case 1034: // 周边搜索结果通知
				{
					CldLog.p("周边搜索返回结果  total:" + param1 + ", download:" + param2);
					handleDownloadResult(param1, param2);
					break;
				}
			}
		}

		@Override
		public boolean isNeedHandle(int message)
		{
			// Tells the engine that this is the only message this listener wants.
			return 1034 == message;
		}

	}

	/**
	 * Reads items from startIndex up to but not including endIndex of the engine's current results
	 * into the shared result, with the end clamped to totalCount. For example, start 20, end 30
	 * and totalCount 25 read items 20 to 24.
	 */
	public class HMISearchRunnable implements Runnable
	{

		private int startIndex;
		private int endIndex;

		public HMISearchRunnable(int startIndex, int endIndex)
		{
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		@Override
		public void run()
		{
			synchronized (searchResult)
			{
				searchResult.clear();
				CldLog.p("HMISearchRunnable  start" + startIndex);
				CldLog.p("HMISearchRunnable  end" + endIndex);
				int searchCount = totalCount < endIndex ? totalCount : endIndex;
				for (int i = startIndex; i < searchCount; i++)
				{
					HPPOI hppoi = new HPPOI();
					HPPOIDescription desc = new HPPOIDescription();
					poiSearchApi.getNARItem(i, 1, hppoi, desc);
					HPPOIDetail detail = new HPPOIDetail();
					poiSearchApi.getDetailData(null, i, detail, null);
					// Items with an empty name are skipped, so a page can hold fewer entries than
					// its capacity, and count below reflects only the kept ones.
					if (!TextUtils.isEmpty(hppoi.Name))
					{
						searchResult.pois.add(CldBeanUtil.convertHppoi2PoiInfo(sysEnv, hppoi, desc, detail, false));
					}
				}
				if (searchOption != null)
				{
					searchResult.setCurrentPageNum(searchOption.pageNum);
					searchResult.setCurrentPageCapacity(searchOption.pageCapacity);
				}
				// Only a non-empty page advances currentPage. Unless SEARCH_FOR_SDK is set, the
				// result then reports the advanced number as its page.
				if (searchResult.pois.size() > 0 || (searchResult.busLineResult != null && searchResult.busLineResult.buslines != null && searchResult.busLineResult.buslines.size() > 0))
				{
					currentPage++;
					if (!CldModelUtil.SEARCH_FOR_SDK)
					{
						searchResult.pageNum = currentPage;
					}
				}
				searchResult.totalCount = totalCount;
				searchResult.count = searchResult.pois.size(); // 返回当前页的个数
				searchResult.errorMsg = "";
				// The listener is posted to the main thread rather than called here, because this
				// runs on the background task or inside the engine message callback.
				CldToolKit.runOnMainThreadAsync(new Runnable()
				{

					@Override
					public void run()
					{
						if (resultListener != null)
						{
							resultListener.onGetPoiSearchResult(0, searchResult);
						}
					}
				});
				CldLog.p("HMISearchRunnable  搜索结束");
			}
		}
	}

	/**
	 * Resets the shared result and stores the option (a default one when null) and the listener.
	 * The engine work then runs on a background task, so the caller returns at once.
	 */
	public void search(CldPoiNearSearchOption option, CldOnPoiSearchResultListener listener)
	{
		if (searchResult == null)
		{
			searchResult = new CldSearchResult();
		}
		searchResult.clear();
		this.searchOption = option;
		if (option == null)
		{
			searchOption = new CldPoiNearSearchOption();
		}
		keyword = searchOption.keyword;
		this.resultListener = listener;
		CldTask.execute(new Runnable()
		{

			@Override
			public void run()
			{
				synchronized (searchResult)
				{
					CldSearchUtils.searchId = "0";
					int pageCapacity = searchOption.pageCapacity;
					// The option's page number decides below between starting a fresh search and
					// reading a page.
					currentPage = searchOption.pageNum;
					searchResult.clear();
					// Converts the location to the engine's coordinate system; the cast to long
					// then drops any fractional part of each coordinate.
					LatLng adjustCoord = SDKInitializer.CoordinateConvert.latLng2Cld(searchOption.location);
					HPWPoint hpwPoint = new HPWPoint();
					hpwPoint.x = (long) adjustCoord.longitude;
					hpwPoint.y = (long) adjustCoord.latitude;
					if (currentPage == 0)
					{
						// Page 0 starts a new search: earlier engine results are cleared and the
						// online switch is set first. One of three nearby searches then runs, each
						// with a radius of 10000 when the option's radius is -1.
						poiSearchApi.cleanResult(6);
						poiSearchApi.switchOnline(0);
						// The two freight-station keywords go to a dedicated search with an empty
						// keyword.
						if ("配货站".equals(searchOption.keyword) || "配货".equals(searchOption.keyword))
						{
							poiSearchApi.searchNearbyDS("", 0, hpwPoint, searchOption.radius != -1 ? searchOption.radius : 10000);
						}
						else
						{
							String keyword = searchOption.keyword.trim();
							// Several spellings of the port and dock keyword are collapsed into
							// the one form used for the category lookup.
							if ("港口".equals(keyword) || "码头".equals(keyword) || "港口 码头".equals(keyword) || "港口码头".equals(keyword))
							{
								keyword = "港口、码头";
							}
							List<HPLongResult> typeIdList = CldSearchUtils.getCategoryIdList(keyword);
							// When the keyword matches no category, a known category word it
							// contains is used instead, checked in this order. For example, a
							// keyword containing both the food and shopping words maps to food.
							if (typeIdList.size() == 0 && !TextUtils.isEmpty(keyword))
							{
								String word = "";
								if (keyword.contains("美食"))
								{
									word = "美食";
								}
								else if (keyword.contains("酒店") || keyword.contains("住宿"))
								{
									word = "酒店";
								}
								else if (keyword.contains("娱乐"))
								{
									word = "娱乐";
								}
								else if (keyword.contains("出行"))
								{
									word = "出行";
								}
								else if (keyword.contains("购物"))
								{
									word = "购物";
								}
								else if (keyword.contains("生活"))
								{
									word = "生活";
								}
								if (!TextUtils.isEmpty(word))
								{
									typeIdList = CldSearchUtils.getCategoryIdList(word);
								}
							}
							// With more than one category id, all of them are searched at once.
							// With exactly one positive id, that type is searched with an empty
							// keyword. Otherwise the keyword field, untrimmed, is searched with no
							// type.
							if (typeIdList.size() > 1)
							{
								poiSearchApi.directSearchNearby(typeIdList.toArray(new HPLongResult[typeIdList.size()]), typeIdList.toArray().length, "", 0, hpwPoint, searchOption.radius != -1 ? searchOption.radius : 10000);
							}
							else
							{
								HPPSTypeInfo hppsTypeInfo = null;
								String nearbyKeyword = CldOfflinePoiNearSearch.this.keyword;
								if (typeIdList.size() == 1 && typeIdList.get(0) != null && typeIdList.get(0).getData() > 0)
								{
									hppsTypeInfo = new HPPSTypeInfo();
									hppsTypeInfo.ID = typeIdList.get(0).getData();
									nearbyKeyword = "";
								}
								poiSearchApi.searchNearby(hppsTypeInfo, nearbyKeyword, 0, hpwPoint, searchOption.radius != -1 ? searchOption.radius : 10000);
							}
						}
					}
					else
					{
						// Later pages skip the engine search and read from its held results, using
						// the totalCount from the last message. For example, page 2 with capacity
						// 10 reads items 20 to 29.
						searchRange(currentPage * pageCapacity, (currentPage + 1) * pageCapacity);
					}
				}
			}
		});
	}

	/**
	 * Runs when the engine reports a finished search. After a fresh search currentPage is 0, so
	 * this reads items 0 up to the page capacity.
	 */
	private void handleDownloadResult(int totalCount, int downLoadNum)
	{
		synchronized (searchResult)
		{
			this.totalCount = totalCount;
			CldLog.p("周边搜索搜索结果已下载的总数  downLoadNum" + downLoadNum);
			CldLog.p("周边搜索搜索结果已下载的总数  end" + (downLoadNum - 1));
			int pageCapacity = searchOption.pageCapacity;
			// With no matches, the listener still gets a cleared result with code 0; it is called
			// synchronously on the main thread while this lock is held.
			if (totalCount > 0)
			{
				searchRange(currentPage * pageCapacity, (currentPage + 1) * pageCapacity);
			}
			else
			{
				CldToolKit.runOnMainThreadSync(new Runnable()
				{

					@Override
					public void run()
					{
						searchResult.clear();
						if (resultListener != null)
						{
							resultListener.onGetPoiSearchResult(0, searchResult);
						}
					}
				});
			}
		}
	}

	private void searchRange(int start, int end)
	{
		// run is called directly, so the page is read on the calling thread. Callers already hold
		// the lock on searchResult, so the run method's lock is re-entered rather than waited on.
		new HMISearchRunnable(start, end).run();
	}

}
