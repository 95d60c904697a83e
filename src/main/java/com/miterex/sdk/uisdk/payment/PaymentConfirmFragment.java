/*
 * Shows a yes/no confirmation for a payment built from the fragment arguments, then on "yes" picks
 * one of four routes. The routes are a wallet charge for the host's game package, a web payment in
 * a separate activity, a redirect to phone bill registration, or a direct phone bill charge. Each
 * network route sends its request through RequestAsyncTask. On success it replaces the screen with
 * PaymentNoticeFragment and reports a purchase unless the pay type is WALLET; errors go to
 * handleCommonErrorRequest. The web route needs a fixed order: getCodaPayTransaction opens the web
 * activity with request code 0, then onActivityResult passes the returned transaction id to
 * checkCodaPayTransaction.
 */
package com.miterex.sdk.uisdk.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.R;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.req.ChargePhoneBillReq;
import com.miterex.sdk.model.req.CheckCodaTransactionReq;
import com.miterex.sdk.model.req.GetCodaPayTransactionReq;
import com.miterex.sdk.model.req.PaymentChargeWalletReq;
import com.miterex.sdk.model.res.ChargePhoneBillRes;
import com.miterex.sdk.model.res.CheckCodaTransactionRes;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.model.res.GetCodaPayTransactionRes;
import com.miterex.sdk.model.res.PaymentChargeWalletRes;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.payment.codapay.CodaPayWebviewActivity;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.uisdk.payment.phonebill.PhoneBillRegisterFragment;
import com.miterex.sdk.uisdk.widget.MMTextView;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

public class PaymentConfirmFragment extends BaseFragment {
    /**
     * Keys shared with callers; "ARG_PHONE_BILL" and "ARG_PAY_TYPE" are literal strings repeated
     * in onCreate, registerPhonebill and PaymentNoticeFragment, so renaming one means changing
     * each use.
     */
    public static final String ARG_TITLE = "ARG_TITLE",
            ARG_CONTENT = "ARG_CONTENT",
            ARG_CHARGE_TYPE = "ARG_CHARGE_TYPE";
    public static final String ARG_AMOUNT = "ARG_AMOUNT";
    public static final String ARG_WALLET = "ARG_WALLET";

    private String title;
    /**
     * Compared with Constant.PAYMENT_TYPE.GAME to choose the notice type and with WALLET to skip
     * purchase tracking.
     */
    private int payType;
    private String content;
    private String chargeType;
    /**
     * A null phone bill selects the wallet route on "yes"; every other route reads its fields.
     */
    private PhoneBill phoneBill;
    private Button btnNo, btnYes;
    private int amount;
    /**
     * Only a positive value adds the balance line above the content.
     */
    private int walletCoin;
    private TextView txtSubTitle;

    public static PaymentConfirmFragment newInstance() {
        PaymentConfirmFragment fragment = new PaymentConfirmFragment();
        return fragment;
    }

