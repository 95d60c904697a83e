/*
 * Takes the code sent to the registered phone, verifies it, and then routes the payment by the
 * PhoneBill flags. onCreate restores the register response, PhoneBill, pay type, amount and charge
 * type from the arguments. The verify button sends the trimmed code only when it is non-empty.
 * With moneyRequire 1 and savePhone 1, the verified phone is cached per bill type and chargeMoney
 * issues a separate charge; with savePhone not 1, the verify call's answer is read as the charge
 * result. Otherwise, the phone is cached and the flow moves to package confirmation or to an
 * amount screen, chosen by isPaymentWithPackage.
 */
package com.miterex.sdk.uisdk.payment.phonebill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.R;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.req.ChargePhoneBillReq;
import com.miterex.sdk.model.req.VerifyPhoneReq;
import com.miterex.sdk.model.res.ChargePhoneBillRes;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.model.res.PhoneBillRes;
import com.miterex.sdk.model.res.VerifyPhoneRes;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.payment.PaymentConfirmFragment;
import com.miterex.sdk.uisdk.payment.PaymentNoticeFragment;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.uisdk.widget.MMTextView;
import com.miterex.sdk.utils.AppUtils;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

import org.json.JSONObject;

public class PhoneBillVerifyPhoneFragment extends BaseFragment {

    /**
     * The register screen stores its PhoneBillRes under this key, and onCreate reads it back.
     */
    public static final String ARG_PHONE_BILL_REGISTER = "ARG_PHONE_BILL_REGISTER";

    private Button btnVerifyPhone;

    /**
     * Supplies the description shown and the token sent with the code, so it must be present
     * before onViewCreated runs.
     */
    private PhoneBillRes phoneBillRes;

    private EditText editCode;

    private PhoneBill phoneBill;

    private int payType;

    /**
     * Used only by chargeMoney, where it is sent as a decimal string.
     */
    private int amount;

    /**
     * Used only in the charge request; confirmBuyPackage sends its own fixed charge type instead.
     */
    private String chargeType;

    private MMTextView tv_des;

    public PhoneBillVerifyPhoneFragment() {
    }


