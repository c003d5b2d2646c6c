/*
 * Static helpers that produce bitmaps, either decoded from a file in the app's assets or rendered
 * from a view off-screen at its own preferred size. fromView first walks the view tree to turn off
 * horizontal scrolling on every TextView, then measures, lays out and caches the view before
 * copying the result. Both public builders catch any Throwable and return null on failure instead
 * of throwing.
 */
package com.synenix.cldmap_flutter_map.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 工具类
 */
public class Util {

    /**
     * 递归禁止TextView水平滚动
     */
    private static void disableTextScrolling(View root) {
        // Only leaf views are changed; a ViewGroup is never a TextView, so this check order loses
        // no case.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                disableTextScrolling(group.getChildAt(i));
            }
        } else if (root instanceof TextView) {
            TextView textView = (TextView) root;
            // This changes the caller's view, which keeps the setting after fromView returns.
            textView.setHorizontallyScrolling(false);
        }
    }

    /**
     * The key is a path relative to the assets root; the result is null if opening fails or the
     * data cannot be decoded.
     */
    public static Bitmap fromAsset(Context context, String key) {
        InputStream inputStream = null;
        Bitmap image = null;

        try {
            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(key);
            image = BitmapFactory.decodeStream(inputStream);
        } catch (Throwable e) {
            LogUtil.e("Util", "fromAsset", e);
        } finally {
            // The stream is null when open itself threw, so there is nothing to close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return image;
    }

    /**
     * 将view转为Bitmap
     */
    @SuppressLint("WrongConstant")
    public static Bitmap fromView(View view) {

        try {
            disableTextScrolling(view);

            // Dropping the old cache makes buildDrawingCache below draw the view's current
            // content.
            view.destroyDrawingCache();
            // UNSPECIFIED on both axes lets the view take its wanted size with no limit.
            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            // Layout at the measured size is needed so the drawing cache has a non-zero size.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();

            Bitmap bitmap = view.getDrawingCache();

            if (bitmap != null) {
                // The copy is immutable and belongs to the caller, apart from the view's own cache
                // bitmap.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }

            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void recycle(Bitmap bitmap) {
    }
}
