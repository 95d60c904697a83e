package com.miterex.sdk;

// Class Description : Works as SdkVersion Java Class
public class SDKVersion {

    public static final String BUILD_VERSION_NAME ="2.2.5";
    public static final String BUILD_VERSION_CODE = String.valueOf(225);

}
