/*
 * Declares one callback with no arguments and no result; implementers supply the refresh.
 */
package com.belbetra.navisdk.guide;

/**
 * 通知刷新引导界面
 */
public interface IOnNaviUpdateUIListener {
    public void onNaviUpdate();
}
