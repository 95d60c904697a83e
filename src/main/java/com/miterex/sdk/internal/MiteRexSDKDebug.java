/*
 * Logging helpers pick the tag from the caller: null gives the fixed tag, a String is used as the
 * tag itself, and any other object gives its class's simple name, so error(this, ...) from
 * NetworkManager is tagged "NetworkManager".
 */
package com.miterex.sdk.internal;

import android.util.Log;

import com.miterex.sdk.MiteRexSDK;

/**
 * SDK logging: debug lines only while the SDK's debug flag is on, errors always.
 */
public class MiteRexSDKDebug {
    private static final String TAG = "MiteRexSDK";

    public static void log(Object from, String message) {
        if (MiteRexSDK.getInstance().isEnableDebug()) {
            // String.valueOf logs a null message as "null" instead of throwing.
            Log.d(tagOf(from), String.valueOf(message));
        }
    }

    public static void error(Object from, String message) {
        Log.e(tagOf(from), String.valueOf(message));
    }

    public static void logExeption(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logMessage(String message) {
        // The fixed tag is passed as a String, so these lines are tagged "MiteRexSDK".
        log(TAG, message);
    }

    private static String tagOf(Object from) {
        if (from == null) {
            return TAG;
        }
        if (from instanceof String) {
            return (String) from;
        }
        return from.getClass().getSimpleName();
    }
}
