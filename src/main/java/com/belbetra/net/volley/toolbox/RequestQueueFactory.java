/*
 * Builds a Volley RequestQueue that caches responses on disk under a "volley" folder in the app's
 * cache directory. Requests go through a BasicNetwork over the given stack, or over a HurlStack
 * when none is given. The queue is returned unstarted, so the caller must call start().
 */
package com.belbetra.net.volley.toolbox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class RequestQueueFactory {
	public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
		File cacheDir = new File(context.getCacheDir(),"volley");
		String userAgent;
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		com.android.volley.toolbox.HttpStack httpStack = stack;
		if(stack==null){
			httpStack =new HurlStack();
		}
		BasicNetwork network = new BasicNetwork(httpStack);
		return new RequestQueue(new DiskBasedCache(cacheDir),network);
	}
	public static RequestQueue newRequestQueue(Context context){
		// Passing a null stack makes the other overload fall back to HurlStack.
		return newRequestQueue(context,null);
	}
}
