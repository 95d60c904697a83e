/*
 * Builds log.submit from a BusinessReq set through setBusinessReq, which must be called before
 * getAuthCode or getQuery, because both read businessReq without a null check. Both the hash and
 * the query walk the event's values in the same order.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one log event (log.submit): its type, session and values.
 */
public class LogSubmitReq extends MiteRexReq {

    private BusinessReq businessReq;

    public LogSubmitReq() {
        super("log", "submit");
    }

    public void setBusinessReq(BusinessReq businessReq) {
        this.businessReq = businessReq;
    }

    @Override
    protected String getAuthCode() {
        StringBuilder data = new StringBuilder(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_"
                + MiteRexSDKConfig.APP_ID + "_" + valueOf(businessReq.getLogType()) + "_"
                + valueOf(businessReq.getSessionID()));
        // Only values are hashed, not keys, and they follow the map's iteration order. BusinessReq
        // keeps a LinkedHashMap, so that order is insertion order. Example: logType "app_close",
        // no session and values {time=123} give a hash text ending "_app_close__123".
        for (String value : businessReq.getValues().values()) {
            data.append("_").append(valueOf(value));
        }
        return getMd5(data.toString());
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        StringBuilder values = new StringBuilder();
        // Each entry becomes &key=value with both sides URL-encoded, so the built string fits
        // straight after sessionId.
        for (Map.Entry<String, String> entry : businessReq.getValues().entrySet()) {
            values.append("&").append(URLEncoder.encode(entry.getKey(), CHARSET))
                    .append("=").append(URLEncoder.encode(valueOf(entry.getValue()), CHARSET));
        }
        return String.format("do=%s&authCode=%s&appId=%s&logType=%s&sessionId=%s%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode(valueOf(businessReq.getLogType()), CHARSET),
                URLEncoder.encode(valueOf(businessReq.getSessionID()), CHARSET),
                values,
                getExtendParam());
    }

    /**
     * Turns null into an empty string in both the hash and the query, so a missing session or
     * value is treated the same way in both.
     */
    private static String valueOf(String s) {
        return s == null ? "" : s;
    }
}
