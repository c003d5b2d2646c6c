package com.synenix.flutter_lele.wlhy_sdk;

import java.io.Serializable;

/**
 * One operation outcome for Flutter: the operation (state) and its message.
 */
public class PostResultModel implements Serializable {
    private String state;//操作类型
    private String message;//结果信息

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
