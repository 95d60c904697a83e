// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics: logs each event
// with its parameters under the tag "Firebase".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * This only writes a log line; Firebase Analytics would record the event and upload it.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("Firebase", "logEvent: " + name + " " + params);
    }

    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String SIGN_UP_METHOD = "sign_up_method";
    }

    public static class Event {
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";
    }
}
