/*
 * Sets up the application process. It stores a static reference to itself, starts Firebase, starts
 * Crashlytics through Fabric, starts the Facebook SDK when an app id is cached, and starts
 * advertising-id collection. It then registers a TrackStateApp, so foreground and background
 * changes reach this class as LifecycleDelegate callbacks and are passed on to MiteRexSDK open and
 * close tracking. Static accessors expose the instance and a main-thread Handler.
 */
package com.miterex.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miterex.sdk.uisdk.adv.GetAdvertisingIdClient;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

import io.fabric.sdk.android.Fabric;

// Class Description : SDK Application Class
public class MiteRexSdkApplication extends Application implements TrackStateApp.LifecycleDelegate {

    /**
     * Null until onCreate runs; getMiteRexAppContext returns this reference, so callers that run
     * before onCreate get null.
     */
    private static MiteRexSdkApplication app = null;
    private FirebaseAnalytics firebaseAnalytics ;
    private static Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so that code reached from the rest of onCreate can already
        // reach the application through getMiteRexAppContext.
        app = this;
        MiteRexSDK.getInstance().setDebug(false);
        // Firebase must be initialized before FirebaseAnalytics.getInstance below uses it.
        FirebaseApp.initializeApp(this);
        Fabric.with(this, new Crashlytics());
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        String facebookAppId = CacheUtils.getFacebookAppID();
        if(!Utils.isEmpty(facebookAppId)){
            // Passes false because the id was just read from the cache, so there is no need to
            // write it back.
            initFacebookSDK(facebookAppId,false);
        }
        GetAdvertisingIdClient getAdvertisingIdClient = new GetAdvertisingIdClient();
        getAdvertisingIdClient.getAndSaveAdv(getApplicationContext());

        // TrackStateApp takes this object as its delegate and is registered for both activity
        // lifecycle and component callbacks.
        TrackStateApp handler =new TrackStateApp(this);
        this.registerLifecycleHandler(handler);
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    // Method to initialize facebook SDK
    public void initFacebookSDK(String appId,boolean boolCache){
        // Caching the id lets the next onCreate initialize Facebook from the stored value.
        if(boolCache){
            CacheUtils.setFacebookAppID(appId);
        }
        // Only the first initialization in a process takes effect; a later call with another id
        // may cache it but does not change the running SDK.
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.sdkInitialize(MiteRexSdkApplication.this);
            AppEventsLogger.activateApp(MiteRexSdkApplication.this);
        }

    }

    /**
     * Handler bound to the main looper, created when the class loads, for posting work to the UI
     * thread.
     */
    public static Handler getHandler(){
        return handler;
    }

    public static MiteRexSdkApplication getMiteRexAppContext() {
        return app;
    }

    private void registerLifecycleHandler(TrackStateApp handler) {
        registerActivityLifecycleCallbacks(handler);
        registerComponentCallbacks(handler);
    }

    @Override
    public void onAppBackgrounded() {
        Log.e("NVL_STATE","onAppBackgrounded");
        MiteRexSDK.getInstance().sdkTrackCloseApp();
    }

    @Override
    public void onAppForegrounded() {
        Log.e("NVL_STATE","onAppForegrounded");
        MiteRexSDK.getInstance().sdkTrackOpenApp();
    }
}
