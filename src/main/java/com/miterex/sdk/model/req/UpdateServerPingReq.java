/*
 * Builds the paraside.update query that sends ping data. It is signed over type, method, secret
 * key, app id and token.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UpdateServerPingReq extends MiteRexReq {

    private String token;
    private String data;

    public UpdateServerPingReq(String token, String data) {
        super("paraside", "update");
        this.token = token;
        this.data = data;
    }

    @Override
    protected String getAuthCode() {
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + token);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // Same layout as the package-check request: the extend parameters, then a trailing &, then
        // pingData. pingData is added without URL encoding, so data must already be query-safe,
        // and a null data is sent as "null".
        return String.format("do=%s&authCode=%s&appId=%s&token=%s%s&",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode(token, CHARSET),
                getExtendParam())

                + String.format("pingData=%s",data);
    }
}
