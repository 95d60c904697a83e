// Stand-in for iFlytek's com.iflytek.cloud.SpeechUtility: cloud speech can't run here, so
// createUtility only logs its parameters.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        Log.i("SpeechUtility", "createUtility: " + params);
        return new SpeechUtility();
    }
}
