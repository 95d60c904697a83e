/*
 * Builds account.setSecretQA for a signed-in account: the token, question and answer are hashed
 * raw with the call name and app keys, and the query sends them URL-encoded.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sets the security question and answer of the signed-in account.
 */
public class AccountSetSecretQAReq extends MiteRexReq {

    private String token;
    private String question;
    private String answer;

    public AccountSetSecretQAReq(String token, String question, String answer) {
        super("account", "setSecretQA");
        this.token = token;
        this.question = question;
        this.answer = answer;
    }

    @Override
    protected String getAuthCode() {
        // The order token, question, answer is the hash order; swapping any two gives a different
        // code.
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + token + "_" + question + "_" + answer);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // None of token, question or answer may be null, because URLEncoder.encode throws
        // NullPointerException on null; the query lists them in the same order as the hash.
        return String.format("do=%s&authCode=%s&appId=%s&token=%s&question=%s&answer=%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode(token, CHARSET),
                URLEncoder.encode(question, CHARSET),
                URLEncoder.encode(answer, CHARSET),
                getExtendParam());
    }
}
