/*
 * Keeps the SDK's user session, the app settings the server sends and the install-tracking values
 * in one private preferences file, so they outlive the process. The getters and setters all go
 * through the small typed helpers, which fetch the file through prefs() on each call instead of
 * holding it, so the class keeps no state of its own. The user profile, payment gate and login
 * gate are stored as JSON text and parsed again on every read. Parse failures are logged and fall
 * back to null or an empty container. Writes use apply(), so they reach memory at once and disk
 * later.
 */
package com.miterex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.miterex.sdk.MiteRexSdkApplication;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.internal.constant.Constant.PREF_KEY;
import com.miterex.sdk.model.res.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK keeps between runs, in the SharedPreferences "miterex_sdk" under the
 * Constant.PREF_KEY names. Before the application exists, getters give their defaults and
 * setters do nothing.
 */
public class CacheUtils {
    /**
     * Every read and write uses this file name; under another name getSharedPreferences opens a
     * different file and values already saved on a device would no longer be read.
     */
    private static final String PREF_NAME = "miterex_sdk";

    /**
     * Looks the preferences up on every call, so the result is null until the application context
     * exists and works as soon as it does; MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences prefs() {
        Context context = MiteRexSdkApplication.getMiteRexAppContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * def comes back both when there is no context and when the key was never written; a stored
     * value always wins over def.
     */
    private static String getString(String key, String def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getString(key, def);
    }

    private static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a get right after sees the new value; no write failure is reported here.
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * SharedPreferences.getInt throws ClassCastException when the key holds a value of another
     * type, so each key must always be written with the same type.
     */
    private static int getInt(String key, int def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getInt(key, def);
    }

    private static void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /**
     * Unset flags and a missing context both read as false, so every flag is off until something
     * sets it.
     */
    private static boolean getBoolean(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(key, false);
    }

    private static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    // ---- user ----

    public static String getMytoken() {
        // Absent reads as "" rather than null; isLogin depends on this through Utils.isEmpty.
        return getString(PREF_KEY.MYTOKEN, "");
    }

    public static void setMytoken(String token) {
        putString(PREF_KEY.MYTOKEN, token);
    }

    public static String getGuestToken() {
        return getString(PREF_KEY.GUEST_TOKEN, "");
    }

    public static String getMyID() {
        return getString(PREF_KEY.MYID, "");
    }

    public static void setMyID(String myID) {
        putString(PREF_KEY.MYID, myID);
    }

    /**
     * Constant.LoginType: 0 none, 1 MyID, 2 MyChat, 3 Facebook, 4 quick login.
     */
    public static int getLoginType() {
        return getInt(PREF_KEY.LOGIN_TYPE, Constant.LoginType.NONE);
    }

    public static void setLoginType(int loginType) {
        putInt(PREF_KEY.LOGIN_TYPE, loginType);
    }

    /**
     * The cached profile, or null when there is none.
     */
    public static UserInfo getUserInfo() {
        // "" marks no profile: a fresh install and a setUserInfo(null) both end here and return
        // null.
        String json = getString(PREF_KEY.USERINFO, "");
        if (Utils.isEmpty(json)) {
            return null;
        }
        try {
            // A new UserInfo is built on every call, so changes a caller makes to it are not kept
            // unless passed back to setUserInfo.
            return new UserInfo(new JSONObject(json));
        } catch (JSONException e) {
            // Text that does not parse as a JSON object is logged and treated as no profile; the
            // bad text stays stored until overwritten or cleared.
            MiteRexSDKDebug.logExeption(e);
            return null;
        }
    }

    public static void setUserInfo(UserInfo userInfo) {
        // null is stored as "", which getUserInfo reads back as null; any other profile is stored
        // as its toJSON() text.
        putString(PREF_KEY.USERINFO, userInfo == null ? "" : userInfo.toJSON().toString());
    }

