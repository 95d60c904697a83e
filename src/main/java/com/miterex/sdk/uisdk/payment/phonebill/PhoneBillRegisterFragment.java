/*
 * Collects a phone number for a phone-bill payment, registers it with the server and, on success,
 * opens the code-verification screen. onCreate reads the pay type, amount, charge type and
 * PhoneBill from the fragment arguments, and onViewCreated shows the cached MyID and wires the
 * register button. A click validates the number, requires a non-empty cached token, builds a
 * PhoneBillReq whose amount and package depend on moneyRequire, and sends it with
 * RequestAsyncTask. On success, the four argument values and the server response are forwarded to
 * PhoneBillVerifyPhoneFragment, and errors go to handleCommonErrorRequest.
 */
package com.miterex.sdk.uisdk.payment.phonebill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.req.PhoneBillReq;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.model.res.PhoneBillRes;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;
import com.miterex.sdk.utils.ValidateInfoUtil;

public class PhoneBillRegisterFragment extends BaseFragment {

    /**
     * Read from the arguments and forwarded unchanged to the verify screen.
     */
    private int payType;

    private String chargeType;

    /**
     * Sent in the request only when moneyRequire is 1, and always forwarded to the verify screen.
     */
    private int amount;

    /**
     * onViewCreated reads displayName from it without a null check, so the arguments must carry
     * ARG_PHONE_BILL.
     */
    private PhoneBill phoneBill;

    private Button btnRegister;

    private TextView tvMyId;

    private EditText editPhone;

    public PhoneBillRegisterFragment() {
    }


    /**
     * Attaches no arguments, so the caller must supply the ARG_* values that onCreate reads.
     */
    public static PhoneBillRegisterFragment newInstance() {
        PhoneBillRegisterFragment fragment = new PhoneBillRegisterFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their defaults: 0 for the ints and null for
        // chargeType and phoneBill.
        if (getArguments() != null) {
            payType = getArguments().getInt("ARG_PAY_TYPE");
            phoneBill = (PhoneBill) getArguments().getSerializable("ARG_PHONE_BILL");
            amount = getArguments().getInt("ARG_AMOUNT");
            chargeType = getArguments().getString("ARG_CHARGE_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_phone_bill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(view.findViewById(R.id.title), phoneBill.displayName);

        editPhone = (EditText) view.findViewById(R.id.txtPhone);
        tvMyId = (TextView) view.findViewById(R.id.myId);
        btnRegister = (Button) view.findViewById(R.id.btnRegister);

        tvMyId.setText("MyID: " + CacheUtils.getMyID());

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = editPhone.getText().toString();
                // When validation fails, nothing is sent and the screen stays as it is.
                if (ValidateInfoUtil.getInstance().validatePhone(phoneNumber, getContext())) {
                    String token = CacheUtils.getMytoken();
                    // An empty cached token also makes the click do nothing, with no request sent.
                    if (!Utils.isEmpty(token)) {
                        PhoneBillReq phoneBillReq = null;
                        if (phoneBill.moneyRequire == 1) {
                            // Amount and current package are sent along with the registration
                            phoneBillReq = new PhoneBillReq(token, phoneNumber, phoneBill.name,
                                    Constant.ROLE_ID, amount, getHostActivity().getCurrentPackageName());
                        } else {
                            // Any moneyRequire other than 1 registers with amount 0 and no package
                            // name.
                            phoneBillReq = new PhoneBillReq(token, phoneNumber, phoneBill.name,
                                    Constant.ROLE_ID, 0, null);
                        }
                        new RequestAsyncTask<PhoneBillRes>(getHostActivity(),
                                PhoneBillRes.class, new RequestAsyncTask.OnRequestResponse<PhoneBillRes>() {
                            @Override
                            public void onSuccess(PhoneBillRes res) {
                                // These keys must match the ones
                                // PhoneBillVerifyPhoneFragment.onCreate reads, or the verify
                                // screen gets defaults or a null bill.
                                Bundle bundle = new Bundle();
                                bundle.putInt("ARG_PAY_TYPE", payType);
                                bundle.putInt("ARG_AMOUNT", amount);
                                bundle.putString("ARG_CHARGE_TYPE", chargeType);
                                bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
                                // The register response carries the token and description that the
                                // verify screen needs.
                                bundle.putSerializable(PhoneBillVerifyPhoneFragment.ARG_PHONE_BILL_REGISTER, res);
                                getHostActivity().setView(PhoneBillVerifyPhoneFragment.newInstance(), true, bundle);
                            }

                            @Override
                            public void onError(ErrorRes error) {
                                handleCommonErrorRequest(error);
                            }
                        }).execute(phoneBillReq);
                    }
                }
            }
        });

    }

    @Override
    public void onBackPress() {

    }
}
