/*
 * Reads walletCoin from the result on success; it stays 0 on failure or when the key is missing.
 */
package com.miterex.sdk.model.res;

import org.json.JSONException;

public class PaymentWalletRemainCoinRes extends MiteRexRes {
    private int walletCoin;

    public PaymentWalletRemainCoinRes(String jsonString) throws JSONException {
        super(jsonString);
        if (isSuccess()) {
            walletCoin = result.optInt("walletCoin");
        }
    }

    public int getWalletCoin() {
        return walletCoin;
    }
}
