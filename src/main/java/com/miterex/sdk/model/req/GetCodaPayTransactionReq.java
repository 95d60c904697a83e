/*
 * Builds the codapay.getTransaction query for a price, gate and payment type. Package, role and
 * server are appended only when set. The signed string covers only type, method, secret key, app
 * id and token, so price and the other fields do not affect authCode.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetCodaPayTransactionReq extends MiteRexReq {

	private String token;
	private String paymentType;
	private String paymentGate;
	private int price;
	private String packageId;
	private String serverId;
	private String roleID;

	public GetCodaPayTransactionReq(String token, String type, String paymentGate, int price, String packageId, String serverId, String roleID) {
		super("codapay", "getTransaction");
		this.token = token;
		this.paymentType = type;
		this.paymentGate = paymentGate;
		this.price = price;
		this.packageId = packageId;
		this.serverId = serverId;
		this.roleID = roleID;
	}

	@Override
	protected String getAuthCode() {
		return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
				+ token);
	}

	/**
	 * Unlike MiteRexReq.getPaymentParam, this sends packageId rather than packageName and reads
	 * fields instead of arguments. For example, packageId "p1", roleID null and serverId "3" give
	 * "&packageId=p1&serverId=3". An empty string is still sent.
	 */
	private String getPaymentParam() throws UnsupportedEncodingException {
		String result = "";
		if (packageId != null) {
			result += String.format("&packageId=%s", URLEncoder.encode(packageId, CHARSET));
		}
		if (roleID != null) {
			result += String.format("&roleID=%s", URLEncoder.encode(roleID, CHARSET));
		}
		if (serverId != null) {
			result += String.format("&serverId=%s", URLEncoder.encode(serverId, CHARSET));
		}
		return result;
	}

	@Override
	public String getQuery() throws UnsupportedEncodingException {
		// The payment parameters come before the language and log parameters. Price is an int
		// turned into decimal text, so it needs no null check, but token, type and gate must be
		// non-null.
		return String.format("do=%s&authCode=%s&appId=%s&token=%s&type=%s&paymentGate=%s&price=%s%s%s",
				URLEncoder.encode(type + "." + method, CHARSET),
				URLEncoder.encode(getAuthCode(), CHARSET),
				URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
				URLEncoder.encode(token, CHARSET),
				URLEncoder.encode(paymentType, CHARSET),
				URLEncoder.encode(paymentGate, CHARSET),
				URLEncoder.encode(String.valueOf(price), CHARSET),
				getPaymentParam(),
				getExtendParam());
	}

}
