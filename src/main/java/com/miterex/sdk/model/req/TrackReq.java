/*
 * Builds track.install from the OS type, OS version, screen resolution and language. The
 * constructor turns each null into an empty string, so the hash and the query use the same text
 * and URLEncoder never sees null.
 */
package com.miterex.sdk.model.req;

import com.miterex.sdk.internal.MiteRexSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Reports the install source once (track.install) with the device's OS, screen and language; the
 * source itself travels in the log parameter of getExtendParam.
 */
public class TrackReq extends MiteRexReq {

    private String osType;
    private String osVersion;
    private String resolution;
    private String language;

    public TrackReq(String osType, String osVersion, String resolution, String language) {
        super("track", "install");
        // Normalizing here lets getAuthCode and getQuery use the fields without any null checks of
        // their own.
        this.osType = osType == null ? "" : osType;
        this.osVersion = osVersion == null ? "" : osVersion;
        this.resolution = resolution == null ? "" : resolution;
        this.language = language == null ? "" : language;
    }

    @Override
    protected String getAuthCode() {
        // Hash order: osType, osVersion, resolution, language, each after "_".
        return getMd5(type + "_" + method + "_" + MiteRexSDKConfig.SECRET_KEY + "_" + MiteRexSDKConfig.APP_ID + "_"
                + osType + "_" + osVersion + "_" + resolution + "_" + language);
    }

    @Override
    public String getQuery() throws UnsupportedEncodingException {
        // The language field is sent under the key nativeLanguage; the others keep their own
        // names.
        return String.format("do=%s&authCode=%s&appId=%s&osType=%s&osVersion=%s&resolution=%s&nativeLanguage=%s%s",
                URLEncoder.encode(type + "." + method, CHARSET),
                URLEncoder.encode(getAuthCode(), CHARSET),
                URLEncoder.encode(MiteRexSDKConfig.APP_ID, CHARSET),
                URLEncoder.encode(osType, CHARSET),
                URLEncoder.encode(osVersion, CHARSET),
                URLEncoder.encode(resolution, CHARSET),
                URLEncoder.encode(language, CHARSET),
                getExtendParam());
    }
}
