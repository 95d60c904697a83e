/*
 * Saves a security question and answer for the signed-in account. Both values are trimmed and both
 * are required, and they are sent with the cached token. On success a toast is shown, and the next
 * step depends on the FROM_UPDATE_INFO argument read in onCreate: when it is set, the fragment
 * pops back; otherwise the host activity finishes with the login data. Errors go to the common
 * handler of BaseFragment.
 */
package com.miterex.sdk.uisdk.extend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.model.req.AccountSetSecretQAReq;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.model.res.MiteRexRes;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.UIUtils;
import com.miterex.sdk.utils.Utils;

/**
 * Sets the security question and answer of the signed-in account, which later lets the user
 * recover the password. The answer carries isUpdateSecretQA, which MiteRexRes caches.
 */
public class ForgotPasswordFragment extends BaseFragment {
    /**
     * Argument key; a true boolean under it means this screen was opened from profile editing.
     */
    public static final String FROM_UPDATE_INFO = "FROM_UPDATE_INFO";

    /**
     * False when there are no arguments or no such key, which makes a successful save finish the
     * host instead of popping back.
     */
    private boolean fromUpdateInfo;
    private EditText txtQuestion, txtAnswer;

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional and newInstance sets none, so a caller that wants the pop-back
        // path has to supply them.
        if (getArguments() != null) {
            fromUpdateInfo = getArguments().getBoolean(FROM_UPDATE_INFO, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The profile may have disabled Back; from here Back returns to it.
        getHostActivity().enableBack(true);
        txtQuestion = (EditText) view.findViewById(R.id.txtQuestion);
        txtAnswer = (EditText) view.findViewById(R.id.txtAnswer);
        view.findViewById(R.id.btnSaveSecretQA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a question or answer made only of spaces counts as
                // empty and is rejected.
                saveSecretQA(txtQuestion.getText().toString().trim(), txtAnswer.getText().toString().trim());
            }
        });
    }

    private void saveSecretQA(String question, String answer) {
        if (Utils.isEmpty(question) || Utils.isEmpty(answer)) {
            showMessage(getString(R.string.enter_question_and_answer));
            return;
        }
        AccountSetSecretQAReq req = new AccountSetSecretQAReq(CacheUtils.getMytoken(), question, answer);
        new RequestAsyncTask<>(getHostActivity(), MiteRexRes.class, new RequestAsyncTask.OnRequestResponse<MiteRexRes>() {
            @Override
            public void onSuccess(MiteRexRes res) {
                UIUtils.showToast(getHostActivity().getString(R.string.security_question_saved));
                // Chooses between returning to the previous screen and ending the host activity
                // with the logged-in result.
                if (fromUpdateInfo) {
                    getFragmentManager().popBackStack();
                } else {
                    getHostActivity().finishWithLoginedInformation(null);
                }
            }

            @Override
            public void onError(ErrorRes error) {
                handleCommonErrorRequest(error);
            }
        }).execute(req);
    }
}
