/*
 * Fetches the device's advertising id on a pool thread and stores it in the cache. The call
 * returns at once, and the id reaches the cache later, or not at all if the lookup fails.
 */
package com.miterex.sdk.uisdk.adv;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.utils.AppUtils;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Callback;
import com.miterex.sdk.utils.Utils;

/**
 * Reads the advertising id in the background (Google Play services may block) and caches it for
 * the requests' log parameter.
 */
public class GetAdvertisingIdClient {

    public void getAndSaveAdv(final Context context) {
        AppUtils.runCallbackInBackground(new Callback() {
            @Override
            public void call() {
                try {
                    // Runs off the main thread because this call may block; any failure is logged
                    // and leaves the cached id as it was.
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // A null or empty id is not saved, so any id cached earlier stays.
                    if (info != null && !Utils.isEmpty(info.getId())) {
                        CacheUtils.setAdvID(info.getId());
                    }
                } catch (Exception e) {
                    MiteRexSDKDebug.error(GetAdvertisingIdClient.this, "no advertising id: " + e);
                }
            }
        });
    }
}
