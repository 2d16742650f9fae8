/*
 * Holds the status code, message and interval string shared by responses. Subclasses add their own
 * payload fields.
 */
package com.selvavio.chaozhi.api.response;

public class BaseResponse {
    private int code;
    private String msg;
    private String interval;

    public int getCode() {
        return code;
    }

    public String getInterval() {
        return interval;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        // Success means exactly code 200. An unset code stays 0 and counts as failure.
        return 200 == code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
