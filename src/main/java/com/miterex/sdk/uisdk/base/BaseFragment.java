/*
 * Gives the SDK's fragments shared setup, event-bus registration and helpers for errors,
 * arguments, view tags, tokens and titles. onCreate caches the hosting LoginActivity and the SDK
 * info, message and event-bus singletons, then registers with the bus. onResume registers again
 * after onPause has unregistered. The error helpers show popups on the host activity and treat a
 * missing error body as a network failure. T is the login error body class that
 * handleCommonErrorAfterLogin reads by reflection.
 */
package com.miterex.sdk.uisdk.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterex.sdk.R;
import com.miterex.sdk.activity.LoginActivity;
import com.miterex.sdk.internal.EventBus;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.internal.eventbus.Bus;
import com.miterex.sdk.internal.lazyload.MultipleImageLoader;
import com.miterex.sdk.internal.storage.MessageStorage;
import com.miterex.sdk.internal.storage.SDKInfoManager;
import com.miterex.sdk.model.req.AccountUpdateInfoReq;
import com.miterex.sdk.model.res.AccountUpdateInfoRes;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.uisdk.payment.model.TopUpCard;
import com.miterex.sdk.uisdk.payment.model.Wallet;
import com.miterex.sdk.utils.AppUtils;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.UIUtils;
import com.miterex.sdk.utils.Utils;

import org.json.JSONObject;

