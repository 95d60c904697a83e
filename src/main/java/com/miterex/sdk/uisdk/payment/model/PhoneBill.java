/*
 * Serializable record of one phone-bill payment option, passed between the payment fragments in
 * Bundle arguments under ARG_PHONE_BILL.
 */
package com.miterex.sdk.uisdk.payment.model;

import java.io.Serializable;

public class PhoneBill implements Serializable {
	public String displayName;
	public String image;
	public String promotion;
	public String name;
	public String type;
	public String paymentType;
	
	public int moneyRequire;
	public int savePhone = 1;// 0 phone ko lưu, 1 lưu phone
	public int infoSaved;

}
