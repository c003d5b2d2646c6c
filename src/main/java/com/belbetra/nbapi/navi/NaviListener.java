package com.belbetra.nbapi.navi;

import com.belbetra.nbapi.navi.route.RouteResult;

public abstract interface NaviListener
{
  
/**
 * 导航消息回调
 * @param tag 消息标记
 */
public  void onNaviMessage(String tag);

/**
 * 算路回调
 * @param result 服务回调的结果
 */
public void onRoutePlanResult(RouteResult result);

/**
 * 导航状态更新回调
 * @param state 当前导航的状态
 */
public void onNaviStateChanged(int state);

/**
 * 模拟速度更新回调
 * @param startLevel 当前模拟的速度
 */
public void onSpeedLevelChanged(int startLevel);


/**
 * 导航取消回调
 */
public abstract void onNaviCancelled();
  
/**
 * Called when guidance finishes; NaviManager.SimulationLaunchListener forwards its onFinish here.
 */
public abstract void onGuideFinished();

/**
 * 到达目的地回调
 */
public void onArriveDest();

/**
 * 到达途经点回调
 * @param passedOrder 途经点序号
 */
public void onArrivePass(int passedOrder);

/**
 * 导航语音文本回调
 * @param text 播报的文本
 */
public void onGuideVoiceText(String text);

}
