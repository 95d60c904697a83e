package com.miterex.sdk.model.res;

import org.json.JSONException;

/**
 * walletCoin is the balance left after the charge; money is the value charged, for purchase
 * tracking.
 */
public class PaymentChargeWalletRes extends MiteRexRes {
    private int walletCoin;
    private double money;

    public PaymentChargeWalletRes(String jsonString) throws JSONException {
        super(jsonString);
        if (isSuccess()) {
            walletCoin = result.optInt("walletCoin");
            // money stays 0 when the request failed or the value is missing or not a number.
            money = result.optDouble("money", 0);
        }
    }

    public int getWalletCoin() {
        return walletCoin;
    }

    public double getMoney() {
        return money;
    }
}
