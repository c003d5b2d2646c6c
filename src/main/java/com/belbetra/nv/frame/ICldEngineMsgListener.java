package com.belbetra.nv.frame;

/**
 * Receives engine messages through CldEngineNotifier; onMessageReceive is called only for the
 * message types for which isNeedHandle is true.
 */
public interface ICldEngineMsgListener {

	public boolean isNeedHandle(int msgType);

	public void onMessageReceive(int msgType, int param1, int param2);
}
