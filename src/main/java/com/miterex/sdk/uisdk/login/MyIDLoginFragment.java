/*
 * Reads a MyID and password from two fields. When both are filled, it hands an AccountLoginReq
 * with the MYID login type to BaseLoginFragment.signIn, which caches the session and moves on.
 */
package com.miterex.sdk.uisdk.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.req.AccountLoginReq;
import com.miterex.sdk.utils.Utils;

/**
 * Signs in with a MyID and its password.
 */
public class MyIDLoginFragment extends BaseLoginFragment {

    private EditText txtMyID, txtPassword;

    public static MyIDLoginFragment newInstance() {
        return new MyIDLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myid_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtMyID = (EditText) view.findViewById(R.id.txtLoginMyID);
        txtPassword = (EditText) view.findViewById(R.id.txtLoginPassword);
        view.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the MyID is trimmed; the password is sent exactly as typed, so leading or
                // trailing spaces are part of it.
                String myId = txtMyID.getText().toString().trim();
                String password = txtPassword.getText().toString();
                // Empty input never reaches the network: the user sees a message and can press the
                // button again.
                if (Utils.isEmpty(myId) || Utils.isEmpty(password)) {
                    showMessage(getString(R.string.enter_myid_and_password));
                    return;
                }
                signIn(new AccountLoginReq(myId, password), Constant.LoginType.MYID);
            }
        });
    }
}
