// Stand-in for com.crashlytics.android.Crashlytics: the kit handed to Fabric.with; it does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
