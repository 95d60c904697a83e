/*
 * Builds a payment-method chooser and sends the user on to the screen for the chosen method. The
 * cached payment gateway JSON decides which rows appear: one button per present key, card, wallet,
 * phoneBill and codaPay, with wallet left out in add-more-coin mode. Each click passes an
 * account-activation check and then opens the next fragment with a Bundle carrying payType. The
 * wallet route first fetches the remaining coin balance asynchronously. It then picks a notice,
 * conversion or confirmation screen based on whether a package is selected and whether the balance
 * covers it. payType and isAddMoreCoin come from the fragment arguments in onCreate and are read
 * on every click.
 */
package com.miterex.sdk.uisdk.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miterex.sdk.R;
import com.miterex.sdk.activity.LoginActivity;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.model.req.PaymentWalletRemainCoinReq;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.model.res.PaymentPackageInfoRes;
import com.miterex.sdk.model.res.PaymentWalletRemainCoinRes;
import com.miterex.sdk.uisdk.account.UpgradeAccountFragment;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.dialog.ActiveAccountDialog;
import com.miterex.sdk.uisdk.payment.codapay.CodaPayChooseTypeFragment;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.uisdk.payment.phonebill.PhoneBillChooseTypeFragment;
import com.miterex.sdk.uisdk.payment.topupcard.TopupCardChooseTypeFragment;
import com.miterex.sdk.uisdk.widget.HelpView;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

import org.json.JSONObject;

/**
 * Registered with the host activity in onCreate as its back-press listener; the onBackPress body
 * below is empty.
 */
