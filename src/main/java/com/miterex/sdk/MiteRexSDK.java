/*
 * A single shared instance holds the game's current activity, the listener, the server id and the
 * payment and debug flags. initialize keeps the activity, starts the app config request in the
 * background without waiting for it, and starts the log service. onResume replaces the held
 * activity and onDestroy clears it. The SDK screens are started for a result, so the game has to
 * forward onActivityResult here for login and payment results to reach the listener. The tracking
 * methods only build events and pass them on to LogTrackManager.
 */
package com.miterex.sdk;

import android.app.Activity;
import android.content.Intent;

import com.miterex.sdk.activity.LoginActivity;
import com.miterex.sdk.internal.LogTrackManager;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.internal.storage.SDKInfoManager;
import com.miterex.sdk.model.req.AppConfigReq;
import com.miterex.sdk.model.req.BusinessReq;
import com.miterex.sdk.model.res.AppConfigRes;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

import java.util.Locale;

/**
 * Entry point of the SDK for the game: keeps the game's activity, loads the app config, tracks the
 * game's events and hands login and payment results to the listener.
 */
public class MiteRexSDK {

    /**
     * Created on the first getInstance call; the method is synchronized, so concurrent first calls
     * get the same object.
     */
    private static MiteRexSDK instance;

    /**
     * Set by initialize and onResume and cleared by onDestroy, so getActivity can return null;
     * showPaymentPage checks for that, while the purchase and checkout tracking methods pass it on
     * as it is.
     */
    private Activity activity;
    private MiteRexSDKListener listener;
    private String serverID;
    private boolean enablePayment;
    private boolean debug;

    private MiteRexSDK() {
    }

    public static synchronized MiteRexSDK getInstance() {
        if (instance == null) {
            instance = new MiteRexSDK();
        }
        return instance;
    }

    /**
     * Keeps the game's activity, asks the backend for the app config, reports the install source
     * and starts LogTrackService, which sends again the logs queued while the backend was
     * unreachable.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
        SDKInfoManager.getInstance().initialize(activity.getApplicationContext());
        loadAppConfig(activity);
        LogTrackManager.getInstance().trackInstallSource();
        try {
            // An exception from startService is logged and dropped, so initialize still returns
            // normally.
            activity.startService(new Intent(activity, LogTrackService.class));
        } catch (Exception e) {
            MiteRexSDKDebug.logExeption(e);
        }
    }

    /**
     * The response is only cached; when the request fails, whatever was cached before is kept.
     */
    private void loadAppConfig(Activity host) {
        new RequestAsyncTask<>(host, AppConfigRes.class, new RequestAsyncTask.OnRequestResponse<AppConfigRes>() {
            @Override
            public void onSuccess(AppConfigRes res) {
                cacheAppConfig(res);
            }

            @Override
            public void onError(ErrorRes errorRes) {
                MiteRexSDKDebug.error(MiteRexSDK.this, "app config failed: " + errorRes.getErrMsg());
            }
        }).execute(new AppConfigReq());
    }

    private void cacheAppConfig(AppConfigRes res) {
        // Each value is written only when the response has it, so a missing field keeps the
        // previously cached value.
        if (res.getPaymentGate() != null) {
            CacheUtils.setPaymentGate(res.getPaymentGate().toString());
        }
        if (res.getLoginGate() != null) {
            CacheUtils.setLoginGate(res.getLoginGate().toString());
        }
        if (!Utils.isEmpty(res.getCurrency())) {
            CacheUtils.setCurrency(res.getCurrency());
        }
        if (!Utils.isEmpty(res.getTncLink())) {
            CacheUtils.setTncLink(res.getTncLink());
        }
        String facebookAppId = res.getFacebookAppID();
        MiteRexSdkApplication app = MiteRexSdkApplication.getMiteRexAppContext();
        // The Facebook SDK is started only when the response has an app id and the application
        // context already exists.
        if (!Utils.isEmpty(facebookAppId) && app != null) {
            app.initFacebookSDK(facebookAppId, true);
        }
    }

    public void setMiteRexSDKListener(MiteRexSDKListener listener) {
        this.listener = listener;
    }

