/*
 * Wraps the simulation engine API as a lazily created singleton holding the simulation state,
 * speed levels, loop setting and district. The state moves from NONE to WORKING via start, between
 * WORKING and PAUSE via pause and resume, and back to NONE via stop. Continuation and pause calls
 * reach the engine only in the matching state. prepare must run before simulation so the engine
 * gets the three-entry speed, sleep and step tables. Engine message 1025 is turned into a
 * renew-guide callback on the registered listener.
 */
package com.belbetra.nv.guide.simulate;

import android.util.Log;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPDefine;
import hmi.packages.HPEmuAPI;

/**
 * 模拟导航SDK
 * 
 */
public class CldSimulate {

	/**
	 * Created on the first getInstance call; its constructor also fills the static engine API and
	 * registers the message listener.
	 */
	private static CldSimulate cldSimulate;
	// 模拟导航引擎API接口
	private static HPEmuAPI emuApi = null;
    // 模拟引擎消息类
    private SimulateEngineMsgListener simulateEngineMsgListener;
	// 模拟导航状态
	private SimulateStatus curSimulateStatus = SimulateStatus.NONE;
	// 模拟导航状态监听
	private SimulateListener simulateListener;

    // 模拟导航生效区域id
	private int mNaviEmuDistrictID = 440300;
    // 是否获取到模拟导航生效区域id
    private boolean hasGetEmuDistrictId = false;
    private boolean isUseSmoothMode = false;

    /**
     * Index i of each table describes engine level i; the three arrays must keep the same length
     * because prepare derives the maximum level from one of them.
     */
    private short[] speedArray =     {  60,  60,  60};
    private short[] sleepTimeArray = {  100,  100,  50};
    private short[] stepArray =      {   2,    4,   32};
	
	public CldSimulate() {
        emuApi = CldNvBaseEnv.getHpSysEnv().getEmuAPI();
        simulateEngineMsgListener = new SimulateEngineMsgListener();
        CldEngine.getInstance().registEngineListener(simulateEngineMsgListener);

	}

    /**
     * 引擎速度等级转换为模拟速度等级
     * 0 Slow  1 Normal  2 Fast
     * 
     * @param engineLevel
     * @return
     */
    private static SimulateSpeedLevel enginLevel2simulateSpeedLevel(int engineLevel) {
        // Unknown engine levels fall back to NORMAL.
        SimulateSpeedLevel level = SimulateSpeedLevel.NORMAL;
        switch (engineLevel) {
            case 0:
                level = SimulateSpeedLevel.SLOW;
                break;
            case 1:
                level = SimulateSpeedLevel.NORMAL;
                break;
            case 2:
                level = SimulateSpeedLevel.FAST;
                break;
            default:
                break;
        }
        return level;
    }

    /**
     * 模拟速度等级转换为引擎速度等级
     * 
     * @param level
     * @return int
     */
    private static int simulateSpeedLevel2EnginLevel(SimulateSpeedLevel level) {
        int speed = 1;
        switch (level) {
            case SLOW:
                speed = 0;
                break;
            case NORMAL:
                speed = 1;
                break;
            // Every level other than SLOW and NORMAL maps to engine level 2.
            default:
                speed = 2;
                break;
        }
        return speed;
    }

	public static CldSimulate getInstance() {
		if (null == cldSimulate) {
			cldSimulate = new CldSimulate();
		}
		return cldSimulate;
	}

    public int getSimulateDistrictId() {
        return mNaviEmuDistrictID;
    }

	public SimulateListener getSimulateListener() {
		return simulateListener;
	}

	/**
	 * 返回模拟当前模拟导航状态
	 * 
	 */
	public SimulateStatus getSimulateStatus() {
		return curSimulateStatus;
	}

	/**
     * 返回引擎当前速度等级
	 * 
	 * @return
	 */
	public SimulateSpeedLevel getSpeedLevel() {
		HPDefine.HPIntResult speed = new HPDefine.HPIntResult();
        HPDefine.HPIntResult level = new HPDefine.HPIntResult();
        // Without an engine API the query is skipped and the level is whatever a fresh HPIntResult
        // holds.
        if (emuApi != null) {
            emuApi.getLevel(speed, level);
        }
        return enginLevel2simulateSpeedLevel(level.getData());
    }

	/**
	 * 返回是否循环播放模拟导航
	 * 
	 * @return
	 */
	public boolean isLoop() {
        HPEmuAPI.HPEmuUserSettings para = new HPEmuAPI.HPEmuUserSettings();
        // Reads the current user settings from the engine each call rather than caching the loop
        // flag.
        emuApi.getUserSettings(para);
        return para.blLoop;
	}

    /**
     * 模拟导航是否已经获取到定位区域id
     * 
     * @return
     * @see {@link CldSimulate#setSimulateDistrictID(int)}
     */
    public boolean hasGetEmuDistrictId() {
        return hasGetEmuDistrictId;
    }

    /**
     * 是否开启平滑地图模拟模式
     * 
     * @return
     */
    public boolean isUseSmoothMode() {
        return isUseSmoothMode;
    }

    /**
     * 设置模拟引擎的系统参数
     * 
     * @return 引擎返回值
     */
    public int prepare() {
        HPEmuAPI.HPEmuSysSettings para = new HPEmuAPI.HPEmuSysSettings();
        para.setSpeedArray(speedArray);
        para.setSleepTimeArray(sleepTimeArray);
        para.setStepArray(stepArray);
        // With the three-entry tables this gives iMaxLevel 3, and simulation starts at level 1.
        para.iMaxLevel = (short) sleepTimeArray.length;
        para.iStartedLevel = 1;
        return emuApi.setSysSettings(para);
    }

