package com.miterex.sdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.res.PaymentPackageInfoRes;
import com.miterex.sdk.uisdk.login.LoginFragment;
import com.miterex.sdk.uisdk.payment.ChoosePaymentTypeFragment;

/**
 * Hosts every SDK screen in its view container, in login mode (the login list) or payment mode
 * (the payment type choice). Started for a result; the login result is read by
 * MiteRexSDK.onActivityResult.
 */
public class LoginActivity extends Activity {
    /**
     * Used for both modes; MiteRexSDK tells them apart by the result's ACTION_TYPE.
     */
    public static final int REQUEST_CODE = 3001;
    public static final String EXTRA_MODE = "MODE";
    public static final int MODE_LOGIN = 1;
    public static final int MODE_PAYMENT = 2;

    private View viewContainer;
    private boolean backEnabled = true;
    private BackPressListener backPressListener;
    // Nothing gives a package yet, so payments are made without one.
    private PaymentPackageInfoRes packageInfo;

    public static Intent newIntent(Context context, int mode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        viewContainer = findViewById(R.id.view_container);
        // After a recreation the FragmentManager restores the shown screen itself.
        if (savedInstanceState == null) {
            // A missing or unknown mode opens the login list.
            if (getIntent().getIntExtra(EXTRA_MODE, MODE_LOGIN) == MODE_PAYMENT) {
                setView(ChoosePaymentTypeFragment.newInstance(), false, null);
            } else {
                setView(LoginFragment.newInstance(), false, null);
            }
        }
    }

    public void setView(Fragment fragment, boolean addToBackStack, Bundle args) {
        if (args != null) {
            // Arguments must be set before the fragment is added.
            fragment.setArguments(args);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replaces the shown screen; with addToBackStack, back returns to it.
        transaction.replace(R.id.view_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Screens are often changed from request callbacks, which may arrive after the state was
        // saved.
        transaction.commitAllowingStateLoss();
    }

    public View getViewContainer() {
        return viewContainer;
    }

    public void enableBack(boolean enable) {
        backEnabled = enable;
    }

    public void setBackPressListener(BackPressListener listener) {
        backPressListener = listener;
    }

    @Override
    public void onBackPressed() {
        // While disabled, back is ignored and the listener is not told.
        if (!backEnabled) {
            return;
        }
        if (backPressListener != null) {
            // The listener runs before the default handling pops the back stack or finishes the
            // activity.
            backPressListener.onBackPress();
        }
        super.onBackPressed();
    }

    /**
     * Returns the login result (the user and token are read from CacheUtils) and closes the SDK
     * screens.
     */
    public void finishWithLoginedInformation(Object unused) {
        // The argument is not read.
        Intent data = new Intent();
        data.putExtra(Constant.Result.ACTION_TYPE, Constant.ActionType.LOGIN);
        data.putExtra(Constant.Result.RETURN_CODE, Constant.Result.OK);
        // MiteRexSDK reads these extras whatever the result code.
        setResult(RESULT_OK, data);
        finish();
    }

    public PaymentPackageInfoRes getPackageInfo() {
        return packageInfo;
    }

    public String getCurrentPackageName() {
        if (packageInfo == null) {
            // Without a package the name is "".
            return "";
        }
        return packageInfo.getPackageName();
    }

    public boolean isPaymentWithPackage() {
        return packageInfo != null;
    }

    public interface BackPressListener {
        void onBackPress();
    }
}