public abstract class BaseFragment<T> extends Fragment {
    public static final String ARG_PAY_TYPE  = "ARG_PAY_TYPE";
    public static final String ARG_PHONE_BILL  = "ARG_PHONE_BILL";
    public static final String ENABLE_BACK = "ENABLE_BACK";
    public static final String ADD_MORE_COIN = "ADD_MORE_COIN";
    /**
     * Set by a cast in onCreate, so the fragment must be hosted by a LoginActivity or that cast
     * throws.
     */
    protected LoginActivity loginActivity;
    protected Bus eventBus;
    protected SDKInfoManager sdkInfoManager;
    protected MessageStorage messageStorage;
    protected MultipleImageLoader multipleImageLoader;
    protected LayoutInflater mInflater;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiteRexSDKDebug.log(this, "onCreate");
        this.loginActivity = (LoginActivity) this.getActivity();
        this.sdkInfoManager = SDKInfoManager.getInstance();
        this.messageStorage = MessageStorage.getInstance();
        this.eventBus = EventBus.getInstance();
        // Registered here and again in onResume, as onPause unregisters it.
        this.eventBus.register(this);
        // Uses getHostActivity, so it must stay after loginActivity is assigned above.
        this.multipleImageLoader = new MultipleImageLoader(this.getHostActivity());
        this.mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MiteRexSDKDebug.log(this, "onCreateView");
        // Fragment's default returns null; subclasses override this to supply their view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MiteRexSDKDebug.log(this, "onViewCreated");
        // The host activity's view container is made visible whenever a fragment view is created.
        this.getHostActivity().getViewContainer().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister failures are only logged, so onPause never throws from this step.
        if (this.eventBus != null) {
            try {
                this.eventBus.unregister(this);
            }
            catch (Exception e) {
                MiteRexSDKDebug.logMessage(e.getMessage());
            }
        }
    }


    protected LoginActivity getHostActivity(){
        return this.loginActivity;
    }

    /**
     * handle common error after login
     */
    protected void handleCommonErrorAfterLogin(ErrorRes errorRes, Class<T> cls) {
        // A non-null body means the server answered. The body is cast to T and its getWaitTime
        // method is called reflectively. A nonzero wait, e.g. 30, shows the wait message formatted
        // with "30"; zero shows the server's message. Any exception, such as a body lacking
        // getWaitTime, is only logged and no popup appears.
        try {
            if (errorRes.getBody() != null) {
                MiteRexSDKDebug.logMessage(errorRes.getErrMsg());
                // An invalid token clears cached user data unless the login type is quick login.
                if (errorRes.getCode() == Constant.BACKEND_ERROR_CODE.API_CODE_TOKEN_INVALID
                        && CacheUtils.getLoginType() != Constant.LoginType.QUICK_LOGIN) {
                    CacheUtils.clearUserData();
                }
                final T obj = (T) errorRes.getBody();
                // invoke returns an Object that is unboxed to int, so getWaitTime must return an
                // int or Integer; a null result throws and is caught below.
                int waitTime = (int) cls.getDeclaredMethod("getWaitTime").invoke(obj);
                if (waitTime != 0) {
                    UIUtils.ShowPopupNotice(getHostActivity(), MessageStorage.getInstance().getStringFormat(R.string.login_fail_and_wait, Integer.toString(waitTime)));
                } else {
                    UIUtils.ShowPopupNotice(getHostActivity(), errorRes.getErrMsg());
                }
            } else {
                UIUtils.ShowPopupNotice(getHostActivity(), getHostActivity().getString(R.string.check_your_network));
            }
        } catch (Exception exp) {
            MiteRexSDKDebug.logExeption(exp);
        }
    }

    /**
     * handle common error request
     */
    protected void handleCommonErrorRequest(ErrorRes errorRes) {
        // Same rule as the login handler: a null body shows the network-check text under a notice
        // title.
        if (errorRes.getBody() != null) {
            MiteRexSDKDebug.logMessage(errorRes.getErrMsg());
            UIUtils.showAlertPopup(this.getHostActivity(), MessageStorage.getInstance().getString(R.string.notice),
                    errorRes.getErrMsg(), null);
        } else {
            UIUtils.showAlertPopup(this.getHostActivity(), MessageStorage.getInstance().getString(R.string.notice),
                    MessageStorage.getInstance().getString(R.string.check_your_network), null);
        }
    }

    /**
     * Readers must use these exact keys. walletCoin is stored boxed under "ARG_WALLET_COINT",
     * while setupBundleConfirm stores it as an int under "ARG_WALLET".
     */
    protected Bundle setupBundleNotice(String title, String message, int note, boolean showWallet, int walletCoin, int paymentType, boolean enableBack ) {
        Bundle arguments = new Bundle();
        arguments.putString("ARG_TITLE", title);
        arguments.putString("ARG_CONTENT", message);
        arguments.putInt("ARG_PAY_NOTE", note);
        arguments.putBoolean("CHOOSE_VALUE", showWallet);
        arguments.putSerializable("ARG_WALLET_COINT", walletCoin);
        arguments.putInt(BaseFragment.ARG_PAY_TYPE, paymentType);
        arguments.putBoolean(BaseFragment.ENABLE_BACK, enableBack);
        return arguments;
    }

    protected Bundle setupBundleConfirm(String title, String message, int walletCoin, PhoneBill phoneBill) {
        Bundle arguments = new Bundle();
        arguments.putString("ARG_TITLE", title);
        arguments.putString("ARG_CONTENT", message);
        arguments.putInt("ARG_WALLET", walletCoin);
        arguments.putSerializable(BaseFragment.ARG_PHONE_BILL, phoneBill);
        return arguments;
    }

    /**
     * set tag for phone bill view
     */
    protected void setTagForPhoneBillView(View v, JSONObject phoneBill) {
        // optString yields an empty string for a missing key. A null JSON object throws here,
        // which is logged, and no tag is set.
        try {
            PhoneBill p = new PhoneBill();

            p.name = phoneBill.optString("name");

            p.displayName = phoneBill.optString("displayName");

            // The tag's class tells click handlers this view holds a phone bill.
            v.setTag(p);

        } catch (Exception exp) {
            MiteRexSDKDebug.logExeption(exp);
        }
    }

    /**
     * set tag for topup card view
     */
    protected void setTagForTopupCardView(View v, JSONObject topUpCard) {
        try {
            TopUpCard t = new TopUpCard();

            t.name = topUpCard.optString("name");

            t.displayName = topUpCard.optString("displayName");

            // Tagged as TopUpCard, built the same way as the phone bill tag.
            v.setTag(t);

        } catch (Exception exp) {
            MiteRexSDKDebug.logExeption(exp);
        }
    }

    /**
     * set tag for wallet
     */
    protected void setTagForWallet(View v, JSONObject walletJson) {
        try {
            Wallet w = new Wallet();

            w.name = walletJson.optString("name");

            w.displayName = walletJson.optString("displayName");

            // Tagged as Wallet, built the same way as the phone bill tag.
            v.setTag(w);

        } catch (Exception exp) {
            MiteRexSDKDebug.logExeption(exp);
        }
    }

    /**
     * get login token from cache
     */
    protected String getLoginToken() {
        // has logined
        if (!Utils.isEmpty(CacheUtils.getMytoken())) {
            // A non-empty user token wins; otherwise the guest token is returned, even if it is
            // empty too.
            return CacheUtils.getMytoken();
        }

        return CacheUtils.getGuestToken();
    }

    /**
     * on back press
     *
     */
    protected void onBackPress() {

    }

    /**
     * update channel if need
     *
     */
    protected void updateChannelIfNeed() {
        // Only a non-empty channel triggers the update, and it is sent with the user token alone,
        // not the guest fallback.
        final String utmSource = AppUtils.getChannel();
        if (!Utils.isEmpty(utmSource)) {
            AccountUpdateInfoReq accountUpdateInfoReq =
                    new AccountUpdateInfoReq(CacheUtils.getMytoken(),
                            utmSource);

            RequestAsyncTask accountUpdateInfoTask =
                    new RequestAsyncTask<>(this.getHostActivity(),
                            AccountUpdateInfoRes.class, new RequestAsyncTask.OnRequestResponse<AccountUpdateInfoRes>() {
                        @Override
                        public void onSuccess(AccountUpdateInfoRes response) {
                            MiteRexSDKDebug.logMessage("update channel : " + utmSource);
                            MiteRexSDKDebug.logMessage("Update channel successfuly");
                        }

                        @Override
                        public void onError(ErrorRes errorRes) {
                            MiteRexSDKDebug.logMessage("Update channel failed");
                        }
                    });
            // Runs asynchronously; success and failure are only logged, so callers get no result.
            accountUpdateInfoTask.execute(accountUpdateInfoReq);
        }
    }

    protected void setTitle(TextView titleView, String title){
        // An empty title leaves the view untouched, including its current visibility.
        if(!Utils.isEmpty(title)){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    protected void setTitle(View view, String title){
        // Views that are not TextViews are ignored, as are empty titles.
        if(!Utils.isEmpty(title) && view instanceof TextView){
            view.setVisibility(View.VISIBLE);
            ((TextView)view).setText(title);
        }
    }


    protected void showMessage(String message) {
        // Empty messages show no popup.
        if(!Utils.isEmpty(message)){
            UIUtils.ShowPopupNotice(this.getHostActivity(), message);
        }
    }
}
