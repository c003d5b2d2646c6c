/*
 * String helpers for search results: a check for text made only of CJK characters, and
 * HighLightText, a SpannableString that colors, and optionally bolds, the characters of a name
 * that match a keyword. Matching goes through the engine. formateName splits the keyword on
 * spaces, and formateNameUseEngineAPI converts each part and the name with t2s. It then asks
 * keyWordStr for matched positions and turns each one into a one-character span shifted past any
 * prefix. escapeExprSpecialWord and replaceExprSpecialWord strip or blank a fixed set of
 * punctuation in a keyword.
 */
package com.belbetra.nv.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;

import java.lang.Character.UnicodeBlock;
import java.lang.reflect.Method;
import java.util.Objects;

public class StringUtil {
    private static final String[] PROTOBUF_PACKAGES = {"com.google.protobuf"};
    private static final String[] PROTOBUF_CLASSES = {"com.google.protobuf.LiteralByteString"};

    /**
     * Besides ideographs this accepts CJK punctuation, general punctuation and half- or full-width
     * forms, so "，" or "…" count as CJK.
     */
    private static boolean isCjkChar(char ch) {
        UnicodeBlock ub = UnicodeBlock.of(ch);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS //
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS //
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A //
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B //
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION //
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS //
                || ub == UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是不是全中文
     */
    public static boolean isAllCjk(String str) {
        // Null or empty gives false; otherwise true only when every character passes isCjkChar, so
        // "北京" is true and "北京1" is false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (!isCjkChar(chars[i])) {
                return false;
            }
            // Reaching the last character means all passed; any failure returned false earlier.
            if (i == chars.length - 1) {
                return true;
            }
        }
        return false;
    }


    public interface AccessDelegate {
        public Object onInvoke(Method method, Object object, Object... args);
    }

    public static class HighLightText extends SpannableString {

        public HighLightText(String name) {
            super(name);
        }

        /**
         * Deletes every listed character, for example "a(b)" becomes "ab"; null or empty input is
         * returned unchanged.
         */
        public static String escapeExprSpecialWord(String keyword) {
            if (keyword != null && !"".equals(keyword)) {
                String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|", "_", "/", "-", "%", "&", "@", "#", ":", ";", "'", "\""};
                int length = fbsArr.length;
                for (int i = 0; i < length; i++) {
                    String key = fbsArr[i];
                    if (keyword.contains(key)) {
                        keyword = keyword.replace(key, "");
                    }
                }
            }
            return keyword;
        }

        /**
         * Same list, but each character becomes a space, so "a(b)" becomes "a b ", and those
         * spaces split it into separate keys if passed to formateName.
         */
        public static String replaceExprSpecialWord(String keyword) {
            if (keyword != null && !"".equals(keyword)) {
                String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|", "_", "/", "-", "%", "&", "@", "#", ":", ";", "'", "\""};
                int length = fbsArr.length;
                for (int i = 0; i < length; i++) {
                    String key = fbsArr[i];
                    if (keyword.contains(key)) {
                        keyword = keyword.replace(key, " ");
                    }
                }
            }
            return keyword;
        }

        public HighLightText(int color, String keyword, String name) {
            super(name);
            Objects.requireNonNull(name, "the source text can not be null,please check");
            formateName(color, keyword, "", name, false);
        }

        public HighLightText(int color, String keyword, String name, boolean isStyle) {
            super(name);
            Objects.requireNonNull(name, "the source text can not be null,please check");
            // Passes true, so matches are colored and bolded.
            formateName(color, keyword, "", name, true);
        }

        public HighLightText(String keyword, String name, boolean isStyle) {
            super(name);
            Objects.requireNonNull(name, "the source text can not be null,please check");
            // Color -1 as an ARGB value is opaque white; matches are also bolded.
            formateName(-1, keyword, "", name, true);
        }

        public HighLightText(int color, String keyword, String prex, String name) {
            // The displayed text is prex followed by name, while matching runs on name alone, so
            // span positions are shifted by the prefix length.
            super(TextUtils.isEmpty(prex) ? name : prex + name);
            Objects.requireNonNull(name, "the source text can not be null,please check");
            formateName(color, keyword, prex, name, false);
        }


        /**
         * 格式化名称，按空格拆分关键字后逐个高亮
         *
         * @param color       关键字颜色
         * @param keyword     需要高亮的文字（一般为搜索时关键字）
         * @param prex        高亮前面可能有一些前缀，高亮位置需加上前缀长度
         * @param name        匹配内容，用于高亮
         * @param isSearchStr 是否同时加粗
         */

        public void formateName(int color, String keyword, String prex, String name, boolean isSearchStr) {
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(name)) {
                return;
            }

            if (TextUtils.isEmpty(keyword)) {
                return;
            }

            // Each space-separated part is matched and highlighted on its own, and spans from all
            // parts add up on the same text.
            String[] keys = keyword.split(" ");
            for (String key : keys) {

                formateNameUseEngineAPI(color, key, prex, name, isSearchStr);
            }

        }

        public void formateNameUseEngineAPI(int color, String keyword, String prex, String name, boolean isSearchStr) {
            // idx holds up to 64 matched positions; lRet starts at 64 and after keyWordStr is read
            // as the number of positions found.
            int[] idx = new int[64];
            HPDefine.HPLongResult lRet = new HPDefine.HPLongResult();
            lRet.setData(64);
            HPCommonAPI cmAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();

            if (!TextUtils.isEmpty(keyword) && keyword.contains(" ")) {
                String regex = " ";
                keyword = keyword.replaceAll(regex, "");
            }
            // Keyword and name both go through t2s so they are compared in the same form; an empty
            // conversion keeps the original string.
            String t2s = cmAPI.t2s(keyword);
            if (!TextUtils.isEmpty(t2s)) {
                keyword = t2s;
            }
            String in = cmAPI.t2s(name);
            String matchName = TextUtils.isEmpty(in) ? name : in;
            int ret = cmAPI.keyWordStr(matchName, keyword, 0, idx, lRet);
            int prexLenth = 0;
            if (!TextUtils.isEmpty(prex)) {
                prexLenth = prex.length();
            }

            // A nonzero return from keyWordStr leaves the text without highlights.
            if (ret != 0) {
                return;
            }
            // Counts from 1 to 63 are used; 0 or 64 and above add no spans.
            if (lRet.getData() > 0 && lRet.getData() < 64) {
                int size = lRet.getData();
                for (int i = 0; i < size; i++) {
                    // Each index marks one character: with a prefix of length 2 and index 3 the
                    // span covers 5 to 6.
                    int star = idx[i] + prexLenth;
                    int end = idx[i] + 1 + prexLenth;

                    if (end > name.length() + prexLenth) {
                        end = name.length() + prexLenth;
                    }
                    // An index past the name stops the loop, and later indexes are skipped too:
                    // for a 5-character name with no prefix, index 7 gives start 7 and end clamped
                    // to 5.
                    if (star > end) {
                        break;
                    }

                    setSpan(new ForegroundColorSpan(color), star, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (isSearchStr) {
                        setSpan(new StyleSpan(Typeface.BOLD), star, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }

        }

    }

}
