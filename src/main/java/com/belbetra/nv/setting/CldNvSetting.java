/*
 * Manages navigation guidance settings: voice prompt mode, speed limits, camera, safety and TMC
 * prompts, mute, day/night mode and junction view visibility. Most setters cache the value in a
 * static field, persist it under a "CldNvSetting_" key, and push it to the guidance engine by
 * read-modify-write. That means getVoiceSettings, change one field, then setVoiceSettings, so
 * other fields survive. applyVoicePlayMode instead overwrites a whole block of voice flags at
 * once, so it replaces any of those flags set before it. initParams restores persisted values and
 * resetParams applies defaults, both through the same setters.
 */
package com.belbetra.nv.setting;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.setting.CldSetting;

import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPSysEnv;

public class CldNvSetting {
    /***
     * 地图白天黑夜模式
     */
    public class NAVI_DAY_NIGHT_MODE {
        /*** 自动识别 */
        public static final int mod_auto = 0;
        /*** 黑天 */
        public static final int mod_night = 1;
        /*** 白天 */
        public static final int mod_day = 2;
    }
    
    /***
     * 导航语音播报模式
     */
    public class NAVI_VOICE_PLAY_MODE {
        /*** Type: 0 简洁模式 */
        public static final int Mod_concise = 0;
        /*** Type: 1 安全模式 */
        public static final int Mod_safety = 1;
        /*** Type: 2 步行模式 */
        public static final int Mod_walk = 2;
    }
    
    /*** 是否开启TMC语音播报 */
    private static boolean tmcVoiceSwitch;
    /*** 是否播放语音 */
    private static boolean playVoice = true;
    /*** 是否在线 */
    private static boolean supportOnline = true;
    /*** 高速限速 */
    private static int highWayLimitSpeed = 120;
    /*** 快速路限速 */
    private static int fastLimitSpeed = 90;
    /*** 普通道路限速 */
    private static int normalLimitSpeed = 60;
    /*** 白天黑夜模式 */
    private static int naviDayNightMode = NAVI_DAY_NIGHT_MODE.mod_day;
    /*** 是否播放电子眼超速 */
    private static boolean playOverSpeed = true;
    /*** 静音模式 */
    private static boolean mute = false;
    /*** 导航语音播报模式 */
    private static int naviVoicePlayMod = NAVI_VOICE_PLAY_MODE.Mod_safety;
    /*** 屏蔽JV设置 */
    private static boolean forbiddenJV;
    
    /*** 是否支持2D平铺视图显示3D楼块 */
    private static boolean display3DBuildingIn2DMode = false;


