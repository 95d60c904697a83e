// Stand-in for iFlytek's com.iflytek.cloud.RecognizerResult: carries one result string (JSON
// when the result type is "json").
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
