package com.belbetra.mapapi.listener;

import com.belbetra.kclan.ktmc.CldEventDetail;

/**
 * 路况事件详情结果监听
 */
public interface CldKclanDetailListener {

	void onGetEventDetail(int errorCode, CldEventDetail detail);

}
