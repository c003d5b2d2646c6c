package com.belbetra.locationex.common;

import android.content.Context;

public class Config {

	public static boolean checkInit(Context context) {
		// Only takes the class lock; there is nothing further to initialize.
		synchronized (Config.class) {

		}
		return true;
	}

	public static int status = -1;
	public static String key = "";
	public static int mode = 0;
}