    public static PhoneBillVerifyPhoneFragment newInstance() {
        PhoneBillVerifyPhoneFragment fragment = new PhoneBillVerifyPhoneFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneBillRes = (PhoneBillRes) getArguments().getSerializable(ARG_PHONE_BILL_REGISTER);
            phoneBill = (PhoneBill) getArguments().getSerializable("ARG_PHONE_BILL");
            payType = getArguments().getInt("ARG_PAY_TYPE");
            amount = getArguments().getInt("ARG_AMOUNT");
            chargeType = getArguments().getString("ARG_CHARGE_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(view.findViewById(R.id.title), phoneBill.displayName);

        editCode = (EditText) view.findViewById(R.id.txtCode);
        tv_des = (MMTextView) view.findViewById(R.id.tvDescription);
        btnVerifyPhone = (Button) view.findViewById(R.id.btnVerify);

        // An empty description leaves the layout's own text in place.
        if (!Utils.isEmpty(phoneBillRes.getDescription())) {
            tv_des.setText(phoneBillRes.getDescription());
        }

        btnVerifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns whitespace-only input into an empty string, so such input sends
                // nothing.
                String verifyCode = editCode.getText().toString().trim();
                if (!Utils.isEmpty(verifyCode)) {
                    verificationCode(verifyCode);
                }
            }
        });
    }

    /**
     * All three branches send the same VerifyPhoneReq; they differ only in the response class and
     * the follow-up step. For example, moneyRequire 1 with savePhone 0 makes one network call and
     * goes straight to the notice screen, while savePhone 1 makes two calls: verify, then charge.
     */
    private void verificationCode(final String verifyCode) {
        VerifyPhoneReq req = new VerifyPhoneReq(phoneBillRes.getPhoneBillToken(), verifyCode);
        if (phoneBill.moneyRequire == 1) {
            if (phoneBill.savePhone == 1) {
                new RequestAsyncTask<VerifyPhoneRes>(getHostActivity(), VerifyPhoneRes.class,
                        new RequestAsyncTask.OnRequestResponse<VerifyPhoneRes>() {
                            @Override
                            public void onSuccess(VerifyPhoneRes res) {
                                // savePaymentInfo swallows its own exceptions, so the charge still
                                // runs when caching fails; this catch only covers chargeMoney.
                                try {
                                    savePaymentInfo(res);
                                    chargeMoney();
                                } catch (Exception exp) {
                                    MiteRexSDKDebug.logExeption(exp);
                                }
                            }

                            @Override
                            public void onError(ErrorRes error) {
                                handleCommonErrorRequest(error);
                            }
                        }).execute(req);
            } else {
                // The response to the verify request is decoded as a ChargePhoneBillRes, so no
                // second charge call is made on this path.
                new RequestAsyncTask<ChargePhoneBillRes>(getHostActivity(), ChargePhoneBillRes.class,
                        new RequestAsyncTask.OnRequestResponse<ChargePhoneBillRes>() {
                            @Override
                            public void onSuccess(ChargePhoneBillRes res) {
                                int type;
                                // payType GAME maps to notice type OK and any other value to
                                // ADD_MORE_COIN; this mapping is repeated in chargeMoney and both
                                // must stay the same.
                                if (payType == Constant.PAYMENT_TYPE.GAME) {
                                    type = PaymentNoticeFragment.PaymentNoticeType.OK;
                                } else {
                                    type = PaymentNoticeFragment.PaymentNoticeType.ADD_MORE_COIN;
                                }
                                Bundle bundle = setupBundleNotice(phoneBill.displayName, res.getReturnMessage(),
                                        type, false, res.getWalletCoin(), payType, false);
                                getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundle);
                                // The purchase is tracked for every payType except WALLET.
                                if (payType != Constant.PAYMENT_TYPE.WALLET) {
                                    MiteRexSDK.getInstance().sdkTrackPerchase(res.getAmount());
                                }
                            }

                            @Override
                            public void onError(ErrorRes error) {
                                handleCommonErrorRequest(error);
                            }
                        }).execute(req);
            }
        } else {
            // When moneyRequire is not 1, no charge is made here; the next screen takes the
            // payment further.
            new RequestAsyncTask<VerifyPhoneRes>(getHostActivity(), VerifyPhoneRes.class,
                    new RequestAsyncTask.OnRequestResponse<VerifyPhoneRes>() {
                        @Override
                        public void onSuccess(VerifyPhoneRes res) {

                            try {
                                savePaymentInfo(res);
                                // The host activity decides between a package purchase and a free
                                // choice of amount.
                                if (getHostActivity().isPaymentWithPackage()) {
                                    confirmBuyPackage();
                                } else {
                                    setMoneyWantTocharge();
                                }
                            } catch (Exception exp) {
                                MiteRexSDKDebug.logExeption(exp);
                            }
                        }

                        @Override
                        public void onError(ErrorRes error) {
                            handleCommonErrorRequest(error);

                        }
                    }).execute(req);
        }

    }

    /**
     * Keeps a JSON object in the cache that maps each bill type to its last verified phone, so
     * each type holds one number. For example, a cache of {"A":"1"} with a response of type A and
     * phone 2 becomes {"A":"2"}. A missing or empty cache starts a new object. Parse or put
     * failures leave the cache unchanged and are not reported.
     */
    private void savePaymentInfo(VerifyPhoneRes res) {

        try {
            String strPhoneBillInfo = CacheUtils.getPhoneBillInfo();
            if (!Utils.isEmpty(strPhoneBillInfo)) {
                JSONObject jsonObject = new JSONObject(strPhoneBillInfo);
                if (jsonObject.has(res.getType())) {
                    jsonObject.remove(res.getType());
                }
                jsonObject.put(res.getType(), res.getPhone());
                CacheUtils.setPhoneBillInfo(jsonObject.toString());
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(res.getType(), res.getPhone());
                CacheUtils.setPhoneBillInfo(jsonObject.toString());
            }

        } catch (Exception ignored) {

        }
    }

    private void confirmBuyPackage() {

        String description;
        String language = CacheUtils.getLanguage();
        // CacheUtils.getLanguage must not return null here.
        if (language.equals("my_MM")) {
            // my_MM receives the package name, description and price in that order, while other
            // languages receive the price first. Each localized confirm_buy_phone_bill string must
            // therefore place its positional placeholders in the order its branch passes them.
            description = messageStorage.
                    getStringFormat(R.string.confirm_buy_phone_bill,
                            AppUtils.getPhoneNumberByPBName(phoneBill.name),
                            getHostActivity().getPackageInfo().getPackageName(),
                            getHostActivity().getPackageInfo().getDescriptTion(),
                            String.valueOf(getHostActivity().getPackageInfo().getPackagePrice()));
        } else {
            description = messageStorage.
                    getStringFormat(R.string.confirm_buy_phone_bill,
                            AppUtils.getPhoneNumberByPBName(phoneBill.name),
                            String.valueOf(getHostActivity().getPackageInfo().getPackagePrice()),
                            getHostActivity().getPackageInfo().getPackageName(),
                            getHostActivity().getPackageInfo().getDescriptTion());
        }

        Bundle bundle = setupBundleConfirm(phoneBill.displayName, description, 0, phoneBill);

        // The confirm screen always gets "game_package" as its charge type, whatever chargeType
        // this screen received.
        bundle.putString("ARG_CHARGE_TYPE", "game_package");

        getHostActivity().setView(PaymentConfirmFragment.newInstance(), true, bundle);
    }

    /**
     * Forwards only the pay type and the bill; the amount and charge type held here are not passed
     * on.
     */
    private void setMoneyWantTocharge() {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PAY_TYPE", payType);
        bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
        getHostActivity().setView(PhoneBillConvertToGameFragment.newInstance(), true, bundle);
    }

    /**
     * Charges the bill after a verification that saved the phone. The amount goes out as a string
     * (for example, 5000 becomes "5000"), with the login token from getLoginToken rather than the
     * cached token used at registration, and with the SDK's server ID and current package name.
     */
    private void chargeMoney() {
        String serId = MiteRexSDK.getInstance().getServerID();
        final ChargePhoneBillReq chargePhoneBillReq = new ChargePhoneBillReq(phoneBill.name, getLoginToken(), String.valueOf(amount),
                serId, getHostActivity().getCurrentPackageName(), chargeType, Constant.ROLE_ID);
        new RequestAsyncTask<ChargePhoneBillRes>(getHostActivity(), ChargePhoneBillRes.class,
                new RequestAsyncTask.OnRequestResponse<ChargePhoneBillRes>() {
                    @Override
                    public void onSuccess(ChargePhoneBillRes res) {
                        int type;
                        if (payType == Constant.PAYMENT_TYPE.GAME) {
                            type = PaymentNoticeFragment.PaymentNoticeType.OK;
                        } else {
                            type = PaymentNoticeFragment.PaymentNoticeType.ADD_MORE_COIN;
                        }

                        // The notice shows the server's message and wallet coin balance, with type
                        // OK for GAME and ADD_MORE_COIN otherwise, as in the savePhone-0 branch.
                        Bundle bundle = setupBundleNotice(phoneBill.displayName, res.getReturnMessage(),
                                type, false, res.getWalletCoin(), payType, false);
                        getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundle);
                        if (payType != Constant.PAYMENT_TYPE.WALLET) {
                            MiteRexSDK.getInstance().sdkTrackPerchase(res.getAmount());
                        }
                    }

                    @Override
                    public void onError(ErrorRes errorRes) {
                        handleCommonErrorRequest(errorRes);
                    }
                }).execute(chargePhoneBillReq);
    }

    @Override
    public void onBackPress() {

    }

}