    /**
     * Updates the cached profile with what the user saved.
     */
    public static void UpdateInfo(String name, String email, String phone, String address, String dob) {
        // Read-modify-write of the stored profile: fields other than these five keep their cached
        // values, and with no cached profile a blank one built from an empty JSON object is filled
        // in instead.
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo(new JSONObject());
        }
        // Each of the five fields is overwritten with the argument as given; nothing in this
        // method keeps an old value when an argument is null or empty.
        userInfo.setName(name);
        userInfo.setEmail(email);
        userInfo.setPhone(phone);
        userInfo.setAddr(address);
        userInfo.setBirthDay(dob);
        setUserInfo(userInfo);
    }

    public static boolean isLogin() {
        // Only the stored token decides: a non-empty token means logged in, whatever the login
        // type, MyID or profile hold.
        return !Utils.isEmpty(getMytoken());
    }

    /**
     * Forgets the logged-in user: tokens, MyID, login type and profile.
     */
    public static void clearUserData() {
        // The five removals share one editor and one apply(), so they take effect together. The
        // secret-QA flag and the app-config and tracking keys are left as they are, so they
        // survive a logout.
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit()
                    .remove(PREF_KEY.MYTOKEN)
                    .remove(PREF_KEY.GUEST_TOKEN)
                    .remove(PREF_KEY.MYID)
                    .remove(PREF_KEY.LOGIN_TYPE)
                    .remove(PREF_KEY.USERINFO)
                    .apply();
        }
    }

    public static boolean isUpdateSecretQA() {
        // False until setUpdateSecretQA(true) and while there is no context; clearUserData does
        // not reset it.
        return getBoolean(Constant.UPDATE_SECRECT_QA.CHECK);
    }

    public static void setUpdateSecretQA(boolean update) {
        putBoolean(Constant.UPDATE_SECRECT_QA.CHECK, update);
    }

    // ---- app config ----

    /**
     * The cached payment gate, or an empty object when there is none.
     */
    public static JSONObject getPaymentGate() {
        // Empty text and unparsable text both give a new empty JSONObject, so callers can use opt
        // methods without a null check; a parse error is logged first.
        String json = getString(PREF_KEY.PAYMENT_GATE, "");
        if (!Utils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                MiteRexSDKDebug.logExeption(e);
            }
        }
        // Changes to the returned object are never written back; new gate text has to go through
        // setPaymentGate.
        return new JSONObject();
    }

    public static void setPaymentGate(String json) {
        // Stored as given without parsing, so bad JSON only shows up on the next getPaymentGate,
        // as an empty object.
        putString(PREF_KEY.PAYMENT_GATE, json);
    }

    /**
     * The login type codes to offer, or an empty array when there are none.
     */
    public static JSONArray getLoginGate() {
        // Same fallback as getPaymentGate, with an empty JSONArray, so a missing or broken value
        // offers no login types at all.
        String json = getString(PREF_KEY.LOGIN_GATE, "");
        if (!Utils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                MiteRexSDKDebug.logExeption(e);
            }
        }
        return new JSONArray();
    }

    public static void setLoginGate(String jsonArray) {
        putString(PREF_KEY.LOGIN_GATE, jsonArray);
    }

    public static String getCurrency() {
        return getString(PREF_KEY.CURRENCY, "");
    }

    public static void setCurrency(String currency) {
        putString(PREF_KEY.CURRENCY, currency);
    }

    public static String getTncLink() {
        return getString(PREF_KEY.TNC_LINK, "");
    }

    public static void setTncLink(String tncLink) {
        putString(PREF_KEY.TNC_LINK, tncLink);
    }

    /**
     * The helper links (JSON object text keyed by payment name), "" when there are none.
     */
    public static String getHelpLink() {
        // Returned as raw text, unlike the two gates, so the caller has to parse it and handle ""
        // itself.
        return getString(PREF_KEY.HELP_LINKS, "");
    }

    public static void cacheHelpLink(String json) {
        putString(PREF_KEY.HELP_LINKS, json);
    }

    public static void cacheBanner(String json) {
        putString(PREF_KEY.BANNER_INFO, json);
    }

    public static String getFacebookAppID() {
        return getString(PREF_KEY.FACEBOOK_APP_ID, "");
    }

    public static void setFacebookAppID(String appId) {
        putString(PREF_KEY.FACEBOOK_APP_ID, appId);
    }

    public static void setGoogleProjectID(String projectId) {
        putString(PREF_KEY.GOOGLE_PROJECT_ID, projectId);
    }

    /**
     * Constant.LANG_ID: "en" (the default) or "my_MM".
     */
    public static String getLanguage() {
        // An unset language reads as Constant.LANG_ID.ENG rather than "".
        return getString(PREF_KEY.LANGUAGE_ID, Constant.LANG_ID.ENG);
    }

    /**
     * The phones the user verified, as JSON object text {billType: phone}; "" when none.
     */
    public static String getPhoneBillInfo() {
        // Returned as the stored text; it is not parsed here, so "" and malformed JSON pass
        // through unchanged.
        return getString(PREF_KEY.PHONE_BILL, "");
    }

    public static void setPhoneBillInfo(String json) {
        putString(PREF_KEY.PHONE_BILL, json);
    }

    // ---- tracking ----

    public static String getAdvID_MREQ() {
        return getString(PREF_KEY.ADVID, "");
    }

    public static void setAdvID(String advId) {
        putString(PREF_KEY.ADVID, advId);
    }

    public static String getLogSessionID() {
        return getString(PREF_KEY.LOG_SESSION_ID, "");
    }

    public static void setLogSessionID(String sessionId) {
        putString(PREF_KEY.LOG_SESSION_ID, sessionId);
    }

    /**
     * Constant.CURRENT_UTM_SOURCE, UNKNOWN (-1) until a source is known.
     */
    public static int getInstallSource() {
        return getInt(PREF_KEY.INSTALL_SOURCE, Constant.CURRENT_UTM_SOURCE.UNKNOWN);
    }

    public static boolean isTrackRequest() {
        // Reads false on a fresh install or with no context; clearUserData does not reset it, so
        // it survives logout.
        return getBoolean(PREF_KEY.TRACK_REQUEST);
    }

    public static void setTrackRequest(boolean tracked) {
        putBoolean(PREF_KEY.TRACK_REQUEST, tracked);
    }

    public static String getUtmSource() {
        // Each UTM value reads "" when unset or when there is no context.
        return getString(PREF_KEY.UTM_SOURCE, "");
    }

    public static String getUTMMedium() {
        return getString(PREF_KEY.UTM_MEDIUM, "");
    }

    public static String getUTMTerm() {
        return getString(PREF_KEY.UTM_TERM, "");
    }

    public static String getUTMContent() {
        return getString(PREF_KEY.UTM_CONTENT, "");
    }

    public static String getUTMCampaign() {
        return getString(PREF_KEY.UTM_CAMPAIGN, "");
    }

    /**
     * The device's stored unique id, "" before DeviceInfoHelper made one.
     */
    public static String getDeviceUUID() {
        // clearUserData does not remove this key, so the device id survives logout.
        return getString(PREF_KEY.UUID, "");
    }

    public static void setDeviceUUID(String uuid) {
        putString(PREF_KEY.UUID, uuid);
    }
}
