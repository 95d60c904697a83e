/*
 * A single shared instance reads strings through the application context. Both methods return ""
 * while that context does not exist yet, so early callers get an empty text instead of an
 * exception.
 */
package com.miterex.sdk.internal.storage;

import android.content.Context;

import com.miterex.sdk.MiteRexSdkApplication;

/**
 * Reads the SDK's texts from the app's resources.
 */
public class MessageStorage {
    private static MessageStorage instance;

    public static synchronized MessageStorage getInstance() {
        if (instance == null) {
            instance = new MessageStorage();
        }
        return instance;
    }

    public String getString(int resId) {
        Context context = MiteRexSdkApplication.getMiteRexAppContext();
        if (context == null) {
            return "";
        }
        return context.getString(resId);
    }

    public String getStringFormat(int resId, Object... args) {
        Context context = MiteRexSdkApplication.getMiteRexAppContext();
        if (context == null) {
            return "";
        }
        // The resource is used as a format pattern and the arguments are filled in the same way as
        // String.format.
        return context.getString(resId, args);
    }
}