    private MMTextView txtContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default (null or 0), so phoneBill is null and
        // "yes" takes the wallet route.
        if (getArguments() != null) {
            phoneBill = (PhoneBill) getArguments().getSerializable("ARG_PHONE_BILL");
            title = getArguments().getString(ARG_TITLE);
            payType = getArguments().getInt("ARG_PAY_TYPE");
            content = getArguments().getString(ARG_CONTENT);
            chargeType = getArguments().getString(ARG_CHARGE_TYPE);
            amount = getArguments().getInt(ARG_AMOUNT);
            walletCoin = getArguments().getInt(ARG_WALLET);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(view.findViewById(R.id.title), title);

        // Begin-checkout tracking reads the amount straight from the arguments, falling back to 0
        // when the key is absent.
        MiteRexSDK.getInstance().sdkTrackBeginCheckOut(getArguments().getInt(ARG_AMOUNT,0));

        txtContent = (MMTextView) view.findViewById(R.id.txtContent);
        txtSubTitle = (TextView) view.findViewById(R.id.subTitle);
        btnNo = (Button) view.findViewById(R.id.btnNo);
        btnYes = (Button) view.findViewById(R.id.btnYes);

        // Drops every "()" pair, so an empty parenthesised part such as "Gold ()" becomes "Gold "
        // while "Gold (100)" is unchanged.
        if (!Utils.isEmpty(content)){
            content = content.replace("()","");
        }

        //TODO NEED TO HANLE IF BALANCE COINT < PRICE
        if (walletCoin > 0){
            // With walletCoin 50 the your_balance string is formatted with "50", and a newline
            // separates it from the content, all rendered as HTML.
            String myCoin = String.valueOf(walletCoin);
            myCoin = String.format(getResources().getString(R.string.your_balance), myCoin) + "\n";
            txtContent.setMyanmarTextAsHtmlContent(myCoin+content);
        }else {
            txtContent.setMyanmarTextAsHtmlContent(content);
        }

        // The subtitle appears only for phone bill payments when the host has a non-empty current
        // package name and package info; otherwise it keeps its layout visibility.
        if(phoneBill != null && !Utils.isEmpty(getHostActivity().getCurrentPackageName()) &&
                getHostActivity().getPackageInfo() != null){
            txtSubTitle.setVisibility(View.VISIBLE);
            txtSubTitle.setText(getString(R.string.buy) + getHostActivity().getPackageInfo().getPackageName());
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the whole host activity; no result is set here.
                getHostActivity().finish();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: no phone bill means the wallet charge; a paymentType
                // other than null, "0", "null" or "" means the web payment; moneyRequire 1 with
                // infoSaved 0 means registration; anything else charges directly. For example,
                // paymentType "0" with moneyRequire 1 and infoSaved 0 goes to registration.
                if(phoneBill== null){
                    //buy package
                    chargeWalletToGame();
                }

                else if(phoneBill.paymentType!= null
                        && !phoneBill.paymentType.equals("0") &&
                        !phoneBill.paymentType.equals("null") &&
                        !phoneBill.paymentType.equals("")) {
                    getCodaPayTransaction();
                } else if (phoneBill.moneyRequire == 1 && phoneBill.infoSaved == 0) {
                    registerPhonebill();
                } else {
                    chargePhoneBillOld();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one passed with the web payment activity in getCodaPayTransaction.
        // Without a data intent (the activity ended with no result) there is nothing to check.
        if (requestCode == 0 && data != null) {
            // The id comes from the "txnID" extra and is passed on as is, even when that extra is
            // missing.
            String txnID = data.getStringExtra("txnID");
            checkCodaPayTransaction(txnID);
        }
    }

    @Override
    public void onBackPress() {

    }

    /**
     * Runs only when phoneBill has a usable paymentType. It sends the login token, chargeType,
     * that paymentType, amount, server id and role id. Request code 0 must match the check in
     * onActivityResult, or the transaction is never checked.
     */
    private void getCodaPayTransaction() {
        GetCodaPayTransactionReq req =
                new GetCodaPayTransactionReq(getLoginToken(), chargeType,
                        phoneBill.paymentType, amount, null, MiteRexSDK.getInstance().getServerID(), Constant.ROLE_ID);
        new RequestAsyncTask<>(getHostActivity(), GetCodaPayTransactionRes.class,
                new RequestAsyncTask.OnRequestResponse<GetCodaPayTransactionRes>() {
                    @Override
                    public void onSuccess(final GetCodaPayTransactionRes transactionRes) {
                        // Starting the activity is posted through runOnUiThread on the fragment's
                        // activity, which must still be attached when the response arrives.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(CodaPayWebviewActivity
                                        .getIntent(getActivity(),transactionRes.txnId, transactionRes.url), 0);
                            }
                        });

                    }

                    @Override
                    public void onError(ErrorRes errorRes) {
                        handleCommonErrorRequest(errorRes);
                    }
                }).execute(req);
    }

    /**
     * Asks the server for the outcome of the web transaction. It reads phoneBill.displayName for
     * the notice title, which is safe to assume only because request code 0 is started solely from
     * getCodaPayTransaction, after phoneBill was checked.
     */
    private void checkCodaPayTransaction(String txnID) {
        CheckCodaTransactionReq req = new CheckCodaTransactionReq(getLoginToken(), txnID);
        new RequestAsyncTask<>(getHostActivity(), CheckCodaTransactionRes.class, new RequestAsyncTask.OnRequestResponse<CheckCodaTransactionRes>() {
            @Override
            public void onSuccess(CheckCodaTransactionRes checkRes) {
                int paymentNote;

                // Pay type GAME gives a plain OK notice. Any other value leads to the add-more-coin
                // notice.
                if (payType == Constant.PAYMENT_TYPE.GAME) {
                    paymentNote = PaymentNoticeFragment.PaymentNoticeType.OK;
                } else {
                    paymentNote = PaymentNoticeFragment.PaymentNoticeType.ADD_MORE_COIN;
                }
                // The returned wallet coin and the current payType travel to the notice so that
                // its buttons can open the next screens with them.
                Bundle bundle = setupBundleNotice(phoneBill.displayName, checkRes.getReturnMessage(),
                        paymentNote, false, checkRes.getWalletCoin(), payType, false);

                getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundle);
                // Pay type WALLET is excluded from purchase tracking, so only other pay types report
                // the amount.
                if(payType != Constant.PAYMENT_TYPE.WALLET){
                    MiteRexSDK.getInstance().sdkTrackPerchase(checkRes.getAmount());
                }
            }

            @Override
            public void onError(ErrorRes errorRes) {
                handleCommonErrorRequest(errorRes);
            }
        }).execute(req);
    }

    /**
     * Charges the wallet for the host's current package under the fixed type "game_package". The
     * token comes from CacheUtils.getMytoken rather than getLoginToken, as the other routes use.
     */
    private void chargeWalletToGame(){
        PaymentChargeWalletReq req = new PaymentChargeWalletReq(CacheUtils.getMytoken(),
                MiteRexSDK.getInstance().getServerID(),"game_package",
                getHostActivity().getCurrentPackageName(), 0, Constant.ROLE_ID);
        new RequestAsyncTask<>(getHostActivity(), PaymentChargeWalletRes.class, new RequestAsyncTask.OnRequestResponse<PaymentChargeWalletRes>() {
            @Override
            public void onSuccess(PaymentChargeWalletRes paymentChargeWalletRes) {

                // This route always shows an OK notice titled with the wallet string, whatever
                // payType is.
                Bundle bundle = setupBundleNotice(messageStorage.getString(R.string.miterex_wallet),
                        paymentChargeWalletRes.getReturnMessage(),
                        PaymentNoticeFragment.PaymentNoticeType.OK, false,
                        paymentChargeWalletRes.getWalletCoin(), payType, false);

                getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundle);
                if(payType != Constant.PAYMENT_TYPE.WALLET){
                    // Tracking here uses getMoney, while the phone bill routes use getAmount.
                    MiteRexSDK.getInstance().sdkTrackPerchase(paymentChargeWalletRes.getMoney());
                }
            }

            @Override
            public void onError(ErrorRes errorRes) {
                handleCommonErrorRequest(errorRes);
            }
        }).execute(req);
    }


    /**
     * Charges the phone bill directly by phoneBill.name, sending amount as its decimal string (for
     * example 1000 becomes "1000") together with chargeType and the current package name.
     */
    private void chargePhoneBillOld() {
        String serverId = MiteRexSDK.getInstance().getServerID();
        ChargePhoneBillReq req = new ChargePhoneBillReq(phoneBill.name, getLoginToken(),
                String.valueOf(amount), serverId, getHostActivity().getCurrentPackageName(), chargeType, Constant.ROLE_ID);
        new RequestAsyncTask<>(getHostActivity(), ChargePhoneBillRes.class,
                new RequestAsyncTask.OnRequestResponse<ChargePhoneBillRes>() {
                    @Override
                    public void onSuccess(ChargePhoneBillRes chargePhoneBillRes) {

                        int paymentNote;

                        // Same notice choice as checkCodaPayTransaction: GAME gets OK, every other
                        // pay type gets ADD_MORE_COIN.
                        if (payType == Constant.PAYMENT_TYPE.GAME) {
                            paymentNote = PaymentNoticeFragment.PaymentNoticeType.OK;
                        } else {
                            paymentNote = PaymentNoticeFragment.PaymentNoticeType.ADD_MORE_COIN;
                        }
                        Bundle bundle = setupBundleNotice(phoneBill.displayName, chargePhoneBillRes.getReturnMessage(),
                                paymentNote, false, chargePhoneBillRes.getWalletCoin(), payType, false);

                        getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundle);
                        if(payType != Constant.PAYMENT_TYPE.WALLET){
                            MiteRexSDK.getInstance().sdkTrackPerchase(chargePhoneBillRes.getAmount());
                        }

                    }

                    @Override
                    public void onError(ErrorRes errorRes) {
                        handleCommonErrorRequest(errorRes);
                    }
                }).execute(req);
    }


    /**
     * Makes no request. It forwards the phone bill, pay type, amount and charge type under the
     * same keys this class's onCreate reads. Title, content and wallet coin are not forwarded.
     */
    private void registerPhonebill() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
        bundle.putInt("ARG_PAY_TYPE", payType);
        bundle.putInt(ARG_AMOUNT, amount);
        bundle.putString(ARG_CHARGE_TYPE, chargeType);
        getHostActivity().setView(PhoneBillRegisterFragment.newInstance(), true, bundle);
    }

}
