/*
 * Packs one snapshot of head-up display data, made of seven sections from CldHudModel, into a
 * single Parcelable that can be written to an Android Parcel. writeToParcel and the Parcel
 * constructor walk the sections in the same fixed order: camera, GPS, guide, jv, TTS, lane, SA.
 * That call order, not the order the fields are declared in, is the wire order. Six sections sit
 * behind getters and setters, while hudSa is read and written directly as a public field.
 */
package com.belbetra.nv.guide;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.nv.guide.CldHudModel.HudCamera;
import com.belbetra.nv.guide.CldHudModel.HudGps;
import com.belbetra.nv.guide.CldHudModel.HudGuide;
import com.belbetra.nv.guide.CldHudModel.HudJv;
import com.belbetra.nv.guide.CldHudModel.HudLane;
import com.belbetra.nv.guide.CldHudModel.HudSA;
import com.belbetra.nv.guide.CldHudModel.HudTTS;

public class CldHudInfo implements Parcelable {
	public static final Parcelable.Creator<CldHudInfo> CREATOR = new Parcelable.Creator<CldHudInfo>() {
		@Override
		public CldHudInfo createFromParcel(Parcel in) {
			return new CldHudInfo(in);
		}

		@Override
		public CldHudInfo[] newArray(int size) {
			return new CldHudInfo[size];
		}
	};
	
    public HudSA hudSa;
	private HudCamera hudCamera;
	private HudGps hudGps; 
	private HudGuide hudGuide;
	private HudJv hudJv;
	private HudLane hudLane;
 
	private HudTTS hudTTS;  
	
	public CldHudInfo() {
	}
 
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Parcel.writeValue records a type tag, and for a Parcelable also its class name, ahead of
		// the contents, so any section may be null and comes back as null. Reordering these calls
		// without changing the constructor to match misreads every later section.
		out.writeValue(hudCamera);
		out.writeValue(hudGps);
		out.writeValue(hudGuide);
		out.writeValue(hudJv);
		out.writeValue(hudTTS);
		out.writeValue(hudLane);
		out.writeValue(hudSa);
	}
	
	public CldHudInfo(Parcel in) {
		// Each read passes the section's own class loader so the nested class can be resolved by
		// its recorded name. The cast throws ClassCastException if the writer used a different
		// order.
		hudCamera = (HudCamera) in.readValue(HudCamera.class.getClassLoader()); 
		hudGps = (HudGps) in.readValue(HudGps.class.getClassLoader()); 
		hudGuide = (HudGuide) in.readValue(HudGuide.class.getClassLoader());
		hudJv = (HudJv) in.readValue(HudJv.class.getClassLoader());
		hudTTS = (HudTTS) in.readValue(HudTTS.class.getClassLoader());
		hudLane = (HudLane) in.readValue(HudLane.class.getClassLoader());
		hudSa = (HudSA) in.readValue(HudSA.class.getClassLoader());
	}


	public HudCamera getHudCamera() {
		return hudCamera;
	}

	public HudGps getHudGps() {
		return hudGps;
	}

	public HudGuide getHudGuide() {
		return hudGuide;
	}

	public HudJv getHudJv() {
		return hudJv;
	}

	public HudLane getHudLane() {
		return hudLane;
	}

	public HudTTS getHudTTS() {
		return hudTTS;
	}


	public void setHudCamera(HudCamera hudCamera) {
		this.hudCamera = hudCamera;
	}

	public void setHudGps(HudGps hudGps) {
		this.hudGps = hudGps;
	}

	public void setHudGuide(HudGuide hudGuide) {
		this.hudGuide = hudGuide;
	}

	public void setHudJv(HudJv hudJv) {
		this.hudJv = hudJv;
	}

	public void setHudLane(HudLane hudLane) {
		this.hudLane = hudLane;
	}

	public void setHudTTS(HudTTS hudTTS) {
		this.hudTTS = hudTTS;
	}

}
