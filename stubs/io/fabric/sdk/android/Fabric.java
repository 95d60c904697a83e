// Stand-in for Fabric's io.fabric.sdk.android.Fabric: with(...) only logs the kit it is given,
// under the tag "Answers".
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    /**
     * Takes only one Crashlytics kit and returns nothing, unlike Fabric's with, which takes any
     * number of kits and returns the Fabric instance.
     */
    public static void with(Context context, Crashlytics kit) {
        Log.i("Answers", "Fabric.with: Crashlytics");
    }
}
