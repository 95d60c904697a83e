// Stand-in for Crashlytics' com.crashlytics.android.answers.Answers: logs each event with its
// attributes under the tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    /**
     * This only writes a log line; Answers would send the event to the Fabric service.
     */
    public void logCustom(CustomEvent event) {
        Log.i(TAG, "logCustom: " + event);
    }

    public void logLogin(LoginEvent event) {
        Log.i(TAG, "logLogin: " + event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        Log.i(TAG, "logStartCheckout: " + event);
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i(TAG, "logPurchase: " + event);
    }
}
