/*
 * Lets the user move part of a wallet balance into game coin. onCreate reads the balance and pay
 * type from the arguments. The confirm handler checks the typed amount against that balance and
 * sends a PaymentChargeWalletReq with charge type "game_coin". On success it opens
 * PaymentNoticeFragment and reports the amount the server returns to purchase tracking. The
 * add-more-coin button opens ChoosePaymentTypeFragment and passes on the same pay type.
 * newInstance sets no arguments, so balance and payType stay 0 unless a Bundle reaches
 * getArguments().
 */
package com.miterex.sdk.uisdk.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.R;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.internal.storage.MessageStorage;
import com.miterex.sdk.model.req.PaymentChargeWalletReq;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.model.res.PaymentChargeWalletRes;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.widget.MMTextView;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.UIUtils;

public class WalletConvertIntoGameFragment extends BaseFragment {

    /**
     * Argument key for the balance. The pay type is read under the literal key "ARG_PAY_TYPE", the
     * same key the other payment fragments use.
     */
    public static final String ARG_BALANCE = "ARG_BALANCE";

    private TextView txtContent;
    private Button btnConfirm;
    private Button btnAddMoreCoin;
    private EditText txtNumCoin;

    /**
     * Upper limit for a conversion. If it stays 0 because no argument was given, every positive
     * amount takes the not-enough-coin branch.
     */
    private int balance;
    private int payType;

    public static WalletConvertIntoGameFragment newInstance() {
        WalletConvertIntoGameFragment fragment = new WalletConvertIntoGameFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent.
            balance = getArguments().getInt(ARG_BALANCE);
            payType = getArguments().getInt("ARG_PAY_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_convert_into_game, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(view.findViewById(R.id.title), getString(R.string.miterex_wallet));

        txtContent = (TextView) view.findViewById(R.id.txtContent);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        txtNumCoin = (EditText) view.findViewById(R.id.txtNumCoin);
        btnAddMoreCoin = (Button) view.findViewById(R.id.btnAddMoreCoin);

        // The cast needs the layout's txtContent to be an MMTextView, or it throws
        // ClassCastException.
        MMTextView mmTextView = (MMTextView) txtContent;
        // The balance fills the format argument of wallet_convert_message.
        mmTextView.setMyanmarTextAsHtmlContent(MessageStorage.getInstance().getStringFormat(R.string.wallet_convert_message, Integer.toString(balance)));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty or non-numeric input throws NumberFormatException; the catch below
                    // asks for a valid amount.
                    final int numConvert = Integer.parseInt(txtNumCoin.getText().toString());
                    // Zero and negative amounts are refused like unreadable ones, and amounts
                    // above the balance as more than the wallet holds.
                    if (numConvert <= 0) {
                        UIUtils.ShowPopupNotice(getActivity(), getString(R.string.payment_invalid_amount));
                    } else if (numConvert > balance) {
                        // Example: with balance 50 and input 80, this branch runs and no request
                        // is sent.
                        UIUtils.ShowPopupNotice(getActivity(), MessageStorage
                                .getInstance().getString(R.string.not_enough_coin_to_convert));

                        UIUtils.clickEditText(txtNumCoin);
                    } else {
                        // Fields in order: cached token, server ID, charge type "game_coin", a
                        // null fourth argument, the amount, and Constant.ROLE_ID.
                        PaymentChargeWalletReq req = new PaymentChargeWalletReq(
                                CacheUtils.getMytoken(),
                                MiteRexSDK.getInstance().getServerID(),
                                "game_coin",
                                null,
                                numConvert,
                                Constant.ROLE_ID);

                        // The request runs asynchronously through RequestAsyncTask. The balance
                        // field here is not lowered after a successful conversion.
                        new RequestAsyncTask<>(
                                getHostActivity(),
                                PaymentChargeWalletRes.class,
                                new RequestAsyncTask.OnRequestResponse<PaymentChargeWalletRes>() {
                                    @Override
                                    public void onSuccess(PaymentChargeWalletRes paymentChargeWalletRes) {
                                        // The two values passed into the notice bundle, OK and
                                        // payType, are the same ones CodaPayChooseTypeFragment
                                        // passes for its game-coin case.
                                        Bundle bundle = setupBundleNotice(
                                                messageStorage.getString(R.string.miterex_wallet),
                                                paymentChargeWalletRes.getReturnMessage(),
                                                PaymentNoticeFragment.PaymentNoticeType.OK,
                                                false,
                                                0,
                                                payType,
                                                false
                                        );
                                        // The notice screen is opened before tracking. Tracking
                                        // reports getMoney() from the response, not numConvert.
                                        getHostActivity().setView(PaymentNoticeFragment.newInstance(), true, bundle);
                                        MiteRexSDK.getInstance().sdkTrackPerchase(paymentChargeWalletRes.getMoney());
                                    }

                                    @Override
                                    public void onError(ErrorRes errorRes) {
                                        // Failures go to BaseFragment's shared handler, and the
                                        // current screen is not replaced.
                                        handleCommonErrorRequest(errorRes);
                                    }
                                }

                        ).execute(req);
                    }
                } catch (NumberFormatException e) {
                    // The exception is logged before the popup is shown.
                    MiteRexSDKDebug.logExeption(e);
                    UIUtils.ShowPopupNotice(getActivity(), getString(R.string.payment_invalid_amount));
                }
            }
        });

        btnAddMoreCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The ADD_MORE_COIN flag and the current payType go together to the payment-type
                // chooser.
                bundle.putBoolean("ADD_MORE_COIN", true);
                bundle.putInt("ARG_PAY_TYPE", payType);
                getHostActivity().setView(ChoosePaymentTypeFragment.newInstance(), true, bundle);
            }
        });
    }

    /**
     * Empty override, so this fragment adds no back-press behaviour of its own.
     */
    @Override
    public void onBackPress() {

    }

}
