/*
 * On message code 1, removes any further queued code-1 messages from the park's handler and then
 * refreshes the visible park list.
 */
package com.belbetra.nv.kclan;

import android.os.Handler;
import android.os.Message;

class ParkUpdateHandler extends Handler {
	private final CldKNvPark park;

	ParkUpdateHandler(CldKNvPark park) {
		this.park = park;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			park.handler.removeMessages(1);
			park.updateParkInfo();
			break;
		default:
			break;
		}
	}
}
