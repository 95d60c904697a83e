package com.miterex.sdk.model.res;

import org.json.JSONException;

import java.io.Serializable;

/**
 * Answer to the phone registration. It is passed to the verify screen in a Bundle, so it is
 * Serializable; only its own fields are kept (MiteRexRes is not Serializable).
 */
public class PhoneBillRes extends MiteRexRes implements Serializable {
    /**
     * A fixed id keeps serialized copies readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * After a trip through a Bundle, only these two fields carry over; read them, not the
     * inherited envelope.
     */
    private String phoneBillToken;
    private String description;

    public PhoneBillRes(String jsonString) throws JSONException {
        super(jsonString);
        if (isSuccess()) {
            phoneBillToken = result.optString("phoneBillToken");
            description = result.optString("description");
        }
    }

    public String getPhoneBillToken() {
        return phoneBillToken;
    }

    public String getDescription() {
        return description;
    }
}