    /**
     * Starts from the engine's current voice settings so fields outside the mask survive. It then
     * overwrites one flag per mask character. Any mode other than concise or walk, safety
     * included, keeps the all-ones mask, which switches every masked flag on.
     */
    private static void applyVoicePlayMode(int naviVoicePlayMod) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
        HPGuidanceAPI.HPGDVoiceSettings settings = new HPGuidanceAPI.HPGDVoiceSettings();
        guidanceAPI.getVoiceSettings(settings);
        String voiceTips = "11111111111111111111111111111";
        if (naviVoicePlayMod == NAVI_VOICE_PLAY_MODE.Mod_concise) {
            //0:简洁模式
            voiceTips = "00110001100000000001100100011";
        } else if (naviVoicePlayMod == NAVI_VOICE_PLAY_MODE.Mod_walk) {
            //2:步行模式
            voiceTips = "11110000100000000111100100000";
        }
        // Character i of the mask drives one field, with '1' meaning on, so the string needs at
        // least 29 characters or charAt throws.
        settings.blFar1 = voiceTips.charAt(0) == '1';
        settings.blFar2 = voiceTips.charAt(1) == '1';
        settings.blMiddle = voiceTips.charAt(2) == '1';
        settings.blNear = voiceTips.charAt(3) == '1';
        settings.blOldRoadName = voiceTips.charAt(4) == '1';
        settings.blSafety = voiceTips.charAt(5) == '1';
        settings.blRedLightCamera = voiceTips.charAt(6) == '1';
        settings.blCamera = voiceTips.charAt(7) == '1';
        settings.blChangeRoad = voiceTips.charAt(8) == '1';
        settings.blDistrictTips = voiceTips.charAt(9) == '1';
        settings.blHighWay = voiceTips.charAt(10) == '1';
        settings.blExpressWay = voiceTips.charAt(11) == '1';
        settings.blNormalWay = voiceTips.charAt(12) == '1';
        settings.blGpsStatus = voiceTips.charAt(13) == '1';
        settings.blJVDemoVoice = voiceTips.charAt(14) == '1';
        settings.blTG = voiceTips.charAt(15) == '1';
        settings.blSA = voiceTips.charAt(16) == '1';
        settings.blTunnel = voiceTips.charAt(17) == '1';
        settings.blBridge = voiceTips.charAt(18) == '1';
        settings.blTurn = voiceTips.charAt(19) == '1';
        settings.blStraight = voiceTips.charAt(20) == '1';
        settings.blCustomCamera = voiceTips.charAt(21) == '1';
        // Two positions give numbers instead of booleans. With the all-ones safety mask,
        // uiAddressBook becomes 0x64 and b4LongDistHint becomes 2; a '0' gives 0.
        settings.uiAddressBook = voiceTips.charAt(22) == '1' ? 0x64 : 0;
        settings.b4LongDistHint = voiceTips.charAt(23) == '1' ? 2 : 0;
        settings.blFerry = voiceTips.charAt(24) == '1';
        settings.blTmc = voiceTips.charAt(25) == '1';
        settings.blTrafficLight = voiceTips.charAt(26) == '1';
        settings.blLaneTTS = voiceTips.charAt(27) == '1';
        settings.blPlayNewCmaAndSafety = voiceTips.charAt(28) == '1';
        settings.blCmaAttachVoice = true;
        
        // Runs when the 4 bit of appMode is clear. For example, appMode 3 fixes lane prompts on
        // and straight-right prompts off, while appMode 5 skips this.
        if ((CldEngine.getInstance().appMode & 4) != 4) {
            settings.blSpecLane = true;//车道线语音播报
            settings.blTurnRight = false;//直行右转语音播报
        }
        
        // For vehicle type 2 these values override what the mask just set, so lane TTS, junction
        // demo voice and traffic light prompts stay off in every mode.
        if(CldNvBaseEnv.getVehicleType() == 2){
            settings.blNoPassedPin = true;//屏蔽不走的pin
            settings.blLaneTTS = false;
            settings.blJVDemoVoice = false;
            settings.blTkSpeedLimitTip = true;
            settings.blTrafficLight = false;
        }

