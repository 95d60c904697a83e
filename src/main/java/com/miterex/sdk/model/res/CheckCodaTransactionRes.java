/*
 * Reads walletCoin and amount from the reply's result object whenever one was parsed, without
 * checking returnCode; absent keys leave both at 0.
 */
package com.miterex.sdk.model.res;

import org.json.JSONException;

public class CheckCodaTransactionRes extends MiteRexRes {
    private int walletCoin;
    private int amount;

    public CheckCodaTransactionRes(String jsonString) throws JSONException {
        super(jsonString);
        if (result != null) {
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
