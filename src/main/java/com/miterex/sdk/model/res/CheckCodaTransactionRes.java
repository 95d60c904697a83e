package com.miterex.sdk.model.res;

import org.json.JSONException;

/**
 * walletCoin and amount are never assigned here, so both getters always return 0.
 */
public class CheckCodaTransactionRes extends MiteRexRes {
    private int walletCoin;
    private int amount;

    public CheckCodaTransactionRes(String jsonString) throws JSONException {
        super(jsonString);
        if (result != null) {

        }
    }

    public int getWalletCoin() {
        return walletCoin;
    }

    public int getAmount() {
        return amount;
    }
}
