/*
 * Parses the phone-bill charge answer: on success it reads walletCoin and amount from the result,
 * and both stay 0 on failure or when a key is missing.
 */
package com.miterex.sdk.model.res;

import org.json.JSONException;

public class ChargePhoneBillRes extends MiteRexRes {
    private int walletCoin;
    private int amount;

    public ChargePhoneBillRes(String jsonString) throws JSONException {
        super(jsonString);
        if (isSuccess()) {
            walletCoin = result.optInt("walletCoin");
            amount = result.optInt("amount");
        }
    }

    public int getWalletCoin() {
        return walletCoin;
    }

    public int getAmount() {
        return amount;
    }
}
