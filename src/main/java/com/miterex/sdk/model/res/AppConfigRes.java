/*
 * Parses the application configuration reply into fields read through getters. While parsing, it
 * also pushes several values into SDK-wide state: the payment switch on the SDK singleton, and the
 * Google project id, banner and helper links in CacheUtils. Both constructors let MiteRexRes split
 * the envelope first. They then hand either its result object or the whole top-level object to
 * setValue. Keys absent from the reply leave their fields at null or 0.
 */
package com.miterex.sdk.model.res;

import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.utils.CacheUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigRes extends MiteRexRes {
    private JSONObject paymentGate;
    private String gameId, facebookAppID, currency, fanPage, oneSignalAppId, googleProjectId, GATrackingId;
    private int minTransferCoin;
    private int minTransferMoney;
    private String maintenance, tncLink;
    private JSONArray loginGate;
    private int enableRealTime;
    private String pageId;

    public AppConfigRes(String jsonString) throws JSONException {
        super(jsonString);
        if (isSuccess()) {
            setValue(result);
        }
    }

    /**
     * With inspectFormat true the reply is treated as the config itself, so the whole top-level
     * object is read whatever returnCode says; with false it behaves like the one-argument
     * constructor and reads result only when returnCode is 1.
     */
    public AppConfigRes(String jsonString, boolean inspectFormat) throws JSONException {
        super(jsonString);
        if (inspectFormat) {
            JSONObject jsonObject = new JSONObject(jsonString);
            setValue(jsonObject);
        } else {
            if (isSuccess()) {
                setValue(result);
            }
        }
        MiteRexSDKDebug.log(this, "RegisterInfoRes:" + jsonString);
    }

    /**
     * Runs during construction, so each new instance overwrites the SDK-wide payment flag and
     * cached values; a loginGate value that is not an array makes getJSONArray throw, and that
     * JSONException leaves the constructor.
     */
    private void setValue(JSONObject result) throws JSONException {
        // Payment is enabled only when paymentGate is a JSON object; a missing key, a null or a
        // string all switch it off.
        if (result.has("paymentGate") && result.get("paymentGate") instanceof JSONObject) {
            paymentGate = result.optJSONObject("paymentGate");
            MiteRexSDK.getInstance().setEnablePayment(true);
        } else {
            MiteRexSDK.getInstance().setEnablePayment(false);
        }
        if (result.has("gameId")) {
            gameId = result.optString("gameId");
        }
        if (result.has("facebookAppId")) {
            facebookAppID = result.optString("facebookAppId");
        }

        if (result.has("currency")) {
            currency = result.optString("currency");
        }
        if (result.has("fanPage")) {
            fanPage = result.optString("fanPage");
        }
        if (result.has("pageId")) {
            pageId = result.optString("pageId");
        }
        if (result.has("oneSignalAppId")) {
            oneSignalAppId = result.optString("oneSignalAppId");
        }

        if (result.has("googleProjectId")) {
            googleProjectId = result.optString("googleProjectId");
            CacheUtils.setGoogleProjectID(googleProjectId);
        }
        if (result.has("minTransferCoin")) {
            minTransferCoin = result.optInt("minTransferCoin");
        }
        if (result.has("minTransferMoney")) {
            minTransferMoney = result.optInt("minTransferMoney");
        }
        // Banner and helper links are cached as JSON text, and a reply without them stores an
        // empty string, so a value cached by an earlier reply is replaced rather than kept.
        if (result.has("banner")) {
            CacheUtils.cacheBanner(result.optJSONObject("banner").toString());
        } else {

            CacheUtils.cacheBanner("");
        }
        if (result.has("helperLinks")) {
            CacheUtils.cacheHelpLink(result.optJSONObject("helperLinks").toString());
        } else {
            CacheUtils.cacheHelpLink("");
        }
        if (result.has("GATrackingId")) {
            GATrackingId = result.optString("GATrackingId");
        }
        if (result.has("maintenance")) {
            // Only the object form is kept, as its JSON text; any other maintenance value leaves
            // the field null.
            if (result.get("maintenance") instanceof JSONObject)
                maintenance = result.optJSONObject("maintenance").toString();
        }
        if (result.has("loginGate")) {
            loginGate = result.getJSONArray("loginGate");
        }
        if (result.has("tncLink")) {
            tncLink = result.optString("tncLink");
        }
        // Read unconditionally: optInt yields 0 when the key is absent, and isEnableRealtime
        // treats only exactly 1 as on, so a value of 2 counts as off.
        enableRealTime = result.optInt("enableRealTime");
    }

    public String getMaintenance() {
        return maintenance;
    }

    public String getGATrackingId() {
        return GATrackingId;
    }

    public JSONObject getPaymentGate() {
        return paymentGate;
    }

    public String getGameId() {
        return gameId;
    }

    public String getFacebookAppID() {
        return facebookAppID;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFanPage() {
        return fanPage;
    }

    public String getTncLink() {
        return tncLink;
    }

    public String getOneSignalAppId() {
        return oneSignalAppId;
    }

    public String getGoogleProjectId() {
        return googleProjectId;
    }

    public int getMinTransferCoin() {
        return minTransferCoin;
    }

    public int getMinTransferMoney() {
        return minTransferMoney;
    }

    public JSONArray getLoginGate() {
        return loginGate;
    }

    public boolean isEnableRealtime() {
        return enableRealTime == 1;
    }

    public String getPageId() {
        return pageId;
    }
}
