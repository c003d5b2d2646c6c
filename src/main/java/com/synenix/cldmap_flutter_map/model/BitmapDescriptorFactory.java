/*
 * Static factory that builds BitmapDescriptor instances from assets, app-private files, file
 * paths, raw resources, views, ready bitmaps or a colour hue. Every source is decoded into a
 * Bitmap and passed to fromBitmap, which gives it the next id from a shared static counter.
 * Context-dependent loaders take the application context from CldBase; when it is null they return
 * null, except fromAsset, which reads from the classpath instead. Every loader catches Throwable,
 * logs it and returns null, so callers must check for null.
 */
package com.synenix.cldmap_flutter_map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;

import com.belbetra.base.CldBase;
import com.synenix.cldmap_flutter_map.utils.LogUtil;
import com.synenix.cldmap_flutter_map.utils.Util;

import java.io.FileInputStream;
import java.io.InputStream;

public final class BitmapDescriptorFactory {
    private static final String TAG = "BitmapDescriptor";
    /**
     * Ids take the form ICON_ID_PREFIX followed by the counter, for example com.cldmap.api.icon_1.
     */
    private static final String ICON_ID_PREFIX = "com.cldmap.api.icon_";
    /**
     * Shared by all fromBitmap calls; it is not reset between calls.
     */
    private static int nextId = 0;

    public BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        try {
            return fromAsset("defaultMarker.png");
        } catch (Throwable e) {
            LogUtil.e(TAG, "defaultMarker", e);
            return null;
        }
    }

    /**
     * With a context, the asset is loaded through Util.fromAsset. Without one, the same name is
     * read from /assets/ on the classpath. A missing stream makes decodeStream or close fail, and
     * that failure is caught and returns null.
     */
    public static BitmapDescriptor fromAsset(String assetName) {
        try {
            Context context = getContext();
            if(context != null) {
                Bitmap bitmap = Util.fromAsset(context, assetName);
                return fromBitmap(bitmap);
            } else {
                InputStream stream = BitmapDescriptorFactory.class.getResourceAsStream("/assets/" + assetName);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                return fromBitmap(bitmap);
            }
        } catch (Throwable e) {
            LogUtil.d(TAG, new StringBuilder().append("read bitmap from assets failed ").append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * A null image returns null without using up an id. When the counter reaches Integer.MAX_VALUE
     * it goes back to 0 before the increment, so ids run 1 to Integer.MAX_VALUE and then start
     * again at 1.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if(image == null) {
            return null;
        } else {
            try {
                if(nextId == Integer.MAX_VALUE) {
                    nextId = 0;
                }

                ++nextId;
                String id = ICON_ID_PREFIX + nextId;
                return new BitmapDescriptor(image, id);
            } catch (Throwable e) {
                LogUtil.d(TAG, new StringBuilder().append("read bitmap from bitmap failed ").append(e.getMessage()).toString());
                return null;
            }
        }
    }

    public static BitmapDescriptor fromFile(String fileName) {
        try {
            Context context = getContext();
            if(context != null) {
                FileInputStream is = context.openFileInput(fileName);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                BitmapDescriptor descriptor = fromBitmap(bitmap);
                // Recycling the decoded bitmap here is possible because the BitmapDescriptor
                // constructor has already made its own copy.
                Util.recycle(bitmap);
                return descriptor;
            } else {
                return null;
            }
        } catch (Throwable e) {
            LogUtil.d(TAG, new StringBuilder().append("read bitmap from disk failed ").append(e.getMessage()).toString());
            return null;
        }
    }

    public static BitmapDescriptor fromPath(String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return fromBitmap(bitmap);
        } catch (Throwable e) {
            LogUtil.d(TAG, new StringBuilder().append("read bitmap from disk failed ").append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * Opens the resource as a raw stream and decodes it; a missing context gives a null result.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        BitmapDescriptor descriptor = null;
        try {
            Context context = getContext();
            if(context != null) {
                InputStream stream = context.getResources().openRawResource(resourceId);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                descriptor = fromBitmap(bitmap);
                return descriptor;
            } else {
                return descriptor;
            }
        } catch (Throwable e) {
            LogUtil.d(TAG, new StringBuilder().append("read bitmap from res failed ").append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * Wraps the view in a temporary FrameLayout with the drawing cache turned on and renders it
     * through Util.fromView. A view that already has a parent makes addView throw, and that is
     * caught and returns null.
     */
    public static BitmapDescriptor fromView(View view) {
        try {
            Context context = getContext();
            if(context != null) {
                FrameLayout parent = new FrameLayout(context);
                parent.addView(view);
                parent.setDrawingCacheEnabled(true);
                Bitmap bitmap;
                try {
                    bitmap = Util.fromView(parent);
                } finally {
                    // Runs even if rendering fails, so the caller's view is never left attached to
                    // the temporary parent.
                    parent.removeView(view);
                }
                return fromBitmap(bitmap);
            } else {
                return null;
            }
        } catch (Throwable e) {
            LogUtil.d(TAG, new StringBuilder().append("read bitmap from view failed ").append(e.getMessage()).toString());
            return null;
        }
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        try {
            // 将色相就近取整到30的倍数，并限制在0到330之间
            float roundedHue = ((int)(hue + 15.0F)) / 30 * 30;
            if(roundedHue > 330.0F) {
                roundedHue = 330.0F;
            } else if(roundedHue < 0.0F) {
                roundedHue = 0.0F;
            }

            String color = "";
            if(roundedHue == HUE_RED) {
                color = "RED";
            } else if(roundedHue == HUE_ORANGE) {
                color = "ORANGE";
            } else if(roundedHue == HUE_YELLOW) {
                color = "YELLOW";
            } else if(roundedHue == HUE_GREEN) {
                color = "GREEN";
            } else if(roundedHue == HUE_CYAN) {
                color = "CYAN";
            } else if(roundedHue == HUE_AZURE) {
                color = "AZURE";
            } else if(roundedHue == HUE_BLUE) {
                color = "BLUE";
            } else if(roundedHue == HUE_VIOLET) {
                color = "VIOLET";
            } else if(roundedHue == HUE_MAGENTA) {
                color = "MAGENTA";
            } else if(roundedHue == HUE_ROSE) {
                color = "ROSE";
            }

            return fromAsset(color + ".png");
        } catch (Throwable e) {
            LogUtil.e(TAG, "defaultMarker", e);
            return null;
        }
    }

    /**
     * Every context-dependent loader gets its context here, so a null application context affects
     * all of them.
     */
    public static Context getContext() {
        return CldBase.getAppContext();
    }

    public static final float HUE_RED = 0.0F;
    public static final float HUE_ORANGE = 30.0F;
    public static final float HUE_YELLOW = 60.0F;
    public static final float HUE_GREEN = 120.0F;
    public static final float HUE_CYAN = 180.0F;
    public static final float HUE_AZURE = 210.0F;
    public static final float HUE_BLUE = 240.0F;
    public static final float HUE_VIOLET = 270.0F;
    public static final float HUE_MAGENTA = 300.0F;
    public static final float HUE_ROSE = 330.0F;
}
