package com.miterex.sdk.model.res;

/**
 * A failed request: the backend's return code and message with the parsed response as body, or
 * an SDK code (Constant.BACKEND_ERROR_CODE) with no body when there was no usable response.
 */
public class ErrorRes {
    private int code;
    private String errMsg;
    /**
     * Any parsed response type can go here; it is null when there was no usable response.
     */
    private Object body;

    public ErrorRes(int code, String errMsg, Object body) {
        this.code = code;
        this.errMsg = errMsg;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Object getBody() {
        return body;
    }
}
