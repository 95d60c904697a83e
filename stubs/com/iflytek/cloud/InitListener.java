// Stand-in for iFlytek's com.iflytek.cloud.InitListener: told the result code of creating a
// recognizer (0 for success).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
