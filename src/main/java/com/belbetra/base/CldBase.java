package com.belbetra.base;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.setting.CldSetting;

import java.io.File;

/**
 * Process-wide base environment: the application context and the app path that the support
 * packages (settings, files, package and device helpers) read. init must run before them.
 */
public class CldBase {

    private static Context appContext;
    private static String appPath;

    /**
     * Keeps the application context of param.ctx (so an activity is not held) and the app path
     * when one is given. Calling it again replaces both.
     */
    public static void init(CldBaseParam param) {
        if (null == param || null == param.ctx) {
            return;
        }
        Context ctx = param.ctx.getApplicationContext();
        appContext = (null != ctx) ? ctx : param.ctx;
        if (!TextUtils.isEmpty(param.appPath)) {
            appPath = param.appPath;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The app (navigation data) path: the one given to init, else the path saved by the
     * navigation environment under "navione_path", else the app's own files folder.
     */
    public static String getAppPath() {
        if (!TextUtils.isEmpty(appPath)) {
            return appPath;
        }
        String path = CldSetting.getString("navione_path", "");
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        File dir = appContext.getExternalFilesDir(null);
        if (null == dir) {
            dir = appContext.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