    public MiteRexSDKListener getListener() {
        return listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerID() {
        return serverID;
    }

    /**
     * The role id is kept in Constant.ROLE_ID for the payment requests that follow.
     */
    public void trackEnterGame(String serverId, String roleName, String roleID) {
        // Constant.ROLE_ID is a static shared value, so each call overwrites the role id of the
        // previous one.
        Constant.ROLE_ID = roleID;
        LogTrackManager.getInstance().logEvent(new BusinessReq(Constant.TRACKING_EVENT.ENTER_GAME, serverId, roleName, roleID));
    }

    public void trackCreateCharacter(String serverId, String roleName, String roleID) {
        LogTrackManager.getInstance().logEvent(new BusinessReq(Constant.TRACKING_EVENT.CREATE_CHARACTER_SUCCESS, serverId, roleName, roleID));
    }

    public void login(Activity activity) {
        // The result arrives in the game activity's onActivityResult with
        // LoginActivity.REQUEST_CODE.
        activity.startActivityForResult(LoginActivity.newIntent(activity, LoginActivity.MODE_LOGIN), LoginActivity.REQUEST_CODE);
    }

    /**
     * Clears the cached user and tells the listener; with showLogin the login screen opens again.
     */
    public void logout(Activity activity, boolean showLogin) {
        // The cache is cleared before the listener runs, so the listener already sees a logged-out
        // state.
        CacheUtils.clearUserData();
        if (listener != null) {
            listener.onLoggedOut();
        }
        if (showLogin) {
            login(activity);
        }
    }

    /**
     * Without a logged-in user the login screen opens instead.
     */
    public void showPaymentPage() {
        if (getActivity() == null) {
            MiteRexSDKDebug.error(this, "showPaymentPage before initialize");
            return;
        }
        if (!CacheUtils.isLogin()) {
            login(getActivity());
            return;
        }
        getActivity().startActivityForResult(LoginActivity.newIntent(getActivity(), LoginActivity.MODE_PAYMENT), LoginActivity.REQUEST_CODE);
    }

    public void onDestroy() {
        // Only the activity reference is dropped; the listener and the flags stay in place.
        activity = null;
    }

    public void onPause() {
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the result extras of the SDK's screens whatever the result code: the payment screens
     * finish with setResult(0, ...).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any result that carries extras is read. A missing intent or
        // a missing listener ends here without effect.
        if (data == null || listener == null) {
            return;
        }
        // A missing action type reads as 0 and a missing return code as FAIL. For example, a login
        // whose return code is not OK calls no listener method, while a payment reports false for
        // any return code other than OK.
        int actionType = data.getIntExtra(Constant.Result.ACTION_TYPE, 0);
        int returnCode = data.getIntExtra(Constant.Result.RETURN_CODE, Constant.Result.FAIL);
        MiteRexSDKDebug.log(this, "onActivityResult action " + actionType + " return " + returnCode);
        if (actionType == Constant.ActionType.LOGIN) {
            if (returnCode == Constant.Result.OK) {
                listener.onLoggedIn(CacheUtils.getUserInfo(), CacheUtils.getMytoken());
            }
        } else if (actionType == Constant.ActionType.PAYMENT) {
            listener.onPaymentResult(returnCode == Constant.Result.OK);
        }
    }

    public void setEnablePayment(boolean enablePayment) {
        this.enablePayment = enablePayment;
    }

    public boolean isEnablePayment() {
        return enablePayment;
    }

    public boolean isEnableDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void sdkTrackOpenApp() {
        // Each app start produces two records: a business event and the separate open-app log.
        LogTrackManager.getInstance().logEvent(new BusinessReq(Constant.TRACKING_EVENT.SDK_APP_START));
        LogTrackManager.getInstance().logOpenApp();
    }

    public void sdkTrackCloseApp() {
        LogTrackManager.getInstance().logEvent(new BusinessReq(Constant.TRACKING_EVENT.SDK_APP_CLOSE));
    }

    public void sdkTrackPerchase(double money) {
        // The amount goes on unchanged, together with the current activity, which may be null.
        LogTrackManager.getInstance().logPurchase(money, getActivity());
    }

    public void sdkTrackBeginCheckOut(int money) {
        LogTrackManager.getInstance().logBeginCheckOut(money, getActivity());
    }

    /**
     * The device's language and country, e.g. "en_US" or "my_MM".
     */
    public String getNativeLanguage() {
        return Locale.getDefault().toString();
    }
}
