/*
 * Guidance lifecycle callbacks; CustomPluginManager implements them and forwards each one to a
 * loaded plugin that also implements this interface.
 */
package com.belbetra.navisdk.customplugin.interfaces;

public interface IGuiderStatusListener {
	/**
	 * 发起引导请求之前并且所有条件均满足时，回调该方法
	 */
	public void onGuiderStatusStart();
	
	/**
	 * 路径规划完成后，回调该方法
	 */
	public void onGuiderStatusSuccess();
	
	/**
	 * 路径规划或语音提示失败，回调该方法
	 */
	public void onGuiderStatusFail();
	
	/**
	 * 算路失败、换乘导航、上报异常等情况下，取消语音导航时回调该方法
	 */
	public void onGuiderStatusCancle();
	
	public void onGuiderStatusInterupt();
	
	public void onGuiderStatusFinish();

	
}
