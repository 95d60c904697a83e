/*
 * Builds the login screen from the cached login gate list. Each integer in that list becomes one
 * row made by LoginViewAdapter and added straight into a LinearLayout, and the adapter reports
 * taps back through OnClick. A quick login signs in at once with the device id through signIn,
 * MyID opens the password screen, MyChat shows a notice, and any other code does nothing.
 */
package com.miterex.sdk.uisdk.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.req.AccountQuickLoginReq;
import com.miterex.sdk.uisdk.adapter.LoginViewAdapter;
import com.miterex.sdk.uisdk.helper.DeviceInfoHelper;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.UIUtils;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Lists the login gates of the app config (type codes 1 to 4) and starts the chosen sign-in.
 */
public class LoginFragment extends BaseLoginFragment implements LoginViewAdapter.HandleClick {

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout loginContainer = (LinearLayout) view.findViewById(R.id.login_container);
        ArrayList<Integer> gates = new ArrayList<>();
        // Rows appear in the order of the cached array, and a code the switch does not handle
        // still gets a row.
        JSONArray loginGate = CacheUtils.getLoginGate();
        // optInt turns an entry that is not a number into 0.
        for (int i = 0; i < loginGate.length(); i++) {
            gates.add(loginGate.optInt(i));
        }
        LoginViewAdapter adapter = new LoginViewAdapter(getHostActivity(), R.layout.item_login, gates);
        adapter.setHandleClick(this);
        // A handful of rows: each one is added directly instead of through a ListView.
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is offered for reuse, so each row is built as a new view.
            loginContainer.addView(adapter.getView(i, null, loginContainer));
        }
    }

    @Override
    public void OnClick(int type) {
        switch (type) {
            case Constant.login.QUICK_LOGIN:
                // The id is the ANDROID_ID or a random id kept in the cache, so a device sends the
                // same id on every quick login for as long as that value stays.
                signIn(new AccountQuickLoginReq(DeviceInfoHelper.getUniqueDeviceId()), Constant.LoginType.QUICK_LOGIN);
                break;
            case Constant.login.MYID:
                getHostActivity().setView(MyIDLoginFragment.newInstance(), true, null);
                break;
            case Constant.login.MYCHAT:
                UIUtils.ShowPopupNotice(getHostActivity(), getString(R.string.mychat_not_available));
                break;
            default:
                // Facebook sign-in is not available; its button does nothing.
                break;
        }
    }
}