        guidanceAPI.setVoiceSettings(settings);
        // Caches the TMC flag as finally written, so isTmcVoiceSwitch matches the engine after a
        // mode change.
        tmcVoiceSwitch = settings.blTmc;

    }


    /**
     * Speed limits are not restored from storage and are always set to 120/90/60. Voice mode is
     * applied after the camera switch, so the mask's camera position replaces the stored camera
     * choice in the engine. Over-speed and the limits lie outside the mask and survive. Mute comes
     * last so playVoice reflects it.
     */
    public static void initParams() {
        setCameraVoiceSwitch(CldSetting.getBoolean("CldNvSetting_isCameraVoiceSwitch", true));
        //设置高速，快速，普通道路语音播报限速
        setHighWayLimitSpeed(120);
        setFastLimitSpeed(90);
        setNormalLimitSpeed(60);
        setNaviDayNightMode(CldSetting.getInt("CldNvSetting_naviDayNightMode", NAVI_DAY_NIGHT_MODE.mod_auto));
        setPlayOverSpeed(CldSetting.getBoolean("CldNvSetting_isPlayOverSpeed", true));
        setNaviVoicePlayMod(CldSetting.getInt("CldNvSetting_naviVoicePlayMod", NAVI_VOICE_PLAY_MODE.Mod_safety));
        setMute(CldSetting.getBoolean("CldNvSetting_isMute", false));
    }
    
    /**
     * Reads the live engine flag rather than a cache, so it also reflects changes made by voice
     * modes.
     */
    public static boolean isCameraVoiceSwitch(){
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
        HPGuidanceAPI.HPGDVoiceSettings settings = new HPGuidanceAPI.HPGDVoiceSettings();
        guidanceAPI.getVoiceSettings(settings);
        return settings.blCamera;
    }
    
    public static boolean isSafeVoiceSwitch(){
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
        HPGuidanceAPI.HPGDVoiceSettings settings = new HPGuidanceAPI.HPGDVoiceSettings();
        guidanceAPI.getVoiceSettings(settings);
        return settings.blSafety;
    }

    public static boolean isDisplay3DBuildingIn2DMode() {
        return display3DBuildingIn2DMode;
    }

    public static boolean isMute() {
        return mute;
    }

    public static boolean isPlayOverSpeed() {
        return playOverSpeed;
    }

    public static boolean isPlayVoice() {
        return CldNvSetting.playVoice;
    }

    public static boolean isSupportOnline() {
        return supportOnline;
    }

    public static boolean isTmcVoiceSwitch() {
        return tmcVoiceSwitch;
    }


    /**
     * Uses the same order as initParams, so the voice mode mask again settles the camera flag in
     * the engine.
     */
    public static void resetParams() {
        // 重置时，静音关闭，语音播报开启
        setCameraVoiceSwitch(true);
        setHighWayLimitSpeed(120);
        setFastLimitSpeed(90);
        setNormalLimitSpeed(60);
        setNaviDayNightMode(NAVI_DAY_NIGHT_MODE.mod_auto);
        setNaviVoicePlayMod(NAVI_VOICE_PLAY_MODE.Mod_safety);
        setPlayOverSpeed(true);
        setMute(false);
        // Also clears the engine's remembered region name.
        CldEngine.lastRegionName = "";
    }
    
    /**
     * Engine first, then the key that initParams reads back on start-up.
     */
    public static void setCameraVoiceSwitch(boolean isCameraVoiceSwitch){
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
        HPGuidanceAPI.HPGDVoiceSettings settings = new HPGuidanceAPI.HPGDVoiceSettings();
        guidanceAPI.getVoiceSettings(settings);
        settings.blCamera = isCameraVoiceSwitch;
        guidanceAPI.setVoiceSettings(settings);
        CldSetting.put("CldNvSetting_isCameraVoiceSwitch", isCameraVoiceSwitch);
    }
    
    public static void setFastLimitSpeed(int limitSpeed) {
        CldSetting.put("CldNvSetting_fastLimitSpeed", limitSpeed);
        CldNvSetting.fastLimitSpeed = limitSpeed;

        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPGuidanceAPI.HPGDVoiceSettings settings = new HPGuidanceAPI.HPGDVoiceSettings();
        HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
        guidanceAPI.getVoiceSettings(settings);
        // The fast-road limit goes into the engine field uilExpressWay.
        settings.uilExpressWay = limitSpeed;
        guidanceAPI.setVoiceSettings(settings);
    }

    /**
     * Stored, then mapped to the engine field uiNormalWay.
     */
    public static void setNormalLimitSpeed(int limitSpeed) {
        CldSetting.put("CldNvSetting_normalLimitSpeed", limitSpeed);
        CldNvSetting.normalLimitSpeed = limitSpeed;

        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPGuidanceAPI.HPGDVoiceSettings settings = new HPGuidanceAPI.HPGDVoiceSettings();
        HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
        guidanceAPI.getVoiceSettings(settings);
        settings.uiNormalWay = limitSpeed;
        guidanceAPI.setVoiceSettings(settings);
    }

    /**
     * Stored, then mapped to the engine field blCameraOverSpeedTip.
     */
    public static void setPlayOverSpeed(boolean playOverSpeed) {
        CldSetting.put("CldNvSetting_isPlayOverSpeed", playOverSpeed);
        CldNvSetting.playOverSpeed = playOverSpeed;

        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPGuidanceAPI.HPGDVoiceSettings settings = new HPGuidanceAPI.HPGDVoiceSettings();
        HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
        guidanceAPI.getVoiceSettings(settings);
        settings.blCameraOverSpeedTip = playOverSpeed;
        guidanceAPI.setVoiceSettings(settings);
    }

    public static void setForbiddenJV(boolean blForbidden) {
        // Acts only on a change. The flag is cleared first because setJVVisible returns early
        // while it is set. Going from forbidden to allowed shows junction views and leaves the
        // flag false. Going to forbidden hides them, then sets the flag, which blocks later
        // setJVVisible calls.
        if (forbiddenJV != blForbidden) {
            forbiddenJV = false;
            setJVVisible(!blForbidden);
            forbiddenJV = blForbidden;
        }
    }

    /**
     * Unlike the other limit setters this updates the engine before persisting; the end state is
     * the same.
     */
    public static void setHighWayLimitSpeed(int limitSpeed) {
        CldNvSetting.highWayLimitSpeed = limitSpeed;
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPGuidanceAPI.HPGDVoiceSettings settings = new HPGuidanceAPI.HPGDVoiceSettings();
        HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
        guidanceAPI.getVoiceSettings(settings);
        settings.uiHighWay = limitSpeed;
        guidanceAPI.setVoiceSettings(settings);
        CldSetting.put("CldNvSetting_highWayLimitSpeed", limitSpeed);
    }

    public static void setJVVisible(boolean isJVVisible) {

        // Does nothing while junction views are forbidden or while the environment or guidance API
        // is missing. The zoom view flag is always sent as off.
        if (forbiddenJV) {
            return;
        }
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if (hpSysEnv != null) {
            HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
            if (guidanceAPI != null) {
                HPGuidanceAPI.HPGDJVStatus hpgdjvStatus = new HPGuidanceAPI.HPGDJVStatus();
                hpgdjvStatus.blNormalPic = isJVVisible;
                hpgdjvStatus.blSpecPic = isJVVisible;
                hpgdjvStatus.blZV = false;
                hpgdjvStatus.blHA = isJVVisible;

                // On the HAD version the normal picture stays on even when hiding.
                if (CldEngine.getInstance().isHADVer()) {
                    hpgdjvStatus.blNormalPic = true;
                }
                guidanceAPI.setJVStatus(hpgdjvStatus);
            }
        }
    }

    public static void setMute(boolean mute) {
        CldNvSetting.mute = mute;
        CldSetting.put("CldNvSetting_isMute", mute);
        // Mute is assigned first so setPlayVoice sees the new value: muting forces playVoice false
        // and unmuting sets it true.
        setPlayVoice(!mute);
    }

    public static void setNaviDayNightMode(int naviDayNightMode) {
        // Cached and persisted only; nothing here passes it to the engine.
        CldNvSetting.naviDayNightMode = naviDayNightMode;
        CldSetting.put("CldNvSetting_naviDayNightMode", naviDayNightMode);
    }

    public static void setNaviVoicePlayMod(int naviVoicePlayMod) {
        CldNvSetting.naviVoicePlayMod = naviVoicePlayMod;
        // Walk mode is applied but not persisted, so a restart restores the last non-walk mode.
        // Values other than 0, 1 and 2 are cached and persisted but leave the engine unchanged.
        if (naviVoicePlayMod != NAVI_VOICE_PLAY_MODE.Mod_walk) {
            CldSetting.put("CldNvSetting_naviVoicePlayMod", naviVoicePlayMod);
        }
        
        CldLog.i("NV_SET", "setNaviVoicePlayMod:" + naviVoicePlayMod);
        switch (naviVoicePlayMod) {
        case NAVI_VOICE_PLAY_MODE.Mod_safety:
            
            applyVoicePlayMode(NAVI_VOICE_PLAY_MODE.Mod_safety);
            break;
        case NAVI_VOICE_PLAY_MODE.Mod_concise: {
            
            applyVoicePlayMode(NAVI_VOICE_PLAY_MODE.Mod_concise);
        }
            break;
        case NAVI_VOICE_PLAY_MODE.Mod_walk: {//2:步行模式
            applyVoicePlayMode(NAVI_VOICE_PLAY_MODE.Mod_walk);
        }
            break;
        default:
            break;
        }
    }

    
    public static void saveParams() {
    }


    /**
     * Held in memory only, so it resets to false on restart.
     */
    public static void setDisplay3DBuildingIn2DMode(boolean display3DBuildingIn2DMode) {
        CldNvSetting.display3DBuildingIn2DMode = display3DBuildingIn2DMode;
    }

    public static void setPlayVoice(boolean playVoice) {

        // While muted, playVoice stays false whatever is passed. For example, setPlayVoice(true)
        // during mute still leaves it false.
        if (mute) {
            CldNvSetting.playVoice = false;
        } else {
            CldNvSetting.playVoice = playVoice;
        }
    }

    public static void setSupportOnline(boolean supportOnline) {
        // Held in memory only and not persisted.
        CldNvSetting.supportOnline = supportOnline;
    }

    public static void setSafeVoiceSwitch(boolean isSafeVoiceSwitch) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
        HPGuidanceAPI.HPGDVoiceSettings settings = new HPGuidanceAPI.HPGDVoiceSettings();
        guidanceAPI.getVoiceSettings(settings);
        settings.blSafety = isSafeVoiceSwitch;
        guidanceAPI.setVoiceSettings(settings);
        // initParams does not restore this key, so after a restart the engine's safety flag comes
        // from the voice mode mask.
        CldSetting.put("CldNvSetting_issafeVoiceSwitch", isSafeVoiceSwitch);
    }   

    public static void setTmcVoiceSwitch(boolean tmcVoiceSwitch) {
        // A later voice mode change recomputes this cache from the mask, replacing the value set
        // here.
        CldNvSetting.tmcVoiceSwitch = tmcVoiceSwitch;
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPGuidanceAPI guidanceAPI = hpSysEnv.getGuidanceAPI();
        HPGuidanceAPI.HPGDVoiceSettings settings = new HPGuidanceAPI.HPGDVoiceSettings();
        guidanceAPI.getVoiceSettings(settings);
        settings.blTmc = tmcVoiceSwitch;
        guidanceAPI.setVoiceSettings(settings);
        CldSetting.put("CldNvSetting_isTmcVoiceSwitch", tmcVoiceSwitch);
    }

    /** 设置地图展示模式 */
    public static void setNaviMapMode(int mode) {
        CldSetting.put("CldNvSetting_mapMode", mode);
    }

    /** 获取地图展示模式 */
    public static int getNaviMapMode() {
        // Defaults to 1 when never set. The value is stored only, not pushed to the engine.
        return CldSetting.getInt("CldNvSetting_mapMode", 1);
    }

    public static int getHighWayLimitSpeed() {
        return highWayLimitSpeed;
    }
    public static int getFastLimitSpeed() {
        return fastLimitSpeed;
    }
    public static int getNormalLimitSpeed() {
        return normalLimitSpeed;
    }
    public static int getNaviDayNightMode() {
        return naviDayNightMode;
    }
    public static int getNaviVoicePlayMod() {
        return naviVoicePlayMod;
    }
}
