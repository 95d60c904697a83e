/*
 * Lets the user enter an amount to pay by phone bill and turns it into a confirmation screen for a
 * wallet or game-coin charge. onCreate reads the option and pay type from the arguments.
 * onViewCreated shows a prompt with the phone number stored for the option and wires two buttons.
 * Confirm checks the amount against a minimum and calls convertMoney, which builds the confirm
 * message and bundle. Change phone returns to registration when moneyRequire is 0, and otherwise
 * opens the Coda Pay amount screen with a copy of the option.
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
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.payment.PaymentConfirmFragment;
import com.miterex.sdk.uisdk.payment.codapay.CodaPayConvertToGameFragment;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.utils.AppUtils;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.UIUtils;
import com.miterex.sdk.utils.Utils;

public class PhoneBillConvertToGameFragment extends BaseFragment {
	private PhoneBill phoneBill;
	/**
	 * Smallest accepted amount. Smaller values get a popup showing this number. For example, 99 is
	 * rejected and 100 goes on to convertMoney.
	 */
	private static final int LIMIT_COIN_PHONE_BILL = 100;
	private EditText editAmountKyats;
	private Button btnConfirm;
	private Button btnChangePhone;
	private TextView tvContent;
	private int payType;

	public static PhoneBillConvertToGameFragment newInstance() {
		PhoneBillConvertToGameFragment fragment = new PhoneBillConvertToGameFragment();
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
		View view = inflater.inflate(R.layout.fragment_phone_bill_convert_to_game, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(view.findViewById(R.id.title), phoneBill.displayName);
		editAmountKyats = (EditText) view.findViewById(R.id.txtNumCoin);
		tvContent = (TextView) view.findViewById(R.id.txtContent);
		btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
		btnChangePhone = (Button) view.findViewById(R.id.btnChangePhone);
		String content = messageStorage.getStringFormat(R.string.convert_phone_bill_to_any, AppUtils.getPhoneNumberByPBName(phoneBill.name));
		// The layout's default text stays when the formatted prompt is empty.
		if (!Utils.isEmpty(content)) {
			tvContent.setText(content);
		}

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String amount = editAmountKyats.getText().toString().trim();
					// Empty input does nothing; a non-numeric or too-large value fails in parseInt
					// and the catch below asks for a valid amount.
					if (!Utils.isEmpty(amount)) {
						int amountNumber = Integer.parseInt(amount);
						if (amountNumber >= LIMIT_COIN_PHONE_BILL) {
							convertMoney(phoneBill, amountNumber);
						} else {
							String warningLimit = String.format(getString(R.string.limit_convert_phonebill), Integer.toString(LIMIT_COIN_PHONE_BILL));
							UIUtils.ShowPopupNotice(getActivity(), warningLimit);
						}
					}
				} catch (Exception exp) {
					MiteRexSDKDebug.logExeption(exp);
					UIUtils.ShowPopupNotice(getActivity(), getString(R.string.payment_invalid_amount));
				}

			}
		});
		btnChangePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Options from the choose-type screen always have moneyRequire forced to 0, so
				// they take this branch back to registration.
				if (phoneBill.moneyRequire == 0){
					Bundle bundle = new Bundle();
					bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
					bundle.putInt("ARG_PAY_TYPE", payType);
					getHostActivity().setView(PhoneBillRegisterFragment.newInstance(), true, bundle);
				} else {
					// Builds a new PhoneBill that copies every field except infoSaved, which is
					// set to 0. The object held by this fragment keeps its own infoSaved.
					PhoneBill tmpPhoneBill = new PhoneBill();
					tmpPhoneBill.moneyRequire = phoneBill.moneyRequire;
					tmpPhoneBill.type = phoneBill.type;
					tmpPhoneBill.displayName = phoneBill.displayName;
					tmpPhoneBill.name = phoneBill.name;
					tmpPhoneBill.image = phoneBill.image;
					tmpPhoneBill.promotion = phoneBill.promotion;
					tmpPhoneBill.paymentType = phoneBill.paymentType;
					tmpPhoneBill.savePhone = phoneBill.savePhone;
					tmpPhoneBill.infoSaved = 0;

					Bundle bundle = new Bundle();
					bundle.putInt("ARG_PAY_TYPE", payType);
					bundle.putSerializable("ARG_PHONE_BILL", tmpPhoneBill);
					getHostActivity().setView(CodaPayConvertToGameFragment.newInstance(), true, bundle);
				}
			}
		});
	}

	/**
	 * Wallet pays use the wallet exchange rate and game pays use the game rate for the option
	 * name. The shown result is floored. For example, 101 at rate 0.5 gives 50.5, shown as 50,
	 * with the currency appended only for game coin.
	 */
	private void convertMoney(PhoneBill phoneBill, int amount) {
		String chargeType = null;
		String messageConfirm = null;
		if (payType == Constant.PAYMENT_TYPE.WALLET) {
			chargeType = "wallet";
			double walletExchangeRate = AppUtils.getWalletExchangeRateByPaymentTypePhoneBill(phoneBill.name);
			messageConfirm = messageStorage.getStringFormat(R.string.exchange_phone_bill, String.valueOf(amount),
					String.valueOf((int) Math.floor(amount * walletExchangeRate)));
		} else if (payType == Constant.PAYMENT_TYPE.GAME) {
			chargeType = "game_coin";
			double gameExchangeRate = AppUtils.getgameExchangeRatePaymentTypePhoneBill(phoneBill.name);
			messageConfirm = messageStorage.getStringFormat(R.string.transfer_phone_bill, String.valueOf(amount),
					String.valueOf((int) Math.floor(amount * gameExchangeRate)) + " " + CacheUtils.getCurrency());
		}

		// Any pay type other than WALLET or GAME leaves both values null, so the click does
		// nothing.
		if (!Utils.isEmpty(chargeType) && !Utils.isEmpty(messageConfirm)) {
			Bundle bundle = setupBundleConfirm(phoneBill.displayName, messageConfirm, 0, phoneBill);
			bundle.putSerializable("ARG_PHONE_BILL", phoneBill);
			bundle.putString("ARG_CHARGE_TYPE", chargeType);
			// The entered amount, not the converted value, is what the confirm screen receives.
			bundle.putInt("ARG_AMOUNT", amount);
			bundle.putInt("ARG_PAY_TYPE", payType);
			getHostActivity().setView(PaymentConfirmFragment.newInstance(), true, bundle);
		}
	}

	/**
	 * Overrides the base hook with no action.
	 */
	@Override
	public void onBackPress() {

	}
}
