package com.miterex.sdk.model.res;

import org.json.JSONException;

/**
 * Answer to the phone verification: the bill type and the phone now saved for it.
 */
public class VerifyPhoneRes extends MiteRexRes {
    private String type;
    private String phone;

    public VerifyPhoneRes(String jsonString) throws JSONException {
        super(jsonString);
        // On a failed answer nothing is read, and both fields stay null.
        if (isSuccess()) {
            type = result.optString("type");
            phone = result.optString("phone");
        }
    }

    public String getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }
}
