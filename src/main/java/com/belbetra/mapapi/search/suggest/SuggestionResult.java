/*
 * Parcelable carrier for suggestion POIs plus an error message. writeToParcel and the Parcel
 * constructor must keep the same field order: the list first, then errorMsg.
 */
package com.belbetra.mapapi.search.suggest;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult implements Parcelable {

	public static final Parcelable.Creator<SuggestionResult> CREATOR = new Creator<SuggestionResult>() {

		@Override
		public SuggestionResult createFromParcel(Parcel source) {
			return new SuggestionResult(source);
		}

		@Override
		public SuggestionResult[] newArray(int size) {
			return new SuggestionResult[size];
		}

	};

	private List<PoiInfo> suggestions = new ArrayList<PoiInfo>();
	public String errorMsg = "";

	/**
	 * Copies the given list into the held list; a null argument leaves the held list empty.
	 */
	public void setSuggestions(List<PoiInfo> list) {
		if(suggestions == null) {
			suggestions = new ArrayList<PoiInfo>();
		}
		suggestions.clear();
		if(list != null) {
			suggestions.addAll(list);
		}
	}

	/**
	 * Returns the held list itself, so changes made by callers change this result.
	 */
	public List<PoiInfo> getSuggestions() {
		return this.suggestions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(suggestions);
		dest.writeString(errorMsg);
	}

	public SuggestionResult() {

	}

	public SuggestionResult(Parcel in) {
		// Reads the list with PoiInfo's class loader so that its elements can be recreated.
		suggestions = in.readArrayList(PoiInfo.class.getClassLoader());
		errorMsg = in.readString();
	}
}
