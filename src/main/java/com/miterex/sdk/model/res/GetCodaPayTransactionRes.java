/*
 * Exposes resultCode, txnId and url as public fields, filled from the result object only when
 * returnCode is 1; otherwise they stay at 0 and null.
 */
package com.miterex.sdk.model.res;

import org.json.JSONException;

public class GetCodaPayTransactionRes extends MiteRexRes {
    public int resultCode;
    public String txnId;
    public String url;

    public GetCodaPayTransactionRes(String jsonStr) throws JSONException {
        super(jsonStr);
        if (isSuccess()) {
            if (result.has("resultCode")) {
                resultCode = result.optInt("resultCode");
            }
            if (result.has("txnId")) {
                txnId = result.optString("txnId");
            }
            if (result.has("url")) {
                url = result.optString("url");
            }
        }
    }
}
