/*
 * Lets a signed-in guest attach a MyID and password to the account. A button tap reads the two
 * fields, and upgrade checks that neither is empty before it sends an upgrade request carrying the
 * cached token. On success, the answer's token, MyID and profile, together with the MyID login
 * type, replace the cached ones; a toast is shown and the fragment pops itself off the back stack.
 * Errors go to the shared handler of BaseFragment.
 */
package com.miterex.sdk.uisdk.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.req.AccountUpgradeReq;
import com.miterex.sdk.model.res.AccountLoginRes;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.UIUtils;
import com.miterex.sdk.utils.Utils;

/**
 * Turns the signed-in guest into a MyID account, which makes it active, then goes back to the
 * screen it was opened from.
 */
public class UpgradeAccountFragment extends BaseFragment {

    private EditText txtMyID, txtPassword;

    public static UpgradeAccountFragment newInstance() {
        return new UpgradeAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upgrade_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtMyID = (EditText) view.findViewById(R.id.txtUpgradeMyID);
        txtPassword = (EditText) view.findViewById(R.id.txtUpgradePassword);
        view.findViewById(R.id.btnUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The MyID is trimmed but the password is not, so spaces in a password are kept.
                upgrade(txtMyID.getText().toString().trim(), txtPassword.getText().toString());
            }
        });
    }

    private void upgrade(String myId, String password) {
        if (Utils.isEmpty(myId) || Utils.isEmpty(password)) {
            showMessage(getString(R.string.enter_myid_and_password));
            return;
        }
        // The cached token tells the backend which guest account is being upgraded.
        AccountUpgradeReq req = new AccountUpgradeReq(CacheUtils.getMytoken(), myId, password);
        new RequestAsyncTask<>(getHostActivity(), AccountLoginRes.class, new RequestAsyncTask.OnRequestResponse<AccountLoginRes>() {
            @Override
            public void onSuccess(AccountLoginRes res) {
                // The old token is kept when the answer has none, so an empty value never replaces
                // the current session token.
                if (!Utils.isEmpty(res.getToken())) {
                    CacheUtils.setMytoken(res.getToken());
                }
                CacheUtils.setMyID(res.getMyId());
                // From here on the cached session counts as a MyID login, not a quick login.
                CacheUtils.setLoginType(Constant.LoginType.MYID);
                CacheUtils.setUserInfo(res.getUserInfo());
                UIUtils.showToast(getHostActivity().getString(R.string.account_upgraded));
                // Returns to the screen that opened this one; that screen gets no result other
                // than the updated cache.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onError(ErrorRes error) {
                handleCommonErrorRequest(error);
            }
        }).execute(req);
    }
}
