/*
 * Builds the phoneBill.register query that registers a phone number with the given type and role.
 * Its authCode hashes the phone and type after the secret key and app id, rather than the token.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneBillReq extends MiteRexReq {

    private String token;
    private String phone;
    private String typeReg;
    private String roleID;

    public PhoneBillReq(String token, String phone, String type,String roleID, int amount, String packageName) {
        super("phoneBill", "register");
        this.token = token;
        this.phone = phone;
        this.typeReg = type;
        this.roleID = roleID;
    }

    @Override
    protected String getAuthCode() {
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + phone + "_" + typeReg);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // A null roleID is still sent, as an empty roleID= parameter; getPaymentParam instead
        // leaves unset values out. Token, phone and type must be non-null for URLEncoder.encode.
        return String.format("do=%s&authCode=%s&appId=%s&token=%s&phone=%s&type=%s&roleID=%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode(token, CHARSET),
                URLEncoder.encode(phone, CHARSET),
                URLEncoder.encode(typeReg, CHARSET),
                URLEncoder.encode((roleID != null) ? roleID : "", CHARSET),
                getExtendParam());
    }
}
