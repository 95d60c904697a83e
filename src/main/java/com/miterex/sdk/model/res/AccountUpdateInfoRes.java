package com.miterex.sdk.model.res;

import org.json.JSONException;

/**
 * Answer to an account update; only the common envelope is read.
 */
public class AccountUpdateInfoRes extends MiteRexRes {

    /**
     * Any JSONException from reading the envelope reaches the caller.
     */
    public AccountUpdateInfoRes(String jsonString) throws JSONException {
        super(jsonString);
    }
}