public class ChoosePaymentTypeFragment extends BaseFragment
        implements LoginActivity.BackPressListener {

    /**
     * Taken from the host in onCreate; onCoinWithPackage reads its wallet coin price, name and
     * description, so it must be non-null whenever a package name is set on the host.
     */
    private PaymentPackageInfoRes packageInfo;
    private LinearLayout llPaymentContainer;
    /**
     * Created once per fragment and reused; its listener is replaced on each click of an inactive
     * user, and it is dismissed in onPause.
     */
    private ActiveAccountDialog dialog;
    /**
     * Starts from ARG_PAY_TYPE, or 0 when no arguments were given. Every outgoing Bundle carries
     * it.
     */
    private int payType;
    /**
     * When true, the wallet row is not built and payType keeps the value received in the
     * arguments.
     */
    private boolean isAddMoreCoin = false;
    /**
     * Set only in onCoinWithPackage, from the fetched wallet balance.
     */
    private int my_balance = 0;

    public static ChoosePaymentTypeFragment newInstance() {
        ChoosePaymentTypeFragment fragment = new ChoosePaymentTypeFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialog = new ActiveAccountDialog(getHostActivity());
        packageInfo = getHostActivity().getPackageInfo();
        getHostActivity().setBackPressListener(this);

        // With no arguments the defaults stay: payType 0 and isAddMoreCoin false.
        if(getArguments() != null){
            payType = getArguments().getInt("ARG_PAY_TYPE");
            isAddMoreCoin = getArguments().getBoolean("ADD_MORE_COIN", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_choose_payment_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(view.findViewById(R.id.title), getString(R.string.mysquare_payment));

        llPaymentContainer = (LinearLayout) view.findViewById(R.id.payment_container);

        try{
            // Rows are added in the fixed order of the checks below, not in the JSON key order.
            // All rows share this one try, so a JSONException on one gateway, such as a missing
            // displayName from getString, stops the later rows while already added rows stay
            // visible.
            final JSONObject paymentType = CacheUtils.getPaymentGate();

            if(paymentType.has("card")){
                View paymentItemView = getActivity().getLayoutInflater().inflate(R.layout.item_payment, llPaymentContainer, false);
                HelpView mHelpView = (HelpView) paymentItemView.findViewById(R.id.payment_help);
                Button btnPayment = (Button) paymentItemView.findViewById(R.id.btnPayment);
                // The card row and the codaPay row both tag their help view with
                // setTagForTopupCardView.
                setTagForTopupCardView(mHelpView, paymentType.getJSONObject("card"));
                String displayName = paymentType.getJSONObject("card").getString("displayName");
                if(!Utils.isEmpty(displayName)){
                    btnPayment.setText(displayName);
                }
                llPaymentContainer.addView(paymentItemView);

                btnPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handlePaymentClicked(null, PAYMENT_WITH.TOPUP_CARD);
                    }
                });
            }

            // In add-more-coin mode the wallet row is skipped entirely, so PAYMENT_WITH.MY_COIN
            // cannot be clicked.
            if(paymentType.has("wallet") && !isAddMoreCoin){
                View paymentItemView = getActivity().getLayoutInflater().inflate(R.layout.item_payment, llPaymentContainer, false);
                HelpView mHelpView = (HelpView) paymentItemView.findViewById(R.id.payment_help);
                Button btnPayment = (Button) paymentItemView.findViewById(R.id.btnPayment);
                setTagForWallet(mHelpView, paymentType.getJSONObject("wallet"));
                String displayName = paymentType.getJSONObject("wallet").getString("displayName");
                if(!Utils.isEmpty(displayName)){
                    btnPayment.setText(displayName);
                }
                llPaymentContainer.addView(paymentItemView);

                btnPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handlePaymentClicked(null, PAYMENT_WITH.MY_COIN);
                    }
                });
            }

            if(paymentType.has("phoneBill")){
                View paymentItemView = getActivity().getLayoutInflater().inflate(R.layout.item_payment, llPaymentContainer, false);
                HelpView mHelpView = (HelpView) paymentItemView.findViewById(R.id.payment_help);
                Button btnPayment = (Button) paymentItemView.findViewById(R.id.btnPayment);
                setTagForPhoneBillView(mHelpView, paymentType.getJSONObject("phoneBill"));
                String displayName = paymentType.getJSONObject("phoneBill").getString("displayName");
                // Unlike the other rows, the text is set even when displayName is empty.
                btnPayment.setText(displayName);
                llPaymentContainer.addView(paymentItemView);

                btnPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The JSON is read again at click time. optString yields an empty string
                        // for a missing key instead of throwing.
                        try{
                            PhoneBill phoneBill = new PhoneBill();
                            phoneBill.name = paymentType.getJSONObject("phoneBill").optString("name");
                            phoneBill.displayName = paymentType.getJSONObject("phoneBill").optString("displayName");
                            handlePaymentClicked(phoneBill, PAYMENT_WITH.PHONE_BILL);
                        } catch (Exception exp){
                            MiteRexSDKDebug.logExeption(exp);
                        }
                    }
                });
            }

            if(paymentType.has("codaPay")){
                View paymentItemView = getActivity().getLayoutInflater().inflate(R.layout.item_payment, llPaymentContainer, false);
                HelpView mHelpView = (HelpView) paymentItemView.findViewById(R.id.payment_help);
                Button btnPayment = (Button) paymentItemView.findViewById(R.id.btnPayment);
                setTagForTopupCardView(mHelpView, paymentType.getJSONObject("codaPay"));
                String displayName = paymentType.getJSONObject("codaPay").getString("displayName");
                if(!Utils.isEmpty(displayName)){
                    btnPayment.setText(displayName);
                }
                llPaymentContainer.addView(paymentItemView);

                btnPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            PhoneBill phoneBill = new PhoneBill();
                            phoneBill.name = paymentType.getJSONObject("codaPay").optString("name");
                            phoneBill.displayName = paymentType.getJSONObject("codaPay").optString("displayName");
                            handlePaymentClicked(phoneBill, PAYMENT_WITH.CODA_PAY);
                        } catch (Exception e){
                            MiteRexSDKDebug.logExeption(e);
                        }
                    }
                });
            }

        } catch (Exception exp){
            MiteRexSDKDebug.logExeption(exp);
        }
    }

    /**
     * Active users go straight to the route. Inactive users get the dialog: "active now" opens the
     * upgrade screen and drops the payment, while "continue" proceeds exactly as for an active
     * user.
     */
    private void handlePaymentClicked(final Object object, final int type){
        if(!CacheUtils.getUserInfo().isActive()){
            dialog.setSuggessListenerAction(new ActiveAccountDialog.SuggessListener() {
                @Override
                public void onClickActiveNow() {
                    dialog.dismiss();
                    getHostActivity().setView(UpgradeAccountFragment.newInstance(), true, null);
                }

                @Override
                public void onClickContinue() {
                    dialog.dismiss();
                    handleUserActivedOrContinue(object, type);
                }
            });
            dialog.show();
        } else {
            handleUserActivedOrContinue(object, type);
        }
    }

    private void handleUserActivedOrContinue(Object object, int btnType){
        // Only the TOPUP_CARD case uses this bundle. The other routes build their own bundles, so
        // ADD_MORE_COIN reaches the top-up card screen only.
        Bundle bundle = new Bundle();
        bundle.putBoolean("ADD_MORE_COIN", isAddMoreCoin);
        switch (btnType){
            case PAYMENT_WITH.TOPUP_CARD:
                // In add-more-coin mode the pay type received in the arguments is kept as is;
                // otherwise each payment route overwrites it, GAME for card, phone bill and
                // CodaPay and WALLET for wallet coins.
                if(!isAddMoreCoin){
                    payType = Constant.PAYMENT_TYPE.GAME;
                }
                bundle.putInt("ARG_PAY_TYPE", payType);
                getHostActivity().setView(TopupCardChooseTypeFragment.newInstance(), true, bundle);
                break;
            case PAYMENT_WITH.MY_COIN: // convert coin to game and buy package
                if(!isAddMoreCoin){
                    payType = Constant.PAYMENT_TYPE.WALLET;
                }
                handleCoinPaymentClicked();
                break;
            case PAYMENT_WITH.PHONE_BILL:
                if(!isAddMoreCoin){
                    payType = Constant.PAYMENT_TYPE.GAME;
                }
                handlePhoneBillClicked(object);
                break;
            case PAYMENT_WITH.CODA_PAY:
                if(!isAddMoreCoin){
                    payType = Constant.PAYMENT_TYPE.GAME;
                }
                handleCodaPay(object);
                break;
            default:
                break;
        }
    }

    private void handleCodaPay(Object object){
        // object is the PhoneBill built in the codaPay click listener, holding the codaPay name
        // and displayName.
        PhoneBill phoneBill = (PhoneBill) object;
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
        bundle.putInt("ARG_PAY_TYPE", payType);
        getHostActivity().setView(CodaPayChooseTypeFragment.newInstance(), true, bundle);
    }

    private void handlePhoneBillClicked(Object object){
        // object is the PhoneBill built in the phoneBill click listener.
        PhoneBill phoneBill = (PhoneBill) object;
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
        bundle.putInt("ARG_PAY_TYPE", payType);
        getHostActivity().setView(PhoneBillChooseTypeFragment.newInstance(), true, bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a still-open activation prompt when the screen pauses.
        if(dialog != null){
            dialog.dismiss();
        }
    }

    private void handleCoinPaymentClicked(){
        // Sends the cached token to request the wallet balance. onSuccess then branches on whether
        // the host has a current package name: an empty name means plain coin conversion,
        // otherwise a package purchase.
        final String token = CacheUtils.getMytoken();
        PaymentWalletRemainCoinReq req = new PaymentWalletRemainCoinReq(token);
        new RequestAsyncTask<>(getHostActivity(), PaymentWalletRemainCoinRes.class, new RequestAsyncTask.OnRequestResponse<PaymentWalletRemainCoinRes>() {
            @Override
            public void onSuccess(PaymentWalletRemainCoinRes paymentWalletRemainCoinRes) {
                if(Utils.isEmpty(getHostActivity().getCurrentPackageName())){
                    onCoinWithoutPackage(paymentWalletRemainCoinRes);
                } else {
                    onCoinWithPackage(paymentWalletRemainCoinRes);
                }
            }

            @Override
            public void onError(ErrorRes errorRes) {
                // Request failures go to the shared handler from BaseFragment.
                handleCommonErrorRequest(errorRes);
            }
        }).execute(req);
    }

    /**
     * Only a balance of exactly zero leads to the notice offering to add coins. Any other value
     * opens the conversion screen with the balance and payType.
     */
    private void onCoinWithoutPackage(PaymentWalletRemainCoinRes paymentWalletRemainCoinRes){
        int balance = paymentWalletRemainCoinRes.getWalletCoin();
        if(balance == 0){
            Bundle bundle = setupBundleNotice(messageStorage.getString(R.string.miterex_wallet),
                                      messageStorage.getString(R.string.wallet_balance_is_zero),
                                      PaymentNoticeFragment.PaymentNoticeType.ADD_MORE_COIN,
                                      false,
                                      paymentWalletRemainCoinRes.getWalletCoin(),
                                      payType,
                                      true);
            getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundle);
        } else{
            Bundle bundle =  new Bundle();
            bundle.putInt("ARG_BALANCE", paymentWalletRemainCoinRes.getWalletCoin());
            bundle.putInt("ARG_PAY_TYPE", payType);
            getHostActivity().setView(WalletConvertIntoGameFragment.newInstance(), true, bundle);
        }
    }

    private void onCoinWithPackage(PaymentWalletRemainCoinRes paymentWalletRemainCoinRes){
        my_balance = paymentWalletRemainCoinRes.getWalletCoin();
        // The package price is compared with the balance. For example, a balance of 30 against a
        // price of 50 shows the not-enough notice formatted with 30 and 50, while a balance of 50
        // against 50 goes to the confirmation, since an equal balance is enough.
        if(my_balance < packageInfo.getWalletCoin()){
            Bundle bundle = setupBundleNotice(messageStorage.getString(R.string.miterex_wallet),
                                              messageStorage.getStringFormat(R.string.wallet_not_enough_money_to_buy_package_id, my_balance, packageInfo.getWalletCoin()),
                                              PaymentNoticeFragment.PaymentNoticeType.ADD_MORE_COIN,
                                              true,
                                              paymentWalletRemainCoinRes.getWalletCoin(),
                                              payType,
                                              false);
            getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundle);
        } else{
            // The confirmation message gets the price as a string plus the package name and
            // description; the balance is passed along for the next screen.
            Bundle bundle = setupBundleConfirm(messageStorage.getString(R.string.miterex_wallet),
                    messageStorage.getStringFormat(R.string.payment_confirm_buy_package_with_coin, Integer.toString(packageInfo.getWalletCoin()), packageInfo.getPackageName(), packageInfo.getDescriptTion()),
                                               paymentWalletRemainCoinRes.getWalletCoin(),
                                               null);
            getHostActivity().setView(PaymentConfirmFragment.newInstance(), true, bundle);
        }
    }

    @Override
    public void onBackPress() {

    }

    /**
     * Int codes naming the clicked route. They travel through handlePaymentClicked into the switch
     * in handleUserActivedOrContinue, where any other value hits the default case and nothing
     * happens.
     */
    private class PAYMENT_WITH{
        public static final int TOPUP_CARD = 1;
        public static final int MY_COIN = 2;
        public static final int PHONE_BILL = 3;
        public static final int CODA_PAY = 4;
    }

}
