package com.miterex.sdk.internal;

import android.content.Context;

import com.miterex.sdk.MiteRexSdkApplication;
import com.miterex.sdk.R;

/**
 * App id, secret key and backend domain of every request. The id and key are the settings of
 * res/values/settings.xml; the domain is the URL of the flavor setEnv picks (empty until then, and
 * MiteRexReq then uses the production URL).
 */
public class MiteRexSDKConfig {
    public static String APP_ID = "";
    public static String SECRET_KEY = "";
    public static String MITEREX_DOMAIN = "";

    static {
        // If the application context doesn't exist yet, the fields stay "" until setEnv loads them
        // again.
        loadSettings();
    }

    public static void setEnv(ProductFlavors flavor) {
        // Loaded again because the class may have loaded before the application existed.
        loadSettings();
        MITEREX_DOMAIN = flavor.getUrl();
    }

    private static void loadSettings() {
        Context context = MiteRexSdkApplication.getMiteRexAppContext();
        if (context != null) {
            APP_ID = context.getString(R.string.miterex_app_id);
            SECRET_KEY = context.getString(R.string.miterex_secret_key);
        }
    }
}
