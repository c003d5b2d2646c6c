/*
 * Broadcasts engine messages to registered listeners; a listener receives a message only when its
 * isNeedHandle accepts the id. Registration and delivery share one lock, so changes from other
 * threads wait for a delivery in progress. An exception from one listener ends that delivery for
 * every listener after it.
 */
package com.belbetra.nv.frame;

import com.belbetra.log.CldLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class CldEngineNotifier {
	private CopyOnWriteArrayList<ICldEngineMsgListener> listeners = new CopyOnWriteArrayList<ICldEngineMsgListener>();
	private Object lock = new Object();

	public void registListener(ICldEngineMsgListener listener) {
		synchronized (lock) {
			if(listener != null){
				listeners.add(listener);
				CldLog.i("CldEngineNotifier", "registListener");
			}
		}
	}

	public void unRegistListener(ICldEngineMsgListener listener) {
		synchronized (lock) {
			if(listener != null){
				listeners.remove(listener);
				CldLog.i("CldEngineNotifier", "removeListener");
			}
		}
	}

	public void notifyMessage(int msgId, int param1, int param2) {
		synchronized (lock) {
			if (listeners == null || listeners.size() == 0) {
				return;
			}

			try {
				for (ICldEngineMsgListener listener : listeners) {
					if (listener.isNeedHandle(msgId)) {
						listener.onMessageReceive(msgId, param1, param2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
