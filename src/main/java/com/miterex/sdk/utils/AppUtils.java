/*
 * Static helpers that read app and cached values: the channel, the package name and version code,
 * and per-name values from the cached phone-bill and payment-gate JSON. It also runs callbacks on
 * AsyncTask's shared thread pool. Lookups that find no entry fall back to defaults: an empty
 * string, 0 or a rate of 1.
 */
package com.miterex.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.miterex.sdk.MiteRexSdkApplication;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.constant.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

    /**
     * The fixed channel when the build has one, else the cached UTM source.
     */
    public static String getChannel() {
        // A non-empty FIX_CHANNEL always takes priority over the cached UTM source.
        if (isFixedChannel()) {
            return Constant.FIX_CHANNEL;
        }
        return CacheUtils.getUtmSource();
    }

    public static boolean isFixedChannel() {
        return !Utils.isEmpty(Constant.FIX_CHANNEL);
    }

    public static String getPackageName() {
        Context context = MiteRexSdkApplication.getMiteRexAppContext();
        // Before the SDK context is set, the package name is an empty string.
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The app's version code, 0 when it cannot be read.
     */
    public static int getAppCodeVersion() {
        Context context = MiteRexSdkApplication.getMiteRexAppContext();
        if (context == null) {
            return 0;
        }
        try {
            // Flag 0 asks for no extra package data; a missing package or any other error gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            MiteRexSDKDebug.logExeption(e);
            return 0;
        }
    }

    public static void runCallbackInBackground(final Callback callback) {
        // The callback runs on a pool thread shared with every AsyncTask that uses this executor,
        // so it must not touch views.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                callback.call();
            }
        });
    }

    /**
     * The phone the user verified for this phone-bill type, "" when there is none.
     */
    public static String getPhoneNumberByPBName(String billName) {
        String info = CacheUtils.getPhoneBillInfo();
        // With a null bill name or no cached info, the method returns "" without parsing anything.
        if (Utils.isEmpty(info) || billName == null) {
            return "";
        }
        try {
            // An unknown bill name gives ""; cached info that is not valid JSON is logged and also
            // gives "".
            return new JSONObject(info).optString(billName, "");
        } catch (Exception e) {
            MiteRexSDKDebug.logExeption(e);
            return "";
        }
    }

    public static double getWalletExchangeRateByPaymentTypePhoneBill(String name) {
        return getExchangeRate(name, "walletExchangeRate");
    }

    public static double getgameExchangeRatePaymentTypePhoneBill(String name) {
        return getExchangeRate(name, "gameExchangeRate");
    }

    /**
     * The rate of the phone-bill or CodaPay entry with this name in the cached payment gate; 1
     * when there is no such entry or rate.
     */
    private static double getExchangeRate(String name, String key) {
        JSONObject paymentGate = CacheUtils.getPaymentGate();
        // phoneBill is searched before codaPay, so a name found in both takes its rate from
        // phoneBill.
        String[] gates = {"phoneBill", "codaPay"};
        for (String gate : gates) {
            JSONObject jGate = paymentGate.optJSONObject(gate);
            // A gate that is missing or has no child array is skipped rather than causing a
            // failure.
            JSONArray children = jGate == null ? null : jGate.optJSONArray("child");
            if (children == null) {
                continue;
            }
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                if (child != null && child.optString("name").equals(name)) {
                    // The first matching child wins, and its rate falls back to 1 when the key is
                    // missing or is not a number.
                    return child.optDouble(key, 1);
                }
            }
        }
        // A name found in neither gate gives a rate of 1.
        return 1;
    }
}
