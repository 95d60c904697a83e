package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Asks for the app's config (app.getConfig), parsed by AppConfigRes.
 */
public class AppConfigReq extends MiteRexReq {

    public AppConfigReq() {
        super("app", "getConfig");
    }

    @Override
    protected String getAuthCode() {
        // No user value goes into the hash, so the code is the same for every call of the app.
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        return String.format("do=%s&authCode=%s&appId=%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                getExtendParam());
    }
}
