package com.miterex.sdk.internal;

import android.content.Context;

import com.miterex.sdk.MiteRexSdkApplication;
import com.miterex.sdk.R;

/**
 * Backend environments; each URL is a string of res/values/settings.xml, read through the
 * application context ("" before the application exists).
 */
public enum ProductFlavors {
    DEVELOPMENT(R.string.miterex_url_development),
    PRODUCTION(R.string.miterex_url_production);

    private final int urlRes;

    /**
     * A resource id, read on each getUrl() call, since the context may not exist when the enum
     * loads.
     */
    ProductFlavors(int urlRes) {
        this.urlRes = urlRes;
    }

    public String getUrl() {
        Context context = MiteRexSdkApplication.getMiteRexAppContext();
        if (context == null) {
            // MiteRexSDKConfig.setEnv then stores "" as the domain.
            return "";
        }
        return context.getString(urlRes);
    }
}
