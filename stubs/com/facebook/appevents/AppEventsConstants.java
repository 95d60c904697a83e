// Stand-in for Facebook's com.facebook.appevents.AppEventsConstants: event and parameter names.
package com.facebook.appevents;

public class AppEventsConstants {

    /**
     * Facebook's own values for these constants are fb_-prefixed names, unlike the plain strings
     * here.
     */
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "completed_registration";
    public static final String EVENT_NAME_COMPLETED_TUTORIAL = "completed_tutorial";
    public static final String EVENT_NAME_INITIATED_CHECKOUT = "initiated_checkout";
    public static final String EVENT_PARAM_CURRENCY = "currency";
    public static final String EVENT_PARAM_LAUNCH_SOURCE = "launch_source";
    public static final String EVENT_PARAM_REGISTRATION_METHOD = "registration_method";
}
