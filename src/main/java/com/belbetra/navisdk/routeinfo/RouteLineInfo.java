/*
 * Carries one route's distance, time and list of road entries across Android Parcel boundaries.
 * writeToParcel writes distance, time, then the list, and the Parcel constructor reads them back
 * in that same order, so both sides must change together. CREATOR hands each incoming parcel to
 * that constructor.
 */
package com.belbetra.navisdk.routeinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.PoiInfo;

import java.util.List;

public class RouteLineInfo implements Parcelable{
	private long distance;
	private long time;
	private List<RoadInfo> roadInfos;
	
	/**
	 * Leaves distance and time at zero and roadInfos null until the setters run.
	 */
	public RouteLineInfo()
	{}
	
	public RouteLineInfo(Parcel p)
	{
		this.distance = p.readLong();
		this.time = p.readLong();
		this.roadInfos = p.readArrayList(PoiInfo.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeLong(distance);
		p.writeLong(time);
		// A list left null by the no-argument constructor is written as null here, so it is read
		// back as null and getRoadInfos can return null.
		p.writeList(roadInfos);
	}
	
	public static final Parcelable.Creator<RouteLineInfo> CREATOR = new Creator<RouteLineInfo>() {

		@Override
		public RouteLineInfo createFromParcel(Parcel p) {
			return new RouteLineInfo(p);
		}

		@Override
		public RouteLineInfo[] newArray(int size) {
			return new RouteLineInfo[size];
		}

	};
	
	/**
	 * @return the distance
	 */
	public long getDistance() {
		return distance;
	}
	/**
	 * @param distance the distance to set
	 */
	public void setDistance(long distance) {
		this.distance = distance;
	}
	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * @return the roadInfos
	 */
	public List<RoadInfo> getRoadInfos() {
		return roadInfos;
	}
	/**
	 * @param roadInfos the roadInfos to set
	 */
	public void setRoadInfos(List<RoadInfo> roadInfos) {
		this.roadInfos = roadInfos;
	}
	
}
