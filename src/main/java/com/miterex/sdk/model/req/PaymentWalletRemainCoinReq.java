/*
 * Builds payment.getWalletCoin, whose hash and query carry only the token besides the call name
 * and app keys.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Asks for the coins left in the user's wallet.
 */
public class PaymentWalletRemainCoinReq extends MiteRexReq {

    private String token;

    public PaymentWalletRemainCoinReq(String token) {
        super("payment", "getWalletCoin");
        this.token = token;
    }

    @Override
    protected String getAuthCode() {
        // A null token joins the hash as the text "null".
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + token);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // A null token is sent as an empty parameter instead of making URLEncoder throw.
        return String.format("do=%s&authCode=%s&appId=%s&token=%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode((token != null) ? token : "", CHARSET),
                getExtendParam());
    }
}
