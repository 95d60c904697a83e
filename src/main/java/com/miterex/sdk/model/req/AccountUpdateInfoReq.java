/*
 * Builds account.updateInfo: one constructor sets the five profile fields, the other only
 * utmSource. The hash covers every field, while getQuery sends the fixed parameters and then only
 * the non-null fields, followed by getExtendParam.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Updates the signed-in account: either the profile fields or the channel (utmSource). Values
 * that are null are not sent, and the server keeps them as they are.
 */
public class AccountUpdateInfoReq extends MiteRexReq {

    private String token;
    private String dob;
    private String name;
    private String email;
    private String address;
    private String phone;
    private String utmSource;

    public AccountUpdateInfoReq(String token, String dob, String name, String email, String address, String phone) {
        super("account", "updateInfo");
        this.token = token;
        this.dob = dob;
        this.name = name;
        this.email = email;
        this.address = address;
        this.phone = phone;
    }

    public AccountUpdateInfoReq(String token, String utmSource) {
        super("account", "updateInfo");
        this.token = token;
        this.utmSource = utmSource;
    }

    @Override
    protected String getAuthCode() {
        // Every field joins the hash, a null one as the text "null", in the order token, name,
        // email, phone, address, dob, utmSource, which is also the order getQuery appends them.
        // Example: with the utmSource constructor, the five profile fields each add "_null" before
        // "_" and the utmSource.
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + token + "_" + name + "_" + email + "_" + phone + "_" + address + "_" + dob + "_" + utmSource);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // token is always sent and must not be null, since URLEncoder.encode throws
        // NullPointerException on null.
        StringBuilder query = new StringBuilder(String.format("do=%s&authCode=%s&appId=%s&token=%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode(token, CHARSET)));
        appendParam(query, "name", name);
        appendParam(query, "email", email);
        appendParam(query, "phone", phone);
        appendParam(query, "address", address);
        appendParam(query, "dob", dob);
        appendParam(query, "utmSource", utmSource);
        query.append(getExtendParam());
        return query.toString();
    }

    /**
     * A null value adds nothing, so its key is absent from the query; an empty string is still
     * sent as key= with no value.
     */
    private void appendParam(StringBuilder query, String key, String value) throws UnsupportedEncodingException {
        if (value != null) {
            query.append('&').append(key).append('=').append(URLEncoder.encode(value, CHARSET));
        }
    }
}
