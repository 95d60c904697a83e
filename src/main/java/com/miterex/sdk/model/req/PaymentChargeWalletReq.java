/*
 * Builds payment.chargeWallet to spend wallet coins. The hash covers token, chargeType and amount,
 * and the query adds the payment fields through getPaymentParam.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Spends wallet coins: chargeType "game_coin" converts amount coins into game currency,
 * "game_package" buys the package named by packageName.
 */
public class PaymentChargeWalletReq extends MiteRexReq {

    private String token;
    private String serverId;
    private String chargeType;
    private String packageName;
    /**
     * Being an int, amount is hashed and sent as its decimal text; for example, 50 becomes "50".
     */
    private int amount;
    private String roleID;

    public PaymentChargeWalletReq(String token, String serverId, String chargeType, String packageName, int amount, String roleID) {
        super("payment", "chargeWallet");
        this.token = token;
        this.serverId = serverId;
        this.chargeType = chargeType;
        this.packageName = packageName;
        this.amount = amount;
        this.roleID = roleID;
    }

    @Override
    protected String getAuthCode() {
        // serverId, packageName and roleID are left out of the hash; a null token or chargeType
        // joins as the text "null".
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + token + "_" + chargeType + "_" + amount);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // A null token or chargeType is sent as an empty string. The payment fields come from
        // getPaymentParam(packageName, roleID, serverId), followed directly by getExtendParam.
        return String.format("do=%s&authCode=%s&appId=%s&token=%s&chargeType=%s&amount=%s%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode((token != null) ? token : "", CHARSET),
                URLEncoder.encode((chargeType != null) ? chargeType : "", CHARSET),
                URLEncoder.encode(String.valueOf(amount), CHARSET),
                getPaymentParam(packageName, roleID, serverId),
                getExtendParam());
    }
}
