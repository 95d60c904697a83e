package com.miterex.sdk.uisdk.helper;

import android.content.Context;
import android.provider.Settings;

import com.miterex.sdk.MiteRexSdkApplication;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

import java.util.UUID;

/**
 * Gives the device id that quick login sends.
 */
public class DeviceInfoHelper {
    /** The ANDROID_ID that many devices of one old Android release share. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    /**
     * The device's ANDROID_ID, or, where there is none usable, a random id made once and kept in
     * the cache.
     */
    public static synchronized String getUniqueDeviceId() {
        // synchronized so that two first calls cannot each make and store a different UUID.
        // Without an app context, ANDROID_ID is skipped and the cached UUID is used.
        Context context = MiteRexSdkApplication.getMiteRexAppContext();
        if (context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!Utils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)) {
                return androidId;
            }
        }
        // The kept UUID lasts only as long as the cache. Once the cache is cleared, a new id is
        // made.
        String uuid = CacheUtils.getDeviceUUID();
        if (Utils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            CacheUtils.setDeviceUUID(uuid);
        }
        return uuid;
    }
}
