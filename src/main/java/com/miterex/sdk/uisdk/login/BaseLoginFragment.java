/*
 * Gives every sign-in screen one shared path. A subclass builds the request and calls signIn; a
 * successful answer is handled in onSignedIn, and errors go to BaseFragment's
 * handleCommonErrorAfterLogin. On success the token, MyID, login type and profile are cached
 * first. After that, the login is logged and either the information screen or the finish of the
 * host is chosen.
 */
package com.miterex.sdk.uisdk.login;

import android.os.Bundle;

import com.miterex.sdk.internal.LogTrackManager;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.req.BusinessReq;
import com.miterex.sdk.model.req.MiteRexReq;
import com.miterex.sdk.model.res.AccountLoginRes;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.uisdk.account.UpdateInformationFragment;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

/**
 * Sign-in screens: sends a sign-in request and, on success, keeps the account in CacheUtils, logs
 * it and either asks for missing information or finishes with the login.
 */
public abstract class BaseLoginFragment extends BaseFragment<AccountLoginRes> {

    /**
     * loginType is cached exactly as given, so it has to match the request, for example
     * QUICK_LOGIN for a device sign-in and MYID for a password sign-in.
     */
    protected void signIn(MiteRexReq req, final int loginType) {
        new RequestAsyncTask<>(getHostActivity(), AccountLoginRes.class, new RequestAsyncTask.OnRequestResponse<AccountLoginRes>() {
            @Override
            public void onSuccess(AccountLoginRes res) {
                onSignedIn(res, loginType);
            }

            @Override
            public void onError(ErrorRes error) {
                handleCommonErrorAfterLogin(error, AccountLoginRes.class);
            }
        }).execute(req);
    }

    private void onSignedIn(AccountLoginRes res, int loginType) {
        // Unlike the upgrade screen, this stores the token even when the answer's token is empty.
        CacheUtils.setMytoken(res.getToken());
        CacheUtils.setMyID(res.getMyId());
        CacheUtils.setLoginType(loginType);
        CacheUtils.setUserInfo(res.getUserInfo());

        LogTrackManager.getInstance().logEvent(new BusinessReq(Constant.TRACKING_EVENT.SDK_LOGIN_SUCCESS));
        LogTrackManager.getInstance().logLogin();
        // A sign-up is logged only for a newly created account; it is labeled "guest" for a quick
        // login and "myid" for any other type.
        if (res.isNew()) {
            LogTrackManager.getInstance().logSignup(loginType == Constant.LoginType.QUICK_LOGIN ? "guest" : "myid", getHostActivity());
        }
        updateChannelIfNeed();

        // A non-empty value names the information still required; it is passed on to
        // UpdateInformationFragment instead of finishing the login.
        String needUpdateInfo = res.getNeedUpdateInfo();
        if (!Utils.isEmpty(needUpdateInfo)) {
            Bundle args = new Bundle();
            args.putString(UpdateInformationFragment.REQUIRE_UPTATE_INFO, needUpdateInfo);
            getHostActivity().setView(UpdateInformationFragment.newInstance(UpdateInformationFragment.AFTER_LOGIN), false, args);
        } else {
            getHostActivity().finishWithLoginedInformation(null);
        }
    }
}
