/*
 * Builds phoneBill.charge to charge an amount to a phone bill type. The hash covers only token,
 * phoneBillType and amount, while the query also carries chargeType and the payment fields.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Charges amount to the phone saved for the bill type phoneBillType.
 */
public class ChargePhoneBillReq extends MiteRexReq {

    private String phoneBillType;
    private String token;
    private String amount;
    private String serverId;
    private String packageName;
    private String chargeType;
    private String roleID;

    public ChargePhoneBillReq(String phoneBillType, String token, String amount, String serverId, String packageName,
                              String chargeType, String roleID) {
        // The inherited type field holds "phoneBill"; the phone bill type chosen by the caller is
        // kept separately in phoneBillType.
        super("phoneBill", "charge");
        this.phoneBillType = phoneBillType;
        this.token = token;
        this.amount = amount;
        this.serverId = serverId;
        this.packageName = packageName;
        this.chargeType = chargeType;
        this.roleID = roleID;
    }

    @Override
    protected String getAuthCode() {
        // serverId, packageName, chargeType and roleID are not part of the hash; a null token,
        // phoneBillType or amount joins as the text "null".
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + token + "_" + phoneBillType + "_" + amount);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // The parameter named type carries phoneBillType, not the inherited type field. Null
        // fields are sent as empty strings. getPaymentParam adds packageName, roleID and serverId
        // before getExtendParam, with no separators added here.
        return String.format("do=%s&authCode=%s&appId=%s&token=%s&type=%s&amount=%s&chargeType=%s%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode((token != null) ? token : "", CHARSET),
                URLEncoder.encode((phoneBillType != null) ? phoneBillType : "", CHARSET),
                URLEncoder.encode((amount != null) ? amount : "", CHARSET),
                URLEncoder.encode((chargeType != null) ? chargeType : "", CHARSET),
                getPaymentParam(packageName, roleID, serverId),
                getExtendParam());
    }
}
