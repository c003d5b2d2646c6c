/*
 * Static helpers for the navigation SDK: reading the API key from the app manifest, building
 * state-dependent backgrounds and roundabout icons from images fetched by integer ID through the
 * engine's drawable launcher, and reading screen density. The API key and the display values are
 * computed on first use and cached in static fields. The roundabout builder keeps its last result
 * in public static fields and returns it again while the pin point and chosen exit are unchanged.
 */
package com.belbetra.navisdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.facades.HWDrawableLauncher;
import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;

import java.util.ArrayList;
import java.util.List;

public class CldNaviSdkUtils {
	private static float displayScale = 0;
	private static int densityDpi = 0;
	private static String apiKeyValue;

	public static Drawable mLastRoundaboutDrawable = null;
	public static HPDefine.HPWPoint mLastRoundaboutPoint = new HPDefine.HPWPoint();
	public static int mLastIndexOfRoundaboutExit;

	/**
	 * 获取授权码
	 */
	public static String getAuthValue(Context context) {
		// The lookup runs again on every call while the key is null or empty; if the package is
		// not found, the exception is only printed and the uncached value is returned.
		if (TextUtils.isEmpty(apiKeyValue)) {
			try {
				ApplicationInfo ai = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				apiKeyValue = ai.metaData.getString("com.belbetra.lbsapi.API_KEY");
				CldLog.d("Tag", "api_key:" + apiKeyValue);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return apiKeyValue;
	}

	/**
	 * 获取StateListDrawable
	 */
	public static StateListDrawable getBackGroundListDrawable(
			int defaultBGId, int focId, int prsId, int disId) {
		StateListDrawable stateListDrawable = null;

		Drawable defaultBG = getDrawableByID(defaultBGId);
		Drawable focused = getDrawableByID(focId);
		Drawable pressed = getDrawableByID(prsId);
		Drawable disabled = getDrawableByID(disId);

		// Default, focused and pressed images are required, so null comes back if any is missing;
		// a missing disabled image only drops that state.
		if (defaultBG == null || focused == null || pressed == null) {
			return stateListDrawable;
		}

		stateListDrawable = new StateListDrawable();

		// StateListDrawable uses the first entry whose states match, so a view that is both
		// focused and pressed shows the focused image, and the disabled entry must precede the
		// enabled default.
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				focused);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressed);
		if (disabled != null) {
			stateListDrawable.addState(
					new int[] { -android.R.attr.state_enabled }, disabled);
		}
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				defaultBG);
		return stateListDrawable;
	}

	/**
	 * 获取屏幕DPI
	 */
	public static int getDensityDpi() {
		// A non-zero value is cached. Without an app context or display the metrics stay 0, so the
		// fallback stores DENSITY_DEFAULT (160), which is then cached and never measured again.
		if (densityDpi == 0) {
			Context cxt = CldSdkCxt.getAppContext();
			if (cxt != null) {
				WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				Display display = null;
				if (wm != null) {
					display = wm.getDefaultDisplay();
				}
				if (display != null) {
					display.getMetrics(dm);
				}
				densityDpi = dm.densityDpi;
			}
		}

		if (densityDpi == 0) {
			densityDpi = DisplayMetrics.DENSITY_DEFAULT;
		}
		return densityDpi;
	}

	/**
	 * 获取缩放率
	 * 
	 * @return 缩放级别
	 */
	public static float getDisplayScale() {

		// Half the system density, cached once non-zero; for example density 3.0 gives 1.5. Needs
		// CldSdkCxt to hold an app context on the first call.
		if (displayScale == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			displayScale = (float) (CldSdkCxt.getAppContext().getResources()
					.getDisplayMetrics().density / 2.0);
			CldLog.d("displayScale:", "" + displayScale);
		}

		return displayScale;
	}

	/**
	 * 根据ID获取Drawable
	 */
	public static Drawable getDrawableByID(int id) {
		HWDrawableLauncher drawableLauncher = (HWDrawableLauncher) CldNvBaseEnv
				.getHpSysEnv().getDrawableLauncher();
		if (drawableLauncher == null) {
			return null;
		}

		return drawableLauncher.SearchBitmapOffset(id);
	}

	/**
	 * Stacks a base image, one image per roundabout exit and a top image for the exit to take,
	 * reusing the cached stack when the first pin point and exit index match.
	 */
	public static Drawable showRoundaboutImage(HPGuidanceAPI.HPGDJV roundaboutJvData) {
		if (roundaboutJvData == null) {
			return null;
		}

		HPDefine.HPWPoint pinPoint = null;
		// With no pins the point stays null, so the cache is skipped and the stored point keeps
		// its old value.
		if (roundaboutJvData.ucNumber > 0) {
			pinPoint = roundaboutJvData.getPinInfo(0).getPoint();
		}
		if (mLastRoundaboutDrawable != null && pinPoint != null) {
			if (mLastRoundaboutPoint.x == pinPoint.x
					&& mLastRoundaboutPoint.y == pinPoint.y
					&& mLastIndexOfRoundaboutExit == roundaboutJvData.b7IndexOfRoundaboutExit) {
				return mLastRoundaboutDrawable;
			}
		}

		List<Integer> roundaboutImageIds = new ArrayList<Integer>();

		roundaboutImageIds.add(new Integer(2000));

		short[] exitAngles = roundaboutJvData.tExitAngles; // 出口角度
		int iconId = 0;

		for (int i = 0; i < roundaboutJvData.b7NumOfRoundaboutExit; i++) {
			// Splits the exit angle into 16 slots of 22.5 degrees: angle 90 gives 270 / 11.25 =
			// 24, +1 = 25, %32 = 25, /2 = 12, so ID 2290. Results within 11.25 of 0 or 360 give
			// slot 0 and add no layer.
			iconId = ((int) ((exitAngles[i] + 180) % 360 / 11.25) + 1) % 32 / 2;
			if (iconId != 0) {
				roundaboutImageIds.add(new Integer(iconId * 10 + 2170));
			}
		}

		// The chosen exit always gets a layer, even in slot 0 (ID 2010), and it uses a separate ID
		// range.
		iconId = ((int) ((exitAngles[roundaboutJvData.b7IndexOfRoundaboutExit] + 180) % 360 / 11.25) + 1) % 32 / 2;
		roundaboutImageIds.add(new Integer(iconId * 10 + 2010));

		Drawable[] layers = new Drawable[roundaboutImageIds.size()];
		for (int i = 0; i < roundaboutImageIds.size(); i++) {
			layers[i] = CldNaviSdkUtils.getDrawableByID(roundaboutImageIds
					.get(i));
		}

		mLastRoundaboutDrawable = new LayerDrawable(layers);

		if (pinPoint != null) {
			mLastRoundaboutPoint.x = pinPoint.x;
			mLastRoundaboutPoint.y = pinPoint.y;
		}
		mLastIndexOfRoundaboutExit = roundaboutJvData.b7IndexOfRoundaboutExit;

		return mLastRoundaboutDrawable;
	}
}
