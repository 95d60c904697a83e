// Stand-in for iFlytek's com.iflytek.cloud.SpeechError: an error code (not 0) and a plain
// description.
package com.iflytek.cloud;

public class SpeechError {

    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getErrorCode() {
        return code;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (error code " + code + ")" : description;
    }
}
