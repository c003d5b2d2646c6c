/*
 * Relays guidance-engine events to an Android handler from CldModeUtils as Message objects, each
 * event with its own what code and any data in arg1, obj or a Bundle. Spoken guidance text from
 * onGuideVoicePlay is held in hudTts and sent with the next HUD update, then cleared, so each text
 * goes out with at most one HUD message. The yaw replanning callbacks also set the guide refresh
 * type before posting: 0 on start and 1 on success or failure. Callbacks with empty bodies ignore
 * their events.
 */
package com.belbetra.navisdk.listener;

import android.os.Bundle;
import android.os.Message;

import com.belbetra.log.CldLog;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.CldHudInfo;
import com.belbetra.nv.guide.CldHudModel;
import com.belbetra.nv.guide.events.GuideEventListener;

public class CldGuideObserver implements GuideEventListener {
	/**
	 * hud payTTS一次
	 */
	private CldHudModel.HudTTS hudTts = new CldHudModel.HudTTS();
	@Override
	public void onArriveDest(Object ntfParam) {
	        CldLog.i("GD", "onArriveDest");
		// A null notification parameter ends the call with nothing posted.
		if (ntfParam == null) {
			return;
		}
	    if (CldModeUtils.getUndefineHandler() != null) {
			CldModeUtils.getHandler().sendEmptyMessage(2024);
	    }
	}

	@Override
	public void onArriveDestNear() {
		// 接近目的地
	        CldLog.i("GD", "onArriveDestNear");
	    if (CldModeUtils.getUndefineHandler() != null) {
			CldModeUtils.getHandler().sendEmptyMessage(2025);
	    }
	}

	@Override
	public void onArrivePass(Object ntfParam) {
		// 到达经由点
	    if (CldModeUtils.getUndefineHandler() != null) {
		// The pass-point parameter goes unchanged into obj, and the message is obtained from and
		// sent to the same handler.
		Message msg = CldModeUtils.getUndefineHandler().obtainMessage();
		msg.what = 2028;
		msg.obj = ntfParam;
		CldModeUtils.getUndefineHandler().sendMessage(msg);
	    }
	}

	@Override
	public void onCancle() {
	}

	@Override
	public void onCityChange(String startCityName, String cityName) {
	    if (CldModeUtils.getUndefineHandler() != null) {
			Message msg = CldModeUtils.getUndefineHandler()
					.obtainMessage();
			msg.what = 2031;
			// Both city names travel in one Bundle, so the receiver reads them by these keys.
			Bundle bundle = new Bundle();
			bundle.putString("startCityName", startCityName);
			bundle.putString("cityName", cityName);
			msg.obj = bundle;
			CldModeUtils.getUndefineHandler().sendMessage(msg);
	    }
	}

	@Override
	public void onGuideVoicePlay(String voiceText, int type) {
		// 引导播报语音
		if (hudTts == null) {
			hudTts = new CldHudModel.HudTTS();
		}
		// A later call overwrites text not yet sent, so only the latest text before a HUD update
		// is delivered.
		hudTts.voiceText = voiceText;
		hudTts.type = type;
	}

	@Override
	public void onHudUpdate(CldHudInfo hudInfo) {
		if (CldModeUtils.getUndefineHandler() != null) {
			Message msg = CldModeUtils.getUndefineHandler()
					.obtainMessage();
			msg.what = 2030;
			hudInfo.setHudTTS(hudTts);
			Bundle bundle = new Bundle();
			bundle.putParcelable("hudInfo", hudInfo);
			msg.obj = bundle;
			CldModeUtils.getUndefineHandler().sendMessage(msg);
			// A fresh holder replaces the one now inside the sent message, which leaves the sent
			// copy untouched. It keeps the type and clears the text: after "turn left" with type
			// 2, the first update carries both, and the next update without new speech carries ""
			// with type 2.
			int lastType = hudTts.type;
			hudTts = new CldHudModel.HudTTS();
			hudTts.type = lastType;
			hudTts.voiceText = "";
		}
	}

	public void onInterrupt() {
	}

	@Override
	public void onOverSpeed(int speed) {
		// 超速
		if (CldModeUtils.getUndefineHandler() != null) {
			Message msg = CldModeUtils.getUndefineHandler()
					.obtainMessage();
			msg.what = 2029;
			// The speed value travels in arg1.
			msg.arg1 = speed;
			CldModeUtils.getUndefineHandler().sendMessage(msg);
		}
	}

	public void onRouteTmcReNew() {
		// 路线tmc信息更新事件
	    	if (CldModeUtils.getUndefineHandler() != null) {
			CldModeUtils.getUndefineHandler().sendEmptyMessage(2027);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onYaWingPlanFail(int type) {
	        CldGuide.applyRefreshType(1);
	        if (CldModeUtils.getUndefineHandler() != null) {
			Message msg = CldModeUtils.getUndefineHandler()
					.obtainMessage();
			msg.what = 2023;
			msg.arg1 = type;
			CldModeUtils.getUndefineHandler().sendMessage(msg);
		}
	}

	@Override
	public void onYaWingPlanStart() {
	        CldLog.i("SDK", "onYaWingPlanStart");
		// 偏航开始
	        CldGuide.applyRefreshType(0);
		if (CldModeUtils.getUndefineHandler() != null) {
			CldModeUtils.getHandler().sendEmptyMessage(2021);
			// After the start message is posted, the calling thread blocks for 200 ms, and only
			// when the handler check passes.
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onYaWingPlanSuccess(Bundle data) {
		// 偏航成功
	        CldGuide.applyRefreshType(1);
		if (CldModeUtils.getUndefineHandler() != null) {
			CldModeUtils.getHandler().sendEmptyMessage(2022);
		}
	}
}
