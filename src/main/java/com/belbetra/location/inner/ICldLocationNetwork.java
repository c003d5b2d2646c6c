package com.belbetra.location.inner;

import android.content.Context;

import com.belbetra.location.ICldLocationChangeListener;

/**
 * An outside network location provider that CldLocationNlp delegates to when one is set
 * (CldLocationNlp.setNlpInterface). Results go to the listener given to init with type 2.
 */
public interface ICldLocationNetwork {
	public void init(Context context, ICldLocationChangeListener listener);

	public void start();

	public void stop();

	public String getCity();

	public String getProvince();

	/**
	 * 网络定位结果是否有效
	 */
	public boolean isValid();
}