	/**
	 * 开始模拟导航
	 * 
     */
    public void start() {
        // Calling start while already WORKING does not restart the engine, but it still ensures
        // guidance is marked paused.
        if (curSimulateStatus != SimulateStatus.WORKING) {
            // If alternative routes exist but none is chosen, the highlighted one is selected
            // before the engine starts.
            if (!CldRoute.isMulRouteSelected() && CldRoute.getNumOfMulRoute() > 0) {
                CldRoute.selectMulRoute(CldRoute.getHighLightMulRouteIndex());
            }
            Log.v("Simulate SDK", "start;time:" + System.currentTimeMillis());
            emuApi.start();
            curSimulateStatus = SimulateStatus.WORKING;
        }
        if (!CldGuide.isPaused()) {
            CldGuide.setPaused(true);
        }
	}

	/**
	 * 暂停模拟导航
	 * 
     */
    public void pause() {
        if (curSimulateStatus == SimulateStatus.WORKING) {
            curSimulateStatus = SimulateStatus.PAUSE;
            emuApi.pause(true);
        }
	}

	/**
     * 恢复实时模拟
	 * 
	 */
    public void resume() {
        if (curSimulateStatus == SimulateStatus.PAUSE) {
            curSimulateStatus = SimulateStatus.WORKING;
            emuApi.pause(false);
        }
	}

	/**
     * 引擎收到重画地图,进行续点模拟
	 * 
	 */
    public void postEnginRefreshSimulateGuide() {
        if (curSimulateStatus == SimulateStatus.WORKING) {
            emuApi.continueWith();
        }
	}

	/**
	 * 停止模拟导航
	 * 
     */
    public void stop() {
        // Stop clears the district flag, so the next simulation reports the default district until
        // a new lookup arrives.
        hasGetEmuDistrictId = false;
        curSimulateStatus = SimulateStatus.NONE;
        emuApi.stop();
        CldGuide.setPaused(false);
	}

	/**
	 * 设置模拟方式是否循环播放
	 * 
	 * @see CldSimulate#isLoop()
	 */
	public void setLoop(boolean isLoop) {
        HPEmuAPI.HPEmuUserSettings para = new HPEmuAPI.HPEmuUserSettings();
        // Read-modify-write keeps the engine's other user settings while only the loop flag
        // changes.
        emuApi.getUserSettings(para);
        para.blLoop = isLoop;
        emuApi.setUserSettings(para);
	}

	public void setSimulateDistrictID(int districtID) {
        hasGetEmuDistrictId = true;
        mNaviEmuDistrictID = districtID;
    }

	/**
	 * 设置当前的模拟监听
	 * 
	 */
	public void setSimulateListener(SimulateListener simulateListener) {
		this.simulateListener = simulateListener;
	}

	/**
	 * 设置模拟导航的速度等级，逐级调整直到引擎等级与目标一致。
	 * 
	 */
	public void setSpeedLevel(SimulateSpeedLevel mode) {
		SimulateSpeedLevel current = getSpeedLevel();
		// compareTo compares enum constant order. Each loop steps the engine one level per call
		// and re-reads it until it matches. For example, FAST to SLOW decreases until the engine
		// reports 0.
		if (mode.compareTo(current) < 0) {
            while (getSpeedLevel() != mode) {
                decreaseLevel();
            }

		} else if (mode.compareTo(current) > 0) {
            while (getSpeedLevel() != mode) {
                increaseLevel();
            }

        }

	}

	/**
	 * 降低速度等级
	 * 
	 */
	private void decreaseLevel() {
        emuApi.decreaseLevel();
	}

	/**
	 * 增加速度等级
	 * 
	 */
	private void increaseLevel() {
        emuApi.increaseLevel();
    }
	
    public static class SimulateEngineMsgListener implements ICldEngineMsgListener {

        private SimulateEngineMsgListener() {
        }

        @Override
        public boolean isNeedHandle(int msgType) {
            // Both 1025 and 1026 are accepted, but only 1025 triggers any action in
            // onMessageReceive.
            return 1025 == msgType || 1026 == msgType;
        }

        @Override
        public void onMessageReceive(int msgType, int arg1, int arg2) {
            switch (msgType) {
                case 1025:
                    HPEmuAPI.HPEmuSysSettings para = new HPEmuAPI.HPEmuSysSettings();
                    // Reads the system settings back only to log them.
                    emuApi.getSysSettings(para);
                    CldLog.v("MSG_EMU_CONTINUE iMaxLevel:" + para.iMaxLevel + ",iStartedLevel:" + para.iStartedLevel
                            + "getSpeedArray:" + para.getSpeedArray());
                    SimulateListener simulateListener = CldSimulate.getInstance().getSimulateListener();
                    // The renew callback goes to whichever listener is set at that moment and is
                    // skipped if none is set.
                    if (null != simulateListener) {
                        simulateListener.onNeedRenewGuide();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    public void setStartLevel(SimulateSpeedLevel startLevel) {
    }

    /**
     * Only stores the flag for isUseSmoothMode; nothing sent to the engine depends on it.
     */
    public void setUseSmoothMode(boolean isUseSmoothMode) {
        this.isUseSmoothMode = isUseSmoothMode;
    }
}
