/*
 * Result of a POI search: a list of POI entries plus paging counts, which can be passed through an
 * Android Parcel.
 */
package com.belbetra.mapapi.search.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * JAVA API TAG: poi-long-entity
 * <p>
 * 具体检索结果类，封装了POI检索获得到的所有POI的信息
 * 
 */
public class PoiResult extends AbsPoiResult implements Parcelable {

	/**
	 * <p>
	 * JAVA API TAG: poi-long-entity
	 * <p>
	 * POI检索结果POI信息
	 * 
	 */
	private List<PoiInfo> poiInfos;

	public PoiResult(){
		poiInfos = new ArrayList<PoiInfo>();
	}

	/**
	 * Null entries are skipped, and a missing list is created first.
	 */
	public void addPoiInfo(PoiInfo poiInfo){
		if(poiInfos == null){
			poiInfos = new ArrayList<PoiInfo>();
		}
		if(poiInfo!=null){
			poiInfos.add(poiInfo);
		}
	}

	/**
	 * Clears the held list and copies the given entries into it, so later adds or removals on the
	 * caller's list do not affect this result. A null argument leaves the list empty.
	 */
	public void setPoiInfos(List<PoiInfo> mPoiInfos){
		
		if(poiInfos == null){
			poiInfos = new ArrayList<PoiInfo>();
		}
		poiInfos.clear();
		if(mPoiInfos!=null){
			poiInfos.addAll(mPoiInfos);
		}
	}


	/**
	 * 获得POI检索结果对应的POI信息集
	 * @return poi检索结果POI列表
	 */
	public List<PoiInfo> getPoiInfos() {
		return poiInfos;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads these back in the same order: list, totalCount,
		// pageCapacity, pageNum.
		dest.writeList(poiInfos);
		dest.writeInt(totalCount);
		dest.writeInt(pageCapacity);
		dest.writeInt(pageNum);

	}

	/**
	 * 从Parcel构造一个{@link PoiResult}实例
	 */
	public PoiResult(Parcel ce) {
		poiInfos = ce.readArrayList(PoiInfo.class.getClassLoader());
		totalCount = ce.readInt();
		pageCapacity = ce.readInt();
		pageNum = ce.readInt();
	}

	public static final Creator<PoiResult> CREATOR = new Creator<PoiResult>() {

		@Override
		public PoiResult[] newArray(int size) {

			return new PoiResult[size];
		}

		@Override
		public PoiResult createFromParcel(Parcel source) {

			return new PoiResult(source);
		}
	};

}
