/*
 * Forms the common base of the signed requests in this package. A subclass fixes type and method
 * in its constructor and supplies getAuthCode, usually by passing an underscore-joined string that
 * includes the secret key to getMd5. Its getQuery starts with do=type.method, authCode, appId and
 * its own parameters. getExtendParam then appends the language and a JSON log of device and
 * install data, and getDomain picks the host.
 */
package com.miterex.sdk.model.req;

import android.os.Build;

import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.internal.MiteRexSDKConfig;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.ProductFlavors;
import com.miterex.sdk.internal.constant.Constant.LANG_ID;
import com.miterex.sdk.uisdk.helper.DeviceInfoHelper;
import com.miterex.sdk.utils.AppUtils;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MiteRexReq {
    /**
     * Charset name used by every URLEncoder call in the subclasses.
     */
    public static final String CHARSET="UTF-8";

    /**
     * Together these form the do value type.method and start each auth string.
     */
    protected String type;
    protected String method;

    public MiteRexReq(String type, String method) {
        this.type = type;
        this.method = method;
    }

    protected String getMd5(String data){
        // the hashed input contains the secret key, so it is not logged
        MiteRexSDKDebug.log(this, "getMD5 for " + type + "." + method);
        return md5(data);
    }

    /**
     * Returns the MD5 of s as 32 lowercase hex digits, or null if MD5 is unavailable. getBytes
     * uses the platform default charset, so non-ASCII input hashes according to that charset.
     */
    private String md5(String s){
        MessageDigest digest = null;
        String md5 = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] a = digest.digest();

            int len = a.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                // Each byte gives two digits, high nibble first, and the masks stop sign
                // extension. For example, byte -93 (0xA3) & 0xf0 is 0xA0, shifted right by 4 that
                // is 10, giving 'a'; & 0x0f gives '3'.
                sb.append(Character.forDigit((a[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(a[i] & 0x0f, 16));
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
    protected abstract String getAuthCode();
    /**
     * Builds the log JSON with OS, app and device fields always, and UTM fields only when
     * non-empty; utmSource repeats the channel. If a put throws, the result is the empty string.
     */
    protected String getLogParam(){
        String log = "";
        try {
            JSONObject jLog = new JSONObject();
            jLog.put("OSType", "Android");
            jLog.put("OSVersion", Build.VERSION.RELEASE);
            jLog.put("channel", AppUtils.getChannel());
            jLog.put("packageName", AppUtils.getPackageName());
            jLog.put("advertisingIdClient", CacheUtils.getAdvID_MREQ());
            jLog.put("GameVersion", AppUtils.getAppCodeVersion());
            if(!Utils.isEmpty(CacheUtils.getUTMMedium())){
                jLog.put("utmMedium", CacheUtils.getUTMMedium());
            }
            if(!Utils.isEmpty(CacheUtils.getUTMCampaign())){
                jLog.put("utmCampaign", CacheUtils.getUTMCampaign());
            }
            if(!Utils.isEmpty(CacheUtils.getUTMContent())){
                jLog.put("utmContent", CacheUtils.getUTMContent());
            }
            if(!Utils.isEmpty(CacheUtils.getUTMTerm())){
                jLog.put("utmTerm", CacheUtils.getUTMTerm());
            }
            if(!Utils.isEmpty(AppUtils.getChannel())){
                jLog.put("utmSource", AppUtils.getChannel());
            }
            jLog.put("uniqueDevice", DeviceInfoHelper.getUniqueDeviceId());
            log = jLog.toString();
        } catch (JSONException e) {
            MiteRexSDKDebug.logExeption(e);
        }

        return log;
    }

    /**
     * Maps "my_MM" to "my", keeps "en" and passes other languages through unchanged; debug mode
     * forces "en". An encoding failure returns the empty string, dropping both language and log
     * from the query.
     */
    protected String getExtendParam(){
        try {
            String lang = CacheUtils.getLanguage();
            if (lang.equals(LANG_ID.MY)) {
                lang = "my";
            }else if (lang.equals(LANG_ID.ENG)) {
                lang = "en";
            }
            if (MiteRexSDK.getInstance().isEnableDebug()) {
                lang = "en";
            }

            return String.format("&language=%s&log=%s",
                    URLEncoder.encode(lang, CHARSET),
                    URLEncoder.encode(getLogParam(), CHARSET));
        } catch (UnsupportedEncodingException e) {
            MiteRexSDKDebug.logExeption(e);
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The optional package, role and server of a charge, each sent only when set.
     */
    protected String getPaymentParam(String packageName, String roleID, String serverId) throws UnsupportedEncodingException {
        // The order is fixed: package, role, server. For example, null, "r9", null gives
        // "&roleID=r9".
        String result = "";
        if (packageName != null) {
            result += String.format("&packageName=%s", URLEncoder.encode(packageName, CHARSET));
        }
        if (roleID != null) {
            result += String.format("&roleID=%s", URLEncoder.encode(roleID, CHARSET));
        }
        if (serverId != null) {
            result += String.format("&serverId=%s", URLEncoder.encode(serverId, CHARSET));
        }
        return result;
    }

    public abstract String getQuery() throws UnsupportedEncodingException;

    /**
     * A non-empty MITEREX_DOMAIN wins; when it is empty, the production URL is used.
     */
    public String getDomain(){
        if(Utils.isEmpty(MiteRexSDKConfig.MITEREX_DOMAIN)){
            return ProductFlavors.PRODUCTION.getUrl();
        }else {
            return MiteRexSDKConfig.MITEREX_DOMAIN;
        }
    }

}
