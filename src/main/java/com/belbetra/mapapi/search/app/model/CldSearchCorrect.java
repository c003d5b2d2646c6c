package com.belbetra.mapapi.search.app.model;

import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtCorrect;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询纠错数据结构.
 */
public class CldSearchCorrect {

    public static class CldCorrectResult {
        public List<String> keyword = new ArrayList<String>();
        private ProtCommon.ErrorCode errorCode;
        public ProtCorrect.CorrectType type = ProtCorrect.CorrectType.CORRECT_REPLACE;

        /**
         * Repeats the field defaults. CORRECT_REPLACE is the type when nothing else is set.
         */
        public CldCorrectResult() {
            keyword = new ArrayList<String>();
            type = ProtCorrect.CorrectType.CORRECT_REPLACE;
        }

        /**
         * With no error set, a new code 0 "success!" is returned, so callers never get null.
         */
        public ProtCommon.ErrorCode getErrorcode() {
            if (errorCode == null) {
                return new ProtCommon.ErrorCode(0, "success!");
            }
            return errorCode;
        }

    }
}
