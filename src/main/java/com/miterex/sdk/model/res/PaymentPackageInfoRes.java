/*
 * Parses a package-info answer, reading its four fields from the result only on success.
 */
package com.miterex.sdk.model.res;

import org.json.JSONException;

/**
 * The game package being bought: its name, description, price and price in wallet coins.
 */
public class PaymentPackageInfoRes extends MiteRexRes {
    private String packageName;
    private String description;
    private int packagePrice;
    private int walletCoin;

    public PaymentPackageInfoRes(String jsonString) throws JSONException {
        super(jsonString);
        if (isSuccess()) {
            // optString gives an empty string for a missing key and optInt gives 0; on failure the
            // strings stay null and the ints stay 0.
            packageName = result.optString("packageName");
            description = result.optString("description");
            packagePrice = result.optInt("packagePrice");
            walletCoin = result.optInt("walletCoin");
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescriptTion() {
        return description;
    }

    public int getPackagePrice() {
        return packagePrice;
    }

    public int getWalletCoin() {
        return walletCoin;
    }
}
