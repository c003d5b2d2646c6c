package com.belbetra.mapapi.search.app.model;

import com.belbetra.ols.module.search.parse.ProtCommon;

import java.util.List;

/**
 * Wraps the hot query suggestion result: the suggested query strings, plus an error code that
 * reads as success code 0 while none is set.
 */
public class CldSearchHotQuery {

    /**
     * 获取热词查询推荐的结果
     * */
    public static class CldHotQueryResult {
        public List<String> queries;
        private ProtCommon.ErrorCode errorCode;

        public CldHotQueryResult() {}

        public ProtCommon.ErrorCode getErrorcode() {
            if (errorCode == null) {
                return new ProtCommon.ErrorCode(0, "success!");
            }
            return errorCode;
        }
    }

}
