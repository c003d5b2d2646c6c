package com.belbetra.navisdk.hy.utils;

import com.belbetra.nv.hy.base.RouLimitObject;

/**
 * 点击路线上的限行图标
 */
public interface IOnClickLimitListener {
	/**
	 * @param limitIndex index in CldTruckUtil.getLimitInfoList()
	 * @param limit the clicked limit
	 */
	public void onClick(int limitIndex, RouLimitObject limit);
}
