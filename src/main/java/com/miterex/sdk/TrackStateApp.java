/*
 * Counts started activities and reports the move between foreground and background to the
 * delegate. inForeground makes each report fire once per change, so the last activity stopping and
 * a UI-hidden trim signal together produce a single background callback. The other lifecycle and
 * component callbacks are left empty.
 */
package com.miterex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Follows the app's activities and tells its delegate when the app comes to the foreground (the
 * first activity starts) and goes to the background (the last one stops, or the UI is hidden).
 */
public class TrackStateApp implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public interface LifecycleDelegate {
        void onAppBackgrounded();

        void onAppForegrounded();
    }

    private final LifecycleDelegate delegate;
    /**
     * Never goes below zero because of the guard in onActivityStopped.
     */
    private int startedActivities = 0;
    private boolean inForeground = false;

    public TrackStateApp(LifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (!inForeground) {
            inForeground = true;
            delegate.onAppForegrounded();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop whose start was never counted does not make the counter negative, which would
        // stop it from reaching zero again.
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0) {
            goBackground();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Other trim levels are ignored; only the signal that all of the app's UI is hidden counts
        // as going to the background.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            goBackground();
        }
    }

    private void goBackground() {
        if (inForeground) {
            inForeground = false;
            delegate.onAppBackgrounded();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
