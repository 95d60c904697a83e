package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Turns the signed-in guest account into a MyID account with the given MyID and password.
 */
public class AccountUpgradeReq extends MiteRexReq {

    private String token;
    private String myId;
    private String password;

    public AccountUpgradeReq(String token, String myId, String password) {
        super("account", "upgrade");
        this.token = token;
        this.myId = myId;
        this.password = password;
    }

    @Override
    protected String getAuthCode() {
        // MD5 of "account_upgrade_<key>_<appId>_<token>_<myId>_<password>".
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + token + "_" + myId + "_" + password);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // token, myId and password must not be null, since URLEncoder.encode throws on null.
        return String.format("do=%s&authCode=%s&appId=%s&token=%s&myId=%s&password=%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode(token, CHARSET),
                URLEncoder.encode(myId, CHARSET),
                URLEncoder.encode(password, CHARSET),
                getExtendParam());
    }
}
