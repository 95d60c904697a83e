/*
 * Base reply envelope: the constructor splits the JSON text into returnCode, returnMessage, result
 * and params, which subclasses read after super returns, mostly gated on isSuccess. It also copies
 * the isUpdateSecretQA flag from any result into CacheUtils, so every reply type can change that
 * cached state.
 */
package com.miterex.sdk.model.res;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.storage.MessageStorage;
import com.miterex.sdk.utils.CacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MiteRexRes {
    protected int returnCode;
    protected String returnMessage;
    protected JSONObject result;
    protected JSONObject params;
    protected int isUpdateSecretQA = 0;
    protected String needUpdateInfo;

    public MiteRexRes() {

    }

    public MiteRexRes(String jsonString) throws JSONException {
        MiteRexSDKDebug.log(this, "Receive jsonString:" + jsonString);
        // A null body throws, but malformed JSON below is only logged, leaving returnCode at 0 and
        // so isSuccess false.
        if (jsonString == null) {
            throw new JSONException(MessageStorage.getInstance().getString(R.string.no_response));
        }

        try {
            JSONObject objRes = new JSONObject(jsonString);
            if (objRes.has("returnCode")) {
                returnCode = objRes.optInt("returnCode");
            }
            if (objRes.has("returnMessage")) {
                returnMessage = objRes.optString("returnMessage");
            }
            if (objRes.has("result")) {
                // result stays null unless the value is a JSON object, so an array or string
                // result is dropped.
                if (objRes.get("result") instanceof JSONObject) {
                    result = objRes.optJSONObject("result");
                    if (result.has("isUpdateSecretQA")) {
                        isUpdateSecretQA = result.optInt("isUpdateSecretQA");
                        // Only the value 1 sets the cached flag; 0, 2 or any other number clears
                        // it.
                        if (isUpdateSecretQA == 1) {
                            CacheUtils.setUpdateSecretQA(true);
                        } else {
                            CacheUtils.setUpdateSecretQA(false);
                        }
                    }
                    if (result.has("needUpdateInfo")) {
                        if (result.get("needUpdateInfo") instanceof JSONObject) {
                            // optString on an object returns its JSON text, so needUpdateInfo
                            // holds a serialized object, and it stays null for any other value
                            // type.
                            needUpdateInfo = result.optString("needUpdateInfo");
                        }
                    }
                }
            }
            if (objRes.has("params")) {
                params = objRes.optJSONObject("params");
            }
        } catch (JSONException e) {
            MiteRexSDKDebug.log("Receive jsonString", e.getMessage());
        }
    }

    @Override
    public String toString() {
        return "Ret:" + returnCode + " message:" + returnMessage + " result:" + result + " params:" + params;
    }

    public String getNeedUpdateInfo() {
        return needUpdateInfo;
    }

    /**
     * Writes the same 1/0 codes that isSuccess tests, for example on an instance made with the
     * no-argument constructor.
     */
    public void setSuccess(boolean success) {
        if (success) {
            returnCode = 1;
        } else {
            returnCode = 0;
        }
    }

    public boolean isSuccess() {
        return returnCode == 1;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getIsUpdateSecretQA() {
        return isUpdateSecretQA;
    }
}
