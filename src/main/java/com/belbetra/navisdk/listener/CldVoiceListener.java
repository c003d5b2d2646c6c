/*
 * Hooks into the engine's voice playback. Audio state is switched on in onStart unless the setting
 * is muted and switched off in OnStop. OnModifyVoiceIDs passes non-empty text to the e-dog
 * listener. onTextReplace rewrites selected broadcast strings before they are spoken. The rewrites
 * use two parallel arrays: isNeedChangePlayText tests for any source word, and dealPlayText swaps
 * each source word for the entry at the same index.
 */
package com.belbetra.navisdk.listener;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.map.CldEdogTmcApi;
import com.belbetra.navisdk.utils.CldVoiceControlUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.nv.sound.CldVoiceApi;

import hmi.packages.HPDefine;

public class CldVoiceListener extends CldVoiceApi.IVoiceListener {
    /**
     * Must stay the same length as replacementWords and in the same order, because dealPlayText
     * pairs them by index. The replacements add bracketed readings or reword the text.
     */
    public String sourceWords[] = { "园博园停车场", "铅山", "增城区", "一号", "货车限" };
    public String replacementWords[] = { "园博园[=yuan2]、停车场", "铅[=yan2]山",
            "增城区[=qu1]", "一[=yi1]号", "大车限" };

    private boolean isNeedChangePlayText(String text) {
        boolean isNeed = false;
        if (!TextUtils.isEmpty(text)) {
            for (String string : sourceWords) {
                // A plain substring match on any source word is enough; null or empty text never
                // matches.
                if (text.contains(string)) {
                    isNeed = true;
                    break;
                }
            }
        }
        return isNeed;
    }

    @Override
    public boolean OnModifyVoiceIDs(String str) {
        // Forwards only non-empty text, and always reports false to the engine.
        if (CldEdogTmcApi.getInstance().getEDogListener() != null && !TextUtils.isEmpty(str)) {
            CldEdogTmcApi.getInstance().getEDogListener().onVoicePlay(str);
        }
        return false;
    }

    @Override
    public int OnStop() {
        CldLog.i("VI", "OnStop");
        CldVoiceControlUtil.controlAudioState(CldNvBaseEnv.getAppContext(),
                false);
        return 0;
    }

    public String dealPlayText(String text) {
        String tempString = text;
        if (!TextUtils.isEmpty(text)) {
            // The pairs are applied in array order, so a later pair sees the output of earlier
            // ones. replaceAll treats each source word as a regular expression, so "一号" becomes
            // "一[=yi1]号".
            for (int i = 0; i < sourceWords.length; i++) {
                tempString = tempString.replaceAll(sourceWords[i],
                        replacementWords[i]);
            }
        }
        return tempString;
    }

    @Override
    public int onStart() {
        CldLog.i("VI", "onStart");
        // 判断是否为静音状态
        if (!CldNvSetting.isMute()) {
            CldVoiceControlUtil.controlAudioState(
                    CldNvBaseEnv.getAppContext(), true);
        }
        return 0;
    }

    @Override
    public int onTextReplace(int eVtt, String text, HPDefine.HPString replText) {
        // Type 178 always blanks the text. For type -1 with non-empty text, the first matching
        // rule wins. Text ending in "附近" (but not equal to it) loses those two characters, so
        // "商场附近" becomes "商场". Otherwise, text containing source words is rewritten, "." is
        // blanked, and a leading "前方有[W]" loses its marker.
        if (178 == eVtt) {
            if (null == replText) {
                replText = new HPDefine.HPString();
            }
            replText.setData("");
            return 1;
        } else if (-1 == eVtt && !TextUtils.isEmpty(text)) {
            if (!text.equals("附近") && text.endsWith("附近")) {
                if (null == replText) {
                    replText = new HPDefine.HPString();
                }
                replText.setData(text.substring(0, text.length() - 2));
                return 1;
            } else if (isNeedChangePlayText(text)) {
                if (null == replText) {
                    replText = new HPDefine.HPString();
                }
                replText.setData(dealPlayText(text));
                return 1;
            } else {
                if (text.equals(".")) {
                    if (null == replText) {
                        replText = new HPDefine.HPString();
                    }
                    replText.setData("");
                    return 1;
                }
                if (text.startsWith("前方有[W]")) {
                    if (null == replText) {
                        replText = new HPDefine.HPString();
                    }
                    replText.setData(text.replace("前方有[W]", "前方有"));
                    return 1;
                }
            }
        }
        // Returning 0 tells the engine no replacement was supplied.
        return 0;
    }
}
