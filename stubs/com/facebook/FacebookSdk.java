// Stand-in for Facebook's com.facebook.FacebookSdk: keeps the application id and whether it
// was initialized, and logs under the tag "Facebook".
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    private static boolean initialized;
    private static String applicationId;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String appId) {
        applicationId = appId;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
        Log.i("Facebook", "sdkInitialize: application id " + applicationId);
    }
}
