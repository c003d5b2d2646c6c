/*
 * Wraps an Android Bitmap together with its width, height and a string id, so that marker icons
 * can be passed around, compared and parcelled. The public constructor and clone each store their
 * own mutable copy of the bitmap, so the caller can recycle its source afterwards. Equality is
 * decided by dimensions and then pixel content, and hashCode uses only the dimensions. Parcelling
 * writes and reads the fields in one fixed order: id, bitmap, width, height.
 */
package com.synenix.cldmap_flutter_map.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.synenix.cldmap_flutter_map.utils.LogUtil;
import com.synenix.cldmap_flutter_map.utils.Util;

public final class BitmapDescriptor implements Parcelable, Cloneable {

    private static final String TAG = "BitmapDescriptor";
    /**
     * 图片类型
     * 0.图片bitmap，1.绝对路径，2.asset下的资源，3.文件输入流资源，4.资源ID
     */
    public enum Type {
        BITMAP, PATH_ABSOLUTE, PATH_ASSET, PATH_FILEINPUT, RESOURCE_ID
    }

    /**
     * Declared as Object but always cast to Bitmap by the methods below; it stays null when the
     * public constructor gets a null bitmap.
     */
    public Object mBitmap;
    public int width = 0;
    public int height = 0;
    private String mId;

    /**
     * Used only by clone; it stores the given bitmap and dimensions as they are, without copying.
     */
    private BitmapDescriptor(Bitmap bitmap, int width, int height, String id) {
        this.width = width;
        this.height = height;
        this.mBitmap = bitmap;
        this.mId = id;
    }

    /**
     * Takes the dimensions from the bitmap and stores a mutable copy. A bitmap with no config is
     * copied as ARGB_8888. If copying throws, the error is only logged, so the object can be left
     * without a bitmap.
     */
    public BitmapDescriptor(Bitmap bitmap, String id) {
        try {
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                if (bitmap.getConfig() == null) {
                    mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    mBitmap = bitmap.copy(bitmap.getConfig(), true);
                }
            }
            mId = id;
        } catch (Throwable e) {
            LogUtil.e(TAG, "BitmapDescriptor", e);
        }
    }

    /**
     * Reads id, bitmap, width and height in the order writeToParcel writes them.
     */
    public BitmapDescriptor(Parcel source) {
        mId = source.readString();
        mBitmap = source.readParcelable(Bitmap.class.getClassLoader());
        width = source.readInt();
        height = source.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * 方法必须重写，不然两个相同图片的<code>BitmapDescriptor</code>对象无法正确的判断为同一个对象。
     */
    @Override
    public final boolean equals(Object o) {
        if (mBitmap == null || ((Bitmap) mBitmap).isRecycled())
            return false;

        if (o == null) return false;
        if (this == o) return true;
        if (BitmapDescriptor.class != o.getClass())
            return false;
        BitmapDescriptor other = (BitmapDescriptor) o;

        if (other.mBitmap == null || ((Bitmap) other.mBitmap).isRecycled()) {
            return false;
        }

        if (width != other.getWidth() || height != other.getHeight()) {
            return false;
        }
        try {
            return ((Bitmap) mBitmap).sameAs((Bitmap) other.mBitmap);
        } catch (Throwable e) {
            LogUtil.e(TAG, "clone", e);
            return false;
        }
    }

    /**
     * 获取 <code>BitmapDescriptor</code> 中包装的<code>Bitmap</code> 对象。
     */
    public final Bitmap getBitmap() {
        return (Bitmap) mBitmap;
    }

    public final int getHeight() {
        return height;
    }

    public final String getId() {
        return mId;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * Consistent with equals, because objects that are equal always have the same size; for
     * example, 100 by 50 gives 31*100+50 = 3150.
     */
    @Override
    public final int hashCode() {
        return 31 * width + height;
    }

    /**
     * 在 <code>BitmapDescriptor</code> 中包装的<code>Bitmap</code> 对象将被释放。
     */
    public final void recycle() {
        try {
            Util.recycle((Bitmap) mBitmap);
        } catch (Throwable e) {
            LogUtil.e(TAG, "clone", e);
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeParcelable((Bitmap) mBitmap, flags);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Makes a deep copy of the bitmap, keeping its config, size and id; any failure, such as a
     * null bitmap, is logged and the method returns null.
     */
    @Override
    public final BitmapDescriptor clone() {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            bitmapDescriptor = new BitmapDescriptor(((Bitmap) mBitmap).copy(((Bitmap) mBitmap).getConfig(), true),
                    width, height, mId);

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e(TAG, "clone", e);
        }
        return bitmapDescriptor;
    }

    public static final Creator<BitmapDescriptor> CREATOR = new Creator<BitmapDescriptor>() {
        @Override
        public BitmapDescriptor createFromParcel(Parcel source) {
            return new BitmapDescriptor(source);
        }

        @Override
        public BitmapDescriptor[] newArray(int size) {
            return new BitmapDescriptor[size];
        }
    };
}
