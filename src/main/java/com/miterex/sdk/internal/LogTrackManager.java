/*
 * Sends SDK log events to the server through NetworkManager, and analytics events to Firebase
 * Analytics, Crashlytics Answers and the Facebook app events logger. logEvent runs on a background
 * thread and ties each event to a session id kept in CacheUtils: an "app_start" request gets the
 * id, later events carry it, and "app_close" clears it. Requests the server rejects, or whose
 * reply fails to parse, are stored through SDKInfoManager; logFailEvent resubmits one.
 * trackInstallSource reports the device once, and the other methods build event bundles from
 * cached UTM values and the cached id.
 */
package com.miterex.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.MiteRexSdkApplication;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.internal.storage.SDKInfoManager;
import com.miterex.sdk.model.req.BusinessReq;
import com.miterex.sdk.model.req.LogSubmitReq;
import com.miterex.sdk.model.req.TrackReq;
import com.miterex.sdk.model.res.TrackRes;
import com.miterex.sdk.utils.AppUtils;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Callback;
import com.miterex.sdk.utils.Utils;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONObject;

public class LogTrackManager {

    /**
     * These event names are used both for the Firebase bundle and for the Answers custom event, so
     * both back ends see the same name.
     */
    private static final String CUSTOM_EVENT_APP_OPEN = "app_open";
    private static final String CUSTOM_EVENT_TUTORIAL_BEGIN = "tutorial_begin";
    private static final String CUSTOM_EVENT_TUTORIAL_COMPLETE = "tutorial_complete";

    /**
     * Keys for bundle entries and Answers attributes. Values are only put under them when
     * non-empty, except the character key in the tutorial methods.
     */
    private static final String CUSTOM_PARAM_SOURCE = "source";
    private static final String CUSTOM_PARAM_MEDIUM = "medium";
    private static final String CUSTOM_PARAM_TERM = "term";
    private static final String CUSTOM_PARAM_CONTENT = "content";
    private static final String CUSTOM_PARAM_CHARACTER = "character";
    private static final String CUSTOM_PARAM_VALUE = "value";
    private static final String CUSTOM_PARAM_CURRENCY = "currency";

    private static LogTrackManager logTrackManager = null;
    /**
     * Session id copied from the cache at the start of logEvent. The background callback reads it
     * and may overwrite it, so it carries the value from the calling thread to the worker.
     */
    private String sessionId = "";

    public LogTrackManager(){}

    public static LogTrackManager getInstance(){
        if(logTrackManager == null){
            return new LogTrackManager();
        }
        return logTrackManager;
    }

