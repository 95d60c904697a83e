/*
 * Takes the amount a user wants to pay through the chosen phone-bill channel and requires at least
 * LIMIT_COIN_PHONE_BILL. It builds a confirmation message with the converted value, using the
 * exchange rate for that channel and payType. It then opens PaymentConfirmFragment with the entry,
 * charge type, amount and payType. phoneBill and payType come from the arguments set in onCreate,
 * which CodaPayChooseTypeFragment fills under the same keys.
 */
package com.miterex.sdk.uisdk.payment.codapay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.payment.PaymentConfirmFragment;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.utils.AppUtils;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.UIUtils;
import com.miterex.sdk.utils.Utils;

public class CodaPayConvertToGameFragment extends BaseFragment {

    /**
     * Minimum amount: an input of 99 is refused with limit_convert_phonebill formatted with "100",
     * while 100 is accepted.
     */
    private static final int LIMIT_COIN_PHONE_BILL = 100;
    private int payType;
    private PhoneBill phoneBill ;
    private EditText editAmountKyats;
    private TextView tvContent;
    private Button btnConfirm;

    public static CodaPayConvertToGameFragment newInstance() {
        CodaPayConvertToGameFragment fragment = new CodaPayConvertToGameFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneBill = (PhoneBill) getArguments().getSerializable("ARG_PHONE_BILL");
            payType = getArguments().getInt("ARG_PAY_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_codapay_convert_to_game, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // phoneBill must come from the arguments for the title to be set.
        setTitle(view.findViewById(R.id.title), phoneBill.displayName);

        editAmountKyats = (EditText) view.findViewById(R.id.txtNumCoin);
        tvContent = (TextView) view.findViewById(R.id.txtContent);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);

        tvContent.setText(R.string.convert_codapay_to_any);


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String amount = editAmountKyats.getText().toString().trim();
                    // An empty or all-blank field does nothing at all, with no popup.
                    if (!Utils.isEmpty(amount)) {
                        // A non-numeric value or one too large for an int throws; the catch below
                        // asks for a valid amount.
                        int amountNumber = Integer.parseInt(amount);
                        if (amountNumber >= LIMIT_COIN_PHONE_BILL) {
                            convertMoney(phoneBill, amountNumber);
                        } else {
                            String error = String.format(
                                    getString(R.string.limit_convert_phonebill),
                                    Integer.toString(LIMIT_COIN_PHONE_BILL));
                            UIUtils.ShowPopupNotice(
                                    getActivity(),
                                    error);
                        }

                    }
                } catch (Exception exp) {
                    // Any Exception, including one raised inside convertMoney, ends in the
                    // invalid-amount popup.
                    MiteRexSDKDebug.logExeption(exp);
                    UIUtils.ShowPopupNotice(getActivity(), getString(R.string.payment_invalid_amount));
                }
            }
        });
    }

    private void convertMoney(PhoneBill phoneBill, int amount) {
        String chargeType = null;
        String message = null;

        // Only WALLET and GAME set both strings. Any other payType leaves them null, so nothing
        // happens at the check below.
        if (payType == Constant.PAYMENT_TYPE.WALLET) {
            chargeType = "wallet";
            // Example: amount 1000 at rate 0.75 gives floor(750.0) = 750 in the message. The rate
            // is looked up by phoneBill.name.
            double walletExchangeRate = AppUtils.getWalletExchangeRateByPaymentTypePhoneBill(phoneBill.name);
            message = messageStorage.getStringFormat(
                    R.string.exchange_phone_bill,
                    String.valueOf(amount),
                    String.valueOf((int) Math.floor(amount * walletExchangeRate))
            );
        } else if (payType == Constant.PAYMENT_TYPE.GAME) {
            chargeType = "game_coin";
            double gameExchangeRate = AppUtils.getgameExchangeRatePaymentTypePhoneBill(phoneBill.name);
            // Same floor conversion as the wallet case, with the cached currency appended after a
            // space.
            message = messageStorage.getStringFormat(
                    R.string.transfer_phone_bill,
                    String.valueOf(amount),
                    String.valueOf((int) Math.floor(amount * gameExchangeRate))
                            + " " + CacheUtils.getCurrency());
        }

        if (!Utils.isEmpty(chargeType) && !Utils.isEmpty(message)) {
            // ARG_PHONE_BILL is put again after setupBundleConfirm, so the bundle holds this entry
            // under that key whatever the helper stored.
            Bundle bundle = setupBundleConfirm(phoneBill.displayName, message, 0, phoneBill);
            bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
            bundle.putString("ARG_CHARGE_TYPE", chargeType);
            bundle.putInt("ARG_AMOUNT", amount);
            bundle.putInt("ARG_PAY_TYPE", payType);

            // All payment details travel in the bundle, and the charge is left to
            // PaymentConfirmFragment.
            getHostActivity().setView(PaymentConfirmFragment.newInstance(), true, bundle);
        }
    }

    /**
     * Empty override, so this fragment adds no back-press behaviour of its own.
     */
    @Override
    public void onBackPress() {

    }
}
