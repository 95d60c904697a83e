/*
 * Builds the account.login request: the auth code hashes the call name, SECRET_KEY, APP_ID, MyID
 * and password joined by underscores, and the query sends the same values URL-encoded.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Signs in with a MyID and its password.
 */
public class AccountLoginReq extends MiteRexReq {

    private String myId;
    private String password;

    public AccountLoginReq(String myId, String password) {
        super("account", "login");
        this.myId = myId;
        this.password = password;
    }

    @Override
    protected String getAuthCode() {
        // Values are hashed raw, before any URL-encoding, in this exact order.
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + myId + "_" + password);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // myId and password must not be null, because URLEncoder.encode throws
        // NullPointerException on null; getExtendParam is appended right after the password with
        // no separator added here.
        return String.format("do=%s&authCode=%s&appId=%s&myId=%s&password=%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode(myId, CHARSET),
                URLEncoder.encode(password, CHARSET),
                getExtendParam());
    }
}