    /**
     * Submits businessReq on a background thread. Any type other than "app_start" needs a cached
     * session id and is dropped without being sent or stored if there is none. "app_start" is sent
     * without an id and sets the session id from the reply.
     */
    public void logEvent(final BusinessReq businessReq){
        MiteRexSDKDebug.error(this,"logEvent: " + businessReq.getLogType());
        // The id is read before "app_close" clears the cache. The close event still goes out with
        // the session it ends, while any later event finds no session.
        sessionId = CacheUtils.getLogSessionID();
        if(businessReq.getLogType().equals("app_close")){
            CacheUtils.setLogSessionID("");
        }
        AppUtils.runCallbackInBackground(new Callback() {
            @Override
            public void call() {
                // A null or empty log type also takes this branch, so it needs a session like any
                // other non-start event.
                if(Utils.isEmpty(businessReq.getLogType()) || !businessReq.getLogType().equals("app_start")){
                    if(Utils.isEmpty(sessionId)){
                        return;
                    }else{
                        businessReq.setSessionID(sessionId);
                    }
                }
                LogSubmitReq logReq = new LogSubmitReq();
                logReq.setBusinessReq(businessReq);
                // syncReq blocks until the reply arrives, which is why this work runs inside the
                // background callback.
                String res = NetworkManager.getInstance().syncReq(logReq);
                JSONObject res_obj = null;
                try {
                    res_obj = new JSONObject(res);
                    int returnCode = res_obj.optInt("returnCode");
                    // A returnCode of 1 means the server accepted the request. A missing field
                    // reads as 0 through optInt and counts as a failure.
                    if(returnCode == 1){
                        if(!Utils.isEmpty(businessReq.getLogType()) && businessReq.getLogType().equals("app_start")){
                            JSONObject result = res_obj.optJSONObject("result");
                            // The id the server issues becomes the session for every later event
                            // until the next app_close.
                            sessionId = result.optString("sessionId");
                            CacheUtils.setLogSessionID(sessionId);
                        }
                    }else{
                        if(!Utils.isEmpty(businessReq.getLogType()) && businessReq.getLogType().equals("app_start")){
                            // When the server does not issue an id, one is made from the clock so
                            // later events still have a session. It is also set on the request
                            // before saving, so the resubmitted start carries the same id the
                            // following events use.
                            sessionId = generateSessionID();
                            CacheUtils.setLogSessionID(sessionId);
                            businessReq.setSessionID(sessionId);
                        }
                        saveFailRequest(businessReq);
                    }
                } catch (Exception e) {
                    // A parse failure or any other exception takes the same path as a rejected
                    // reply: the start gets a local id and the request is stored.
                    if(!Utils.isEmpty(businessReq.getLogType()) && businessReq.getLogType().equals("app_start")){
                        sessionId = generateSessionID();
                        CacheUtils.setLogSessionID(sessionId);
                        businessReq.setSessionID(sessionId);
                    }
                    saveFailRequest(businessReq);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the current time in milliseconds as decimal text; for example, a clock reading of
     * 1500000000000 ms gives the id "1500000000000".
     */
    private String generateSessionID(){
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * Hands the request to SDKInfoManager for storage, from where logFailEvent can resubmit it.
     */
    public void saveFailRequest(BusinessReq businessReq){
        MiteRexSDKDebug.error(this,"saveFailRequest: " + businessReq.getLogType());
        SDKInfoManager.getInstance().addNewLog(businessReq);
    }

    /**
     * Resubmits a stored request on the caller's thread, blocking in syncReq, and leaves session
     * state alone. If the reply is not code 1, or fails to parse, the request is stored again
     * through saveFailRequest.
     */
    public void logFailEvent(final BusinessReq businessReq){
        MiteRexSDKDebug.error(this,"logFailEvent: "+ businessReq.getLogType() + "|" + businessReq.getSessionID());
        LogSubmitReq logReq = new LogSubmitReq();
        logReq.setBusinessReq(businessReq);
        String res = NetworkManager.getInstance().syncReq(logReq);
        JSONObject res_obj = null;
        try {
            res_obj = new JSONObject(res);
            int returnCode = res_obj.optInt("returnCode");
            if(returnCode != 1){
                saveFailRequest(businessReq);
            }
        } catch (Exception e) {
            saveFailRequest(businessReq);
            e.printStackTrace();
        }
    }


    /**
     * Sends one TrackReq describing the device on a background thread. Nothing is sent for a fixed
     * channel, when the cached install source is Google Play, deep link or Facebook deferred, or
     * once an earlier report has succeeded.
     */
    public void trackInstallSource(){
        if(!AppUtils.isFixedChannel()){
            AppUtils.runCallbackInBackground(new Callback() {
                @Override
                public void call() {
                    try{
                        if ((CacheUtils.getInstallSource() != Constant.CURRENT_UTM_SOURCE.GOOGLE_PLAY)
                                && (CacheUtils.getInstallSource() != Constant.CURRENT_UTM_SOURCE.DEEP_LINK)
                                && (CacheUtils.getInstallSource() != Constant.CURRENT_UTM_SOURCE.FACEBOOK_DEFERER)
                                && !CacheUtils.isTrackRequest()) {
                            WindowManager wm = (WindowManager) MiteRexSdkApplication.getMiteRexAppContext().getSystemService(Context.WINDOW_SERVICE);
                            Display display = wm.getDefaultDisplay();
                            PixelFormat pixelformat = new PixelFormat();
                            // Fills pixelformat with details of the display's pixel format so that
                            // bitsPerPixel can be appended to the resolution below.
                            PixelFormat.getPixelFormatInfo(display.getPixelFormat(), pixelformat);
                            int screenWidth = 0;
                            int screenHeight = 0;
                            String osType = "Android";
                            String osVersion = Build.VERSION.RELEASE;
                            DisplayMetrics dm = new DisplayMetrics();
                            // getRealMetrics exists from API 17 and reports the full display size;
                            // older devices fall back to getWidth and getHeight.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                display.getRealMetrics(dm);
                                screenWidth = dm.widthPixels;
                                screenHeight = dm.heightPixels;
                            } else {
                                screenWidth = display.getWidth();
                                screenHeight = display.getHeight();
                            }
                            int width_dp = (int) Utils.convertPixelsToDp(screenWidth,MiteRexSdkApplication.getMiteRexAppContext());
                            int height_dp = (int) Utils.convertPixelsToDp(screenHeight,MiteRexSdkApplication.getMiteRexAppContext());
                            StringBuilder builder = new StringBuilder();
                            // The smaller side always comes first, so the result does not depend
                            // on orientation. Sizes of 640 by 360 dp and 360 by 640 dp both give
                            // "360x640", and at 32 bits per pixel the resolution is "360x640x32".
                            if (width_dp > height_dp) {
                                builder.append(height_dp);
                                builder.append("x");
                                builder.append(width_dp);
                            } else {
                                builder.append(width_dp);
                                builder.append("x");
                                builder.append(height_dp);
                            }
                            builder.append("x");
                            builder.append(pixelformat.bitsPerPixel);
                            String resolution = builder.toString();

                            // The OS type is the fixed text "Android", the version is the release
                            // string, and the language comes from MiteRexSDK.
                            TrackReq trackReq = new TrackReq(osType,osVersion,resolution, MiteRexSDK.getInstance().getNativeLanguage());
                            String res = NetworkManager.getInstance().syncReq(trackReq);
                            TrackRes trackRes = new TrackRes(res);
                            // The flag is set only after a successful reply, so a failed report
                            // is sent again next time.
                            if(trackRes.isSuccess()) {
                                MiteRexSDKDebug.logMessage(trackRes.getReturnMessage());
                                CacheUtils.setTrackRequest(true);
                            }
                        }
                   }catch (Exception exp){
                        // Any failure is only logged, including a missing application reference or
                        // window service.
                        MiteRexSDKDebug.logExeption(exp);
                    }
                }
            });
        }
    }

    /**
     * Maps the cached login type to a label; any other value gives "none".
     */
    private String getLoginMethod(){
        // This label feeds both the Firebase sign-up method parameter and the Answers login method
        // in logLogin.
        String method = "none";
        switch (CacheUtils.getLoginType()) {
            case Constant.LoginType.MYID:
                method = "myid";
                break;
            case Constant.LoginType.MYCHAT:
                method = "mychat";
                break;
            case Constant.LoginType.FACEBOOK:
                method = "facebook";
                break;
            case Constant.LoginType.QUICK_LOGIN:
                method = "guest";
                break;
        }
        return method;
    }

    /**
     * Logs an "app_open" event to Firebase, and as an Answers custom event, with the same cached
     * UTM values; empty values are left out of both.
     */
    public void logOpenApp() {
        try {
            String source = CacheUtils.getUtmSource();
            String medium = CacheUtils.getUTMMedium();
            String term = CacheUtils.getUTMTerm();
            String content = CacheUtils.getUTMContent();

            Bundle bundle = new Bundle();
            CustomEvent customAnswerEvent = new CustomEvent(CUSTOM_EVENT_APP_OPEN);
            if(!Utils.isEmpty(source)){
                bundle.putString(CUSTOM_PARAM_SOURCE,source);
                customAnswerEvent.putCustomAttribute(CUSTOM_PARAM_SOURCE,source);
            }
            if(!Utils.isEmpty(medium)){
                bundle.putString(CUSTOM_PARAM_MEDIUM,medium);
                customAnswerEvent.putCustomAttribute(CUSTOM_PARAM_MEDIUM,medium);
            }
            if(!Utils.isEmpty(term)){
                bundle.putString(CUSTOM_PARAM_TERM,term);
                customAnswerEvent.putCustomAttribute(CUSTOM_PARAM_TERM,term);
            }
            if(!Utils.isEmpty(content)){
                bundle.putString(CUSTOM_PARAM_CONTENT,content);
                customAnswerEvent.putCustomAttribute(CUSTOM_PARAM_CONTENT,content);
            }
            // Uses the FirebaseAnalytics instance created in the application's onCreate. Any
            // exception, such as a null reference before that point, only logs its message.
            MiteRexSdkApplication.getMiteRexAppContext().getmFirebaseAnalytics().logEvent(CUSTOM_EVENT_APP_OPEN, bundle);
            Answers.getInstance().logCustom(customAnswerEvent);
        }catch (Exception exception){
            MiteRexSDKDebug.logMessage(exception.getMessage());
        }

    }

    /**
     * Logs a Firebase LOGIN event with the cached UTM values, the cached id and the mapped login
     * method. It also logs an Answers login that is always marked successful.
     */
    public void logLogin(){
        try {
            String source = CacheUtils.getUtmSource();
            String medium = CacheUtils.getUTMMedium();
            String term = CacheUtils.getUTMTerm();
            String content = CacheUtils.getUTMContent();
            String character = CacheUtils.getMyID();
            String signupMehtod = getLoginMethod();

            Bundle bundle = new Bundle();
            if(!Utils.isEmpty(source)){
                bundle.putString(CUSTOM_PARAM_SOURCE,source);
            }
            if(!Utils.isEmpty(medium)){
                bundle.putString(CUSTOM_PARAM_MEDIUM,medium);
            }
            if(!Utils.isEmpty(term)){
                bundle.putString(CUSTOM_PARAM_TERM,term);
            }
            if(!Utils.isEmpty(content)){
                bundle.putString(CUSTOM_PARAM_CONTENT,content);
            }
            if(!Utils.isEmpty(character)){
                bundle.putString(CUSTOM_PARAM_CHARACTER,character);
            }
            // The method entry is always added; it is "none" when the cached login type matches no
            // known case.
            bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD,signupMehtod);
            MiteRexSdkApplication.getMiteRexAppContext().getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.LOGIN, bundle);

            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod(signupMehtod)
                    .putSuccess(true));

        }catch (Exception exception){
            MiteRexSDKDebug.logMessage(exception.getMessage());
        }
    }

    /**
     * Logs a registration with the method the caller gives. It sends a Firebase SIGN_UP event, an
     * Answers login marked successful, and a Facebook completed-registration event through a
     * logger made from activity.
     */
    public void logSignup(String method,Activity activity){
        try {
            String source = CacheUtils.getUtmSource();
            String medium = CacheUtils.getUTMMedium();
            String term = CacheUtils.getUTMTerm();
            String content = CacheUtils.getUTMContent();
            String character = CacheUtils.getMyID();

            Bundle bundle = new Bundle();
            // for facebook
            Bundle parameters = new Bundle();
            // Source is the only UTM value that goes into the Facebook parameters; medium, term,
            // content and the id reach Firebase alone.
            if(!Utils.isEmpty(source)){
                bundle.putString(CUSTOM_PARAM_SOURCE,source);
                // for facebook
                parameters.putString(AppEventsConstants.EVENT_PARAM_LAUNCH_SOURCE, source);
            }
            if(!Utils.isEmpty(medium)){
                bundle.putString(CUSTOM_PARAM_MEDIUM,medium);
            }
            if(!Utils.isEmpty(term)){
                bundle.putString(CUSTOM_PARAM_TERM,term);
            }
            if(!Utils.isEmpty(content)){
                bundle.putString(CUSTOM_PARAM_CONTENT,content);
            }
            if(!Utils.isEmpty(character)){
                bundle.putString(CUSTOM_PARAM_CHARACTER,character);
            }
            bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD,method);

            // for facebook
            parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
            MiteRexSdkApplication.getMiteRexAppContext().getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);

            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod(method)
                    .putSuccess(true));
            // for facebook
            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
            logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,parameters);

        }catch (Exception exception){
            MiteRexSDKDebug.logMessage(exception.getMessage());
        }
    }

    /**
     * Puts the cached id without checking whether it is empty, so the event is sent with whatever
     * value is cached, even an empty one.
     */
    public static void logTutorialBegin(){
        try {
            Bundle bundle = new Bundle();
            bundle.putString(CUSTOM_PARAM_CHARACTER,CacheUtils.getMyID());
            MiteRexSdkApplication.getMiteRexAppContext().getmFirebaseAnalytics().logEvent(CUSTOM_EVENT_TUTORIAL_BEGIN, bundle);

            CustomEvent customAnswerEvent = new CustomEvent(CUSTOM_EVENT_TUTORIAL_BEGIN);
            customAnswerEvent.putCustomAttribute(CUSTOM_PARAM_CHARACTER,CacheUtils.getMyID());
            Answers.getInstance().logCustom(customAnswerEvent);
        }catch (Exception exception){
            MiteRexSDKDebug.logMessage(exception.getMessage());
        }
    }

    /**
     * Does the same as logTutorialBegin, plus a Facebook completed-tutorial event logged through a
     * logger made from activity.
     */
    public static void logTutorialEnd(Activity activity){
        try {
            Bundle bundle = new Bundle();
            bundle.putString(CUSTOM_PARAM_CHARACTER,CacheUtils.getMyID());
            MiteRexSdkApplication.getMiteRexAppContext().getmFirebaseAnalytics().logEvent(CUSTOM_EVENT_TUTORIAL_COMPLETE, bundle);

            CustomEvent customAnswerEvent = new CustomEvent(CUSTOM_EVENT_TUTORIAL_COMPLETE);
            customAnswerEvent.putCustomAttribute(CUSTOM_PARAM_CHARACTER,CacheUtils.getMyID());
            Answers.getInstance().logCustom(customAnswerEvent);
            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
            logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
        }catch (Exception exception){
            MiteRexSDKDebug.logMessage(exception.getMessage());
        }
    }

    /**
     * Negative amounts return before anything is logged; zero is still logged. Answers gets the
     * amount as the total price with one item, Facebook gets it as the event value, and the
     * Firebase BEGIN_CHECKOUT bundle carries the currency.
     */
    public void logBeginCheckOut(double money,Activity activity){
        if(money < 0){
            return;
        }
        try {
            String source = CacheUtils.getUtmSource();
            String medium = CacheUtils.getUTMMedium();
            String term = CacheUtils.getUTMTerm();
            String content = CacheUtils.getUTMContent();
            String character = CacheUtils.getMyID();

            // for facebook
            Bundle parameters = new Bundle();
            Bundle bundle = new Bundle();
            if(!Utils.isEmpty(source)){
                parameters.putString(AppEventsConstants.EVENT_PARAM_LAUNCH_SOURCE, source);
                bundle.putString(CUSTOM_PARAM_SOURCE,source);
            }
            if(!Utils.isEmpty(medium)){
                bundle.putString(CUSTOM_PARAM_MEDIUM,medium);
            }
            if(!Utils.isEmpty(term)){
                bundle.putString(CUSTOM_PARAM_TERM,term);
            }
            if(!Utils.isEmpty(content)){
                bundle.putString(CUSTOM_PARAM_CONTENT,content);
            }
            if(!Utils.isEmpty(character)){
                bundle.putString(CUSTOM_PARAM_CHARACTER,character);
            }
            // for facebook
            parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,"MMK");
            // The same currency code goes to all three back ends. Currency.getInstance throws for
            // a code it does not know, and the catch below would turn that into a log message.
            bundle.putString(FirebaseAnalytics.Param.CURRENCY,"MMK");

            MiteRexSdkApplication.getMiteRexAppContext().getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
            // BigDecimal.valueOf goes through Double.toString, so 12.5 becomes exactly 12.5 rather
            // than the long binary expansion that new BigDecimal(double) can give.
            Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                    .putTotalPrice(BigDecimal.valueOf(money)) // set purchase price to the money
                    .putCurrency(Currency.getInstance("MMK")) // set currency to MMK
                    .putItemCount(1));

            // for facebook
            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
            logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,money, parameters);

        }catch (Exception exception){
            MiteRexSDKDebug.logMessage(exception.getMessage());
        }
    }

    /**
     * Logs a purchase of money in the fixed currency. It sends a Firebase "ecommerce_purchase"
     * event with value and currency, an Answers purchase marked successful, and a Facebook
     * purchase. Negative amounts return before anything is logged.
     */
    public void logPurchase(double money,Activity activity){
        if(money < 0){
            return;
        }
        try {
            Log.e("logPurchase","Money: " + money);
            String source = CacheUtils.getUtmSource();
            String medium = CacheUtils.getUTMMedium();
            String term = CacheUtils.getUTMTerm();
            String content = CacheUtils.getUTMContent();
            String character = CacheUtils.getMyID();

            // for facebook
            Bundle parameters = new Bundle();
            Bundle bundle = new Bundle();
            if(!Utils.isEmpty(source)){
                parameters.putString(AppEventsConstants.EVENT_PARAM_LAUNCH_SOURCE, source);
                bundle.putString(CUSTOM_PARAM_SOURCE,source);
            }
            if(!Utils.isEmpty(medium)){
                bundle.putString(CUSTOM_PARAM_MEDIUM,medium);
            }
            if(!Utils.isEmpty(term)){
                bundle.putString(CUSTOM_PARAM_TERM,term);
            }
            if(!Utils.isEmpty(content)){
                bundle.putString(CUSTOM_PARAM_CONTENT,content);
            }
            if(!Utils.isEmpty(character)){
                bundle.putString(CUSTOM_PARAM_CHARACTER,character);
            }
            bundle.putString(CUSTOM_PARAM_CURRENCY,"MMK");
            // Unlike the checkout event, the purchase puts the amount itself into the Firebase
            // bundle, as a double.
            bundle.putDouble(CUSTOM_PARAM_VALUE,money);
            // for facebook
            parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,"MMK");

            MiteRexSdkApplication.getMiteRexAppContext().getmFirebaseAnalytics().logEvent("ecommerce_purchase", bundle);
            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putItemPrice(BigDecimal.valueOf(money))
                    .putCurrency(Currency.getInstance("MMK"))
                    .putSuccess(true));

            // for facebook
            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
            // Facebook gets the amount and currency as purchase arguments; the parameters bundle
            // adds the launch source only when one is cached.
            logger.logPurchase(BigDecimal.valueOf(money), Currency.getInstance("MMK"), parameters);

        }catch (Exception exception){
            MiteRexSDKDebug.logMessage(exception.getMessage());
        }
    }

}
