/*
 * Builds the codapay.checkPayment query that asks the server about one transaction. getAuthCode
 * hashes type, method, secret key, app id, token and transaction id joined by underscores, so
 * changing any of them changes authCode.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CheckCodaTransactionReq extends MiteRexReq {

	private String token;
	private String txnID;
	//TxnID

	public CheckCodaTransactionReq(String token, String txnID) {
		super("codapay", "checkPayment");
		this.token = token;
		this.txnID = txnID;
	}

	@Override
	protected String getAuthCode() {
		return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
				+ token + "_" + txnID);
	}

	@Override
	public String getQuery() throws UnsupportedEncodingException {
		// The transaction id is sent as TxnId. A null token or txnID makes URLEncoder.encode throw
		// NullPointerException.
		return String.format("do=%s&authCode=%s&appId=%s&token=%s&TxnId=%s%s",
				URLEncoder.encode(type + "." + method, CHARSET),
				URLEncoder.encode(getAuthCode(), CHARSET),
				URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
				URLEncoder.encode(token, CHARSET),
				URLEncoder.encode(txnID, CHARSET),
				getExtendParam());
	}

}
