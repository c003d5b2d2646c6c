/*
 * Parcelable group of favorite points holding a name, an id, a count and the point list.
 * CldFavoriteManager fills it, and CREATOR rebuilds it from a parcel. A new instance starts with
 * an empty name, id 0, count 0 and an empty list.
 */
package com.belbetra.mapapi.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹分组信息，包括分组下收藏点个数及收藏点信息
 */
public class FavoriteGroupInfo implements Parcelable {

    /** 分组名称 */
    public String groupName             = "";  

    /** 分组ID */
    public long groupId                 = 0;

    /** 分组下收藏点个数 */
    public int childCount               = 0;

    /** 分组下收藏点信息 */
    public List<FavoritePoiInfo> infos  = new ArrayList<FavoritePoiInfo>();

    public static final Parcelable.Creator<FavoriteGroupInfo> CREATOR = new Parcelable.Creator<FavoriteGroupInfo>() {
        public FavoriteGroupInfo createFromParcel(Parcel source) {
            return new FavoriteGroupInfo(source);
        }

        public FavoriteGroupInfo[] newArray(int size) {
            return new FavoriteGroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public FavoriteGroupInfo() {
    }

    public FavoriteGroupInfo(Parcel parcel) {
        groupName = parcel.readString();
        groupId = parcel.readLong();
        childCount = parcel.readInt();
        // The read order groupName, groupId, childCount, infos must match writeToParcel exactly.
        // childCount is carried as its own value rather than recomputed, so it keeps whatever the
        // writer set, even when that differs from the list size.
        infos = parcel.readArrayList(FavoritePoiInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeLong(groupId);
        dest.writeInt(childCount);
        dest.writeList(infos);

    }

    @Override
    public String toString() {
        return "FavoriteGroupInfo [groupName=" + groupName + ", groupId=" + groupId + ", childCount=" + childCount
                + ", infos=" + infos + "]";
    }

}
