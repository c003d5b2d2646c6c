package com.belbetra.base;

import android.content.Context;

/**
 * Parameters of CldBase.init. ctx is required; appPath is optional (when empty, CldBase resolves
 * the navigation folder saved in the settings).
 */
public class CldBaseParam {
    /** 上下文 */
    public Context ctx;
    /** 应用路径（可选） */
    public String appPath;
}
