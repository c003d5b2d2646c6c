/*
 * Copies stored boolean preferences into the navigation voice settings for the camera, safety and
 * traffic switches, each read with true as the default. isTmcVoiceEnabled reads the traffic key
 * with the same default.
 */
package com.belbetra.mapapi.tmc;

import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.setting.CldSetting;

/**
 * 语音开关工具类
 */
public class VoiceSwitchUtil {

    public static void restoreVoiceSwitches() {
        CldNvSetting.setCameraVoiceSwitch(CldSetting.getBoolean("e_dog_camera", true));
        CldNvSetting.setSafeVoiceSwitch(CldSetting.getBoolean("e_dog_safe", true));
        CldNvSetting.setTmcVoiceSwitch(CldSetting.getBoolean("e_dog_tmc", true));
    }

    public static boolean isTmcVoiceEnabled() {
        return CldSetting.getBoolean("e_dog_tmc", true);
    }

    public static void initNvSettings() {
        CldNvSetting.initParams();
    }
}
