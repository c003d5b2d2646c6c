/*
 * Splits the query part of a URL into name/value pairs kept in one map, which each analysis call
 * clears and refills and getParam reads.
 */
package com.belbetra.ols.tools;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析短连接
 */
public class URLAnalysis {

	private Map<String, String> paramMap = new HashMap<String, String>();
	
	public URLAnalysis(){};

	public URLAnalysis(String url) {
		analysis(url);
	}

	public void analysis(String url) {
		paramMap.clear();
		if (!TextUtils.isEmpty(url)) {
			// With no '?', indexOf gives -1, so the whole string is parsed as the query.
			url = url.substring(url.indexOf('?') + 1);
			String[] arr = url.split("&");
			for (String str : arr) {
				String[] pair = str.split("=");
				// A repeated name keeps its last value, and for "a=b=c" only "b" is kept.
				paramMap.put(pair[0], pair.length > 1 ? pair[1] : "");
			}
		}
	}

	public String getParam(String name) {
		if (!TextUtils.isEmpty(paramMap.get(name))) {
			return paramMap.get(name);
		}
		return "";
	}
}
