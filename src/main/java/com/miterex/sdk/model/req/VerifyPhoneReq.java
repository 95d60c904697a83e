/*
 * Builds phoneBill.verify, pairing the phone-bill token with the code the user typed. Both values
 * are hashed after the call name and app keys and sent URL-encoded.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends the code received on the phone registered by PhoneBillReq, identified by the phone-bill
 * token of the register answer.
 */
public class VerifyPhoneReq extends MiteRexReq {

    private String phoneBillToken;
    private String verifyCode;

    public VerifyPhoneReq(String phoneBillToken, String verifyCode) {
        super("phoneBill", "verify");
        this.phoneBillToken = phoneBillToken;
        this.verifyCode = verifyCode;
    }

    @Override
    protected String getAuthCode() {
        // A null token or code joins the hash as the text "null".
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + phoneBillToken + "_" + verifyCode);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // A null token or code is sent as an empty string.
        return String.format("do=%s&authCode=%s&appId=%s&phoneBillToken=%s&verifyCode=%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode((phoneBillToken != null) ? phoneBillToken : "", CHARSET),
                URLEncoder.encode((verifyCode != null) ? verifyCode : "", CHARSET),
                getExtendParam());
    }
}
