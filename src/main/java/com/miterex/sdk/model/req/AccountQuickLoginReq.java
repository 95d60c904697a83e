/*
 * Builds account.quickLogin from a device id alone: the id is hashed with the call name and app
 * keys, and the query sends it URL-encoded.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Signs in as a guest by device id; the first sign-in of a device creates its account.
 */
public class AccountQuickLoginReq extends MiteRexReq {

    private String deviceId;

    public AccountQuickLoginReq(String deviceId) {
        super("account", "quickLogin");
        this.deviceId = deviceId;
    }

    @Override
    protected String getAuthCode() {
        // The device id is hashed raw and last, after SECRET_KEY and APP_ID, each joined by "_".
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + deviceId);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // deviceId must not be null, since URLEncoder.encode throws NullPointerException on null.
        return String.format("do=%s&authCode=%s&appId=%s&deviceId=%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode(deviceId, CHARSET),
                getExtendParam());
    }
}
